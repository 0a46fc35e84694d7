/*
 * Maps one @Table class to its SQLite table by reflection. The constructor collects the @Column
 * fields, putting the id first. Those fields drive the CREATE TABLE text, the ContentValues for
 * writing and the reading of cursor rows back into new instances. The id's autoGen flag decides
 * when the id is left out on insert and when the row id from SQLite is written back.
 */
package net.evtatec.nanodb.table;

import android.content.ContentValues;
import android.database.Cursor;

import net.evtatec.nanodb.annotation.Column;
import net.evtatec.nanodb.annotation.Table;
import net.evtatec.nanodb.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of a {@link Table} class: its name and its {@link Column} fields, the id column first.
 */
public final class TableEntity<T> {

    private final Class<T> entityType;
    private final String name;
    /**
     * The id field is at index 0 when there is one; other fields follow in getDeclaredFields
     * order.
     */
    private final List<Field> columns = new ArrayList<>();
    /**
     * The first field marked isId; any later isId field is stored as an ordinary column. Null when
     * there is none.
     */
    private Field id;

    public TableEntity(Class<T> entityType) throws DbException {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(entityType.getName() + " has no @Table");
        }
        this.entityType = entityType;
        this.name = table.name();
        // Only fields declared on this class are read, not inherited ones.
        for (Field field : entityType.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Makes private fields readable and writable by get, set and fromCursor.
            field.setAccessible(true);
            if (column.isId() && id == null) {
                id = field;
                columns.add(0, field);
            } else {
                columns.add(field);
            }
        }
    }

    public String getName() {
        return name;
    }

    /** CREATE TABLE IF NOT EXISTS with one column per field, the id as primary key. */
    public String getCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(columnName(field)).append("\" ").append(columnType(field.getType()));
            if (field == id) {
                sql.append(isAutoGenId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    /** True when the id is generated and the entity has none yet. */
    public boolean needsGeneratedId(Object entity) throws DbException {
        if (!isAutoGenId()) {
            return false;
        }
        // A zero counts as unset, so a primitive long id still at its default of 0 is also
        // generated.
        Object value = get(id, entity);
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0L);
    }

    public void setGeneratedId(Object entity, long rowId) throws DbException {
        // Field.set won't narrow a Long into an int field, so the row id is cast to int for int
        // and Integer ids. Example: row id 42 is stored as Integer 42.
        Class<?> type = id.getType();
        set(id, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
    }

    /** The entity's column values; a generated id that is not set yet is left out. */
    public ContentValues toContentValues(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        // With the id left out, SQLite assigns a new row id on insert.
        boolean skipId = needsGeneratedId(entity);
        for (Field field : columns) {
            if (field == id && skipId) {
                continue;
            }
            put(values, columnName(field), get(field, entity));
        }
        return values;
    }

    /** Reads the cursor's current row into a new entity. */
    public T fromCursor(Cursor cursor) throws DbException {
        T entity;
        try {
            // The entity needs a no-argument constructor; it may be private, because setAccessible
            // is applied.
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        for (Field field : columns) {
            int index = cursor.getColumnIndex(columnName(field));
            // A missing column or a NULL leaves the field at the value the constructor gave it.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                // Read as an int and narrowed, so only the low 8 bits are kept.
                value = (byte) cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == boolean.class || type == Boolean.class) {
                // Any non-zero stored value reads back as true.
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                throw new DbException("unsupported column type " + type.getName());
            }
            set(field, entity, value);
        }
        return entity;
    }

    /** Puts a value into ContentValues under its column's SQLite type. */
    public static void put(ContentValues values, String key, Object value) {
        // Shorts and bytes are stored as int, and floats as double. Any type not listed here is
        // stored as its toString() text.
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private boolean isAutoGenId() {
        // False when there is no id field, so needsGeneratedId and getCreateTableSql then treat
        // every column as plain.
        return id != null && id.getAnnotation(Column.class).autoGen();
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Every other type, including boolean and the integer types, gets INTEGER.
        return "INTEGER";
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
