/*
 * Room database for the app, reached through one lazily built, process-wide instance that exposes
 * a DAO accessor per table. buildDatabase chains 21 migrations so any installed schema from
 * version 1 upward is stepped to 22. Each SQLite rebuild creates a _new table, copies rows, drops
 * the old table, renames and re-adds the unique index. The helper methods run a DAO insert and,
 * when it returns -1, fall back to a second DAO call on the same object, usually an update.
 */
package com.zalridor.androidapp.data.source.local.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.dao.AuthUserDao;
import app.data.dao.CatalogDao;
import app.data.dao.CurrencyDao;
import app.data.dao.CurrencyDao2;
import app.data.dao.FeedbackDao;
import app.data.dao.PriceHistoryItemDao;
import app.data.dao.PriceGearDao;
import app.data.dao.ProductDao;
import app.data.dao.RecordRepository;
import app.data.dao.ShipmentDao;
import app.data.dao.SpecAliDao;

import app.torlavo.PriceData;
import app.torlavo.ItemRecord;
import app.item.ItemData;
import app.item.PriceRecord;
import app.item.SellerProfile;
import app.model.CurrencyInfo;
import app.model.UserAccount;

/**
 * Room generates the concrete subclass and the bodies of the abstract DAO accessors.
 */
public abstract class RoomDb extends RoomDatabase {
    public abstract ProductDao itemAliDao();

    public abstract AuthUserDao authUserDao();

    public abstract RecordRepository categoryDao();

    public abstract CurrencyDao currencyDao();

    public abstract PriceHistoryItemDao priceAliDao();

    public abstract ShipmentDao itemGearDao();

    public abstract FeedbackDao feedbackDao();

    public abstract PriceGearDao priceGearDao();

    public abstract CurrencyDao2 searchHistoryDao();

    public abstract CatalogDao specDao();

    public abstract SpecAliDao specAliDao();

    /**
     * Volatile is required for the double-checked locking in getRoomDbInstance, so no thread sees
     * a reference to a half-built database.
     */
    private static volatile RoomDb instance;

    /**
     * The one database of the process, built on first use.
     */
    public static RoomDb getRoomDbInstance(Context context) {
        // The unlocked check skips synchronization once the database exists. The locked re-check
        // stops two threads that both saw null from each building their own instance.
        if (instance == null) {
            synchronized (RoomDb.class) {
                if (instance == null) {
                    // The application context lives as long as the process, so the static instance
                    // does not hold on to the caller's shorter-lived context.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Public, so a direct call builds a new, separate instance outside the singleton.
     */
    public static RoomDb buildDatabase(Context context) {
        Migration migration1To2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // SQLite rejects ADD COLUMN ... NOT NULL without a default, so existing rows get
                // 0. The same reason explains each NOT NULL DEFAULT 0 in later steps.
                database.execSQL("ALTER TABLE SellerEntity ADD COLUMN last_loading_date INTEGER NOT NULL DEFAULT 0" );
            }
        };
        Migration migration2To3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE PriceHistoryItemEntity ADD COLUMN max_app REAL");
            }
        };
        Migration migration3To4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN last_notified_price REAL");
                // Existing rows start with last_seen_price_in_web equal to their current
                // price_in_web.
                database.execSQL("UPDATE ItemEntity set last_seen_price_in_web = price_in_web");
            }
        };

        Migration migration4To5 = new Migration(4, 5) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // SQLite cannot add a foreign key to an existing table, so ReviewEntity is rebuilt
                // with ON DELETE CASCADE on item_id. Deleting an ItemEntity row then also removes
                // its reviews.
                database.execSQL("CREATE TABLE ReviewEntity_new (id INTEGER NOT NULL, item_id TEXT, type_string TEXT, author_id TEXT, author_name TEXT, post_id TEXT, description TEXT, thumbnail_url TEXT, date INTEGER NOT NULL, PRIMARY KEY(id), FOREIGN KEY('item_id') REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_ReviewEntity_id2 ON ReviewEntity_new (id)");
                // SELECT * maps by position, so the old ReviewEntity must have exactly these nine
                // columns in this order, or the insert fails or shifts values.
                database.execSQL("INSERT INTO ReviewEntity_new (id, item_id, type_string, author_id,author_name, post_id, description, thumbnail_url, date) SELECT * FROM ReviewEntity");
                database.execSQL("DROP TABLE ReviewEntity");
                database.execSQL("ALTER TABLE ReviewEntity_new RENAME TO ReviewEntity");
            }
        };

        Migration migration5To6 = new Migration(5, 6) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE SimilarItemEntity (id INTEGER NOT NULL, item_id_parent TEXT NOT NULL, item_id_similar TEXT NOT NULL, item_name TEXT, item_image_url TEXT, price REAL, currency_code TEXT, PRIMARY KEY(id),FOREIGN KEY(item_id_parent) REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_SimilarItemEntity_id ON SimilarItemEntity (id)");
            }
        };

        Migration migration6To7 = new Migration(6, 7) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_in_web_min REAL");
                // Each new minimum column is seeded from the current price, so existing rows start
                // with min equal to current rather than NULL.
                database.execSQL("UPDATE ItemEntity set price_in_web_min = price_in_web");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_in_app_min REAL");
                database.execSQL("UPDATE ItemEntity set price_in_app_min = price_in_app");
                // This is a data fix in the same step: only the RUB row's short_symbol changes.
                database.execSQL("UPDATE CurrencyEntity set short_symbol = '₽' WHERE code = 'RUB'");
            }
        };

        Migration migration7To8 = new Migration(7, 8) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN item_name_eng TEXT");
                database.execSQL("UPDATE ItemEntity set item_name_eng = item_name");
            }
        };

        Migration migration8To9 = new Migration(8, 9) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE FeedbackEntity (id INTEGER NOT NULL, item_id TEXT, author_name TEXT, author_country TEXT, stars INTEGER NOT NULL, order_info_list TEXT NOT NULL, feedback TEXT, photo_list TEXT NOT NULL, date INTEGER NOT NULL, PRIMARY KEY(id),FOREIGN KEY(item_id) REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_FeedbackEntity_id ON FeedbackEntity (id)");
            }
        };
        Migration migration9To10 = new Migration(9, 10) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN tmall INTEGER NOT NULL DEFAULT 0");
            }
        };

        Migration migration10To11 = new Migration(10, 11) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_id_fav INTEGER");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_id_last_seen INTEGER");
                database.execSQL("ALTER TABLE PriceHistoryItemEntity ADD COLUMN currency_code TEXT");
                database.execSQL("ALTER TABLE PriceHistoryItemEntity ADD COLUMN min_app REAL");
            }
        };

        Migration migration11To12 = new Migration(11, 12) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The old rate column is copied into rate_ali. rate_gear is left NULL for every
                // existing currency.
                database.execSQL("CREATE TABLE CurrencyEntity_new (code TEXT NOT NULL, rate_ali REAL, rate_gear REAL, symbol TEXT, short_symbol TEXT, symbol_is_in_front INTEGER NOT NULL, PRIMARY KEY(code))");
                database.execSQL("INSERT INTO CurrencyEntity_new (code, rate_ali, symbol, short_symbol, symbol_is_in_front) SELECT code, rate, symbol, short_symbol, symbol_is_in_front FROM CurrencyEntity");
                database.execSQL("DROP TABLE CurrencyEntity");
                database.execSQL("ALTER TABLE CurrencyEntity_new RENAME TO CurrencyEntity");
                // The index is created after the rename, so it is attached to the final
                // CurrencyEntity table.
                database.execSQL("CREATE UNIQUE INDEX index_CurrencyEntity_code ON CurrencyEntity (code)");

                database.execSQL("CREATE TABLE ItemGearEntity (aid TEXT NOT NULL, id TEXT NOT NULL, wid INTEGER NOT NULL, short_id TEXT, image_url TEXT, name_rus TEXT, name_eng TEXT, date_saved INTEGER, is_fav INTEGER NOT NULL, last_update_date INTEGER NOT NULL, price_id_fav INTEGER, price_id_last_seen INTEGER, PRIMARY KEY(aid))");
                database.execSQL("CREATE UNIQUE INDEX index_ItemGearEntity_aid ON ItemGearEntity (aid)");
                // Gear prices cascade-delete with their ItemGearEntity row, keyed by aid.
                database.execSQL("CREATE TABLE PriceGearEntity (id INTEGER NOT NULL, item_id TEXT, date INTEGER NOT NULL, price REAL NOT NULL, currency_code TEXT, PRIMARY KEY(id), FOREIGN KEY(item_id) REFERENCES 'ItemGearEntity'('aid') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_PriceGearEntity_id ON PriceGearEntity (id)");

                database.execSQL("CREATE TABLE FeedbackEntity_new (id INTEGER NOT NULL, shop TEXT NOT NULL, item_id TEXT, author_name TEXT, author_country TEXT, stars INTEGER NOT NULL, order_info_list TEXT NOT NULL, feedback TEXT, photo_list TEXT NOT NULL, date INTEGER NOT NULL, PRIMARY KEY(id))");
                // shop is NOT NULL with no default, so every existing feedback row is stamped
                // 'ali'. The rebuilt table also has no foreign key to ItemEntity, so feedback no
                // longer cascades on item delete.
                database.execSQL("INSERT INTO FeedbackEntity_new (id, shop, item_id, author_name, author_country, stars, order_info_list, feedback, photo_list, date) SELECT id, 'ali', item_id, author_name, author_country, stars, order_info_list, feedback, photo_list, date FROM FeedbackEntity");
                database.execSQL("DROP TABLE FeedbackEntity");
                database.execSQL("ALTER TABLE FeedbackEntity_new RENAME TO FeedbackEntity");
                database.execSQL("CREATE UNIQUE INDEX index_FeedbackEntity_id ON FeedbackEntity (id)");

                database.execSQL("CREATE TABLE SimilarItemEntity_new (id INTEGER NOT NULL, item_id_parent TEXT NOT NULL, item_id_similar TEXT NOT NULL, shop TEXT NOT NULL, item_name TEXT, item_image_url TEXT, price REAL, currency_code TEXT, PRIMARY KEY(id))");
                // Same rebuild as FeedbackEntity: existing similar items get shop 'ali', and the
                // cascade from ItemEntity is dropped.
                database.execSQL("INSERT INTO SimilarItemEntity_new (id, shop, item_id_parent, item_id_similar, item_name, item_image_url, price, currency_code) SELECT id, 'ali', item_id_parent, item_id_similar, item_name, item_image_url, price, currency_code FROM SimilarItemEntity");
                database.execSQL("DROP TABLE SimilarItemEntity");
                database.execSQL("ALTER TABLE SimilarItemEntity_new RENAME TO SimilarItemEntity");
                database.execSQL("CREATE UNIQUE INDEX index_SimilarItemEntity_id ON SimilarItemEntity (id)");
            }
        };


        Migration migration12To13 = new Migration(12, 13) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN price_min REAL");
                // price_min starts equal to price for existing rows, matching how ItemEntity's
                // minimums were seeded at 6→7.
                database.execSQL("UPDATE SimilarItemEntity set price_min = price");
            }
        };

        Migration migration13To14 = new Migration(13, 14) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Here shipping_cost is NOT NULL with default 0, while the ItemEntity column added
                // next is nullable.
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN shipping_cost REAL NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN shipping_cost REAL");
            }
        };

        Migration migration14To15 = new Migration(14, 15) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN orders INTEGER");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN reviews INTEGER");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN rating REAL");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN orders INTEGER");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN reviews INTEGER");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN rating REAL");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN seller_id INTEGER");
            }
        };

        Migration migration15To16 = new Migration(15, 16) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE CategoryEntity (id INTEGER NOT NULL, name_rus TEXT, name_eng TEXT, emoji TEXT, PRIMARY KEY(id))");
                database.execSQL("CREATE UNIQUE INDEX index_CategoryEntity_id ON CategoryEntity (id)");
            }
        };

        Migration migration16To17 = new Migration(16, 17) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE SearchHistoryEntity (id INTEGER NOT NULL, text TEXT NOT NULL, date INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");
            }
        };

        Migration migration17To18 = new Migration(17, 18) {
            // No SQL runs here. Room still needs a Migration object for every version step, or it
            // finds no path from 17 to 18.
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };

        Migration migration18To19 = new Migration(18, 19) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                // ReviewEntity is dropped with its data; nothing is copied out first.
                database.execSQL("DROP TABLE ReviewEntity");
                // Any ItemEntity column missing from this list is lost, for example
                // price_in_web_min and price_in_app_min added at 6→7. Rebuilding the table is how
                // these columns are removed.
                database.execSQL("CREATE TABLE ItemEntity_new (item_id TEXT NOT NULL, short_id TEXT, item_url TEXT, item_image_url TEXT, item_name TEXT, item_name_eng TEXT, seller_id INTEGER, store_num INTEGER, date_saved INTEGER, is_fav INTEGER NOT NULL, tmall INTEGER NOT NULL, last_aliexpress_loading_date INTEGER NOT NULL, last_server_loading_date INTEGER NOT NULL, price_id_fav INTEGER, price_id_last_seen INTEGER, shipping_cost REAL, orders INTEGER, reviews INTEGER, rating REAL, PRIMARY KEY(item_id))");
                database.execSQL("INSERT INTO ItemEntity_new (item_id, short_id, item_url, item_image_url, item_name, item_name_eng, seller_id, store_num,date_saved, is_fav, tmall, last_aliexpress_loading_date, last_server_loading_date, price_id_fav, price_id_last_seen, shipping_cost,orders, reviews, rating) SELECT item_id, short_id, item_url, item_image_url, item_name, item_name_eng, seller_id, store_num,date_saved, is_fav, tmall, last_aliexpress_loading_date, last_server_loading_date, price_id_fav, price_id_last_seen, shipping_cost,orders, reviews, rating FROM ItemEntity");
                database.execSQL("DROP TABLE ItemEntity");
                database.execSQL("ALTER TABLE ItemEntity_new RENAME TO ItemEntity");
                // Dropping the old table removed its index, so the unique index is recreated on
                // the renamed table.
                database.execSQL("CREATE UNIQUE INDEX index_ItemEntity_item_id ON ItemEntity (item_id)");

                database.execSQL("ALTER TABLE SellerEntity ADD COLUMN overall REAL");

                // adultRating is added after the rename, so it goes onto the rebuilt ItemEntity
                // rather than the dropped one.
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN adultRating INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN adultRating INTEGER NOT NULL DEFAULT 0");
            }
        };


        Migration migration19To20 = new Migration(19, 20) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN identical INTEGER NOT NULL DEFAULT 0");
                database.execSQL("CREATE TABLE SpecAliEntity (id INTEGER NOT NULL, item_id TEXT NOT NULL, name_ru TEXT, name_en TEXT, value_ru TEXT, value_en TEXT, PRIMARY KEY(id))");
                database.execSQL("CREATE UNIQUE INDEX index_SpecAliEntity_id ON SpecAliEntity (id)");
            }
        };

        Migration migration20To21 = new Migration(20, 21) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN real_sale REAL");
            }
        };

        Migration migration21To22 = new Migration(21, 22) {
            // This step only raises the version number to 22, like 17→18.
            @Override
            public void migrate(SupportSQLiteDatabase database) {

            }
        };


        // "zalridor-db" is the database file name. Changing it opens a separate, empty database
        // instead of migrating the existing one.
        return (RoomDb) Room.databaseBuilder(context, RoomDb.class, "zalridor-db")
                .allowMainThreadQueries()
                .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8, migration8To9, migration9To10, migration10To11, migration11To12, migration12To13, migration13To14, migration14To15, migration15To16, migration16To17, migration17To18, migration18To19, migration19To20, migration20To21, migration21To22)
                .build();
    }

    /**
     * Hard-coded rather than read from Room. It matches the end version of the last migration and
     * has to be changed by hand with it.
     */
    public int getVersion() {
        return 22;
    }

    public void insertIfAbsentPrice(ItemData priceData) {
        // A result of -1 is taken to mean no row was inserted. The existing row is then updated
        // with the given data, so the call works as insert-or-update.
        long l = itemAliDao().insertOne(priceData);
        if (l == -1) {
            itemAliDao().updateOne(priceData);
        }
    }

    public void insertIfAbsentCategory(SellerProfile categoryEntity) {
        // Only when toId returns -1 is save called. Any other value leaves the table untouched.
        long l = categoryDao().toId(categoryEntity);
        if (l == -1) {
            categoryDao().save(categoryEntity);
        }
    }

    public void insertIfAbsentSearch(ItemRecord searchHistoryEntity) {
        // When the insert returns -1, the given record is deleted through the same DAO instead of
        // being updated.
        long l = itemGearDao().insertShipment(searchHistoryEntity);
        if (l == -1) {
            itemGearDao().deleteShipment(searchHistoryEntity);
        }
    }

    public long getOrInsertEntity(PriceRecord currencyEntity) {
        // Returns the id of the row that ends up holding the data. If the insert gives 57, the
        // result is 57. If it gives -1 for an entity whose getId() is 12, that row is updated and
        // 12 is returned.
        long index = priceAliDao().insertAndGetId(currencyEntity);
        if (index == -1) {
            index = currencyEntity.getId();
            priceAliDao().update(currencyEntity);
        }
        return index;
    }

    public void insertIfAbsentSimilarItem(CurrencyInfo entity) {
        // Insert-or-update for a currency: a -1 insert result leads to updateCurrency with the
        // same entity.
        long index = currencyDao().insertCurrency(entity);
        if (index == -1) {
            currencyDao().updateCurrency(entity);
        }
    }


    public long getOrInsertGearItem(PriceData priceData) {
        // Same flow as getOrInsertEntity, through the gear price DAO. The caller gets the new id,
        // or the object's own id after the update.
        long index = priceGearDao().insert(priceData);
        if (index == -1) {
            index = priceData.getId();
            priceGearDao().update(priceData);
        }
        return index;
    }

    public void insertIfAbsentSeller(UserAccount authUser) {
        // Insert-or-update for the signed-in user: a -1 result triggers updateAuthUser with the
        // same object.
        long aLong = authUserDao().insertAndGetId(authUser);

        if (aLong == -1) {
            authUserDao().updateAuthUser(authUser);
        }
    }
}
