/*
 * Holds the driver block of an order as Gson reads it. Each field is filled from the JSON key
 * named in its @SerializedName. A key that the reply leaves out keeps its field null, so callers
 * must check every getter, including the boxed id and rating, before using or unboxing the value.
 */
package org.ta.easy.bd_data.clas.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver assigned to an order.
 */
public class OrderDriver {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("rating")
    @Expose
    private Double rating;
    /**
     * There is no setter for this field, so only deserialization ever fills it.
     */
    @SerializedName("voip")
    @Expose
    private DriverVoip voip;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /** A path on the service host. */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    /** The driver's SIP account; null when the driver takes no VoIP calls. */
    public DriverVoip getVoip() {
        return voip;
    }
}
