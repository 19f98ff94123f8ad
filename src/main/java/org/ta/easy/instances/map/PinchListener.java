package org.ta.easy.instances.map;

import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.yandex.mapkit.mapview.MapView;

/**
 * Two-finger pinches on the touch overlay zoom the Google map around its centre, so the pickup pin
 * keeps its point; with the Yandex map shown, its camera follows.
 */
public class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final GoogleMap map;
    private final boolean isYandex;
    private final MapView mapview;

    public PinchListener(GoogleMap map, boolean isYandex, MapView mapview) {
        this.map = map;
        this.isYandex = isYandex;
        this.mapview = mapview;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (map == null) return false;
        // A factor of 2 (fingers twice as far apart) is one zoom level.
        float zoomBy = (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
        map.moveCamera(CameraUpdateFactory.zoomBy(zoomBy));
        GestureListener.copyCamera(map, isYandex, mapview);
        return true;
    }
}
