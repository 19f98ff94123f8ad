/*
 * Tests the pay screen for a card trip that ended unpaid. unpaidTrip seeds the replacement server
 * with a customer holding one default card, signs in, builds a two-point card order costing 120,
 * gives it a trip and advances it until it is completed or unpaid. payScreen fetches that order
 * through the app's own GerOrderId request, stores the parsed row in the app's database, selects
 * it and shows PaymentActivity; pay then goes through the provider's page. The order field is the
 * server's own record, so the tests read its status and paid flag straight from it.
 */
package org.ta.easy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.AppDB;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.SideMenuTest;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GerOrderId;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.utils.parse_json.classes.Response;

import taxiserver.Dispatch;
import taxiserver.State;

@Config(qualifiers = SideMenuTest.PHONE_SCREEN)
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private AppDriver driver;
    private State.Order order;

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * The screen shows main and secondary joined by a comma, so this yields "Central Avenue,
     * 10,Kyiv" on the pay screen.
     */
    private static JsonObject address(String main, double lat, double lng) {
        JsonObject address = new JsonObject();
        JsonObject coordinate = new JsonObject();
        coordinate.addProperty("lat", lat);
        coordinate.addProperty("lng", lng);
        address.add("coordinate", coordinate);
        address.addProperty("main", main);
        address.addProperty("secondary", "Kyiv");
        return address;
    }

    /** A signed-in customer on the pickup screen, whose trip paid by card has ended on the server. */
    private MapAddressPickUp unpaidTrip() throws Exception {
        driver = AppDriver.start();
        State state = driver.server.state();
        State.Customer customer = state.addCustomer(1, SideMenuTest.PHONE, null, "Anna");
        State.Card card = new State.Card();
        card.id = state.nextId("card");
        card.number = "4441 11** **** 1111";
        card.isDefault = true;
        customer.cards.add(card);
        MapAddressPickUp map = SideMenuTest.signIn(driver);

        Dispatch desk = driver.server.dispatch();
        // The order is built, added and given its trip while holding the state's lock, so the
        // server never meets it half filled.
        synchronized (state) {
            order = new State.Order();
            order.id = state.nextId("order");
            order.serviceId = 1;
            order.customer = customer;
            order.points.add(address("Central Avenue, 10", 50.4500, 30.5000));
            order.points.add(address("Park Lane, 30", 50.4550, 30.5150));
            order.paymentType = "card";
            order.cost = 120;
            // The creation time comes from the dispatch's own clock, not the system's.
            order.createdAt = Dispatch.time(desk.now());
            state.orders.add(order);
            desk.trip(order);
        }
        while (!Dispatch.COMPLETED.equals(order.status) && !"unpaid".equals(order.status)) desk.advance(order.id);
        return map;
    }

    /**
     * A signed-in customer whose trip paid by card has ended, on the pay screen as the order's
     * screen opens it: the order row as the app stores it from the server's answer, selected.
     */
    private PaymentActivity payScreen() throws Exception {
        MapAddressPickUp map = unpaidTrip();
        // A one-slot array lets the anonymous callback hand back either the answer or the error;
        // the wait below ends when either arrives.
        String[] reply = new String[1];
        new GerOrderId(map, order.id).get(new GerOrderId.CustomCallback() {
            @Override public void onSucess(String value) { reply[0] = value; }
            @Override public void onFailure(String error) { reply[0] = error; }
        });
        SideMenuTest.until(driver, () -> reply[0] != null);
        JsonObject response = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("response");
        // The row is stored as the app stores it from the server's answer, so the pay screen reads
        // the order from the database.
        AppDB.getInstance().getDatabase().activeJobDAO().insert(RespToOrder.parseResponse(new Gson().fromJson(response, Response.class)));
        // The selection is an index into the stored rows; the restart test reads the order back
        // with getAll().get(getSelectOrder()).
        TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(order.id));
        PaymentActivity pay = driver.show(PaymentActivity.class, new Intent(map, PaymentActivity.class));
        driver.run(1000);
        return pay;
    }

    /** Taps Pay and goes through the provider's page; returns the screen the app comes back to. */
    private PaymentActivity pay(PaymentActivity screen) throws Exception {
        screen.findViewById(R.id.btnAction).performClick();
        Intent request = SideMenuTest.started(driver);
        // The pay request carries the order id as a string extra.
        assertEquals(String.valueOf(order.id), request.getStringExtra("idOrder"));
        Cr_WebActivity web = driver.show(Cr_WebActivity.class, request);
        SideMenuTest.sendProviderForm(web);
        // back returns the screen that started the provider's page, which here is the pay screen.
        return (PaymentActivity) SideMenuTest.back(driver, request);
    }

    @Test
    public void theTripIsPaidThroughTheProvidersPageWhichAnswersUnpaid() throws Exception {
        PaymentActivity screen = payScreen();
        assertEquals("unpaid", order.status);
        assertEquals("Central Avenue, 10,Kyiv", ((TextView) screen.findViewById(R.id.history_address_start)).getText().toString());
        assertEquals("Park Lane, 30,Kyiv", ((TextView) screen.findViewById(R.id.history_address_finish)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.pay_taxi)).getText().toString().matches("120(\\.0)? UAH"));
        assertTrue(screen.findViewById(R.id.btnAction).isEnabled());

        pay(screen);
        // After 3 s the order is still unpaid: the screen stays, starts nothing and keeps Pay
        // enabled for another try.
        driver.run(3000);
        assertEquals("unpaid", order.status);
        assertFalse(order.paid);
        assertFalse(screen.isFinishing());
        assertNull(driver.nextStarted());
        assertTrue(screen.findViewById(R.id.btnAction).isEnabled());
    }

    @Test
    public void anUnpaidCardTripOpensThePayScreenAfterARestart() throws Exception {
        unpaidTrip();
        // After a restart nothing opens the pay screen by hand; the app finds the unpaid card
        // order itself, allowed up to 30 s.
        driver.restart();
        PaymentActivity screen = driver.waitFor(PaymentActivity.class, 30000);
        SideMenuTest.until(driver, () -> ((TextView) screen.findViewById(R.id.history_address_finish)).getText().toString().startsWith("Park Lane, 30"));
        assertEquals(order.id, AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()).getId_order());
    }

    @Test
    public void aPaidTripLeavesForTheDriversRating() throws Exception {
        PaymentActivity screen = payScreen();
        // With providerPays set, the provider's page marks the order paid, and the app goes on to
        // rate the driver.
        driver.server.state().providerPays = true;
        pay(screen);
        assertTrue(order.paid);
        assertEquals(Dispatch.COMPLETED, order.status);
        Intent next = SideMenuTest.started(driver);
        assertEquals(EvaluateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id, next.getIntExtra("evaluate_order_id", -1));
    }

    @Test
    public void aTripPaidMeanwhileIsNotPaidTwice() throws Exception {
        PaymentActivity screen = payScreen();
        // The order is marked paid on the server behind the app's back while the screen still
        // shows it unpaid; tapping Pay must then end in the "paid already" toast with the button
        // left enabled.
        synchronized (driver.server.state()) {
            order.paid = true;
            order.status = Dispatch.COMPLETED;
        }
        screen.findViewById(R.id.btnAction).performClick();
        SideMenuTest.until(driver, () -> ShadowToast.shownToastCount() > 0);
        assertEquals("This order is paid already", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btnAction).isEnabled());
    }
}
