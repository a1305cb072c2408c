// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: an SQL statement with its bound values.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo() {
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        addBindArgs(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /** Adds a value in column form: boolean as 1/0, Date as long, registered types converted. */
    public void addBindArg(Object arg) {
        bindArgs.add(toColumnValue(arg));
    }

    public void addBindArgs(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                addBindArg(arg);
            }
        }
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    public String[] getBindArgsAsStrArray() {
        String[] result = new String[bindArgs.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = bindArgs.get(i);
            result[i] = arg == null ? null : arg.toString();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static Object toColumnValue(Object value) {
        if (value == null) {
            return null;
        }
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(value.getClass());
        return converter == null ? value : converter.fieldValue2ColumnValue(value);
    }
}
