/*
 * One deal record linking a house, a customer, a project and a broker. It keeps commission and
 * deal amount as doubles and three status fields as raw strings. Every field is read-only in this
 * class.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class Business extends Entity {
    private House house;
    private Custom customer;
    private Project project;
    private Broker broker;
    /**
     * Amounts are doubles, so sums of them can carry floating-point rounding.
     */
    private double commission;
    private double businessMoney;

    /**
     * 定金状态
     */
    private String depositStatus;

    /**
     * 结算状态
     */
    private String settleStatus;

    /**
     * 业务状态
     */
    private String status;

    /**
     * createTime and updateTime are plain longs, and this class fixes no unit for them.
     */
    private long createTime;

    private long updateTime;


    public House getHouse() {
        return house;
    }

    public Custom getCustomer() {
        return customer;
    }

    public Project getProject() {
        return project;
    }

    public Broker getBroker() {
        return broker;
    }

    public double getCommission() {
        return commission;
    }

    public double getBusinessMoney() {
        return businessMoney;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getSettleStatus() {
        return settleStatus;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
