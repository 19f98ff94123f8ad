package org.ta.easy.dialog.setting_data;

import com.google.gson.annotations.SerializedName;

/**
 * Bonuses of a cost answer: the customer's whole balance and the part this order would use.
 */
public class Bonuses {
    @SerializedName("all")
    private Double all;
    @SerializedName("use")
    private Double use;

    public Double getAll() {
        return all;
    }

    public void setAll(Double all) {
        this.all = all;
    }

    public Double getUse() {
        return use;
    }

    public void setUse(Double use) {
        this.use = use;
    }
}
