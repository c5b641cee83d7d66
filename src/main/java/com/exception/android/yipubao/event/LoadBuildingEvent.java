/*
 * Returns the buildings found for a filter query together with a result code, which lets a
 * receiver match the result to its own request. The list is kept exactly as passed, null included.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Building;

import java.util.List;

/**
 * 使用筛选条件查询楼盘的结果
 */
public class LoadBuildingEvent {

    private int resultCode;

    private List<Building> buildingList;

    public LoadBuildingEvent(int resultCode, List<Building> buildingList) {
        this.resultCode = resultCode;
        this.buildingList = buildingList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<Building> getBuildingList() {
        return buildingList;
    }
 }
