// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: builds the parameterised statements of DbUtils.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.Column;
import com.lidroid.xutils.db.table.Id;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SqlInfoBuilder {
    private SqlInfoBuilder() {
    }

    public static SqlInfo buildInsertSqlInfo(DbUtils db, Object entity) throws DbException {
        return buildInsert("INSERT INTO ", db, entity, false);
    }

    public static SqlInfo buildReplaceSqlInfo(DbUtils db, Object entity) throws DbException {
        return buildInsert("REPLACE INTO ", db, entity, true);
    }

    private static SqlInfo buildInsert(String verb, DbUtils db, Object entity, boolean withId) throws DbException {
        Table table = table(db, entity.getClass());
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        if (withId || !table.id.isAutoIncrement()) {
            values.put(table.id.getColumnName(), table.id.getColumnValue(entity));
        }
        for (Column column : table.columnMap.values()) {
            values.put(column.getColumnName(), column.getColumnValue(entity));
        }
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder(verb).append('"').append(table.tableName).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            sql.append(marks.length() == 0 ? "" : ",").append('"').append(e.getKey()).append('"');
            marks.append(marks.length() == 0 ? "?" : ",?");
            info.addBindArg(e.getValue());
        }
        if (values.isEmpty()) {
            info.setSql(verb + "\"" + table.tableName + "\" DEFAULT VALUES");
        } else {
            info.setSql(sql.append(") VALUES (").append(marks).append(')').toString());
        }
        return info;
    }

    public static SqlInfo buildDeleteSqlInfo(DbUtils db, Object entity) throws DbException {
        Table table = table(db, entity.getClass());
        return buildDeleteSqlInfo(db, entity.getClass(), idValue(table, entity));
    }

    public static SqlInfo buildDeleteSqlInfo(DbUtils db, Class<?> entityType, Object idValue) throws DbException {
        Table table = table(db, entityType);
        if (idValue == null) {
            throw new DbException("this entity[" + entityType + "]'s id value is null");
        }
        return buildDeleteSqlInfo(db, entityType, WhereBuilder.b(table.id.getColumnName(), "=", idValue));
    }

    /** A null or empty whereBuilder deletes every row. */
    public static SqlInfo buildDeleteSqlInfo(DbUtils db, Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = table(db, entityType);
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder(buildDeleteSqlByTableName(table.tableName));
        appendWhere(sql, info, whereBuilder);
        info.setSql(sql.toString());
        return info;
    }

    public static String buildDeleteSqlByTableName(String tableName) {
        return "DELETE FROM \"" + tableName + "\"";
    }

    /** UPDATE by the entity's id; no column names means every column. Null when nothing to set. */
    public static SqlInfo buildUpdateSqlInfo(DbUtils db, Object entity, String... updateColumnNames) throws DbException {
        Table table = table(db, entity.getClass());
        return buildUpdate(table, entity, WhereBuilder.b(table.id.getColumnName(), "=", idValue(table, entity)), updateColumnNames);
    }

    /** UPDATE of the rows whereBuilder selects (all when null); no column names means every column. */
    public static SqlInfo buildUpdateSqlInfo(DbUtils db, Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        return buildUpdate(table(db, entity.getClass()), entity, whereBuilder, updateColumnNames);
    }

    private static SqlInfo buildUpdate(Table table, Object entity, WhereBuilder whereBuilder, String... names) {
        Set<String> wanted = names == null || names.length == 0 ? null : new HashSet<String>(Arrays.asList(names));
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.tableName).append("\" SET ");
        int count = 0;
        for (Column column : table.columnMap.values()) {
            if (wanted == null || wanted.contains(column.getColumnName())) {
                sql.append(count++ == 0 ? "" : ",").append('"').append(column.getColumnName()).append("\"=?");
                info.addBindArg(column.getColumnValue(entity));
            }
        }
        if (count == 0) {
            return null;
        }
        appendWhere(sql, info, whereBuilder);
        info.setSql(sql.toString());
        return info;
    }

    public static SqlInfo buildCreateTableSqlInfo(DbUtils db, Class<?> entityType) throws DbException {
        Table table = table(db, entityType);
        Id id = table.id;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.tableName).append("\" (\"")
                .append(id.getColumnName()).append('"');
        // Only the id key and each column's type are written. xUtils also adds the UNIQUE, NOT
        // NULL and CHECK constraints from its column annotations, which this stub does not read.
        sql.append(id.isAutoIncrement() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + id.getColumnDbType() + " PRIMARY KEY");
        for (Column column : table.columnMap.values()) {
            sql.append(", \"").append(column.getColumnName()).append("\" ").append(column.getColumnDbType());
        }
        return new SqlInfo(sql.append(')').toString());
    }

    /** Extra of this replacement: the SELECT of a Selector with its values bound. */
    public static SqlInfo buildSelectSqlInfo(Selector selector) {
        return selector.toSqlInfo();
    }

    private static void appendWhere(StringBuilder sql, SqlInfo info, WhereBuilder whereBuilder) {
        if (whereBuilder != null && whereBuilder.size() > 0) {
            sql.append(" WHERE ");
            whereBuilder.appendTo(sql, info);
        }
    }

    private static Object idValue(Table table, Object entity) throws DbException {
        Object idValue = table.id.getColumnValue(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        return idValue;
    }

    private static Table table(DbUtils db, Class<?> entityType) throws DbException {
        try {
            return Table.get(db, entityType);
        } catch (RuntimeException e) {
            throw new DbException(e.getMessage(), e);
        }
    }
}
