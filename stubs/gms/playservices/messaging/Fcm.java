// Stand-in for Firebase Cloud Messaging (Google's push service and its part on the device), which can't
// be had under Robolectric. A Robolectric shadow of FirebaseMessaging (registered in
// robolectric.properties) gives the device (the running application) its token; send(token, data) is
// the service's side: it hands the data, as a RemoteMessage on the main looper, to the app's
// service for com.google.firebase.MESSAGING_EVENT on the device holding that token.
package playservices.messaging;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.UUID;

@Implements(FirebaseMessaging.class)
public class Fcm {

    private static Application sDevice;
    private static String sToken;

    @Implementation
    protected Task<String> getToken() {
        synchronized (Fcm.class) {
            if (sDevice != RuntimeEnvironment.getApplication()) {
                sDevice = RuntimeEnvironment.getApplication();
                sToken = UUID.randomUUID().toString();
            }
            return Tasks.forResult(sToken);
        }
    }

    /** Sends a data message to the device holding the token; false when no device holds it. */
    public static synchronized boolean send(String token, Map<String, String> data) {
        if (sDevice == null || !sToken.equals(token)) return false;
        Application device = sDevice;
        RemoteMessage message = new RemoteMessage.Builder(token).setMessageId(UUID.randomUUID().toString()).setData(data).build();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (device != sDevice) return;
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(device.getPackageName());
            for (ResolveInfo info : device.getPackageManager().queryIntentServices(event, 0)) {
                try {
                    deliver(Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class), message);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return true;
    }

    private static <T extends FirebaseMessagingService> void deliver(Class<T> type, RemoteMessage message) {
        // The service's own calls, not its controller's: those run the main looper, and with it a later
        // message before this one.
        T service = Robolectric.buildService(type).get();
        service.onCreate();
        service.onMessageReceived(message);
        service.onDestroy();
    }
}
