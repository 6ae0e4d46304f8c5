/*
 * Keeps product specification rows in SpecAliEntity, keyed by item_id: insertAll writes a batch,
 * getByItemId reads every row for one item, and deleteByItemId removes them. Each ItemInfo field
 * maps to one column in both directions, so values written by insertAll come back through the same
 * setters. The three methods are independent, each with its own transaction or cursor.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.item.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SpecAliDaoImpl implements SpecAliDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ItemInfo> __insertionAdapterOfProductSpecModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByItemId;

  public SpecAliDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductSpecModel = new EntityInsertionAdapter<ItemInfo>(__db) {
      @Override
      public String createQuery() {
        // id is bound through nullif(?, 0): a timestamp of 0 stores NULL, any other value is used
        // as the id, and INSERT OR REPLACE overwrites the row already holding it.
        return "INSERT OR REPLACE INTO `SpecAliEntity` (`id`,`item_id`,`name_ru`,`name_en`,`value_ru`,`value_en`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ItemInfo value) {
        // id is taken from getTimestamp; item_id, name_ru, name_en, value_ru and value_en are
        // filled from itemId, thumbnailUrl, summary, brand and imageUrl, and getByItemId reads
        // them back in the same pairing.
        statement.bindLong(1, value.getTimestamp());
        if (value.getItemId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getItemId());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getThumbnailUrl());
        }
        // getSummary is bound with bindString and no null check, so it must be non-null;
        // getByItemId restores a NULL name_en as an empty string.
        statement.bindString(4, value.getSummary());
        if (value.getBrand() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getBrand());
        }
        if (value.getImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getImageUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteByItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SpecAliEntity WHERE item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ItemInfo> specs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any element fails, endTransaction rolls back
      // the rows already written; an empty list commits nothing.
      __insertionAdapterOfProductSpecModel.insert(specs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByItemId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and item_id = NULL never matches in SQL, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement can be reused even if the delete
      // throws.
      __preparedStmtOfDeleteByItemId.release(_stmt);
    }
  }

  @Override
  public List<ItemInfo> getByItemId(final String itemId) {
    final String _sql = "SELECT * FROM SpecAliEntity WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfNameRu = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      final int _cursorIndexOfValueRu = CursorUtil.getColumnIndexOrThrow(_cursor, "value_ru");
      final int _cursorIndexOfValueEn = CursorUtil.getColumnIndexOrThrow(_cursor, "value_en");
      // Returns every matching row in cursor order, or an empty list, never null, when the item
      // has no specs.
      final List<ItemInfo> _result = new ArrayList<ItemInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ItemInfo _item;
        _item = new ItemInfo();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfId);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfItemId);
        }
        _item.setItemId(_tmpSummary);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfNameRu)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfNameRu);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfNameEn)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfNameEn);
        }
        // A NULL name_en becomes an empty string, keeping summary non-null for a later insertAll.
        _item.setSummary(_tmpImageUrl != null ? _tmpImageUrl : "");
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfValueRu)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfValueRu);
        }
        _item.setBrand(_tmpCategory);
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfValueEn)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfValueEn);
        }
        _item.setImageUrl(_tmpBrand);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed in finally even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
