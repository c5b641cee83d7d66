package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * Carries the LoginUser after a business-card update; the value is set once, with no setter.
 */
public class UpdateBusinessCardEvent {

    private LoginUser user;

    public UpdateBusinessCardEvent(LoginUser user) {

        this.user = user;
    }

    public LoginUser getUser() {

        return user;
    }
}
