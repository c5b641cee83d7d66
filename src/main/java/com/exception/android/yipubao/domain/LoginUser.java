/*
 * A UserDetail extended with a login token and password, stored as a row of the LOGIN_USER table
 * through the xUtils @Table mapping.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.yipubao.db.DbConst;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登录用户：我的信息，带登录令牌和密码
 */
@Table(name = DbConst.Table.LOGIN_USER)
public class LoginUser extends UserDetail {

    private String token;

    private String password;

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The only setter, so a record's password can be replaced while its token stays as loaded.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
