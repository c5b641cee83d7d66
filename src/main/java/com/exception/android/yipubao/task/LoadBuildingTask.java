/*
 * Loads the buildings of one project and posts a LoadBuildingEvent holding resultCode and the
 * list. Errors are only logged, so nothing is posted on failure.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Building;
import com.exception.android.yipubao.event.LoadBuildingEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 获取楼盘楼栋
 */
public class LoadBuildingTask extends DMTask<Void, Void, Void> {

    /**
     * resultCode is not used in the request; it is echoed back in the event so the requester can
     * recognise its reply.
     */
    private int resultCode;
    private String projectId;

    public LoadBuildingTask(int resultCode, String projectId) {
        this.resultCode = resultCode;
        this.projectId = projectId;

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // projectId goes into the URL format, and the request carries no token form.
            List<Building> data = HttpHelper.postSync(String.format(Server.URL_BUILDING_LIST, projectId), JsonType.buildingList());
            EventBus.getDefault().post(new LoadBuildingEvent(resultCode, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
