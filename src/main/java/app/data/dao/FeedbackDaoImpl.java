/*
 * Saves, lists and deletes ShopOrder feedback records in the FeedbackEntity table through Room,
 * and lists and deletes always address them by the pair of item id and shop alias. The constructor
 * wires an insert adapter and a shared delete statement to one RoomDatabase. Both write paths run
 * inside a transaction that rolls back if an exception comes before setTransactionSuccessful. The
 * two list fields go through a ValueConverter, listToString on the way in and stringToList on the
 * way out, so the stored text form is whatever that converter defines.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.ValueConverter;

import app.item.ShopOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * ShopOrder fields map to FeedbackEntity columns: shopName to shop, itemId to item_id, authorName
 * to author_name, authorCountry to author_country, orderInfo to order_info_list, photos to
 * photo_list, timestamp to date, and id, stars and feedback to the columns of the same name. Reads
 * and writes must keep this mapping in step.
 */
public final class FeedbackDaoImpl implements FeedbackDao {
    private final RoomDatabase __db;

    /**
     * One converter instance serves both the insert binding and the reader. Both directions must
     * use the same text form for lists to round-trip.
     */
    private final ValueConverter converter = new ValueConverter();

    private final EntityInsertionAdapter<ShopOrder> __insertionAdapterOfFeedback;

    private final SharedSQLiteStatement __preparedStmtOfDeleteFeedback;

    public FeedbackDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFeedback = new EntityInsertionAdapter<ShopOrder>(__db) {
            @Override
            public String createQuery() {
                // Unlike the other DAOs here, OR REPLACE swaps out a conflicting row instead of
                // skipping the insert. An id of 0 is bound as NULL, so the row goes in
                // without an explicit id.
                return "INSERT OR REPLACE INTO `FeedbackEntity` (`id`,`shop`,`item_id`,`author_name`,`author_country`,`stars`,`order_info_list`,`feedback`,`photo_list`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ShopOrder value) {
                statement.bindLong(1, value.getId());
                if (value.getShopName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getShopName());
                }
                if (value.getItemId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getItemId());
                }
                if (value.getAuthorName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthorName());
                }
                if (value.getAuthorCountry() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getAuthorCountry());
                }
                // stars is bound as a long and read back with getInt.
                statement.bindLong(6, value.getStars());
                final String _tmp;
                // The converter may return null. That case is written as SQL NULL because
                // bindString cannot take null.
                _tmp = converter.listToString(value.getOrderInfo());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                if (value.getFeedback() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getFeedback());
                }
                final String _tmp_1;
                _tmp_1 = converter.listToString(value.getPhotos());
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_1);
                }
                // timestamp goes into the date column and is read back with getLong.
                statement.bindLong(10, value.getTimestamp());
            }
        };
        this.__preparedStmtOfDeleteFeedback = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholders are item_id first, then shop, the reverse of the (shopAlias,
                // itemId) order of the Java methods. The binding code must follow the SQL order.
                final String _query = "DELETE FROM FeedbackEntity WHERE item_id = ? AND shop = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertFeedback(final ShopOrder feedback) {
        // Throws if called inside a coroutine (suspending) Room transaction, where this blocking
        // call must not run.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insert drops the row id, unlike the insertAndReturnId calls in the other DAOs, so
            // callers get nothing back.
            __insertionAdapterOfFeedback.insert(feedback);
            __db.setTransactionSuccessful();
        } finally {
            // Always runs, and rolls back if the insert threw before setTransactionSuccessful.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFeedback(final String shopAlias, final String itemId) {
        __db.assertNotSuspendingTransaction();
        // The compiled DELETE is shared. It is taken here, bound, and handed back in the finally
        // block so later calls can reuse it even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeedback.acquire();
        // Position 1 is item_id and position 2 is shop. A null for either binds NULL, and column =
        // NULL never matches, so deleteFeedback("shop", null) removes no rows.
        if (itemId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, itemId);
        }
        if (shopAlias == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, shopAlias);
        }
        __db.beginTransaction();
        try {
            // Removes every feedback row with this item id and shop; the count of deleted rows is
            // not returned.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, so the statement returns to the shared slot
            // whether the delete committed or rolled back.
            __preparedStmtOfDeleteFeedback.release(_stmt);
        }
    }

    @Override
    public List<ShopOrder> getFeedback(final String shopAlias, final String itemId) {
        // Same filter as the delete. There is no ORDER BY, so row order is up to SQLite.
        final String _sql = "SELECT * FROM FeedbackEntity WHERE item_id = ? AND shop = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Bound in SQL order, itemId at 1 and shopAlias at 2. A null for either yields an empty
        // list, since NULL equals nothing.
        if (itemId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemId);
        }
        if (shopAlias == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, shopAlias);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is used as returned, with no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every column position is looked up by name before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
            final int _cursorIndexOfAuthorCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "author_country");
            final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
            final int _cursorIndexOfOrderInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "order_info_list");
            final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
            final int _cursorIndexOfPhotoList = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_list");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // Presized to the row count. No matches give an empty list, not null.
            final List<ShopOrder> _result = new ArrayList<ShopOrder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ShopOrder _item;
                _item = new ShopOrder();
                final int _tmpId;
                // The id is read with getInt, so only ids that fit in an int come back unchanged.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpShop;
                if (_cursor.isNull(_cursorIndexOfShop)) {
                    _tmpShop = null;
                } else {
                    _tmpShop = _cursor.getString(_cursorIndexOfShop);
                }
                _item.setShopName(_tmpShop);
                final String _tmpItemId;
                if (_cursor.isNull(_cursorIndexOfItemId)) {
                    _tmpItemId = null;
                } else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                }
                _item.setItemId(_tmpItemId);
                final String _tmpAuthorName;
                if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                    _tmpAuthorName = null;
                } else {
                    _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                }
                _item.setAuthorName(_tmpAuthorName);
                final String _tmpAuthorCountry;
                if (_cursor.isNull(_cursorIndexOfAuthorCountry)) {
                    _tmpAuthorCountry = null;
                } else {
                    _tmpAuthorCountry = _cursor.getString(_cursorIndexOfAuthorCountry);
                }
                _item.setAuthorCountry(_tmpAuthorCountry);
                final int _tmpStars;
                _tmpStars = _cursor.getInt(_cursorIndexOfStars);
                _item.setStars(_tmpStars);
                final String _tmp;
                // A NULL list column passes null into stringToList, so the field gets whatever the
                // converter returns for null.
                if (_cursor.isNull(_cursorIndexOfOrderInfoList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfOrderInfoList);
                }
                final List<String> _tmpOrderInfoList;
                _tmpOrderInfoList = converter.stringToList(_tmp);
                _item.setOrderInfo(_tmpOrderInfoList);
                final String _tmpFeedback;
                if (_cursor.isNull(_cursorIndexOfFeedback)) {
                    _tmpFeedback = null;
                } else {
                    _tmpFeedback = _cursor.getString(_cursorIndexOfFeedback);
                }
                _item.setFeedback(_tmpFeedback);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfPhotoList)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfPhotoList);
                }
                final List<String> _tmpPhotoList;
                _tmpPhotoList = converter.stringToList(_tmp_1);
                _item.setPhotos(_tmpPhotoList);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setTimestamp(_tmpDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query even if mapping or list conversion
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
