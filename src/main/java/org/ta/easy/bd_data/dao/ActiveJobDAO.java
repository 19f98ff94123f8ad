package org.ta.easy.bd_data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.ta.easy.bd_data.clas.order.OrderDB;

/**
 * The customer's orders. getAll keeps them ordered by id (the draft, -1, first), because
 * TaxiService.getSelectOrder() is an index into that list.
 */
@Dao
public interface ActiveJobDAO {
    @Query("SELECT * FROM active_job ORDER BY id_order")
    List<OrderDB> getAll();

    @Query("SELECT * FROM active_job ORDER BY id_order")
    LiveData<List<OrderDB>> getAllRx();

    /** Null when there is no such order. */
    @Query("SELECT * FROM active_job WHERE id_order = :idOrder LIMIT 1")
    OrderDB getById(long idOrder);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OrderDB order);

    @Update
    void update(OrderDB order);

    @Delete
    void delete(OrderDB order);

    @Query("DELETE FROM active_job WHERE id_order = :idOrder")
    void deleteById(long idOrder);

    @Query("DELETE FROM active_job")
    void nukeTable();
}
