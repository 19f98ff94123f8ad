/*
 * Gson model of the route answer. id and distance are primitives, so a missing value reads as 0,
 * while a missing status or response reads as null.
 */
package org.ta.easy.activity.order_activity.utilclass.road_point;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the route answer: {"response":{"id", "distance" (km), "polyline" (Google
 * encoded)}}.
 */
public class RoadPoint {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("response")
    private Route response;

    public Boolean getStatus() {
        return status;
    }

    public Route getResponse() {
        return response;
    }

    public static class Route {
        @SerializedName("id")
        private int id;
        @SerializedName("distance")
        private double distance;
        @SerializedName("polyline")
        private String polyline;

        public int getId() {
            return id;
        }

        public double getDistance() {
            return distance;
        }

        public String getPolyline() {
            return polyline;
        }
    }
}
