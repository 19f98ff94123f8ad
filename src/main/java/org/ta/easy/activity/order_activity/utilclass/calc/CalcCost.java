/*
 * Gson fills these classes through the SerializedName keys. Every field is a boxed type or a
 * String, so a key missing from the answer reads as null rather than 0 or false. Callers must
 * null-check carType, cost, auction and each number inside them before unboxing.
 */
package org.ta.easy.activity.order_activity.utilclass.calc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's cost answer for every tariff, one entry per tariff in tariff-list
 * order: {"response":[{"carType", "cost":{"base","estimated"}, "auction":{"min","step"},
 * "notifications"}]}.
 */
public class CalcCost {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("response")
    private List<Item> response;

    public Boolean getStatus() {
        return status;
    }

    public List<Item> getResponse() {
        return response;
    }

    public static class Item {
        @SerializedName("carType")
        private Integer carType;
        @SerializedName("cost")
        private Cost cost;
        @SerializedName("auction")
        private Auction auction;
        /**
         * Kept as a raw string; this model does not parse it further.
         */
        @SerializedName("notifications")
        private String notifications;

        public Integer getCarType() {
            return carType;
        }

        public Cost getCost() {
            return cost;
        }

        public Auction getAuction() {
            return auction;
        }

        public String getNotifications() {
            return notifications;
        }
    }

    /**
     * Both base and estimated may be null independently when the server leaves one out.
     */
    public static class Cost {
        @SerializedName("base")
        private Double base;
        @SerializedName("estimated")
        private Double estimated;

        public Double getBase() {
            return base;
        }

        public Double getEstimated() {
            return estimated;
        }
    }

    /**
     * The whole auction object is null when the entry has no "auction" key.
     */
    public static class Auction {
        @SerializedName("min")
        private Double min;
        @SerializedName("step")
        private Double step;

        public Double getMin() {
            return min;
        }

        public Double getStep() {
            return step;
        }
    }
}
