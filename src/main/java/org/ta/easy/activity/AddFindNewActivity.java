/*
 * Lets the user place the map at the spot of an address that could not be resolved, posts that
 * address and point to the server, and returns the server's reply to the calling screen. onCreate
 * reads the map type from TaxiService settings, inflates the Yandex or Google layout, wires the
 * views and requests the Google map; mapName must be set there before onStart and onStop read it.
 * The shared centerLatLng holds the chosen point: Google camera-idle events, finished Yandex
 * camera moves and initLocation all overwrite it, and the confirm button sends whatever it holds
 * when clicked.
 */
package org.ta.easy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraUpdateReason;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.mapview.MapView;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.autocompleate.undefined.UndefinedAddress;
import org.ta.easy.activity.autocompleate.undefined.UndefinedAddressResponse;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.autocomplete.PostUndefined;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.view.ViewUtil;

public class AddFindNewActivity extends BaseActivity implements OnMapReadyCallback, CameraListener {

    LinearLayout llContainerAddress, llContainerBottomButton;
    LinearLayout llToolbar;
    /**
     * Address text taken from the "address" intent extra; shown in tvAddress and sent with both
     * requests.
     */
    String addressUndefined = "";
    FrameLayout llBlockUI, flContainerLocation, flContainerBackBtn, flMainContainer;
    ProgressBar progressBarMain;
    /**
     * Intent extra key under which a successful reply is returned as JSON together with RESULT_OK.
     */
    public static final String BUNDLE_RESULT_UNDEFINED_ACTIVITY_TO_AUTOCOMPLETE = "AddFindNewActivity";
    /**
     * Assigned only in onMapReady, so it stays null until the Google map is ready; initLocation
     * checks for that before moving the camera.
     */
    GoogleMap Map;
    ImageView ivBack;
    TextView tvAddress;
    /**
     * Point sent by the confirm button. It starts at 0,0, is replaced in onCreate by TaxiService's
     * stored position, then follows the camera.
     */
    LatLng centerLatLng = new LatLng(0.0, 0.0);
    /**
     * Enum constant name of the configured map type; every branch compares it with "YANDEX", and
     * any other value takes the Google path.
     */
    String mapName;
    Button btnConfirm, btnDontKnowAdress;
    /**
     * Assigned in onStart rather than onCreate, so the Yandex paths in initLocation and onMapReady
     * rely on onStart having run.
     */
    MapView mapview;

    @Override
    public void onBackPressed() {
        // No result is set here, so closing through back or the toolbar arrow returns without an
        // address.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MapKit and the Yandex view need the activity's start and stop forwarded to them; the
        // view is looked up here because this is where mapview is first assigned. Night mode
        // follows ColorStyle's dark flag.
        if (mapName.equals("YANDEX")) {
            mapview = findViewById(R.id.mapview);

            mapview.onStart();
            if (ColorStyle.getInstance().isDark()) {
                mapview.getMap().setNightModeEnabled(true);
            }
            MapKitFactory.getInstance().onStart(); // Start the map kit services
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart, stopping the view before the MapKit services.
        if (mapName.equals("YANDEX")) {
            mapview = findViewById(R.id.mapview);
            mapview.onStop();
            MapKitFactory.getInstance().onStop();
        }
    }

    /**
     * Gives the toolbar a 140 top margin and the bottom buttons navigation bar padding on every
     * version.
     */
    private void setSettingsForScreenDifferentAndroid() {
        //android 15
        UtilsForAndroid15.setMargins(llToolbar, 0, 140, 0, 0);
        UtilsForAndroid15.applyNavBarPadding(llContainerBottomButton);
        UtilsForAndroid15.setSettingsOnViewAllVersionButtonDown2(findViewById(R.id.textInternet));
        // Only up to API 34 is edge-to-edge enabled by hand, with light status and navigation bar
        // icons over a grey navigation bar; FLAG_LAYOUT_NO_LIMITS below applies to every version
        // and lets the window extend past the system bar bounds.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Init code for edge to edge
            // Devices before SDK 35
            EdgeToEdge.enable(this);
            Window window = this.getWindow();
            window.setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * Shows or hides the blocking overlay and spinner together while a request is in flight. Any
     * exception, such as a view field still null, is logged and swallowed.
     */
    private void blockUi(Boolean isBlock) {
        try {
            if (isBlock) {
                llBlockUI.setVisibility(View.VISIBLE);
                progressBarMain.setVisibility(View.VISIBLE);
            } else {
                llBlockUI.setVisibility(View.GONE);
                progressBarMain.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("AutoCompleteAddress: ", "blockUi " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaxiService instance = TaxiService.getInstance();

        // name() yields the enum constant name, for example YANDEX, which decides the layout and
        // every later map branch.
        mapName = instance.getSettings().getMapType().name();
        if (mapName.equals("YANDEX")) {
            //YANDEX
            // Inflate the layout with data binding
            DataBindingUtil.setContentView(this, R.layout.activity_add_find_new_yandex);
        } else {
            //GOOGLE
            // Inflate the layout with data binding
            DataBindingUtil.setContentView(this, R.layout.activity_add_find_new);
        }
        // Views must be found first, since the listeners and the inset setup both use the fields
        // initViews fills.
        initViews();
        initListeners();
        setSettingsForScreenDifferentAndroid();
        addressUndefined = getIntent().getStringExtra("address");
        tvAddress.setText(addressUndefined);
        // The map fragment is looked up in either layout, so R.id.map is expected in the Yandex
        // layout too, and onMapReady runs in both modes.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Assigned after getMapAsync, yet onMapReady sees it, because that callback arrives on the
        // main thread only after onCreate returns.
        centerLatLng = new LatLng(instance.getLatLng().latitude, instance.getLatLng().longitude);

    }

    private void initViews() {
        flMainContainer = findViewById(R.id.flMainContainer);

        // This local variable shadows the field of the same name; the field is assigned further
        // down from the same view id.
        FrameLayout flContainerLocation = findViewById(R.id.flContainerLocation);
        setFrameLayoutColor(flContainerLocation, ColorStyle.getInstance().getBackgroundGreyColor());

        btnDontKnowAdress = findViewById(R.id.btnDontKnowAdress);
        btnConfirm = findViewById(R.id.btnConfirm);

        ivBack = findViewById(R.id.ivBack);
        tvAddress = findViewById(R.id.tvAddress);
        flContainerBackBtn = findViewById(R.id.flContainerBackBtn);
        llContainerAddress = findViewById(R.id.llContainerAddress);
        setLinearLayoutColor(llContainerAddress, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerBackBtn, ColorStyle.getInstance().getBackgroundGreyColor());
        llBlockUI = findViewById(R.id.llBlockUI);

        progressBarMain = findViewById(R.id.progressBarMain);
        llContainerBottomButton = findViewById(R.id.llContainerBottomButton);
        tvAddress.setTextColor(ColorStyle.getInstance().getTextMainColor());
        Button dontKnowBtn = findViewById(R.id.btnDontKnowAdress);
        // Both action buttons take the brand colour through set_buttons.
        set_buttons(dontKnowBtn, TaxiService.getInstance().getBrandColor());
        Button confirmBtn = findViewById(R.id.btnConfirm);
        set_buttons(confirmBtn, TaxiService.getInstance().getBrandColor());
        this.flContainerLocation = findViewById(R.id.flContainerLocation);
        llToolbar = findViewById(R.id.llToolbar);

        // The location drawable is tinted with the second brand colour and set as a plain image,
        // not a map marker, so it does not move with the map.
        Bitmap marker = ViewUtil.bitmapDescriptorFromVector_color(this,
                R.drawable.ic_locatin_new, TaxiService.getInstance().getBrandColor2());
        AppCompatImageView imageView = findViewById(R.id.location);
        imageView.setImageBitmap(marker);
    }


    private void initListeners() {
        // Posts the same address but with 0.0,0.0 instead of the map centre; the reply is handled
        // exactly as for the confirm button.
        btnDontKnowAdress.setOnClickListener(view -> {
            blockUi(true);
            new PostUndefined(addressUndefined, 0.0, 0.0).SendPostUndefined(new PostUndefined.OnPostUndefined() {
                @Override
                public void onSuccess(String value, int status_code) {
                    Log.d("PostUndefinedAddress onSuccess: ", "btnDontKnowAdress " + status_code);
                    Gson gson = new Gson();
                    UndefinedAddress undefinedAddress = null;
                    try {
                        undefinedAddress = gson.fromJson(value, UndefinedAddress.class);
                        // Only a parsed body with a true status and a non-null response sets
                        // RESULT_OK and closes the screen. Any other answer, a JSON parse
                        // exception too, releases the overlay.
                        if (undefinedAddress != null) {
                            if (undefinedAddress.isStatus()) {
                                UndefinedAddressResponse autoCompleteResponse = undefinedAddress.getUndefinedAddressResponse();
                                if (autoCompleteResponse != null) {
                                    // serializeNulls keeps null fields in the JSON as explicit
                                    // nulls, so the receiving screen sees every field of the
                                    // response.
                                    setResult(Activity.RESULT_OK, new Intent().putExtra(BUNDLE_RESULT_UNDEFINED_ACTIVITY_TO_AUTOCOMPLETE,
                                            new GsonBuilder().serializeNulls().create().toJson(autoCompleteResponse)));
                                    (AddFindNewActivity.this).finish();
                                    return;
                                }
                            }
                        }
                        runOnUiThread(() -> blockUi(false));
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            blockUi(false);
                        });
                        Log.d("AddFindNewActivity: ", "btnDontKnowAdress onSuccess " + e.getMessage());
                    }

                }

                @Override
                public void onError(ServerFails fails) {
                    // On a failed request only the overlay is released, leaving the screen open
                    // for another try.
                    runOnUiThread(() -> {
                        blockUi(false);
                    });
                    Log.d("PostUndefinedAddress onError: ", "btnDontKnowAdress " + fails);
                }
            });
        });
        btnConfirm.setOnClickListener(view -> {
            blockUi(true);
            // Coordinates are read at click time, so the last camera position written to
            // centerLatLng is what gets sent.
            new PostUndefined(addressUndefined, centerLatLng.latitude, centerLatLng.longitude).SendPostUndefined(new PostUndefined.OnPostUndefined() {
                @Override
                public void onSuccess(String value, int status_code) {
                    Log.d("PostUndefinedAddress onSuccess: ", "btnConfirm " + status_code);
                    Gson gson = new Gson();
                    UndefinedAddress undefinedAddress = null;
                    try {
                        undefinedAddress = gson.fromJson(value, UndefinedAddress.class);
                        if (undefinedAddress != null) {
                            if (undefinedAddress.isStatus()) {
                                UndefinedAddressResponse autoCompleteResponse = undefinedAddress.getUndefinedAddressResponse();
                                if (autoCompleteResponse != null) {
                                    setResult(Activity.RESULT_OK, new Intent().putExtra(BUNDLE_RESULT_UNDEFINED_ACTIVITY_TO_AUTOCOMPLETE,
                                            new GsonBuilder().serializeNulls().create().toJson(autoCompleteResponse)));
                                    (AddFindNewActivity.this).finish();
                                    return;
                                }
                            }
                        }
                        // A false status, missing response or null parse result keeps the screen
                        // open after releasing the overlay.
                        runOnUiThread(() -> blockUi(false));
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            blockUi(false);
                        });
                        Log.d("AddFindNewActivity: ", "btnConfirm onSuccess " + e.getMessage());
                    }
                }

                @Override
                public void onError(ServerFails fails) {
                    runOnUiThread(() -> {
                        blockUi(false);
                    });
                    Log.d("PostUndefinedAddress onError: ", "btnConfirm " + fails);
                }
            });
        });
        ivBack.setOnClickListener(view -> onBackPressed());

        // Tapping the location container recentres both the map and centerLatLng on the device's
        // last known position.
        flContainerLocation.setOnClickListener(view -> {
            initLocation();
        });

    }

    /**
     * Returns without prompting when neither fine nor coarse location permission is held. It uses
     * the passive provider's cached fix, so a null fix leaves the map where it is. For a fix at
     * 55.75,37.62 the camera goes there at zoom 15, bearing 0, tilt 0, and centerLatLng becomes
     * 55.75,37.62.
     */
    private void initLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (lastKnownLocation != null) {
            LatLng latLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(15)
                    .bearing(0)
                    .tilt(0)
                    .build();

            // The Yandex camera is built from the same target; only this branch writes the point
            // back into TaxiService's global position.
            if (mapName != null && mapName.equals("YANDEX")) {
                // Create and move to camera position
                com.yandex.mapkit.map.CameraPosition yandexCameraPosition = new com.yandex.mapkit.map.CameraPosition(
                        new Point(cameraPosition.target.latitude, cameraPosition.target.longitude),
                        15,  // zoom
                        0,   // azimuth
                        0    // tilt
                );
                mapview.getMap().move(yandexCameraPosition);

                // Update global coordinates
                TaxiService.getInstance().setLatLng(
                        new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude)
                );
            }
            // Update the LatLng object with the new camera target
            centerLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
            // The Google camera moves only once the map is ready; Map is also set in Yandex mode,
            // so the Google map follows there too.
            if (Map != null) {
                Map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        }
    }

    /**
     * Styles and centres the Google map, starts tracking its camera, then hooks up the Yandex
     * listener and tries the device location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Map = googleMap;

        if (!mapName.equals("YANDEX")) {

            // The dark or light JSON style is chosen from ColorStyle, only on the Google path.
            if (ColorStyle.getInstance().isDark()) {
                // Load your JSON style for "Dark" mode
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
            } else {
                // Load your JSON style for "Default" mode
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));
            }
        }


        // Animates to centerLatLng at zoom 15; the initLocation call at the end may then replace
        // this with the device fix.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(centerLatLng.latitude, centerLatLng.longitude))
                .zoom(15)
                .bearing(0)
                .tilt(0)
                .build()));
        // Each time the Google camera stops, its target becomes the point the confirm button
        // sends.
        googleMap.setOnCameraIdleListener(() -> {
            if (Map != null) {
                centerLatLng = googleMap.getCameraPosition().target;
              }
        });
        // The Yandex camera listener is registered only here, so Yandex moves update centerLatLng
        // only after the Google map has become ready.
        if (mapName.equals("YANDEX")) {
            mapview.getMapWindow().getMap().addCameraListener(this);
        }

        initLocation();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCameraPositionChanged(@NonNull Map map,
                                        @NonNull com.yandex.mapkit.map.CameraPosition cameraPosition,
                                        @NonNull CameraUpdateReason cameraUpdateReason, boolean finished) {

        // Only finished moves update the point, so intermediate frames during a drag are ignored;
        // the Yandex target is copied into a Google LatLng so one field serves both maps.
        if (finished) {
            // Get the target from the Yandex CameraPosition
            LatLng latLng = new LatLng(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude());

            // Create a new LatLng object with the camera target
            LatLng target = new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
            centerLatLng = target;
        }

    }

}
