// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: builds a WHERE clause whose values are bound parameters.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.EntityTable;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (conj != null && sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        op = op.trim();
        if (value == null && "=".equals(op)) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append(" IS NOT NULL");
        } else {
            // Each value becomes one bound ? parameter here, so IN or BETWEEN with a list or array
            // is not expanded; xUtils 2 writes values into the SQL text and expands those.
            sql.append(' ').append(op).append(" ?");
            args.add(EntityTable.toDbValue(value));
        }
        return this;
    }

    /** The clause without "WHERE", or "" when empty. */
    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
