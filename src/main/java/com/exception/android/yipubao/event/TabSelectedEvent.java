package com.exception.android.yipubao.event;

/**
 * 子标签切换事件: tag tells the tab rows apart, index is the tapped tab.
 */
public class TabSelectedEvent {
    private int tag;
    private int index;

    public TabSelectedEvent(int tag, int index) {
        this.tag = tag;
        this.index = index;
    }

    public int getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }
}
