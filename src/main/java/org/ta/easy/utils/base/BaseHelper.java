package org.ta.easy.utils.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.bd_data.settings.Info;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Message;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceInfo;

/**
 * Reads the legacy database (taxiadmin.db) through SQLiteContentProvider: the customer of each
 * service, the push messages, the company settings and a few settings rows (the cached service
 * list, the service info); it writes the messages and the service list.
 */
public class BaseHelper {
    private static final String TAG = "BaseHelper";

    /** Settings row holding the last service list (JSON array). */
    private static final String SERVICE_LIST = "srv_list";
    /** Settings row holding the service info (JSON object). */
    private static final String INFO = "info";

    private static final String[] MESSAGE_PROJECTION = {
            SQLiteContentProvider.GLOB_TABLES_ROWID,
            MessagesTable.Columns.ID,
            MessagesTable.Columns.TITLE,
            MessagesTable.Columns.MESSAGE,
            MessagesTable.Columns.TIME,
            MessagesTable.Columns.TYPE,
            MessagesTable.Columns.ORDER_ID,
            MessagesTable.Columns.IMG_LNK
    };

    private final Context mContext;
    private final ContentResolver mResolver;

    public BaseHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mResolver = mContext.getContentResolver();
    }

    /**
     * The customer stored for a service; an empty customer (phone and code "") when none is.
     */
    public Customer getCustomer(int srvId) {
        try (Cursor c = mResolver.query(UserTable.CONTENT_URI, UserTable.getProjection(),
                UserTable.Columns.ID + "=?", new String[]{String.valueOf(srvId)}, null)) {
            if (c != null && c.moveToFirst()) {
                return new Customer(
                        c.getString(c.getColumnIndexOrThrow(UserTable.Columns.PHONE)),
                        c.getString(c.getColumnIndexOrThrow(UserTable.Columns.CODE)));
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "getCustomer: " + e.getMessage());
        }
        return new Customer();
    }

    private static Message readMessage(Cursor c) {
        return new Message(
                c.getLong(0),
                c.getInt(1),
                c.getString(2),
                c.getString(3),
                c.getLong(4),
                c.getInt(5),
                c.getInt(6),
                c.getString(7));
    }

    /**
     * The message with that id (rowid); null when there is none.
     */
    public Message getMessage(long id) {
        try (Cursor c = mResolver.query(MessagesTable.CONTENT_URI, MESSAGE_PROJECTION,
                SQLiteContentProvider.GLOB_TABLES_ROWID + "=?", new String[]{String.valueOf(id)}, null)) {
            if (c != null && c.moveToFirst()) {
                return readMessage(c);
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "getMessage: " + e.getMessage());
        }
        return null;
    }

    /**
     * The messages of a service and those meant for every service (srv_id 0), newest first.
     * srvId 0 gives the messages of all services.
     */
    public List<Message> getMessages(int srvId) {
        List<Message> result = new ArrayList<>();
        String where = null;
        String[] args = null;
        if (srvId > 0) {
            where = MessagesTable.Columns.ID + "=? OR " + MessagesTable.Columns.ID + "=0";
            args = new String[]{String.valueOf(srvId)};
        }
        try (Cursor c = mResolver.query(MessagesTable.CONTENT_URI, MESSAGE_PROJECTION, where, args,
                MessagesTable.Columns.TIME + " DESC")) {
            if (c != null) {
                while (c.moveToNext()) {
                    result.add(readMessage(c));
                }
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "getMessages: " + e.getMessage());
        }
        return result;
    }

    /**
     * Stores a message (e.g. from a push notification) and returns its id for getMessage; -1
     * when it could not be stored (a message with the same text and time is stored already).
     */
    public long saveMessage(int srvId, String title, String message, long time, int type, int orderId, String imageLink) {
        ContentValues values = new ContentValues();
        values.put(MessagesTable.Columns.ID, srvId);
        values.put(MessagesTable.Columns.TITLE, title);
        values.put(MessagesTable.Columns.MESSAGE, message);
        values.put(MessagesTable.Columns.TIME, time);
        values.put(MessagesTable.Columns.TYPE, type);
        values.put(MessagesTable.Columns.ORDER_ID, orderId);
        values.put(MessagesTable.Columns.IMG_LNK, imageLink);
        mResolver.insert(MessagesTable.CONTENT_URI, values);
        try (Cursor c = mResolver.query(MessagesTable.CONTENT_URI, new String[]{SQLiteContentProvider.GLOB_TABLES_ROWID},
                MessagesTable.Columns.MESSAGE + "=? AND " + MessagesTable.Columns.TIME + "=?",
                new String[]{message, String.valueOf(time)}, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "saveMessage: " + e.getMessage());
        }
        return -1;
    }

    /**
     * The service with that id: its stored company settings, else its entry in the cached
     * service list, else a bare entry. Its position is the service's city when none is stored.
     */
    public TaxiService getCompanies(int srvId) {
        TaxiService company = null;
        try (Cursor c = mResolver.query(CompanyTable.CONTENT_URI, CompanyTable.getProjection(),
                CompanyTable.Columns.ID + "=?", new String[]{String.valueOf(srvId)}, null)) {
            if (c != null && c.moveToFirst()) {
                company = new Gson().fromJson(c.getString(1), TaxiService.class);
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "getCompanies: " + e.getMessage());
        }
        if (company == null) {
            String list = OpenServiceListJson();
            if (!list.equals("-1")) {
                try {
                    List<TaxiService> services = new Gson().fromJson(list, new TypeToken<List<TaxiService>>() {
                    }.getType());
                    for (TaxiService s : services) {
                        if (s != null && s.getId() == srvId) {
                            company = s;
                            break;
                        }
                    }
                } catch (Exception e) {
                    android.util.Log.d(TAG, "getCompanies: " + e.getMessage());
                }
            }
        }
        if (company == null) {
            company = new TaxiService();
            company.setId(srvId);
            company.setIp(TaxiService.getInstance().getIp());
        }
        if (company.getLatLng() == null) {
            company.setLatLng(TaxiService.getInstance().getCity_srvice());
        }
        return company;
    }

    private String readSetting(String type) {
        try (Cursor c = mResolver.query(SettingsTable.CONTENT_URI, SettingsTable.getProjection(),
                SettingsTable.Columns.TYPE + "=?", new String[]{type}, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "readSetting: " + e.getMessage());
        }
        return null;
    }

    private void writeSetting(String type, String json) {
        mResolver.delete(SettingsTable.CONTENT_URI, SettingsTable.Columns.TYPE + "=?", new String[]{type});
        ContentValues values = new ContentValues();
        values.put(SettingsTable.Columns.TYPE, type);
        values.put(SettingsTable.Columns.JSON, json);
        mResolver.insert(SettingsTable.CONTENT_URI, values);
    }

    /**
     * Keeps the last service list (JSON array) for a start without network.
     */
    public void SaveServiceListJson(String json) {
        writeSetting(SERVICE_LIST, json);
    }

    /**
     * The service list kept by SaveServiceListJson; "-1" when none is kept.
     */
    public String OpenServiceListJson() {
        String json = readSetting(SERVICE_LIST);
        return json == null || json.trim().isEmpty() ? "-1" : json;
    }

    /**
     * The info of the chosen service: the stored info row, else the info of the settings reply.
     * Never null.
     */
    public TaxiServiceInfo getInfo() {
        String json = readSetting(INFO);
        if (json != null) {
            try {
                TaxiServiceInfo info = new Gson().fromJson(json, TaxiServiceInfo.class);
                if (info != null) return info;
            } catch (Exception e) {
                android.util.Log.d(TAG, "getInfo: " + e.getMessage());
            }
        }
        TaxiServiceInfo info = new TaxiServiceInfo();
        try {
            List<SettingsAn> all = AppDB.getInstance().getDatabase().getSettingALL().getAll();
            if (!all.isEmpty() && all.get(0).getResponse() != null && all.get(0).getResponse().getInfo() != null) {
                Info settingsInfo = all.get(0).getResponse().getInfo();
                info.setName(settingsInfo.getName());
                info.setAbout(settingsInfo.getAbout());
            }
        } catch (Exception e) {
            android.util.Log.d(TAG, "getInfo: " + e.getMessage());
        }
        return info;
    }
}
