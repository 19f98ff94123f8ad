/*
 * Covers favourites on the pickup screen. One test opens them from the side menu, saves a work
 * address found by search, lists it and deletes it. The other test opens them from the work
 * shortcut and recreates the list while its search is open. Each saved favourite is checked on the
 * server side through MapDevice.customer, and the screen is checked for it as well.
 */
package org.ta.easy.activity.favorit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.ta.easy.AppDriver;
import org.ta.easy.MapDevice;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;

import java.util.List;

/** A phone of usual height: the side menu's header and footer leave room for its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class FavoritesActivityTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    /** From the side menu: the empty list, a work address found by search and saved, then deleted. */
    @Test
    public void aWorkAddressIsAddedListedAndDeleted() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp pickup = MapDevice.pickupScreen(driver);
        RecyclerView menu = pickup.findViewById(R.id.recycler_menu);
        // clickRow returns whether a row with that title was found and clicked, so the assertion
        // fails if the menu has no favourites row.
        assertTrue(MapDevice.clickRow(menu, R.id.menu_title, pickup.getString(R.string.menu_favorites)));
        FavoritesActivity favorites = (FavoritesActivity) driver.showStarted();
        RecyclerView list = favorites.findViewById(R.id.list);
        MapDevice.until(driver, 10000, "the empty list", () -> favorites.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        favorites.findViewById(R.id.btnAddWork).performClick();
        // The add-work button starts FavAvtocomActivity. Its intent is captured here so the result
        // can be sent back to this same favourites screen.
        Intent request = MapDevice.started(driver, FavAvtocomActivity.class, 10000);
        FavAvtocomActivity search = driver.show(FavAvtocomActivity.class, request);
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText("Park Lane 5");
        RecyclerView found = search.findViewById(R.id.list);
        // The typed text "Park Lane 5" is matched by a suggestion titled "Park Lane, 5", with a
        // comma, and the wait ends when that row is clicked.
        MapDevice.until(driver, 10000, "the house", () -> MapDevice.clickRow(found, R.id.tvAddressMain, "Park Lane, 5"));
        // Sends the search screen's result back to the favourites screen for the captured request,
        // as startActivityForResult would.
        MapDevice.returnResult(favorites, request, search);

        MapDevice.until(driver, 10000, "the saved address", () -> list.getChildCount() == 1);
        List<JsonObject> saved = MapDevice.customer(driver).favorites;
        assertEquals(1, saved.size());
        assertEquals("work", saved.get(0).get("type").getAsString());
        assertEquals("Park Lane, 5", saved.get(0).getAsJsonObject("address").get("main").getAsString());
        // Once a work address is saved, the add-work button is hidden.
        assertEquals(View.GONE, favorites.findViewById(R.id.btnAddWork).getVisibility());

        assertTrue(MapDevice.clickRow(list, R.id.tvAddressMain, "Park Lane, 5"));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second choice (position 1) in the row's dialog deletes the favourite, as the emptied
        // list and server state confirm.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        MapDevice.until(driver, 10000, "the list emptied", () -> favorites.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, MapDevice.customer(driver).favorites.size());
    }

    /**
     * The work shortcut with no work address opens the list and its search; the list is recreated (a
     * rotation): no second search opens, and the address found is saved as work.
     */
    @Test
    public void aRecreatedScreenKeepsTheSearchItOpened() throws Exception {
        driver = MapDevice.signedIn(2);
        MapAddressPickUp pickup = MapDevice.pickupScreen(driver);
        // With no work address saved, the work shortcut opens the favourites list, and the list
        // then opens its own search.
        MapDevice.click(driver, pickup.findViewById(R.id.portfolio));
        Intent opened = MapDevice.started(driver, FavoritesActivity.class, 10000);
        // Built with a controller rather than driver.show so the test can recreate the same
        // activity later.
        ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class, opened).setup();
        // The search is captured once, before the recreate. The null from nextStarted below proves
        // the recreated screen did not start a second search.
        Intent request = MapDevice.started(driver, FavAvtocomActivity.class, 10000);
        // recreate() returns a new instance. The search's result is later sent to it, so the saved
        // work address proves the new instance still handles the old request.
        FavoritesActivity favorites = controller.recreate().get();
        driver.run(500);
        assertNull(driver.nextStarted());

        FavAvtocomActivity search = driver.show(FavAvtocomActivity.class, request);
        ((EditText) search.findViewById(R.id.autoCompleteTextView1)).setText("Park Lane 5");
        RecyclerView found = search.findViewById(R.id.list);
        MapDevice.until(driver, 10000, "the house", () -> MapDevice.clickRow(found, R.id.tvAddressMain, "Park Lane, 5"));
        MapDevice.returnResult(favorites, request, search);
        MapDevice.until(driver, 10000, "the saved address", () -> MapDevice.customer(driver).favorites.size() == 1);
        assertEquals("work", MapDevice.customer(driver).favorites.get(0).get("type").getAsString());
        // This controller was not created through the driver, so its lifecycle is ended here
        // before tearDown stops the driver.
        controller.pause().stop().destroy();
    }
}
