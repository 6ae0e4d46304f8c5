/*
 * Defines the Room database for the app: it creates a twelve-table SQLite schema at version 22,
 * checks an existing file against that schema on open, and hands out one DAO implementation per
 * accessor. createOpenHelper wraps a RoomOpenHelper delegate. Room calls its createAllTables,
 * dropAllTables, onCreate, onOpen and onValidateSchema methods as the file is created, migrated or
 * opened. onOpen stores the connection, turns on foreign-key enforcement and starts the
 * invalidation tracker before any registered callback runs. The eleven volatile DAO fields are
 * filled lazily under a lock on this instance, so each accessor returns the same object after its
 * first call. The table names are written out in clearAllTables, the invalidation tracker, the
 * create and drop SQL and the validation blocks, so a schema change has to touch all five places.
 */
package com.zalridor.androidapp.data.source.local.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AuthUserDao;
import app.data.dao.AuthUserDaoImpl;
import app.data.dao.CatalogDao;
import app.data.dao.CurrencyDao;
import app.data.dao.CurrencyDao2;
import app.data.dao.CurrencyDaoImpl;
import app.data.dao.FeedbackDao;
import app.data.dao.FeedbackDaoImpl;
import app.data.dao.PriceHistoryItemDao;
import app.data.dao.ItemDaoImpl;
import app.data.dao.ItemGearDaoImpl;
import app.data.dao.PriceGearDao;
import app.data.dao.PriceGearDaoImpl;
import app.data.dao.PriceHistoryItemDaoImpl;
import app.data.dao.ProductDao;
import app.data.dao.RecordRepository;
import app.data.dao.SearchHistoryDaoImpl;
import app.data.dao.SellerDaoImpl;
import app.data.dao.ShipmentDao;
import app.data.dao.SimilarItemDaoImpl;
import app.data.dao.SpecAliDao;
import app.data.dao.SpecAliDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the abstract DAO accessors of RoomDb. The Room base members used here come through
 * RoomDb: mCallbacks, mDatabase, the transaction methods and getOpenHelper.
 */
public final class RoomDb_Impl extends RoomDb {
  /**
   * Holds the AuthUserDaoImpl built by authUserDao() and stays null until that first call.
   * volatile lets the lock-free null check in the accessor see an instance that another thread has
   * fully built and published.
   */
  private volatile AuthUserDao sellerDao;

  /**
   * Holds the CurrencyDaoImpl built by currencyDao(). It is null until first use.
   */
  private volatile CurrencyDao similarItemDao;

  /**
   * Holds the FeedbackDaoImpl that feedbackDao() builds and returns.
   */
  private volatile FeedbackDao priceHistoryDao;

  /**
   * Holds the ItemDaoImpl that itemAliDao() builds, typed as ProductDao.
   */
  private volatile ProductDao itemDao;

  /**
   * Holds the ItemGearDaoImpl that itemGearDao() builds, typed as ShipmentDao.
   */
  private volatile ShipmentDao searchHistoryDao;

  /**
   * Holds the PriceHistoryItemDaoImpl that priceAliDao() builds and returns.
   */
  private volatile PriceHistoryItemDao currencyDao;

  /**
   * Holds the PriceGearDaoImpl that priceGearDao() builds and returns.
   */
  private volatile PriceGearDao gearItemDao;

  /**
   * Holds the SearchHistoryDaoImpl that searchHistoryDao() builds, typed as CurrencyDao2.
   */
  private volatile CurrencyDao2 gearPriceDao;

  /**
   * Holds the SellerDaoImpl that categoryDao() builds, typed as RecordRepository.
   */
  private volatile RecordRepository categoryDao;

  /**
   * Holds the SimilarItemDaoImpl that specDao() builds, typed as CatalogDao.
   */
  private volatile CatalogDao specDao;

  /**
   * Holds the SpecAliDaoImpl that specAliDao() builds and returns.
   */
  private volatile SpecAliDao feedbackDao;

  /**
   * Returns a single PriceGearDaoImpl bound to this database, created on the first call with
   * double-checked locking. Later calls return that same object.
   */
  @Override
  public PriceGearDao priceGearDao() {
    // Fast path: once the field is set, callers read it without taking the lock.
    if (gearItemDao != null) {
      return gearItemDao;
    } else {
      // Every accessor in this class locks on the same object. Threads that first ask for
      // different DAOs at the same moment therefore wait for each other, but only while an
      // instance is being created.
      synchronized(this) {
        // Checks again under the lock. A thread that lost the race finds the field already set and
        // returns the winner's instance instead of building a second one.
        if(gearItemDao == null) {
          gearItemDao = new PriceGearDaoImpl(this);
        }
        return gearItemDao;
      }
    }
  }

  /**
   * Uses the same lazy pattern. The CurrencyDao2 returned here is a SearchHistoryDaoImpl built
   * once and then reused.
   */
  @Override
  public CurrencyDao2 searchHistoryDao() {
    if (gearPriceDao != null) {
      return gearPriceDao;
    } else {
      synchronized(this) {
        if(gearPriceDao == null) {
          gearPriceDao = new SearchHistoryDaoImpl(this);
        }
        return gearPriceDao;
      }
    }
  }

  /**
   * Returns a SellerDaoImpl behind the RecordRepository type, created once under the shared lock.
   */
  @Override
  public RecordRepository categoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new SellerDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Builds a SimilarItemDaoImpl on first call and returns it as a CatalogDao from then on.
   */
  @Override
  public CatalogDao specDao() {
    if (specDao != null) {
      return specDao;
    } else {
      synchronized(this) {
        if(specDao == null) {
          specDao = new SimilarItemDaoImpl(this);
        }
        return specDao;
      }
    }
  }

  /**
   * Builds the SpecAliDaoImpl on first call. Later calls get the cached instance from the field
   * named feedbackDao.
   */
  @Override
  public SpecAliDao specAliDao() {
    if (feedbackDao != null) {
      return feedbackDao;
    } else {
      synchronized(this) {
        if(feedbackDao == null) {
          feedbackDao = new SpecAliDaoImpl(this);
        }
        return feedbackDao;
      }
    }
  }

  /**
   * Empties every table in one transaction (foreign keys checked at its end), then compacts the
   * file.
   */
  @Override
  public void clearAllTables() {
    // Room throws IllegalStateException when this runs on the main thread, unless main-thread
    // queries were enabled on the builder. The twelve deletes and the VACUUM below touch the whole
    // file.
    super.assertNotMainThread();
    // Getting the writable database opens the file if it is not yet open. That open runs the
    // create, migrate and validate steps defined in createOpenHelper first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase transaction method rather than _db directly. That way the
      // invalidation tracker's triggers are synced before the transaction starts, and observers of
      // the cleared tables are notified.
      super.beginTransaction();
      // Makes foreign-key checks wait until commit, so the order of the deletes cannot cause a
      // failure partway through. SQLite turns this setting off again when the transaction ends.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Lists twelve tables, one for each CREATE TABLE in createAllTables. A table left out of
      // this list would keep its rows after a clear. The two price tables come first, although
      // deleting their parent tables would also cascade to them.
      for (String table : new String[] {"PriceHistoryItemEntity", "PriceGearEntity", "CurrencyEntity",
          "ItemEntity", "AuthUserEntity", "SellerEntity", "SimilarItemEntity", "FeedbackEntity",
          "ItemGearEntity", "CategoryEntity", "SearchHistoryEntity", "SpecAliEntity"}) {
        // Each name is wrapped in backticks because it is pasted straight into the SQL text.
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Without this mark, endTransaction would roll back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, so the transaction is always closed. It commits only when
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // When the file uses write-ahead logging, a full checkpoint copies the log back into the
      // main file before VACUUM rebuilds it. The cursor is closed at once because only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // it is still active after the nested endTransaction, and compaction is skipped.
      if (!_db.inTransaction()) {
        // Rewrites the database file to release the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Passed as the shadow-table map. It is empty because no table here stands in for another, as
    // an FTS content table would.
    HashMap<String, String> collectionsHashMap = new HashMap<>(0);
    // Passed as the view-to-table map. It is empty because the schema declares no views.
    HashMap<String, Set<String>> booleanHashMap = new HashMap<>(0);
    // Lists the tables the tracker watches for writes. A table missing here would never invalidate
    // observable queries that read it. The order differs from clearAllTables, which does not
    // matter to the tracker.
    return new InvalidationTracker(this,
        collectionsHashMap,
        booleanHashMap,
        "CurrencyEntity",
        "ItemEntity",
        "AuthUserEntity",
        "SellerEntity",
        "PriceHistoryItemEntity",
        "SimilarItemEntity",
        "FeedbackEntity",
        "ItemGearEntity",
        "PriceGearEntity",
        "CategoryEntity",
        "SearchHistoryEntity",
        "SpecAliEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 22; the two hashes are the current and legacy identity hashes of the schema
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(22) {
      // RoomOpenHelper calls this for a brand-new file, and again after dropAllTables during a
      // destructive migration. IF NOT EXISTS lets each statement pass over a table or index that
      // is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // code is the primary key, so there is one row of rates and symbols per currency code.
        // symbol_is_in_front is the only other required column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CurrencyEntity` (`code` TEXT NOT NULL, `rate_ali` REAL, `rate_gear` REAL, `symbol` TEXT, `short_symbol` TEXT, `symbol_is_in_front` INTEGER NOT NULL, PRIMARY KEY(`code`))");
        // Adds a unique index on the key column, in addition to the index the primary key already
        // gives. onValidateSchema expects it under this exact name, so renaming it here alone
        // makes validation fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CurrencyEntity_code` ON `CurrencyEntity` (`code`)");
        // ItemEntity rows are keyed by the text item_id. Its NOT NULL columns are the flags, the
        // two loading dates and adultRating, so every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ItemEntity` (`item_id` TEXT NOT NULL, `short_id` TEXT, `item_url` TEXT, `item_image_url` TEXT, `item_name` TEXT, `item_name_eng` TEXT, `seller_id` INTEGER, `store_num` INTEGER, `date_saved` INTEGER, `is_fav` INTEGER NOT NULL, `tmall` INTEGER NOT NULL, `last_aliexpress_loading_date` INTEGER NOT NULL, `last_server_loading_date` INTEGER NOT NULL, `price_id_fav` INTEGER, `price_id_last_seen` INTEGER, `shipping_cost` REAL, `orders` INTEGER, `reviews` INTEGER, `rating` REAL, `adultRating` INTEGER NOT NULL, PRIMARY KEY(`item_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ItemEntity_item_id` ON `ItemEntity` (`item_id`)");
        // AUTOINCREMENT means SQLite never reuses an id, even after its row is deleted.
        // provider_id is the only other required column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AuthUserEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `provider_id` INTEGER NOT NULL, `email` TEXT, `phone_number` TEXT, `name` TEXT, `photo_uri` TEXT, `password` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AuthUserEntity_id` ON `AuthUserEntity` (`id`)");
        // SellerEntity gets no extra index, which matches the empty index set onValidateSchema
        // expects for it. seller_id and store_num are plain nullable columns with no uniqueness
        // rule.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SellerEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seller_id` INTEGER, `store_num` INTEGER, `title` TEXT, `age` REAL, `seller_since` INTEGER, `general_feedback_score` INTEGER, `negative_percent` REAL, `description_score` REAL, `communication_score` REAL, `delivery_speed_score` REAL, `last_loading_date` INTEGER NOT NULL, `overall` REAL)");
        // Deleting an ItemEntity row cascades to its price history. While foreign keys are on, the
        // NO ACTION rule rejects changing an item_id that history rows still point to. A row with
        // a null itemId is not tied to any item.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PriceHistoryItemEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` TEXT, `date` INTEGER NOT NULL, `min` REAL NOT NULL, `max` REAL NOT NULL, `max_app` REAL, `min_app` REAL, `currency_code` TEXT, FOREIGN KEY(`itemId`) REFERENCES `ItemEntity`(`item_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PriceHistoryItemEntity_id` ON `PriceHistoryItemEntity` (`id`)");
        // item_id_parent and item_id_similar are required text with no foreign key, so these rows
        // are not removed when the items they name are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SimilarItemEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id_parent` TEXT NOT NULL, `item_id_similar` TEXT NOT NULL, `shop` TEXT NOT NULL, `item_name` TEXT, `item_image_url` TEXT, `price` REAL, `price_min` REAL, `currency_code` TEXT, `orders` INTEGER, `reviews` INTEGER, `rating` REAL, `seller_id` INTEGER, `shipping_cost` REAL NOT NULL, `adultRating` INTEGER NOT NULL, `identical` INTEGER NOT NULL, `real_sale` REAL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SimilarItemEntity_id` ON `SimilarItemEntity` (`id`)");
        // Feedback links to an item only through a nullable item_id with no constraint. shop,
        // stars, the two list columns and date are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shop` TEXT NOT NULL, `item_id` TEXT, `author_name` TEXT, `author_country` TEXT, `stars` INTEGER NOT NULL, `order_info_list` TEXT NOT NULL, `feedback` TEXT, `photo_list` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FeedbackEntity_id` ON `FeedbackEntity` (`id`)");
        // Rows are keyed by aid. id and wid are required but are not unique and are not indexed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ItemGearEntity` (`aid` TEXT NOT NULL, `id` TEXT NOT NULL, `wid` INTEGER NOT NULL, `short_id` TEXT, `image_url` TEXT, `name_rus` TEXT, `name_eng` TEXT, `date_saved` INTEGER, `is_fav` INTEGER NOT NULL, `last_update_date` INTEGER NOT NULL, `price_id_fav` INTEGER, `price_id_last_seen` INTEGER, PRIMARY KEY(`aid`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ItemGearEntity_aid` ON `ItemGearEntity` (`aid`)");
        // PriceGearEntity.item_id references ItemGearEntity.aid, not its id column. Deleting a
        // gear item removes its prices through the cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PriceGearEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT, `date` INTEGER NOT NULL, `price` REAL NOT NULL, `currency_code` TEXT, FOREIGN KEY(`item_id`) REFERENCES `ItemGearEntity`(`aid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PriceGearEntity_id` ON `PriceGearEntity` (`id`)");
        // id has no AUTOINCREMENT, so category ids come from whatever inserts the rows. Inserting
        // the same id twice conflicts on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` INTEGER NOT NULL, `name_rus` TEXT, `name_eng` TEXT, `emoji` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CategoryEntity_id` ON `CategoryEntity` (`id`)");
        // The only index here is the one that comes with the primary key, matching the empty index
        // set in validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        // item_id is required but has no foreign key and no index, so specs are matched to items
        // by value only.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SpecAliEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `name_ru` TEXT, `name_en` TEXT, `value_ru` TEXT, `value_en` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SpecAliEntity_id` ON `SpecAliEntity` (`id`)");
        // Creates Room's bookkeeping table, which holds the schema identity checked on later
        // opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, the same string passed to RoomOpenHelper below. When a
        // later open finds this string, the schema counts as unchanged and no migration is looked
        // up.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef023b8969ec65a2e9101392a0efb84c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Called for a destructive migration. Every table is dropped, and RoomOpenHelper then runs
        // createAllTables again, so all stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS `CurrencyEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ItemEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AuthUserEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SellerEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PriceHistoryItemEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SimilarItemEntity`");
        db.execSQL("DROP TABLE IF EXISTS `FeedbackEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ItemGearEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PriceGearEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CategoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SpecAliEntity`");
        // mCallbacks is null when no callback was added to the builder. Otherwise each callback is
        // told the data was wiped, in the order it was registered.
        if (RoomDb_Impl.this.mCallbacks != null) {
          final int _size = RoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RoomDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables on a new file, giving registered callbacks a chance to seed
        // rows into the empty tables.
        if (RoomDb_Impl.this.mCallbacks != null) {
          final int _size = RoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RoomDb_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores this connection on the database object for RoomDatabase to use.
        RoomDb_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker's tracking on this connection before any callback can
        // write, so those writes can be seen by observers.
        internalInitInvalidationTracker(db);
        // Registered callbacks run last, once foreign keys and tracking are both active.
        if (RoomDb_Impl.this.mCallbacks != null) {
          final int _size = RoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RoomDb_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers Room created before migrations alter the tables. The empty
        // onPostMigrate below adds none back.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column is (name, type, notNull, primaryKeyPosition, defaultValue, createdFrom).
        // Here code is TEXT NOT NULL at key position 1 with no default. A position of 0 marks a
        // column outside the primary key.
        final HashMap<String, Column> _columnsCurrencyEntity = new HashMap<String, Column>(6);
        _columnsCurrencyEntity.put("code", new Column("code", "TEXT", true, 1, null, 1));
        _columnsCurrencyEntity.put("rate_ali", new Column("rate_ali", "REAL", false, 0, null, 1));
        _columnsCurrencyEntity.put("rate_gear", new Column("rate_gear", "REAL", false, 0, null, 1));
        _columnsCurrencyEntity.put("symbol", new Column("symbol", "TEXT", false, 0, null, 1));
        _columnsCurrencyEntity.put("short_symbol", new Column("short_symbol", "TEXT", false, 0, null, 1));
        _columnsCurrencyEntity.put("symbol_is_in_front", new Column("symbol_is_in_front", "INTEGER", true, 0, null, 1));
        // An empty set means the existing CurrencyEntity table must have no foreign keys at all
        // for the check to pass.
        final HashSet<ForeignKey> _foreignKeysCurrencyEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesCurrencyEntity = new HashSet<Index>(1);
        // An Index is (name, unique, columns). Its name and column list must match the CREATE
        // UNIQUE INDEX statement for this table.
        _indicesCurrencyEntity.add(new Index("index_CurrencyEntity_code", true, Arrays.asList("code")));
        final TableInfo _infoCurrencyEntity = new TableInfo("CurrencyEntity", _columnsCurrencyEntity, _foreignKeysCurrencyEntity, _indicesCurrencyEntity);
        final TableInfo _existingCurrencyEntity = TableInfo.read(db, "CurrencyEntity");
        // Fails on any difference in a column's type, nullability or key position, or in a foreign
        // key or index. Checking stops at the first table that fails, and the returned text puts
        // the expected and found shapes side by side for the error Room raises.
        if (! _infoCurrencyEntity.equals(_existingCurrencyEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CurrencyEntity(com.zalridor.androidapp.data.source.local.room.entity.CurrencyEntity).\n"
                  + " Expected:\n" + _infoCurrencyEntity + "\n"
                  + " Found:\n" + _existingCurrencyEntity);
        }
        // Sized for 20 columns, one for each column in ItemEntity's CREATE TABLE. A column added
        // to only one of the two places fails this table.
        final HashMap<String, Column> _columnsItemEntity = new HashMap<String, Column>(20);
        _columnsItemEntity.put("item_id", new Column("item_id", "TEXT", true, 1, null, 1));
        _columnsItemEntity.put("short_id", new Column("short_id", "TEXT", false, 0, null, 1));
        _columnsItemEntity.put("item_url", new Column("item_url", "TEXT", false, 0, null, 1));
        _columnsItemEntity.put("item_image_url", new Column("item_image_url", "TEXT", false, 0, null, 1));
        _columnsItemEntity.put("item_name", new Column("item_name", "TEXT", false, 0, null, 1));
        _columnsItemEntity.put("item_name_eng", new Column("item_name_eng", "TEXT", false, 0, null, 1));
        _columnsItemEntity.put("seller_id", new Column("seller_id", "INTEGER", false, 0, null, 1));
        _columnsItemEntity.put("store_num", new Column("store_num", "INTEGER", false, 0, null, 1));
        _columnsItemEntity.put("date_saved", new Column("date_saved", "INTEGER", false, 0, null, 1));
        // Columns marked true here are exactly those declared NOT NULL in the CREATE statement. A
        // single flag that differs between the two makes the whole open fail.
        _columnsItemEntity.put("is_fav", new Column("is_fav", "INTEGER", true, 0, null, 1));
        _columnsItemEntity.put("tmall", new Column("tmall", "INTEGER", true, 0, null, 1));
        _columnsItemEntity.put("last_aliexpress_loading_date", new Column("last_aliexpress_loading_date", "INTEGER", true, 0, null, 1));
        _columnsItemEntity.put("last_server_loading_date", new Column("last_server_loading_date", "INTEGER", true, 0, null, 1));
        _columnsItemEntity.put("price_id_fav", new Column("price_id_fav", "INTEGER", false, 0, null, 1));
        _columnsItemEntity.put("price_id_last_seen", new Column("price_id_last_seen", "INTEGER", false, 0, null, 1));
        _columnsItemEntity.put("shipping_cost", new Column("shipping_cost", "REAL", false, 0, null, 1));
        _columnsItemEntity.put("orders", new Column("orders", "INTEGER", false, 0, null, 1));
        _columnsItemEntity.put("reviews", new Column("reviews", "INTEGER", false, 0, null, 1));
        _columnsItemEntity.put("rating", new Column("rating", "REAL", false, 0, null, 1));
        _columnsItemEntity.put("adultRating", new Column("adultRating", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysItemEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesItemEntity = new HashSet<Index>(1);
        _indicesItemEntity.add(new Index("index_ItemEntity_item_id", true, Arrays.asList("item_id")));
        final TableInfo _infoItemEntity = new TableInfo("ItemEntity", _columnsItemEntity, _foreignKeysItemEntity, _indicesItemEntity);
        final TableInfo _existingItemEntity = TableInfo.read(db, "ItemEntity");
        if (! _infoItemEntity.equals(_existingItemEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.ItemEntity).\n"
                  + " Expected:\n" + _infoItemEntity + "\n"
                  + " Found:\n" + _existingItemEntity);
        }
        // AuthUserEntity has seven columns. id is the only key column, at position 1, and only id
        // and provider_id are NOT NULL.
        final HashMap<String, Column> _columnsAuthUserEntity = new HashMap<String, Column>(7);
        _columnsAuthUserEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsAuthUserEntity.put("provider_id", new Column("provider_id", "INTEGER", true, 0, null, 1));
        _columnsAuthUserEntity.put("email", new Column("email", "TEXT", false, 0, null, 1));
        _columnsAuthUserEntity.put("phone_number", new Column("phone_number", "TEXT", false, 0, null, 1));
        _columnsAuthUserEntity.put("name", new Column("name", "TEXT", false, 0, null, 1));
        _columnsAuthUserEntity.put("photo_uri", new Column("photo_uri", "TEXT", false, 0, null, 1));
        _columnsAuthUserEntity.put("password", new Column("password", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysAuthUserEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesAuthUserEntity = new HashSet<Index>(1);
        _indicesAuthUserEntity.add(new Index("index_AuthUserEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoAuthUserEntity = new TableInfo("AuthUserEntity", _columnsAuthUserEntity, _foreignKeysAuthUserEntity, _indicesAuthUserEntity);
        final TableInfo _existingAuthUserEntity = TableInfo.read(db, "AuthUserEntity");
        if (! _infoAuthUserEntity.equals(_existingAuthUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AuthUserEntity(com.zalridor.androidapp.data.source.local.room.entity.AuthUserEntity).\n"
                  + " Expected:\n" + _infoAuthUserEntity + "\n"
                  + " Found:\n" + _existingAuthUserEntity);
        }
        // Sized for thirteen SellerEntity columns. last_loading_date is the only required column
        // besides the id key.
        final HashMap<String, Column> _columnsSellerEntity = new HashMap<String, Column>(13);
        _columnsSellerEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsSellerEntity.put("seller_id", new Column("seller_id", "INTEGER", false, 0, null, 1));
        _columnsSellerEntity.put("store_num", new Column("store_num", "INTEGER", false, 0, null, 1));
        _columnsSellerEntity.put("title", new Column("title", "TEXT", false, 0, null, 1));
        _columnsSellerEntity.put("age", new Column("age", "REAL", false, 0, null, 1));
        _columnsSellerEntity.put("seller_since", new Column("seller_since", "INTEGER", false, 0, null, 1));
        _columnsSellerEntity.put("general_feedback_score", new Column("general_feedback_score", "INTEGER", false, 0, null, 1));
        _columnsSellerEntity.put("negative_percent", new Column("negative_percent", "REAL", false, 0, null, 1));
        _columnsSellerEntity.put("description_score", new Column("description_score", "REAL", false, 0, null, 1));
        _columnsSellerEntity.put("communication_score", new Column("communication_score", "REAL", false, 0, null, 1));
        _columnsSellerEntity.put("delivery_speed_score", new Column("delivery_speed_score", "REAL", false, 0, null, 1));
        _columnsSellerEntity.put("last_loading_date", new Column("last_loading_date", "INTEGER", true, 0, null, 1));
        _columnsSellerEntity.put("overall", new Column("overall", "REAL", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysSellerEntity = new HashSet<ForeignKey>(0);
        // Expects no indices. Adding an index to SellerEntity means adding it both to
        // createAllTables and to this set.
        final HashSet<Index> _indicesSellerEntity = new HashSet<Index>(0);
        final TableInfo _infoSellerEntity = new TableInfo("SellerEntity", _columnsSellerEntity, _foreignKeysSellerEntity, _indicesSellerEntity);
        final TableInfo _existingSellerEntity = TableInfo.read(db, "SellerEntity");
        if (! _infoSellerEntity.equals(_existingSellerEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SellerEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.SellerEntity).\n"
                  + " Expected:\n" + _infoSellerEntity + "\n"
                  + " Found:\n" + _existingSellerEntity);
        }
        // The key column is spelled itemId here, unlike item_id in the other tables. Validation
        // compares names exactly, so this spelling must match the CREATE statement.
        final HashMap<String, Column> _columnsPriceHistoryItemEntity = new HashMap<String, Column>(8);
        _columnsPriceHistoryItemEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsPriceHistoryItemEntity.put("itemId", new Column("itemId", "TEXT", false, 0, null, 1));
        _columnsPriceHistoryItemEntity.put("date", new Column("date", "INTEGER", true, 0, null, 1));
        _columnsPriceHistoryItemEntity.put("min", new Column("min", "REAL", true, 0, null, 1));
        _columnsPriceHistoryItemEntity.put("max", new Column("max", "REAL", true, 0, null, 1));
        _columnsPriceHistoryItemEntity.put("max_app", new Column("max_app", "REAL", false, 0, null, 1));
        _columnsPriceHistoryItemEntity.put("min_app", new Column("min_app", "REAL", false, 0, null, 1));
        _columnsPriceHistoryItemEntity.put("currency_code", new Column("currency_code", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysPriceHistoryItemEntity = new HashSet<ForeignKey>(1);
        // A ForeignKey is (referenceTable, onDelete, onUpdate, columns, referenceColumns). Here
        // itemId references ItemEntity.item_id, cascading on delete with no action on update,
        // which mirrors the SQL in createAllTables.
        _foreignKeysPriceHistoryItemEntity.add(new ForeignKey("ItemEntity", "CASCADE", "NO ACTION",Arrays.asList("itemId"),Arrays.asList("item_id")));
        final HashSet<Index> _indicesPriceHistoryItemEntity = new HashSet<Index>(1);
        _indicesPriceHistoryItemEntity.add(new Index("index_PriceHistoryItemEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoPriceHistoryItemEntity = new TableInfo("PriceHistoryItemEntity", _columnsPriceHistoryItemEntity, _foreignKeysPriceHistoryItemEntity, _indicesPriceHistoryItemEntity);
        final TableInfo _existingPriceHistoryItemEntity = TableInfo.read(db, "PriceHistoryItemEntity");
        if (! _infoPriceHistoryItemEntity.equals(_existingPriceHistoryItemEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PriceHistoryItemEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.PriceEntity).\n"
                  + " Expected:\n" + _infoPriceHistoryItemEntity + "\n"
                  + " Found:\n" + _existingPriceHistoryItemEntity);
        }
        // Sized for seventeen columns. shipping_cost is required here, while it is nullable in
        // ItemEntity.
        final HashMap<String, Column> _columnsSimilarItemEntity = new HashMap<String, Column>(17);
        _columnsSimilarItemEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsSimilarItemEntity.put("item_id_parent", new Column("item_id_parent", "TEXT", true, 0, null, 1));
        _columnsSimilarItemEntity.put("item_id_similar", new Column("item_id_similar", "TEXT", true, 0, null, 1));
        _columnsSimilarItemEntity.put("shop", new Column("shop", "TEXT", true, 0, null, 1));
        _columnsSimilarItemEntity.put("item_name", new Column("item_name", "TEXT", false, 0, null, 1));
        _columnsSimilarItemEntity.put("item_image_url", new Column("item_image_url", "TEXT", false, 0, null, 1));
        _columnsSimilarItemEntity.put("price", new Column("price", "REAL", false, 0, null, 1));
        _columnsSimilarItemEntity.put("price_min", new Column("price_min", "REAL", false, 0, null, 1));
        _columnsSimilarItemEntity.put("currency_code", new Column("currency_code", "TEXT", false, 0, null, 1));
        _columnsSimilarItemEntity.put("orders", new Column("orders", "INTEGER", false, 0, null, 1));
        _columnsSimilarItemEntity.put("reviews", new Column("reviews", "INTEGER", false, 0, null, 1));
        _columnsSimilarItemEntity.put("rating", new Column("rating", "REAL", false, 0, null, 1));
        _columnsSimilarItemEntity.put("seller_id", new Column("seller_id", "INTEGER", false, 0, null, 1));
        _columnsSimilarItemEntity.put("shipping_cost", new Column("shipping_cost", "REAL", true, 0, null, 1));
        _columnsSimilarItemEntity.put("adultRating", new Column("adultRating", "INTEGER", true, 0, null, 1));
        _columnsSimilarItemEntity.put("identical", new Column("identical", "INTEGER", true, 0, null, 1));
        _columnsSimilarItemEntity.put("real_sale", new Column("real_sale", "REAL", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysSimilarItemEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesSimilarItemEntity = new HashSet<Index>(1);
        _indicesSimilarItemEntity.add(new Index("index_SimilarItemEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoSimilarItemEntity = new TableInfo("SimilarItemEntity", _columnsSimilarItemEntity, _foreignKeysSimilarItemEntity, _indicesSimilarItemEntity);
        final TableInfo _existingSimilarItemEntity = TableInfo.read(db, "SimilarItemEntity");
        if (! _infoSimilarItemEntity.equals(_existingSimilarItemEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SimilarItemEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.SimilarItemEntity).\n"
                  + " Expected:\n" + _infoSimilarItemEntity + "\n"
                  + " Found:\n" + _existingSimilarItemEntity);
        }
        // Expects ten FeedbackEntity columns with id as the only key column.
        final HashMap<String, Column> _columnsFeedbackEntity = new HashMap<String, Column>(10);
        _columnsFeedbackEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeedbackEntity.put("shop", new Column("shop", "TEXT", true, 0, null, 1));
        _columnsFeedbackEntity.put("item_id", new Column("item_id", "TEXT", false, 0, null, 1));
        _columnsFeedbackEntity.put("author_name", new Column("author_name", "TEXT", false, 0, null, 1));
        _columnsFeedbackEntity.put("author_country", new Column("author_country", "TEXT", false, 0, null, 1));
        _columnsFeedbackEntity.put("stars", new Column("stars", "INTEGER", true, 0, null, 1));
        // The list-valued columns are stored as required TEXT, so a DAO must write a non-null
        // string for each even when there is nothing in the list.
        _columnsFeedbackEntity.put("order_info_list", new Column("order_info_list", "TEXT", true, 0, null, 1));
        _columnsFeedbackEntity.put("feedback", new Column("feedback", "TEXT", false, 0, null, 1));
        _columnsFeedbackEntity.put("photo_list", new Column("photo_list", "TEXT", true, 0, null, 1));
        _columnsFeedbackEntity.put("date", new Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysFeedbackEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesFeedbackEntity = new HashSet<Index>(1);
        _indicesFeedbackEntity.add(new Index("index_FeedbackEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoFeedbackEntity = new TableInfo("FeedbackEntity", _columnsFeedbackEntity, _foreignKeysFeedbackEntity, _indicesFeedbackEntity);
        final TableInfo _existingFeedbackEntity = TableInfo.read(db, "FeedbackEntity");
        if (! _infoFeedbackEntity.equals(_existingFeedbackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FeedbackEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.FeedbackEntity).\n"
                  + " Expected:\n" + _infoFeedbackEntity + "\n"
                  + " Found:\n" + _existingFeedbackEntity);
        }
        // Expects twelve ItemGearEntity columns. The text column aid is the primary key, and id
        // and wid are required but outside the key.
        final HashMap<String, Column> _columnsItemGearEntity = new HashMap<String, Column>(12);
        _columnsItemGearEntity.put("aid", new Column("aid", "TEXT", true, 1, null, 1));
        _columnsItemGearEntity.put("id", new Column("id", "TEXT", true, 0, null, 1));
        _columnsItemGearEntity.put("wid", new Column("wid", "INTEGER", true, 0, null, 1));
        _columnsItemGearEntity.put("short_id", new Column("short_id", "TEXT", false, 0, null, 1));
        _columnsItemGearEntity.put("image_url", new Column("image_url", "TEXT", false, 0, null, 1));
        _columnsItemGearEntity.put("name_rus", new Column("name_rus", "TEXT", false, 0, null, 1));
        _columnsItemGearEntity.put("name_eng", new Column("name_eng", "TEXT", false, 0, null, 1));
        _columnsItemGearEntity.put("date_saved", new Column("date_saved", "INTEGER", false, 0, null, 1));
        _columnsItemGearEntity.put("is_fav", new Column("is_fav", "INTEGER", true, 0, null, 1));
        _columnsItemGearEntity.put("last_update_date", new Column("last_update_date", "INTEGER", true, 0, null, 1));
        _columnsItemGearEntity.put("price_id_fav", new Column("price_id_fav", "INTEGER", false, 0, null, 1));
        _columnsItemGearEntity.put("price_id_last_seen", new Column("price_id_last_seen", "INTEGER", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysItemGearEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesItemGearEntity = new HashSet<Index>(1);
        _indicesItemGearEntity.add(new Index("index_ItemGearEntity_aid", true, Arrays.asList("aid")));
        final TableInfo _infoItemGearEntity = new TableInfo("ItemGearEntity", _columnsItemGearEntity, _foreignKeysItemGearEntity, _indicesItemGearEntity);
        final TableInfo _existingItemGearEntity = TableInfo.read(db, "ItemGearEntity");
        if (! _infoItemGearEntity.equals(_existingItemGearEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemGearEntity(com.zalridor.androidapp.data.source.local.room.entity.torlavo.ItemGearEntity).\n"
                  + " Expected:\n" + _infoItemGearEntity + "\n"
                  + " Found:\n" + _existingItemGearEntity);
        }
        // Expects PriceGearEntity with five columns. price and date are required, and item_id may
        // be null.
        final HashMap<String, Column> _columnsPriceGearEntity = new HashMap<String, Column>(5);
        _columnsPriceGearEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsPriceGearEntity.put("item_id", new Column("item_id", "TEXT", false, 0, null, 1));
        _columnsPriceGearEntity.put("date", new Column("date", "INTEGER", true, 0, null, 1));
        _columnsPriceGearEntity.put("price", new Column("price", "REAL", true, 0, null, 1));
        _columnsPriceGearEntity.put("currency_code", new Column("currency_code", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysPriceGearEntity = new HashSet<ForeignKey>(1);
        // item_id references ItemGearEntity.aid, cascading on delete. This must agree with the
        // REFERENCES clause in the CREATE statement.
        _foreignKeysPriceGearEntity.add(new ForeignKey("ItemGearEntity", "CASCADE", "NO ACTION",Arrays.asList("item_id"),Arrays.asList("aid")));
        final HashSet<Index> _indicesPriceGearEntity = new HashSet<Index>(1);
        _indicesPriceGearEntity.add(new Index("index_PriceGearEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoPriceGearEntity = new TableInfo("PriceGearEntity", _columnsPriceGearEntity, _foreignKeysPriceGearEntity, _indicesPriceGearEntity);
        final TableInfo _existingPriceGearEntity = TableInfo.read(db, "PriceGearEntity");
        if (! _infoPriceGearEntity.equals(_existingPriceGearEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PriceGearEntity(com.zalridor.androidapp.data.source.local.room.entity.torlavo.PriceGearEntity).\n"
                  + " Expected:\n" + _infoPriceGearEntity + "\n"
                  + " Found:\n" + _existingPriceGearEntity);
        }
        // Expects CategoryEntity's id as an INTEGER key at position 1. Its three text columns are
        // nullable.
        final HashMap<String, Column> _columnsCategoryEntity = new HashMap<String, Column>(4);
        _columnsCategoryEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategoryEntity.put("name_rus", new Column("name_rus", "TEXT", false, 0, null, 1));
        _columnsCategoryEntity.put("name_eng", new Column("name_eng", "TEXT", false, 0, null, 1));
        _columnsCategoryEntity.put("emoji", new Column("emoji", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysCategoryEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesCategoryEntity = new HashSet<Index>(1);
        _indicesCategoryEntity.add(new Index("index_CategoryEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoCategoryEntity = new TableInfo("CategoryEntity", _columnsCategoryEntity, _foreignKeysCategoryEntity, _indicesCategoryEntity);
        final TableInfo _existingCategoryEntity = TableInfo.read(db, "CategoryEntity");
        if (! _infoCategoryEntity.equals(_existingCategoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoryEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategoryEntity + "\n"
                  + " Found:\n" + _existingCategoryEntity);
        }
        // SearchHistoryEntity expects no indices. Both text and date are required.
        final HashMap<String, Column> _columnsSearchHistoryEntity = new HashMap<String, Column>(3);
        _columnsSearchHistoryEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchHistoryEntity.put("text", new Column("text", "TEXT", true, 0, null, 1));
        _columnsSearchHistoryEntity.put("date", new Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysSearchHistoryEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesSearchHistoryEntity = new HashSet<Index>(0);
        final TableInfo _infoSearchHistoryEntity = new TableInfo("SearchHistoryEntity", _columnsSearchHistoryEntity, _foreignKeysSearchHistoryEntity, _indicesSearchHistoryEntity);
        final TableInfo _existingSearchHistoryEntity = TableInfo.read(db, "SearchHistoryEntity");
        if (! _infoSearchHistoryEntity.equals(_existingSearchHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchHistoryEntity(com.zalridor.androidapp.data.source.local.room.entity.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistoryEntity + "\n"
                  + " Found:\n" + _existingSearchHistoryEntity);
        }
        // Expects SpecAliEntity with item_id required and all four localized name and value
        // columns nullable.
        final HashMap<String, Column> _columnsSpecAliEntity = new HashMap<String, Column>(6);
        _columnsSpecAliEntity.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsSpecAliEntity.put("item_id", new Column("item_id", "TEXT", true, 0, null, 1));
        _columnsSpecAliEntity.put("name_ru", new Column("name_ru", "TEXT", false, 0, null, 1));
        _columnsSpecAliEntity.put("name_en", new Column("name_en", "TEXT", false, 0, null, 1));
        _columnsSpecAliEntity.put("value_ru", new Column("value_ru", "TEXT", false, 0, null, 1));
        _columnsSpecAliEntity.put("value_en", new Column("value_en", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysSpecAliEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesSpecAliEntity = new HashSet<Index>(1);
        _indicesSpecAliEntity.add(new Index("index_SpecAliEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoSpecAliEntity = new TableInfo("SpecAliEntity", _columnsSpecAliEntity, _foreignKeysSpecAliEntity, _indicesSpecAliEntity);
        final TableInfo _existingSpecAliEntity = TableInfo.read(db, "SpecAliEntity");
        if (! _infoSpecAliEntity.equals(_existingSpecAliEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SpecAliEntity(com.zalridor.androidapp.data.source.local.room.entity.aliexpress.SpecAliEntity).\n"
                  + " Expected:\n" + _infoSpecAliEntity + "\n"
                  + " Found:\n" + _existingSpecAliEntity);
        }
        // Reached only when all twelve tables matched their expected shape. The null means there
        // is no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs after migrations and does nothing, so the FTS triggers dropped in onPreMigrate are
      // not recreated.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "ef023b8969ec65a2e9101392a0efb84c", "6a5f3f57b6ce6bb6a2d864b7971897fa");
    // The file name comes from the Room builder's configuration. With a null name, the SQLite
    // helper keeps the database in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // Built by whichever open-helper factory the builder put into config. RoomDatabase keeps this
    // helper and opens the file on first access, which is when the delegate above runs.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the single AuthUserDaoImpl, cached in the field named sellerDao. It is built under the
   * lock on the first call only.
   */
  @Override
  public AuthUserDao authUserDao() {
    // A non-null field means the instance is already published, so no locking is needed.
    if (sellerDao != null) {
      return sellerDao;
    } else {
      // Only the first caller, or callers racing with it, get past the fast path and into this
      // block.
      synchronized(this) {
        if(sellerDao == null) {
          sellerDao = new AuthUserDaoImpl(this);
        }
        return sellerDao;
      }
    }
  }

  /**
   * Lazily creates a CurrencyDaoImpl, caches it in the field named similarItemDao, and returns
   * that same object on later calls.
   */
  @Override
  public CurrencyDao currencyDao() {
    if (similarItemDao != null) {
      return similarItemDao;
    } else {
      synchronized(this) {
        if(similarItemDao == null) {
          similarItemDao = new CurrencyDaoImpl(this);
        }
        return similarItemDao;
      }
    }
  }

  /**
   * Lazily creates a FeedbackDaoImpl and keeps it in the field named priceHistoryDao.
   */
  @Override
  public FeedbackDao feedbackDao() {
    if (priceHistoryDao != null) {
      return priceHistoryDao;
    } else {
      synchronized(this) {
        // The second null check stops two racing threads from each building and storing their own
        // FeedbackDaoImpl.
        if(priceHistoryDao == null) {
          priceHistoryDao = new FeedbackDaoImpl(this);
        }
        return priceHistoryDao;
      }
    }
  }

  /**
   * Returns an ItemDaoImpl typed as ProductDao, created once and stored in the field named
   * itemDao.
   */
  @Override
  public ProductDao itemAliDao() {
    if (itemDao != null) {
      return itemDao;
    } else {
      synchronized(this) {
        if(itemDao == null) {
          itemDao = new ItemDaoImpl(this);
        }
        return itemDao;
      }
    }
  }

  /**
   * Returns an ItemGearDaoImpl typed as ShipmentDao, created once and stored in the field named
   * searchHistoryDao.
   */
  @Override
  public ShipmentDao itemGearDao() {
    if (searchHistoryDao != null) {
      return searchHistoryDao;
    } else {
      synchronized(this) {
        if(searchHistoryDao == null) {
          searchHistoryDao = new ItemGearDaoImpl(this);
        }
        return searchHistoryDao;
      }
    }
  }

  /**
   * Returns a PriceHistoryItemDaoImpl, created once under the lock and stored in the field named
   * currencyDao.
   */
  @Override
  public PriceHistoryItemDao priceAliDao() {
    if (currencyDao != null) {
      return currencyDao;
    } else {
      synchronized(this) {
        // The DAO is built with this database so that its queries run through the connection and
        // invalidation tracker set up in onOpen.
        if(currencyDao == null) {
          currencyDao = new PriceHistoryItemDaoImpl(this);
        }
        return currencyDao;
      }
    }
  }
}
