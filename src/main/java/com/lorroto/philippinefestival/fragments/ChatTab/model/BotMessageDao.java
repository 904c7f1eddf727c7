/*
 * Declares the storage operations for bot messages: a bulk save that replaces on id, deleting all
 * rows, reading all rows and counting them.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface BotMessageDao {

    /**
     * Rows whose id already exists are replaced, so saving a decoded batch again overwrites rows
     * rather than duplicating them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveBotMessages(List<BotMessage> botMessages);

    @Query("DELETE FROM tbl_bot_messages")
    void nukeTable();

    @Query("SELECT * FROM tbl_bot_messages")
    List<BotMessage> fetchBotMessages();

    @Query("SELECT COUNT(id) FROM tbl_bot_messages")
    int countBotMessages();
}
