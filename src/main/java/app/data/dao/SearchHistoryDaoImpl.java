package app.data.dao;

import android.database.Cursor;

import androidx.room.h_2;

import app.model.SyncRecord;

import java.util.ArrayList;
import java.util.List;

import v0.b_2;
import v0.d_2;
import v0.e_2;
import x0.c_2;
import y0.f_2;

/**
 * Maps SyncRecord to SearchHistoryEntity rows: type goes to the id column, label to text, and
 * timestamp to date. getAll reads them back along the same mapping.
 */
public final class SearchHistoryDaoImpl implements CurrencyDao2 {
  private final h_2 __db;

  private final b_2<SyncRecord> __insertionAdapterOfsearchHistoryEntity;

  private final e_2 __preparedStmtOfDeleteByDate;

  private final e_2 __preparedStmtOfDeleteAll;

  public SearchHistoryDaoImpl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfsearchHistoryEntity = new b_2<SyncRecord>(__db) {
      @Override
      public String d() {
        // With OR REPLACE, a row that clashes on a unique key is overwritten rather than rejected.
        // nullif sends a type of 0 as NULL, so 0 itself is never written as the id.
        return "INSERT OR REPLACE INTO `SearchHistoryEntity` (`id`,`text`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void g(final f_2 statement, final SyncRecord value) {
        // Bind indexes 1 to 3 follow the column order in the SQL above; changing one without the
        // other shifts every value into the wrong column.
        statement.g0(1, value.getType());
        if (value.getLabel() == null) {
          statement.G(2);
        } else {
          statement.y(2, value.getLabel());
        }
        statement.g0(3, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteByDate = new e_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SearchHistoryEntity WHERE date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new e_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SearchHistoryEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SyncRecord item) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfsearchHistoryEntity.i(item);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteByDate(final long date) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteByDate.a();
    int _argIndex = 1;
    // Only rows whose date equals this exact value are removed; there is no range.
    _stmt.g0(_argIndex, date);
    __db.c();
    try {
      // r() is reached only when D() returns normally; g() and f() in the finally block run either
      // way.
      _stmt.D();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteByDate.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.D();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<SyncRecord> getAll() {
    final String _sql = "SELECT * FROM SearchHistoryEntity";
    final d_2 _statement = d_2.c(_sql, 0);
    __db.b();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = x0.b_2.c(_cursor, "id");
      final int _cursorIndexOfText = x0.b_2.c(_cursor, "text");
      final int _cursorIndexOfDate = x0.b_2.c(_cursor, "date");
      // Presized from the row count. An empty table yields an empty list, never null.
      final List<SyncRecord> _result = new ArrayList<SyncRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncRecord _item;
        _item = new SyncRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setType(_tmpId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setLabel(_tmpText);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally, so an exception while mapping a row still closes the cursor.
      _cursor.close();
      _statement.t();
    }
  }
}
