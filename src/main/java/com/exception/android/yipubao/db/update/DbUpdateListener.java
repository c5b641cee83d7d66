/*
 * Runs schema migrations when the database version changes. onUpgrade walks the fixed updater list
 * once, in order. It applies each updater whose old version code matches the current code, then
 * moves the current code to that updater's new version, so chained updaters run one after another.
 * If an updater throws, the database is dropped and no further updaters run.
 */
package com.exception.android.yipubao.db.update;

import com.exception.android.yipubao.db.update.impl.V1_0_0_To_V1_0_1_DbUpdater;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbUpdateListener implements DbUtils.DbUpgradeListener {

    /**
     * Order matters: the loop makes a single pass, so an updater must be listed after the one that
     * produces its old version.
     */
    private static List<IDbUpdater> updaterList = initUpdaterList();

    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
        LogUtils.i(String.format("do database update. oldVersion:%d, newVersion:%d", oldVersion, newVersion));
        if(oldVersion != newVersion) {
            for(IDbUpdater updater : updaterList) {
                // For example, upgrading from V1_0_0's code, the first updater matches, runs, and
                // sets oldVersion to V1_0_1's code. A later updater starting at V1_0_1 would then
                // match on the same pass.
                if(updater.getOldVersion().versionCode != oldVersion) {
                    continue;
                }
                try {
                    updater.update(dbUtils);
                    oldVersion = updater.getNewVersion().versionCode;
                } catch (Exception e) {
                    LogUtils.w("update version:%s to %s failure.", e);
                    LogUtils.w("we will drop db.");
                    dropDb(dbUtils);
                    break;
                }
            }
            LogUtils.i(String.format("update db complete."));
        }
    }

    /**
     * A failed drop is only logged, and onUpgrade still returns normally.
     */
    private static void dropDb(DbUtils dbUtils) {
        try {
            LogUtils.i("start drop db.");
            dbUtils.dropDb();
            LogUtils.i("drop db complete.");
        } catch (DbException e) {
            LogUtils.w("drop db failure.", e);
        }
    }

    private static List<IDbUpdater> initUpdaterList() {
        List<IDbUpdater> list = new ArrayList<IDbUpdater>();
        list.add(new V1_0_0_To_V1_0_1_DbUpdater());
        return list;
    }

}
