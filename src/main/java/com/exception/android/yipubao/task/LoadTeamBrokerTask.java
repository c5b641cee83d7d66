/*
 * Fetches TeamBroker records by posting the current token form to a caller-given URL, then
 * publishes a LoadTeamBrokerEvent with either the list or the exception message. resultCode is
 * passed through unchanged in both cases, so the subscriber can tell which request answered.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.domain.TeamBroker;
import com.exception.android.yipubao.event.LoadTeamBrokerEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadTeamBrokerTask extends DMTask<Void, Void, Void> {

    private int resultCode;
    private String url;

    public LoadTeamBrokerTask(int resultCode, String url) {
        this.resultCode = resultCode;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<TeamBroker> brokerList = HttpHelper.postSync(url, Current.tokenForm(),
                    JsonType.teamBrokerList());
            EventBus.getDefault().post(new LoadTeamBrokerEvent(brokerList, resultCode));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadTeamBrokerEvent(e.getMessage(), resultCode));
        }
        return null;
    }
}
