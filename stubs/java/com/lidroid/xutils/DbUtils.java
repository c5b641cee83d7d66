// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: entity persistence over android.database.sqlite, with version upgrade hook.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.EntityTable;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private final SQLiteDatabase database;
    private final Set<String> knownTables = Collections.synchronizedSet(new HashSet<String>());
    private boolean allowTransaction = true;
    private boolean debug = false;

    public static DbUtils create(DaoConfig config) {
        // Each call opens a new instance in this stub, whereas xUtils returns one cached DbUtils
        // per database name.
        return new DbUtils(config);
    }

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        int newVersion = config.dbVersion;
        if (oldVersion != newVersion) {
            // A new database (version 0) only gets its version stamped.
            if (oldVersion != 0) {
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(this, oldVersion, newVersion);
                } else {
                    try {
                        dropDb();
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            }
            database.setVersion(newVersion);
        }
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---- writes

    public void save(final Object entity) throws DbException {
        write(new Work() {
            public void run() {
                insert(entity, SQLiteDatabase.CONFLICT_ABORT);
            }
        });
    }

    public void saveAll(final List<?> entities) throws DbException {
        write(new Work() {
            public void run() {
                for (Object entity : entities) {
                    insert(entity, SQLiteDatabase.CONFLICT_ABORT);
                }
            }
        });
    }

    public void saveOrUpdate(final Object entity) throws DbException {
        write(new Work() {
            public void run() {
                saveOrUpdateOne(entity);
            }
        });
    }

    public void saveOrUpdateAll(final List<?> entities) throws DbException {
        write(new Work() {
            public void run() {
                for (Object entity : entities) {
                    saveOrUpdateOne(entity);
                }
            }
        });
    }

    public void replace(final Object entity) throws DbException {
        write(new Work() {
            public void run() {
                insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    public void replace(final List<?> entities) throws DbException {
        write(new Work() {
            public void run() {
                for (Object entity : entities) {
                    insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        });
    }

    public void delete(final Object entity) throws DbException {
        write(new Work() {
            public void run() {
                deleteOne(entity.getClass(), EntityTable.get(entity.getClass()).getIdValue(entity));
            }
        });
    }

    public void deleteAll(final List<?> entities) throws DbException {
        write(new Work() {
            public void run() {
                for (Object entity : entities) {
                    deleteOne(entity.getClass(), EntityTable.get(entity.getClass()).getIdValue(entity));
                }
            }
        });
    }

    public void deleteById(final Class<?> entityType, final Object idValue) throws DbException {
        write(new Work() {
            public void run() {
                deleteOne(entityType, idValue);
            }
        });
    }

    /** Removes every row of the entity's table. */
    public void deleteAll(final Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void delete(final Class<?> entityType, final WhereBuilder whereBuilder) throws DbException {
        write(new Work() {
            public void run() {
                EntityTable table = EntityTable.get(entityType);
                if (!tableExists(table.name)) {
                    return;
                }
                if (whereBuilder == null || whereBuilder.getSql().length() == 0) {
                    exec(new SqlInfo("DELETE FROM \"" + table.name + "\""));
                } else {
                    exec(new SqlInfo("DELETE FROM \"" + table.name + "\" WHERE " + whereBuilder.getSql(),
                            whereBuilder.getArgs().toArray()));
                }
            }
        });
    }

    public void createTableIfNotExist(final Class<?> entityType) throws DbException {
        write(new Work() {
            public void run() {
                createTable(EntityTable.get(entityType));
            }
        });
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    public void execNonQuery(final SqlInfo sqlInfo) throws DbException {
        write(new Work() {
            public void run() {
                exec(sqlInfo);
            }
        });
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        try {
            List<String> tables = new ArrayList<String>();
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                exec(new SqlInfo("DROP TABLE \"" + table + "\""));
            }
            knownTables.clear();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- reads

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        Selector selector = Selector.from(entityType).where(table.getIdName(), "=", idValue).limit(1);
        List<T> list = findAll(selector);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, Integer.MAX_VALUE);
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        try {
            if (!tableExists(EntityTable.get(selector.getEntityType()).name)) {
                return 0;
            }
            Cursor cursor = rawQuery(selector.toSqlInfo("COUNT(*)"));
            try {
                return cursor.moveToNext() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, int max) throws DbException {
        List<T> result = new ArrayList<T>();
        try {
            EntityTable table = EntityTable.get(selector.getEntityType());
            // A missing table gives an empty list here, unlike xUtils, whose findAll returns null
            // when the table does not exist.
            if (!tableExists(table.name)) {
                return result;
            }
            Cursor cursor = rawQuery(selector.toSqlInfo("*"));
            try {
                while (result.size() < max && cursor.moveToNext()) {
                    result.add((T) table.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    // ---- internals

    private interface Work {
        void run();
    }

    /** Runs the work, inside a transaction when allowed; runtime failures become DbException. */
    private void write(Work work) throws DbException {
        // With transactions turned off, this stub runs the work with no lock at all, whereas
        // xUtils takes a write lock in place of the transaction.
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            work.run();
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private void insert(Object entity, int conflictAlgorithm) {
        EntityTable table = EntityTable.get(entity.getClass());
        createTable(table);
        if (debug) {
            LogUtils.d("insert into " + table.name + ": " + entity);
        }
        long rowId = database.insertWithOnConflict(table.name, null, table.toContentValues(entity), conflictAlgorithm);
        if (rowId == -1) {
            throw new IllegalStateException("insert into " + table.name + " failed");
        }
        // This stub writes the generated row id back into the entity for save, saveAll and replace
        // too, unlike xUtils, whose save leaves the entity's id unset.
        if (table.isAutoIncrement() && table.getIdValue(entity) == null) {
            table.setId(entity, rowId);
        }
    }

    /** An auto-increment entity with an id is updated, one without is inserted; others are replaced. */
    private void saveOrUpdateOne(Object entity) {
        EntityTable table = EntityTable.get(entity.getClass());
        Object idValue = table.getIdValue(entity);
        if (table.isAutoIncrement() && idValue != null) {
            createTable(table);
            database.update(table.name, table.toContentValues(entity), '"' + table.getIdName() + "\" = ?",
                    new String[]{idValue.toString()});
        } else {
            insert(entity, table.isAutoIncrement() ? SQLiteDatabase.CONFLICT_ABORT : SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private void deleteOne(Class<?> entityType, Object idValue) {
        EntityTable table = EntityTable.get(entityType);
        if (idValue == null || !tableExists(table.name)) {
            return;
        }
        exec(new SqlInfo("DELETE FROM \"" + table.name + "\" WHERE \"" + table.getIdName() + "\" = ?",
                EntityTable.toDbValue(idValue)));
    }

    private void createTable(EntityTable table) {
        if (!tableExists(table.name)) {
            exec(new SqlInfo(table.createTableSql()));
            knownTables.add(table.name);
        }
    }

    private boolean tableExists(String name) {
        if (knownTables.contains(name)) {
            return true;
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{name});
        try {
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                knownTables.add(name);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private void exec(SqlInfo sqlInfo) {
        if (debug) {
            LogUtils.d(sqlInfo.toString());
        }
        Object[] args = sqlInfo.getBindArgs();
        if (args.length == 0) {
            database.execSQL(sqlInfo.getSql());
        } else {
            database.execSQL(sqlInfo.getSql(), args);
        }
    }

    private Cursor rawQuery(SqlInfo sqlInfo) {
        if (debug) {
            LogUtils.d(sqlInfo.toString());
        }
        return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
    }

    /** Database name, version and upgrade hook. */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    /** Called from create() when the stored version is set and differs from the configured one. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
