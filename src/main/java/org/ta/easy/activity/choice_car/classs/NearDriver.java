/*
 * Gson model of the nearby-drivers answer; status and the driver list are both null when their
 * keys are missing, so callers must check before iterating.
 */
package org.ta.easy.activity.choice_car.classs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the nearby drivers answer: {"response":[driver …]}.
 */
public class NearDriver {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("response")
    private List<Response> response;

    public Boolean getStatus() {
        return status;
    }

    public List<Response> getResponse() {
        return response;
    }
}
