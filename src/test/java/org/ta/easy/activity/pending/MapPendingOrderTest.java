package org.ta.easy.activity.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.ta.easy.AppDB;
import org.ta.easy.AppDriver;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.service.MainService;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.utils.parse_json.classes.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import taxiserver.Dispatch;
import taxiserver.State;

@RunWith(RobolectricTestRunner.class)
public class MapPendingOrderTest {

    /**
     * A device on which the customer signed in earlier, against a fresh replacement server: Loader
     * takes it to the map screen, and the app's MainService runs as the system would run it.
     */
    public static final class Device {
        public static final String PHONE = "380501234567";

        public final AppDriver driver;
        public final State state;
        public final Dispatch dispatch;
        private final String mToken;
        private ServiceController<MainService> mService;

        private Device(AppDriver driver, String token) {
            this.driver = driver;
            this.state = driver.server.state();
            this.dispatch = driver.server.dispatch();
            mToken = token;
        }

        /** Starts a device signed in earlier; set prepares the server's state first. */
        public static Device signedIn(java.util.function.Consumer<State> set) throws Exception {
            AppDriver driver = AppDriver.start();
            State state = driver.server.state();
            String token;
            synchronized (state) {
                if (set != null) set.accept(state);
                token = state.issueToken(state.addCustomer(1, PHONE, "1234", "Anna"));
            }
            // The app's context of an earlier test would open that test's database.
            Field ctx = BaseActivity.class.getDeclaredField("ctx");
            ctx.setAccessible(true);
            ctx.set(null, null);
            AppDB.init(driver.app);
            MyInfo info = new MyInfo();
            info.setService_id(1);
            info.setService_ip(driver.server.address());
            info.set_phone(PHONE);
            info.set_sms("1234");
            info.set_token(token);
            AppDB.getInstance().getDatabase().getMyinfoDAO().insert(info);
            mapIcons();
            Device device = new Device(driver, token);
            driver.launch();
            driver.waitFor(MapAddressPickUp.class, 30000);
            device.startServices();
            return device;
        }

        /**
         * Play services set up the maps icon factory on a device (the Yandex path's MarkerDrawer makes
         * Google icons too); Robolectric has no Play services, so the icons here are plain wrappers.
         */
        private static void mapIcons() {
            BitmapDescriptorFactory.zza((zzi) Proxy.newProxyInstance(zzi.class.getClassLoader(), new Class<?>[]{zzi.class},
                    (proxy, method, args) -> method.getName().equals("asBinder") ? null
                            : ObjectWrapper.wrap(args == null ? method.getName() : args[0])));
        }

        /** Runs the service the app asked the system to start (once, as a running service ignores more). */
        public void startServices() {
            for (Intent intent = shadowOf(driver.app).getNextStartedService(); intent != null;
                 intent = shadowOf(driver.app).getNextStartedService()) {
                if (mService == null && MainService.class.getName().equals(intent.getComponent().getClassName())) {
                    mService = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
                }
            }
        }

        /** Calls the server as the app does, with the customer's token; the parsed answer. */
        public JsonObject call(String method, String path, JsonObject body) throws IOException {
            Request.Builder request = new Request.Builder()
                    .url("https://" + driver.server.address() + "/taxi/api/v2/customer/" + path)
                    .header("Authorization", "Bearer " + mToken);
            request.method(method, body == null ? null : RequestBody.create(body.toString(), MediaType.parse("application/json")));
            try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }

        /** An order from Central Avenue to the railway station, as the confirm screen sends it; its id. */
        public int postOrder() throws IOException {
            JsonArray points = new JsonArray();
            points.add(address(50.45, 30.50, "Central Avenue, 10", "Central"));
            points.add(address(50.4401, 30.4905, "Central Railway Station", "Station Road, 1"));
            JsonObject body = new JsonObject();
            body.add("points", points);
            body.addProperty("carType", 1);
            body.addProperty("paymentType", "cash");
            return call("POST", "order", body).getAsJsonObject("response").get("id").getAsInt();
        }

        private static JsonObject address(double lat, double lng, String main, String secondary) {
            JsonObject coordinate = new JsonObject();
            coordinate.addProperty("lat", lat);
            coordinate.addProperty("lng", lng);
            JsonObject address = new JsonObject();
            address.add("coordinate", coordinate);
            address.addProperty("main", main);
            address.addProperty("secondary", secondary);
            return address;
        }

        /**
         * Sends an order and does what the confirm screen does with the answer: the order is stored
         * under its id and selected, and the waiting screen opened in a new task.
         */
        public MapPendingOrder sendOrder() throws IOException {
            int id = postOrder();
            JsonObject answer = call("GET", "order/" + id, null).getAsJsonObject("response");
            OrderDB order = RespToOrder.parseResponse(new Gson().fromJson(answer, Response.class));
            AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
            TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(id));
            Intent intent = new Intent(driver.app, MapPendingOrder.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra(MapPendingOrder.BUNDLE_KEY_ORDER, "Order.getInstance()");
            MapPendingOrder screen = driver.show(MapPendingOrder.class, intent);
            driver.run(500);
            startServices();
            return screen;
        }

        /** Lets the app run until the condition holds (the service reads the server every 5 s). */
        public void until(String what, BooleanSupplier condition, long millis) {
            long end = System.currentTimeMillis() + millis;
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) fail("not seen within " + millis + " ms: " + what);
                driver.run(100);
            }
        }

        /** The one order the customer sent. */
        public State.Order order() {
            synchronized (state) {
                return state.orders.get(state.orders.size() - 1);
            }
        }

        public void stop() {
            if (mService != null) mService.destroy();
            driver.stop();
        }
    }

    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.stop();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theCarTheServerAssignsIsShownWithItsDriver() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        View root = screen.getWindow().getDecorView();
        State.Order order = device.order();
        device.until("the searching phase", () -> shown(root, R.id.cancel) && !shown(root, R.id.driver_layout)
                && text(root, R.id.price).equals(org.ta.easy.utils.UIUtil.NumParseString(order.cost).replace("+", "")), 10000);

        device.dispatch.tick(device.dispatch.assignDelay);
        Dispatch.Trip trip = device.dispatch.trips.get(order.id);
        assertEquals(Dispatch.ACCEPTED, order.status);
        device.until("the driver and the car", () -> shown(root, R.id.driver_layout)
                && text(root, R.id.namedriver).equals(trip.car.fullName)
                && text(root, R.id.car_number).equals(trip.car.plateNumber), 15000);
        assertTrue(text(root, R.id.car_type_tariff).contains(trip.car.model));
    }
}
