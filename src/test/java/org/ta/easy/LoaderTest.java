/*
 * Robolectric tests of the app's start-up path. Each test starts a device and a local server
 * through AppDriver, sets up what the device stores and what the server knows, and launches the
 * Loader. It then runs the looper until an expected screen or dialog appears, and checks stored
 * values and the server's request log, whose entries read as "METHOD path". The driver is kept in
 * a field so tearDown can stop it, and restarted holds a second server started partway through a
 * test. The helpers read a dialog's loaded HTML, follow started activities screen by screen, and
 * write a customer in the legacy store before launch.
 */
package org.ta.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.ta.easy.activity.AuthPhoneActivity;
import org.ta.easy.activity.NetControl;
import org.ta.easy.activity.lng.LangActivity;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.ActivityTaxiServiceList;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.dialog.DialogAbout;
import org.ta.easy.dialog.DialogChangeLanguage;
import org.ta.easy.dialog.DialogQueryError;
import org.ta.easy.dialog.DialogServerError;
import org.ta.easy.dialog.DilaogCancelOrder;
import org.ta.easy.utils.base.UserTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import taxiserver.Replacement;
import taxiserver.State;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /**
     * Each test must assign this first, since tearDown calls stop on it with no null check.
     */
    private AppDriver driver;
    /**
     * Only the test that brings the server back sets this; it stays null otherwise, which tearDown
     * checks.
     */
    private Replacement restarted;

    @After
    public void tearDown() {
        driver.stop();
        if (restarted != null) restarted.stop();
    }

    @Test
    public void aNewUserOfTheOnlyServiceReachesTheSignInScreen() throws Exception {
        driver = AppDriver.start();
        driver.launch();
        driver.waitFor(AuthPhoneActivity.class, 20000);
        // With only one service known, the app skips the list, and the service it keeps is at the
        // test server's address.
        assertEquals(driver.server.address(), org.ta.easy.instances.TaxiService.getInstance().getIp());
    }

    @Test
    public void aNewUserOfSeveralServicesGetsTheServiceList() throws Exception {
        driver = AppDriver.start();
        // A second service besides the server's own "City Taxi", so the app has to offer a choice.
        driver.server.state().addService("Lake Taxi", "Kyiv", 50.43, 30.55);
        driver.launch();
        Activity list = driver.waitFor(ActivityTaxiServiceList.class, 20000);
        // Gives the list time to fill before its texts are read.
        driver.run(500);
        List<String> shown = Start.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("City Taxi") && shown.contains("Lake Taxi"));
        // The flag has to be true once the list has been shown; false is the default read here.
        assertTrue(driver.app.getSharedPreferences("settingService", 0).getBoolean("services", false));
    }

    @Test
    public void aSignedInUsersStoredCodeIsCheckedForATokenAndTheMainScreenOpens() throws Exception {
        driver = AppDriver.start();
        // The server expects code 4321, the same code written to the legacy store below, so the
        // code check succeeds.
        State.Customer customer = driver.server.state().addCustomer(1, AppDriver.PHONE, "4321", "Ann");
        legacyCustomer("4321");
        driver.launch();
        driver.waitFor(MapAddressPickUp.class, 30000);
        String token = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1).get_token();
        // The token the app saved in MyInfo row 1 must map to this customer in the server's token
        // table.
        assertEquals(customer, driver.server.state().tokens.get(token));
        List<String> log = driver.server.server().log();
        int auth = log.indexOf("POST /taxi/api/v2/customer/service/1/auth");
        // The auth request must come first and the settings request after it, so the code is
        // exchanged for a token before settings are fetched.
        assertTrue(log.toString(), auth >= 0 && log.indexOf("GET /taxi/api/v2/customer/settings") > auth);
    }

    @Test
    public void aStoredCodeTheServerRefusesLeadsToTheSignInScreen() throws Exception {
        driver = AppDriver.start();
        // The server expects 9876 while the device holds 4321, so the code check is refused.
        driver.server.state().addCustomer(1, AppDriver.PHONE, "9876", "Ann");
        legacyCustomer("4321");
        driver.launch();
        driver.waitFor(AuthPhoneActivity.class, 30000);
    }

    @Test
    public void aStoredCodeThatCannotBeCheckedWithTheServerDownStillLetsTheStartGoOn() throws Exception {
        driver = AppDriver.start();
        legacyCustomer("4321");
        // Stopped before launch, so the stored code cannot be checked at all.
        driver.server.stop();
        driver.launch();
        // Up to 100 rounds of 100 ms; each round runs the looper and shows any activity the app
        // started, stopping once some dialog exists.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            driver.run(100);
            driver.showStarted();
        }
        // String.valueOf gives a readable message when the dialog is null or of another type.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DialogServerError);
    }

    @Test
    public void aSignedInUserWhoseTokenAndCodeTheServerRefusesSeesThePhoneScreenOnce() throws Exception {
        driver = AppDriver.start();
        driver.signedIn();
        State.Customer customer = driver.server.state().customer(1, AppDriver.PHONE);
        // The stored token no longer works, and the new code no longer matches the stored one, so
        // both ways of signing in fail.
        driver.server.state().withdrawTokens(customer);
        customer.code = "5678";
        driver.launch();
        List<String> shown = screensUntil(AuthPhoneActivity.class);
        driver.run(3000);
        // Nothing else is started after the phone screen, even after three more seconds of
        // running.
        assertNull(driver.nextStarted());
        // The permission screen is shown twice, once before and once after the Loader, and then
        // the phone screen comes exactly once.
        assertEquals(List.of("TedPermissionActivity", "Loader", "TedPermissionActivity", "AuthPhoneActivity"), shown);
        List<String> log = driver.server.server().log();
        // Settings are requested exactly once, with the refused token, and not again after the
        // code is refused.
        assertEquals(log.toString(), 1, log.stream().filter("GET /taxi/api/v2/customer/settings"::equals).count());
    }

    @Test
    public void aUserSignedInByThisVersionGoesToTheMainScreenWithTheStoredToken() throws Exception {
        driver = AppDriver.start();
        driver.signedIn();
        driver.launch();
        driver.waitFor(MapAddressPickUp.class, 30000);
        List<String> log = driver.server.server().log();
        assertTrue(log.toString(), log.contains("GET /taxi/api/v2/customer/settings"));
        // The stored token is enough, so the code is never sent.
        assertFalse(log.toString(), log.contains("POST /taxi/api/v2/customer/service/1/auth"));
    }

    @Test
    public void theTariffIconsTheSettingsNameAreFetchedOverPlainHttpAndSaved() throws Exception {
        driver = AppDriver.start();
        driver.signedIn();
        driver.launch();
        driver.waitFor(MapAddressPickUp.class, 30000);
        State.Tariff tariff = driver.server.state().tariffs.get(0);
        // The file name after the last slash of the icon URL; for example ".../icons/car.png"
        // gives "car.png", which is expected as "tariffs/<id>/car_light.png".
        String name = tariff.iconLight.substring(tariff.iconLight.lastIndexOf('/') + 1);
        // Saved under its name with "_light" added.
        File icon = new File(driver.app.getFilesDir(), "tariffs/" + tariff.id + "/" + name.replace(".png", "_light.png"));
        // Waits up to ten seconds of wall-clock time, running the looper 200 ms at a time.
        for (long end = System.currentTimeMillis() + 10000; !icon.exists() && System.currentTimeMillis() < end; ) {
            driver.run(200);
        }
        assertTrue(icon.exists());
    }

    @Test
    public void aSignInKeptUnderAnotherRowIsMovedToTheFirstAndUsed() throws Exception {
        driver = AppDriver.start();
        driver.signedIn();
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        // The signed-in row is moved to id 4 and left as the table's only row.
        myInfo.setId(4);
        AppDB.getInstance().getDatabase().getMyinfoDAO().nukeTable();
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
        driver.launch();
        driver.waitFor(MapAddressPickUp.class, 30000);
        // After start, row 1 holds the customer's phone again.
        assertEquals(AppDriver.PHONE, AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1).get_phone());
    }

    @Test
    public void aServiceChosenBeforeThatIsNoLongerListedAtItsAddressIsChosenAgainFromTheList() throws Exception {
        driver = AppDriver.start();
        driver.signedIn();
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        myInfo.setService_id(1);
        // Service 1 stored with a host that the server does not list for that id.
        myInfo.setService_ip("taxi.example.org");
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
        driver.launch();
        driver.waitFor(ActivityTaxiServiceList.class, 20000);
        // No settings request is made, because no valid service is chosen yet.
        assertFalse(driver.server.server().log().contains("GET /taxi/api/v2/customer/settings"));
    }

    @Test
    public void withTheServerDownTheCachedServiceListIsUsed() throws Exception {
        driver = AppDriver.start();
        driver.launch();
        // The first launch, with the server up, fills the cache that the second launch relies on.
        driver.waitFor(AuthPhoneActivity.class, 20000);
        driver.server.stop();
        driver.launch();
        driver.waitFor(AuthPhoneActivity.class, 20000);
        // No dialog of any kind appears on the second launch.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withTheServerDownAndNoCacheTheServerErrorDialogRetriesOnceItIsBack() throws Exception {
        driver = AppDriver.start();
        driver.server.stop();
        Loader loader = driver.launch();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            driver.run(100);
            driver.showStarted();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof DialogServerError && dialog.isShowing());
        List<String> shown = Start.texts(dialog.getWindow().getDecorView());
        // The dialog shows exactly two texts, the error message and the retry button label.
        assertEquals(List.of(loader.getString(R.string.error_server), loader.getString(R.string.error_repeat)), shown);
        // A server for the app started while the dialog is open; the retry has to reach this one.
        restarted = Replacement.startForApp();
        dialog.findViewById(R.id.coment_ok).performClick();
        // The retry closes the dialog at once, before loading continues.
        assertFalse(dialog.isShowing());
        driver.waitFor(AuthPhoneActivity.class, 20000);
        // The service address is now the restarted server's.
        assertEquals(restarted.address(), org.ta.easy.instances.TaxiService.getInstance().getIp());
    }

    @Test
    public void theFirstRunOpensTheLanguagePickerOnceAndTheAppSpeaksTheLanguageChosenThenTheDevicesAgain() throws Exception {
        driver = AppDriver.startFirstRun();
        driver.launch();
        LangActivity picker = driver.waitFor(LangActivity.class, 20000);
        ((ListView) picker.findViewById(R.id.lang_list)).performItemClick(null, 2, 2);
        // Row 2 stores "uk" under lang_app; "_" is only the fallback if nothing was stored.
        assertEquals("uk", driver.app.getSharedPreferences("prefs", 0).getString("lang_app", "_"));
        AuthPhoneActivity phone = driver.waitFor(AuthPhoneActivity.class, 20000);
        // The phone screen's action button shows the Ukrainian label right away.
        assertEquals("Далі", ((TextView) phone.findViewById(R.id.action)).getText().toString());

        // The picker is opened again from the phone screen.
        picker = driver.show(LangActivity.class, new Intent(phone, LangActivity.class));
        ((ListView) picker.findViewById(R.id.lang_list)).performItemClick(null, 0, 0);
        // Row 0 brings a confirmation dialog, and the button check below expects the English label
        // afterwards.
        Dialog changed = ShadowDialog.getLatestDialog();
        assertEquals("Мову змінено", Start.texts(changed.getWindow().getDecorView()).get(0));
        changed.findViewById(R.id.coment_ok).performClick();
        List<String> shown = screensUntil(AuthPhoneActivity.class);
        // After the restart that follows the confirmation, the picker does not appear again.
        assertFalse(shown.toString(), shown.contains("LangActivity"));
        assertEquals("Next", ((TextView) driver.current().findViewById(R.id.action)).getText().toString());
    }

    @Test
    public void afterNetControlsRetryTheLoaderAsksForPermissionsAgainAndLoads() throws Exception {
        driver = AppDriver.start();
        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the Loader goes to NetControl; the real network is kept so it
        // can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Loader loader = driver.launch();
        NetControl netControl = driver.waitFor(NetControl.class, 20000);
        // The request intent is kept so the result can be sent back for that same request.
        Intent request = netControl.getIntent();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        netControl.findViewById(R.id.btnRetry).performClick();
        assertTrue(netControl.isFinishing());
        // The Loader gets NetControl's result through receiveResult, then asks for permissions
        // again and loads.
        shadowOf(loader).receiveResult(request, Activity.RESULT_OK, shadowOf(netControl).getResultIntent());
        driver.waitFor(AuthPhoneActivity.class, 20000);
    }

    @Test
    public void theDialogsShowTheirTextsAndTheirButtonsDoWhatTheySay() throws Exception {
        driver = AppDriver.start();
        driver.signedIn();
        driver.launch();
        MapAddressPickUp map = driver.waitFor(MapAddressPickUp.class, 30000);

        map.findViewById(R.id.about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof DialogAbout && about.isShowing());
        String aboutText = driver.server.state().services.get(0).about;
        // The HTML has to contain the text after the service's last "**"; for example "x**Hello"
        // gives "Hello".
        assertTrue(loaded(about, R.id.textView2).contains(aboutText.substring(aboutText.lastIndexOf("**") + 2)));
        // The button shows the brand colour it is given, with no theme tint over it.
        assertNull(about.findViewById(R.id.coment_ok).getBackgroundTintList());
        about.findViewById(R.id.coment_ok).performClick();
        assertFalse(about.isShowing());

        // Built by hand on the map screen to check its layout, text and button without a failing
        // query.
        DialogQueryError queryError = new DialogQueryError(map);
        queryError.setText("No such street");
        queryError.show();
        assertEquals(List.of(map.getString(R.string.attemption), map.getString(R.string.ok)), Start.texts(queryError.getWindow().getDecorView()));
        assertTrue(loaded(queryError, R.id.textView2).contains("No such street"));
        queryError.findViewById(R.id.coment_ok).performClick();
        assertFalse(queryError.isShowing());

        boolean[] cancelled = {false};
        DilaogCancelOrder keep = new DilaogCancelOrder(map, () -> cancelled[0] = true);
        keep.show();
        keep.findViewById(R.id.cancel).performClick();
        // The cancel button closes the dialog without running the callback.
        assertFalse(keep.isShowing() || cancelled[0]);
        DilaogCancelOrder cancel = new DilaogCancelOrder(map, () -> cancelled[0] = true);
        cancel.show();
        driver.run(100); // ButterKnife's click debouncing lets the next click through once the looper ran
        cancel.findViewById(R.id.okk).performClick();
        // The confirm button closes the dialog and runs the callback.
        assertTrue(!cancel.isShowing() && cancelled[0]);

        // From the side menu the language picker confirms the change with DialogChangeLanguage.
        LangActivity picker = driver.show(LangActivity.class, new Intent(map, LangActivity.class));
        ((ListView) picker.findViewById(R.id.lang_list)).performItemClick(null, 2, 2);
        Dialog changed = ShadowDialog.getLatestDialog();
        assertTrue(changed instanceof DialogChangeLanguage);
        // The language dialog shows a title, a body and OK, in that order.
        assertEquals(List.of(map.getString(R.string.language_changed), map.getString(R.string.language_changed_body),
                map.getString(R.string.ok)),
                Start.texts(changed.getWindow().getDecorView()));
        changed.onBackPressed();
        // Back does not dismiss it, so the user has to confirm.
        assertTrue(changed.isShowing());
        changed.findViewById(R.id.coment_ok).performClick();
        assertFalse(changed.isShowing());
        // Confirming starts the Loader again.
        assertEquals(Loader.class.getName(), driver.nextStarted().getComponent().getClassName());
    }

    /** The HTML a dialog's MarkdownView was given. */
    private static String loaded(Dialog dialog, int id) {
        // The last HTML loaded into the dialog's WebView; the assertion fails if nothing was
        // loaded.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) dialog.findViewById(id)).getLastLoadDataWithBaseURL();
        assertNotNull(data);
        return data.data;
    }

    /** Runs the app until an activity of the type is on top; the simple names of the activities shown. */
    private List<String> screensUntil(Class<? extends Activity> type) throws ClassNotFoundException {
        List<String> shown = new ArrayList<>();
        // Up to 200 rounds of 100 ms, stopping once the type is on top; if it never gets there,
        // the list is still returned for the caller to check.
        for (int i = 0; i < 200 && !type.isInstance(driver.current()); i++) {
            driver.run(100);
            // Every activity started in a round is shown in order, so one screen can start the
            // next within the same round.
            for (Intent next = driver.nextStarted(); next != null; next = driver.nextStarted()) {
                // asSubclass throws if the started component is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown.add(screen.getSimpleName());
                driver.show(screen, next);
            }
        }
        return shown;
    }

    /** An earlier version kept the customer, with that code, in the legacy database and the service in its settings. */
    private void legacyCustomer(String code) {
        ContentValues user = new ContentValues();
        // Row id 1 with the shared test phone, so it lines up with server customer 1.
        user.put(UserTable.Columns.ID, 1);
        user.put(UserTable.Columns.PHONE, AppDriver.PHONE);
        user.put(UserTable.Columns.CODE, code);
        driver.app.getContentResolver().insert(UserTable.CONTENT_URI, user);
        // commit writes synchronously, so the service id and address are stored before the launch
        // reads them.
        driver.app.getSharedPreferences("settingService", 0).edit()
                .putInt("id", 1).putString("ip", driver.server.address()).commit();
    }
}
