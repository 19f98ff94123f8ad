/*
 * Gson model of the service info answer, nested as response, then requirements (recaptcha and
 * phoneLength) and color. Every level implements Serializable, because Java serialization of the
 * outer object needs each field's type to be serializable, so the whole tree can travel as one
 * Serializable value. Any level may be null when its key is missing, so a chain such as
 * getResponse().getRequirements().getPhoneLength() must be checked at each step.
 */
package org.ta.easy.activity.favorit.fav_adapter.service_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer of GET /service/{id}/info: privacy policy link, phone prefix, sign-in requirements and
 * brand colours.
 */
public class NewServiceInfo implements Serializable {
    /**
     * Expose keeps the field when Gson is built with excludeFieldsWithoutExposeAnnotation; without
     * that setting it has no effect.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response implements Serializable {
        @SerializedName("privacyPolicy")
        @Expose
        private String privacyPolicy;
        @SerializedName("prefix")
        @Expose
        private String prefix;
        @SerializedName("requirements")
        @Expose
        private Requirements requirements;
        @SerializedName("color")
        @Expose
        private Color color;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public String getPrefix() {
            return prefix;
        }

        public Requirements getRequirements() {
            return requirements;
        }

        public Color getColor() {
            return color;
        }
    }

    public static class Requirements implements Serializable {
        @SerializedName("recaptcha")
        @Expose
        private Recaptcha recaptcha;
        @SerializedName("phoneLength")
        @Expose
        private PhoneLength phoneLength;

        public Recaptcha getRecaptcha() {
            return recaptcha;
        }

        public PhoneLength getPhoneLength() {
            return phoneLength;
        }
    }

    public static class Recaptcha implements Serializable {
        @SerializedName("required")
        @Expose
        private Boolean required = false;

        public Boolean getRequired() {
            return required;
        }
    }

    /**
     * Allowed count of digits of the full number, without "+".
     */
    public static class PhoneLength implements Serializable {
        /**
         * Boxed, so an absent bound stays null instead of 0.
         */
        @SerializedName("min")
        @Expose
        private Integer min;
        @SerializedName("max")
        @Expose
        private Integer max;

        public Integer getMin() {
            return min;
        }

        public Integer getMax() {
            return max;
        }
    }

    public static class Color implements Serializable {
        /**
         * Colours arrive as strings, kept exactly as sent; no parsing happens here.
         */
        @SerializedName("branded")
        @Expose
        private String branded;
        @SerializedName("brandedDark")
        @Expose
        private String brandedDark;

        public String getBranded() {
            return branded;
        }

        public String getBrandedDark() {
            return brandedDark;
        }
    }
}
