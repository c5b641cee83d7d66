/*
 * Delivers a project list or an error with a result code; getProjectList reads the list from the
 * Event base class via getData.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Project;

import java.util.List;

/**
 * 加载楼盘列表结果
 */
public class LoadProjectsEvent extends Event<List<Project>> {
    private int resultCode;

    public LoadProjectsEvent(int resultCode, List<Project> projectList) {
        super(projectList);
        this.resultCode = resultCode;
    }

    /**
     * A bare null as the second argument fits both constructors and fails to compile.
     */
    public LoadProjectsEvent(int resultCode, String error) {
        super(error);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<Project> getProjectList() {
        return getData();
    }
}
