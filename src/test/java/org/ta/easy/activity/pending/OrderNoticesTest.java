/*
 * Robolectric tests that take a signed-in device through an order's states and check that each
 * change plays its sound and posts a notice. setUp installs a media-info provider that appends
 * every data source the shadow media player is asked to play to a shared list, in request order.
 * posted() reads the notification manager's shadow and keeps only notices whose content intent
 * opens MapPendingOrder. heardAndPosted waits until both the sound and the notice text show up,
 * and tearDown stops the device only if a test built one.
 */
package org.ta.easy.activity.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.activity.order_activity.OrderActivityTest;
import org.ta.easy.bd_data.clas.order.OrderDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import taxiserver.State;

@RunWith(RobolectricTestRunner.class)
public class OrderNoticesTest {

    /**
     * Assigned inside each test, so it is still null if a test fails before building it; that is
     * why tearDown checks it.
     */
    private MapPendingOrderTest.Device device;
    /**
     * A copy-on-write list lets until() conditions and the final equality check iterate it while
     * the provider keeps appending sources.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Each source is recorded before a 200 ms media info with no preparation delay is
        // returned, so the list order is the order in which sounds were requested.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    @After
    public void tearDown() {
        if (device != null) device.stop();
    }

    /**
     * Builds the raw-resource URI form the player is expected to receive, so sources compare equal
     * to recorded ones: for example sound(R.raw.car_ok_en) is the package URI followed by that
     * resource's integer id.
     */
    private static DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://org.ta.easy/" + raw);
    }

    /** The notifications that open the waiting screen, by their text. */
    private Map<String, Notification> posted() {
        // Keyed by the notice text, so two notices with the same text collapse into one entry, and
        // size() counts distinct texts.
        Map<String, Notification> texts = new HashMap<>();
        for (Notification notification : shadowOf(device.driver.app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Notices without a content intent, or whose intent targets another screen, are
            // skipped.
            if (notification.contentIntent != null && shadowOf(notification.contentIntent).getSavedIntent().getComponent()
                    .getClassName().equals(MapPendingOrder.class.getName())) {
                texts.put(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)), notification);
            }
        }
        return texts;
    }

    private void heardAndPosted(String what, int raw, int text) {
        // Both conditions must hold at the same check within 20 s, and the expected text is
        // resolved through the app's context.
        device.until(what, () -> played.contains(sound(raw)) && posted().containsKey(device.driver.app.getString(text)), 20000);
    }

    @Test
    public void eachChangeOfTheOrderSoundsAndIsPostedAndTheNoticeOpensTheWaitingScreen() throws Exception {
        // Passing null leaves the server state as the device sets it up.
        device = MapPendingOrderTest.Device.signedIn(null);
        MapPendingOrder first = device.sendOrder();
        State.Order order = device.order();
        // Right after sending, the order is searching; each advance then moves it one state on, to
        // a car accepted and then the car arrived.
        heardAndPosted("the order taken", R.raw.order_ok_en, R.string.status_searching);

        device.dispatch.advance(order.id);
        heardAndPosted("a car assigned", R.raw.car_ok_en, R.string.status_accepted);
        device.dispatch.advance(order.id);
        heardAndPosted("the car at the pickup", R.raw.car_onpos_en, R.string.car_has_arrived);

        // Sending the arrived notice's pending intent must start a new waiting screen rather than
        // bring back the first one, which assertNotSame checks.
        posted().get(first.getString(R.string.car_has_arrived)).contentIntent.send();
        device.driver.run(100);
        Activity screen = device.driver.showStarted();
        assertTrue(screen instanceof MapPendingOrder);
        assertNotSame(first, screen);
        // The cancel button is tapped only once it is shown, and the cancel is confirmed through
        // the dialog's okk button.
        device.until("the cancel button", () -> MapPendingOrderTest.shown(screen, R.id.cancel), 10000);
        device.tap(screen.findViewById(R.id.cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        device.tap(confirm.findViewById(R.id.okk));
        heardAndPosted("the order cancelled", R.raw.order_cancel_en, R.string.order_cancelled);
        device.driver.waitFor(MapAddressPickUp.class, 10000);

        // Exact list equality, so no sound may repeat or be missing and their order matters.
        assertEquals(List.of(sound(R.raw.order_ok_en), sound(R.raw.car_ok_en), sound(R.raw.car_onpos_en), sound(R.raw.order_cancel_en)), played);
        // The four distinct texts are searching, accepted, arrived and cancelled.
        assertEquals(4, posted().size());
    }

    @Test
    public void theFirstOfferOfANewAuctionOrderSoundsAndIsPosted() throws Exception {
        // The auction flag is set in the service flags before signing in.
        device = MapPendingOrderTest.Device.signedIn(state -> state.serviceFlags.addProperty("auctionEnabled", true));
        // The draft stored under id -1 gets a pickup and a destination and is written back before
        // the confirm screen opens and reads it.
        OrderDB draft = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        draft.setAdress_j(new ArrayList<>(List.of(OrderActivityTest.PICKUP, OrderActivityTest.DESTINATION)));
        AppDB.getInstance().getDatabase().activeJobDAO().insert(draft);
        OrderActivity confirm = device.driver.show(OrderActivity.class, new Intent(device.driver.app, OrderActivity.class));
        // The create button is tapped only after the server has logged the cost request and the
        // tariff progress bar is hidden.
        device.until("the prices", () -> device.driver.server.server().log().contains("POST /taxi/api/v2/customer/cost/all")
                && confirm.findViewById(R.id.progressBar_tariff).getVisibility() != View.VISIBLE, 20000);
        device.tap(confirm.findViewById(R.id.create_order_button));
        device.driver.waitFor(MapPendingOrder.class, 20000);
        // The offers come at once, while the waiting screen has the order as the confirm screen stored it.
        device.dispatch.tick(device.dispatch.offerDelay);
        heardAndPosted("the first offer", R.raw.get_offer, R.string.new_offer);
    }
}
