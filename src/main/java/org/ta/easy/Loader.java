/*
 * Splash-screen activity that decides where app start-up leads. onCreate stores the push token and
 * package name, moves the MyInfo record to id 1, applies branding and clears caches, then either
 * refreshes the token in GetTokens or calls InputApp directly. InputApp opens the language chooser
 * once, or else requests location (and, on newer Android, notification) permissions and checks
 * connectivity. detectPosition and completeLoad then fetch the taxi services, from the server or
 * the saved JSON cache, and either select the stored service and call Authorization or open the
 * service list. The TaxiService singleton, the "prefs" and activity preferences and the MyInfo row
 * with id 1 carry state between these steps.
 */
package org.ta.easy;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ta.easy.activity.AuthPhoneActivity;
import org.ta.easy.activity.NetControl;
import org.ta.easy.activity.lng.LangActivity;
import org.ta.easy.activity.menu.ActivityTaxiServiceList;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.dialog.DialogServerError;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.code.TokenCheckCodeBase;
import org.ta.easy.queries.api.CheckCodeGeneral;
import org.ta.easy.queries.api.TaxiServices;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.CheckNetwork;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.base.BaseHelper;
import org.ta.easy.view.FullScreenVideo;
import org.ta.easy.view.widget.SnackBarMod;

/**
 * Implements the server-error listener so that a retry from DialogServerError runs completeLoad
 * again.
 */
public class Loader extends BaseAuthorizationActivity implements DialogServerError.ServerErrorListener {

    /**
     * Replaced in onCreate according to API level; detectPosition reads indexes 0 and 1, so fine
     * and coarse location must stay the first two entries.
     */
    private String[] mPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    ProgressBar pbLoader;
    TextView brand_name;
    LinearLayout main;
    ImageView imageView6;
    FullScreenVideo vvSplashVideo;
    /**
     * True while the list comes from the network; onCacheRead clears it so that a list read from
     * the cache is not written back to it.
     */
    boolean saveCache = true;
    /**
     * Last known device position, or null until the fused location task delivers one; it is passed
     * to TaxiServices and to the service list screen.
     */
    private LatLng mClientCurrentPosition = null;
    @Override
    public void baseRegistrationLoad() {
        Intent intent = new Intent(Loader.this, AuthPhoneActivity.class);
        intent.putExtra("NUMBER_PARAMS", TaxiService.getInstance());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // The install event is sent once: the flag is written before the event, so later starts
        // skip it while the preferences exist.
        if(!prefs.getBoolean("app_install", false)) {
            prefs.edit().putBoolean("app_install", true).apply();
            SendAnalytics.sendGoogleEvent(this, "app_install");

        }

        // From Android 13 (TIRAMISU), posting notifications is a runtime permission, so it is
        // added after the two location permissions, keeping their indexes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};
        } else {
            mPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }

        // The push token arrives asynchronously and is stored on the singleton; if the task
        // failed, getResult throws, and that case is only logged, leaving the token unset.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            try {
                String token = task.getResult();
                TaxiService.getInstance().setPushToken(token);
            } catch (Exception ex) {
                Log.d("Loader: ",  "FirebaseMessaging " + ex.getMessage());
            }
        });
        TaxiService.getInstance().is_inet.set(true);

        DataBindingUtil.setContentView(this, R.layout.activity_preloader);

        // Stored before the branding checks below and in InputApp, which compare against it.
        TaxiService.getInstance().setPacKage(getPackageName());

        // Move the stored record to id 1 when no record with that id exists
        if (AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1) == null && !AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {
            // The first stored row is kept. The table is emptied before the insert, otherwise the
            // copy with id 1 would sit next to the old row; GetTokens and completeLoad read the
            // record by id 1.
            MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0);
            myInfo.setId(1);
            AppDB.getInstance().getDatabase().getMyinfoDAO().nukeTable();
            Log.d("MYINFO Loader ", "Oncreate " + myInfo.getService_id());
            AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
        }

        // All packages but one tint the spinner with the stored brand colour, using the alternate
        // colour in dark style and the default green when nothing is stored.
        if (!TaxiService.getInstance().getPacKage().equals("hmel.h65")) {
            SharedPreferences sp = ctx.getSharedPreferences("UserInfo", MODE_PRIVATE);
            int colorBrand = ColorStyle.getInstance().isDark() ? Color.parseColor(sp.getString("colorBrandAlt", "#05C800")) : Color.parseColor(sp.getString("colorBrand", "#05C800"));
            pbLoader = findViewById(R.id.pbLoader);
            pbLoader.getIndeterminateDrawable().setColorFilter(colorBrand, PorterDuff.Mode.MULTIPLY);
        }

        // Active job rows are cleared on every start.
        AppDB.getInstance().getDatabase().activeJobDAO().nukeTable();

        imageView6 = findViewById(R.id.imageView6);
        main = findViewById(R.id.main);
        brand_name = findViewById(R.id.brand_name);

        try {
            // Packages not listed here get the brand background loaded by Glide; any failure, such
            // as a drawable that is too large, is only logged and start-up continues.
            if (!TaxiService.getInstance().getPacKage().equals("vivacy.taxi")
                    && !TaxiService.getInstance().getPacKage().equals("taxi.sampledriver") && !TaxiService.getInstance().getPacKage().equals("ttaxi.nikolaev")
                    && !TaxiService.getInstance().getPacKage().equals("taxi.tranzitmk") && !TaxiService.getInstance().getPacKage().equals("taxi.marganec")) {
                if (imageView6 != null) {
                    Glide.with (this)
                            .load (R.drawable.brand_background)
                            .apply (new RequestOptions().placeholder (R.drawable.brand_background))
                            .centerCrop ()
                            .into (imageView6);
                }
            }
        } catch (Exception exception) {
            Log.d("Loader: ",  "DRAWABLE BIG SIZE " + exception.getMessage());
        }

        SharedPreferences prfs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Glide's disk cache is cleared on a separate thread because clearDiskCache may not run on
        // the main thread.
        new Thread(()-> Glide.get(this).clearDiskCache()).start();


        // With no stored customer code, or with either migration flag set, the token refresh is
        // skipped and the app goes straight to the input flow. Otherwise GetTokens reaches
        // InputApp once the check has answered or failed.
        if (new BaseHelper(this).getCustomer(getPreferences().getInt("id", 0)).getCode().equals("")
                || prfs.getBoolean("firstrun_old", false)|| prfs.getBoolean("firstrun_newApi", false)) {
            InputApp();
        } else {
            GetTokens();
        }

        if(TaxiService.getInstance().getPacKage().equals("vibe.taxi")) {
            findViewById(R.id.brand_name).setVisibility(View.INVISIBLE);
        }

        // One package plays a looping splash video from a raw resource; the view becomes opaque
        // only when the first frame renders, and the info listener returns true for that event
        // alone.
        if(TaxiService.getInstance().getPacKage().equals("taxi.movify")) {
            vvSplashVideo = findViewById(R.id.vvSplashVideo);
            try {
                Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.movify);
                vvSplashVideo.setVideoURI(path);
                vvSplashVideo.setOnPreparedListener(mediaPlayer -> {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                });
                vvSplashVideo.setOnInfoListener((mp, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        vvSplashVideo.setAlpha(1);
                        return true;
                    }
                    return false;
                });
            } catch (Exception ex) {
                Log.d("movify: ",  "vvSplashVideo " + ex.getMessage());
            }
        }
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

    /**
     * Wrapped in runOnUiThread because it is also reached from the token check callbacks in
     * GetTokens. On the first start, and only when the start_lang string resource is "true", the
     * language screen replaces this one. Otherwise the screen text is set and permissions are
     * requested; both a grant and a denial lead on to detectPosition and completeLoad.
     */
    public void InputApp() {
        runOnUiThread(() -> {
            SharedPreferences prefss = getSharedPreferences("prefs", MODE_PRIVATE);
            // A missing firstrunn key counts as a first run; commit writes the flag synchronously
            // before the activity finishes.
            if (prefss.getBoolean("firstrunn", true) && getString(R.string.start_lang).equals("true")) {
                SharedPreferences.Editor editor = prefss.edit();
                editor.putBoolean("firstrunn", false);
                editor.commit();

                Intent intent = new Intent(this, LangActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("activity", "Loader");
                startActivity(intent);
                finish();
            } else {
                if(TaxiService.getInstance().getPacKage().equals("taxi.tranzitmk")) {
                    findViewById(R.id.brand_name).setVisibility(View.INVISIBLE);
                }
                if(TaxiService.getInstance().getPacKage().equals("prslv7788.taxi")) {
                    brand_name.setText("Taxi Klassik");
                }
                ((TextView)findViewById(R.id.build)).setText(String.format("version %s", "2.55.323"));
                // Lets the window extend past the screen decor, so the splash can draw under the
                // system bars.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // After a grant, connectivity is checked. With no network, NetControl
                        // opens for a result under request code 111, which onActivityResult
                        // handles. With internet, position lookup and service loading start;
                        // without it, only a red snackbar is shown.
                        new CheckNetwork(Loader.this).isNetworkAvailable(false, new CheckNetwork.OnCheckNetwork() {
                            @Override
                            public void onNetwork(boolean active) {
                                if (!active) {
                                    startActivityForResult(new Intent(getBaseContext(), NetControl.class), 111);
                                }
                            }

                            @Override
                            public void onInternet(boolean active) {
                                if (active) {
                                    detectPosition();
                                    completeLoad();
                                } else {
                                    new SnackBarMod(Loader.this)
                                            .setDismissible()
                                            .setBackground(Color.RED)
                                            .setMessage(R.string.no_internet_connection)
                                            .setDuration(5000).build().show(500);
                                }
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // A denial does not stop start-up: checkPermission loads services anyway,
                        // and detectPosition then returns early without location access.
                        runOnUiThread(() -> checkPermission());
                    }
                };

                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(mPermissions)
                        .check();

            }
        });
    }

    /**
     * Same two steps as the connected path in InputApp, without the connectivity check.
     */
    private void checkPermission(){
        detectPosition();
        completeLoad();
    }


    /**
     * Copies the stored service id, ip and customer credentials into MyInfo id 1, then checks the
     * SMS code to get a fresh token. InputApp runs with the new token when the response parses
     * with a true status, without the code when the reply refuses it; a failed check keeps it.
     */
    public void GetTokens() {
        // A new record with id 1 is used while the table is empty; otherwise the row with id 1 is
        // loaded, which onCreate has placed there.
        MyInfo myInfo = new MyInfo();
        myInfo.setId(1);

        if (!AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {
            myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        }

        final BaseHelper db = new BaseHelper(this);
        final SharedPreferences prefs = getPreferences();

        final int id_service = prefs.getInt("id", 0);

        final Customer customer = db.getCustomer(id_service);
        TaxiService.getInstance().setIp(prefs.getString("ip", ""));

        TaxiService.getInstance().setId(id_service);
        myInfo.setId(1);
        if (!AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {
            myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        }

        myInfo.setService_id(id_service);

        // A blank ip preference leaves the ip already held in the record unchanged.
        if (!prefs.getString("ip", "").trim().equals("")) {
            myInfo.setService_ip(prefs.getString("ip", ""));
        }

        myInfo.set_phone(customer.getPhone());
        myInfo.set_sms(customer.getCode());

        Log.d("MYINFO Loader ", "getTokens " + myInfo.getService_id());
        // Saved before the check, so completeLoad can match the service id and ip even if no token
        // comes back.
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
        final MyInfo finalMyInfo = myInfo;
        new CheckCodeGeneral(this, customer.getPhone(), customer.getCode(),
                TaxiService.getInstance().get_UserResponseToken(), true, new CheckCodeGeneral.OnCheckCodeGeneralTaskListener() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty reply is parsed; if parsing throws, a retry toast is shown in
                // place of continuing to InputApp.
                if (result != null && !result.isEmpty()) {
                    try {
                        TokenCheckCodeBase tokenCheckCodeBase = new Gson().fromJson(result, TokenCheckCodeBase.class);
                        runOnUiThread(() -> {
                            if (tokenCheckCodeBase != null && tokenCheckCodeBase.getStatus()) {


                                // On a true status, the new token is written to the id 1 record
                                // before InputApp continues start-up.
                                finalMyInfo.set_token(tokenCheckCodeBase.getTokenCheckCode().getToken());
                                Log.d("MYINFO Loader ", "GEttokens 372 " + finalMyInfo.getService_id());
                                AppDB.getInstance().getDatabase().getMyinfoDAO().insert(finalMyInfo);

                                InputApp();
                            } else {
                                // A refused code is dropped: the start goes on as with none
                                // stored, to sign-in.
                                finalMyInfo.set_sms("");
                                AppDB.getInstance().getDatabase().getMyinfoDAO().insert(finalMyInfo);
                                InputApp();
                            }
                        });
                    } catch (Exception exception) {
                        runOnUiThread(() -> {
                            try {
                                Toast.makeText(Loader.this, R.string.try_again, Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) {}
                        });
                    }
                }
            }
            @Override
            public void onError(ServerFails err) {
                InputApp();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the NetControl result under request 111 is handled. If that screen returns the
        // cancel flag set to true, every activity in the task is finished and the process exits.
        // Otherwise the permission check from getQueryPermission runs again, and its grant
        // callback loads services.
        if (resultCode == RESULT_OK && requestCode == 111) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("InternetControlActivityCancel") && b.getBoolean("InternetControlActivityCancel")) {
                ActivityCompat.finishAffinity(this);
                System.exit(0);
            } else {
                getQueryPermission(mPermissions).getCheckPermission(this, getListener());
            }
        }
    }

    /**
     * Requests the taxi services near mClientCurrentPosition. onSuccess caches the list as JSON
     * when it came from the network. It records in the activity preferences whether more than one
     * service exists and, when there is exactly one, its phone format, then chooses the next
     * screen. onCacheRead sends the cached list through the same onSuccess.
     */
    private void completeLoad() {
        new TaxiServices(this, mClientCurrentPosition, new TaxiServices.OnTaxiServiceTaskListener() {
            @Override
            public void onSuccess(final List<TaxiService> services) {
                if (saveCache) {
                    final String getService = new Gson().toJson(services);
                    new BaseHelper(getApplicationContext()).SaveServiceListJson(getService);
                }
                SharedPreferences.Editor prefs = getPreferences().edit();

                prefs.putBoolean("services", services.size() > 1);

                if (services.size() == 1)
                    prefs.putString("phoneFormat", services.get(0).getPhoneFormat());

                MyInfo myInfo = new MyInfo();
                myInfo.setId(1);

                if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
                    System.out.println(AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size());
                    if (AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1) != null) {
                        myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
                    }
                }


                // A stored service id above zero must match both the id and the ip of an entry.
                // For example, stored id 7 with ip A matches an entry with id 7 and ip A but not
                // one with id 7 and ip B. A match saves that entry's protocol and ip and makes it
                // current before Authorization; no match opens the list screen.
                if (myInfo.getService_id() > 0) {
                    int x = -1;
                    for (int i = 0; i < services.size(); i++) {
                        if (services.get(i).getId() == myInfo.getService_id() && services.get(i).getIp().equals(myInfo.getService_ip())) {
                            x = i;
                            prefs.putString("protocol", services.get(i).getProtocol());
                            prefs.putString("ip", services.get(i).getIp());
                            break;
                        }
                    }

                    // Committed before either branch, so Authorization or the list screen sees the
                    // updated preferences.
                    prefs.commit();
                    if (x >= 0) {
                        TaxiService.getInstance().changeTaxi(services.get(x));
                        Authorization();
                    } else {
                        Intent intent = new Intent(Loader.this, ActivityTaxiServiceList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("initialize_toolbar_back_arrow", false);
                        intent.putExtra("GoogleMapLatLngCoordinates", mClientCurrentPosition);
                        TaxiService.getInstance().setServiceList(services);
                        startActivity(intent);
                    }
                } else {
                    prefs.commit();
                    // With no stored service, a single service is selected directly, several open
                    // the list screen, and an empty list starts neither.
                    if (services.size() == 1) {
                        TaxiService.getInstance().changeTaxi(services.get(0));
                        Authorization();
                    } else if (services.size() > 1) {
                        Intent intent = new Intent(Loader.this, ActivityTaxiServiceList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("initialize_toolbar_back_arrow", false);
                        intent.putExtra("GoogleMapLatLngCoordinates", mClientCurrentPosition);
                        TaxiService.getInstance().setServiceList(services);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onCacheRead() {
                // The cache holds the JSON saved by onSuccess. Any value other than "-1" is parsed
                // as a list, and a non-empty list is replayed through onSuccess with saveCache
                // cleared. On "-1" the server error dialog is shown, and its retry comes back
                // through onServerErrorListener.
                Type listType = new TypeToken<List<TaxiService>>() {
                }.getType();

                final String getService = new BaseHelper(Loader.this).OpenServiceListJson();
                if (!getService.equals("-1")) {
                    List<TaxiService> mTaxiServices = new ArrayList<>();
                    mTaxiServices.addAll(new Gson().fromJson(getService, listType));
                    if (!mTaxiServices.isEmpty()) {
                        saveCache = false;
                        onSuccess(mTaxiServices);
                    }
                } else {
                    new DialogServerError(Loader.this, Loader.this).show();
                }
            }

            @Override
            public void onError(ServerFails err) {
            }
        });
    }


    private void detectPosition() {
        // Location is read when at least one of fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, mPermissions[0]) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, mPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fused provider is skipped when the map type is YANDEX. The last known location is
        // delivered asynchronously and may be null, in which case the stored position is left
        // unchanged.
        if (!TaxiService.getInstance().getSettings().getMapType().name().equals("YANDEX")) {
            FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    mClientCurrentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                }
            });

        }
    }


    /**
     * Assigned in InputApp and handed to TedPermission.
     */
    PermissionListener permissionlistener;

    /**
     * Used for the permission check repeated after NetControl returns; a grant runs the same steps
     * as the connected path in InputApp.
     */
    private PermissionApplication.OnPermissionListener getListener() {
        return new PermissionApplication.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                detectPosition();
                completeLoad();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                getQueryPermission(mPermissions);
            }
        };
    }

    @Override
    public void onServerErrorListener() {
        completeLoad();
    }
}
