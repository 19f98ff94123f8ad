/*
 * Holds the customer's profile block from the settings reply, filled by Gson. Only phone and img
 * can be changed after reading. firstName, defaultCarType and inviteCode have getters only, and
 * lastName and email are read from the JSON but have no accessor here.
 */
package org.ta.easy.bd_data.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's profile from the settings reply.
 */
public class Profile {
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    /** A path on the service host with a leading "/". */
    @SerializedName("img")
    @Expose
    private String img;
    /**
     * Boxed, so it is null when the reply gives no default car type. Check it before unboxing or
     * comparing it with ==.
     */
    @SerializedName("defaultCarType")
    @Expose
    private Integer defaultCarType;
    @SerializedName("inviteCode")
    @Expose
    private String inviteCode;

    public String getFirstName() {
        return firstName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getDefaultCarType() {
        return defaultCarType;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
