package org.ta.easy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.webview.CaptchaWebViewActivity;
import org.ta.easy.instances.TaxiService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import taxiserver.State;

/**
 * Sign-in by phone from the start (Loader) against the replacement server: the phone screen, the
 * code by SMS or by a call, the code check, the captcha, the privacy box, and the settings load.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** A Kyiv mobile number as the replacement's first service (+380, 12 digits) takes it. */
    private static final String PHONE = "380501234567";
    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void aNewUserEntersAPhoneNumberAndGetsToTheCodeScreen() throws Exception {
        AuthSmsActivity sms = codeScreen();
        State.Customer customer = driver.server.state().customer(1, PHONE);
        assertEquals(1, customer.smsRequests);
        assertEquals("sms", driver.server.state().outbox.get(0).via);
        assertTrue(((TextView) sms.findViewById(R.id.helper)).getHint().toString().endsWith("+" + PHONE));
    }

    @Test
    public void theCodeComesByACall() throws Exception {
        AuthSmsActivity sms = codeScreen();
        View callButton = sms.findViewById(R.id.fab);
        assertEquals(View.GONE, sms.findViewById(R.id.web_request).getVisibility());
        stepClock(30);
        assertEquals(View.VISIBLE, sms.findViewById(R.id.web_request).getVisibility());

        callButton.performClick();
        until(() -> driver.server.state().customer(1, PHONE).callRequests == 1 && text(sms, R.id.smsField).length() > 0);
        assertEquals(driver.server.state().codeOf(PHONE), text(sms, R.id.smsField));
        assertFalse(callButton.isEnabled());
        stepClock(30);
        assertTrue(callButton.isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneLoadsTheSettingsAndGoesOn() throws Exception {
        AuthSmsActivity sms = codeScreen();
        String code = driver.server.state().codeOf(PHONE);
        ((EditText) sms.findViewById(R.id.smsField)).setText(code + "0");
        sms.findViewById(R.id.btnAction).performClick();
        until(() -> sms.findViewById(R.id.btnAction).isEnabled());
        assertEquals(sms.getString(R.string.error_params), ShadowToast.getTextOfLatestToast());
        assertEquals(0, driver.server.state().customer(1, PHONE).authCount);
        assertTrue(driver.current() instanceof AuthSmsActivity);

        ((EditText) sms.findViewById(R.id.smsField)).setText(code);
        sms.findViewById(R.id.btnAction).performClick();
        driver.waitFor(MapAddressPickUp.class, 20000);
        assertEquals(1, driver.server.state().customer(1, PHONE).authCount);
        assertTrue(driver.server.server().log().contains("GET /taxi/api/v2/customer/settings"));
        assertEquals("UAH", TaxiService.getInstance().getCurrency());
    }

    @Test
    public void whenTheServiceAsksForACaptchaTheCodeRequestAndTheCheckPassIt() throws Exception {
        synchronized (stateNow()) {
            stateNow().service(1).recaptchaRequired = true;
        }
        AuthPhoneActivity phone = phoneScreen();
        enterNumber(phone, "501234567");
        phone.findViewById(R.id.action).performClick();
        passCaptcha(phone);
        AuthSmsActivity sms = driver.waitFor(AuthSmsActivity.class, 20000);
        assertEquals(1, stateNow().customer(1, PHONE).smsRequests);

        ((EditText) sms.findViewById(R.id.smsField)).setText(stateNow().codeOf(PHONE));
        sms.findViewById(R.id.btnAction).performClick();
        passCaptcha(sms);
        driver.waitFor(MapAddressPickUp.class, 20000);
        assertEquals(1, stateNow().customer(1, PHONE).authCount);
    }

    @Test
    public void thePrivacyBoxHoldsTheSendButtonUntilTicked() throws Exception {
        AuthPhoneActivity phone = phoneScreen();
        CheckBox agree = phone.findViewById(R.id.agree);
        View send = phone.findViewById(R.id.action);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.container02).getVisibility());
        Spanned policy = (Spanned) ((TextView) phone.findViewById(R.id.privacy)).getText();
        URLSpan[] links = policy.getSpans(0, policy.length(), URLSpan.class);
        assertEquals("https://" + driver.server.address() + "/taxi/pages/privacy", links[0].getURL());
        assertFalse(send.isEnabled());
        agree.setChecked(true);
        assertTrue(send.isEnabled());
        agree.setChecked(false);
        assertFalse(send.isEnabled());

        // A service without a policy has nothing to accept.
        synchronized (stateNow()) {
            stateNow().service(1).privacyPolicy = "";
        }
        AuthPhoneActivity again = reopenPhoneScreen();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.container02).getVisibility());
        assertTrue(again.findViewById(R.id.action).isEnabled());
    }

    @Test
    public void anEmptyTooShortOrTooLongNumberIsRefused() throws Exception {
        AuthPhoneActivity phone = phoneScreen();
        for (String number : new String[]{"", "50123", "5012345678"}) {
            enterNumber(phone, number);
            phone.findViewById(R.id.action).performClick();
            driver.run(300);
            assertEquals(phone.getString(R.string.phone_valid_error, "+380" + number), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(driver.server.server().log().toString().contains("/sms"));
        assertTrue(driver.current() instanceof AuthPhoneActivity);
    }

    /** The helper under the number shows it in the service's prefix format: local, global or operator. */
    @Test
    public void theHelperShowsTheNumberInTheServicesPrefixFormat() throws Exception {
        AuthPhoneActivity phone = phoneScreen();
        String[][] cases = {{"+380", "+380501234567"}, {"00380", "00501234567"}, {"0", "0501234567"}};
        for (String[] c : cases) {
            if (!c[0].equals("+380")) {
                synchronized (stateNow()) {
                    stateNow().service(1).prefix = c[0];
                }
                phone = reopenPhoneScreen();
            }
            enterNumber(phone, "0501234567");
            String hint = ((TextView) phone.findViewById(R.id.helper)).getHint().toString();
            assertEquals(c[0], c[1], hint.replaceAll("[^0-9+]", ""));
        }
    }

    /** A service whose form hides personal info sends the new customer to the profile form. */
    @Test
    public void aServiceHidingPersonalInfoSendsTheNewUserToTheProfileForm() throws Exception {
        synchronized (stateNow()) {
            stateNow().service(1).personalInfoHidden = true;
        }
        AuthSmsActivity sms = codeScreen();
        ((EditText) sms.findViewById(R.id.smsField)).setText(stateNow().codeOf(PHONE));
        sms.findViewById(R.id.btnAction).performClick();
        driver.waitFor(ProfileEdit.class, 20000);
        State state = stateNow();
        until(() -> state.customer(1, PHONE).privacyAccepted);
    }

    /** A service that gives no dark brand colour still loads its info, so its phone screen takes a number. */
    @Test
    public void aServiceWithoutADarkBrandColourTakesTheNumber() throws Exception {
        synchronized (stateNow()) {
            stateNow().service(1).brandedDark = null;
        }
        AuthPhoneActivity phone = phoneScreen();
        enterNumber(phone, "501234567");
        phone.findViewById(R.id.action).performClick();
        driver.waitFor(AuthSmsActivity.class, 20000);
    }

    /** A service whose info cannot be read still lets the phone screen take a number, and the code sign in. */
    @Test
    public void aServiceWhoseInfoFailsStillTakesTheNumberAndTheCode() throws Exception {
        synchronized (stateNow()) {
            stateNow().service(1).branded = "not a colour";
        }
        AuthSmsActivity sms = codeScreen();
        ((EditText) sms.findViewById(R.id.smsField)).setText(stateNow().codeOf(PHONE));
        sms.findViewById(R.id.btnAction).performClick();
        driver.waitFor(MapAddressPickUp.class, 20000);
    }

    /** The server's state; a test may change it before the app starts (the device and server start here first). */
    private State stateNow() throws IOException {
        if (driver == null) driver = AppDriver.start();
        return driver.server.state();
    }

    /** From the launcher to the phone screen, once the service's info arrived. */
    private AuthPhoneActivity phoneScreen() throws Exception {
        if (driver == null) driver = AppDriver.start();
        driver.launch();
        return infoLoaded(driver.waitFor(AuthPhoneActivity.class, 20000));
    }

    /** The phone screen again, as the app opens it when the customer has to register. */
    private AuthPhoneActivity reopenPhoneScreen() {
        return infoLoaded(driver.show(AuthPhoneActivity.class, new Intent(driver.app, AuthPhoneActivity.class)));
    }

    private AuthPhoneActivity infoLoaded(AuthPhoneActivity phone) {
        until(() -> phone.findViewById(R.id.action).hasOnClickListeners());
        return phone;
    }

    /** Picks Ukraine in the country picker, types the number and ticks the privacy box. */
    private void enterNumber(AuthPhoneActivity phone, String number) {
        ((CountryCodePicker) phone.findViewById(R.id.ccp)).setCountryForPhoneCode(380);
        ((EditText) phone.findViewById(R.id.numberField)).setText(number);
        ((CheckBox) phone.findViewById(R.id.agree)).setChecked(true);
    }

    /** A new user's way to the code screen for PHONE. */
    private AuthSmsActivity codeScreen() throws Exception {
        AuthPhoneActivity phone = phoneScreen();
        enterNumber(phone, "501234567");
        phone.findViewById(R.id.action).performClick();
        return driver.waitFor(AuthSmsActivity.class, 20000);
    }

    /**
     * Does what the device's WebView does on the captcha page: loads it and, once the box is ticked,
     * runs its script, which hands the page's token to the app's bridge on the bridge's own thread.
     * The finished captcha screen's result then goes back to the caller.
     */
    private void passCaptcha(Activity caller) throws Exception {
        CaptchaWebViewActivity captcha = driver.waitFor(CaptchaWebViewActivity.class, 20000);
        WebView web = captcha.findViewById(R.id.wfp);
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            page = response.body().string();
        }
        Matcher token = Pattern.compile("var token = \"([0-9a-f]+)\"").matcher(page);
        assertTrue(page, token.find());
        Object bridge = shadowOf(web).getJavascriptInterface("TaxiAdmin");
        Method closeWithResult = bridge.getClass().getMethod("closeWithResult", String.class);
        closeWithResult.setAccessible(true);
        Thread javaBridge = new Thread(() -> {
            try {
                closeWithResult.invoke(bridge, "{\"token\":\"" + token.group(1) + "\"}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        driver.run(200);
        assertTrue(captcha.isFinishing());
        shadowOf(caller).receiveResult(captcha.getIntent(), shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
    }

    /** Lets the main looper's clock move on (the screen's timers) without waiting. */
    private static void stepClock(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            driver.run(100);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
