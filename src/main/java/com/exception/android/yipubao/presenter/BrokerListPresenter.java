/*
 * Loads the broker list for an id in a background task and hands the result to the view on the
 * main thread. The presenter registers on the default EventBus when it is built, and onDestroy
 * must unregister it when its view goes away.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.yipubao.event.LoadBrokersEvent;
import com.exception.android.yipubao.task.LoadBrokersTask;
import com.exception.android.yipubao.view.IView;

import de.greenrobot.event.EventBus;

public class BrokerListPresenter {
    private IView view;

    public BrokerListPresenter(IView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void loadBrokers(String id) {
        new LoadBrokersTask().execute(id);
    }

    /**
     * A result that arrives after the view is gone is dropped.
     */
    public void onEventMainThread(LoadBrokersEvent event) {
        if (view.isExist()) {
            view.setView(event.getBrokerList());
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
