package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One programme entry, parsed by Gson. content holds the day label ("Day 1", "Day 2") copied from
 * the entry's parent day, which the cached schedule is filtered on.
 */
@Entity(tableName = "tbl_schedule")
public class Schedule {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String time;
    private String date;
    private String title;
    private String details;
    private String content;

    public Schedule() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
