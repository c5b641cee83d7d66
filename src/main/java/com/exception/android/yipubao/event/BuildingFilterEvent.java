/*
 * Wraps a single Building; getBuilding returns the same reference that was passed in.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Building;

/**
 * 搜索结果事件：完成搜索后，将搜索结果传递给筛楼器
 */
public class BuildingFilterEvent {

    private Building building;

    public BuildingFilterEvent(Building building) {
        this.building = building;
    }

    public Building getBuilding() {
        return building;
    }
}
