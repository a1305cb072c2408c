// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: a SELECT over one entity table.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final String tableName;
    private WhereBuilder whereBuilder;
    private final List<String> orderByList = new ArrayList<String>();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
        this.tableName = TableUtils.getTableName(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    /** An empty column name adds no ordering. */
    public Selector orderBy(String columnName, boolean desc) {
        if (columnName != null && columnName.trim().length() > 0) {
            orderByList.add(WhereBuilder.quote(columnName.trim()) + (desc ? " DESC" : ""));
        }
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    SqlInfo toSqlInfo() {
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (whereBuilder != null && whereBuilder.size() > 0) {
            sql.append(" WHERE ");
            whereBuilder.appendTo(sql, info);
        }
        for (int i = 0; i < orderByList.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderByList.get(i));
        }
        // With only an offset set, this writes LIMIT -1, which SQLite reads as no limit. xUtils
        // writes LIMIT and OFFSET only when limit is above zero, so it drops an offset given on
        // its own.
        if (limit > 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit > 0 ? limit : -1).append(" OFFSET ").append(offset);
        }
        info.setSql(sql.toString());
        return info;
    }
}
