package org.ta.easy.activity.pending.clas.mess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the chat room request: {"response": {"unread": n, "messages": [...]}}.
 */
public class ChatMessg {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
