/*
 * Robolectric tests that drive the order-waiting screen from start to finish against a replacement
 * taxi server. Device starts the app with a signed-in customer and lands on the map screen. It
 * runs MainService from the queue of services the app asked to start. It posts orders over HTTP
 * with the customer's token and opens the waiting screen the way the confirm screen does. Each
 * test then moves the order on through Dispatch (tick, advance) or the VoIP server in State, and
 * polls the screen's views with until, text, shown and texts. The server's State object is the
 * lock for reads and writes from the test thread, and tearDown stops whatever Device the test left
 * in the field.
 */
package org.ta.easy.activity.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.ta.easy.AppDB;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.EvaluateActivity;
import org.ta.easy.activity.chat.ChatActivity;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.SideMenuTest;
import org.ta.easy.activity.multidialog.MultiDialogActivity;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.service.MainService;
import org.ta.easy.sip.sample.sip.CallManager;
import org.ta.easy.sip.sample.sip.SipActivity;
import org.ta.easy.sip.sample.sip.SipManager;
import org.ta.easy.sip.sample.sip.models.SipStatus;
import org.ta.easy.utils.UIUtil;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.utils.parse_json.classes.Response;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import taxiserver.Dispatch;
import taxiserver.SipServer;
import taxiserver.State;

/**
 * The tests need the Robolectric runner to have Android classes and shadows. A test's Config
 * qualifiers set the emulated screen for that test only.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPendingOrderTest {

    /**
     * A device on which the customer signed in earlier, against a fresh replacement server: Loader
     * takes it to the map screen, and the app's MainService runs as the system would run it.
     */
    public static final class Device {

        public final AppDriver driver;
        public final State state;
        public final Dispatch dispatch;
        /**
         * Bearer token from driver.signedIn; call sends it on every request to the customer API.
         */
        private final String mToken;
        /**
         * Stays null until startServices meets the first MainService intent; stop destroys it only
         * when it was built.
         */
        private ServiceController<MainService> mService;

        /**
         * Private, so every Device comes from signedIn, which launches the app before returning.
         * state and dispatch are taken from the driver's server once, so tests reach them
         * directly.
         */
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
            // The setup runs under the same lock that order() and the VoIP tests take on State.
            synchronized (state) {
                // With a null set the server keeps the state it starts with.
                if (set != null) set.accept(state);
            }
            String token = driver.signedIn();
            // Runs before launch, so marker icons built when the map screen opens find the factory
            // already set.
            mapIcons();
            // Animations run in time, as on a device (an offer's countdown bar lasts its 30 s), and not
            // to their end at the next idle of the looper.
            ShadowChoreographer.setPaused(true);
            Device device = new Device(driver, token);
            // The launch path must end on MapAddressPickUp within 30000 ms, or waitFor gives up.
            // Only then are the services the launch asked for started.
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
            // Each call on the proxy except asBinder, which gets null, returns an ObjectWrapper
            // around its first argument. When there are no arguments, it wraps the method's name
            // instead, so every icon request gets a non-null wrapper.
            BitmapDescriptorFactory.zza((zzi) Proxy.newProxyInstance(zzi.class.getClassLoader(), new Class<?>[]{zzi.class},
                    (proxy, method, args) -> method.getName().equals("asBinder") ? null
                            : ObjectWrapper.wrap(args == null ? method.getName() : args[0])));
        }

        /** Runs the service the app asked the system to start (once, as a running service ignores more). */
        public void startServices() {
            // getNextStartedService removes each intent it returns, so the loop empties the queue
            // and a later call only sees intents started since.
            for (Intent intent = shadowOf(driver.app).getNextStartedService(); intent != null;
                 intent = shadowOf(driver.app).getNextStartedService()) {
                // Only the first MainService intent builds the controller; later ones and intents
                // for any other service are taken off the queue and dropped.
                if (mService == null && MainService.class.getName().equals(intent.getComponent().getClassName())) {
                    // create then startCommand with flags 0 and start id 1 is the order the system
                    // uses for a first start.
                    mService = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
                }
            }
        }

        /** Calls the server as the app does, with the customer's token; the parsed answer. */
        public JsonObject call(String method, String path, JsonObject body) throws IOException {
            Request.Builder request = new Request.Builder()
                    .url("https://" + driver.server.address() + "/taxi/api/v2/customer/" + path)
                    .header("Authorization", "Bearer " + mToken);
            // A null body leaves GET without one, as OkHttp requires; POST gets the JSON as
            // application/json.
            request.method(method, body == null ? null : RequestBody.create(body.toString(), MediaType.parse("application/json")));
            // Every call uses a new client, and the try block closes the response. An answer that
            // is not a JSON object makes getAsJsonObject throw.
            try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }

        /** An order from Central Avenue to the railway station, as the confirm screen sends it; its id. */
        public int postOrder() throws IOException {
            // Point order matters: the first point is the pick-up, the second the destination.
            JsonArray points = new JsonArray();
            points.add(address(50.45, 30.50, "Central Avenue, 10", "Central"));
            points.add(address(50.4401, 30.4905, "Central Railway Station", "Station Road, 1"));
            JsonObject body = new JsonObject();
            body.add("points", points);
            body.addProperty("carType", 1);
            body.addProperty("paymentType", "cash");
            // The id is read from response.id of the POST answer; a missing field makes get return
            // null and getAsInt fail.
            return call("POST", "order", body).getAsJsonObject("response").get("id").getAsInt();
        }

        /**
         * Builds the point shape the order API takes; the second-order test reuses it to fill the
         * local draft with the same two points.
         */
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
            // The order is read back with GET so the stored copy holds what the server made of it,
            // not what was sent.
            JsonObject answer = call("GET", "order/" + id, null).getAsJsonObject("response");
            OrderDB order = RespToOrder.parseResponse(new Gson().fromJson(answer, Response.class));
            AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
            // Selection comes after the insert; RespToOrder.getPositionOrder turns the order's id
            // into the value setSelectOrder takes.
            TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(id));
            // NEW_TASK with CLEAR_TASK drops the map screen's task, so the waiting screen starts
            // alone. The extra is that literal string.
            Intent intent = new Intent(driver.app, MapPendingOrder.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra(MapPendingOrder.BUNDLE_KEY_ORDER, "Order.getInstance()");
            MapPendingOrder screen = driver.show(MapPendingOrder.class, intent);
            // Half a second lets the screen start; any service it asks for is then started by
            // startServices.
            driver.run(500);
            startServices();
            return screen;
        }

        /**
         * Lets the app run until the condition holds; what comes from the server through MainService
         * can take its 5 s tick and a call.
         */
        public void until(String what, BooleanSupplier condition, long millis) {
            // The deadline is in wall-clock time. The condition is tested before each 100 ms run
            // of the app, so one that already holds returns at once without running anything.
            long end = System.currentTimeMillis() + millis;
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) fail("not seen within " + millis + " ms: " + what);
                driver.run(100);
            }
        }

        /** A tap; the next can follow only after a frame (ButterKnife's clicks wait for one). */
        public void tap(View view) {
            // performClick returns false when no click listener handled the view, which fails the
            // test there.
            assertTrue(view.performClick());
            driver.run(100);
        }

        /** The order the customer sent last. */
        public State.Order order() {
            // The newest order is the last in state.orders; with no order yet, get(-1) throws.
            synchronized (state) {
                return state.orders.get(state.orders.size() - 1);
            }
        }

        /**
         * The finally stops the driver even when destroying the service throws.
         */
        public void stop() {
            try {
                if (mService != null) mService.destroy();
            } finally {
                driver.stop();
            }
        }
    }

    /**
     * Null until a test gets a Device; tearDown skips a test that failed before that.
     */
    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.stop();
    }

    /**
     * The view must be a TextView; a wrong id gives null and a NullPointerException.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only when the view and every ancestor are visible and attached to a window.
     */
    public static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** The texts the user sees in a view and its children. */
    public static List<String> texts(View view) {
        // Depth-first, parent before children in child order; a hidden view contributes nothing
        // and neither do its children.
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** A tap as the finger gives it: down, then up. */
    private static void touch(View view) {
        // Two events at (1, 1), down at time 0 and up at time 10, go through dispatchTouchEvent.
        // Touch handling sees them, which performClick would skip.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theCarTheServerAssignsIsShownWithItsDriver() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        // replace drops any '+' that NumParseString puts in the text, because the price view shows
        // the cost without it.
        device.until("the searching phase", () -> shown(screen, R.id.cancel) && !shown(screen, R.id.driver_layout)
                && text(screen, R.id.price).equals(UIUtil.NumParseString(order.cost).replace("+", "")), 10000);

        // Moving the dispatch clock by assignDelay assigns a car at once, so the status is
        // ACCEPTED before the app has heard of it.
        device.dispatch.tick(device.dispatch.assignDelay);
        Dispatch.Trip trip = device.dispatch.trips.get(order.id);
        assertEquals(Dispatch.ACCEPTED, order.status);
        // The car reaches the screen only through MainService's polling, so this wait is longer
        // than the first.
        device.until("the driver and the car", () -> shown(screen, R.id.driver_layout)
                && text(screen, R.id.namedriver).equals(trip.car.fullName)
                && text(screen, R.id.car_number).equals(trip.car.plateNumber), 20000);
        assertTrue(text(screen, R.id.car_type_tariff).contains(trip.car.model));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen, on which the list shows several offers
    public void anAuctionOrderListsTheDriversOffersAndTheAcceptedOneTakesIt() throws Exception {
        // auctionEnabled is set before sign-in, so the app reads it with the service's flags.
        device = Device.signedIn(state -> state.serviceFlags.addProperty("auctionEnabled", true));
        MapPendingOrder screen = device.sendOrder();
        RecyclerView offers = screen.findViewById(R.id.rvOffersDriver);
        // One offer round is due after offerDelay; with the phone-sized screen all three rows are
        // laid out as children.
        device.dispatch.tick(device.dispatch.offerDelay);
        device.until("three offers", () -> offers.getVisibility() == View.VISIBLE && offers.getChildCount() == 3, 20000);
        // Copied in the map's iteration order; the test relies on row 0 showing the first value
        // and, after the decline, the next row showing the second.
        List<Dispatch.Offer> sent = new ArrayList<>(device.dispatch.offers.values());
        assertTrue(texts(offers.getChildAt(0)).contains(sent.get(0).car.fullName));

        // btnCancel on a row declines that offer; the server marks it "declined" and the list
        // drops to two rows.
        device.tap(offers.getChildAt(0).findViewById(R.id.btnCancel));
        device.until("the declined offer gone", () -> offers.getChildCount() == 2, 10000);
        assertEquals("declined", sent.get(0).status);

        // After the decline, row 0 holds the second offer. Tapping its progress bar accepts it,
        // which hides the list, names that driver and sets the order's cost to the offer's.
        device.tap(offers.getChildAt(0).findViewById(R.id.progress_bar));
        device.until("the accepted driver", () -> text(screen, R.id.namedriver).equals(sent.get(1).car.fullName)
                && offers.getVisibility() == View.GONE, 20000);
        assertEquals(Dispatch.ACCEPTED, device.order().status);
        assertEquals(sent.get(1).cost, device.order().cost, 0.001);
    }

    @Test
    public void anAddedCostRaisesThePrice() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        double before = order.cost;
        // The view with the id l_plus_5 carries the "+10" label, checked in text5 below.
        View plus10 = screen.findViewById(R.id.l_plus_5);
        // The button is enabled only once the search is under way; touching it earlier would be
        // ignored.
        device.until("the searching phase", () -> shown(screen, R.id.ch_price_layout) && plus10.isEnabled(), 10000);
        assertEquals("+10", text(screen, R.id.text5));

        touch(plus10);
        device.until("the new price", () -> text(screen, R.id.price).equals(UIUtil.NumParseString(before + 10).replace("+", "")), 10000);
        // The server records the raise as additionalCost on the trip. The price shown is the old
        // cost plus 10, e.g. 120 becomes 130.
        assertEquals(10, device.dispatch.trips.get(order.id).additionalCost, 0.001);
    }

    @Test
    public void cancellingAfterTheConfirmationEndsTheOrder() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        device.until("the searching phase", () -> shown(screen, R.id.cancel), 10000);

        device.tap(screen.findViewById(R.id.cancel));
        // The cancel button first opens a confirmation dialog; nothing is sent until okk is
        // tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        device.tap(confirm.findViewById(R.id.okk));
        device.driver.waitFor(MapAddressPickUp.class, 20000);
        assertEquals(Dispatch.CANCELED, order.status);
        // Besides the server's CANCELED status, the local copy stored by sendOrder must be gone.
        assertNull(AppDB.getInstance().getDatabase().activeJobDAO().getById(order.id));
    }

    @Test
    public void anAgreedCancelNoticeEndsTheOrder() throws Exception {
        // A reusable notice is stored on the server before sign-in; with it, the cancel button
        // shows this notice instead of the plain confirmation.
        device = Device.signedIn(state -> state.eventNotifications.add(JsonParser.parseString("{id: 7, typeId: 2, trigger: 5,"
                + " title: 'Cancelling', text: 'A fee may be charged.', reusable: true, updatedAt: '2026-12-01T10:00:00+0200'}").getAsJsonObject()));
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        device.until("the searching phase", () -> shown(screen, R.id.cancel), 10000);

        device.tap(screen.findViewById(R.id.cancel));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Cancelling", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        ((CheckBox) notice.findViewById(R.id.check)).setChecked(true);
        device.tap(notice.findViewById(R.id.but1));
        device.driver.waitFor(MapAddressPickUp.class, 20000);
        assertEquals(Dispatch.CANCELED, order.status);
    }

    @Test
    public void theDriversMessagesAreCountedAndAnsweredInTheChat() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        // One advance gives the order a driver; the driver's greeting is the first message of the
        // only chat room.
        device.dispatch.advance(order.id);
        String hello = device.dispatch.rooms.values().iterator().next().messages.get(0).text;
        // The unread count shows as "+1" together with the strip that shows the latest message's
        // text.
        device.until("the greeting with its unread count", () -> text(screen, R.id.coll_mes_not_read).equals("+1")
                && shown(screen, R.id.messg_lin) && text(screen, R.id.text_messg).equals(hello), 20000);

        device.until("the chat button", () -> shown(screen, R.id.l_message), 10000);
        device.tap(screen.findViewById(R.id.l_message));
        ChatActivity chat = device.driver.waitFor(ChatActivity.class, 5000);
        RecyclerView list = chat.findViewById(R.id.chatlist);
        device.until("the greeting in the chat", () -> texts(list).contains(hello), 10000);
        ((EditText) chat.findViewById(R.id.put_message)).setText("Where are you?");
        device.tap(chat.findViewById(R.id.imageButton));
        device.until("the message sent", () -> texts(list).contains("Where are you?"), 10000);

        device.dispatch.tick(device.dispatch.replyDelay);
        // The reply is due after replyDelay; exactly one line starting with "OK." rules out a
        // reply shown twice.
        device.until("the driver's reply", () -> texts(list).stream().filter(t -> t.startsWith("OK.")).count() == 1, 20000);
    }

    @Test
    public void callingOffersTheDriversPhoneFirst() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        device.dispatch.advance(order.id);
        Dispatch.Trip trip = device.dispatch.trips.get(order.id);
        device.until("the driver", () -> shown(screen, R.id.driver_layout), 20000);
        // CALL_PHONE is granted before the tap, so choosing a number starts an ACTION_CALL intent.
        shadowOf(device.driver.app).grantPermissions(Manifest.permission.CALL_PHONE);

        device.tap(screen.findViewById(R.id.l_ring));
        AlertDialog phones = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists two entries; item 0 must be the driver's phone, encoded with Uri.encode
        // in the tel: URI.
        assertEquals(2, phones.getListView().getCount());
        phones.getListView().performItemClick(null, 0, 0);
        Intent call = device.driver.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Uri.encode(trip.car.phone), call.getDataString());
    }

    @Test
    public void sharingSendsTheTripsLink() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        device.until("the searching phase", () -> shown(screen, R.id.cancel), 10000);

        device.tap(screen.findViewById(R.id.share));
        // The share tap starts the chooser later, so the test waits for a started activity before
        // taking it.
        device.until("the share chooser", () -> shadowOf(device.driver.app).peekNextStartedActivity() != null, 10000);
        Intent chooser = device.driver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent under EXTRA_INTENT; its text is the server's origin,
        // /taxi/share/, then the trip's public token.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(device.dispatch.origin() + "/taxi/share/" + device.dispatch.trips.get(order.id).publicToken,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachStatusShowsItsPhase() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        // Each advance moves the order one status on, so the three calls step through accepted,
        // arrived and in progress.
        device.dispatch.advance(order.id);
        device.until("accepted: the car on its way", () -> shown(screen, R.id.driver_layout) && !shown(screen, R.id.ch_price_layout)
                && shown(screen, R.id.l_message), 20000);

        device.dispatch.advance(order.id);
        device.until("arrived: the car waits, free waiting counts down", () -> text(screen, R.id.text_searching_start)
                .equals(screen.getString(R.string.car_has_arrived))
                && text(screen, R.id.text_tariff).startsWith(screen.getString(R.string.free_wait_time)), 20000);
        // Cancelling is still offered while the car waits; it is gone once the trip is in
        // progress.
        assertTrue(shown(screen, R.id.cancel));

        device.dispatch.advance(order.id);
        device.until("in progress: a nice trip, no cancelling", () -> text(screen, R.id.text_searching_start)
                .equals(screen.getString(R.string.nice_trip)) && !shown(screen, R.id.cancel), 20000);
        assertFalse(shown(screen, R.id.l_message));
    }

    @Test
    public void withoutOffersTheSheetLetsTheCustomerRaiseThePrice() throws Exception {
        MapPendingOrder screen = noOfferSheetShown();
        State.Order order = device.order();
        // The raise is one auctionStep, so the expected price is before + step, e.g. 100 and 15
        // give 115.
        double step = device.dispatch.trips.get(order.id).auctionStep;
        double before = order.cost;
        Dialog sheet = sheet(screen);
        // The sheet's views fill in after it shows, hence the short run before reading the header.
        device.driver.run(200);
        assertTrue(((TextView) sheet.findViewById(R.id.tvHeader)).getText().toString().startsWith("No driver has taken the order"));

        // The raise dialog shows the new price first; only btnIncreaseOk sends it, which raises
        // order.cost and closes the sheet.
        device.tap(sheet.findViewById(R.id.btnIncreasePrice));
        Dialog raise = ShadowDialog.getLatestDialog();
        assertEquals(UIUtil.NumParseString(before + step).replace("+", ""), ((TextView) raise.findViewById(R.id.increase_value)).getText().toString());
        device.tap(raise.findViewById(R.id.btnIncreaseOk));
        device.until("the raised price", () -> text(screen, R.id.price).equals(UIUtil.NumParseString(before + step).replace("+", "")), 10000);
        assertEquals(before + step, order.cost, 0.001);
        assertFalse(sheet.isShowing());
    }

    /** An auction order sent, on which no driver makes an offer, until the no-offer sheet shows. */
    private MapPendingOrder noOfferSheetShown() throws Exception {
        device = Device.signedIn(state -> state.serviceFlags.addProperty("auctionEnabled", true));
        // Zero offers per round is set before the order, so the round due after offerDelay brings
        // none and the screen shows the no-offer sheet.
        device.dispatch.offersPerRound = 0;
        MapPendingOrder screen = device.sendOrder();
        device.until("the searching phase", () -> shown(screen, R.id.cancel), 10000);
        device.dispatch.tick(device.dispatch.offerDelay);
        device.until("the no-offer sheet", () -> sheet(screen) != null, 20000);
        return screen;
    }

    /** The no-offer sheet the screen shows, or null. */
    private static Dialog sheet(MapPendingOrder screen) {
        // The sheet is found by its tag "Expanded". getDialog is null until the fragment builds
        // its dialog, so null here can mean not yet shown.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Expanded");
        return sheet == null ? null : sheet.getDialog();
    }

    /** Recreated while the no-offer sheet shows (a rotation), the screen keeps it working: it cancels the order. */
    @Test
    public void theNoOfferSheetStillCancelsAfterTheScreenIsRecreated() throws Exception {
        noOfferSheetShown();
        State.Order order = device.order();
        // recreate gives a new activity instance; the old screen is left behind, so the sheet must
        // be looked up on the new one.
        MapPendingOrder turned = (MapPendingOrder) device.driver.recreate();
        device.until("the restored sheet", () -> sheet(turned) != null, 10000);
        device.tap(sheet(turned).findViewById(R.id.btnCancelOrder));
        device.driver.waitFor(MapAddressPickUp.class, 20000);
        assertEquals(Dispatch.CANCELED, order.status);
    }

    @Test
    public void theOptionsCanChangeWhileSearching() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder screen = device.sendOrder();
        State.Order order = device.order();
        FlexboxLayout chips = screen.findViewById(R.id.flex);
        String change = screen.getString(R.string.ch_ext_options);
        // The chip to change options is in the flex layout, which texts searches for its label.
        device.until("the options chip", () -> texts(chips).contains(change), 10000);

        // The chip for changing options is the last child, and it takes a touch sequence rather
        // than performClick.
        touch(chips.getChildAt(chips.getChildCount() - 1));
        Dialog options = ShadowDialog.getLatestDialog();
        ViewGroup boxes = options.findViewById(R.id.options_list);
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        device.tap(options.findViewById(R.id.add_ok));
        device.until("the option on the order", () -> texts(chips).contains("Child seat"), 10000);
        assertEquals(List.of(1), device.dispatch.trips.get(order.id).additional);
    }

    @Test
    public void anOrderStillOpenComesBackAfterARestartAndGoesOnToItsEnd() throws Exception {
        device = Device.signedIn(null);
        device.sendOrder();
        State.Order order = device.order();
        // After a restart the still-open order must bring the waiting screen back by itself within
        // 30 s.
        device.driver.restart();
        MapPendingOrder screen = device.driver.waitFor(MapPendingOrder.class, 30000);
        device.dispatch.advance(order.id);
        device.until("the driver", () -> shown(screen, R.id.driver_layout), 20000);
        // advance returns the new status; the loop stops at COMPLETED, after which the evaluation
        // screen must open.
        while (!Dispatch.COMPLETED.equals(device.dispatch.advance(order.id))) {
            // each call moves the order one state on
        }
        device.driver.waitFor(EvaluateActivity.class, 20000);
    }

    @Test
    public void aSecondOrderIsPlacedFromTheWaitingScreenAndBothAreSwitchedBetween() throws Exception {
        device = Device.signedIn(null);
        MapPendingOrder waiting = device.sendOrder();
        State.Order first = device.order();
        device.dispatch.advance(first.id);
        Dispatch.Trip trip = device.dispatch.trips.get(first.id);
        // The multi-order dialog's "new" entry leads back to the map screen to start a second
        // order.
        device.tap(waiting.findViewById(R.id.multi_order_open));
        device.tap(device.driver.waitFor(MultiDialogActivity.class, 5000).findViewById(R.id.multi_order_new));
        device.driver.waitFor(MapAddressPickUp.class, 10000);
        device.driver.run(1000);
        // The map screen keeps its draft order under id -1. The test gives it the same two points
        // as JSON strings and stores it again, then opens the order form on it.
        OrderDB draft = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        draft.setAdress_j(new ArrayList<>(List.of(Device.address(50.45, 30.50, "Central Avenue, 10", "Central").toString(),
                Device.address(50.4401, 30.4905, "Central Railway Station", "Station Road, 1").toString())));
        AppDB.getInstance().getDatabase().activeJobDAO().insert(draft);
        OrderActivity form = device.driver.show(OrderActivity.class, new Intent(device.driver.app, OrderActivity.class));
        // Ordering waits until the prices request reached the server and the tariff spinner is
        // hidden.
        device.until("the prices", () -> device.driver.server.server().log().contains("POST /taxi/api/v2/customer/cost/all")
                && !shown(form, R.id.progressBar_tariff), 20000);
        device.tap(form.findViewById(R.id.create_order_button));
        MapPendingOrder second = device.driver.waitFor(MapPendingOrder.class, 20000);
        // Identity, not equality: the newest State.Order must be a new one, not the first order.
        assertTrue(first != device.order());
        device.until("the second order searching", () -> shown(second, R.id.cancel) && !shown(second, R.id.driver_layout), 10000);

        device.tap(second.findViewById(R.id.multi_order_open));
        MultiDialogActivity list = device.driver.waitFor(MultiDialogActivity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.multi_order_list);
        // Row 0 is expected to be the first order; tapping it reopens the waiting screen on the
        // order that has a car.
        device.until("both orders", () -> rows.getChildCount() == 2, 5000);
        device.tap(rows.getChildAt(0));
        MapPendingOrder shownFirst = device.driver.waitFor(MapPendingOrder.class, 5000);
        device.until("the first order's car", () -> text(shownFirst, R.id.namedriver).equals(trip.car.fullName), 20000);
    }

    /**
     * A service that allows VoIP calls, and an order with a driver. The app is started a second
     * time: the VoIP account is loaded on a start that finds the service's settings stored.
     */
    private MapPendingOrder voipCallScreen() throws Exception {
        // allowVoipCalls is set before sign-in. The restart is needed because the VoIP account is
        // loaded only on a start that finds the service's settings stored.
        device = Device.signedIn(state -> state.serviceFlags.addProperty("allowVoipCalls", true));
        device.driver.restart();
        device.driver.waitFor(MapAddressPickUp.class, 30000);
        // The VoIP settings row must be stored before the order, or the call button would not use
        // VoIP.
        device.until("the VoIP account", () -> AppDB.getInstance().getDatabase().getSettingServerVoip().get() != null, 10000);
        MapPendingOrder screen = device.sendOrder();
        device.dispatch.advance(device.order().id);
        device.until("the driver", () -> shown(screen, R.id.driver_layout), 20000);
        // RECORD_AUDIO is granted up front, so the call does not stop at a permission request.
        shadowOf(device.driver.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return screen;
    }

    @Test
    public void theCallButtonCallsTheDriverOverVoip() throws Exception {
        MapPendingOrder screen = voipCallScreen();
        SipServer sip = device.state.voip;
        // The driver's VoIP login, which must be the callee of the call and the only push sent.
        String login = device.dispatch.trips.get(device.order().id).car.voipLogin();

        // Before the looper runs: a refusal may close the dialog within a few milliseconds.
        assertTrue(screen.findViewById(R.id.l_ring).performClick());
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        // Success needs all at once: the SIP account registered, the connecting dialog closed, and
        // exactly one call, answered.
        device.until("the account registered, the call answered", () -> SipManager.getInstance().getStatus() == SipStatus.REGISTERED
                && !connecting.isShowing() && sip.calls.size() == 1 && sip.calls.values().iterator().next().status.equals("answered"), 20000);
        SipServer.Call call = sip.calls.values().iterator().next();
        assertEquals(login, call.callee);
        // The caller must be an account that registered with the SIP server before calling.
        assertTrue(sip.registrations.containsKey(call.caller));
        synchronized (device.state) {
            // The push list is read under the State lock and must hold just the callee's login,
            // sent once.
            assertEquals(List.of(login), device.state.voipPushes);
        }
        SipActivity callScreen = device.driver.waitFor(SipActivity.class, 5000);
        assertEquals(login, text(callScreen, R.id.callee));
        assertEquals("Connected", text(callScreen, R.id.message));

        // btnAction hangs up from the app. The server sees the call end, the call screen finishes,
        // Back leads to the waiting screen, and no other activity was started.
        device.tap(callScreen.findViewById(R.id.btnAction));
        device.until("the call ended", () -> call.status.equals("ended"), 10000);
        assertTrue(callScreen.isFinishing());
        assertTrue(SideMenuTest.back(device.driver, null) instanceof MapPendingOrder);
        assertNull(device.driver.nextStarted());
    }

    /** A server that challenges calls too gets the call again with the account's password. */
    @Test
    public void aCallTheServerChallengesGoesAgainWithThePassword() throws Exception {
        MapPendingOrder screen = voipCallScreen();
        SipServer sip = device.state.voip;
        // With challengeCalls the server also challenges the call itself; it must still end up
        // answered.
        sip.challengeCalls = true;
        device.tap(screen.findViewById(R.id.l_ring));
        device.until("the call answered", () -> sip.calls.size() == 1
                && sip.calls.values().iterator().next().status.equals("answered"), 20000);
        SipServer.Call call = sip.calls.values().iterator().next();
        // Ending from CallManager, without the call screen, must still reach the server as
        // "ended".
        CallManager.getManager().endCall();
        device.until("the call ended", () -> call.status.equals("ended"), 10000);
    }

    @Test
    public void theDriverHangingUpClosesTheCallScreen() throws Exception {
        MapPendingOrder screen = voipCallScreen();
        SipServer sip = device.state.voip;
        // The language is stored before the call screen starts; the assert then expects the
        // button's text in Ukrainian.
        device.driver.app.getSharedPreferences("prefs", 0).edit().putString("lang_app", "uk").commit();
        device.tap(screen.findViewById(R.id.l_ring));
        SipActivity callScreen = device.driver.waitFor(SipActivity.class, 20000);
        assertEquals("Завершити дзвінок", text(callScreen, R.id.btnAction));
        device.until("the call answered", () -> sip.calls.size() == 1
                && sip.calls.values().iterator().next().status.equals("answered"), 20000);
        SipServer.Call call = sip.calls.values().iterator().next();

        // The hang-up comes from the server side; the app must close its call screen and keep no
        // active call.
        sip.hangUp(call);
        device.until("the call ended, its screen closed", () -> call.status.equals("ended") && callScreen.isFinishing(), 10000);
        assertFalse(CallManager.getManager().hasActiveCall());
    }

    @Test
    public void aWrongVoipPasswordEndsInAnErrorAndClosesTheDialog() throws Exception {
        MapPendingOrder screen = voipCallScreen();
        synchronized (device.state) {
            // The customer's VoIP password on the server no longer matches the account the app
            // stored, so registration is refused.
            device.state.customer(1, AppDriver.PHONE).voipPassword = "changed";
        }

        // Before the looper runs: a refusal may close the dialog within a few milliseconds.
        assertTrue(screen.findViewById(R.id.l_ring).performClick());
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        device.until("the refused registration", () -> SipManager.getInstance().getStatus() == SipStatus.ERROR
                && !connecting.isShowing(), 20000);
        // After the refusal the SIP server holds no registration and no call, so no call was
        // attempted.
        assertTrue(device.state.voip.registrations.isEmpty());
        assertTrue(device.state.voip.calls.isEmpty());
    }
}
