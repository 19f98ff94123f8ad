/*
 * Drives the promo code, bonuses and messages screens from the side menu against the test server,
 * and checks both what the screens show and what the server's customer record holds. Each test
 * first calls newCustomer for a fresh driver and one server customer. fromMenu then signs in on
 * its first call and keeps the map screen in the map field for later menu trips. The push tests
 * set map themselves so the notification's intent can be handed to that screen. Navigation and
 * polling come from SideMenuTest's static helpers, and tearDown stops the driver after every test.
 */
package org.ta.easy.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.dialog.PushMessage;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;

import java.util.List;
import java.util.Map;

import playservices.messaging.Fcm;
import taxiserver.State;

/** The promo code, bonuses and messages screens, each opened from the side menu. */
@Config(qualifiers = SideMenuTest.PHONE_SCREEN)
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Null until newCustomer runs. Every test calls newCustomer first, because tearDown calls stop
     * on this field unconditionally.
     */
    private AppDriver driver;
    /**
     * The server-side record. Tests read bonus, inviteCode and pushToken straight from it, so
     * assertions see what the server stored rather than what a screen shows.
     */
    private State.Customer customer;
    /**
     * Held for the whole test, so every menu trip after the first reuses one main screen instead
     * of signing in again.
     */
    private MapAddressPickUp map;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private void newCustomer() throws Exception {
        driver = AppDriver.start();
        customer = driver.server.state().addCustomer(1, SideMenuTest.PHONE, null, "Anna");
    }

    /**
     * Opens the drawer, clicks the row whose title is the given string resource, and returns the
     * started screen. SideMenuTest.open asserts that the screen is of the requested type.
     */
    private <T extends android.app.Activity> T fromMenu(int title, Class<T> type) {
        if (map == null) {
            map = SideMenuTest.signIn(driver);
        }
        SideMenuTest.menuRow(driver, map, title).performClick();
        return SideMenuTest.open(driver, type);
    }

    /**
     * The toast count is taken before the click, so an earlier toast with the same text cannot end
     * the wait. The wait also ends when the action button is hidden, which is what a successful
     * code does.
     */
    private void sendPromo(ActivityPromo promo, String code) {
        ((EditText) promo.findViewById(R.id.promoField)).setText(code);
        int toasts = ShadowToast.shownToastCount();
        promo.findViewById(R.id.btnAction).performClick();
        // until gives up silently after ten seconds, so a request that never answers shows up as a
        // failing assertion after this call.
        SideMenuTest.until(driver, () -> ShadowToast.shownToastCount() > toasts
                || promo.findViewById(R.id.btnAction).getVisibility() == View.GONE);
    }

    @Test
    public void aWrongPromoCodeIsRefusedAndAGoodOneGivesBonuses() throws Exception {
        newCustomer();
        ActivityPromo promo = fromMenu(R.string.menu_promo, ActivityPromo.class);

        // An unknown code leaves the bonus at 0 and is answered with the promo_not_exists toast.
        sendPromo(promo, "NOSUCHCODE");
        assertEquals(promo.getString(R.string.promo_not_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(0, customer.bonus, 0);

        // The lowercase code is still accepted and credits 50. The optional group lets the amount
        // appear with or without a trailing .0.
        sendPromo(promo, "welcome50");
        assertEquals(50, customer.bonus, 0);
        TextView text = promo.findViewById(R.id.promoText);
        assertTrue(text.getText().toString(), text.getText().toString().matches("You got bonuses: +50(\\.0)?"));
        // After a successful code the button is gone, so this screen takes no second code.
        assertEquals(View.GONE, promo.findViewById(R.id.btnAction).getVisibility());
    }

    @Test
    public void aUsedCodeAndTheCustomersOwnInviteCodeAreRefused() throws Exception {
        newCustomer();
        // Marking the code as used on the server before the screen opens makes the server answer
        // promo_is_used for it.
        customer.usedPromoCodes.add("RIDE20");
        ActivityPromo promo = fromMenu(R.string.menu_promo, ActivityPromo.class);

        sendPromo(promo, "RIDE20");
        assertEquals(promo.getString(R.string.promo_is_used), ShadowToast.getTextOfLatestToast());
        // The customer's own invite code gets only the generic promo_error text. The button stays
        // visible so another code can be tried.
        sendPromo(promo, customer.inviteCode);
        assertEquals(promo.getString(R.string.promo_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, customer.bonus, 0);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.btnAction).getVisibility());
    }

    @Test
    public void theBonusesAreShownAndTheInviteLinkShared() throws Exception {
        newCustomer();
        State state = driver.server.state();
        // 80 plus 20.5 gives the 100.5 expected at bonus_all. The entry added last is expected at
        // position 0, so the history lists the newest first.
        state.addBonus(customer, 80, "Cashback for trip #3");
        state.addBonus(customer, 20.5, "Promo code RIDE20");
        BonusActivity bonuses = fromMenu(R.string.menu_bonuses, BonusActivity.class);
        // Waits for the history to fill before the total and the rows are read.
        SideMenuTest.until(driver, () -> ((RecyclerView) bonuses.findViewById(R.id.bonus_list)).getAdapter().getItemCount() > 0);

        assertEquals("100.5", ((TextView) bonuses.findViewById(R.id.bonus_all)).getText().toString());
        assertEquals("*Bonuses can pay at most 50.00% of a trip.",
                ((TextView) bonuses.findViewById(R.id.bonus_explain)).getText().toString());
        RecyclerView history = bonuses.findViewById(R.id.bonus_list);
        assertEquals(2, history.getAdapter().getItemCount());
        View newest = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Promo code RIDE20", ((TextView) newest.findViewById(R.id.bonus_comment)).getText().toString());

        bonuses.findViewById(R.id.btnAction).performClick();
        // Here the share intent arrives directly, whereas the side menu's share row wraps its
        // intent in a chooser.
        Intent share = driver.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The invite link is built from the test server's address, the customer's inviteCode and
        // id_taxi=1.
        assertEquals("https://" + driver.server.address() + "/taxi/bonus/?promo=" + customer.inviteCode + "&id_taxi=1",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void messagesTheServiceSendsArriveByPushAndAreListed() throws Exception {
        newCustomer();
        // Signs in before the messages are sent, so the main screen exists when the pushes arrive
        // and can later be given the notification's intent.
        map = SideMenuTest.signIn(driver);
        driver.server.state().sendMessage(customer, "Payment", "Order 7 is paid: 120.0 UAH.");
        driver.server.state().sendMessage(customer, "Payment", "Order 8 is paid: 95.0 UAH.");
        // Gives both pushes time to be delivered and posted as notifications.
        driver.run(500);

        // One notification, the latest's: it brings the map back with the push, which opens that message.
        List<Notification> notifications = shadowOf(driver.app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Order 8 is paid: 95.0 UAH.", String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The tap's saved intent targets the map screen, and onNewIntent passes it to the map that
        // is already shown, as a tap on a running app would.
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MapAddressPickUp.class.getName(), tap.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(map, tap);
        PushMessage push = SideMenuTest.open(driver, PushMessage.class);
        assertEquals("Order 8 is paid: 95.0 UAH.", ((TextView) push.findViewById(R.id.body)).getText().toString());
        // Closes the push dialog so the map is on top again before the menu is opened.
        push.findViewById(R.id.coment_ok).performClick();

        Messages messages = fromMenu(R.string.menu_messages, Messages.class);
        RecyclerView list = messages.findViewById(R.id.list);
        // Both messages are listed even though only one notification was posted.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Payment", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
        // The regex accepts either order number, because the row order is not what this test
        // checks.
        assertTrue(((TextView) row.findViewById(R.id.message_text)).getText().toString().matches("Order [78] is paid: .*"));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aPushWithAnEmptyTimeIsStoredAndShown() throws Exception {
        newCustomer();
        map = SideMenuTest.signIn(driver);
        // Sends the push payload directly with an empty time field instead of going through
        // State.sendMessage. The test then expects the message to be posted as a notification all
        // the same.
        Fcm.send(customer.pushToken, Map.of("title", "Payment", "message", "Order 9 is paid.", "time", ""));
        driver.run(500);

        List<Notification> notifications = shadowOf(driver.app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("Order 9 is paid.", String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
