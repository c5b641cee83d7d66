/*
 * Bank card record holding the card number, issuing bank, holder name and creation time. The
 * fields are only read in this class; nothing here sets them.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

import java.io.Serializable;

public class BankCard extends Entity implements Serializable {
    /**
     * 卡号
     */
    private String cardNum;
    /**
     * 开户行
     */
    private String cardAddress;
    /**
     * 持卡人
     */
    private String userName;

    private long createTime;

    public String getCardNum() {
        return cardNum;
    }

    public String getCardAddress() {
        return cardAddress;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
