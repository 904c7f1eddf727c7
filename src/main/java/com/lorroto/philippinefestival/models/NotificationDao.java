/*
 * Room data access for tbl_notification: count rows, read every row, insert or replace a list
 * keyed by id, and delete every row.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {

    /**
     * id is the non-null key, so COUNT(id) equals the row count.
     */
    @Query("SELECT COUNT(id) FROM tbl_notification")
    int getNotificationCount();

    @Query("SELECT * FROM tbl_notification")
    List<Notification> getNotifications();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotifications(List<Notification> notifications);

    @Query("DELETE FROM tbl_notification")
    void nukeTable();
}
