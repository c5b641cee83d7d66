/*
 * Toggles whether a project is collected. The state passed in picks either the collect URL or the
 * un-collect URL. On success it posts a LoadCollectionStateEvent marked as changed, with the
 * flipped state; failures are only logged, and no event is posted.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.event.LoadCollectionStateEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

public class CollectProjectTask extends DMTask<Void, Void, Void> {

    private String projectId;

    /**
     * This is the state before the toggle, not the target state.
     */
    private boolean isCollected;

    public CollectProjectTask(String projectId, boolean isCollected) {
        this.projectId = projectId;
        this.isCollected = isCollected;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogUtils.i("on collect " + isCollected);
        try {
            // Example: isCollected true selects URL_UN_COLLECT_PROJECT, and the event then reports
            // false.
            String url = String.format(isCollected ? Server.URL_UN_COLLECT_PROJECT : Server.URL_COLLECT_PROJECT, projectId);
            // The response is parsed as a plain object and discarded; only the absence of an
            // exception counts.
            HttpHelper.postSync(url, Current.tokenForm(), JsonType.object());
            EventBus.getDefault().post(new LoadCollectionStateEvent(true, !isCollected));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
