/*
 * Starts the app from scratch with two extra services added to the server's directory. Because the
 * directory holds several services, the app opens at the service list. The test then checks the
 * country and city filter, switches it off and on, picks a city and taps its service. Finally it
 * checks that the chosen service's id is kept and its info is requested from the server.
 */
package org.ta.easy.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.AuthPhoneActivity;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.view.widget.CustomSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taxiserver.State;

/**
 * With several services in the directory, the app starts (Loader) at the list: the country and city
 * filter, its switch, and the choice that goes on to sign-in with that service.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTaxiServiceListTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void withSeveralServicesTheUserFiltersTheListAndChoosesOne() throws Exception {
        driver = AppDriver.start();
        // A device without a fix yet: the list is not chosen by its place, and has the filter.
        shadowOf((LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        State.Service lviv;
        synchronized (driver.server.state()) {
            // Lion Taxi's country is left unchanged, so Lviv appears as the second city under the
            // same first country as City Taxi.
            lviv = driver.server.state().addService("Lion Taxi", "Lviv", 49.84, 24.03);
            State.Service warsaw = driver.server.state().addService("Vistula Cabs", "Warsaw", 52.23, 21.01);
            warsaw.country = "Poland";
        }
        driver.launch();
        ActivityTaxiServiceList list = driver.waitFor(ActivityTaxiServiceList.class, 20000);
        driver.run(500);
        RecyclerView rows = list.findViewById(R.id.taxi_service_list);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The filter switch is the toolbar menu item's action view, not a view in the layout.
        CustomSwitch filter = (CustomSwitch) toolbar.getMenu().findItem(R.id.action_filter).getActionView();

        // The filter starts on, at the first country and its first city.
        assertTrue(filter.isChecked());
        assertEquals(Arrays.asList("City Taxi"), names(rows));
        filter.performClick();
        driver.run(1000);
        // With the filter off, all three services are listed in this order.
        assertEquals(Arrays.asList("City Taxi", "Lion Taxi", "Vistula Cabs"), names(rows));
        filter.performClick();
        driver.run(1000);
        assertEquals(Arrays.asList("City Taxi"), names(rows));
        Spinner city = list.findViewById(R.id.c_city);
        // Index 1 of the city spinner is Lviv, which leaves only Lion Taxi in the list.
        city.setSelection(1);
        driver.run(500);
        assertEquals("Lviv", city.getSelectedItem());
        assertEquals(Arrays.asList("Lion Taxi"), names(rows));

        rows.getChildAt(0).performClick();
        driver.waitFor(AuthPhoneActivity.class, 20000);
        driver.run(500);
        assertEquals(lviv.id, TaxiService.getInstance().getId());
        // The log must contain a request for exactly this service's info path, built from lviv.id.
        assertTrue(driver.server.server().log().contains("GET /taxi/api/v2/customer/service/" + lviv.id + "/info"));
    }

    /**
     * Collects service names from the rows the RecyclerView currently holds as children, in order,
     * so rows that are not laid out are not included.
     */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.service_name)).getText().toString());
        }
        return names;
    }
}
