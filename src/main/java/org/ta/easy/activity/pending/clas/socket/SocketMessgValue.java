package org.ta.easy.activity.pending.clas.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One socket frame: {"action": "...", "data": {"text": "..."}}. Only the action and the text are
 * read here; frames with other data are parsed again into their own classes.
 */
public class SocketMessgValue {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("text")
        @Expose
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
