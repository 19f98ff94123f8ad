/*
 * Gathers into one object the parts of the settings reply that Gson reads: the service rules,
 * public info, the profile, tariffs, extra options, companies for cashless rides, event
 * notifications and the chat user id. A default set in a field initializer survives only when its
 * key is absent from the reply. Most members are read-only, while eventNotifications and
 * chatUserId can also be set after parsing.
 */
package org.ta.easy.bd_data.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.dialog.setting_data.EventNotification;

/**
 * The body of the settings reply. The lists are empty and requireProfileInfo is false when the
 * reply leaves them out.
 */
public class Response {
    /**
     * There is no default object here, so this is null when the reply lacks a service block.
     */
    @SerializedName("service")
    @Expose
    private Service service;
    @SerializedName("info")
    @Expose
    private Info info;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    /**
     * getTariffs returns this list by reference, so a caller that changes the list changes this
     * reply too.
     */
    @SerializedName("tariffs")
    @Expose
    private List<Tariff> tariffs = new ArrayList<>();
    @SerializedName("additionalOptions")
    @Expose
    private List<AdditionalOption> additionalOptions = new ArrayList<>();
    @SerializedName("cashlessCustomers")
    @Expose
    private List<CashlessCustomer> cashlessCustomers = new ArrayList<>();
    /**
     * Unlike the other lists this one has no default, so it is null when the reply omits it. Its
     * setter lets a caller replace it after reading.
     */
    @SerializedName("eventNotifications")
    @Expose
    private List<EventNotification> eventNotifications;
    /**
     * Boxed, so it is null when absent or not yet set.
     */
    @SerializedName("chatUserId")
    @Expose
    private Integer chatUserId;
    @SerializedName("requireProfileInfo")
    @Expose
    private Boolean requireProfileInfo = false;

    public Service getService() {
        return service;
    }

    public Info getInfo() {
        return info;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Tariff> getTariffs() {
        return tariffs;
    }

    public List<AdditionalOption> getAdditionalOptions() {
        return additionalOptions;
    }

    public List<CashlessCustomer> getCashlessCustomers() {
        return cashlessCustomers;
    }

    public List<EventNotification> getEventNotifications() {
        return eventNotifications;
    }

    public void setEventNotifications(List<EventNotification> eventNotifications) {
        this.eventNotifications = eventNotifications;
    }

    public Integer getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(Integer chatUserId) {
        this.chatUserId = chatUserId;
    }

    public Boolean getRequireProfileInfo() {
        return requireProfileInfo;
    }
}
