/*
 * Persists price history records in PriceHistoryItemEntity and reads them back joined with
 * CurrencyEntity, each result carrying a record plus the currency rows for its code. The
 * constructor prepares the write statements; insertAll, insertAndGetId and update each run one of
 * them in a transaction off the main thread. findById and findByKey share one read pattern: run
 * the join, gather distinct currency codes on a first cursor pass, let loadCurrencies fill a set
 * per code, then rewind and build PricePoint objects. The two nullable app prices are stored as
 * NULL and read back as null Doubles.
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

import app.item.PricePoint;
import app.item.PriceRecord;
import app.model.CurrencyInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements PriceHistoryItemDao on top of Room; the raw ArrayMap, HashSet and ArrayList
 * constructions below depend on the unchecked suppression.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PriceHistoryItemDaoImpl implements PriceHistoryItemDao {
    // Backs every adapter, statement and query in this class, and supplies the thread check and
    // the transaction calls.
    private final RoomDatabase database;
    // Serves insertAll and insertAndGetId; with OR IGNORE, a record that would break a uniqueness
    // constraint is dropped quietly and the rest of a batch goes on.
    private final EntityInsertionAdapter<PriceRecord> insertionAdapter;
    // Serves update; the stored row is found through the record's id.
    private final EntityDeletionOrUpdateAdapter<PriceRecord> updateAdapter;

    // Each adapter binds one PriceRecord into its statement through bind; the statements are set
    // up here once and reused for every call.
    public PriceHistoryItemDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PriceRecord>(database) {
            @Override
            public String createQuery() {
                // An id of 0 is passed through nullif and becomes NULL, so a record with no id yet
                // is inserted without an explicit key.
                return "INSERT OR IGNORE INTO `PriceHistoryItemEntity` (`id`,`itemId`,`date`,`min`,`max`,`max_app`,`min_app`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PriceRecord value) {
                // Placeholder order follows the column list: 1 id, 2 itemId, 3 date, 4 min, 5 max,
                // 6 max_app, 7 min_app, 8 currency_code.
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }

                // The record's timestamp is stored in the date column.
                statement.bindLong(3, value.getTimestamp());
                // min and max are primitive doubles and are always bound, never NULL.
                statement.bindDouble(4, value.getMinPrice());
                statement.bindDouble(5, value.getMaxPrice());
                // getSalePrice goes to max_app and getDiscountPrice to min_app; the reads below
                // use the same pairing, so changing only one side would swap the two prices.
                if (value.getSalePrice() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, value.getSalePrice());
                }

                if (value.getDiscountPrice() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, value.getDiscountPrice());
                }

                // The currency code ties the record to CurrencyEntity for the join in the reads; a
                // null code binds NULL.
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCurrencyCode());
                }

            }
        };
        // Created with the database but not kept by this DAO.
        new EntityInsertionAdapter<PriceRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PriceHistoryItemEntity` (`id`,`itemId`,`date`,`min`,`max`,`max_app`,`min_app`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PriceRecord value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }

                statement.bindLong(3, value.getTimestamp());
                statement.bindDouble(4, value.getMinPrice());
                statement.bindDouble(5, value.getMaxPrice());
                if (value.getSalePrice() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, value.getSalePrice());
                }

                if (value.getDiscountPrice() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, value.getDiscountPrice());
                }

                if (value.getCurrencyCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCurrencyCode());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PriceRecord>(database) {
            @Override
            public String createQuery() {
                // Rewrites all eight columns for the row whose id is bound last; OR IGNORE makes a
                // constraint clash a no-op instead of an error.
                return "UPDATE OR IGNORE `PriceHistoryItemEntity` SET `id` = ?,`itemId` = ?,`date` = ?,`min` = ?,`max` = ?,`max_app` = ?,`min_app` = ?,`currency_code` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PriceRecord value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }

                statement.bindLong(3, value.getTimestamp());
                statement.bindDouble(4, value.getMinPrice());
                statement.bindDouble(5, value.getMaxPrice());
                if (value.getSalePrice() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, value.getSalePrice());
                }

                if (value.getDiscountPrice() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, value.getDiscountPrice());
                }

                if (value.getCurrencyCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCurrencyCode());
                }

                // The WHERE id gets the same value as the SET id, so an update never moves a row
                // to a new key.
                statement.bindLong(9, value.getId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PriceHistoryItemEntity WHERE itemId = ?";
            }
        };
    }

    // Adds CurrencyInfo objects to the caller's existing sets, keyed by currency code; nothing is
    // returned, and a code with no CurrencyEntity row keeps an empty set.
    private void loadCurrencies(ArrayMap<String, HashSet<CurrencyInfo>> map) {
        Set<String> keys = map.keySet();
        if (!keys.isEmpty()) {
            // Every key costs one bound parameter, and a single statement is held to 999 of them.
            if (map.size() > 999) {
                // Too many keys for one statement: load them in chunks of 999.
                ArrayMap<String, HashSet<CurrencyInfo>> tmpInnerMap = new ArrayMap(999);
                int limit = map.size();
                int poffset = 0;
                int tmpIndex = 0;

                // Copies keys and their set references in index order; with 1000 keys the first
                // call gets keys 0 to 998 and the second gets key 999 alone.
                while (poffset < limit) {
                    tmpInnerMap.put(map.keyAt(poffset), map.valueAt(poffset));
                    ++poffset;
                    ++tmpIndex;
                    // A full chunk is loaded at once and a fresh map started, so no single query
                    // ever binds more than 999 codes.
                    if (tmpIndex == 999) {
                        this.loadCurrencies(tmpInnerMap);
                        tmpInnerMap = new ArrayMap(999);
                        tmpIndex = 0;
                    }
                }

                // Flushes the remainder when the key count is not a multiple of 999.
                if (tmpIndex > 0) {
                    this.loadCurrencies(tmpInnerMap);
                }

            } else {
                StringBuilder stringBuilder = StringUtil.newStringBuilder();
                stringBuilder.append("SELECT `code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front` FROM `CurrencyEntity` WHERE `code` IN (");
                int stmtcount = keys.size();
                // Writes one comma-separated placeholder per key inside the IN list.
                StringUtil.appendPlaceholders(stringBuilder, stmtcount);
                stringBuilder.append(")");
                String sql = stringBuilder.toString();
                int _argIndex = 1;
                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, stmtcount += 0);

                String _item;
                // The argument index starts at 1, as SQLite placeholders are 1-based.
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
                    // If the result has no code column, the rows cannot be tied to keys, so the
                    // method returns and the finally block still closes the cursor.
                    if (_itemKeyIndex == -1) {
                        return;
                    }

                    int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "code");
                    int _cursorIndexOfRateAli = CursorUtil.getColumnIndex(cursor, "rate_ali");
                    int _cursorIndexOfRateGear = CursorUtil.getColumnIndex(cursor, "rate_gear");
                    int _cursorIndexOfSymbol = CursorUtil.getColumnIndex(cursor, "symbol");
                    int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndex(cursor, "short_symbol");
                    int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndex(cursor, "symbol_is_in_front");

                    // A code can match at most its own key; every matching row adds one new
                    // CurrencyInfo to that key's set.
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(_itemKeyIndex)) {
                            _item = cursor.getString(_itemKeyIndex);
                            HashSet<CurrencyInfo> _itemLangInfoSets = map.get(_item);
                            // Skips rows for codes the caller never asked for.
                            if (_itemLangInfoSets != null) {
                                CurrencyInfo _item_1 = new CurrencyInfo();
                                Float temp;
                                if (_cursorIndexOfCode != -1) {

                                    _item_1.setCode(cursor.getString(_cursorIndexOfCode));
                                }

                                // rate_ali and rate_gear stay null when NULL in the table, so an
                                // unset rate is not mistaken for 0.
                                if (_cursorIndexOfRateAli != -1) {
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

                                    // Any nonzero integer counts as true.
                                    _item_1.setSymbolIsInFront(cursor.getInt(_cursorIndexOfSymbolIsInFront) != 0);
                                }

                                _itemLangInfoSets.add(_item_1);
                            }
                        }
                    }
                } finally {
                    // The cursor is closed whether the loop finishes or throws.
                    cursor.close();
                }

            }
        }
    }

    @Override
    public void insertAll(List<PriceRecord> priceHistoryItems) {
        // Rejects calls from the main thread before touching the database.
        this.database.assertNotMainThread();
        // One transaction covers the whole batch: a thrown error rolls back every earlier row,
        // while rows skipped by OR IGNORE do not stop the batch.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(priceHistoryItems);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public PricePoint findById(Integer id) {
        // The inner join leaves out a record whose currency_code has no CurrencyEntity row, so
        // findById then returns null.
        String _sql = "SELECT PriceHistoryItemEntity.*, CurrencyEntity.* FROM PriceHistoryItemEntity INNER JOIN CurrencyEntity ON PriceHistoryItemEntity.currency_code = CurrencyEntity.code WHERE id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, which equals nothing in SQL, so the method returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id.intValue());
        }

        this.database.assertNotMainThread();
        PricePoint _result = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, true, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfMinPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            int _cursorIndexOfMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            int _cursorIndexOfMaxApp = CursorUtil.getColumnIndexOrThrow(_cursor, "max_app");
            int _cursorIndexOfMinApp = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app");
            int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            ArrayMap<String, HashSet<CurrencyInfo>> _mapCurrencyInfoSets = new ArrayMap();

            // First pass: registers each distinct non-null currency_code with an empty set, so
            // loadCurrencies knows which codes to fetch.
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

            // Moves back before the first row, since the first pass left the cursor at the end.
            _cursor.moveToPosition(-1);
            // Fills the sets before the records are built, as each PricePoint keeps a reference to
            // its code's set.
            this.loadCurrencies(_mapCurrencyInfoSets);
            // Only the first row becomes the result.
            if (_cursor.moveToFirst()) {
                PriceRecord _tmpPriceHistoryItemEntity;
                // The record is null only if all eight columns are NULL; a row with any value
                // builds a record.
                if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfItemId) || !_cursor.isNull(_cursorIndexOfDate) || !_cursor.isNull(_cursorIndexOfMinPrice) || !_cursor.isNull(_cursorIndexOfMaxPrice) || !_cursor.isNull(_cursorIndexOfMaxApp) || !_cursor.isNull(_cursorIndexOfMinApp) || !_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    Double _tmpAppPrice;
                    _tmpPriceHistoryItemEntity = new PriceRecord();
                    // Read as an int though the insert binds it as a long.
                    _tmpPriceHistoryItemEntity.setId(_cursor.getInt(_cursorIndexOfId));

                    _tmpPriceHistoryItemEntity.setItemId(_cursor.getString(_cursorIndexOfItemId));
                    _tmpPriceHistoryItemEntity.setTimestamp(_cursor.getLong(_cursorIndexOfDate));
                    _tmpPriceHistoryItemEntity.setMinPrice(_cursor.getDouble(_cursorIndexOfMinPrice));
                    _tmpPriceHistoryItemEntity.setMaxPrice(_cursor.getDouble(_cursorIndexOfMaxPrice));
                    // max_app is read back into salePrice, matching how it was written.
                    if (_cursor.isNull(_cursorIndexOfMaxApp)) {
                        _tmpAppPrice = null;
                    } else {
                        _tmpAppPrice = _cursor.getDouble(_cursorIndexOfMaxApp);
                    }

                    _tmpPriceHistoryItemEntity.setSalePrice(_tmpAppPrice);
                    if (_cursor.isNull(_cursorIndexOfMinApp)) {
                        _tmpAppPrice = null;
                    } else {
                        _tmpAppPrice = _cursor.getDouble(_cursorIndexOfMinApp);
                    }

                    // min_app is read back into discountPrice, again following the insert's
                    // pairing.
                    _tmpPriceHistoryItemEntity.setDiscountPrice(_tmpAppPrice);

                    _tmpPriceHistoryItemEntity.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpPriceHistoryItemEntity = null;
                }

                HashSet<CurrencyInfo> _tmpCurrencyInfoSet;
                // Picks the set filled for this code; if the code is NULL there is no set.
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencyInfoSet = _mapCurrencyInfoSets.get(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpCurrencyInfoSet = null;
                }

                // An empty set stands in for a missing one, so currencies are never null.
                if (_tmpCurrencyInfoSet == null) {
                    _tmpCurrencyInfoSet = new HashSet();
                }

                PricePoint _tmpPricePoint = new PricePoint();
                _tmpPricePoint.setPriceData(_tmpPriceHistoryItemEntity);

                _tmpPricePoint.setCurrencies(_tmpCurrencyInfoSet);
                _result = _tmpPricePoint;
            }

            // Null when the query found no row.
            return _result;
        } finally {
            // Always closes the cursor and releases the query object back to Room's pool, on
            // return or on error.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PricePoint> findByKey(String itemId) {
        // Filters on itemId, so one item may give many records, each joined to its currency.
        String _sql = "SELECT PriceHistoryItemEntity.*, CurrencyEntity.* FROM PriceHistoryItemEntity INNER JOIN CurrencyEntity ON PriceHistoryItemEntity.currency_code = CurrencyEntity.code WHERE itemId = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (itemId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemId);
        }

        this.database.assertNotMainThread();
        // The cursor is walked twice, once for codes and once for records.
        Cursor _cursor = DBUtil.query(this.database, _statement, true, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfMinPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            int _cursorIndexOfMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            int _cursorIndexOfMaxApp = CursorUtil.getColumnIndexOrThrow(_cursor, "max_app");
            int _cursorIndexOfMinApp = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app");
            int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            ArrayMap<String, HashSet<CurrencyInfo>> _mapCurrencyInfoSets = new ArrayMap();

            // First pass collects the codes; rows sharing a code add nothing new.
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

            // Rewinds so the building loop sees every row from the start.
            _cursor.moveToPosition(-1);
            this.loadCurrencies(_mapCurrencyInfoSets);
            // Capacity is the row count; no matching rows give an empty list.
            List<PricePoint> _result = new ArrayList(_cursor.getCount());

            while (true) {
                PriceRecord _tmpPriceHistoryItemEntity;
                HashSet _tmpCurrencyInfoSet;
                Double _tmpAppPrice;
                // Returns once the cursor is exhausted, and the finally block then closes and
                // releases.
                if (!_cursor.moveToNext()) {
                    return _result;
                }

                // A record is built unless every one of its eight columns is NULL.
                if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfItemId) || !_cursor.isNull(_cursorIndexOfDate) || !_cursor.isNull(_cursorIndexOfMinPrice) || !_cursor.isNull(_cursorIndexOfMaxPrice) || !_cursor.isNull(_cursorIndexOfMaxApp) || !_cursor.isNull(_cursorIndexOfMinApp) || !_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpPriceHistoryItemEntity = new PriceRecord();
                    _tmpPriceHistoryItemEntity.setId(_cursor.getInt(_cursorIndexOfId));

                    _tmpPriceHistoryItemEntity.setItemId(_cursor.getString(_cursorIndexOfItemId));
                    _tmpPriceHistoryItemEntity.setTimestamp(_cursor.getLong(_cursorIndexOfDate));
                    _tmpPriceHistoryItemEntity.setMinPrice(_cursor.getDouble(_cursorIndexOfMinPrice));
                    _tmpPriceHistoryItemEntity.setMaxPrice(_cursor.getDouble(_cursorIndexOfMaxPrice));
                    // Nullable app prices become null Doubles rather than 0.
                    if (_cursor.isNull(_cursorIndexOfMaxApp)) {
                        _tmpAppPrice = null;
                    } else {
                        _tmpAppPrice = _cursor.getDouble(_cursorIndexOfMaxApp);
                    }

                    _tmpPriceHistoryItemEntity.setSalePrice(_tmpAppPrice);
                    if (_cursor.isNull(_cursorIndexOfMinApp)) {
                        _tmpAppPrice = null;
                    } else {
                        _tmpAppPrice = _cursor.getDouble(_cursorIndexOfMinApp);
                    }

                    _tmpPriceHistoryItemEntity.setDiscountPrice(_tmpAppPrice);

                    _tmpPriceHistoryItemEntity.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpPriceHistoryItemEntity = null;
                }

                // Records with the same code end up holding the same set object.
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencyInfoSet = _mapCurrencyInfoSets.get(_cursor.getString(_cursorIndexOfCurrencyCode));
                } else {
                    _tmpCurrencyInfoSet = null;
                }

                if (_tmpCurrencyInfoSet == null) {
                    _tmpCurrencyInfoSet = new HashSet();
                }

                // Each row yields one PricePoint, in cursor order.
                PricePoint _item_1 = new PricePoint();
                _item_1.setPriceData(_tmpPriceHistoryItemEntity);

                _item_1.setCurrencies(_tmpCurrencyInfoSet);

                _result.add(_item_1);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(PriceRecord priceHistoryItem) {
        // Must be called off the main thread; the update runs in its own transaction.
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        try {
            // Returns without error even when no stored row has this id.
            this.updateAdapter.handle(priceHistoryItem);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public long insertAndGetId(PriceRecord priceHistoryItem) {
        // Thread check comes first, so a main-thread call fails before the transaction opens.
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        long _result;
        try {
            // Gives the new row's id, or -1 when OR IGNORE skipped the row.
            _result = this.insertionAdapter.insertAndReturnId(priceHistoryItem);
            this.database.setTransactionSuccessful();
        } finally {
            // On an exception setTransactionSuccessful was never reached, so the insert is rolled
            // back and the error propagates.
            this.database.endTransaction();
        }

        // Only reached after a committed insert.
        return _result;
    }
}
