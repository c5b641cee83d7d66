/*
 * Reports the result of adding a business progress entry, either the new BusinessProgress or an
 * error string, together with its customer and business ids.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.BusinessProgress;

/**
 * 添加业务进展结果
 */
public class AddBusinessProgressEvent extends Event<BusinessProgress> {

    /**
     * 新增业务进展取决于客户ID、业务ID
     */
    private String customerId;
    private String businessId;

    public AddBusinessProgressEvent(BusinessProgress result, String customerId, String businessId) {
        super(result);
        this.customerId = customerId;
        this.businessId = businessId;
    }

    /**
     * A bare null as the first argument matches both constructors and fails to compile. Both id
     * arguments are Strings, so swapping them goes unnoticed by the compiler.
     */
    public AddBusinessProgressEvent(String error, String customerId, String businessId) {
        super(error);
        this.customerId = customerId;
        this.businessId = businessId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getBusinessId() {
        return businessId;
    }
}
