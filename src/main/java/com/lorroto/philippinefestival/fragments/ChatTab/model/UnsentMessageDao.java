package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface UnsentMessageDao {

    /**
     * Returns the generated ID, which tags the message until the server has stored it.
     */
    @Insert
    long addUnsentMessage(UnsentMessage unsentMessage);

    @Query("DELETE FROM tbl_unsent_messages WHERE ID = :ID")
    void deleteUnsentMessage(int ID);

    @Query("DELETE FROM tbl_unsent_messages")
    void nukeTable();

    /**
     * Person-to-person messages (type 1) not yet sent to the given user.
     */
    @Query("SELECT * FROM tbl_unsent_messages WHERE receiverID = :receiverID AND type = 1")
    List<UnsentMessage> fetchUnsentMessagesByReceiverID(int receiverID);

    /**
     * Bot conversation messages (type 2), both the user's and the bot's replies.
     */
    @Query("SELECT * FROM tbl_unsent_messages WHERE type =2")
    List<UnsentMessage> fetchUnsentBotMessages();
}
