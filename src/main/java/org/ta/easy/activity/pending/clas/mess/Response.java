package org.ta.easy.activity.pending.clas.mess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room: the number of messages the customer has not read and the room's messages, oldest
 * first.
 */
public class Response {

    @SerializedName("unread")
    @Expose
    private int unread;

    @SerializedName("messages")
    @Expose
    private List<org.ta.easy.activity.pending.clas.mess2.Response> messages = new ArrayList<>();

    public int getUnread() {
        return unread;
    }

    public List<org.ta.easy.activity.pending.clas.mess2.Response> getMessages() {
        return messages;
    }
}
