/*
 * Stores rows of the SimilarItemEntity table and reads them back through Room, and some reads pair
 * each row with seller data joined from SellerEntity. Writes go through one insertion adapter and
 * two shared delete statements. These are built once in the constructor and reused on every call.
 * Each read takes a pooled query, binds its arguments, walks a cursor into ItemDetails,
 * SellerProfile and ProductEntry objects, and then closes the cursor and releases the query in a
 * finally block. The identical column splits the table into two sets of rows: the deletes and
 * every query filter on identical = 0 or identical = 1. That column is written from, and read back
 * into, the item's free-shipping flag. Four list queries fix the shop to the literal 'ali', while
 * getOne, getAllByPair and both deletes take the shop as an argument.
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

import app.item.ItemDetails;
import app.item.ProductEntry;
import app.item.SellerProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CatalogDao over a single RoomDatabase. The database handle and the three statement
 * holders are set once in the constructor and shared by every call. Any column renamed in the
 * table has to be changed in the insert SQL, the two delete SQL strings, every SELECT, and the
 * matching getColumnIndexOrThrow lookups together, or the affected method throws at run time.
 */
public final class SimilarItemDaoImpl implements CatalogDao {
    /**
     * Database that every method runs against. Each method calls assertNotSuspendingTransaction on
     * it before executing SQL, and the write methods also open and close a transaction on it
     * around their single statement.
     */
    private final RoomDatabase __db;

    /**
     * Writes one ItemDetails per call. Its bind order decides which getter feeds which column, and
     * the read methods below restore each column through one fixed setter. The two sides must
     * change together: binding a getter to a new position without updating the matching setter in
     * every read method would scramble the fields on the way back.
     */
    private final EntityInsertionAdapter<ItemDetails> __insertionAdapterOfItemDetails;

    /**
     * Shared delete for the identical = 0 rows of one parent item and shop, used only by
     * deleteByKey. The statement is acquired and released around each use, so the compiled SQL is
     * reused rather than prepared per call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNonIdentical;

    /**
     * Shared delete for the identical = 1 rows of one parent item and shop, used only by
     * updateValue. It is the counterpart of the statement above and differs only in the identical
     * value it matches.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteIdentical;

    /**
     * Only builds the statement holders and does not touch the database. Room compiles each
     * createQuery string when the holder is first acquired, so an error in one of these SQL
     * strings surfaces at the first insert or delete, not here.
     */
    public SimilarItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfItemDetails = new EntityInsertionAdapter<ItemDetails>(__db) {
            @Override
            public String createQuery() {
                // The seventeen columns in this list map in order to placeholders 1 to 17 in bind
                // below. nullif(?, 0) turns a bound id of 0 into NULL, so a fresh item whose
                // source id is 0 is written with NULL in id, while any other id is written as
                // given. With OR REPLACE, a row that clashes with an existing row on a uniqueness
                // constraint replaces the old row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `SimilarItemEntity` (`id`,`item_id_parent`,`item_id_similar`,`shop`,`item_name`,`item_image_url`,`price`,`price_min`,`currency_code`,`orders`,`reviews`,`rating`,`seller_id`,`shipping_cost`,`adultRating`,`identical`,`real_sale`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemDetails value) {
                // Position 1 takes the source id as a long with no null branch. This is the value
                // nullif compares with 0. For example, source id 0 is stored as NULL, and source
                // id 42 is stored as 42.
                stmt.bindLong(1, value.getSourceId());
                // Positions 2 to 13 all follow one rule: a null getter result is bound as SQL
                // NULL, and any other value is bound as text, double or long. The title feeds
                // item_id_parent, which is the column that getByTitle, getByCategory, getByKey,
                // getByName, getAllByPair and both deletes filter on. The title therefore decides
                // which parent item a stored row is found under.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                // The description feeds item_id_similar. That is the only column getOne matches
                // its itemId argument against, so getOne finds a row by the value stored here.
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                // The shop code feeds the shop column. The four list queries only return rows
                // whose shop equals the literal 'ali', and a row with any other shop code is
                // reachable only through getOne, getAllByPair and the deletes, which compare with
                // a shop argument.
                if (value.getShopCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getShopCode());
                }
                // The item id is written to item_name, and every read method restores it from
                // item_name through setItemId, so the value survives the round trip. No query in
                // this class filters on it.
                if (value.getItemId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getItemId());
                }
                // The product URL feeds item_image_url and is restored from that same column by
                // setProductUrl.
                if (value.getProductUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProductUrl());
                }
                // The maximum price goes to price and the minimum price to price_min, both as
                // doubles. On read they come back as Double through the isNull check, so a null
                // price stays null instead of becoming 0.0.
                if (value.getMaxPrice() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getMaxPrice());
                }
                if (value.getMinPrice() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getMinPrice());
                }
                // The currency code is stored as text in currency_code with the same null-to-NULL
                // rule.
                if (value.getCurrencyCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCurrencyCode());
                }
                // The sold count is stored in orders. The next field, createdAt, is stored in
                // reviews. Both are nullable longs and are read back into the same setters.
                if (value.getSoldCount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getSoldCount());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getCreatedAt());
                }
                // The rating is bound as a double, but every read method takes it back through
                // getFloat into a Float. A stored value therefore returns with float precision;
                // for example, 4.123456789 reads back as about 4.1234567.
                if (value.getRating() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getRating());
                }
                // The stock value is stored in seller_id. getByTitle and getByName join
                // SellerEntity on this column, so the stock value decides which seller row, if
                // any, an item pairs with. A null stock is bound as NULL and never matches in that
                // join.
                if (value.getStock() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getStock());
                }
                // The weight is stored in shipping_cost with no null branch, because it is bound
                // as a plain double. The read side uses getDouble into a primitive double without
                // an isNull check, matching this.
                stmt.bindDouble(14, value.getWeight());
                // The available flag is stored in adultRating as 1 for true and 0 for false. On
                // read, any nonzero value counts as true.
                final int _tmp = value.getAvailable() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                // The free-shipping flag is stored in identical, and this decides which set of
                // rows the item belongs to. True stores 1, which getByCategory, getByName and
                // updateValue's delete act on. False stores 0, which getByTitle, getByKey, getOne,
                // getAllByPair and deleteByKey act on.
                final int _tmp_1 = value.getFreeShipping() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                // The discount is stored in real_sale as a nullable double and comes back through
                // setDiscount.
                if (value.getDiscount() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, value.getDiscount());
                }
            }
        };
        // Placeholder 1 is the parent item id and placeholder 2 is the shop. deleteByKey binds
        // them in that order even though its own parameters come as shop first.
        this.__preparedStmtOfDeleteNonIdentical = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SimilarItemEntity WHERE item_id_parent = ? AND shop = ? AND identical = 0";
                return _query;
            }
        };
        // Same placeholder order as the statement above (parent item id, then shop), bound by
        // updateValue. The only difference is that this statement removes rows with identical = 1.
        this.__preparedStmtOfDeleteIdentical = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SimilarItemEntity WHERE item_id_parent = ? AND shop = ? AND identical = 1";
                return _query;
            }
        };
    }

    @Override
    public List<ProductEntry> getByTitle(final String itemId) {
        // Seller columns are renamed with a seller_entity_ prefix because both tables have id and
        // seller_id columns. The prefixed names keep the seller's values apart from the item's own
        // id and seller_id, which are looked up by their bare names below. The bare column names
        // in the WHERE clause refer to SimilarItemEntity.
        final String _sql = "SELECT SimilarItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM SimilarItemEntity INNER JOIN SellerEntity ON SimilarItemEntity.seller_id = SellerEntity.seller_id WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 0)";
        // Takes a pooled query with one argument slot. It is released in the finally block so that
        // it goes back to the pool on every path.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null itemId is bound as SQL NULL. Because item_id_parent = NULL is never true in SQL,
        // a null argument yields an empty list rather than the rows that have no parent.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        // Fails fast if the caller is inside a suspending transaction, because this method runs
        // its query blocking on the calling thread.
        __db.assertNotSuspendingTransaction();
        // Runs the query with no cancellation signal. From here on, the cursor must be closed in
        // the finally block, even if building a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is looked up once before the loop. getColumnIndexOrThrow throws
            // when a name is missing, so renaming a column in the table or in the SQL breaks this
            // method at run time instead of silently producing null fields.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
            final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
            final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
            // The _1 suffix marks the seller's copies of id and seller_id. They are read through
            // their aliased names so they do not collide with the item columns above.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
            final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
            final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
            final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
            final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
            final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
            final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
            final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
            final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
            final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_overall");
            // The list is sized to the row count before the loop. An empty cursor gives an empty
            // list, never null.
            final List<ProductEntry> _result = new ArrayList<ProductEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemDetails _item;
                // An ItemDetails is built only when at least one of the seventeen item columns is
                // non-null; if all of them are NULL, this row's details stay null. For example, a
                // row with only price set still produces an item, with its other nullable fields
                // null.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemIdParent) && _cursor.isNull(_cursorIndexOfItemIdSimilar) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceMin) && _cursor.isNull(_cursorIndexOfCurrencyCode) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfAdultRating) && _cursor.isNull(_cursorIndexOfIdentical) && _cursor.isNull(_cursorIndexOfRealSale))) {
                    _item = new ItemDetails();
                    final int _tmpId;
                    // The id is read as an int with no null check, so it matches the long bound at
                    // position 1 in insert only while the value fits in an int.
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setSourceId(_tmpId);
                    final String _tmpItemIdParent;
                    // Each text column is passed to its setter without a null check. Here
                    // item_id_parent goes back into the title, mirroring bind position 2.
                    _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
                    _item.setTitle(_tmpItemIdParent);
                    final String _tmpItemIdSimilar;
                    _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
                    _item.setDescription(_tmpItemIdSimilar);
                    final String _tmpShop;
                    _tmpShop = _cursor.getString(_cursorIndexOfShop);
                    _item.setShopCode(_tmpShop);
                    final String _tmpItemName;
                    _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                    _item.setItemId(_tmpItemName);
                    final String _tmpItemImageUrl;
                    _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _item.setProductUrl(_tmpItemImageUrl);
                    final Double _tmpPrice;
                    // Nullable numeric columns are tested with isNull first, so that SQL NULL
                    // becomes a null Double instead of a numeric default.
                    if (_cursor.isNull(_cursorIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    }
                    _item.setMaxPrice(_tmpPrice);
                    final Double _tmpPriceMin;
                    if (_cursor.isNull(_cursorIndexOfPriceMin)) {
                        _tmpPriceMin = null;
                    } else {
                        _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
                    }
                    _item.setMinPrice(_tmpPriceMin);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _item.setCurrencyCode(_tmpCurrencyCode);
                    // orders is restored into the sold count, and reviews into createdAt,
                    // mirroring bind positions 10 and 11.
                    final Long _tmpOrders;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrders = null;
                    } else {
                        _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _item.setSoldCount(_tmpOrders);
                    final Long _tmpReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpReviews = null;
                    } else {
                        _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _item.setCreatedAt(_tmpReviews);
                    // The rating is read back as a Float, narrowing the double that insert bound.
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _item.setRating(_tmpRating);
                    // seller_id is restored into stock. This is the same column the join in the
                    // SQL matched on, so for every row returned here it holds a seller_id that
                    // exists in SellerEntity.
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    _item.setStock(_tmpSellerId);
                    // shipping_cost is read into a primitive double without an isNull check,
                    // mirroring the weight bound without one.
                    final double _tmpShippingCost;
                    _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    _item.setWeight(_tmpShippingCost);
                    final boolean _tmpAdultRating;
                    // adultRating becomes the available flag. Any nonzero stored value reads as
                    // true, not only 1.
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp != 0;
                    _item.setAvailable(_tmpAdultRating);
                    final boolean _tmpIdentical;
                    final int _tmp_1;
                    // identical is restored into the free-shipping flag. The WHERE clause keeps
                    // only identical = 0, so every item returned by this method has free shipping
                    // false.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
                    _tmpIdentical = _tmp_1 != 0;
                    _item.setFreeShipping(_tmpIdentical);
                    final Double _tmpRealSale;
                    if (_cursor.isNull(_cursorIndexOfRealSale)) {
                        _tmpRealSale = null;
                    } else {
                        _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
                    }
                    _item.setDiscount(_tmpRealSale);
                } else {
                    _item = null;
                }
                final SellerProfile _item_1;
                // A SellerProfile is built only if at least one of the thirteen seller columns is
                // non-null; otherwise the entry's seller stays null.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSellerId_1) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfSellerSince) && _cursor.isNull(_cursorIndexOfGeneralFeedbackScore) && _cursor.isNull(_cursorIndexOfNegativePercent) && _cursor.isNull(_cursorIndexOfDescriptionScore) && _cursor.isNull(_cursorIndexOfCommunicationScore) && _cursor.isNull(_cursorIndexOfDeliverySpeedScore) && _cursor.isNull(_cursorIndexOfLastLoadingDate) && _cursor.isNull(_cursorIndexOfOverall))) {
                    _item_1 = new SellerProfile();
                    final int _tmpId_1;
                    // The seller's id column is stored through setFeedbackCount. The seller's own
                    // seller_id comes next through setSellerId.
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
                    _item_1.setFeedbackCount(_tmpId_1);
                    final Long _tmpSellerId_1;
                    if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
                        _tmpSellerId_1 = null;
                    } else {
                        _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
                    }
                    _item_1.setSellerId(_tmpSellerId_1);
                    // store_num is restored into the follower count as a nullable Long.
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _item_1.setFollowerCount(_tmpStoreNum);
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    // A NULL seller title becomes the empty string rather than null. The item's
                    // text fields have no such substitution.
                    _item_1.setSellerTitle(_tmpTitle != null ? _tmpTitle : "");
                    final Float _tmpAge;
                    if (_cursor.isNull(_cursorIndexOfAge)) {
                        _tmpAge = null;
                    } else {
                        _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
                    }
                    _item_1.setAccountAge(_tmpAge);
                    // seller_since is restored into the review count, and general_feedback_score
                    // into the seller rating, both as nullable Longs.
                    final Long _tmpSellerSince;
                    if (_cursor.isNull(_cursorIndexOfSellerSince)) {
                        _tmpSellerSince = null;
                    } else {
                        _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
                    }
                    _item_1.setReviewCount(_tmpSellerSince);
                    final Long _tmpGeneralFeedbackScore;
                    if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
                        _tmpGeneralFeedbackScore = null;
                    } else {
                        _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
                    }
                    _item_1.setRating(_tmpGeneralFeedbackScore);
                    // negative_percent, description_score, communication_score and
                    // delivery_speed_score are each read as nullable Floats into the three-month
                    // negative rate and the description, communication and shipping ratings.
                    final Float _tmpNegativePercent;
                    if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
                        _tmpNegativePercent = null;
                    } else {
                        _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
                    }
                    _item_1.setThreeMonthNegativeRate(_tmpNegativePercent);
                    final Float _tmpDescriptionScore;
                    if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
                        _tmpDescriptionScore = null;
                    } else {
                        _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
                    }
                    _item_1.setDescriptionRating(_tmpDescriptionScore);
                    final Float _tmpCommunicationScore;
                    if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
                        _tmpCommunicationScore = null;
                    } else {
                        _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
                    }
                    _item_1.setCommunicationRating(_tmpCommunicationScore);
                    final Float _tmpDeliverySpeedScore;
                    if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
                        _tmpDeliverySpeedScore = null;
                    } else {
                        _tmpDeliverySpeedScore = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
                    }
                    _item_1.setShippingRating(_tmpDeliverySpeedScore);
                    final long _tmpLastLoadingDate;
                    // last_loading_date is read into a primitive long with no isNull check and
                    // stored as the update time.
                    _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
                    _item_1.setUpdatedAt(_tmpLastLoadingDate);
                    final Float _tmpOverall;
                    if (_cursor.isNull(_cursorIndexOfOverall)) {
                        _tmpOverall = null;
                    } else {
                        _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
                    }
                    // overall becomes the trust score. Only this method and getByName select the
                    // overall column, so only their entries carry a trust score.
                    _item_1.setTrustScore(_tmpOverall);
                } else {
                    _item_1 = null;
                }
                final ProductEntry _tmp_2;
                // Every row yields one ProductEntry, even when both of its parts came out null, so
                // the returned list has exactly one entry per cursor row.
                _tmp_2 = new ProductEntry();
                _tmp_2.setDetails(_item);
                _tmp_2.setSeller(_item_1);
                _result.add(_tmp_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ProductEntry> getByCategory(final String itemId) {
        // The SELECT lists twelve seller aliases and has no seller_entity_overall. The lookups
        // below also stop at last_loading_date, so the select list and the index lookups stay in
        // step.
        final String _sql = "SELECT SimilarItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date FROM SimilarItemEntity WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 1)";
        // Pooled one-argument query, released in the finally block like the other reads.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null itemId binds NULL, which matches no row and gives an empty list.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        // Same blocking-call guard as the other reads, placed before the query runs.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookups throw if a name goes missing from SimilarItemEntity or from the
            // aliases in the SELECT.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
            final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
            final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
            // These names exist only as NULL aliases in the SELECT. They are looked up so the
            // shared row-mapping logic below can check them.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
            final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
            final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
            final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
            final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
            final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
            final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
            final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
            final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
            // The list is sized to the row count, and an empty cursor returns an empty list.
            final List<ProductEntry> _result = new ArrayList<ProductEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemDetails _item;
                // Same rule as in getByTitle: an item is built unless all seventeen item columns
                // are NULL.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemIdParent) && _cursor.isNull(_cursorIndexOfItemIdSimilar) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceMin) && _cursor.isNull(_cursorIndexOfCurrencyCode) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfAdultRating) && _cursor.isNull(_cursorIndexOfIdentical) && _cursor.isNull(_cursorIndexOfRealSale))) {
                    _item = new ItemDetails();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setSourceId(_tmpId);
                    final String _tmpItemIdParent;
                    _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
                    // item_id_parent goes back into the title and item_id_similar into the
                    // description, mirroring insert.
                    _item.setTitle(_tmpItemIdParent);
                    final String _tmpItemIdSimilar;
                    _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
                    _item.setDescription(_tmpItemIdSimilar);
                    final String _tmpShop;
                    _tmpShop = _cursor.getString(_cursorIndexOfShop);
                    _item.setShopCode(_tmpShop);
                    final String _tmpItemName;
                    _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                    _item.setItemId(_tmpItemName);
                    final String _tmpItemImageUrl;
                    _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _item.setProductUrl(_tmpItemImageUrl);
                    final Double _tmpPrice;
                    if (_cursor.isNull(_cursorIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    }
                    _item.setMaxPrice(_tmpPrice);
                    final Double _tmpPriceMin;
                    if (_cursor.isNull(_cursorIndexOfPriceMin)) {
                        _tmpPriceMin = null;
                    } else {
                        _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
                    }
                    _item.setMinPrice(_tmpPriceMin);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _item.setCurrencyCode(_tmpCurrencyCode);
                    final Long _tmpOrders;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrders = null;
                    } else {
                        _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _item.setSoldCount(_tmpOrders);
                    final Long _tmpReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpReviews = null;
                    } else {
                        _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _item.setCreatedAt(_tmpReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _item.setRating(_tmpRating);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    // seller_id is restored into stock. No join happens here, so this value may
                    // name a seller that does not exist in SellerEntity.
                    _item.setStock(_tmpSellerId);
                    final double _tmpShippingCost;
                    _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    _item.setWeight(_tmpShippingCost);
                    final boolean _tmpAdultRating;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp != 0;
                    _item.setAvailable(_tmpAdultRating);
                    final boolean _tmpIdentical;
                    final int _tmp_1;
                    // The WHERE clause keeps only identical = 1, so every item from this method
                    // has free shipping true.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
                    _tmpIdentical = _tmp_1 != 0;
                    _item.setFreeShipping(_tmpIdentical);
                    final Double _tmpRealSale;
                    if (_cursor.isNull(_cursorIndexOfRealSale)) {
                        _tmpRealSale = null;
                    } else {
                        _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
                    }
                    _item.setDiscount(_tmpRealSale);
                } else {
                    _item = null;
                }
                final SellerProfile _item_1;
                // All twelve columns tested here are NULL literals, so this condition is always
                // false and _item_1 is null for every row.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSellerId_1) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfSellerSince) && _cursor.isNull(_cursorIndexOfGeneralFeedbackScore) && _cursor.isNull(_cursorIndexOfNegativePercent) && _cursor.isNull(_cursorIndexOfDescriptionScore) && _cursor.isNull(_cursorIndexOfCommunicationScore) && _cursor.isNull(_cursorIndexOfDeliverySpeedScore) && _cursor.isNull(_cursorIndexOfLastLoadingDate))) {
                    _item_1 = new SellerProfile();
                    final int _tmpId_1;
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
                    _item_1.setFeedbackCount(_tmpId_1);
                    final Long _tmpSellerId_1;
                    if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
                        _tmpSellerId_1 = null;
                    } else {
                        _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
                    }
                    _item_1.setSellerId(_tmpSellerId_1);
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _item_1.setFollowerCount(_tmpStoreNum);
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    _item_1.setSellerTitle(_tmpTitle != null ? _tmpTitle : "");
                    final Float _tmpAge;
                    if (_cursor.isNull(_cursorIndexOfAge)) {
                        _tmpAge = null;
                    } else {
                        _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
                    }
                    _item_1.setAccountAge(_tmpAge);
                    final Long _tmpSellerSince;
                    if (_cursor.isNull(_cursorIndexOfSellerSince)) {
                        _tmpSellerSince = null;
                    } else {
                        _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
                    }
                    _item_1.setReviewCount(_tmpSellerSince);
                    final Long _tmpGeneralFeedbackScore;
                    if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
                        _tmpGeneralFeedbackScore = null;
                    } else {
                        _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
                    }
                    _item_1.setRating(_tmpGeneralFeedbackScore);
                    final Float _tmpNegativePercent;
                    if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
                        _tmpNegativePercent = null;
                    } else {
                        _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
                    }
                    _item_1.setThreeMonthNegativeRate(_tmpNegativePercent);
                    final Float _tmpDescriptionScore;
                    if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
                        _tmpDescriptionScore = null;
                    } else {
                        _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
                    }
                    _item_1.setDescriptionRating(_tmpDescriptionScore);
                    final Float _tmpCommunicationScore;
                    if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
                        _tmpCommunicationScore = null;
                    } else {
                        _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
                    }
                    _item_1.setCommunicationRating(_tmpCommunicationScore);
                    final Float _tmpDeliverySpeedScore;
                    if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
                        _tmpDeliverySpeedScore = null;
                    } else {
                        _tmpDeliverySpeedScore = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
                    }
                    _item_1.setShippingRating(_tmpDeliverySpeedScore);
                    final long _tmpLastLoadingDate;
                    _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
                    _item_1.setUpdatedAt(_tmpLastLoadingDate);
                } else {
                    _item_1 = null;
                }
                // One entry per row, with a null seller.
                final ProductEntry _tmp_2;
                _tmp_2 = new ProductEntry();
                _tmp_2.setDetails(_item);
                _tmp_2.setSeller(_item_1);
                _result.add(_tmp_2);
            }
            return _result;
        } finally {
            // Releases the cursor and the pooled query on every exit path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final ItemDetails item) {
        // Checked before the transaction starts, so a call from within a suspending transaction
        // fails before anything is written.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfItemDetails.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the identical items stored for the given parent item and shop.
    @Override
    public void updateValue(final String shop, final String itemId) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. It has to go back through release in the finally
        // block so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIdentical.acquire();
        int _argIndex = 1;
        // A null itemId or shop binds NULL. An equality test against NULL is never true, so such a
        // call deletes nothing.
        if (itemId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemId);
        }
        _argIndex = 2;
        if (shop == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, shop);
        }
        // The delete runs in its own transaction. On failure it is rolled back, and the statement
        // is still released.
        __db.beginTransaction();
        try {
            // The number of deleted rows is returned by executeUpdateDelete but discarded, so
            // callers cannot tell whether anything matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteIdentical.release(_stmt);
        }
    }

    @Override
    public List<ProductEntry> getByKey(final String itemId) {
        // Like getByCategory, this selects twelve NULL seller aliases and no overall column. This
        // keeps the column layout that the mapping code below expects.
        final String _sql = "SELECT SimilarItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date FROM SimilarItemEntity WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 0)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null itemId binds NULL and so returns an empty list.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookups throw if a name is missing from SimilarItemEntity or from the NULL
            // aliases.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
            final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
            final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
            final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
            final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
            final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
            final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
            final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
            final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
            final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
            final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
            final List<ProductEntry> _result = new ArrayList<ProductEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemDetails _item;
                // An item is built unless all seventeen item columns are NULL.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemIdParent) && _cursor.isNull(_cursorIndexOfItemIdSimilar) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceMin) && _cursor.isNull(_cursorIndexOfCurrencyCode) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfAdultRating) && _cursor.isNull(_cursorIndexOfIdentical) && _cursor.isNull(_cursorIndexOfRealSale))) {
                    _item = new ItemDetails();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setSourceId(_tmpId);
                    final String _tmpItemIdParent;
                    _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
                    _item.setTitle(_tmpItemIdParent);
                    final String _tmpItemIdSimilar;
                    _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
                    _item.setDescription(_tmpItemIdSimilar);
                    final String _tmpShop;
                    _tmpShop = _cursor.getString(_cursorIndexOfShop);
                    _item.setShopCode(_tmpShop);
                    final String _tmpItemName;
                    _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                    _item.setItemId(_tmpItemName);
                    final String _tmpItemImageUrl;
                    _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _item.setProductUrl(_tmpItemImageUrl);
                    final Double _tmpPrice;
                    if (_cursor.isNull(_cursorIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    }
                    _item.setMaxPrice(_tmpPrice);
                    final Double _tmpPriceMin;
                    if (_cursor.isNull(_cursorIndexOfPriceMin)) {
                        _tmpPriceMin = null;
                    } else {
                        _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
                    }
                    _item.setMinPrice(_tmpPriceMin);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _item.setCurrencyCode(_tmpCurrencyCode);
                    final Long _tmpOrders;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrders = null;
                    } else {
                        _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _item.setSoldCount(_tmpOrders);
                    final Long _tmpReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpReviews = null;
                    } else {
                        _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _item.setCreatedAt(_tmpReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _item.setRating(_tmpRating);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    _item.setStock(_tmpSellerId);
                    final double _tmpShippingCost;
                    _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    _item.setWeight(_tmpShippingCost);
                    final boolean _tmpAdultRating;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp != 0;
                    _item.setAvailable(_tmpAdultRating);
                    final boolean _tmpIdentical;
                    final int _tmp_1;
                    // The WHERE clause keeps only identical = 0, so free shipping reads false for
                    // every item returned here.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
                    _tmpIdentical = _tmp_1 != 0;
                    _item.setFreeShipping(_tmpIdentical);
                    final Double _tmpRealSale;
                    if (_cursor.isNull(_cursorIndexOfRealSale)) {
                        _tmpRealSale = null;
                    } else {
                        _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
                    }
                    _item.setDiscount(_tmpRealSale);
                } else {
                    _item = null;
                }
                final SellerProfile _item_1;
                // Every seller column here is a NULL literal, so this condition is always false
                // and the seller is null.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSellerId_1) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfSellerSince) && _cursor.isNull(_cursorIndexOfGeneralFeedbackScore) && _cursor.isNull(_cursorIndexOfNegativePercent) && _cursor.isNull(_cursorIndexOfDescriptionScore) && _cursor.isNull(_cursorIndexOfCommunicationScore) && _cursor.isNull(_cursorIndexOfDeliverySpeedScore) && _cursor.isNull(_cursorIndexOfLastLoadingDate))) {
                    _item_1 = new SellerProfile();
                    final int _tmpId_1;
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
                    _item_1.setFeedbackCount(_tmpId_1);
                    final Long _tmpSellerId_1;
                    if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
                        _tmpSellerId_1 = null;
                    } else {
                        _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
                    }
                    _item_1.setSellerId(_tmpSellerId_1);
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _item_1.setFollowerCount(_tmpStoreNum);
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    _item_1.setSellerTitle(_tmpTitle != null ? _tmpTitle : "");
                    final Float _tmpAge;
                    if (_cursor.isNull(_cursorIndexOfAge)) {
                        _tmpAge = null;
                    } else {
                        _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
                    }
                    _item_1.setAccountAge(_tmpAge);
                    final Long _tmpSellerSince;
                    if (_cursor.isNull(_cursorIndexOfSellerSince)) {
                        _tmpSellerSince = null;
                    } else {
                        _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
                    }
                    _item_1.setReviewCount(_tmpSellerSince);
                    final Long _tmpGeneralFeedbackScore;
                    if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
                        _tmpGeneralFeedbackScore = null;
                    } else {
                        _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
                    }
                    _item_1.setRating(_tmpGeneralFeedbackScore);
                    final Float _tmpNegativePercent;
                    if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
                        _tmpNegativePercent = null;
                    } else {
                        _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
                    }
                    _item_1.setThreeMonthNegativeRate(_tmpNegativePercent);
                    final Float _tmpDescriptionScore;
                    if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
                        _tmpDescriptionScore = null;
                    } else {
                        _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
                    }
                    _item_1.setDescriptionRating(_tmpDescriptionScore);
                    final Float _tmpCommunicationScore;
                    if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
                        _tmpCommunicationScore = null;
                    } else {
                        _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
                    }
                    _item_1.setCommunicationRating(_tmpCommunicationScore);
                    final Float _tmpDeliverySpeedScore;
                    if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
                        _tmpDeliverySpeedScore = null;
                    } else {
                        _tmpDeliverySpeedScore = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
                    }
                    _item_1.setShippingRating(_tmpDeliverySpeedScore);
                    final long _tmpLastLoadingDate;
                    _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
                    _item_1.setUpdatedAt(_tmpLastLoadingDate);
                } else {
                    _item_1 = null;
                }
                // One entry per cursor row, so the list size equals the number of matching rows.
                final ProductEntry _tmp_2;
                _tmp_2 = new ProductEntry();
                _tmp_2.setDetails(_item);
                _tmp_2.setSeller(_item_1);
                _result.add(_tmp_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes the non-identical items stored for the given parent item and shop.
    @Override
    public void deleteByKey(final String shop, final String itemId) {
        __db.assertNotSuspendingTransaction();
        // Shared statement, acquired here and given back in the finally block after the
        // transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNonIdentical.acquire();
        int _argIndex = 1;
        if (itemId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemId);
        }
        _argIndex = 2;
        if (shop == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, shop);
        }
        // Runs the delete in its own transaction, so a failure rolls it back. The discarded result
        // means the caller is not told how many rows went.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteNonIdentical.release(_stmt);
        }
    }

    @Override
    public List<ProductEntry> getByName(final String itemId) {
        // Same aliasing as getByTitle. It includes seller_entity_overall, so the seller null check
        // and the mapping below cover thirteen seller columns.
        final String _sql = "SELECT SimilarItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM SimilarItemEntity INNER JOIN SellerEntity ON SimilarItemEntity.seller_id = SellerEntity.seller_id WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null itemId binds NULL and yields an empty list.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the join with no cancellation signal. The cursor is closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Index lookups throw if a column or alias is renamed without updating this list.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
            final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
            final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
            final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
            final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
            final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
            final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
            final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
            final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
            final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
            final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
            final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_overall");
            // The list is presized to the row count and is empty, not null, when nothing matches.
            final List<ProductEntry> _result = new ArrayList<ProductEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemDetails _item;
                // An item is built unless all seventeen item columns are NULL.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemIdParent) && _cursor.isNull(_cursorIndexOfItemIdSimilar) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceMin) && _cursor.isNull(_cursorIndexOfCurrencyCode) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfAdultRating) && _cursor.isNull(_cursorIndexOfIdentical) && _cursor.isNull(_cursorIndexOfRealSale))) {
                    _item = new ItemDetails();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setSourceId(_tmpId);
                    final String _tmpItemIdParent;
                    _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
                    _item.setTitle(_tmpItemIdParent);
                    final String _tmpItemIdSimilar;
                    _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
                    _item.setDescription(_tmpItemIdSimilar);
                    final String _tmpShop;
                    _tmpShop = _cursor.getString(_cursorIndexOfShop);
                    _item.setShopCode(_tmpShop);
                    final String _tmpItemName;
                    _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                    _item.setItemId(_tmpItemName);
                    final String _tmpItemImageUrl;
                    _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _item.setProductUrl(_tmpItemImageUrl);
                    final Double _tmpPrice;
                    if (_cursor.isNull(_cursorIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    }
                    _item.setMaxPrice(_tmpPrice);
                    final Double _tmpPriceMin;
                    if (_cursor.isNull(_cursorIndexOfPriceMin)) {
                        _tmpPriceMin = null;
                    } else {
                        _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
                    }
                    _item.setMinPrice(_tmpPriceMin);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _item.setCurrencyCode(_tmpCurrencyCode);
                    final Long _tmpOrders;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrders = null;
                    } else {
                        _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _item.setSoldCount(_tmpOrders);
                    final Long _tmpReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpReviews = null;
                    } else {
                        _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _item.setCreatedAt(_tmpReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _item.setRating(_tmpRating);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    // seller_id is restored into stock; for each returned row it is the key that
                    // matched SellerEntity in the join.
                    _item.setStock(_tmpSellerId);
                    final double _tmpShippingCost;
                    _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    _item.setWeight(_tmpShippingCost);
                    final boolean _tmpAdultRating;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp != 0;
                    _item.setAvailable(_tmpAdultRating);
                    final boolean _tmpIdentical;
                    final int _tmp_1;
                    // Rows here all have identical = 1, so free shipping reads true for every
                    // item.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
                    _tmpIdentical = _tmp_1 != 0;
                    _item.setFreeShipping(_tmpIdentical);
                    final Double _tmpRealSale;
                    if (_cursor.isNull(_cursorIndexOfRealSale)) {
                        _tmpRealSale = null;
                    } else {
                        _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
                    }
                    _item.setDiscount(_tmpRealSale);
                } else {
                    _item = null;
                }
                final SellerProfile _item_1;
                // A seller is built unless all thirteen seller columns, including overall, are
                // NULL.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSellerId_1) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfSellerSince) && _cursor.isNull(_cursorIndexOfGeneralFeedbackScore) && _cursor.isNull(_cursorIndexOfNegativePercent) && _cursor.isNull(_cursorIndexOfDescriptionScore) && _cursor.isNull(_cursorIndexOfCommunicationScore) && _cursor.isNull(_cursorIndexOfDeliverySpeedScore) && _cursor.isNull(_cursorIndexOfLastLoadingDate) && _cursor.isNull(_cursorIndexOfOverall))) {
                    _item_1 = new SellerProfile();
                    final int _tmpId_1;
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
                    _item_1.setFeedbackCount(_tmpId_1);
                    final Long _tmpSellerId_1;
                    if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
                        _tmpSellerId_1 = null;
                    } else {
                        _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
                    }
                    _item_1.setSellerId(_tmpSellerId_1);
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _item_1.setFollowerCount(_tmpStoreNum);
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    // A NULL seller title becomes the empty string, as in getByTitle.
                    _item_1.setSellerTitle(_tmpTitle != null ? _tmpTitle : "");
                    final Float _tmpAge;
                    if (_cursor.isNull(_cursorIndexOfAge)) {
                        _tmpAge = null;
                    } else {
                        _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
                    }
                    _item_1.setAccountAge(_tmpAge);
                    final Long _tmpSellerSince;
                    if (_cursor.isNull(_cursorIndexOfSellerSince)) {
                        _tmpSellerSince = null;
                    } else {
                        _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
                    }
                    _item_1.setReviewCount(_tmpSellerSince);
                    final Long _tmpGeneralFeedbackScore;
                    if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
                        _tmpGeneralFeedbackScore = null;
                    } else {
                        _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
                    }
                    _item_1.setRating(_tmpGeneralFeedbackScore);
                    final Float _tmpNegativePercent;
                    if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
                        _tmpNegativePercent = null;
                    } else {
                        _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
                    }
                    _item_1.setThreeMonthNegativeRate(_tmpNegativePercent);
                    final Float _tmpDescriptionScore;
                    if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
                        _tmpDescriptionScore = null;
                    } else {
                        _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
                    }
                    _item_1.setDescriptionRating(_tmpDescriptionScore);
                    final Float _tmpCommunicationScore;
                    if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
                        _tmpCommunicationScore = null;
                    } else {
                        _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
                    }
                    _item_1.setCommunicationRating(_tmpCommunicationScore);
                    final Float _tmpDeliverySpeedScore;
                    if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
                        _tmpDeliverySpeedScore = null;
                    } else {
                        _tmpDeliverySpeedScore = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
                    }
                    _item_1.setShippingRating(_tmpDeliverySpeedScore);
                    final long _tmpLastLoadingDate;
                    _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
                    _item_1.setUpdatedAt(_tmpLastLoadingDate);
                    final Float _tmpOverall;
                    if (_cursor.isNull(_cursorIndexOfOverall)) {
                        _tmpOverall = null;
                    } else {
                        _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
                    }
                    // The trust score comes from overall, which only the joined queries select.
                    _item_1.setTrustScore(_tmpOverall);
                } else {
                    _item_1 = null;
                }
                final ProductEntry _tmp_2;
                _tmp_2 = new ProductEntry();
                _tmp_2.setDetails(_item);
                _tmp_2.setSeller(_item_1);
                // One entry per joined row; the cursor is then closed and the query released in
                // the finally block.
                _result.add(_tmp_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ItemDetails getOne(final String shopName, final String itemId) {
        final String _sql = "SELECT * FROM SimilarItemEntity WHERE item_id_similar = ? AND shop = ? AND identical = 0";
        // Two argument slots: itemId is bound to placeholder 1 and shopName to placeholder 2, the
        // reverse of the parameter order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null in either argument binds NULL, matches no row, and makes the method return null.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        _argIndex = 2;
        if (shopName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shopName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // With SELECT *, only the seventeen item columns exist, so no seller columns are
            // looked up.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
            final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
            final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
            final ItemDetails _result;
            // moveToFirst is false on an empty cursor, which gives null. Only the first row is
            // mapped, and any further matches are ignored.
            if (_cursor.moveToFirst()) {
                _result = new ItemDetails();
                final int _tmpId;
                // Unlike the list reads, there is no all-columns-null check: a row that exists is
                // always mapped into a new ItemDetails.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setSourceId(_tmpId);
                final String _tmpItemIdParent;
                _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
                _result.setTitle(_tmpItemIdParent);
                final String _tmpItemIdSimilar;
                _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
                _result.setDescription(_tmpItemIdSimilar);
                final String _tmpShop;
                _tmpShop = _cursor.getString(_cursorIndexOfShop);
                _result.setShopCode(_tmpShop);
                final String _tmpItemName;
                _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                _result.setItemId(_tmpItemName);
                final String _tmpItemImageUrl;
                _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
                _result.setProductUrl(_tmpItemImageUrl);
                final Double _tmpPrice;
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null;
                } else {
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                }
                _result.setMaxPrice(_tmpPrice);
                final Double _tmpPriceMin;
                if (_cursor.isNull(_cursorIndexOfPriceMin)) {
                    _tmpPriceMin = null;
                } else {
                    _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
                }
                _result.setMinPrice(_tmpPriceMin);
                final String _tmpCurrencyCode;
                _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                _result.setCurrencyCode(_tmpCurrencyCode);
                final Long _tmpOrders;
                if (_cursor.isNull(_cursorIndexOfOrders)) {
                    _tmpOrders = null;
                } else {
                    _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
                }
                _result.setSoldCount(_tmpOrders);
                final Long _tmpReviews;
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _tmpReviews = null;
                } else {
                    _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
                }
                _result.setCreatedAt(_tmpReviews);
                final Float _tmpRating;
                if (_cursor.isNull(_cursorIndexOfRating)) {
                    _tmpRating = null;
                } else {
                    _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                }
                _result.setRating(_tmpRating);
                final Long _tmpSellerId;
                if (_cursor.isNull(_cursorIndexOfSellerId)) {
                    _tmpSellerId = null;
                } else {
                    _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                }
                _result.setStock(_tmpSellerId);
                final double _tmpShippingCost;
                _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                _result.setWeight(_tmpShippingCost);
                final boolean _tmpAdultRating;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
                _tmpAdultRating = _tmp != 0;
                _result.setAvailable(_tmpAdultRating);
                final boolean _tmpIdentical;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
                _tmpIdentical = _tmp_1 != 0;
                // The WHERE clause keeps identical = 0, so the returned item always has free
                // shipping false.
                _result.setFreeShipping(_tmpIdentical);
                final Double _tmpRealSale;
                if (_cursor.isNull(_cursorIndexOfRealSale)) {
                    _tmpRealSale = null;
                } else {
                    _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
                }
                _result.setDiscount(_tmpRealSale);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ProductEntry> getAllByPair(final String shopName, final String itemId) {
        final String _sql = "SELECT * FROM SimilarItemEntity WHERE item_id_parent = ? AND shop = ? AND identical = 0";
        // itemId fills placeholder 1 and shopName fills placeholder 2. A null in either one gives
        // an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        _argIndex = 2;
        if (shopName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shopName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only item columns are looked up, because SELECT * over this table returns no seller
            // aliases.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
            final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
            final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
            // Sized to the row count; an empty cursor returns an empty list.
            final List<ProductEntry> _result = new ArrayList<ProductEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemDetails _item;
                // An item is built unless all seventeen item columns are NULL.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemIdParent) && _cursor.isNull(_cursorIndexOfItemIdSimilar) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceMin) && _cursor.isNull(_cursorIndexOfCurrencyCode) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfAdultRating) && _cursor.isNull(_cursorIndexOfIdentical) && _cursor.isNull(_cursorIndexOfRealSale))) {
                    _item = new ItemDetails();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setSourceId(_tmpId);
                    final String _tmpItemIdParent;
                    _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
                    _item.setTitle(_tmpItemIdParent);
                    final String _tmpItemIdSimilar;
                    _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
                    _item.setDescription(_tmpItemIdSimilar);
                    final String _tmpShop;
                    _tmpShop = _cursor.getString(_cursorIndexOfShop);
                    _item.setShopCode(_tmpShop);
                    final String _tmpItemName;
                    _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                    _item.setItemId(_tmpItemName);
                    final String _tmpItemImageUrl;
                    _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _item.setProductUrl(_tmpItemImageUrl);
                    final Double _tmpPrice;
                    if (_cursor.isNull(_cursorIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    }
                    _item.setMaxPrice(_tmpPrice);
                    final Double _tmpPriceMin;
                    if (_cursor.isNull(_cursorIndexOfPriceMin)) {
                        _tmpPriceMin = null;
                    } else {
                        _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
                    }
                    _item.setMinPrice(_tmpPriceMin);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _item.setCurrencyCode(_tmpCurrencyCode);
                    final Long _tmpOrders;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrders = null;
                    } else {
                        _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _item.setSoldCount(_tmpOrders);
                    final Long _tmpReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpReviews = null;
                    } else {
                        _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _item.setCreatedAt(_tmpReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _item.setRating(_tmpRating);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    _item.setStock(_tmpSellerId);
                    final double _tmpShippingCost;
                    _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    _item.setWeight(_tmpShippingCost);
                    final boolean _tmpAdultRating;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp != 0;
                    _item.setAvailable(_tmpAdultRating);
                    final boolean _tmpIdentical;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
                    _tmpIdentical = _tmp_1 != 0;
                    // All rows here have identical = 0, so free shipping reads false.
                    _item.setFreeShipping(_tmpIdentical);
                    final Double _tmpRealSale;
                    if (_cursor.isNull(_cursorIndexOfRealSale)) {
                        _tmpRealSale = null;
                    } else {
                        _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
                    }
                    _item.setDiscount(_tmpRealSale);
                } else {
                    _item = null;
                }
                final ProductEntry _tmp_2;
                _tmp_2 = new ProductEntry();
                _tmp_2.setDetails(_item);
                // setSeller is never called here, so each entry keeps whatever seller value
                // ProductEntry has when it is constructed.
                _result.add(_tmp_2);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query on every exit, as in the other reads.
            _cursor.close();
            _statement.release();
        }
    }
}
