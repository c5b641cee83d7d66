package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * Carries the LoginUser after a user-info update; the value is set once, with no setter.
 */
public class UpdateUserInfoEvent {

    private LoginUser user;

    public UpdateUserInfoEvent(LoginUser user) {

        this.user = user;
    }

    public LoginUser getUser() {

        return user;
    }
}
