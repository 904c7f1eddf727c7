/*
 * Implements BotMessageDao on a RoomDatabase by binding BotMessage fields to prepared SQL and
 * reading rows back through a Cursor. The insertion adapter and the delete statement are built
 * once in the constructor and reused. The two converter fields turn the options and keyword lists
 * into JSON text on write and back into lists on read. Each write runs inside a transaction that
 * is committed only when setTransactionSuccessful is reached.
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

public class BotMessageDao_Impl implements BotMessageDao {

    private final RoomDatabase __db;

    /**
     * One converter instance of each kind is kept for the DAO's lifetime and used by both bind and
     * fetchBotMessages.
     */
    private final BotMessage.OptionConverter __optionConverter = new BotMessage.OptionConverter();

    private final BotMessage.KeywordConverter __keywordConverter = new BotMessage.KeywordConverter();

    private final EntityInsertionAdapter __insertionAdapterOfBotMessage;
    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public BotMessageDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBotMessage = new EntityInsertionAdapter<BotMessage>(roomDatabase) {
            @Override
            public String createQuery() {
                // The ten placeholders follow this column order, and bind must use the same
                // indexes; adding a column means changing both.
                return "INSERT OR REPLACE INTO `tbl_bot_messages`(`id`,`message`,`userId`,`first`,`optionKey`,`time`,`avatar`,`avatarThumb`,`options`,`keyword`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BotMessage botMessage) {
                // getId, not getID, supplies the key; both return the same field.
                supportSQLiteStatement.bindLong(1, botMessage.getId());
                if (botMessage.getMessage() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, botMessage.getMessage());
                }
                supportSQLiteStatement.bindLong(3, (long) botMessage.getUserId());
                // Booleans are stored as 1 or 0, and fetchBotMessages treats any nonzero value as
                // true.
                supportSQLiteStatement.bindLong(4, botMessage.isFirst() ? 1 : 0);
                supportSQLiteStatement.bindLong(5, (long) botMessage.getOptionKey());
                if (botMessage.getTime() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, botMessage.getTime());
                }
                if (botMessage.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, botMessage.getAvatar());
                }
                if (botMessage.getAvatarThumb() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, botMessage.getAvatarThumb());
                }
                // A null options list binds NULL, while an empty list binds the text "[]".
                String __tmp = __optionConverter.fromList(botMessage.getOptions());
                if (__tmp == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, __tmp);
                }
                String __tmp_1 = __keywordConverter.fromList(botMessage.getKeyword());
                if (__tmp_1 == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, __tmp_1);
                }
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM tbl_bot_messages";
            }
        };

    }

    /**
     * The whole list goes in one transaction. If any insert throws, endTransaction runs without
     * the success mark and none of the list is kept. If two messages in the list share an id, the
     * last one is the one stored.
     */
    public void saveBotMessages(List<BotMessage> list) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfBotMessage.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
    public void nukeTable() {
        // The shared statement is taken before the transaction and handed back in finally, after
        // endTransaction, so the next call can reuse it.
        SupportSQLiteStatement acquire = this.__preparedStmtOfNukeTable.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfNukeTable.release(acquire);
        }
    }


    public List<BotMessage> fetchBotMessages() {
        BotMessage _item;
        // The query has no ORDER BY, so row order is whatever SQLite returns and callers should
        // not rely on it.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tbl_bot_messages", 0);
        Cursor query = this.__db.query(acquire);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws IllegalArgumentException at this point.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("message");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("userId");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("first");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("optionKey");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("avatar");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("avatarThumb");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("options");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("keyword");
            List<BotMessage> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(columnIndexOrThrow2);
                // The message column goes through the constructor and every other column through
                // setters, so a NULL time or avatar comes back as null rather than the field
                // default.
                _item = new BotMessage(string);
                _item.setId(query.getInt(columnIndexOrThrow));
                _item.setUserId(query.getInt(columnIndexOrThrow3));
                _item.setFirst(query.getInt(columnIndexOrThrow4) != 0);
                _item.setOptionKey(query.getInt(columnIndexOrThrow5));
                _item.setTime(query.getString(columnIndexOrThrow6));
                _item.setAvatar(query.getString(columnIndexOrThrow7));
                _item.setAvatarThumb(query.getString(columnIndexOrThrow8));
                // NULL options or keyword columns become null lists here, because the converters
                // map null to null.
                _item.setOptions(this.__optionConverter.toOptionList(query.getString(columnIndexOrThrow9)));
                _item.setKeyword(this.__keywordConverter.toKeywordList(query.getString(columnIndexOrThrow10)));
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            // Runs even when reading throws, so the cursor is always closed and the query
            // released.
            query.close();
            acquire.release();
        }
    }


    public int countBotMessages() {
        // COUNT returns one row, so the 0 default matters only if moveToFirst finds no row.
        int count = 0;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM tbl_bot_messages", 0);
        Cursor cursor = this.__db.query(query);
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            return count;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
