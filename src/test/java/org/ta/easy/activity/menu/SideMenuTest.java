/*
 * Holds the side-menu tests and the static helpers that the other screen tests share: signing in
 * to the map screen, finding and opening a side-menu row, polling until a condition holds, taking
 * the next started screen, returning from a finished screen with its result, and completing the
 * payment provider's web form over HTTP. The helpers work through AppDriver and through
 * Robolectric shadows for started intents, dialogs and web views. The tests open each menu entry,
 * the profile, the about dialog and the operator call. They also check the rows the server defines
 * and the theme switch, including that the chosen theme survives a restart.
 */
package org.ta.easy.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.billthefarmer.markdown.MarkdownView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.Cr_WebActivity;
import org.ta.easy.activity.favorit.FavoritesActivity;
import org.ta.easy.activity.lng.LangActivity;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.trips.TripsListActivity1;
import org.ta.easy.instances.ColorStyle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** On a phone's screen (Robolectric's default is too short for the side menu's rows). */
@Config(qualifiers = SideMenuTest.PHONE_SCREEN)
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    /** The customer's phone (digits) as the server keeps it, and the code it issues. */
    public static final String PHONE = "380501234567";
    public static final String PHONE_SCREEN = "w411dp-h891dp";

    /**
     * A fresh driver per test. Each test assigns it before tearDown calls stop.
     */
    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * A new device where the customer signed in before, the app launched up to the main screen (the map
     * with the side menu).
     */
    public static MapAddressPickUp signIn(AppDriver driver) {
        // signedIn is called before launch, so the launch starts from a signed-in device. The wait
        // allows 20 seconds for the map screen and then runs one more second for it to load.
        driver.signedIn();
        driver.launch();
        MapAddressPickUp map = driver.waitFor(MapAddressPickUp.class, 20000);
        driver.run(1000);
        return map;
    }

    /** The side menu's row with that title, opened and laid out as the user sees it. */
    public static View menuRow(AppDriver driver, MapAddressPickUp map, int title) {
        // Turns the resource into text in the app's current locale, then matches rows by that
        // text.
        return menuRow(driver, map, map.getString(title));
    }

    private static View menuRow(AppDriver driver, MapAddressPickUp map, String text) {
        // Clicking flContainerMenu opens the drawer. The 300 ms run lets it open and lay out its
        // rows before they are read.
        map.findViewById(R.id.flContainerMenu).performClick();
        driver.run(300);
        RecyclerView menu = map.findViewById(R.id.recycler_menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Scrolls each position into view before reading it, because a row that is not laid
            // out has no view holder.
            menu.scrollToPosition(i);
            driver.run(100);
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares a styled CharSequence with the plain title. The first
            // matching row is returned; if none matches, an AssertionError names the missing
            // title.
            if (text.contentEquals(((TextView) row.findViewById(R.id.menu_title)).getText())) return row;
        }
        throw new AssertionError("no menu row " + text);
    }

    /** Lets the app run until the condition holds (a reply has come), for ten seconds at most. */
    public static void until(AppDriver driver, BooleanSupplier condition) {
        // The condition is checked before each 100 ms run, so a condition that already holds
        // returns without running the app. The limit is ten seconds of wall-clock time and ends
        // the loop without failing.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            driver.run(100);
        }
    }

    /** Lets the app run until it starts a screen. */
    public static Intent started(AppDriver driver) {
        // peekNextStartedActivity does not consume the intent, so nextStarted can still take it.
        // If no screen starts within ten seconds, whatever nextStarted gives is returned.
        until(driver, () -> shadowOf(driver.app).peekNextStartedActivity() != null);
        return driver.nextStarted();
    }

    /** Shows the screen the app started last, which must be of that type. */
    public static <T extends Activity> T open(AppDriver driver, Class<T> type) {
        // Consumes the next started intent and asserts both that it exists and that its component
        // is the requested class. It then creates the screen from that intent and runs 500 ms so
        // the screen can load.
        Intent intent = driver.nextStarted();
        assertNotNull(type.getSimpleName() + " was not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = driver.show(type, intent);
        driver.run(500);
        return screen;
    }

    /**
     * The top screen has finished: the device destroys it and brings back the one under it, which
     * gets the result it asked for (if any) between its restart and its resume. Returns that screen.
     */
    @SuppressWarnings("unchecked")
    public static Activity back(AppDriver driver, Intent request) throws ReflectiveOperationException {
        // Reads AppDriver's private mShown list of screen controllers by reflection, so renaming
        // or retyping that field breaks this helper.
        Field field = AppDriver.class.getDeclaredField("mShown");
        field.setAccessible(true);
        List<ActivityController<? extends Activity>> shown = (List<ActivityController<? extends Activity>>) field.get(driver);
        // Removes the top controller so the driver no longer counts it as shown, and asserts that
        // it had finished.
        ActivityController<? extends Activity> top = shown.remove(shown.size() - 1);
        assertTrue(top.get().isFinishing());
        ActivityController<? extends Activity> under = shown.get(shown.size() - 1);
        // The order follows Android's return to an earlier activity: pause the top, restart the
        // one under it, deliver the result, resume, then stop and destroy the top. The screen
        // under therefore handles the result before it resumes.
        top.pause();
        under.restart();
        // With a null request no result is delivered, for screens that were not started for a
        // result.
        if (request != null) {
            shadowOf(under.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        under.resume();
        top.stop().destroy();
        driver.run(1000);
        return under.get();
    }

    /**
     * What the device's WebView does with the provider's page Cr_WebActivity opens: it sends the
     * form (url, method, body), the customer sends it on with the card number it offers, and the
     * page's script hands the outcome to the TaxiAdmin bridge. Returns the JSON the bridge got.
     */
    public static String sendProviderForm(Cr_WebActivity web) throws Exception {
        Intent intent = web.getIntent();
        // Only a POST form is handled. The url, method and body all come from the intent that
        // Cr_WebActivity was started with.
        assertEquals("POST", intent.getStringExtra("method"));
        OkHttpClient client = new OkHttpClient();
        MediaType form = MediaType.get("application/x-www-form-urlencoded");
        HttpUrl url = HttpUrl.get(intent.getStringExtra("url"));
        String page;
        // The first request posts the intent's body to the url. The reply is the provider's page
        // with its hidden inputs and form action.
        try (Response reply = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(intent.getStringExtra("body"), form)).build()).execute()) {
            page = reply.body().string();
        }
        // Sends back the session and card inputs the page offers. The card number is URL-encoded
        // because it contains spaces and asterisks, while the session value is sent as found.
        String fields = "session=" + find(page, "name=\"session\" value=\"([^\"]*)\"")
                + "&card=" + URLEncoder.encode(find(page, "name=\"card\" value=\"([^\"]*)\""), "UTF-8");
        String outcome;
        // The form action is resolved against the page's url, so a relative action reaches the
        // same server.
        try (Response reply = client.newCall(new Request.Builder().url(url.resolve(find(page, "action=\"([^\"]*)\"")))
                .post(RequestBody.create(fields, form)).build()).execute()) {
            outcome = reply.body().string();
        }
        // Only the status word is taken from the page's script. For example, a page that calls
        // closeWithResult with status fail yields {"status":"fail"}.
        String json = "{\"status\":\"" + find(outcome, "closeWithResult\\(JSON\\.stringify\\(\\{status: \"(\\w+)\"") + "\"}";
        // Takes the object registered on the web view under the name TaxiAdmin. It then calls
        // closeWithResult on it reflectively, as the page's script would, with setAccessible
        // allowing calls into a class that is not public.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.cr_webview)).getJavascriptInterface("TaxiAdmin");
        Method close = bridge.getClass().getMethod("closeWithResult", String.class);
        close.setAccessible(true);
        close.invoke(bridge, json);
        return json;
    }

    /**
     * Returns the first capture group of the first match. If there is no match, the test fails
     * with both the regex and the searched text in the message.
     */
    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, matcher.find());
        return matcher.group(1);
    }

    @Test
    public void eachSideMenuEntryOpensItsScreen() throws Exception {
        driver = AppDriver.start();
        MapAddressPickUp map = signIn(driver);

        // Each pair holds a row title and the screen class that row must start. Each screen is
        // finished after it is checked, so the map is on top for the next row.
        Object[][] rows = {{R.string.menu_trips, TripsListActivity1.class}, {R.string.menu_favorites, FavoritesActivity.class},
                {R.string.menu_cards, PaymentCards.class}, {R.string.menu_bonuses, BonusActivity.class},
                {R.string.menu_promo, ActivityPromo.class}, {R.string.menu_messages, Messages.class},
                {R.string.menu_language, LangActivity.class}};
        for (Object[] row : rows) {
            menuRow(driver, map, (Integer) row[0]).performClick();
            Activity screen = open(driver, (Class<? extends Activity>) row[1]);
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
            screen.finish();
        }

        menuRow(driver, map, R.string.menu_share).performClick();
        Intent chooser = driver.nextStarted();
        // The share row starts a chooser, and the actual ACTION_SEND is carried inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=org.ta.easy"));

        map.findViewById(R.id.profile_image).performClick();
        ProfileSettings profile = open(driver, ProfileSettings.class);
        // The profile shows the stored digits with a leading plus.
        assertEquals("+" + PHONE, ((TextView) profile.findViewById(R.id.profile_phone)).getText().toString());
        profile.finish();

        map.findViewById(R.id.about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        MarkdownView text = about.findViewById(R.id.textView2);
        // The about text is given as markdown and checked in the HTML that the MarkdownView
        // loaded.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<strong>City Taxi</strong>"));
        about.dismiss();

        // The permission is granted first, so tapping operator starts ACTION_CALL directly. The
        // plus of the number is URL-encoded as %2B.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CALL_PHONE);
        map.findViewById(R.id.operator).performClick();
        Intent call = driver.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:%2B380441234567", call.getData().toString());
    }

    @Test
    public void theAboutDialogOpensForAServiceWithoutAnAboutText() throws Exception {
        driver = AppDriver.start();
        // With the first service's about text set to null, the dialog must still open.
        driver.server.state().services.get(0).about = null;
        MapAddressPickUp map = signIn(driver);

        map.findViewById(R.id.about).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theServersOwnRowsAreShownAndALinkRowOpensItsPage() throws Exception {
        driver = AppDriver.start();
        List<JsonObject> items = new ArrayList<>();
        // Of the three server items, the cards item is marked invisible. The adapter count of 2
        // shows that hidden items are dropped.
        for (JsonElement item : JsonParser.parseString("[{type: 'trips', visible: true}, {type: 'cards', visible: false},"
                + " {type: 'page', title: 'Fares', url: '/taxi/pages/privacy'}]").getAsJsonArray()) {
            items.add(item.getAsJsonObject());
        }
        driver.server.state().menuItems = items;
        MapAddressPickUp map = signIn(driver);

        assertEquals(2, ((RecyclerView) map.findViewById(R.id.recycler_menu)).getAdapter().getItemCount());
        menuRow(driver, map, "Fares").performClick();
        Intent page = driver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page's relative url is opened under https and the test server's address.
        assertEquals("https://" + driver.server.address() + "/taxi/pages/privacy", page.getDataString());
    }

    @Test
    public void theThemeIconSwitchesTheThemeAndTheChoiceStaysAfterARestart() throws Exception {
        driver = AppDriver.start();
        MapAddressPickUp map = signIn(driver);
        assertFalse(ColorStyle.getInstance().isDark());

        map.findViewById(R.id.theme_icons).performClick();
        // Switching the theme starts a new map screen, which is opened here and shows the dark
        // icon.
        MapAddressPickUp dark = open(driver, MapAddressPickUp.class);
        assertTrue(ColorStyle.getInstance().isDark());
        assertEquals(R.drawable.dark_icon, shadowOf(((ImageView) dark.findViewById(R.id.theme_icons)).getDrawable()).getCreatedFromResId());

        // After the restart the map screen comes up again and the dark choice is still set.
        driver.restart();
        driver.waitFor(MapAddressPickUp.class, 20000);
        assertTrue(ColorStyle.getInstance().isDark());
    }
}
