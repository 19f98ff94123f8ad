package org.ta.easy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.bd_data.clas.order.OrderDB;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import playservices.maps.InMemoryMap;
import playservices.maps.ShadowSupportMapFragment;
import taxiserver.State;

/**
 * For the address and map tests: a device whose customer signed in earlier, and the user's
 * gestures on the app's views.
 */
public final class MapDevice {

    private MapDevice() {
    }

    /**
     * A fresh device and server where the customer signed in before (AppDriver.signedIn); mapTileType
     * as given (2 = Yandex).
     */
    public static AppDriver signedIn(int mapTileType) throws Exception {
        AppDriver driver = AppDriver.start();
        driver.signedIn();
        State state = driver.server.state();
        synchronized (state) {
            state.serviceFlags.addProperty("mapTileType", mapTileType);
        }
        return driver;
    }

    /** The address at the device's place (AppDriver.PLACE). */
    public static final String HERE = "Central Avenue, 56";

    /**
     * Launches the app and waits for the pickup map and its first lookup: the map goes to the device's
     * place and the pickup is the house there.
     */
    public static MapAddressPickUp pickupScreen(AppDriver driver) {
        driver.launch();
        MapAddressPickUp screen = driver.waitFor(MapAddressPickUp.class, 20000);
        InMemoryMap map = ShadowSupportMapFragment.of(screen);
        TextView pickup = screen.findViewById(R.id.textstart);
        until(driver, 10000, "the map's first lookup", () -> map.camera().zoom == 14
                && HERE.equals(pickup.getText().toString()) && draft().getAdress_j().size() == 1);
        return screen;
    }

    /**
     * The user moves the map to Central Avenue and drags it 100 px further east: the pickup becomes
     * the house there (number 30); returns the pickup's text.
     */
    public static String pickUpByDrag(AppDriver driver, MapAddressPickUp screen) {
        ShadowSupportMapFragment.of(screen).googleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.45, 30.505), 16));
        drag(screen.findViewById(R.id.mapWrapper), -100, 0);
        TextView pickup = screen.findViewById(R.id.textstart);
        until(driver, 10000, "the pickup's address", () -> pickup.getText().toString().equals("Central Avenue, 30"));
        return pickup.getText().toString();
    }

    /** The user taps the pickup field: the address search opens (for a result); returns its request. */
    public static Intent openSearch(AppDriver driver, MapAddressPickUp screen) {
        click(driver, screen.findViewById(R.id.satrtlin));
        return started(driver, AutoCompleteAddress.class, 10000);
    }

    /** An address object (ADDR) of a house, as the server gives them. */
    public static JsonObject address(String main, double lat, double lng) {
        JsonObject address = JsonParser.parseString("{\"coordinate\":{\"lat\":" + lat + ",\"lng\":" + lng + "},\"secondary\":\"Kyiv\","
                + "\"source\":\"local\",\"placeId\":null,\"geocode\":{\"type\":\"address\",\"precision\":1}}").getAsJsonObject();
        address.addProperty("main", main);
        return address;
    }

    /** The state of the server's customer. */
    public static State.Customer customer(AppDriver driver) {
        synchronized (driver.server.state()) {
            return driver.server.state().customer(1, AppDriver.PHONE);
        }
    }

    /** Runs the app until the condition holds (or fails after the time given). */
    public static void until(AppDriver driver, long millis, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Not seen in time: " + what);
            driver.run(100);
        }
    }

    /** The draft order (id -1) as stored. */
    public static OrderDB draft() {
        return AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
    }

    /** A one-finger drag over the view: the finger moves by dx, dy pixels from the centre. */
    public static void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(view, down, down + 16L * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        }
        touch(view, down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the app until it starts an activity for the class, and returns that intent (unshown). */
    public static Intent started(AppDriver driver, Class<?> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            driver.run(100);
            Intent intent = driver.nextStarted();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The result the finished activity set goes back to the one that started it for a result. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        if (!finished.isFinishing()) throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * A tap on the view. ButterKnife's click listeners ignore a tap until the main looper has run
     * after the previous one; a test that ended right after a tap leaves them ignoring, so that is
     * undone first, and the looper runs after the tap.
     */
    public static void click(AppDriver driver, View view) {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        driver.run(50);
    }

    /** Clicks the first row of the list whose text view of that id shows the text; false if none. */
    public static boolean clickRow(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView shown = row.findViewById(textId);
            if (shown != null && text.contentEquals(shown.getText())) {
                row.performClick();
                return true;
            }
        }
        return false;
    }
}
