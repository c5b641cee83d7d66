/*
 * Holds a team broker's name, recommender name, commission, phone and a total, read through
 * getters only. Nothing in the class assigns the fields, so a plain instance reads null and zero.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class TeamBroker extends Entity {

    private String name;

    private String recommendName;

    private double commission;

    private String phone;

    private long total;

    public String getName() {
        return name;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public double getCommission() {
        return commission;
    }

    public String getPhone() {
        return phone;
    }

    public long getTotal() {
        return total;
    }
}
