// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit.map;

import android.util.DisplayMetrics;
import android.view.View;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;

/**
 * Projects with Web Mercator: the camera target sits in the middle of the view and the world is
 * 256 dp wide at zoom 0, doubling with each zoom level. Azimuth and tilt are not applied.
 * Before layout the view has no size, so the display size is used instead.
 */
public class MapWindow {

    private final View view;
    private final Map map = new Map();

    public MapWindow(View view) {
        this.view = view;
    }

    public Map getMap() {
        return map;
    }

    public int height() {
        int h = view.getHeight();
        return h > 0 ? h : metrics().heightPixels;
    }

    private int width() {
        int w = view.getWidth();
        return w > 0 ? w : metrics().widthPixels;
    }

    public ScreenPoint worldToScreen(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = (mercatorX(point.getLongitude()) - mercatorX(camera.getTarget().getLongitude())) * size + width() / 2.0;
        double y = (mercatorY(point.getLatitude()) - mercatorY(camera.getTarget().getLatitude())) * size + height() / 2.0;
        return new ScreenPoint((float) x, (float) y);
    }

    public Point screenToWorld(ScreenPoint screenPoint) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = mercatorX(camera.getTarget().getLongitude()) + (screenPoint.getX() - width() / 2.0) / size;
        double y = mercatorY(camera.getTarget().getLatitude()) + (screenPoint.getY() - height() / 2.0) / size;
        double longitude = x * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new Point(latitude, longitude);
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    private double worldSize(float zoom) {
        return 256.0 * metrics().density * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
