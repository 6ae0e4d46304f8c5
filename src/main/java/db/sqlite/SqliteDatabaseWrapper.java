/*
 * Adapts an Android SQLiteDatabase to the androidx SupportSQLiteDatabase interface by forwarding
 * calls to the one wrapped database. Compiled statements and query programs are wrapped in
 * SqliteStatementWrapper and SqliteProgramWrapper, so SupportSQLiteQuery objects bind their
 * arguments through the support API. Queries go through rawQueryWithFactory with an empty argument
 * array, and the real arguments are bound inside the cursor factory once the SQLiteQuery exists.
 */
package db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A trimmed copy: the SupportSQLiteDatabase members it does not hold are left abstract.
 */
abstract class SqliteDatabaseWrapper implements SupportSQLiteDatabase {
    /**
     * Every method forwards to this instance, and close() closes it.
     */
    private final SQLiteDatabase database;
    private static final String[] NO_ARGS = new String[0];

    SqliteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new SqliteStatementWrapper(database.compileStatement(sql));
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    /**
     * Compares identity, not equals, so it is true only for the exact SQLiteDatabase instance
     * passed to the constructor.
     */
    boolean wraps(SQLiteDatabase database) {
        return this.database == database;
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        // bindArgs go straight to SQLiteDatabase.execSQL, unlike query, which binds through
        // SqliteProgramWrapper.
        database.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public Cursor query(final SupportSQLiteQuery supportQuery, CancellationSignal signal) {
        // NO_ARGS is passed because the factory binds the query's arguments itself; the cursor is
        // built only after bindTo has run on the new SQLiteQuery.
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                supportQuery.bindTo(new SqliteProgramWrapper(query));
                return new SQLiteCursor(driver, editTable, query);
            }
        }, supportQuery.getSql(), NO_ARGS, null, signal);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public Cursor query(final SupportSQLiteQuery supportQuery) {
        // Same binding path as query(supportQuery, signal), without a CancellationSignal.
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                supportQuery.bindTo(new SqliteProgramWrapper(query));
                return new SQLiteCursor(driver, editTable, query);
            }
        }, supportQuery.getSql(), NO_ARGS, null);
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public Cursor query(String query) {
        // A plain SQL string becomes a SimpleSQLiteQuery with no arguments and takes the same
        // factory path.
        return query(new SimpleSQLiteQuery(query));
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
