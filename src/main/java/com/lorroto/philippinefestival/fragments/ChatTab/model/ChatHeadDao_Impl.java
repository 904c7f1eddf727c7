/*
 * Implements ChatHeadDao on a RoomDatabase. The constructor prepares four statements once: an
 * INSERT OR REPLACE adapter and an update adapter that bind ChatHead fields by position, plus
 * shared statements for the chatId update and the table wipe. Write methods run these statements
 * inside a transaction and release shared statements in finally. Read methods turn Cursor rows
 * back into ChatHead objects and always close the cursor and release the query.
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

public class ChatHeadDao_Impl implements ChatHeadDao {

    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfChatHead;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatHead;
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatHeadChatID;
    private final SharedSQLiteStatement __preparedStmtOfNukeTable;


    public ChatHeadDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfChatHead = new EntityInsertionAdapter<ChatHead>(roomDatabase) {
            public String createQuery() {
                // This column order differs from the ChatHead constructor's parameter order. bind
                // follows the SQL order, so placeholder 4 is chatId and 5 is type.
                return "INSERT OR REPLACE INTO `tbl_chat_heads`(`userId`,`avatarThumb`,`lastMessageDate`,`chatId`,`type`,`avatar`,`username`,`unread`) VALUES (?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ChatHead chatHead) {
                // Text fields bind NULL when null, while int fields always bind a number, so
                // chatId, type and unread are never NULL in rows written here.
                supportSQLiteStatement.bindLong(1, (long) chatHead.getUserId());
                if (chatHead.getAvatarThumb() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, chatHead.getAvatarThumb());
                }
                if (chatHead.getLastMessageDate() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, chatHead.getLastMessageDate());
                }
                supportSQLiteStatement.bindLong(4, (long) chatHead.getChatId());
                supportSQLiteStatement.bindLong(5, (long) chatHead.getType());
                if (chatHead.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, chatHead.getAvatar());
                }
                if (chatHead.getUsername() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, chatHead.getUsername());
                }
                supportSQLiteStatement.bindLong(8, (long) chatHead.getUnread());
            }
        };
        this.__updateAdapterOfChatHead = new EntityDeletionOrUpdateAdapter<ChatHead>(roomDatabase) {
            public String createQuery() {
                // Matches the row by userId in placeholder 9 and sets userId to that same value;
                // if no row has that userId, nothing changes. OR ABORT makes a constraint failure
                // stop the statement and throw, which leaves update's transaction uncommitted.
                return "UPDATE OR ABORT `tbl_chat_heads` SET `userId` = ?,`avatarThumb` = ?,`lastMessageDate` = ?,`chatId` = ?,`type` = ?,`avatar` = ?,`username` = ?,`unread` = ? WHERE `userId` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ChatHead chatHead) {
                supportSQLiteStatement.bindLong(1, (long) chatHead.getUserId());
                if (chatHead.getAvatarThumb() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, chatHead.getAvatarThumb());
                }
                if (chatHead.getLastMessageDate() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, chatHead.getLastMessageDate());
                }
                supportSQLiteStatement.bindLong(4, (long) chatHead.getChatId());
                supportSQLiteStatement.bindLong(5, (long) chatHead.getType());
                if (chatHead.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, chatHead.getAvatar());
                }
                if (chatHead.getUsername() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, chatHead.getUsername());
                }
                supportSQLiteStatement.bindLong(8, (long) chatHead.getUnread());
                // The WHERE key binds the same getUserId value as placeholder 1.
                supportSQLiteStatement.bindLong(9, (long) chatHead.getUserId());
            }
        };
        this.__preparedStmtOfUpdateChatHeadChatID = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "UPDATE tbl_chat_heads SET chatId = ? WHERE userId = ?";
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM tbl_chat_heads";
            }
        };
    }

    /**
     * All heads go in one transaction, so an exception in any insert leaves none of them stored.
     * If the list repeats a userId, the last entry is the one stored.
     */
    public void saveChatHeads(List<ChatHead> list) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfChatHead.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void update(ChatHead chatHead) {
        this.__db.beginTransaction();
        try {
            // The row count that handle returns is discarded, so a caller can't tell whether any
            // row matched.
            this.__updateAdapterOfChatHead.handle(chatHead);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The two ids bind in reverse because the SQL names chatId first: (42, 7) sets chatId 7 on
     * user 42.
     */
    public void updateChatHeadChatID(int userId, int chatId) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateChatHeadChatID.acquire();
        this.__db.beginTransaction();
        try {
            acquire.bindLong(1, (long) chatId);
            acquire.bindLong(2, (long) userId);
            // Zero matching rows is not an error; the transaction still commits.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateChatHeadChatID.release(acquire);
        }
    }

    public void nukeTable() {
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so the shared statement can be reused.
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

    public int getCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(userId) FROM tbl_chat_heads", 0);
        Cursor cursor = this.__db.query(query);
        try {
            // COUNT returns a single row; i stays 0 only if the cursor is empty.
            int i = 0;
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public List<ChatHead> fetchChatHeads() {
        // DESC on a text column puts the greatest string first, and rows with a NULL
        // lastMessageDate come last.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tbl_chat_heads ORDER BY lastMessageDate DESC", 0);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("userId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("avatarThumb");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("lastMessageDate");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("chatId");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("avatar");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("username");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("unread");
            List<ChatHead> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The arguments follow the constructor's order (userId, type, avatarThumb, avatar,
                // username, chatId, lastMessageDate), not the column-index order, which is why the
                // indexes appear out of sequence.
                ChatHead chatHead = new ChatHead(cursor.getInt(columnIndexOrThrow), cursor.getInt(columnIndexOrThrow5), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow6), cursor.getString(columnIndexOrThrow7), cursor.getInt(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow3));
                // unread is not a constructor parameter, so it is applied after construction.
                chatHead.setUnread(cursor.getInt(columnIndexOrThrow8));
                arrayList.add(chatHead);
            }
            return arrayList;
        } finally {
            // Runs even when reading throws, so the cursor is always closed and the query
            // released.
            cursor.close();
            query.release();
        }
    }
}
