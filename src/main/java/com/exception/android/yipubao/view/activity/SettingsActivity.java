/*
 * Shows two settings rows whose taps the xUtils OnClick annotations route to private handlers. One
 * row opens ChangePasswordActivity. The other only posts UserLogoutEvent and leaves the logout to
 * that event's subscriber.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.UserLogoutEvent;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 设置：修改密码、退出登录（UserLifecycle 处理 UserLogoutEvent）
 */
public class SettingsActivity extends CustomActionBarActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_settings);
    }

    @OnClick(R.id.changePasswordLayout)
    private void onChangePasswordLayout(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @OnClick(R.id.logoutLayout)
    private void onLogoutLayout(View view) {
        // This handler neither clears the session nor finishes the activity; both come from
        // whatever reacts to the event.
        EventBus.getDefault().post(new UserLogoutEvent());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_settings;
    }
}
