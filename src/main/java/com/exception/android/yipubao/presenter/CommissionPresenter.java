/*
 * Drives a commission screen. It starts background tasks for the commission summary, for taking
 * the commission and for three commission lists, then turns the events those tasks post into view
 * updates on the main thread. Taking the commission reports only failure directly; on success it
 * reloads the summary, so the view sees the new figure through the summary handler. List results
 * carry their source, and the source picks the view setter. The presenter registers on the default
 * EventBus when it is built, and destroy must unregister it.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.yipubao.event.LoadCommissionEvent;
import com.exception.android.yipubao.event.LoadCommissionListEvent;
import com.exception.android.yipubao.event.TakeCommissionEvent;
import com.exception.android.yipubao.task.LoadCommissionListTask;
import com.exception.android.yipubao.task.LoadCommissionTask;
import com.exception.android.yipubao.task.TakeCommissionTask;
import com.exception.android.yipubao.view.ICommissionView;

import de.greenrobot.event.EventBus;

public class CommissionPresenter {

    private boolean isLoadedFollow = false;
    private boolean isLoadedRecommend = false;
    private boolean isLoadedTeam = false;

    private ICommissionView view;

    public CommissionPresenter(ICommissionView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void loadCommission() {
        new LoadCommissionTask().execute();
    }

    public void takeCommission() {
        new TakeCommissionTask().execute();
    }

    /**
     * Each list task is tagged with its source so that the single list handler below can route its
     * result to the right setter.
     */
    public void loadFollowCommission() {
        new LoadCommissionListTask(CommissionSource.FOLLOW).execute();
    }

    public void loadRecommendCommission() {
        new LoadCommissionListTask(CommissionSource.RECOMMEND).execute();
    }

    public void loadTeamCommission() {
        new LoadCommissionListTask(CommissionSource.TEAM).execute();
    }

    /**
     * Results that arrive after the view is gone are ignored, whether they succeeded or failed.
     */
    public void onEventMainThread(TakeCommissionEvent event) {
        if (view.isExist()) {
            if (event.isSuccess()) {
                // A successful take does not update the view itself; the fresh summary comes back
                // through the LoadCommissionEvent handler.
                loadCommission();
            } else {
                view.setError(event.getMessage());
            }
        }
    }

    public void onEventMainThread(LoadCommissionEvent event) {
        if (view.isExist()) {
            view.setCommission(event.getData());
        }
    }

    public void onEventMainThread(LoadCommissionListEvent event) {
        if (view.isExist()) {
            if (!event.isSuccess()) {
                view.setError(event.getMessage());
            } else {
                // Each source maps to its own setter, and a source outside the three cases changes
                // nothing. A failed load of any source shows the same error path and leaves every
                // list as it was.
                switch (event.getSource()) {
                    case FOLLOW:
                        isLoadedFollow = true;
                        view.setFollowCommission(event.getData());
                        break;
                    case RECOMMEND:
                        isLoadedRecommend = true;
                        view.setRecommendCommission(event.getData());
                        break;
                    case TEAM:
                        isLoadedTeam = true;
                        view.setTeamCommission(event.getData());
                        break;
                }
            }
        }
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public enum CommissionSource {FOLLOW, RECOMMEND, TEAM}
}
