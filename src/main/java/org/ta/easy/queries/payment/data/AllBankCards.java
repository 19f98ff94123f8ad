package org.ta.easy.queries.payment.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET card: {"status":true,"response":[BankCard…]}.
 */
public class AllBankCards {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("response")
    private List<BankCard> bankCardList;

    /**
     * Null when the reply has no status.
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * The cards in server order; empty, never null.
     */
    public List<BankCard> getBankCardList() {
        return bankCardList != null ? bankCardList : new ArrayList<>();
    }
}
