package org.ta.easy.bd_data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.ta.easy.bd_data.settings.SettingsServerVoip;

/**
 * The customer's SIP account, kept as a single row.
 */
@Dao
public interface SettingsServerVoipDAO {
    /** Null when none is stored. */
    @Query("SELECT * FROM settings_server_voip LIMIT 1")
    SettingsServerVoip get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SettingsServerVoip settings);

    @Query("DELETE FROM settings_server_voip")
    void deleteSettingsServerVoipFromDB();
}
