/*
 * Robolectric tests of the trip history list and its details screen on a signed-in device. Most
 * tests post an order, call advance until it returns COMPLETED, open TripsListActivity1 through
 * the base activity's menu and wait for its single row. From there they open the trip's details,
 * order it again from the row's popup menu, or check the date shown for an offset written with a
 * colon. One test stops the server before the list loads and checks that the progress dialog
 * closes and an error toast appears.
 */
package org.ta.easy.activity.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.ta.easy.activity.pending.MapPendingOrderTest.text;
import static org.ta.easy.activity.pending.MapPendingOrderTest.texts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.activity.pending.MapPendingOrderTest.Device;
import org.ta.easy.bd_data.clas.order.OrderDB;

import taxiserver.Dispatch;

@RunWith(RobolectricTestRunner.class)
public class TripsListActivity1Test {

    /**
     * Built by each test; tearDown stops it only when set.
     */
    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.stop();
    }

    @Test
    public void theHistoryListsTheCompletedTripAndOpensIt() throws Exception {
        device = Device.signedIn(null);
        int id = device.postOrder();
        // The loop body is empty because advance does the work, and the loop relies on advance
        // returning COMPLETED at some point.
        while (!Dispatch.COMPLETED.equals(device.dispatch.advance(id))) {
            // each call moves the order one state on
        }
        // The trip kept by the dispatch for this id supplies the plate number and cost that the
        // details screen is compared with.
        Dispatch.Trip trip = device.dispatch.trips.get(id);

        ((BaseActivity) device.driver.current()).openMenuActivityItem(TripsListActivity1.class);
        TripsListActivity1 list = device.driver.waitFor(TripsListActivity1.class, 5000);
        RecyclerView rows = list.findViewById(R.id.order_history_list);
        // Expected strings are a row's view texts as texts() joins them: pickup first, then
        // destination.
        device.until("the trip in the list", () -> rows.getChildCount() == 1
                && texts(rows).contains("Central Avenue, 10,Central"), 10000);
        assertTrue(texts(rows).contains("Central Railway Station,Station Road, 1"));

        device.tap(rows.getChildAt(0));
        TripsActivity details = device.driver.waitFor(TripsActivity.class, 5000);
        // The driver title must end with the car's plate number, and the cost text must equal the
        // order's cost passed through removePointZero.
        assertTrue(text(details, R.id.driver_title).endsWith(trip.car.plateNumber));
        assertTrue(text(details, R.id.history_address_cost).equals(org.ta.easy.utils.TextUtils.removePointZero(String.valueOf(trip.order.cost))));
    }

    @Test
    public void aPastTripIsOrderedAgain() throws Exception {
        device = Device.signedIn(null);
        int id = device.postOrder();
        while (!Dispatch.COMPLETED.equals(device.dispatch.advance(id))) {
            // each call moves the order one state on
        }
        ((BaseActivity) device.driver.current()).openMenuActivityItem(TripsListActivity1.class);
        TripsListActivity1 list = device.driver.waitFor(TripsListActivity1.class, 5000);
        RecyclerView rows = list.findViewById(R.id.order_history_list);
        device.until("the trip in the list", () -> rows.getChildCount() == 1, 10000);

        // Tapping the row's menu icon opens a popup, whose click listener is called directly with
        // the menu_order item.
        device.tap(rows.getChildAt(0).findViewById(R.id.address_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_order));
        // Reordering starts OrderActivity with isrepeat set to true.
        Intent repeat = device.driver.nextStarted();
        assertEquals(OrderActivity.class.getName(), repeat.getComponent().getClassName());
        assertTrue(repeat.getBooleanExtra("isrepeat", false));
        // It also rewrites the draft under id -1: both addresses are copied from the trip and the
        // status is left empty.
        OrderDB draft = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        assertEquals("Central Avenue, 10", draft.getAdr_Main(0));
        assertEquals("Central Railway Station", draft.getAdr_Main(1));
        assertEquals("", draft.getStatus());
    }

    @Test
    public void aFailedLoadClosesTheProgressAndSaysSo() throws Exception {
        device = Device.signedIn(null);
        // With the server stopped before the list opens, loading the history must fail.
        device.driver.server.stop();
        ((BaseActivity) device.driver.current()).openMenuActivityItem(TripsListActivity1.class);
        TripsListActivity1 list = device.driver.waitFor(TripsListActivity1.class, 5000);
        // The progress dialog must close first; then the latest toast must read error_server.
        device.until("the progress closed", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 10000);
        device.until("the error shown", () -> list.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void aTripCreatedAtAnOffsetWithAColonShowsItsDate() throws Exception {
        device = Device.signedIn(null);
        int id = device.postOrder();
        while (!Dispatch.COMPLETED.equals(device.dispatch.advance(id))) {
            // each call moves the order one state on
        }
        // The timestamp is changed while holding device.state's monitor, so the write does not
        // interleave with other code that locks the same object.
        synchronized (device.state) {
            device.order().createdAt = "2026-12-17T12:00:00+02:00";
        }
        ((BaseActivity) device.driver.current()).openMenuActivityItem(TripsListActivity1.class);
        TripsListActivity1 list = device.driver.waitFor(TripsListActivity1.class, 5000);
        RecyclerView rows = list.findViewById(R.id.order_history_list);
        device.until("the trip in the list", () -> rows.getChildCount() == 1, 10000);

        device.tap(rows.getChildAt(0));
        TripsActivity details = device.driver.waitFor(TripsActivity.class, 5000);
        // The details screen shows that timestamp's day, month and year in dd.MM.yyyy form.
        assertEquals("17.12.2026", text(details, R.id.history_date));
    }
}
