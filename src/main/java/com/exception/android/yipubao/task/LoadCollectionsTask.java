/*
 * Loads the current user's collected projects. It posts a LoadCollectionsEvent with the list on
 * success, or with the exception message on failure.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.CollectedProject;
import com.exception.android.yipubao.event.LoadCollectionsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadCollectionsTask extends DMTask<Void, Void, Void> {


    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<CollectedProject> collectedProjects = HttpHelper.postSync(Server.URL_COLLECT_LIST, Current.tokenForm(), JsonType.collectedProjects());
            EventBus.getDefault().post(new LoadCollectionsEvent(collectedProjects));
        } catch (Exception e) {
            // Unlike several sibling loaders, a failure here also produces an event, so the
            // subscriber can leave a loading state.
            e.printStackTrace();
            EventBus.getDefault().post(new LoadCollectionsEvent(e.getMessage()));
        }
        return null;
    }

}
