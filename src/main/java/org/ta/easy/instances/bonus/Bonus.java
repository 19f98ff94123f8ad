/*
 * Gson fills both fields from the reply's "status" flag and "response" object; a missing key
 * leaves false or null.
 */
package org.ta.easy.instances.bonus;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET bonus: {"status":true,"response":BonusResponse}.
 */
public class Bonus {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private BonusResponse bonusResponse;

    public boolean isStatus() {
        return status;
    }

    public BonusResponse getBonusResponse() {
        return bonusResponse;
    }
}
