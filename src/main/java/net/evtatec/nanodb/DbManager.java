package net.evtatec.nanodb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.evtatec.nanodb.event.DbUpgradeListener;
import net.evtatec.nanodb.ex.DbException;
import net.evtatec.nanodb.sqlite.WhereBuilder;
import net.evtatec.nanodb.table.TableEntity;
import net.evtatec.nanodb.utils.ContextHandler;
import net.evtatec.nanodb.utils.KeyValue;
import net.evtatec.nanodb.utils.NLog;

import java.io.Closeable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One SQLite database whose tables are {@link net.evtatec.nanodb.annotation.Table} classes. Tables are
 * created on first use. Values always go to SQLite as bound parameters.
 */
public final class DbManager implements Closeable {

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();
    private final Set<String> createdTables = new HashSet<>();

    /**
     * Opens (or creates) the database file dbName in the app's database directory. When the stored
     * version differs from dbVersion, upgradeListener is told before the new version is stored. A null
     * context is recovered from the running application.
     */
    public DbManager(Context context, String dbName, int dbVersion, DbUpgradeListener upgradeListener) {
        if (context == null) {
            context = ContextHandler.recoverAppContext();
        }
        database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && upgradeListener != null) {
                upgradeListener.onUpgrade(this, oldVersion, dbVersion);
            }
            database.setVersion(dbVersion);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> TableEntity<T> getTable(Class<T> entityType) throws DbException {
        TableEntity<T> table = (TableEntity<T>) tables.get(entityType);
        if (table == null) {
            table = new TableEntity<>(entityType);
            tables.put(entityType, table);
        }
        return table;
    }

    public synchronized void createTableIfNotExist(TableEntity<?> table) throws DbException {
        if (!createdTables.contains(table.getName())) {
            execNonQuery(table.getCreateTableSql());
            createdTables.add(table.getName());
        }
    }

    public void execNonQuery(String sql) throws DbException {
        NLog.d(sql);
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity, or replaces the row with the same id. A generated id is written back. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableEntity<?> table = table(entity.getClass());
        boolean newId = table.needsGeneratedId(entity);
        try {
            long rowId = database.insertWithOnConflict(table.getName(), null,
                    table.toContentValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("saveOrUpdate failed: " + table.getName());
            }
            if (newId) {
                table.setGeneratedId(entity, rowId);
            }
        } catch (DbException e) {
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** Sets the given columns on the rows matching whereBuilder; returns the number of rows changed. */
    public int update(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... keyValues) throws DbException {
        TableEntity<?> table = table(entityType);
        ContentValues values = new ContentValues();
        for (KeyValue keyValue : keyValues) {
            TableEntity.put(values, keyValue.key, keyValue.value);
        }
        try {
            return database.update(table.getName(), values, where(whereBuilder), args(whereBuilder));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows matching whereBuilder; returns how many. */
    public int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableEntity<?> table = table(entityType);
        try {
            return database.delete(table.getName(), where(whereBuilder), args(whereBuilder));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, table(entityType));
    }

    @Override
    public void close() {
        database.close();
    }

    /** Runs a query; the caller closes the cursor. */
    public Cursor execQuery(String sql, String... args) throws DbException {
        NLog.d(sql);
        try {
            return database.rawQuery(sql, args);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private <T> TableEntity<T> table(Class<T> entityType) throws DbException {
        TableEntity<T> table = getTable(entityType);
        createTableIfNotExist(table);
        return table;
    }

    private static String where(WhereBuilder whereBuilder) {
        return whereBuilder == null ? null : whereBuilder.toString();
    }

    private static String[] args(WhereBuilder whereBuilder) {
        return whereBuilder == null ? null : whereBuilder.getArgs();
    }
}
