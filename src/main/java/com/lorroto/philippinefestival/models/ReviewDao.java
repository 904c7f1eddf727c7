/*
 * Room data access for tbl_reviews, where userId is the key: save or add reviews with replace,
 * read or count all rows, update one by key, delete by review id, or delete every row.
 */
package com.lorroto.philippinefestival.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ReviewDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveReviews(List<Review> reviews);

    @Query("SELECT * FROM tbl_reviews")
    List<Review> fetchReviews();

    /**
     * userId is an int key, so this equals the row count.
     */
    @Query("SELECT COUNT(userId) FROM tbl_reviews")
    int countReviews();

    /**
     * Matches on the key, userId.
     */
    @Update
    void updateReview(Review review);

    /**
     * Replaces any stored review with the same userId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addReview(Review review);

    /**
     * id is the review's own id, not the key.
     */
    @Query("DELETE FROM tbl_reviews WHERE id = :id")
    void deleteReview(int id);

    @Query("DELETE FROM tbl_reviews")
    void nukeTable();
}
