package org.ta.easy.queries.payment.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Reply of GET card/form: where and how the web page opens the payment provider's form that binds
 * a card. {"status":true,"response":{"url":…,"method":"POST"|"GET","body":"a=1&b=2",
 * "headers":{"name":"value"}}}. The body is form-encoded text sent as it is.
 */
public class FormBindCardV2 {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("response")
    private Form response;

    public Boolean getStatus() {
        return status;
    }

    public Form getResponse() {
        return response;
    }

    public static class Form {
        @SerializedName("url")
        private String url;
        @SerializedName("method")
        private String method;
        @SerializedName("body")
        private String body;
        @SerializedName("headers")
        private Map<String, String> headers;

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public String getBody() {
            return body;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        /**
         * The headers as a JSON object text, "{}" when there are none; Cr_WebActivity reads it
         * back.
         */
        public String getHeadersAsString() {
            return headers != null ? new Gson().toJson(headers) : "{}";
        }
    }
}
