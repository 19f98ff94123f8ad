/*
 * Lets the rider pick a pickup point on a map, either a Google Maps fragment or a Yandex MapKit
 * view depending on the map type in the settings, and then hands off to the order screens. The
 * working order is the OrderDB row with id -1 in the local database, and each handler reloads it,
 * edits it and inserts it back. Map gestures and the my-location button pass camera targets to the
 * map presenter's detectAddress. The presenter answers through setPlaceMapTitlePoint, which writes
 * address 0, or through OutOfArea, which hides the address panel. Favorites and history arrive
 * from network callbacks that switch to the UI thread, fill the home/work icons and the two
 * top-address rows, and on a tap write address 1 and open OrderActivity. TaxiService's editAdress
 * index records which address an autocomplete or edit screen is changing, and onActivityResult
 * reads it back to decide which text view to refresh.
 */
package org.ta.easy.activity.map_adress_pick_up;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseMapActivity;
import org.ta.easy.PermissionApplication;
import org.ta.easy.R;
import org.ta.easy.activity.MapAddressEdit;
import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.favorit.FavoritesActivity;
import org.ta.easy.activity.menu.BonusActivity;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.activity.order_activity.dialogs.AdressInfoDialog;
import org.ta.easy.activity.order_activity.dialogs.AdressInfoInterface;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.Profile;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.dialog.DialogDontHaveMoney;
import org.ta.easy.dialog.DialogQueryError;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.Event_AlertDialog;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.map.GestureListener;
import org.ta.easy.instances.map.MarkerDrawer;
import org.ta.easy.instances.map.PinchListener;
import org.ta.easy.instances.map.iMap;
import org.ta.easy.queries.api.GetFavHistory;
import org.ta.easy.queries.api.GetFavoritesAdress;
import org.ta.easy.queries.payment.data.AllBankCards;
import org.ta.easy.queries.payment.data.BankCard;
import org.ta.easy.queries.payment.wayforpay.GetBankCards;
import org.ta.easy.utils.InAppUpdate;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.parse_json.SuperParser;
import org.ta.easy.view.CustomViewHelper;
import org.ta.easy.view.ViewUtil;

public class MapAddressPickUp extends BaseMapActivity implements OnMapReadyCallback, AdressInfoInterface {

    /**
     * Extras key that onActivityResult looks for in an autocomplete result; when it is present,
     * MapAddressEdit is opened for the address being edited.
     */
    public static final String GOTOEDIT = "EDIT";
    /**
     * Minimum gap, in milliseconds, between favorites refreshes triggered by onResume: 4 * 1000 =
     * 4000, so a resume 3000 ms after the last request sends nothing and one 5000 ms after sends a
     * new request.
     */
    private static final long REQUEST_INTERVAL = 4 * 1000; //4 sec
    /**
     * Static, so it is shared by every instance of the activity; onCreate runs checkForAppUpdate
     * only while it is below 1, and this class only reads it.
     */
    public static int countRequestUpdateFromGooglePlay = 0;
    /**
     * Assigned only in onMapReady, so it stays null until the Google map is ready; img_my_loc and
     * the camera moves in onActivityResult check for null before using it.
     */
    GoogleMap Map;
    String PACKAGE_NAME;
    @BindView(R.id.btnAction)
    Button mAction;
    @BindView(R.id.flContainerLocation)
    FrameLayout flContainerLocation;
    @BindView(R.id.img_my_loc)
    ImageView img_my_loc;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.textstart)
    TextView textstart;
    @BindView(R.id.llContainerFooter)
    LinearLayout llContainerFooter;
    @BindView(R.id.but_add_adress_info2)
    LinearLayout but_add_adress_info;
    @BindView(R.id.tvPorch)
    TextView text_porch;
    @BindView(R.id.textfinish)
    TextView textfinish;
    @BindView(R.id.satrtlin)
    LinearLayout satrtlin;
    @BindView(R.id.llContainerEndAdress)
    LinearLayout llContainerEndAdress;
    @BindView(R.id.flContainerHome)
    FrameLayout flContainerHome;
    @BindView(R.id.home)
    ImageView home;
    @BindView(R.id.flContainerWork)
    FrameLayout flContainerWork;
    @BindView(R.id.flContainerMenu)
    FrameLayout flContainerMenu;
    @BindView(R.id.flMenuContainer)
    FrameLayout flMenuContainer;
    @BindView(R.id.llBonuses)
    LinearLayout llBonuses;
    @BindView(R.id.llTwoAddress)
    LinearLayout llTwoAddress;
    @BindView(R.id.tvTop1Address)
    TextView tvTop1Address;
    @BindView(R.id.tvTop2Address)
    TextView tvTop2Address;
    @BindView(R.id.portfolio)
    ImageView portfolio;
    @BindView(R.id.operator)
    LinearLayout operator;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.company_name)
    TextView company_name;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.llInnerContainer)
    FrameLayout llInnerContainer;
    @BindView(R.id.iwLineBeetweenTop)
    View iwLineBeetweenTop;
    MyInfo myInfo;
    Profile profile;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    SharedPreferences activityPreferences;
    /**
     * Written by initFavorites from the latest favorites list; the home and work click handlers
     * use them to choose between setting the destination and opening FavoritesActivity, and
     * onActivityResult refetches favorites while either is false.
     */
    boolean finalIs_have_home = false;
    boolean finalIs_have_work = false;
    @BindView(R.id.lin_drop_off)
    LinearLayout lin_drop_off;
    @BindView(R.id.lin_drop_off2)
    LinearLayout lin_drop_off2;
    @BindView(R.id.llContainerTop1Address)
    ConstraintLayout llContainerTop1Address;
    @BindView(R.id.llContainerTop2Address)
    ConstraintLayout llContainerTop2Address;
    ActionBarDrawerToggle mToggle;
    /**
     * Raw history entries parsed by GetHistory; index 0 backs the first top-address row and index
     * 1 the second.
     */
    List<String> current_list = new ArrayList<>();
    private iMap.Presenter presenterMaps;
    private MapView mapview;
    /**
     * Records whether the extra-info dialog was opened from the action button (true) or from the
     * info button (false); setContata continues to getButtonAction only in the first case.
     */
    boolean fin_unsinfo = false;
    String Map_name;
    List<String> favor_list = new ArrayList<>();
    PresenterPickUp presenterPickUp;
    private InAppUpdate inAppUpdate;
    /**
     * Result of the last address detection: setPlaceMapTitlePoint sets it true and OutOfArea sets
     * it false. It decides whether onResume and a tap that leaves the camera in place show the
     * address panel again.
     */
    boolean isArea = false;
    /**
     * Zero means no favorites request has been made yet, which onResume treats as due immediately.
     */
    private long lastRequestTime = 0;
    DialogQueryError dialogQueryError;
    /**
     * Polling thread started once per instance from the first layout pass and interrupted in
     * onDestroy to end its loop.
     */
    private Thread pollThread;

    /**
     * Raw JSON of the favorites typed home and work; they stay empty until initFavorites finds a
     * match and are only read when the matching finalIs_have flag is true.
     */
    String home_favor = "";
    String work_favor = "";
    String json_favor;

    /**
     * Set by the first back press and cleared 2000 ms later by a delayed runnable; a second press
     * while it is set lets the activity close.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Created in onMapReady with the Google map; Live must run after it exists because the driver
     * observer calls it on every emission.
     */
    MarkerDrawer markerDrawer;
    Observer observerDr;
    LiveData<List<Driver>> driverRX;
    SupportMapFragment mapFragment;

    /**
     * Subscribes to the shared driver list with this activity as lifecycle owner, so LiveData
     * delivers updates only while the activity is started and drops the observer on destroy. Each
     * list is handed to markerDrawer.showCarsInRadius, so this must follow the creation of
     * markerDrawer, as it does in onMapReady.
     */
    public void Live() {
        driverRX = TaxiService.getInstance().OnMapDrivers;
        observerDr = list -> markerDrawer.showCarsInRadius((List<Driver>) list);
        driverRX.observe(this, observerDr);
    }

    /**
     * Moves the menu and bonus buttons and pads the bottom container and drawer clear of the
     * system bars. On API 34 and lower it also enables edge-to-edge, colours the navigation bar
     * and asks for dark status and navigation icons. On every version FLAG_LAYOUT_NO_LIMITS lets
     * the window draw under the system bars, which is why the margins above are needed.
     */
    private void setSettingsForScreenDifferentAndroid() {
        UtilsForAndroid15.setMargins(flContainerMenu, 40, 140, 0, 0);
        UtilsForAndroid15.setMargins(llBonuses, 0, 140, 40, 0);
        UtilsForAndroid15.applyNavBarPadding(container);
        UtilsForAndroid15.applyStatusBarPadding(mNavigationView);
        UtilsForAndroid15.setSettingsOnViewAllVersionButtonDown2(findViewById(R.id.textInternet));
        UtilsForAndroid15.setMargins(flMenuContainer, 0, 40, 0, 40);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);

            Window window = getWindow();
            window.setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
            int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Applies the brand colour to the action button and the grey theme colours to the address rows
     * and round buttons; it runs after ButterKnife.bind because it uses the bound views.
     */
    private void initViews() {
        set_buttons(mAction, TaxiService.getInstance().getBrandColor());
        setLinearLayoutColor(but_add_adress_info, ColorStyle.getInstance().getBackgroundGreyColor());
        setLinearLayoutColor(satrtlin, ColorStyle.getInstance().getLightGrayNew());
        setLinearLayoutColor(llContainerEndAdress, ColorStyle.getInstance().getLightGrayNew());
        setFrameLayoutColor(flContainerHome, ColorStyle.getInstance().getLightGrayNew());
        setFrameLayoutColor(flContainerWork, ColorStyle.getInstance().getLightGrayNew());
        setFrameLayoutColor(flContainerMenu, ColorStyle.getInstance().getBackgroundGreyColor());
        setLinearLayoutColor(llBonuses, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerLocation, ColorStyle.getInstance().getBackgroundGreyColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MapAddressPickUp", "onCreate hash=" + hashCode() + " saved=" + savedInstanceState);

        StartService();

        TaxiService.getInstance().setPayThread(null);

        // Only the enum name "YANDEX" selects the Yandex layout and MapView; any other map type
        // falls through to the Google layout. The Yandex view and MapKitFactory are started here
        // because MapKit renders nothing until both have been started.
        Map_name = TaxiService.getInstance().getSettings().getMapType().name();
        if (Map_name.equals("YANDEX")) {
            DataBindingUtil.setContentView(this, R.layout.activity_main_map_pick_new_yandex);
            mapview = findViewById(R.id.mapview);
            if (ColorStyle.getInstance().isDark())
                mapview.getMap().setNightModeEnabled(true);
            mapview.onStart();
            MapKitFactory.getInstance().onStart();
        } else {
            DataBindingUtil.setContentView(this, R.layout.activity_main_map_pick_new);
        }

        // Must follow setContentView, since ButterKnife looks the @BindView ids up in the inflated
        // layout; both map layouts therefore need every bound id, or bind fails on a missing
        // required view.
        ButterKnife.bind(this);

        // Links the drawer to the toolbar's navigation icon; syncState sets the icon to match the
        // drawer's current open or closed state.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        profile = getSetALL().getResponse().getProfile();
        // Loads the MyInfo row with id 1 from the local database.
        myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);

        textfinish.setText("");

        presenterMaps = getPresenterMaps();

        presenterPickUp = new PresenterPickUp(this, this);

        PACKAGE_NAME = getApplicationContext().getPackageName();

        // For one specific application id the drop-off shortcut row is hidden from the start.
        if (PACKAGE_NAME.equals("taxi.svoek")) {
            lin_drop_off.setVisibility(View.GONE);
        }

        setSettingsForScreenDifferentAndroid();
        initViews();
        setSomePackageInfo();
        GetHistory();

        // Card loading depends on the first stored settings row. An empty settings table throws
        // from get(0), and that exception, like any other here, is only logged, so onCreate
        // continues without loading cards.
        try {
            SettingsAn settings = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
            if (settings != null && settings.getResponse().getService().getUsePaymentCard()) {
                getBankCards();
            }
        } catch (Exception e) {
            Log.d("MapAddressPickUp: ", "getBankCards " + e.getMessage());
        }

        // Visibility and prefix both come from bool resources; LinkMovementMethod makes the
        // anchors produced by Html.fromHtml clickable.
        copyright.setVisibility(getResources().getBoolean(R.bool.copyright_visible) ? View.VISIBLE : View.INVISIBLE);
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
        if (getResources().getBoolean(R.bool.copyright_text_visible)) {
            System.out.println(getResources().getBoolean(R.bool.copyright_text_visible));
            String temfdstring = String.format("%s: %s", getString(R.string.copyright_title), getString(R.string.copyright_title_company));
            copyright.setText(Html.fromHtml(temfdstring));
        } else {
            copyright.setText(Html.fromHtml(getString(R.string.copyright_title_company)));
        }

        setSomePackageInfo();
        // Unlike the lookup above, this read is outside a try block, so onCreate relies on at
        // least one settings row being present.
        company_name.setText(((SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0)).getResponse().getInfo().getName());

        // Preferences private to this activity class; the "favor" key holds the last favorites
        // response so it can be reused when the network request fails.
        activityPreferences = this.getPreferences(MODE_PRIVATE);

        mAction.setText(R.string.next);

        // The default literal is an empty favorites list. TaxiService is seeded from the cache
        // only when it holds no favorites yet, so a value already loaded this session is kept.
        json_favor = activityPreferences.getString("favor", "{\"get_favorite_addresses\":[],\"api\":\"0.5.4\"}");
        if (TaxiService.getInstance().getJson_favorite() == null) {
            TaxiService.getInstance().setJson_favorite(json_favor);
        }

        // Tints the centre pin with the second brand colour before showing it.
        Bitmap icon2 = ViewUtil.bitmapDescriptorFromVector_color(this, R.drawable.ic_locatin_new, TaxiService.getInstance().getBrandColor2());
        ((AppCompatImageView) findViewById(R.id.location)).setImageBitmap(icon2);

        // Map loading is posted 200 ms later on the main looper, so onMapReady runs on the main
        // thread. If the layout has no fragment with this id, getMapAsync is not called and Map
        // stays null.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> mapFragment.getMapAsync(this), 200);
        }

        // When an end address is required, the action button starts hidden, and
        // adressLinearVisible does not make it visible again.
        if (TaxiService.getInstance().getSettings().isRequireEndAddress())
            mAction.setVisibility(View.GONE);
        else
            mAction.setVisibility(View.VISIBLE);


        // Clears the first-run flag with a synchronous commit and sets the other two flags with
        // asynchronous apply calls.
        getSharedPreferences("FirstStart", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("firstrun_old", true).apply();
        getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("firstrun_newApi", true).apply();


        // A launching intent with isRewiew set to true triggers the inherited RewiewApp.
        if (getIntent().getBooleanExtra("isRewiew", false))
            RewiewApp();

        // The listener fires on the first layout pass of the action button and then removes
        // itself, so each instance starts one polling thread. The thread sleeps one second, posts
        // StartEvent to the UI thread, and repeats until an interrupt wakes the sleep with
        // InterruptedException, which breaks the loop.
        mAction.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pollThread = new Thread(() -> {
                    while (true) {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(() -> StartEvent());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                });
                // run the thread
                pollThread.start();

                mAction.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A launching intent with cancelReason 7 opens DialogDontHaveMoney right away; without the
        // extra the default 0 skips it.
        if (getIntent().getIntExtra("cancelReason", 0) == 7) {
            callDialogDontHaveMoney();
        }

        // The updater is created once per instance and forwarded onResume, onActivityResult and
        // onDestroy; the Play update check runs only while the static counter is below 1.
        if (inAppUpdate == null) {
            inAppUpdate = new InAppUpdate(this);
        }
        if (countRequestUpdateFromGooglePlay < 1)
            inAppUpdate.checkForAppUpdate();

        // The extra-info button is hidden only when building, entrance and apartment input are all
        // disallowed; allowing any one of them keeps it.
        if ((!TaxiService.getInstance().getSettings().isallow_input_building()) && (!TaxiService.getInstance().getSettings().isallow_input_entrance()) && !TaxiService.getInstance().getSettings().isallow_input_apartment()) {
            but_add_adress_info.setVisibility(View.GONE);
        }

    }

    /**
     * Closes the navigation drawer if it is open, then shows DialogDontHaveMoney.
     */
    private void callDialogDontHaveMoney() {

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        DialogDontHaveMoney dialogDontHaveMoney = new DialogDontHaveMoney(this);
        dialogDontHaveMoney.show();
    }

    /**
     * Requests the saved bank cards and parses the JSON into AllBankCards on the UI thread. When
     * the status is true, every card flagged default writes its number to TaxiService, so the last
     * default card wins, and the card count is stored. For example, cards [A default, B] set the
     * default to A's number and the count to 2. A false or null status, a parse error and a failed
     * request are only logged.
     */
    private void getBankCards() {

        GetBankCards getBankCards = new GetBankCards(this);
        getBankCards.getBankCards(new GetBankCards.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                runOnUiThread(() -> {
                    try {
                        Gson gson = new Gson();
                        AllBankCards allBankCards = gson.fromJson(value, AllBankCards.class);
                        if (allBankCards.getStatus() != null && allBankCards.getStatus()) {
                            List<BankCard> cardss = allBankCards.getBankCardList();
                            for (int i = 0; i < cardss.size(); i++) {
                                if (cardss.get(i).isDefault()) {
                                    TaxiService.getInstance().setCard_default(cardss.get(i).getNumber());
                                }
                            }
                            TaxiService.getInstance().setCards_counts(cardss.size());

                        } else {
                            Log.d("", "getBankCards status false");
                        }
                    } catch (Exception e) {

                        Log.d("", "getBankCards " + e.getMessage());

                    }
                });
            }

            @Override
            public void onFailure(String error) {
                Log.d("", "getBankCards " + error);
            }
        });
    }

    /**
     * Called once a second by the polling thread. It returns while the activity is finishing. When
     * event notifications exist and the start flag is set, it builds one Event_AlertDialog per
     * notification and passes them to CreateAlert1 from index 0. It then clears the start flag, so
     * later polls do nothing until something sets it again. Exceptions are logged and the next
     * poll tries again.
     */
    private void StartEvent() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            try {
                if (!TaxiService.getInstance().getES(1, this).isEmpty() && TaxiService.getInstance().isIsstart()) {

                    List<EventNotification> eventNotification = TaxiService.getInstance().getES(1, this);
                    List<Event_AlertDialog> events = new ArrayList<>();
                    for (int i = 0; i < eventNotification.size(); i++) {
                        final EventNotification not = eventNotification.get(i);
                        Event_AlertDialog ev = new Event_AlertDialog(this, not);
                        events.add(ev);
                    }
                    CreateAlert1(events, 0, eventNotification);

                    TaxiService.getInstance().setIsstart(false);
                }
            } catch (Exception e) {
                Log.d("MapAddressPickUp", "StartEvent" + e.getMessage());
            }
        });
    }

    /**
     * Starts MapKitFactory when the base class asks for view initialization.
     */
    @Override
    public void getInitializeView() {
        MapKitFactory.getInstance().onStart();
    }

    /**
     * Closes every open drawer; an exception from the drawer layout is only logged.
     */
    private void closeDrawer() {
        try {
            if (mDrawerLayout != null)
                mDrawerLayout.closeDrawers();
        } catch (Exception e) {
            Log.d("onResume", "mDrawerLayout - " + e.getMessage());
        }
    }

    /**
     * inAppUpdate is non-null here because onCreate creates it. Navigation is rebuilt and the
     * toggle resynced each time, the panel follows the last area result, and favorites are
     * refreshed at most once per REQUEST_INTERVAL. For example, with lastRequestTime 0 the first
     * resume requests at once, and a resume 5000 ms later requests again. If the timing block
     * throws, favorites are requested anyway.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inAppUpdate.onResume();
        if (mToggle != null) {
            try {
                initNewNavigation();
            } catch (Exception e) {
                Log.d("onResume: ", "initNewNavigation " + e.getMessage());
            }
            mToggle.syncState();
        }

        if (isArea)
            adressLinearVisible(View.VISIBLE);
        else
            adressLinearVisible(View.GONE);

        closeDrawer();
        try {
            long now = System.currentTimeMillis();
            if (lastRequestTime == 0 || (now - lastRequestTime) > REQUEST_INTERVAL) {
                Log.d("onResume", "now=" + now + " lastRequestTime=" + lastRequestTime + " diff=" + (now - lastRequestTime));
                lastRequestTime = now;
                GetFavAdrAll(false);
            }
        } catch (Exception e) {
            GetFavAdrAll(false);
            Log.d("onResume", "Time - " + e.getMessage());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected int getActivityIndex() {
        return 0;
    }

    /**
     * Interrupting the polling thread ends its loop. The drawer listener and the navigation
     * selection listener are detached so they do not keep referring to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inAppUpdate != null)
            inAppUpdate.onDestroy();
        if (pollThread != null)
            pollThread.interrupt();

        if ((mDrawerLayout != null) && (mNavigationView != null)) {
            mDrawerLayout.removeDrawerListener(mToggle);
            mNavigationView.setNavigationItemSelectedListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mToggle != null && mToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showGpsButton(boolean visible) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mToggle != null)
            mToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Closes the drawer before starting the chosen menu screen with FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void openMenuActivityItem(Class intentClass) {
        mDrawerLayout.closeDrawers();

        Intent newIntent = new Intent(this, intentClass);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(newIntent);
    }

    /**
     * Runs for every result. The touch handler is rebuilt, the update helper gets the result, and
     * the working order is loaded or created in memory with id -1. Two result shapes are handled:
     * an autocomplete result and an editable-map result, and the second check does not depend on
     * requestCode. The order is inserted at the end whatever the result, which also stores a newly
     * created empty row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initMoveMap();

        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);

        inAppUpdate.onActivityResult(requestCode, resultCode);

        if (order == null) {
            order = new OrderDB();
            order.setId_order(-1);
        }
        // Cancelled results skip all address updates.
        if (resultCode == RESULT_OK) {
            // An editAdress above 0 refreshes the destination text and then switches to
            // OrderActivity, finishing this screen. An editAdress of 0 refreshes the pickup text
            // and clears housing, entrance and room, since they belong to the previous pickup. An
            // empty text becomes the generic map-point label.
            if (requestCode == AutoCompleteAddress.REQUEST_CODE_OK) {
                Bundle extras;
                if (data != null) {
                    extras = data.getExtras();
                } else {
                    // Substitutes an empty bundle when no data came back, so the key checks below
                    // fail instead of dereferencing null.
                    extras = new Bundle();
                }
                if (extras != null && extras.containsKey("AutoCompleteAddressResult")) {
                    if (TaxiService.getInstance().getEditAdress() > 0) {
                        textfinish.setText(order.getAdr_Main(TaxiService.getInstance().getEditAdress()));
                        if (textfinish.getText().toString().trim().equals(""))
                            textfinish.setText(getString(R.string.map_point));
                    }
                    if (TaxiService.getInstance().getEditAdress() == 0) {
                        textstart.setText(order.getAdr_Main(0));
                        order.setHousing("");
                        order.setEntrance("");
                        order.setRoom("");
                        if (textstart.getText().toString().trim().equals(""))
                            textstart.setText(getString(R.string.map_point));
                    }
                    if (TaxiService.getInstance().getEditAdress() > 0) {
                        Intent intent = new Intent(this, OrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    // Centres the active map on the saved pickup location 0, at zoom 16 for Yandex
                    // and zoom 17 for Google; the Google move is skipped while Map is still null.
                    if (Map_name.equals("YANDEX")) {
                        if (order.getLocation(0) != null) {
                            mapview.getMap().move(
                                    new CameraPosition(new com.yandex.mapkit.geometry.Point(order.getLocation(0).latitude, order.getLocation(0).longitude
                                    ), 16, 0, 0));
                        }
                    }


                    if (!Map_name.equals("YANDEX")) {
                        if (order.getLocation(0) != null) {
                            com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                                    .target(new LatLng(order.getLocation(0).latitude, order.getLocation(0).longitude))
                                    .zoom(17)
                                    .bearing(0)
                                    .tilt(0)
                                    .build();

                            if (Map != null)
                                Map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                }
                // Opens MapAddressEdit with index 0 when the pickup is being edited and index 1
                // for any other editAdress; for example, editAdress 2 also passes 1.
                if (extras != null && extras.containsKey(GOTOEDIT)) {
                    Intent intent = new Intent(this, MapAddressEdit.class);
                    if (TaxiService.getInstance().getEditAdress() == 0)
                        intent.putExtra("index", 0);
                    else
                        intent.putExtra("index", 1);
                    startActivityForResult(intent, MapAddressEdit.REQUEST_CODE_OK);
                }
            }

            // This block checks for the editable-map result whatever requestCode was, using the
            // data extras when present.
            Bundle extras = new Bundle();
            if (data != null) {
                extras = data.getExtras();
            }
            if (extras != null && extras.containsKey("MapsActivityEditableResult")) {
                // Only editAdress 1 refreshes the destination text, while the pickup text is
                // refreshed from address 0 every time; clearing the extra fields applies only when
                // the pickup itself was edited.
                if (TaxiService.getInstance().getEditAdress() == 1) {
                    textfinish.setText(order.getAdr_Main(TaxiService.getInstance().getEditAdress()));
                }
                textstart.setText(order.getAdr_Main(0));
                if (TaxiService.getInstance().getEditAdress() == 0) {
                    order.setHousing("");
                    order.setEntrance("");
                    order.setRoom("");
                    if (textstart.getText().toString().trim().equals(""))
                        textstart.setText(getString(R.string.map_point));
                }
                if (TaxiService.getInstance().getEditAdress() > 0) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                if (order != null && !Map_name.equals("YANDEX")) {
                    if (order.getLocation(0) != null) {
                        com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                                .target(new LatLng(order.getLocation(0).latitude, order.getLocation(0).longitude))
                                .zoom(17)
                                .bearing(0)
                                .tilt(0)
                                .build();

                        if (Map != null)
                            Map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
            }
            // Clears TaxiService's map-update flag after any successful result.
            TaxiService.getInstance().setUpdateMap(false);
        }
        // Refetches favorites while home or work is still missing, so one just added elsewhere
        // shows up on return.
        if ((!finalIs_have_home) || (!finalIs_have_work))
            GetFavAdrAll(false);
        adressLinearVisible(View.VISIBLE);

        AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
    }

    /**
     * On success the raw JSON is stored in TaxiService. Then, on the UI thread, it is parsed into
     * favor_list, cached in the activity preferences with a synchronous commit, and the home and
     * work icons are refreshed. With isGo true, autocomplete is then opened for the pickup
     * (editAdress 0). On failure, isGo true falls back to the cached or default favorites JSON so
     * autocomplete still opens, and isGo false does nothing.
     */
    public void GetFavAdrAll(boolean isGo) {
        GetFavoritesAdress getFavoritesAdress = new GetFavoritesAdress(this);
        getFavoritesAdress.getAutFav(new GetFavoritesAdress.CustomCallback() {
            @Override
            public void onSucess(String value) {
                TaxiService.getInstance().setJson_favorite(value);

                runOnUiThread(() -> {
                    favor_list = SuperParser.getAdreesFromResponse(value);

                    getPreferences(MODE_PRIVATE).edit().putString("favor", value).commit();
                    initFavorites();
                    if (isGo) {
                        if (TaxiService.getInstance().getJson_favorite() == null)
                            TaxiService.getInstance().setJson_favorite(value);
                        TaxiService.getInstance().setEditAdress(0);
                        setAddressByAutoComplete(false);
                    }
                });
            }

            @Override
            public void onFailure(String errorValue) {
                if (isGo) {
                    json_favor = getPreferences(MODE_PRIVATE).getString("favor", "{\"get_favorite_addresses\":[],\"api\":\"0.5.4\"}");
                    if (TaxiService.getInstance().getJson_favorite() == null)
                        TaxiService.getInstance().setJson_favorite(json_favor);
                    TaxiService.getInstance().setEditAdress(0);
                    setAddressByAutoComplete(false);
                }
            }
        });
    }

    /**
     * Presenter callback for a detected address inside the service area. It marks the area as
     * valid and shows the panel. It writes the place string as address 0 of the working order,
     * creating the row if needed, and persists it. The pickup text is updated through
     * runOnUiThread, which runs at once on the main thread and posts otherwise.
     */
    @Override
    public void setPlaceMapTitlePoint(final String place) {
        isArea = true;
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null) {
            order = new OrderDB();
            order.setId_order(-1);
        }
        adressLinearVisible(View.VISIBLE);

        order.replaceAdress_j(0, place);

        OrderDB finalOrder = order;
        runOnUiThread(() -> textstart.setText(finalOrder.getAdr_Main(0)));

        AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
    }

    /**
     * Presenter callback for a point outside the service area. It hides the panel and shows
     * DialogQueryError with the given text. A new dialog is built only when none exists yet or the
     * previous one is no longer showing, so repeated failures while one is visible do not stack
     * dialogs.
     */
    @Override
    public void OutOfArea(String fails) {
        isArea = false;
        if (!isFinishing()) {
            runOnUiThread(() -> {
                adressLinearVisible(View.GONE);

                if (dialogQueryError == null) {
                    dialogQueryError = new DialogQueryError(this);

                    dialogQueryError.setText(fails);
                    dialogQueryError.show();
                    return;
                }
                if (!dialogQueryError.isShowing()) {
                    dialogQueryError = new DialogQueryError(this);
                    dialogQueryError.setText(fails);
                    dialogQueryError.show();
                }

            });
        }
    }

    /**
     * Scans favor_list for entries whose type field is home or work; if several share a type, the
     * last one wins. A missing favorite is drawn as the outline icon with the brand colour, and a
     * present one as the filled icon recoloured to the window background. The local flags are
     * copied into the fields read by the click handlers only after the scan.
     */
    public void initFavorites() {
        boolean is_have_home = false;
        boolean is_have_work = false;

        for (int i = 0; i < favor_list.size(); i++) {
            if (SuperParser.getTypePoleString(favor_list.get(i), "type").equals("home")) {
                home_favor = favor_list.get(i);
                is_have_home = true;
            }
            if (SuperParser.getTypePoleString(favor_list.get(i), "type").equals("work")) {
                work_favor = favor_list.get(i);
                is_have_work = true;
            }
        }

        if (!is_have_home)
            VecImage2(home, "ic_home_vector", ColorStyle.getInstance()._BcGroundWindowAlt(), ColorStyle.getInstance().BrandColor());
        else
            changeColorStrokeAndFillColor(home, "ic_home2_vector", ColorStyle.getInstance()._BcGroundWindowAlt());

        finalIs_have_home = is_have_home;

        // Resets the work icon before recolouring so that both branches below start from the same
        // drawable.
        portfolio.setImageResource(R.drawable.ic_work2_vector);

        if (!is_have_work)
            VecImage2(portfolio, "ic_portfwlio_vector", ColorStyle.getInstance()._BcGroundWindowAlt(), ColorStyle.getInstance().BrandColor());
        else
            changeColorStrokeAndFillColor(portfolio, "ic_work2_vector", ColorStyle.getInstance()._BcGroundWindowAlt());

        finalIs_have_work = is_have_work;
    }


    /**
     * Called by the presenter to enable or disable the action button; adressLinearVisible enables
     * it again whenever the panel is toggled.
     */
    @Override
    public void useConfirmButton(boolean usePress) {
        mAction.setEnabled(usePress);
    }

    /**
     * An open drawer absorbs the press. Otherwise the first press shows a toast and arms the flag
     * for 2000 ms, and a second press within that window exits. For example, presses at 0 ms and
     * 1500 ms exit, while a press at 2500 ms shows the toast again.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toasty.info(this, R.string.back_button_press_for_exit, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Requires at least one address in the working order, and shows a toast when the list is null
     * or empty. Otherwise it opens AdressInfoDialog with the current pickup text, and the dialog
     * reports back through setContata.
     */
    private void getConfirmation() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null) {
            order = new OrderDB();
            order.setId_order(-1);
        }

        if (order.getAdress_j() == null) {
            Toasty.info(getBaseContext(), R.string.please_add_address, Toast.LENGTH_LONG).show();
        } else if (order.getAdress_j().isEmpty()) {
            Toasty.info(getBaseContext(), R.string.please_add_address, Toast.LENGTH_LONG).show();
        } else {
            new AdressInfoDialog(this, this, textstart.getText().toString()).show();
        }
    }

    /**
     * Dialog callback: shows the entered building, entrance and apartment info, and continues to
     * the next order step only when the dialog was opened from the action button.
     */
    @Override
    public void setContata(String info, OrderDB order) {
        text_porch.setText(info);
        if (fin_unsinfo) {
            getButtonAction(false);
        }
    }

    /**
     * Opens BonusActivity as a new task when the bonuses button is tapped.
     */
    @OnClick(R.id.llBonuses)
    public void bonusess() {
        Intent newIntent = new Intent(this, BonusActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(newIntent);
    }


    /**
     * Works only once the Google map exists and either location permission is granted.
     * GoogleMap.getMyLocation is null until the my-location layer has a fix, in which case nothing
     * happens. Otherwise the Google camera moves to zoom 17, the address is detected there, and in
     * Yandex mode the MapView is moved to the same point.
     */
    @OnClick(R.id.img_my_loc)
    public void img_my_loc() {
        if (Map != null) {
            if (ActivityCompat.checkSelfPermission(MapAddressPickUp.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(MapAddressPickUp.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                Location location = Map.getMyLocation();
                if (location != null) {
                    LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 17f);
                    Map.moveCamera(cameraUpdate);
                    presenterMaps.detectAddress(latlng, this);
                    if (Map_name.equals("YANDEX")) {
                        mapview.getMap().move(
                                new CameraPosition(new com.yandex.mapkit.geometry.Point(latlng.latitude, latlng.longitude), 17, 0, 0));
                    }
                }
            }
        }
    }

    /**
     * Applies the dark or light raw style, then creates the marker drawer, starts the driver
     * observer and installs the touch handler in that order, because Live needs markerDrawer.
     * Without any location permission it returns before enabling the location layer or positioning
     * the camera. The built-in location button is hidden because img_my_loc serves that role.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (ColorStyle.getInstance().isDark())
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
        else
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));

        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null) {
            order = new OrderDB();
            order.setId_order(-1);
        }

        Map = googleMap;
        markerDrawer = new MarkerDrawer(this, Map, true);

        Live();

        initMoveMap();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Map.setMyLocationEnabled(true);
        Map.getUiSettings().setMyLocationButtonEnabled(false);

        // An empty pickup text means no address has been shown yet. The camera then goes to the
        // last known location at zoom 14, or stays on its current target when the task fails. A
        // null location from a successful task throws inside the try, which also falls back to the
        // current target. With a pickup already shown, the camera is centred on saved location 0
        // at zoom 17.
        if (textstart.getText().toString().isEmpty()) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            fusedLocationClient.getLastLocation()
                    .addOnFailureListener(e -> {
                        LatLng latlng = googleMap.getCameraPosition().target;
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, (float) 14));
                        presenterMaps.doDetectPosition(this);
                        presenterMaps.detectAddress(latlng, this);
                    });

            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this,
                            location -> {
                                try {
                                    LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, (float) 14));

                                    presenterMaps.doDetectPosition(this);
                                    presenterMaps.detectAddress(latlng, this);
                                } catch (Exception e) {
                                    LatLng latlng = googleMap.getCameraPosition().target;
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, (float) 14));

                                    presenterMaps.doDetectPosition(this);
                                    presenterMaps.detectAddress(latlng, this);
                                }
                            });
        } else {
            if (order != null && !Map_name.equals("YANDEX")) {
                if (order.getLocation(0) != null) {
                    com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                            .target(new LatLng(order.getLocation(0).latitude, order.getLocation(0).longitude))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();

                    if (Map != null)
                        Map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
        // Both calls run after either branch above, so the camera may move again to the live
        // location once the layer has a fix.
        img_my_loc();
        presenterMaps.doDetectPosition(this);
    }

    /**
     * Touch state for the map overlay. 0 routes drag moves to the gesture detector, 1 routes moves
     * to the pinch detector while a second finger is down, and 2 ignores moves after a finger
     * lifts until the next ACTION_DOWN resets it.
     */
    int moveMode = 0;

    /**
     * Builds new detectors and replaces the overlay's touch listener on every call, which happens
     * in onMapReady and in each onActivityResult. The listeners get both map references plus a
     * flag that is true in Yandex mode and false otherwise. Returning true consumes every event at
     * the overlay, so map movement comes from the forwarded gestures.
     */
    public void initMoveMap() {
        moveMode = 0;
        ScaleGestureDetector scaleGestureDetector;
        GestureDetector gestureDetector;
        if (Map_name.equals("YANDEX")) {
            scaleGestureDetector = new ScaleGestureDetector(this, new PinchListener(Map, true, mapview));
            gestureDetector = new GestureDetector(this, new GestureListener(Map, true, mapview));
        } else {
            scaleGestureDetector = new ScaleGestureDetector(this, new PinchListener(Map, false, mapview));
            gestureDetector = new GestureDetector(this, new GestureListener(Map, false, mapview));
        }

        ImageView touchView = findViewById(R.id.mapWrapper);
        touchView.setOnTouchListener((v, event) -> {
            // Masking with ACTION_MASK drops the pointer index bits, so a second-finger down or up
            // matches the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    moveMode = 1;
                    scaleGestureDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    moveMode = 2;
                    gestureDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The address panel is hidden as soon as a drag starts; it reappears after
                    // detection or after a tap.
                    adressLinearVisible(View.GONE);
                    moveMode = 0;
                    gestureDetector.onTouchEvent(event);
                    scaleGestureDetector.onTouchEvent(event);
                    break;

                case MotionEvent.ACTION_UP:

                    // Camera targets are compared as Gson JSON strings. A changed target is stored
                    // and sent for address detection. An unchanged one, such as a plain tap, just
                    // re-shows the panel when the last detection was inside the area. Because
                    // previos_ltlg starts at (0, 0), the first release triggers detection unless
                    // the camera sits exactly there.
                    if (!(new Gson().toJson(previos_ltlg).equals(new Gson().toJson(Map.getCameraPosition().target)))) {
                        previos_ltlg = Map.getCameraPosition().target;
                        presenterMaps.detectAddress(Map.getCameraPosition().target, this);
                    } else {
                        if (isArea) {
                            adressLinearVisible(View.VISIBLE);
                        }
                    }
                    moveMode = 2;
                    gestureDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moveMode == 0) {
                        gestureDetector.onTouchEvent(event);
                    } else if (moveMode == 1) {
                        scaleGestureDetector.onTouchEvent(event);
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Last camera target sent for address detection; it starts at (0, 0) so the first gesture
     * release counts as a change.
     */
    LatLng previos_ltlg = new LatLng(0, 0);

    // Shows or hides the address panel and the map watermark
    public void adressLinearVisible(final int visible) {

        // Posted to the UI thread so presenter callbacks can call it from any thread. The action
        // button follows the visibility only when no end address is required, but it is re-enabled
        // and made clickable each time. The Google watermark is found by its tag inside the map
        // view and hidden or shown through its parent; any exception, such as when no tagged view
        // exists, is ignored.
        runOnUiThread(() -> {

            flContainerLocation.setVisibility(visible);
            container.setVisibility(visible);
            if (!TaxiService.getInstance().getSettings().isRequireEndAddress())
                mAction.setVisibility(visible);
            mAction.setEnabled(true);
            mAction.setClickable(true);
            try {
                View mapView = findViewById(R.id.map);
                ViewParent parent = mapView.findViewWithTag("GoogleWatermark").getParent();
                if (parent != null)
                    ((ViewGroup) parent).setVisibility(visible);
            } catch (Exception ignore) {

            }
        });
    }

    /**
     * On success every shortcut row starts hidden, and the action button and second drop-off row
     * are hidden too when an end address is required. With the top-address setting off, the rows
     * stay hidden. Otherwise entry 0 fills the first row, and entry 1 fills the second and shows
     * the divider. For example, one history entry shows only the first row, and three entries show
     * two rows with the third unused. On failure only the text views are hidden, plus the drop-off
     * row when no end address is required.
     */
    public void GetHistory() {
        GetFavHistory getFavHistory = new GetFavHistory(this);
        getFavHistory.getHis(new GetFavHistory.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                runOnUiThread(() -> {
                    llContainerTop1Address.setVisibility(View.GONE);
                    llContainerTop2Address.setVisibility(View.GONE);
                    iwLineBeetweenTop.setVisibility(View.GONE);

                    lin_drop_off.setVisibility(View.GONE);
                    if (TaxiService.getInstance().getSettings().isRequireEndAddress()) {
                        mAction.setVisibility(View.GONE);
                        lin_drop_off2.setVisibility(View.GONE);
                    }
                    current_list = SuperParser.getAdreesFromResponse(value);
                    SettingsAn settings = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);

                    System.out.println(settings.getResponse().getService().getShowTopAddressInMainView());
                    if (!settings.getResponse().getService().getShowTopAddressInMainView()) {
                        lin_drop_off.setVisibility(View.GONE);
                        return;
                    } else if (settings.getResponse().getService().getShowTopAddressInMainView() && !current_list.isEmpty()) {
                        lin_drop_off2.setVisibility(View.VISIBLE);
                        lin_drop_off.setVisibility(View.VISIBLE);
                    }

                    if (!current_list.isEmpty()) {
                        llContainerTop1Address.setVisibility(View.VISIBLE);
                        tvTop1Address.setText(SuperParser.getTypePoleString(current_list.get(0), "main"));
                        iwLineBeetweenTop.setVisibility(View.GONE);
                    }
                    if (current_list.size() > 1) {
                        llContainerTop2Address.setVisibility(View.VISIBLE);
                        tvTop2Address.setText(SuperParser.getTypePoleString(current_list.get(1), "main"));
                        iwLineBeetweenTop.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(String errorValue) {
                runOnUiThread(() -> {
                    if (!TaxiService.getInstance().getSettings().isRequireEndAddress()) {
                        lin_drop_off.setVisibility(View.GONE);
                    }
                    tvTop1Address.setVisibility(View.GONE);
                    tvTop2Address.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Needs a pickup in the working order. It shows history entry 0 as the destination, writes its
     * address string as address 1, then replaces slot 1 with the full history entry. The order is
     * persisted and OrderActivity opened while this screen stays in the back stack.
     */
    @OnClick(R.id.llContainerTop1Address)
    public void Click_adress1() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null || order.getAdress_j() == null || order.getAdress_j().isEmpty())
            return;
        textfinish.setText(SuperParser.getTypePoleString(SuperParser.getAdressString(current_list.get(0)), "main"));
        order.replaceAdress_j(1, SuperParser.getAdressString(current_list.get(0)));
        order.getAdress_j().set(1, current_list.get(0));
        AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
        Intent intent = new Intent(this, OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same flow as the first shortcut, using history entry 1.
     */
    @OnClick(R.id.llContainerTop2Address)
    public void Click_adress2() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null || order.getAdress_j() == null || order.getAdress_j().isEmpty())
            return;
        textfinish.setText(SuperParser.getTypePoleString(SuperParser.getAdressString(current_list.get(1)), "main"));
        order.replaceAdress_j(1, SuperParser.getAdressString(current_list.get(1)));
        order.getAdress_j().set(1, current_list.get(1));
        AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
        Intent intent = new Intent(this, OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void setSomePackageInfo() {
        if (PACKAGE_NAME.equals("m10.taxi")) {
            String temfdstring = String.format("%s: %s", getString(R.string.copyright_title), "<a href=\"https://carrier-one.example/\">Carrier One</a>");
            copyright.setText(Html.fromHtml(temfdstring));
        }
        if (PACKAGE_NAME.equals("good.taxi")) {
            String temfdstring = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://carrier-two.example/\"\">Carrier Two</a>");
            copyright.setText(Html.fromHtml(temfdstring));
        }
        if (PACKAGE_NAME.equals("alianza.taxi")) {
            String temfdstring = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://www.carrier-three.example/rider\"\">Carrier Three</a>");
            copyright.setText(Html.fromHtml(temfdstring));
        }
        if (PACKAGE_NAME.equals("taxi.atlanta")) {
            String temfdstring = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://www.carrier-four.example/\"\">Carrier Four</a>");
            copyright.setText(Html.fromHtml(temfdstring));
        }
        if (PACKAGE_NAME.equals("dragobrat.taxi")) {
            copyright.setVisibility(View.GONE);
        }
        if (PACKAGE_NAME.equals("taxigo.taxi")) {
            String temfdstring = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://www.carrier-five.example\"\">Carrier Five</a>");
            copyright.setText(Html.fromHtml(temfdstring));
        }
        if (PACKAGE_NAME.equals("su.taxi")) {
            String temfdstring = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://carrier-six.example/\"\">Carrier Six</a>");
            copyright.setText(Html.fromHtml(temfdstring));
        }

    }

    /**
     * Starts destination autocomplete (editAdress 1) when the working order exists and already
     * holds a pickup.
     */
    @OnClick(R.id.llContainerEndAdress)
    public void Clicksearch_lin() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order != null && !order.getAdress_j().isEmpty()) {
            TaxiService.getInstance().setEditAdress(1);
            setAddressByAutoComplete(false);
        }
    }

    /**
     * Selects the pickup for editing and fetches favorites first; autocomplete opens from the
     * request's success or failure callback, so it sees the freshest list available.
     */
    @OnClick(R.id.satrtlin)
    public void ClickSatrtlin() {

        TaxiService.getInstance().setEditAdress(0);
        GetFavAdrAll(true);
    }

    /**
     * Requires a pickup in the working order. When extra address options are visible, it opens the
     * info dialog with fin_unsinfo set, so setContata continues the flow; otherwise it continues
     * directly.
     */
    @OnClick(R.id.btnAction)
    public void ClickBtnAction() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null) return;
        if (order.getAdress_j() == null) return;
        if (order.getAdress_j().isEmpty()) return;
        if (isExtraOptionsVisible()) {
            fin_unsinfo = true;
            getConfirmation();
        } else {
            getButtonAction(false);
        }
    }

    /**
     * Closes the drawer and asks for the phone-call permission. When granted, it reads the support
     * phones from the first settings row and starts a call through CustomViewHelper; a denial does
     * nothing.
     */
    @OnClick(R.id.operator)
    public void ClickOperator() {
        mDrawerLayout.closeDrawers();
        getQueryPermission(PERMISSION_PHONE_CALL).getCheckPermission(this, new PermissionApplication.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                SettingsAn settings = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
                CustomViewHelper callDisp = new CustomViewHelper(MapAddressPickUp.this);
                callDisp.getCallTo(settings.getResponse().getInfo().getSupportPhones());
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
            }
        });
    }

    /**
     * Opens the info dialog only to edit the details: with fin_unsinfo false, setContata updates
     * the text and goes no further.
     */
    @OnClick(R.id.but_add_adress_info2)
    public void ClickBut_add_adress_info2() {
        fin_unsinfo = false;
        getConfirmation();
    }

    /**
     * Needs a pickup in the working order. With a home favorite, it writes that address as address
     * 1, persists the order and opens OrderActivity. Without one, it opens FavoritesActivity with
     * goto_edit_home so the user can add it.
     */
    @OnClick(R.id.home)
    public void Clickhome_v() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null || order.getAdress_j() == null || order.getAdress_j().isEmpty())
            return;
        if (finalIs_have_home) {
            textfinish.setText(SuperParser.getTypePoleString(SuperParser.getAdressString(home_favor), "main"));
            order.replaceAdress_j(1, SuperParser.getAdressString(home_favor));
            AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
            Intent intent = new Intent(this, OrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent newIntent = new Intent(this, FavoritesActivity.class);
            newIntent.putExtra("fromMapPick", "goto_edit_home");
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }

    /**
     * Same flow as the home button for the work favorite. Without one, it opens FavoritesActivity
     * with goto_edit_work.
     */
    @OnClick(R.id.portfolio)
    public void Click_portfolio() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null || order.getAdress_j() == null || order.getAdress_j().isEmpty())
            return;

        // Here the working order -1 is reloaded before it is edited.
        if (finalIs_have_work) {
            order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
            textfinish.setText(SuperParser.getTypePoleString(SuperParser.getAdressString(work_favor), "main"));
            order.replaceAdress_j(1, SuperParser.getAdressString(work_favor));
            AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
            Intent intent = new Intent(this, OrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent newIntent = new Intent(this, FavoritesActivity.class);
            newIntent.putExtra("fromMapPick", "goto_edit_work");
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }

    @Override
    protected int getActivityToolbarMenu() {
        return -1;
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }


}
