package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * Carries a login outcome through the shared Event base, either as LoginUser data or as a message
 * string.
 */
public class UserLoginEvent extends Event<LoginUser> {

    public UserLoginEvent(LoginUser data) {

        super(data);
    }

    public UserLoginEvent(String message) {

        super(message);
    }
}
