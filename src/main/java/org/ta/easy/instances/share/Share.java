/*
 * Gson reads the sharing reply into a wrapper whose one nested object holds the link. getShareLink
 * is null when the reply has no "shareLink" key.
 */
package org.ta.easy.instances.share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the trip sharing request: {"shareLink": {"link": "https://..."}}.
 */
public class Share {

    @SerializedName("shareLink")
    @Expose
    private ShareLink shareLink;

    public ShareLink getShareLink() {
        return shareLink;
    }

    public static class ShareLink {
        @SerializedName("link")
        @Expose
        private String link;

        public String getLink() {
            return link;
        }
    }
}
