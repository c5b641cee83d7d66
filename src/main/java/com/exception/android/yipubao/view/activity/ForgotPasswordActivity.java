/*
 * Resets a forgotten password: the user enters phone, captcha and a new password twice, and
 * UserManagePresenter sends the captcha and performs the reset, reporting back through the
 * IUserManageView callbacks. The presenter's captcha request callbacks start and stop a 60-second
 * countdown on the send button. Errors show as crouton warnings, and a successful reset shows a
 * message and moves on after 500 ms.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.widget.ButtonCountdownTimer;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.CaptchaType;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.presenter.UserManagePresenter;
import com.exception.android.yipubao.view.IUserManageView;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ForgotPasswordActivity extends CustomActionBarActivity implements IUserManageView<LoginUser> {

    /**
     * Code handed to the presenter together with this view.
     */
    private static final int RESULT_CODE = 20260;

    @ViewInject(R.id.sendCaptchaButton)
    private Button sendCaptchaButton;

    @ViewInject(R.id.phoneEditText)
    private EditText phoneEditText;

    @ViewInject(R.id.nameEditText)
    private EditText nameEditText;

    @ViewInject(R.id.passwordEditText)
    private EditText passwordEditText;

    @ViewInject(R.id.confirmPasswordEditText)
    private EditText confirmPasswordEditText;

    @ViewInject(R.id.captchaEditText)
    private EditText captchaEditText;

    private ButtonCountdownTimer timer;
    private UserManagePresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setActionBarTitle(R.string.ui_forgot_password);
        setActionBarMenuText(R.string.ui_complete);

        // Fills the password hint with the minimum and maximum lengths from integer resources.
        passwordEditText.setHint(String.format(ResourcesHelper.getString(R.string.ui_hint_set_password),
                ResourcesHelper.getInteger(R.integer.password_length_min),
                ResourcesHelper.getInteger(R.integer.password_length_max)));

        presenter = new UserManagePresenter(this, RESULT_CODE);
        // Counts 60000 ms down in 1000 ms ticks on the send button.
        timer = new ButtonCountdownTimer(sendCaptchaButton, 60000L, 1000L);
    }


    @OnClick(R.id.sendCaptchaButton)
    private void onSendCaptchaTextView(View view) {
        // Sends a FORGOT captcha for the typed phone; the timer is driven by the presenter's start
        // and finish callbacks below.
        String phone = UIUtil.getText(phoneEditText);
        presenter.onSendCaptcha(phone, CaptchaType.FORGOT);
    }

    @Override
    protected void onActionBarMenu() {
        String phone = UIUtil.getText(phoneEditText);
        String captcha = UIUtil.getText(captchaEditText);
        String password = UIUtil.getText(passwordEditText);
        String confirmPassword = UIUtil.getText(confirmPasswordEditText);

        // Both password fields are passed as typed, along with the phone and captcha.
        presenter.onResetPassword(phone, password, confirmPassword, captcha);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work once this view goes away.
        presenter.onDestroy();
    }


    @Override
    public boolean isExist() {
        // Reports the view as usable until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void setError(String error) {
        CroutonHelper.warn(error);
    }

    @Override
    public void setInfo(String info) {

    }

    @Override
    public void onSendCaptchaRequestStart() {
        timer.start();
    }

    @Override
    public void onSendCaptchaRequestFinished() {
        timer.stop();
    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestSuccess(LoginUser data) {
        CroutonHelper.info(this, R.string.message_rest_password_success);
        // Shows the success message, then Current.onJumpDelay moves on after 500 ms with null as
        // its second argument.
        Current.onJumpDelay(this, null, 500L);
    }

}
