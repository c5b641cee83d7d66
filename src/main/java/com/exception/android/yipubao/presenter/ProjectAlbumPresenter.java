/*
 * Loads project albums of the given types for one project in a background task, then passes the
 * albums to the view when the result event arrives on the main thread. The presenter registers on
 * the default EventBus when it is built, and onDestroy unregisters it.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.yipubao.event.LoadProjectAlbumEvent;
import com.exception.android.yipubao.task.LoadProjectAlbumTask;
import com.exception.android.yipubao.view.IView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProjectAlbumPresenter implements Presenter {
    private IView view;

    public ProjectAlbumPresenter(IView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void setView() {

    }

    public void loadProjectAlbums(List<String> types, String projectId) {
        new LoadProjectAlbumTask(types).execute(projectId);
    }

    public void onEventMainThread(LoadProjectAlbumEvent event) {
        if (view != null) {
            view.setView(event.getAlbums());
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
