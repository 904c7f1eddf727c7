/*
 * Holds one home page announcement as a Gson target, a Room row in tbl_home_content and an item
 * for the shared display code through ContentInterface. Room reads and writes it through the
 * getters and setters, so the filename column is filled by setFileUrl and read back by getFileUrl.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A home page announcement, parsed by Gson from "contents" type "home1". The image URL comes from
 * the item's "image" object and is set through setFileUrl.
 */
@Entity(tableName = "tbl_home_content")
public class HomeContent implements ContentInterface {

    /**
     * ID is the table key, so saving an announcement whose ID is already stored replaces the old
     * row under the DAO's REPLACE strategy.
     */
    @PrimaryKey
    private int ID;
    private int type;
    private String content;
    private String timestamp;
    private String filename;
    private String venue;
    /**
     * Gson accepts event_date or eventDate from the JSON; the column keeps the field name,
     * eventDate.
     */
    @SerializedName(value = "event_date", alternate = {"eventDate"})
    private String eventDate;
    private String banner;

    public HomeContent() {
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

    public String getFileUrl() {
        return filename;
    }

    public void setFileUrl(String filename) {
        this.filename = filename;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Returns the same field as getFileUrl, so both always give the same URL.
     */
    @Override
    public String getUrl() {
        return filename;
    }

    /**
     * The announcement's title line.
     */
    @Override
    public String getPrimaryContent() {
        return banner;
    }

    @Override
    public String getSecondaryContent() {
        return content;
    }
}
