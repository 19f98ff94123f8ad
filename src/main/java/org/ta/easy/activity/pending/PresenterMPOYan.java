/*
 * Shows the same waiting screen on a Yandex MapKit MapView and inherits status handling,
 * announcements and server calls. Only map readiness and the drawing steps are overridden. The
 * view is found by id and looked up again lazily, so each drawing method returns early until it
 * exists. Address placemarks live in one object collection that is cleared between redraws, and
 * the car line is one polyline object replaced on each update. The camera is fitted by hand from
 * the points' bounding box.
 */
package org.ta.easy.activity.pending;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.map.MarkerDrawer;
import org.ta.easy.instances.map.iMapsWaiting;
import org.ta.easy.service.classes.todriver.ToDriver;

/**
 * Presenter of the waiting screen on the Yandex map (view R.id.mapview). The order logic and the
 * server requests are those of PresenterMPO; only the drawing differs.
 */
public class PresenterMPOYan extends PresenterMPO {

    /**
     * Set in initMap, which the parent constructor calls; the field has no initializer, so that
     * value survives the subclass construction.
     */
    private MapView mapView;
    /**
     * Created on the first drawOrder and reused, so clearing it removes only this screen's
     * placemarks.
     */
    private MapObjectCollection orderObjects;
    private PolylineMapObject driverRoute;

    public PresenterMPOYan(Activity activity, iMapsWaiting.ActivityView view, SupportMapFragment mapFragment, LatLng start,
                           Context context, LinearLayout main) {
        super(activity, view, mapFragment, start, context, main);
    }

    /**
     * The Yandex map is ready at once: the camera is set by the activity.
     */
    @Override
    protected void initMap(SupportMapFragment mapFragment) {
        // Google's getMapAsync never runs here, so onMapReady is not called and mapFragment is
        // ignored.
        mapView = activity.findViewById(R.id.mapview);
    }

    private MapView mapView() {
        // Looks again when the view was not there at construction.
        if (mapView == null) mapView = activity.findViewById(R.id.mapview);
        return mapView;
    }

    @Override
    protected boolean mapReady() {
        return mapView() != null;
    }

    @Override
    protected void drawOrder() {
        if (mapView() == null) return;
        if (orderObjects == null) {
            orderObjects = mapView.getMap().getMapObjects().addCollection();
        } else {
            orderObjects.clear();
        }
        List<LatLng> points = orderPoints();
        for (int i = 0; i < points.size(); i++) {
            int icon = i == 0 ? R.drawable.ic_start_vector : R.drawable.ic_finish_vector;
            Bitmap bitmap = bitmapUtil.getBitmap(context, icon);
            // The icon is anchored centred horizontally and 85% down its height on the point,
            // drawn at 0.7 scale.
            orderObjects.addPlacemark(new Point(points.get(i).latitude, points.get(i).longitude),
                    ImageProvider.fromBitmap(bitmap), new IconStyle().setAnchor(new PointF(0.5f, 0.85f)).setScale(0.7f));
        }
    }

    @Override
    protected void moveDriver(ToDriver toDriver) {
        if (mapView() == null) return;
        // Built once with a null GoogleMap and reused.
        if (driverDrawer == null) driverDrawer = new MarkerDrawer(activity, null, true);
        driverDrawer.showCarOrder(toDriver);
    }

    @Override
    protected void drawDriverRoute(ToDriver toDriver) {
        if (mapView() == null) return;
        if (driverRoute != null) {
            // Removed before the checks, so a report without location or a return to searching
            // leaves no line.
            mapView.getMap().getMapObjects().remove(driverRoute);
            driverRoute = null;
        }
        LatLng target = target();
        if (!hasLocation(toDriver) || isSearching(lastStatus) || target == null) return;
        LatLng from = driverPosition(toDriver);
        List<Point> line = new ArrayList<>();
        line.add(new Point(from.latitude, from.longitude));
        line.add(new Point(target.latitude, target.longitude));
        driverRoute = mapView.getMap().getMapObjects().addPolyline(new Polyline(line));
        driverRoute.setStrokeColor(routeColor());
    }

    /**
     * Centres the camera between the car and the order's points, zoomed out as the spread grows.
     */
    @Override
    protected void fitCamera(ToDriver toDriver) {
        if (mapView() == null) return;
        List<LatLng> points = orderPoints();
        if (hasLocation(toDriver)) points.add(driverPosition(toDriver));
        if (points.isEmpty()) return;
        // Start values are the opposite extremes, so the first point sets all four.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // Points 0.05° apart in latitude and 0.02° in longitude give span 0.05.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = 15;
        // Each zoom level halves the visible span; 0.01 degrees fit at about level 15.
        while (span > 0.01 && zoom > 3) {
            span /= 2;
            zoom -= 1;
        }
        try {
            // Centre is the box midpoint, with azimuth and tilt 0.
            mapView.getMap().move(new CameraPosition(new Point((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom, 0, 0));
        } catch (Exception e) {
            Log.d(TAG, "fitCamera " + e.getMessage());
        }
    }
}
