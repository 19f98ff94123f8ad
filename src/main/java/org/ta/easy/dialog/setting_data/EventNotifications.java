/*
 * Gson wrapper for the eventNotifications array. The list starts empty, so a reply without the key
 * gives an empty list, but an explicit JSON null leaves null.
 */
package org.ta.easy.dialog.setting_data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * {"eventNotifications":[…]}: the settings' event notifications wrapped for Gson.
 */
public class EventNotifications {
    @SerializedName("eventNotifications")
    private List<EventNotification> eventNotifications = new ArrayList<>();

    public List<EventNotification> getEventNotifications() {
        return eventNotifications;
    }
}
