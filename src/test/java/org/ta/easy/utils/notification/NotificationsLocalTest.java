/*
 * Checks that NotificationsLocal.show posts nothing until POST_NOTIFICATIONS is granted. Once it
 * is granted, show posts one notification on the local channel whose tap opens the given activity
 * in a fresh task.
 */
package org.ta.easy.utils.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsLocalTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void postsANotificationThatOpensTheActivityOnlyWhenAllowed() {
        NotificationsLocal.show(app, "Your car is waiting", Activity.class);
        // Without the permission the call returns without throwing, and no notification is posted.
        assertEquals(0, shadowOf(manager).size());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationsLocal.show(app, "Your car is waiting", Activity.class);

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your car is waiting", shadowOf(notification).getContentText());
        assertEquals("local_channel", notification.getChannelId());
        // The content intent is a PendingIntent, and Robolectric's shadow hands back the Intent it
        // was made from.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), opens.getComponent().getClassName());
        // Exactly these two flags, so the activity starts in a new task with any old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opens.getFlags());
    }
}
