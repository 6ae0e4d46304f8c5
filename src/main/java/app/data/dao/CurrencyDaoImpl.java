/*
 * Stores CurrencyInfo objects in the CurrencyEntity table through Room, keyed by their text code.
 * The constructor wires an insert adapter and an update adapter to one RoomDatabase.
 * insertCurrency and updateCurrency run these adapters inside a transaction that rolls back if
 * anything throws before setTransactionSuccessful. getAllCurrencies and getCurrency run a select
 * and copy each row into a new CurrencyInfo, turning the two rate columns into Float values and
 * the symbol_is_in_front integer into a boolean. Both readers repeat the same column-to-setter
 * mapping, so a column change must be made in both adapters and both readers.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CurrencyInfo;

import java.util.ArrayList;
import java.util.List;

public final class CurrencyDaoImpl implements CurrencyDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CurrencyInfo> __insertionAdapterOfCurrencyInfo;

    private final EntityDeletionOrUpdateAdapter<CurrencyInfo> __updateAdapterOfCurrencyInfo;

    public CurrencyDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCurrencyInfo = new EntityInsertionAdapter<CurrencyInfo>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a constraint instead of throwing. The code is
                // bound as plain text, with no nullif step.
                return "INSERT OR IGNORE INTO `CurrencyEntity` (`code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrencyInfo value) {
                // Null checks come first because Android's bindString cannot take null, and
                // unboxing a null rate for bindDouble would throw. Absent values become SQL NULL.
                if (value.getCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCode());
                }
                if (value.getAliExpressRate() == null) {
                    statement.bindNull(2);
                } else {
                    // The Float rate is widened to double for binding: 1.1f is stored as
                    // 1.100000023841858. Reading it back with getFloat narrows it to 1.1f again,
                    // so the value round-trips.
                    statement.bindDouble(2, value.getAliExpressRate());
                }
                if (value.getDefaultRate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, value.getDefaultRate());
                }
                if (value.getSymbol() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSymbol());
                }
                if (value.getShortSymbol() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getShortSymbol());
                }
                final int _tmp;
                // The boolean is stored as an integer: true as 1, false as 0.
                _tmp = value.isSymbolIsInFront() ? 1 : 0;
                statement.bindLong(6, _tmp);
            }
        };
        this.__updateAdapterOfCurrencyInfo = new EntityDeletionOrUpdateAdapter<CurrencyInfo>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on code, which is bound at position 7 with the same value as
                // position 1, so the key is rewritten to itself. A null code binds NULL to the
                // WHERE, and code = NULL is never true in SQL, so nothing is updated.
                return "UPDATE OR IGNORE `CurrencyEntity` SET `code` = ?,`rate_ali` = ?,`rate_gear` = ?,`symbol` = ?,`short_symbol` = ?,`symbol_is_in_front` = ? WHERE `code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrencyInfo value) {
                if (value.getCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCode());
                }
                if (value.getAliExpressRate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, value.getAliExpressRate());
                }
                if (value.getDefaultRate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, value.getDefaultRate());
                }
                if (value.getSymbol() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSymbol());
                }
                if (value.getShortSymbol() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getShortSymbol());
                }
                final int _tmp;
                _tmp = value.isSymbolIsInFront() ? 1 : 0;
                statement.bindLong(6, _tmp);
                if (value.getCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getCode());
                }
            }
        };
    }

    @Override
    public long insertCurrency(final CurrencyInfo currencyInfo) {
        // Throws if called inside a coroutine (suspending) Room transaction, where these blocking
        // calls must not run.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Yields the new row id. Android's executeInsert reports -1 when OR IGNORE skipped the
            // row, so callers can tell a skipped insert from a stored one.
            final long _result = __insertionAdapterOfCurrencyInfo.insertAndReturnId(currencyInfo);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Always runs, and rolls back if the insert threw before setTransactionSuccessful.
            __db.endTransaction();
        }
    }

    @Override
    public void updateCurrency(final CurrencyInfo currencyInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of changed rows from handle is dropped, so an update that matched no code
            // is silent.
            __updateAdapterOfCurrencyInfo.handle(currencyInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CurrencyInfo> getAllCurrencies() {
        // There is no ORDER BY, so list order is whatever SQLite returns.
        final String _sql = "SELECT * FROM CurrencyEntity";
        // A pooled query with zero arguments, released in the finally block after the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once by name. A renamed or missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfAliExpressRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_ali");
            final int _cursorIndexOfDefaultRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_gear");
            final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
            final int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "short_symbol");
            final int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol_is_in_front");
            // Presized to the row count. An empty table returns an empty list, never null.
            final List<CurrencyInfo> _result = new ArrayList<CurrencyInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, the first
            // included, and stops after the last.
            while (_cursor.moveToNext()) {
                final CurrencyInfo _item;
                _item = new CurrencyInfo();
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final Float _tmpAliExpressRate;
                if (_cursor.isNull(_cursorIndexOfAliExpressRate)) {
                    _tmpAliExpressRate = null;
                } else {
                    // Rates come back as float even though they were bound as double, matching the
                    // Float fields of CurrencyInfo.
                    _tmpAliExpressRate = _cursor.getFloat(_cursorIndexOfAliExpressRate);
                }
                _item.setAliExpressRate(_tmpAliExpressRate);
                final Float _tmpDefaultRate;
                if (_cursor.isNull(_cursorIndexOfDefaultRate)) {
                    _tmpDefaultRate = null;
                } else {
                    _tmpDefaultRate = _cursor.getFloat(_cursorIndexOfDefaultRate);
                }
                _item.setDefaultRate(_tmpDefaultRate);
                final String _tmpSymbol;
                if (_cursor.isNull(_cursorIndexOfSymbol)) {
                    _tmpSymbol = null;
                } else {
                    _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                }
                _item.setSymbol(_tmpSymbol);
                final String _tmpShortSymbol;
                if (_cursor.isNull(_cursorIndexOfShortSymbol)) {
                    _tmpShortSymbol = null;
                } else {
                    _tmpShortSymbol = _cursor.getString(_cursorIndexOfShortSymbol);
                }
                _item.setShortSymbol(_tmpShortSymbol);
                final boolean _tmpSymbolIsInFront;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSymbolIsInFront);
                // Any non-zero stored value counts as true: 1 gives true and 0 gives false.
                _tmpSymbolIsInFront = _tmp != 0;
                _item.setSymbolIsInFront(_tmpSymbolIsInFront);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CurrencyInfo getCurrency(final String currencyCode) {
        final String _sql = "SELECT * FROM CurrencyEntity WHERE code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null code binds SQL NULL, and code = NULL matches no row, so getCurrency(null) returns
        // null.
        if (currencyCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, currencyCode);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is used as returned, without a copy, and the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfAliExpressRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_ali");
            final int _cursorIndexOfDefaultRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_gear");
            final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
            final int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "short_symbol");
            final int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol_is_in_front");
            final CurrencyInfo _result;
            // Only the first matching row is mapped. If no row has this code, the result is null.
            if(_cursor.moveToFirst()) {
                _result = new CurrencyInfo();
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _result.setCode(_tmpCode);
                final Float _tmpAliExpressRate;
                if (_cursor.isNull(_cursorIndexOfAliExpressRate)) {
                    _tmpAliExpressRate = null;
                } else {
                    _tmpAliExpressRate = _cursor.getFloat(_cursorIndexOfAliExpressRate);
                }
                _result.setAliExpressRate(_tmpAliExpressRate);
                final Float _tmpDefaultRate;
                if (_cursor.isNull(_cursorIndexOfDefaultRate)) {
                    _tmpDefaultRate = null;
                } else {
                    _tmpDefaultRate = _cursor.getFloat(_cursorIndexOfDefaultRate);
                }
                _result.setDefaultRate(_tmpDefaultRate);
                final String _tmpSymbol;
                if (_cursor.isNull(_cursorIndexOfSymbol)) {
                    _tmpSymbol = null;
                } else {
                    _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                }
                _result.setSymbol(_tmpSymbol);
                final String _tmpShortSymbol;
                if (_cursor.isNull(_cursorIndexOfShortSymbol)) {
                    _tmpShortSymbol = null;
                } else {
                    _tmpShortSymbol = _cursor.getString(_cursorIndexOfShortSymbol);
                }
                _result.setShortSymbol(_tmpShortSymbol);
                final boolean _tmpSymbolIsInFront;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSymbolIsInFront);
                _tmpSymbolIsInFront = _tmp != 0;
                _result.setSymbolIsInFront(_tmpSymbolIsInFront);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
