/*
 * Room data access for tbl_performer: saveData inserts or replaces rows by ID, fetchData reads
 * every row with no ORDER BY, and nukeTable deletes every row.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PerformerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveData(List<Performer> performers);

    @Query("SELECT * FROM tbl_performer")
    List<Performer> fetchData();

    @Query("DELETE FROM tbl_performer")
    void nukeTable();
}
