/*
 * Carries the route block of an order as read by Gson: its id, its length and the polyline text,
 * each null when the reply omits its key.
 */
package org.ta.easy.bd_data.clas.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The route of an order.
 */
public class OrderRoute {
    @SerializedName("id")
    @Expose
    private Integer id;
    /** Metres. */
    @SerializedName("distance")
    @Expose
    private Double distance;
    /**
     * This field has a getter but no setter, so only deserialization sets it.
     */
    @SerializedName("polyline")
    @Expose
    private String polyline;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getPolyline() {
        return polyline;
    }
}
