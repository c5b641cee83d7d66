/*
 * Feeds the main page with project cities, projects and commercial entries from a ProjectModel
 * that is created with this presenter's result code. Events that carry another result code are
 * ignored, so other screens using the same event types do not affect this one. A city change
 * starts a project load for that city, and a location change refreshes the shown city from
 * Current. Registration is sticky, so the latest sticky event of each handled type is delivered
 * right away.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.dmcore.context.event.LocChangedEvent;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.event.LoadProjectCityEvent;
import com.exception.android.yipubao.event.LoadProjectsEvent;
import com.exception.android.yipubao.event.ProjectCityChangeEvent;
import com.exception.android.yipubao.model.IProjectModel;
import com.exception.android.yipubao.model.impl.ProjectModel;
import com.exception.android.yipubao.view.IMainPageView;

import de.greenrobot.event.EventBus;

public class MainPagePresenter {
    private IProjectModel model;
    private IMainPageView view;
    private int resultCode;

    public MainPagePresenter(IMainPageView view, int resultCode) {
        this.resultCode = resultCode;
        this.view = view;
        model = new ProjectModel(resultCode);
        EventBus.getDefault().registerSticky(this);
    }

    public void loadProjectCity() {
        model.loadProjectCity(true);
    }

    public void loadProjects(String cityCode) {
        model.loadProjects(cityCode);
    }

    public void onEventMainThread(LocChangedEvent event) {
        view.setCurrentCity(Current.getCity());
    }

    public void onEventMainThread(LoadProjectCityEvent event) {
        // A failed city load shows nothing here; only a successful load updates the list.
        if (view.isExist() && event.isSuccess() && event.getResultCode() == resultCode) {
            view.setCityList(model.getCityList());
        }
    }

    public void onEventMainThread(LoadProjectsEvent event) {
        if (view.isExist() && event.getResultCode() == resultCode) {
            if (!event.isSuccess()) {
                // A failed project load is shown as a warning crouton rather than through the
                // view.
                CroutonHelper.warn(event.getMessage());
            } else {
                view.setItemList(event.getProjectList());
                // Commercial entries are read from the model after a successful project load, not
                // from the event.
                view.setCommercialList(model.getCommercials());
            }
        }
    }

    public void onEventMainThread(ProjectCityChangeEvent event) {
        if (view.isExist() && event.getResultCode() == resultCode) {
            loadProjects(event.getCity().code);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
