/*
 * Drives the app through sign-in with Play's FakeAppUpdateManager, taken from
 * ShadowAppUpdateManagerFactory. It checks that an available update brings up the update
 * confirmation and that a finished download shows the restart snackbar on the map screen.
 */
package org.ta.easy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.SideMenuTest;

import playservices.store.ShadowAppUpdateManagerFactory;

@Config(qualifiers = SideMenuTest.PHONE_SCREEN)
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void anAvailableUpdateStartsTheFlowAndADownloadedOneAsksForTheRestart() throws Exception {
        driver = AppDriver.start();
        FakeAppUpdateManager store = ShadowAppUpdateManagerFactory.store(driver.app);
        // The update must be on offer before sign-in, because the confirmation is already expected
        // right after it.
        store.setUpdateAvailable(2);
        MapAddressPickUp map = SideMenuTest.signIn(driver);
        assertTrue(store.isConfirmationDialogVisible());

        // Steps the fake through the user's acceptance and the download, in the order the flow
        // reports them.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        driver.run(300);
        TextView snack = map.findViewById(R.id.snackbar_text);
        assertEquals(map.getString(R.string.update_snack_text), snack.getText().toString());
    }
}
