// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: table name, id field and columns of an entity class.
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

public final class TableUtils {
    private TableUtils() {
    }

    /** @Table(name) when given, else the class name with '.' replaced by '_'. */
    public static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null || table.name().trim().length() == 0) {
            return entityType.getName().replace('.', '_');
        }
        return table.name();
    }

    /** The field annotated @Id, else the one named "id" or "_id", searched from the class up. */
    static Field getIdField(Class<?> entityType) {
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(com.lidroid.xutils.db.annotation.Id.class) != null) {
                    return field;
                }
            }
            for (Field field : c.getDeclaredFields()) {
                if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                    return field;
                }
            }
        }
        return null;
    }

    /** Stored fields other than the id: not static, not @Transient, of a type a converter supports. */
    static LinkedHashMap<String, Column> getColumnMap(Class<?> entityType, Field idField) {
        LinkedHashMap<String, Column> map = new LinkedHashMap<String, Column>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.equals(idField)
                        || field.getAnnotation(Transient.class) != null
                        || !ColumnConverterFactory.isSupportColumnConverter(field.getType())
                        || map.containsKey(field.getName())) {
                    continue;
                }
                map.put(field.getName(), new Column(field));
            }
        }
        return map;
    }
}
