/*
 * Contract that the Application object must meet for the chat code. HXContext casts the
 * application context to it, and HXLoginTask calls setUserName and setPassword on it after a
 * successful login.
 */
package com.exception.android.chat;

import android.content.Context;

import com.exception.android.chat.domain.User;
import com.exception.android.hxchatlib.controller.DHXSdkHelper;

import java.util.Map;

/**
 * 使用环信聊天的Application需实现的接口
 */
public interface IHXApplication {

    void onHXInit(Context context);

    boolean isHXInit();

    boolean isHXLogin();

    DHXSdkHelper getHXHelper();

    String getCurrentUserNick();

    void setUserName(String username);

    void setPassword(String pwd);

    String getUserName();

    String getPassword();

    Map<String, User> getContactList();

    void setContactList(Map<String, User> contactList);

    void onHXLogout();
}
