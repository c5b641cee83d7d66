/*
 * Loads the business list of the customer whose id is params[0] and posts it in a
 * LoadBusinessEvent together with that customer id.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Business;
import com.exception.android.yipubao.event.LoadBusinessEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 获取某个客户的 业务列表
 */
public class LoadBusinessTask extends DMTask<String,Void,Void> {
    @Override
    protected Void doInBackground(String... params) {
        try {
            // The id is read inside the try, so a missing parameter is swallowed too. It is
            // returned in the event so subscribers can tell which customer's list arrived.
            String customId = params[0];
            // Failures fall into the empty catch below: nothing is logged and no event is posted.
            List<Business> businessList = HttpHelper.postSync(String.format(Server.URL_GET_BUSINESS_LIST, customId),Current.tokenForm() , JsonType.businessList());
            EventBus.getDefault().post(new LoadBusinessEvent(customId,businessList));
        } catch (Exception e) {
        }
        return null;
    }
}
