/*
 * Gson model of one nearby driver, filled from the JSON keys named in the annotations; every field
 * is a boxed type, so a missing key leaves null rather than 0.
 */
package org.ta.easy.activity.choice_car.classs;

import com.google.gson.annotations.SerializedName;

/**
 * One driver near the pickup point with the car: position, heading and the details the choice
 * dialog shows.
 */
public class Response {
    @SerializedName("id")
    private Integer id;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("img")
    private String img;
    @SerializedName("phone")
    private String phone;
    @SerializedName("call")
    private String call;
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;
    /**
     * Heading of the driver as sent by the server, null when absent.
     */
    @SerializedName("azimuth")
    private Double azimuth;
    /**
     * Nested car object, parsed into Car; null when the answer has no car.
     */
    @SerializedName("car")
    private Car car;

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImg() {
        return img;
    }

    public String getPhone() {
        return phone;
    }

    public String getCall() {
        return call;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Double getAzimuth() {
        return azimuth;
    }

    public Car getCar() {
        return car;
    }
}
