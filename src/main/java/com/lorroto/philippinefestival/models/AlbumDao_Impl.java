/*
 * Implements AlbumDao over a RoomDatabase. Inserts and the table delete run inside a transaction;
 * reads run a query and map each cursor row to an Album. The image list passes through one shared
 * Album.ImageConverter in both directions and is stored as JSON text in the imageCollection
 * column. The insert adapter and the delete statement are built once in the constructor and reused
 * on every call.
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
public class AlbumDao_Impl implements AlbumDao {
  private final RoomDatabase __db;

  /**
   * One converter instance serves every bind and every read.
   */
  private final Album.ImageConverter __imageConverter = new Album.ImageConverter();

  private final EntityInsertionAdapter __insertionAdapterOfAlbum;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Prepares the INSERT OR REPLACE statement once. A row with an existing year is overwritten.
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tbl_albums`(`year`,`imageCollection`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // Parameter 1 is year and parameter 2 is the JSON image text, matching the column order in
        // createQuery.
        if (value.getYear() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getYear());
        }
        final String _tmp;
        _tmp = __imageConverter.fromList(value.getImageCollection());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_albums";
        return _query;
      }
    };
  }

  @Override
  public void insertAlbums(final List<Album> albums) {
    // All albums go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbum.insert(albums);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Album> fetchAlbums() {
    final String _sql = "SELECT * FROM tbl_albums";
    // Takes a pooled query object with zero bind arguments; the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow fails if a column
      // is absent.
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfImageCollection = _cursor.getColumnIndexOrThrow("imageCollection");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Album _item;
        _item = new Album();
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final List<Image> _tmpImageCollection;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImageCollection);
        // Stored JSON is turned back into an ArrayList of Image, or null when the column is NULL.
        _tmpImageCollection = __imageConverter.toImageList(_tmp);
        _item.setImageCollection(_tmpImageCollection);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAlbumCount() {
    final String _sql = "SELECT COUNT(year) FROM tbl_albums";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT yields a single row, so moveToFirst normally succeeds; 0 is only the fallback.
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
  public void nukeTable() {
    // The shared statement is acquired for this call and released in finally, even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the returned count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }
}
