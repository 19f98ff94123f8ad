package org.ta.easy.activity.order_activity.utilclass;

import com.google.gson.annotations.SerializedName;

/**
 * The remembered payment choice, kept as JSON under "rem_choice" in the "prefs" preferences.
 * PayTypeDialog writes it when the user ticks "remember"; fields missing from the JSON keep the
 * defaults below (cash, no cashless payer).
 */
public class RemChoiseCl {
    @SerializedName("isNeedChoise")
    private boolean isNeedChoise = false;
    @SerializedName("isUseBonus")
    private boolean isUseBonus = false;
    @SerializedName("paymentType")
    private String paymentType = "cash";
    @SerializedName("customerId")
    private Integer customerId = -1;
    @SerializedName("isSaved")
    private boolean isSaved = false;

    public boolean isNeedChoise() {
        return isNeedChoise;
    }

    public void setNeedChoise(boolean needChoise) {
        isNeedChoise = needChoise;
    }

    public boolean isUseBonus() {
        return isUseBonus;
    }

    public void setUseBonus(boolean useBonus) {
        isUseBonus = useBonus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }
}
