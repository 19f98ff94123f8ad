/*
 * Gson model that MainService fills from the driver-location reply and posts to TaxiService. Each
 * level is null when the reply lacks it.
 */
package org.ta.easy.service.classes.todriver;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the assigned driver's position:
 * {"response":{"location":{"lat","lng","azimuth","tariffId"}}}.
 */
public class ToDriver {
    /**
     * MainService drops a reply whose response is null, but it does not check location.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        @SerializedName("lat")
        private Double lat;
        @SerializedName("lng")
        private Double lng;
        @SerializedName("azimuth")
        private Number azimuth = 0;
        @SerializedName("tariffId")
        private Integer tariffId;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public Number getAzimuth() {
            return azimuth;
        }

        public Integer getTariffId() {
            return tariffId;
        }
    }
}
