/*
 * One car as the map screens use it: a position, a heading and a status, plus the text shown on
 * its card. The object starts empty, and the setters fill it one field at a time. getLatLng turns
 * the two stored coordinates into a map point, and toString reduces the car to its id and tariff
 * so that cars can be matched between updates.
 */
package org.ta.easy.instances;

import com.google.android.gms.maps.model.LatLng;

/**
 * A car on the map: position, heading and status, plus the card data shown when it is tapped.
 */
public class Driver {
    private int id;
    private int status;
    /**
     * The coordinates are boxed and stay null until they are set; getLatLng puts 0 in place of a
     * missing one instead of failing.
     */
    private Double lat;
    private Double lng;
    private float vector;
    /**
     * Boxed, so it may stay null, and toString then prints "tariffId=null".
     */
    private Integer tariffId;
    /**
     * The text fields start as "", but the set_ setters store exactly what they get, null
     * included, so "" holds only until a setter runs.
     */
    private String driverName = "";
    private String imageDriver = "";
    private String phone = "";
    private String callSign = "";
    private String modelCar = "";
    private String colorCar = "";
    private String numberCar = "";
    private String imageCar = "";

    public Driver() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the same field as setStatus, so a call to either one has the same effect.
     */
    public void set_status(int status) {
        this.status = status;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * A new point is built on each call; for example, lat 50.4 with lng unset gives LatLng(50.4,
     * 0), and with neither set the car sits at 0,0.
     */
    public LatLng getLatLng() {
        return new LatLng(lat == null ? 0 : lat, lng == null ? 0 : lng);
    }

    public float getVector() {
        return vector;
    }

    public void setVector(float vector) {
        this.vector = vector;
    }

    public Integer getTariffId() {
        return tariffId;
    }

    public void setTariffId(Integer tariffId) {
        this.tariffId = tariffId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void set_driverName(String driverName) {
        this.driverName = driverName;
    }

    public String getImageDriver() {
        return imageDriver;
    }

    public void set_imageDriver(String imageDriver) {
        this.imageDriver = imageDriver;
    }

    public String getPhone() {
        return phone;
    }

    public void set_phone(String phone) {
        this.phone = phone;
    }

    public String getCallsign() {
        return callSign;
    }

    public void set_call_sign(String callSign) {
        this.callSign = callSign;
    }

    public String getModelCar() {
        return modelCar;
    }

    public void set_modelCar(String modelCar) {
        this.modelCar = modelCar;
    }

    public String getColor() {
        return colorCar;
    }

    public void set_colorCar(String colorCar) {
        this.colorCar = colorCar;
    }

    public String getNumber() {
        return numberCar;
    }

    public void set_numberCar(String numberCar) {
        this.numberCar = numberCar;
    }

    public String getImageCar() {
        return imageCar;
    }

    public void set_imageCar(String imageCar) {
        this.imageCar = imageCar;
    }

    /**
     * Identifies the car (id and tariff), not its position: MarkerDrawer's Yandex path compares
     * these strings to tell whether a car is still on the map, and then animates it to its new
     * position.
     */
    @Override
    public String toString() {
        // Two objects with the same id and tariff give equal strings, whatever their position or
        // status; for example, id 7 with tariff 3 gives "Driver{id=7, tariffId=3}".
        return "Driver{id=" + id + ", tariffId=" + tariffId + "}";
    }
}
