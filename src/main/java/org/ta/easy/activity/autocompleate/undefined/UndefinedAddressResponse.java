/*
 * Only main and secondary have getters. coordinate, source, placeId and geocode are still
 * declared, so that Gson, which reads and writes fields directly, carries them through when the
 * object is serialized again. The nested classes mirror the coordinate and geocode objects.
 */
package org.ta.easy.activity.autocompleate.undefined;

import com.google.gson.annotations.SerializedName;

/**
 * One address object as every address screen stores it (Gson writes it back unchanged):
 * {"coordinate":{"lat","lng"},"main","secondary","source","placeId","geocode":{...}}.
 */
public class UndefinedAddressResponse {
    @SerializedName("coordinate")
    private Coordinate coordinate;
    @SerializedName("main")
    private String main;
    @SerializedName("secondary")
    private String secondary;
    @SerializedName("source")
    private String source;
    @SerializedName("placeId")
    private String placeId;
    @SerializedName("geocode")
    private Geocode geocode;

    public String getMain() {
        return main;
    }

    public String getSecondary() {
        return secondary;
    }

    /**
     * lat and lng are boxed Double values, so a missing value stays null instead of becoming 0.0,
     * which is a real position.
     */
    public static class Coordinate {
        @SerializedName("lat")
        private Double lat;
        @SerializedName("lng")
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }

    /**
     * Geocode has no getters; only Gson reads and fills its fields, by reflection.
     */
    public static class Geocode {
        @SerializedName("type")
        private String type;
        /**
         * Declared as Number so that Gson keeps the value as it was parsed, whole or fractional,
         * without choosing a numeric type.
         */
        @SerializedName("precision")
        private Number precision;
        @SerializedName("country")
        private String country;
        @SerializedName("region")
        private String region;
        @SerializedName("district")
        private String district;
        @SerializedName("locality")
        private String locality;
        @SerializedName("street")
        private String street;
        @SerializedName("house")
        private String house;
        @SerializedName("place")
        private String place;
        @SerializedName("postalCode")
        private String postalCode;
        @SerializedName("entrance")
        private String entrance;
    }
}
