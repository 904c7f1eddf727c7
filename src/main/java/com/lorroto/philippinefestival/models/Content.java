package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A text page (about, terms, privacy). title is the page title the screen was opened with, which
 * is also how the cached copy is found again.
 */
@Entity(tableName = "tbl_contents")
public class Content {

    @PrimaryKey
    private int ID;
    private int type;
    private String title;
    private String content;
    private String timestamp;

    public Content() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
