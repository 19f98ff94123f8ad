/*
 * Describes the surcharge choice as Gson reads it: whether it is enabled, the preset amounts, and
 * a step value.
 */
package org.ta.easy.bd_data.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Surcharge buttons a customer may add to the price, from settings service.additionalCost.
 */
public class AdditionalCost {
    /**
     * False when the key is absent from the reply.
     */
    @SerializedName("use")
    @Expose
    private Boolean use = false;
    /**
     * Empty when the key is absent. getButtons returns this list itself, so changes a caller makes
     * show up here.
     */
    @SerializedName("buttons")
    @Expose
    private List<Double> buttons = new ArrayList<>();
    /**
     * A primitive, so it reads 0 when the reply has no step.
     */
    @SerializedName("step")
    @Expose
    private double step;

    public Boolean getUse() {
        return use;
    }

    public void setUse(Boolean use) {
        this.use = use;
    }

    public List<Double> getButtons() {
        return buttons;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }
}
