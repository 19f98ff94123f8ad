/*
 * Lets the user enter a promo code and sends it to the taxi service's customer promo endpoint.
 * onCreate inflates and themes the screen, including an edge-to-edge layout on newer Android
 * versions, and wires the action button to sendPromoCode with whatever text is in the field. The
 * request carries the app language and the stored bearer token. A reply with a true status and a
 * response object is passed to updateUiAfterSendPromoCode, which switches to the UI thread and
 * shows either the credited bonus, a toast for a known failure code, or a server message. Every
 * callback path that touches the UI first moves onto the UI thread.
 */
package org.ta.easy.activity.menu;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.net.OkAsyncPost;

public class ActivityPromo extends BaseActivity {
    private EditText promoField;
    private TextView promoText;
    private Button button;
    ImageView imgh;
    private  LinearLayout llMainContainer;
    private FrameLayout flMainContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_promo);
        getWindow().setStatusBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        promoField = findViewById(R.id.promoField);
        promoText = findViewById(R.id.promoText);
        button = findViewById(R.id.btnAction);
        imgh = findViewById(R.id.imgh);
        llMainContainer = findViewById(R.id.llMainContainer);
        flMainContainer = findViewById(R.id.flMainContainer);

        // SDK_INT above 34 means Android 15 or newer, where the layout is drawn edge to edge and
        // the container is given insets and a toolbar-style background instead.
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(llMainContainer);
            flMainContainer.setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            // The navigation bar color is set again after EdgeToEdge.enable, which applies its own
            // system bar styling and would otherwise replace the color set earlier.
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        }


        set_buttons(button, TaxiService.getInstance().getBrandColor());
        button.setOnClickListener(v -> {
            // The field text is sent as typed, so an empty or whitespace code still produces a
            // request and the server decides the outcome.
            sendPromoCode(promoField.getText().toString());
        });

        setTitle(getString(R.string.promo));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getNavigationIcon().setColorFilter(ColorStyle.getInstance().getTextMainColor(), PorterDuff.Mode.SRC_IN);
        imgh.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

        // The dark and light branches pair a text style with a matching background drawable and
        // must be changed together.
        if (ColorStyle.getInstance().isDark()) {
            promoField.setTextAppearance(R.style.EditTextCustomBlack);
            promoField.setBackgroundResource(R.drawable.background_edit_text_normal_black);
        } else {
            promoField.setTextAppearance(R.style.EditTextCustom);
            promoField.setBackgroundResource(R.drawable.background_edit_text_normal_2);
        }

        // The visible-password variation together with no-suggestions turns off keyboard
        // autocorrect and prediction, so a code is not altered while typed, yet it stays readable.
        promoField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    }

    public void sendPromoCode(String textPromoCode) {
        String url = String.format("https://%s/taxi/api/v2/customer/promo", TaxiService.getInstance().getIp());

        // "_" marks that no app language was saved; the device language, such as "en", is then
        // used for the Accept-Language header.
        String languageToLoad = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        if (languageToLoad.equals("_")) {languageToLoad = Locale.getDefault().getLanguage();}
        String lang = languageToLoad;

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("promo", textPromoCode);
        } catch (JSONException e) {
            Log.d("ActivityPromo: ", "sendPromoCode "+e.getMessage());
        }

        OkAsyncPost okAsyncPost = new OkAsyncPost(String.format(url));
        okAsyncPost.addHeader("Content-Type", "application/json");
        okAsyncPost.addHeader("Accept-Language", lang);
        // The token comes from the first row of the stored user info table, so a user session must
        // already be saved before this screen sends anything.
        okAsyncPost.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
        okAsyncPost.addBodyString(requestBody.toString());
        okAsyncPost.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onFailure(String serverAnswer) {
                ActivityPromo.this.runOnUiThread(() -> Toasty.error(ActivityPromo.this.getBaseContext(), "Server onFailure", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onSucess(String serverAnswer) {
                // A body that is not valid JSON is reported with the same toast as a network
                // failure, so the two cases look alike to the user.
                JSONObject root;
                try {
                    root = new JSONObject(serverAnswer);
                } catch (JSONException e) {
                    Log.d("ActivityPromo: ", "onSucess " + e.getMessage());
                    ActivityPromo.this.runOnUiThread(() -> Toasty.error(ActivityPromo.this.getBaseContext(), "Server onFailure", Toast.LENGTH_LONG).show());
                    return;
                }
                boolean success = false;
                try {
                    // When status is false or missing, or the response object is absent, nothing
                    // is shown and the screen stays as it was.
                    success = root.optBoolean("status", false);
                    if(success){
                        JSONObject response = root.optJSONObject("response");
                        if(response != null) {
                            updateUiAfterSendPromoCode(response);
                        }
                    }
                }
                catch (Exception e){
                    ActivityPromo.this.runOnUiThread(() -> Toasty.error(ActivityPromo.this.getBaseContext(), "Server get false on onSuccess", Toast.LENGTH_LONG).show());
                }

            }
        });
    }

    private void updateUiAfterSendPromoCode(JSONObject response) {
        runOnUiThread(() -> {
            // Keys are checked in a fixed priority: a success amount wins over a failure code, and
            // both win over a plain message.
            if (response.has("promo_succsess")) {
                double promo = response.optDouble("promo_succsess", 0);
                Log.d("Activity promo updateUiAfterSendPromoCode: ", "success promo: " + promo);
                // With promo 50 the double prints as "50.0", giving the get_bonuses_text string,
                // then the bonuses string with ": ", then "50.0".
                promoText.setText(String.format("%1$s %2$s %3$s", getString(R.string.get_bonuses_text), getString(R.string.bonuses) + ": ", promo));
                promoText.setTextColor(getResources().getColor(R.color.md_green_500));
                // Disabling and hiding both the field and the button stops the same code from
                // being sent again after it has been accepted.
                button.setEnabled(false);
                promoField.setVisibility(View.GONE);
                button.setVisibility(View.GONE);

                // An analytics failure is only logged, so the success text already shown stays on
                // screen.
                try {
                    SendAnalytics.sendGoogleEvent(getApplicationContext(), "promo_code_applied");
                    SendAnalytics.sendFacebookEvent(getApplicationContext(), "promo_code_applied");
                }
                catch (Exception e){
                    Log.d("Activity promo updateUiAfterSendPromoCode: ", "sendGoogleEvent|sendFacebookEvent: "+e.getMessage());
                }
            } else if (response.has("promo_fail")) {
                int promo = response.optInt("promo_fail", 0);
                Log.d("Activity promo updateUiAfterSendPromoCode: ", "error promo: " + promo);
                // Codes -1, -2 and -3 map to the not-exists, already-used and general error
                // strings; any other value, including the default 0 when the key is not an int,
                // falls through to "unknown error".
                switch (promo) {
                    case -1:
                        Toasty.error(this.getBaseContext(), R.string.promo_not_exists, Toast.LENGTH_LONG).show();
                        break;
                    case -2:
                        Toasty.error(this.getBaseContext(), R.string.promo_is_used, Toast.LENGTH_LONG).show();
                        break;
                    case -3:
                        Toasty.error(this.getBaseContext(), R.string.promo_error, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toasty.error(this.getBaseContext(), "unknown error", Toast.LENGTH_LONG).show();
                }
            }else if(response.has("message")) {
                // The server's message is shown in the success color and locks the form exactly
                // like an accepted code.
                String message = response.optString("message", "");
                Log.d("Activity promo updateUiAfterSendPromoCode: ", " message: "+message);
                promoText.setText(message);
                promoText.setTextColor(getResources().getColor(R.color.md_green_500));
                button.setEnabled(false);
                promoField.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
            }else{
                Log.d("Activity promo updateUiAfterSendPromoCode: ", "unknown format answer");
            }
        });
    }


    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
