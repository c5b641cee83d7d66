/*
 * Reports the result of adding a business, either the new Business or an error string, along with
 * the customer id it was added for.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Business;

/**
 * 添加业务结果
 */
public class AddBusinessEvent extends Event<Business> {

    /**
     * 添加业务取决于客户ID
     */
    private String customId;

    public AddBusinessEvent(String customId, String error) {
        super(error);
        this.customId = customId;
    }

    public AddBusinessEvent(String customId, Business result) {
        super(result);
        this.customId = customId;
    }

    public String getCustomId() {
        return customId;
    }
}
