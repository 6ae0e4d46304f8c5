package app.data.dao;

import android.database.Cursor;

import androidx.room.h_2;

import app.item.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import v0.b_2;
import v0.d_2;
import v0.e_2;
import x0.c_2;
import y0.f_2;

/**
 * Mapping: timestamp/id, summary/item_id, thumbnailUrl/name_ru, imageUrl/name_en,
 * category/value_ru, brand/value_en. deleteByItemId and getByItemId filter on item_id, the column
 * that holds summary.
 */
public final class SpecAliDaoImpl implements SpecAliDao {
  private final h_2 __db;

  private final b_2<ItemInfo> __insertionAdapterOfProductSpecModel;

  private final e_2 __preparedStmtOfDeleteByItemId;

  public SpecAliDaoImpl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductSpecModel = new b_2<ItemInfo>(__db) {
      @Override
      public String d() {
        // OR REPLACE overwrites a row clashing on a unique key instead of failing. A timestamp of
        // 0 is sent as NULL for id, so 0 is never stored as the id.
        return "INSERT OR REPLACE INTO `SpecAliEntity` (`id`,`item_id`,`name_ru`,`name_en`,`value_ru`,`value_en`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(final f_2 statement, final ItemInfo value) {
        statement.g0(1, value.getTimestamp());
        if (value.getSummary() == null) {
          statement.G(2);
        } else {
          statement.y(2, value.getSummary());
        }
        if (value.getThumbnailUrl() == null) {
          statement.G(3);
        } else {
          statement.y(3, value.getThumbnailUrl());
        }
        if (value.getImageUrl() == null) {
          statement.G(4);
        } else {
          statement.y(4, value.getImageUrl());
        }
        if (value.getCategory() == null) {
          statement.G(5);
        } else {
          statement.y(5, value.getCategory());
        }
        if (value.getBrand() == null) {
          statement.G(6);
        } else {
          statement.y(6, value.getBrand());
        }
      }
    };
    this.__preparedStmtOfDeleteByItemId = new e_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SpecAliEntity WHERE item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ItemInfo> specs) {
    __db.b();
    __db.c();
    try {
      // The whole list goes to h() in one call, and r() runs only if that call returns normally.
      __insertionAdapterOfProductSpecModel.h(specs);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteByItemId(final String id) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteByItemId.a();
    int _argIndex = 1;
    // A null id binds NULL, and item_id = NULL matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.G(_argIndex);
    } else {
      _stmt.y(_argIndex, id);
    }
    __db.c();
    try {
      _stmt.D();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteByItemId.f(_stmt);
    }
  }

  @Override
  public List<ItemInfo> getByItemId(final String itemId) {
    final String _sql = "SELECT * FROM SpecAliEntity WHERE item_id = ?";
    final d_2 _statement = d_2.c(_sql, 1);
    int _argIndex = 1;
    // A null itemId matches no row and gives an empty list.
    if (itemId == null) {
      _statement.G(_argIndex);
    } else {
      _statement.y(_argIndex, itemId);
    }
    __db.b();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = x0.b_2.c(_cursor, "id");
      final int _cursorIndexOfItemId = x0.b_2.c(_cursor, "item_id");
      final int _cursorIndexOfNameRu = x0.b_2.c(_cursor, "name_ru");
      final int _cursorIndexOfNameEn = x0.b_2.c(_cursor, "name_en");
      final int _cursorIndexOfValueRu = x0.b_2.c(_cursor, "value_ru");
      final int _cursorIndexOfValueEn = x0.b_2.c(_cursor, "value_en");
      // The result is never null; no match gives an empty list, sized from the row count.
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
        _item.setSummary(_tmpSummary);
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
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfValueRu)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfValueRu);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfValueEn)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfValueEn);
        }
        _item.setBrand(_tmpBrand);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally, so a failure while mapping rows still closes the cursor.
      _cursor.close();
      _statement.t();
    }
  }
}
