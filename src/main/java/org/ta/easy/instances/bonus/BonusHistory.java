package org.ta.easy.instances.bonus;

import com.google.gson.annotations.SerializedName;

/**
 * One bonus movement: when ("created_at"), how much ("summ", negative when bonuses were spent)
 * and why ("comment").
 */
public class BonusHistory {
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("summ")
    private double summ;
    @SerializedName("comment")
    private String comment;

    public String getCreatedAt() {
        return createdAt;
    }

    public double getSumm() {
        return summ;
    }

    public String getComment() {
        return comment;
    }
}
