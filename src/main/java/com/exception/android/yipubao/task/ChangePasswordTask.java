/*
 * Changes the current user's password on the server, checked against the old one. It stores the
 * returned user locally with the new password, then posts a UserLoginEvent with that user or the
 * error message.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.db.dao.LoginUserDao;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UserLoginEvent;

import de.greenrobot.event.EventBus;

public class ChangePasswordTask extends DMTask<Void, Void, Void> {

    private String newPassword;
    private String oldPassword;

    public ChangePasswordTask(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // This step needs a current user, because the phone number is read from
        // Current.getCurrentUser().
        Form form = Current.tokenForm()
                .add("phone", Current.getCurrentUser().getPhone())
                .add("newPassword", newPassword)
                .add("oldPassword", oldPassword);

        try {
            LoginUser user = HttpHelper.postSync(Server.URL_CHANGE_PASSWORD_BY_PASSWORD, form, JsonType.loginUser());
            // The server's user object gets newPassword before saving, so the record LoginUserDao
            // stores matches the password just set.
            user.setPassword(newPassword);
            LoginUserDao.saveOrUpdate(user);
            EventBus.getDefault().post(new UserLoginEvent(user));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new UserLoginEvent(e.getMessage()));
        }
        return null;
    }

}
