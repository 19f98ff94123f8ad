/*
 * Draws a saved route on whichever map engine the app settings select. The constructor copies the
 * route and asks the Google map fragment for its map. onMapReady applies the shared map settings,
 * centres on the service location at zoom 14, and hands drawRoad to the connection callback, so
 * the route appears only once that callback fires. drawRoad either adds placemarks and a polyline
 * to the Yandex MapView and fits the zoom with getTrackZoom, or adds a polyline and markers to the
 * Google map and fits its camera to the route's bounds.
 */
package org.ta.easy.instances.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.BitmapUtil;

public class GoogleMapsHistory extends CompatMapViewSetting implements OnMapReadyCallback{
    /**
     * Copy of the route list taken in the constructor, so adding or removing entries in the
     * caller's list later does not change what is drawn.
     */
    private final List<LatLng> item;
    private final BitmapUtil mBitmapUtil = new BitmapUtil();
    /**
     * Set in onMapReady. drawRoad logs its camera target, so drawRoad must not run before
     * onMapReady has stored the map.
     */
    private GoogleMap mapG;
    MapView mapView;
    Context context;
    Display display;
    public GoogleMapsHistory( Context context, SupportMapFragment fragment, List<LatLng> road, MapView mapView, Display display) {
        super(context);
        // The map arrives later through onMapReady, so nothing is drawn while the constructor
        // runs.
        fragment.getMapAsync(this);
        item = new ArrayList<>(road);
        this.mapView = mapView;
        this.context = context;
        this.display = display;
    }

    @Override
    public void onMapReady(GoogleMap m) {
        mapG = m;
        // mapG is replaced by whatever setSettingsMap returns, and drawRoad uses that value. The
        // route is drawn from onConnected, not directly here.
        mapG = setSettingsMap(m, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected( Bundle bundle) {
                drawRoad(item);
            }

            @Override
            public void onConnectionSuspended(int code) {
            }
        });
        setSettingsCamera(m, TaxiService.getInstance().getLatLng(), 14);
        new ChooserMap(m).chooserMap();
    }
    private void drawRoad(List<LatLng> road) {

        // A null or empty route draws nothing and leaves the camera where onMapReady put it.
        if (road == null || road.isEmpty()) {
            return;
        }

        List<com.yandex.mapkit.geometry.Point> points = new ArrayList<>();
        Log.i("newOrder", "road: " + mapG.getCameraPosition().target);

        // The enum constant's name picks the engine: only "YANDEX" takes this branch, and any
        // other map type uses the Google branch.
        if (TaxiService.getInstance().getSettings().getMapType().name().equals("YANDEX")
        ) {

            Bitmap pointA = mBitmapUtil.getBitmap(getApplicationContext(), R.drawable.ic_marker_new);
            Bitmap pointB = mBitmapUtil.getBitmap(getApplicationContext(), R.drawable.ic_finish_road);
            // Centring on the first point first matters because getTrackZoom projects every point
            // against the current camera, keeping this centre.
            mapView.getMap().move(
                    new CameraPosition(new com.yandex.mapkit.geometry.Point(
                            road.get(0).latitude, road.get(0).longitude),16,0,0));
            mapView.getMap().getMapObjects().addPlacemark(new com.yandex.mapkit.geometry.Point(
                    road.get(0).latitude, road.get(0).longitude), ImageProvider.fromBitmap(pointA),
                    new IconStyle().setAnchor(new PointF(0.5f, .85f)).setScale(0.7f));
            // A one-point route gets only the start placemark here, while the Google branch puts
            // both markers on that same point.
            if (road.size() > 1) {
                mapView.getMap().getMapObjects().addPlacemark(new com.yandex.mapkit.geometry.Point(
                                road.get(road.size() - 1).latitude, road.get(road.size() - 1).longitude), ImageProvider.fromBitmap(pointB),
                        new IconStyle().setAnchor(new PointF(0.5f, 0.7f)).setScale(0.7f));

            }

            for (LatLng p : road) {
                points.add(new com.yandex.mapkit.geometry.Point(p.latitude, p.longitude));
            }
            PolylineMapObject polylineMapObject = mapView.getMap().getMapObjects().addCollection().addPolyline(new Polyline(points));
            polylineMapObject.setStrokeColor(Color.argb(255, 100, 160, 100));
            polylineMapObject.setZIndex(100f);
            // getTrackZoom moves the camera while it measures. This second move re-centres on the
            // first point at the zoom it returned.
            float zoom = (float) getTrackZoom(road);
            mapView.getMap().move(
                    new CameraPosition(new com.yandex.mapkit.geometry.Point(
                            road.get(0).latitude, road.get(0).longitude),zoom,0,0));

        } else {
            PolylineOptions pOption = new PolylineOptions();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each point goes into both the polyline and the bounds builder, so the camera fit
            // covers the whole line.
            for (int i = 0; i < road.size(); i++) {
                pOption.add(new LatLng(road.get(i).latitude, road.get(i).longitude));
                builder.include(new LatLng(road.get(i).latitude, road.get(i).longitude));
            }
            com.google.android.gms.maps.model.Polyline ch = mapG.addPolyline(pOption);

            ch.setZIndex(5000f);
            ch.setColor(Color.argb(255, 5, 200, 0));
            LatLngBounds bounds = builder.build();
            // The camera fits the route's bounding box with 120 px of padding on every side.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 120);
            mapG.moveCamera(cu);
            Bitmap mPointA = mBitmapUtil.getBitmap(getApplicationContext(), R.drawable.ic_start_vector);
            Bitmap mPointB = mBitmapUtil.getBitmap(getApplicationContext(), R.drawable.ic_finish_vector);
            mapG.addMarker(new MarkerOptions()
                    .position(new LatLng(road.get(0).latitude, road.get(0).longitude))
                    .icon(mBitmapUtil.bitmapSizeByScale(mPointA, 0.8f)));
            mapG.addMarker(new MarkerOptions()
                    .position(new LatLng(road.get(road.size() - 1).latitude, road.get(road.size() - 1).longitude)).icon(mBitmapUtil.bitmapSizeByScale(mPointB, 0.8f)));
        }
    }
    // Lowers the zoom step by step until every route point lies on screen
    public double getTrackZoom (List<LatLng> points ) {

        // The counter starts at 20 independently of the camera's current zoom. The first point
        // found off screen moves the camera to 19, the next miss to 18, and so on.
        int zoom = 20;
        for (int i = 0 ; i<points.size();i++){
            // The same point is projected once per check. It counts as visible only when x is
            // strictly between 0 and the display width and y strictly between 0 and the display
            // height.
            boolean pro1 = 0 <  mapView.getMapWindow().worldToScreen(new com.yandex.mapkit.geometry.Point(points.get(i).latitude, points.get(i).longitude)).getX();
            boolean pro2 = mapView.getMapWindow().worldToScreen(new com.yandex.mapkit.geometry.Point(points.get(i).latitude, points.get(i).longitude)).getX() < display.getWidth();
            boolean pro3 = 0 <  mapView.getMapWindow().worldToScreen(new com.yandex.mapkit.geometry.Point(points.get(i).latitude, points.get(i).longitude)).getY();
            boolean pro4 = mapView.getMapWindow().worldToScreen(new com.yandex.mapkit.geometry.Point(points.get(i).latitude, points.get(i).longitude)).getY() < display.getHeight();
            if ( !(pro1) ||
                    !(pro2) ||
                    !(pro3) ||
                    !(pro4)) {
                zoom = zoom - 1;
                mapView.getMap().move(
                        new CameraPosition(new com.yandex.mapkit.geometry.Point(
                                mapView.getMap().getCameraPosition().getTarget().getLatitude(), mapView.getMap().getCameraPosition().getTarget().getLongitude()),zoom,0,0));
                mapView.getMapWindow().screenToWorld(new ScreenPoint(0,0));
                mapView.getMapWindow().screenToWorld(new ScreenPoint((float) display.getWidth() ,(float) display.getHeight()));
                // Stepping i back re-tests the same point at the new zoom, so the loop moves on
                // only once that point is on screen.
                i--;
            }
        }
        // The int counter is widened to double here, and drawRoad casts it back to float.
        return zoom;
    }

}
