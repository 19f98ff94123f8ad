package org.ta.easy.bd_data.clas.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price limits of an auction order; an order without one is a plain order.
 */
public class OrderAuction {
    @SerializedName("min")
    @Expose
    private double min;
    @SerializedName("step")
    @Expose
    private double step;

    public double getMin() {
        return min;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }
}
