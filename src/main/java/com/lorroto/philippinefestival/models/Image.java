package com.lorroto.philippinefestival.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a gallery album, parsed by Gson from {"filename": url}. Albums store their images
 * as Gson text, so this class needs no table of its own.
 */
public class Image implements ContentInterface, Parcelable {

    private String filename;

    public Image() {
    }

    protected Image(Parcel in) {
        filename = in.readString();
    }

    @Override
    public String getUrl() {
        return filename;
    }

    @Override
    public String getPrimaryContent() {
        return null;
    }

    @Override
    public String getSecondaryContent() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
