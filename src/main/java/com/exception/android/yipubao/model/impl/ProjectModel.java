/*
 * Turns the presenter's load requests into background tasks tagged with one result code, and reads
 * the cities straight from the database. With fromServer false no task runs: a
 * LoadProjectCityEvent is posted at once, so the subscriber works from the cities already stored.
 */
package com.exception.android.yipubao.model.impl;

import com.exception.android.yipubao.domain.Commercial;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.event.LoadProjectCityEvent;
import com.exception.android.yipubao.helper.DbHelper;
import com.exception.android.yipubao.model.IProjectModel;
import com.exception.android.yipubao.task.LoadProjectCityTask;
import com.exception.android.yipubao.task.LoadProjectsTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the city and project tasks with the presenter's result code; the cities are read back from
 * tbl_project_city, where LoadProjectCityTask stores them.
 */
public class ProjectModel implements IProjectModel {

    private int resultCode;
    private List<Commercial> commercials = new ArrayList<>();

    public ProjectModel(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void loadProjectCity(boolean fromServer) {
        if (fromServer) {
            new LoadProjectCityTask(resultCode).execute();
        } else {
            EventBus.getDefault().post(new LoadProjectCityEvent(true, resultCode));
        }
    }

    @Override
    public void loadProjects(String cityCode) {
        // Each call starts a new task and earlier ones are not cancelled, so replies to several
        // calls carry the same result code.
        new LoadProjectsTask(resultCode, cityCode).execute();
    }

    @Override
    public List<ProjectCity> getCityList() {
        // Queries the database on every call; the model caches no city list.
        return DbHelper.findAll(ProjectCity.class);
    }

    @Override
    public List<Commercial> getCommercials() {
        return commercials;
    }
}
