/*
 * Adds the SupportSQLiteStatement execution methods on top of the inherited binding calls, each
 * forwarding to the same SQLiteStatement.
 */
package db.sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class SqliteStatementWrapper extends SqliteProgramWrapper implements SupportSQLiteStatement {

    private final SQLiteStatement statement;

    /**
     * The statement is stored twice: as the superclass's program for binding, and here with its
     * SQLiteStatement type for execution.
     */
    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
