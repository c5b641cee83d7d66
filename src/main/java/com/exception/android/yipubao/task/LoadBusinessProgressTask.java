/*
 * Loads the progress entries of the business whose id is params[0] and posts them in a
 * LoadBusinessProgressEvent together with that id.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.BusinessProgress;
import com.exception.android.yipubao.event.LoadBusinessProgressEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadBusinessProgressTask extends DMTask<String,Void,Void> {
    @Override
    protected Void doInBackground(String... params) {
        try {
            // The id is read inside the try, so a missing parameter is caught as well. The id is
            // echoed in the event so subscribers can match it to their business.
            String businessId = params[0];
            // The catch below is empty, so any failure here ends the task silently, with no log
            // and no event.
            List<BusinessProgress> businessProgressList = HttpHelper.postSync(String.format(Server.URL_GET_BUSINESS_PROGRESS_LIST, businessId),Current.tokenForm() , JsonType.businessProgressList());
            EventBus.getDefault().post(new LoadBusinessProgressEvent(businessId,businessProgressList));
        } catch (Exception e) {
        }
        return null;
    }
}
