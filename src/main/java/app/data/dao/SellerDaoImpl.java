/*
 * Reads and writes seller rows in the SellerEntity table through Room, mapping each row to a
 * SellerProfile. The constructor prepares an INSERT OR IGNORE adapter used by toId and an UPDATE
 * OR IGNORE adapter used by save. getById and loadById run the same thirteen-column read and
 * differ only in whether store_num or seller_id is matched. All four methods run synchronously on
 * the calling thread and end their transaction or close their cursor before returning.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.item.SellerProfile;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SellerDaoImpl implements RecordRepository {
  /**
   * The one database that every adapter and query in this instance is bound to; it is set once in
   * the constructor and never replaced.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SellerProfile> __insertionAdapterOfAliSeller;

  private final EntityDeletionOrUpdateAdapter<SellerProfile> __updateAdapterOfAliSeller;

  public SellerDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The insert lists thirteen columns and bind fills placeholders 1 to 13 in that same order, so
    // adding a column means changing the query text and bind together.
    this.__insertionAdapterOfAliSeller = new EntityInsertionAdapter<SellerProfile>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a row that breaks a constraint of the table is skipped without an error, and
        // any existing row stays as it was.
        return "INSERT OR IGNORE INTO `SellerEntity` (`id`,`seller_id`,`store_num`,`title`,`age`,`seller_since`,`general_feedback_score`,`negative_percent`,`description_score`,`communication_score`,`delivery_speed_score`,`last_loading_date`,`overall`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SellerProfile value) {
        // id comes from getFeedbackCount through nullif(?, 0): 0 is bound as NULL, any other
        // number is written as the id itself; getById and loadById read id back into
        // setFeedbackCount.
        statement.bindLong(1, value.getFeedbackCount());
        // Boxed getters are checked first because bindLong and bindDouble take primitives, and
        // unboxing a null would throw a NullPointerException; null is bound as SQL NULL instead.
        if (value.getSellerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getSellerId());
        }
        if (value.getFollowerCount() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getFollowerCount());
        }
        if (value.getSellerTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSellerTitle());
        }
        if (value.getAccountAge() == null) {
          statement.bindNull(5);
        } else {
          // Float getters are bound with bindDouble, widening for example 4.5f to 4.5; the reads
          // narrow back with getFloat.
          statement.bindDouble(5, value.getAccountAge());
        }
        if (value.getReviewCount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getReviewCount());
        }
        if (value.getRating() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getRating());
        }
        if (value.getThreeMonthNegativeRate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, value.getThreeMonthNegativeRate());
        }
        if (value.getDescriptionRating() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, value.getDescriptionRating());
        }
        if (value.getCommunicationRating() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, value.getCommunicationRating());
        }
        if (value.getShippingRating() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, value.getShippingRating());
        }
        // getUpdatedAt has no null branch, so last_loading_date is always given a number on
        // insert.
        statement.bindLong(12, value.getUpdatedAt());
        if (value.getTrustScore() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, value.getTrustScore());
        }
      }
    };
    // Binds the same thirteen values as the insert adapter plus a fourteenth for the WHERE clause,
    // so the row is found by its current id and id is set to that same value.
    this.__updateAdapterOfAliSeller = new EntityDeletionOrUpdateAdapter<SellerProfile>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: if the new values break a constraint, the update of that row is dropped
        // without an error.
        return "UPDATE OR IGNORE `SellerEntity` SET `id` = ?,`seller_id` = ?,`store_num` = ?,`title` = ?,`age` = ?,`seller_since` = ?,`general_feedback_score` = ?,`negative_percent` = ?,`description_score` = ?,`communication_score` = ?,`delivery_speed_score` = ?,`last_loading_date` = ?,`overall` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SellerProfile value) {
        statement.bindLong(1, value.getFeedbackCount());
        if (value.getSellerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getSellerId());
        }
        if (value.getFollowerCount() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getFollowerCount());
        }
        if (value.getSellerTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSellerTitle());
        }
        if (value.getAccountAge() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, value.getAccountAge());
        }
        if (value.getReviewCount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getReviewCount());
        }
        if (value.getRating() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getRating());
        }
        if (value.getThreeMonthNegativeRate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, value.getThreeMonthNegativeRate());
        }
        if (value.getDescriptionRating() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, value.getDescriptionRating());
        }
        if (value.getCommunicationRating() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, value.getCommunicationRating());
        }
        if (value.getShippingRating() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, value.getShippingRating());
        }
        statement.bindLong(12, value.getUpdatedAt());
        if (value.getTrustScore() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, value.getTrustScore());
        }
        // Placeholder 14 selects the row; here id is bound without nullif, so a feedbackCount of 0
        // is matched literally as id 0.
        statement.bindLong(14, value.getFeedbackCount());
      }
    };
  }

  @Override
  public void save(final SellerProfile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs only the update: if no row has this id, nothing changes and nothing is
      // inserted, so a seller must first be written through toId.
      __updateAdapterOfAliSeller.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long toId(final SellerProfile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is captured inside the try, but the finally block ends the transaction before the
      // caller receives it.
      long _result = __insertionAdapterOfAliSeller.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SellerProfile getById(final Long storeNum) {
    // When storeNum is null, NULL is bound and store_num = NULL never matches in SQL, so the
    // method returns null.
    final String _sql = "SELECT * FROM SellerEntity WHERE store_num = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, storeNum);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name before any row is read, so the mapping does not depend
      // on the column order of SELECT *; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_loading_date");
      final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "overall");
      final SellerProfile _result;
      // Only the first row is mapped; further rows with the same store_num are ignored.
      if (_cursor.moveToFirst()) {
        _result = new SellerProfile();
        final int _tmpFeedbackCount;
        // Column and setter names differ: id fills feedbackCount, store_num fills followerCount,
        // seller_since fills reviewCount, general_feedback_score fills rating, matching the order
        // bind writes them in.
        _tmpFeedbackCount = _cursor.getInt(_cursorIndexOfId);
        _result.setFeedbackCount(_tmpFeedbackCount);
        final Long _tmpSellerId;
        if (_cursor.isNull(_cursorIndexOfSellerId)) {
          _tmpSellerId = null;
        } else {
          _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        }
        _result.setSellerId(_tmpSellerId);
        final Long _tmpFollowerCount;
        if (_cursor.isNull(_cursorIndexOfStoreNum)) {
          _tmpFollowerCount = null;
        } else {
          _tmpFollowerCount = _cursor.getLong(_cursorIndexOfStoreNum);
        }
        _result.setFollowerCount(_tmpFollowerCount);
        final String _tmpSellerTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpSellerTitle = null;
        } else {
          _tmpSellerTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        // A NULL title becomes an empty string, so a profile loaded here always has a non-null
        // title even though the insert accepts null.
        _result.setSellerTitle(_tmpSellerTitle != null ? _tmpSellerTitle : "");
        final Float _tmpAccountAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAccountAge = null;
        } else {
          _tmpAccountAge = _cursor.getFloat(_cursorIndexOfAge);
        }
        _result.setAccountAge(_tmpAccountAge);
        final Long _tmpReviewCount;
        if (_cursor.isNull(_cursorIndexOfSellerSince)) {
          _tmpReviewCount = null;
        } else {
          _tmpReviewCount = _cursor.getLong(_cursorIndexOfSellerSince);
        }
        _result.setReviewCount(_tmpReviewCount);
        final Long _tmpRating;
        if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
        }
        _result.setRating(_tmpRating);
        final Float _tmpThreeMonthNegativeRate;
        if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
          _tmpThreeMonthNegativeRate = null;
        } else {
          _tmpThreeMonthNegativeRate = _cursor.getFloat(_cursorIndexOfNegativePercent);
        }
        _result.setThreeMonthNegativeRate(_tmpThreeMonthNegativeRate);
        final Float _tmpDescriptionRating;
        if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
          _tmpDescriptionRating = null;
        } else {
          _tmpDescriptionRating = _cursor.getFloat(_cursorIndexOfDescriptionScore);
        }
        _result.setDescriptionRating(_tmpDescriptionRating);
        final Float _tmpCommunicationRating;
        if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
          _tmpCommunicationRating = null;
        } else {
          _tmpCommunicationRating = _cursor.getFloat(_cursorIndexOfCommunicationScore);
        }
        _result.setCommunicationRating(_tmpCommunicationRating);
        final Float _tmpShippingRating;
        if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
          _tmpShippingRating = null;
        } else {
          _tmpShippingRating = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
        }
        _result.setShippingRating(_tmpShippingRating);
        final long _tmpUpdatedAt;
        // Read with getLong and no null check, matching the insert, which always binds a number to
        // last_loading_date.
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfLastLoadingDate);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Float _tmpTrustScore;
        if (_cursor.isNull(_cursorIndexOfOverall)) {
          _tmpTrustScore = null;
        } else {
          _tmpTrustScore = _cursor.getFloat(_cursorIndexOfOverall);
        }
        _result.setTrustScore(_tmpTrustScore);
      } else {
        // No matching row gives null rather than an empty profile.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally so a failed column lookup or getter does not leave the
      // cursor open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SellerProfile loadById(final Long id) {
    // Same mapping as getById, but matched on seller_id; a null id binds NULL and finds nothing.
    final String _sql = "SELECT * FROM SellerEntity WHERE seller_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_loading_date");
      final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "overall");
      final SellerProfile _result;
      // As in getById, only the first matching row is mapped.
      if (_cursor.moveToFirst()) {
        _result = new SellerProfile();
        final int _tmpFeedbackCount;
        _tmpFeedbackCount = _cursor.getInt(_cursorIndexOfId);
        _result.setFeedbackCount(_tmpFeedbackCount);
        final Long _tmpSellerId;
        if (_cursor.isNull(_cursorIndexOfSellerId)) {
          _tmpSellerId = null;
        } else {
          _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        }
        _result.setSellerId(_tmpSellerId);
        final Long _tmpFollowerCount;
        if (_cursor.isNull(_cursorIndexOfStoreNum)) {
          _tmpFollowerCount = null;
        } else {
          _tmpFollowerCount = _cursor.getLong(_cursorIndexOfStoreNum);
        }
        _result.setFollowerCount(_tmpFollowerCount);
        final String _tmpSellerTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpSellerTitle = null;
        } else {
          _tmpSellerTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        // A NULL title is again replaced with an empty string.
        _result.setSellerTitle(_tmpSellerTitle != null ? _tmpSellerTitle : "");
        final Float _tmpAccountAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAccountAge = null;
        } else {
          _tmpAccountAge = _cursor.getFloat(_cursorIndexOfAge);
        }
        _result.setAccountAge(_tmpAccountAge);
        final Long _tmpReviewCount;
        if (_cursor.isNull(_cursorIndexOfSellerSince)) {
          _tmpReviewCount = null;
        } else {
          _tmpReviewCount = _cursor.getLong(_cursorIndexOfSellerSince);
        }
        _result.setReviewCount(_tmpReviewCount);
        final Long _tmpRating;
        if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
        }
        _result.setRating(_tmpRating);
        final Float _tmpThreeMonthNegativeRate;
        if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
          _tmpThreeMonthNegativeRate = null;
        } else {
          _tmpThreeMonthNegativeRate = _cursor.getFloat(_cursorIndexOfNegativePercent);
        }
        _result.setThreeMonthNegativeRate(_tmpThreeMonthNegativeRate);
        final Float _tmpDescriptionRating;
        if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
          _tmpDescriptionRating = null;
        } else {
          _tmpDescriptionRating = _cursor.getFloat(_cursorIndexOfDescriptionScore);
        }
        _result.setDescriptionRating(_tmpDescriptionRating);
        final Float _tmpCommunicationRating;
        if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
          _tmpCommunicationRating = null;
        } else {
          _tmpCommunicationRating = _cursor.getFloat(_cursorIndexOfCommunicationScore);
        }
        _result.setCommunicationRating(_tmpCommunicationRating);
        final Float _tmpShippingRating;
        if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
          _tmpShippingRating = null;
        } else {
          _tmpShippingRating = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
        }
        _result.setShippingRating(_tmpShippingRating);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfLastLoadingDate);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Float _tmpTrustScore;
        if (_cursor.isNull(_cursorIndexOfOverall)) {
          _tmpTrustScore = null;
        } else {
          _tmpTrustScore = _cursor.getFloat(_cursorIndexOfOverall);
        }
        _result.setTrustScore(_tmpTrustScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, as in getById.
      _cursor.close();
      _statement.release();
    }
  }
}
