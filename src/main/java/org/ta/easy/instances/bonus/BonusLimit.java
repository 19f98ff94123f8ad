package org.ta.easy.instances.bonus;

import com.google.gson.annotations.SerializedName;

/**
 * How much of a trip may be paid with bonuses. The type 1 means the sums are percents of the
 * trip's cost; any other type means amounts of money.
 */
public class BonusLimit {
    @SerializedName("bonus_use_min_summ")
    private double bonus_use_min_summ;
    @SerializedName("bonus_use_max_summ")
    private double bonus_use_max_summ;
    @SerializedName("bonus_use_max_summ_type")
    private double bonus_use_max_summ_type;

    public double getBonus_use_min_summ() {
        return bonus_use_min_summ;
    }

    public double getBonus_use_max_summ() {
        return bonus_use_max_summ;
    }

    public double getBonus_use_max_summ_type() {
        return bonus_use_max_summ_type;
    }
}
