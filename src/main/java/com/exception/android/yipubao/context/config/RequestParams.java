/*
 * Form field names for requests, grouped by domain in nested interfaces whose fields are
 * implicitly public static final.
 */
package com.exception.android.yipubao.context.config;

public class RequestParams {
    /**
     * Prefix added to every key; because it is empty, each key is sent exactly as spelled.
     */
    public static final String P_ = "";

    public interface User {
        String NAME = P_+"name";
        String CODE = P_+"code";
        /**
         * Keys are used exactly as written; PHONE is "Phone" with a capital P, unlike the other
         * keys, which start lowercase.
         */
        String PHONE = P_+"Phone";
        String IMAGE = P_+"image";
        String PASSWORD = P_+"password";
        String EMAIL = P_+"email";
        String INVITE_KEY = P_+"brokerInviteKey";
        String COMPANY = P_+"company";
        String ADDRESS = P_+"address";
    }

    public interface City {
        String CODE = P_+"cityCode";
    }

    public interface Project {
        String ID = P_+"projectId";
        String PRODUCT_IMAGE_TYPE = P_+"productImageType";
        String REMARKS = P_+"remarks";
        String TOTAL_PRICE = P_+"totalPrice";
    }

    public interface House {
        String ID = P_+"houseId";
        String BUILDING = P_+"building";
        String STATE = P_+"status";
        String MIN_PRICE = P_+"lowPrice";
        /**
         * The upper bounds use the spelling "height" in their key names; changing that spelling
         * changes the field that is sent.
         */
        String MAX_PRICE = P_+"heightPrice";
        String MIN_AREA = P_+"lowSize";
        String MAX_AREA = P_+"heightSize";
        String HIGH_FLOOR = P_+"heightFloor";
        String LOW_FLOOR = P_+"lowFloor";
    }

    public interface Custom {
        String ID = P_+"customerId";
        String DEMAND_SIZE = P_+"demandSize";
        String DEMAND_TYPE = P_+"demandType";
    }

    public interface Business {
        String ID = P_+"businessId";
        String PROGRESS_TYPE = P_+"businessProgressType";
        String BUSINESS_MONEY = P_+"businessMoney";
    }

    public interface Commission {
        String SOURCE = P_+"source";
    }


}
