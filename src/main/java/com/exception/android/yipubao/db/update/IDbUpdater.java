/*
 * One migration step. update moves the database from getOldVersion to getNewVersion, and
 * DbUpdateListener matches steps by version code.
 */
package com.exception.android.yipubao.db.update;

import com.exception.android.yipubao.context.config.Version;
import com.lidroid.xutils.DbUtils;

public interface IDbUpdater {
    public void update(DbUtils dbUtils);

    public Version getOldVersion();

    public Version getNewVersion();
}
