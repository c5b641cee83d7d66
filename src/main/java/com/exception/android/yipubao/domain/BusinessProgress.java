/*
 * One progress step of a business, tied to it by businessId, with the house, broker and operating
 * user involved. Type and status are raw strings that BusinessProgressType.convert and
 * BusinessProgressStatus.convert turn into enums.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;
import com.exception.android.dmcore.domain.User;

public class BusinessProgress extends Entity {

    /**
     * Raw type name. BusinessProgressType.convert falls back to NONE for any name it does not
     * know.
     */
    private String businessProgressType;
    private String businessProgressStatus;
    private House house;
    private Broker broker;
    private User operator;
    private String businessId;

    private long createTime;

    private long updateTime;

    public String getBusinessProgressStatus() {
        return businessProgressStatus;
    }

    public String getBusinessProgressType() {
        return businessProgressType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public User getOperator() {
        return operator;
    }

    public House getHouse() {
        return house;
    }

    public Broker getBroker() {
        return broker;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
