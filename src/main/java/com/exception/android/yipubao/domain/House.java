/*
 * A house unit listing. It holds name, building and floor as strings; size, unit price, total
 * price and commission as numbers; and its project, a raw status and an optional business id.
 * Every field is read-only here.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class House extends Entity {

    /**
     * 房产名
     */
    private String name;

    /**
     * 房号
     */
    private String building;

    /**
     * 楼层
     */
    private String floor;

    /**
     * 佣金
     */
    private double commission;

    /**
     * 总面积
     */
    private float size;

    /**
     * 单价
     */
    private double price;

    /**
     * 总价
     */
    private double totalPrice;

    /**
     * 朝向
     */
    private String direction;

    /**
     * 户型分析
     */
    private String typeAnalysis;

    /**
     * 封面
     */
    private String cover;

    /**
     * 房源介绍
     */
    private String description;

    /**
     * 楼盘
     */
    private Project project;

    /**
     * 状态
     */
    private String status;

    /**
     * 对应的业务ID, 有值表示那个业务下的房间
     */
    private String businessId;

    private long createTime;

    private long updateTime;

    public String getName() {
        return name;
    }

    public String getBuilding() {
        return building;
    }

    /**
     * floor is a string, so it must be parsed to a number before it is checked against FloorType's
     * int bounds.
     */
    public String getFloor() {
        return floor;
    }

    public double getCommission() {
        return commission;
    }

    public Project getProject() {
        return project;
    }

    /**
     * size is a float while the money fields are doubles.
     */
    public float getSize() {
        return size;
    }

    /**
     * price and totalPrice are stored separately. Nothing here derives one from the other or
     * checks that totalPrice equals price times size.
     */
    public double getPrice() {
        return price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getDirection() {
        return direction;
    }

    public String getTypeAnalysis() {
        return typeAnalysis;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getBusinessId() {
        return businessId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
