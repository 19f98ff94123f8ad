/*
 * Declares the six Room entity tables, with Converters storing their nested objects as text. Room
 * generates the class behind this abstract one, and each abstract getter returns the generated DAO
 * for its tables. The schema is version 1 and is not exported, so changing any entity's columns
 * also needs this version raised.
 */
package org.ta.easy.bd_data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.dao.ActiveJobDAO;
import org.ta.easy.bd_data.dao.MenuItemDAO;
import org.ta.easy.bd_data.dao.MyInfoDAO;
import org.ta.easy.bd_data.dao.OffersDAO;
import org.ta.easy.bd_data.dao.SettingsDAO;
import org.ta.easy.bd_data.dao.SettingsServerVoipDAO;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.bd_data.settings.SettingsServerVoip;
import org.ta.easy.view.navigations.classses.MenuItemm;

/**
 * The app's Room database. See org.ta.easy.AppDB for how it is opened.
 */
@Database(entities = {MyInfo.class, OrderDB.class, SettingsAn.class, SocketMessageAuctionData.class,
        MenuItemm.class, SettingsServerVoip.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // The file name is kept here as a constant for whatever code builds the database.
    public static final String NAME = "app_database.db";

    public abstract MyInfoDAO getMyinfoDAO();

    public abstract ActiveJobDAO activeJobDAO();

    public abstract SettingsDAO getSettingALL();

    public abstract OffersDAO getOffers();

    public abstract MenuItemDAO getItemMenuDAO();

    public abstract SettingsServerVoipDAO getSettingServerVoip();
}
