/*
 * Asks the server whether the user may add another customer, then posts a LoadAddCustomCountEvent.
 * It extends AsyncTask directly rather than DMTask.
 */
package com.exception.android.yipubao.task;

import android.os.AsyncTask;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.event.LoadAddCustomCountEvent;

import de.greenrobot.event.EventBus;

public class LoadAddCustomCountTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The parsed answer is unboxed into a primitive boolean. If it came back as a null
            // Boolean, the NullPointerException is caught and reported like any other failure.
            boolean canAdd = HttpHelper.postSync(Server.URL_CAN_ADD_CUSTOM, Current.tokenForm(), JsonType.bool());
            if (canAdd) {
                EventBus.getDefault().post(new LoadAddCustomCountEvent(true));
            } else {
                // A "no" answer is posted through the message constructor with a resource string,
                // the same shape as an error, so subscribers show a message in both cases.
                EventBus.getDefault().post(new LoadAddCustomCountEvent(ResourcesHelper.getString(R.string.message_can_not_add_custom_any_more)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadAddCustomCountEvent(e.getMessage()));
        }
        return null;
    }
}
