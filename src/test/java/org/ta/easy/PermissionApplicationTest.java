/*
 * Tests of PermissionApplication's check and result handling. getCheckPermission either calls back
 * at once or requests the permissions, and getRequestPermissionsResult turns the answer into a
 * callback. The listener records each callback as a string in calls, so both the order and the
 * contents of the callbacks can be compared as one list.
 */
package org.ta.easy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionApplicationTest {

    /**
     * Both location permissions, in this order; the requested array and the reported names are
     * compared by position.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private final PermissionApplication.OnPermissionListener listener = new PermissionApplication.OnPermissionListener() {
        @Override
        public void onPermissionGranted() {
            calls.add("granted");
        }

        @Override
        public void onPermissionDenied(String[] permissions) {
            // Denied names are joined with commas; for example a single coarse denial gives
            // "denied " plus that permission's name.
            calls.add("denied " + String.join(",", permissions));
        }
    };

    @Test
    public void grantedPermissionsCallBackAtOnceAndAreCached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        PermissionApplication permission = new PermissionApplication(LOCATION);

        permission.getCheckPermission(activity, listener);
        shadowOf(activity.getApplication()).denyPermissions(LOCATION);
        // The check runs again after the grant is withdrawn, yet it still reports granted, because
        // the first result is cached.
        permission.getCheckPermission(activity, listener);

        assertEquals(List.of("granted", "granted"), calls);
        assertTrue(permission.IsPermissionGranted());
    }

    @Test
    public void missingPermissionsAreRequestedAndOnlyDeniedOnesReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionApplication permission = new PermissionApplication(LOCATION);

        permission.getCheckPermission(activity, listener);
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permissions are requested with code 100, the only code the result handler acts on.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        permission.getRequestPermissionsResult(7, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        permission.getRequestPermissionsResult(100, LOCATION, new int[0]);
        permission.getRequestPermissionsResult(100, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Code 7 and an empty result array give no callback; granted then denied reports only the
        // second, coarse permission.
        assertEquals(List.of("denied " + Manifest.permission.ACCESS_COARSE_LOCATION), calls);

        permission.getRequestPermissionsResult(100, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once both are granted, the second callback is "granted" and the granted state becomes
        // true.
        assertEquals("granted", calls.get(1));
        assertTrue(permission.IsPermissionGranted());
    }
}
