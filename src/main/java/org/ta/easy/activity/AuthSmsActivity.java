/*
 * Runs the screen where the user enters a phone verification code and is signed in. onCreate loads
 * the stored profile row with id 1 and fills the phone and code field from it, or from the resume
 * extras in the launching intent. The user can submit the code or, through the fab, ask for the
 * code by a call, which starts a countdown of DELAY_TIME seconds. Submitting may first open a
 * captcha web screen; onActivityResult stores the returned token in the TaxiService singleton and
 * resumes the matching step. doAction then checks the code, _Authorization signs in, and
 * checkPermission leads on to ProfileEdit.
 */
package org.ta.easy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.TimeUnit;

import org.ta.easy.AppDB;
import org.ta.easy.BaseAuthorizationActivity;
import org.ta.easy.R;
import org.ta.easy.activity.webview.CaptchaWebViewActivity;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.Authorization;
import org.ta.easy.queries.api.CheckCodeGeneral;
import org.ta.easy.queries.api.privacy.PostPrivacyPolicy;
import org.ta.easy.queries.api.sign_up.CallInSms;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.sip.sample.common.PermissionUtil;
import org.ta.easy.utils.KeyboardUtils;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.sip.SipHelper;
import org.ta.easy.view.ProgressActionButton;

public class AuthSmsActivity extends BaseAuthorizationActivity {
    /**
     * Seconds used twice: how long the web_request view stays hidden, and how long the call button
     * stays disabled after a call request.
     */
    private final int DELAY_TIME = 30;
    /**
     * Shared progress dialog for the code-by-call request; created in onCreate, shown by
     * getSmsFromCall and dismissed on both callbacks and in onPause.
     */
    private ProgressDialog mProgressDialog;

    private EditText smsField;
    private String mPhone;

    /**
     * Resume extras read from the launching intent; a non-null code_old switches onCreate, GoLogin
     * and _Authorization's onComplete onto the resume path.
     */
    String code_old;
    String tel_old;
    String ip_old;
    int id_old;

    FrameLayout flMainContainer;
    FrameLayout  flInnerContainer;
    ImageView imageView6;
    /**
     * Multi-permission launcher that checkPermission hands to PermissionUtil when the VoIP
     * permissions are missing.
     */
    private ActivityResultLauncher<String[]> mPermissionResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts from a fresh row with id 1 and replaces it with the stored row 1 when the table
        // has any rows.
        MyInfo myinfo = new MyInfo();

        myinfo.setId(1);
        if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
            myinfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
        }else{
            myinfo.setId(1);
        }


        mProgressDialog = new ProgressDialog(this, R.style.DialogStyle);

        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.getting_code));

        // Registered in onCreate because an activity may only register result launchers before it
        // reaches the started state.
        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), PermissionUtil::onPermissionsResult);

        DataBindingUtil.setContentView(this, R.layout.activity_sms_activity);
        imageView6 = findViewById(R.id.imageView6);


        getWindow().setStatusBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());



        flMainContainer = findViewById(R.id.flMainContainer);
        flInnerContainer = findViewById(R.id.flInnerContainer);

        // Edge-to-edge is enabled here only up to API 34; the UtilsForAndroid15 calls below set up
        // the toolbar and bottom button on all versions.
        if (Build.VERSION.SDK_INT <= 34) {
            EdgeToEdge.enable(this);
        }


        UtilsForAndroid15.setSettingsOnToolbarAllVersion(findViewById(R.id.toolbar));
        UtilsForAndroid15.setSettingsOnViewAllVersionButtonDown(findViewById(R.id.btnAction));



        // The brand background is loaded for every package value except the two listed; the
        // ecoride value then loads a different image into the same view.
        if (!TaxiService.getInstance().getPacKage().equals("ttaxi.nikolaev")
                && !TaxiService.getInstance().getPacKage().equals("taxi.tranzitmk")) {
            Glide.with(this).load(R.drawable.brand_background).apply(RequestOptions.placeholderOf(R.drawable.brand_background)).centerCrop().into(imageView6);
        }

        if (TaxiService.getInstance().getPacKage().equals("ecoride.taxi")) {
            findViewById(R.id.toolbar).getBackground().setAlpha(0);
            Glide.with(this).load(R.drawable.background_sign_up).apply(RequestOptions.placeholderOf(R.drawable.background_sign_up)).into(imageView6);
        }

        if (TaxiService.getInstance().getPacKage().equals("taxi.tranzitmk")) {

             try {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
                getToolbar().setBackgroundDrawable(colorDrawable);
                getToolbar().setTitleTextColor(this.getResources().getColor(R.color.md_white_1000,this.getTheme()));
                // The tinted white back arrow is set in a posted runnable, so it runs after the
                // toolbar's current work on the main thread. Clearing the icon first makes the
                // setter take the new drawable.
                getToolbar().post(() -> {
                    Drawable normalDrawable = AppCompatResources.getDrawable(this, R.drawable.arrow_back_white);
                    if (normalDrawable != null) {
                        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable).mutate();
                        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.md_white_1000)));
                        getToolbar().setNavigationIcon(null);
                        getToolbar().setNavigationIcon(wrapDrawable);
                    }
                });
            } catch (Exception e) {
                Log.d("AuthSmsActivity: ", "ColorDrawable " + e.getMessage());
            }

                // This runs after the try block, so the toolbar view found by id ends with this
                // background color, whatever the try block did.
                findViewById(R.id.toolbar).setBackgroundColor(Color.parseColor("#f3bf00"));
        }


        smsField = findViewById(R.id.smsField);
        final Button btnAction = findViewById(R.id.btnAction);


        // A tap goes through GoLoginFirst, so a required captcha is asked for before the code is
        // checked.
        btnAction.setOnClickListener(view -> GoLoginFirst());


        // Pre-fills any code saved earlier, for example one stored by getSmsFromCall.
        smsField.setText(myinfo.get_sms());


        set_buttons((Button) findViewById(R.id.btnAction),TaxiService.getInstance().getBrandColor());

        TextView mhelper = findViewById(R.id.explanation);
        mhelper.setHint(getString(R.string.call_from_operator_explanation, String.valueOf(0)));


        smsField.setOnEditorActionListener((v, actionId, event) -> {
            // The value 6 matches EditorInfo.IME_ACTION_DONE, so the keyboard's done key hides the
            // keyboard and submits as the button does. Other actions return false and keep their
            // default handling.
            if (actionId == 6) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                GoLoginFirst();
                return true;
            }
            return false;
        });


        mPhone = myinfo.get_phone();

        TextView helper = findViewById(R.id.helper);
        helper.setHint(String.format("%s %s", getString(R.string.wait_for_sms), mPhone));
        // Reveals the web_request view 30 seconds after creation; the Handler binds to the main
        // looper because onCreate runs there.
        new Handler().postDelayed(() -> findViewById(R.id.web_request).setVisibility(View.VISIBLE), TimeUnit.SECONDS.toMillis(DELAY_TIME));
        ProgressActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> enableCallToService(fab, DELAY_TIME));


        Intent intent = getIntent();
        code_old = intent.getStringExtra("code_old");
        tel_old = intent.getStringExtra("tel_old");
        ip_old = intent.getStringExtra("ip_old");
        // id_old falls back to -1 when the extra is missing.
        id_old = intent.getIntExtra("id_old", -1);


        myinfo.setId(1);
        if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
            myinfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
        }

        // When a stored row exists, mPhone is read again from it, so the stored phone wins over
        // the value read above. The resume branch below still overrides it with tel_old.
        if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
            myinfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
            mPhone = myinfo.get_phone();

        }


        // Resume path: the phone, code, service address and service id come from the intent. They
        // are written to TaxiService and to profile row 1, and GoLogin then verifies the code at
        // once without a captcha.
        if (code_old != null) {


            mPhone = tel_old;
            smsField.setText(code_old);

            TaxiService.getInstance().setIp(ip_old);
            TaxiService.getInstance().setId(id_old);



            if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
                myinfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);

            }



            myinfo.setService_id(id_old);
            // A blank ip_old, such as "  ", leaves the stored service address unchanged; only the
            // service id is always overwritten.
            if(!ip_old.trim().equals("")){
                myinfo.setService_ip(ip_old);
            }
            myinfo.set_phone(mPhone);
            myinfo.set_sms(code_old);
            Log.d("MYINFO AuthSmsActivity ","oncreate 303 "+myinfo.getService_id());
            AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myinfo);
            GoLogin();

        }


        ImageView contentImage = findViewById(R.id.content_image);
        // Null check because the layout may not contain content_image.
        if (contentImage != null) {
            contentImage.setAlpha(getAlpha(100));
            contentImage.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getNavigationIcon().setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

    }




    /**
     * Any exception while reading the captcha requirement, such as a missing service info object,
     * counts as no captcha, and the flow goes on to After_sign_in.
     */
    public void GoLoginFirst() {
        try {
            if(TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getRecaptcha().getRequired()){
                openWebViewCaptcha("AfterSignIn");
            }else{
                runOnUiThread(this::After_sign_in);
            }
        } catch (Exception e){
            runOnUiThread(this::After_sign_in);
        }

    }

    private void openWebViewCaptcha(String action) {
        // The captcha page URL is built from the service address and id currently held in
        // TaxiService. String.format with no arguments returns the template unchanged.
        String urlTemplate = "https://" + TaxiService.getInstance().getIp() + "/taxi/api/v2/customer/service/"  + TaxiService.getInstance().getId() + "/recaptcha";
        String url = String.format(urlTemplate);
        Intent webViewActivity = new Intent(this, CaptchaWebViewActivity.class);
        webViewActivity.putExtra("url", url);

        // The request code tells onActivityResult which step to resume after the captcha
        switch (action) {
            case "Login":
                startActivityForResult(webViewActivity, CaptchaWebViewActivity.REQUEST_CODE_OK_LOGIN);
                break;
            case "Call":
                startActivityForResult(webViewActivity, CaptchaWebViewActivity.REQUEST_CODE_OK_CALL);
                break;
            case "AfterSignIn":
                startActivityForResult(webViewActivity, CaptchaWebViewActivity.REQUEST_CODE_OK);
                break;
        }
    }

    /**
     * Last captcha token received; it is also copied into TaxiService, which doAction reads when
     * checking the code.
     */
    String userResponseToken = " ";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and a non-empty token; the token is stored and the flow
        // resumes at the step that opened the captcha. Any other combination, including a
        // cancelled captcha or an unrelated request code, only shows the captcha error toast.
        if (requestCode == CaptchaWebViewActivity.REQUEST_CODE_OK && resultCode == Activity.RESULT_OK && data != null) {

            userResponseToken = data.getStringExtra("CaptchaWebViewActivity");
            if (userResponseToken != null && !userResponseToken.isEmpty()) {
                TaxiService.getInstance().set_UserResponseToken(userResponseToken);
                runOnUiThread(this::After_sign_in);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
            }

        } else if (requestCode == CaptchaWebViewActivity.REQUEST_CODE_OK_LOGIN && resultCode == Activity.RESULT_OK && data != null) {

            userResponseToken = data.getStringExtra("CaptchaWebViewActivity");
            if (userResponseToken != null && !userResponseToken.isEmpty()) {
                TaxiService.getInstance().set_UserResponseToken(userResponseToken);
                runOnUiThread(this::doAction);
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
            }

        } else if(requestCode == CaptchaWebViewActivity.REQUEST_CODE_OK_CALL && resultCode == Activity.RESULT_OK && data != null){
            userResponseToken = data.getStringExtra("CaptchaWebViewActivity");
            if (userResponseToken != null && !userResponseToken.isEmpty()) {
                TaxiService.getInstance().set_UserResponseToken(userResponseToken);
                getSmsFromCall();
            } else {
                Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
            }
        } else {
            Toasty.error(getApplicationContext(), getString(R.string.captcha_error)).show();
        }

    }

    @Override
    public void baseRegistrationLoad() {}

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }



    /**
     * Without code_old and with captcha required, this asks for a captcha under 666. With code_old
     * (the resume path) it verifies at once.
     */
    public void GoLogin() {

        // Unlike GoLoginFirst, this checks the service info for null instead of catching
        // exceptions. A null service info means no captcha.
        if (code_old == null) {
            if(TaxiService.getInstance().getNewServiceInfo() != null && TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getRecaptcha().getRequired()){
                openWebViewCaptcha("Login");
            }else{
                runOnUiThread(this::doAction);
            }
        }else{
            doAction();
        }
    }

    /**
     * Reached after the captcha of GoLoginFirst was passed, or when none is required.
     */
    public void After_sign_in() {
        doAction();
    }


    /**
     * Disables the fab and re-enables it after delay seconds by toggling its state. Meanwhile the
     * counter shows whole seconds left, truncated, so 12500 ms remaining shows 12. On finish the
     * link text changes and the counter is hidden. The code request itself starts right away,
     * after a captcha if one is required.
     */
    private void enableCallToService(final ProgressActionButton fab, final int delay) {
        fab.setEnabled(false);
        findViewById(R.id.counter).setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> fab.setEnabled(!fab.isEnabled()), TimeUnit.SECONDS.toMillis(delay));
        new CountDownTimer(TimeUnit.SECONDS.toMillis(delay), 1000) {
            public void onTick(long millisUntilFinished) {
                TextView textView = findViewById(R.id.counter);
                textView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
            }
            @Override
            public void onFinish() {
                TextView textView = findViewById(R.id.link);
                textView.setText(R.string.call_from_operator);
                findViewById(R.id.counter).setVisibility(View.INVISIBLE);
            }
        }.start();

        boolean captchaRequired;
        try {
            captchaRequired = TaxiService.getInstance().getNewServiceInfo().getResponse().getRequirements().getRecaptcha().getRequired();
        } catch (Exception e) {
            captchaRequired = false;
        }
        if(captchaRequired){
            openWebViewCaptcha("Call");
        }else{
            getSmsFromCall();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the activity pauses, so it is not left showing over a screen the
        // user has left.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void getSmsFromCall() {
        mProgressDialog.show();



        // Asks the server to deliver the code by a call to mPhone. On success the phone and code
        // are saved into profile row 1 and put into the code field, which the user still has to
        // submit.
        new CallInSms(mPhone, this).getSmsFromCall(new CallInSms.OnGetSMSFromCall() {
            @Override
            public void onSuccess(String phone, String code) {

                MyInfo myinfo = new MyInfo();
                myinfo.setId(1);
                if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
                    myinfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
                }else{
                    myinfo.setId(1);
                }


                myinfo.set_phone(phone);
                myinfo.set_sms(code);


                Log.d("MYINFO AuthSmsActivity ","getSmsFromCall "+myinfo.getService_id());

                AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myinfo);


                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The field update goes through runOnUiThread, so it runs on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(() -> smsField.setText(code));
            }

            @Override
            public void onError(ServerFails fails) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A null failure only closes the dialog; otherwise the failure is reported and a
                // try-again toast follows.
                if (fails != null) {
                    fails.getWhichOne(getBaseContext());

                    runOnUiThread(() -> Toasty.info(getBaseContext(), R.string.try_again, Toast.LENGTH_LONG).show());
                }

            }
        });
    }




    /**
     * Checks the phone and entered code with the server, passing the captcha token held in
     * TaxiService, behind a brand-tinted progress dialog. The submit button stays disabled until
     * an error re-enables it, so the code cannot be sent twice while a check is in flight. Success
     * goes on to _Authorization.
     */
    public void doAction() {


        ProgressDialog pd = new ProgressDialog(this, R.style.DialogStyle);
            ProgressBar mProgressBar = new ProgressBar(this);
            mProgressBar.getIndeterminateDrawable().setColorFilter(ColorStyle.getInstance().BrandColor(), PorterDuff.Mode.SRC_IN);
            pd.setIndeterminateDrawable(mProgressBar.getIndeterminateDrawable());
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getString(R.string.verifying_code));
            pd.show();

            findViewById(R.id.btnAction).setEnabled(false);

      new CheckCodeGeneral(this, mPhone, smsField.getText().toString(),TaxiService.getInstance().get_UserResponseToken(), false ,new CheckCodeGeneral.OnCheckCodeGeneralTaskListener() {
           @Override
           public void onSuccess(String phone) {
               runOnUiThread(() -> {
                   if (pd != null && pd.isShowing()) pd.dismiss();
                   _Authorization();
               });

           }

           @Override
           public void onError(ServerFails fails) {
               runOnUiThread(() -> {
                   findViewById(R.id.btnAction).setEnabled(true);
                   if (pd != null && pd.isShowing()) pd.dismiss();
                   fails.getWhichOne(getBaseContext());

               });
           }
       });

    }






    /**
     * Both the granted and denied callbacks go to goNextActivity, so the user reaches the next
     * screen whatever they answer. An exception while checking also leads there. The callbacks are
     * static fields on PermissionUtil, so they stay set after this call.
     */
    private void checkPermission() {
        try {
            if(SipHelper.isEnableServiceAllowVoipCalls()) {
                if (!PermissionUtil.checkPermission(SipHelper.getStringsPermissionUseSip())) {
                    PermissionUtil.grantedCallback = this::goNextActivity;
                    PermissionUtil.deniedCallback = this::goNextActivity;
                    PermissionUtil.permissionLauncher(mPermissionResult, SipHelper.getStringsPermissionUseSip());
                } else {
                    goNextActivity();
                }
            }else goNextActivity();
        }catch (Exception ignore){goNextActivity();}
    }

    private void goNextActivity() {
        Intent i = new Intent(getBaseContext(), ProfileEdit.class);
        // Clearing the task removes this screen from the back stack, so Back from ProfileEdit
        // cannot return to code entry. Two analytics events are sent before the screen starts.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SendAnalytics.sendGoogleEvent(getApplicationContext(),"registration_completed");
        SendAnalytics.sendFacebookEvent(getApplicationContext(),"registration_completed");
        startActivity(i);
    }




    /**
     * Signs in and picks the next step. When the form hides personal info, the entered code is
     * compared, ignoring case, with the code stored in the first profile row; a match posts the
     * privacy acceptance and moves on, and a mismatch re-enables the button and shows an error.
     * Otherwise the inherited no-argument Authorization() is called.
     */
    private void _Authorization() {

        new Authorization(getApplicationContext(), new Authorization.OnAuthorizeTaskListener() {

            @Override
            public void onSuccess(OrderDB order, boolean firstTask) {


                if (TaxiService.getInstance().getForm().isPersonalInfoHidden()){

                    if (smsField.getText().toString().equalsIgnoreCase(AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_sms())) {

                        KeyboardUtils.hideKeyboard(AuthSmsActivity.this);
                        setPostPrivacyPolicy();
                        checkPermission();
                    }else{

                        findViewById(R.id.btnAction).setEnabled(true);
                        Toasty.error(getBaseContext(),R.string.code_is_not_correct, Toast.LENGTH_LONG).show();
                    }


                } else
                Authorization();
            }

            @Override
            public void onError(ServerFails fail) {
                fail.getWhichOne(getBaseContext());

                // The failures listed here stop after being reported; any other failure also calls
                // baseRegistrationLoad, which is empty here.
                switch (fail) {

                    case HTTP_TIMEOUT:
                    case PARAMS_ERROR:
                    case SERVER_ERROR:
                    case COMMAND_UNKNOWN:
                    case BANNED:
                    case USER_BLOCKED:
                    case TEMPORARILY_BLOCKED:
                        break;
                    default:
                        baseRegistrationLoad();
                        break;
                }
            }

            @Override
            public void onNotAuthorized(String login, String pass) {
                baseRegistrationLoad();
            }

            @Override
            public void onComplete() {

                // On the resume path (code_old set) the stored-code comparison is skipped and
                // Authorization() is called directly.
                if (code_old == null) {


                    if (TaxiService.getInstance().getForm().isPersonalInfoHidden()){
                        if (smsField.getText().toString().equalsIgnoreCase(AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_sms())) {
                            KeyboardUtils.hideKeyboard(AuthSmsActivity.this);

                            setPostPrivacyPolicy();

                            checkPermission();
                        }else{
                            // The mismatch handling is posted to the main thread because it
                            // changes a view and shows a toast from a callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    findViewById(R.id.btnAction).setEnabled(true);
                                    Toasty.error(getBaseContext(),R.string.code_is_not_correct, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else
                     Authorization();


                } else
                    Authorization();
            }





        });

    }

    /**
     * Sends the privacy policy acceptance without waiting: both results are only logged, and the
     * callers go straight on to checkPermission, so navigation does not depend on this request.
     */
    private void setPostPrivacyPolicy() {

        PostPrivacyPolicy doPostPrivacyPolicy = new PostPrivacyPolicy();

        doPostPrivacyPolicy.SendPostPrivacyPolicy(new PostPrivacyPolicy.OnPostPrivacyPolicyListener() {
            @Override
            public void onSuccess(String message, int code) {
                Log.d("setPostPrivacyPolicy: ", "onSuccess "+ message+" "+ code);

            }

            @Override
            public void onError(ServerFails fails) {
                Log.d("setPostPrivacyPolicy: ", "onError "+ fails);

            }
        });
    }
}
