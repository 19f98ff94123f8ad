package org.ta.easy.sip.sample.common;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import java.util.Map;

import org.ta.easy.AppDB;

/**
 * Asks for runtime permissions through an activity's RequestMultiplePermissions launcher, whose
 * callback must be onPermissionsResult. The callback set before the request runs once with its
 * answer.
 */
public class PermissionUtil {
    public static Runnable grantedCallback;
    public static Runnable deniedCallback;

    /**
     * True when every permission is already granted to the app.
     */
    public static boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppDB.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void permissionLauncher(ActivityResultLauncher<String[]> launcher, String[] permissions) {
        launcher.launch(permissions);
    }

    /**
     * Granted only when every asked permission was granted; a cancelled request counts as denied.
     */
    public static void onPermissionsResult(Map<String, Boolean> result) {
        Runnable next = !result.isEmpty() && !result.containsValue(false) ? grantedCallback : deniedCallback;
        grantedCallback = null;
        deniedCallback = null;
        if (next != null) {
            next.run();
        }
    }
}
