/*
 * Runs the HomeContentDao queries against a RoomDatabase. The constructor builds two reusable
 * statements once: an insertion adapter that binds a HomeContent's eight fields to an INSERT OR
 * REPLACE, and a shared DELETE. Writes run inside a transaction that commits only if the work
 * finishes without throwing. Reads walk a cursor and copy each row into a new HomeContent through
 * its setters; once the cursor is open, it is closed and the query released whatever happens.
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
public class HomeContentDao_Impl implements HomeContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHomeContent;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public HomeContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeContent = new EntityInsertionAdapter<HomeContent>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes used below: 1 ID, 2 type, 3 content, 4 timestamp,
        // 5 filename, 6 venue, 7 eventDate, 8 banner.
        return "INSERT OR REPLACE INTO `tbl_home_content`(`ID`,`type`,`content`,`timestamp`,`filename`,`venue`,`eventDate`,`banner`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeContent value) {
        // ID and type are ints, bound as longs with no null case; each string field is checked so
        // a null is stored as SQL NULL instead of being passed to bindString.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getType());
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTimestamp());
        }
        // The filename column takes getFileUrl, the same field getUrl returns.
        if (value.getFileUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileUrl());
        }
        if (value.getVenue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVenue());
        }
        if (value.getEventDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventDate());
        }
        if (value.getBanner() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBanner());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_home_content";
        return _query;
      }
    };
  }

  @Override
  public void saveData(final List<HomeContent> contents) {
    // The whole list goes into one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and none of the list is kept. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeContent.insert(contents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HomeContent> fetchData() {
    final String _sql = "SELECT * FROM tbl_home_content";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
      final int _cursorIndexOfVenue = _cursor.getColumnIndexOrThrow("venue");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfBanner = _cursor.getColumnIndexOrThrow("banner");
      // The list is sized to the row count, and an empty table gives an empty list, not null.
      final List<HomeContent> _result = new ArrayList<HomeContent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeContent _item;
        _item = new HomeContent();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _item.setID(_tmpID);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFileUrl(_tmpFilename);
        final String _tmpVenue;
        _tmpVenue = _cursor.getString(_cursorIndexOfVenue);
        _item.setVenue(_tmpVenue);
        final String _tmpEventDate;
        _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        _item.setEventDate(_tmpEventDate);
        final String _tmpBanner;
        _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
        _item.setBanner(_tmpBanner);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block frees the cursor and the pooled query even when a column lookup or read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void nukeTable() {
    // The DELETE is borrowed from the shared holder and handed back only after endTransaction, so
    // later calls reuse the one compiled statement.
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
