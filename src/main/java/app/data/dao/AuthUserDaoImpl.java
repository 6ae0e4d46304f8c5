/*
 * Stores UserAccount objects in the AuthUserEntity table through Room and reads one back. The
 * constructor builds three reusable pieces on the same RoomDatabase: an insert adapter, an update
 * adapter and a shared delete statement. Each write method runs its piece inside a transaction
 * that commits only if setTransactionSuccessful is reached before endTransaction, so an exception
 * rolls the write back. getAuthUser runs a plain select and copies the first row into a new
 * UserAccount, column by column. Bind positions in the adapters and column names in the reader
 * must match the SQL strings.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.UserAccount;

public final class AuthUserDaoImpl implements AuthUserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserAccount> __insertionAdapterOfUserAccount;

    private final EntityDeletionOrUpdateAdapter<UserAccount> __updateAdapterOfUserAccount;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AuthUserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserAccount = new EntityInsertionAdapter<UserAccount>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a user id of 0 into NULL, so an object that was never saved
                // is stored without an explicit id. OR IGNORE makes a conflicting row get skipped
                // instead of raising an error.
                return "INSERT OR IGNORE INTO `AuthUserEntity` (`id`,`provider_id`,`email`,`phone_number`,`name`,`photo_uri`,`password`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserAccount value) {
                statement.bindLong(1, value.getUserId());
                statement.bindLong(2, value.getProviderId());
                // Android's bindString rejects null, so each nullable text field is checked first
                // and written as SQL NULL when absent. Positions 3 to 7 follow the column list in
                // the INSERT string.
                if (value.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEmail());
                }
                if (value.getPhoneNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPhoneNumber());
                }
                if (value.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getName());
                }
                if (value.getPhotoUri() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPhotoUri());
                }
                if (value.getPassword() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPassword());
                }
            }
        };
        this.__updateAdapterOfUserAccount = new EntityDeletionOrUpdateAdapter<UserAccount>(__db) {
            @Override
            public String createQuery() {
                // The row is found by its current id and every column is rewritten, including id.
                // Because the same id is bound for SET and WHERE, the key does not change. OR
                // IGNORE skips a row whose new values would break a constraint instead of
                // throwing.
                return "UPDATE OR IGNORE `AuthUserEntity` SET `id` = ?,`provider_id` = ?,`email` = ?,`phone_number` = ?,`name` = ?,`photo_uri` = ?,`password` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserAccount value) {
                statement.bindLong(1, value.getUserId());
                statement.bindLong(2, value.getProviderId());
                if (value.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEmail());
                }
                if (value.getPhoneNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPhoneNumber());
                }
                if (value.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getName());
                }
                if (value.getPhotoUri() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPhotoUri());
                }
                if (value.getPassword() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPassword());
                }
                // Position 8 is the WHERE id. If no row has this id, the update touches nothing
                // and reports no error.
                statement.bindLong(8, value.getUserId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AuthUserEntity";
                return _query;
            }
        };
    }

    @Override
    public long insertAndGetId(final UserAccount authUser) {
        // Fails fast when called from within a suspending (coroutine) Room transaction, which
        // these blocking calls must not join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id. Android's executeInsert reports -1 when no row was added,
            // which is what happens when OR IGNORE skips a conflicting user.
            final long _result = __insertionAdapterOfUserAccount.insertAndReturnId(authUser);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs even when the insert throws. If setTransactionSuccessful was not reached, this
            // rolls the transaction back.
            __db.endTransaction();
        }
    }

    @Override
    public void updateAuthUser(final UserAccount authUser) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle counts the rows it changed, but that count is dropped, so an update that
            // matched no row looks the same to the caller as one that did.
            __updateAdapterOfUserAccount.handle(authUser);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The compiled DELETE is shared across calls. It is taken here and handed back in the
        // finally block, so the next caller can reuse it even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public UserAccount getAuthUser() {
        // There is no WHERE or ORDER BY, so only the first row SQLite returns is used. If several
        // rows exist, this query does not fix which one comes first.
        final String _sql = "SELECT * FROM AuthUserEntity";
        // Takes a pooled query object with zero bind arguments; it goes back to the pool in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false uses the cursor as returned, without copying it, and null means the read cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column position is looked up by name once. A missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final UserAccount _result;
            // An empty table yields null rather than an empty UserAccount, so callers must check
            // for null.
            if(_cursor.moveToFirst()) {
                _result = new UserAccount();
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpProviderId;
                // provider_id is read with getInt even though the insert binds it with bindLong.
                _tmpProviderId = _cursor.getInt(_cursorIndexOfProviderId);
                _result.setProviderId(_tmpProviderId);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpPhoneNumber;
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null;
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                }
                _result.setPhoneNumber(_tmpPhoneNumber);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpPhotoUri;
                if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
                    _tmpPhotoUri = null;
                } else {
                    _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
                }
                _result.setPhotoUri(_tmpPhotoUri);
                final String _tmpPassword;
                if (_cursor.isNull(_cursorIndexOfPassword)) {
                    _tmpPassword = null;
                } else {
                    _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                }
                _result.setPassword(_tmpPassword);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query whether mapping succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
