package org.ta.easy.activity.trips;

import static org.junit.Assert.assertTrue;
import static org.ta.easy.activity.pending.MapPendingOrderTest.text;
import static org.ta.easy.activity.pending.MapPendingOrderTest.texts;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.pending.MapPendingOrderTest.Device;

import taxiserver.Dispatch;

@RunWith(RobolectricTestRunner.class)
public class TripsListActivity1Test {

    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.stop();
    }

    @Test
    public void theHistoryListsTheCompletedTripAndOpensIt() throws Exception {
        device = Device.signedIn(null);
        int id = device.postOrder();
        while (!Dispatch.COMPLETED.equals(device.dispatch.advance(id))) {
            // each call moves the order one state on
        }
        Dispatch.Trip trip = device.dispatch.trips.get(id);

        ((BaseActivity) device.driver.current()).openMenuActivityItem(TripsListActivity1.class);
        TripsListActivity1 list = device.driver.waitFor(TripsListActivity1.class, 5000);
        RecyclerView rows = list.findViewById(R.id.order_history_list);
        device.until("the trip in the list", () -> rows.getChildCount() == 1
                && texts(rows).contains("Central Avenue, 10,Central"), 10000);
        assertTrue(texts(rows).contains("Central Railway Station,Station Road, 1"));

        device.tap(rows.getChildAt(0));
        TripsActivity details = device.driver.waitFor(TripsActivity.class, 5000);
        assertTrue(text(details, R.id.driver_title).endsWith(trip.car.plateNumber));
        assertTrue(text(details, R.id.history_address_cost).equals(org.ta.easy.utils.TextUtils.removePointZero(String.valueOf(trip.order.cost))));
    }
}
