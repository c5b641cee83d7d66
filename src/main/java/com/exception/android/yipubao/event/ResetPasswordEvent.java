/*
 * Carries either the LoginUser after the reset or an error string through the Event base class.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

/**
 * 重置密码结果
 */
public class ResetPasswordEvent extends Event<LoginUser> {

    public ResetPasswordEvent(LoginUser result) {
        super(result);
    }

    public ResetPasswordEvent(String error) {
        super(error);
    }

}
