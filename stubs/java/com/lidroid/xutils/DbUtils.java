// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: entity storage on android.database.sqlite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.Column;
import com.lidroid.xutils.db.table.Id;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance per database name. Tables are made from the entity classes on first write; finds on
 * a table that does not exist yet return null, updates and deletes on it do nothing.
 */
public class DbUtils {
    /**
     * Keeps one DbUtils per database name in daoMap and opens a new one when the cached database
     * is closed or its path differs. On a version change it calls the upgrade listener, or drops
     * every user table when there is none. Writes run between beginTransaction and endTransaction,
     * which use a real SQLite transaction only after configAllowTransaction(true) and otherwise
     * just hold a reentrant lock. SQL comes from SqlInfoBuilder, and query results are filled back
     * into entities by reflection through Table's id and columns. existingTables remembers tables
     * known to exist and is emptied by dropDb and by any DROP run through execNonQuery.
     */
    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug = false;
    private boolean allowTransaction = false;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Set<String> existingTables = Collections.synchronizedSet(new HashSet<String>());

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(this, oldVersion, dbVersion);
                } else {
                    dropDb();
                }
            }
            database.setVersion(dbVersion);
        }
    }

    /** The default database "xUtils.db", version 1. */
    public static DbUtils create(Context context) {
        return create(context, "xUtils.db", 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbUtils dao = daoMap.get(dbName);
        if (dao == null || !dao.database.isOpen()
                || !app.getDatabasePath(dbName).getPath().equals(dao.database.getPath())) {
            dao = new DbUtils(app, dbName, dbVersion, listener);
            daoMap.put(dbName, dao);
        }
        return dao;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- transactions (a plain write lock when transactions are not allowed) ----

    public void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        } else {
            writeLock.lock();
        }
    }

    public void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        } else if (writeLock.isHeldByCurrentThread()) {
            writeLock.unlock();
        }
    }

    // ---- writes ----

    public void save(Object entity) throws DbException {
        beginTransaction();
        try {
            createTableIfNotExist(entity.getClass());
            execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(this, entity));
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Inserts and sets the generated id back on an autoincrement id field. */
    public boolean saveBindingId(Object entity) throws DbException {
        beginTransaction();
        try {
            createTableIfNotExist(entity.getClass());
            boolean result = insertBindingId(entity);
            setTransactionSuccessful();
            return result;
        } finally {
            endTransaction();
        }
    }

    /** Replaces the row of the entity's id; an unset autoincrement id inserts and binds the new id. */
    public void saveOrUpdate(Object entity) throws DbException {
        beginTransaction();
        try {
            createTableIfNotExist(entity.getClass());
            saveOrUpdateWithoutTransaction(entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                createTableIfNotExist(entity.getClass());
                execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(this, entity));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                createTableIfNotExist(entity.getClass());
                saveOrUpdateWithoutTransaction(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private void saveOrUpdateWithoutTransaction(Object entity) throws DbException {
        Id id = table(entity.getClass()).id;
        if (id.isAutoIncrement() && id.getColumnValue(entity) == null) {
            insertBindingId(entity);
        } else {
            execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(this, entity));
        }
    }

    private boolean insertBindingId(Object entity) throws DbException {
        SqlInfo info = SqlInfoBuilder.buildInsertSqlInfo(this, entity);
        debugSql(info.getSql());
        long rowId;
        try {
            SQLiteStatement statement = database.compileStatement(info.getSql());
            try {
                Object[] args = info.getBindArgs();
                for (int i = 0; i < args.length; i++) {
                    bind(statement, i + 1, args[i]);
                }
                rowId = statement.executeInsert();
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (rowId == -1) {
            return false;
        }
        Id id = table(entity.getClass()).id;
        if (id.isAutoIncrement()) {
            id.setAutoIncrementId(entity, rowId);
        }
        return true;
    }

    private static void bind(SQLiteStatement statement, int index, Object arg) {
        if (arg == null) {
            statement.bindNull(index);
        } else if (arg instanceof byte[]) {
            statement.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Double || arg instanceof Float) {
            statement.bindDouble(index, ((Number) arg).doubleValue());
        } else if (arg instanceof Number) {
            statement.bindLong(index, ((Number) arg).longValue());
        } else {
            statement.bindString(index, arg.toString());
        }
    }

    /** Updates the row of the entity's id; no column names means every column. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(this, entity, updateColumnNames));
    }

    /** Updates the rows whereBuilder selects (all when null) from the entity's values. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(this, entity, whereBuilder, updateColumnNames));
    }

    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        execNonQuery(SqlInfoBuilder.buildDeleteSqlInfo(this, entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        execNonQuery(SqlInfoBuilder.buildDeleteSqlInfo(this, entityType, idValue));
    }

    /** A null whereBuilder deletes every row. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        execNonQuery(SqlInfoBuilder.buildDeleteSqlInfo(this, entityType, whereBuilder));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---- finds ----

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        return findFirst(Selector.from(entityType).where(table(entityType).id.getColumnName(), "=", idValue));
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        if (!tableIsExist(entityType)) {
            return null;
        }
        Table table = table(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor = execQuery(SqlInfoBuilder.buildSelectSqlInfo(selector));
        try {
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = cursor.getColumnIndex(table.id.getColumnName());
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                if (idIndex >= 0) {
                    table.id.setValue2Entity(entity, cursor, idIndex);
                }
                for (Column column : table.columnMap.values()) {
                    int index = cursor.getColumnIndex(column.getColumnName());
                    if (index >= 0) {
                        column.setValue2Entity(entity, cursor, index);
                    }
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot create " + entityType.getName(), e);
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---- SQL ----

    /** A null sqlInfo does nothing. */
    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        if (sqlInfo == null) {
            return;
        }
        debugSql(sqlInfo.getSql());
        try {
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (sqlInfo.getSql().trim().toUpperCase().startsWith("DROP")) {
            existingTables.clear();
        }
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    // ---- tables ----

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        String tableName = table(entityType).tableName;
        if (existingTables.contains(tableName)) {
            return true;
        }
        Cursor cursor = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", tableName));
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                existingTables.add(tableName);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            execNonQuery(SqlInfoBuilder.buildCreateTableSqlInfo(this, entityType));
            existingTables.add(table(entityType).tableName);
        }
    }

    private Table table(Class<?> entityType) throws DbException {
        try {
            return Table.get(this, entityType);
        } catch (RuntimeException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private void dropDb() {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence' AND name<>'android_metadata'", null);
        List<String> names = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
        }
        existingTables.clear();
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
