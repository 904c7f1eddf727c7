/*
 * Saves, looks up and removes pending chat messages in the tbl_unsent_messages table of a Room
 * database. The constructor builds one insert adapter and two reusable delete statements over the
 * same database. addUnsentMessage, deleteUnsentMessage and nukeTable run these, each in its own
 * transaction that commits only if the statement completes. The two fetch methods run SELECT
 * queries and copy each row, column by column, into a new UnsentMessage. No state is kept beyond
 * the database handle and these prepared statements, so the methods can be called in any order.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UnsentMessageDao_Impl implements UnsentMessageDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert statement. Because of INSERT OR ABORT, a row whose key already
   * exists makes the insert fail instead of replacing the old row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnsentMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUnsentMessage;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public UnsentMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnsentMessage = new EntityInsertionAdapter<UnsentMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an ID of 0 as NULL, which leaves the table to supply the key. Any
        // other ID, such as 7, is stored as given.
        return "INSERT OR ABORT INTO `tbl_unsent_messages`(`ID`,`chatID`,`message`,`receiverID`,`type`,`userID`,`optionKey`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnsentMessage value) {
        // Bind positions 1 to 7 must match the column order in the INSERT text. Only message can
        // be bound as NULL; every other field is bound as a number.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getChatID());
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getReceiverID());
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getUserID());
        stmt.bindLong(7, value.getOptionKey());
      }
    };
    this.__preparedStmtOfDeleteUnsentMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement object is shared, so deleteUnsentMessage acquires it, binds the ? for each
        // call, and releases it afterwards.
        final String _query = "DELETE FROM tbl_unsent_messages WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_unsent_messages";
        return _query;
      }
    };
  }

  @Override
  public long addUnsentMessage(final UnsentMessage unsentMessage) {
    // Returns the ID of the inserted row from insertAndReturnId. If the insert throws, for example
    // on a duplicate key, setTransactionSuccessful is skipped and endTransaction rolls the change
    // back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUnsentMessage.insertAndReturnId(unsentMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUnsentMessage(final int ID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnsentMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // An ID that matches no row deletes nothing and raises no error.
      _stmt.bindLong(_argIndex, ID);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement after endTransaction, inside finally, makes it available to the
      // next call even when the delete throws.
      __preparedStmtOfDeleteUnsentMessage.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row, whatever its type or receiver.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<UnsentMessage> fetchUnsentMessagesByReceiverID(final int receiverID) {
    // Returns only type 1 rows for the given receiver. Type 2 rows are read by
    // fetchUnsentBotMessages instead.
    final String _sql = "SELECT * FROM tbl_unsent_messages WHERE receiverID = ? AND type = 1";
    // The 1 reserves one argument slot, matching the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receiverID);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once by name, so the loop can read by index.
      // getColumnIndexOrThrow throws if the table lacks any of these columns.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfChatID = _cursor.getColumnIndexOrThrow("chatID");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceiverID = _cursor.getColumnIndexOrThrow("receiverID");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfOptionKey = _cursor.getColumnIndexOrThrow("optionKey");
      // The list is sized from the row count. A query with no matches returns an empty list, not
      // null.
      final List<UnsentMessage> _result = new ArrayList<UnsentMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnsentMessage _item;
        _item = new UnsentMessage();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _item.setID(_tmpID);
        final int _tmpChatID;
        _tmpChatID = _cursor.getInt(_cursorIndexOfChatID);
        _item.setChatID(_tmpChatID);
        final String _tmpMessage;
        // message can come back null, because the insert may store it as NULL.
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final int _tmpReceiverID;
        _tmpReceiverID = _cursor.getInt(_cursorIndexOfReceiverID);
        _item.setReceiverID(_tmpReceiverID);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final int _tmpOptionKey;
        _tmpOptionKey = _cursor.getInt(_cursorIndexOfOptionKey);
        _item.setOptionKey(_tmpOptionKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so this runs even when a column
      // lookup or a row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnsentMessage> fetchUnsentBotMessages() {
    // Reads type 2 rows for every receiver. The query has no ? placeholder, so acquire reserves 0
    // argument slots.
    final String _sql = "SELECT * FROM tbl_unsent_messages WHERE type =2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfChatID = _cursor.getColumnIndexOrThrow("chatID");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceiverID = _cursor.getColumnIndexOrThrow("receiverID");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfOptionKey = _cursor.getColumnIndexOrThrow("optionKey");
      // Rows are mapped into UnsentMessage objects exactly as in fetchUnsentMessagesByReceiverID.
      final List<UnsentMessage> _result = new ArrayList<UnsentMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnsentMessage _item;
        _item = new UnsentMessage();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _item.setID(_tmpID);
        final int _tmpChatID;
        _tmpChatID = _cursor.getInt(_cursorIndexOfChatID);
        _item.setChatID(_tmpChatID);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final int _tmpReceiverID;
        _tmpReceiverID = _cursor.getInt(_cursorIndexOfReceiverID);
        _item.setReceiverID(_tmpReceiverID);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final int _tmpOptionKey;
        _tmpOptionKey = _cursor.getInt(_cursorIndexOfOptionKey);
        _item.setOptionKey(_tmpOptionKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
