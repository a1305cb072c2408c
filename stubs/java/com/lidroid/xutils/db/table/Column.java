// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: one stored field of an entity.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.lang.reflect.Field;

public class Column {
    protected final Field columnField;
    protected final String columnName;
    protected final ColumnConverter columnConverter;

    Column(Field field) {
        field.setAccessible(true);
        this.columnField = field;
        this.columnName = field.getName();
        this.columnConverter = ColumnConverterFactory.getColumnConverter(field.getType());
    }

    public String getColumnName() {
        return columnName;
    }

    public Field getColumnField() {
        return columnField;
    }

    public ColumnDbType getColumnDbType() {
        return columnConverter.getColumnDbType();
    }

    /** The field's value in column form (boolean as 1/0, Date as long, converted types). */
    @SuppressWarnings("unchecked")
    public Object getColumnValue(Object entity) {
        try {
            Object value = columnField.get(entity);
            return value == null ? null : columnConverter.fieldValue2ColumnValue(value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field from the cursor column; a NULL column leaves a primitive field as it is. */
    public void setValue2Entity(Object entity, Cursor cursor, int index) {
        Object value = columnConverter.getFieldValue(cursor, index);
        if (value == null && columnField.getType().isPrimitive()) {
            return;
        }
        try {
            columnField.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
