/*
 * Lets the user pick a car for the order selected in TaxiService. It loads that order from the
 * database, shows a map around the order's first location and polls for nearby drivers every five
 * seconds. A background thread posts each poll to the main thread, and getCarsInRadius turns the
 * reply into Driver markers and a list; tapping either opens DialogCar. Confirming stores the
 * driver's id on the order in the database and finishes with RESULT_OK. The mContinue flag and
 * mThread are shared between the lifecycle callbacks and the polling loop, and together they start
 * and stop polling.
 */
package org.ta.easy.activity.choice_car;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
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

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.choice_car.classs.NearDriver;
import org.ta.easy.activity.choice_car.classs.Response;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.map.ChooserMap;
import org.ta.easy.instances.map.CompatMapViewSetting;
import org.ta.easy.instances.map.MarkerDrawer;
import org.ta.easy.queries.api.GetNearDriver;
import org.ta.easy.utils.BitmapUtil;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.view.recycler.DividerItemDecoration;
import org.ta.easy.view.recycler.RecyclerCarsListAdapter;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class ChoiceCar extends BaseActivity implements OnMapReadyCallback, DialogCar.Listener{
    public static final String BUNDLE_RESULT = "ChoiceCarActivityResult";
    public static final String BUNDLE_POSITION = "THIS_IS_BEGIN_PLACE";
    public static final String BUNDLE_ORDER = "THIS_IS_OUR_ORDER";
    public static final int REQUEST_CODE_OK = 999;

    /**
     * Replaced in onCreate by the order's first location; every poll searches around this point,
     * and nothing here changes it afterwards.
     */
    private LatLng mCurrentPosition = new LatLng(0,0);
    private final long delay = 5000;                                                                        // Задержка на опрос телефонов

    MapView mapview;
    String Map_name;
    private BitmapUtil mBitmapUtil;
    private MarkerDrawer mMarkerDrawer;
    private GoogleMapView mGoogleMapView;
    private RecyclerCarsListAdapter mAdapter;

    @BindView(R.id.cars) StatefulRecyclerView mRecyclerView;
    @BindView(org.ta.easy.R.id.empty_view) LinearLayout empty_view;

    private Thread mThread;
    /**
     * Read by the polling loop on its own thread and written by onStart and onStop on the main
     * thread; false ends the loop at its next check.
     */
    private boolean mContinue = true;
    /**
     * Holds the id of the driver whose dialog was last opened from a marker or the list, and goes
     * back to -1 on cancel.
     */
    private int mIdCar = -1;

    FrameLayout flContainerBackBtn;
    OrderDB orderDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSelectOrder is used as an index into the list of all active orders, so that list must
        // be long enough or get throws.
        orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
        // The car id of an earlier choice is cleared and saved, so that going back without a
        // choice does not create the order with that car.
        orderDB.setId_car(null);
        AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);

        Map_name = TaxiService.getInstance().getSettings().getMapType().name();

        // Only the map type name "YANDEX" selects the Yandex layout; any other value falls back to
        // the Google layout.
        if (Map_name.equals("YANDEX")) {
            MapKitFactory.getInstance().onStop();
            MapKitFactory.initialize(this);
            DataBindingUtil.setContentView(this, R.layout.activity_choice_car_yandex);
        } else {
            DataBindingUtil.setContentView(this, R.layout.activity_choise_car);
        }

        // Binding comes after setContentView so that ButterKnife finds the views of the inflated
        // layout.
        ButterKnife.bind(this);

        mBitmapUtil = new BitmapUtil();
        // An unstarted placeholder, so isAlive is false until onMapReady or onStart replaces it
        // with a real polling thread.
        mThread = new Thread();

        // Location 0 of the order is the point every poll searches around.
        mCurrentPosition = orderDB.getLocation(0);
        mGoogleMapView = new GoogleMapView(getBaseContext());

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        initViews();
        initListeners();
        setSettingsForScreen();
    }

    private void initViews(){
        flContainerBackBtn = findViewById(R.id.flContainerBackBtn);
        setFrameLayoutColor(flContainerBackBtn, ColorStyle.getInstance().getBackgroundGreyColor());
    }

    private void initListeners(){
        flContainerBackBtn.setOnClickListener(view -> onBackPressedListener());
    }

    private void onBackPressedListener(){
        // The result is RESULT_OK whether or not a car was chosen; a chosen car travels through
        // the stored order, written in confirm, not through this extra.
        setResult(RESULT_OK, new Intent().putExtra(BUNDLE_RESULT, "Order.getInstance()"));
        finish();
    }

    private void setSettingsForScreen(){
        UtilsForAndroid15.setMargins(flContainerBackBtn, 40, 140, 0, 0);
        UtilsForAndroid15.setSettingsOnViewAllVersionButtonDown2(findViewById(R.id.textInternet));

        // Edge-to-edge and the light bar flags are set here only up to Android 14 (API 34).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            EdgeToEdge.enable(this);
            Window window = getWindow();
            window.setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The interrupt cuts the 5000 ms sleep short, and clearing mContinue ends the loop at its
        // next check.
        if (mThread != null && mThread.isAlive() && !mThread.isInterrupted())
            mThread.interrupt();
        mContinue = false;
        mGoogleMapView.setGoogleApiDisconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGoogleMapView.setGoogleApiDisconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGoogleMapView.setGoogleApiConnect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This allows polling again. The first polling thread is created in onMapReady, and a
        // stopped one is recreated here once the map is ready.
        mContinue = true;
        // If the old thread is still alive, for example still asleep, resetting mContinue above
        // lets it keep polling, so no second loop is started.
        if (mMarkerDrawer != null && (mThread == null || !mThread.isAlive())) {
            mThread = new Thread(getAvailableCars());
            mThread.start();
        }
        mGoogleMapView.setGoogleApiConnect();
    }

    /**
     * Each override only calls super; redeclaring the protected ones in this nested class lets
     * ChoiceCar, which sits in another package than CompatMapViewSetting, call them.
     */
    private class GoogleMapView extends  CompatMapViewSetting {

        public GoogleMapView(Context context) {
            super(context);
        }

        @Override
        protected void setGoogleApiConnect() {
            super.setGoogleApiConnect();
        }

        @Override
        public GoogleMap setSettingsMap(GoogleMap map, GoogleApiClient.ConnectionCallbacks context) {
            return super.setSettingsMap(map, context);
        }

        @Override
        protected void setSettingsCamera(GoogleMap googleMap, LatLng position, float zoom) {
            super.setSettingsCamera(googleMap, position, zoom);
        }

        @Override
        protected void setGoogleApiDisconnect() {
            super.setGoogleApiDisconnect();
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        // A fresh copy of the selected order is read; only its first location is used, to centre
        // the Yandex camera at zoom 16.
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());

        if (Map_name.equals("YANDEX")) {
            mapview = findViewById(R.id.mapview);
            mapview.getMap().move(new CameraPosition(new Point(order.getLocation(0).latitude ,order.getLocation(0).longitude), 16.0f, 0.0f, 0.0f));

            if (ColorStyle.getInstance().isDark())
                mapview.getMap().setNightModeEnabled(true);

        }else{
            // The map style follows the app theme: style1 for dark, style2 for light.
            if (ColorStyle.getInstance().isDark())
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
            else
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));
        }

        // The marker drawer must exist before the first poll, because every successful reply hands
        // its drivers to showCarsInRadius.
        mMarkerDrawer = new MarkerDrawer(this, map, true);
        mThread = new Thread(getAvailableCars());
        mThread.start();

        map.setOnMarkerClickListener(marker -> {
            // Markers drawn from a poll carry their Driver as the tag; a marker without one is
            // ignored here.
            Driver driver = (Driver)marker.getTag();

            if (driver != null) {
                mIdCar = driver.getId();
                aboutDriver_Dialog(driver);
            }

            // Returning false keeps the map's default marker-click behaviour as well.
            return false;
        });
        mGoogleMapView.setSettingsCamera(map, mCurrentPosition, 14f);
        ChooserMap chooserMap = new ChooserMap(map);
        chooserMap.chooserMap();
    }

    /**
     * The loop posts one poll, then sleeps 5000 ms, so polls are at least five seconds apart; an
     * interrupt is only logged, and the loop goes on while mContinue is true.
     */
    private Runnable getAvailableCars() {
        return () -> {
            while ( mContinue) {
                // The query itself is started on the main thread; this thread only sets the pace.
                new Handler(Looper.getMainLooper()).post(() -> getCarsInRadius(mCurrentPosition));

                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * An empty list shows empty_view and hides the recycler; any other size does the reverse.
     * Every call builds a new adapter from cars and re-attaches it with its layout manager.
     */
    public void UpdateDrivers(List<Response> cars){
        runOnUiThread(() -> {
            if (cars.size() > 0){
                empty_view.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            else {
                empty_view.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            mAdapter = new RecyclerCarsListAdapter(ChoiceCar.this, cars);
            mAdapter.setDataChanged(cars);
            mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
            // The divider is added only once, on the first update, so repeated polls do not stack
            // dividers.
            if (mRecyclerView.getItemDecorationCount() == 0)
                mRecyclerView.addItemDecoration(new DividerItemDecoration(ChoiceCar.this, android.R.drawable.divider_horizontal_bright));
            mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnRecyclerViewClickListener((view, position) -> {

                // The clicked row's Response is converted the same way as the markers before the
                // dialog opens.
                Driver driver  = ResponeToDriver(mAdapter.getData().get(position));
                if (driver != null) {
                    mIdCar = driver.getId();
                    aboutDriver_Dialog(driver);
                }
            });
        });
    }

    /**
     * Status is always 1; every other field is copied only when the reply has it, so a missing
     * value keeps Driver's default. Car fields are read only when a car object is present.
     */
    public Driver ResponeToDriver(Response car){
        Driver driver  = new Driver();
        driver.set_status(1);

        if (car.getFullName() != null)
            driver.set_driverName(car.getFullName());

        if (car.getImg() != null)
            driver.set_imageDriver(car.getImg());

        if (car.getPhone() != null)
            driver.set_phone(car.getPhone());

        if (car.getId() != null)
            driver.setId(car.getId());

        if (car.getCall() != null)
            driver.set_call_sign(car.getCall());

        if (car.getLat() != null)
            driver.setLat(car.getLat());

        if(car.getLng() != null)
            driver.setLng(car.getLng());

        if (car.getAzimuth() != null)
            driver.setVector(Float.parseFloat(String.valueOf(car.getAzimuth())));

        if (car.getCar() != null){

            if (car.getCar().getModel() != null)
                driver.set_modelCar(car.getCar().getModel());

            if (car.getCar().getColor() != null)
                driver.set_colorCar(car.getCar().getColor());

            if (car.getCar().getPlateNumber() != null)
                driver.set_numberCar(car.getCar().getPlateNumber());

            if (car.getCar().getImg() != null)
                driver.set_imageCar(car.getCar().getImg());
        }

        return  driver;
    }

    private void getCarsInRadius(LatLng location){
        // getTariff_car must hold a decimal integer string, since parseInt throws on anything
        // else.
        GetNearDriver query = new GetNearDriver(location, Integer.parseInt(orderDB.getTariff_car()), this);

        query.GetNearDriver(new GetNearDriver.CustomCallback() {
            @Override
            public void onSucess(String value) {
                try {

                    // The reply is JSON parsed by Gson into NearDriver; any exception while
                    // parsing, converting or drawing is caught below and leaves markers and list
                    // as they were.
                    NearDriver near = new Gson().fromJson(value, NearDriver.class);
                    List<Driver> list = new ArrayList<Driver>();
                    for (int i = 0; i < near.getResponse().size(); i++){
                        Driver driver  = ResponeToDriver(near.getResponse().get(i));
                        list.add(driver);
                    }

                    // Markers and list are both refreshed from the same reply.
                    runOnUiThread(() -> {
                        mMarkerDrawer.showCarsInRadius(list);
                        UpdateDrivers(near.getResponse());
                    });

                }catch (Exception e){
                }
            }

            // A failed query does nothing; the next poll five seconds later tries again.
            @Override
            public void onFailure(String ErrorValue) { }
        });
    }

    public void aboutDriver_Dialog(final Driver drivers){
        DialogCar dialogCar = new DialogCar(ChoiceCar.this, drivers, this);
        dialogCar.show();
    }

    @Override
    public void confirm(Driver driver) {
        // The order is read again from the database, so this copy is separate from orderDB; only
        // its car id is changed before it is saved.
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
        order.setId_car(driver.getId());
        AppDB.getInstance().getDatabase().activeJobDAO().insert(order);

        // Finishing right after saving returns the user to the calling screen with the car stored
        // on the order.
        onBackPressedListener();
    }

    @Override
    public void cancel() {
        // Cancelling the dialog forgets the pending driver id.
        mIdCar = -1;
    }

    @Override
    public void onBackPressed() {
        // The back key and the back button both leave through the same RESULT_OK path.
        onBackPressedListener();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
