/*
 * Fetches user details for a list of ids, one synchronous request per id, and stores each result
 * through UserDao. All successes are then published together in a single LoadUserInfoEvent, keyed
 * by the requested id.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.domain.User;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.db.dao.UserDao;
import com.exception.android.yipubao.domain.UserDetail;
import com.exception.android.yipubao.event.LoadUserInfoEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadUserInfoTask extends DMTask<Void, Void, Void> {

    private List<String> ids;

    public LoadUserInfoTask(List<String> ids) {
        this.ids = ids;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // A null or empty id list ends the task without posting any event.
        if (ids == null || ids.size() == 0) {
            return null;
        }

        Map<String, User> userMap = new HashMap<>();

        for (String id : ids) {
            try {
                String url = String.format(Server.URL_USER_INFO, id);
                UserDetail user = HttpHelper.postSync(url,
                        JsonType.user());
                // The avatar field is turned into a full URL before saving, so both the stored
                // record and the map entry carry it.
                user.setAvatarUrl(ImageHelper.getAvatarUrl(user.getAvatar()));
                UserDao.saveOrUpdate(user);
                userMap.put(id, user);
            } catch (Exception e) {
                // A failed id is logged and left out of the map, and the loop moves on. The event
                // may therefore hold fewer entries than there are ids, or none; a duplicate id is
                // fetched twice and its last result wins.
                e.printStackTrace();
                LogUtils.i("get user info failure by id: " + id);
            }
        }
        EventBus.getDefault().post(new LoadUserInfoEvent(userMap));
        return null;
    }
}
