/*
 * Declares the calls for a project list screen: the project list, the city list and the currently
 * chosen city, plus an isExist query. The Chinese doc comments name each call and say isExist
 * reports whether the activity or fragment is alive.
 */
package com.exception.android.yipubao.view;

import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectCity;

import java.util.List;

public interface IProjectView {
    /**
     * 设置项目列表
     *
     * @param projects
     */
    public void setProjectList(List<Project> projects);

    /**
     * 设置当前城市
     *
     * @param currentCity
     */
    public void setCurrentCity(ProjectCity currentCity);

    /**
     * 设置城市列表
     *
     * @param data
     */
    public void setCityList(List<ProjectCity> data);

    /**
     * 活动/fragment是否存活
     *
     * @return
     */
    public boolean isExist();
}
