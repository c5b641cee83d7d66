/*
 * Carries the newly chosen ProjectCity with a result code. The city reference is passed through
 * unchanged and may be null, since the constructor does not check it.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.ProjectCity;

/**
 * 城市切换事件：更改待加载楼盘城市
 */
public class ProjectCityChangeEvent {

    private ProjectCity city;

    private int resultCode;

    public ProjectCityChangeEvent(ProjectCity city, int resultCode) {
        this.city = city;
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public ProjectCity getCity() {
        return city;
    }
}
