/*
 * Room DAO for tbl_sponsor: saving replaces rows with the same id, and reads return all rows or
 * one sponsorType section.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface SponsorDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveData(List<Sponsor> sponsors);

    @Query("SELECT * FROM tbl_sponsor")
    List<Sponsor> fetchData();

    /**
     * There is no ORDER BY, so the query fixes no row order; a type with no rows gives an empty
     * list.
     */
    @Query("SELECT * FROM tbl_sponsor WHERE sponsorType = :sponsorType")
    List<Sponsor> fetchSponsorBySponsorType(int sponsorType);

    @Query("DELETE FROM tbl_sponsor")
    void nukeTable();
}
