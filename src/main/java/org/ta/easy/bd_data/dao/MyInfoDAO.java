/*
 * Room access to the my_info table. It reads all rows sorted by id or one row by id, inserts while
 * replacing any row with the same primary key, and deletes one row or clears the whole table.
 */
package org.ta.easy.bd_data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.ta.easy.bd_data.MyInfo;

@Dao
public interface MyInfoDAO {
    @Query("SELECT * FROM my_info ORDER BY id")
    List<MyInfo> getAll();

    /** Null when there is no such row. */
    @Query("SELECT * FROM my_info WHERE id = :id LIMIT 1")
    MyInfo getById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyInfo myInfo);

    @Delete
    void delete(MyInfo myInfo);

    @Query("DELETE FROM my_info")
    void nukeTable();
}
