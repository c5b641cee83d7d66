// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: maps an entity class (with inherited fields) to a table by reflection.
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EntityTable {

    private static final Map<Class<?>, EntityTable> CACHE = new HashMap<Class<?>, EntityTable>();

    public final String name;
    private final Class<?> type;
    private final Field id;
    private final boolean autoIncrement;
    /** Every stored field, the id first. */
    private final List<Field> columns = new ArrayList<Field>();

    /** Throws IllegalArgumentException when the class has no id field. */
    public static synchronized EntityTable get(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
        Field idField = null;
        Field namedId = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields whose type sqlType does not know are dropped here; xUtils 2 also stores
                // char, byte[] and java.sql.Date fields as columns.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || sqlType(field.getType()) == null
                        || hasColumn(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
                if (idField == null && field.isAnnotationPresent(Id.class)) {
                    idField = field;
                }
                if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    namedId = field;
                }
            }
        }
        id = idField != null ? idField : namedId;
        if (id == null) {
            throw new IllegalArgumentException("entity " + type.getName() + " has no id field");
        }
        columns.remove(id);
        columns.add(0, id);
        Class<?> idType = id.getType();
        autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
    }

    private boolean hasColumn(String fieldName) {
        for (Field field : columns) {
            if (field.getName().equals(fieldName)) {
                return true;
            }
        }
        return false;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    /** Value as stored: booleans as 1/0, dates as epoch milliseconds. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    public String getIdName() {
        return id.getName();
    }

    /**
     * No column constraints are written here; xUtils 2 adds UNIQUE, NOT NULL and CHECK from the
     * field annotations.
     */
    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        for (Field field : columns) {
            if (field != id) {
                sql.append(", ");
            }
            // The field name is always the column name in this stub; xUtils 2 lets @Column and @Id
            // name another column.
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field == id) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    /** The id value, or null when unset (null, or 0 for an auto-increment id). */
    public Object getIdValue(Object entity) {
        Object value = read(id, entity);
        if (autoIncrement && value != null && ((Number) value).longValue() == 0) {
            return null;
        }
        return value;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    /** Sets an auto-increment id after an insert. */
    public void setId(Object entity, long rowId) {
        try {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Column values of the entity; the id is left out when it is an unset auto-increment id. */
    public ContentValues toContentValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Object value = toDbValue(read(field, entity));
            if (field == id && getIdValue(entity) == null) {
                continue;
            }
            String key = field.getName();
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof String) {
                values.put(key, (String) value);
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Short) {
                values.put(key, (Short) value);
            } else if (value instanceof Byte) {
                values.put(key, (Byte) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            }
        }
        return values;
    }

    /** A new entity from the cursor's current row; columns missing from the row are left alone. */
    public Object fromCursor(Cursor cursor) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else {
                    field.set(entity, new Date(cursor.getLong(index)));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
