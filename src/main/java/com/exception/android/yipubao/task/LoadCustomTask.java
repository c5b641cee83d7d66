/*
 * Fetches a list of Custom records in the background by posting the current token form to a
 * caller-given URL, then reports the outcome on the EventBus as a LoadCustomEvent. On success the
 * event carries the list and on failure the exception message, and both carry resultCode so the
 * subscriber can match the reply to its request.
 */
package com.exception.android.yipubao.task;

import android.os.AsyncTask;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.event.LoadCustomEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadCustomTask extends AsyncTask<Void, Void, Void> {

    private int resultCode;
    private String url;

    public LoadCustomTask(int resultCode, String url) {
        this.resultCode = resultCode;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<Custom> customList = HttpHelper.postSync(
                    url, Current.tokenForm(), JsonType.customList());
            EventBus.getDefault().post(new LoadCustomEvent(customList, resultCode));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadCustomEvent(e.getMessage(), resultCode));
        }
        return null;
    }
}
