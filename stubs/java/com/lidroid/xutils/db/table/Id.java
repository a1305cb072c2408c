// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: the id column; an int/long id is an autoincrement key (0 means not yet stored).
package com.lidroid.xutils.db.table;

import java.lang.reflect.Field;

public class Id extends Column {
    Id(Field field) {
        super(field);
    }

    public boolean isAutoIncrement() {
        Class<?> t = columnField.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    @Override
    public Object getColumnValue(Object entity) {
        Object value = super.getColumnValue(entity);
        if (value != null && isAutoIncrement() && ((Number) value).longValue() == 0L) {
            return null;
        }
        return value;
    }

    public void setAutoIncrementId(Object entity, long value) {
        try {
            Class<?> t = columnField.getType();
            columnField.set(entity, t == int.class || t == Integer.class ? (Object) (int) value : (Object) value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
