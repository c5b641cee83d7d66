/*
 * Logs in with a phone number and password, saves the returned LoginUser locally and announces the
 * result as a sticky UserLoginEvent.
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
 * 登录任务类
 *
 */
public class LoginTask extends DMTask<Void, Void, Void> {

    private String phone;

    private String password;

    /**
     * Instantiates a new login task.
     *
     * @param phone        the phone
     * @param password the password
     */
    public LoginTask(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The keys, including the capitalised Phone, are sent exactly as written.
        Form form = Form.build().add("Phone", phone).add("password", password);

        try {

            LoginUser user = HttpHelper.postSync(Server.URL_LOGIN, form, JsonType.loginUser());
            // The password typed by the user is set on the returned user before saving, so the
            // stored LoginUser holds it.
            user.setPassword(password);
            LoginUserDao.saveOrUpdate(user);

            // 登录成功的消息统一通过eventBus发送
            EventBus.getDefault().postSticky(new UserLoginEvent(user));
        } catch (Throwable e) {
            // Catching Throwable turns Errors as well as Exceptions into a failure event carrying
            // the message. Because the event is sticky, subscribers that register later still
            // receive it.
            LogUtils.w("login failure.", e);
            EventBus.getDefault().postSticky(new UserLoginEvent(e.getMessage()));
        }

        return null;
    }

}
