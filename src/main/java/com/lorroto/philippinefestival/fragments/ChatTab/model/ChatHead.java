/*
 * Describes one conversation entry, both as a row of tbl_chat_heads keyed by userId and as a Gson
 * target for server JSON. The SerializedName keys map snake_case names such as user_id onto the
 * fields. Values come in through the constructor and can be changed afterwards through the
 * setters; unread is the one field the constructor leaves out.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "tbl_chat_heads")
public class ChatHead {

    /**
     * Starts at 0 and changes only through setUnread; ChatHeadDao_Impl restores it from the row
     * after construction.
     */
    private int unread = 0;

    /**
     * userId is the primary key, so saving another head with the same userId replaces the row, and
     * update finds the row by it.
     */
    @PrimaryKey
    @SerializedName("user_id")
    private int userId;
    private int type;
    @SerializedName("avatar_thumb")
    private String avatarThumb;
    private String avatar;
    private String username;
    private int chatId;

    /**
     * Stored as text, and fetchChatHeads orders by it with a string comparison, so newest-first
     * holds only if this text sorts in the same order as time.
     */
    @SerializedName("last_message_date")
    private String lastMessageDate;

    public ChatHead(int userId, int type, String avatarThumb, String avatar, String username, int chatId, String lastMessageDate) {
        this.userId = userId;
        this.type = type;
        this.avatarThumb = avatarThumb;
        this.avatar = avatar;
        this.username = username;
        this.chatId = chatId;
        this.lastMessageDate = lastMessageDate;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getAvatarThumb() {
        return this.avatarThumb;
    }

    public String getLastMessageDate() {
        return this.lastMessageDate;
    }

    public int getType() {
        return this.type;
    }

    public String getUsername() {
        return this.username;
    }

    public int getChatId() {
        return this.chatId;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public void setLastMessageDate(String lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public void setChatId(int id) {
        this.chatId = id;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avi) {
        this.avatar = avi;
    }

    public void setUsername(String un) {
        this.username = un;
    }

}
