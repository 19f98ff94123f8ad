package org.ta.easy.instances.map;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

/**
 * One-finger drags on the touch overlay pan the Google map; with the Yandex map shown, its camera
 * then follows the Google camera, which stays the one the screens read the target from.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final GoogleMap map;
    private final boolean isYandex;
    private final MapView mapview;

    public GestureListener(GoogleMap map, boolean isYandex, MapView mapview) {
        this.map = map;
        this.isYandex = isYandex;
        this.mapview = mapview;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (map == null) return false;
        map.moveCamera(CameraUpdateFactory.scrollBy(distanceX, distanceY));
        copyCamera(map, isYandex, mapview);
        return true;
    }

    /**
     * Moves the MapKit view to the Google camera's target and zoom (no bearing or tilt).
     */
    static void copyCamera(GoogleMap map, boolean isYandex, MapView mapview) {
        CameraPosition position = map.getCameraPosition();
        if (isYandex && mapview != null && position != null) {
            mapview.getMap().move(new com.yandex.mapkit.map.CameraPosition(
                    new Point(position.target.latitude, position.target.longitude), position.zoom, 0, 0));
        }
    }
}
