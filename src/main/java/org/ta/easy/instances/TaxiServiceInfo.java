/*
 * The service's public name, description and phone, mapped from JSON keys by Gson.
 */
package org.ta.easy.instances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The public data of the chosen service as the legacy database holds it (settings row "info").
 */
public class TaxiServiceInfo {
    /**
     * Gson fills these fields by key; a key missing from the JSON leaves its field null, and the
     * getters return that null unchanged.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("site")
    @Expose
    private String site;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
