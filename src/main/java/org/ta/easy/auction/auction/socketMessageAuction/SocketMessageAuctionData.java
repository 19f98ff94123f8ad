package org.ta.easy.auction.auction.socketMessageAuction;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A driver's offer for an auction order: the "data" of an offer socket frame, and a row of the
 * offers table. Two offers are equal when their ids are, so an offer stored again with a new
 * countdown is still the same offer.
 */
@Entity(tableName = "offers")
public class SocketMessageAuctionData {
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    @Expose
    private Integer id = 0;
    @SerializedName("orderId")
    @Expose
    private Integer orderId;
    @SerializedName("cost")
    @Expose
    private Double cost;
    /** Metres from the driver to the pickup. */
    @SerializedName("distance")
    @Expose
    private Integer distance = 0;
    /** Seconds until the driver arrives. */
    @SerializedName("time")
    @Expose
    private Integer time = 0;
    /** Seconds the offer stays valid after it was sent. */
    @SerializedName("expiresVia")
    @Expose
    private int expiresVia;
    /** Seconds left, counted by the app. */
    private Integer timeProgressbar = 0;
    /** When the socket frame arrived, in milliseconds. */
    public long timeGetMessageInSocket;
    @SerializedName("driver")
    @Expose
    private OfferDriver driver;

    /**
     * The driver who makes an offer.
     */
    public static class OfferDriver {
        @SerializedName("fullName")
        @Expose
        private String fullName;
        @SerializedName("img")
        @Expose
        private String img;
        @SerializedName("rating")
        @Expose
        private Double rating;
        @SerializedName("car")
        @Expose
        private OfferCar car;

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

        public Double getRating() {
            return rating;
        }

        public void setRating(Double rating) {
            this.rating = rating;
        }

        public OfferCar getCar() {
            return car;
        }

        public void setCar(OfferCar car) {
            this.car = car;
        }
    }

    /**
     * The car of the driver who makes an offer.
     */
    public static class OfferCar {
        @SerializedName("model")
        @Expose
        private String model;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }

    @NonNull
    public Integer getId() {
        return id;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public int getExpiresVia() {
        return expiresVia;
    }

    public void setExpiresVia(int expiresVia) {
        this.expiresVia = expiresVia;
    }

    public Integer getTimeProgressbar() {
        return timeProgressbar;
    }

    public void setTimeProgressbar(Integer timeProgressbar) {
        this.timeProgressbar = timeProgressbar;
    }

    public OfferDriver getDriver() {
        return driver;
    }

    public void setDriver(OfferDriver driver) {
        this.driver = driver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SocketMessageAuctionData)) return false;
        return Objects.equals(id, ((SocketMessageAuctionData) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
