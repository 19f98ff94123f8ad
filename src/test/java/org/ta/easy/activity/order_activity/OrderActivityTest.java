/*
 * Runs the order screen against the test server. open signs a customer in and lets the caller seed
 * the server state under its lock. It then writes the points into the draft order row with id -1,
 * shows OrderActivity, and waits for the cost request and for the tariff progress bar to go.
 * Expected prices are computed through fare with the server's own Pricing and Routes code, so
 * assertions follow the seeded tariffs rather than fixed numbers. click and tariff call settle
 * after each tap so repricing finishes before the next check, and send places the order and
 * returns the server's trip. mapReady supplies the Google map callback where none arrives, and
 * tearDown resets the static factories it filled.
 */
package org.ta.easy.activity.order_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.AppDB;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.choice_car.ChoiceCar;
import org.ta.easy.activity.choice_car.DialogCar;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.PaymentCards;
import org.ta.easy.activity.order_activity.dialogs.DialogAboutTariff;
import org.ta.easy.activity.pending.MapPendingOrder;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import taxiserver.Dispatch;
import taxiserver.Geo;
import taxiserver.Pricing;
import taxiserver.Routes;
import taxiserver.State;

/**
 * The order screen as the pickup screen opens it, for a signed-in customer, against the replacement
 * server: the route and prices, tariffs, options, comment, pre-order, payment type, a proposed
 * price, sending the order, choosing a car; then the payment-type and price rules.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Both addresses share the secondary line and the "local" source. fare reads their coordinates
     * back through Routes.pointOf.
     */
    public static final String PICKUP = address("Central Avenue, 10", 50.45, 30.50);
    public static final String DESTINATION = address("Garden Street, 20", 50.445, 30.53);

    private AppDriver driver;
    /**
     * Set by open. text, click, tariff and the price helpers all read from this screen.
     */
    private OrderActivity screen;
    /** The map factories this test set up (see mapReady), to leave as it found them. */
    private final List<Field> mSetUp = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        driver.stop();
        // Only factory fields that were null and were filled by mapReady are reset. Factories set
        // by anything else are left in place.
        for (Field factory : mSetUp) factory.set(null, null);
    }

    /** An address as the server's geocoder hands it to the app. */
    private static String address(String main, double lat, double lng) {
        // The coordinates are joined in as Java prints doubles, and placeId is a JSON null.
        return "{\"coordinate\":{\"lat\":" + lat + ",\"lng\":" + lng + "},\"main\":\"" + main
                + "\",\"secondary\":\"Central, Kyiv\",\"source\":\"local\",\"placeId\":null}";
    }

    /**
     * A customer who signed in before (the row sign-in leaves: phone, code, the server's token)
     * starts the app, which reaches the pickup screen; its draft order (id -1) gets the points, and
     * the order screen opens as the pickup screen opens it.
     */
    private void open(Consumer<State> setup, String... points) throws Exception {
        driver = AppDriver.start();
        // signedIn comes before launch, so the app starts as a returning customer.
        driver.signedIn();
        State state = driver.server.state();
        // The caller's setup runs under the state's lock, so the seeded changes are applied in one
        // step before the app starts.
        synchronized (state) {
            setup.accept(state);
        }
        driver.launch();
        // The pickup screen gets up to 30 seconds, then one more second to finish starting.
        driver.waitFor(MapAddressPickUp.class, 30000);
        driver.run(1000);
        // Reads the draft row only after the pickup screen is up and replaces its points. The row
        // is then written back before the order screen reads it.
        OrderDB draft = draft();
        draft.setAdress_j(new ArrayList<>(Arrays.asList(points)));
        AppDB.getInstance().getDatabase().activeJobDAO().insert(draft);
        screen = driver.show(OrderActivity.class, new Intent(driver.app, OrderActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Waits until the server has logged the cost request, then settle waits for the screen to
        // show its result.
        await("the prices", () -> driver.server.server().log().contains("POST /taxi/api/v2/customer/cost/all"));
        settle();
    }

    /** Runs the app until the condition holds. */
    private void await(String what, BooleanSupplier done) {
        // Unlike SideMenuTest.until, this fails the test after 20 seconds with the name of what it
        // waited for. The condition is checked before each 100 ms run.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); driver.run(100)) {
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** Runs the app until the prices asked for are shown. */
    private void settle() {
        driver.run(300);
        // The 300 ms run before the check lets a new price request begin. Without it the bar could
        // still be hidden from the previous request and the wait would pass too early.
        await("the prices", () -> screen.findViewById(R.id.progressBar_tariff).getVisibility() != View.VISIBLE);
        driver.run(300);
    }

    /** Runs the app until it starts a screen or shows a message. */
    private void awaitOutcome() {
        // The latest toast text is null until a toast appears, so either a started screen or any
        // message ends the wait.
        await("a screen or a message", () -> shadowOf(driver.app).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
    }

    /** The row the waiting screen reads. */
    private static OrderDB selected() {
        // getSelectOrder is used as an index into the getAll list, not as an order id.
        return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
    }

    private static OrderDB draft() {
        // The draft order is the row with id -1.
        return AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Taps a tariff of the carousel. */
    private View tariff(int position) {
        RecyclerView list = screen.findViewById(R.id.tarrif_info_list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.item_tariff_list_linaer).performClick();
        settle();
        return row;
    }

    /** A price as the screen shows it: the amount with the currency, "75.0UAH" or "75 UAH". */
    private static void assertPrice(double amount, String shown) {
        // Compares after normalizing the shown text. For example, "75.0 UAH" becomes "75UAH",
        // which is compared with Pricing.amount(75) followed by UAH.
        assertEquals(Pricing.amount(amount) + "UAH", priceOf(shown));
    }

    private static String priceOf(String shown) {
        // The lookahead removes ".0" only when no digit follows it, so "75.05" and "75.50" keep
        // their decimals.
        return shown.replaceAll("\\.0(?!\\d)", "").replaceAll("\\s", "");
    }

    /** Runs the app until the price line shows the amount (a changed order is priced anew), then checks it. */
    private void awaitPrice(double amount) {
        // Waits because a changed order is priced again, whereas assertPrice reads the current
        // text once.
        await("the price " + amount, () -> priceOf(text(R.id.text_proporse_price)).equals(Pricing.amount(amount) + "UAH"));
        assertPrice(amount, text(R.id.text_proporse_price));
    }

    /** The server's fare of a tariff for the route through the points. */
    private double fare(int carType, String... points) {
        List<Geo.Point> route = new ArrayList<>();
        for (String point : points) route.add(Routes.pointOf(JsonParser.parseString(point)));
        // Passes the route length in kilometres and the tariff for that car type to Pricing.fare.
        // A tariff index i in the carousel is car type i + 1.
        return Pricing.fare(Pricing.tariff(driver.server.state(), carType), Routes.pathMeters(route) / 1000);
    }

    /** The order the server holds, with its trip. */
    private Dispatch.Trip serverOrder() {
        synchronized (driver.server.state()) {
            // Exactly one order must exist, so a second order placed by the app fails here.
            assertEquals(1, driver.server.state().orders.size());
            return driver.server.dispatch().trip(driver.server.state().orders.get(0));
        }
    }

    /** Sends the order; the app opens the waiting screen for it. */
    private Dispatch.Trip send() {
        click(R.id.create_order_button);
        awaitOutcome();
        // Takes the started intent and asserts it opens the waiting screen before the server's
        // trip is read.
        Intent next = driver.nextStarted();
        assertEquals(MapPendingOrder.class.getName(), next.getComponent().getClassName());
        return serverOrder();
    }

    private static String[] payOptions(Dialog pay) {
        List<String> shown = new ArrayList<>();
        // Collects the labels of the visible options in the fixed order cash, cashless, card,
        // leaving out hidden ones.
        for (int id : new int[]{R.id.pay_cash, R.id.pay_cashless, R.id.pay_card}) {
            if (pay.findViewById(id).getVisibility() == View.VISIBLE) shown.add(((TextView) pay.findViewById(id)).getText().toString());
        }
        return shown.toArray(new String[0]);
    }

    private String[] payOptions() {
        // Opens the dialog, cancels it so the payment type stays as it was, and then reads which
        // options it offered.
        click(R.id.linear_order_type);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.cancel).performClick();
        return payOptions(pay);
    }

    private static void addCompany(State state) {
        JsonObject company = new JsonObject();
        // Id 7 is what the cashless test expects as cashlessCustomerId on the sent order.
        company.addProperty("id", 7);
        company.addProperty("name", "Acme Ltd");
        state.cashlessCustomers.add(company);
    }

    /**
     * The map-ready callback Google Play services makes on a device. The host has no Google map, so
     * when none came the test makes it, with a map that draws nothing (the Yandex map draws).
     */
    private void mapReady(OnMapReadyCallback screen) throws Exception {
        // Primitive results must be 0 or false, because a proxy that returns null for a primitive
        // throws a NullPointerException. Calls returning IObjectWrapper get a wrapper of the
        // arguments, so callers receive a non-null object.
        InvocationHandler inert = (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (type == IObjectWrapper.class) return ObjectWrapper.wrap(args);
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            return null;
        };
        // The factories Google Play services would set up: camera updates and marker icons.
        for (Class<?> type : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            // Fills each class's static zza with a proxy of the field's own type, but only when it
            // is null. Each filled field is recorded so tearDown can reset it.
            Field factory = type.getDeclaredField("zza");
            factory.setAccessible(true);
            if (factory.get(null) == null) {
                factory.set(null, Proxy.newProxyInstance(OrderActivityTest.class.getClassLoader(), new Class<?>[]{factory.getType()}, inert));
                mSetUp.add(factory);
            }
        }
        // Wraps a proxy delegate in a GoogleMap and passes it to the screen's onMapReady callback.
        screen.onMapReady(new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(OrderActivityTest.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, inert)));
    }

    @Test
    public void withTwoAddressesTheRouteAndThePricesShow() throws Exception {
        open(state -> { }, PICKUP, DESTINATION);
        // With two points the screen asks the server for the route before it prices the order.
        assertTrue(driver.server.server().log().contains("POST /taxi/api/v2/customer/route"));
        assertEquals("Central Avenue, 10", text(R.id.start_position_order));
        assertEquals("Garden Street, 20", text(R.id.stop_position_order));
        // The profile's tariff (the first) with the route's exact price, no "from".
        assertEquals("1", draft().getTariff_car());
        assertPrice(fare(1, PICKUP, DESTINATION), text(R.id.text_proporse_price));
        RecyclerView list = screen.findViewById(R.id.tarrif_info_list);
        String[] names = {"Economy", "Comfort", "Business"};
        // The three carousel rows are expected in car-type order, each with the fare for its own
        // car type.
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.item_tarif_list_info_Name)).getText().toString());
            assertPrice(fare(i + 1, PICKUP, DESTINATION), ((TextView) row.findViewById(R.id.item_tarif_list_info_Price)).getText().toString());
        }
        assertTrue(screen.findViewById(R.id.create_order_button).isEnabled());
    }

    @Test
    public void aTariffIsChosenAndASecondTapShowsItsDescription() throws Exception {
        open(state -> { }, PICKUP, DESTINATION);
        // Position 1 is car type 2. The first tap only selects it, so no tariff dialog is expected
        // yet.
        tariff(1);
        assertEquals("2", draft().getTariff_car());
        assertPrice(fare(2, PICKUP, DESTINATION), text(R.id.text_proporse_price));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogAboutTariff);

        // A second tap on the already selected tariff opens its description instead.
        tariff(1);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof DialogAboutTariff);
        assertEquals("Comfort", ((TextView) about.findViewById(R.id.textView12)).getText().toString());
        assertPrice(fare(2, PICKUP, DESTINATION), ((TextView) about.findViewById(R.id.textView13)).getText().toString());
        String description = shadowOf((WebView) about.findViewById(R.id.textView14)).getLastLoadDataWithBaseURL().data;
        // The description is HTML loaded into a WebView and is matched as a fragment.
        assertTrue(description, description.contains("<strong>Comfort</strong>: 60 to start"));
    }

    @Test
    public void optionsACommentAndAPreOrderTimeGoToTheServer() throws Exception {
        open(state -> { }, PICKUP, DESTINATION);
        double fare = fare(1, PICKUP, DESTINATION);
        click(R.id.linear_additional);
        Dialog options = ShadowDialog.getLatestDialog();
        ((LinearLayout) options.findViewById(R.id.options_list)).getChildAt(0).performClick();
        // The first option adds 30 to the fare, and the price is awaited because the order is
        // priced again.
        options.findViewById(R.id.add_ok).performClick();
        settle();
        assertEquals("1", text(R.id.count_add));
        awaitPrice(fare + 30);

        click(R.id.linear_comment);
        Dialog comment = ShadowDialog.getLatestDialog();
        ((TextView) comment.findViewById(R.id.comment_text)).setText("Gate 3");
        comment.findViewById(R.id.coment_ok).performClick();
        settle();
        assertEquals("Gate 3", text(R.id.comment));

        // The expected date is taken before the picker is used. Picker value 1 is expected to mean
        // tomorrow.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(R.id.linear_pre_ordre);
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.day_picker)).setValue(1);
        time.findViewById(R.id.time_ok).performClick();
        settle();
        assertTrue(text(R.id.text_date).startsWith("Tomorrow"));
        // The pre-order time adds another 20 on top of the option.
        awaitPrice(fare + 30 + 20);

        Dispatch.Trip order = send();
        // The server receives the first option's id, the comment, and a pre-order time that starts
        // with tomorrow's yyyy-MM-dd date.
        assertEquals(Arrays.asList(1), order.additional);
        assertEquals("Gate 3", order.comment);
        assertTrue(order.preOrderTime, order.preOrderTime.startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime())));
        // The server charges fare + 30 + 20, compared within 0.001.
        assertEquals(fare + 30 + 20, order.order.cost, 0.001);
    }

    @Test
    public void thePaymentTypeIsChosenAndGoesWithTheOrder() throws Exception {
        // A paying company makes cashless available, so all three payment options show.
        open(OrderActivityTest::addCompany, PICKUP, DESTINATION);
        assertEquals("Cash", text(R.id.text_type_cash));
        click(R.id.linear_order_type);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(3, payOptions(pay).length);
        pay.findViewById(R.id.pay_cashless).performClick();
        pay.findViewById(R.id.pay_ok).performClick();
        settle();
        assertEquals("Company account", text(R.id.text_type_cash));

        Dispatch.Trip order = send();
        assertEquals("cashless", order.order.paymentType);
        // The cashless order carries the company id seeded by addCompany.
        assertEquals(Integer.valueOf(7), order.cashlessCustomerId);
    }

    @Test
    public void aProposedPriceIsSentWithTheOrder() throws Exception {
        // With auctionEnabled the offer-your-price row is shown.
        open(state -> state.serviceFlags.addProperty("auctionEnabled", true), PICKUP, DESTINATION);
        double fare = fare(1, PICKUP, DESTINATION);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llMainOfferYourPrice).getVisibility());
        click(R.id.proporse_linear);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertPrice(fare, ((TextView) offer.findViewById(R.id.price_value)).getText().toString());
        // Two plus taps raise the offer by 20 in total.
        offer.findViewById(R.id.price_plus).performClick();
        offer.findViewById(R.id.price_plus).performClick();
        offer.findViewById(R.id.price_ok).performClick();
        settle();
        awaitPrice(fare + 20);

        Dispatch.Trip order = send();
        // The offer is sent as manualCost, and it is also the cost the server charges.
        assertEquals(fare + 20, order.manualCost, 0.001);
        assertEquals(fare + 20, order.order.cost, 0.001);
        // The waiting screen shows the cost the server charged.
        assertEquals(fare + 20, selected().getCost(), 0.001);
    }

    @Test
    public void theOrderIsSentAndTheWaitingScreenOpens() throws Exception {
        open(state -> { }, PICKUP, DESTINATION);
        click(R.id.create_order_button);
        awaitOutcome();
        Intent next = driver.nextStarted();
        assertEquals(MapPendingOrder.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes the waiting screen replace the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());

        Dispatch.Trip order = serverOrder();
        // Two points with the destination second, the first car type, cash payment, and the NEW
        // status are what the server stores by default.
        assertEquals(2, order.order.points.size());
        assertEquals("Garden Street, 20", order.order.points.get(1).get("main").getAsString());
        assertEquals(1, order.order.carType);
        assertEquals("cash", order.order.paymentType);
        assertEquals(Dispatch.NEW, order.order.status);
        // The waiting screen reads the selected row: the server's order.
        OrderDB selected = selected();
        assertEquals(order.order.id, selected.getId_order());
        assertEquals("new", selected.getStatus());
        assertEquals(order.order.createdAt, selected.getCreatedAt());
    }

    @Test
    public void aCarIsChosenFromTheNearbyOnesFirst() throws Exception {
        // The selectCar flag makes the choose-car button usable.
        open(state -> state.serviceFlags.addProperty("selectCar", true), PICKUP, DESTINATION);
        click(R.id.choose_car_button);
        ChoiceCar cars = driver.waitFor(ChoiceCar.class, 5000);
        driver.run(1500);
        // If the nearby-drivers request has not been logged after 1.5 seconds, the test delivers
        // the map-ready callback itself.
        if (!driver.server.server().log().contains("GET /taxi/api/v2/customer/drivers/near")) mapReady(cars);
        RecyclerView list = cars.findViewById(R.id.cars);
        await("the nearby cars", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        driver.run(300);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) first.findViewById(R.id.car_driver)).getText().toString();
        // Tapping the first car opens DialogCar for the same driver, and confirming it finishes
        // ChoiceCar.
        first.performClick();
        driver.run(500);
        Dialog car = ShadowDialog.getLatestDialog();
        assertTrue(car instanceof DialogCar);
        assertEquals(name, ((TextView) car.findViewById(R.id.driver)).getText().toString());
        car.findViewById(R.id.okk).performClick();
        driver.run(500);
        assertTrue(cars.isFinishing());
        // The chosen car's id is written into the draft before the order screen gets the result.
        Integer carId = draft().getId_car();
        assertNotNull(carId);

        // The order screen gets the choice and sends the order with that car.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(cars).getResultIntent());
        // No second tap is made, so the started screen shows that the order screen placed the
        // order on its own after receiving the result.
        awaitOutcome();
        assertEquals(MapPendingOrder.class.getName(), driver.nextStarted().getComponent().getClassName());
        assertEquals(carId, serverOrder().requestedCarId);
    }

    @Test
    public void anOrderWithOneAddressWhereTwoAreNeededIsHeldBack() throws Exception {
        // A single point combined with requireEndAddress means the order is refused.
        open(state -> state.serviceFlags.addProperty("requireEndAddress", true), PICKUP);
        // Without a route the price is a starting price: from the tariff's minimum fare.
        assertEquals("from 60UAH", text(R.id.text_proporse_price));
        // The click shows a toast instead of a screen. No order reaches the server and the button
        // is enabled again.
        click(R.id.create_order_button);
        awaitOutcome();
        assertEquals("The order needs a destination", ShadowToast.getTextOfLatestToast());
        assertNull(driver.nextStarted());
        assertTrue(driver.server.state().orders.isEmpty());
        assertTrue(screen.findViewById(R.id.create_order_button).isEnabled());
    }

    /** Where two addresses are needed, deleting the destination of a two-point route keeps it. */
    @Test
    public void theDestinationStaysWhereTwoAddressesAreNeeded() throws Exception {
        open(state -> state.serviceFlags.addProperty("requireEndAddress", true), PICKUP, DESTINATION);
        // Deletes the destination through its row menu, then checks that the draft still has both
        // points.
        click(R.id.adress_linear);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        settle();
        assertEquals(Arrays.asList(PICKUP, DESTINATION), draft().getAdress_j());
    }

    /** The plus under the address list opens the search for one more stop. */
    @Test
    public void thePlusUnderTheAddressListSearchesForOneMoreStop() throws Exception {
        open(state -> { }, PICKUP, DESTINATION);
        click(R.id.adress_linear);
        click(R.id.imageAddAdress);
        assertEquals(AutoCompleteAddress.class.getName(), driver.nextStarted().getComponent().getClassName());
        // TaxiService's edit index is 2, one past the last of the two existing points.
        assertEquals(2, TaxiService.getInstance().getEditAdress());
    }

    /**
     * By the tariff's order type: "0" cash, cashless (a paying company) and card; "1" cash or
     * cashless; "2" card only. A tapped tariff that does not allow the chosen type falls back to
     * its own; card without a saved card sends the customer to add one.
     */
    @Test
    public void paymentTypesFollowTheTariff() throws Exception {
        open(state -> {
            addCompany(state);
            // List indices 1 and 2 are also carousel positions 1 and 2, that is, car types 2 and
            // 3.
            state.tariffs.get(1).orderTypeInApp = "1";
            state.tariffs.get(2).orderTypeInApp = "2";
        }, PICKUP, DESTINATION);
        assertEquals(Arrays.asList("cash", "company account", "card"), Arrays.asList(payOptions()));

        // Tapping the card-only tariff switches the payment type to card and leaves only that
        // option.
        tariff(2);
        assertEquals("card", draft().getPayment_type());
        assertEquals("Card", text(R.id.text_type_cash));
        assertEquals(Arrays.asList("card"), Arrays.asList(payOptions()));

        // This tariff does not allow card, so the payment type falls back to cash.
        tariff(1);
        assertEquals("cash", draft().getPayment_type());
        assertEquals("Cash", text(R.id.text_type_cash));
        assertEquals(Arrays.asList("cash", "company account"), Arrays.asList(payOptions()));

        // Card is chosen but no card is saved, so sending opens PaymentCards and no order is
        // created.
        tariff(2);
        click(R.id.create_order_button);
        awaitOutcome();
        assertEquals(PaymentCards.class.getName(), driver.nextStarted().getComponent().getClassName());
        assertTrue(driver.server.state().orders.isEmpty());
    }

    /**
     * Bonuses the customer uses show as the struck-out price before the one to pay. A proposed
     * price starts at the tariff's price before bonuses and never goes below the auction minimum,
     * which the server takes.
     */
    @Test
    public void priceRules() throws Exception {
        open(state -> {
            // Customer 1 gets 20 in bonuses, which useBonusesByDefault applies to the price.
            state.addBonus(state.customer(1, AppDriver.PHONE), 20, "Gift");
            state.serviceFlags.addProperty("useBonusesByDefault", true);
            state.serviceFlags.addProperty("auctionEnabled", true);
        }, PICKUP, DESTINATION);
        // The expected fare is for car type 2, the tariff selected at position 1.
        double fare = fare(2, PICKUP, DESTINATION);
        tariff(1);
        Spanned price = (Spanned) ((TextView) screen.findViewById(R.id.text_proporse_price)).getText();
        // Exactly one struck-out span holds the full fare, and the text ends with the fare less
        // the 20 in bonuses.
        StrikethroughSpan[] struck = price.getSpans(0, price.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        assertEquals(Pricing.amount(fare), price.subSequence(price.getSpanStart(struck[0]), price.getSpanEnd(struck[0])).toString());
        assertTrue(price.toString(), price.toString().replaceAll("\\s", "").endsWith(Pricing.amount(fare - 20) + "UAH"));

        click(R.id.proporse_linear);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer starts at the full fare, not the fare after bonuses.
        assertPrice(fare, ((TextView) offer.findViewById(R.id.price_value)).getText().toString());
        // Expected floor: a fare of 150 gives max(90, 120) = 120, and a fare of 100 gives max(90,
        // 80) = 90.
        double minimum = Math.max(90, Math.round(fare * 0.8));
        // Five minus taps are expected to reach the floor, where the value must stop rather than
        // keep falling.
        for (int i = 0; i < 5; i++) offer.findViewById(R.id.price_minus).performClick();
        assertPrice(minimum, ((TextView) offer.findViewById(R.id.price_value)).getText().toString());
        offer.findViewById(R.id.price_ok).performClick();
        settle();
        // The server charges the floor that the offer stopped at.
        assertEquals(minimum, send().order.cost, 0.001);
    }
}
