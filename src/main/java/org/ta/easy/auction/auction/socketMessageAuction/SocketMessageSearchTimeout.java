/*
 * Gson model of the search-timeout frame, with fields mapped by their serialized names. Any key
 * missing from the JSON leaves its field null. action can only be read; data and the nested order
 * id and text also have setters.
 */
package org.ta.easy.auction.auction.socketMessageAuction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket frame sent when an auction order found no offers in time:
 * {"action": "searchTimeout", "data": {"orderId": n, "text": "..."}}.
 */
public class SocketMessageSearchTimeout {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getAction() {
        return action;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Both fields stay null when the frame omits them, so a caller must check orderId before
     * unboxing it.
     */
    public static class Data {
        @SerializedName("orderId")
        @Expose
        private Integer orderId;

        @SerializedName("text")
        @Expose
        private String text;

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
