/*
 * Holds one performer as a Room row in tbl_performer, an item for shared display code through
 * ContentInterface, and a Parcelable. The six-argument constructor sets every field except
 * filename, which arrives later through setFilename; rows read from the table are built the same
 * way. The parcel constructor and writeToParcel share the order ID, type, time, name, filename,
 * content, video.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A performer on the home page. time is the item's "timestamp"; video is null when the performer
 * has none.
 */
@Entity(tableName = "tbl_performer")
public class Performer implements ContentInterface, Parcelable {

    /**
     * ID is the key, so saving a performer whose ID is already stored replaces the old row.
     */
    @PrimaryKey
    private int ID;
    private int type;
    private String time;
    private String name;
    private String filename;
    private String content;
    private String video;

    public Performer(int ID, int type, String time, String name, String content, String video) {
        this.ID = ID;
        this.type = type;
        this.time = time;
        this.name = name;
        this.content = content;
        this.video = video;
    }

    protected Performer(Parcel in) {
        ID = in.readInt();
        type = in.readInt();
        time = in.readString();
        name = in.readString();
        filename = in.readString();
        content = in.readString();
        video = in.readString();
    }

    public int getID() {
        return ID;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    /**
     * True only for a non-null, non-empty link: null and an empty string both give false.
     */
    public boolean hasVideo() {
        return video != null && !video.isEmpty();
    }

    /**
     * getUrl returns filename, which stays null until setFilename is called after construction.
     */
    @Override
    public String getUrl() {
        return filename;
    }

    /**
     * name is the primary line and content the secondary one when shown through ContentInterface.
     */
    @Override
    public String getPrimaryContent() {
        return name;
    }

    @Override
    public String getSecondaryContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(type);
        dest.writeString(time);
        dest.writeString(name);
        dest.writeString(filename);
        dest.writeString(content);
        dest.writeString(video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Performer> CREATOR = new Creator<Performer>() {
        @Override
        public Performer createFromParcel(Parcel in) {
            return new Performer(in);
        }

        @Override
        public Performer[] newArray(int size) {
            return new Performer[size];
        }
    };
}
