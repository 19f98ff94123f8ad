/*
 * Holds one order as Gson deserializes it. Each private field is filled from the key in its
 * @SerializedName, and the getters return the values unchanged; there are no setters, so an
 * instance is read-only after parsing. Every field is a boxed type or an object, so a key that is
 * absent or null in the JSON leaves null rather than a zero or false. Points stay as raw
 * JsonElement values, while driver, car, auction and route are nested objects that Gson builds
 * from their own fields.
 */
package org.ta.easy.utils.parse_json.classes;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.ta.easy.bd_data.clas.order.OrderAuction;
import org.ta.easy.bd_data.clas.order.OrderCar;
import org.ta.easy.bd_data.clas.order.OrderDriver;
import org.ta.easy.bd_data.clas.order.OrderRoute;

/**
 * One order as the server sends it (the "response" of GET order/{id}, an item of the history):
 * {"id","status","points":[address objects],"carType","carId","paymentType","customerId","comment",
 * "additional":[ids],"useBonus","bonus","cost","baseCost","additionalCost","createdAt",
 * "generalTime" (s),"waitTime" (s),"freeWaitTime" (s),"distance" (m),"chatRoomId",
 * "driver","car","auction","route","receiptLink"}. RespToOrder turns it into an OrderDB.
 */
public class Response {
    @SerializedName("id")
    private Integer id;
    @SerializedName("status")
    private String status;
    /**
     * Kept as raw JSON elements so each address object can be read later in whatever shape it has;
     * Gson does not map them to a type here.
     */
    @SerializedName("points")
    private List<JsonElement> points;
    @SerializedName("carType")
    private Integer carType;
    @SerializedName("carId")
    private Integer carId;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("customerId")
    private Integer customerId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("additional")
    private List<Integer> additional;
    /**
     * Boolean, not boolean: unboxing the null left by a missing key throws NullPointerException,
     * so readers need a null-safe test such as Boolean.TRUE.equals.
     */
    @SerializedName("useBonus")
    private Boolean useBonus;
    @SerializedName("bonus")
    private Double bonus;
    @SerializedName("cost")
    private Double cost;
    @SerializedName("baseCost")
    private Double baseCost;
    @SerializedName("additionalCost")
    private Double additionalCost;
    /**
     * Left as the server's text; any parsing into a time is done by whoever reads it.
     */
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("generalTime")
    private Long generalTime;
    @SerializedName("waitTime")
    private Integer waitTime;
    @SerializedName("freeWaitTime")
    private Long freeWaitTime;
    @SerializedName("distance")
    private Integer distance;
    @SerializedName("chatRoomId")
    private Integer chatRoomId;
    /**
     * The nested driver, car, auction and route objects are each null when their key is missing or
     * null in the reply.
     */
    @SerializedName("driver")
    private OrderDriver driver;
    @SerializedName("car")
    private OrderCar car;
    @SerializedName("auction")
    private OrderAuction auction;
    @SerializedName("route")
    private OrderRoute route;
    @SerializedName("receiptLink")
    private String receiptLink;

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the list Gson built, not a copy, so a caller's changes are seen by every other
     * reader of this Response.
     */
    public List<JsonElement> getPoints() {
        return points;
    }

    public Integer getCarType() {
        return carType;
    }

    public Integer getCarId() {
        return carId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getComment() {
        return comment;
    }

    public List<Integer> getAdditional() {
        return additional;
    }

    public Boolean getUseBonus() {
        return useBonus;
    }

    public Double getBonus() {
        return bonus;
    }

    public Double getCost() {
        return cost;
    }

    public Double getBaseCost() {
        return baseCost;
    }

    public Double getAdditionalCost() {
        return additionalCost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Long getGeneralTime() {
        return generalTime;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public Long getFreeWaitTime() {
        return freeWaitTime;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getChatRoomId() {
        return chatRoomId;
    }

    public OrderDriver getDriver() {
        return driver;
    }

    public OrderCar getCar() {
        return car;
    }

    public OrderAuction getAuction() {
        return auction;
    }

    public OrderRoute getRoute() {
        return route;
    }
}
