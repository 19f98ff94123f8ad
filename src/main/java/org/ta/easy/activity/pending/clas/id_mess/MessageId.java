/*
 * Gson binding that unwraps one chat message, of the mess2 type also used for the chat room's
 * list, from the reply's "response" key, with no checks.
 */
package org.ta.easy.activity.pending.clas.id_mess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the single message request: {"response": {message}}.
 */
public class MessageId {

    @SerializedName("response")
    @Expose
    private org.ta.easy.activity.pending.clas.mess2.Response response;

    public org.ta.easy.activity.pending.clas.mess2.Response getResponse() {
        return response;
    }

    public void setResponse(org.ta.easy.activity.pending.clas.mess2.Response response) {
        this.response = response;
    }
}
