/*
 * Delivers a house list or an error together with a result code. The list itself lives in the
 * Event base class, and getHouseList just returns getData().
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.House;

import java.util.List;

/**
 * 加载房源列表结果
 */
public class LoadHouseListEvent extends Event<List<House>> {

    private int resultCode;

    public LoadHouseListEvent(int resultCode, List<House> houseList) {
        super(houseList);
        this.resultCode = resultCode;
    }

    public LoadHouseListEvent(int resultCode, String error) {
        super(error);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<House> getHouseList() {
        return getData();
    }
}
