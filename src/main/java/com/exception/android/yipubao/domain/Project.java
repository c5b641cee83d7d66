/*
 * Holds one property project's listing data: name, cover and sale images, city, unit counts,
 * several timestamps, average price, contact phone, descriptive attributes, four commission rates
 * and a status string. The constructor fills only the twelve core values. The descriptive strings,
 * the rates and status are never assigned anywhere in this class, so a constructed instance reads
 * them as null or 0.0f. Every value is exposed through a read-only getter, and there are no
 * setters.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class Project extends Entity {
    private String name;
    private String cover;
    private ProjectCity city;
    private int leftCount;              // 剩余房源(套)
    /**
     * The time fields are raw longs, and this class applies no unit or time zone, so every writer
     * and reader has to use the same encoding.
     */
    private long saleTime;
    private long dealHouseTime;
    private int residentCount;
    private String sellImage;
    private long averagePrice;
    private String phone;
    private long createTime;
    private long updateTime;

    /**
     * The fields from here down to status get no value from the constructor or from any method in
     * this class.
     */
    private String coreSell;

    private String presellLicence;

    private String tenement;

    private String developers;

    private String afforestRate;

    private String cubageRate;

    private String fitmentStatus;

    private String propertyTime;

    private String buildingType;

    private String storeType;

    private String address;

    private String projectZone;

    private float followRate;   // 佣金跟进
    private float recommendRate; // 组队推荐佣金
    private float oneRate;      // 一级分销佣金
    private float twoRate;      // 二级分销佣金

    private String status;

    /**
     * Argument order matters because neighbours share types: saleTime, dealHouseTime, createTime
     * and updateTime are all long, and leftCount and residentCount are both int, so swapped
     * arguments still compile.
     */
    public Project(String name, String cover, ProjectCity city, int leftCount, long saleTime, long dealHouseTime, int residentCount, String sellImage, long averagePrice, String phone, long createTime, long updateTime) {
        this.name = name;
        this.cover = cover;
        this.city = city;
        this.leftCount = leftCount;
        this.saleTime = saleTime;
        this.dealHouseTime = dealHouseTime;
        this.residentCount = residentCount;
        this.sellImage = sellImage;
        this.averagePrice = averagePrice;
        this.phone = phone;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public ProjectCity getCity() {
        return city;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public long getDealHouseTime() {
        return dealHouseTime;
    }

    public int getResidentCount() {
        return residentCount;
    }

    public String getSellImage() {
        return sellImage;
    }

    /**
     * Returns the stored long widened to double, so a stored 12000 comes back as 12000.0 and never
     * has a fractional part.
     */
    public double getAveragePrice() {
        return averagePrice;
    }

    public String getPhone() {
        return phone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getProjectZone() {
        return projectZone;
    }

    public String getAddress() {
        return address;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getPropertyTime() {
        return propertyTime;
    }

    public String getFitmentStatus() {
        return fitmentStatus;
    }

    public String getCubageRate() {
        return cubageRate;
    }

    public String getAfforestRate() {
        return afforestRate;
    }

    public String getDevelopers() {
        return developers;
    }

    public String getPresellLicence() {
        return presellLicence;
    }

    public String getTenement() {
        return tenement;
    }

    public String getCoreSell() {
        return coreSell;
    }

    public float getFollowRate() {
        return followRate;
    }

    public float getRecommendRate() {
        return recommendRate;
    }

    public float getOneRate() {
        return oneRate;
    }

    public float getTwoRate() {
        return twoRate;
    }

    public String getStatus() {
        return status;
    }
}
