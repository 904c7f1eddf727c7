/*
 * Room access to cached text pages in tbl_contents: addContent upserts a page by ID, and
 * getContentByTitle reads back one row with a given title.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

@Dao
public interface ContentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addContent(Content content);

    /**
     * Returns null when no page with this title is cached.
     */
    @Query("SELECT * FROM tbl_contents WHERE title = :title LIMIT 1")
    Content getContentByTitle(String title);
}
