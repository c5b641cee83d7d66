package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * One commission entry, tied to broker and business by id strings rather than objects. status is
 * raw text. CommissionStatus.convert maps it to an enum and falls back to REFUSE.
 */
public class CommissionDetail extends Entity {

    private String brokerId;

    private String businessId;

    /**
     * 名字
     */
    private String name;

    /**
     * 房间名
     */
    private String houseName;

    /**
     * 楼盘名
     */
    private String projectName;

    /**
     * 款项
     */
    private double value;

    /**
     * 状态
     */
    private String status;

    /**
     * 来源
     */
    private String source;

    private long createTime;

    public String getName() {
        return name;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public double getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getSource() {
        return source;
    }

    public long getCreateTime() {
        return createTime;
    }
}
