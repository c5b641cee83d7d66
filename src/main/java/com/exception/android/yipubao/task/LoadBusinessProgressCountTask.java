/*
 * Fetches the current user's business progress counts with the token form and posts them in a
 * LoadBusinessProgressCountEvent.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.BusinessProgressCount;
import com.exception.android.yipubao.event.LoadBusinessProgressCountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadBusinessProgressCountTask extends DMTask<Void,Void,Void>{
    @Override
    protected Void doInBackground(Void... params) {
        // The catch below is empty: a failed request is neither logged nor posted, so a subscriber
        // waiting for counts receives nothing.
        try {
            List<BusinessProgressCount> businessProgressCountList = HttpHelper.postSync(Server.URL_BUSINESS_PROGRESS_COUNT
                    ,Current.tokenForm(), JsonType.businessProgressCount());
            EventBus.getDefault().post(new LoadBusinessProgressCountEvent(businessProgressCountList));
        } catch (Exception e) {
        }
        return null;
    }
}
