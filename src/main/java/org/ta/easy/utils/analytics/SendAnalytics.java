package org.ta.easy.utils.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Thin analytics wrapper: no analytics SDK is bundled, so events are only logged under the tag
 * "SendAnalytics" with their channel.
 */
public class SendAnalytics {

    public static void sendGoogleEvent(Context context, String event) {
        Log.i("SendAnalytics", "google " + event);
    }

    public static void sendFacebookEvent(Context context, String event) {
        Log.i("SendAnalytics", "facebook " + event);
    }
}
