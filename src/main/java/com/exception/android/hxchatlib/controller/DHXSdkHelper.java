/*
 * Holds the chat SDK's process-wide state: a static instance set by the latest constructor call, a
 * one-time EMChat init with auto-login off, the chat id and password, and a contact map. isLogin
 * needs the init, an id and a live connection; logout clears the id and password but keeps the
 * contacts.
 */
package com.exception.android.hxchatlib.controller;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.exception.android.chat.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信SDK帮助类：初始化、登录用户和联系人
 */
public class DHXSdkHelper {

    private static DHXSdkHelper instance;

    private boolean inited;

    private String hxId;

    private String password;

    private Map<String, User> contactList = new HashMap<String, User>();

    public DHXSdkHelper() {
        // getInstance returns null until one is built.
        instance = this;
    }

    public static DHXSdkHelper getInstance() {
        return instance;
    }

    public synchronized boolean onInit(Context context) {
        if (!inited) {
            EMChat.getInstance().init(context.getApplicationContext());
            EMChat.getInstance().setAutoLogin(false);
            inited = true;
        }
        // Returns true whether or not this call did the init.
        return true;
    }

    public boolean isLogin() {
        return inited && hxId != null && EMChatManager.getInstance().isConnected();
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getHXId() {
        return hxId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public void logout() {
        EMChatManager.getInstance().logout();
        hxId = null;
        password = null;
    }
}
