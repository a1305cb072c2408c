// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: SQLite column types.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
