/*
 * Asks the server whether the project whose id is params[0] is collected, and posts a
 * LoadCollectionStateEvent with the isChanged flag and the answer. Errors are only logged.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.event.LoadCollectionStateEvent;

import de.greenrobot.event.EventBus;

public class LoadCollectionStateTask extends DMTask<String, Void, Void> {

    /**
     * isChanged plays no part in the request and is passed straight into the event.
     * CollectProjectTask posts the same event type with true here.
     */
    private boolean isChanged;

    public LoadCollectionStateTask(boolean isChanged) {
        this.isChanged = isChanged;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // The answer is held as a Boolean object and passed to the event unchanged.
            Boolean isCollected = HttpHelper.postSync(String.format(Server.URL_IS_COLLECTED, params[0]), Current.tokenForm(), JsonType.bool());
            EventBus.getDefault().post(new LoadCollectionStateEvent(isChanged, isCollected));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
