package com.exception.android.yipubao.model;

import com.exception.android.yipubao.domain.Commercial;
import com.exception.android.yipubao.domain.ProjectCity;

import java.util.List;

/**
 * 项目数据: service cities and the projects of a city. Results come back as LoadProjectCityEvent and
 * LoadProjectsEvent carrying the model's result code.
 */
public interface IProjectModel {
    /**
     * Posts LoadProjectCityEvent once the city list is ready; fromServer refreshes it from the server first.
     */
    public void loadProjectCity(boolean fromServer);

    public void loadProjects(String cityCode);

    /**
     * The service cities kept in tbl_project_city.
     */
    public List<ProjectCity> getCityList();

    public List<Commercial> getCommercials();
}
