// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: a WHERE clause; the library binds its values as parameters, toString() gives it as SQL text.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {
    private final List<Object[]> items = new ArrayList<Object[]>(); // {logic, column, op, value}

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().add(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return add("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return add("OR", columnName, op, value);
    }

    private WhereBuilder add(String logic, String columnName, String op, Object value) {
        items.add(new Object[]{items.isEmpty() ? null : logic, columnName, op, value});
        return this;
    }

    int size() {
        return items.size();
    }

    /** Appends the clause with "?" placeholders to sql and its values to info. */
    void appendTo(StringBuilder sql, SqlInfo info) {
        build(sql, info);
    }

    /** The clause with its values written as SQL literals (strings quoted, quotes doubled). */
    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder();
        build(sql, null);
        return sql.toString();
    }

    private void build(StringBuilder sql, SqlInfo info) {
        for (Object[] item : items) {
            if (item[0] != null) {
                sql.append(' ').append(item[0]).append(' ');
            }
            String column = quote((String) item[1]);
            String op = ((String) item[2]).trim();
            String lower = op.toLowerCase();
            Object value = item[3];
            if (value == null && ("=".equals(op) || "==".equals(op) || "is".equals(lower))) {
                sql.append(column).append(" IS NULL");
            } else if (value == null && ("!=".equals(op) || "<>".equals(op) || "is not".equals(lower))) {
                sql.append(column).append(" IS NOT NULL");
            } else if ("in".equals(lower) || "not in".equals(lower)) {
                sql.append(column).append(' ').append(lower.toUpperCase()).append(" (");
                List<Object> values = toList(value);
                for (int i = 0; i < values.size(); i++) {
                    sql.append(i == 0 ? "" : ",");
                    value(sql, info, values.get(i));
                }
                sql.append(')');
            } else {
                sql.append(column).append(' ').append("like".equals(lower) ? "LIKE" : op).append(' ');
                value(sql, info, value);
            }
        }
    }

    private static void value(StringBuilder sql, SqlInfo info, Object value) {
        if (info != null && value != null) {
            sql.append('?');
            info.addBindArg(value);
            return;
        }
        Object v = SqlInfo.toColumnValue(value);
        if (v == null) {
            sql.append("NULL");
        } else if (v instanceof Number) {
            sql.append(v);
        } else {
            sql.append('\'').append(v.toString().replace("'", "''")).append('\'');
        }
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<Object>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    /** A plain column name is quoted; anything else (an expression) is left as given. */
    static String quote(String column) {
        return column.matches("[A-Za-z_][A-Za-z0-9_]*") ? "\"" + column + "\"" : column;
    }
}
