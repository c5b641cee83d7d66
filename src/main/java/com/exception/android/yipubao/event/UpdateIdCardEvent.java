package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * Carries the LoginUser after an ID-card update; the value is set once, with no setter.
 */
public class UpdateIdCardEvent {

    private LoginUser user;

    public UpdateIdCardEvent(LoginUser user) {

        this.user = user;
    }

    public LoginUser getUser() {

        return user;
    }
}
