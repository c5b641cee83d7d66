/*
 * Holds the result of one chat login attempt. Each field is set once in the constructor and is
 * only read afterwards; HXLoginTask posts an instance on the default EventBus.
 */
package com.exception.android.chat;

/**
 * 环信登录结果，带已尝试次数以便重试
 */
public class HXLoginEvent {

    private boolean success;

    /**
     * Copied unchanged from HXLoginTask; nothing in this class increments it.
     */
    private int tryCount;

    private String username;

    private String password;

    public HXLoginEvent(boolean success, int tryCount, String username, String password) {
        this.success = success;
        this.tryCount = tryCount;
        this.username = username;
        this.password = password;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTryCount() {
        return tryCount;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
