/*
 * Tests the screen for adding an address the search cannot find. openAddScreen signs in, opens the
 * pickup screen and its search, types a street, taps the search's row to add the address and shows
 * the screen that row starts. It keeps the pickup, the search and both request intents in fields,
 * because results must later be passed back along that chain by hand. Each test then moves the map
 * camera to place the pin, taps confirm, and checks either the report the replacement server
 * received or the toast that refuses the point.
 */
package org.ta.easy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.AppDriver;
import org.ta.easy.MapDevice;
import org.ta.easy.R;
import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFindNewActivityTest {

    /**
     * Set by openAddScreen and stopped in tearDown after every test.
     */
    private AppDriver driver;
    private MapAddressPickUp pickup;
    private Intent searchRequest;
    private AutoCompleteAddress search;
    /**
     * The intent the search started the add screen with; returnResult needs it to route the add
     * screen's result back to the search.
     */
    private Intent addRequest;

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The search finds nothing for the text; its row to add the address opens the pin screen. */
    private AddFindNewActivity openAddScreen(String text) throws Exception {
        driver = MapDevice.signedIn(2);
        pickup = MapDevice.pickupScreen(driver);
        searchRequest = MapDevice.openSearch(driver, pickup);
        search = driver.show(AutoCompleteAddress.class, searchRequest);
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText(text);
        RecyclerView list = search.findViewById(R.id.list);
        // The add row appears only after the search's answer has arrived, so the click is retried
        // for up to 10 s until the condition clickRow gives holds.
        MapDevice.until(driver, 10000, "the row to add it", () -> MapDevice.clickRow(list, R.id.tvAddressMain, search.getString(R.string.nooptions)));
        addRequest = MapDevice.started(driver, AddFindNewActivity.class, 10000);
        AddFindNewActivity add = driver.show(AddFindNewActivity.class, addRequest);
        driver.run(500);
        return add;
    }

    /** A street the search does not know: its text and the point the pin is dragged to become the pickup. */
    @Test
    public void anAddressTheGeocoderLacksIsReportedWithItsPoint() throws Exception {
        AddFindNewActivity add = openAddScreen("Nowhere Lane 7");
        assertEquals("Nowhere Lane 7", ((TextView) add.findViewById(R.id.tvAddress)).getText().toString());
        ((MapView) add.findViewById(R.id.mapview)).getMap().move(new CameraPosition(new Point(50.4512, 30.5123), 17, 0, 0));
        add.findViewById(R.id.btnConfirm).performClick();
        // The screen finishes only after the server answered the report, so its result can be
        // passed on only from then.
        MapDevice.until(driver, 10000, "the report answered", add::isFinishing);
        // Results go back in the order of the chain: add to search, then search to pickup; the
        // pickup's text and draft change only after the second step.
        MapDevice.returnResult(search, addRequest, add);
        MapDevice.returnResult(pickup, searchRequest, search);

        assertEquals("Nowhere Lane 7", ((TextView) pickup.findViewById(R.id.textstart)).getText().toString());
        assertEquals(new LatLng(50.4512, 30.5123), MapDevice.draft().getLocation(0));
        List<JsonObject> reported = MapDevice.customer(driver).undefinedAddresses;
        assertEquals(1, reported.size());
        // 1e-9 absorbs floating point round-off in the JSON number.
        assertEquals(50.4512, reported.get(0).getAsJsonObject("coordinate").get("lat").getAsDouble(), 1e-9);
        assertTrue(driver.server.server().log().contains("POST /taxi/api/v2/customer/address/undefined"));
    }

    /** A pin outside the service's area is refused: the screen says why and gives its controls back. */
    @Test
    public void aPointOutsideTheAreaIsRefusedWithTheServersMessage() throws Exception {
        AddFindNewActivity add = openAddScreen("Nowhere Lane 7");
        ((MapView) add.findViewById(R.id.mapview)).getMap().move(new CameraPosition(new Point(48.0, 24.0), 17, 0, 0));
        add.findViewById(R.id.btnConfirm).performClick();
        // The blocking overlay goes away once the request has been answered, which is when the
        // controls are usable again.
        MapDevice.until(driver, 10000, "the overlay lifted", () -> add.findViewById(R.id.llBlockUI).getVisibility() == View.GONE);
        driver.run(200);

        assertEquals("City Taxi does not work at this place yet", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(MapDevice.customer(driver).undefinedAddresses.isEmpty());
    }
}
