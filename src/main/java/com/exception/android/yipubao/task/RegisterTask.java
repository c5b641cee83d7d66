/*
 * Registers a new account from phone, password, captcha, invite key and name, then saves the
 * returned LoginUser. It posts the same sticky UserLoginEvent that LoginTask posts, so a
 * successful registration reaches the same subscribers as a login.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.db.dao.LoginUserDao;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UserLoginEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * 注册任务类.
 *
 */
public class RegisterTask extends DMTask<Void, Void, Void> {

    private String phone;
    private String password;
    private String captcha;
    private String inviteKey;
    private String name;

    public RegisterTask(String phone, String password, String captcha, String inviteKey, String name) {
        this.phone = phone;
        this.password = password;
        this.captcha = captcha;
        this.inviteKey = inviteKey;
        this.name = name;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The captcha is sent under the key code and the invite key under brokerInviteKey; the
        // other fields use their own names.
        Form form = Form.build()
                .add("Phone", phone)
                .add("password", password)
                .add("code", captcha).add("brokerInviteKey", inviteKey)
                .add("name", name);

        try {
            LoginUser user = HttpHelper.postSync(Server.URL_REGISTER, form, JsonType.loginUser());
            // As in LoginTask, the entered password is attached to the returned user before it is
            // saved locally.
            user.setPassword(password);
            LoginUserDao.saveOrUpdate(user);
            EventBus.getDefault().postSticky(new UserLoginEvent(user));
        } catch (Exception e) {
            // Only Exception is caught here, whereas LoginTask catches Throwable. The sticky
            // failure event carries the exception message.
            LogUtils.w("register failure.", e);
            EventBus.getDefault().postSticky(new UserLoginEvent(e.getMessage()));
        }
        return null;
    }

}
