/*
 * Room access to the settings table. getAll returns an empty list when nothing is stored;
 * otherwise the list is sorted by id. Because insert uses replace, it overwrites a row that has
 * the same id.
 */
package org.ta.easy.bd_data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.ta.easy.bd_data.settings.SettingsAn;

/**
 * The settings reply, kept as the single row 0.
 */
@Dao
public interface SettingsDAO {
    @Query("SELECT * FROM settings ORDER BY id")
    List<SettingsAn> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SettingsAn settings);

    @Update
    void update(SettingsAn settings);

    @Query("DELETE FROM settings")
    void nukeTable();
}
