/*
 * A customer record: contact details, purchase intent kept as strings, the project they follow and
 * the broker following up, counts of follows and deals, and create and update times. Every field
 * is read-only here.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class Custom extends Entity {

    /**
     * 客户姓名
     */
    private String name;
    /**
     * 关注楼盘
     */
    private Project project;
    /**
     * 电话
     */
    private String phone;
    /**
     * 购买总价
     */
    private String totalPrice;
    /**
     * 意向产品
     */
    private String demandType;
    /**
     * 意向面积
     */
    private String demandSize;
    /**
     * 跟进经纪人
     */
    private Broker broker;
    /**
     * 关注次数
     */
    private int followCount;
    /**
     * 成交次数
     */
    private int businessCount;
    /**
     * 备注
     */
    private String remarks;

    private long createTime;

    private long updateTime;


    public String getName() {
        return name;
    }

    public Project getProject() {
        return project;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * totalPrice is a string here, while House keeps totalPrice as a double, so it must be
     * converted before comparing the two.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDemandType() {
        return demandType;
    }

    /**
     * demandSize is free text; nothing in this class ties it to AreaType's numeric bounds.
     */
    public String getDemandSize() {
        return demandSize;
    }

    public Broker getBroker() {
        return broker;
    }

    /**
     * followCount and businessCount are ints kept exactly as received; nothing here checks them
     * against each other.
     */
    public int getFollowCount() {
        return followCount;
    }

    public int getBusinessCount() {
        return businessCount;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
