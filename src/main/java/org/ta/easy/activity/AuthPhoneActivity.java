/*
 * Collects the user's phone number and asks the server to send an SMS sign-in code. onCreate
 * styles the screen for the brand, then requests service info, and either outcome of that request
 * calls initView. initView wires the country picker, number field, progress dialog, consent
 * checkbox and action button. The button either opens the captcha page, whose result returns
 * through onActivityResult, or calls After_sign_in directly, which checks the number's length and
 * calls sendRequestOnSms. On success the phone and code are saved in the local MyInfo row with id
 * 1 and the SMS code screen opens.
 */
package org.ta.easy.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hbb20.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.Executor;

import org.ta.easy.AppDB;
import org.ta.easy.BaseAuthorizationActivity;
import org.ta.easy.R;
import org.ta.easy.activity.favorit.fav_adapter.service_info.NewServiceInfo;
import org.ta.easy.activity.webview.CaptchaWebViewActivity;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.CodeAuthorization;
import org.ta.easy.queries.api.ServiceInfo;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;

public class AuthPhoneActivity extends BaseAuthorizationActivity implements Executor  {
    public static final String BUNDLE_KEY = "NUMBER_PARAMS";
    /**
     * Intent extra holding a phone number to confirm; when it is present and non-empty, initView
     * fills the number field with it and locks the field.
     */
    public static final String BUNDLE_ERROR_PHONE_KEY = "ERROR_PHONE";
    @SuppressLint("StaticFieldLeak")
    CountryCodePicker ccp;
    EditText numberField;
    FrameLayout flMainContainer;
    FrameLayout flInnerContainer;
    ImageView imageView6;
    /**
     * Set in initView from the service's phone format: isLocal when the format contains "+",
     * isGlobal when it starts with "00" and is longer than two characters, isOperator when it is
     * exactly "0".
     */
    boolean isLocal;
    boolean isGlobal;
    boolean isOperator;
    Button action;
    /**
     * Created in initView, so it stays null until service info has answered; After_sign_in calls
     * show() on it without a null check and relies on the click handler being attached only in
     * initView.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Captcha token passed on through TaxiService; it starts as a single space and is replaced by
     * the token returned from the captcha page.
     */
    String userResponseToken=" ";
    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this,R.layout.activity_numer_login);
        SendAnalytics.sendGoogleEvent(AuthPhoneActivity.this,"registration_initiated");
        SendAnalytics.sendFacebookEvent(AuthPhoneActivity.this,"registration_initiated");

        getWindow().setStatusBarColor(ColorStyle.getInstance()._BcGroundWindow2());
        getWindow().setNavigationBarColor(ColorStyle.getInstance()._BcGroundWindow2());
        flMainContainer = findViewById(R.id.flMainContainer);
        flInnerContainer = findViewById(R.id.flInnerContainer);
        if (Build.VERSION.SDK_INT<=34){
            EdgeToEdge.enable(this);
        }
        UtilsForAndroid15.setSettingsOnViewAllVersionButtonDown(findViewById(R.id.action));
        imageView6 = findViewById(R.id.imageView6);
        ccp = findViewById(R.id.ccp);
        // Brand images are chosen by package name: melitopol.pan keeps the layout's image,
        // taxi.tranzitmk loads the logo with center crop, ecoride.taxi loads the sign-up
        // background, and any other package also keeps the layout's image.
        if (!TaxiService.getInstance().getPacKage().equals("melitopol.pan")){
            if (TaxiService.getInstance().getPacKage().equals("taxi.tranzitmk")){
                Glide.with(this)
                        .load(R.drawable.logo)
                        .apply(new RequestOptions().placeholder(R.drawable.brand_background)).centerCrop().into(imageView6);
            }
            if (TaxiService.getInstance().getPacKage().equals("ecoride.taxi")){
                Glide.with(this)
                        .load(R.drawable.background_sign_up)
                        .apply(new RequestOptions().placeholder(R.drawable.background_sign_up)).into(imageView6);

            }

        }

        action = findViewById(R.id.action);
        // The toolbar is made INVISIBLE rather than GONE, so it keeps its space; the brand name
        // shows for every package except the two checked below.
        getToolbar().setVisibility(View.INVISIBLE);
        findViewById(R.id.brand_name).setVisibility(View.VISIBLE);
        String packName = TaxiService.getInstance().getPacKage();
        if (packName.equals("taxi.tranzitmk")){
            findViewById(R.id.brand_name).setVisibility(View.INVISIBLE);
        }
        if (packName.equals("ttaxi.nikolaev")){
            findViewById(R.id.brand_name).setVisibility(View.INVISIBLE);
        }
        // The value is copied into the effectively final numberError so that the listener lambdas
        // below can capture it.
        String numberError1 = null;
        Bundle b = getIntent().getExtras();
        if (b!=null){
            if (b.containsKey(BUNDLE_ERROR_PHONE_KEY)){
                numberError1 = b.getString(BUNDLE_ERROR_PHONE_KEY);
            }
        }
       String numberError = numberError1;

        // container02 holds the privacy-policy text; it stays hidden unless service info reports
        // that consent must be given.
        findViewById(R.id.container02).setVisibility(View.INVISIBLE);
        // Allowing everything on the thread policy means disk and network calls made on the main
        // thread are not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The button gets the brand color now and again after service info arrives, so it is
        // styled even while the request is pending.
        set_buttons(findViewById(R.id.action), TaxiService.getInstance().getBrandColor());
        setStyle();
        try {

            // Service info arrives asynchronously; until one of its callbacks runs, initView has
            // not run, so the button has no click handler and numberField is not registered with
            // the picker.
            new ServiceInfo(AuthPhoneActivity.this, TaxiService.getInstance(), new ServiceInfo.OnServiceInfoListener() {
                @Override
                public void onSuccess(NewServiceInfo serviceInfo, boolean privacy_unavailable) {
                    // initView sets up the number field, progress dialog and click handler once the
                    // service info has arrived, or once its request has failed.
                    runOnUiThread(() -> {
                        // When privacy_unavailable is true, the button stays disabled until the
                        // agree checkbox is ticked (its listener is set in initView), and the
                        // policy text is shown with clickable links built from the response's
                        // privacy-policy value.
                        if (!privacy_unavailable) {
                            findViewById(R.id.action).setEnabled(true);
                            findViewById(R.id.container02).setVisibility(View.INVISIBLE);
                        } else {
                            findViewById(R.id.action).setEnabled(false);
                            findViewById(R.id.container02).setVisibility(View.VISIBLE);
                            TextView privacy = findViewById(R.id.privacy);
                            privacy.setTextColor(ColorStyle.getInstance().getTextMainColor());
                            privacy.setMovementMethod(LinkMovementMethod.getInstance());
                            privacy.setText(Html.fromHtml(getString(R.string.agree_with_privacy_policy, serviceInfo.getResponse().getPrivacyPolicy())), TextView.BufferType.SPANNABLE);
                        }

                        set_buttons(findViewById(R.id.action), TaxiService.getInstance().getBrandColor());
                        // The response prefix becomes the phone format that initView parses, so
                        // this must run before initView; it reads the response through TaxiService
                        // rather than through the callback argument.
                        TaxiService.getInstance().setPhoneFormat(TaxiService.getInstance().getNewServiceInfo().getResponse().getPrefix());
                        initView(numberError);
                    });

                }

                @Override
                public void onError(ServerFails serverFails) {
                    // On failure the button is enabled, no consent is asked for, and initView
                    // still runs with whatever phone format TaxiService already holds.
                    runOnUiThread(() -> {
                        findViewById(R.id.action).setEnabled(true);
                        findViewById(R.id.container02).setVisibility(View.INVISIBLE);
                        initView(numberError);
                    });
                }
            });
        }catch (Exception ignored){}

    }

    public void setStyle() {


        ccp.setContentColor(ColorStyle.getInstance().getTextMainColor());

    }
    @Override
    protected void onPause(){
        super.onPause();
        if (mProgressDialog!=null)
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
    }
    @SuppressLint("SetTextI18n")
    private void initView(String helper) {
        numberField = findViewById(R.id.numberField);
        ccp.registerCarrierNumberEditText(numberField);
        mProgressDialog = new ProgressDialog(AuthPhoneActivity.this,R.style.DialogStyle);
        ProgressBar bar = new ProgressBar(AuthPhoneActivity.this);
        // SRC_IN tints the spinner's indeterminate drawable with the brand color, and that
        // drawable is then handed to the dialog.
        ColorFilter filter = new PorterDuffColorFilter(ColorStyle.getInstance().BrandColor(), PorterDuff.Mode.SRC_IN);
        bar.getIndeterminateDrawable().setColorFilter(filter);
        Drawable drawable = bar.getIndeterminateDrawable();
        mProgressDialog.setIndeterminateDrawable(drawable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.getting_code));

        CheckBox agree =findViewById(R.id.agree);
        // Both entries use the main text color, so the tint is the same whether checked or not;
        // the empty state set matches any state and must stay last, or it would hide the checked
        // entry.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{} // any other state
        };

        int[] colors = new int[]{
                ColorStyle.getInstance().getTextMainColor(),
                ColorStyle.getInstance().getTextMainColor(),
        };
        CompoundButtonCompat.setButtonTintList(agree, new ColorStateList(states, colors));
        agree.setOnCheckedChangeListener((compoundButton, b) -> findViewById(R.id.action).setEnabled(b));
        // Because the text watcher is added only further down, setting this text does not produce
        // a preview; the field is disabled so the passed number cannot be edited.
        if (helper!=null){
            if (!helper.isEmpty()){
                findViewById(R.id.container01).setVisibility(View.INVISIBLE);
                numberField.setText(helper);
                numberField.setEnabled(false);
                TextView confirmPhone = findViewById(R.id.helper);
                confirmPhone.setText(String.format(getString(R.string.phone_confirmation),helper));
            }
        }


        // A null TaxiService or an empty format gives "", which leaves all three flags false, so
        // the watcher prefixes the country code without a plus.
        final String format = TaxiService.getInstance() == null ||
                TaxiService.getInstance().getPhoneFormat().isEmpty() ?
                "" : TaxiService.getInstance().getPhoneFormat();

        // Examples: "+380" sets only localFormat, "0044" sets only globalFormat, "0" sets only
        // operatorFormat, and "00" sets none because it is not longer than two characters and not
        // exactly one.
        final boolean localFormat = format.length() > 0 && format.contains("+");
        final boolean globalFormat = format.length() > 2 && format.substring(0,2).equalsIgnoreCase("00");
        final boolean operatorFormat = !localFormat && format.length() == 1 && format.substring(0,1).equalsIgnoreCase("0");

        isLocal = localFormat;
        isGlobal = globalFormat;
        isOperator = operatorFormat;
        ccp.setOnCountryChangeListener(() -> {

        });

        numberField.addTextChangedListener(new PhoneTextWatcher(ccp, localFormat, globalFormat, operatorFormat));
        action.setOnClickListener(v -> {
            // When service info marks reCAPTCHA as required, the captcha page runs first and
            // sign-in continues from onActivityResult. Missing service info, or a null or
            // non-required captcha, goes straight to sign-in.
            if (TaxiService.getInstance().getNewServiceInfo() != null
                    && TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements() != null
                    && TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getRecaptcha() != null) {
                if (TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getRecaptcha().getRequired()) {
                    openWebViewCaptcha();
                } else {
                    After_sign_in();
                }
            } else {
                After_sign_in();
            }
        });
    }

    /**
     * The URL is built from the service's IP and id in TaxiService, and the page's result returns
     * to onActivityResult under CaptchaWebViewActivity.REQUEST_CODE_OK.
     */
    private void openWebViewCaptcha() {
        String url = String.format("https://" + TaxiService.getInstance().getIp() + "/taxi/api/v2/customer/service/" + TaxiService.getInstance().getId() + "/recaptcha");
        Intent intent = new Intent(this, CaptchaWebViewActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, CaptchaWebViewActivity.REQUEST_CODE_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CaptchaWebViewActivity.REQUEST_CODE_OK) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    userResponseToken = data.getStringExtra("CaptchaWebViewActivity");
                    if (userResponseToken == null || userResponseToken.isEmpty()) {
                        Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
                    } else {
                        After_sign_in();
                    }
                } else {
                    Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
                }
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
            }
        } else {
            Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
        }
    }

    /**
     * Sends the full number to the server; onSuccess stores the number and code locally and opens
     * the SMS code screen, while onError dismisses the dialog and asks the user to retry.
     */
    private void sendRequestOnSms(String phone) {

        new CodeAuthorization(
                new CodeAuthorization.Message(AuthPhoneActivity.this, TaxiService.getInstance(), phone, false),
                new CodeAuthorization.OnGetSMSTaskListener() {
                    @Override
                    public void onSuccess(String phone, String code) {
                        // MyInfo is kept as a single row with id 1: if the table has any rows, row
                        // 1 is loaded so its other fields are kept; otherwise a fresh object with
                        // id 1 is used, and phone and code are set before insert.
                        MyInfo myInfo = new MyInfo();
                        myInfo.setId(1);
                        if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
                            myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
                        } else {
                            myInfo.setId(1);
                        }
                        myInfo.set_phone(phone);
                        myInfo.set_sms(code);
                        Log.d("MYINFO AuthPhoneActivity ", "sendRequestOnSms 303 " +  myInfo.getService_id());
                        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
                        if (mProgressDialog!=null)
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                        // AuthSmsActivity in the task if one is there; this activity is not
                        // finished here.
                        Intent intent = new Intent(getBaseContext(), AuthSmsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                    }

                    @Override
                    public void onError(ServerFails fail) {
                        if (mProgressDialog!=null)
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        // A null fail only dismisses the dialog; otherwise getWhichOne handles the
                        // failure and a retry toast is posted to the UI thread.
                        if (fail != null) {
                            fail.getWhichOne(getBaseContext());
                            runOnUiThread(() -> Toasty.info(getBaseContext(), R.string.try_again, Toast.LENGTH_LONG).show());
                        }

                    }
                });

    }

    /**
     * Builds the number as it would be dialled under the service's format, used only for the
     * helper preview, since the number sent comes from ccp. booleans must hold local, global and
     * operator, in that order. One leading 0 is dropped first. With code 380 and input
     * "0501234567": global gives "00501234567", local gives "+380501234567", operator gives
     * "0501234567", and no format gives "380501234567".
     */
    private String parsePhoneNumber(final CountryCodePicker mCcp, String s, boolean... booleans) {
        String result = "";
        String fullResult = "";
        if (s == null || s.isEmpty()) return result;
        final boolean mislocal = booleans[0];
        final boolean misGlobal = booleans[1];
        final boolean misOperator = booleans[2];

        String codeLocal = mCcp.getSelectedCountryCodeWithPlus();
        String code = mCcp.getSelectedCountryCode();
        if (s.substring(0, 1).equalsIgnoreCase("0")) {
            s = s.substring(1);
        }
        if (misGlobal) {
            if (s.length() >= 3) {
                if (s.substring(0, code.length()).equalsIgnoreCase(code)) {

                    result = String.format("00%s", s);
                } else {
                    result = String.format("00%s", s);
                }
            } else {
                result = String.format("00%s", s);
            }
        } else if (mislocal) {
            // Digits that already begin with the plus-prefixed code are kept as typed; otherwise
            // the code with "+" is put in front.
            if (s.length() > 3 && s.substring(0, codeLocal.length()).equalsIgnoreCase(codeLocal)) {
                result = String.format("%s", s);
            } else {
                result = String.format("%s%s", codeLocal, s);
            }

        } else if (misOperator) {
            // Typed digits that begin with the country code, with or without "+", lose that code
            // before the 0 is added: for example, "380501234567" gives "0501234567".
            if (s.length() > 3 && s.substring(0, codeLocal.length()).equalsIgnoreCase(codeLocal)) {
                s = s.substring(codeLocal.length());
                result = String.format("0%s", s);
            } else {
                if (s.length() >= 3)
                    if (s.substring(0, code.length()).equalsIgnoreCase(code)) {
                        s = s.substring(code.length());
                        result = String.format("0%s", s);
                    } else {
                        result = String.format("0%s", s);
                    }
                else {
                    result = String.format("0%s", s);
                }


            }
        } else {
            result = String.format("%s%s", code, s);
        }

        fullResult = String.format("%s", result);
        return fullResult;
    }

    public void After_sign_in() {

        // The number comes from the picker in international form rather than from the watcher's
        // preview; an empty result stops with a warning before any request is made.
        String numberPanel = ccp.getFullNumberWithPlus().toString();
        if (numberPanel.isEmpty()) {
            Toasty.warning(getBaseContext(), R.string.phone_empty).show();
            return;
        }

        if (TaxiService.getInstance().getNewServiceInfo() != null
                && TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements() != null) {
            // The length rule counts digits without the "+". For example, "+380501234567" counts
            // 12 and must lie within the service's min..max. When requirements or the service info
            // are missing, no length check is made.
            int len = numberPanel.replace("+", "").length();
            int maxLenForValidation = TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getPhoneLength().getMax().intValue();
            int minLenForValidation = TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getPhoneLength().getMin().intValue();
            if (len > maxLenForValidation || len < minLenForValidation) {
                String msgErr = getString(R.string.phone_valid_error);
                Toasty.warning(getBaseContext(), String.format(msgErr, numberPanel), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The token, which is still a single space when no captcha was run, is stored on
        // TaxiService before the SMS request is sent.
        TaxiService.getInstance().set_UserResponseToken(userResponseToken);
        mProgressDialog.show();

        // The dialog's own progress view is looked up after show(), once the dialog has built its
        // views; if it cannot be found or tinted, the failure is logged and the request still goes
        // ahead.
        try {
            ProgressBar pb = mProgressDialog.findViewById(android.R.id.progress);
            pb.getIndeterminateDrawable().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            Log.d("Cannot change color", "ProgressBar " + e.getMessage());
        }
        sendRequestOnSms(numberPanel);

    }
    @Override
    public void baseRegistrationLoad() {

    }

    @Override
    public void execute(Runnable r) {

    }

    /**
     * Keeps Android's phone-number formatting and, after each change, writes the parsed preview
     * into the helper view's hint and makes the view visible; when the field becomes empty, the
     * helper text is set and the view is hidden again.
     */
    private class PhoneTextWatcher extends PhoneNumberFormattingTextWatcher {

        private final CountryCodePicker mCcp;
        private final boolean isLocal;
        private final boolean isGlobal;
        private final boolean isOperator;

        /**
         * booleans must hold at least three values in the order local, global, operator; fewer
         * throws ArrayIndexOutOfBoundsException.
         */
        PhoneTextWatcher(final CountryCodePicker ccp, boolean... booleans) {
            super();
            mCcp = ccp;
            this.isLocal = booleans[0];
            this.isGlobal = booleans[1];
            this.isOperator = booleans[2];
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The preview uses the format flags captured at construction, so a format change after
            // initView does not reach this watcher.
            String numberPanel = parsePhoneNumber(mCcp, s.toString(), isLocal, isGlobal, isOperator);

            TextView confirmPhone = findViewById(R.id.helper);
            confirmPhone.setHint(String.format(getString(R.string.phone_confirmation), numberPanel));

            confirmPhone = findViewById(R.id.helper);
            confirmPhone.setVisibility(View.VISIBLE);
            if (s.toString().isEmpty()) {
                confirmPhone.setText(String.format(getString(R.string.phone_confirmation), numberPanel));

                confirmPhone = findViewById(R.id.helper);
                confirmPhone.setVisibility(View.INVISIBLE);

            }
        }
    }
}
