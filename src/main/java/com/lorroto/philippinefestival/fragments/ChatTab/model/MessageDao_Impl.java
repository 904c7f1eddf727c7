/*
 * Stores and reads chat messages in the tbl_messages table of a Room database, mapping each
 * Message to fifteen columns. Writes go through adapter objects built once in the constructor. A
 * single save replaces a conflicting row, a batch save skips conflicting rows, and updates and
 * deletes match on ID. Each write runs in its own transaction, which rolls back if it throws.
 * Reads build Message objects column by column, and the two shared converter fields turn the
 * option and keyword lists into strings and back. The bot queries select rows where either side's
 * id is 0.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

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
public class MessageDao_Impl implements MessageDao {
  /**
   * The database every statement runs on, whose transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Turns the options list into one column string and back. The same instance serves all three
   * write adapters and both list queries, as does the keyword converter below.
   */
  private final BotMessage.OptionConverter __optionConverter = new BotMessage.OptionConverter();

  private final BotMessage.KeywordConverter __keywordConverter = new BotMessage.KeywordConverter();

  /**
   * INSERT OR REPLACE, used by saveMessage: a message that conflicts with a stored row takes that
   * row's place in full.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  /**
   * INSERT OR IGNORE, used by saveMessages: a row that is already stored is kept and the incoming
   * one is dropped without error, so re-saving a batch leaves existing rows unchanged.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage_1;

  /**
   * UPDATE OR ABORT keyed on ID, used by updateMessage.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessage;

  /**
   * A shared compiled DELETE of every row, which nukeTable reuses through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tbl_messages`(`ID`,`chatID`,`message`,`receiverID`,`seen`,`timestamp`,`type`,`userID`,`avatar`,`avatarThumb`,`optionKey`,`sent`,`optionsList`,`keywords`,`unsentReferenceID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Positions 1 to 15 follow the column list in the query above. Adding or moving a column
        // means changing this order in all three write adapters and the reads in both list
        // queries.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getChatID());
        // Nullable strings go through bindNull, since bindString does not accept null. A null
        // message is stored as SQL NULL and reads back as null.
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getReceiverID());
        stmt.bindLong(5, value.getSeen());
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimestamp());
        }
        stmt.bindLong(7, value.getType());
        stmt.bindLong(8, value.getUserID());
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getAvatarThumb() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatarThumb());
        }
        stmt.bindLong(11, value.getOptionKey());
        final int _tmp;
        // The boolean is stored as 1 or 0, and reads treat any non-zero value as true.
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final String _tmp_1;
        // The converter turns the list into a single string. If it returns null, the column is
        // stored as NULL.
        _tmp_1 = __optionConverter.fromList(value.getOptionsList());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __keywordConverter.fromList(value.getKeywords());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getUnsentReferenceID());
      }
    };
    // Makes the same fifteen bindings as the replacing adapter; only the conflict clause differs.
    this.__insertionAdapterOfMessage_1 = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `tbl_messages`(`ID`,`chatID`,`message`,`receiverID`,`seen`,`timestamp`,`type`,`userID`,`avatar`,`avatarThumb`,`optionKey`,`sent`,`optionsList`,`keywords`,`unsentReferenceID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getChatID());
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getReceiverID());
        stmt.bindLong(5, value.getSeen());
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimestamp());
        }
        stmt.bindLong(7, value.getType());
        stmt.bindLong(8, value.getUserID());
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getAvatarThumb() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatarThumb());
        }
        stmt.bindLong(11, value.getOptionKey());
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final String _tmp_1;
        _tmp_1 = __optionConverter.fromList(value.getOptionsList());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __keywordConverter.fromList(value.getKeywords());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getUnsentReferenceID());
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause needs a sixteenth argument for the ID.
        return "UPDATE OR ABORT `tbl_messages` SET `ID` = ?,`chatID` = ?,`message` = ?,`receiverID` = ?,`seen` = ?,`timestamp` = ?,`type` = ?,`userID` = ?,`avatar` = ?,`avatarThumb` = ?,`optionKey` = ?,`sent` = ?,`optionsList` = ?,`keywords` = ?,`unsentReferenceID` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getChatID());
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getReceiverID());
        stmt.bindLong(5, value.getSeen());
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimestamp());
        }
        stmt.bindLong(7, value.getType());
        stmt.bindLong(8, value.getUserID());
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getAvatarThumb() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatarThumb());
        }
        stmt.bindLong(11, value.getOptionKey());
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final String _tmp_1;
        _tmp_1 = __optionConverter.fromList(value.getOptionsList());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __keywordConverter.fromList(value.getKeywords());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getUnsentReferenceID());
        // Binds the ID again for the WHERE clause. A Message with ID 42 therefore sets ID to 42 on
        // the row whose ID is 42, so the key never changes. A Message whose ID is not stored
        // updates no row and raises no error.
        stmt.bindLong(16, value.getID());
      }
    };
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Only the ID is bound, so the other fields of the passed Message are ignored.
        return "DELETE FROM `tbl_messages` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.getID());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_messages";
        return _query;
      }
    };
  }

  @Override
  public void saveMessage(final Message message) {
    // Wrapping the insert lets setTransactionSuccessful commit it. If insert throws,
    // endTransaction in the finally block runs without that mark and rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMessages(final List<Message> messages) {
    __db.beginTransaction();
    try {
      // The whole list is one transaction. If any row fails with an error other than a conflict,
      // none of the batch is kept.
      __insertionAdapterOfMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(final Message message) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one message. If the statement throws, the transaction ends
      // without being marked successful and is rolled back.
      __updateAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(final Message message) {
    __db.beginTransaction();
    try {
      // Deleting a Message whose ID is not stored removes nothing and does not throw.
      __deletionAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Message> fetchMessageByChatID(final int chatID) {
    // Rows come back in ascending ID order. An unknown chatID gives an empty list, never null.
    final String _sql = "SELECT * FROM tbl_messages WHERE chatID = ? ORDER BY ID ASC";
    // Borrows a pooled query with one argument slot. The release in the finally block returns it
    // to the pool even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatID);
    // The cursor starts before the first row, so the loop advances with moveToNext before each
    // read.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks one of these column names.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfChatID = _cursor.getColumnIndexOrThrow("chatID");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceiverID = _cursor.getColumnIndexOrThrow("receiverID");
      final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfAvatarThumb = _cursor.getColumnIndexOrThrow("avatarThumb");
      final int _cursorIndexOfOptionKey = _cursor.getColumnIndexOrThrow("optionKey");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("sent");
      final int _cursorIndexOfOptionsList = _cursor.getColumnIndexOrThrow("optionsList");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
      final int _cursorIndexOfUnsentReferenceID = _cursor.getColumnIndexOrThrow("unsentReferenceID");
      // The list is sized to the row count, so it does not grow while it is filled.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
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
        final int _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen);
        _item.setSeen(_tmpSeen);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpAvatarThumb;
        _tmpAvatarThumb = _cursor.getString(_cursorIndexOfAvatarThumb);
        _item.setAvatarThumb(_tmpAvatarThumb);
        final int _tmpOptionKey;
        _tmpOptionKey = _cursor.getInt(_cursorIndexOfOptionKey);
        _item.setOptionKey(_tmpOptionKey);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // Any non-zero stored value means sent, matching the 1 or 0 that the adapters write.
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final List<BotMessage.Options> _tmpOptionsList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfOptionsList);
        // The raw column string, which may be null, is handed to the converter to rebuild the
        // list.
        _tmpOptionsList = __optionConverter.toOptionList(_tmp_1);
        _item.setOptionsList(_tmpOptionsList);
        final List<String> _tmpKeywords;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfKeywords);
        _tmpKeywords = __keywordConverter.toKeywordList(_tmp_2);
        _item.setKeywords(_tmpKeywords);
        final int _tmpUnsentReferenceID;
        _tmpUnsentReferenceID = _cursor.getInt(_cursorIndexOfUnsentReferenceID);
        _item.setUnsentReferenceID(_tmpUnsentReferenceID);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whatever happens, so a setter or converter
      // that throws leaves no open cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Message> fetchBotConversation() {
    // Matches rows where either the sender or the receiver is 0. A message from userID 7 to
    // receiverID 0 and one from userID 0 to receiverID 7 are both included, while one from 7 to 9
    // is not.
    final String _sql = "SELECT * FROM tbl_messages WHERE userID = 0 OR receiverID = 0 ORDER BY ID ASC";
    // The query has no placeholders, so it takes zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfChatID = _cursor.getColumnIndexOrThrow("chatID");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceiverID = _cursor.getColumnIndexOrThrow("receiverID");
      final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfAvatarThumb = _cursor.getColumnIndexOrThrow("avatarThumb");
      final int _cursorIndexOfOptionKey = _cursor.getColumnIndexOrThrow("optionKey");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("sent");
      final int _cursorIndexOfOptionsList = _cursor.getColumnIndexOrThrow("optionsList");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
      final int _cursorIndexOfUnsentReferenceID = _cursor.getColumnIndexOrThrow("unsentReferenceID");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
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
        final int _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen);
        _item.setSeen(_tmpSeen);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpAvatarThumb;
        _tmpAvatarThumb = _cursor.getString(_cursorIndexOfAvatarThumb);
        _item.setAvatarThumb(_tmpAvatarThumb);
        final int _tmpOptionKey;
        _tmpOptionKey = _cursor.getInt(_cursorIndexOfOptionKey);
        _item.setOptionKey(_tmpOptionKey);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final List<BotMessage.Options> _tmpOptionsList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfOptionsList);
        _tmpOptionsList = __optionConverter.toOptionList(_tmp_1);
        _item.setOptionsList(_tmpOptionsList);
        final List<String> _tmpKeywords;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfKeywords);
        _tmpKeywords = __keywordConverter.toKeywordList(_tmp_2);
        _item.setKeywords(_tmpKeywords);
        final int _tmpUnsentReferenceID;
        _tmpUnsentReferenceID = _cursor.getInt(_cursorIndexOfUnsentReferenceID);
        _item.setUnsentReferenceID(_tmpUnsentReferenceID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countMessageByReceiverID(final int receiverID) {
    // COUNT(ID) counts the matching rows that have a non-null ID.
    final String _sql = "SELECT COUNT(ID) FROM tbl_messages WHERE receiverID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receiverID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT always returns one row, so the else branch only guards against an empty cursor, and
      // then the method reports 0.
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
  public int countMessageByChatID(final int chatID) {
    final String _sql = "SELECT COUNT(ID) FROM tbl_messages WHERE chatID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public int countBotConversation() {
    // Counts the same rows that fetchBotConversation returns, as long as the two WHERE clauses
    // stay identical.
    final String _sql = "SELECT COUNT(ID) FROM tbl_messages WHERE userID = 0 OR receiverID = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete removes every row, and its returned count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }
}
