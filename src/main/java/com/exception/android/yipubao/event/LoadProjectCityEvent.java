/*
 * Reports success and a result code for a city load. isSuccess has no access modifier, so code in
 * the same package can read it directly.
 */
package com.exception.android.yipubao.event;

/**
 * 加载项目城市事件
 */
public class LoadProjectCityEvent {

    boolean isSuccess;

    private int resultCode;

    public LoadProjectCityEvent(boolean isSuccess, int resultCode) {
        this.isSuccess = isSuccess;
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {

        return isSuccess;
    }
}
