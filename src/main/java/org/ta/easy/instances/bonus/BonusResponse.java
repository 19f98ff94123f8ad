package org.ta.easy.instances.bonus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bonus account: balance ("summ", a number or numeric text), the limits on paying with
 * bonuses ("bonus_limit") and the history of bonus movements ("history").
 */
public class BonusResponse {
    @SerializedName("summ")
    private String summ;
    @SerializedName("bonus_limit")
    private BonusLimit bonusLimit;
    @SerializedName("history")
    private List<BonusHistory> bonusHistoryList;

    public String getSumm() {
        return summ;
    }

    public BonusLimit getBonusLimit() {
        return bonusLimit;
    }

    public List<BonusHistory> getBonusHistoryList() {
        return bonusHistoryList;
    }
}
