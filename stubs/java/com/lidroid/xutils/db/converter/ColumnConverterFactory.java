// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: the converters for the supported field types, plus registered ones.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one shared map from a field type's class name to its converter: the static block adds a
 * Builtin for each primitive and its boxed type, String, both Date classes and byte[], lookups go
 * by the class name, and registerColumnConverter adds or replaces entries in that same map.
 */
public final class ColumnConverterFactory {
    private static final ConcurrentHashMap<String, ColumnConverter> converters = new ConcurrentHashMap<String, ColumnConverter>();

    static {
        put(new Builtin('Z', ColumnDbType.INTEGER), boolean.class, Boolean.class);
        put(new Builtin('B', ColumnDbType.INTEGER), byte.class, Byte.class);
        put(new Builtin('S', ColumnDbType.INTEGER), short.class, Short.class);
        put(new Builtin('I', ColumnDbType.INTEGER), int.class, Integer.class);
        put(new Builtin('J', ColumnDbType.INTEGER), long.class, Long.class);
        put(new Builtin('C', ColumnDbType.INTEGER), char.class, Character.class);
        put(new Builtin('F', ColumnDbType.REAL), float.class, Float.class);
        put(new Builtin('D', ColumnDbType.REAL), double.class, Double.class);
        put(new Builtin('T', ColumnDbType.TEXT), String.class);
        put(new Builtin('U', ColumnDbType.INTEGER), java.util.Date.class);
        put(new Builtin('Q', ColumnDbType.INTEGER), java.sql.Date.class);
        put(new Builtin('A', ColumnDbType.BLOB), byte[].class);
    }

    private ColumnConverterFactory() {
    }

    private static void put(ColumnConverter converter, Class<?>... types) {
        for (Class<?> type : types) {
            converters.put(type.getName(), converter);
        }
    }

    public static ColumnConverter getColumnConverter(Class columnType) {
        return converters.get(columnType.getName());
    }

    public static void registerColumnConverter(Class columnType, ColumnConverter columnConverter) {
        converters.put(columnType.getName(), columnConverter);
    }

    public static boolean isSupportColumnConverter(Class columnType) {
        return converters.containsKey(columnType.getName());
    }

    /** One converter per built-in type; kind is the JVM type letter (T String, U/Q Date, A byte[]). */
    private static final class Builtin implements ColumnConverter<Object> {
        private final char kind;
        private final ColumnDbType dbType;

        Builtin(char kind, ColumnDbType dbType) {
            this.kind = kind;
            this.dbType = dbType;
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            switch (kind) {
                case 'Z': return cursor.getInt(index) == 1;
                case 'B': return (byte) cursor.getInt(index);
                case 'S': return cursor.getShort(index);
                case 'I': return cursor.getInt(index);
                case 'J': return cursor.getLong(index);
                case 'C': return (char) cursor.getInt(index);
                case 'F': return cursor.getFloat(index);
                case 'D': return cursor.getDouble(index);
                case 'U': return new java.util.Date(cursor.getLong(index));
                case 'Q': return new java.sql.Date(cursor.getLong(index));
                case 'A': return cursor.getBlob(index);
                default: return cursor.getString(index);
            }
        }

        @Override
        public Object getFieldValue(String s) {
            if (s == null) {
                return null;
            }
            switch (kind) {
                case 'Z': return "1".equals(s) || Boolean.parseBoolean(s);
                case 'B': return Byte.valueOf(s);
                case 'S': return Short.valueOf(s);
                case 'I': return Integer.valueOf(s);
                case 'J': return Long.valueOf(s);
                case 'C': return s.isEmpty() ? null : s.charAt(0);
                case 'F': return Float.valueOf(s);
                case 'D': return Double.valueOf(s);
                case 'U': return new java.util.Date(Long.parseLong(s));
                case 'Q': return new java.sql.Date(Long.parseLong(s));
                case 'A': return null;
                default: return s;
            }
        }

        @Override
        public Object fieldValue2ColumnValue(Object v) {
            if (v instanceof Boolean) {
                return ((Boolean) v) ? 1 : 0;
            }
            if (v instanceof Character) {
                return (int) (Character) v;
            }
            if (v instanceof java.util.Date) {
                return ((java.util.Date) v).getTime();
            }
            return v;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return dbType;
        }
    }
}
