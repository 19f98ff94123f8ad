/*
 * Room access to the menu_items table. getAll reads every row sorted by id, insert replaces any
 * row whose primary key clashes, and nukeTable empties the table.
 */
package org.ta.easy.bd_data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.ta.easy.view.navigations.classses.MenuItemm;

/**
 * The side menu entries, in server order.
 */
@Dao
public interface MenuItemDAO {
    @Query("SELECT * FROM menu_items ORDER BY id")
    List<MenuItemm> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MenuItemm item);

    @Query("DELETE FROM menu_items")
    void nukeTable();
}
