/*
 * Holds the signed-in user's profile as plain fields set one by one through setters. It can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * list the fields in the same order, since a Parcel is read back in the order it was written.
 */
package com.lorroto.philippinefestival.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user. loginType is 1 for email and 2 for phone sign-in.
 */
public class User implements Parcelable {

    private int ID;
    private String key;
    private String fname;
    private String lname;
    private String contactNumber;
    private String email;
    private String avatar;
    private String avatarThumb;
    private int type;
    private int loginType;

    /**
     * Leaves the ints at 0 and the strings null until setters run. So a new User has loginType 0,
     * which is neither 1 nor 2.
     */
    public User() {
    }

    /**
     * Reads ints and strings in exactly the order writeToParcel writes them; adding a field means
     * adding it at the same position in both.
     */
    protected User(Parcel in) {
        ID = in.readInt();
        key = in.readString();
        fname = in.readString();
        lname = in.readString();
        contactNumber = in.readString();
        email = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        type = in.readInt();
        loginType = in.readInt();
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    /**
     * Java string concatenation turns null into "null". For example, fname "A" and lname "B" give
     * "A B", while lname null gives "A null".
     */
    public String getFullName() {
        return fname + " " + lname;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * flags is unused; every field is written, including nulls, which writeString can carry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(key);
        dest.writeString(fname);
        dest.writeString(lname);
        dest.writeString(contactNumber);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeInt(type);
        dest.writeInt(loginType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild a User from a Parcel; newArray sizes arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
