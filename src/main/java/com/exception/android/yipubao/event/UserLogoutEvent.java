package com.exception.android.yipubao.event;

/**
 * Has no payload: receiving an instance of this type is the logout signal.
 */
public class UserLogoutEvent {

    public UserLogoutEvent() {

    }
}
