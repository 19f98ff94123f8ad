// Stand-in for the device's Google Play services map (the part of Google Maps that lives on the device,
// not in the app), which can't be had under Robolectric. One map of a SupportMapFragment: it answers the
// GoogleMap's delegate calls the app makes, keeps the camera, markers, polylines and tile overlays in
// memory and calls the app's listeners as a map does; it draws nothing. Camera moves are worked out on
// the Web Mercator plane of 256-dp tiles over the fragment's view (or the screen before layout).
package playservices.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.internal.maps.zzau;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playservices.location.ShadowFusedLocationProviderClient;

public final class InMemoryMap extends Answers {

    public static final float MIN_ZOOM = 2;
    public static final float MAX_ZOOM = 21;

    private final Fragment mFragment;
    private final GoogleMap mGoogleMap;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Runnable mIdle = this::cameraIdle;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final List<MarkerRecord> mMarkers = new ArrayList<>();
    private final List<LineRecord> mLines = new ArrayList<>();
    private final Map<String, Boolean> mUiSettings = new HashMap<>();
    private zzp mIdleListener;
    private zzav mMarkerClickListener;
    private int mMapType = GoogleMap.MAP_TYPE_NORMAL;
    private MapStyleOptions mStyle;
    private boolean mMyLocationEnabled;
    private final int[] mPadding = new int[4];
    private int mIds;

    InMemoryMap(Fragment fragment) {
        mFragment = fragment;
        mGoogleMap = new GoogleMap(as(IGoogleMapDelegate.class));
    }

    /** The GoogleMap the app gets in onMapReady. */
    public GoogleMap googleMap() {
        return mGoogleMap;
    }

    public CameraPosition camera() {
        return mCamera;
    }

    /** The markers on the map now, oldest first. */
    public List<MarkerRecord> markers() {
        List<MarkerRecord> shown = new ArrayList<>();
        for (MarkerRecord marker : mMarkers) if (!marker.removed) shown.add(marker);
        return shown;
    }

    /** The polylines on the map now, oldest first. */
    public List<LineRecord> polylines() {
        List<LineRecord> shown = new ArrayList<>();
        for (LineRecord line : mLines) if (!line.removed) shown.add(line);
        return shown;
    }

    public int mapType() {
        return mMapType;
    }

    public MapStyleOptions style() {
        return mStyle;
    }

    /** A tap on a marker: the app's listener hears it; unless it consumes it, the camera goes to the marker. */
    public void tap(MarkerRecord marker) {
        boolean consumed = false;
        if (mMarkerClickListener != null) {
            try {
                consumed = mMarkerClickListener.zzb(marker.delegate);
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
        // A real map also opens the marker's info window on an unconsumed tap; this stub only
        // moves the camera.
        if (!consumed) move(new CameraPosition(marker.position, mCamera.zoom, mCamera.tilt, mCamera.bearing));
    }

    /** A marker the app added: what its options and later calls set. */
    public static final class MarkerRecord {
        public final String id;
        public LatLng position;
        public float rotation;
        public float zIndex;
        public boolean flat;
        public boolean visible;
        public boolean removed;
        /** What the icon was made of (a Bitmap, a resource id, …), null for the default marker. */
        public Object icon;
        public Object tag;
        zzah delegate;

        MarkerRecord(String id, MarkerOptions options) {
            this.id = id;
            position = options.getPosition();
            rotation = options.getRotation();
            zIndex = options.getZIndex();
            flat = options.isFlat();
            visible = options.isVisible();
            icon = iconOf(options.getIcon());
        }
    }

    /** A polyline the app added. */
    public static final class LineRecord {
        public final String id;
        public List<LatLng> points;
        public int color;
        public float width;
        public float zIndex;
        public boolean visible;
        public boolean removed;
        public Object tag;

        LineRecord(String id, PolylineOptions options) {
            this.id = id;
            points = new ArrayList<>(options.getPoints());
            color = options.getColor();
            width = options.getWidth();
            zIndex = options.getZIndex();
            visible = options.isVisible();
        }
    }

    private static Object iconOf(BitmapDescriptor descriptor) {
        return descriptor == null ? null : iconOf(descriptor.zza());
    }

    private static Object iconOf(IObjectWrapper wrapper) {
        Object icon = wrapper == null ? null : ObjectWrapper.unwrap(wrapper);
        return icon instanceof Factories.Icon ? ((Factories.Icon) icon).source : icon;
    }

    @Override
    Object answer(Object self, String name, Object[] args) {
        switch (name) {
            case "getCameraPosition":
                return mCamera;
            case "moveCamera":
            case "animateCamera":
                // animateCamera lands at once here, as moveCamera does, whereas a real map
                // animates the camera over time.
                move(apply((Factories.Move) ObjectWrapper.unwrap((IObjectWrapper) args[0])));
                return null;
            case "addMarker":
                return addMarker((MarkerOptions) args[0]);
            case "addPolyline":
                return addPolyline((PolylineOptions) args[0]);
            case "addTileOverlay":
                return tileOverlay();
            case "getUiSettings":
                return uiSettings();
            case "getProjection":
                return projection();
            case "setMapStyle":
                mStyle = (MapStyleOptions) args[0];
                // Always reports success, while a real map returns false for a style it cannot
                // parse.
                return true;
            case "setMapType":
                mMapType = (Integer) args[0];
                return null;
            case "getMapType":
                return mMapType;
            case "setPadding":
                // The padding is stored but not read by move, fit or the projection, whereas a
                // real map shifts the camera centre into the padded area.
                for (int i = 0; i < 4; i++) mPadding[i] = (Integer) args[i];
                return null;
            case "setMyLocationEnabled":
                mMyLocationEnabled = (Boolean) args[0];
                return null;
            case "isMyLocationEnabled":
                return mMyLocationEnabled;
            case "getMyLocation":
                return mMyLocationEnabled ? ShadowFusedLocationProviderClient.deviceLocation(mFragment.requireContext()) : null;
            case "setOnCameraIdleListener":
                mIdleListener = (zzp) args[0];
                return null;
            case "setOnMarkerClickListener":
                mMarkerClickListener = (zzav) args[0];
                return null;
            default:
                return UNANSWERED;
        }
    }

    /** The camera goes there at once; the idle listener hears it once the main looper runs. */
    private void move(CameraPosition camera) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom));
        // A real Web Mercator map stops at about 85.05 degrees rather than 85.
        double lat = Math.max(-85, Math.min(85, camera.target.latitude));
        mCamera = new CameraPosition(new LatLng(lat, camera.target.longitude), zoom, camera.tilt, camera.bearing);
        mMain.removeCallbacks(mIdle);
        mMain.post(mIdle);
    }

    private void cameraIdle() {
        if (mIdleListener != null) {
            try {
                mIdleListener.zzb();
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private CameraPosition apply(Factories.Move move) {
        Object[] a = move.args;
        CameraPosition c = mCamera;
        switch (move.kind) {
            case "newCameraPosition":
                return (CameraPosition) a[0];
            case "newLatLng":
                return new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing);
            case "newLatLngZoom":
                return new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing);
            case "newLatLngBounds":
                return fit((LatLngBounds) a[0], (Integer) a[1]);
            case "scrollBy": {
                double[] centre = world(c.target, c.zoom);
                return new CameraPosition(latLng(centre[0] + (Float) a[0], centre[1] + (Float) a[1], c.zoom), c.zoom, c.tilt, c.bearing);
            }
            case "zoomBy":
                return new CameraPosition(c.target, c.zoom + (Float) a[0], c.tilt, c.bearing);
            case "zoomTo":
                return new CameraPosition(c.target, (Float) a[0], c.tilt, c.bearing);
            case "zoomIn":
                return new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing);
            case "zoomOut":
                return new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing);
            default:
                throw new UnsupportedOperationException("The Play services map stand-in does not apply " + move);
        }
    }

    /** The camera that shows the bounds inside the view less the padding: centred, the largest zoom that fits. */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double[] sw = world(bounds.southwest, 0);
        double[] ne = world(bounds.northeast, 0);
        double width = ne[0] - sw[0];
        if (width < 0) width += tile();
        double height = sw[1] - ne[1];
        // Before layout this falls back to the screen size, so newLatLngBounds still gives a
        // camera; a real map throws IllegalStateException for this two-argument form until the map
        // has a size.
        int[] size = viewSize();
        double zoomX = width <= 0 ? MAX_ZOOM : Math.log(Math.max(1, size[0] - 2.0 * padding) / width) / Math.log(2);
        double zoomY = height <= 0 ? MAX_ZOOM : Math.log(Math.max(1, size[1] - 2.0 * padding) / height) / Math.log(2);
        double[] centre = {sw[0] + width / 2, (sw[1] + ne[1]) / 2};
        return new CameraPosition(latLng(centre[0], centre[1], 0), (float) Math.min(zoomX, zoomY), 0, 0);
    }

    private double tile() {
        return 256 * metrics().density;
    }

    private double[] world(LatLng point, float zoom) {
        double size = tile() * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(point.latitude));
        double x = (point.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private LatLng latLng(double x, double y, float zoom) {
        double size = tile() * Math.pow(2, zoom);
        double lng = x / size * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private int[] viewSize() {
        View view = mFragment.getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) return new int[]{view.getWidth(), view.getHeight()};
        DisplayMetrics metrics = metrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private DisplayMetrics metrics() {
        return mFragment.requireContext().getResources().getDisplayMetrics();
    }

    private zzah addMarker(MarkerOptions options) {
        MarkerRecord marker = new MarkerRecord("m" + mIds++, options);
        mMarkers.add(marker);
        marker.delegate = new Answers() {
            @Override
            Object answer(Object self, String name, Object[] a) {
                switch (name) {
                    case "zzj": return marker.position;
                    case "zzw": marker.position = (LatLng) a[0]; return null;
                    case "zze": return marker.rotation;
                    case "zzx": marker.rotation = (Float) a[0]; return null;
                    case "zzs": marker.flat = (Boolean) a[0]; return null;
                    case "zzt": marker.icon = iconOf((IObjectWrapper) a[0]); return null;
                    case "zzB": marker.visible = (Boolean) a[0]; return null;
                    case "zzC": marker.zIndex = (Float) a[0]; return null;
                    case "zzz": marker.tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                    case "zzi": return ObjectWrapper.wrap(marker.tag);
                    case "zzo": marker.removed = true; return null;
                    case "zzk": return marker.id;
                    case "zzg": return marker.id.hashCode();
                    case "zzE": return a[0] == self;
                    default: return UNANSWERED;
                }
            }
        }.as(zzah.class);
        return marker.delegate;
    }

    private zzap addPolyline(PolylineOptions options) {
        LineRecord line = new LineRecord("pl" + mIds++, options);
        mLines.add(line);
        return new Answers() {
            @Override
            Object answer(Object self, String name, Object[] a) {
                switch (name) {
                    case "zzn": return new ArrayList<>(line.points);
                    case "zzr": line.color = (Integer) a[0]; return null;
                    case "zzB": line.width = (Float) a[0]; return null;
                    case "zzC": line.zIndex = (Float) a[0]; return null;
                    case "zzA": line.visible = (Boolean) a[0]; return null;
                    case "zzz": line.tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                    case "zzi": return ObjectWrapper.wrap(line.tag);
                    case "zzp": line.removed = true; return null;
                    case "zzl": return line.id;
                    case "zzh": return line.id.hashCode();
                    case "zzD": return a[0] == self;
                    default: return UNANSWERED;
                }
            }
        }.as(zzap.class);
    }

    /**
     * The app's tile provider is never asked for tiles; the overlay answers only its remove call.
     */
    private zzau tileOverlay() {
        return new Answers() {
            @Override
            Object answer(Object self, String name, Object[] a) {
                // remove
                return name.equals("zzi") ? null : UNANSWERED;
            }
        }.as(zzau.class);
    }

    /** UI settings: each setter stores its flag; every control starts on, as on a map. */
    private IUiSettingsDelegate uiSettings() {
        return new Answers() {
            @Override
            Object answer(Object self, String name, Object[] a) {
                if (name.startsWith("set")) {
                    mUiSettings.put(name.substring(3), (Boolean) a[0]);
                    return null;
                }
                if (name.startsWith("is")) return mUiSettings.getOrDefault(name.substring(2), true);
                return UNANSWERED;
            }
        }.as(IUiSettingsDelegate.class);
    }

    /** Screen points are pixels of the map's view, the camera target at its centre (no bearing or tilt). */
    private IProjectionDelegate projection() {
        return new Answers() {
            @Override
            Object answer(Object self, String name, Object[] a) {
                int[] size = viewSize();
                double[] centre = world(mCamera.target, mCamera.zoom);
                switch (name) {
                    case "toScreenLocation": {
                        double[] p = world((LatLng) a[0], mCamera.zoom);
                        return ObjectWrapper.wrap(new Point((int) Math.round(p[0] - centre[0] + size[0] / 2.0),
                                (int) Math.round(p[1] - centre[1] + size[1] / 2.0)));
                    }
                    case "fromScreenLocation": {
                        Point p = (Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                        return latLng(centre[0] + p.x - size[0] / 2.0, centre[1] + p.y - size[1] / 2.0, mCamera.zoom);
                    }
                    default:
                        return UNANSWERED;
                }
            }
        }.as(IProjectionDelegate.class);
    }
}
