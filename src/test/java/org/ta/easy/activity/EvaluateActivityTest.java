/*
 * Tests the rating screen shown after a trip. Each test signs a Device in, creates an order,
 * either through the app with sendOrder or directly with postOrder, and drives it to COMPLETED on
 * the server with complete. The app then opens EvaluateActivity by itself, or the test opens it
 * with the order id under BUNDLE_KEY_EVALUATE. Stars are given with rate, and the outcome is read
 * from the server's Dispatch.Trip for that order. tearDown stops the device only if a test got as
 * far as creating it.
 */
package org.ta.easy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.ta.easy.activity.pending.MapPendingOrderTest.shown;
import static org.ta.easy.activity.pending.MapPendingOrderTest.text;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.MapDevice;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.pending.MapPendingOrderTest.Device;
import org.ta.easy.instances.TaxiService;

import playservices.store.ShadowReviewManagerFactory;
import taxiserver.Dispatch;
import taxiserver.State;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.stop();
    }

    /** A tap on the given star of the rating bar. */
    private static void rate(View bar, int star) {
        // The x is the middle of the chosen fifth of the bar's width: star 2 on a 500 px bar gives
        // (2 - 0.5) * 500 / 5 = 150.
        float x = (star - 0.5f) * bar.getWidth() / 5;
        // A down followed by an up at the same point 10 ms later is a tap; a y of 1 keeps it just
        // inside the bar's top edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Drives the server's order to its end. */
    private void complete(int orderId) {
        // advance returns the status the order has moved to, and the loop stops at the first
        // COMPLETED.
        while (!Dispatch.COMPLETED.equals(device.dispatch.advance(orderId))) {
            // each call moves the order one state on
        }
    }

    @Test
    public void theCompletedTripIsRatedAndTheReviewSent() throws Exception {
        device = Device.signedIn(null);
        device.sendOrder();
        State.Order order = device.order();
        complete(order.id);
        // Here no screen is opened by the test: completing the sent order makes the app open the
        // rating screen on its own, which is allowed up to 20 s.
        EvaluateActivity screen = device.driver.waitFor(EvaluateActivity.class, 20000);
        Dispatch.Trip trip = device.dispatch.trips.get(order.id);
        // The summary loads after the screen opens, so the test waits for the driver line to end
        // with the car's plate and for the start address.
        device.until("the trip's summary", () -> text(screen, R.id.driver_title).endsWith(trip.car.plateNumber)
                && text(screen, R.id.history_address_start).startsWith("Central Avenue, 10"), 10000);

        // A low rating with a comment goes through; the review's rating and comment are then
        // checked on the server's trip.
        rate(screen.findViewById(R.id.evaluate), 2);
        ((EditText) screen.findViewById(R.id.comment)).setText("The car was late");
        device.tap(screen.findViewById(R.id.btnAction));
        device.driver.waitFor(MapAddressPickUp.class, 10000);
        assertEquals(Integer.valueOf(2), trip.rating);
        assertEquals("The car was late", trip.reviewComment);
    }

    @Test
    public void aLowRatingNeedsACommentAndMayBlacklistTheCar() throws Exception {
        device = Device.signedIn(null);
        int id = device.postOrder();
        complete(id);
        Dispatch.Trip trip = device.dispatch.trips.get(id);
        EvaluateActivity screen = device.driver.show(EvaluateActivity.class, new Intent(device.driver.app, EvaluateActivity.class)
                .putExtra(EvaluateActivity.BUNDLE_KEY_EVALUATE, id));
        device.until("the trip's summary", () -> text(screen, R.id.driver_title).endsWith(trip.car.plateNumber), 10000);
        View bar = screen.findViewById(R.id.evaluate);
        CheckBox blacklist = screen.findViewById(R.id.cbBlackList);
        // The blacklist box stays hidden at 3 stars and appears at 2, so its threshold lies
        // between these two ratings.
        assertFalse(blacklist.isShown());
        rate(bar, 3);
        assertFalse(blacklist.isShown());
        rate(bar, 2);
        assertTrue(blacklist.isShown());

        // Sending a low rating without a comment is refused with a toast: nothing reaches the
        // server, and the send button stays.
        device.tap(screen.findViewById(R.id.btnAction));
        assertEquals(screen.getString(R.string.leave_your_comment), ShadowToast.getTextOfLatestToast());
        device.driver.run(500);
        assertNull(trip.rating);
        assertTrue(shown(screen, R.id.btnAction));

        ((EditText) screen.findViewById(R.id.comment)).setText("Rude driver");
        blacklist.setChecked(true);
        device.tap(screen.findViewById(R.id.btnAction));
        MapAddressPickUp main = device.driver.waitFor(MapAddressPickUp.class, 10000);
        assertTrue(trip.addedToBlackList);
        assertTrue(device.dispatch.blacklist.values().iterator().next().contains(trip.car.id));
        // After a low rating the pickup screen is opened without the review flag; the good rating
        // in the next test sets it.
        assertFalse(main.getIntent().getBooleanExtra("isRewiew", false));
    }

    @Test
    public void aGoodRatingNeedsNoCommentAndSkippingSendsNothing() throws Exception {
        device = Device.signedIn(null);
        int first = device.postOrder();
        complete(first);
        EvaluateActivity screen = device.driver.show(EvaluateActivity.class, new Intent(device.driver.app, EvaluateActivity.class)
                .putExtra(EvaluateActivity.BUNDLE_KEY_EVALUATE, first));
        device.driver.run(200);
        rate(screen.findViewById(R.id.evaluate), 4);
        device.tap(screen.findViewById(R.id.btnAction));
        MapAddressPickUp main = device.driver.waitFor(MapAddressPickUp.class, 10000);
        assertEquals(Integer.valueOf(4), device.dispatch.trips.get(first).rating);
        // With isRewiew set, the pickup screen launches the store's review flow, which the shadow
        // factory records once 300 ms have run.
        assertTrue(main.getIntent().getBooleanExtra("isRewiew", false));
        device.driver.run(300);
        assertTrue(ShadowReviewManagerFactory.launched.contains(main));

        int second = device.postOrder();
        complete(second);
        screen = device.driver.show(EvaluateActivity.class, new Intent(device.driver.app, EvaluateActivity.class)
                .putExtra(EvaluateActivity.BUNDLE_KEY_EVALUATE, second));
        // Skip leaves the trip unrated on the server.
        device.tap(screen.findViewById(R.id.btnSkip));
        device.driver.waitFor(MapAddressPickUp.class, 10000);
        assertNull(device.dispatch.trips.get(second).rating);
    }

    /** Back on the map after a trip, the saved work address becomes the new draft's destination. */
    @Test
    public void afterTheTripTheWorkShortcutSetsTheDestination() throws Exception {
        device = Device.signedIn(null);
        // The work favourite is written straight into the server's customer before the order, so
        // the app sees it when it returns to the map.
        JsonObject work = new JsonObject();
        work.addProperty("id", device.state.nextId("favorite"));
        work.addProperty("type", "work");
        work.add("address", MapDevice.address("Hill Road, 7", 50.465, 30.5049));
        MapDevice.customer(device.driver).favorites.add(work);
        device.sendOrder();
        complete(device.order().id);
        device.tap(device.driver.waitFor(EvaluateActivity.class, 20000).findViewById(R.id.btnSkip));
        MapAddressPickUp main = device.driver.waitFor(MapAddressPickUp.class, 10000);
        // The new draft starts with only the pickup; the shortcut has to fill index 1, the
        // destination.
        device.until("the new draft's pickup", () -> MapDevice.draft() != null && MapDevice.draft().getAdress_j().size() == 1, 10000);
        device.driver.run(500);

        MapDevice.click(device.driver, main.findViewById(R.id.portfolio));
        assertEquals("Hill Road, 7", MapDevice.draft().getAdr_Main(1));
    }

    /** With the server out of reach, the review's progress closes and the screen stays to try again. */
    @Test
    public void aReviewThatCannotBeSentLeavesTheScreenUsable() throws Exception {
        device = Device.signedIn(null);
        int id = device.postOrder();
        complete(id);
        EvaluateActivity screen = device.driver.show(EvaluateActivity.class, new Intent(device.driver.app, EvaluateActivity.class)
                .putExtra(EvaluateActivity.BUNDLE_KEY_EVALUATE, id));
        device.driver.run(200);
        // This is set after the screen has loaded its summary, so only the review request fails;
        // port 1 on the loopback refuses the connection.
        TaxiService.getInstance().setIp("127.0.0.1:1"); // nothing listens there

        device.tap(screen.findViewById(R.id.btnAction));
        // The progress dialog opens at the tap, before any answer, and the test waits until it
        // closes after the failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        device.until("the progress closed", () -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(screen.isFinishing());
        assertNull(device.dispatch.trips.get(id).rating);
    }
}
