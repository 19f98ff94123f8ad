/*
 * Gson target for the cost answer of a tariff: status, plus a response holding the estimated cost
 * and the bonuses. Boxed Boolean and Double fields stay null when their key is missing, so callers
 * must check them before unboxing.
 */
package org.ta.easy.dialog.setting_data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the cost answer for the chosen tariff:
 * {"response":{"cost":{"estimated"}, "bonuses":{"all","use"}}}.
 */
public class AnswerTariff {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("response")
    private Response response;

    public Boolean getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("cost")
        private Cost cost;
        @SerializedName("bonuses")
        private Bonuses bonuses;

        public Cost getCost() {
            return cost;
        }

        public Bonuses getBonuses() {
            return bonuses;
        }

        /**
         * Lets a caller replace the parsed bonuses after parsing.
         */
        public void setBonuses(Bonuses bonuses) {
            this.bonuses = bonuses;
        }
    }

    public static class Cost {
        @SerializedName("estimated")
        private Double estimated;

        public Double getEstimated() {
            return estimated;
        }
    }
}
