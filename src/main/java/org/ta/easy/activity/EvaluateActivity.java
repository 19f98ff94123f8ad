/*
 * Shows a finished ride and lets the customer rate the driver. onCreate reads the order id from
 * the intent extra and builds the rating widgets with initView. It then fetches the order from the
 * server with GerOrderId; the parsed response replaces orderDB, InitData fills the summary views
 * on the UI thread, and the receipt link decides whether the QR button stays. The action button
 * runs evaluateDriver, which checks the rating and comment and posts them through sendRewiew. A
 * successful send and the skip button both leave through openMain, which returns to the map screen
 * and finishes this activity.
 */
package org.ta.easy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.order_activity.dialogs.DialogQR;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GerOrderId;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.utils.TextUtils;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.net.OkAsyncPost;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.utils.parse_json.classes.Response;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that carries the order id as an int; without it the screen shows nothing
     * and leaves.
     */
    public static final String BUNDLE_KEY_EVALUATE = "evaluate_order_id";
    private EditText comment;
    private CheckBox cbBlackList;
    private ProgressDialog mProgressDialog;
    private SimpleRatingBar mRatingBar;
    /**
     * -1 means no id was passed; onCreate accepts only positive ids and otherwise leaves at once
     * through openMain.
     */
    int order_id = -1;

    /**
     * Blacklist flag sent with the review; evaluateDriver takes it from the checkbox only for
     * ratings below 3.
     */
    boolean istoblack = false;
    /**
     * Starts at 5 and is overwritten only by evaluateDriver, so skipping before any send attempt
     * still counts as a rating above 3 in openMain.
     */
    int rate = 5;


    /**
     * Starts from ORDER() and is replaced by the server's copy once GerOrderId answers; InitData
     * reads it.
     */
    OrderDB orderDB;

    @BindView(R.id.title_like)
    ImageView title_like;
    @BindView(R.id.history_time)
    TextView history_time;

    @BindView(R.id.history_date)
    TextView history_date;
    @BindView(R.id.date_lin)
    LinearLayout date_lin;

    @BindView(R.id.history_address_start)
    TextView history_address_start;
    @BindView(R.id.history_address_finish)
    TextView history_address_finish;
    @BindView(R.id.history_address_cost)
    TextView history_address_cost;
    @BindView(R.id.history_address_cost_currency)
    TextView history_address_cost_currency;

    @BindView(R.id.ride_value)
    TextView ride_value;
    @BindView(R.id.order_lenght)
    TextView order_lenght;
    @BindView(R.id.waiting_value)
    TextView waiting_value;
    @BindView(R.id.driver_title)
    TextView driver_title;
    @BindView(R.id.photo_driver)
    CircleImageView photo_driver;
    @BindView(R.id.photo_car)
    CircleImageView photo_car;

    @BindView(R.id.qr_generate)
    FrameLayout qr_generate;


    /**
     * Set from the server's order response; it stays null until that answers, so an early click
     * does nothing.
     */
    String receiptLink;
    /**
     * Opens the receipt QR dialog on the UI thread, but only once a receipt link has arrived.
     */
    @OnClick(R.id.qr_generate)
    public void qr_generate () {
            if(receiptLink != null){
                runOnUiThread(() -> {
                    DialogQR dialog = new DialogQR (EvaluateActivity.this, receiptLink);
                    dialog.show();
                });
            }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_evaluate);
        ButterKnife.bind(this);
        SendAnalytics.sendGoogleEvent(this.getApplicationContext(), "ride_completed");
        SendAnalytics.sendFacebookEvent(this.getApplicationContext(), "ride_completed");
        getWindow().setStatusBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());

        // Missing extras or a missing key leave order_id at -1.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(BUNDLE_KEY_EVALUATE)) {
            order_id = extras.getInt(BUNDLE_KEY_EVALUATE);
        }
        if (order_id > 0) {
            // Display UI
            initView();
        } else {
            openMain();
        }
        // Local copy that the failure paths below fall back to when the server request cannot be
        // used.
        orderDB = ORDER();

        findViewById(R.id.btnAction).setOnClickListener(this);
        findViewById(R.id.btnSkip).setOnClickListener(this);


        set_buttons ((Button)findViewById (R.id.btnAction), TaxiService.getInstance().getBrandColor());
        qr_generate.getBackground().setColorFilter(ColorStyle.getInstance().BrandColor(), PorterDuff.Mode.SRC_IN);
        history_date.setTextColor(ColorStyle.getInstance().getTextMainColor());
        history_time.setTextColor(ColorStyle.getInstance().getTextMainColor());
        // Light and dark themes use different item backgrounds for the date row.
        if (!ColorStyle.getInstance().isDark()) {
            date_lin.setBackgroundResource(R.drawable.background_item_style);
        } else {
            date_lin.setBackgroundResource(R.drawable.background_item_style_2);
        }


        // Fetches the order by id; every view change inside the callbacks is posted through
        // runOnUiThread.
        new GerOrderId(this, order_id).get(new GerOrderId.CustomCallback() {
            @Override
            public void onSucess(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value).getJSONObject("response");

                    // A missing key gives null, and a JSON null comes back as the text "null";
                    // both hide the QR button.
                    receiptLink = jsonObject.optString ("receiptLink", null);
                    runOnUiThread(() -> {
                        if (receiptLink == null){
                            qr_generate.setVisibility(View.GONE);

                        }else if(receiptLink.equals("null")){
                            qr_generate.setVisibility(View.GONE);
                        }
                    });
                    // The same response object is mapped through Gson into Response and then into
                    // an OrderDB by RespToOrder.
                    Gson gson = new Gson();
                    Response jsonresponse = gson.fromJson(jsonObject.toString(), Response.class);
                    orderDB = RespToOrder.parseResponse(jsonresponse);
                    runOnUiThread(() -> {
                        InitData();
                    });
                } catch (JSONException e) {
                    // If the response cannot be parsed, the summary falls back to the local order
                    // when there is one.
                    if (orderDB != null){
                    runOnUiThread(() -> {
                        InitData();
                    });
                    }


                    Log.d("EvaluateActivity", "Order parse " + e.getMessage());

                }
            }

            @Override
            public void onFailure(String ErrorValue) {
                // A failed request also falls back to the local order; with none, the summary
                // views are left unfilled.
                if (orderDB != null){
                    runOnUiThread(() -> {
                        InitData();
                    });
                    }
            }
        });



        // On API levels above 34 the layout is drawn edge to edge: the inner container gets the
        // UtilsForAndroid15 settings, the main container gets a background color, and the
        // navigation bar color is set again.
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdge.enable(this);

            UtilsForAndroid15.setSettingsOnView(this.findViewById(R.id.llInnerContainer));
            this.findViewById(R.id.flMainContainer).setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroid15(this));

            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        }
    }


    /**
     * Fills the summary views from orderDB; it must run on the UI thread and needs a non-null
     * orderDB with at least one address.
     */
    public void InitData(){
        int address_count = orderDB.getAdress_j().size();
        // The start is the first address; the finish is filled only when there are two or more, so
        // a one-address order leaves it unchanged.
        history_address_start.setText(orderDB.getAdr_Main(0) + "," + orderDB.getAdr_Secondary(0));
        if (address_count > 1)
            history_address_finish.setText(orderDB.getAdr_Main(address_count - 1) + "," + orderDB.getAdr_Secondary(address_count - 1));
        // The cost passes through TextUtils.removePointZero before display, and the service
        // currency is shown beside it.
        String result = orderDB.getCost().toString();
        result = TextUtils.removePointZero(result);
        history_address_cost.setText("" + result);
        history_address_cost_currency.setText("" + TaxiService.getInstance().getCurrency());
        // Parses timestamps with a numeric zone offset after the seconds (+0300, or +03:00 without
        // its colon). A non-null value in any other shape throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault());
        if (orderDB.getCreatedAt() != null) {
            try {
                // Utility.offsetWithoutColon strips the offset's colon before parsing; a parse
                // failure is rethrown unchecked and stops InitData.
                Date date = format.parse(Utility.offsetWithoutColon(orderDB.getCreatedAt()));
                SimpleDateFormat format2 = new SimpleDateFormat("dd.MM.yyyy");
                String str_date = format2.format(date);

                SimpleDateFormat format3 = new SimpleDateFormat("hh:mm");
                String currentTime = null;
                // The time follows the device's 12/24-hour setting, so 14:05 shows as "2:05 PM" or
                // as "14:05".
                if (!android.text.format.DateFormat.is24HourFormat(this)) {
                    format3 = new SimpleDateFormat("h:mm a");
                }
                else {
                    format3 = new SimpleDateFormat("HH:mm");
                }
                currentTime = format3.format(date);

                history_date.setText(str_date);
                history_time.setText(currentTime);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }


        // Treated as seconds, with null counting as 0. For 3725 the text is "1h 2m 5s ", and under
        // an hour the hours part is dropped, so 125 gives "2m 5s ".
        Long gen = orderDB.getGeneral_time();
        if (gen == null) gen = 0L;
        int seconds = (int) (gen%60);
        int minutes = (int) ((gen/60)%60);
        int hours = (int) ((gen/3600)%24);
        String str = hours + "h " + minutes + "m " + seconds + "s ";
        if (hours == 0) {
            str = minutes + "m " + seconds + "s ";
        }
        ride_value.setText(str);
        // The distance is shown as received, followed by an "m" suffix.
        order_lenght.setText(" " + orderDB.getDistance() + "m");


        // The wait time is split into hours, minutes and seconds the same way as the ride time,
        // after it is truncated to an int.
        int seconds2 = orderDB.getWaitTime().intValue()%60;
        int minutes2 = (orderDB.getWaitTime().intValue()/60)%60;
        int hours2 = (orderDB.getWaitTime().intValue()/3600)%24;
        String str2 = hours2 + "h " + minutes2 + "m " + seconds2 + "s ";
        if (hours2 == 0) {
            str2 = minutes2 + "m " + seconds2 + "s ";
        }
        waiting_value.setText(str2);

        // Photos load over https from the service host plus the image path. A placeholder shows
        // while loading and a fallback drawable on error, and any exception is swallowed so the
        // rest of the summary still fills.
        try{
            if (orderDB.getDriver() != null) {
                if (orderDB.getDriver().getImg() != null) {
                    Glide.with(this).load("https://" + TaxiService.getInstance().getIp() + orderDB.getDriver().getImg()).apply(new RequestOptions().placeholder(R.drawable.brand_background)).centerCrop().error(R.drawable.ic_user).into(photo_driver);
                }

            }
        }catch (Exception e){}

        try{
            if (orderDB.getCar() != null) {
                if (orderDB.getCar().getImg() != null) {
                    Glide.with(this).load("https://" + TaxiService.getInstance().getIp() + orderDB.getCar().getImg()).apply(new RequestOptions().placeholder(R.drawable.brand_background)).centerCrop().error(R.drawable.title_car_taxi_list).into(photo_car);
                }
            }
        }catch (Exception e){}

        // The title joins the car's color, model and plate, each only when present; with no car it
        // is empty.
        String driver_title_str = "";
        if (orderDB.getCar() != null) {
            if (orderDB.getCar().getColor() != null)
                driver_title_str += orderDB.getCar().getColor() + " ";
            if (orderDB.getCar().getModel() != null)
                driver_title_str += orderDB.getCar().getModel() + "   ";
            if (orderDB.getCar().getPlateNumber() != null)
                driver_title_str += orderDB.getCar().getPlateNumber();
        }
        driver_title.setText(driver_title_str);



    }


    /**
     * Sets up the comment field, the blacklist checkbox, the rating bar and the progress dialog.
     * onCreate calls it only for a valid order id, and evaluateDriver relies on the fields it
     * sets.
     */
    public void initView() {
        comment = findViewById(R.id.comment);
        cbBlackList = findViewById(R.id.cbBlackList);

        // Two tint states: the unchecked box uses the grey background color and the checked box
        // the brand color.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] {  android.R.attr.state_checked }
        };

        int[] colors = new int[] {
                ColorStyle.getInstance().getBackgroundGreyColor(),
                ColorStyle.getInstance().BrandColor()
        };

        ColorStateList colorList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(cbBlackList, colorList);
        cbBlackList.setTextColor(ColorStyle.getInstance().getTextMainColor());


        // The checkbox stays hidden until a rating below 3 is chosen; for example 2.5 shows it and
        // 3 hides it again.
        cbBlackList.setVisibility(View.GONE);
        mRatingBar = findViewById(R.id.evaluate);
        mRatingBar.setListener(rating -> {
                SendAnalytics.sendGoogleEvent(EvaluateActivity.this, "rate_driver");
                SendAnalytics.sendFacebookEvent(EvaluateActivity.this, "rate_driver");

                if (rating < 3) {
                    cbBlackList.setVisibility(View.VISIBLE);
                }
                else{
                    cbBlackList.setVisibility(View.GONE);

                }
        });

        // Progress dialog shown while the review is sent; touching outside it does not close it.
        mProgressDialog = new ProgressDialog(EvaluateActivity.this, R.style.DialogStyle);
        ProgressBar progress = new ProgressBar(this);
        progress.getIndeterminateDrawable().setColorFilter(ColorStyle.getInstance().BrandColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        mProgressDialog.setIndeterminateDrawable(progress.getIndeterminateDrawable());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.send_evaluate));
        title_like.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows progress first; it is dismissed on the validation path and when the review request
     * answers. Fractional ratings are truncated, so 3.5 counts as 3.
     */
    public void evaluateDriver() {
        mProgressDialog.show();
        // The dialog's progress view is recolored after show(); if that fails, the failure is only
        // logged.
        try {
            ((ProgressBar)mProgressDialog.findViewById(android.R.id.progress)).getIndeterminateDrawable().setColorFilter(TaxiService.getInstance().getBrandColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        catch (Exception e){
            Log.d ("Cannot change color", "ProgressBar "+e.getMessage());
        }
        rate = (int)mRatingBar.getRating();
        // A low rating needs a comment
        if (rate < 4 && (comment.getText() == null || comment.getText().length() <= 0)) {
            Toasty.info(this, R.string.leave_your_comment, Toast.LENGTH_LONG).show();
            comment.requestFocus();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            return;
        }
        // The blacklist choice counts only below 3, which matches when the checkbox is visible;
        // otherwise the flag is reset to false.
        if (rate < 3) {
            istoblack = cbBlackList.isChecked();
        } else {istoblack = false;}
        sendRewiew(order_id);
    }


    /**
     * Posts the review as JSON, with the comment, rating and blacklist flag, to this order's
     * review endpoint on the service host.
     */
    public void sendRewiew(int id_order) {
        String url = String.format("https://%s/taxi/api/v2/customer/order/"+id_order+"/review", TaxiService.getInstance().getIp());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", comment.getText().toString());
            jsonObject.put("rating", rate);
            jsonObject.put("addToBlackList", istoblack);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        url = String.format(url);


        // "_" marks that no in-app language was chosen, so the device language is sent instead.
        String selectedLang = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        if (selectedLang.equals("_")) {
            selectedLang = Locale.getDefault().getLanguage();

        }
        OkAsyncPost request = new OkAsyncPost (url);
        request.addHeader ("Content-Type", "application/json");
        request.addBodyString(jsonObject.toString());
        request.addHeader("Accept-Language", selectedLang);
        // The bearer token is taken from the first stored MyInfo row.
        request.addHeader ("Authorization", "Bearer " + ((MyInfo) AppDB.getInstance ().getDatabase ().getMyinfoDAO ().getAll ().get (0)).get_token());
        request.doRequest_andCode (new OkAsyncPost.CustomCallback2 () {
            @Override
            public void onSucess (String value, int code) {
                runOnUiThread(() -> {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    openMain();
                });
            }

            @Override
            public void onFailure (String ErrorValue) {
                // On failure the error text is shown and the screen stays open, so the user can
                // send again.
                runOnUiThread(() -> {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toasty.error(EvaluateActivity.this, String.valueOf(ErrorValue), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * Returns to the map pickup screen, flags it to refresh the map, clears the activities above
     * it and finishes this one.
     */
    private void openMain() {
        TaxiService.getInstance().setUpdateMap(true);
        Intent intent = new Intent(this, MapAddressPickUp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "isRewiew" extra is added only for ratings above 3; while rate is still at its
        // default 5, skipping adds it too.
        if(rate > 3){
            intent.putExtra("isRewiew", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The action button sends the review; the skip button leaves without sending.
        switch (v.getId()) {
            case R.id.btnAction:
                evaluateDriver();
                break;
            case R.id.btnSkip:
                openMain();
                break;

        }
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }
}
