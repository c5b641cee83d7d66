/*
 * Carries one flag saying whether an operation is in progress, fixed at construction.
 */
package com.exception.android.yipubao.event;

/**
 * 操作事件
 */
public class OperatingEvent {
    private boolean isOperating;

    public OperatingEvent(boolean isOperating) {
        this.isOperating = isOperating;
    }

    public boolean isOperating() {
        return isOperating;
    }
}
