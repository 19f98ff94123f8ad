/*
 * Room access to stored driver offers. Both reads sort by timeGetMessageInSocket and then by id,
 * so offers received at the same moment keep a stable order. getAllRx wraps the same query in
 * LiveData, which emits again whenever the table changes. Writes insert with replace, delete one
 * offer, delete all offers of one order, or delete everything.
 */
package org.ta.easy.bd_data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;

/**
 * Drivers' offers for auction orders, oldest first.
 */
@Dao
public interface OffersDAO {
    @Query("SELECT * FROM offers ORDER BY timeGetMessageInSocket, id")
    List<SocketMessageAuctionData> getAll();

    @Query("SELECT * FROM offers ORDER BY timeGetMessageInSocket, id")
    LiveData<List<SocketMessageAuctionData>> getAllRx();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SocketMessageAuctionData offer);

    @Delete
    void delete(SocketMessageAuctionData offer);

    /**
     * Removes the offers of the given order only; offers belonging to other orders stay.
     */
    @Query("DELETE FROM offers WHERE orderId = :orderId")
    void deleteOfferByOrderId(int orderId);

    @Query("DELETE FROM offers")
    void nukeTable();
}
