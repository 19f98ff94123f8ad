package org.ta.easy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.ta.easy.bd_data.MyInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taxiserver.Replacement;
import taxiserver.State;

/**
 * Runs the app as a device would, against the replacement server: the server is started before any of
 * the app's HTTP clients, Firebase's and TedPermission's init providers run, the permissions the app asks
 * for are granted, and each activity the app starts is created, resumed and shown in turn.
 */
public final class AppDriver {

    /** Where the device is: on Central Avenue, in the replacement service's city. */
    public static final double[] PLACE = {50.45, 30.518};

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};
    public static final String PHONE = "+380501234567";

    public final Replacement server;
    public final Application app;
    private final List<ActivityController<? extends Activity>> mShown = new ArrayList<>();

    private AppDriver(Replacement server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /** A new device (fresh app data) and a fresh server; the language was chosen on an earlier start. */
    public static AppDriver start() throws IOException {
        AppDriver driver = startFirstRun();
        driver.app.getSharedPreferences("prefs", 0).edit().putBoolean("firstrunn", false).commit();
        return driver;
    }

    /** A new device on its very first start, and a fresh server. */
    public static AppDriver startFirstRun() throws IOException {
        forgetSingletons();
        AppDriver driver = new AppDriver(Replacement.startForApp());
        // A new process has had no screen yet: its database is the new application's.
        BaseActivity.ctx = null;
        AppDB.init(driver.app);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "org.ta.easy.firebaseinitprovider");
        Robolectric.setupContentProvider(TedPermissionProvider.class, "org.ta.easy.tedpermissionprovider");
        shadowOf(driver.app).grantPermissions(PERMISSIONS);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(PLACE[0]);
        here.setLongitude(PLACE[1]);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        driver.reportTopActivity();
        return driver;
    }

    /** As a device does, ActivityManager.getRunningTasks names the activity being created or resumed as the top one. */
    private void reportTopActivity() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private void top(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = new ComponentName(activity, activity.getClass());
                shadowOf(manager).setTasks(Collections.singletonList(task));
            }

            @Override public void onActivityPreCreated(Activity activity, Bundle state) { top(activity); }
            @Override public void onActivityResumed(Activity activity) { top(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The app's process-wide singletons outlive a Robolectric test; a new device starts without them. */
    private static void forgetSingletons() {
        for (String name : new String[]{"org.ta.easy.instances.TaxiService", "org.ta.easy.instances.ColorStyle",
                "org.ta.easy.AppDB"}) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The device as sign-in leaves it: the server knows the customer (PHONE, code 1234), the token it
     * issued and the device's push token, the app keeps them with the service in MyInfo. Returns the token.
     */
    public String signedIn() {
        State state = server.state();
        String token;
        synchronized (state) {
            State.Customer customer = state.addCustomer(1, PHONE, "1234", "Anna");
            customer.pushToken = FirebaseMessaging.getInstance().getToken().getResult();
            token = state.issueToken(customer);
        }
        MyInfo info = new MyInfo();
        info.setService_id(1);
        info.setService_ip(server.address());
        info.set_phone(PHONE);
        info.set_sms("1234");
        info.set_token(token);
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(info);
        return token;
    }

    /** Launches the app from its launcher icon and lets it run until it settles. */
    public Loader launch() {
        return show(Loader.class, new Intent(app, Loader.class));
    }

    /** The app's process ends and is started again from the launcher icon: its data stays, its singletons go. */
    public Loader restart() {
        forgetSingletons();
        BaseActivity.ctx = null;
        AppDB.init(app);
        return launch();
    }

    /** Creates, starts and resumes an activity for the intent, and stops the one shown before it. */
    public <T extends Activity> T show(Class<T> type, Intent intent) {
        if (!mShown.isEmpty()) {
            ActivityController<? extends Activity> top = mShown.get(mShown.size() - 1);
            if (top.get().isFinishing()) {
                top.pause().stop().destroy();
                mShown.remove(top);
            } else {
                top.pause().stop();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mShown.add(controller);
        return controller.get();
    }

    /** Rebuilds the activity on top from its saved state, as a rotation does, and returns the new one. */
    public Activity recreate() {
        ActivityController<? extends Activity> top = mShown.remove(mShown.size() - 1);
        Bundle state = new Bundle();
        top.pause().stop().saveInstanceState(state).destroy();
        ActivityController<? extends Activity> again = Robolectric.buildActivity(top.get().getClass(), top.get().getIntent()).setup(state);
        mShown.add(again);
        return again.get();
    }

    /** The activity on top. */
    public Activity current() {
        return mShown.get(mShown.size() - 1).get();
    }

    /**
     * Lets the app run for about the given time: the main looper's tasks (delayed ones too, the clock
     * moving with real time) and the replies arriving on OkHttp's threads.
     */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Shows each activity the app started since the last call, in turn; returns the last one or null. */
    public Activity showStarted() {
        Activity shown = null;
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            try {
                shown = show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return shown;
    }

    /**
     * Runs the app, showing each activity it starts, until one of the given type is on top (within the
     * time given), and returns it.
     */
    public <T extends Activity> T waitFor(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(100);
            showStarted();
            if (type.isInstance(current())) {
                return type.cast(current());
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started; on top: " + current().getClass().getSimpleName());
    }

    public void stop() {
        // Replies still on their way are delivered to this test's app, not to the next test's.
        int calls;
        long end = System.currentTimeMillis() + 3000;
        do {
            calls = server.server().log().size();
            run(300);
        } while (calls != server.server().log().size() && System.currentTimeMillis() < end);
        for (int i = mShown.size() - 1; i >= 0; i--) {
            try {
                mShown.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already finished itself
            }
        }
        server.stop();
    }
}
