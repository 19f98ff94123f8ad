/*
 * Gson model of one chat message, used both as the item of the chat room's message list and as the
 * body of the single-message reply.
 */
package org.ta.easy.activity.pending.clas.mess2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message. createdAt has the form "yyyy-MM-ddTHH:mm:ss+hh:mm"; parentId is the id of the
 * message it replies to, or null.
 */
public class Response {

    /**
     * Boxed, so a missing id stays null, while the primitive userId becomes 0 when absent.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("userId")
    @Expose
    private int userId;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("parentId")
    @Expose
    private Integer parentId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * userId and parentId have no setters; they are filled only from JSON.
     */
    public int getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getParentId() {
        return parentId;
    }
}
