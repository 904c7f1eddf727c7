/*
 * Room entity for one gallery album, keyed by year, whose image list is stored in a single text
 * column as Gson JSON through ImageConverter. It implements ContentInterface so a list can show it
 * by cover URL and year text. Room builds it through the no-argument constructor and the setters.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverter;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One gallery year with its images. The first image is the album's cover.
 */
@Entity(tableName = "tbl_albums")
public class Album implements ContentInterface {

    /**
     * Year is the primary key, so inserting an album whose year already exists replaces that row
     * under AlbumDao's REPLACE strategy. The empty default keeps the field non-null before setYear
     * runs.
     */
    @PrimaryKey
    @NonNull
    private String year = "";

    /**
     * Persisted as one JSON string column; a null list is stored as SQL NULL.
     */
    @TypeConverters(ImageConverter.class)
    private List<Image> imageCollection;

    public Album() {
    }

    @NonNull
    public String getYear() {
        return year;
    }

    public void setYear(@NonNull String year) {
        this.year = year;
    }

    public List<Image> getImageCollection() {
        return imageCollection;
    }

    public void setImageCollection(List<Image> imageCollection) {
        this.imageCollection = imageCollection;
    }

    @Override
    public String getUrl() {
        // Returns null both for a null list and for an empty one, so callers must handle a missing
        // cover.
        return imageCollection == null || imageCollection.isEmpty() ? null : imageCollection.get(0).getUrl();
    }

    @Override
    public String getPrimaryContent() {
        return year;
    }

    @Override
    public String getSecondaryContent() {
        return null;
    }

    /**
     * Stores the images as Gson text. Reading builds an ArrayList, which the album screen needs.
     */
    public static class ImageConverter {
        @TypeConverter
        public String fromList(List<Image> value) {
            // A null list becomes a database NULL rather than the JSON text null.
            if (value == null) {
                return (null);
            }
            // The type token keeps the generic element type, so Gson serialises each element as an
            // Image.
            Type type = new TypeToken<List<Image>>() {}.getType();
            return new Gson().toJson(value, type);
        }

        @TypeConverter
        public List<Image> toImageList(String value) {
            // A NULL column gives a null list, not an empty one.
            if (value == null) {
                return (null);
            }
            Type type = new TypeToken<ArrayList<Image>>() {}.getType();
            return new Gson().fromJson(value, type);
        }
    }
}
