/*
 * Loads the projects of one city by sending cityCode to the project-list endpoint. It publishes a
 * LoadProjectsEvent carrying either the list or the error message, tagged with resultCode.
 */
package com.exception.android.yipubao.task;

import android.text.TextUtils;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.LoadProjectsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadProjectsTask extends DMTask<String, Void, Void> {

    private int resultCode;
    private String cityCode;

    public LoadProjectsTask(int resultCode, String cityCode) {
        this.resultCode = resultCode;
        this.cityCode = cityCode;
    }

    @Override
    protected Void doInBackground(String... params) {

        // TextUtils.isEmpty is true for both null and a zero-length code. In that case no request
        // is made and no event is posted at all, so a subscriber waiting on this resultCode gets
        // no reply.
        if (!TextUtils.isEmpty(cityCode)) {

            try {
                String url = Server.URL_PROJECT_LIST;
                Form form = Form.build().add("cityCode", cityCode);
                List<Project> projects = HttpHelper.postSync(url,
                        form, JsonType.projectList());
                EventBus.getDefault().post(new LoadProjectsEvent(resultCode, projects));
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new LoadProjectsEvent(resultCode, e.getMessage()));
            }
        }
        return null;
    }
}
