/*
 * Coordinates customer screens: it loads followed and recommended customers, checks whether a
 * customer may be added, and submits new customers. Each of these runs through a background task
 * whose result comes back as an event. Two result codes tag the requests, so one LoadCustomEvent
 * handler can route each list to the right setter. The add button is disabled while the count
 * check runs and is enabled again when its event arrives, whatever the outcome. The controller
 * registers on the default EventBus when it is built, and destroy must unregister it.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.dmcore.http.request.Form;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.event.LoadAddCustomCountEvent;
import com.exception.android.yipubao.event.LoadCustomEvent;
import com.exception.android.yipubao.task.AddCustomTask;
import com.exception.android.yipubao.task.LoadAddCustomCountTask;
import com.exception.android.yipubao.task.LoadCustomTask;
import com.exception.android.yipubao.view.ICustomView;

import de.greenrobot.event.EventBus;

public class CustomController {
    /**
     * These result codes are given to the tasks; LoadCustomEvent carries them back, so
     * onEventMainThread can tell follow results from recommend results.
     */
    public static final int RESULT_CODE_FOLLOW_CUSTOM = 10010;
    public static final int RESULT_CODE_RECOMMEND_CUSTOM = 10011;

    private ICustomView view;
    private boolean isInit = false;

    public CustomController(ICustomView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void loadAddCustomCount() {
        view.enableAddCustom(false);
        new LoadAddCustomCountTask().execute();
    }

    /**
     * Static, so callers can submit a customer without a controller instance; no handler in this
     * class receives the result of the add task.
     */
    public static void addFollowCustom(Form form) {
        new AddCustomTask(RESULT_CODE_FOLLOW_CUSTOM, form, Server.URL_ADD_FOLLOW_CUSTOMER).execute();
    }

    public static void addRecommendCustom(Form form) {
        new AddCustomTask(RESULT_CODE_RECOMMEND_CUSTOM, form, Server.URL_ADD_RECOMMEND_CUSTOMER).execute();
    }

    public void loadFollowCustom() {
        new LoadCustomTask(RESULT_CODE_FOLLOW_CUSTOM, Server.URL_CUSTOMER_FOLLOW).execute();
    }

    public void loadRecommendCustom() {
        new LoadCustomTask(RESULT_CODE_RECOMMEND_CUSTOM, Server.URL_CUSTOMER_RECOMMEND).execute();
    }

    public void onEventMainThread(LoadCustomEvent event) {
        if (view.isExist()) {
            if (!event.isSuccess()) {
                view.setError(event.getMessage());
            } else {
                // A result code that matches neither constant leaves the view unchanged.
                if (event.getResultCode() == RESULT_CODE_FOLLOW_CUSTOM) {
                    view.setFollowCustoms(event.getData());
                } else if (event.getResultCode() == RESULT_CODE_RECOMMEND_CUSTOM) {
                    view.setRecommendCustoms(event.getData());
                }
            }
        }
    }

    public void onEventMainThread(LoadAddCustomCountEvent event) {
        if (view.isExist()) {
            // The button is enabled again before success is checked, so a failed check does not
            // leave it disabled.
            view.enableAddCustom(true);
            if (event.isSuccess()) {
                view.showAddCustomDialog();
            } else {
                view.setError(event.getMessage());
            }
        }
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
