/*
 * Pairs the selected item's data, of any type, with its position and a result code. A receiver can
 * compare the result code with the one it used to tell whether the selection is meant for it.
 */
package com.exception.android.yipubao.event;

/**
 * 列表项选择事件：列表选择类的页面使用
 */
public class ListItemSelectedEvent<T> {
    /**
     * 结果码
     */
    private int resultCode;
    /**
     * 索引
     */
    private int index;
    /**
     * 数据
     */
    private T data;

    public ListItemSelectedEvent(int resultCode, int index, T data) {
        this.resultCode = resultCode;
        this.index = index;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getIndex() {
        return index;
    }

    public T getData() {
        return data;
    }
}
