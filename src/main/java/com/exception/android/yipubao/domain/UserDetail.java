/*
 * Extends User with two commission amounts, a bank card, visitingCard and idCard strings and an
 * invite key, and is mapped by the xUtils database layer to table tbl_chat_user. The class only
 * reads these fields; none is assigned here.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.User;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户详细信息，即我的信息
 */
@Table(name = "tbl_chat_user")
public class UserDetail extends User {

    private double freezeCommission;

    private double takeOffCommission;

    private BankCard bankCard;

    private String visitingCard;

    private String idCard;

    private String inviteKey;

    public String getInviteKey() {
        return inviteKey;
    }

    public double getTakeOffCommission() {
        return takeOffCommission;
    }

    public double getFreezeCommission() {
        return freezeCommission;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getVisitingCard() {
        return visitingCard;
    }

    public BankCard getBankCard() {
        return bankCard;
    }
}
