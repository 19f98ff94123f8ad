/*
 * Holds the info block of the settings reply as Gson fills it. Every field, the coordinates
 * included, is null when its key is missing, and there are no defaults.
 */
package org.ta.easy.bd_data.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The service's public data from the settings reply: name, the city centre, the about text
 * (markdown) and the support phones.
 */
public class Info {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("about")
    @Expose
    private String about;
    /**
     * Boxed like lng. Check that both are non-null before building a coordinate from them, because
     * unboxing a null throws.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    /**
     * This list has no default and no setter, so it is null, not empty, when the reply omits it.
     */
    @SerializedName("supportPhones")
    @Expose
    private List<SupportPhone> supportPhones;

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

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public List<SupportPhone> getSupportPhones() {
        return supportPhones;
    }
}
