/*
 * Holds the customer's SIP account in two roles: as Gson reads it from the reply and as a Room
 * row. host, port, domain, transport, login, password and name each map to the JSON key of the
 * same name, while id is the row key only. Every field has both a getter and a setter.
 */
package org.ta.easy.bd_data.settings;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's account on the service's SIP server (the "response" of voip/settings), stored
 * as a single row.
 */
@Entity(tableName = "settings_server_voip")
public class SettingsServerVoip {
    /**
     * This field carries no Gson annotation and, as a primitive, starts at 0. Rows written without
     * setting it therefore share key 0, and the DAO's insert with replace makes each one overwrite
     * the last.
     */
    @PrimaryKey
    private int id;

    @SerializedName("host")
    @Expose
    private String host;
    /**
     * Boxed, so it is null when the reply gives no port. Check it before unboxing.
     */
    @SerializedName("port")
    @Expose
    private Integer port;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("transport")
    @Expose
    private String transport;
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** "udp", "tcp" or "tls". */
    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
