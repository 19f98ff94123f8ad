/*
 * Tests the pickup screen on both map settings that signedIn chooses: 2 gives the Yandex MapKit
 * view, and 0 gives the Google map alone. ShadowSupportMapFragment exposes an InMemoryMap, so the
 * test can read the Google camera and move it. Some tests put completed orders and favourites into
 * the server's State before the screen opens, which exercises the history and home shortcuts.
 * Others check the pickup draft after a drag, a search, a my-location tap or an out-of-area point.
 */
package org.ta.easy.activity.map_adress_pick_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

import org.billthefarmer.markdown.MarkdownView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.ta.easy.AppDriver;
import org.ta.easy.MapDevice;
import org.ta.easy.R;
import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.dialog.DialogQueryError;

import playservices.maps.InMemoryMap;
import playservices.maps.ShadowSupportMapFragment;
import taxiserver.State;

@RunWith(RobolectricTestRunner.class)
public class MapAddressPickUpTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The Yandex map (the server's default): the drag moves the Google camera, MapKit's follows. */
    @Test
    public void draggingTheMapSetsThePickup() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);

        // pickUpByDrag returns the address that the drag resolved to, and the draft's pickup is
        // checked against the Google camera below.
        assertEquals("Central Avenue, 30", MapDevice.pickUpByDrag(driver, screen));
        InMemoryMap map = ShadowSupportMapFragment.of(screen);
        LatLng point = MapDevice.draft().getLocation(0);
        // Only longitude is compared. The stored pickup allows a 1e-4 tolerance, while MapKit's
        // camera must match the Google camera to 1e-9 because it follows it.
        assertEquals(map.camera().target.longitude, point.longitude, 1e-4);
        Point shown = ((MapView) screen.findViewById(R.id.mapview)).getMap().getCameraPosition().getTarget();
        assertEquals(map.camera().target.longitude, shown.getLongitude(), 1e-9);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
    }

    /** The Google map: a pickup found by search is stored, shown, and the map goes to it. */
    @Test
    public void aSearchedPickupIsShownOnTheGoogleMap() throws Exception {
        driver = MapDevice.signedIn(0);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);
        // With setting 0 no MapKit view is inflated, so findViewById returns null.
        assertNull(screen.findViewById(R.id.mapview));

        Intent request = MapDevice.openSearch(driver, screen);
        AutoCompleteAddress search = driver.show(AutoCompleteAddress.class, request);
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText("Central Mar");
        RecyclerView list = search.findViewById(R.id.list);
        MapDevice.until(driver, 10000, "the suggestion", () -> MapDevice.clickRow(list, R.id.tvAddressMain, "Central Market"));
        MapDevice.returnResult(screen, request, search);

        assertEquals("Central Market", ((TextView) screen.findViewById(R.id.textstart)).getText().toString());
        assertEquals(new LatLng(50.447, 30.5103), MapDevice.draft().getLocation(0));
        InMemoryMap map = ShadowSupportMapFragment.of(screen);
        assertEquals(new LatLng(50.447, 30.5103), map.camera().target);
        // LatLng equality is exact, and the zoom must be exactly 17 (delta 0).
        assertEquals(17, map.camera().zoom, 0);
    }

    /** The last trip's destination (history) and the saved home each become the destination. */
    @Test
    public void historyAndHomeShortcutsSetTheDestination() throws Exception {
        driver = MapDevice.signedIn(2);
        State state = driver.server.state();
        synchronized (state) {
            State.Customer customer = state.customer(1, AppDriver.PHONE);
            State.Order trip = new State.Order();
            trip.id = state.nextId("order");
            trip.serviceId = 1;
            trip.customer = customer;
            trip.status = "completed";
            // The trip's last point, "Hill Road, 7", is what the screen later shows as the top
            // history address.
            trip.points.add(MapDevice.address("Market Street, 12", 50.445, 30.51));
            trip.points.add(MapDevice.address("Hill Road, 7", 50.465, 30.5049));
            state.orders.add(trip);
            com.google.gson.JsonObject home = new com.google.gson.JsonObject();
            home.addProperty("id", state.nextId("favorite"));
            home.addProperty("type", "home");
            home.addProperty("name", "Home");
            home.add("address", MapDevice.address("Garden Street, 3", 50.4374, 30.53));
            customer.favorites.add(home);
        }
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);
        // The drag sets the pickup to "Central Avenue, 30", which the home shortcut's draft is
        // checked against below.
        MapDevice.pickUpByDrag(driver, screen);

        TextView top = screen.findViewById(R.id.tvTop1Address);
        assertEquals("Hill Road, 7", top.getText().toString());
        MapDevice.click(driver, screen.findViewById(R.id.llContainerTop1Address));
        assertEquals(OrderActivity.class.getName(), driver.nextStarted().getComponent().getClassName());
        assertEquals("Hill Road, 7", MapDevice.draft().getAdr_Main(1));

        MapDevice.click(driver, screen.findViewById(R.id.home));
        assertEquals(OrderActivity.class.getName(), driver.nextStarted().getComponent().getClassName());
        OrderDB draft = MapDevice.draft();
        assertEquals("Central Avenue, 30", draft.getAdr_Main(0));
        assertEquals("Garden Street, 3", draft.getAdr_Main(1));
        // Exactly two entries: the home shortcut sets the destination at index 1 and adds no third
        // point.
        assertEquals(2, draft.getAdress_j().size());
    }

    /** A point outside the service area: the server's message, no address panel, the pickup kept. */
    @Test
    public void aPointOutsideTheAreaIsRefused() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);
        // Moves the Google camera to 0,0 at zoom 14. The 100-pixel drag then makes the screen look
        // up that point, which lies outside the service area.
        ShadowSupportMapFragment.of(screen).googleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 14));
        MapDevice.drag(screen.findViewById(R.id.mapWrapper), -100, 0);
        MapDevice.until(driver, 10000, "the error", () -> ShadowDialog.getLatestDialog() instanceof DialogQueryError);

        MarkdownView message = ShadowDialog.getLatestDialog().findViewById(R.id.textView2);
        // The dialog's MarkdownView gets its text through loadDataWithBaseURL, so the shadow's
        // last loaded data is searched for the server's message.
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("City Taxi does not work at this place yet"));
        assertEquals(View.GONE, screen.findViewById(R.id.container).getVisibility());
        assertEquals(MapDevice.HERE, MapDevice.draft().getAdr_Main(0));
    }

    /** The Google map's area is a plain map: nothing on the screen asks for Google Play services. */
    @Test
    public void theMapAreaIsPlain() throws Exception {
        driver = MapDevice.signedIn(0);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);
        // requireView throws if the map fragment has no view, and isShown must also be true for
        // the test to pass.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.map).requireView().isShown());
        assertFalse(shows(screen.getWindow().getDecorView(), "Google Play services"));
    }

    /** After sign-in the pickup screen opens where the device is, with the address there and the panel. */
    @Test
    public void thePickupScreenOpensAtTheDevice() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);

        // The camera starts at AppDriver.PLACE, the device's position.
        assertEquals(new LatLng(AppDriver.PLACE[0], AppDriver.PLACE[1]), ShadowSupportMapFragment.of(screen).camera().target);
        assertEquals(MapDevice.HERE, ((TextView) screen.findViewById(R.id.textstart)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
    }

    /** The my-location button brings the moved map back to the device, and the pickup with it. */
    @Test
    public void theMyLocationButtonBringsTheMapBack() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);
        MapDevice.pickUpByDrag(driver, screen);

        // The drag moved the map away first, so the address returning to HERE shows that the
        // button, not the starting state, restored it.
        MapDevice.click(driver, screen.findViewById(R.id.img_my_loc));
        TextView pickup = screen.findViewById(R.id.textstart);
        MapDevice.until(driver, 10000, "the device's address", () -> pickup.getText().toString().equals(MapDevice.HERE));
        assertEquals(new LatLng(AppDriver.PLACE[0], AppDriver.PLACE[1]), ShadowSupportMapFragment.of(screen).camera().target);
        assertEquals(MapDevice.HERE, MapDevice.draft().getAdr_Main(0));
    }

    /** A new user (no trips yet) sees "Where to?" and sets the destination through it. */
    @Test
    public void aNewUserSetsTheDestinationThroughWhereTo() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp screen = MapDevice.pickupScreen(driver);
        // With no trips, the drop-off history row is GONE and "Where to?" is what remains.
        MapDevice.until(driver, 10000, "the empty history", () -> screen.findViewById(R.id.lin_drop_off).getVisibility() == View.GONE);
        View whereTo = screen.findViewById(R.id.llContainerEndAdress);
        assertTrue(whereTo.isShown());

        MapDevice.click(driver, whereTo);
        Intent request = MapDevice.started(driver, AutoCompleteAddress.class, 10000);
        AutoCompleteAddress search = driver.show(AutoCompleteAddress.class, request);
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText("Central Mar");
        RecyclerView list = search.findViewById(R.id.list);
        MapDevice.until(driver, 10000, "the suggestion", () -> MapDevice.clickRow(list, R.id.tvAddressMain, "Central Market"));
        MapDevice.returnResult(screen, request, search);

        assertEquals(OrderActivity.class.getName(), driver.nextStarted().getComponent().getClassName());
        assertEquals(MapDevice.HERE, MapDevice.draft().getAdr_Main(0));
        assertEquals("Central Market", MapDevice.draft().getAdr_Main(1));
    }

    /**
     * Searches the view tree depth-first and returns true at the first shown TextView whose text
     * contains the string. Any ViewGroup's children are searched whether or not the group itself
     * is shown, but isShown also checks ancestors, so text under a hidden parent still counts as
     * not shown.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
