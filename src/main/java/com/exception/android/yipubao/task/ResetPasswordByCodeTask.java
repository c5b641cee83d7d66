/*
 * Sets a new password using a phone number and a received captcha, saves the returned LoginUser
 * with the new password attached, and reports the result through a ResetPasswordEvent.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.db.dao.LoginUserDao;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.ResetPasswordEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

public class ResetPasswordByCodeTask extends DMTask<Void, Void, Void> {

    private String phone;
    private String password;
    private String captcha;

    public ResetPasswordByCodeTask(String phone, String password, String captcha) {
        this.phone = phone;
        this.password = password;
        this.captcha = captcha;
    }

    @Override
    protected Void doInBackground(Void... params) {

        Form form = Form.build()
                .add("Phone", phone)
                .add("password", password)
                .add("code", captcha);

        try {
            LoginUser user = HttpHelper.postSync(Server.URL_CHANGE_PASSWORD_BY_CODE, form, JsonType.loginUser());
            // Saved so that the stored credentials match the password just set.
            user.setPassword(password);
            LoginUserDao.saveOrUpdate(user);
            // Posted with plain post rather than postSticky, so only subscribers registered at
            // that moment receive it, unlike the login and register results.
            EventBus.getDefault().post(new ResetPasswordEvent(user));
        } catch (Exception e) {
            LogUtils.w("reset password failure.", e);
            // On failure the event carries only the exception message.
            EventBus.getDefault().post(new ResetPasswordEvent(e.getMessage()));
        }
        return null;
    }

}
