/*
 * Wraps a runtime permission request for a fixed array of permissions. getCheckPermission stores
 * the activity and listener. It reports a grant at once when an earlier check succeeded or every
 * permission is already held, and otherwise asks the system under request code 100. The activity
 * passes its results to getRequestPermissionsResult, which collects the denied permissions and
 * calls back the stored listener. A full grant is cached, so later checks skip the system.
 */
package org.ta.easy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public final class PermissionApplication {

    private static final int PERMISSION_REQUEST_CODE = 100;

    private final String[] mPermission;
    private Activity mActivity;
    private OnPermissionListener mListener;

    public PermissionApplication(final String[] mPermission) {
        this.mPermission = mPermission;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] permissions);
    }

    private boolean mIsPermissionGranted = false;

    public boolean IsPermissionGranted() {
        return mIsPermissionGranted;
    }

    public void getCheckPermission(final Activity activity, final OnPermissionListener listener) {
        mListener = listener;
        mActivity = activity;
        if (mIsPermissionGranted) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        // If every permission is held but the listener is null, this falls through to a system
        // request rather than caching the grant.
        if (isPermissionsEnabled(activity, mPermission) && listener != null) {
            mIsPermissionGranted = true;
            mListener.onPermissionGranted();
        } else {
            getRequestPermission(mActivity, mPermission);
        }
    }

    public boolean isPermissionsEnabled(final Context context, final String[] permissions) {
        int count = 0;
        for (final String str : permissions) {
            final int res = ContextCompat.checkSelfPermission(context, str);
            if (res == PackageManager.PERMISSION_GRANTED) {
                ++count;
            }
        }
        // True only when every permission is granted; an empty array also gives true.
        return count == permissions.length;
    }

    private void getApplicationRequestPermission(final Activity activity, final String[] permission) {
        ActivityCompat.requestPermissions(activity, permission, PERMISSION_REQUEST_CODE);
    }

    public void getApplicationRequestPermission(final String[] permission) {
        if (mIsPermissionGranted) {
            return;
        }
        getApplicationRequestPermission(mActivity, permission);
    }

    private void getRequestPermission(final Activity activity, final String[] permission) {
        getApplicationRequestPermission(activity, permission);
    }

    public void getRequestPermissionsResult(final int requestCode, final String[] permission, final int[] results) {
        // Other request codes and empty results are ignored. Results are paired with permissions
        // by index, so any denial goes to onPermissionDenied with the denied permissions in
        // request order.
        if (requestCode == PERMISSION_REQUEST_CODE && results.length > 0) {
            if (mListener == null) {
                return;
            }
            String[] deniedPermission = new String[0];
            for (int i = 0; i < permission.length; i++) {
                if (results[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermission = addElement(deniedPermission, permission[i]);
                }
            }
            if (deniedPermission.length == 0) {
                mIsPermissionGranted = true;
                mListener.onPermissionGranted();

            } else {
                mListener.onPermissionDenied(deniedPermission);
            }
        }
    }

    /**
     * Returns a copy one element longer with the element appended at the end, since Java arrays
     * have a fixed length.
     */
    private String[] addElement(String[] array, String element) {
        array = Arrays.copyOf(array, array.length + 1);
        array[array.length - 1] = element;
        return array;
    }
}
