/*
 * Stores and reads PriceGearEntity rows through a Room database, pairing each price row with the
 * CurrencyEntity rows for its currency code. Writes go through adapters built once in the
 * constructor, and each write runs inside its own transaction off the main thread. Reads run a
 * join query, make a first pass over the cursor to collect the distinct currency codes, have
 * loadCurrencies fill one set per code, then rewind and build one TorlaVoPrice per row from the
 * price columns and that code's set.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.torlavo.TorlaVoPrice;
import app.torlavo.PriceData;
import app.model.CurrencyInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PriceGearDaoImpl implements PriceGearDao {
    // Shared by every adapter, statement and query here; it supplies the main-thread check and the
    // begin, success and end transaction calls.
    private final RoomDatabase database;
    // Used by insertAll and insert; because its SQL is INSERT OR IGNORE, a row that breaks a
    // uniqueness constraint is skipped silently instead of raising an error.
    private final EntityInsertionAdapter<PriceData> insertionAdapter;
    // Used by update; it finds the stored row by the object's own id.
    private final EntityDeletionOrUpdateAdapter<PriceData> updateAdapter;

    // Prepares the statements once per DAO; each adapter supplies its SQL through createQuery and
    // copies a PriceData into the placeholders through bind.
    public PriceGearDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PriceData>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a PriceData whose id is still 0 is
                // inserted without an explicit key rather than with key 0.
                return "INSERT OR IGNORE INTO `PriceGearEntity` (`id`,`item_id`,`date`,`price`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PriceData value) {
                // Placeholder order must match the column list: 1 id, 2 item_id, 3 date, 4 price,
                // 5 currency_code.
                statement.bindLong(1, value.getId());
                // Nullable strings need an explicit bindNull, since bindString does not accept
                // null.
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }

                statement.bindLong(3, value.getDate());
                statement.bindDouble(4, value.getPrice());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCurrencyCode());
                }

            }
        };
        // Created with the database but not kept by this DAO.
        new EntityInsertionAdapter<PriceData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PriceGearEntity` (`id`,`item_id`,`date`,`price`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PriceData value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }

                statement.bindLong(3, value.getDate());
                statement.bindDouble(4, value.getPrice());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCurrencyCode());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PriceData>(database) {
            @Override
            public String createQuery() {
                // Writes every column, id included, and picks the target row through the id bound
                // at the sixth placeholder; OR IGNORE drops the change if it would break a
                // constraint.
                return "UPDATE OR IGNORE `PriceGearEntity` SET `id` = ?,`item_id` = ?,`date` = ?,`price` = ?,`currency_code` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PriceData value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }

                statement.bindLong(3, value.getDate());
                statement.bindDouble(4, value.getPrice());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCurrencyCode());
                }

                // Same value as placeholder 1, so this statement never changes a row's key.
                statement.bindLong(6, value.getId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PriceGearEntity WHERE item_id = ?";
            }
        };
    }

    // Fills the caller's map in place: for each currency code key, it adds one CurrencyInfo per
    // matching CurrencyEntity row to that key's set. Sets for codes with no match stay empty, and
    // an empty map returns without running any query.
    private void loadCurrencies(ArrayMap<String, HashSet<CurrencyInfo>> map) {
        Set<String> keys = map.keySet();
        if (!keys.isEmpty()) {
            // Each key needs one bound parameter, and 999 is SQLite's long-standing default cap on
            // parameters per statement.
            if (map.size() > 999) {
                // Too many keys for one statement: load them in chunks of 999.
                ArrayMap<String, HashSet<CurrencyInfo>> tmpInnerMap = new ArrayMap(999);
                int limit = map.size();
                int poffset = 0;
                int tmpIndex = 0;

                // Worked case: 2500 keys lead to calls with 999, 999 and then the leftover 502
                // keys. Each chunk holds the caller's own HashSet objects, so the recursive calls
                // fill the original sets.
                while (poffset < limit) {
                    tmpInnerMap.put(map.keyAt(poffset), map.valueAt(poffset));
                    ++poffset;
                    ++tmpIndex;
                    if (tmpIndex == 999) {
                        this.loadCurrencies(tmpInnerMap);
                        tmpInnerMap = new ArrayMap(999);
                        tmpIndex = 0;
                    }
                }

                // Sends the last partial chunk; it is skipped when the key count is an exact
                // multiple of 999.
                if (tmpIndex > 0) {
                    this.loadCurrencies(tmpInnerMap);
                }

            } else {
                StringBuilder stringBuilder = StringUtil.newStringBuilder();
                stringBuilder.append("SELECT `code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front` FROM `CurrencyEntity` WHERE `code` IN (");
                int stmtcount = keys.size();
                // One placeholder per key, so three keys give IN (?,?,?).
                StringUtil.appendPlaceholders(stringBuilder, stmtcount);
                stringBuilder.append(")");
                String sql = stringBuilder.toString();
                int _argIndex = 1;
                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, stmtcount += 0);

                String _item;
                // Binds keys in the map's iteration order starting at index 1, one key per
                // placeholder.
                for (Iterator<String> iter = keys.iterator(); iter.hasNext(); ++_argIndex) {
                    _item = iter.next();
                    if (_item == null) {
                        statement.bindNull(_argIndex);
                    } else {
                        statement.bindString(_argIndex, _item);
                    }
                }

                Cursor cursor = DBUtil.query(this.database, statement, false, null);

                try {
                    int _itemKeyIndex = CursorUtil.getColumnIndex(cursor, "code");
                    // Without a code column no row can be matched to a key, so the sets are left
                    // as they are.
                    if (_itemKeyIndex == -1) {
                        return;
                    }

                    int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "code");
                    int _cursorIndexOfRateAli = CursorUtil.getColumnIndex(cursor, "rate_ali");
                    int _cursorIndexOfRateGear = CursorUtil.getColumnIndex(cursor, "rate_gear");
                    int _cursorIndexOfSymbol = CursorUtil.getColumnIndex(cursor, "symbol");
                    int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndex(cursor, "short_symbol");
                    int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndex(cursor, "symbol_is_in_front");

                    // Rows whose code is NULL or not a key in the map are skipped.
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(_itemKeyIndex)) {
                            _item = cursor.getString(_itemKeyIndex);
                            HashSet<CurrencyInfo> _itemLangInfoSets = map.get(_item);
                            if (_itemLangInfoSets != null) {
                                CurrencyInfo _item_1 = new CurrencyInfo();
                                Float temp;
                                // Each column is read only when the cursor has it; a missing
                                // column leaves that setter uncalled.
                                if (_cursorIndexOfCode != -1) {

                                    _item_1.setCode(cursor.getString(_cursorIndexOfCode));
                                }

                                if (_cursorIndexOfRateAli != -1) {
                                    // A NULL rate stays null instead of reading as 0.
                                    if (cursor.isNull(_cursorIndexOfRateAli)) {
                                        temp = null;
                                    } else {
                                        temp = cursor.getFloat(_cursorIndexOfRateAli);
                                    }

                                    _item_1.setAliExpressRate(temp);
                                }

                                if (_cursorIndexOfRateGear != -1) {
                                    if (cursor.isNull(_cursorIndexOfRateGear)) {
                                        temp = null;
                                    } else {
                                        temp = cursor.getFloat(_cursorIndexOfRateGear);
                                    }

                                    _item_1.setDefaultRate(temp);
                                }

                                if (_cursorIndexOfSymbol != -1) {

                                    _item_1.setSymbol(cursor.getString(_cursorIndexOfSymbol));
                                }

                                if (_cursorIndexOfShortSymbol != -1) {

                                    _item_1.setShortSymbol(cursor.getString(_cursorIndexOfShortSymbol));
                                }

                                if (_cursorIndexOfSymbolIsInFront != -1) {

                                    // Stored as an integer; any nonzero value reads as true.
                                    _item_1.setSymbolIsInFront(cursor.getInt(_cursorIndexOfSymbolIsInFront) != 0);
                                }

                                _itemLangInfoSets.add(_item_1);
                            }
                        }
                    }
                } finally {
                    // Closed even when reading throws, so the cursor never outlives this call.
                    cursor.close();
                }

            }
        }
    }

    @Override
    public void insertAll(List<PriceData> priceGears) {
        // Throws if called on the main thread, unless the database was built to allow it, before
        // any work starts.
        this.database.assertNotMainThread();
        // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row written so far.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(priceGears);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public TorlaVoPrice getById(Integer id) {
        // The inner join drops a price row whose currency_code matches no CurrencyEntity code, so
        // such an id returns null.
        String _sql = "SELECT PriceGearEntity.*, CurrencyEntity.* FROM PriceGearEntity INNER JOIN CurrencyEntity ON PriceGearEntity.currency_code = CurrencyEntity.code WHERE id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and id = NULL matches no row, so the result is null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id.intValue());
        }

        this.database.assertNotMainThread();
        TorlaVoPrice _result = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, true, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            ArrayMap<String, HashSet<CurrencyInfo>> _mapCurrencyInfoSets = new ArrayMap();

            // First pass: each distinct non-null currency_code becomes a key with an empty set.
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    String _item = _cursor.getString(_cursorIndexOfCurrencyCode);
                    HashSet<CurrencyInfo> _itemLangInfoSets = _mapCurrencyInfoSets.get(_item);
                    if (_itemLangInfoSets == null) {
                        _itemLangInfoSets = new HashSet();
                        _mapCurrencyInfoSets.put(_item, _itemLangInfoSets);
                    }
                }
            }

            _cursor.moveToPosition(-1);
            // Must run after the first pass has gathered the keys and before any TorlaVoPrice is
            // built, because the built objects hold these sets.
            this.loadCurrencies(_mapCurrencyInfoSets);
            // Only the first row is used; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                PriceData _tmpPriceGearEntity;
                // The entity is null only when all five price columns are NULL; otherwise it is
                // built even if some of them are NULL.
                if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfItemId) || !_cursor.isNull(_cursorIndexOfDate) || !_cursor.isNull(_cursorIndexOfPrice) || !_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpPriceGearEntity = new PriceData();
                    // The id is read as an int although it is written as a long.
                    _tmpPriceGearEntity.setId(_cursor.getInt(_cursorIndexOfId));

                    _tmpPriceGearEntity.setItemId(_cursor.getString(_cursorIndexOfItemId));
                    _tmpPriceGearEntity.setDate(_cursor.getLong(_cursorIndexOfDate));
                    _tmpPriceGearEntity.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
                    _tmpPriceGearEntity.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpPriceGearEntity = null;
                }

                HashSet<CurrencyInfo> _tmpCurrencyInfoSet;
                // Looks up the set that loadCurrencies filled for this row's code.
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencyInfoSet = _mapCurrencyInfoSets.get(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpCurrencyInfoSet = null;
                }

                // Falls back to an empty set, so a TorlaVoPrice never holds null currencies.
                if (_tmpCurrencyInfoSet == null) {
                    _tmpCurrencyInfoSet = new HashSet();
                }

                TorlaVoPrice _tmpTorlaVoPrice = new TorlaVoPrice();
                _tmpTorlaVoPrice.setData(_tmpPriceGearEntity);

                _tmpTorlaVoPrice.setCurrencies(_tmpCurrencyInfoSet);
                _result = _tmpTorlaVoPrice;
            }

            // Still null when no row matched.
            return _result;
        } finally {
            // Runs on every path: closes the cursor and hands the query object back to Room's pool
            // for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TorlaVoPrice> getByItemId(String id) {
        // Same join as getById but filtered by item_id, so one item can yield many price rows,
        // each paired with its code's set.
        String _sql = "SELECT PriceGearEntity.*, CurrencyEntity.* FROM PriceGearEntity INNER JOIN CurrencyEntity ON PriceGearEntity.currency_code = CurrencyEntity.code WHERE item_id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.database.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.database, _statement, true, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            ArrayMap<String, HashSet<CurrencyInfo>> _mapCurrencyInfoSets = new ArrayMap();

            // First pass, as in getById: gathers distinct codes before any result is built.
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    String _item = _cursor.getString(_cursorIndexOfCurrencyCode);
                    HashSet<CurrencyInfo> _itemLangInfoSets = _mapCurrencyInfoSets.get(_item);
                    if (_itemLangInfoSets == null) {
                        _itemLangInfoSets = new HashSet();
                        _mapCurrencyInfoSets.put(_item, _itemLangInfoSets);
                    }
                }
            }

            // Rewinds to before the first row so the second pass sees every row again.
            _cursor.moveToPosition(-1);
            this.loadCurrencies(_mapCurrencyInfoSets);
            // Sized to the row count; an item with no rows gives an empty list, never null.
            List<TorlaVoPrice> _result = new ArrayList(_cursor.getCount());

            while (true) {
                PriceData _tmpPriceGearEntity;
                HashSet _tmpCurrencyInfoSet;
                // Leaves through the finally block once the rows run out.
                if (!_cursor.moveToNext()) {
                    return _result;
                }

                if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfItemId) || !_cursor.isNull(_cursorIndexOfDate) || !_cursor.isNull(_cursorIndexOfPrice) || !_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpPriceGearEntity = new PriceData();
                    _tmpPriceGearEntity.setId(_cursor.getInt(_cursorIndexOfId));

                    _tmpPriceGearEntity.setItemId(_cursor.getString(_cursorIndexOfItemId));
                    _tmpPriceGearEntity.setDate(_cursor.getLong(_cursorIndexOfDate));
                    _tmpPriceGearEntity.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
                    _tmpPriceGearEntity.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpPriceGearEntity = null;
                }

                // Rows that share a code also share the same set object.
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencyInfoSet = _mapCurrencyInfoSets.get(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpCurrencyInfoSet = null;
                }

                if (_tmpCurrencyInfoSet == null) {
                    _tmpCurrencyInfoSet = new HashSet();
                }

                TorlaVoPrice _item_1 = new TorlaVoPrice();
                _item_1.setData(_tmpPriceGearEntity);

                _item_1.setCurrencies(_tmpCurrencyInfoSet);

                _result.add(_item_1);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(PriceData priceGear) {
        // Runs the update in its own transaction; when no stored row has this id, nothing changes
        // and no error is raised.
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        try {
            this.updateAdapter.handle(priceGear);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public long insert(PriceData priceGear) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        long _result;
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the insert.
            _result = this.insertionAdapter.insertAndReturnId(priceGear);
            this.database.setTransactionSuccessful();
        } finally {
            // Ends the transaction even on failure; if the insert threw, the transaction is rolled
            // back and the exception propagates, so no id is returned.
            this.database.endTransaction();
        }

        return _result;
    }
}
