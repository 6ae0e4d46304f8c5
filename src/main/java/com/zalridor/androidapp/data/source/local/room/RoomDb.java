package com.zalridor.androidapp.data.source.local.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.AuthUserDao;
import app.data.dao.CatalogDao;
import app.data.dao.CurrencyDao;
import app.data.dao.CurrencyDao2;
import app.data.dao.FeedbackDao;
import app.data.dao.GearRepository;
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
 * Room database. Each step below raises the schema by exactly one version, and getVersion reports
 * the final version.
 */
public abstract class RoomDb extends RoomDatabase {
    public abstract ProductDao itemDao();

    public abstract AuthUserDao sellerDao();

    public abstract RecordRepository categoryDao();

    public abstract CurrencyDao similarItemDao();

    public abstract GearRepository currencyDao();

    public abstract ShipmentDao searchHistoryDao();

    public abstract FeedbackDao priceHistoryDao();

    public abstract PriceGearDao gearItemDao();

    public abstract CurrencyDao2 gearPriceDao();

    public abstract CatalogDao specDao();

    public abstract SpecAliDao feedbackDao();

    public static RoomDb buildDatabase(Context context) {
        w0.a_2 migration1To2 = new w0.a_2(1, 2) {
            @Override
            public void a(y0.b_2 database) {
                // SQLite allows ADD COLUMN with NOT NULL only when a default is given. Existing
                // rows get 0.
                database.x("ALTER TABLE SellerEntity ADD COLUMN last_loading_date INTEGER NOT NULL DEFAULT 0" );
            }
        };
        w0.a_2 migration2To3 = new w0.a_2(2, 3) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE PriceHistoryItemEntity ADD COLUMN max_app REAL");
            }
        };
        w0.a_2 migration3To4 = new w0.a_2(3, 4) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE ItemEntity ADD COLUMN last_notified_price REAL");
                // Existing rows start with last_seen_price_in_web equal to their current
                // price_in_web.
                database.x("UPDATE ItemEntity set last_seen_price_in_web = price_in_web");
            }
        };

        w0.a_2 migration4To5 = new w0.a_2(4, 5) {
            @Override
            public void a(y0.b_2 database) {
                // SQLite's ALTER TABLE cannot add a foreign key, so the table is rebuilt: create
                // the new shape, copy the rows, drop the old table and rename. ON DELETE CASCADE
                // removes reviews when their item is deleted.
                database.x("CREATE TABLE ReviewEntity_new (id INTEGER NOT NULL, item_id TEXT, type_string TEXT, author_id TEXT, author_name TEXT, post_id TEXT, description TEXT, thumbnail_url TEXT, date INTEGER NOT NULL, PRIMARY KEY(id), FOREIGN KEY('item_id') REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.x("CREATE UNIQUE INDEX index_ReviewEntity_id2 ON ReviewEntity_new (id)");
                // SELECT * copies by position, so the old table's columns must match this list in
                // count and order.
                database.x("INSERT INTO ReviewEntity_new (id, item_id, type_string, author_id,author_name, post_id, description, thumbnail_url, date) SELECT * FROM ReviewEntity");
                database.x("DROP TABLE ReviewEntity");
                database.x("ALTER TABLE ReviewEntity_new RENAME TO ReviewEntity");
            }
        };

        w0.a_2 migration5To6 = new w0.a_2(5, 6) {
            @Override
            public void a(y0.b_2 database) {
                database.x("CREATE TABLE SimilarItemEntity (id INTEGER NOT NULL, item_id_parent TEXT NOT NULL, item_id_similar TEXT NOT NULL, item_name TEXT, item_image_url TEXT, price REAL, currency_code TEXT, PRIMARY KEY(id),FOREIGN KEY(item_id_parent) REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.x("CREATE UNIQUE INDEX index_SimilarItemEntity_id ON SimilarItemEntity (id)");
            }
        };

        w0.a_2 migration6To7 = new w0.a_2(6, 7) {
            @Override
            public void a(y0.b_2 database) {

                database.x("ALTER TABLE ItemEntity ADD COLUMN price_in_web_min REAL");
                // The new minimum is seeded from the current price, so existing rows start with
                // min equal to the current value instead of NULL.
                database.x("UPDATE ItemEntity set price_in_web_min = price_in_web");
                database.x("ALTER TABLE ItemEntity ADD COLUMN price_in_app_min REAL");
                database.x("UPDATE ItemEntity set price_in_app_min = price_in_app");
                database.x("UPDATE CurrencyEntity set short_symbol = '₽' WHERE code = 'RUB'");
            }
        };

        w0.a_2 migration7To8 = new w0.a_2(7, 8) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE ItemEntity ADD COLUMN item_name_eng TEXT");
                database.x("UPDATE ItemEntity set item_name_eng = item_name");
            }
        };

        w0.a_2 migration8To9 = new w0.a_2(8, 9) {
            @Override
            public void a(y0.b_2 database) {
                database.x("CREATE TABLE FeedbackEntity (id INTEGER NOT NULL, item_id TEXT, author_name TEXT, author_country TEXT, stars INTEGER NOT NULL, order_info_list TEXT NOT NULL, feedback TEXT, photo_list TEXT NOT NULL, date INTEGER NOT NULL, PRIMARY KEY(id),FOREIGN KEY(item_id) REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.x("CREATE UNIQUE INDEX index_FeedbackEntity_id ON FeedbackEntity (id)");
            }
        };
        w0.a_2 migration9To10 = new w0.a_2(9, 10) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE ItemEntity ADD COLUMN tmall INTEGER NOT NULL DEFAULT 0");
            }
        };

        w0.a_2 migration10To11 = new w0.a_2(10, 11) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE ItemEntity ADD COLUMN price_id_fav INTEGER");
                database.x("ALTER TABLE ItemEntity ADD COLUMN price_id_last_seen INTEGER");
                database.x("ALTER TABLE PriceHistoryItemEntity ADD COLUMN currency_code TEXT");
                database.x("ALTER TABLE PriceHistoryItemEntity ADD COLUMN min_app REAL");
            }
        };

        w0.a_2 migration11To12 = new w0.a_2(11, 12) {
            @Override
            public void a(y0.b_2 database) {
                // The old rate column is copied into rate_ali. rate_gear is left NULL for every
                // migrated row.
                database.x("CREATE TABLE CurrencyEntity_new (code TEXT NOT NULL, rate_ali REAL, rate_gear REAL, symbol TEXT, short_symbol TEXT, symbol_is_in_front INTEGER NOT NULL, PRIMARY KEY(code))");
                database.x("INSERT INTO CurrencyEntity_new (code, rate_ali, symbol, short_symbol, symbol_is_in_front) SELECT code, rate, symbol, short_symbol, symbol_is_in_front FROM CurrencyEntity");
                database.x("DROP TABLE CurrencyEntity");
                database.x("ALTER TABLE CurrencyEntity_new RENAME TO CurrencyEntity");
                // The index is created after the rename, so it is attached to the final table
                // name.
                database.x("CREATE UNIQUE INDEX index_CurrencyEntity_code ON CurrencyEntity (code)");

                database.x("CREATE TABLE ItemGearEntity (aid TEXT NOT NULL, id TEXT NOT NULL, wid INTEGER NOT NULL, short_id TEXT, image_url TEXT, name_rus TEXT, name_eng TEXT, date_saved INTEGER, is_fav INTEGER NOT NULL, last_update_date INTEGER NOT NULL, price_id_fav INTEGER, price_id_last_seen INTEGER, PRIMARY KEY(aid))");
                database.x("CREATE UNIQUE INDEX index_ItemGearEntity_aid ON ItemGearEntity (aid)");
                // Price rows are deleted together with their ItemGearEntity parent, matched
                // through aid.
                database.x("CREATE TABLE PriceGearEntity (id INTEGER NOT NULL, item_id TEXT, date INTEGER NOT NULL, price REAL NOT NULL, currency_code TEXT, PRIMARY KEY(id), FOREIGN KEY(item_id) REFERENCES 'ItemGearEntity'('aid') ON DELETE CASCADE)");
                database.x("CREATE UNIQUE INDEX index_PriceGearEntity_id ON PriceGearEntity (id)");

                database.x("CREATE TABLE FeedbackEntity_new (id INTEGER NOT NULL, shop TEXT NOT NULL, item_id TEXT, author_name TEXT, author_country TEXT, stars INTEGER NOT NULL, order_info_list TEXT NOT NULL, feedback TEXT, photo_list TEXT NOT NULL, date INTEGER NOT NULL, PRIMARY KEY(id))");
                // Every existing feedback row is marked with shop 'ali'. The rebuilt table
                // declares no foreign key on item_id, so these rows no longer cascade with
                // ItemEntity.
                database.x("INSERT INTO FeedbackEntity_new (id, shop, item_id, author_name, author_country, stars, order_info_list, feedback, photo_list, date) SELECT id, 'ali', item_id, author_name, author_country, stars, order_info_list, feedback, photo_list, date FROM FeedbackEntity");
                database.x("DROP TABLE FeedbackEntity");
                database.x("ALTER TABLE FeedbackEntity_new RENAME TO FeedbackEntity");
                database.x("CREATE UNIQUE INDEX index_FeedbackEntity_id ON FeedbackEntity (id)");

                database.x("CREATE TABLE SimilarItemEntity_new (id INTEGER NOT NULL, item_id_parent TEXT NOT NULL, item_id_similar TEXT NOT NULL, shop TEXT NOT NULL, item_name TEXT, item_image_url TEXT, price REAL, currency_code TEXT, PRIMARY KEY(id))");
                // Existing similar items are also marked with shop 'ali', and after this step the
                // table declares no foreign key to ItemEntity.
                database.x("INSERT INTO SimilarItemEntity_new (id, shop, item_id_parent, item_id_similar, item_name, item_image_url, price, currency_code) SELECT id, 'ali', item_id_parent, item_id_similar, item_name, item_image_url, price, currency_code FROM SimilarItemEntity");
                database.x("DROP TABLE SimilarItemEntity");
                database.x("ALTER TABLE SimilarItemEntity_new RENAME TO SimilarItemEntity");
                database.x("CREATE UNIQUE INDEX index_SimilarItemEntity_id ON SimilarItemEntity (id)");
            }
        };


        w0.a_2 migration12To13 = new w0.a_2(12, 13) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN price_min REAL");
                database.x("UPDATE SimilarItemEntity set price_min = price");
            }
        };

        w0.a_2 migration13To14 = new w0.a_2(13, 14) {
            @Override
            public void a(y0.b_2 database) {
                // Here the default 0 is required by NOT NULL. ItemEntity.shipping_cost stays
                // nullable, so existing items read NULL.
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN shipping_cost REAL NOT NULL DEFAULT 0");
                database.x("ALTER TABLE ItemEntity ADD COLUMN shipping_cost REAL");
            }
        };

        w0.a_2 migration14To15 = new w0.a_2(14, 15) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE ItemEntity ADD COLUMN orders INTEGER");
                database.x("ALTER TABLE ItemEntity ADD COLUMN reviews INTEGER");
                database.x("ALTER TABLE ItemEntity ADD COLUMN rating REAL");
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN orders INTEGER");
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN reviews INTEGER");
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN rating REAL");
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN seller_id INTEGER");
            }
        };

        w0.a_2 migration15To16 = new w0.a_2(15, 16) {
            @Override
            public void a(y0.b_2 database) {
                database.x("CREATE TABLE CategoryEntity (id INTEGER NOT NULL, name_rus TEXT, name_eng TEXT, emoji TEXT, PRIMARY KEY(id))");
                database.x("CREATE UNIQUE INDEX index_CategoryEntity_id ON CategoryEntity (id)");
            }
        };

        w0.a_2 migration16To17 = new w0.a_2(16, 17) {
            @Override
            public void a(y0.b_2 database) {
                database.x("CREATE TABLE SearchHistoryEntity (id INTEGER NOT NULL, text TEXT NOT NULL, date INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");
            }
        };

        w0.a_2 migration17To18 = new w0.a_2(17, 18) {
            @Override
            public void a(y0.b_2 database) {
            }
        };

        w0.a_2 migration18To19 = new w0.a_2(18, 19) {
            @Override
            public void a(y0.b_2 database) {

                // ReviewEntity is dropped together with all its rows. It is dropped first because
                // its foreign key points at ItemEntity, and ItemEntity is dropped below.
                database.x("DROP TABLE ReviewEntity");
                // The rebuild keeps only the listed columns. Any other ItemEntity column, such as
                // price_in_web or last_notified_price from earlier steps, is discarded along with
                // its data.
                database.x("CREATE TABLE ItemEntity_new (item_id TEXT NOT NULL, short_id TEXT, item_url TEXT, item_image_url TEXT, item_name TEXT, item_name_eng TEXT, seller_id INTEGER, store_num INTEGER, date_saved INTEGER, is_fav INTEGER NOT NULL, tmall INTEGER NOT NULL, last_aliexpress_loading_date INTEGER NOT NULL, last_server_loading_date INTEGER NOT NULL, price_id_fav INTEGER, price_id_last_seen INTEGER, shipping_cost REAL, orders INTEGER, reviews INTEGER, rating REAL, PRIMARY KEY(item_id))");
                database.x("INSERT INTO ItemEntity_new (item_id, short_id, item_url, item_image_url, item_name, item_name_eng, seller_id, store_num,date_saved, is_fav, tmall, last_aliexpress_loading_date, last_server_loading_date, price_id_fav, price_id_last_seen, shipping_cost,orders, reviews, rating) SELECT item_id, short_id, item_url, item_image_url, item_name, item_name_eng, seller_id, store_num,date_saved, is_fav, tmall, last_aliexpress_loading_date, last_server_loading_date, price_id_fav, price_id_last_seen, shipping_cost,orders, reviews, rating FROM ItemEntity");
                database.x("DROP TABLE ItemEntity");
                database.x("ALTER TABLE ItemEntity_new RENAME TO ItemEntity");
                database.x("CREATE UNIQUE INDEX index_ItemEntity_item_id ON ItemEntity (item_id)");

                database.x("ALTER TABLE SellerEntity ADD COLUMN overall REAL");

                // These columns are added after the rebuild, so they land on the new ItemEntity.
                // The default 0 is needed for NOT NULL.
                database.x("ALTER TABLE ItemEntity ADD COLUMN adultRating INTEGER NOT NULL DEFAULT 0");
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN adultRating INTEGER NOT NULL DEFAULT 0");
            }
        };


        w0.a_2 migration19To20 = new w0.a_2(19, 20) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN identical INTEGER NOT NULL DEFAULT 0");
                database.x("CREATE TABLE SpecAliEntity (id INTEGER NOT NULL, item_id TEXT NOT NULL, name_ru TEXT, name_en TEXT, value_ru TEXT, value_en TEXT, PRIMARY KEY(id))");
                database.x("CREATE UNIQUE INDEX index_SpecAliEntity_id ON SpecAliEntity (id)");
            }
        };

        w0.a_2 migration20To21 = new w0.a_2(20, 21) {
            @Override
            public void a(y0.b_2 database) {
                database.x("ALTER TABLE SimilarItemEntity ADD COLUMN real_sale REAL");
            }
        };

        w0.a_2 migration21To22 = new w0.a_2(21, 22) {
            @Override
            public void a(y0.b_2 database) {

            }
        };


        // "zalridor-db" is the database file name. Changing it opens a separate, empty database
        // instead of migrating the existing one.
        return (RoomDb) Room.databaseBuilder(context, RoomDb.class, "zalridor-db")
                .c()
                .b(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8, migration8To9, migration9To10, migration10To11, migration11To12, migration12To13, migration13To14, migration14To15, migration15To16, migration16To17, migration17To18, migration18To19, migration18To19, migration19To20, migration20To21, migration21To22)
                .d();
    }

    /**
     * Must equal the end version of the last step, 21 to 22.
     */
    public int getVersion() {
        return 22;
    }

    public void insertIfAbsentPrice(ItemData priceData) {
        // A result of -1 means no row was stored. The existing row is then updated instead, giving
        // insert-or-update behaviour.
        long l = itemDao().insertOne(priceData);
        if (l == -1) {
            itemDao().updateOne(priceData);
        }
    }

    public void insertIfAbsentCategory(SellerProfile categoryEntity) {
        long l = categoryDao().toId(categoryEntity);
        if (l == -1) {
            categoryDao().save(categoryEntity);
        }
    }

    public void insertIfAbsentSearch(ItemRecord searchHistoryEntity) {
        long l = searchHistoryDao().insertShipment(searchHistoryEntity);
        if (l == -1) {
            searchHistoryDao().deleteShipment(searchHistoryEntity);
        }
    }

    public long getOrInsertEntity(PriceRecord currencyEntity) {
        long index = currencyDao().insertAndGetId(currencyEntity);
        if (index == -1) {
            index = currencyEntity.getQuantity();
            currencyDao().update(currencyEntity);
        }
        return index;
    }

    public void insertIfAbsentSimilarItem(CurrencyInfo entity) {
        long index = similarItemDao().insertCurrency(entity);
        if (index == -1) {
            similarItemDao().updateCurrency(entity);
        }
    }


    public long getOrInsertGearItem(PriceData priceData) {
        // Returns the new row id. When the insert returns -1, it returns the entity's own id
        // instead, so the caller gets a key either way.
        long index = gearItemDao().insert(priceData);
        if (index == -1) {
            index = priceData.getId();
            gearItemDao().update(priceData);
        }
        return index;
    }

    public void insertIfAbsentSeller(UserAccount authUser) {
        long aLong = sellerDao().insertAndGetId(authUser);

        if (aLong == -1) {
            sellerDao().updateAuthUser(authUser);
        }
    }
}
