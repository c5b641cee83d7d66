/*
 * Carries the LoginUser produced by an automatic login.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.LoginUser;

public class AutoLoginEvent extends Event<LoginUser> {

    public AutoLoginEvent(LoginUser result) {
        super(result);
    }

}
