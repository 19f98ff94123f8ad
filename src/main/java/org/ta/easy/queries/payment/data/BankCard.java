package org.ta.easy.queries.payment.data;

import com.google.gson.annotations.SerializedName;

/**
 * One saved bank card as the server lists it: {"id":3,"number":"4441 11** **** 1111","default":true}.
 * The number comes masked; only its last four digits are real.
 */
public class BankCard {
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String number;
    @SerializedName("default")
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
