/*
 * Posts a local notification that opens a given activity when it is tapped. show registers the
 * channel first, builds an intent that starts the activity in a fresh task, wraps it in an
 * immutable PendingIntent, and posts only when POST_NOTIFICATIONS is granted; otherwise it returns
 * without posting anything.
 */
package org.ta.easy.utils.notification;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.ta.easy.R;

public class NotificationsLocal {

    /**
     * createChannel registers this id and the builder posts to it, so the two must match.
     */
    private static final String CHANNEL_ID = "local_channel";

    public static void show(Context context, String message, Class<? extends Activity> cls) {
        // Registering a channel id that already exists does not add a second channel, so this runs
        // on every call.
        createChannel(context);

        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from here shares one
        // PendingIntent, which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon_taxi)
                        .setContentText(message)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setSound(null)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent);

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED) return;

        // The cast keeps the low 32 bits of the clock, so calls a millisecond or more apart
        // usually get distinct ids and stack, while two calls in the same millisecond share an id
        // and the second replaces the first.
        NotificationManagerCompat.from(context)
                .notify((int) System.currentTimeMillis(), builder.build());
    }

    private static void createChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Local notifications",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("Channel for local notifications");
        NotificationManager manager =
                context.getSystemService(NotificationManager.class);

        manager.createNotificationChannel(channel);
    }
}
