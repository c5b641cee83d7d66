// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: an SQL statement with its bound parameter values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlInfo {

    private final String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        if (bindArgs != null) {
            this.bindArgs.addAll(Arrays.asList(bindArgs));
        }
    }

    SqlInfo(String sql, List<Object> bindArgs) {
        this.sql = sql;
        this.bindArgs.addAll(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    /** The arguments as text, for SQLiteDatabase.rawQuery. */
    public String[] getBindArgsAsStrings() {
        String[] strings = new String[bindArgs.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = bindArgs.get(i);
            strings[i] = arg == null ? null : arg.toString();
        }
        return strings;
    }

    @Override
    public String toString() {
        return sql + " " + bindArgs;
    }
}
