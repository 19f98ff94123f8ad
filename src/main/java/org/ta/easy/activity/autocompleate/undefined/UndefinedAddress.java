/*
 * Gson fills the fields by their serialized names. A missing key leaves status false and the
 * response null, so both need checking before use.
 */
package org.ta.easy.activity.autocompleate.undefined;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to POST address/undefined: {"status":bool,"response":{address}}.
 */
public class UndefinedAddress {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private UndefinedAddressResponse undefinedAddressResponse;

    public boolean isStatus() {
        return status;
    }

    public UndefinedAddressResponse getUndefinedAddressResponse() {
        return undefinedAddressResponse;
    }
}
