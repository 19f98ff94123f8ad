/*
 * Gson model of an order's car. TripsActivity builds the trip title from its colour, model and
 * plate, and loads the car photo from img.
 */
package org.ta.easy.bd_data.clas.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The car assigned to an order.
 */
public class OrderCar {
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;
    @SerializedName("img")
    @Expose
    private String img;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The plate has a getter but no setter, so only Gson fills it.
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    /** A path on the service host. */
    public String getImg() {
        // TripsActivity turns this path into a full URL with TaxiService.getUrlString before
        // loading it.
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
