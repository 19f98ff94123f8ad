package org.ta.easy.dialog.setting_data;

import com.google.gson.annotations.SerializedName;

/**
 * One event notification of the settings reply (response.eventNotifications[]): a message the app
 * shows at one place (trigger, e.g. 1 the pickup map, 14 a completed order). typeId 1 is a plain
 * dialog, any other a dialog with a confirm checkbox. reusable events are shown again every time;
 * others once, or again after updatedAt changes.
 */
public class EventNotification {
    @SerializedName("id")
    private int id;
    @SerializedName("typeId")
    private int typeId;
    @SerializedName("trigger")
    private int trigger;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("reusable")
    private boolean reusable;
    @SerializedName("updatedAt")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getTrigger() {
        return trigger;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean getReusable() {
        return reusable;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
