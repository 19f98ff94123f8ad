package org.ta.easy.instances.map;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

/**
 * Common set-up of a Google map: the light or dark style, the UI settings and the device-location
 * layer, which follows the screen's start and stop (setGoogleApiConnect / setGoogleApiDisconnect).
 */
public class CompatMapViewSetting extends ContextWrapper {
    private GoogleMap map;
    private boolean connected = true;

    public CompatMapViewSetting(Context base) {
        super(base);
    }

    protected void setGoogleApiConnect() {
        connected = true;
        setMyLocation();
    }

    protected void setGoogleApiDisconnect() {
        connected = false;
        setMyLocation();
    }

    /**
     * Styles the map and reports the set-up as connected: callback.onConnected runs on the next
     * main-looper pass, after the caller has finished its own camera set-up.
     */
    public GoogleMap setSettingsMap(GoogleMap map, GoogleApiClient.ConnectionCallbacks callback) {
        this.map = map;
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,
                ColorStyle.getInstance().isDark() ? R.raw.style1 : R.raw.style2));
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        setMyLocation();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onConnected(null));
        }
        return map;
    }

    protected void setSettingsCamera(GoogleMap googleMap, LatLng position, float zoom) {
        if (googleMap != null && position != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        }
    }

    private void setMyLocation() {
        if (map == null) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(connected);
        }
    }
}
