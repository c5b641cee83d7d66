/*
 * Lets the user change the password. The action bar save reads the old, new and confirmation
 * fields and passes them to UserManagePresenter, which reports back through the IUserManageView
 * callbacks. Errors appear as warnings. On success a message is shown and Current.onJumpDelay is
 * called with a 500 ms delay. isExist tells the presenter whether the screen is still alive, and
 * the presenter is released in onDestroy.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.presenter.UserManagePresenter;
import com.exception.android.yipubao.view.IUserManageView;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ChangePasswordActivity extends CustomActionBarActivity implements IUserManageView<LoginUser> {
    /**
     * Passed to the presenter constructor together with this view.
     */
    private static final int RESULT_CODE = 20270;
    private UserManagePresenter presenter;
    @ViewInject(R.id.oldPasswordEditText) private EditText oldPasswordEditText;
    @ViewInject(R.id.newPasswordEditText) private EditText newPasswordEditText;
    @ViewInject(R.id.confirmPasswordEditText) private EditText confirmPasswordEditText;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setActionBarTitle(R.string.ui_setting_change_password);
        setActionBarMenuText(R.string.ui_save);
        presenter = new UserManagePresenter(this, RESULT_CODE);

    }

    @Override
    protected void onActionBarMenu() {
        // Nothing is validated here; all three texts go to the presenter exactly as they were
        // read.
        String oldPassword = UIUtil.getText(oldPasswordEditText);
        String newPassword = UIUtil.getText(newPasswordEditText);
        String confirmPassword = UIUtil.getText(confirmPasswordEditText);
        presenter.onChangePassword(oldPassword, newPassword, confirmPassword);
    }

    @Override
    public boolean isExist() {
        // Returns true until finishing begins, letting the presenter skip callbacks on a closing
        // screen.
        return !isFinishing();
    }

    @Override
    public void setError(String e) {
        CroutonHelper.warn(e);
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

    }

    @Override
    public void onRequestSuccess(LoginUser data) {
        CroutonHelper.info(R.string.message_rest_password_success);
        Current.onJumpDelay(this, null, 500L);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView, after the superclass teardown.
        presenter.onDestroy();
    }
}
