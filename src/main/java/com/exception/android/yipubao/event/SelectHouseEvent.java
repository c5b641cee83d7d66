/*
 * Carries a selected House with a result code, so a receiver can check the code before acting on
 * the house. Both values are fixed at construction.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.House;

/**
 * 选中房间事件
 */
public class SelectHouseEvent {

    /**
     * 结果码
     */
    private int resultCode;
    /**
     * 选中房间
     */
    private House house;

    public SelectHouseEvent(int resultCode, House house) {
        this.resultCode = resultCode;
        this.house = house;
    }

    public int getResultCode() {
        return resultCode;
    }

    public House getHouse() {
        return house;
    }
 }
