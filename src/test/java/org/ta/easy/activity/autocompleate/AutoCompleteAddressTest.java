/*
 * Runs the address search screen under Robolectric against the test server that AppDriver starts.
 * The server's request log is used to count autocomplete calls. The count shows that short text
 * sends no request. The test then checks the row offered when nothing matches, and how choosing a
 * street alone keeps the screen open until "ready" stores it.
 */
package org.ta.easy.activity.autocompleate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.AppDriver;
import org.ta.easy.MapDevice;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.parse_json.SuperParser;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteAddressTest {

    /**
     * The log entry that searches() compares with equals, so only entries exactly equal to this
     * method and path are counted.
     */
    private static final String AUTOCOMPLETE = "GET /taxi/api/v2/customer/address/autocomplete";

    private AppDriver driver;

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so every test starts and stops its own driver and
        // server.
        driver.stop();
    }

    /**
     * The count covers the whole log since the driver started, not the time since the last call,
     * so the assertions below compare against running totals.
     */
    private long searches() {
        return driver.server.server().log().stream().filter(AUTOCOMPLETE::equals).count();
    }

    /**
     * Short text is not searched; text nothing matches offers only the row to add it; a street
     * alone is not an address: its details fill the field for a house number, and "ready" takes
     * the street as it is.
     */
    @Test
    public void shortUnknownAndStreetOnlySearches() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp pickup = MapDevice.pickupScreen(driver);
        Intent request = MapDevice.openSearch(driver, pickup);
        AutoCompleteAddress search = driver.show(AutoCompleteAddress.class, request);
        EditText field = search.findViewById(R.id.autoCompleteTextView1);
        RecyclerView list = search.findViewById(R.id.list);

        // Opening the search already sends one autocomplete request for the pickup's address, so
        // the baseline is 1 before anything is typed.
        MapDevice.until(driver, 10000, "the search of the pickup's address", () -> searches() == 1);
        field.setText("Pa");
        // Two characters and a second of run time must leave the count at 1, which shows text this
        // short sends no request.
        driver.run(1000);
        assertEquals(1, searches());

        field.setText("Qwerty Road");
        // The wait ends only when the first row's secondary line shows the new text, so a row left
        // from an earlier answer cannot pass it.
        MapDevice.until(driver, 10000, "the answer", () -> list.getChildCount() > 0
                && "Qwerty Road".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tvAddressSecondary)).getText()));
        assertEquals(1, list.getChildCount());
        assertEquals(search.getString(R.string.nooptions), ((TextView) list.getChildAt(0).findViewById(R.id.tvAddressMain)).getText().toString());
        assertEquals("Qwerty Road", ((TextView) list.getChildAt(0).findViewById(R.id.tvAddressSecondary)).getText().toString());

        // Kept so the next lines can show that choosing a street replaces the session id with a
        // new 32-character value.
        String session = TaxiService.getInstance().getGeouuid();
        field.setText("Park Lane");
        MapDevice.until(driver, 10000, "the street", () -> MapDevice.clickRow(list, R.id.tvAddressMain, "Park Lane"));
        // The trailing space in "Park Lane " marks the street's details put into the field, ready
        // for a house number.
        MapDevice.until(driver, 10000, "the street's details", () -> field.getText().toString().equals("Park Lane "));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ready).getVisibility());
        assertFalse(search.isFinishing());
        // The draft's pickup (index 0) is still the device's address, because the street alone has
        // not been taken yet.
        assertEquals(MapDevice.HERE, MapDevice.draft().getAdr_Main(0));
        assertNotEquals(session, TaxiService.getInstance().getGeouuid());
        assertEquals(32, TaxiService.getInstance().getGeouuid().length());

        MapDevice.click(driver, search.findViewById(R.id.ready));
        assertTrue(search.isFinishing());
        String stored = MapDevice.draft().getAdress_j().get(0);
        assertEquals("Park Lane", SuperParser.getTypePoleString(stored, "main"));
        // The stored entry is a JSON string, and its nested "geocode" object records the type as
        // "street".
        assertEquals("street", SuperParser.getTypePoleString(SuperParser.getTypePoleString(stored, "geocode"), "type"));
    }
}
