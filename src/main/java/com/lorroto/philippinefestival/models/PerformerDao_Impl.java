/*
 * Runs the PerformerDao queries against a RoomDatabase. The constructor builds an insertion
 * adapter and a shared DELETE once. Writes run in a transaction that commits only if the work
 * finishes without throwing, and reads build each Performer through its constructor and then set
 * filename, closing the cursor and releasing the query once the cursor is open, whatever happens.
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
public class PerformerDao_Impl implements PerformerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPerformer;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public PerformerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPerformer = new EntityInsertionAdapter<Performer>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes below: 1 ID, 2 type, 3 time, 4 name, 5 filename,
        // 6 content, 7 video.
        return "INSERT OR REPLACE INTO `tbl_performer`(`ID`,`type`,`time`,`name`,`filename`,`content`,`video`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Performer value) {
        // ID and type bind as longs with no null case; each string is checked so a null binds SQL
        // NULL, which lets a performer without video read back as null.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getType());
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilename());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideo());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_performer";
        return _query;
      }
    };
  }

  @Override
  public void saveData(final List<Performer> performers) {
    // The whole list goes in one transaction; if any row throws, none are kept, and an empty list
    // commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPerformer.insert(performers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Performer> fetchData() {
    final String _sql = "SELECT * FROM tbl_performer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are found by name once before the loop; getColumnIndexOrThrow throws if a column
      // is missing.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<Performer> _result = new ArrayList<Performer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Performer _item;
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        // Performer has no no-argument constructor and no setters for these six fields, so they
        // are read first and passed in together; filename, the one field the constructor leaves
        // out, is then set separately.
        _item = new Performer(_tmpID,_tmpType,_tmpTime,_tmpName,_tmpContent,_tmpVideo);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFilename(_tmpFilename);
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
  public void nukeTable() {
    // The DELETE is borrowed from the shared holder and returned after endTransaction so the
    // compiled statement is reused.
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
