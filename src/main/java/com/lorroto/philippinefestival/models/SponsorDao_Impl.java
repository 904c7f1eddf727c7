/*
 * Implements SponsorDao on a RoomDatabase. The saveData and nukeTable writes each run in a
 * transaction that rolls back if they throw. The two reads share the same cursor-to-Sponsor
 * mapping: five columns go through the constructor and filename is set afterwards. Each query is
 * released and each cursor closed in a finally block, and the insert adapter and DELETE statement
 * are built once and reused.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SponsorDao_Impl implements SponsorDao {
  private final RoomDatabase __db;

  /**
   * Binds id directly, with no nullif, so id 0 is stored as a real key. INSERT OR REPLACE means a
   * sponsor whose id is already present overwrites that row; for example, saving id 3 twice leaves
   * one row holding the second values.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSponsor;

  /**
   * A compiled DELETE shared across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public SponsorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSponsor = new EntityInsertionAdapter<Sponsor>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tbl_sponsor`(`id`,`type`,`content`,`time`,`filename`,`sponsorType`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sponsor value) {
        // The int fields id, type and sponsorType are bound as longs and are never null; only the
        // three string columns need null checks.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilename());
        }
        stmt.bindLong(6, value.getSponsorType());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_sponsor";
        return _query;
      }
    };
  }

  @Override
  public void saveData(final List<Sponsor> sponsors) {
    // Either all sponsors in the list are saved or none: if insert throws, the transaction is
    // never marked successful and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSponsor.insert(sponsors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Sponsor> fetchData() {
    final String _sql = "SELECT * FROM tbl_sponsor";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
      final int _cursorIndexOfSponsorType = _cursor.getColumnIndexOrThrow("sponsorType");
      // Sized to the row count; an empty table returns an empty list, not null.
      final List<Sponsor> _result = new ArrayList<Sponsor>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sponsor _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final int _tmpSponsorType;
        _tmpSponsorType = _cursor.getInt(_cursorIndexOfSponsorType);
        // The constructor takes every column except filename, which has to be set separately
        // below, or it would stay null.
        _item = new Sponsor(_tmpId,_tmpType,_tmpContent,_tmpTime,_tmpSponsorType);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFilename(_tmpFilename);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sponsor> fetchSponsorBySponsorType(final int sponsorType) {
    final String _sql = "SELECT * FROM tbl_sponsor WHERE sponsorType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a long, so sponsorType 2 runs WHERE sponsorType = 2; an unused type
    // returns an empty list.
    _statement.bindLong(_argIndex, sponsorType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
      final int _cursorIndexOfSponsorType = _cursor.getColumnIndexOrThrow("sponsorType");
      final List<Sponsor> _result = new ArrayList<Sponsor>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sponsor _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final int _tmpSponsorType;
        _tmpSponsorType = _cursor.getInt(_cursorIndexOfSponsorType);
        // Builds each row the same way as fetchData: constructor first, then setFilename.
        _item = new Sponsor(_tmpId,_tmpType,_tmpContent,_tmpTime,_tmpSponsorType);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFilename(_tmpFilename);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void nukeTable() {
    // Acquired before the transaction and released after endTransaction in finally, so it is
    // returned even when the delete throws.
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
