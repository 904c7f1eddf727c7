/*
 * Room data access for tbl_messages: inserting, updating and deleting Message rows, plus lookups
 * and counts by chat, by receiver and for the bot conversation. The bot conversation is any row
 * where user ID 0 is the sender or the receiver.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMessage(Message message);

    /**
     * Rows whose ID already exists are left untouched, unlike saveMessage, which replaces them. A
     * refetched batch therefore does not overwrite stored values such as seen.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void saveMessages(List<Message> messages);

    @Update
    void updateMessage(Message message);

    @Delete
    void deleteMessage(Message message);

    /**
     * Ordering by ID returns messages in the order of their keys, which come from the server JSON
     * or from setID.
     */
    @Query("SELECT * FROM tbl_messages WHERE chatID = :chatID ORDER BY ID ASC")
    List<Message> fetchMessageByChatID(int chatID);

    @Query("SELECT * FROM tbl_messages WHERE userID = 0 OR receiverID = 0 ORDER BY ID ASC")
    List<Message> fetchBotConversation();

    @Query("SELECT COUNT(ID) FROM tbl_messages WHERE receiverID = :receiverID")
    int countMessageByReceiverID(int receiverID);

    @Query("SELECT COUNT(ID) FROM tbl_messages WHERE chatID = :chatID")
    int countMessageByChatID(int chatID);

    @Query("SELECT COUNT(ID) FROM tbl_messages WHERE userID = 0 OR receiverID = 0")
    int countBotConversation();

    /**
     * Removes every row in the table, whatever the chat or sender.
     */
    @Query("DELETE FROM tbl_messages")
    void nukeTable();
}
