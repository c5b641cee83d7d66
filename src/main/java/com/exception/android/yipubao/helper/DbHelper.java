/*
 * Wraps one shared xUtils DbUtils connection in static methods, so callers can create tables,
 * query, count, save, replace, delete and run raw SQL without handling checked errors. The
 * connection is built once, when the class loads and the private constructor runs init. Most
 * operations come as a short overload that passes DEFAULT_THROW_EXCEPTION and a long one that
 * takes throwException. On failure the long form logs the operation name and its argument as JSON.
 * It then either rethrows as DbException or returns a fallback, such as null, an empty list or the
 * caller's count.
 */
package com.exception.android.yipubao.helper;

import com.exception.android.dmcore.context.exception.DbException;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.JsonUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.yipubao.context.AppContext;
import com.exception.android.yipubao.db.update.DbUpdateListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class DbHelper {

    /**
     * By default, failures are logged and swallowed instead of thrown.
     */
    private static final boolean DEFAULT_THROW_EXCEPTION = false;

    /**
     * Building the instance in the static initializer runs init, so dbUtils is ready as soon as
     * any static method first touches the class.
     */
    private static final DbHelper INSTANCE = new DbHelper();
    /**
     * Has no initializer on purpose. Static initializers run in textual order, so an "= null" here
     * would run after INSTANCE and erase the connection that init just stored.
     */
    private static DbUtils dbUtils;

    private void init() {

        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(AppContext.getContext());
        daoConfig.setDbName("ypb");
        // The schema version is the app's versionCode, so installing a new app version changes the
        // database version, and DbUpdateListener handles the difference.
        daoConfig.setDbVersion(AppContext.versionCode());
        daoConfig.setDbUpgradeListener(new DbUpdateListener());
        dbUtils = DbUtils.create(daoConfig);
        // With transactions off, list operations such as saveAll and deleteAll run statement by
        // statement, so a failure partway leaves the earlier rows changed.
        dbUtils.configAllowTransaction(false);
        dbUtils.configDebug(AppContext.isDebug());
    }

    /**
     * Gives classes in this package direct access to the shared connection for operations these
     * wrappers do not cover.
     */
    protected static DbUtils getDbUtils() {

        return dbUtils;
    }

    public static <T> void createTableIfNotExist(Class<T> entityType) {

        createTableIfNotExist(entityType, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void createTableIfNotExist(Class<T> entityType, boolean throwException) {

        try {

            dbUtils.createTableIfNotExist(entityType);
        } catch (Throwable e) {

            logAndThrowException("createTableIfNotExist", entityType, e, throwException);
        }
    }

    public static <T> T findById(Class<T> entityType, String id) {

        return findById(entityType, id, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> T findById(Class<T> entityType, String id, boolean throwException) {

        T result = null;
        // A null, empty or whitespace-only id skips the query and returns null without logging;
        // for example, " " gives null.
        if (!StringUtil.isTrimEmpty(id)) {

            try {

                result = dbUtils.findById(entityType, id);
            } catch (Throwable e) {

                // The logged object is the id, not the entity type.
                logAndThrowException("findById", id, e, throwException);
            }
        }

        return result;
    }

    public static <T> T findFirst(Selector selector) {

        return findFirst(selector, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> T findFirst(Selector selector, boolean throwException) {

        T result = null;

        try {

            // Stays null when no row matches or when a swallowed failure occurs.
            result = dbUtils.findFirst(selector);
        } catch (Throwable e) {

            logAndThrowException("findFirst", selector, e, throwException);
        }

        return result;
    }

    public static <T> List<T> findAll(Selector selector) {

        return findAll(selector, DEFAULT_THROW_EXCEPTION);
    }

    public static <T extends Object> List<T> findAll(Selector selector, boolean throwException) {

        List<T> result;

        try {

            // The library result goes through CollectionUtil.safe before it is returned.
            result = CollectionUtil.safe(dbUtils.findAll(selector));
        } catch (Throwable e) {

            logAndThrowException("findAll", selector, e, throwException);
            // Reached only when logAndThrowException did not throw, so swallowed failures give a
            // fresh empty list rather than null.
            result = new ArrayList<T>();
        }

        return result;
    }

    public static <T> List<T> findAll(Class<T> entityType) {

        return findAll(entityType, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> List<T> findAll(Class<T> entityType, boolean throwException) {

        List<T> result;

        try {

            result = CollectionUtil.safe(dbUtils.findAll(entityType));
        } catch (Throwable e) {

            logAndThrowException("findAll", entityType, e, throwException);
            result = new ArrayList<T>();
        }

        return result;
    }

    public static <T> long count(Class<T> entityType) {

        return count(entityType, 0);
    }

    /**
     * The count argument is the value returned if the query fails. For example, count(type, -1)
     * returns -1 on error, which lets a caller tell a failure from an empty table.
     */
    public static <T> long count(Class<T> entityType, long count) {

        try {

            count = dbUtils.count(entityType);
        } catch (Throwable e) {

            // Always false: count failures are never rethrown, whatever the caller's default.
            logAndThrowException("count", entityType, e, false);
        }

        return count;
    }

    public static long count(Selector selector) {

        return count(selector, 0);
    }

    public static long count(Selector selector, long count) {

        try {

            // The count(Selector) overload keeps the same rules: the fallback is returned on
            // failure, and errors are never rethrown.
            count = dbUtils.count(selector);
        } catch (Throwable e) {

            logAndThrowException("count", selector, e, false);
        }

        return count;
    }

    public static <T> boolean exists(Class<T> entityType, String id) {

        // Built on findById, so a blank id gives false, and a swallowed query failure also reads
        // as false.
        return findById(entityType, id) != null;
    }

    public static <T> void save(T entity) {

        save(entity, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void save(T entity, boolean throwException) {

        try {

            dbUtils.save(entity);
        } catch (Throwable e) {

            logAndThrowException("save", entity, e, throwException);
        }
    }

    public static <T> void save(List<T> entityList) {

        save(entityList, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void save(List<T> entityList, boolean throwException) {

        try {

            dbUtils.saveAll(entityList);
        } catch (Throwable e) {

            logAndThrowException("save", entityList, e, throwException);
        }
    }

    public static <T> void saveOrUpdate(T entity) {

        saveOrUpdate(entity, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void saveOrUpdate(T entity, boolean throwException) {

        try {

            dbUtils.saveOrUpdate(entity);
        } catch (Throwable e) {

            logAndThrowException("saveOrUpdate", entity, e, throwException);
        }
    }

    public static <T> void saveOrUpdate(List<T> entityList) {

        saveOrUpdate(entityList, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void saveOrUpdate(List<T> entityList, boolean throwException) {

        try {

            dbUtils.saveOrUpdateAll(entityList);
        } catch (Throwable e) {

            logAndThrowException("saveOrUpdate", entityList, e, throwException);
        }
    }

    public static <T> void replace(T entity) {

        saveOrUpdate(entity, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void replace(T entity, boolean throwException) {

        try {

            dbUtils.replace(entity);
        } catch (Throwable e) {

            logAndThrowException("replace", entity, e, throwException);
        }
    }

    public static <T> void replace(List<T> entityList) {

        saveOrUpdate(entityList, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void replace(List<T> entityList, boolean throwException) {

        try {

            dbUtils.replace(entityList);
        } catch (Throwable e) {

            logAndThrowException("replace", entityList, e, throwException);
        }
    }

    public static <T> void delete(Class<T> entityType) {

        delete(entityType, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void delete(Class<T> entityType, boolean throwException) {

        try {

            // deleteAll with a class removes every row of that entity's table.
            dbUtils.deleteAll(entityType);
        } catch (Throwable e) {

            logAndThrowException("delete", entityType, e, throwException);
        }
    }

    public static <T> void delete(Class<T> entityType, String id) {

        delete(entityType, id, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void delete(Class<T> entityType, String id, boolean throwException) {

        try {

            // Unlike findById, this does not check the id for blank values; it goes straight to
            // the library.
            dbUtils.deleteById(entityType, id);
        } catch (Throwable e) {

            logAndThrowException("delete", id, e, throwException);
        }
    }

    public static <T> void delete(Class<T> entityType, WhereBuilder whereBuilder) {

        delete(entityType, whereBuilder, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void delete(Class<T> entityType, WhereBuilder whereBuilder, boolean throwException) {

        try {

            dbUtils.delete(entityType, whereBuilder);
        } catch (Throwable e) {

            logAndThrowException("delete", whereBuilder, e, throwException);
        }
    }

    public static <T> void delete(T entity) {

        delete(entity, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void delete(T entity, boolean throwException) {

        try {

            dbUtils.delete(entity);
        } catch (Throwable e) {

            logAndThrowException("delete", entity, e, throwException);
        }
    }

    public static <T> void delete(List<T> entityList) {

        delete(entityList, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void delete(List<T> entityList, boolean throwException) {

        try {

            dbUtils.deleteAll(entityList);
        } catch (Throwable e) {

            logAndThrowException("delete", entityList, e, throwException);
        }
    }

    public static <T> void execNonQuery(String sql) {

        execNonQuery(sql, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void execNonQuery(String sql, boolean throwException) {

        try {

            dbUtils.execNonQuery(sql);
        } catch (Throwable e) {

            logAndThrowException("execNonQuery", sql, e, throwException);
        }
    }

    public static <T> void execNonQuery(SqlInfo sqlInfo) {

        execNonQuery(sqlInfo, DEFAULT_THROW_EXCEPTION);
    }

    public static <T> void execNonQuery(SqlInfo sqlInfo, boolean throwException) {

        try {

            dbUtils.execNonQuery(sqlInfo);
        } catch (Throwable e) {

            logAndThrowException("execNonQuery", sqlInfo, e, throwException);
        }
    }

    private static void logAndThrowException(String methodName, Object object, Throwable exception, boolean throwException) {

        // Logging has its own try, so a JSON conversion failure on an odd argument cannot hide the
        // original error or stop the rethrow below.
        try {

            LogUtils.i("method name:" + methodName + ", object:'" + JsonUtil.object2Json(object) + "' failure.", exception);
        } catch (Throwable e) {

            // failures while logging are ignored
        }

        if (throwException) {

            // The original Throwable is wrapped in DbException, so callers that asked for
            // exceptions only need to catch that one type.
            throw new DbException(exception);
        }
    }

    /**
     * Private, so INSTANCE is the only object ever created; it exists only to run init.
     */
    private DbHelper() {

        init();
    }
}
