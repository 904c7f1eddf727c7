/*
 * Holds one review as a Gson target, a Room row in tbl_reviews and a Parcelable. Gson fills the
 * fields directly by name or by the SerializedName keys, while Room writes and reads them through
 * the getters and setters.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A festival review, parsed by Gson. The table keeps one review per user (userId is the key);
 * id is the server's review id. type 0 is a real review, other values are the review pager's
 * placeholder pages.
 */
@Entity(tableName = "tbl_reviews")
public class Review implements Parcelable {

    /**
     * Gson reads ID or id; this value is only a column, and deleteReview matches on it.
     */
    @SerializedName(value = "ID", alternate = {"id"})
    private int id;
    /**
     * userId is the key, so with the DAO's REPLACE inserts a second review from the same user
     * overwrites the first, whatever its id; Gson reads user_id or userId.
     */
    @PrimaryKey
    @SerializedName(value = "user_id", alternate = {"userId"})
    private int userId;
    private String name;
    private String title;
    private String content;
    /**
     * Gson reads timestamp or time; the column is named time.
     */
    @SerializedName(value = "timestamp", alternate = {"time"})
    private String time;
    /**
     * A review that is never given a type keeps the int default, 0.
     */
    private int type;

    public Review() {
    }

    /**
     * Reads id, userId, name, title, content, time, type in the same order writeToParcel writes
     * them; a new field must be added at the same position on both sides.
     */
    protected Review(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        name = in.readString();
        title = in.readString();
        content = in.readString();
        time = in.readString();
        type = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
