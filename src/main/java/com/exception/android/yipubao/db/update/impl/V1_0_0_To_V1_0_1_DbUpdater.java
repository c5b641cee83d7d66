/*
 * Migration step from V1_0_0 to V1_0_1. Its update makes no changes, so the step only advances the
 * version code inside DbUpdateListener's loop.
 */
package com.exception.android.yipubao.db.update.impl;

import com.exception.android.yipubao.context.config.Version;
import com.exception.android.yipubao.db.update.IDbUpdater;
import com.lidroid.xutils.DbUtils;

public class V1_0_0_To_V1_0_1_DbUpdater implements IDbUpdater {

    @Override
    public void update(DbUtils dbUtils) {
    }

    @Override
    public Version getOldVersion() {
        return Version.V1_0_0;
    }

    @Override
    public Version getNewVersion() {
        return Version.V1_0_1;
    }
}
