/*
 * Describes one tariff as Gson reads it. Every field is read-only after parsing, with one getter
 * each and no setter. Any key the reply omits leaves its field null.
 */
package org.ta.easy.bd_data.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tariff of the service, from settings response.tariffs. The icons are paths on the service host.
 */
public class Tariff {
    /**
     * Boxed, so compare ids with equals rather than ==. Integers outside the small cached range
     * are distinct objects even when their values match.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * "0" cash, "1" cashless, "2" both.
     */
    @SerializedName("orderTypeInApp")
    @Expose
    private String orderTypeInApp;
    /**
     * iconLight and iconDark come from separate keys, so either one may be null on its own.
     */
    @SerializedName("iconLight")
    @Expose
    private String iconLight;
    @SerializedName("iconDark")
    @Expose
    private String iconDark;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getOrderTypeInApp() {
        return orderTypeInApp;
    }

    public String getIconLight() {
        return iconLight;
    }

    public String getIconDark() {
        return iconDark;
    }
}
