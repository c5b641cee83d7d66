package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Project;

import java.util.List;

/**
 * 加载楼盘列表结果
 */
public class LoadProjectsEvent {
    private int resultCode;
    private List<Project> projectList;

    /**
     * resultCode tells requesters apart. The list is kept by reference, and no error form exists.
     */
    public LoadProjectsEvent(int resultCode, List<Project> projectList) {
        this.resultCode = resultCode;
        this.projectList = projectList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<Project> getProjectList() {
        return projectList;
    }
}
