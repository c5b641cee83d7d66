package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * Carries the outcome of taking a commission through the shared Event base, either as LoginUser
 * data or as a message string.
 */
public class TakeCommissionEvent extends Event<LoginUser> {

    public TakeCommissionEvent(LoginUser data) {

        super(data);

    }

    public TakeCommissionEvent(String message) {

        super(message);

    }

}
