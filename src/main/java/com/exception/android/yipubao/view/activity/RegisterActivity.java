/*
 * Registration screen that collects phone, captcha, password, confirmation, invite key and name
 * and passes them to a UserManagePresenter without checking them itself. The presenter reports
 * back through the IUserManageView callbacks. initView must run before any click, since it creates
 * both the presenter and the countdown timer that the click handlers and captcha callbacks use.
 * The timer starts when the presenter reports that a captcha request began and stops when it
 * finishes. Warnings and info messages appear as Crouton notices, and success ends in a delayed
 * jump through Current.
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

public class RegisterActivity extends CustomActionBarActivity implements IUserManageView<LoginUser> {
    /**
     * Given to the presenter when initView creates it.
     */
    private static final int RESULT_CODE = 20250;

    @ViewInject(R.id.phoneEditText)
    private EditText       phoneEditText;
    @ViewInject(R.id.captchaEditText)
    private EditText       captchaEditText;
    @ViewInject(R.id.passwordEditText)
    private EditText       passwordEditText;
    @ViewInject(R.id.confirmPasswordEditText)
    private EditText       confirmPasswordEditText;
    @ViewInject(R.id.inviteKeyEditText)
    private EditText       inviteKeyEditText;
    @ViewInject(R.id.nameEditText)
    private EditText       nameEditText;
    @ViewInject(R.id.sendCaptchaButton)
    private Button         sendCaptchaButton;


    private ButtonCountdownTimer timer;
    private UserManagePresenter  presenter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setActionBarTitle(R.string.ui_register);
        setActionBarMenuText(R.string.ui_complete);

        // Fills the hint's format string with the minimum and maximum password lengths from
        // integer resources, so the string must take two arguments in that order.
        passwordEditText.setHint(String.format(ResourcesHelper.getString(R.string.ui_hint_set_password), ResourcesHelper.getInteger(R.integer.password_length_min), ResourcesHelper.getInteger(R.integer.password_length_max)));

        // The presenter gets this activity as its view and calls back into the callback methods
        // below.
        presenter = new UserManagePresenter(this, RESULT_CODE);
        // Counts down 60 000 ms in 1 000 ms ticks on the send button. The captcha request
        // callbacks start and stop it, not the click itself.
        timer=new ButtonCountdownTimer(sendCaptchaButton, 60 * 1000, 1 * 1000);
    }


    @OnClick(R.id.sendCaptchaButton)
    private void onSendCaptcha(View v) {
        String phone = UIUtil.getText(phoneEditText);
        // No check is made here, so an empty phone string is passed on as it is.
        presenter.onSendCaptcha(phone, CaptchaType.REGISTER);
    }

    @Override
    protected void onActionBarMenu() {
        String phone = UIUtil.getText(phoneEditText);
        String captcha = UIUtil.getText(captchaEditText);

        String password = UIUtil.getText(passwordEditText);
        String confirmPassword = UIUtil.getText(confirmPasswordEditText);
        String inviteKey = UIUtil.getText(inviteKeyEditText);
        String name = UIUtil.getText(nameEditText);

        // Captcha goes fourth, after the two passwords, not in the order the fields were read, so
        // any change here must follow the presenter's parameter order.
        presenter.onRegister(phone, password, confirmPassword, captcha, inviteKey, name);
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
    public boolean isExist() {
        // Turns false once finish has begun, so callers can tell the screen is going away.
        return !isFinishing();
    }

    @Override
    public void setError(String msg) {
        CroutonHelper.warn(msg);
    }

    @Override
    public void setInfo(String msg) {
        CroutonHelper.info(msg);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needs presenter to be non-null, which holds once initView has run.
        presenter.onDestroy();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestSuccess(LoginUser loginUser) {
        CroutonHelper.info(this,R.string.message_register_success);
        // Shows the success notice on this activity before the jump that is delayed by 500.
        Current.onJumpDelay(this,500);
    }
}
