/*
 * Room entity and Parcelable for one sponsor. Unlike Schedule, its id is not generated, so the id
 * from the data is the row key. filename is not a constructor argument and is filled in through
 * setFilename after construction. Through ContentInterface, the URL is the filename, and content
 * serves as both primary and secondary text.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sponsor on the home page and the sponsor list. sponsorType (1 to 4) picks the list section;
 * time is the item's "timestamp".
 */
@Entity(tableName = "tbl_sponsor")
public class Sponsor implements ContentInterface, Parcelable {

    @PrimaryKey
    private int id;
    private int type;
    private String content;
    private String time;
    private String filename;
    private int sponsorType;

    public Sponsor(int id, int type, String content, String time, int sponsorType) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.time = time;
        this.sponsorType = sponsorType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order without
     * the other shifts every later field.
     */
    protected Sponsor(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        content = in.readString();
        time = in.readString();
        filename = in.readString();
        sponsorType = in.readInt();
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getSponsorType() {
        return sponsorType;
    }

    @Override
    public String getUrl() {
        return filename;
    }

    @Override
    public String getPrimaryContent() {
        return content;
    }

    /**
     * Returns the same text as getPrimaryContent.
     */
    @Override
    public String getSecondaryContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(filename);
        dest.writeInt(sponsorType);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };
}
