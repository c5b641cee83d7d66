package com.exception.android.chat.activity;

import android.app.Activity;

/**
 * 聊天模块各界面的基类
 */
public class BaseActivity extends Activity {
}
