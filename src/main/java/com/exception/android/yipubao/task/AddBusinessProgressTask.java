/*
 * Sends a new progress step for one business to the server on a background thread. The outcome
 * goes out on the default EventBus: either the BusinessProgress the server returns, or the
 * exception message. Both kinds of event carry customerId and businessId, so subscribers can tell
 * which business the result belongs to. All request values are fixed in the constructor, and the
 * form is built only when the task runs.
 */
package com.exception.android.yipubao.task;

import android.text.TextUtils;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.BusinessProgress;
import com.exception.android.yipubao.event.AddBusinessProgressEvent;

import de.greenrobot.event.EventBus;

public class AddBusinessProgressTask extends DMTask<Void,Void,Void>{

    private String customerId;
    private String projectId;
    private String houseId;
    private String businessId;
    private String businessProgressType;
    private String businessMoney;

    public AddBusinessProgressTask(String customerId, String projectId, String houseId, String businessId, String businessProgressType,String businessMoney) {
        this.customerId = customerId;
        this.projectId = projectId;
        this.houseId = houseId;
        this.businessId = businessId;
        this.businessProgressType = businessProgressType;
        this.businessMoney = businessMoney;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Form form = Current.tokenForm()
                .add("customerId", customerId)
                .add("projectId", projectId)
                .add("houseId", houseId)
                .add("businessId", businessId)
                .add("businessProgressType", businessProgressType);
        // The money field goes into the form only when businessMoney is neither null nor empty, so
        // a step without an amount omits the key rather than sending a blank value.
        if(!TextUtils.isEmpty(businessMoney)){
            form.add("businessMoney", businessMoney);
        }

        // Any exception from the request or from parsing the response becomes the failure event,
        // so a subscriber hears about failures as well as successes.
        try {
            BusinessProgress businessProgress =  HttpHelper.postSync(Server.URL_ADD_BUSINESS_PROGRESS,form, JsonType.businessProgress());
            EventBus.getDefault().post(new AddBusinessProgressEvent(businessProgress,customerId,businessId));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new AddBusinessProgressEvent(e.getMessage(),customerId,businessId));
        }
        return null;
    }
}
