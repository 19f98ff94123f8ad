/*
 * Saves each push data message through BaseHelper and shows a notification for it. The row id
 * returned by BaseHelper is stored as "pushid" in the "settingService" preferences. The tap target
 * is the activity class stored there under "activity", with Loader as the fallback.
 */
package org.ta.easy.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.ta.easy.Loader;
import org.ta.easy.R;
import org.ta.easy.utils.base.BaseHelper;

/**
 * The taxi service's messages by push (data: srv_id, title, message, time, type, ord, ilink). Each is
 * stored in the messages table and remembered as the last push ("pushid", which BaseActivity opens in
 * PushMessage); its notification, which replaces the one of the push before, brings the screen
 * last started back with ACTION_PUSH_NOTIFICATION.
 */
public class MessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "push_channel";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        // A missing or empty time means the time of receipt. Text that is not a whole number
        // throws NumberFormatException.
        long time = data.get("time") != null && !data.get("time").isEmpty() ? Long.parseLong(data.get("time")) : System.currentTimeMillis();
        long id = new BaseHelper(getApplicationContext()).saveMessage(number(data.get("srv_id")), title, message,
                time, number(data.get("type")), number(data.get("ord")), data.get("ilink"));
        // A row id of 0 or less from saveMessage stops here, with no pushid and no notification.
        if (id <= 0) return;
        SharedPreferences pref = getSharedPreferences("settingService", Context.MODE_PRIVATE);
        pref.edit().putLong("pushid", id).apply();

        Intent intent = new Intent().setClassName(this, pref.getString("activity", Loader.class.getName()))
                .setAction("ACTION_PUSH_NOTIFICATION")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The message id, cast to int, is the request code, so each push gets its own
        // PendingIntent instead of updating the previous one.
        PendingIntent tap = PendingIntent.getActivity(this, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_taxi)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(tap);
        // Without the notification permission, the message is still stored and pushid still set;
        // only the notification is skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return;
        // The fixed tag "pushid" with id 0 makes each push replace the notification of the one
        // before.
        NotificationManagerCompat.from(this).notify("pushid", 0, builder.build());
    }

    private static int number(String value) {
        // Missing or empty text gives 0, "12" gives 12, and any other text throws
        // NumberFormatException.
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
