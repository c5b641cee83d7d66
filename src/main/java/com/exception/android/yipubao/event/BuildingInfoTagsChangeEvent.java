/*
 * Carries the index of the tag that was switched to, stored and returned as given.
 */
package com.exception.android.yipubao.event;

/**
 * 楼盘信息Tags切换事件
 */
public class BuildingInfoTagsChangeEvent {

    private int index;

    public BuildingInfoTagsChangeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
