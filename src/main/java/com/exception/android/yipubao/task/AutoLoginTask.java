/*
 * Tries to log in again with the stored token and returns the LoginUser, or null on any failure.
 * onPostExecute then posts an AutoLoginEvent with that result and restores the default HttpHelper
 * timeout.
 */
package com.exception.android.yipubao.task;

import android.text.TextUtils;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.AutoLoginEvent;

import de.greenrobot.event.EventBus;

public class AutoLoginTask extends DMTask<Void, Void, LoginUser> {

    @Override
    protected LoginUser doInBackground(Void... params) {
        LoginUser user = null;
        String token = Current.getToken();
        // With no stored token, no request is made. The task returns null, and onPostExecute still
        // posts an AutoLoginEvent carrying null.
        if (TextUtils.isEmpty(token)) {
            return user;
        }
        String url = String.format(Server.URL_AUTO_LOGIN, token);
        try {
            // The timeout is set on HttpHelper as shared state, not per request, so it stays
            // lowered to 2000 until onPostExecute calls setTimeOut() again.
            HttpHelper.setTimeOut(2000);
            user = HttpHelper.postSync(url, JsonType.loginUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    protected void onPostExecute(LoginUser loginUser) {
        super.onPostExecute(loginUser);
        // This restore runs after doInBackground has finished, on success, failure or the
        // empty-token path alike.
        HttpHelper.setTimeOut();
        EventBus.getDefault().post(new AutoLoginEvent(loginUser));

    }

}
