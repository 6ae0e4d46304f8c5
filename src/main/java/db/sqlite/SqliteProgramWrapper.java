/*
 * Forwards each SupportSQLiteProgram binding call to a wrapped SQLiteProgram. This lets
 * SupportSQLiteQuery.bindTo fill in query arguments, and the class is the base for
 * SqliteStatementWrapper.
 */
package db.sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class SqliteProgramWrapper implements SupportSQLiteProgram {

    SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    /**
     * Declared last but assigned in the constructor; SqliteStatementWrapper passes its
     * SQLiteStatement here, so binds and execution act on one object.
     */
    private final SQLiteProgram program;
}
