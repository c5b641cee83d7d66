/*
 * Validates login, registration, password reset, password change and captcha input on a user
 * screen, shows the first problem it finds as an error, and only then starts the matching
 * background task. Login and reset results arrive as events and go through one shared handler.
 * That handler acts only while this presenter's isRequesting flag is set, so presenters of other
 * screens that listen for the same events stay silent. Captcha results are matched by result code
 * instead. Each validator both checks and reports, so the calls are chained with && to stop at the
 * first failure and show a single message.
 */
package com.exception.android.yipubao.presenter;

import android.text.TextUtils;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.dmcore.util.RegUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.CaptchaType;
import com.exception.android.yipubao.event.Event;
import com.exception.android.yipubao.event.ResetPasswordEvent;
import com.exception.android.yipubao.event.SendCaptchaEvent;
import com.exception.android.yipubao.event.UserLoginEvent;
import com.exception.android.yipubao.task.ChangePasswordTask;
import com.exception.android.yipubao.task.LoginTask;
import com.exception.android.yipubao.task.RegisterTask;
import com.exception.android.yipubao.task.ResetPasswordByCodeTask;
import com.exception.android.yipubao.task.SendCaptchaTask;
import com.exception.android.yipubao.view.IUserManageView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

public class UserManagePresenter implements Presenter {

    private IUserManageView view;
    /**
     * This code is passed to SendCaptchaTask and compared with the code on SendCaptchaEvent, so
     * only the screen that asked for a captcha reacts.
     */
    private int resultCode;
    /** Set while a request of this presenter's own screen is under way. */
    private boolean isRequesting = false;

    public UserManagePresenter(IUserManageView view, int resultCode) {
        this.view = view;
        this.resultCode = resultCode;
        EventBus.getDefault().register(this);
    }

    @Override
    public void setView() {
    }

    public void onLogin(String phone, String password) {
        if (validPhone(phone) && validPassword(password)) {
            // The view is told that a request has started only after both fields pass.
            view.onRequestStart();
            isRequesting = true;
            new LoginTask(phone, password).execute();
        }
    }

    public void onRegister(String phone, String password, String confirm, String captcha, String inviteCode, String username) {
        // Checks run in this order: phone, then password and confirmation, then captcha. The name
        // is checked last, only after all the others pass.
        if (validPhone(phone) && checkConfirmPassword(password, confirm) && checkCaptcha(captcha)) {
            if (TextUtils.isEmpty(username)) {
                view.setError(getString(R.string.message_name_cant_be_null));
            } else {
                view.onRequestStart();
                isRequesting = true;
                // inviteCode is passed through without any check.
                new RegisterTask(phone, password, captcha, inviteCode, username).execute();
            }
        }
    }

    public void onResetPassword(String phone, String password, String confirm, String captcha) {
        if (validPhone(phone) && checkConfirmPassword(password, confirm) && checkCaptcha(captcha)) {
            view.onRequestStart();
            isRequesting = true;
            new ResetPasswordByCodeTask(phone, password, captcha).execute();
        }
    }

    public void onChangePassword(String oldPassword, String newPassword, String confirmPassword) {
        // The old and new passwords get separate messages but the same length rule.
        if (validPassword(oldPassword, R.string.message_need_input_password, R.string.message_invalid_password) && validPassword(newPassword, R.string.message_need_input_new_password, R.string.message_invalid_new_password)) {
            // The confirmation is compared only after both passwords pass, so a too-short new
            // password is reported before a mismatch.
            if (!newPassword.equals(confirmPassword)) {
                view.setError(getString(R.string.message_password_not_the_same));
            } else {
                isRequesting = true;
                new ChangePasswordTask(newPassword, oldPassword).execute();
            }
        }
    }

    /**
     * Sending a captcha does not set isRequesting; its result is matched by resultCode in the
     * SendCaptchaEvent handler.
     */
    public void onSendCaptcha(String phone, CaptchaType captchaType) {
        if (validPhone(phone)) {
            view.onSendCaptchaRequestStart();
            LogUtils.i("send start ...");
            new SendCaptchaTask(phone, captchaType, resultCode).execute();
        }
    }

    public void onEventMainThread(UserLoginEvent event) {
        onRequestCallBack(event);
    }

    public void onEventMainThread(ResetPasswordEvent event) {
        onRequestCallBack(event);
    }

    public void onEventMainThread(SendCaptchaEvent event) {
        if (view.isExist() && event.getResultCode() == resultCode) {
            if (event.isSuccess()) {
                LogUtils.i("success info ...");
                view.setInfo(getString(R.string.message_send_captcha));
            } else {
                LogUtils.i("send finish  ...");
            }
        }
    }

    /**
     * Login and reset-password results share this handling; a result is shown only by the
     * presenter whose screen sent the request.
     */
    private void onRequestCallBack(Event event) {
        if (isRequesting && view.isExist()) {
            // The flag is cleared before the result is shown, so a later event of either kind is
            // ignored until a new request starts.
            isRequesting = false;
            if (!event.isSuccess()) {
                view.setError(event.getMessage());
            } else {
                // On success the event's payload goes to the view as it is; what it holds depends
                // on which task posted it.
                view.onRequestSuccess(event.getData());
            }
        }
    }

    /**
     * phone must not be null, because isEmpty is called on it directly. An empty value and a
     * malformed value get different messages.
     */
    private boolean validPhone(String phone) {
        boolean valid = false;
        if (phone.isEmpty()) {
            view.setError(getString(R.string.message_need_input_phone));
        } else if (PhoneUtil.isNotPhone(phone)) {
            view.setError(getString(R.string.message_invalid_phone));
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validPassword(String password) {
        return validPassword(password, R.string.message_need_input_password, R.string.message_invalid_password);
    }

    /**
     * The password is length-checked first. The confirmation is then compared with equals, so any
     * difference, including letter case, fails.
     */
    private boolean checkConfirmPassword(String password, String confirm) {
        boolean valid = false;
        if (validPassword(password)) {
            if (!password.equals(confirm)) {
                view.setError(getString(R.string.message_password_not_the_same));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * emptyWarn and invalidWarn are string resource ids. password must not be null.
     */
    private boolean validPassword(String password, int emptyWarn, int invalidWarn) {
        boolean valid = false;
        if (password.isEmpty()) {
            view.setError(getString(emptyWarn));
        } else {
            int minLength = ResourcesHelper.getInteger(R.integer.password_length_min);
            int maxLength = ResourcesHelper.getInteger(R.integer.password_length_max);
            // The bounds come from integer resources and both are inclusive. If they held 6 and
            // 16, passwords of 6 or 16 characters would pass and passwords of 5 or 17 would fail.
            if (password.length() < minLength || password.length() > maxLength) {
                view.setError(getString(invalidWarn));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Unlike the other validators, this one reports problems through CroutonHelper.warn, not
     * view.setError. captcha must not be null.
     */
    private boolean checkCaptcha(String captcha) {
        boolean valid = false;
        if (captcha.isEmpty()) {
            CroutonHelper.warn(R.string.message_need_input_captcha);
        } else {
            // The accepted captcha format is set by the pattern in a string resource, not in this
            // code.
            String captchaReg = ResourcesHelper.getString(R.string.captcha_reg);
            if (!RegUtil.matcher(captcha, captchaReg)) {
                CroutonHelper.warn(R.string.message_invalid_captcha);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private String getString(int id) {
        // Messages are resolved by resource id through ResourcesHelper, so this presenter holds no
        // Context.
        return ResourcesHelper.getString(id);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
