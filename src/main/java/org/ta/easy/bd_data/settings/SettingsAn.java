/*
 * Wraps the settings reply for both Gson and Room. Gson fills response from the top-level response
 * key, and id serves only as the Room primary key.
 */
package org.ta.easy.bd_data.settings;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The settings reply of the service ({"response":{…}}), stored as the single row 0.
 */
@Entity(tableName = "settings")
public class SettingsAn {
    @PrimaryKey
    private int id;

    @SerializedName("response")
    @Expose
    private Response response;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
