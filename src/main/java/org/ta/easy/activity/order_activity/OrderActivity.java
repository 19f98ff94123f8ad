/*
 * Drives the ride confirmation screen. It shows the route's first and last address, draws the
 * route on a Google map (and on a Yandex MapKit view when that map type is configured), asks the
 * presenter for prices per tariff, and lets the user change tariff, payment type, comment, extras
 * and pre-order time before creating the order. The order being edited is read through ORDER() and
 * saved back with activeJobDAO().insert after most changes. drawRoad posts the address points to
 * the route endpoint, and its success handler stores the route id and triggers pricing. get_pr_tar
 * then disables the controls until AnswerCalculateTariff_s fills the shared price maps and
 * rebuilds the tariff carousel.
 */
package org.ta.easy.activity.order_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.billthefarmer.markdown.MarkdownView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseMapActivity;
import org.ta.easy.MaxHeightScrollView;
import org.ta.easy.R;
import org.ta.easy.activity.Cr_WebActivity;
import org.ta.easy.activity.MapAddressEdit;
import org.ta.easy.activity.choice_car.ChoiceCar;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.PaymentCards;
import org.ta.easy.activity.order_activity.dialogs.AdressInfoDialog;
import org.ta.easy.activity.order_activity.dialogs.AdressInfoInterface;
import org.ta.easy.activity.order_activity.dialogs.ComentDialog;
import org.ta.easy.activity.order_activity.dialogs.ComentDialogInterface;
import org.ta.easy.activity.order_activity.dialogs.DatePickerAdvancedAtDialog;
import org.ta.easy.activity.order_activity.dialogs.DialogAdd;
import org.ta.easy.activity.order_activity.dialogs.DialogNoTariff;
import org.ta.easy.activity.order_activity.dialogs.PayTypeDialog;
import org.ta.easy.activity.order_activity.dialogs.PayTypeDialogInterface;
import org.ta.easy.activity.order_activity.dialogs.SwitchPriceView;
import org.ta.easy.activity.order_activity.dialogs.TimeDialog;
import org.ta.easy.activity.order_activity.dialogs.TimePickerAdvancedAtDialog;
import org.ta.easy.activity.order_activity.orderConfirm.FOrderConfirmView;
import org.ta.easy.activity.order_activity.orderConfirm.FPresenterOrderConfirm;
import org.ta.easy.activity.order_activity.orderConfirm.PresenterOrderConfirm;
import org.ta.easy.activity.order_activity.utilclass.ProposePrice;
import org.ta.easy.activity.order_activity.utilclass.RemChoiseCl;
import org.ta.easy.activity.order_activity.utilclass.StrigContatanation;
import org.ta.easy.activity.order_activity.utilclass.calc.CalcCost;
import org.ta.easy.activity.order_activity.utilclass.road_point.RoadPoint;
import org.ta.easy.activity.pending.MapPendingOrder;
import org.ta.easy.activity.pending.dialog.DialogAddCost_Interface;
import org.ta.easy.auction.auction.offer.DialogOfferPrice;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.CashlessCustomer;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.dialog.setting_data.AnswerTariff;
import org.ta.easy.dialog.setting_data.Bonuses;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.Event_AlertDialog;
import org.ta.easy.dialog.setting_data.Event_AlertDialog2;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.PreOrderTime;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceInfo;
import org.ta.easy.instances.TaxiServiceTariffs;
import org.ta.easy.instances.map.MarkerDrawer;
import org.ta.easy.instances.map.iMap;
import org.ta.easy.queries.api.bankcard.GetFormBindCardV2;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.queries.payment.data.FormBindCardV2;
import org.ta.easy.utils.BitmapUtil;
import org.ta.easy.utils.TextUtils;
import org.ta.easy.utils.UIUtil;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.base.BaseHelper;
import org.ta.easy.utils.net.OkAsyncPost;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.view.ViewUtil;
import org.ta.easy.view.recycler.CenterZoomLayoutManager;
import org.ta.easy.view.recycler.RecyclerAddressListAdapter;
import org.ta.easy.view.recycler.RecyclerTariffListInfo;
import org.ta.easy.view.widget.SnackBarMod;

public class OrderActivity extends BaseMapActivity implements FOrderConfirmView, OnMapReadyCallback, iMap.ActivityView,
        ComentDialogInterface, AdressInfoInterface, PayTypeDialogInterface, TimeDialog.TimeDialogListener,
        DialogNoTariff.NoAdress, DialogAdd.Listener, TimePickerAdvancedAtDialog.TimePickerAdvancedAtDialogListener,
        DialogAddCost_Interface {
    /**
     * Holds id 1 by default; onCreate replaces it with the stored row with id 1 when the info
     * table has any rows.
     */
    MyInfo myInfo = new MyInfo();


    /**
     * Mirrors the invoice flag last chosen in the payment dialog; returb_type_dialog sets it
     * together with presenter.setRequestInvoice.
     */
    boolean Send_mail_Ise_use = false;
    /**
     * Upper bound on route points: addNextAddress opens the editor only while the address adapter
     * holds fewer than this many items, and shows a red snackbar otherwise.
     */
    private static final int MAXIMUM_ADDRESS_COUNT = 6;
    /**
     * Smallest number of points the delete menu may leave. onCreate sets it to 2 when the service
     * requires an end address, else 1. It is static, so the last created instance's value applies
     * to all of them.
     */
    private static int mMinimum = 1;
    public static final String BUNDLE_KEY_ORDER = "SET_CURRENT_STATE_OF_ORDER";
    /**
     * Last parsed per-tariff cost response, replaced by AnswerCalculateTariff_s. setProposePrice
     * reads auction limits from it and the tariff click reads notifications from it; it is null
     * until the first answer, and setProposePrice then returns without a dialog.
     */
    CalcCost calcCost;
    /**
     * False from get_pr_tar until AnswerCalculateTariff_s starts handling an answer, then true.
     */
    boolean initmap = false;
    /**
     * Auction limits for the offer-your-price feature. The same object is pushed to TaxiService
     * with set_ProposePrice at many points, and it is saved in instance state only when enabled.
     */
    private ProposePrice mProposePrice = new ProposePrice();

    /**
     * Payment labels. onCreate overwrites all four with localized resource strings (first letter
     * in upper case), and these are what the payment row shows.
     */
    String pay_cashless_string = "cashless_payment";
    String pay_card_string = "card";
    String pay_string = "Payment type: ";
    String pay_cash_string = "cash";
    /**
     * Index of the selected tariff in the tariff list. It keys proporse_list and picks entries of
     * tarif_price2 and tarif_price_bonus; onCreate sets it from the default car type and a
     * carousel click sets it to the clicked position.
     */
    int posit = 0;
    /**
     * Payment labels offered for the current tariff. onCreate resizes it by the tariff's order
     * type, and several branches write the active label into element 0.
     */
    String[] pay_types = new String[]{"cash", "cashless_payment", "card"};
    /**
     * Passed to presenter.doStart on the first onStart and then cleared, so only the first start
     * asks for the tariffs dialog; it survives recreation through instance state.
     */
    private boolean mShowTariffsDialog = true;
    /**
     * Car type passed to presenter.doStart; nothing in this class changes it from -1.
     */
    private int mCar_type = -1;
    /**
     * Google markers for the route points. drawPoints removes every marker from the map and clears
     * this list before adding new ones.
     */
    ArrayList<Marker> marker = new ArrayList<>();
    @BindView(R.id.up_add_info)
    ImageView up_add_info;
    @BindView(R.id.linear_additional)
    LinearLayout lin_additional;
    @BindView(R.id.linear_comment)
    LinearLayout lin_comment;
    @BindView(R.id.linear_order_type)
    LinearLayout lin_order_type;
    @BindView(R.id.markdown_view)
    MarkdownView markdown_view;
    @BindView(R.id.nsMarkdown)
    MaxHeightScrollView nsMarkdown;
    @BindView(R.id.add_view_information)
    FrameLayout add_view_information;
    @BindView(R.id.adress_linear)
    LinearLayout adressLinear;
    @BindView(R.id.auto_size_map)
    ImageView auto_size_map;

    @BindView(R.id.tvOfferYourPrice)
    TextView tvOfferYourPrice;
    @BindView(R.id.llContainerButton)
    LinearLayout llContainerButton;
    @BindView(R.id.tarrif_info_list)
    RecyclerView rec_trlistinfo;
    @BindView(R.id.add_adress_img)
    ImageView add_adress_img;
    @BindView(R.id.llContainerFooter)
    LinearLayout llContainerFooter;
    @BindView(R.id.lin2)
    LinearLayout lin2;
    @BindView(R.id.llContainerPrice)
    LinearLayout llContainerPrice;
    /**
     * Price HTML per car type (key is the car type as a string), with "|" between its parts.
     * get_pr_tar clears it, AnswerCalculateTariff_s fills it, and the carousel adapter and the
     * tariff click read it.
     */
    HashMap<String, String> pre_tarrifs_price = new HashMap<>();
    /**
     * Carousel position to tariff name, and position to car type in the next map.
     * UpdateAdaterTarif fills both from the current tariff list, and a click turns its position
     * into a car-type key for pre_tarrifs_price.
     */
    HashMap<Integer, String> mTarifName = new HashMap<>();
    HashMap<Integer, Integer> mTarifCartype = new HashMap<>();
    /**
     * Extra amount the user offers above the base price, per tariff index. onCreate and each
     * tariff switch set every entry to zero, and answerProporsePrise sets the entry at posit.
     * AnswerCalculateTariff_s adds it to both the base and the estimated price.
     */
    HashMap<Integer, Double> proporse_list = new HashMap<>();
    /**
     * Image, note and description per tariff. onCreate fills them in tariff-list order so they
     * line up with the carousel positions.
     */
    ArrayList<String> img_list = new ArrayList<>();
    ArrayList<String> note_list = new ArrayList<>();
    ArrayList<String> description_list = new ArrayList<>();
    RecyclerTariffListInfo recyclerTariffListInfo;
    /**
     * Estimated and base cost of the response entry being processed in AnswerCalculateTariff_s;
     * after the loop they hold the last entry's values.
     */
    double price_ = 0;
    double base_price_ = 0;
    /**
     * True while the address list (order_layout2) is shown instead of the summary; set when that
     * list opens and cleared on return.
     */
    boolean isBackpressed = false;
    @BindView(R.id.buttonbacklin)
    LinearLayout buttonbacklin;
    @BindView(R.id.add_inf0)
    ImageView add_inf0;
    /**
     * HTML price line for the selected tariff shown in text_proporse_price.
     * AnswerCalculateTariff_s, PutAddCost, doInsertBonusToField and the tariff click all rebuild
     * it.
     */
    String price_tarif1 = "";
    /**
     * Layout params of the notification panel captured in onCreate before any animation moves it.
     */
    FrameLayout.LayoutParams paramsOld;
    boolean isUseBonuse = false;
    /**
     * Price of the selected tariff: base plus offer in order_price, estimated plus offer in
     * order_price_bonus. Both are rewritten for index posit on each price answer and on tariff
     * clicks.
     */
    double order_price = 0;
    double order_price_bonus = 0;
    /**
     * Per-response-entry lists, in response order: base plus offer, plain base, and estimated plus
     * offer. The tariff click reads them at posit, a carousel position, so the response order has
     * to match the tariff list order.
     */
    ArrayList<Double> tarif_price = new ArrayList<>();
    ArrayList<Double> tarif_price2 = new ArrayList<>();
    ArrayList<Double> tarif_price_bonus = new ArrayList<>();
    /**
     * Bonus switches copied from the service settings in onCreate.
     */
    boolean UseBonusSystem = false;
    boolean Set_bonus_by_default = false;
    /**
     * Bonus_Text is the balance line passed to the payment dialog, built in doInsertBonusToField.
     * Map_name is the configured map type name; "YANDEX" selects the Yandex layout and the extra
     * Yandex drawing steps.
     */
    String Bonus_Text, Map_name;
    /**
     * Set to 1 when the payment row is clicked.
     */
    int swap_type = 0;
    /**
     * True from get_pr_tar until AnswerCalculateTariff_s finishes. A tariff click during that time
     * only stores the car type and asks for that tariff's price, because the price lists are not
     * filled yet.
     */
    boolean is_wait_request = true;
    /**
     * Route length from the last successful route response. Together with more than one route
     * point, a value above 0.9 shows an exact price instead of the "from" form.
     */
    double distanceRoad = 0;
    /**
     * Payment choice remembered in the "prefs" file under "rem_choice"; UpdtRemChoice reloads it.
     */
    RemChoiseCl remChoiseCl = new RemChoiseCl();
    /**
     * Read from the "isrepeat" intent extra. When set, the order comes from
     * TaxiService.getTripsOrder and onCreate skips the default tariff and payment setup.
     */
    boolean isRepeatOrder = false;
    private String mCurrency;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.toolbarNew)
    LinearLayout toolbarNew;

    @BindView(R.id.zero)
    LinearLayout zero;
    @BindView(R.id.zero2)
    LinearLayout zero2;
    @BindView(R.id.zero3)
    LinearLayout zero3;
    @BindView(R.id.zero_head)
    LinearLayout zero_head;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.menu_open)
    ImageView menu_open;
    @BindView(R.id.flMenuContainer)
    FrameLayout flMenuContainer;
    @BindView(R.id.mainView)
    RelativeLayout mainView;
    @BindView(R.id.default_card)
    TextView default_card;
    @BindView(R.id.text_proporse_price)
    TextView text_proporse_price;
    @BindView(R.id.flContainerMenu)
    FrameLayout flContainerMenu;

    @BindView(R.id.order_layout1)
    View order_layout1;
    @BindView(R.id.order_layout2)
    View order_layout2;

    @BindView(R.id.ch_but_lin)
    LinearLayout ch_but_lin;

    boolean start = false;

    @BindView(R.id.flContainerAttention)
    FrameLayout flContainerAttention;

    @BindView(R.id.llInnerOfferYourPrice)
    LinearLayout llInnerOfferYourPrice;

    @BindView(R.id.llMainOfferYourPrice)
    LinearLayout llMainOfferYourPrice;

    /**
     * Corporate customers from the settings row. A remembered cashless choice is restored only
     * when its customer id appears in this list.
     */
    List<CashlessCustomer> cashLessList = new ArrayList<>();
    private FPresenterOrderConfirm presenter;
    /**
     * Order this activity last loaded. Several methods read ORDER() again instead, and drawPoints
     * and the extras dialog use this field.
     */
    OrderDB orderDB;
    //PreOrderField
    PreOrderTime mPreOrderTime;
    // Map
    private GoogleMap myMap;
    /**
     * Yandex map view, looked up only when Map_name is "YANDEX"; polyline is the Google route line
     * drawn by sizeBounds.
     */
    MapView mapview;
    Polyline polyline;
    // Dialog
    private ProgressDialog mProgressDialog;
    // Adapters
    private RecyclerAddressListAdapter mAdapter;
    @BindView(R.id.pre_but)
    ImageButton pre_but;

    @BindView(R.id.create_order_button)
    Button create_order_button;
    //pay type
    @BindView(R.id.image_pay)
    ImageView image_pay;
    @BindView(R.id.text_type_cash)
    TextView text_type_cash;
    @BindView(R.id.text_date)
    TextView text_date;
    @BindView(R.id.text_additionall)
    TextView text_additional;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.start_position_order)
    TextView start_road;
    @BindView(R.id.start_second_address)
    TextView start_second_address;
    @BindView(R.id.stop_position_order)
    TextView stop_road;
    @BindView(R.id.stop_second_address)
    TextView stop_second_address;
    @BindView(R.id.tvPorch)
    TextView text_porch;
    @BindView(R.id.count_add)
    TextView count_add;
    @BindView(R.id.choose_car_button)
    Button ch_car_but;
    @BindView(R.id.circle_plus_add_adr)
    LinearLayout circle_plus_add_adr;
    @BindView(R.id.company_name)
    TextView company_name;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.progressBar_tariff)
    ProgressBar progressBar_tariff;
    @BindView(R.id.imageView27)
    ImageView imageView27;

    @BindView(R.id.imageAddAdress)
    ImageView imageAddAdress;

    @BindView(R.id.but_add_adress_info)
    LinearLayout but_add_adress_info;

    @BindView(R.id.add_adress)
    LinearLayout add_adress;



    @BindView(R.id._add)
    ImageView imageView9;

    @BindView(R.id.line2)
    LinearLayout line2;

    /*
     *   UPDATE COST
     * */
    @Override
    public void PutAddCost(double cost) {
        manualCost = Double.valueOf(cost);
        price_tarif1 =
                "<small><small>" + this.getString(R.string.from) + "</small></small> "
                        + cost + "<small><small> " + TaxiService.getInstance().getCurrency() + "</small></small>";

        // With more than one address this strips the characters listed in a resource from the new
        // line.
        changePriceRemoveFrom();

        if (text_proporse_price != null)
            this.text_proporse_price.setText(Html.fromHtml(price_tarif1.replace("\\|", "")));

    }

    /*
     *   Dialog Offer Propose  PRICE
     * */
    @Override
    public void setProposePrice(final ProposePrice price) {
        // A null argument, or no price answer yet (calcCost null), opens no dialog.
        if (price == null) {
            return;
        }
        Double PriceMin = Double.valueOf(0);
        Double PriceCurrent = Double.valueOf(0);
        Double PriceStep = Double.valueOf(0);

        if (calcCost == null) return;

        // Looks for the response entry whose car type matches the order's tariff car. Min and step
        // come from its auction block, and the current value is manualCost, or the base cost when
        // manualCost is 0. An entry that throws (for example with no auction block) is logged and
        // the values stay 0.
        if (calcCost.getResponse() != null){
            for (int i = 0; i < calcCost.getResponse().size(); i++) {

                try {
                    if (ORDER().getTariff_car().equals(String.valueOf(calcCost.getResponse().get(i).getCarType()))) {
                        PriceMin = calcCost.getResponse().get(i).getAuction().getMin();
                        PriceStep = calcCost.getResponse().get(i).getAuction().getStep();
                        PriceCurrent = calcCost.getResponse().get(i).getCost().getBase();

                        PriceCurrent = (manualCost == 0) ? calcCost.getResponse().get(i).getCost().getBase() : manualCost;

                    }
                } catch (Exception e) {
                    Log.d("OrderActivity: ", "setProposePrice " + e.getMessage());
                }
            }
        }


        // The dialog reports back through the DialogAddCost_Interface callbacks.
        new DialogOfferPrice(this, this, orderDB, PriceMin, PriceStep, PriceCurrent).show();
    }

    /*
     *   ANSWER Proporse Dialog
     * */
    @Override
    public void answerProporsePrise(float cuurent_val, Double base, ProposePrice price, SwitchPriceView mView) {
        // The slider value is on a scale of 100 per currency unit, so the offer is (value -
        // base*100)/100. Example: base 120.0 and slider 13500 give (13500 - 12000)/100 = 15.0. The
        // offer goes to the entry at posit, to TaxiService and to order_price, and get_pr_tar then
        // reprices.
        price.setPrice(mView.getCurrentValue());
        proporse_list.put(posit, (((Double.valueOf(mView.getCurrentValue()) - (Double.valueOf(base) * 100)) / 100)));
        TaxiService.getInstance().setProporsePrice(((Double.valueOf(mView.getCurrentValue()) - (Double.valueOf(base) * 100)) / 100));
        order_price = ((Double.valueOf(mView.getCurrentValue()) - (Double.valueOf(base) * 100)) / 100);
        get_pr_tar();
    }

    /*
     *   CLICK Propose
     * */
    @OnClick(R.id.proporse_linear)
    public void onClick_proporse_linear() {
        // An offer needs a route: with one address a dialog asks to add an end point, and its
        // positive button opens the address editor.
        if (ORDER().getAdress_j().size() > 1) {
            setProposePrice(mProposePrice);
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.add_endpoint));
            dialog.setMessage(getString(R.string.add_point_to_price));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.add),
                    (dialog1, which) -> {
                        addNextAddress();
                        dialog1.dismiss();
                    }
            );
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                    (dialog12, which) -> dialog12.dismiss());
            dialog.show();
        }
    }

    @Override
    public void doProposePriceLimit(boolean ifEnabled, double min, double max,
                                    double currant, double step) {

        // When the auction is enabled the existing object gets the new limits; otherwise it is
        // replaced with a fresh default object. Either way TaxiService receives the current one.
        if (ifEnabled) {
            mProposePrice.update(min, max, currant, step);
            TaxiService.getInstance().set_ProposePrice(mProposePrice);
        } else {
            mProposePrice = new ProposePrice();
            TaxiService.getInstance().set_ProposePrice(mProposePrice);
        }
        TaxiService.getInstance().set_ProposePrice(mProposePrice);
    }

    private boolean use_cashless_payment;

    /**
     * Rebuilds the address list adapter and shows the offer-price block only when the settings'
     * auctionEnabled is true; false or null hides it. getAll().get(0) needs at least one settings
     * row.
     */
    public void initView() {
        // Recycler
        recyclerView.setHasFixedSize(false);
        mAdapter = initOrderRoads();

        SettingsAn result = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
        Boolean IsEnableProperPrice = false;
        if (result != null) {
            IsEnableProperPrice = result.getResponse().getService().getAuctionEnabled();
        }
        if (IsEnableProperPrice != null) {
            if (IsEnableProperPrice) {
                llMainOfferYourPrice.setVisibility(View.VISIBLE);
            } else {
                llMainOfferYourPrice.setVisibility(View.GONE);
            }
        } else {
            llMainOfferYourPrice.setVisibility(View.GONE);
        }
        Window window = getWindow();
        window.setNavigationBarColor(0xFFE7E7E7);
    }

    /**
     * Hides the notification panel by sliding it up by its own height while fading out, then sets
     * GONE when the animation ends; the arrow turns 0 to 180 degrees. It does nothing unless the
     * panel is visible.
     */
    @OnClick(R.id.up_add_info)
    public void up_add_info() {
        runOnUiThread(() -> {
            if (add_view_information.getVisibility() == View.VISIBLE) {
                add_view_information.animate()
                        .translationY(-add_view_information.getHeight())
                        .alpha(0.0f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                add_view_information.setVisibility(View.GONE);
                            }
                        });

                RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(250);
                rotate.setInterpolator(new LinearInterpolator());

                up_add_info.startAnimation(rotate);

            }
        });
    }

    /**
     * Shows the notification panel only when the current markdown text is not blank. The panel is
     * made visible before animating so the slide back to offset 0 can be seen.
     */
    @OnClick(R.id.add_inf0)
    public void add_inf0() {
        if (markdown.trim().equals("")) {

        } else
            runOnUiThread(() -> {
                if (add_view_information.getVisibility() == View.GONE) {
                    add_view_information.setVisibility(View.VISIBLE);
                    add_view_information.animate()
                            .setDuration(600)
                            .translationY(0)
                            .alpha(1.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    add_view_information.setVisibility(View.VISIBLE);
                                    super.onAnimationEnd(animation);
                                }
                            });

                    RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(700);
                    rotate.setInterpolator(new LinearInterpolator());

                    up_add_info.startAnimation(rotate);
                }
            });
    }

    @OnClick(R.id.imageAddAdress)
    public void initClickEditAdress() {
        addNextAddress();
    }

    /**
     * Switches from the summary to the address list and rebuilds that list from the stored order.
     */
    @OnClick(R.id.adress_linear)
    public void onClick_Adres_Lin() {
        order_layout1.setVisibility(View.GONE);
        order_layout2.setVisibility(View.VISIBLE);
        initOrderRoads();

        isBackpressed = true;
    }

    @OnClick(R.id.but_add_adress_info)
    public void Click_but_add_adress_info() {
        // The dialog gets the current start address text and reports back through setContata.
        new AdressInfoDialog(this, this, start_road.getText().toString()).show();
    }

    @Override
    public void setContata(String contata, OrderDB orderDB) {
        drawRoad();
        text_porch.setText(contata);
        setLinearCommentsView(orderDB.getComment());
        get_pr_tar();
    }
//**********************************************

    @OnClick(R.id.buttonbacklin)
    public void onClick_buttonbacklin() {
        // Returns from the address list to the summary, refreshing both address rows first.
        setStartText();
        if (ORDER().getAdress_j().size() - 1 > 0) {
            setStoptText();
        }
        order_layout1.setVisibility(View.VISIBLE);
        order_layout2.setVisibility(View.GONE);
        isBackpressed = false;

    }

    /**
     * Wraps the markdown in a minimal HTML page whose body text is white in dark theme and black
     * otherwise.
     */
    private String wrapMarkdownAsHtml(String markdown, boolean isDark) {
        String textColor = isDark ? "#ffffff" : "#000000"; // Цвет текста в зависимости от темы
        return "<html><head><style>" +
                "body { color: " + textColor + "; }" +
                "</style></head><body>" +
                markdown +
                "</body></html>";
    }

    /**
     * Loads the corporate customers and the remembered payment choice. The default JSON marks the
     * choice as not needed, uses cash, and takes the bonus flag from useBonusesByDefault.
     */
    public void UpdtRemChoice() {


        cashLessList = ((SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0)).getResponse().getCashlessCustomers();
        SharedPreferences sPref = this.getSharedPreferences("prefs", this.MODE_PRIVATE);

        String Rem_Default_Card = "{isNeedChoise" + "\"" + ":" + "false" + "," + "\"" + "isUseBonus" + "\"" + ":" + getSetALL().getResponse().getService().getUseBonusesByDefault() + "," + "\"" + "paymentType" + "\"" + ":" + "\"" + "cash" + "\"" + "}";

        try {
            // getString returns the default JSON only when the key is absent. If Gson throws on
            // the stored text, the catch parses the default and sets the bonus flag from the
            // settings again.
            String token = sPref.getString("rem_choice", Rem_Default_Card);
            remChoiseCl = new Gson().fromJson(token, RemChoiseCl.class);

        } catch (Exception e) {

            Rem_Default_Card = "{isNeedChoise" + "\"" + ":" + "false" + "," + "\"" + "isUseBonus" + "\"" + ":" + getSetALL().getResponse().getService().getUseBonusesByDefault() + "," + "\"" + "paymentType" + "\"" + ":" + "\"" + "cash" + "\"" + "}";
            remChoiseCl = new Gson().fromJson(Rem_Default_Card, RemChoiseCl.class);
            if (getSetALL().getResponse().getService().getUseBonusesByDefault()) {
                remChoiseCl.setUseBonus(true);
            } else {
                remChoiseCl.setUseBonus(false);
            }


        }
        // Gson returns null for an empty stored string, so a fresh RemChoiseCl replaces null here.
        if (remChoiseCl != null) {

        } else {
            remChoiseCl = new RemChoiseCl();
        }
    }

//*******************************************************

    LiveData<List<Driver>> driverRX;
    Observer observerDr;

    /**
     * Observes the drivers list published by TaxiService for as long as this activity's lifecycle
     * allows, and draws each new list around the map. markerDrawer must exist first, which is why
     * onMapReady creates it before calling this.
     */
    public void Live() {
        driverRX = TaxiService.getInstance().OnMapDrivers;
        observerDr = (Observer<List<Driver>>) results -> {
            markerDrawer.showCarsInRadius(results);
        };

        driverRX.observe(this, (Observer) observerDr);
    }


    @OnClick(R.id.create_order_button)
    public void onClick_create_order_button() {
        // Analytics events are sent before any check on the order.
        SendAnalytics.sendGoogleEvent(this, "ride_request_confirmed");
        SendAnalytics.sendFacebookEvent(this, "ride_request_confirmed");


        OrderDB db = ORDER();
        // When there are no type-4 event notifications the button is disabled at once, so a second
        // tap cannot send a second order.
        if (TaxiService.getInstance().getES(4, this).isEmpty()) {
            create_order_button.setClickable(false);
            create_order_button.setEnabled(false);
        }
        runOnUiThread(() -> {
            try {
                // The displayed price text is parsed as a check. With more than one route point
                // the first character is dropped and the first word is cut at the currency symbol.
                // Example: text " 120.0€ ..." gives token "120.0€" and then "120.0". Otherwise a
                // leading "from" is removed first.
                String price = text_proporse_price.getText().toString();
                if (TaxiService.getInstance().getSizeId_route() > 1) {
                    String[] price1 = price.substring(1).split(" ");
                    String price2 = price1[0].substring(0, price1[0].indexOf(TaxiService.getInstance().getCurrency()));

                    order_price = order_price_bonus;
                    Double.parseDouble(price2);
                } else {
                    String price2 = getString(R.string.from);
                    if (price.startsWith(price2)) {
                        price2 = price.substring(price2.length()).trim();
                    } else {
                        price2 = price;
                    }
                    String[] price1 = price2.split(" ");
                    Double.parseDouble(price1[0].substring(0, price1[0].indexOf(TaxiService.getInstance().getCurrency())));
                }
                // Throws when proporse_list has no entry for posit, which sends control to the
                // catch below.
                proporse_list.get(posit).doubleValue();

                // The offer stored in TaxiService is reset before the order is sent.
                TaxiService.getInstance().setProporsePrice(0.0);

                // Card payment needs at least one saved card; without one the card list screen
                // opens instead. Any other payment type creates the order directly with
                // manualCost.
                if ((db.getPayment_type().equals("card")) && (TaxiService.getInstance().getCards_counts() > 0)) {
                    presenter.doActionCreateOrder(manualCost, this);
                } else {
                    if (!db.getPayment_type().equals("card")) {
                        presenter.doActionCreateOrder(manualCost, this);
                    } else {
                        openMenuActivityItem(PaymentCards.class);
                    }
                }
            } catch (Exception e) {
                // A failed parse or missing offer entry takes the same payment choice as the
                // normal path.
                if ((db.getPayment_type().equals("card")) && (TaxiService.getInstance().getCards_counts() > 0)) {
                    presenter.doActionCreateOrder(manualCost, this);
                } else {
                    if (!db.getPayment_type().equals("card")) {
                        presenter.doActionCreateOrder(manualCost, this);
                    } else {
                        openMenuActivityItem(PaymentCards.class);
                    }
                }
            }
        });
    }

    @Override
    public void doOrderAction(final OrderAction action) {
        // The progress dialog is closed before acting on the result. OPEN_ORDER starts the
        // pending-order screen in a new task that clears this one, and FAIL_ORDER re-enables the
        // controls.
        setProgressDialogActive(false, null);
        switch (action) {
            case OPEN_ORDER:
                Intent intent = new Intent(this, MapPendingOrder.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("THIS_IS_WHOLE_ORDER", "Order.getInstance()");
                startActivity(intent);
                break;
            case FAIL_ORDER:
                enableButActivity(true);
                break;
            default:
                break;

        }
    }

    /**
     * Applies margins and system-bar paddings for edge-to-edge layout. Up to API level 34 it also
     * enables EdgeToEdge, colours the navigation bar and asks for dark bar icons.
     */
    private void setSettingsForScreen() {
        UtilsForAndroid15.setMargins(flContainerMenu, 40, 140, 0, 0);
        UtilsForAndroid15.setMargins(flContainerAttention, 0, 140, 40, 0);
        UtilsForAndroid15.applyNavBarPadding(llContainerButton);
        UtilsForAndroid15.setMargins(flMenuContainer, 0, 40, 0, 40);
        UtilsForAndroid15.applyStatusBarPadding2(mNavigationView);
        UtilsForAndroid15.setSettingsOnViewAllVersionButtonDown2(this.findViewById(R.id.textInternet));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
            Window window = getWindow();
            window.setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // FLAG_LAYOUT_NO_LIMITS is set on every API level, so content may draw under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Colours containers and buttons from the brand and theme colours. The offer-price button
     * starts disabled; AnswerCalculateTariff_s enables it once prices arrive.
     */
    private void initViews() {
        setFrameLayoutColor(flContainerMenu, ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(this.findViewById(R.id.flContainerRoute), ColorStyle.getInstance().getBackgroundGreyColor());
        setFrameLayoutColor(flContainerAttention, ColorStyle.getInstance().getBackgroundGreyColor());
        set_buttons(create_order_button, TaxiService.getInstance().getBrandColor());
        setLinearLayoutColor(llInnerOfferYourPrice, TaxiService.getInstance().getBrandColor());
        setLinearLayoutColor(but_add_adress_info, ColorStyle.getInstance().getLightGrayNew());
        set_buttons_img(pre_but, TaxiService.getInstance().getBrandColor());
        checkButtonMyPrice(false);
    }

    /**
     * A disabled offer block is drawn at 30% opacity.
     */
    private void checkButtonMyPrice(Boolean IsEnable) {
        if (IsEnable) {
            llMainOfferYourPrice.setAlpha(1);
            llMainOfferYourPrice.setEnabled(true);
        } else {
            llMainOfferYourPrice.setAlpha((float) 0.3);
            llMainOfferYourPrice.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set and needs the settings row, because it reads the cashless
        // customers and the bonus default from it.
        UpdtRemChoice();
        SendAnalytics.sendGoogleEvent(this, "ride_request_initiated");
        SendAnalytics.sendFacebookEvent(this, "ride_request_initiated");

        Intent intent = getIntent();
        // A repeat order loads the previous trip's order, while a new order uses the active order;
        // both reset the selected order in TaxiService with position -1.
        isRepeatOrder = intent.getBooleanExtra("isrepeat", false);
        if (isRepeatOrder) {
            orderDB = TaxiService.getInstance().getTripsOrder();
            TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(-1));
        } else {
            TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(-1));
            orderDB = ORDER();
        }
        TaxiService.getInstance().setPayThread(null);
        myInfo.setId(1);
        if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0)
            myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);

        Map_name = TaxiService.getInstance().getSettings().getMapType().name();
        // The layout depends on the map type. MapKitFactory.initialize must run before the Yandex
        // layout is inflated, because that layout contains a MapView.
        if (!Map_name.equals("YANDEX")) {

            DataBindingUtil.setContentView(this, R.layout.activity_order_confirm2_new);
        } else {
            MapKitFactory.initialize(this);
            DataBindingUtil.setContentView(this, R.layout.activity_order_confirm2_yandex_new);

        }
        // ButterKnife.bind must follow setContentView, because every @BindView field is null until
        // then.
        ButterKnife.bind(this);
        setSettingsForScreen();

        initViews();
        progressBar_tariff.getIndeterminateDrawable().setColorFilter(ColorStyle.getInstance().BrandColor(), PorterDuff.Mode.MULTIPLY);
        customViewmini3(add_view_information, ColorStyle.getInstance().getBackgroundGreyColor(), ColorStyle.getInstance().getBackgroundGreyColor());
        markdown_view.setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());
        paramsOld = (FrameLayout.LayoutParams) add_view_information.getLayoutParams();
        // Loads an empty notification so the markdown view starts blank.
        UpdateViewAddInfo("");

        flContainerAttention.setVisibility(View.GONE);

        // Initialization All Adress
        setStartText();
        setStoptText();
        // Additional
        update_additional_text();

        // After the first layout pass, resizes the pre-order button to a square as tall as the
        // create button, keeps its side margins, adds a 3sp bottom margin, and then removes this
        // listener so it runs once.
        create_order_button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int mThreeDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getResources().getDisplayMetrics());
                FrameLayout.LayoutParams sizeOfPreButton = new FrameLayout.LayoutParams(create_order_button.getHeight(), create_order_button.getHeight());
                sizeOfPreButton.gravity = Gravity.CENTER_VERTICAL;
                FrameLayout.LayoutParams oldMargins = (FrameLayout.LayoutParams) pre_but.getLayoutParams();
                sizeOfPreButton.setMargins(oldMargins.leftMargin, 0, oldMargins.rightMargin, mThreeDp);
                pre_but.setLayoutParams(sizeOfPreButton);
                create_order_button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        Bitmap add_adress = ViewUtil.bitmapDescriptorFromVector_color(this
                , R.drawable.add_adress_new, TaxiService.getInstance().getBrandColor2());
        add_adress_img.setImageBitmap(add_adress);

        // The create button stays disabled until the first price answer re-enables the controls.
        create_order_button.setEnabled(false);
        create_order_button.setClickable(false);

        // The car choice row and button are hidden when the service does not allow choosing a car,
        // and the row loses its margins.
        ch_but_lin.setVisibility((TaxiService.getInstance().getSettings().isCarSelectAvailable() ? View.VISIBLE : View.GONE));
        if (!TaxiService.getInstance().getSettings().isCarSelectAvailable()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            ch_but_lin.setLayoutParams(params);
        }

        ch_car_but.setSelected(true);
        ch_car_but.setVisibility((TaxiService.getInstance().getSettings().isCarSelectAvailable() ? View.VISIBLE : View.GONE));

        // The address details button is hidden only when building, entrance and apartment input
        // are all disallowed.
        if ((TaxiService.getInstance().getSettings().isallow_input_building()) || (TaxiService.getInstance().getSettings().isallow_input_entrance()) || (TaxiService.getInstance().getSettings().isallow_input_apartment())) {
        } else {
            but_add_adress_info.setVisibility(View.GONE);
        }

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously and calls onMapReady when ready.
        mapFrag.getMapAsync(this);
        pay_cashless_string = UIUtil.UpFirstSymbol(getString(R.string.corporate));
        pay_card_string = UIUtil.UpFirstSymbol(getString(R.string.debit_cards));
        pay_cash_string = UIUtil.UpFirstSymbol(getString(R.string.cash_2));
        pay_string = getString(R.string.pay_type);
        // Parallel lists in tariff-list order for the carousel adapter.
        for (int i = 0; i < TaxiService.getInstance().getTariffsList().size(); i++) {
            img_list.add(TaxiService.getInstance().getTariffsList().get(i).getImg());
            note_list.add(TaxiService.getInstance().getTariffsList().get(i).getNote());
            description_list.add(TaxiService.getInstance().getTariffsList().get(i).getDescription());
        }

        // Shows the last four characters of the default card in parentheses. Example: a value
        // ending in 4242 gives " (4242)"; values of four characters or fewer give empty text. The
        // label starts hidden.
        final String card_defa = TaxiService.getInstance().getCard_default();
        if (card_defa.length() > 4) {
            String tmp = TaxiService.getInstance().getCard_default().substring(TaxiService.getInstance().getCard_default().length() - 4);
            default_card.setText(" " + "(" + tmp + ")");
        } else {
            default_card.setText("");
        }
        default_card.setVisibility(View.GONE);

        UseBonusSystem = getSetALL().getResponse().getService().getUseBonuses();
        Set_bonus_by_default = getSetALL().getResponse().getService().getUseBonusesByDefault();
        UpdtRemChoice();
        // If TaxiService has no currency or an empty one, the "not found" string is used.
        String temp_curr = (TaxiService.getInstance() != null) ? TaxiService.getInstance().getCurrency() : null;
        mCurrency = (temp_curr != null && !temp_curr.isEmpty()) ? temp_curr : this.getString(R.string.not_found);
        Bonus_Text = getString(R.string.no_bonuses);
        // One zero offer per tariff index. AnswerCalculateTariff_s stops at the first index with
        // no entry.
        for (int i = 0; i < TaxiService.getInstance().getTariffsList().size(); i++) {
            proporse_list.put(i, Double.valueOf(0));
        }

        initView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // With more than one address the stop row shows the second address or a "+N points" count.
        if (orderDB.getAdress_j().size() - 1 > 0) {
            setStoptText();
        }

        TaxiService.getInstance().set_ProposePrice(mProposePrice);

        // Yandex only: centres the camera on the first address at zoom 15, with night mode in dark
        // theme.
        if (Map_name.equals("YANDEX")) {
            mapview = (MapView) findViewById(R.id.mapview);
            mapview.getMap().move(
                    new CameraPosition(new Point(orderDB.getLocation(0).latitude, orderDB.getLocation(0).longitude), 15, 0, 0));
            if (ColorStyle.getInstance().isDark()) {
                mapview.getMap().setNightModeEnabled(true);

            }
        }


        mProgressDialog = new ProgressDialog(this, R.style.DialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Two points are required when the service demands an end address.
        mMinimum = (TaxiService.getInstance().getSettings().isRequireEndAddress()) ? 2 : 1;
        presenter = new PresenterOrderConfirm(this);

        // Cashless payment is offered only when TaxiService exists and allows it.
        use_cashless_payment = TaxiService.getInstance() != null && TaxiService.getInstance().getCashless();

        // Bonus use for the order: with bonuses enabled and no saved choice it follows
        // useBonusesByDefault; with a saved choice it follows that choice; with bonuses disabled
        // it is always false.
        boolean isUsingBonuses = getSetALL().getResponse().getService().getUseBonuses();
        if (isUsingBonuses) {
            if (!remChoiseCl.isSaved()) {
                if (getSetALL().getResponse().getService().getUseBonusesByDefault()) {
                    remChoiseCl.setUseBonus(true);
                    orderDB.setUse_bonus(true);
                } else {
                    remChoiseCl.setUseBonus(false);
                    orderDB.setUse_bonus(false);
                }
            } else {
                if (remChoiseCl != null) {
                    if (remChoiseCl.isUseBonus()) {
                        isUseBonuse = true;
                        orderDB.setUse_bonus(true);
                    } else {
                        isUseBonuse = false;
                        orderDB.setUse_bonus(false);
                    }
                } else {
                    orderDB.setUse_bonus(false);
                }
            }
        } else {
            orderDB.setUse_bonus(false);
        }

        // defaultCar holds the profile car type, which getTariff looks tariffs up by. The loop below
        // sets posit to that tariff's list index.
        if (getSetALL().getResponse().getProfile().getDefaultCarType() != null) {
            defaultCar = getSetALL().getResponse().getProfile().getDefaultCarType();
        }

        // A new order starts on the profile's default car type when the profile has one.
        if (!isRepeatOrder && (getSetALL().getResponse().getProfile().getDefaultCarType() != null))
            orderDB.setTariff_car(String.valueOf(getSetALL().getResponse().getProfile().getDefaultCarType()));

        String init_pay_type = orderDB.getPayment_type();

        // Selects the default tariff in the carousel. If the order's payment type is not allowed
        // for it, order types "0" and "1" fall back to cash and "2" to card, and the label and
        // icon are updated to match.
        if (!isRepeatOrder) {
            for (int i = 0; i < TaxiService.getInstance().getTariffsList().size(); i++) {
                if (TaxiService.getInstance().getTariffsList().get(i).getCarType().equals(String.valueOf(defaultCar))) {
                    // defaultCar keeps the car type: getTariff looks tariffs up by car type.
                    posit = i;
                    if (!isHavetariffPaymant(TaxiService.getInstance().getTariffsList().get(i), init_pay_type)) {
                        switch (TaxiService.getInstance().getTariffsList().get(i).getOrder_type_in_app()) {
                            case "0": // Cash

                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                                init_pay_type = "cash";
                                break;
                            case "1": // Cashless
                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                                init_pay_type = "cash";
                                break;
                            case "2": // Card
                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_card_string));
                                VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                                init_pay_type = "card";
                                break;
                            default:
                                break;
                        }
                        orderDB.setPayment_type(init_pay_type);
                    }
                }
            }
        }

        // Builds the payment list for the default tariff. Example for type "0": cashless plus
        // cards gives [cash, corporate, card]; cashless alone gives [cash, corporate]; no cashless
        // gives [cash, card] if card payment is enabled, otherwise slot 1 stays null. Type "1"
        // gives [cash, corporate] or [cash], and type "2" gives [card].
        if (!isRepeatOrder) {
            if (getCurrentTariffs() != null){
                if (getCurrentTariffs().getTariff(defaultCar) != null){
                if (getCurrentTariffs().getTariff(defaultCar).getOrder_type_in_app() != null) {
                    switch (getCurrentTariffs().getTariff(defaultCar).getOrder_type_in_app()) {
                        case "0": // Cash
                            int Pay_type_size = 1;
                            if (use_cashless_payment) {
                                if (getSetALL().getResponse().getService().getUsePaymentCard()) {
                                    Pay_type_size = 2;
                                    pay_types = new String[Pay_type_size + 1];
                                    pay_types[0] = "";
                                } else {
                                    Pay_type_size = 1;
                                    pay_types = new String[Pay_type_size + 1];
                                    pay_types[0] = "";
                                }
                                pay_types[0] = pay_cash_string;
                                pay_types[1] = pay_cashless_string;
                                if (getSetALL().getResponse().getService().getUsePaymentCard()) {
                                    pay_types[2] = pay_card_string;
                                }
                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                            } else {
                                Pay_type_size = 1;
                                pay_types = new String[Pay_type_size + 1];
                                pay_types[0] = "";
                                pay_types[0] = pay_cash_string;

                                if (TaxiService.getInstance().get_isCardpayEnable())
                                    pay_types[1] = pay_card_string;

                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                                default_card.setVisibility(View.VISIBLE);
                            }
                            default_card.setVisibility(View.INVISIBLE);
                            break;
                        case "1": // Cashless

                            if (use_cashless_payment) {
                                pay_types = new String[2];
                                pay_types[0] = pay_cash_string;
                                pay_types[1] = pay_cashless_string;
                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                            } else {
                                pay_types = new String[1];
                                pay_types[0] = pay_cash_string;

                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                            }
                            default_card.setVisibility(View.INVISIBLE);
                            break;
                        case "2": // Card

                            default_card.setVisibility(View.VISIBLE);
                            if (use_cashless_payment) {

                                pay_types = new String[1];
                                pay_types[0] = pay_card_string;

                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                                VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());

                            } else {

                                pay_types = new String[1];
                                pay_types[0] = pay_card_string;

                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                                VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // A missing tariff, or one without an order type, shows the no-tariff dialog.
                    new DialogNoTariff(this, this).show();
                }
            } else {
                new DialogNoTariff(this, this).show();
            }
            } else {
                new DialogNoTariff(this, this).show();
            }
        }
        if (!isRepeatOrder && (getSetALL().getResponse().getProfile().getDefaultCarType() != null))
            orderDB.setTariff_car(String.valueOf(getSetALL().getResponse().getProfile().getDefaultCarType()));

        // A remembered card choice is restored only when the default tariff allows card payment.
        if (!isRepeatOrder && isHavetariffPaymant(getCurrentTariffs().getTariff(defaultCar), "card")) {
            UpdtRemChoice();
            if (remChoiseCl != null) {
                if (remChoiseCl.getPaymentType().equals("card".toString())) {
                    default_card.setVisibility(View.VISIBLE);
                    pay_types[0] = pay_card_string;
                    text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                    VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                    orderDB.setPayment_type("card");
                }
            }
        }
        // A remembered cashless choice is restored only when cashless is enabled, the tariff
        // allows it, the remembered customer id is in the customer list and it is not -1; the
        // customer id is then copied to the order.
        if (!isRepeatOrder && (use_cashless_payment) && isHavetariffPaymant(getCurrentTariffs().getTariff(defaultCar), "cashless")) {
            if (remChoiseCl != null) {
                if (remChoiseCl.getPaymentType().equals("cashless".toString())) {
                    boolean is_customerholderId_exist = false;
                    for (int i = 0; i < cashLessList.size(); i++) {
                        if (remChoiseCl.getCustomerId().equals(cashLessList.get(i).getId())) {
                            is_customerholderId_exist = true;
                        }
                    }

                    if (is_customerholderId_exist) {
                        if (remChoiseCl.getCustomerId() != -1) {
                            default_card.setVisibility(View.VISIBLE);
                            pay_types[0] = pay_cashless_string;
                            text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                            VecImage1(image_pay, "cashless_new", ColorStyle.getInstance().BrandColor());
                            orderDB.setPayment_type("cashless");
                            orderDB.setCustomerId(remChoiseCl.getCustomerId());
                        }
                    }
                }
            }
        }
        int paytype = -1;

        // Builds the tariff carousel before any price is known, so the entries start without price
        // text.
        UpdateAdaterTarif();

        setLinearCommentsView(orderDB.getComment());

        text_porch.setText(StrigContatanation.contatanation(this));
        // Saves the order with the tariff and payment chosen above.
        AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
        company_name.setText(((SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0)).getResponse().getInfo().getName());
        copyright.setVisibility(getResources().getBoolean(R.bool.copyright_visible) ? View.VISIBLE : View.INVISIBLE);
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
        if (getResources().getBoolean(R.bool.copyright_text_visible)) {
            String formattedStr = String.format("%s: %s", getString(R.string.copyright_title), getString(R.string.copyright_title_company));
            copyright.setText(Html.fromHtml(formattedStr));
        } else {
            copyright.setText(Html.fromHtml(getString(R.string.copyright_title_company)));
        }
        setSomePackageInfo();
        stop_road.setHintTextColor(ColorStyle.getInstance().getLightGray());

        // Payment
        switch (orderDB.getPayment_type()) {
            case "cash":
                paytype = 1;
                break;
            case "card":
                paytype = 0;
                break;
            case "cashless":
                paytype = 2;
                break;
        }

        switch (paytype) {
            case 0:
                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_card_string));
                VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                CardText(View.VISIBLE);
                break;
            case 1:
                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                CardText(View.INVISIBLE);
                break;
            case 2:
                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cashless_string));
                VecImage1(image_pay, "cashless_new", ColorStyle.getInstance().BrandColor());
                CardText(View.INVISIBLE);
                break;
            default:
                break;
        }
        // A single tariff hides the carousel. If the tariffs can't be read the exception is only
        // logged.
        try {
            if (getCurrentTariffs().getTariffList().size() == 1) {
                rec_trlistinfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("OrderActivity: ", "onCreate " + e.getMessage());
        }

        checkAdditionalOptions();

        visiblePrice();

    }

    /**
     * Hides the price container and moves line2's margins when the service's hideCost flag is
     * true; null or false leaves the price visible.
     */
    private void visiblePrice() {
        try {
            SettingsAn result = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
            if (result != null) {
                if (
                        result.getResponse().getService().getHideCost() != null &&
                                result.getResponse().getService().getHideCost()
                ) {
                    UtilsForAndroid15.setMargins(line2,10,28,10,18);
                    llContainerPrice.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.d("OrderActivity: ", "visiblePrice " + e.getMessage());
        }
    }

    /*
     *   no tarriff
     * */
    @Override
    public void ok_no_adress() {
        // Reply to the no-tariff dialog: goes back to the pick-up address screen.
        startActivity(new Intent(this, MapAddressPickUp.class));
    }

    /*
     *   Progress Dialog
     * */
    @Override
    public void setProgressDialogActive(boolean isActive, String message) {
        // Does nothing before onCreate creates the dialog.
        if (mProgressDialog != null) {
            if (isActive) {
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    String newDate = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The offer limits are saved only when the auction is enabled, so restoring keeps the
        // default object otherwise.
        if (mProposePrice.isEnabled())
            outState.putParcelable("propose_price_class", mProposePrice);
        outState.putBoolean("SHOW_TARIFFS_DIALOG", mShowTariffsDialog);
        TaxiService.getInstance().set_ProposePrice(mProposePrice);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("propose_price_class"))
                mProposePrice = savedInstanceState.getParcelable("propose_price_class");
            if (savedInstanceState.containsKey("SHOW_TARIFFS_DIALOG"))
                mShowTariffsDialog = savedInstanceState.getBoolean("SHOW_TARIFFS_DIALOG");
        }
    }

    /*
     *   LifeCyrcle
     * */
    @Override
    protected void onStart() {
        // Reloads the order the same way as onCreate, then starts the presenter with the current
        // tariffs. The tariffs-dialog flag is sent only on the first start.
        super.onStart();
        Intent intent = getIntent();
        isRepeatOrder = intent.getBooleanExtra("isrepeat", false);
        if (isRepeatOrder) {
            orderDB = TaxiService.getInstance().getTripsOrder();
            TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(-1));
        } else {
            orderDB = ORDER();
        }
        try {
            presenter.doStart(getCurrentTariffs(), orderDB, mShowTariffsDialog,
                    mCar_type, isRepeatOrder);
            mShowTariffsDialog = false;
            // The Yandex view and MapKit need onStart calls of their own. Any exception here,
            // including one from doStart, shows the no-tariff dialog.
            if (Map_name.equals("YANDEX")) {
                mapview = (MapView) findViewById(R.id.mapview);
                mapview.onStart();
                MapKitFactory.getInstance().onStart();
            }
        } catch (Exception e) {
            new DialogNoTariff(this, this).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog so it does not outlive a paused screen.
        setProgressDialogActive(false, null);
    }

    @Override
    protected void onStop() {
        // Yandex map view and MapKit are stopped before the activity stops.
        if (Map_name.equals("YANDEX")) {
            mapview.onStop();
            MapKitFactory.getInstance().onStop();
        }
        super.onStop();
    }

    /*
     *  Map
     * */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order2, menu);
        return true;
    }

    @OnClick(R.id.auto_size_map)
    public void auto_size_map() {
        sizeBounds();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_add)
            addNextAddress();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // In the address list, back returns to the summary.
        if (order_layout2.getVisibility() == View.VISIBLE) {
            setStartText();
            if (ORDER().getAdress_j().size() - 1 > 0) {
                setStoptText();
            }
            order_layout1.setVisibility(View.VISIBLE);
            order_layout2.setVisibility(View.GONE);
            isBackpressed = false;
        } else {
            // On the summary, back works only while no price request spinner is visible. It stores
            // an empty order with id -1 in place of the active one, waits 500 ms on the main
            // thread, and restarts the pick-up screen in a cleared task.
            if ((progressBar_tariff != null) && (progressBar_tariff.getVisibility() != View.VISIBLE)) {
                orderDB = new OrderDB();
                orderDB.setId_order(-1);
                AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                Intent intent = new Intent(OrderActivity.this, MapAddressPickUp.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

    }

    /**
     * Rebuilds the list, then opens the editor for a new point at index size (appending). Example:
     * with 3 points it edits index 3; with 6 points a 15-second red snackbar shows instead. An
     * empty list edits index 0.
     */
    private void addNextAddress() {
        mAdapter = initOrderRoads();
        if ((mAdapter != null) && (mAdapter.getItemCount() > 0)) {
            if (mAdapter.getItemCount() < MAXIMUM_ADDRESS_COUNT) {
                editAddress(ORDER().getAdress_j().size(), true);
            } else {
                new SnackBarMod(findViewById(R.id.mainView)).setDismissible()
                        .setBackground(0xFFFF0000)
                        .setMessage(getString(R.string.maximum_address_reached, MAXIMUM_ADDRESS_COUNT))
                        .setDuration(15000).build().show();
            }
        } else if (mAdapter != null) {
            editAddress(0, true);
        }
    }

    /**
     * Creates a new vertical adapter over the order's addresses each call and attaches it. A tap
     * edits the point; the menu can add, edit or delete.
     */
    private RecyclerAddressListAdapter initOrderRoads() {
        final RecyclerAddressListAdapter ADAPTER = new RecyclerAddressListAdapter(this);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        ADAPTER.setOnRecyclerViewClickListener((v, position) -> editAddress(position, false));

        ADAPTER.setOnRecyclerViewMenuListener((v, position, item) -> {
            OrderDB orderDB;
            switch (item.getItemId()) {
                case R.id.menu_add:
                    addNextAddress();
                    break;
                case R.id.menu_edit:
                    editAddress(position, false);
                    break;
                case R.id.menu_delete:
                    // The adapter applies mMinimum on its own. The stored order only loses a point
                    // when more than mMinimum remain, and then the order is saved and the route,
                    // texts and tariffs are refreshed.
                    ADAPTER.onItemDismiss(position, mMinimum);
                    orderDB = ORDER();
                    if (orderDB.getAdress_j().size() > mMinimum) {
                        orderDB.getAdress_j().remove(position);
                        INSERT_ORDER(orderDB);
                        drawRoad();
                        setStartText();
                        setStoptText();
                        if (recyclerTariffListInfo != null) {
                            recyclerTariffListInfo.notifyDataSetChanged();
                        }
                    } else {
                        new SnackBarMod(findViewById(R.id.mainView)).setDismissible()
                                .setBackground(0xFFFF0000)
                                .setMessage(getString(R.string.minimum_address_reached, mMinimum))
                                .setDuration(15000).build().show();
                    }
                    // Both address rows are refreshed whether or not the delete took place.
                    setStartText();
                    setStoptText();
                    break;
            }
        });

        ADAPTER.setDataChanged(ORDER().getAdress_j());
        recyclerView.setAdapter(ADAPTER);
        return ADAPTER;
    }


    @Override
    public void doUpdateAddressList(List<String> list) {
        mAdapter.notifyDataSetChanged();
    }

    /*
     *   Insert Bonus
     * */
    @Override
    public void doInsertBonusToField(double Bonus_use_B, double balance) {
        // The balance is printed with pattern "#", with no decimals (DecimalFormat rounds
        // half-even by default). For Persian and Arabic app languages normalizeNumber turns the
        // digits into ASCII digits so Double.parseDouble can read them. Example: 1234.6 gives
        // "1235" and then "1235.0".
        DecimalFormat moneyFormat;
        moneyFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "UK"));
        moneyFormat.applyPattern("#.##");
        final String myFormattedNumber = new DecimalFormat("#").format(balance);
        String My_Lang_App = "";
        My_Lang_App = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        String myFormattedNumber2 = myFormattedNumber;
        if ((My_Lang_App.equals("fa")) || My_Lang_App.equals("ar")) {
            myFormattedNumber2 = PhoneNumberUtils.normalizeNumber(myFormattedNumber);
        }
        // In dark theme the grey colour code inside the bonus string is replaced by the theme's
        // light grey, written as six hex digits.
        if (ColorStyle.getInstance().isDark()) {
            int colorGray = ColorStyle.getInstance().getLightGray();
            String hexColorGray = String.format("#%06X", (0xFFFFFF & colorGray));
            Bonus_Text = getString(R.string.bonus_all, String.valueOf(Double.parseDouble(myFormattedNumber2))).replace("cecece", hexColorGray.replace("#", ""));
        } else {
            Bonus_Text = getString(R.string.bonus_all, String.valueOf(Double.parseDouble(myFormattedNumber2)));
        }

        OrderDB orderDB = ORDER();

        if (text_proporse_price != null) text_proporse_price.setSelected(true);
        try {
            // The exact price is shown when the route has more than one point and is longer than
            // 0.9; otherwise a small "from" comes first. moneyFormat drops trailing zeros, so
            // 100.0 prints as 100 and 99.5 as 99.5.
            if ((TaxiService.getInstance().getSizeId_route() > 1) && (distanceRoad > 0.9)) {
                price_tarif1 = moneyFormat.format(orderDB.getCost()) + "<small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
            } else {
                price_tarif1 = "<small><small>" + getString(R.string.from) + "</small></small> " + moneyFormat.format(orderDB.getCost()) + "<small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
            }
        } catch (Exception e) {
            Log.d("OrderActivity", "doInsertBonusToField" + e.getMessage());
        }
        changePriceRemoveFrom();

        final String temp_price_tarif = price_tarif1;

        if (text_proporse_price != null)
            text_proporse_price.setText(Html.fromHtml(temp_price_tarif.replace("\\|", "")));
    }

    /**
     * With more than one address, removes the characters listed in a resource from price_tarif1;
     * failures are only logged.
     */
    private void changePriceRemoveFrom() {
        try {
            if ((ORDER().getAdress_j().size() > 1) && (TextUtils.containsAnyCharacterFromResource(price_tarif1, OrderActivity.this))) {
                price_tarif1 = TextUtils.removeCharactersFromResource(price_tarif1, OrderActivity.this);
            }
        } catch (Exception e) {
            Log.d("OrderActivity: ", "changePriceRemoveFrom " + e.getMessage());
        }
    }

    @Override
    public void doInsertCalculateInformation(boolean is_clock, boolean is_m, double summa, String distance, double min, String duration) {
        TaxiService.getInstance().set_ProposePrice(mProposePrice);
    }

    //*************************** Pre Order Field **********************//
    @Override
    public void doInsertPreOrderToField(final PreOrderTime mPreOrderTime) {
        // Writes the pre-order time into the stored order straight away.
        OrderDB orderDB = ORDER();
        orderDB.setPre_order_time(mPreOrderTime);
        AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
    }

    @Override
    public void doPreOrderFieldVisible(int gone) {
        pre_but.setVisibility(gone);
    }

    /**
     * Stores the point index in TaxiService, where the address picker started by
     * setAddressByAutoComplete reads it.
     */
    private void editAddress(final int position, final boolean isNewAddress) {
        TaxiService.getInstance().setEditAdress(position);
        setAddressByAutoComplete(isNewAddress);
    }

    /**
     * The result comes back to onActivityResult under ChoiceCar.REQUEST_CODE_OK.
     */
    private void choiceCar() {
        Intent intent = new Intent(this, ChoiceCar.class);
        intent.putExtra("THIS_IS_BEGIN_PLACE", "order.gdsad)");
        intent.putExtra("THIS_IS_OUR_ORDER", "order");
        startActivityForResult(intent, ChoiceCar.REQUEST_CODE_OK);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Intent shower;
        // Only RESULT_OK results are handled. Each one first tells the presenter that no rate
        // selection is pending.
        if (resultCode == RESULT_OK) {
            presenter.setRequestRateSelection(false);
            Bundle extras = intent.getExtras();
            // Code 314 comes from the card binding web page started by getFormBindCardV2. When its
            // extra is 1, the order is marked "new_", saved, and the pending-order screen opens in
            // a cleared task.
            if (requestCode == 314) {
                if ((extras != null) && extras.containsKey("Create_Webview_createActivity")) {
                    if (extras.getInt("Create_Webview_createActivity", -1) == 1) {
                        shower = new Intent(this, MapPendingOrder.class);
                        shower.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        OrderDB orderDB = ORDER();
                        orderDB.setStatus("new_");
                        shower.putExtra("THIS_IS_WHOLE_ORDER", "orderDB");
                        AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
                        startActivity(shower);
                    }
                }
            }
            switch (requestCode) {
                case MapAddressEdit.REQUEST_CODE_OK:
                    OrderDB orderDB = ORDER();
                    // After an address edit the offer is reset and the presenter restarts, then
                    // the address rows, route and prices are refreshed.
                    if ((extras != null) && (extras.containsKey("MapsActivityEditableResult"))) {
                        if (mProposePrice.isEnabled())
                            mProposePrice.doResetValue();
                        TaxiService.getInstance().set_ProposePrice(mProposePrice);
                        presenter.doStart(getCurrentTariffs(), orderDB, false, mCar_type, isRepeatOrder);
                    }
                    setLinearCommentsView(orderDB.getComment());

                    // Edit Adress
                    setStartText();
                    // stop adress
                    setStoptText();
                    //draw Road
                    drawRoad();
                    runOnUiThread(this::get_pr_tar);
                    break;
                case 314:
                    break;
                case ChoiceCar.REQUEST_CODE_OK:

                    // After a car choice the order is created with the same payment rules as the
                    // create button, and a progress dialog shows when there are no type-4 events.
                    if ((extras != null) && (extras.containsKey("ChoiceCarActivityResult"))) {
                        OrderDB mOrder = ORDER();
                        if ((mOrder != null) && (mOrder.getId_car() != null)) {

                            try {

                                if (TaxiService.getInstance().getSizeId_route() > 1) {
                                    String price = text_proporse_price.getText().toString().substring(1);
                                    String[] price1 = price.split(" ");
                                    String price2 = price1[0].substring(0, price1[0].indexOf(TaxiService.getInstance().getCurrency()));
                                    order_price = order_price_bonus;
                                    try {
                                        Double.parseDouble(price2);
                                    } catch (NumberFormatException nfe) {
                                    }
                                } else {
                                    int length = 0;
                                    // Skips the "from" word plus the space after it before
                                    // parsing.
                                    length = this.getString(R.string.from).length() + 1;
                                    String price = text_proporse_price.getText().toString().substring(length);

                                    if ((ORDER().getAdress_j().size() > 1) && (TextUtils.containsAnyCharacterFromResource(price, OrderActivity.this))) {
                                        price = TextUtils.removeCharactersFromResource(price, OrderActivity.this);
                                    }
                                    String[] price1 = price.split(" ");
                                    try {
                                        Double.parseDouble(price1[0].substring(0, price1[0].indexOf(TaxiService.getInstance().getCurrency())));
                                    } catch (NumberFormatException nfe) {
                                    }
                                }
                                double parsePROPOSE = TaxiService.getInstance().getProporsePrice();
                            } catch (Exception e) {
                            }
                            if ((mOrder.getPayment_type().equals("card")) && (TaxiService.getInstance().getCards_counts() > 0)) {
                                presenter.doActionCreateOrder(manualCost, this);
                                TaxiService.getInstance().set_ProposePrice(mProposePrice);
                                if (TaxiService.getInstance().getES(4, getBaseContext()).isEmpty()) {
                                    setProgressDialogActive(true, getString(R.string.creating_order));
                                }
                            } else {
                                if (!mOrder.getPayment_type().equals("card")) {
                                    presenter.doActionCreateOrder(manualCost, this);
                                    TaxiService.getInstance().set_ProposePrice(mProposePrice);
                                    if (TaxiService.getInstance().getES(4, getBaseContext()).isEmpty()) {
                                        setProgressDialogActive(true, getString(R.string.creating_order));
                                    }
                                } else {
                                    openMenuActivityItem(PaymentCards.class);
                                }
                            }
                        }
                    }
                    break;
                case 7771:
                    OrderDB order = ORDER();
                    // A failed web card payment on a card-only tariff reopens the payment dialog;
                    // other tariffs show the first payment label with the cash icon.
                    if ((extras != null) && (extras.containsKey("WFPayCardActivityResult"))) {
                        String resultActivity = extras.getString("WFPayCardActivityResult", "");
                        if (resultActivity.equals("WebPayFailed")) {
                            int defaultCarType = Integer.parseInt(order.getTariff_car());
                            for (int i = 0; i < getCurrentTariffs().getTariffList().size(); i++) {
                                if (Integer.parseInt((getCurrentTariffs().getTariffList().get(i).getCarType())) == defaultCarType) {
                                    defaultCarType = i;
                                }
                            }
                            if (getCurrentTariffs().getTariff(Integer.parseInt(order.getTariff_car())).getOrder_type_in_app().equals("2")) {
                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_card_string));
                                VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                                pay_type_dialog();
                            } else {
                                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                            }
                            setProgressDialogActive(false, null);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Result flags are checked after the switch, so one result can trigger several of
            // them. The Yandex path also signals TaxiService.UpTarif.
            if ((extras != null) && (extras.containsKey("AutoCompleteAddressResult"))) {
                initView();
                // Edit Adress
                setStartText();
                // stop adress
                setStoptText();
                // draw Road
                drawRoad();

                if (Map_name.equals("YANDEX"))
                    TaxiService.getInstance().UpTarif.setValue(true);
            }

            // EDIT reopens the address editor for the index TaxiService holds, with the map-edit
            // request code.
            if ((extras != null) && extras.containsKey("EDIT")) {
                Intent intent2 = new Intent(OrderActivity.this, MapAddressEdit.class);
                intent2.putExtra("index", TaxiService.getInstance().getAutoC_roads());
                TaxiService.getInstance().setAutoC_roads(TaxiService.getInstance().getAutoC_roads());
                startActivityForResult(intent2, MapAddressEdit.REQUEST_CODE_OK);
                initView();
            }

            if ((extras != null) && (extras.containsKey("MapsActivityEditableResult"))) {
                initView();

                // Edit Adress
                setStartText();
                // stop adress
                setStoptText();
                //draw Road
                drawRoad();
                initView();
                if (Map_name.equals("YANDEX"))
                    TaxiService.getInstance().UpTarif.setValue(true);
            }
        }
    }

    /*
     *   No Card Bind
     * */
    @Override
    public void doCallAddNewCard() {
        // Type-3 event notifications are shown one after another before the card binding form;
        // with none the form is requested directly.
        if (!TaxiService.getInstance().getES(3, this).isEmpty()) {
            List<EventNotification> ES = TaxiService.getInstance().getES(3, this);
            List<Event_AlertDialog> mL_Alert = new ArrayList<Event_AlertDialog>();
            for (int i = 0; i < ES.size(); i++) {
                EventNotification mEN = (EventNotification) ES.get(i);
                Event_AlertDialog ev = new Event_AlertDialog(this, mEN);
                mL_Alert.add(ev);
            }
            CreateAlert2(mL_Alert, 0, ES);
        } else {
            getFormBindCardV2();
        }

    }

    /**
     * Shows event poezd. Type 1 uses a plain dialog; other types use a dialog whose button works
     * only when ifCheck is true. Acknowledging stores "event_<id>" with the reusable flag and
     * "event_data<id>" with the update time, then shows the next event or, after the last one,
     * requests the binding form. Example: two events go 0, 1, then the form.
     */
    public void CreateAlert2(final List<Event_AlertDialog> listAlert, final int poezd, final List<EventNotification> ES) {
        Event_AlertDialog EvDialog;
        Event_AlertDialog2 EvDialog2;
        // Event 1 Type
        if (ES.get(poezd).getTypeId() == 1) {

            // Event Dialog
            EvDialog = new Event_AlertDialog(this, ES.get(poezd));
            EvDialog.show();
            EvDialog.getBut1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listAlert.get(poezd).close();
                    SharedPreferences prefs;
                    prefs = OrderActivity.this.getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE);
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("event_" + ES.get(poezd).getId(), ES.get(poezd).getReusable());
                    editor.apply();
                    editor.putLong("event_data" + ES.get(poezd).getId(), Utility.getDate(ES.get(poezd).getUpdatedAt()));
                    editor.apply();
                    if (poezd < listAlert.size() - 1) {
                        CreateAlert2(listAlert, poezd + 1, ES);
                    } else {
                        getFormBindCardV2();
                    }
                    EvDialog.close();
                }
            });

        } else {

            EvDialog2 = new Event_AlertDialog2(this, ES.get(poezd));
            EvDialog2.show();
            EvDialog2.getBut1().setOnClickListener(v -> {
                if (EvDialog2.ifCheck()) {
                    listAlert.get(poezd).close();
                    SharedPreferences prefs;
                    prefs = OrderActivity.this.getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE);
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("event_" + ES.get(poezd).getId(), ES.get(poezd).getReusable());
                    editor.apply();
                    editor.putLong("event_data" + ES.get(poezd).getId(), Utility.getDate(ES.get(poezd).getUpdatedAt()));
                    editor.apply();
                    if (poezd < listAlert.size() - 1) {
                        CreateAlert2(listAlert, poezd + 1, ES);
                    } else {
                        getFormBindCardV2();
                    }
                    EvDialog2.close();
                }
            });
            // The second button only closes the dialog, so the chain stops and the binding form is
            // not requested.
            EvDialog2.getBut2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvDialog2.close();
                }
            });
        }
    }


    /*
     *   MAP
     * */

    MarkerDrawer markerDrawer;

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        final OrderDB orderDB = ORDER();
        myMap = googleMap;

        // The map style comes from a raw resource picked by the theme.
        if (ColorStyle.getInstance().isDark()) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
        } else {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));
        }
        // MarkerDrawer must exist before Live starts observing drivers.
        markerDrawer = new MarkerDrawer(this, myMap, true);
        Live();
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(orderDB.getLocation(0), 17));
        // Yandex camera goes to the midpoint of the first and last address at zoom 17.
        if (TaxiService.getInstance().getSettings().getMapType().name().equals("YANDEX")) {
            mapview.getMap().move(
                    new CameraPosition(new Point(
                            ((orderDB.getLocation(0).latitude + orderDB.getLocation(orderDB.getAdress_j().size() - 1).latitude) / 2)
                            , (orderDB.getLocation(0).longitude + orderDB.getLocation(orderDB.getAdress_j().size() - 1).longitude) / 2), 17, 0, 0));

        }

        lin2.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> runOnUiThread(() -> {

            if (!start) {

                start = true;

            }
        }));
        drawRoad();

    }

    /**
     * Shows the type-17 event notifications, starting with the first, on the UI thread; drawRoad
     * calls this when the route has zero length.
     */
    private void showEvent17FailedCreateRoute() {
        runOnUiThread(() -> {
            if (!TaxiService.getInstance().getES(17, this).isEmpty()) {
                List<EventNotification> ES = TaxiService.getInstance().getES(17, this);
                List<Event_AlertDialog> mL_Alert = new ArrayList<Event_AlertDialog>();
                for (int i = 0; i < ES.size(); i++) {
                    EventNotification mEN = (EventNotification) ES.get(i);
                    Event_AlertDialog ev = new Event_AlertDialog(this, mEN);
                    mL_Alert.add(ev);
                }
                CreateAlert1(mL_Alert, 0, ES);
            }
        });
    }

    List<LatLng> routec;

    /**
     * Starts a new route: removes the old Google line and sets the route size to 0, so prices keep
     * the "from" form until the server answers.
     */
    private void drawRoad() {
        RemoveAnmRt();

        OrderDB OrderC = ORDER();
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        TaxiService.getInstance().setSizeId_route(points.size());
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonPoints = new JSONObject();
        try {
            // Each stored address is a JSON string; a malformed one ends in a RuntimeException.
            for (int i = 0; i < OrderC.getAdress_j().size(); i++) {
                jsonArray.put(new JSONObject(OrderC.getAdress_j().get(i)));
            }
            jsonPoints.put("points", jsonArray);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String url = String.format(String.format("https://%s/taxi/api/v2/customer/route", TaxiService.getInstance().getIp()));
        final OkAsyncPost oap = new OkAsyncPost(url);
        oap.addHeader("Content-Type", "application/json");
        String Stringlocal = this.getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        // Language header: the app language, or the device language when the app setting is "_".
        // The bearer token comes from the first stored info row, so that row must exist.
        String My_Lang_App = (Stringlocal.equals("_")) ? Locale.getDefault().getLanguage() : Stringlocal;
        oap.addHeader("Accept-Language", My_Lang_App);
        oap.addHeader("Authorization", "Bearer " + ((MyInfo) AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0)).get_token());
        oap.addBodyString(jsonPoints.toString());
        oap.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
            @Override
            public void onSucess(final String value, int code) {
                // On 200 the route id, point count and distance go to TaxiService and this class,
                // and both price requests start before the line is drawn.
                if (code == 200) {
                    RoadPoint mRoadPoint = new Gson().fromJson(value, RoadPoint.class);
                    TaxiService.getInstance().setId_route(mRoadPoint.getResponse().getId());
                    TaxiService.getInstance().setSizeId_route(OrderC.getAdress_j().size());
                    distanceRoad = mRoadPoint.getResponse().getDistance();
                    presenter.queryCalc_Suma_by_Tariff();
                    get_pr_tar();
                    Map_name = TaxiService.getInstance().getSettings().getMapType().name();
                    // Decodes the encoded polyline into points. When the last point equals the
                    // first (compared through their Gson JSON), the closing point is dropped.
                    List<LatLng> route = (List<LatLng>) PolyUtil.decode(mRoadPoint.getResponse().getPolyline());
                    if ((route.size() > 1) && (new Gson().toJson(route.get(0)).equals(new Gson().toJson(route.get(route.size() - 1)))))
                        route.remove(route.get(route.size() - 1));
                    Map_name = TaxiService.getInstance().getSettings().getMapType().name();
                    PolylineOptions options = new PolylineOptions();
                    LatLngBounds.Builder b = new LatLngBounds.Builder();

                    polylinePoints.clear();
                    // Zero distance with more than two addresses means the route could not be
                    // built, and the type-17 events are shown.
                    if ((distanceRoad == 0) && (OrderC.getAdress_j().size() > 2)) {
                        showEvent17FailedCreateRoute();
                    }
                    runOnUiThread(() -> {
                        for (LatLng point : route) {

                            if (Map_name.equals("YANDEX")) {
                                polylinePoints.add(new Point(point.latitude, point.longitude));
                            }
                            options.add(new LatLng(point.latitude, point.longitude));
                            b.include(new LatLng(point.latitude, point.longitude));
                        }
                        if (polyline != null) {
                            polyline.remove();
                        }
                        if (myMap != null) {
                            try {
                                // A route starting at (0,0) moves the camera to the city centre
                                // instead.
                                if ((route.get(0).latitude == 0) && (route.get(0).longitude == 0)) {
                                    myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TaxiService.getInstance().getCity_srvice().latitude, TaxiService.getInstance().getCity_srvice().longitude), 14));
                                } else {
                                    myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(route.get(0).latitude, route.get(0).longitude), 14));
                                }
                            } catch (Exception e) {
                                myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(OrderC.getLocation(0), 14));
                            }
                            // routec keeps the route for sizeBounds and the zoom button.
                            routec = route;
                            auto_size_map();
                        }
                    });

                } else if (code != 200) {
                    // A non-200 answer shows its body as a warning toast; onFailure does nothing.
                    runOnUiThread(() -> Toasty.warning(OrderActivity.this, value).show());
                }
            }

            @Override
            public void onFailure(final String value) {
            }
        });
    }

    /**
     * Redraws from routec. On Yandex every map object is cleared and a 6-pixel line is added; on
     * Google a new 18-pixel line goes on top, the camera moves to the first point (or the city
     * centre for (0,0)), and the markers are drawn. Any exception is swallowed, for example when
     * routec is still null.
     */
    public void sizeBounds() {

        try {
            Map_name = TaxiService.getInstance().getSettings().getMapType().name();
            PolylineOptions options = new PolylineOptions();
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            ArrayList<Point> polylinePoints = new ArrayList<>();

            if (Map_name.equals("YANDEX")) {
                mapview.getMap().getMapObjects().clear();
            }
            for (LatLng point : routec) {

                if (Map_name.equals("YANDEX")) {
                    polylinePoints.add(new Point(point.latitude, point.longitude));
                }
                options.add(new LatLng(point.latitude, point.longitude));
                b.include(new LatLng(point.latitude, point.longitude));
            }
            if (Map_name.equals("YANDEX")) {
                PolylineMapObject polylineMapObject = mapview.getMap().getMapObjects().addCollection().addPolyline(new com.yandex.mapkit.geometry.Polyline(polylinePoints));
                polylineMapObject.setStrokeWidth(6.0f); // Ширина линии
                polylineMapObject.setStrokeColor(TaxiService.getInstance().getBrandColor()); // Цвет линии
                polylineMapObject.setZIndex(100);
            }
            if (polyline != null) {

                polyline.remove();
            }
            if (myMap != null) {
                polyline = myMap.addPolyline(options);
                polyline.setZIndex(5000.0f);
                polyline.setColor(TaxiService.getInstance().getBrandColor());
                polyline.setWidth(18.0f);
                if ((routec.get(0).latitude == 0) && (routec.get(0).longitude == 0)) {
                    myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TaxiService.getInstance().getCity_srvice().latitude, TaxiService.getInstance().getCity_srvice().longitude), 14));
                } else {
                    myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(routec.get(0).latitude, routec.get(0).longitude), 14));
                }
                drawPoints(routec, routec.size());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Clearing isStartAnimate lets the next drawPoints add the Yandex line again.
     */
    public void RemoveAnmRt() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        isStartAnimate = false;
    }

    ArrayList<Point> polylinePoints = new ArrayList<>();
    boolean isStartAnimate = false;

    /**
     * Adds a 4-pixel Yandex line from polylinePoints, which drawRoad fills. It runs only when the
     * Google map is ready; otherwise it just clears the flag.
     */
    public void CreateAnimateRAnm(List<LatLng> route) {

        if (myMap != null) {
            if (Map_name.equals("YANDEX")) {
                PolylineMapObject polylineMapObject = mapview.getMap().getMapObjects().addCollection().addPolyline(new com.yandex.mapkit.geometry.Polyline(polylinePoints));
                polylineMapObject.setStrokeWidth(4.0f); // Ширина линии
                polylineMapObject.setStrokeColor(TaxiService.getInstance().getBrandColor()); // Цвет линии
                polylineMapObject.setZIndex(100);

            }
        } else {
            isStartAnimate = false;
        }
    }

    /**
     * Route point index to its Google marker.
     */
    private final Map<Integer, Marker> mPoints = new HashMap<>();

    /**
     * Adds the Yandex line once per RemoveAnmRt cycle, saves the route as JSON under "route" in
     * the default preferences, replaces all markers, then fits the camera.
     */
    private void drawPoints(final List<LatLng> route, int routeSize) {
        runOnUiThread(() -> {
            if (!isStartAnimate) {

                if (route.size() > 1) {
                    try {
                        CreateAnimateRAnm(route);
                    } catch (Exception e) {
                    }
                }
                isStartAnimate = true;
            }

            SharedPreferences.Editor editor;
            editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putString("route", new Gson().toJson(route));
            editor.apply();
            BitmapUtil Bi_art = new BitmapUtil();


            final Bitmap prc_a = ViewUtil.bitmapDescriptorFromVector_color(this, R.drawable.ic_locatin_new, TaxiService.getInstance().getBrandColor2());
            final Bitmap prc_b = ViewUtil.bitmapDescriptorFromVector_color(this, R.drawable.finish_map_new, TaxiService.getInstance().getBrandColor2());
            final Bitmap prc_c = ViewUtil.bitmapDescriptorFromVector_color2(this, R.drawable.middle_map_new, TaxiService.getInstance().getBrandColor2());
            if (Map_name.equals("YANDEX"))
                TaxiService.getInstance().UpTarif.setValue(true);
            if (marker != null) {
                for (int i = 0; i < marker.size(); i++) {
                    marker.get(i).remove();
                }
                marker.clear();
            }
            // Uses the order loaded into this activity's field. Index 0 gets the start icon;
            // indices between the first and last get the middle icon; the last gets the finish
            // icon. Example: 2 addresses give only a start and a finish marker, because index 1 is
            // the last.
            for (int i = 0; i < orderDB.getAdress_j().size(); i++) {
                LatLng temp = new LatLng(orderDB.getLocation(i).latitude, orderDB.getLocation(i).longitude);
                if (i == 0) {
                    float[] anchor = new float[]{0.5f, 0.85f};
                    BitmapDescriptor bitmap = Bi_art.bitmapSizeByScale(prc_a, 0.60f);
                    if (bitmap != null) {
                        marker.add(myMap.addMarker(new MarkerOptions().position(temp).icon(bitmap).anchor(anchor[0], anchor[1])));
                        mPoints.put(i, marker.get(0));
                    }
                    if (Map_name.equals("YANDEX")) {
                        mapview.getMap().getMapObjects().addPlacemark(new Point(temp.latitude, temp.longitude)
                                , ImageProvider.fromBitmap(prc_a), new IconStyle().setAnchor(new PointF(0.5f, 0.85f)).setScale(0.65f));
                    }
                } else if ((i >= 1) && (i < orderDB.getAdress_j().size() - 1)) {
                    float[] anchor = new float[]{0.5f, 0.5f};
                    BitmapDescriptor bitmap = Bi_art.bitmapSizeByScale(prc_c, 0.85f);
                    if (bitmap != null) {
                        marker.add(myMap.addMarker(new MarkerOptions().position(temp).icon(bitmap).anchor(anchor[0], anchor[1])));
                        mPoints.put(i, marker.get(1));
                    }
                    if (Map_name.equals("YANDEX")) {
                        mapview.getMap().getMapObjects().addPlacemark(new Point(temp.latitude, temp.longitude)
                                , ImageProvider.fromBitmap(prc_c), new IconStyle().setAnchor(new PointF(0.5f, 0.7f)).setScale(0.8f));
                    }
                } else {
                    float[] anchor = new float[]{0.5f, 0.5f};
                    BitmapDescriptor bitmap = Bi_art.bitmapSizeByScale(prc_b, 0.70f);
                    if (bitmap != null) {
                        marker.add(myMap.addMarker(new MarkerOptions().position(temp).icon(bitmap).anchor(anchor[0], anchor[1])));
                        mPoints.put(i, marker.get(1));
                    }
                    if (Map_name.equals("YANDEX")) {
                        mapview.getMap().getMapObjects().addPlacemark(new Point(temp.latitude, temp.longitude)
                                , ImageProvider.fromBitmap(prc_b), new IconStyle().setAnchor(new PointF(0.5f, 0.7f)).setScale(0.8f));
                    }

                }
            }
            // Google: the bounds cover every route point, with (0,0) points replaced by the city
            // centre, and the finish icon width in pixels is used as the bounds padding. Errors
            // such as a map not yet laid out are ignored.
            if (!Map_name.equals("YANDEX")) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < route.size(); i++) {

                    if ((route.get(i).latitude == 0) && (route.get(i).longitude == 0)) {
                        builder.include(new LatLng(TaxiService.getInstance().getCity_srvice().latitude, TaxiService.getInstance().getCity_srvice().longitude));
                    } else {
                        builder.include(new LatLng(route.get(i).latitude, route.get(i).longitude));
                    }

                }
                LatLngBounds bounds = builder.build();
                try {
                    myMap.setPadding(50, 100, 50, 50);
                    myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, prc_b.getWidth()));
                } catch (Exception e) {
                }
            } else {
                try {
                    getTrackZoom(route);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Starts at zoom 16 and checks that each route point projects inside the screen width and the
     * map height. For each point outside, it lowers the zoom by 0.4, recentres on the midpoint of
     * the first and last point, and i-- checks the same point again. Example: a point off screen
     * at 16 and 15.6 but inside at 15.2 returns 15.2.
     */
    public double getTrackZoom(List<LatLng> route) {
        Display display = getWindowManager().getDefaultDisplay();
        double zoom = 16;
        for (int i = 0; i < route.size(); i++) {
            if (!((0 < mapview.getMapWindow().worldToScreen(new Point(route.get(i).latitude, route.get(i).longitude)).getX()) &&
                    (mapview.getMapWindow().worldToScreen(new Point(route.get(i).latitude, route.get(i).longitude)).getX() < display.getWidth()) &&
                    (0 < mapview.getMapWindow().worldToScreen(new Point(route.get(i).latitude, route.get(i).longitude)).getY()) &&
                    (mapview.getMapWindow().worldToScreen(new Point(route.get(i).latitude, route.get(i).longitude)).getY() < mapview.getMapWindow().height()))) {

                zoom = zoom - 0.4;
                mapview.getMap().move(
                        new CameraPosition(new Point(
                                ((route.get(0).latitude + route.get(route.size() - 1).latitude) / 2)
                                , (route.get(0).longitude + route.get(route.size() - 1).longitude) / 2), (float) zoom, 0, 0));
                i--;
            }
        }
        return zoom;
    }

//**********************************************************************


    public void enableButActivity(boolean isEnable) {
        try {
            runOnUiThread(() -> {
                create_order_button.setEnabled(isEnable);
                create_order_button.setClickable(isEnable);
                ch_car_but.setEnabled(isEnable);
                ch_car_but.setClickable(isEnable);
                lin_comment.setEnabled(isEnable);
                lin_comment.setClickable(isEnable);
                lin_additional.setEnabled(isEnable);
                lin_additional.setClickable(isEnable);
                lin_order_type.setEnabled(isEnable);
                lin_order_type.setClickable(isEnable);
                pre_but.setEnabled(isEnable);
                pre_but.setClickable(isEnable);
            });
        } catch (Exception e) {
        }

    }

    /*
     *   Tarrif
     * */

    @Override
    public void get_pr_tar() {
        // Marks a price request as pending, clears the old per-tariff prices, locks the controls
        // and the offer button, shows the spinner and asks the presenter for prices; the answer
        // comes back in AnswerCalculateTariff_s.
        is_wait_request = true;
        runOnUiThread(() -> {
            pre_tarrifs_price.clear();
            enableButActivity(false);
            checkButtonMyPrice(false);
            initmap = false;
            progressBar_tariff.setVisibility(View.VISIBLE);
            presenter.queryCalc_Suma();
        });
    }

    boolean isFirstGCalc = false;

    @Override
    public void AnswerCalculateTariff_s(String result) {
        try {
            runOnUiThread(() -> {
                UpdateViewAddInfo("");
                if (!isFirstGCalc) {
                    isFirstGCalc = true;
                }
                flContainerAttention.setVisibility(View.GONE);
                initmap = true;
                tarif_price.clear();
                tarif_price2.clear();
                tarif_price_bonus.clear();
                actionMinList.clear();
                actionStepList.clear();
                calcCost = new Gson().fromJson(result, CalcCost.class);
                for (int i = 0; i < calcCost.getResponse().size(); i++) {
                    try {
                        try {
                            // For the order's car type, a non-blank notification opens the
                            // attention panel with that markdown; a blank or missing one hides it.
                            if (ORDER().getTariff_car().equals(String.valueOf(calcCost.getResponse().get(i).getCarType()))) {
                                if (calcCost.getResponse().get(i).getNotifications() != null) {
                                    if (calcCost.getResponse().get(i).getNotifications().trim().equals("")) {
                                        up_add_info();
                                    } else {
                                        flContainerAttention.setVisibility(View.VISIBLE);
                                        UpdateViewAddInfo(calcCost.getResponse().get(i).getNotifications());
                                        add_inf0();
                                    }
                                } else {
                                    up_add_info();
                                }
                            }
                        } catch (Exception e) {

                        }
                        price_ = calcCost.getResponse().get(i).getCost().getEstimated();
                        base_price_ = calcCost.getResponse().get(i).getCost().getBase();
                        // A missing offer entry returns from the whole UI task, so the spinner,
                        // control unlocking and carousel rebuild below are skipped.
                        if (proporse_list.get(i) == null) return;
                        double temp_pr_price = base_price_ + proporse_list.get(i); // Price here
                        tarif_price.add(temp_pr_price);
                        tarif_price2.add(base_price_);

                        double temp_pr_price2 = (proporse_list != null && proporse_list.get(i) != null) ? (price_ + proporse_list.get(i)) : price_; // Price here

                        tarif_price_bonus.add(temp_pr_price2);
                        if (posit == i) {
                            order_price = temp_pr_price;
                        }
                        if (posit == i) {
                            order_price_bonus = temp_pr_price2;
                        }
                        // Builds the main price line for the selected index. Example: base 150.0,
                        // estimated 120.0, 3 points, distance 5.2 gives a struck grey 150.0 then
                        // 120.0 with the currency. With one point or distance 0.9 or less, a small
                        // "from" comes first.
                        if (posit == i) {
                            if ((TaxiService.getInstance().getSizeId_route() > 1) && (distanceRoad > 0.9)) {
                                if (price_ < base_price_) {
                                    if (ColorStyle.getInstance().isDark()) {
                                        this.price_tarif1 = "<font color=\"#2f2f2f\"><strike>" + base_price_ + "</font></strike>" +
                                                "<font color=\"#ffffff\"> " + price_ + "</font><small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                                    } else {
                                        this.price_tarif1 = "<font color=\"#CECECE\"><strike>" + base_price_ + "</font></strike>" +
                                                "<font color=\"#000000\"> " + price_ + "</font><small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                                    }
                                } else {
                                    this.price_tarif1 = price_ + "<small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                                }

                                changePriceRemoveFrom();

                                if (text_proporse_price != null)
                                    this.text_proporse_price.setText(Html.fromHtml(price_tarif1.replace("\\|", "")));
                            } else {
                                if (price_ < base_price_) {
                                    if (ColorStyle.getInstance().isDark()) {
                                        this.price_tarif1 = "<small><small>" + getString(R.string.from) + "</small></small> " +
                                                "<font color=\"#2f2f2f\"><strike>" + base_price_ + "</font></strike>" +
                                                "<font color=\"#ffffff\"> " + price_ + "</font><small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                                    } else {
                                        this.price_tarif1 = "<small><small>" + getString(R.string.from) + "</small></small> " +
                                                "<font color=\"#CECECE\"><strike>" + base_price_ + "</font></strike>" +
                                                "<font color=\"#000000\"> " + price_ + "</font><small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                                    }
                                } else {
                                    this.price_tarif1 = "<small><small>" + getString(R.string.from) + "</small></small> " + price_ + "<small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                                }
                                changePriceRemoveFrom();

                                if (text_proporse_price != null) {
                                    this.price_tarif1 = TextUtils.removePointZero(price_tarif1);
                                    this.text_proporse_price.setText(Html.fromHtml(price_tarif1.replace("\\|", "")));
                                }
                            }
                        }
                        String price_tarif = "";
                        // A price below the base gets the struck base as a prefix, in grey,
                        // followed by the colour for the new price.
                        if (price_ < base_price_) {
                            if (ColorStyle.getInstance().isDark()) {
                                price_tarif = "<font color=\"#9A9A9A\"><strike>" + base_price_ + "</font></strike> <font color=\"#FFFFFF\">";
                            } else {
                                price_tarif = "<font color=\"#9A9A9A\"><strike>" + base_price_ + "</font></strike> <font color=\"#000000\">";
                            }
                        }
                        // Every entry's text is stored under its car type with "|" between the
                        // parts, and it also overwrites price_tarif1, so after the loop
                        // price_tarif1 holds the last entry's text.
                        if ((TaxiService.getInstance().getSizeId_route() > 1) && (distanceRoad > 0.9)) {
                            this.pre_tarrifs_price.put(String.valueOf(calcCost.getResponse().get(i).getCarType()), price_tarif + "|" + price_ +
                                    "<small>" + TaxiService.getInstance().getCurrency() + "</small>");
                            this.price_tarif1 = price_tarif + "|" + price_ + "<small>" + TaxiService.getInstance().getCurrency() + "</small>";
                        } else {
                            this.pre_tarrifs_price.put(String.valueOf(calcCost.getResponse().get(i).getCarType()), "<small><small>" + getString(R.string.from) + "</small></small>| " + price_tarif + "|" + price_ + "<small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>");
                            this.price_tarif1 = "<small><small>" + getString(R.string.from) + "</small></small>| " + price_tarif + "|" + price_ + "<small><small>" + TaxiService.getInstance().getCurrency() + "</small></small>";
                        }
                        changePriceRemoveFrom();
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
                // Runs only after every entry has been handled.
                changePriceRemoveFrom();
                progressBar_tariff.setVisibility(View.INVISIBLE);
                enableButActivity(true);
                UpdateAdaterTarif();
                is_wait_request = false;
                checkButtonMyPrice(true);
            });
        } catch (Exception e) {
            Log.d("OrderActivity", "AnswerCalculateTariff_s" + e.getMessage());
        }

    }

    /**
     * Stores the estimated cost for the selected tariff, or 0.0 when it is missing. Missing
     * bonuses are treated as zero balance and zero use. The order is saved after the bonus total
     * is set, before the price line is shown from it.
     */
    @Override
    public void AnswerCalculateTariff(final String result) {
        final OrderDB main_order = ORDER();
        AnswerTariff mAnswerTariff = new Gson().fromJson(result, AnswerTariff.class);
        try {
            main_order.setCost(mAnswerTariff.getResponse().getCost().getEstimated());
        } catch (Exception e) {
            main_order.setCost(0.0);
        }

        if (mAnswerTariff != null && mAnswerTariff.getResponse() != null && mAnswerTariff.getResponse().getBonuses() == null) {
            Bonuses bonuses = new Bonuses();
            bonuses.setAll(0.0);
            bonuses.setUse(0.0);
            mAnswerTariff.getResponse().setBonuses(bonuses);
        }
        main_order.setBonus(mAnswerTariff.getResponse().getBonuses().getAll());
        AppDB.getInstance().getDatabase().activeJobDAO().insert(main_order);
        // The bonus line is shown on the UI thread from the use and balance figures.
        runOnUiThread(() -> doInsertBonusToField(mAnswerTariff.getResponse().getBonuses().getUse(), mAnswerTariff.getResponse().getBonuses().getAll()));

    }

    ArrayList<Double> actionMinList = new ArrayList<>();
    ArrayList<Double> actionStepList = new ArrayList<>();

    /**
     * Manual offer from the price dialog. 0 means none, and setProposePrice then uses the base
     * cost; each tariff click resets it.
     */
    Double manualCost = 0.0;

    /**
     * Rebuilds the index-to-name and index-to-car-type maps and creates a new horizontal carousel
     * adapter over the shared price maps, scrolled so posit sits 200 pixels from the start.
     */
    public void UpdateAdaterTarif() {
        for (int i = 0; i < getCurrentTariffs().getTariffList().size(); i++) {
            mTarifName.put(i, getCurrentTariffs().getTariffList().get(i).getName());
            mTarifCartype.put(i, Integer.valueOf(getCurrentTariffs().getTariffList().get(i).getCarType()));
        }

        final CenterZoomLayoutManager mLayoutManager = new CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rec_trlistinfo.setLayoutManager(mLayoutManager);
        recyclerTariffListInfo = new RecyclerTariffListInfo(this,
                mTarifName,
                mTarifCartype,
                pre_tarrifs_price,
                proporse_list,
                this,
                img_list,
                note_list,
                description_list,
                progressBar_tariff, ORDER().getAdress_j().size());

        rec_trlistinfo.setAdapter(recyclerTariffListInfo);
        mLayoutManager.scrollToPositionWithOffset(posit, 200);
        // A click drops the manual price and signals TaxiService.UpTarif. While prices are pending
        // it only stores the car type and requests that tariff's price.
        recyclerTariffListInfo.setClickListener((view, value, position) -> runOnUiThread(() -> {
            manualCost = 0.0;
            TaxiService.getInstance().UpTarif.setValue(true);
            int car = value;
            OrderDB orderDB = ORDER();
            if (is_wait_request) {

                orderDB.setTariff_car(String.valueOf(car));
                enableButActivity(false);
                presenter.queryCalc_Suma_by_Tariff();

            } else {
                orderDB.setTariff_car(String.valueOf(car));

                progressBar_tariff.setVisibility(View.VISIBLE);

                // When prices are known: every offer is reset, posit moves to the click, the
                // cached price text is shown, and order_price and order_price_bonus come from the
                // lists at posit.
                TaxiServiceTariffs.Tariff curent_t = getCurrentTariffs().getTariff(car);
                TaxiService.getInstance().setProporsePrice(0.0);
                for (int i = 0; i < getCurrentTariffs().getTariffList().size(); i++) {
                    proporse_list.put(i, Double.valueOf(0));
                }

                posit = position;

                // The key has the same car-type form as the keys written in
                // AnswerCalculateTariff_s.
                String key = String.valueOf(mTarifCartype.get(position));
                this.price_tarif1 = pre_tarrifs_price.get(key) + " ";
                String price_ = pre_tarrifs_price.get(key).replace("|", "");

                if ((ORDER().getAdress_j().size() > 1) && (TextUtils.containsAnyCharacterFromResource(price_, OrderActivity.this))) {
                    price_ = TextUtils.removeCharactersFromResource(price_, OrderActivity.this);
                }

                if (text_proporse_price != null) {
                    String temp_price_tarif = TextUtils.addSpace2(TextUtils.removePointZero(price_));
                    text_proporse_price.setText(Html.fromHtml(temp_price_tarif));
                }
                order_price = tarif_price2.get(posit);
                order_price_bonus = tarif_price_bonus.get(posit);

                String init_pay_type = orderDB.getPayment_type();
                // If the current payment type is not allowed for the new tariff, order type "0" or
                // "1" falls back to cash and "2" to card.
                if (!isHavetariffPaymant(curent_t, init_pay_type)) {
                    switch (curent_t.getOrder_type_in_app()) {

                        // Here a cashless-only tariff falls back to cash when the current payment
                        // type is not allowed. onCreate does the same.
                        case "0": // Cash
                            init_pay_type = "cash";
                            break;
                        case "1": // Cashless
                            init_pay_type = "cash";
                            break;
                        case "2": // Card
                            init_pay_type = "card";
                            break;
                        default:
                            break;
                    }
                    orderDB.setPayment_type(init_pay_type);
                }

                switch (init_pay_type) {
                    case "cash":
                        text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                        VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                        CardText(View.INVISIBLE);
                        break;
                    case "card":
                        text_type_cash.setText(UIUtil.UpFirstSymbol(pay_card_string));
                        VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                        CardText(View.VISIBLE);
                        break;
                    case "cashless":
                        text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cashless_string));
                        VecImage1(image_pay, "cashless_new", ColorStyle.getInstance().BrandColor());
                        CardText(View.INVISIBLE);
                        break;
                }

                // A saved choice of card or cash is applied again when the new tariff allows it.
                if (remChoiseCl.isSaved()) {
                    UpdtRemChoice();
                    if (isHavetariffPaymant(curent_t, "card") && remChoiseCl.getPaymentType().equals("card")) {
                        default_card.setVisibility(View.VISIBLE);
                        pay_types[0] = pay_card_string;
                        text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                        VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                        orderDB.setPayment_type("card");
                    }

                    if (isHavetariffPaymant(curent_t, "cash") && remChoiseCl.getPaymentType().equals("cash")) {
                        default_card.setVisibility(View.INVISIBLE);
                        pay_types[0] = pay_cash_string;
                        text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                        VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                        orderDB.setPayment_type("cash");
                    }
                }

                // Cashless is restored under the same customer checks as in onCreate, then the
                // order is saved.
                if ((use_cashless_payment) && isHavetariffPaymant(curent_t, "cashless")) {
                    if (remChoiseCl != null) {
                        if (remChoiseCl.getPaymentType().equals("cashless".toString())) {
                            boolean is_customerholderId_exist = false;
                            for (int i = 0; i < cashLessList.size(); i++) {
                                if (remChoiseCl.getCustomerId().equals(cashLessList.get(i).getId())) {
                                    is_customerholderId_exist = true;
                                }
                            }

                            if (is_customerholderId_exist) {
                                if (remChoiseCl.getCustomerId() != -1) {
                                    default_card.setVisibility(View.VISIBLE);
                                    pay_types[0] = pay_cashless_string;
                                    text_type_cash.setText(UIUtil.UpFirstSymbol(pay_types[0]));
                                    VecImage1(image_pay, "cashless_new", ColorStyle.getInstance().BrandColor());
                                    orderDB.setPayment_type("cashless");
                                    orderDB.setCustomerId(remChoiseCl.getCustomerId());
                                }
                            }

                        }
                    }
                }

                AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
            }

            runOnUiThread(() -> flContainerAttention.setVisibility(View.GONE));
            UpdateViewAddInfo("");
            // Shows or hides the attention panel for the new tariff from the last price answer.
            if (calcCost != null) {
                if (calcCost.getResponse() != null) {
                    for (int i = 0; i < calcCost.getResponse().size(); i++) {
                        try {
                            if (ORDER().getTariff_car().equals(String.valueOf(calcCost.getResponse().get(i).getCarType()))) {
                                if (calcCost.getResponse().get(i).getNotifications() != null) {
                                    if (calcCost.getResponse().get(i).getNotifications().trim().equals("")) {
                                        up_add_info();
                                    } else {
                                        runOnUiThread(() -> flContainerAttention.setVisibility(View.VISIBLE));
                                        UpdateViewAddInfo(calcCost.getResponse().get(i).getNotifications());
                                        add_inf0();
                                    }
                                } else {
                                    up_add_info();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }));
    }

    /**
     * Decides whether a tariff accepts a payment type. "0": cash; cashless when enabled; card when
     * the service uses cards and card payment is enabled. "1": cash, and cashless when enabled.
     * "2": card only. Example: a "1" tariff with "card" gives false. A null tariff or order type
     * shows the no-tariff dialog and gives false.
     */
    public boolean isHavetariffPaymant(TaxiServiceTariffs.Tariff curent_t, String payment_type) {
        boolean isAccessPaymentCard = false;
        try {
            switch (curent_t.getOrder_type_in_app()) {
                case "0": // Cash
                    isAccessPaymentCard = (payment_type.equals("cash"));
                    if (use_cashless_payment && payment_type.equals("cashless")) {
                        isAccessPaymentCard = true;
                    }

                    if (getSetALL().getResponse().getService().getUsePaymentCard() && TaxiService.getInstance().get_isCardpayEnable() && payment_type.equals("card")) {
                        isAccessPaymentCard = true;
                    }
                    break;
                case "1": // Cashless
                    isAccessPaymentCard = (payment_type.equals("cash"));
                    if (use_cashless_payment && payment_type.equals("cashless")) {
                        isAccessPaymentCard = true;
                    }
                    break;
                case "2": // Card
                    if (payment_type.equals("card")) {
                        isAccessPaymentCard = true;
                    }
                    break;
            }
        } catch (Exception e) {
            new DialogNoTariff(this, this).show();
        }
        return isAccessPaymentCard;
    }

    /**
     * Shows the default card's last four characters after a star. Example: a value ending in 4242
     * gives " *4242"; four characters or fewer give empty text. The argument is the visibility to
     * apply.
     */
    public void CardText(int invisible) {
        final String card_defa = TaxiService.getInstance().getCard_default();
        if (card_defa.length() > 4) {
            String tmp = TaxiService.getInstance().getCard_default().substring(TaxiService.getInstance().getCard_default().length() - 4);
            default_card.setText(" " + "*" + tmp);
        } else {
            default_card.setText("");
        }
        default_card.setVisibility(invisible);
    }

    @Override
    public void showGpsButton(boolean show) {

    }

    @Override
    public void useConfirmButton(boolean use) {

    }

    @Override
    public TaxiServiceInfo getCurrentInfo() {
        // Builds a new helper on each call and returns its info.
        return new BaseHelper(getApplicationContext()).getInfo();
    }


    @Override
    public void setPlaceMapTitlePoint(String nothing) {
    }

    @Override
    protected void getInitializeView() {
    }

    @Override
    protected int getActivityIndex() {
        return 0;
    }

    @Override
    protected int getActivityToolbarMenu() {
        return 0;
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void doCardPaymentNeed(boolean isUse) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (create_order_button != null)
            enableButActivity(true);
        if (Map_name.equals("YANDEX"))
            drawRoad();
    }

    @Override
    public void OutOfArea(String msg) {

    }

    @Override
    public void doCardDefaultSelected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Current notification markdown; add_inf0 opens the panel only when it is not blank.
     */
    String markdown = "";

    public void setSomePackageInfo() {
        String PacKage = TaxiService.getInstance().getPacKage();
        if (PacKage.equals("alianza.taxi")) {
            String formattedStr = String.format("%s: %s", getString(R.string.copyright_title), "<a href=\"https://partner-one.example/\">Partner One</a>");
            copyright.setText(Html.fromHtml(formattedStr));
        }
        if (PacKage.equals("taxi.atlanta")) {
            String formattedStr = String.format("%s: %s", getString(R.string.copyright_title), "<a href=\"https://partner-two.example/homepage.php\">Partner Two</a>");
            copyright.setText(Html.fromHtml(formattedStr));
        }

        if (PacKage.equals("m10.taxi")) {
            String formattedStr = String.format("%s: %s", getString(R.string.copyright_title), "<a href=\"https://partner-three.example/\">Partner Three</a>");
            copyright.setText(Html.fromHtml(formattedStr));
        }
        if (PacKage.equals("dragobrat.taxi")) {
            copyright.setVisibility(View.GONE);
        }
        if (PacKage.equals("good.taxi")) {
            String formattedStr = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://partner-four.example/\"\">Partner Four</a>");
            copyright.setText(Html.fromHtml(formattedStr));
        }
        if (PacKage.equals("taxigo.taxi")) {
            String formattedStr = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://partner-five.example\"\">Partner Five</a>");
            copyright.setText(Html.fromHtml(formattedStr));
        }

        if (PacKage.equals("su.taxi")) {
            String formattedStr = String.format("%s %s", getString(R.string.copyright_title), "<a href=\"https://partner-six.example/\"\">Partner Six</a>");
            copyright.setText(Html.fromHtml(formattedStr));
        }
    }

    @Override
    public int getCurrentIdTaxi() {
        // Reads "id" from this activity's preferences, with 0 when absent.
        return getPreferences().getInt("id", 0);
    }

    /**
     * Stores the text, colouring it for dark theme, and loads it into the markdown view inside the
     * HTML wrapper.
     */
    public void UpdateViewAddInfo(String text) {
        markdown = text;
        if (ColorStyle.getInstance().isDark())
            markdown = changeColorFontMarkdown(markdown);

        markdown_view.loadMarkdown(
                wrapMarkdownAsHtml(markdown, ColorStyle.getInstance().isDark())
        );
    }

    /**
     * Splits at the first "\n\n---\n\n" rule and wraps the part after it in a white font tag.
     * Example: "A\n\n---\n\nB" becomes "A\n\n---\n\n" followed by B inside the font tag; text
     * without the rule is returned unchanged.
     */
    private String changeColorFontMarkdown(String markdown) {

        int index = markdown.indexOf("\n\n---\n\n");
        if (index == -1) {
            return markdown;
        }

        String firstHalf = markdown.substring(0, index);
        String secondHalf = markdown.substring(index + "\n\n---\n\n".length());

        secondHalf = "<font color=\"#ffffff\">" + secondHalf + "</font>";

        return firstHalf + "\n\n---\n\n" + secondHalf;
    }

    /*
     * Pay Type
     **********************************************************/

    int defaultCar;

    @Override
    public void returb_type_dialog(String paytype, boolean IsUseBonus, boolean IsInvoice, int customerholderId) {
        final OrderDB orderDB = ORDER();
        orderDB.setCustomerId(customerholderId);
        orderDB.setPayment_type(paytype);
        if (getSetALL().getResponse().getService().getUseBonuses())
            orderDB.setUse_bonus(IsUseBonus);
        else
            orderDB.setUse_bonus(false);
        AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
        isUseBonuse = IsUseBonus;
        presenter.setRequestInvoice(IsInvoice);
        Send_mail_Ise_use = IsInvoice;
        switch (paytype) {

            case "cash":
                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cash_string));
                VecImage1(image_pay, "cash_new", ColorStyle.getInstance().BrandColor());
                CardText(View.GONE);
                break;
            case "card":
                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_card_string));
                VecImage1(image_pay, "card_new", ColorStyle.getInstance().BrandColor());
                CardText(View.VISIBLE);
                break;
            case "cashless":
                text_type_cash.setText(UIUtil.UpFirstSymbol(pay_cashless_string));
                VecImage1(image_pay, "cashless_new", ColorStyle.getInstance().BrandColor());
                CardText(View.GONE);
                break;
            default:
                break;
        }
        get_pr_tar();
    }

    public void pay_type_dialog() {

        final OrderDB orderDB = ORDER();
        // The tariff is found by the order's car type; a non-numeric value makes parseInt throw.
        TaxiServiceTariffs.Tariff curent_t = getCurrentTariffs().getTariff(Integer.parseInt(orderDB.getTariff_car()));
        PayTypeDialog PayDialog = new PayTypeDialog(this, this, Bonus_Text, remChoiseCl.isUseBonus(), curent_t, remChoiseCl.isNeedChoise());
        PayDialog.show();
    }

    @OnClick(R.id.linear_order_type)
    public void onClick_linear_order_type() {
        swap_type = 1;
        pay_type_dialog();
    }


//******************************************* Adress edit ************************************************************************************************************************************************//


    public void setStartText(){
        // Shows the first point's main and secondary address lines.
        final OrderDB orderDB = ORDER();
        start_road.setText(orderDB.getAdr_Main(0));
        start_second_address.setText(orderDB.getAdr_Secondary(0));
    }

    @OnClick(R.id.circle_plus_add_adr)
    public void onClick_circle_plus_add_adr() {
        final OrderDB orderDB = ORDER();
        // With fewer than two points it opens the editor for a new one; otherwise it opens the
        // address list.
        if (orderDB.getAdress_j().size() < 2) {
            addNextAddress();
        } else {
            mAdapter = initOrderRoads();
            order_layout1.setVisibility(View.GONE);
            order_layout2.setVisibility(View.VISIBLE);
            isBackpressed = true;
        }
    }

    public void setStoptText(){
        // Zero or one point hides the secondary line; two points show the second address. Example:
        // 4 points show "+3" and the points word; stop_road keeps its old text with fewer than
        // two.
        final OrderDB orderDB = ORDER();
        int roadsSize = orderDB.getAdress_j().size();
        if ((roadsSize == 0) || (roadsSize == 1)) {
            stop_second_address.setVisibility(View.GONE);
        } else {
            if (roadsSize == 2) {
                stop_road.setText(orderDB.getAdr_Main(1));
                stop_second_address.setText(orderDB.getAdr_Secondary(1));
                stop_second_address.setVisibility(View.VISIBLE);
            } else {
                int remainingPoints = orderDB.getAdress_j().size() - 1;
                stop_road.setText("+" + remainingPoints + " " + getString(R.string.points));
                stop_second_address.setVisibility(View.GONE);
            }
        }
    }



    @OnClick(R.id.add_adress)
    public void onClick_add_adress() {
        addNextAddress();
    }

    /*
     *   Oreder Additionalli
     **********************************************************/


    @Override
    public void setComentary(final String coment) {
        // Saves the comment into the stored order before showing it.
        OrderDB Temp_o__ = ORDER();
        Temp_o__.setComment(coment);
        AppDB.getInstance().getDatabase().activeJobDAO().insert(Temp_o__);
        setLinearCommentsView(coment);
    }


    @OnClick(R.id.linear_comment)
    public void onClick_linear_comment() {
        ComentDialog comentDialog = new ComentDialog(this, this);
        comentDialog.show();
    }

    public void setLinearCommentsView(String newComent) {
        // A blank comment shows the placeholder string instead.
        if (newComent.trim().equals("")) {
            comment.setText(getString(R.string.comment));
        } else {
            comment.setText(newComent);
        }
    }


    @OnClick(R.id.linear_additional)
    public void onClick_linear_additional() {
        // The dialog edits this activity's order field and reports through addListener.
        DialogAdd dialogAdd = new DialogAdd(this, getCurrentTariffs(), orderDB, this);
        dialogAdd.show();
    }

    /**
     * Hides the extras row when the tariffs have no extras; if they can't be read, the row stays
     * visible.
     */
    private void checkAdditionalOptions(){
        try {
            if (getCurrentTariffs().getAdditionalList().isEmpty()) {
                lin_additional.setVisibility(View.GONE);
            } else {
                lin_additional.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            lin_additional.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addListener(List<Integer> addCost) {
        // Reloads the order after the extras change, requests both prices and updates the badge;
        // the list argument is not read.
        orderDB = ORDER();

        presenter.queryCalc_Suma_by_Tariff();
        get_pr_tar();
        update_additional_text();

    }

    @Override
    public void update_additional_text() {
        runOnUiThread(() -> {
            // Tints the badge with the second brand colour, which Color.parseColor must be able to
            // read, and shows the number of chosen extras; none hides the badge.
            count_add.getBackground().setColorFilter(Color.parseColor(TaxiService.getInstance().getBrandColor2()), PorterDuff.Mode.MULTIPLY);
            final OrderDB mOrder = ORDER();
            if (ColorStyle.getInstance().isLight())
                count_add.setTextColor(Color.parseColor("#ffffff"));
            if (!mOrder.getAdd_tariff().isEmpty()) {
                count_add.setText("" + mOrder.getAdd_tariff().size());
                count_add.setVisibility(View.VISIBLE);
            } else {
                count_add.setVisibility(View.GONE);
            }
        });
    }


    @OnClick(R.id.choose_car_button)
    public void onClick_choose_car_button() {
        choiceCar();
    }



    /*
     *   PRE ORDER
     **********************************************************/

    private boolean getAllowPreOrderForMoreWeek(){
        // A missing setting counts as false.
        Boolean allowPreOrderForMoreWeek;
        SettingsAn result = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
        allowPreOrderForMoreWeek = result.getResponse().getService().getAllowPreOrderForMoreWeek();
        if (allowPreOrderForMoreWeek != null) {
            return allowPreOrderForMoreWeek;
        } else {
            return false;
        }
    }

    @OnClick({R.id.linear_pre_ordre, R.id.pre_but})
    public void onClick_linear_pre_ordre() {
        // When pre-orders beyond a week are allowed a date and time picker opens; otherwise the
        // simpler time dialog.
        if (getAllowPreOrderForMoreWeek()){
            DatePickerAdvancedAtDialog preTime = new DatePickerAdvancedAtDialog(this, newDate, this);
            preTime.show();
        } else {
            TimeDialog preTime = new TimeDialog(this, this);
            preTime.show();
        }
    }

    //PreTime
    @Override
    public void timeOkTimeAdvanced(String final_data) {
        newDate = final_data;
        // The text must match "dd-MM-yyyy HH:mm", otherwise a RuntimeException is thrown. Calendar
        // months start at 0, so 1 is added before storing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            Date mData = simpleDateFormat.parse(final_data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mData);

            mPreOrderTime = new PreOrderTime();
            mPreOrderTime.setPreOrderTime(calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE),
                    calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH) + 1,
                    calendar.get(calendar.YEAR));
            doInsertPreOrderToField(mPreOrderTime);

            String min = "" + calendar.get(calendar.MINUTE);
            if (calendar.get(calendar.MINUTE) < 10)
                min = "0" + calendar.get(calendar.MINUTE);

            // Date line in a small font, time below it
            String dateLine = newDate.split(" ")[0].replace("-", "/") + "\n";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(dateLine);
            builder.setSpan(new AbsoluteSizeSpan(8, true), 0, dateLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(String.format("%02d:%02d", calendar.get(calendar.HOUR_OF_DAY), Integer.parseInt(min)));
            text_date.setText(builder);
            pre_but.setImageBitmap(null);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // The chosen time is saved first, so the price request includes it.
        get_pr_tar();
    }

    @Override
    public void timeCancel() {
        // Resets the pre-order to now, clears the time text, restores the clock icon and reprices.
        PreOrderTime newOrder = new PreOrderTime();
        newOrder.atNow();
        doInsertPreOrderToField(newOrder);
        text_date.setText("");
        pre_but.setImageResource(R.drawable.acces_time);
        get_pr_tar();
    }

    @Override
    public void timeOk(String data, TimeDialog.DataOfWeek dataOfWeek) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            Date mData = simpleDateFormat.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mData);

            mPreOrderTime = new PreOrderTime();
            mPreOrderTime.setPreOrderTime(calendar.get(calendar.HOUR_OF_DAY),
                    calendar.get(calendar.MINUTE), calendar.get(calendar.DAY_OF_MONTH),
                    calendar.get(calendar.MONTH) + 1, calendar.get(calendar.YEAR));
            doInsertPreOrderToField(mPreOrderTime);

            String min = "" + calendar.get(calendar.MINUTE);
            if (calendar.get(calendar.MINUTE) < 10)
                min = "0" + calendar.get(calendar.MINUTE);
            else
                min = "" + calendar.get(calendar.MINUTE);
            // Shows the weekday name above the time. The hour is not padded, so hour 9 minute 5
            // gives "9:05".
            text_date.setText(dataOfWeek.getName() + "\n" + calendar.get(calendar.HOUR_OF_DAY) + ":" + min);
            pre_but.setImageBitmap(null);
        } catch (ParseException e) {
            throw new RuntimeException(e);

        }
        get_pr_tar();
    }

    @Override
    public void timeOk(String data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            Date mData = simpleDateFormat.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mData);

            mPreOrderTime = new PreOrderTime();
            mPreOrderTime.setPreOrderTime(calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE),
                    calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH) + 1,
                    calendar.get(calendar.YEAR));
            doInsertPreOrderToField(mPreOrderTime);

            String min = "" + calendar.get(calendar.MINUTE);
            if (calendar.get(calendar.MINUTE) < 10)
                min = "0" + calendar.get(calendar.MINUTE);
            else
                min = "" + calendar.get(calendar.MINUTE);

            // Same as the weekday version, showing only the unpadded time.
            text_date.setText(calendar.get(calendar.HOUR_OF_DAY) + ":" + min);
            pre_but.setImageBitmap(null);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        get_pr_tar();
    }

    private void getFormBindCardV2(){
        // Requests the card binding form. A true status opens the web page with its URL, method,
        // body and headers, with order id "-1" and request code 314 for onActivityResult. Any
        // other status, a parse error or a failure shows an error toast.
        new GetFormBindCardV2(this).getFormBindCardV2(new GetFormBindCardV2.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                runOnUiThread(
                () -> {
                    try{
                        FormBindCardV2 catalogs = new Gson().fromJson(value, FormBindCardV2.class);
                        if (catalogs.getStatus() != null && catalogs.getStatus()) {
                            Intent intent = new Intent(OrderActivity.this, Cr_WebActivity.class);
                            intent.putExtra("url", catalogs.getResponse().getUrl());
                            intent.putExtra("method", catalogs.getResponse().getMethod());
                            intent.putExtra("body", catalogs.getResponse().getBody());
                            intent.putExtra("headers", catalogs.getResponse().getHeadersAsString());
                            intent.putExtra("idOrder", "-1");
                            startActivityForResult(intent, 314);
                        } else {
                            Toasty.error(getApplicationContext(), "error get card bind").show();
                        }
                    } catch (Exception e){
                        Toasty.error(getApplicationContext(), "unknown " + e.getMessage()).show();
                    }
                }
                );
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(
                        () -> {
                            Toasty.error(getApplicationContext(), error).show();
                        }
                );
            }
        });
    }

    @Override
    public void doHideUsesVisa(Boolean ifHide) {

    }

}
