/*
 * Refreshes the local ProjectCity table from the server, then posts a LoadProjectCityEvent that
 * only says whether the refresh worked. Subscribers therefore read the cities from the database
 * rather than from the event.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.event.LoadProjectCityEvent;
import com.exception.android.yipubao.helper.DbHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadProjectCityTask extends DMTask<Void, Void, Void> {

    private int resultCode;

    public LoadProjectCityTask(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    protected Void doInBackground(Void... params) {

        boolean isSuccess;
        try {
            List<ProjectCity> cityList = HttpHelper
                    .postSync(Server.URL_PROJECT_CITY_LIST,
                            JsonType.cityList());

            // The old rows are cleared only after the download succeeded, so a network failure
            // leaves the previous cities in place; on success the new list replaces them
            // wholesale.
            DbHelper.delete(ProjectCity.class);
            DbHelper.saveOrUpdate(cityList);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        EventBus.getDefault().post(new LoadProjectCityEvent(isSuccess, resultCode));
        return null;
    }
}
