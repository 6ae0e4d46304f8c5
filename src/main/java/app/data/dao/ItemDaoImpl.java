/*
 * Stores and loads tracked items in the ItemEntity table through Room, and turns each row into a
 * TrackedItem together with its price history, the currencies of those prices and, for the two
 * list queries, a seller profile. Writes go through one insert adapter, one update adapter and
 * three shared delete statements. Each write runs inside its own transaction after checking that
 * the thread is not in a suspending transaction. Reads run in two passes over one cursor: the
 * first pass collects item ids into a map of empty lists, the price and currency loaders fill
 * those lists with extra IN queries, and the second pass builds the result objects. One
 * ValueConverter instance turns the image list into a string when writing and back into a list
 * when reading.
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

import app.converter.ValueConverter;
import app.item.ItemData;
import app.item.PricePoint;
import app.item.PriceRecord;
import app.item.SellerProfile;
import app.item.TrackedItem;
import app.model.CurrencyInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements ProductDao entirely through hand-written Room calls. All members share the single
 * database instance passed to the constructor, so every query, statement and transaction here runs
 * on that database.
 */
public final class ItemDaoImpl implements ProductDao {
    /**
     * Owns the transactions. Each write method pairs beginTransaction with endTransaction in a
     * finally block on this object, and every cursor here is opened against it.
     */
    private final RoomDatabase database;

    /**
     * Used by insertAll and insertOne. Its INSERT OR IGNORE makes SQLite skip a row that breaks a
     * table constraint instead of throwing, so a batch goes on past such rows.
     */
    private final EntityInsertionAdapter<ItemData> insertAdapter;
    /**
     * Used by updateOne and updateAll. Its statement writes all 20 columns and matches the target
     * row by item_id.
     */
    private final EntityDeletionOrUpdateAdapter<ItemData> updateAdapter;

    /**
     * Deletes rows by item_id. deleteByShop binds its one placeholder, then releases the statement
     * so it can be used again.
     */
    private final SharedSQLiteStatement deleteByIdQuery;
    /**
     * Has no placeholder and deletes every row. It is used only by clearAll.
     */
    private final SharedSQLiteStatement deleteAllQuery;
    /**
     * Deletes only rows with is_fav = 0, so favourite rows are kept. It is used by
     * deleteAllProducts.
     */
    private final SharedSQLiteStatement deleteNonFavQuery;

    /**
     * Shared by the binders and the readers. imagesToString produces the text stored in
     * item_image_url, and stringToImages parses it back, so the two must stay inverses of each
     * other.
     */
    private final ValueConverter converter = new ValueConverter();

    /**
     * Only builds the adapter and statement objects and runs nothing against the database. Each
     * SQL string is handed to Room through createQuery.
     */
    public ItemDaoImpl(RoomDatabase database) {
        this.database = database;

        // The bind positions 1 to 20 must follow the column order of the INSERT below one for one.
        // Moving a column in either place without the other writes values into the wrong columns.
        this.insertAdapter = new EntityInsertionAdapter<ItemData>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ItemData item) {
                // Each nullable boxed getter is checked first: null binds SQL NULL and anything
                // else binds the value. For example, a null short id leaves short_id NULL, not an
                // empty string.
                if (item.getItemId() == null) stmt.bindNull(1);
                else stmt.bindString(1, item.getItemId());

                if (item.getShortId() == null) stmt.bindNull(2);
                else stmt.bindString(2, item.getShortId());

                if (item.getItemUrl() == null) stmt.bindNull(3);
                else stmt.bindString(3, item.getItemUrl());

                // The image list is stored as the converter's string form. If the converter
                // returns null, the column is stored as NULL.
                String imagesJson = converter.imagesToString(item.getImages());
                if (imagesJson == null) stmt.bindNull(4);
                else stmt.bindString(4, imagesJson);

                if (item.getTitle() == null) stmt.bindNull(5);
                else stmt.bindString(5, item.getTitle());

                if (item.getNameEng() == null) stmt.bindNull(6);
                else stmt.bindString(6, item.getNameEng());

                // getAdminSeq goes into the seller_id column, and getStorageNum goes into
                // store_num. The list queries join sellers on these two columns.
                if (item.getAdminSeq() == null) stmt.bindNull(7);
                else stmt.bindLong(7, item.getAdminSeq());

                if (item.getStorageNum() == null) stmt.bindNull(8);
                else stmt.bindLong(8, item.getStorageNum());

                if (item.getDateSaved() == null) stmt.bindNull(9);
                else stmt.bindLong(9, item.getDateSaved());

                // Booleans are stored as 1 or 0, and the readers turn them back with getInt(...)
                // != 0.
                stmt.bindLong(10, item.getFav() ? 1L : 0L);

                stmt.bindLong(11, item.getShippable() ? 1L : 0L);

                // getTradeCount and getReviewsCount are primitives with no null branch, so columns
                // 12 and 13 are never written as NULL by this adapter.
                stmt.bindLong(12, item.getTradeCount());

                stmt.bindLong(13, item.getReviewsCount());

                if (item.getPriceIdFav() == null) stmt.bindNull(14);
                else stmt.bindLong(14, item.getPriceIdFav());

                if (item.getPriceIdLastSeen() == null) stmt.bindNull(15);
                else stmt.bindLong(15, item.getPriceIdLastSeen());

                // getScore is written as a double into column 16, shipping_cost, and the readers
                // read it back with getDouble.
                if (item.getScore() == null) stmt.bindNull(16);
                else stmt.bindDouble(16, item.getScore());

                if (item.getSoldCount() == null) stmt.bindNull(17);
                else stmt.bindLong(17, item.getSoldCount());

                if (item.getRatingCount() == null) stmt.bindNull(18);
                else stmt.bindLong(18, item.getRatingCount());

                // The rating is bound as a double but read back with getFloat, so a stored value
                // comes back at float precision.
                if (item.getRating() == null) stmt.bindNull(19);
                else stmt.bindDouble(19, item.getRating());

                // Column 20, adultRating, holds the adult flag as 1 or 0.
                stmt.bindLong(20, item.isAdult() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // There are exactly 20 placeholders, one for each bind call above. OR IGNORE is
                // applied per row, so one skipped item does not roll back the others in the same
                // transaction.
                return "INSERT OR IGNORE INTO `ItemEntity` (`item_id`,`short_id`,`item_url`,`item_image_url`,`item_name`,`item_name_eng`,`seller_id`,`store_num`,`date_saved`,`is_fav`,`tmall`,`last_aliexpress_loading_date`,`last_server_loading_date`,`price_id_fav`,`price_id_last_seen`,`shipping_cost`,`orders`,`reviews`,`rating`,`adultRating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        new EntityInsertionAdapter<ItemData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ItemData entity) {
                if (entity.getItemId() == null) statement.bindNull(1);
                else statement.bindString(1, entity.getItemId());

                if (entity.getShortId() == null) statement.bindNull(2);
                else statement.bindString(2, entity.getShortId());

                if (entity.getItemUrl() == null) statement.bindNull(3);
                else statement.bindString(3, entity.getItemUrl());

                String jsonImages = converter.imagesToString(entity.getImages());
                if (jsonImages == null) statement.bindNull(4);
                else statement.bindString(4, jsonImages);

                if (entity.getTitle() == null) statement.bindNull(5);
                else statement.bindString(5, entity.getTitle());

                if (entity.getNameEng() == null) statement.bindNull(6);
                else statement.bindString(6, entity.getNameEng());

                if (entity.getAdminSeq() == null) statement.bindNull(7);
                else statement.bindLong(7, entity.getAdminSeq());

                if (entity.getStorageNum() == null) statement.bindNull(8);
                else statement.bindLong(8, entity.getStorageNum());

                if (entity.getDateSaved() == null) statement.bindNull(9);
                else statement.bindLong(9, entity.getDateSaved());

                statement.bindLong(10, entity.getFav() ? 1L : 0L);

                statement.bindLong(11, entity.getShippable() ? 1L : 0L);

                statement.bindLong(12, entity.getTradeCount());

                statement.bindLong(13, entity.getReviewsCount());

                if (entity.getPriceIdFav() == null) statement.bindNull(14);
                else statement.bindLong(14, entity.getPriceIdFav());

                if (entity.getPriceIdLastSeen() == null) statement.bindNull(15);
                else statement.bindLong(15, entity.getPriceIdLastSeen());

                if (entity.getScore() == null) statement.bindNull(16);
                else statement.bindDouble(16, entity.getScore());

                if (entity.getSoldCount() == null) statement.bindNull(17);
                else statement.bindLong(17, entity.getSoldCount());

                if (entity.getRatingCount() == null) statement.bindNull(18);
                else statement.bindLong(18, entity.getRatingCount());

                if (entity.getRating() == null) statement.bindNull(19);
                else statement.bindDouble(19, entity.getRating());

                // mappatura per 'adultRating'
                statement.bindLong(20, entity.isAdult() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ItemEntity` (`item_id`,`short_id`,`item_url`,`item_image_url`,`item_name`,`item_name_eng`,`seller_id`,`store_num`,`date_saved`,`is_fav`,`tmall`,`last_aliexpress_loading_date`,`last_server_loading_date`,`price_id_fav`,`price_id_last_seen`,`shipping_cost`,`orders`,`reviews`,`rating`,`adultRating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        // The update binds 21 values: positions 1 to 20 for the SET list and position 21 for the
        // WHERE key. Because the key is read from the same getItemId as position 1, item_id is
        // written back unchanged.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ItemData>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ItemData entity) {
                // Must mirror the insert binder column for column. The SET list in createQuery
                // uses the same order, so a new column has to be added to both adapters and both
                // queries.
                if (entity.getItemId() == null) stmt.bindNull(1);
                else stmt.bindString(1, entity.getItemId());

                if (entity.getShortId() == null) stmt.bindNull(2);
                else stmt.bindString(2, entity.getShortId());

                if (entity.getItemUrl() == null) stmt.bindNull(3);
                else stmt.bindString(3, entity.getItemUrl());

                // This goes through the same converter as the insert, so an updated row stores its
                // images in the same string form.
                String imagesJson = converter.imagesToString(entity.getImages());
                if (imagesJson == null) stmt.bindNull(4);
                else stmt.bindString(4, imagesJson);

                if (entity.getTitle() == null) stmt.bindNull(5);
                else stmt.bindString(5, entity.getTitle());

                if (entity.getNameEng() == null) stmt.bindNull(6);
                else stmt.bindString(6, entity.getNameEng());

                if (entity.getAdminSeq() == null) stmt.bindNull(7);
                else stmt.bindLong(7, entity.getAdminSeq());

                if (entity.getStorageNum() == null) stmt.bindNull(8);
                else stmt.bindLong(8, entity.getStorageNum());

                if (entity.getDateSaved() == null) stmt.bindNull(9);
                else stmt.bindLong(9, entity.getDateSaved());

                // Booleans are written as 1 or 0, the same as in the insert.
                stmt.bindLong(10, entity.getFav() ? 1L : 0L);

                stmt.bindLong(11, entity.getShippable() ? 1L : 0L);

                stmt.bindLong(12, entity.getTradeCount());

                stmt.bindLong(13, entity.getReviewsCount());

                if (entity.getPriceIdFav() == null) stmt.bindNull(14);
                else stmt.bindLong(14, entity.getPriceIdFav());

                if (entity.getPriceIdLastSeen() == null) stmt.bindNull(15);
                else stmt.bindLong(15, entity.getPriceIdLastSeen());

                if (entity.getScore() == null) stmt.bindNull(16);
                else stmt.bindDouble(16, entity.getScore());

                if (entity.getSoldCount() == null) stmt.bindNull(17);
                else stmt.bindLong(17, entity.getSoldCount());

                if (entity.getRatingCount() == null) stmt.bindNull(18);
                else stmt.bindLong(18, entity.getRatingCount());

                if (entity.getRating() == null) stmt.bindNull(19);
                else stmt.bindDouble(19, entity.getRating());

                // mappatura per 'adultRating'
                stmt.bindLong(20, entity.isAdult() ? 1L : 0L);

                // item_id per la clausola WHERE
                if (entity.getItemId() == null) stmt.bindNull(21);
                else stmt.bindString(21, entity.getItemId());
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip an update that would break a constraint. A null
                // item_id binds NULL at position 21, and `item_id = NULL` matches no row, so
                // nothing is updated.
                return "UPDATE OR IGNORE `ItemEntity` SET `item_id` = ?,`short_id` = ?,`item_url` = ?,`item_image_url` = ?,`item_name` = ?,`item_name_eng` = ?,`seller_id` = ?,`store_num` = ?,`date_saved` = ?,`is_fav` = ?,`tmall` = ?,`last_aliexpress_loading_date` = ?,`last_server_loading_date` = ?,`price_id_fav` = ?,`price_id_last_seen` = ?,`shipping_cost` = ?,`orders` = ?,`reviews` = ?,`rating` = ?,`adultRating` = ? WHERE `item_id` = ?";
            }
        };

        // Has one placeholder for item_id, so acquire must be followed by a bind at index 1 before
        // it runs.
        this.deleteByIdQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ItemEntity WHERE item_id = ?";
            }
        };

        // Has no WHERE clause, so running it empties ItemEntity whatever the favourite flag is.
        this.deleteAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ItemEntity";
            }
        };

        // Matches only rows whose is_fav is stored as 0. Rows with 1, and any row with NULL in
        // is_fav, are kept.
        this.deleteNonFavQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ItemEntity WHERE is_fav = 0";
            }
        };
    }

    /**
     * Updates every element in one transaction, so if one update throws, the ones already done are
     * rolled back as well. An empty list commits an empty transaction.
     */
    @Override
    public void updateAll(List<ItemData> items) {
        // Room throws here if the thread is inside a suspending (coroutine) transaction, because a
        // blocking transaction would clash with it.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple binds and runs the update once for each element, in list order.
            updateAdapter.handleMultiple(items);
            // Marks the transaction for commit. Without this call, endTransaction rolls back every
            // update in the batch.
            database.setTransactionSuccessful();
        } finally {
            // Runs even when an update throws, so the transaction is always closed. If
            // setTransactionSuccessful was not reached, it rolls back.
            database.endTransaction();
        }
    }

    /**
     * The argument is bound to item_id, so this deletes the row or rows whose item_id equals it. A
     * null argument binds NULL and deletes nothing.
     */
    @Override
    public void deleteByShop(String shopId) {
        database.assertNotSuspendingTransaction();
        // The statement is taken from the shared slot and is returned in the finally block. Every
        // acquire needs a matching release.
        SupportSQLiteStatement stmt = deleteByIdQuery.acquire();
        if (shopId == null) stmt.bindNull(1);      // NULL
        else stmt.bindString(1, shopId);           // String
        database.beginTransaction();
        try {
            // Returns the number of rows deleted, but that count is not used.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Releases only after endTransaction, so the statement is given back once the delete
            // is committed or rolled back.
            deleteByIdQuery.release(stmt);
        }
    }

    /**
     * Removes all items, favourites included, in one transaction. Compare deleteAllProducts, which
     * keeps favourites.
     */
    @Override
    public void clearAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteAllQuery.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllQuery.release(stmt);
        }
    }

    /**
     * Inserts the whole list in one transaction. Rows skipped by OR IGNORE count as success, and
     * an exception rolls back the whole batch.
     */
    @Override
    public void insertAll(List<ItemData> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds and runs the insert once per element through the insert adapter's binder.
            insertAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * COUNT(item_id) counts only rows whose item_id is not NULL. An aggregate always returns
     * exactly one row, so an empty table gives 0 through getInt.
     */
    @Override
    public int countAll() {
        String sql = "SELECT COUNT(item_id) FROM ItemEntity";
        // Takes a pooled query object with room for 0 bound arguments. It must be released in
        // finally once the cursor is done.
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        // Passes false for copying and no cancellation signal, because the single-row result is
        // read once.
        Cursor cursor = DBUtil.query(database, stmt, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Returns the TrackedItem whose item_id equals id, with its price history filled in, or null
     * when no row matches. The seller is not loaded here. A null id binds NULL, which matches no
     * row, so the result is null.
     */
    @Override
    public TrackedItem getProduct(String id) {
        String sql = "SELECT * FROM ItemEntity WHERE item_id = ?";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        // Passes true so DBUtil may copy the cursor, because the code below walks it twice: once
        // to collect keys and once to build the result.
        Cursor temp = DBUtil.query(database, stmt, true, null);
        try {

            // indici delle colonne
            int clm0 = CursorUtil.getColumnIndexOrThrow(temp, "item_id");
            // getColumnIndexOrThrow throws if a name is missing from the result, so renaming a
            // column in the schema breaks this read at once instead of reading the wrong data.
            int clm1 = CursorUtil.getColumnIndexOrThrow(temp, "short_id");
            int clm2 = CursorUtil.getColumnIndexOrThrow(temp, "item_url");
            int clm3 = CursorUtil.getColumnIndexOrThrow(temp, "item_image_url");
            int clm4 = CursorUtil.getColumnIndexOrThrow(temp, "item_name");
            int clm5 = CursorUtil.getColumnIndexOrThrow(temp, "item_name_eng");
            int clm6 = CursorUtil.getColumnIndexOrThrow(temp, "seller_id");
            int clm7 = CursorUtil.getColumnIndexOrThrow(temp, "store_num");
            int clm8 = CursorUtil.getColumnIndexOrThrow(temp, "date_saved");
            int clm9 = CursorUtil.getColumnIndexOrThrow(temp, "is_fav");
            int clm10 = CursorUtil.getColumnIndexOrThrow(temp, "tmall");
            int clm11 = CursorUtil.getColumnIndexOrThrow(temp, "last_aliexpress_loading_date");
            int clm12 = CursorUtil.getColumnIndexOrThrow(temp, "last_server_loading_date");
            int clm13 = CursorUtil.getColumnIndexOrThrow(temp, "price_id_fav");
            int clm14 = CursorUtil.getColumnIndexOrThrow(temp, "price_id_last_seen");
            int clm15 = CursorUtil.getColumnIndexOrThrow(temp, "shipping_cost");
            int clm16 = CursorUtil.getColumnIndexOrThrow(temp, "orders");
            int clm17 = CursorUtil.getColumnIndexOrThrow(temp, "reviews");
            int clm18 = CursorUtil.getColumnIndexOrThrow(temp, "rating");
            int clm19 = CursorUtil.getColumnIndexOrThrow(temp, "adultRating");

            // recupera i relativi prices
            ArrayMap<String, ArrayList<PricePoint>> tmp = new ArrayMap<>();
            // The first pass stores each distinct item_id as a key with an empty list.
            // loadPriceHistories will fill those lists in place.
            while (temp.moveToNext()) {
                final String temp2 = temp.getString(clm0);
                if (tmp.get(temp2) == null) {
                    tmp.put(temp2, new ArrayList<>());
                }
            }
            // Rewinds to before the first row, so the cursor is positioned the same way whether or
            // not the first pass read any rows.
            temp.moveToPosition(-1);
            // Runs one extra query against the price table. Afterwards each list in tmp holds the
            // PricePoints of its item, or stays empty.
            loadPriceHistories(tmp);

            // Stays null when the cursor has no rows, and that null is what the caller receives.
            TrackedItem result = null;

            // Only the first row is turned into a result. Any further rows with the same item_id
            // are left unread.
            if (temp.moveToFirst()) {

                // recupera l'item
                ItemData item = null;
                // ItemData is built unless every column is NULL. A row found by `item_id = ?`
                // always has a non-null item_id, so this check passes for each row this query can
                // return.
                if (!(temp.isNull(clm0) && temp.isNull(clm1) && temp.isNull(clm2) && temp.isNull(clm3) && temp.isNull(clm4) && temp.isNull(clm5) && temp.isNull(clm6) && temp.isNull(clm7) && temp.isNull(clm8) && temp.isNull(clm9) && temp.isNull(clm10) && temp.isNull(clm11) && temp.isNull(clm12) && temp.isNull(clm13) && temp.isNull(clm14) && temp.isNull(clm15) && temp.isNull(clm16) && temp.isNull(clm17) && temp.isNull(clm18) && temp.isNull(clm19))) {
                    item = new ItemData();
                    item.setItemId(temp.getString(clm0));
                    item.setShortId(temp.getString(clm1));
                    item.setItemUrl(temp.getString(clm2));
                    final String tmp_1 = temp.getString(clm3);
                    // The stored string is parsed back through the same converter that wrote it.
                    item.setImages(converter.stringToImages(tmp_1));
                    item.setTitle(temp.getString(clm4));
                    item.setNameEng(temp.getString(clm5));
                    final Long tmp_2;
                    // seller_id is read into AdminSeq. A NULL stays null and is not turned into 0.
                    if (temp.isNull(clm6)) {
                        tmp_2 = null;
                    } else {
                        tmp_2 = temp.getLong(clm6);
                    }
                    item.setAdminSeq(tmp_2);
                    final Long tmp_3;
                    if (temp.isNull(clm7)) {
                        tmp_3 = null;
                    } else {
                        tmp_3 = temp.getLong(clm7);
                    }
                    item.setStorageNum(tmp_3);
                    final Long tmp_4;
                    if (temp.isNull(clm8)) {
                        tmp_4 = null;
                    } else {
                        tmp_4 = temp.getLong(clm8);
                    }
                    item.setDateSaved(tmp_4);
                    final boolean tmp_5;
                    // A stored 1 or 0 becomes true or false. A NULL reads as 0 from the cursor, so
                    // it becomes false.
                    tmp_5 = temp.getInt(clm9) != 0;
                    item.setFav(tmp_5);
                    final boolean tmp_6;
                    tmp_6 = temp.getInt(clm10) != 0;
                    item.setShippable(tmp_6);
                    final long tmp_7;
                    // Columns 12 and 13 are read without a null check into the primitive counters,
                    // so a NULL would come back as 0.
                    tmp_7 = temp.getLong(clm11);
                    item.setTradeCount(tmp_7);
                    final long tmp_8;
                    tmp_8 = temp.getLong(clm12);
                    item.setReviewsCount(tmp_8);
                    final Integer tmp_9;
                    if (temp.isNull(clm13)) {
                        tmp_9 = null;
                    } else {
                        // The price ids were bound as long but are read back with getInt, so only
                        // values that fit in an int come back exactly.
                        tmp_9 = temp.getInt(clm13);
                    }
                    item.setPriceIdFav(tmp_9);
                    final Integer tmp_10;
                    if (temp.isNull(clm14)) {
                        tmp_10 = null;
                    } else {
                        tmp_10 = temp.getInt(clm14);
                    }
                    item.setPriceIdLastSeen(tmp_10);
                    final Double tmp_11;
                    if (temp.isNull(clm15)) {
                        tmp_11 = null;
                    } else {
                        tmp_11 = temp.getDouble(clm15);
                    }
                    item.setScore(tmp_11);
                    final Long tmp_12;
                    if (temp.isNull(clm16)) {
                        tmp_12 = null;
                    } else {
                        tmp_12 = temp.getLong(clm16);
                    }
                    item.setSoldCount(tmp_12);
                    final Long tmp_13;
                    if (temp.isNull(clm17)) {
                        tmp_13 = null;
                    } else {
                        tmp_13 = temp.getLong(clm17);
                    }
                    item.setRatingCount(tmp_13);
                    final Float tmp_14;
                    if (temp.isNull(clm18)) {
                        tmp_14 = null;
                    } else {
                        // The rating comes back as a Float. For example, a stored 4.7 comes back
                        // as the nearest float, about 4.699999809.
                        tmp_14 = temp.getFloat(clm18);
                    }
                    item.setRating(tmp_14);
                    final boolean tmp_15;
                    tmp_15 = temp.getInt(clm19) != 0;
                    item.setAdult(tmp_15);
                }

                // recupera i prices
                ArrayList<PricePoint> tmp_16 = tmp.get(temp.getString(clm0));
                // The first pass put a list under every item_id it saw, so this lookup finds one.
                // The empty list only covers a key that is missing.
                if (tmp_16 == null) {
                    tmp_16 = new ArrayList<>();
                }

                // crea il risultato
                TrackedItem tmp_17 = new TrackedItem();
                // The item and its price list go into a new TrackedItem. Its seller stays unset,
                // unlike in the list queries.
                tmp_17.setItemData(item);
                tmp_17.setPrices(tmp_16);
                result = tmp_17;
            }
            // Holds the item built from the first row, or null if no row matched.
            return result;
        } finally {
            // Closes the cursor and then releases the pooled query. Neither may be used after this
            // point.
            temp.close();
            stmt.release();
        }
    }

    /**
     * Counts favourite items, meaning rows with is_fav = 1 and a non-null item_id. It gives 0 when
     * there are none.
     */
    @Override
    public int countProducts() {
        String sql = "SELECT COUNT(item_id) FROM ItemEntity WHERE is_fav = 1";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, stmt, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Returns every favourite item, newest date_saved first. Each one comes with its price history
     * and, when one matches, a seller profile. The result list is empty, never null, when there
     * are no favourites.
     */
    @Override
    public List<TrackedItem> getAllProducts() {
        // Three favourite-only SELECTs are combined with UNION: items joined to a seller by
        // seller_id, items joined by store_num, and items with both keys NULL or no seller
        // matching either key, which get NULL seller columns. GROUP BY item_id then keeps one row
        // per item. For example, an item whose seller_id matches seller A and whose store_num
        // matches seller B yields two rows, and SQLite keeps one of them without saying which.
        // Rows with NULL date_saved come last, because SQLite sorts NULL below every value.
        String sql = "SELECT * FROM ( SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.seller_id = SellerEntity.seller_id WHERE is_fav = 1 UNION SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.store_num = SellerEntity.store_num WHERE is_fav = 1 UNION SELECT ItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date, NULL as seller_entity_overall FROM ItemEntity WHERE is_fav = 1 AND ((seller_id IS NULL AND store_num IS NULL) OR 1 = CASE WHEN NOT EXISTS    (SELECT Id FROM SellerEntity        WHERE ItemEntity.store_num = SellerEntity.store_num OR           ItemEntity.seller_id = SellerEntity.seller_id)        THEN 1 ELSE 0 END )) as T GROUP BY item_id ORDER BY date_saved DESC ";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        // Passes true so the cursor may be copied, because it is walked twice: once to collect
        // keys and once to build objects.
        Cursor cursor = DBUtil.query(database, stmt, true, null);
        try {
            // These are the item columns, taken from ItemEntity.* in the inner SELECT. They are
            // read in the same order as in getProduct.
            int colItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int colShortId = CursorUtil.getColumnIndexOrThrow(cursor, "short_id");
            int colItemUrl = CursorUtil.getColumnIndexOrThrow(cursor, "item_url");
            int colItemImage = CursorUtil.getColumnIndexOrThrow(cursor, "item_image_url");
            int colItemName = CursorUtil.getColumnIndexOrThrow(cursor, "item_name");
            int colItemNameEng = CursorUtil.getColumnIndexOrThrow(cursor, "item_name_eng");
            int colSellerId = CursorUtil.getColumnIndexOrThrow(cursor, "seller_id");
            int colStoreNum = CursorUtil.getColumnIndexOrThrow(cursor, "store_num");
            int colDateSaved = CursorUtil.getColumnIndexOrThrow(cursor, "date_saved");
            int colIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "is_fav");
            int colTmall = CursorUtil.getColumnIndexOrThrow(cursor, "tmall");
            int colLastAlexLoading = CursorUtil.getColumnIndexOrThrow(cursor, "last_aliexpress_loading_date");
            int colLastServerLoading = CursorUtil.getColumnIndexOrThrow(cursor, "last_server_loading_date");
            int colPriceIdFav = CursorUtil.getColumnIndexOrThrow(cursor, "price_id_fav");
            int colPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(cursor, "price_id_last_seen");
            int colShipping = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_cost");
            int colOrders = CursorUtil.getColumnIndexOrThrow(cursor, "orders");
            int colReviews = CursorUtil.getColumnIndexOrThrow(cursor, "reviews");
            int colRating = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            int colAdultRating = CursorUtil.getColumnIndexOrThrow(cursor, "adultRating");

            // indici delle colonne del seller
            int colSellerEntityId = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_id");
            // The seller columns use the seller_entity_ aliases from the SQL, so they do not clash
            // with the item's own seller_id and store_num.
            int colSellerEntitySellerId = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_seller_id");
            int colSellerEntityStoreNum = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_store_num");
            int colSellerEntityTitle = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_title");
            int colSellerEntityAge = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_age");
            int colSellerEntitySellerSince = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_seller_since");
            int colSellerEntityGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_general_feedback_score");
            int colSellerEntityNegativePercent = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_negative_percent");
            int colSellerEntityDescriptionScore = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_description_score");
            int colSellerEntityCommunicationScore = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_communication_score");
            int colSellerEntityDeliverySpeed = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_delivery_speed_score");
            int colSellerEntityLastLoadingDate = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_last_loading_date");
            int colSellerEntityOverall = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_overall");

            // recupera i relativi PriceHistory
            ArrayMap<String, ArrayList<PricePoint>> tmp = new ArrayMap<>();
            // The first pass collects each distinct item_id so the price history for all items is
            // loaded with one IN query. Lists of more than 999 ids are split into several queries.
            while (cursor.moveToNext()) {
                final String temp2 = cursor.getString(colItemId);
                if (tmp.get(temp2) == null) {
                    tmp.put(temp2, new ArrayList<>());
                }
            }
            // Rewinds so the build loop below starts again from the first row.
            cursor.moveToPosition(-1);
            loadPriceHistories(tmp);

            // recupera gli item
            List<TrackedItem> trackedItems = new ArrayList<>(cursor.getCount());
            // The second pass builds one TrackedItem per grouped row. The list is sized from
            // getCount, so it does not grow while filling.
            while (cursor.moveToNext()) {
                // recupera item
                ItemData item = null;
                // Builds the ItemData unless every item column is NULL. The mapping is the same as
                // in getProduct, including seller_id into AdminSeq and the unchecked counters in
                // columns 12 and 13.
                if (!(cursor.isNull(colItemId) && cursor.isNull(colShortId) && cursor.isNull(colItemUrl) && cursor.isNull(colItemImage) && cursor.isNull(colItemName) && cursor.isNull(colItemNameEng) && cursor.isNull(colSellerId) && cursor.isNull(colStoreNum) && cursor.isNull(colDateSaved) && cursor.isNull(colIsFav) && cursor.isNull(colTmall) && cursor.isNull(colLastAlexLoading) && cursor.isNull(colLastServerLoading) && cursor.isNull(colPriceIdFav) && cursor.isNull(colPriceIdLastSeen) && cursor.isNull(colShipping) && cursor.isNull(colOrders) && cursor.isNull(colReviews) && cursor.isNull(colRating) && cursor.isNull(colAdultRating))) {
                    item = new ItemData();
                    item.setItemId(cursor.getString(colItemId));
                    item.setShortId(cursor.getString(colShortId));
                    item.setItemUrl(cursor.getString(colItemUrl));
                    item.setImages(converter.stringToImages(cursor.getString(colItemImage)));
                    item.setTitle(cursor.getString(colItemName));
                    item.setNameEng(cursor.getString(colItemNameEng));
                    // Nullable numeric columns use a ternary operator: NULL maps to null and
                    // anything else is read as a long.
                    item.setAdminSeq(cursor.isNull(colSellerId) ? null : cursor.getLong(colSellerId));
                    item.setStorageNum(cursor.isNull(colStoreNum) ? null : cursor.getLong(colStoreNum));
                    item.setDateSaved(cursor.isNull(colDateSaved) ? null : cursor.getLong(colDateSaved));
                    item.setFav(cursor.getInt(colIsFav) != 0);
                    item.setShippable(cursor.getInt(colTmall) != 0);
                    item.setTradeCount(cursor.getLong(colLastAlexLoading));
                    item.setReviewsCount(cursor.getLong(colLastServerLoading));
                    item.setPriceIdFav(cursor.isNull(colPriceIdFav) ? null : cursor.getInt(colPriceIdFav));
                    item.setPriceIdLastSeen(cursor.isNull(colPriceIdLastSeen) ? null : cursor.getInt(colPriceIdLastSeen));
                    item.setScore(cursor.isNull(colShipping) ? null : cursor.getDouble(colShipping));
                    item.setSoldCount(cursor.isNull(colOrders) ? null : cursor.getLong(colOrders));
                    item.setRatingCount(cursor.isNull(colReviews) ? null : cursor.getLong(colReviews));
                    item.setRating(cursor.isNull(colRating) ? null : cursor.getFloat(colRating));
                    item.setAdult(cursor.getInt(colAdultRating) != 0);
                }

                // recupera SellerProfile
                SellerProfile sellerProfile = null;
                // The seller is built only when at least one seller_entity_ column is not NULL.
                // Rows from the third UNION branch have every seller column NULL, so their seller
                // stays null.
                if (!(cursor.isNull(colSellerEntityId) && cursor.isNull(colSellerEntitySellerId) && cursor.isNull(colSellerEntityStoreNum) && cursor.isNull(colSellerEntityTitle) && cursor.isNull(colSellerEntityAge) && cursor.isNull(colSellerEntitySellerSince) && cursor.isNull(colSellerEntityGeneralFeedbackScore) && cursor.isNull(colSellerEntityNegativePercent) && cursor.isNull(colSellerEntityDescriptionScore) && cursor.isNull(colSellerEntityCommunicationScore) && cursor.isNull(colSellerEntityDeliverySpeed) && cursor.isNull(colSellerEntityLastLoadingDate) && cursor.isNull(colSellerEntityOverall))) {
                    sellerProfile = new SellerProfile();
                    // seller_entity_id is read into the feedback count without a null check, so a
                    // NULL there would give 0.
                    sellerProfile.setFeedbackCount(cursor.getInt(colSellerEntityId));
                    sellerProfile.setSellerId(cursor.isNull(colSellerEntitySellerId) ? null : cursor.getLong(colSellerEntitySellerId));
                    sellerProfile.setFollowerCount(cursor.isNull(colSellerEntityStoreNum) ? null : cursor.getLong(colSellerEntityStoreNum));
                    // A NULL title becomes an empty string, not null, so callers always get a
                    // non-null seller title when a seller exists.
                    sellerProfile.setSellerTitle(cursor.isNull(colSellerEntityTitle) ? "" : cursor.getString(colSellerEntityTitle));
                    sellerProfile.setAccountAge(cursor.isNull(colSellerEntityAge) ? null : cursor.getFloat(colSellerEntityAge));
                    sellerProfile.setReviewCount(cursor.isNull(colSellerEntitySellerSince) ? null : cursor.getLong(colSellerEntitySellerSince));
                    sellerProfile.setRating(cursor.isNull(colSellerEntityGeneralFeedbackScore) ? null : cursor.getLong(colSellerEntityGeneralFeedbackScore));
                    sellerProfile.setThreeMonthNegativeRate(cursor.isNull(colSellerEntityNegativePercent) ? null : cursor.getFloat(colSellerEntityNegativePercent));
                    sellerProfile.setDescriptionRating(cursor.isNull(colSellerEntityDescriptionScore) ? null : cursor.getFloat(colSellerEntityDescriptionScore));
                    sellerProfile.setCommunicationRating(cursor.isNull(colSellerEntityCommunicationScore) ? null : cursor.getFloat(colSellerEntityCommunicationScore));
                    sellerProfile.setShippingRating(cursor.isNull(colSellerEntityDeliverySpeed) ? null : cursor.getFloat(colSellerEntityDeliverySpeed));
                    // The last loading date is read without a null check, so a NULL becomes 0.
                    sellerProfile.setUpdatedAt(cursor.getLong(colSellerEntityLastLoadingDate));
                    sellerProfile.setTrustScore(cursor.isNull(colSellerEntityOverall) ? null : cursor.getFloat(colSellerEntityOverall));
                }

                // recupera PriceHistory
                ArrayList<PricePoint> tmp_7 = tmp.get(cursor.getString(colItemId));
                // Every item_id from the first pass has a list in tmp, so the empty fallback is
                // used only if a key is missing.
                if (tmp_7 == null) {
                    tmp_7 = new ArrayList<>();
                }

                // crea il TrackedItem
                TrackedItem tmp_8 = new TrackedItem();
                // The item, seller and prices are combined into one TrackedItem. The seller may be
                // null, the price list never is.
                tmp_8.setItemData(item);
                tmp_8.setSeller(sellerProfile);
                tmp_8.setPrices(tmp_7);

                // Items are added in cursor order, so the list keeps the date_saved DESC order
                // from the SQL.
                trackedItems.add(tmp_8);
            }

            // ritorna il risultato
            return trackedItems;
        } finally {
            // Closes the cursor and then releases the pooled query.
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Returns every item, favourite or not, with prices and an optional seller, newest date_saved
     * first. It builds objects exactly as getAllProducts does.
     */
    @Override
    public List<TrackedItem> getProductList() {
        // The same three-branch UNION as in getAllProducts but without the is_fav filters. The
        // third branch's WHERE clause therefore covers all items with no seller key and all items
        // with no matching seller.
        String sql = "SELECT * FROM ( SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.seller_id = SellerEntity.seller_id UNION SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.store_num = SellerEntity.store_num UNION SELECT ItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date, NULL as seller_entity_overall FROM ItemEntity WHERE (seller_id IS NULL AND store_num IS NULL) OR 1 = CASE WHEN NOT EXISTS    (SELECT Id FROM SellerEntity        WHERE ItemEntity.store_num = SellerEntity.store_num OR           ItemEntity.seller_id = SellerEntity.seller_id)        THEN 1 ELSE 0 END ) as T GROUP BY item_id ORDER BY date_saved DESC ";
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        // Passes true because of the two passes below, as in getAllProducts.
        Cursor cursor = DBUtil.query(database, stmt, true, null);
        try {
            // The column lookups match getAllProducts. Changing a column name in the SQL means
            // changing it in both methods.
            int colItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int colShortId = CursorUtil.getColumnIndexOrThrow(cursor, "short_id");
            int colItemUrl = CursorUtil.getColumnIndexOrThrow(cursor, "item_url");
            int colItemImage = CursorUtil.getColumnIndexOrThrow(cursor, "item_image_url");
            int colItemName = CursorUtil.getColumnIndexOrThrow(cursor, "item_name");
            int colItemNameEng = CursorUtil.getColumnIndexOrThrow(cursor, "item_name_eng");
            int colSellerId = CursorUtil.getColumnIndexOrThrow(cursor, "seller_id");
            int colStoreNum = CursorUtil.getColumnIndexOrThrow(cursor, "store_num");
            int colDateSaved = CursorUtil.getColumnIndexOrThrow(cursor, "date_saved");
            int colIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "is_fav");
            int colTmall = CursorUtil.getColumnIndexOrThrow(cursor, "tmall");
            int colLastAlexLoading = CursorUtil.getColumnIndexOrThrow(cursor, "last_aliexpress_loading_date");
            int colLastServerLoading = CursorUtil.getColumnIndexOrThrow(cursor, "last_server_loading_date");
            int colPriceIdFav = CursorUtil.getColumnIndexOrThrow(cursor, "price_id_fav");
            int colPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(cursor, "price_id_last_seen");
            int colShipping = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_cost");
            int colOrders = CursorUtil.getColumnIndexOrThrow(cursor, "orders");
            int colReviews = CursorUtil.getColumnIndexOrThrow(cursor, "reviews");
            int colRating = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            int colAdultRating = CursorUtil.getColumnIndexOrThrow(cursor, "adultRating");

            // indici delle colonne del seller
            int colSellerEntityId = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_id");
            int colSellerEntitySellerId = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_seller_id");
            int colSellerEntityStoreNum = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_store_num");
            int colSellerEntityTitle = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_title");
            int colSellerEntityAge = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_age");
            int colSellerEntitySellerSince = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_seller_since");
            int colSellerEntityGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_general_feedback_score");
            int colSellerEntityNegativePercent = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_negative_percent");
            int colSellerEntityDescriptionScore = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_description_score");
            int colSellerEntityCommunicationScore = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_communication_score");
            int colSellerEntityDeliverySpeed = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_delivery_speed_score");
            int colSellerEntityLastLoadingDate = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_last_loading_date");
            int colSellerEntityOverall = CursorUtil.getColumnIndexOrThrow(cursor, "seller_entity_overall");

            // recupera i relativi PriceHistory
            ArrayMap<String, ArrayList<PricePoint>> tmp = new ArrayMap<>();
            // This key pass is the same as in getAllProducts. Each distinct item_id gets an empty
            // list.
            while (cursor.moveToNext()) {
                final String temp2 = cursor.getString(colItemId);
                if (tmp.get(temp2) == null) {
                    tmp.put(temp2, new ArrayList<>());
                }
            }
            // Rewinds before loading prices, so the build loop starts again from the first row.
            cursor.moveToPosition(-1);
            loadPriceHistories(tmp);

            // recupera gli item
            List<TrackedItem> trackedItems = new ArrayList<>(cursor.getCount());
            // One TrackedItem is built for each grouped row, in date order.
            while (cursor.moveToNext()) {
                // recupera item
                ItemData item = null;
                // The item is built only when at least one item column is not NULL. The mapping is
                // the same as in getAllProducts.
                if (!(cursor.isNull(colItemId) && cursor.isNull(colShortId) && cursor.isNull(colItemUrl) && cursor.isNull(colItemImage) && cursor.isNull(colItemName) && cursor.isNull(colItemNameEng) && cursor.isNull(colSellerId) && cursor.isNull(colStoreNum) && cursor.isNull(colDateSaved) && cursor.isNull(colIsFav) && cursor.isNull(colTmall) && cursor.isNull(colLastAlexLoading) && cursor.isNull(colLastServerLoading) && cursor.isNull(colPriceIdFav) && cursor.isNull(colPriceIdLastSeen) && cursor.isNull(colShipping) && cursor.isNull(colOrders) && cursor.isNull(colReviews) && cursor.isNull(colRating) && cursor.isNull(colAdultRating))) {
                    item = new ItemData();
                    item.setItemId(cursor.getString(colItemId));
                    item.setShortId(cursor.getString(colShortId));
                    item.setItemUrl(cursor.getString(colItemUrl));
                    item.setImages(converter.stringToImages(cursor.getString(colItemImage)));
                    item.setTitle(cursor.getString(colItemName));
                    item.setNameEng(cursor.getString(colItemNameEng));
                    item.setAdminSeq(cursor.isNull(colSellerId) ? null : cursor.getLong(colSellerId));
                    item.setStorageNum(cursor.isNull(colStoreNum) ? null : cursor.getLong(colStoreNum));
                    item.setDateSaved(cursor.isNull(colDateSaved) ? null : cursor.getLong(colDateSaved));
                    item.setFav(cursor.getInt(colIsFav) != 0);
                    item.setShippable(cursor.getInt(colTmall) != 0);
                    item.setTradeCount(cursor.getLong(colLastAlexLoading));
                    item.setReviewsCount(cursor.getLong(colLastServerLoading));
                    item.setPriceIdFav(cursor.isNull(colPriceIdFav) ? null : cursor.getInt(colPriceIdFav));
                    item.setPriceIdLastSeen(cursor.isNull(colPriceIdLastSeen) ? null : cursor.getInt(colPriceIdLastSeen));
                    item.setScore(cursor.isNull(colShipping) ? null : cursor.getDouble(colShipping));
                    item.setSoldCount(cursor.isNull(colOrders) ? null : cursor.getLong(colOrders));
                    item.setRatingCount(cursor.isNull(colReviews) ? null : cursor.getLong(colReviews));
                    item.setRating(cursor.isNull(colRating) ? null : cursor.getFloat(colRating));
                    item.setAdult(cursor.getInt(colAdultRating) != 0);
                }

                // recupera SellerProfile
                SellerProfile sellerProfile = null;
                // The seller stays null for rows from the third branch, where every seller alias
                // is NULL.
                if (!(cursor.isNull(colSellerEntityId) && cursor.isNull(colSellerEntitySellerId) && cursor.isNull(colSellerEntityStoreNum) && cursor.isNull(colSellerEntityTitle) && cursor.isNull(colSellerEntityAge) && cursor.isNull(colSellerEntitySellerSince) && cursor.isNull(colSellerEntityGeneralFeedbackScore) && cursor.isNull(colSellerEntityNegativePercent) && cursor.isNull(colSellerEntityDescriptionScore) && cursor.isNull(colSellerEntityCommunicationScore) && cursor.isNull(colSellerEntityDeliverySpeed) && cursor.isNull(colSellerEntityLastLoadingDate) && cursor.isNull(colSellerEntityOverall))) {
                    sellerProfile = new SellerProfile();
                    sellerProfile.setFeedbackCount(cursor.getInt(colSellerEntityId));
                    sellerProfile.setSellerId(cursor.isNull(colSellerEntitySellerId) ? null : cursor.getLong(colSellerEntitySellerId));
                    sellerProfile.setFollowerCount(cursor.isNull(colSellerEntityStoreNum) ? null : cursor.getLong(colSellerEntityStoreNum));
                    // A NULL title becomes an empty string here as well.
                    sellerProfile.setSellerTitle(cursor.isNull(colSellerEntityTitle) ? "" : cursor.getString(colSellerEntityTitle));
                    sellerProfile.setAccountAge(cursor.isNull(colSellerEntityAge) ? null : cursor.getFloat(colSellerEntityAge));
                    sellerProfile.setReviewCount(cursor.isNull(colSellerEntitySellerSince) ? null : cursor.getLong(colSellerEntitySellerSince));
                    sellerProfile.setRating(cursor.isNull(colSellerEntityGeneralFeedbackScore) ? null : cursor.getLong(colSellerEntityGeneralFeedbackScore));
                    sellerProfile.setThreeMonthNegativeRate(cursor.isNull(colSellerEntityNegativePercent) ? null : cursor.getFloat(colSellerEntityNegativePercent));
                    sellerProfile.setDescriptionRating(cursor.isNull(colSellerEntityDescriptionScore) ? null : cursor.getFloat(colSellerEntityDescriptionScore));
                    sellerProfile.setCommunicationRating(cursor.isNull(colSellerEntityCommunicationScore) ? null : cursor.getFloat(colSellerEntityCommunicationScore));
                    sellerProfile.setShippingRating(cursor.isNull(colSellerEntityDeliverySpeed) ? null : cursor.getFloat(colSellerEntityDeliverySpeed));
                    sellerProfile.setUpdatedAt(cursor.getLong(colSellerEntityLastLoadingDate));
                    sellerProfile.setTrustScore(cursor.isNull(colSellerEntityOverall) ? null : cursor.getFloat(colSellerEntityOverall));
                }

                // recupera PriceHistory
                ArrayList<PricePoint> tmp_7 = tmp.get(cursor.getString(colItemId));
                if (tmp_7 == null) {
                    tmp_7 = new ArrayList<>();
                }

                // crea il TrackedItem
                TrackedItem tmp_8 = new TrackedItem();
                tmp_8.setItemData(item);
                tmp_8.setSeller(sellerProfile);
                tmp_8.setPrices(tmp_7);

                trackedItems.add(tmp_8);
            }

            // ritorna il risultato
            return trackedItems;
        } finally {
            // Closes the cursor and then releases the pooled query.
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Updates the single row whose item_id equals the item's id. If no row matches, nothing
     * changes and no error is raised.
     */
    @Override
    public void updateOne(ItemData item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows updated, but that count is not used.
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the rowid of the inserted row. If OR IGNORE skipped the insert, SQLite reports -1
     * for the rowid instead of throwing.
     */
    @Override
    public long insertOne(ItemData item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The id is read before setTransactionSuccessful, so an exception here leaves the
            // insert rolled back.
            final long _result = insertAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            // The return value is computed before the finally block runs, so endTransaction still
            // commits the insert.
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes only non-favourite items, through the is_fav = 0 statement. Favourites and rows with
     * NULL in is_fav stay.
     */
    @Override
    public void deleteAllProducts() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteNonFavQuery.acquire();

        database.beginTransaction();
        try {
            // Runs the delete inside the transaction. The number of rows removed is not used.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Releases the statement after the transaction ends, as in deleteByShop.
            deleteNonFavQuery.release(stmt);
        }
    }

    /**
     * Returns the number of rows with is_fav = 0, that is, the rows deleteAllProducts would
     * remove.
     */
    @Override
    public Integer getMaxId() {
        // COUNT(*) counts rows whether or not item_id is NULL, unlike countAll and countProducts.
        String _statement = "SELECT COUNT(*) FROM ItemEntity WHERE is_fav = 0";
        final RoomSQLiteQuery _statementTemp = RoomSQLiteQuery.acquire(_statement, 0);
        database.assertNotSuspendingTransaction();
        // A single one-row result needs no copy, so false is passed.
        final Cursor _cursor = DBUtil.query(database, _statementTemp, false, null);
        try {
            final Integer _result;
            // COUNT always yields one non-null row, so the non-null branch is the one taken, and
            // the result is 0 when there are no non-favourite rows.
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if ((_cursor.isNull(0))) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statementTemp.release();
        }
    }


    /**
     * Fills each list in the map with the PricePoints whose itemId matches the list's key. It
     * changes the lists in place and returns nothing. Keys with no history keep an empty list.
     */
    private void loadPriceHistories(ArrayMap<String, ArrayList<PricePoint>> map) {
        final Set<String> __mapKeySet_PriceHistoryItemEntity = map.keySet();
        // An empty key set would produce `IN ()`, so the method returns before building any SQL.
        if (__mapKeySet_PriceHistoryItemEntity.isEmpty()) {
            return;
        }
        // Key sets larger than 999 are split, which keeps each IN list within SQLite's classic
        // limit of 999 bound parameters. For example, 2500 keys are loaded in batches of 999, 999
        // and 502.
        if (map.size() > 999) {
            // The inner map holds the same list objects as the outer map, so rows loaded per batch
            // land in the caller's lists.
            final ArrayMap<String, ArrayList<PricePoint>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = map.size();
            while (_mapIndex < _limit) {
                // Walks the map by index with keyAt and valueAt, so every entry is visited exactly
                // once, in the map's own order.
                _tmpInnerMap.put(map.keyAt(_mapIndex), map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // Each full batch is passed back into this method, where it is at most 999
                    // keys and so takes the single-query path below.
                    loadPriceHistories(_tmpInnerMap);
                    // partizione
                    _tmpInnerMap.clear();
                    // The batch counter goes back to zero together with the clear, so the next
                    // batch again collects up to 999 keys.
                    _tmpIndex = 0;
                }
            }
            // Loads the last, partial batch. For 2500 keys, this handles the final 502.
            if (_tmpIndex > 0) {
                loadPriceHistories(_tmpInnerMap);
            }
            // Returns here so the single-query path below never runs on the full, oversized map.
            return;
        }
        // Builds an IN list with one ? per key. With three keys the SQL ends in `IN (?,?,?)`.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`itemId`,`date`,`min`,`max`,`max_app`,`min_app`,`currency_code` FROM `PriceHistoryItemEntity` WHERE `itemId` IN (");
        final int _inputSize = __mapKeySet_PriceHistoryItemEntity.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key and no others. The leading 0 is the count of fixed arguments
        // before the IN list.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set order starting at index 1. The order of values in an IN list
        // does not change the result. A null key binds NULL, which matches no row.
        for (String _item : __mapKeySet_PriceHistoryItemEntity) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Passes true for copying because the cursor is walked twice: once for currency codes and
        // once for prices.
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            // getColumnIndex returns -1 when a column is missing. With no itemId column no row
            // could be matched, so the lists stay empty.
            final int _itemIdIndex = CursorUtil.getColumnIndex(_cursor, "itemId");
            if (_itemIdIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(_cursor, "itemId");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
            final int _cursorIndexOfMin = CursorUtil.getColumnIndex(_cursor, "min");
            final int _cursorIndexOfMax = CursorUtil.getColumnIndex(_cursor, "max");
            final int _cursorIndexOfMaxApp = CursorUtil.getColumnIndex(_cursor, "max_app");
            final int _cursorIndexOfMinApp = CursorUtil.getColumnIndex(_cursor, "min_app");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndex(_cursor, "currency_code");
            // Maps each currency code to a set. loadCurrencies fills those sets, and the price
            // rows then take the set for their code.
            final ArrayMap<String, HashSet<CurrencyInfo>> _collectionCurrency = new ArrayMap<>();
            // The first pass records each distinct non-null currency_code. Rows with a NULL code
            // add no key.
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfCurrencyCode);
                    HashSet<CurrencyInfo> _tmpValue = _collectionCurrency.get(_tmpKey);
                    if (_tmpValue == null) {
                        _tmpValue = new HashSet<>();
                        _collectionCurrency.put(_tmpKey, _tmpValue);
                    }
                }
            }
            // Rewinds so the second pass sees every price row again, after the currencies are
            // loaded.
            _cursor.moveToPosition(-1);
            // Runs one IN query, or several batches, against the currency table and fills each set
            // in place.
            loadCurrencies(_collectionCurrency);
            // Each price row becomes one PricePoint, which is added to the list of its item.
            while (_cursor.moveToNext()) {
                final String _tmpKey_1 = _cursor.getString(_itemIdIndex);
                // A row whose itemId is not a key in the map is skipped. In the batched path, each
                // batch only looks up its own keys.
                final ArrayList<PricePoint> _tmpRelation = map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final PriceRecord _tmpPriceRecord;
                    // The PriceRecord is left null only when every column that exists is NULL or
                    // missing. Each column is set only when its index is not -1.
                    if (!((_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfItemId == -1 || _cursor.isNull(_cursorIndexOfItemId)) && (_cursorIndexOfDate == -1 || _cursor.isNull(_cursorIndexOfDate)) && (_cursorIndexOfMin == -1 || _cursor.isNull(_cursorIndexOfMin)) && (_cursorIndexOfMax == -1 || _cursor.isNull(_cursorIndexOfMax)) && (_cursorIndexOfMaxApp == -1 || _cursor.isNull(_cursorIndexOfMaxApp)) && (_cursorIndexOfMinApp == -1 || _cursor.isNull(_cursorIndexOfMinApp)) && (_cursorIndexOfCurrencyCode == -1 || _cursor.isNull(_cursorIndexOfCurrencyCode)))) {
                        _tmpPriceRecord = new PriceRecord();
                        if (_cursorIndexOfId != -1) {
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            _tmpPriceRecord.setId(_tmpId);
                        }
                        if (_cursorIndexOfItemId != -1) {
                            final String _tmpItemId;
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                            _tmpPriceRecord.setItemId(_tmpItemId);
                        }
                        if (_cursorIndexOfDate != -1) {
                            final long _tmpDate;
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                            _tmpPriceRecord.setTimestamp(_tmpDate);
                        }
                        if (_cursorIndexOfMin != -1) {
                            final double _tmpMin;
                            // min and max are read as primitive doubles, so a NULL there comes
                            // back as 0.0.
                            _tmpMin = _cursor.getDouble(_cursorIndexOfMin);
                            _tmpPriceRecord.setMinPrice(_tmpMin);
                        }
                        if (_cursorIndexOfMax != -1) {
                            final double _tmpMax;
                            _tmpMax = _cursor.getDouble(_cursorIndexOfMax);
                            _tmpPriceRecord.setMaxPrice(_tmpMax);
                        }
                        if (_cursorIndexOfMaxApp != -1) {
                            final Double _tmpMaxApp;
                            if ((_cursor.isNull(_cursorIndexOfMaxApp))) {
                                _tmpMaxApp = null;
                            } else {
                                _tmpMaxApp = _cursor.getDouble(_cursorIndexOfMaxApp);
                            }
                            // max_app becomes the sale price and min_app the discount price. Both
                            // keep NULL as null.
                            _tmpPriceRecord.setSalePrice(_tmpMaxApp);
                        }
                        if (_cursorIndexOfMinApp != -1) {
                            final Double _tmpMinApp;
                            if ((_cursor.isNull(_cursorIndexOfMinApp))) {
                                _tmpMinApp = null;
                            } else {
                                _tmpMinApp = _cursor.getDouble(_cursorIndexOfMinApp);
                            }
                            _tmpPriceRecord.setDiscountPrice(_tmpMinApp);
                        }
                        if (_cursorIndexOfCurrencyCode != -1) {
                            final String _tmpCurrencyCode;
                            _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                            // currency_code is copied into the record as is. The set of
                            // CurrencyInfo is attached to the PricePoint below.
                            _tmpPriceRecord.setCurrencyCode(_tmpCurrencyCode);
                        }
                    } else {
                        _tmpPriceRecord = null;
                    }
                    final HashSet<CurrencyInfo> _tmpCurrenciesCollection;
                    // Uses the currency set loaded for this row's code. All PricePoints with the
                    // same code share one HashSet instance, so changing one set changes it for all
                    // of them.
                    if ((!_cursor.isNull(_cursorIndexOfCurrencyCode))) {
                        final String _tmpKey_2 = _cursor.getString(_cursorIndexOfCurrencyCode);
                        _tmpCurrenciesCollection = _collectionCurrency.get(_tmpKey_2);
                    } else {
                        _tmpCurrenciesCollection = null;
                    }
                    HashSet<CurrencyInfo> _currenciesCollectionSet = _tmpCurrenciesCollection;
                    // A NULL code, or a code with no set, gets its own new empty set, so
                    // getCurrencies never returns null.
                    if (_currenciesCollectionSet == null) {
                        _currenciesCollectionSet = new HashSet<>();
                    }
                    final PricePoint _item_1;
                    _item_1 = new PricePoint();
                    _item_1.setPriceData(_tmpPriceRecord);
                    _item_1.setCurrencies(_currenciesCollectionSet);
                    // PricePoints are appended in cursor order, and the SQL sets no ORDER BY, so
                    // the list order is whatever SQLite returns.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closes the price cursor, including on the early return when the itemId column is
            // missing.
            _cursor.close();
        }
    }

    /**
     * Fills each set in the map with a new CurrencyInfo for every CurrencyEntity row whose code
     * equals the set's key. It changes the sets in place, and codes with no row keep an empty set.
     */
    private void loadCurrencies(ArrayMap<String, HashSet<CurrencyInfo>> map) {
        final Set<String> __mapKeySet_CurrencyEntity = map.keySet();
        // Returns before any SQL when there are no codes, which avoids an empty IN list.
        if (__mapKeySet_CurrencyEntity.isEmpty()) {
            return;
        }
        // Uses the same 999-parameter batching as loadPriceHistories. For example, 1200 codes are
        // loaded as 999 plus 201, with the batches sharing the caller's sets.
        if (map.size() > 999) {
            final ArrayMap<String, HashSet<CurrencyInfo>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = map.size();
            while (_mapIndex < _limit) {
                // The inner map holds the same set objects, so CurrencyInfo added per batch ends
                // up in the caller's sets.
                _tmpInnerMap.put(map.keyAt(_mapIndex), map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // A full batch of at most 999 keys takes the single-query path on this
                    // recursive call.
                    loadCurrencies(_tmpInnerMap);
                    // partizione
                    _tmpInnerMap.clear();
                    _tmpIndex = 0;
                }
            }
            // Loads the remaining codes that did not fill a whole batch.
            if (_tmpIndex > 0) {
                loadCurrencies(_tmpInnerMap);
            }
            // Returns here so the oversized map is never sent as one query.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the six currency columns for the requested codes only.
        _stringBuilder.append("SELECT `code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front` FROM `CurrencyEntity` WHERE `code` IN (");
        final int _inputSize = __mapKeySet_CurrencyEntity.size();
        // Adds one placeholder per code, so the number of ? matches the bind loop below.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds codes in key-set order from index 1. A null key binds NULL, which matches no row.
        for (String _item : __mapKeySet_CurrencyEntity) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The cursor is read in one pass, so false is passed for copying.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemCodeIndex = CursorUtil.getColumnIndex(_cursor, "code");
            // Without a code column no row can be matched to a set, so the method returns and the
            // sets stay empty.
            if (_itemCodeIndex == -1) {
                return;
            }
            final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
            final int _cursorIndexOfRateAli = CursorUtil.getColumnIndex(_cursor, "rate_ali");
            final int _cursorIndexOfRateGear = CursorUtil.getColumnIndex(_cursor, "rate_gear");
            final int _cursorIndexOfSymbol = CursorUtil.getColumnIndex(_cursor, "symbol");
            final int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndex(_cursor, "short_symbol");
            final int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndex(_cursor, "symbol_is_in_front");
            while (_cursor.moveToNext()) {
                // Rows with a NULL code are skipped, because no set is keyed by them from this
                // query.
                if (!_cursor.isNull(_itemCodeIndex)) {
                    final String _tmpKey = _cursor.getString(_itemCodeIndex);
                    // A row whose code has no set in this map is ignored. Otherwise a new
                    // CurrencyInfo is built for it.
                    final HashSet<CurrencyInfo> _tmpRelation = map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final CurrencyInfo _item_1;
                        _item_1 = new CurrencyInfo();
                        if (_cursorIndexOfCode != -1) {
                            final String _tmpCode;
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                            _item_1.setCode(_tmpCode);
                        }
                        if (_cursorIndexOfRateAli != -1) {
                            final Float _tmpRateAli;
                            // rate_ali and rate_gear are nullable Floats, so NULL is kept as null
                            // and not read as 0.
                            if ((_cursor.isNull(_cursorIndexOfRateAli))) {
                                _tmpRateAli = null;
                            } else {
                                _tmpRateAli = _cursor.getFloat(_cursorIndexOfRateAli);
                            }
                            _item_1.setAliExpressRate(_tmpRateAli);
                        }
                        if (_cursorIndexOfRateGear != -1) {
                            final Float _tmpRateGear;
                            if ((_cursor.isNull(_cursorIndexOfRateGear))) {
                                _tmpRateGear = null;
                            } else {
                                _tmpRateGear = _cursor.getFloat(_cursorIndexOfRateGear);
                            }
                            _item_1.setDefaultRate(_tmpRateGear);
                        }
                        // symbol and short_symbol are copied with getString, which returns null
                        // for NULL on SQLite cursors.
                        if (_cursorIndexOfSymbol != -1) {
                            final String _tmpSymbol;
                            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                            _item_1.setSymbol(_tmpSymbol);
                        }
                        if (_cursorIndexOfShortSymbol != -1) {
                            final String _tmpShortSymbol;
                            _tmpShortSymbol = _cursor.getString(_cursorIndexOfShortSymbol);
                            _item_1.setShortSymbol(_tmpShortSymbol);
                        }
                        if (_cursorIndexOfSymbolIsInFront != -1) {
                            final boolean _tmpSymbolIsInFront;
                            final int _tmp;
                            // A stored 1 or 0 becomes true or false. A NULL reads as 0 and so
                            // becomes false.
                            _tmp = _cursor.getInt(_cursorIndexOfSymbolIsInFront);
                            _tmpSymbolIsInFront = _tmp != 0;
                            _item_1.setSymbolIsInFront(_tmpSymbolIsInFront);
                        }
                        // Adds to a HashSet, so whether two equal-looking rows both stay depends
                        // on CurrencyInfo's equals and hashCode.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Closes the currency cursor, including on the early return above.
            _cursor.close();
        }
    }
}
