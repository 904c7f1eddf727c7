/*
 * Runs the ReviewDao queries against a RoomDatabase. The constructor builds four reusable pieces:
 * an insert adapter, an update adapter keyed on userId, and shared DELETE statements for one id
 * and for the whole table. Each write runs in a transaction that commits only if it finishes
 * without throwing. Reads copy cursor rows into new Review objects and, once the cursor is open,
 * close it and release the query whatever happens.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ReviewDao_Impl implements ReviewDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReview;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReview;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReview;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public ReviewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReview = new EntityInsertionAdapter<Review>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes below: 1 id, 2 userId, 3 name, 4 title, 5
        // content, 6 time, 7 type.
        return "INSERT OR REPLACE INTO `tbl_reviews`(`id`,`userId`,`name`,`title`,`content`,`time`,`type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Review value) {
        // id, userId and type are ints bound as longs; each string is checked so a null binds SQL
        // NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTime());
        }
        stmt.bindLong(7, value.getType());
      }
    };
    this.__updateAdapterOfReview = new EntityDeletionOrUpdateAdapter<Review>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict, and a review whose userId has no
        // row updates nothing.
        return "UPDATE OR ABORT `tbl_reviews` SET `id` = ?,`userId` = ?,`name` = ?,`title` = ?,`content` = ?,`time` = ?,`type` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Review value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTime());
        }
        stmt.bindLong(7, value.getType());
        // userId is bound twice, as the new value at 2 and the WHERE match at 8; both come from
        // the same getter, so the key is never changed by an update.
        stmt.bindLong(8, value.getUserId());
      }
    };
    this.__preparedStmtOfDeleteReview = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_reviews WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_reviews";
        return _query;
      }
    };
  }

  @Override
  public void saveReviews(final List<Review> reviews) {
    // All reviews go in one transaction, each replacing any row with the same userId; if one
    // throws, none are kept. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReview.insert(reviews);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Review> fetchReviews() {
    final String _sql = "SELECT * FROM tbl_reviews";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are found by name once before the loop; getColumnIndexOrThrow throws if a
      // column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // Sized to the row count; an empty table returns an empty list, not null.
      final List<Review> _result = new ArrayList<Review>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Review _item;
        _item = new Review();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // finally frees the cursor and the pooled query even if a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countReviews() {
    final String _sql = "SELECT COUNT(userId) FROM tbl_reviews";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT returns one row; an empty cursor still yields 0.
      if(_cursor.moveToFirst()) {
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
  public void updateReview(final Review review) {
    __db.beginTransaction();
    try {
      // handle binds the review and runs the UPDATE once inside the surrounding transaction.
      __updateAdapterOfReview.handle(review);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addReview(final Review review) {
    __db.beginTransaction();
    try {
      // A single review reuses the list insert adapter, so it too replaces the row with the same
      // userId.
      __insertionAdapterOfReview.insert(review);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReview(final int id) {
    // The DELETE is borrowed from the shared holder and returned only after endTransaction, so
    // later calls reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReview.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // id fills the only placeholder; since id is not the key, every row holding that id is
      // removed, and none if no row matches.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReview.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    // Same borrow and return pattern as deleteReview, with no arguments to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }
}
