/*
 * Holds one notification as a Gson target, a Room row in tbl_notification and a Parcelable. The
 * parcel constructor and writeToParcel use the same field order, id, type, title, content, time,
 * seen; changing one without the other would put values into the wrong fields.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A notification from "fetch_notif", parsed by Gson. type (1 to 3) picks the icon; seen is 0 or 1.
 */
@Entity(tableName = "tbl_notification")
public class Notification implements Parcelable {

    /**
     * The string id is the key and must not be null, so it starts with a non-null value before
     * Gson or setId fills it; Gson reads either ID or id.
     */
    @PrimaryKey
    @NonNull
    @SerializedName(value = "ID", alternate = {"id"})
    private String id = "";
    private int type;
    private String title;
    private String content;
    /**
     * Gson reads timestamp or time; the column is named time.
     */
    @SerializedName(value = "timestamp", alternate = {"time"})
    private String time;
    private int seen;

    public Notification() {
    }

    protected Notification(Parcel in) {
        id = in.readString();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        time = in.readString();
        seen = in.readInt();
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSeen() {
        return seen;
    }

    /**
     * setSeen stores the raw int; only isSeen reads it as a flag, so values other than 0 and 1
     * still count as seen.
     */
    public void setSeen(int seen) {
        this.seen = seen;
    }

    /**
     * Any non-zero seen counts as seen: 1 gives true, 0 gives false.
     */
    public boolean isSeen() {
        return seen != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeInt(seen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
