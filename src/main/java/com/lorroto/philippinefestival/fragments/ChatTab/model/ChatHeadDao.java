/*
 * Declares storage for chat heads: a bulk save that replaces on userId, a full-row update,
 * changing only chatId for one user, deleting all rows, reading them newest-first by
 * lastMessageDate, and counting them.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ChatHeadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveChatHeads(List<ChatHead> heads);

    @Update
    void update(ChatHead chatHead);


    /**
     * Only chatId changes; a user_id with no row leaves the table unchanged.
     */
    @Query("UPDATE tbl_chat_heads SET chatId = :chat_id WHERE userId = :user_id")
    void updateChatHeadChatID(int user_id, int chat_id);

    @Query("DELETE FROM tbl_chat_heads")
    void nukeTable();

    @Query("SELECT * FROM tbl_chat_heads ORDER BY lastMessageDate DESC")
    List<ChatHead> fetchChatHeads();

    @Query("SELECT COUNT(userId) FROM tbl_chat_heads")
    int getCount();
}
