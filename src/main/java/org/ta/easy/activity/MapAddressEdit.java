/*
 * Lets the user pick a point on a map to change one address of the stored order with id -1, then
 * return to the caller. onCreate picks a Yandex or Google layout from the configured map type; in
 * Yandex mode it also centres and starts the MapKit view. getInitializeView sets up the save
 * button and requests the Google map asynchronously, and onMapReady then centres the maps on the
 * edited address and asks the presenter to resolve it. onMapReady also routes touches on an
 * overlay view to pinch and gesture listeners, and re-resolves the address when a drag ends. The
 * presenter's callbacks, setPlaceMapTitlePoint and OutOfArea, write the resolved address into the
 * order or show an error dialog.
 */
package org.ta.easy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MotionEventCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import org.ta.easy.AppDB;
import org.ta.easy.BaseMapActivity;
import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.dialog.DialogQueryError;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.map.GestureListener;
import org.ta.easy.instances.map.PinchListener;
import org.ta.easy.instances.map.iMap;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.view.ViewUtil;

public class MapAddressEdit extends BaseMapActivity implements OnMapReadyCallback {
    /**
     * Set to true when the presenter resolves a point inside the service area and false on
     * OutOfArea; a touch-up shows the address panel again only while this is true.
     */
    boolean isArea = false;
    TextView startrcity, textstart;
    /**
     * Touch routing state: 0 after the first finger goes down (pan), 1 after a second pointer goes
     * down (scale), 2 after any pointer lifts, so later ACTION_MOVE events reach neither detector.
     */
    int moveMode = 0;
    /**
     * Last camera target sent for address detection; it starts at (0,0), so the first touch-up at
     * any other target triggers a lookup.
     */
    LatLng previos_ltlg = new LatLng(0, 0);
    private FusedLocationProviderClient fusedLocationClient;
    MapView mapview;
    /**
     * Name of the configured map type enum constant; "YANDEX" selects the Yandex layout and MapKit
     * lifecycle calls, and any other value leaves mapview null.
     */
    String Map_name;
    /**
     * Kept so that a new error dialog is opened only when none is currently showing.
     */
    DialogQueryError dialogQueryError;
    private iMap.Presenter presenterMaps;
    public static final int REQUEST_CODE_OK = 888;
    private Button mAction;
    /**
     * Intent extra key for the result set by the save button.
     */
    public static final String BUNDLE_RESULT = "MapsActivityEditableResult";
    FrameLayout flMainContainer, flContainerBackBtn, flContainerSearchBtn, flContainerLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.Map_name = TaxiService.getInstance().getSettings().getMapType().name();
        // In Yandex mode the MapKit view starts centred on the service's stored coordinates at
        // zoom 15, with no tilt or rotation.
        if (this.Map_name.equals("YANDEX")) {
            DataBindingUtil.setContentView(this, R.layout.activity_edit_new_yandex);
            mapview = findViewById(R.id.mapview);
            TaxiService taxiService = TaxiService.getInstance();
            mapview.getMap().move(
                    new CameraPosition(new Point(taxiService.getLatLng().latitude
                            , taxiService.getLatLng().longitude),
                            15.0f,
                            0.0f,
                            0.0f));
            // MapKit is started here because onStart is not overridden; onRestart repeats the
            // start after each onStop.
            mapview.onStart();
            if (ColorStyle.getInstance().isDark()) {
                mapview.getMap().setNightModeEnabled(true);
            }
            MapKitFactory.getInstance().onStart();
        } else {
            DataBindingUtil.setContentView(this, R.layout.activity_edit_new);
        }
        // initViews must run before initListeners, which attaches to the containers it finds.
        // presenterMaps is assigned afterwards; the location click lambda reads it only when
        // clicked.
        initViews();
        initListeners();
        setSettingsForScreenDifferentAndroid();
        presenterMaps = getPresenterMaps();
    }

    private void initViews() {
        flMainContainer = findViewById(R.id.flMainContainer);
        flContainerBackBtn = findViewById(R.id.flContainerBackBtn);
        flContainerSearchBtn = findViewById(R.id.flContainerSearchBtn);
        flContainerLocation = findViewById(R.id.flContainerLocation);
        setFrameLayoutColor(flContainerLocation, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerBackBtn, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerSearchBtn, ColorStyle.getInstance().getBackgroundGreyColor());
    }

    private void initListeners() {
        flContainerBackBtn.setOnClickListener(view -> onBackPressed());
        flContainerSearchBtn.setOnClickListener(view -> setAddressByAutoComplete(false));
        // onMapReady later replaces this listener with one that reads the device's last known
        // location.
        flContainerLocation.setOnClickListener(view -> presenterMaps.doDetectPosition(this));
    }

    private void setSettingsForScreenDifferentAndroid() {
        UtilsForAndroid15.setMargins(findViewById(R.id.flContainerBackBtn), 40, 140, 0, 0);
        UtilsForAndroid15.setMargins(findViewById(R.id.flContainerSearchBtn), 0, 140, 40, 0);
        UtilsForAndroid15.applyNavBarPadding(findViewById(R.id.container));
        // Only on API level 34 and lower, edge-to-edge is enabled here, the navigation bar is
        // tinted grey and light status and navigation bar flags are set.
        if (Build.VERSION.SDK_INT <= 34) {
            EdgeToEdge.enable(this);
            Window window = getWindow();
            window.setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    public void showGpsButton(boolean b) {
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void useConfirmButton(boolean b) {
    }

    @Override
    public void getInitializeView() {
        // Flags the shared service that the map needs updating.
        TaxiService.getInstance().setUpdateMap(true);
        this.textstart = findViewById(R.id.textstart);
        this.textstart.setText(getString(R.string.map_point));
        startrcity = (TextView) findViewById(R.id.startrcity);
        mAction = findViewById(R.id.btnAction);
        set_buttons((Button) findViewById(R.id.btnAction), TaxiService.getInstance().getBrandColor());
        mAction.setText(R.string.save);
        // Saving returns RESULT_OK with a fixed string under BUNDLE_RESULT; the address is not put
        // in the intent, because setPlaceMapTitlePoint has already written it to the stored order.
        mAction.setOnClickListener(view -> {
            Intent mIntent = new Intent();
            mIntent.putExtra(BUNDLE_RESULT, "sldfk");
            setResult(RESULT_OK, mIntent);
            finish();
        });

        // The map fragment is used in both layouts, so R.id.map must exist in the Yandex layout
        // too; onMapReady runs once the Google map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Replaces the "save" text set a few lines above.
        mAction.setText(getString(R.string.ready));
        // The centre pin is a vector drawable tinted with the second brand colour.
        Bitmap d = ViewUtil.bitmapDescriptorFromVector_color(this, R.drawable.ic_locatin_new, TaxiService.getInstance().getBrandColor2());

        AppCompatImageView imageView = findViewById(R.id.location);
        imageView.setImageBitmap(d);
    }

    @Override
    public void setPlaceMapTitlePoint(String point) {
        isArea = true;
        addressLinearVisible(View.VISIBLE);
        // Loads the draft order (id -1), replaces the address at the edited index with the
        // resolved point, and saves it back with insert on the calling thread.
        OrderDB orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1L);
        orderDB.replaceAdress_j(TaxiService.getInstance().getEditAdress(), point);
        // The view updates are posted with runOnUiThread, so this callback can be invoked from any
        // thread.
        runOnUiThread(() -> {
            this.textstart.setText(orderDB.getAdr_Main(TaxiService.getInstance().getEditAdress()));
            // The secondary line is hidden when it is blank or is the literal text "null".
            if (!orderDB.getAdr_Secondary(TaxiService.getInstance().getEditAdress()).trim().equals("")
                    && !orderDB.getAdr_Secondary(TaxiService.getInstance().getEditAdress()).trim().equals("null")) {
                startrcity.setVisibility(View.VISIBLE);
                startrcity.setText(orderDB.getAdr_Secondary(TaxiService.getInstance().getEditAdress()));
            } else
                startrcity.setVisibility(View.GONE);
        });
        AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
    }

    @Override
    public void OutOfArea(String fails) {
        isArea = false;
        runOnUiThread(() -> {
            addressLinearVisible(View.GONE);
            // A new dialog is created only if none exists or the previous one was dismissed, so
            // repeated out-of-area results do not stack dialogs.
            if (this.dialogQueryError == null) {
                this.dialogQueryError = new DialogQueryError(this);
                this.dialogQueryError.setText(fails);
                this.dialogQueryError.show();
            } else if (!this.dialogQueryError.isShowing()) {
                this.dialogQueryError = new DialogQueryError(this);
                this.dialogQueryError.setText(fails);
                this.dialogQueryError.show();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The MapKit view is restarted here to balance the stop in onStop.
        if (Map_name.equals("YANDEX")) {
            MapKitFactory.getInstance().onStart();
            mapview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Map_name.equals("YANDEX")) {
            mapview.onStop();
            MapKitFactory.getInstance().onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the draft order with id -1. If none is stored, an empty order with that id is used
        // but not saved, so the fallback branch below finds no address.
        OrderDB orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1L);
        if (orderDB == null) {
            orderDB = new OrderDB();
            orderDB.setId_order(-1);
        }

        // style1 is applied in dark mode and style2 otherwise.
        if (ColorStyle.getInstance().isDark()) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
        } else {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // True when the order has an entry at the edited index. For example, editing index 2 needs
        // at least 3 addresses; otherwise the camera falls back to address 0.
        if (orderDB.getAdress_j().size() >= TaxiService.getInstance().getEditAdress() + 1) {
            LatLng latLng = orderDB.getLocation(TaxiService.getInstance().getEditAdress());
            com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                    .target(latLng)
                    .zoom(15f)
                    .bearing(0f)
                    .tilt(0f)
                    .build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // In Yandex mode the MapKit camera follows the same target, because the Google map is
            // also created in that layout.
            if (Map_name.equals("YANDEX")) {
                mapview.getMap().move(new CameraPosition(new Point(latLng.latitude, latLng.longitude),
                        15.0f,
                        0.0f,
                        0.0f));
            }
            presenterMaps.detectAddress(latLng, this);
        } else {
            // Any exception from reading address 0 is swallowed, which leaves the camera unchanged
            // and skips address detection.
            try {
                LatLng latLng = orderDB.getLocation(0);
                com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                        .target(latLng)
                        .zoom(15f)
                        .bearing(0f)
                        .tilt(0f)
                        .build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                if (Map_name.equals("YANDEX")) {
                    mapview.getMap().move(new CameraPosition(new Point(latLng.latitude, latLng.longitude),
                            15.0f,
                            0.0f,
                            0.0f));
                }
                presenterMaps.detectAddress(latLng, this);
            } catch (Exception ignored) {
            }
        }

        // The location button moves both maps to the passive provider's last fix at zoom 15. It
        // does nothing without fine or coarse location permission, or when no fix is cached. In
        // Yandex mode it also stores the fix as the service's coordinates, which onCreate uses as
        // the start centre.
        flContainerLocation.setOnClickListener(view -> {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Обработка, если пользователь не дал разрешения
                        return;
                    }

                    Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                    if (lastKnownLocation != null) {
                        LatLng currentLatLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                                .target(currentLatLng)
                                .zoom(15f)
                                .bearing(0f)
                                .tilt(0f)
                                .build();
                        if (Map_name != null && Map_name.equals("YANDEX")) {
                            mapview.getMap().move(new CameraPosition(new Point(cameraPosition.target.latitude, cameraPosition.target.longitude),
                                    15.0f,
                                    0.0f,
                                    0.0f));

                            TaxiService.getInstance().setLatLng(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                        }

                        if (googleMap != null) {
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                }
        );


        // The boolean passed to both listeners is true only in Yandex mode; both receive the
        // Google map and the MapKit view.
        final ScaleGestureDetector scaleDetector;
        final GestureDetector gestureDetector;

        if (Map_name.equals("YANDEX")) {
            scaleDetector = new ScaleGestureDetector(this, new PinchListener(googleMap, true, mapview));
            gestureDetector = new GestureDetector(this, new GestureListener(googleMap, true, mapview));
        } else {
            scaleDetector = new ScaleGestureDetector(this, new PinchListener(googleMap, false, mapview));
            gestureDetector = new GestureDetector(this, new GestureListener(googleMap, false, mapview));
        }

        ImageView mapWrapper = findViewById(R.id.mapWrapper);

        // The overlay returns true for every event, so it consumes all touches it receives and
        // feeds them to the detectors by action.
        mapWrapper.setOnTouchListener((v, event) -> {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    moveMode = 0;
                    gestureDetector.onTouchEvent(event);
                    scaleDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    moveMode = 1;
                    scaleDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moveMode == 0) {
                        gestureDetector.onTouchEvent(event);
                        break;
                    }
                    if (moveMode != 1)
                        break;

                    scaleDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the old and new Google camera targets by their Gson JSON form and
                    // requests detection only when they differ. A tap without a drag leaves the
                    // target unchanged, so no lookup is made.
                    if (!new Gson().toJson(previos_ltlg).equals(new Gson().toJson(googleMap.getCameraPosition().target))) {
                        previos_ltlg = googleMap.getCameraPosition().target;
                        presenterMaps.detectAddress(googleMap.getCameraPosition().target, MapAddressEdit.this);
                    }
                    if (isArea) {
                        addressLinearVisible(View.VISIBLE);
                    }
                    // Mode 2 makes any ACTION_MOVE that follows fall through both checks without
                    // reaching a detector.
                    moveMode = 2;
                    gestureDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    moveMode = 2;
                    gestureDetector.onTouchEvent(event);
                    break;
            }
            return true;
        });

    }

    /**
     * Shows or hides the address container and the parent of the Google watermark view. If no view
     * has that tag, the getParent call throws, and the exception is ignored.
     */
    public void addressLinearVisible(int i) {
        runOnUiThread(() -> {
            findViewById(R.id.container).setVisibility(i);
            try {
                ViewGroup view1 = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
                if (view1 != null) {
                    view1.setVisibility(i);
                }
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    protected int getActivityToolbarMenu() {
        return 0;
    }

    @Override
    protected int getActivityIndex() {
        return -1;
    }
}
