/*
 * Gson maps the auth reply onto this wrapper; a missing "status" reads as false.
 */
package org.ta.easy.instances.code;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the auth call: {"status":true,"response":{"token":"..."}}.
 */
public class TokenCheckCodeBase {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private TokenCheckCode tokenCheckCode;

    public boolean getStatus() {
        return status;
    }

    public TokenCheckCode getTokenCheckCode() {
        return tokenCheckCode;
    }

    /**
     * Holds the nested "response" object; getToken is null when the reply has no "token" key.
     */
    public static class TokenCheckCode {
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
