/*
 * Application class that also acts as the chat SDK host, forwarding every chat call to one static
 * MMHXSdkHelper. During start-up, otherInit first initialises that SDK. Then, if a token is
 * already stored, it starts an AutoLoginTask, so a returning user is signed in without seeing the
 * login screen. The version and first-run queries read the package info and the shared settings.
 */
package com.exception.android.yipubao.context;

import android.content.Context;

import com.exception.android.chat.IHXApplication;
import com.exception.android.chat.MMHXSdkHelper;
import com.exception.android.chat.domain.User;
import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.hxchatlib.controller.DHXSdkHelper;
import com.exception.android.yipubao.task.AutoLoginTask;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

public class AppContext extends DMApplication implements IHXApplication {

    public AppContext() {
    }

    /**
     * Compile-time constant, so isDebug always returns true.
     */
    private static final boolean DEBUG = true;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static int versionCode() {
        return getPackageInfo().versionCode;
    }


    public static String versionName() {
        return getPackageInfo().versionName;
    }

    public static boolean isFirst() {
        return DMShared.App.isFirst();
    }

    public static void setFirst(boolean isFirst) {
        DMShared.App.setFirst(isFirst);
    }


    @Override
    protected void otherInit() {
        // Runs before the auto-login so the SDK is ready when the login flow later signs into
        // chat; context is the field inherited from DMApplication.
        onHXInit(context);
        if (DMShared.App.getToken() != null) new AutoLoginTask().execute();
    }


    /**
     * sdk helper
     */
    public static MMHXSdkHelper hxSDKHelper = new MMHXSdkHelper();
    /**
     * Holds the result of the last onInit call; it stays false until onHXInit has run.
     */
    private static boolean isHXInitSuccess = false;

    @Override
    public void onHXInit(Context context) {
        // init hx sdk
        isHXInitSuccess = hxSDKHelper.onInit(context);
        LogUtils.i("hx init " + isHXInitSuccess);

    }

    @Override
    public boolean isHXInit() {
        return isHXInitSuccess;
    }

    @Override
    public boolean isHXLogin() {
        return hxSDKHelper.isLogin();
    }

    @Override
    public DHXSdkHelper getHXHelper() {
        return hxSDKHelper;
    }

    @Override
    public String getCurrentUserNick() {
        // Always empty, so no nickname is handed to the chat side.
        return "";
    }

    @Override
    public void setUserName(String username) {
        // The helper holds the credentials, not this class; getUserName and getPassword read them
        // back from it.
        hxSDKHelper.setHXId(username);
    }

    @Override
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    @Override
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    @Override
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    @Override
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    @Override
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    @Override
    public void onHXLogout() {
        hxSDKHelper.logout();
    }

}
