/*
 * Posts a caller-built form to a caller-given URL off the main thread, parses the reply as a House
 * list and publishes a LoadHouseListEvent tagged with resultCode. Unlike the Custom and
 * team-broker loaders, it takes the whole form from the caller instead of using the current token
 * form.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.event.LoadHouseListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadHouseTask extends DMTask<Void, Void, Void> {
    private int resultCode;
    private Form form;
    private String url;

    public LoadHouseTask(int resultCode, Form form, String url) {
        this.resultCode = resultCode;
        this.form = form;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<House> houseList = HttpHelper.postSync(
                    url, form, JsonType.houseList());
            EventBus.getDefault().post(new LoadHouseListEvent(resultCode, houseList));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the event holds e.getMessage(), which is null for exceptions created
            // without a message.
            EventBus.getDefault().post(new LoadHouseListEvent(resultCode, e.getMessage()));
        }

        return null;
    }
}
