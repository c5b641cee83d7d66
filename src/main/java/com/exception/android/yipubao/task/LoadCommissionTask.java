/*
 * Loads the current user's commission summary with the token form and posts a LoadCommissionEvent.
 * Failures are only logged, and no event is posted.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Commission;
import com.exception.android.yipubao.event.LoadCommissionEvent;

import de.greenrobot.event.EventBus;

public class LoadCommissionTask extends DMTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Commission commission = HttpHelper.postSync(Server.URL_GET_COMMISSION, Current.tokenForm(), JsonType.commission());
            EventBus.getDefault().post(new LoadCommissionEvent(commission));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
