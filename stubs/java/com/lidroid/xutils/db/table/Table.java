// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: table description of an entity class (name, id column, other columns).
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Table {
    private static final HashMap<Class<?>, Table> tableMap = new HashMap<Class<?>, Table>();

    public final DbUtils db;
    public final String tableName;
    public final Id id;
    public final LinkedHashMap<String, Column> columnMap;

    private Table(DbUtils db, Class<?> entityType) {
        Field idField = TableUtils.getIdField(entityType);
        if (idField == null) {
            throw new IllegalArgumentException("entity " + entityType.getName() + " has no id field (@Id, id or _id)");
        }
        this.db = db;
        this.tableName = TableUtils.getTableName(entityType);
        this.id = new Id(idField);
        this.columnMap = TableUtils.getColumnMap(entityType, idField);
    }

    /**
     * The cache is keyed by entity class alone, so switching one class between two DbUtils
     * rebuilds the Table each time; xUtils keys it by database name and class.
     */
    public static synchronized Table get(DbUtils db, Class<?> entityType) {
        Table table = tableMap.get(entityType);
        if (table == null || table.db != db) {
            table = new Table(db, entityType);
            tableMap.put(entityType, table);
        }
        return table;
    }
}
