/*
 * Posts a customer form built by the caller to a URL chosen by the caller, so one task covers both
 * adding and editing. It then posts a CustomChangedEvent with the returned Custom or the error
 * message.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.event.CustomChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * 添加/修改 客户
 */
public class AddCustomTask extends DMTask<Void, Void, Void> {

    /**
     * The task never reads resultCode itself; it only passes it back in both success and failure
     * events so the requester can match the reply.
     */
    private int resultCode;
    private Form form;
    private String url;

    public AddCustomTask(int resultCode, Form form, String url) {
        this.resultCode = resultCode;
        this.form = form;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Custom data = HttpHelper.postSync(url, form, JsonType.custom());
            EventBus.getDefault().post(new CustomChangedEvent(data,resultCode));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CustomChangedEvent(e.getMessage(),resultCode));
        }
        return null;
    }

}
