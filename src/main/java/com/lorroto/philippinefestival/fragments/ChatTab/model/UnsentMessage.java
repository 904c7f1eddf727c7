/*
 * Maps one queued chat message to a row of tbl_unsent_messages. Room builds rows through the empty
 * constructor and the setters, while the map constructor copies an "add_chat" request map whose
 * values may be numbers or numeric text.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.Map;

/**
 * A chat message kept until the server confirms it. type 1 is person-to-person, type 2 the bot
 * conversation; a userID of 0 marks a bot reply.
 */
@Entity(tableName = "tbl_unsent_messages")
public class UnsentMessage {

    /**
     * Left at 0 on new objects so that Room assigns the next value on insert.
     * UnsentMessageDao.addUnsentMessage returns that value.
     */
    @PrimaryKey(autoGenerate = true)
    private int ID;
    private int chatID;
    private String message;
    private int receiverID;
    private int type;
    private int userID;
    /**
     * Defaults to -1, both for rows built with the empty constructor and when the map has no
     * usable option_key.
     */
    private int optionKey = -1;

    public UnsentMessage() {
    }

    /**
     * Builds the row from an "add_chat" request map. Keys it lacks keep their defaults.
     */
    @Ignore
    public UnsentMessage(Map<?, ?> map) {
        // String.valueOf turns a missing message into the text "null", not a null field.
        this.message = String.valueOf(map.get("message"));
        this.receiverID = toInt(map.get("receiver_id"), 0);
        this.type = toInt(map.get("type"), 0);
        this.userID = toInt(map.get("user_id"), 0);
        this.optionKey = toInt(map.get("option_key"), -1);
        this.chatID = toInt(map.get("chat_id"), 0);
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3. Other values are parsed from their text,
     * so "12" gives 12, while " 12", "abc" or null give the fallback.
     */
    private static int toInt(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? fallback : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getChatID() {
        return chatID;
    }

    public void setChatID(int chatID) {
        this.chatID = chatID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(int receiverID) {
        this.receiverID = receiverID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(int optionKey) {
        this.optionKey = optionKey;
    }
}
