/*
 * Builds a SELECT on one entity table and returns its rows as entities or as a count. Condition
 * methods combine values through a WhereBuilder, and orderBy gathers ORDER BY terms. The terminal
 * methods call query, which assembles the SQL and passes the bound values to DbManager.execQuery.
 * Each terminal method closes its cursor before returning.
 */
package net.evtatec.nanodb;

import android.database.Cursor;

import net.evtatec.nanodb.ex.DbException;
import net.evtatec.nanodb.sqlite.WhereBuilder;
import net.evtatec.nanodb.table.TableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one table: {@code db.selector(Bean.class).where("type", "=", t).orderBy("date", true).findAll()}.
 */
public final class Selector<T> {

    private final DbManager db;
    private final TableEntity<T> table;
    /**
     * Null means no WHERE clause, and then null is passed as the query's argument array.
     */
    private WhereBuilder where;
    private String orderBy;

    Selector(DbManager db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    /**
     * Replaces any condition set earlier instead of combining with it.
     */
    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * Starts the condition when none exists yet, so a chain may begin with and or or.
     */
    public Selector<T> and(String columnName, String op, Object value) {
        where = where == null ? WhereBuilder.b(columnName, op, value) : where.and(columnName, op, value);
        return this;
    }

    /** Adds the group's clause in parentheses. */
    public Selector<T> and(WhereBuilder group) {
        where = where == null ? group : where.and(group);
        return this;
    }

    /**
     * No parentheses are added, so SQL precedence applies: a AND b OR c is read as (a AND b) OR c.
     */
    public Selector<T> or(String columnName, String op, Object value) {
        where = where == null ? WhereBuilder.b(columnName, op, value) : where.or(columnName, op, value);
        return this;
    }

    /** Orders by the column, descending when desc is true; each call adds a further order. */
    public Selector<T> orderBy(String columnName, boolean desc) {
        // Example: orderBy("date", true).orderBy("id", false) gives "date" DESC, "id" ASC.
        String term = '"' + columnName + '"' + (desc ? " DESC" : " ASC");
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public List<T> findAll() throws DbException {
        List<T> result = new ArrayList<>();
        // Every selected row becomes a new entity; an empty result gives an empty list, never
        // null.
        try (Cursor cursor = query("*", null)) {
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
        }
        return result;
    }

    /** The first matching row, or null. */
    public T findFirst() throws DbException {
        // LIMIT 1 fetches only the row that findFirst returns.
        try (Cursor cursor = query("*", 1)) {
            return cursor.moveToNext() ? table.fromCursor(cursor) : null;
        }
    }

    public long count() throws DbException {
        try (Cursor cursor = query("COUNT(*)", null)) {
            // COUNT(*) always returns one row; 0 is the fallback if the cursor is empty.
            return cursor.moveToNext() ? cursor.getLong(0) : 0L;
        }
    }

    private Cursor query(String columns, Integer limit) throws DbException {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns)
                .append(" FROM \"").append(table.getName()).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        // The WhereBuilder's text holds a ? for each value, in the same order as getArgs returns
        // them.
        return db.execQuery(sql.toString(), where == null ? null : where.getArgs());
    }
}
