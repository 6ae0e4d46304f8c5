/*
 * Moves ItemRecord values in and out of the ItemGearEntity table through Room. The constructor
 * builds an ignore-on-conflict insert, an ignore-on-conflict update keyed on aid, and a reusable
 * delete by aid, and the write methods run these. The read methods run SQL strings, look up each
 * column by name, and copy cursor values into setters. The constructor must finish before any
 * method is called, since every method reads __db or one of the final fields it fills. Each read
 * closes its cursor and then releases its pooled query in finally.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.torlavo.TorlaVoItem;
import app.torlavo.ItemRecord;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data access for the ItemGearEntity table. Reads map rows to ItemRecord and wrap each one in a
 * TorlaVoItem. Every write keeps one order: two calls on the database, the work inside try, one
 * more call only after the work succeeds, and a closing call in finally so it runs even when the
 * work throws.
 */
public final class ItemGearDaoImpl implements ShipmentDao {
  /**
   * The one database every adapter, statement and query in this class is built on. It also owns
   * the begin, success and end transaction calls that the write methods use.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertShipment and insertAll. Its placeholders follow the twelve-column list in
   * createQuery, so bind must use the same order. Under OR IGNORE, a row that breaks a table
   * constraint is skipped, and any row already there stays unchanged.
   */
  private final EntityInsertionAdapter<ItemRecord> __insertionAdapterOfItemGearEntity;

  /**
   * Used by updateAll and deleteShipment. It binds the twelve SET values and then binds the item
   * id again as the thirteenth value, for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<ItemRecord> __updateAdapterOfItemGearEntity;

  /**
   * A single delete statement that deleteByShop borrows with acquire and hands back with release
   * on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByShop;

  public ItemGearDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemGearEntity = new EntityInsertionAdapter<ItemRecord>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order maps the getters to columns: getItemId to aid, getItemCode to id,
        // getVariantId to wid, getTitle to short_id, getImage to image_url, getBrand to name_rus,
        // getCategory to name_eng. The remaining five follow the same order as the list.
        return "INSERT OR IGNORE INTO `ItemGearEntity` (`aid`,`id`,`wid`,`short_id`,`image_url`,`name_rus`,`name_eng`,`date_saved`,`is_fav`,`last_update_date`,`price_id_fav`,`price_id_last_seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ItemRecord entity) {
        // Each nullable value goes through a null check, so a null field is stored as SQL NULL
        // through bindNull and never reaches bindString or bindLong.
        if (entity.getItemId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getItemId());
        }
        if (entity.getItemCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getItemCode());
        }
        // Bound with no null branch, so wid always gets a number.
        statement.bindLong(3, entity.getVariantId());
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBrand());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCategory());
        }
        if (entity.getDateSaved() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDateSaved());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. The reads below
        // turn any nonzero value back into true.
        _tmp = entity.getFav() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // last_update_date is also bound with no null branch.
        statement.bindLong(10, entity.getLastSeen());
        if (entity.getPriceIdFav() == null) {
          statement.bindNull(11);
        } else {
          // The Long or Integer is unboxed only in this else branch, after the null check.
          statement.bindLong(11, entity.getPriceIdFav());
        }
        if (entity.getPriceIdLastSeen() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPriceIdLastSeen());
        }
      }
    };
    // Replace-strategy adapter: built here but never kept or used.
    new EntityInsertionAdapter<ItemRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ItemGearEntity` (`aid`,`id`,`wid`,`short_id`,`image_url`,`name_rus`,`name_eng`,`date_saved`,`is_fav`,`last_update_date`,`price_id_fav`,`price_id_last_seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ItemRecord entity) {
        if (entity.getItemId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getItemId());
        }
        if (entity.getItemCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getItemCode());
        }
        statement.bindLong(3, entity.getVariantId());
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBrand());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCategory());
        }
        if (entity.getDateSaved() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDateSaved());
        }
        final int _tmp;
        _tmp = entity.getFav() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getLastSeen());
        if (entity.getPriceIdFav() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPriceIdFav());
        }
        if (entity.getPriceIdLastSeen() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPriceIdLastSeen());
        }
      }
    };
    this.__updateAdapterOfItemGearEntity = new EntityDeletionOrUpdateAdapter<ItemRecord>(__db) {
      @Override
      public String createQuery() {
        // The thirteenth placeholder is the aid in the WHERE clause. OR IGNORE means a constraint
        // conflict leaves that row as it was instead of failing the statement.
        return "UPDATE OR IGNORE `ItemGearEntity` SET `aid` = ?,`id` = ?,`wid` = ?,`short_id` = ?,`image_url` = ?,`name_rus` = ?,`name_eng` = ?,`date_saved` = ?,`is_fav` = ?,`last_update_date` = ?,`price_id_fav` = ?,`price_id_last_seen` = ? WHERE `aid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ItemRecord entity) {
        if (entity.getItemId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getItemId());
        }
        if (entity.getItemCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getItemCode());
        }
        statement.bindLong(3, entity.getVariantId());
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBrand());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCategory());
        }
        if (entity.getDateSaved() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDateSaved());
        }
        final int _tmp;
        _tmp = entity.getFav() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getLastSeen());
        if (entity.getPriceIdFav() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPriceIdFav());
        }
        if (entity.getPriceIdLastSeen() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPriceIdLastSeen());
        }
        // A null item id binds NULL here, and in SQL "aid = NULL" is never true, so that update
        // changes no row.
        if (entity.getItemId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getItemId());
        }
      }
    };
    this.__preparedStmtOfDeleteByShop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with the aid passed to deleteByShop.
        final String _query = "DELETE FROM ItemGearEntity WHERE aid = ?";
        return _query;
      }
    };
  }

  @Override
  public void updateAll(final List<ItemRecord> shipmentWithInfo) {
    // Room's check that this blocking call is not made inside a suspending transaction. Each
    // method runs it before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update adapter over every entry.
      __updateAdapterOfItemGearEntity.handleMultiple(shipmentWithInfo);
      // The updates are kept only if this line runs before endTransaction. If handleMultiple
      // throws, this line is skipped and endTransaction rolls back every update in the list, so
      // the batch applies all or nothing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByShop(final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByShop.acquire();
    // A null itemId binds NULL, and "aid = NULL" matches nothing, so no row is deleted.
    if (itemId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, itemId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows that this call returns is dropped, so callers cannot tell
      // whether a row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its shared holder only after the transaction ends. It is
      // released even when the delete throws, so later calls can acquire it again.
      __preparedStmtOfDeleteByShop.release(_stmt);
    }
  }

  @Override
  public long insertShipment(final ItemRecord shipmentWithInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid. When OR IGNORE skips the row, the Android insert call reports -1.
      long _result = __insertionAdapterOfItemGearEntity.insertAndReturnId(shipmentWithInfo);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so the transaction ends before the
      // caller receives the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShipment(final ItemRecord shipmentWithInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfItemGearEntity.handle(shipmentWithInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ItemRecord> shipmentWithInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entry is inserted inside one transaction. Entries that hit a conflict are skipped
      // under OR IGNORE, and the rest are kept.
      __insertionAdapterOfItemGearEntity.insert(shipmentWithInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countAll() {
    // COUNT(aid) counts only rows whose aid is not NULL. For example, three rows, one of them with
    // a NULL aid, give 2.
    final String _sql = "SELECT COUNT(aid) FROM ItemGearEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query returns one row even on an empty table, where it gives 0. The else branch
      // sets the same 0 in case the cursor has no row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Called after close so that the pooled query is handed back only once the cursor is done
      // with it.
      _statement.release();
    }
  }

  @Override
  public TorlaVoItem getShipment(final String key) {
    final String _sql = "SELECT * FROM ItemGearEntity WHERE aid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key binds NULL. No row can match "aid = NULL", so the method returns null.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter. A missing
      // column makes getColumnIndexOrThrow throw instead of reading the wrong index.
      final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWid = CursorUtil.getColumnIndexOrThrow(_cursor, "wid");
      final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNameRus = CursorUtil.getColumnIndexOrThrow(_cursor, "name_rus");
      final int _cursorIndexOfNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "name_eng");
      final int _cursorIndexOfDateSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
      final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
      final int _cursorIndexOfPriceIdFav = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
      final int _cursorIndexOfPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
      final TorlaVoItem _result;
      // There are three outcomes. No row gives null. A row whose twelve columns are all NULL gives
      // a TorlaVoItem with null info. Otherwise info is filled in.
      if (_cursor.moveToFirst()) {
        final ItemRecord _tmpInfo;
        if (!(_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWid) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfNameRus) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen))) {
          _tmpInfo = new ItemRecord();
          _tmpInfo.setItemId(_cursor.getString(_cursorIndexOfAid));
          _tmpInfo.setItemCode(_cursor.getString(_cursorIndexOfId));
          // wid is read with getInt and no NULL check, so a NULL wid is read as 0 by the Android
          // cursor.
          _tmpInfo.setVariantId(_cursor.getInt(_cursorIndexOfWid));
          _tmpInfo.setTitle(_cursor.getString(_cursorIndexOfShortId));
          _tmpInfo.setImage(_cursor.getString(_cursorIndexOfImageUrl));
          _tmpInfo.setBrand(_cursor.getString(_cursorIndexOfNameRus));
          _tmpInfo.setCategory(_cursor.getString(_cursorIndexOfNameEng));
          final Long _tmp;
          // date_saved is checked for NULL first, so the Long stays null and does not become 0.
          if (_cursor.isNull(_cursorIndexOfDateSaved)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateSaved);
          }
          _tmpInfo.setDateSaved(_tmp);
          final boolean _tmp_1;
          // Any nonzero is_fav reads as true. A NULL is_fav reads as 0, so it becomes false.
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav) != 0;
          _tmpInfo.setFav(_tmp_1);
          // last_update_date has no NULL check, so a NULL value becomes 0 here.
          _tmpInfo.setLastSeen(_cursor.getLong(_cursorIndexOfLastUpdateDate));
          final Integer _tmp_2;
          // The two price ids keep NULL as null, so a stored 0 and a missing value remain
          // different.
          if (_cursor.isNull(_cursorIndexOfPriceIdFav)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfPriceIdFav);
          }
          _tmpInfo.setPriceIdFav(_tmp_2);
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfPriceIdLastSeen);
          }
          _tmpInfo.setPriceIdLastSeen(_tmp_3);
        } else {
          _tmpInfo = null;
        }
        // A wrapper is made for every matched row, even when its info is null.
        _result = new TorlaVoItem();
        _result.setInfo(_tmpInfo);
      } else {
        // No row with this aid was found.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countShipments() {
    // Counts only rows that store exactly 1 in is_fav, which the bind code writes for every true
    // flag. A row that stores another nonzero value reads as true but is not counted here.
    final String _sql = "SELECT COUNT(aid) FROM ItemGearEntity WHERE is_fav = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TorlaVoItem> getAllShipments() {
    // Only rows with is_fav equal to 1 are returned, newest date_saved first. SQLite sorts NULL
    // below every value, so rows with no date_saved come last.
    final String _sql = "SELECT * FROM ItemGearEntity WHERE is_fav = 1 ORDER BY date_saved DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWid = CursorUtil.getColumnIndexOrThrow(_cursor, "wid");
      final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNameRus = CursorUtil.getColumnIndexOrThrow(_cursor, "name_rus");
      final int _cursorIndexOfNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "name_eng");
      final int _cursorIndexOfDateSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
      final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
      final int _cursorIndexOfPriceIdFav = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
      final int _cursorIndexOfPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
      // The list is presized from the row count. Each row becomes one TorlaVoItem, even an
      // all-NULL row whose info is null.
      final List<TorlaVoItem> _result = new ArrayList<TorlaVoItem>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. An empty
      // result skips the loop and returns an empty list, not null.
      while (_cursor.moveToNext()) {
        final TorlaVoItem _item;
        final ItemRecord _tmpInfo;
        // Here the all-NULL test is written without negation and its branches are swapped compared
        // with getShipment, but each row gets the same result.
        if (_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWid) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfNameRus) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
          _tmpInfo = null;
        } else {
          _tmpInfo = new ItemRecord();
          _tmpInfo.setItemId(_cursor.getString(_cursorIndexOfAid));
          _tmpInfo.setItemCode(_cursor.getString(_cursorIndexOfId));
          _tmpInfo.setVariantId(_cursor.getInt(_cursorIndexOfWid));
          _tmpInfo.setTitle(_cursor.getString(_cursorIndexOfShortId));
          _tmpInfo.setImage(_cursor.getString(_cursorIndexOfImageUrl));
          _tmpInfo.setBrand(_cursor.getString(_cursorIndexOfNameRus));
          _tmpInfo.setCategory(_cursor.getString(_cursorIndexOfNameEng));
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDateSaved)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateSaved);
          }
          _tmpInfo.setDateSaved(_tmp);
          final boolean _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav) != 0;
          _tmpInfo.setFav(_tmp_1);
          // last_update_date is read without a NULL check, so a NULL becomes 0.
          _tmpInfo.setLastSeen(_cursor.getLong(_cursorIndexOfLastUpdateDate));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfPriceIdFav)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfPriceIdFav);
          }
          _tmpInfo.setPriceIdFav(_tmp_2);
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfPriceIdLastSeen);
          }
          _tmpInfo.setPriceIdLastSeen(_tmp_3);
        }
        _item = new TorlaVoItem();
        _item.setInfo(_tmpInfo);
        // Rows are added in cursor order, so the list keeps the date_saved DESC order of the
        // query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TorlaVoItem> getShipmentList() {
    // The same mapping as getAllShipments, with no is_fav filter, so every row in the table is
    // returned, newest date_saved first.
    final String _sql = "SELECT * FROM ItemGearEntity ORDER BY date_saved DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWid = CursorUtil.getColumnIndexOrThrow(_cursor, "wid");
      final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNameRus = CursorUtil.getColumnIndexOrThrow(_cursor, "name_rus");
      final int _cursorIndexOfNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "name_eng");
      final int _cursorIndexOfDateSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
      final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
      final int _cursorIndexOfPriceIdFav = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
      final int _cursorIndexOfPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
      // The capacity comes from the cursor's row count, so the list does not have to grow while
      // the rows are added.
      final List<TorlaVoItem> _result = new ArrayList<TorlaVoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TorlaVoItem _item;
        final ItemRecord _tmpInfo;
        // An all-NULL row still becomes a TorlaVoItem, but its info is null and not a record full
        // of defaults.
        if (_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWid) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfNameRus) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
          _tmpInfo = null;
        } else {
          _tmpInfo = new ItemRecord();
          _tmpInfo.setItemId(_cursor.getString(_cursorIndexOfAid));
          _tmpInfo.setItemCode(_cursor.getString(_cursorIndexOfId));
          // A NULL wid is read as 0, because wid is read without a NULL check.
          _tmpInfo.setVariantId(_cursor.getInt(_cursorIndexOfWid));
          _tmpInfo.setTitle(_cursor.getString(_cursorIndexOfShortId));
          _tmpInfo.setImage(_cursor.getString(_cursorIndexOfImageUrl));
          _tmpInfo.setBrand(_cursor.getString(_cursorIndexOfNameRus));
          _tmpInfo.setCategory(_cursor.getString(_cursorIndexOfNameEng));
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDateSaved)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateSaved);
          }
          _tmpInfo.setDateSaved(_tmp);
          final boolean _tmp_1;
          // Any nonzero is_fav becomes true, and NULL becomes false.
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav) != 0;
          _tmpInfo.setFav(_tmp_1);
          _tmpInfo.setLastSeen(_cursor.getLong(_cursorIndexOfLastUpdateDate));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfPriceIdFav)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfPriceIdFav);
          }
          _tmpInfo.setPriceIdFav(_tmp_2);
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfPriceIdLastSeen);
          }
          _tmpInfo.setPriceIdLastSeen(_tmp_3);
        }
        // One wrapper is added for each row, so the list size equals the row count.
        _item = new TorlaVoItem();
        _item.setInfo(_tmpInfo);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      // Runs after the cursor is closed, even when a column lookup throws.
      _statement.release();
    }
  }
}
