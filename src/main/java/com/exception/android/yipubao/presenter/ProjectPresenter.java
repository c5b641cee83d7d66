/*
 * Feeds a project list screen from a ProjectModel tied to this presenter's result code. It starts
 * the city load when it is built, reloads projects when a city change event with its result code
 * arrives, and shows a failed project load as a warning. Events with another result code are
 * ignored, because other screens use the same event types.
 */
package com.exception.android.yipubao.presenter;

import android.text.TextUtils;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.yipubao.event.LoadProjectCityEvent;
import com.exception.android.yipubao.event.LoadProjectsEvent;
import com.exception.android.yipubao.event.ProjectCityChangeEvent;
import com.exception.android.yipubao.model.IProjectModel;
import com.exception.android.yipubao.model.impl.ProjectModel;
import com.exception.android.yipubao.view.IProjectView;

import de.greenrobot.event.EventBus;

public class ProjectPresenter {

    private IProjectView view;
    private int resultCode;
    private IProjectModel model;

    public ProjectPresenter(IProjectView view, int resultCode) {
        this.view = view;
        this.resultCode = resultCode;
        model = new ProjectModel(resultCode);
        // The city load is started before registering, so a result event posted before register
        // returns would not reach this presenter.
        loadProjectCity();
        EventBus.getDefault().register(this);
    }

    public void loadProjectCity() {
        model.loadProjectCity(true);
    }

    public void loadProjects(String cityCode) {
        // A null or empty city code makes no request, and the current list stays as it is.
        if (!TextUtils.isEmpty(cityCode)) {
            model.loadProjects(cityCode);
        }
    }

    public void onEventMainThread(LoadProjectCityEvent event) {
        if (view.isExist() && event.isSuccess() && event.getResultCode() == resultCode) {
            view.setCityList(model.getCityList());
        }
    }

    public void onEventMainThread(LoadProjectsEvent event) {
        if (view.isExist() && event.getResultCode() == resultCode) {
            if (!event.isSuccess()) {
                CroutonHelper.warn(event.getMessage());
            } else {
                view.setProjectList(event.getProjectList());
            }
        }
    }

    public void onEventMainThread(ProjectCityChangeEvent event) {
        if (view.isExist() && event.getResultCode() == resultCode) {
            // The code field of the chosen city feeds loadProjects, which skips empty codes.
            loadProjects(event.getCity().code);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
