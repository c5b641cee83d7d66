/*
 * Joins the current user to the broker whose id is params[0], then posts a JoinBrokerEvent for
 * success or failure.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Broker;
import com.exception.android.yipubao.event.JoinBrokerEvent;

import de.greenrobot.event.EventBus;

public class JoinBrokerTask extends DMTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            // If no parameter is passed, params[0] throws inside the try, and the exception is
            // reported as a failure event.
            HttpHelper.postSync(String.format(Server.URL_JOIN_BROKER, params[0]), Current.tokenForm(), JsonType.object());
            // The server response is ignored; the success event carries a freshly constructed
            // Broker, not server data.
            EventBus.getDefault().post(new JoinBrokerEvent(new Broker()));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new JoinBrokerEvent(e.getMessage()));
        }
        return null;
    }

}
