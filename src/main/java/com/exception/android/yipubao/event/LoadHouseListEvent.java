package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.House;

import java.util.List;

/**
 * 加载房源列表结果
 */
public class LoadHouseListEvent {

    private int resultCode;
    private List<House> houseList;

    /**
     * resultCode tells requesters apart. The list is kept by reference.
     */
    public LoadHouseListEvent(int resultCode, List<House> houseList) {
        this.resultCode = resultCode;
        this.houseList = houseList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<House> getHouseList() {
        return houseList;
    }
}
