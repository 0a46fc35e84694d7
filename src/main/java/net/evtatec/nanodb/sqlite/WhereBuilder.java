/*
 * Builds a SQL condition in which each value is a ? placeholder, collecting the values in order as
 * strings. Each call to b, and or or adds "column" op ? to sql and the value to args. Null values
 * and IN lists are rewritten along the way. toString and getArgs are meant to be used together in
 * one query.
 */
package net.evtatec.nanodb.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a WHERE clause whose values are bound as parameters, e.g.
 * {@code WhereBuilder.b("type", "=", type).and("id", "in", ids)}.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        // The first term gets no conjunction, because conj is null.
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder group) {
        // The group's clause is wrapped in parentheses, and its values are added after this
        // builder's own, so the placeholders stay in order.
        sql.append(" AND (").append(group.sql).append(')');
        args.addAll(group.args);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** The clause with a ? for every value. */
    public String toString() {
        return sql.toString();
    }

    /** The values for the clause's ?, in order. */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (sql.length() > 0 && conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        // Normalizing the operator lets "in", " In " and "IN" all match the IN branch.
        String upperOp = op.trim().toUpperCase();
        // A null can't be bound and compared with =. Example: ("name", "=", null) becomes "name"
        // IS NULL, and != or <> becomes IS NOT NULL. Any other operator is written before a
        // literal NULL.
        if (value == null) {
            if ("=".equals(upperOp)) {
                sql.append(" IS NULL");
            } else if ("!=".equals(upperOp) || "<>".equals(upperOp)) {
                sql.append(" IS NOT NULL");
            } else {
                sql.append(' ').append(upperOp).append(" NULL");
            }
        } else if ("IN".equals(upperOp) || "NOT IN".equals(upperOp)) {
            List<?> items = toList(value);
            sql.append(' ').append(upperOp).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toArg(items.get(i)));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(upperOp).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    private static List<?> toList(Object value) {
        if (value instanceof Iterable) {
            List<Object> items = new ArrayList<>();
            for (Object item : (Iterable<?>) value) {
                items.add(item);
            }
            return items;
        }
        // java.lang.reflect.Array also reads primitive arrays such as int[], which can't be cast
        // to Object[].
        if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            return items;
        }
        // Any other value becomes a single-item list.
        return Arrays.asList(value);
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            // Booleans become "1" and "0", the same values TableEntity.put stores for them.
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
