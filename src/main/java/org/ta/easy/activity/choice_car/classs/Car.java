/*
 * Gson model of a car in the nearby-drivers answer: model, colour, plate number and image, each
 * read from the JSON key of the same name and null when that key is absent.
 */
package org.ta.easy.activity.choice_car.classs;

import com.google.gson.annotations.SerializedName;

/**
 * The car of a nearby driver.
 */
public class Car {
    @SerializedName("model")
    private String model;
    @SerializedName("color")
    private String color;
    @SerializedName("plateNumber")
    private String plateNumber;
    @SerializedName("img")
    private String img;

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getImg() {
        return img;
    }
}
