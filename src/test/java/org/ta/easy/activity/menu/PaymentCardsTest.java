/*
 * Checks the saved payment cards screen: the list with its default card marked, adding a card
 * through the provider's web form, choosing another default, deleting, and a card-check notice
 * that has to be agreed to before the form opens. cardsScreen seeds the server customer with
 * cards, signs in and opens the screen from the side menu. rows reads the screen and saved reads
 * the server, both as "number" or "number *" strings, so the two compare directly. Tests also
 * check the card count and default card that TaxiService exposes to the order screen. The web-form
 * tests complete the form and return its result through SideMenuTest.sendProviderForm and back.
 */
package org.ta.easy.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.Cr_WebActivity;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.instances.TaxiService;

import java.util.ArrayList;
import java.util.List;

import taxiserver.State;

@Config(qualifiers = SideMenuTest.PHONE_SCREEN)
@RunWith(RobolectricTestRunner.class)
public class PaymentCardsTest {

    /**
     * Masked numbers as the server stores them. Whichever is passed first to cardsScreen becomes
     * the default.
     */
    private static final String FIRST = "4441 11** **** 1111";
    private static final String SECOND = "5168 75** **** 0042";

    /**
     * Normally created by cardsScreen. The notice test creates it earlier so it can put a notice
     * into the server state before the customer is added.
     */
    private AppDriver driver;
    private State.Customer customer;

    @After
    public void tearDown() {
        driver.stop();
    }

    /** A customer with the given saved cards (the first the default) on the cards screen, opened from the side menu. */
    private PaymentCards cardsScreen(String... numbers) throws Exception {
        // Reuses a driver a test already started, so state seeded before this call is kept.
        if (driver == null) driver = AppDriver.start();
        State state = driver.server.state();
        // Adds the customer on every call, so each test calls cardsScreen only once.
        customer = state.addCustomer(1, SideMenuTest.PHONE, null, "Anna");
        for (String number : numbers) {
            State.Card card = new State.Card();
            card.id = state.nextId("card");
            card.number = number;
            // Only the first card added finds the list empty, so exactly one card is the default.
            // With no numbers there are no cards and no default.
            card.isDefault = customer.cards.isEmpty();
            customer.cards.add(card);
        }
        MapAddressPickUp map = SideMenuTest.signIn(driver);
        SideMenuTest.menuRow(driver, map, R.string.menu_cards).performClick();
        PaymentCards cards = SideMenuTest.open(driver, PaymentCards.class);
        // Waits until the screen lists as many rows as were seeded. With no numbers the condition
        // is met once the list shows no rows.
        SideMenuTest.until(driver, () -> rows(cards).size() == numbers.length);
        return cards;
    }

    /** The rows on the screen: number, and "*" after the default one. */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.cards_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives a holder only for rows that are laid out, so
            // this relies on every card fitting on the phone-sized screen set in @Config.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.card_number)).getText()
                    + (row.findViewById(R.id.card_default).getVisibility() == View.VISIBLE ? " *" : ""));
        }
        return rows;
    }

    private List<String> saved() {
        List<String> saved = new ArrayList<>();
        // Reads the cards under the state object's lock, so they are not read while another holder
        // of that lock is changing them.
        synchronized (driver.server.state()) {
            for (State.Card card : customer.cards) saved.add(card.number + (card.isDefault ? " *" : ""));
        }
        return saved;
    }

    /** Picks an entry of the row's menu. */
    private void rowMenu(PaymentCards cards, int position, int item) {
        RecyclerView list = cards.findViewById(R.id.cards_list);
        // Clicks the row's menu icon, then calls the popup's listener with the chosen item, as a
        // tap on that entry would.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void theSavedCardsAreListedWithTheDefaultMarked() throws Exception {
        PaymentCards cards = cardsScreen(FIRST, SECOND);
        assertEquals(List.of(FIRST + " *", SECOND), rows(cards));
        assertEquals(View.GONE, cards.findViewById(R.id.empty_view).getVisibility());
        // What the order screen reads to offer card payment.
        assertEquals(2, TaxiService.getInstance().getCards_counts());
        assertEquals(FIRST, TaxiService.getInstance().getCard_default());
    }

    @Test
    public void aCardIsAddedThroughTheProvidersForm() throws Exception {
        PaymentCards cards = cardsScreen();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.empty_view).getVisibility());
        // Without this flag, as in the notice test, the provider's form answers fail and no card
        // is added.
        driver.server.state().providerPays = true;

        cards.findViewById(R.id.btn_add_card).performClick();
        Intent request = SideMenuTest.started(driver);
        Cr_WebActivity web = driver.show(Cr_WebActivity.class, request);
        assertEquals("-1", request.getStringExtra("idOrder"));
        SideMenuTest.sendProviderForm(web);
        // The web screen finishes itself once the bridge has been handed the outcome.
        assertTrue(web.isFinishing());
        // Pops the finished web screen and delivers its result to the cards screen before that
        // screen resumes. The cards list is then refreshed from the server, which the next wait
        // relies on.
        SideMenuTest.back(driver, request);
        SideMenuTest.until(driver, () -> rows(cards).size() == 1);
        // The number comes from the provider's form. As the only card, it is the default both on
        // screen and on the server.
        assertEquals(List.of("4111 11** **** 1111 *"), rows(cards));
        assertEquals(List.of("4111 11** **** 1111 *"), saved());
        assertEquals(1, TaxiService.getInstance().getCards_counts());
    }

    @Test
    public void anotherCardIsMadeTheDefault() throws Exception {
        PaymentCards cards = cardsScreen(FIRST, SECOND);
        // Position 1 is SECOND, which is not yet the default.
        rowMenu(cards, 1, R.id.menu_default);
        // Waits for the exact list, because the change goes through the server before the screen
        // redraws.
        SideMenuTest.until(driver, () -> rows(cards).equals(List.of(FIRST, SECOND + " *")));
        assertEquals(List.of(FIRST, SECOND + " *"), saved());
        assertEquals(List.of(FIRST, SECOND + " *"), rows(cards));
        assertEquals(SECOND, TaxiService.getInstance().getCard_default());
    }

    @Test
    public void aCardIsDeletedOnceConfirmed() throws Exception {
        PaymentCards cards = cardsScreen(FIRST, SECOND);
        // Deletes FIRST, the current default, so the test also covers which card inherits the
        // default.
        rowMenu(cards, 0, R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(cards.getString(R.string.payment_card_will_be_deleted), shadowOf(confirm).getMessage().toString());
        // Confirming is what lets the deletion go ahead. The dialog's message is checked first so
        // the right dialog is confirmed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SideMenuTest.until(driver, () -> rows(cards).size() == 1);
        // The server makes the card left the default.
        assertEquals(List.of(SECOND + " *"), saved());
        assertEquals(List.of(SECOND + " *"), rows(cards));
        // TaxiService's count and default follow the deletion, so the order screen sees the one
        // remaining card.
        assertEquals(1, TaxiService.getInstance().getCards_counts());
        assertEquals(SECOND, TaxiService.getInstance().getCard_default());
    }

    @Test
    public void theFormOpensOnlyOnceTheNoticeIsAgreedAndAnUnpaidAnswerAddsNoCard() throws Exception {
        // Started here rather than in cardsScreen, so the notice is in eventNotifications before
        // the customer signs in.
        driver = AppDriver.start();
        // Gson parses leniently, so unquoted keys and single-quoted strings are accepted here.
        JsonObject notice = JsonParser.parseString("{id: 5, typeId: 2, trigger: 3, title: 'Card check',"
                + " text: 'A small sum is held and given back.', reusable: false, updatedAt: '2026-12-01T10:00:00+0200'}").getAsJsonObject();
        driver.server.state().eventNotifications.add(notice);
        PaymentCards cards = cardsScreen();

        cards.findViewById(R.id.btn_add_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Card check", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The first press comes with the check box unticked. After running the app, nextStarted
        // confirms that no screen was started.
        dialog.findViewById(R.id.but1).performClick();
        driver.run(500);
        assertNull(driver.nextStarted());
        ((CheckBox) dialog.findViewById(R.id.check)).setChecked(true);
        // Once the box is ticked, the same button closes the dialog and starts the provider's
        // form.
        dialog.findViewById(R.id.but1).performClick();
        assertFalse(dialog.isShowing());

        Intent request = SideMenuTest.started(driver);
        Cr_WebActivity web = driver.show(Cr_WebActivity.class, request);
        // providerPays was left false, so the provider answers fail.
        assertEquals("{\"status\":\"fail\"}", SideMenuTest.sendProviderForm(web));
        // The result code is RESULT_OK even when the payment fails. The outcome travels in
        // RESULT_WEB_PAY instead.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("WebPayFailed", shadowOf(web).getResultIntent().getStringExtra(Cr_WebActivity.RESULT_WEB_PAY));
        // Never 1, which the order screen takes for an order created.
        assertEquals(0, shadowOf(web).getResultIntent().getIntExtra(Cr_WebActivity.RESULT_CODE, -1));
        SideMenuTest.back(driver, request);
        // After the failed answer there is no card, either on screen or on the server.
        assertEquals(List.of(), rows(cards));
        assertEquals(List.of(), saved());
    }
}
