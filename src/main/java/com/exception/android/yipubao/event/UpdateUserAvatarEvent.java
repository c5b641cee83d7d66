package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * Carries the LoginUser after an avatar update; the value is set once, with no setter.
 */
public class UpdateUserAvatarEvent {

    private LoginUser user;

    public UpdateUserAvatarEvent(LoginUser user) {

        this.user = user;
    }

    public LoginUser getUser() {

        return user;
    }
}
