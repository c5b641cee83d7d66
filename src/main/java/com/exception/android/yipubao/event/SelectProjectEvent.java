/*
 * Carries the chosen Project with a result code. The project reference is stored as passed, with
 * no null check, and neither value can change after construction.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Project;

/**
 * 楼盘选择事件：选择意向楼盘
 */
public class SelectProjectEvent {

    /**
     * 结果码
     */
    private int resultCode;
    /**
     * 选中项目
     */
    private Project project;

    public SelectProjectEvent(int resultCode, Project project) {
        this.resultCode = resultCode;
        this.project = project;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Project getProject() {
        return project;
    }
}
