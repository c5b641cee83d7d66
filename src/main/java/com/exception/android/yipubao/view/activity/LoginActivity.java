/*
 * A login screen that sends the phone number and password to UserManagePresenter and reacts to its
 * IUserManageView callbacks. The login button is disabled while a request runs and re-enabled on
 * error or success. Success shows a message and jumps onward after 500 ms. Each field has a clear
 * icon that is visible only while the field has text: setViews sets the starting state and
 * ClearListener updates it on every edit. The screen also links to the forgot-password and
 * register screens, and the presenter is released in onDestroy.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.presenter.UserManagePresenter;
import com.exception.android.yipubao.view.IUserManageView;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.exception.android.yipubao.view.listener.ShowPasswordListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginActivity extends CustomActionBarActivity implements IUserManageView<LoginUser> {

    @ViewInject(R.id.phoneEditText)
    private EditText phoneEditText;
    @ViewInject(R.id.phoneClearImageView)
    private ImageView phoneClearImageView;
    @ViewInject(R.id.passwordEditText)
    private EditText passwordEditText;
    @ViewInject(R.id.passwordClearImageView)
    private ImageView passwordClearImageView;
    @ViewInject(R.id.showPasswordImageView)
    private ImageView showPasswordImageView;
    @ViewInject(R.id.loginButton)
    private Button loginButton;

    private static final int RESULT_CODE = 20280;
    private UserManagePresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter keeps this view for its callbacks, along with this screen's RESULT_CODE.
        presenter = new UserManagePresenter(this, RESULT_CODE);
        setListeners();
        setViews();
    }

    private void setListeners() {
        phoneEditText.addTextChangedListener(new ClearListener(phoneClearImageView));
        passwordEditText.addTextChangedListener(new ClearListener(passwordClearImageView));
        showPasswordImageView.setOnClickListener(new ShowPasswordListener(passwordEditText));
    }

    private void setViews() {
        // A TextWatcher fires only on changes, so any text already in the fields at start needs
        // its icon set here.
        phoneClearImageView.setVisibility(TextUtils.isEmpty(phoneEditText.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        passwordClearImageView.setVisibility(TextUtils.isEmpty(passwordEditText.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick(R.id.phoneClearImageView)
    private void onClearPhone(View view) {
        // Clearing the text fires ClearListener, which hides the icon again.
        phoneEditText.setText("");
    }

    @OnClick(R.id.passwordClearImageView)
    private void onClearPassword(View view) {
        passwordEditText.setText("");
    }

    @OnClick(R.id.forgotPasswordTextView)
    private void onForgotPasswordTextView(View view) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @OnClick(R.id.loginButton)
    private void onLoginButton(View view) {
        onLogin();
    }

    private void onLogin() {
        String phone = UIUtil.getText(phoneEditText);
        String password = UIUtil.getText(passwordEditText);
        // No checks happen here. The outcome comes back through onRequestStart, setError or
        // onRequestSuccess.
        presenter.onLogin(phone, password);
    }

    @OnClick(R.id.registerButton)
    private void onRegisterButton(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public boolean isExist() {
        // Reports the view as present until it starts finishing.
        return !isFinishing();
    }

    @Override
    public void setError(String error) {
        CroutonHelper.warn(error);
        // Re-enabling lets the user correct the input and try again.
        loginButton.setEnabled(true);
    }

    @Override
    public void setInfo(String info) {

    }

    @Override
    public void onSendCaptchaRequestStart() {

    }

    @Override
    public void onSendCaptchaRequestFinished() {

    }

    @Override
    public void onRequestStart() {
        // Blocks duplicate submissions while a request is in flight.
        loginButton.setEnabled(false);
    }

    @Override
    public void onRequestSuccess(LoginUser data) {
        loginButton.setEnabled(true);
        CroutonHelper.info(this, R.string.message_login_success);
        // Waits 500 ms so the success message is visible before the jump.
        Current.onJumpDelay(this, 500);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter together with the activity.
        presenter.onDestroy();
    }

    /**
     * Toggles the given view by whether the text is empty. Only afterTextChanged acts, so the
     * visibility always follows the final text of each edit.
     */
    class ClearListener implements TextWatcher {

        private View view;

        public ClearListener(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            view.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
