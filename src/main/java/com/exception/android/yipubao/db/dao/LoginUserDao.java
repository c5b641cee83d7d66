/*
 * Static access to stored LoginUser rows through DbHelper: a replace-style save, and a lookup that
 * returns the first row whose token column equals the given value.
 */
package com.exception.android.yipubao.db.dao;

import com.exception.android.yipubao.db.DbConst;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.helper.DbHelper;
import com.lidroid.xutils.db.sqlite.Selector;

public class LoginUserDao {

    /**
     * Returns the same object it was given, so a call can be used inline.
     */
    public static LoginUser saveOrUpdate(LoginUser loginUser) {
        DbHelper.replace(loginUser);
        return loginUser;
    }

    public static LoginUser findByToken(String token) {
        return DbHelper.findFirst(Selector.from(LoginUser.class).where(DbConst.Field.TOKEN, "=", token));
    }

}
