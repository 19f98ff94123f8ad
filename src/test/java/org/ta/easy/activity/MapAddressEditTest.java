/*
 * Tests moving the pickup on the map: after a pickup is set by dragging, the search's "choose on
 * the map" result goes back to the pickup screen, which then starts MapAddressEdit. The test shows
 * that screen, drags the map under the pin, saves, and returns the edit screen's result to the
 * pickup screen by hand.
 */
package org.ta.easy.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.AppDriver;
import org.ta.easy.MapDevice;
import org.ta.easy.R;
import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;

@RunWith(RobolectricTestRunner.class)
public class MapAddressEditTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Search, "choose on the map", drag the map under the pin, save: the pickup is the new house. */
    @Test
    public void thePickupIsMovedOnTheMap() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp pickup = MapDevice.pickupScreen(driver);
        MapDevice.pickUpByDrag(driver, pickup);
        Intent searchRequest = MapDevice.openSearch(driver, pickup);
        AutoCompleteAddress search = driver.show(AutoCompleteAddress.class, searchRequest);
        search.findViewById(R.id.chose_in_map).performClick();
        // Only once the pickup screen gets the search's result does it start the edit screen,
        // which the next step waits for.
        MapDevice.returnResult(pickup, searchRequest, search);

        Intent editRequest = MapDevice.started(driver, MapAddressEdit.class, 10000);
        MapAddressEdit edit = driver.show(MapAddressEdit.class, editRequest);
        TextView shown = edit.findViewById(R.id.textstart);
        MapDevice.until(driver, 10000, "the pickup on the map", () -> shown.getText().toString().equals("Central Avenue, 30"));
        // Dragging the map 200 px to the left moves the point under the pin; the replacement
        // server names it "Central Avenue, 50".
        MapDevice.drag(edit.findViewById(R.id.mapWrapper), -200, 0);
        MapDevice.until(driver, 10000, "the new address", () -> shown.getText().toString().equals("Central Avenue, 50"));
        assertEquals("Central, Kyiv", ((TextView) edit.findViewById(R.id.startrcity)).getText().toString());
        edit.findViewById(R.id.btnAction).performClick();
        MapDevice.returnResult(pickup, editRequest, edit);

        assertEquals("Central Avenue, 50", ((TextView) pickup.findViewById(R.id.textstart)).getText().toString());
        assertEquals("Central Avenue, 50", MapDevice.draft().getAdr_Main(0));
        // The draft still holds one address, so saving replaced the pickup instead of adding a
        // stop.
        assertEquals(1, MapDevice.draft().getAdress_j().size());
    }
}
