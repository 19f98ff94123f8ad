/*
 * Lets the user pick a point on a map and hands the resolved address string back to the calling
 * screen. onCreate picks a Yandex or Google layout from the configured map type. onMapReady
 * centres the map on a stored order address or on the device's last location, then asks the
 * presenter to resolve the address at the camera target. Touches on an overlay image are forwarded
 * to gesture and pinch listeners, and lifting a finger starts a new lookup when the target has
 * moved. setPlaceMapTitlePoint and OutOfArea fill or hide the address panel, and the action button
 * returns the last address string.
 */
package org.ta.easy.activity;

import android.Manifest;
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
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
import org.ta.easy.utils.parse_json.SuperParser;
import org.ta.easy.view.ViewUtil;

/**
 * Implements OnMapReadyCallback so the GoogleMap requested in getInitializeView is delivered to
 * onMapReady.
 */
public class EditFavActivity extends BaseMapActivity implements OnMapReadyCallback {

    public static final int REQUEST_CODE_OK = 888;

    public static final String BUNDLE_RESULT = "MapsActivityEditableResult";

    TextView startrcity, textstart;

    private Button mAction;

    private FusedLocationProviderClient fusedLocationClient;

    DialogQueryError dialogQueryError;

    FrameLayout flContainerBackBtn, flContainerLocation, flContainerSearchBtn, flMainContainer;

    /**
     * Raw address string from the last setPlaceMapTitlePoint call; while it is blank, the action
     * button does nothing.
     */
    String currentTxt = "";

    /**
     * Set true by setPlaceMapTitlePoint and false by OutOfArea; ACTION_UP re-shows the address
     * panel only while it is true.
     */
    boolean isArea = false;

    /**
     * Name of the configured map type. "YANDEX" selects the Yandex layout, and every call on
     * mapview in this class sits behind that check, because in the other layout mapview stays
     * null.
     */
    String Map_name;
    MapView mapview;

    private iMap.Presenter presenterMaps;

    /**
     * 0 means a one-finger pan, 1 a pinch zoom, and 2 that a finger has lifted. ACTION_MOVE events
     * reach a detector only in modes 0 and 1, so moves in mode 2 are dropped until the next
     * ACTION_DOWN.
     */
    int moveMode = 0;

    /**
     * Camera target of the last lookup started on ACTION_UP. It starts at 0,0, so the first lift
     * starts a lookup unless the target is exactly 0,0.
     */
    LatLng previos_ltlg = new LatLng(0, 0);
    @Override
    protected int getActivityToolbarMenu() {
        return 0;
    }

    @Override
    protected int getActivityIndex() {
        return -1;
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void showGpsButton(boolean visibility) {

    }

    @Override
    protected void getInitializeView() {
        // Sets the shared service's map-update flag before the map is requested.
        TaxiService.getInstance().setUpdateMap(true);

        textstart = findViewById(R.id.textstart);
        startrcity = findViewById(R.id.startrcity);
        mAction = findViewById(R.id.btnAction);
        set_buttons(findViewById(R.id.btnAction), TaxiService.getInstance().getBrandColor());
        mAction.setText(R.string.save);
        mAction.setText(getString(R.string.ready));
        // Returns currentTxt to the caller under "EDITMAP" with RESULT_OK. An empty or
        // whitespace-only value means no address has been resolved yet, so the click is ignored.
        mAction.setOnClickListener(v -> {
            if (!currentTxt.trim().equals("")) {
                Intent intent = new Intent();
                intent.putExtra("EDITMAP", currentTxt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The fragment is cast and used without a null check, so both layouts must contain
        // R.id.map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Tints the location icon with the second brand colour.
        Bitmap bitmap = ViewUtil.bitmapDescriptorFromVector_color(this, R.drawable.ic_locatin_new, TaxiService.getInstance().getBrandColor2());
        ((AppCompatImageView)findViewById(R.id.location)).setImageBitmap(bitmap);
    }


    private void setSettingsForScreenDifferentAndroid(){
        // The back and search containers get mirrored margins: 40 on their outer side and 140 at
        // the top.
        UtilsForAndroid15.setMargins(flContainerBackBtn, 40, 140, 0, 0);
        UtilsForAndroid15.setMargins(flContainerSearchBtn, 0, 140, 40, 0);
        UtilsForAndroid15.applyNavBarPadding(findViewById(R.id.container));

        // On API 34 and lower, edge-to-edge mode is enabled here along with the navigation bar
        // colour and dark system icons. Newer versions get only the margins and padding above.
        if(Build.VERSION.SDK_INT <= 34) {
            EdgeToEdge.enable(this);
            Window window = getWindow();
            window.setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map type is read once, and the layout is set before initViews, because every
        // findViewById below depends on which layout was inflated.
        Map_name = TaxiService.getInstance().getSettings().getMapType().name();
        if (Map_name.equals("YANDEX")) {
            DataBindingUtil.setContentView(this, R.layout.activity_edit_new_yandex);
            mapview = findViewById(R.id.mapview);

            TaxiService model = TaxiService.getInstance();
            // Starts the Yandex camera at the shared service's position, zoom 15, with no tilt or
            // bearing.
            mapview.getMap().move(new CameraPosition(new Point(model.getLatLng().latitude, model.getLatLng().longitude), 15.0f, 0.0f, 0.0f));
            if(ColorStyle.getInstance().isDark()){
                mapview.getMap().setNightModeEnabled(true); // темный режим
            }
            } else {
            DataBindingUtil.setContentView(this, R.layout.activity_edit_new);
        }

        // Order matters: the containers must be found before listeners are attached and margins
        // applied. The presenter is fetched last.
        initViews();
        initListeners();
        setSettingsForScreenDifferentAndroid();
        presenterMaps = getPresenterMaps();

    }

    private void initViews(){
        flMainContainer = findViewById(R.id.flMainContainer);
        flContainerBackBtn = findViewById(R.id.flContainerBackBtn);
        flContainerSearchBtn = findViewById(R.id.flContainerSearchBtn);
        flContainerLocation = findViewById(R.id.flContainerLocation);
        setFrameLayoutColor(flContainerLocation, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerBackBtn, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerSearchBtn, ColorStyle.getInstance().getBackgroundGreyColor());
    }

    private void initListeners(){
        flContainerBackBtn.setOnClickListener(view -> {
            onBackPressed();
        });

        flContainerSearchBtn.setOnClickListener(view -> {
            setAddressByAutoComplete(false);
        });
    }

    @Override
    public void setPlaceMapTitlePoint(String fails) {
        isArea = true;
        addressLinearVisible(View.VISIBLE);
        currentTxt = fails;
        TextView temp = findViewById(R.id.startrcity);

        runOnUiThread(() -> {
            textstart.setText(SuperParser.getTypePoleString(fails, "main"));
            if (SuperParser.getTypePoleString(fails, "main").trim().equals("")) {
                textstart.setText(getString(R.string.map_point));
            }
            temp.setText(SuperParser.getTypePoleString(fails, "secondary"));
        });
    }

    @Override
    public void OutOfArea(String text) {
        isArea = false;
        runOnUiThread(() -> {
            addressLinearVisible(View.GONE);
            if(dialogQueryError == null) {
                dialogQueryError = new DialogQueryError(this);
                dialogQueryError.setText(text);
                dialogQueryError.show();
            }
            else if(!dialogQueryError.isShowing()){
                dialogQueryError = new DialogQueryError(this);
                dialogQueryError.setText(text);
                dialogQueryError.show();
            }
        });
    }

    @Override
    public void useConfirmButton(boolean show) {
        mAction.setEnabled(show);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Map_name.equals("YANDEX")) {
            mapview = findViewById(R.id.mapview);
            TaxiService model = TaxiService.getInstance();
            mapview.getMap().move(new CameraPosition(new Point(model.getLatLng().latitude, model.getLatLng().longitude), 15.0f, 0.0f, 0.0f));
            mapview.onStart();
            MapKitFactory.getInstance().onStart();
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

    /**
     * Centres both maps on ll at zoom 15 and looks up its address.
     */
    private void centreOn(GoogleMap googleMap, LatLng ll) {
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition
                (new com.google.android.gms.maps.model.CameraPosition.Builder().target(ll).zoom(15).bearing(0).tilt(0).build()));
        if (Map_name.equals("YANDEX")) {
            mapview.getMap().move(new CameraPosition(new Point(ll.latitude, ll.longitude), 15.0f, 0.0f, 0.0f));
        }
        // Asks the presenter to resolve the address at ll, passing this activity.
        presenterMaps.detectAddress(ll, this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // getSelectOrder is an index into the active-job list. A value of -1, or an index past the
        // end (for example 2 when the list holds 2 jobs), yields a placeholder OrderDB with id -1.
        OrderDB orderDB;

        if(TaxiService.getInstance().getSelectOrder() != -1)
            if(AppDB.getInstance().getDatabase().activeJobDAO().getAll().size() > TaxiService.getInstance().getSelectOrder()) {
                orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
            }else{
                orderDB = new OrderDB();
                orderDB.setId_order(-1);
            }
        else{
            orderDB = new OrderDB();
            orderDB.setId_order(-1);
        }

        // style1 is loaded in dark mode and style2 otherwise.
        if (ColorStyle.getInstance().isDark())
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
        else
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // getAutoC_roads is the index of the address being edited. The order must hold at least
        // index + 1 addresses, for example at least 2 for index 1, before its stored location is
        // used.
        if (orderDB.getAdress_j().size() >= (TaxiService.getInstance().getAutoC_roads() + 1)) {
            centreOn(googleMap, orderDB.getLocation(TaxiService.getInstance().getAutoC_roads()));
        } else

        {
            // Without either location permission the device location lookup is skipped. The
            // location button, touch handling and the final address lookup below are still set up.
            if(ActivityCompat.checkSelfPermission
                    (this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission
                            (this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED )
            {
            // A found location centres the map and is resolved. On a failed lookup the current
            // camera target is used for the position and the address.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                // With no cached location (null), the camera stays put, and only the lookup at the
                // end of onMapReady resolves the current target.
                if (location != null) {
                    centreOn(googleMap, new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }).addOnFailureListener(e -> {
                // The failure path zooms to 14 on the current target and starts position and
                // address detection; centreOn then re-zooms to 15 and starts another lookup.
                LatLng ll = googleMap.getCameraPosition().target;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14));
                presenterMaps.doDetectPosition(this);
                presenterMaps.detectAddress(ll, this);
                centreOn(googleMap, ll);
            });
            }

        }

        // Uses LocationManager's passive provider rather than the fused client. It returns early
        // without either permission and does nothing when no location is cached. It starts no
        // address lookup.
        flContainerLocation.setOnClickListener(v -> {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (location != null) {
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                        .target(ll).zoom(15).bearing(0).tilt(0).build();
                if (Map_name != null)
                    if (Map_name.equals("YANDEX")) {
                        mapview.getMap().move(new CameraPosition(
                                new Point(cameraPosition.target.latitude, cameraPosition.target.longitude), 15.0f, 0.0f, 0.0f));
                        // In Yandex mode the point is also saved to the shared service, so the
                        // next onStart recentres there.
                        TaxiService.getInstance().setLatLng(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                    }
                if (googleMap != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

            }
        });

        // Both listeners get the GoogleMap and the MapView, plus a flag that is true only in
        // Yandex mode.
        GestureDetector gestureDetector;
        ScaleGestureDetector mScaleDetector ;

        if (Map_name.equals("YANDEX")) {
            mScaleDetector = new ScaleGestureDetector(this, new PinchListener(googleMap, true, mapview));
            gestureDetector = new GestureDetector(this, new GestureListener(googleMap, true, mapview));
        }
        else {
            mScaleDetector = new ScaleGestureDetector(this, new PinchListener(googleMap, false, mapview));
            gestureDetector = new GestureDetector(this, new GestureListener(googleMap, false, mapview));
        }


        ((ImageView) findViewById(R.id.mapWrapper)).setOnTouchListener((v, event) -> {
            int eventaction = event.getAction();

            // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for
            // any finger.
            switch (eventaction & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN: {
                    moveMode = 0; // TOUCH
                    gestureDetector.onTouchEvent(event);
                    mScaleDetector.onTouchEvent(event);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Compares the Gson JSON of both LatLng values, so a lookup starts only when
                    // the target moved since the last lift. A tap without a drag leaves the target
                    // unchanged and starts no lookup.
                    if (!new Gson().toJson(previos_ltlg).equals(new Gson().toJson(googleMap.getCameraPosition().target))) {
                        previos_ltlg = googleMap.getCameraPosition().target;
                        presenterMaps.detectAddress(googleMap.getCameraPosition().target, this);
                    }
                    moveMode = 2;
                    if (isArea) {
                        addressLinearVisible(View.VISIBLE);
                    }
                    gestureDetector.onTouchEvent(event);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    moveMode = 2;
                    gestureDetector.onTouchEvent(event);
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger switches to zoom mode, and later moves go only to the scale
                    // detector.
                    moveMode = 1; // ZOOM
                    mScaleDetector.onTouchEvent(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (moveMode == 0) {
                        gestureDetector.onTouchEvent(event);
                    } else if (moveMode == 1) {
                        mScaleDetector.onTouchEvent(event);
                    }
                    break;
                }
        }
            return true;
        });


        // Resolves the camera target as it stands at the end of setup. When the location lookup
        // above answers later, centreOn starts another lookup.
        presenterMaps.detectAddress(googleMap.getCameraPosition().target, this);
    }

    /**
     * Posts to the UI thread, so it is safe to call from presenter callbacks. It shows or hides
     * the address container together with the parent of the Google watermark view.
     */
    public void addressLinearVisible(int visible) {
        runOnUiThread(() -> {
            View layAdress = findViewById(R.id.container);
            layAdress.setVisibility(visible);

            try {
                ViewGroup google = (ViewGroup) findViewById(R.id.map).findViewWithTag("GoogleWatermark").getParent();
                if (google != null) {
                    google.setVisibility(visible);
                }
            } catch (Exception ignored) {
            }
        });
    }

}
