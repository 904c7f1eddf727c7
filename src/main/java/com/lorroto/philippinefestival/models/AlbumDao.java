/*
 * Room data-access interface for tbl_albums: bulk insert with replace, read all rows, count rows,
 * and clear the table.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface AlbumDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAlbums(List<Album> albums);

    @Query("SELECT * FROM tbl_albums")
    List<Album> fetchAlbums();

    /**
     * COUNT(year) skips NULL keys; year is the non-null key, so this is the row count.
     */
    @Query("SELECT COUNT(year) FROM tbl_albums")
    int getAlbumCount();

    @Query("DELETE FROM tbl_albums")
    void nukeTable();
}
