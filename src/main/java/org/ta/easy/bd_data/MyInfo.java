package org.ta.easy.bd_data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in customer: the chosen service and the credentials for it. The app keeps a single
 * row with id 1.
 */
@Entity(tableName = "my_info")
public class MyInfo {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id = 1;

    /** 0 while no service is chosen. */
    @ColumnInfo(name = "service_id")
    private int service_id;

    @ColumnInfo(name = "service_ip")
    private String service_ip = "";

    @ColumnInfo(name = "phone")
    private String phone = "";

    /** The code the customer signed in with. */
    @ColumnInfo(name = "sms")
    private String sms = "";

    /** The bearer token of the API. */
    @ColumnInfo(name = "token")
    private String token = "";

    public MyInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getService_ip() {
        return service_ip;
    }

    public void setService_ip(String service_ip) {
        this.service_ip = service_ip;
    }

    public String get_phone() {
        return phone;
    }

    public void set_phone(String phone) {
        this.phone = phone;
    }

    public String get_sms() {
        return sms;
    }

    public void set_sms(String sms) {
        this.sms = sms;
    }

    public String get_token() {
        return token;
    }

    public void set_token(String token) {
        this.token = token;
    }

    // Room reads and writes the columns through these.

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public String toString() {
        return "MyInfo{id=" + id + ", service_id=" + service_id + ", service_ip=" + service_ip + "}";
    }
}
