/*
 * Static helpers that save a UserDetail through DbHelper.replace and load one by id through
 * DbHelper.findById.
 */
package com.exception.android.yipubao.db.dao;

import com.exception.android.yipubao.domain.UserDetail;
import com.exception.android.yipubao.helper.DbHelper;

public class UserDao  {

    public static void saveOrUpdate(UserDetail user) {
        DbHelper.replace(user);
    }

    public static UserDetail findById(String id) {
        return DbHelper.findById(UserDetail.class, id);
    }
}
