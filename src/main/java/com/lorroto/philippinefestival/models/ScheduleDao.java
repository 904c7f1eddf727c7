package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface ScheduleDao {

    @Query("SELECT COUNT(id) FROM tbl_schedule")
    int getScheduleCount();

    /**
     * day is the label stored in content, so rows come back in the order they were saved.
     */
    @Query("SELECT * FROM tbl_schedule WHERE content = :day ORDER BY id")
    List<Schedule> getScheduleList(String day);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSchedule(List<Schedule> schedules);

    @Query("DELETE FROM tbl_schedule")
    void nukeTable();
}
