/*
 * Fetches the broker list for the id in params[0] and posts a LoadBrokersEvent. Failures are only
 * logged, so no event is posted when the request fails.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Broker;
import com.exception.android.yipubao.event.LoadBrokersEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadBrokersTask extends DMTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            // No token form is sent, unlike most of these tasks; the id is passed only through the
            // formatted URL.
            List<Broker> brokerList = HttpHelper.postSync(String.format(Server.URL_GET_BROKER_LIST, params[0]), JsonType.brokerList());
            EventBus.getDefault().post(new LoadBrokersEvent(brokerList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
