/*
 * Shows a placed taxi order while it waits for, meets and rides with a driver: a map (Google or
 * Yandex MapKit, chosen from settings), the route addresses, price and payment, driver and car
 * details, and for auction orders a live list of driver offers. Room LiveData drives the screen:
 * the active-order observer reloads orderDB by id_order, calls UpdateOrder to refill the views and
 * then asks the presenter to lookStatus, which answers through showSearchingCar with a status
 * code. The driver-location and nearby-drivers observers pass data to the presenter and
 * MarkerDrawer, and offers flow only through the offers table, which one observer diffs against
 * the AuctionAdapter. Extra-cost buttons, dialogs and the no-offer sheet all end in
 * presenterMapsWaiting.updateAuctionOrder or doOrderRemove. onCreate must run first because it
 * builds the presenter, the bound views and Map_name that the other lifecycle callbacks use, and
 * onDestroy detaches every observer it registered.
 */
package org.ta.easy.activity.pending;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.PermissionApplication;
import org.ta.easy.R;
import org.ta.easy.activity.EvaluateActivity;
import org.ta.easy.activity.chat.ChatActivity;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.multidialog.MultiDialogActivity;
import org.ta.easy.activity.order_activity.dialogs.DialogAdd;
import org.ta.easy.activity.pending.clas.mess.ChatMessg;
import org.ta.easy.activity.pending.clas.socket.SocketMessgValue;
import org.ta.easy.activity.pending.dialog.DialogAddCost;
import org.ta.easy.activity.pending.dialog.DialogAddCost_Interface;
import org.ta.easy.activity.pending.dialog.DialogAddOpt_Interface;
import org.ta.easy.auction.auction.adapter.AuctionAdapter;
import org.ta.easy.auction.auction.dialog.NoOfferBottomSheetDialog;
import org.ta.easy.auction.auction.helper.OnDeclineAcceptOfferInterface;
import org.ta.easy.auction.auction.helper.OnIncreasePriceInterface;
import org.ta.easy.auction.auction.offer.DialogIncreasePrice;
import org.ta.easy.auction.auction.request.OfferDecline;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageSearchTimeout;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.bd_data.settings.SupportPhone;
import org.ta.easy.dialog.DilaogCancelOrder;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.Event_AlertDialog;
import org.ta.easy.dialog.setting_data.Event_AlertDialog2;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.map.MarkerDrawer;
import org.ta.easy.instances.map.iMapsWaiting;
import org.ta.easy.instances.share.Share;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.service.classes.todriver.ToDriver;
import org.ta.easy.sip.sample.common.PermissionUtil;
import org.ta.easy.sip.sample.common.interfaces.OnSingleClickListener;
import org.ta.easy.sip.sample.sip.CallManager;
import org.ta.easy.sip.sample.sip.SipManager;
import org.ta.easy.sip.sample.sip.models.SipStatus;
import org.ta.easy.utils.MyMediaPlayer;
import org.ta.easy.utils.Scoring;
import org.ta.easy.utils.UIUtil;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.base.BaseHelper;
import org.ta.easy.utils.net.GetMessageAllInRoom;
import org.ta.easy.utils.net.GetSharing;
import org.ta.easy.utils.net.OkAsyncPost;
import org.ta.easy.utils.notification.NotificationsLocal;
import org.ta.easy.utils.sip.SipHelper;
import org.ta.easy.view.CustomViewHelper;
import org.ta.easy.view.ViewUtil;

/**
 * Besides the presenter's view contract, implements the callback interfaces of the cost, options,
 * cancel, offer-row, no-offer and price-raise dialogs, so each dialog reports back by calling a
 * method on this activity, and every such method forwards to the presenter or to a server request.
 */
public class MapPendingOrder extends BaseActivity implements iMapsWaiting.ActivityView, OnMapReadyCallback, View.OnTouchListener, DialogAddOpt_Interface, DialogAddCost_Interface, DilaogCancelOrder.Listener, DialogAdd.Listener , OnDeclineAcceptOfferInterface, NoOfferBottomSheetDialog.ListenerNoOffer, OnIncreasePriceInterface {

    public static final String BUNDLE_KEY_ORDER = "THIS_IS_WHOLE_ORDER";
    /**
     * Registered in onCreate, before the activity is started, as the result-API requires;
     * checkPermission hands it to PermissionUtil to request the SIP permissions and
     * PermissionUtil.onPermissionsResult routes the answer to the stored granted or denied
     * callback.
     */
    private ActivityResultLauncher<String[]> mPermissionResult;

    /**
     * Exists only after initAdapter, which runs for auction orders; the offers observer diffs the
     * table against its data list, so it must be created before initObserverOffers registers that
     * observer.
     */
    AuctionAdapter auctionAdapter;
    @BindView(R.id.curency)
    TextView curency;

    @BindView(R.id.dashed_line)
    LinearLayout dashed_line;
    @BindView(R.id.adresslsit)
    RecyclerView adresslsit;
    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.mssg_main)
    TextView mssg_main;
    @BindView(R.id.status_image)
    ImageView status_image;

    @BindView(R.id.car_type_tariff)
    TextView car_type_tariff;
    @BindView(R.id.car_number)
    TextView car_number;

    @BindView(R.id.viewtouched)
    LinearLayout viewtouched;

    @BindView(R.id.l_ring)
    FrameLayout l_ring;
    @BindView(R.id.l_message)
    FrameLayout l_message;
    @BindView(R.id.multi_order_open)
    ImageView multi_order_open;

    @BindView(R.id.img_drver_car)
    EasyFlipView img_drver_car;
    @BindView(R.id.coll_mes_not_read)
    TextView coll_mes_not_read;
    @BindView(R.id.col_mes_lin)
    FrameLayout col_mes_lin;
    @BindView(R.id.extra_line)
    LinearLayout extra_line;
    @BindView(R.id.extra_layout)
    LinearLayout extra_layout;
    /**
     * These three start true and are each cleared once the matching status notifications (event
     * groups 11, 12 and 13) have been shown, so those notifications appear at most once per
     * activity instance even though status updates repeat.
     */
    boolean  car_arrived = true    ;
    boolean  car_is_assigned = true   ;
    boolean  nice_trip = true   ;
    MarkerDrawer markerDrawer;

    /**
     * Seconds of free waiting left, loaded from the order when its status is "arrived" and
     * decremented once a second by UpdateFreeWait; below zero it counts paid waiting time.
     */
    long wait_time = 0;
    @BindView(R.id.flex)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.driver_layout)
    LinearLayout driver_layout;
    /**
     * The "change options" chip built by addToFlexBox only for new orders; it stays null
     * otherwise, which is why InitBut touches it inside try blocks.
     */
    TextView clicker;
    /**
     * Latest driver-location payload delivered by obsloc; the list layout listener uses it for the
     * first road drawing after each UpdateOrder.
     */
    ToDriver toDriver;

    /**
     * Duration in milliseconds of the bottom panel's slide and of the list fade in onTouch and in
     * the layout listener.
     */
    long main_animt_time = 200;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    String url_driver_img = "";
    String name_driver_img = "";
    @BindView(R.id.messg_lin)
    LinearLayout messg_lin;
    @BindView(R.id.text_messg)
    TextView text_messg;
    @BindView(R.id.rvOffersDriver)
    RecyclerView rvOffersDriver;
    /**
     * Created at the end of onCreate and shown from getMessageFromWebSocket when a searchTimeout
     * arrives for the current auction order; any new offer or price raise dismisses it.
     */
    NoOfferBottomSheetDialog noOfferBottomSheetDialog;
    FragmentManager fragmentManager;
    @BindView(R.id.flMainContainer)
    FrameLayout flMainContainer;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.sharelinear)
    LinearLayout sharelinear;
    @BindView(R.id.textView16)
    TextView textView16;
    @BindView(R.id.star_text)
    TextView star_text;
    @BindView(R.id.imageView11)
    ImageView icPaymentType;
    @BindView(R.id.tripstext)
    TextView tripstext;
    PendingAdressAdapter pendingAdressAdapter;

    /**
     * Drives the driver/car image flipping; UpdateOrder cancels the previous instance before
     * creating a new one and onDestroy cancels the last.
     */
    Timer timer;
    @BindView(R.id.imageView21)
    ImageView imageView21;
    @BindView(R.id.imageView22)
    ImageView imageView22;
    @BindView(R.id.namedriver)
    TextView namedriver;
    @BindView(R.id.driver_img)
    ImageView driver_img;
    @BindView(R.id.driver_car)
    ImageView driver_car;
    @BindView(R.id.l_plus_5)
    LinearLayout l_plus_5;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.l_plus_10)
    LinearLayout l_plus_10;
    @BindView(R.id.text10)
    TextView text10;
    @BindView(R.id.l_plus_20)
    LinearLayout l_plus_20;
    @BindView(R.id.text20)
    TextView text20;
    @BindView(R.id.l_plus_text)
    LinearLayout l_plus_text;
    @BindView(R.id.textView28)
    TextView textView28;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.pay_type)
    TextView pay_type;
    @BindView(R.id.text_searching_start)
    TextView text_searching_start;
    @BindView(R.id.main)
    LinearLayout main;
    /**
     * Collapsible part of the bottom panel; its measured height becomes list_heigth, the distance
     * the panel slides when collapsed.
     */
    LinearLayout listlinear;
    /**
     * Each LiveData below is kept together with its Observer so onDestroy can detach them and
     * onResume can re-observe a source whose field was set back to null.
     */
    LiveData<List<Driver>> driverRX;
    Observer observerDr;
    Observer obsloc;
    Observer orders;
    LiveData<List<SocketMessageAuctionData>> offerRX;
    Observer offers;
    MutableLiveData<String> SocketMessage ;
    Observer MsgObs ;
    MutableLiveData<ToDriver> todr_obs;
    LiveData<List<OrderDB>> orderRX;
    /**
     * Set by onMapReady; until then LiveDrivers is not started from onResume because MarkerDrawer
     * needs a map.
     */
    GoogleMap Map;
    MapView mapview;
    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.ch_price_layout)
    LinearLayout ch_price_layout;
    @BindView(R.id.llContainerPrice)
    LinearLayout llContainerPrice;

    /**
     * PresenterMPO for Google maps or PresenterMPOYan for Yandex, created late in onCreate; layout
     * and LiveData callbacks that use it fire only after onCreate returns, so they always see it
     * assigned.
     */
    private iMapsWaiting.Presenter presenterMapsWaiting;
    private ProgressDialog mProgressDialog;

    /**
     * Option ids taken from the order in UpdateOrder and passed back unchanged with every
     * updateAuctionOrder call, so a cost change does not drop the chosen options.
     */
    List<Integer> additionalOptions;
    AlertDialog dialog;

    @BindView(R.id.zero)
    FrameLayout zero;

    @BindView(R.id.zero2)
    LinearLayout zero2;

    /**
     * Display names of the order's options, resolved against the current tariffs in UpdateOrder
     * and rendered as chips by addToFlexBox.
     */
    ArrayList<String> additional = new  ArrayList<String>();

    /**
     * Drag state for onTouch: dY is the offset between the panel's top and the finger's raw y at
     * ACTION_DOWN, and acumulate is the top the panel would take at the current finger position.
     */
    float y1, y2;
    float dX, dY;
    float acumulate = 0   ;

    /**
     * Enum name of the configured map type; the value "YANDEX" selects the Yandex layout, MapView
     * and presenter, and any other value uses the Google map fragment.
     */
    String Map_name;


    /**
     * Reused buffer for getLocationOnScreen; x and y start at 0 because the array is new and are
     * refreshed from it in the main layout listener.
     */
    int[] location = new int[2];
    int x = location[0];
    int y = location[1];
    /**
     * Height in pixels of listlinear, refreshed on each of its layouts; the collapsed panel is
     * translated down by this amount and the presenter is told the main height minus it.
     */
    int list_heigth = 0;
    /**
     * False from each UpdateOrder until the next layout of listlinear; while false, the socket
     * observer drops incoming messages and the layout listener still has to draw the road and
     * place the panel.
     */
    boolean isstarted = false;
    /**
     * Kept so UpdateOrder can remove the previous listener before adding its new one; without
     * that, each order update would leave another listener redrawing the road.
     */
    View.OnLayoutChangeListener listLayoutListener;
    /**
     * The order on screen, reloaded by id_order whenever the active-jobs table changes; most UI
     * methods dereference it without a null check and rely on onCreate having loaded it.
     */
    OrderDB orderDB;

    // Refreshes the remaining lifetime of stored offers and drops the expired ones
    private void recalculateTimesForOffers() {
        List<SocketMessageAuctionData> socketMessageAuctionData = AppDB.getInstance().getDatabase().getOffers().getAll();
        if (socketMessageAuctionData != null) {
            for (SocketMessageAuctionData offer : socketMessageAuctionData) {
                long currentTime = System.currentTimeMillis();
                long receivedTime = offer.timeGetMessageInSocket;
                int expirationTime = offer.getExpiresVia();
                // Whole seconds since the offer arrived over the socket; for example an offer
                // valid for 60 s received 45.9 s ago gives 45 elapsed and 15 left, which is
                // written back with insert, while one received 61 s ago gives -1 and is deleted.
                int elapsedTimeInSeconds = (int) ((currentTime - receivedTime) / 1000);
                int timeLeft = expirationTime - elapsedTimeInSeconds;
                if (timeLeft <= 0) {
                    AppDB.getInstance().getDatabase().getOffers().delete(offer);
                }
                if (timeLeft > 0) {
                    offer.setTimeProgressbar(timeLeft);
                    AppDB.getInstance().getDatabase().getOffers().insert(offer);
                }
            }
        }
    }

    /**
     * Picks the order at the selected index of the active jobs; only when both the cached orderDB
     * and that entry have id -1 does it try the entry at index 1, falling back to the selected
     * entry if index 1 does not exist. Otherwise it returns the cached orderDB, not the fresh row,
     * and it needs orderDB to be non-null.
     */
    private OrderDB getOrder() {
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()) ;
        if(orderDB.getId_order()==-1 && order.getId_order()==-1){
            try{

                return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(1) ;}
            catch (Exception e)
            {
                return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()) ;
            }
        }else{
            return orderDB ;
        }

    }

    /**
     * Registers the offers observer once, guarded by isActiveObservers, which
     * deleteAllOffersFromOrder resets. The observer ignores the emitted list and re-reads the
     * whole table, so each table write leads to a full resync of the adapter.
     */
    public void initObserverOffers() {

        if (!isActiveObservers) {
            isActiveObservers = true;
            offerRX = AppDB.getInstance().getDatabase().getOffers().getAllRx() ;
            offers = (Observer<List<SocketMessageAuctionData>>) list -> {

                    List<SocketMessageAuctionData> currentOffers = AppDB.getInstance().getDatabase().getOffers().getAll();
                    // Keeps only the offers that belong to the order on screen; rows of other
                    // orders stay in the table but never reach the adapter.
                    currentOffers.removeIf(offer -> !offer.getOrderId().equals(getOrder().getId_order()));

                // With no real order id the whole offers table is emptied; that write fires this
                // observer again, and the next pass finds nothing to show.
                if(getOrder().getId_order() == -1)
                {
                    AppDB.getInstance().getDatabase().getOffers().nukeTable();
                }


                    // Both lists are copied because addNewOffer and removeOfferFromAdapter change
                    // the adapter's list during the loops. Example: adapter holds A and B, table
                    // holds B and C, so C is added and A removed; matching relies on the equals of
                    // SocketMessageAuctionData.
                    List<SocketMessageAuctionData> oldOffers = new ArrayList<>(auctionAdapter.getDataList());
                    List<SocketMessageAuctionData> newOffers = new ArrayList<>(currentOffers);

                    for (SocketMessageAuctionData offer : newOffers) {
                        if (!oldOffers.contains(offer)) {
                            addNewOffer(offer);
                        }
                    }

                    for (SocketMessageAuctionData offer : oldOffers) {
                        if (!newOffers.contains(offer)) {
                            removeOfferFromAdapter(offer);
                        }
                    }



            };
            offerRX.observe(this,offers);
        }
    }

    /**
     * Finds the row by equality; -1 means the adapter no longer holds it and nothing is removed,
     * but visibility is still rechecked.
     */
    private void removeOfferFromAdapter(SocketMessageAuctionData offer) {
        int position = auctionAdapter.getDataList().indexOf(offer);
        if (position != -1) {
            auctionAdapter.removeOffer(position);
        }
        checkAdapter();
    }
    /**
     * Closes the no-offer sheet once an offer arrives or the price is raised, so it never stays
     * over a live offer list.
     */
    private void checkDialogNoOffer(){
        if(noOfferBottomSheetDialog != null && noOfferBottomSheetDialog.isVisible()){
            noOfferBottomSheetDialog.dismiss();
        }
    }
    /**
     * Shows the offers list only while the adapter holds at least one offer; without an adapter
     * visibility is left as is.
     */
    private void checkAdapter() {

        try {

            if (auctionAdapter != null) {
                if (!auctionAdapter.getDataList().isEmpty()) {
                    rvOffersDriver.setVisibility(View.VISIBLE);

                } else {
                    rvOffersDriver.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            Log.d("MapPendingOrder: ", "checkAdapter " + e.getMessage());
        }
    }

    /**
     * Appends the offer at the end, notifies that last position, then plays the offer sound and
     * posts a local notification once per new offer; with no adapter nothing happens, not even the
     * sound.
     */
    public void addNewOffer(SocketMessageAuctionData newOffer) {
        if(auctionAdapter!=null) {
            auctionAdapter.addNewItem(newOffer);
            auctionAdapter.notifyItemInserted(auctionAdapter.getDataList().size() - 1);
            checkAdapter();
            checkDialogNoOffer();
            MyMediaPlayer.getMediaPlayerInstance().playAudioFile(this, new Scoring(this).getRawUri("get_offer"));
            NotificationsLocal.show(this, getString(R.string.new_offer), MapPendingOrder.class);
        }
    }


    /**
     * The row position is not used; the decline request deletes the table row, and the offers
     * observer then removes the row from the list.
     */
    @Override
    public void onDeclineAction(SocketMessageAuctionData offer, int position) {
        deleteOfferRequest(offer);

    }

    /**
     * Accepting only sends the request; the list changes when the offer row leaves the table after
     * a successful reply.
     */
    @Override
    public void onAcceptAction(SocketMessageAuctionData offer, int position) {
        acceptOfferFromAuction(offer);


    }

    /**
     * The given list becomes the adapter's starting data; rows added later arrive through
     * addNewOffer and are not read from this list again.
     */
    private void initAdapter(List<SocketMessageAuctionData> list) {
        rvOffersDriver.setHasFixedSize(true);
        auctionAdapter = new AuctionAdapter(this, list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOffersDriver.setLayoutManager(layoutManager);
        rvOffersDriver.setAdapter(auctionAdapter);
        checkAdapter();
    }



    /**
     * Called by DialogAddCost; the chosen sum goes in as additional cost with 0.0 as the auction
     * price.
     */
    @Override
    public void PutAddCost(double addCost) {
        presenterMapsWaiting.updateAuctionOrder(additionalOptions, addCost  ,0.0);
    }





    /**
     * The offer row is deleted on both success and failure, so a declined offer disappears even
     * when the server call fails.
     */
    private void deleteOfferRequest(SocketMessageAuctionData socketMessageAuctionData) {
        OfferDecline acceptOrder = new OfferDecline(socketMessageAuctionData.getId());
        acceptOrder.delete(new OfferDecline.CustomCallback() {
            @Override
            public void onSuccess(String value, int code) {
            AppDB.getInstance().getDatabase().getOffers().delete(socketMessageAuctionData);
            }

            @Override
            public void onFailure(String ErrorValue) {
            AppDB.getInstance().getDatabase().getOffers().delete(socketMessageAuctionData);            }
        });

    }

    /**
     * Each re-registration runs only when a LiveData field is null while its observer exists,
     * meaning onDestroy or LiveDrivers cleared it; nearby-driver markers start only once the map
     * is ready.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CallManager.getManager().checkActiveCall(this);
        closeDialogSipWaiting("onResume");


        presenterMapsWaiting.doStart();
        TaxiService.getInstance().setCurrent_data_order("0");
        // Reloads the order because it may have changed while the activity was in the background.
        orderDB = ORDER();

        if(todr_obs==null && obsloc!=null) {
            todr_obs = TaxiService.getInstance().locaTorMutableLiveData();
            todr_obs.observe(this, obsloc);

        }
        if(orderRX==null && orders!=null) {
            orderRX = AppDB.getInstance().getDatabase().activeJobDAO().getAllRx();
            orderRX.observe(this, orders);

        }
        if (offerRX == null && offers != null) {

            offerRX = AppDB.getInstance().getDatabase().getOffers().getAllRx() ;
            offerRX.observe(this,offers);
        }
        if(driverRX==null  && Map != null)
        {
            LiveDrivers() ;
        }
    }




    /**
     * Stops the presenter, closes the SIP dialog, cancels the flip timer and the wait-time
     * executor, then detaches each observer; driver markers are cleared only when the
     * nearby-drivers observer existed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterMapsWaiting.doDestroy();
        closeDialogSipWaiting("onDestroy");
        if(timer!=null)timer.cancel();
        TimeLooperFinish();
        if(SocketMessage!=null){
            if(MsgObs !=null) SocketMessage.removeObserver(MsgObs);}
        if (todr_obs != null) {
            if (obsloc != null) {
                todr_obs.removeObserver(obsloc);
                todr_obs = null;
            }
        }
        if (orderRX != null) {
            if (orders != null) {
                orderRX.removeObserver(orders);
            }
        }

        if(driverRX!=null){
            if(observerDr !=null){
                driverRX.removeObserver(observerDr);

                driverRX = null ;
                if(markerDrawer!=null){
                    markerDrawer.CleaRcARS() ;
                    markerDrawer = null ;
                }
            }}
        if (offerRX != null) {
            if (offers != null) {
                offerRX.removeObserver(offers);
            }

        }

    }



    /**
     * The offer id is appended before formatting, so only the service host fills the placeholder.
     * The empty JSON body is posted with the app language and the bearer token of the first stored
     * user record; the offer row is deleted on success only, so after a failure the offer stays
     * listed.
     */
    private void acceptOfferFromAuction(SocketMessageAuctionData socketMessageAuctionData) {
        String mainURL = "https://%s/taxi/api/v2/customer/offer/";
        mainURL += socketMessageAuctionData.getId();
        String url = String.format(mainURL, TaxiService.getInstance().getIp());

        // Создание объекта JSONObject
        JSONObject jsonObject = new JSONObject();


        String inUrl = String.format(url);
        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        String current_lang = preferences.getString("lang_app", "_");
        // "_" is the stored value for no chosen language, which falls back to the device language.
        if (current_lang.equals("_")) current_lang = Locale.getDefault().getLanguage();

        OkAsyncPost okAsyncPost = new OkAsyncPost(inUrl);
        okAsyncPost.addHeader("Content-Type", "application/json");
        okAsyncPost.addHeader("Accept-Language", current_lang);
        okAsyncPost.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
        okAsyncPost.addBodyString(jsonObject.toString());

        okAsyncPost.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String data) {
                AppDB.getInstance().getDatabase().getOffers().delete(socketMessageAuctionData);
            }

            @Override
            public void onFailure(String ErrorValue) {

            }
        });

    }
    /**
     * Same request shape as accepting an offer, aimed at the order's continue-search path; the
     * reply is only logged and the screen waits for later socket messages.
     */
    private void continueSearchDriver(int id) {
        String mainURL = "https://%s/taxi/api/v2/customer/order/";

        mainURL += id + "/continueSearch";
        String url = String.format(mainURL, TaxiService.getInstance().getIp());

        JSONObject jsonObject = new JSONObject();


        String inUrl = String.format(url);
        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        String current_lang = preferences.getString("lang_app", "_");
        if (current_lang.equals("_")) current_lang = Locale.getDefault().getLanguage();

        OkAsyncPost okAsyncPost = new OkAsyncPost(inUrl);
        okAsyncPost.addHeader("Content-Type", "application/json");
        okAsyncPost.addHeader("Accept-Language", current_lang);
        okAsyncPost.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
        okAsyncPost.addBodyString(jsonObject.toString());

        okAsyncPost.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String data) {
                Log.d("MapPendingOrder: ", "onSucess continueSearchDriver " + data);
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d("MapPendingOrder: ", "onFailure continueSearchDriver " + ErrorValue);
            }
        });

    }
    @Override
    public void continueSearchOrderFromNoOfferBottomSheetDialog() {
        // Uses the order id remembered when the sheet was shown; it is -1 if no timeout message
        // has shown the sheet yet.
        continueSearchDriver(idOrderFromTimeoutMessageSocket);
    }
    @Override
    public void cancelOrderFromNoOfferBottomSheetDialog() {
        cancelOrderMain();
    }

    @Override
    public void increaseCostOrderFromNoOfferBottomSheetDialog() {
        showIncreaseDialog();
    }

    /**
     * Auction orders offer a raise from the current cost in the auction's step; other orders start
     * from the order's additional cost with the service-wide step from settings.
     */
    private void showIncreaseDialog() {
        DialogIncreasePrice dialogIncreasePrice;
        if (getOrder().getAuction() != null) {
            dialogIncreasePrice = new DialogIncreasePrice(this,this, orderDB, getOrder().getCost(), getOrder().getAuction().getStep());
        } else {
            double delta = getSetALL().getResponse().getService().getAdditionalCost().getStep();
            dialogIncreasePrice = new DialogIncreasePrice(this,this, orderDB, getOrder().getAdditionalCost(), delta);
        }
        dialogIncreasePrice.show();
    }

    @Override
    public void increasePrice(double newSum) {
        increasePriceUpdaterSendRequest(newSum);
    }

    /**
     * Auction orders send the new sum as the third argument, others as the second. Example:
     * raising an auction order to 500 calls updateAuctionOrder(options, 0.0, 500).
     */
    private void increasePriceUpdaterSendRequest(double newSum) {
        checkDialogNoOffer();
        if (getOrder().getAuction() != null) {
            presenterMapsWaiting.updateAuctionOrder(additionalOptions,0.0,newSum);
        } else {
            presenterMapsWaiting.updateAuctionOrder(additionalOptions,newSum,  0.0);
        }

    }

    @Override
    public void cancel() {
        cancelOrderMain();
    }

    /**
     * True while the offers observer is registered; stops initObserverOffers from adding a second
     * one.
     */
    Boolean isActiveObservers = false;
    private int idOrderFromTimeoutMessageSocket = -1;

    /**
     * Parses each socket message by its action field. "newMessage" raises the unread counter and
     * shows the badge and a preview of the text; "searchTimeout" for the current auction order
     * opens the no-offer sheet only when it is not already shown and no offer is listed. Malformed
     * JSON or missing fields throw into the catch and the message is only logged.
     */
    public void getMessageFromWebSocket(String message) {
        try {
            Gson gson = new Gson();
            SocketMessgValue msgValue = gson.fromJson(message, SocketMessgValue.class);

            if (msgValue.getAction().equals("newMessage")) {
                not_read_messg = not_read_messg + 1;

                if (not_read_messg > 0) {

                    col_mes_lin.setVisibility(View.VISIBLE);
                    coll_mes_not_read.setText("+" + not_read_messg);
                    messg_lin.setVisibility(View.VISIBLE);
                    text_messg.setText(msgValue.getData().getText());
                }
            }

            // проверка таймаута на аукционные заказы.
            if (msgValue.getAction().equals("searchTimeout")) {
                SocketMessageSearchTimeout socketMessageSearchTimout = gson.fromJson(message, SocketMessageSearchTimeout.class);
                if (socketMessageSearchTimout.getData().getOrderId().equals(getOrder().getId_order())) {
                    if (getOrder().getAuction() != null) {
                        if (noOfferBottomSheetDialog != null && !noOfferBottomSheetDialog.isVisible() && auctionAdapter.getDataList().isEmpty()) {
                            idOrderFromTimeoutMessageSocket = socketMessageSearchTimout.getData().getOrderId();
                            noOfferBottomSheetDialog.updateSocketMessageSearchTimeout(socketMessageSearchTimout);
                            // The sheet is shown with a fixed tag through the fragment manager
                            // stored in onCreate, together with the no-car sound and a local
                            // notification carrying the server text.
                            noOfferBottomSheetDialog.show(fragmentManager, "Expanded");
                            new Scoring(this).NOcar();
                            NotificationsLocal.show(this, socketMessageSearchTimout.getData().getText(), MapPendingOrder.class);
                        }
                    }

                }
            }


        } catch (Exception e) {
            Log.d("MapPendingOrder: ", "getMessageFromWebSocket " + e.getMessage());
        }

    }

    /**
     * True only when settings, their additional-cost block and its use flag are all present and
     * the flag is true; any exception on the way yields false.
     */
    private boolean checkAdditionalFieldsVisibility() {
        try {
            return (TaxiService.getInstance() !=null && TaxiService.getInstance().getSettings() != null && TaxiService.getInstance().getSettings().getAdCos() != null && TaxiService.getInstance().getSettings().getAdCos().getUse().equals(true));
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Status codes handled are 0 (search: tariff name and search start time), 2 (driver assigned),
     * 3 (car arrived) and 5 (ride started); any other code leaves the screen unchanged.
     */
    @Override
    public void showSearchingCar(int type) {
        switch (type) {
            case 0:
                // For auction orders the adapter is reused or created first, because the observer
                // diffs against it; repeated status 0 calls do not add observers thanks to
                // isActiveObservers.
                if (orderDB != null && orderDB.getAuction() != null) {

                    if (auctionAdapter != null) {
                        initObserverOffers();
                    } else {
                        initAdapter(AppDB.getInstance().getDatabase().getOffers().getAll());
                        initObserverOffers();
                    }
                }

                TimeLooperFinish();

                cancel.setVisibility(View.VISIBLE);
                if (checkAdditionalFieldsVisibility()) {
                    ch_price_layout.setVisibility(View.VISIBLE);
                }
                Animate_to_Gone(driver_layout);
                Animate_to_Visible(text_tariff);
                if (checkAdditionalFieldsVisibility()) {
                    Animate_to_Visible(ch_price_layout);
                }

                text_tariff.setVisibility(View.VISIBLE);
                text_tariff.setAlpha(1);
                text_tariff.setText("");

                if (orderDB != null) {
                    // Looks up the tariff name by car type compared as text; the last match wins
                    // and the line stays empty when none matches.
                    for (int i = 0; i < getCurrentTariffs().getTariffList().size(); i++) {
                        if (getCurrentTariffs().getTariffList().get(i).getCarType().equals(String.valueOf(orderDB.getTariff_car()))) {
                            text_tariff.setText(getCurrentTariffs().getTariffList().get(i).getName());
                        }
                    }
                }

                status_image.setBackground(null);
                VecImage1(status_image, "ic_car_find_search", ColorStyle.getInstance()._BcGroundWindowAlt());
                l_message.setVisibility(View.GONE);
                extra_layout.setVisibility(View.VISIBLE);
                extra_line.setVisibility(View.VISIBLE);
                if(orderDB!=null){
                    String searchTextTime = ViewUtil.SearchTextTime(this,orderDB) ;
                    // An empty search time text hides the line instead of showing a blank.
                    if(!(searchTextTime.trim().isEmpty()))text_searching_start.setText(searchTextTime);else
                    text_searching_start.setVisibility(View.GONE);}
                setVisibilityForCustomPrice();
                break;


            case 2:
                // Once a driver is assigned the offers for this order are deleted and the offers
                // observer detached, so late offers no longer show.
                deleteAllOffersFromOrder();
                TimeLooperFinish();


                cancel.setVisibility(View.VISIBLE);
                if (checkAdditionalFieldsVisibility()) {
                    ch_price_layout.setVisibility(View.GONE);
                }

                l_message.setVisibility(View.GONE);
                // The chat button appears only with a positive chat room id; this branch reads
                // orderDB without a null check.
                if (this.orderDB.getChatRoomId() != null && this.orderDB.getChatRoomId() > 0) {
                    l_message.setVisibility(View.VISIBLE);
                }
                text_searching_start.setText(" ");


                Animate_to_Visible(driver_layout);

                Animate_to_Gone(text_tariff);
                if (checkAdditionalFieldsVisibility()) {
                    Animate_to_Gone(ch_price_layout);
                }


                text_tariff.setText("");
                text_tariff.setVisibility(View.GONE);

                status_image.setBackground(null);
                VecImage1(status_image, "ic_car_in_road_icon", ColorStyle.getInstance()._BcGroundWindowAlt());
                String ConfirmedTextTime = ViewUtil.ConfirmedTextTime(this,orderDB) ;
                if(!(ConfirmedTextTime.trim().isEmpty()))text_searching_start.setText(ConfirmedTextTime);
                else text_searching_start.setVisibility(View.GONE);

                // Notifications of event group 11 are shown as a chain starting at index 0, only
                // once per instance; the service's start flag is cleared at the same time.
                if(!(TaxiService.getInstance().getES(11,this).isEmpty())&& (car_is_assigned)){
                    final List<EventNotification> cnt = TaxiService.getInstance().getES(11,this) ;
                    final List<Event_AlertDialog> EvAlrtDial = new ArrayList<>() ;
                    for(int i = 0 ; i<cnt.size();i++){EventNotification event =  cnt.get(i);EvAlrtDial.add(new Event_AlertDialog(this, event)) ;}
                    CreateAlert1(EvAlrtDial,0,cnt);
                    TaxiService.getInstance().setIsstart(false);
                    car_is_assigned = false ;

                }
                break;


            case 3:

                cancel.setVisibility(View.VISIBLE);

                if (checkAdditionalFieldsVisibility()) {
                    ch_price_layout.setVisibility(View.GONE);
                }

                l_message.setVisibility(View.GONE);
                if (this.orderDB.getChatRoomId() != null && this.orderDB.getChatRoomId() > 0) {
                    l_message.setVisibility(View.VISIBLE);
                }
                status_image.setBackground(null);
                VecImage1(status_image, "ic_wait_status_icon", ColorStyle.getInstance()._BcGroundWindowAlt());
                // The free-wait countdown from UpdateFreeWait writes into text_tariff, which is
                // why it is made visible here.
                text_searching_start.setText(getString(R.string.car_has_arrived));


                text_tariff.setAlpha(1);
                text_tariff.setVisibility(View.VISIBLE);

                if(!(TaxiService.getInstance().getES(12,this).isEmpty())&& (car_arrived)){
                    final List<EventNotification> cnt = TaxiService.getInstance().getES(12,this) ;
                    final List<Event_AlertDialog> EvAlrtDial = new ArrayList<>() ;
                    for(int i = 0 ; i<cnt.size();i++){EventNotification event =  cnt.get(i);EvAlrtDial.add(new Event_AlertDialog(this, event)) ;}
                    CreateAlert1(EvAlrtDial,0,cnt);
                    TaxiService.getInstance().setIsstart(false);
                    car_arrived = false ;

                }

                break;


            case 5:

                // Both analytics events are sent on every call with status 5, unlike the one-shot
                // notifications below.
                SendAnalytics.sendGoogleEvent(getApplicationContext(),"ride_started");
                SendAnalytics.sendFacebookEvent(getApplicationContext(),"ride_started");
                TimeLooperFinish();
                cancel.setVisibility(View.GONE);
                text_tariff.setText("");
                text_tariff.setVisibility(View.GONE);
                if (checkAdditionalFieldsVisibility()) {
                    ch_price_layout.setVisibility(View.GONE);
                }

                l_message.setVisibility(View.GONE);

                status_image.setBackground(null);
                VecImage1(status_image, "ic_icon_baloon", ColorStyle.getInstance()._BcGroundWindowAlt());
                text_searching_start.setText(getString(R.string.nice_trip));



                if(!(TaxiService.getInstance().getES(13,this).isEmpty())&& (nice_trip)){
                    final List<EventNotification> cnt = TaxiService.getInstance().getES(13,this) ;
                    final List<Event_AlertDialog> EvAlrtDial = new ArrayList<>() ;
                    for(int i = 0 ; i<cnt.size();i++){EventNotification event =  cnt.get(i);EvAlrtDial.add(new Event_AlertDialog(this, event)) ;}
                    CreateAlert1(EvAlrtDial,0,cnt);
                    TaxiService.getInstance().setIsstart(false);
                    nice_trip = false ;

                }
                break;
            default:
                break;
        }



    }




    /**
     * With all SIP permissions granted it connects at once; otherwise the granted and denied
     * callbacks are stored in PermissionUtil's static fields before the request, and a denial
     * opens the settings dialog.
     */
    private void checkPermission() {
        final String[] perm = SipHelper.getStrings();
        if (PermissionUtil.checkPermission(perm)) {
            connectServer();
        } else {
            PermissionUtil.grantedCallback = this::connectServer;
            PermissionUtil.deniedCallback = () -> SipHelper.showSettingsDialog(this,false);
            PermissionUtil.permissionLauncher(mPermissionResult, perm);
        }
    }

    /**
     * The waiting dialog is built on the UI thread and skipped if the activity is finishing; it is
     * closed by closeDialogSipWaiting from a register status or from onResume and onDestroy. The
     * avatar is saved before connecting with the driver's VoIP name.
     */
    private void connectServer() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) return;
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.activity_sip_example_layout_loading_dialog, null);
            TextView message = view.findViewById(R.id.message);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            dialog = new AlertDialog.Builder(this, com.hbb20.R.style.Base_Theme_AppCompat_Dialog)
                    .setView(view)
                    .setCancelable(false).show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ColorStyle.getInstance().getBackgroundGreyColor()));
                message.setTextColor(ColorStyle.getInstance().getBackgroundRevert());
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorStyle.getInstance().getBackgroundRevert()));
            }
        });
        saveAvatarForSip();
        SipHelper.connectServerSip(getApplicationContext(), false, name);

    }

    /**
     * The call button stays when in-app VoIP calls are allowed, another SIP mode is active, an
     * assigned driver's phone may be shown, or the first settings row lists support phones;
     * otherwise initView hides it.
     */
    private boolean checkCallIconVisible() {
        if (SipHelper.isEnableServiceAllowVoipCalls()) {
            return true;
        } else if (SipHelper.anotherSip()) {
            return true;
        } else if (orderDB.getDriver() != null && TaxiService.getInstance().getSettings().isShowDriverPhone()) {
            return true;
        } else {
            SettingsAn settingsAn = AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
            if (settingsAn != null) {
                List<SupportPhone> supportPhones = settingsAn.getResponse().getInfo().getSupportPhones();
                return supportPhones != null && !supportPhones.isEmpty();
            } else {
                return false;
            }
        }

    }

    /**
     * Dims and disables the call button for 3 seconds so repeated taps cannot start several calls.
     */
    private void blockBtnCall() {
        l_ring.setAlpha(0.5f);
        l_ring.setEnabled(false);
        l_ring.postDelayed(() -> {
            l_ring.setAlpha(1f);
            l_ring.setEnabled(true);
        }, 3000L);
    }

    private void initListeners() {
        l_ring.setOnClickListener(new OnSingleClickListener() {


            @Override
            public void onSingleClick(View v) {
                // With VoIP enabled, a driver with VoIP data is called through SIP; a driver
                // without it falls back to the other SIP call or the phone dialer. Without VoIP
                // the same fallback is used.
                blockBtnCall();
                if (SipHelper.isEnableServiceAllowVoipCalls()) {
                    if (orderDB != null) {
                        if (orderDB.getDriver() != null) {
                            if (orderDB.getDriver().getVoip() != null) {
                                login = orderDB.getDriver().getVoip().getLogin();
                                name = orderDB.getDriver().getVoip().getName();
                                checkPermission();
                            } else {
                                if (SipHelper.anotherSip()) {
                                    POSTSipCall.call(MapPendingOrder.this, orderDB.getId_order());
                                } else {
                                    getWhenWantToCall();
                                }
                            }
                        } else {
                            // When the cached order has no driver yet, the row is read again by
                            // id; if it still lacks VoIP data the tap does nothing.
                            OrderDB orderDBS = AppDB.getInstance().getDatabase().activeJobDAO().getById(id_order);
                            if (orderDBS != null && orderDBS.getDriver() != null && orderDBS.getDriver().getVoip() != null) {
                                login = orderDBS.getDriver().getVoip().getLogin();
                                name = orderDBS.getDriver().getVoip().getName();
                                checkPermission();
                            }
                        }
                    }
                } else {
                    if (SipHelper.anotherSip()) {
                        POSTSipCall.call(MapPendingOrder.this, orderDB.getId_order());
                    } else {
                        getWhenWantToCall();
                    }
                }
            }
        });
    }


    /**
     * REGISTERED starts the outgoing call only once, guarded by the static SipHelper.isIncCall
     * flag that is set before the call; every error or unregistering status only closes the
     * waiting dialog.
     */
    public void onRegisterStatus(SipStatus status) {

        switch (status) {
            case REGISTERED:
                if (!SipHelper.isIncCall) {

                    SipHelper.isIncCall = true;

                    CallManager.getManager().startOutCall(this, login,false);
                    SipHelper.sendPushLogin(getApplicationContext(), login);
                    closeDialogSipWaiting("onRegisterStatus REGISTERED");
                } else Log.d("Sip onRegisterStatus", "REGISTERED");
                break;
            case ERROR:
                closeDialogSipWaiting("onRegisterStatus ERROR");
                break;
            case UNREGISTERED:
                closeDialogSipWaiting("onRegisterStatus UNREGISTERED");
                break;
            case LOST_CONNECTION:
                closeDialogSipWaiting("onRegisterStatus LOST_CONNECTION");
                break;
            case UNREGISTERING:
                closeDialogSipWaiting("onRegisterStatus UNREGISTERING");
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call when no dialog exists or it is already closed; the comment argument only
     * appears in the log.
     */
    private void closeDialogSipWaiting(String comment) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Log.d("Sip MapPendingOrder", comment);
    }

    /**
     * VoIP name and login of the driver to call, filled by the call button handler before
     * checkPermission.
     */
    String name = "";
    String login = "";

    /**
     * Stores the driver image path in the "DriverData" preferences for the call screen; an order
     * without a driver throws NullPointerException, which is caught and logged.
     */
    private void saveAvatarForSip() {
        if (orderDB != null) {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("DriverData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("driver_image_url", orderDB.getDriver().getImg());
                editor.apply();
            } catch (NullPointerException exception) {
                Log.d("MapPendingOrder", "orderDB.getDriver().getImg() isNull");
            }

        }
    }

    /**
     * MarkerDrawer is created once per map. The observer draws nearby cars only while the order
     * status is "new" or "new_"; the first emission with any other status unsubscribes, nulls
     * driverRX and clears the cars. Because onResume calls this again whenever driverRX is null,
     * the observer may be re-added and then removed on its next emission.
     */
    @Override
    public void LiveDrivers() {

        if ((markerDrawer == null)) {
            markerDrawer = new MarkerDrawer(this, Map, true);
        }
        {
            if (driverRX == null) {
                driverRX = TaxiService.getInstance().OnMapDrivers;
                observerDr = (Observer<List<Driver>>) listDriver -> {
                    if (orderDB == null || orderDB.getStatus() == null) return;
                    if (orderDB.getStatus().equals("new") || orderDB.getStatus().equals("new_")) {
                        if ((listDriver != null)) {

                            markerDrawer.showCarsInRadius(listDriver);
                        }
                    } else {
                        if (driverRX != null) {
                            if (observerDr != null) {

                                driverRX.removeObserver(observerDr);
                                driverRX = null;

                            }
                        }
                        if(markerDrawer !=null) markerDrawer.CleaRcARS();
                    }


                };
                driverRX.observe(this, observerDr);
            }
        }

    }

    @OnClick(R.id.multi_order_open)
    public void multi_order_open() {

        Intent intent = new Intent(this, MultiDialogActivity.class);
        // Starts the multi-order picker with NEW_TASK and CLEAR_TOP flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        
    }

    @Override
    protected void onStart() {
        super.onStart();
         // Registers the container's view tree listener here and removes it in onPause and onStop.
         new UIUtil().addViewTreeObserver(this, mContainer);
        presenterMapsWaiting.doStart();
        // The Yandex MapView and MapKit must be started together with the activity; dark theme
        // switches the map to night mode.
        if (Map_name.equals("YANDEX"))
        {  mapview = (MapView)findViewById(R.id.mapview) ;

            mapview.onStart();
            if(ColorStyle.getInstance().isDark()) mapview.getMap().setNightModeEnabled(true);
            MapKitFactory.getInstance().onStart();
        }

        // Both launches clear the task. When driver rating is off, the pickup screen is started;
        // otherwise the evaluation screen.
        if (TaxiService.getInstance().get_isOrderEnd()) {
            if (!TaxiService.getInstance().getSettings().isUseDriverRate()) {
                Intent mapAddressPickUp = new Intent(getBaseContext(), MapAddressPickUp.class);
                mapAddressPickUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mapAddressPickUp);
            } else {

            // The evaluation screen gets the id of the selected active order under
            // "evaluate_order_id".
            int id_o =  AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()).getId_order();
            Intent newOrder = new Intent(getBaseContext(), EvaluateActivity.class);
            newOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newOrder.putExtra("evaluate_order_id", id_o);
            startActivity(newOrder);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        new UIUtil().removeViewTreeObserver(this, mContainer);
        // With Google maps the presenter is stopped; with Yandex maps the MapView and MapKit are
        // stopped instead and the presenter's doStop is not called.
        if((!Map_name.equals("YANDEX")))presenterMapsWaiting.doStop();
        else
        { mapview.onStop() ;
        MapKitFactory.getInstance().onStop();}

    }

    @Override
    protected void onPause() {
        super.onPause();
        new UIUtil().removeViewTreeObserver(this, mContainer);
        presenterMapsWaiting.doPause();
        // Closes the cancel progress dialog so it is not left attached to a paused window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Hides the price block without removing its space when settings ask to hide the cost; a
     * missing settings row or field ends in the catch and leaves the price shown.
     */
    private void visiblePrice(){
        try {
            SettingsAn settingsAn = AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
            if(settingsAn != null && settingsAn.getResponse().getService().getHideCost()!=null && settingsAn.getResponse().getService().getHideCost()){
                llContainerPrice.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            Log.d("MapPendingOrder: ", "visiblePrice " + e.getMessage());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The order is loaded and its id captured before LiveDATA, because the orders observer
        // reloads by id_order; LiveData delivers nothing until the activity is started, so
        // observing before the views are bound is allowed.
        StartService();
        orderDB = ORDER() ;
        id_order = orderDB.getId_order();
        LiveDATA();
        Map_name = TaxiService.getInstance().getSettings().getMapType().name();
        // SIP registration status drives onRegisterStatus for as long as this activity lives.
        SipManager.getInstance().getStatusData().observe(this, this::onRegisterStatus);
        AppDB.getInstance().getDatabase().getOffers().getAll();

        // The layout depends on the map type; only the Yandex layout has the MapView looked up
        // here.
        if((Map_name.equals("YANDEX")))
        {DataBindingUtil.setContentView(this, R.layout.activity_maps_waiting3_yandex);
        mapview = (MapView)findViewById(R.id.mapview) ;}
        else DataBindingUtil.setContentView(this, R.layout.activity_maps_waiting3);
        ButterKnife.bind(this);
        // On Android versions above 34 the main panel is padded for the navigation bar.
        if(Build.VERSION.SDK_INT>34) UtilsForAndroid15.applyNavBarPadding(findViewById(R.id.main));
        UtilsForAndroid15.setMargins(multi_order_open,0,140,40,0);
        visiblePrice();
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), PermissionUtil::onPermissionsResult);
        TaxiService.getInstance().setCurrent_data_order("_");
        progressBar2.getIndeterminateDrawable()
                .setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.MULTIPLY);
        // The panel container stays hidden until the first UpdateOrder fills it.
        mContainer.setVisibility(View.GONE);
        // Clears the order-ended flag so onStart does not redirect right after creation.
        TaxiService.getInstance().set_isOrderEnd(false);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // initView runs before the presenter exists; its layout listener uses the presenter only
        // after layout, by which time onCreate has assigned it.
        initView();

        initListeners();
        BaseHelper baseHelper = new BaseHelper(getApplicationContext());
        TaxiService locTaxi = baseHelper.getCompanies(getCurrentIdTaxi());
        LatLng latLng ;


        // The map centre is the first address; with no address, or an address at exactly 0,0, it
        // falls back to the taxi company's location.
        if (orderDB.getAdress_j().size() > 0) {
            latLng = orderDB.getLocation(0);
        } else {
            latLng = new LatLng(0.0, 0.0) ;
        }
        if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
            latLng = locTaxi.getLatLng();
        }

        if((!Map_name.equals("YANDEX")))
        {presenterMapsWaiting = new PresenterMPO(this,this, mapFragment, latLng, this ,main);}
        else
        {presenterMapsWaiting = new PresenterMPOYan(this,this, mapFragment, latLng, this, main);
        // The Yandex camera starts at the order centre at zoom 15 with no azimuth or tilt.
        mapview.getMap().move(
                new CameraPosition(new Point(latLng.latitude, latLng.longitude),15 , 0, 0));
    }




        // Without an additional-cost block or with it switched off the whole extra-cost row is
        // hidden. Otherwise the count of configured amounts decides how many buttons show and more
        // than three use the first three; for amounts 50 and 100, l_plus_20 is hidden and the
        // first two buttons show the formatted amounts.
        if (TaxiService.getInstance().getSettings().getAdCos() != null) {
            if (TaxiService.getInstance().getSettings().getAdCos().getUse().equals(false)) {

                ch_price_layout.setVisibility(View.GONE);
            } else {
                List<Double> d = new ArrayList<>();
                d.addAll(TaxiService.getInstance().getSettings().getAdCos().getButtons());
                switch (d.size()) {
                    case 0:
                        l_plus_5.setVisibility(View.GONE);
                        l_plus_10.setVisibility(View.GONE);
                        l_plus_20.setVisibility(View.GONE);
                        break;
                    case 1:
                        l_plus_10.setVisibility(View.GONE);
                        l_plus_20.setVisibility(View.GONE);
                        text5.setText(UIUtil.NumParseString(d.get(0)));
                        break;
                    case 2:

                        l_plus_20.setVisibility(View.GONE);
                        text5.setText(UIUtil.NumParseString(d.get(0)));
                        text10.setText(UIUtil.NumParseString(d.get(1)));
                        break;
                    case 3:
                        text5.setText(UIUtil.NumParseString(d.get(0)));
                        text10.setText(UIUtil.NumParseString(d.get(1)));
                        text20.setText(UIUtil.NumParseString(d.get(2)));


                        break;
                    default:
                        text5.setText(UIUtil.NumParseString(d.get(0)));
                        text10.setText(UIUtil.NumParseString(d.get(1)));
                        text20.setText(UIUtil.NumParseString(d.get(2)));
                }
                TextViewCompat.setAutoSizeTextTypeWithDefaults(text5, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

            }
        } else {
            ch_price_layout.setVisibility(View.GONE);
        }

        pendingAdressAdapter = new PendingAdressAdapter(this, orderDB,dashed_line);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adresslsit.setLayoutManager(layoutManager);
        adresslsit.setAdapter(pendingAdressAdapter);
        if (orderDB != null && orderDB.getRoute() != null && orderDB.getRoute().getDistance() != null) {

            // Metres are shown as kilometres, or as miles when the distance unit is 1. Example:
            // 5000 m is 5 km, times 0.62137 gives 3.10685, shown as "3.11 mi"; the comma replace
            // keeps a dot in locales that format decimals with a comma.
            double resultKM = orderDB.getRoute().getDistance() / 1000;
            String res1 = "";
            if (TaxiService.getInstance().getSettings().getDistanceUnit() == 1) {
                resultKM = resultKM * (double) 0.62137;
                res1 = UIUtil.UpFirstSymbol(getString(R.string.route)) + " " + new DecimalFormat("##.##").format(resultKM).replace(",", ".") + " mi";
            } else {
                res1 = UIUtil.UpFirstSymbol(getString(R.string.route)) + " " + new DecimalFormat("##.##").format(resultKM).replace(",", ".") + " km";
            }


            textView28.setText(res1);
        }
        not_read_messg = 0;

        messg_lin.setVisibility(View.GONE);



        // Socket messages are forwarded only after the panel has been laid out once, so
        // getMessageFromWebSocket never touches views before they are placed.
        SocketMessage = TaxiService.getInstance().messageSocket ;
        MsgObs = (Observer<String>) message -> {
            if (isstarted) {
                getMessageFromWebSocket(message);
            }


        };

        SocketMessage.observe(this,MsgObs);


        try {
            // Draws the window under the system bars, hides the action bar and sizes the spacers
            // to the navigation bar (zero2 at half height); a missing action bar throws here and
            // the spacer sizing is skipped.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            getSupportActionBar().hide();
            zero.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getNavigationBarSize(this).x, UIUtil.getNavigationBarSize(this).y));
            zero2.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getNavigationBarSize(this).x, UIUtil.getNavigationBarSize(this).y / 2));
        } catch (NullPointerException e) {

        }
        imageView21.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.MULTIPLY);

        // For auction orders offer timers are refreshed before the list is loaded, so expired
        // offers never appear; other orders hide the offers list.
        if (orderDB.getAuction() != null) {
            recalculateTimesForOffers();
            List<SocketMessageAuctionData> listOffers = AppDB.getInstance().getDatabase().getOffers().getAll();

            initAdapter(listOffers);
            initObserverOffers();

        } else {
            rvOffersDriver.setVisibility(View.GONE);
        }
        noOfferBottomSheetDialog = new NoOfferBottomSheetDialog(this, this);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Unread chat messages: raised by socket "newMessage" events and reset from the server count
     * in UpdateCollMessg.
     */
    int not_read_messg = 0;


    @OnClick(R.id.close_messg)
    public void close_messg() {
        messg_lin.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    /**
     * Shows event notifications one after another, recursing with id+1 on each confirm. Type 1 is
     * a simple dialog; any other type confirms only when its checkbox is ticked. Each confirm
     * stores the event's reusable flag under "event_<id>" and its update time under
     * "event_data<id>". After the last one, a pending cancel (isCancel from onCancel) removes the
     * order. Example: two events show 0, then 1, then cancel.
     */
    public void CreateAlert2(List<Event_AlertDialog> EvAlrtDial , int id,List<EventNotification> cnt){
        if(cnt.get(id).getTypeId()==1){
            Event_AlertDialog EvDialog = new Event_AlertDialog(this,cnt.get(id)) ;
            EvDialog.show();
            EvDialog.getBut1().setOnClickListener(v -> { EvAlrtDial.get(id).close();String event = "event_" + cnt.get(id).getId();
                SharedPreferences pref = getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(event, cnt.get(id).getReusable());
                editor.apply() ;
                editor.putLong("event_data" + cnt.get(id).getId(), Utility.getDate(cnt.get(id).getUpdatedAt()));
                editor.apply();
                if(id<(EvAlrtDial.size()-1)){CreateAlert2(EvAlrtDial,id+1,cnt ) ;}
                else {if(isCancel){presenterMapsWaiting.doOrderRemove(AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()).getId_order()); }
                    isCancel = false ;}
                EvDialog.close();
            }) ;}
        else{
            Event_AlertDialog2 EvDialog = new Event_AlertDialog2(this,cnt.get(id)) ;
            EvDialog.show();


            EvDialog.getBut1().setOnClickListener(v -> {
                if(EvDialog.ifCheck()){
                    String event = "event_" + cnt.get(id).getId();
                    SharedPreferences pref = getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(event, cnt.get(id).getReusable());
                    editor.apply() ;
                    editor.putLong("event_data" + cnt.get(id).getId(), Utility.getDate(cnt.get(id).getUpdatedAt()));
                    editor.apply();
                    if(id<(EvAlrtDial.size()-1)){CreateAlert2(EvAlrtDial,id+1,cnt ) ;}
                    else {if(isCancel){presenterMapsWaiting.doOrderRemove(AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()).getId_order()); }
                        isCancel = false; }
                    EvDialog.close();
                }
            });

            // The second button closes the chain and clears isCancel, so the order is not
            // cancelled.
            EvDialog.getBut2().setOnClickListener(v -> {isCancel = false; EvDialog.close();});
        }

    }

    /**
     * Builds the cancel progress dialog, tints the action buttons with the brand colour, hides
     * sharing when not allowed and lets the main panel be dragged.
     */
    public void initView() {

        mProgressDialog = new ProgressDialog(this, R.style.DialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.cancel_order));

        l_plus_text.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),   PorterDuff.Mode.MULTIPLY);
        l_plus_5.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),    PorterDuff.Mode.MULTIPLY);
        l_plus_10.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),  PorterDuff.Mode.MULTIPLY);
        l_plus_20.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),   PorterDuff.Mode.MULTIPLY);
        l_ring.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),      PorterDuff.Mode.MULTIPLY);
        l_message.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),  PorterDuff.Mode.MULTIPLY);
        share.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),      PorterDuff.Mode.MULTIPLY);
        if (!TaxiService.getInstance().getSettings().getAllowShareTrip()) {
            sharelinear.setVisibility(View.GONE);
        }
        main.setOnTouchListener(this);
        // One-element array because the lambda needs a mutable flag; it limits the lookStatus call
        // to the first layout, while every layout reports the height.
        boolean[] isLayoutSet = {true};
        main.addOnLayoutChangeListener((View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {

            main.getLocationOnScreen(location);
            x = location[0];
            y = location[1];

            // The presenter gets the visible height of the panel, the main height minus the
            // collapsible list.
            presenterMapsWaiting.setHeightMainLayout(main.getHeight() - list_heigth);
            if (isLayoutSet[0]) {
                presenterMapsWaiting.lookStatus(orderDB);
                isLayoutSet[0] = false;
            }
        });
        listlinear = (LinearLayout) findViewById(R.id.listlinear);

        if (!checkCallIconVisible()) l_ring.setVisibility(View.GONE);

    }


    /**
     * Set when the car or driver image has a usable path and cleared if Glide fails to load it;
     * together they choose flipping or a single flip at the end of UpdateOrder.
     */
    boolean isVisCar = false;
    boolean isVisDriver = false;

    /**
     * Timer thread flips the image view every 4 seconds starting at once, posting each flip to the
     * UI thread.
     */
    private void setFlippable() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    img_drver_car.flipTheView(true);
                });
            }
        }, 0, 4000);
    }

    /**
     * Drags the main panel vertically. DOWN records the offset; MOVE follows the finger while the
     * new top stays between 0 and list_heigth and fades the list, for example list height 400 and
     * top 100 give alpha 0.75. UP snaps: an upward drag (deltaX below 0) expands to translation 0,
     * a downward drag collapses by list_heigth, and no movement leaves the panel where it is.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                deltaX = 0;
                dY = view.getY() - event.getRawY();
                y1 = event.getY();

                break;
            case MotionEvent.ACTION_MOVE: {
                acumulate = dY + event.getRawY();
                y2 = event.getY();
                deltaX = y2 - y1;

                if ((acumulate) > 0 && ((event.getRawY() + dY < list_heigth))) {
                    view.animate().y(event.getRawY() + dY).setDuration(0).start();
                    try {
                        ViewGroup v = watermark();
                        // The map watermark follows the panel so it stays above it; lookup
                        // failures are swallowed.
                        if(v!=null) v.animate().y(event.getRawY() + dY).setDuration(0).start();
                    } catch (Exception e) {

                    }
                    listlinear.setAlpha(1 - (float) view.getY() / (float) list_heigth);
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                view.getLocationOnScreen(location);

                if (deltaX < 0) {

                    // Expanded panel gets a zero-height spacer, collapsed panel half the
                    // navigation bar height.
                    zero2.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getNavigationBarSize(this).x, 0));
                    view.animate().translationY(0).setDuration(main_animt_time).start();

                    listlinear.animate().setDuration(main_animt_time).alpha(1).start();
                    ishide = false;
                    ViewGroup v = watermark();
                    if(v!=null) v.animate().translationY(0).setDuration(main_animt_time).start();
                } else if (deltaX != 0) {

                    zero2.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getNavigationBarSize(this).x, UIUtil.getNavigationBarSize(this).y / 2));

                    view.animate().translationY(list_heigth).setDuration(main_animt_time).start();

                    listlinear.animate().setDuration(main_animt_time).alpha(0).start();

                    ishide = true;


                    ViewGroup v = watermark();
                    if(v!=null) {  v.animate().translationY(list_heigth).setDuration(main_animt_time).start();
                    }
                }


                break;
            }
            default:
                return false;
        }
        return true;
    }

    boolean ishide = true;
    /**
     * Vertical finger movement between DOWN and the latest MOVE, used only for the snap direction.
     */
    float deltaX = 0;

    /**
     * The container of the Google map's watermark, moved together with the panel; null when the
     * map shows none (the Google map is not drawn, as with YANDEX maps or without Play services).
     */
    private ViewGroup watermark() {
        View mark = findViewById(R.id.map).findViewWithTag("GoogleWatermark");
        return mark == null ? null : (ViewGroup) mark.getParent();
    }


    /**
     * Switches visibility and alpha at once, without animation.
     */
    public void Animate_to_Gone(final View v) {

        v.setVisibility(View.GONE);
        v.setAlpha(0);
    }


    public void Animate_to_Visible(final View v) {

        v.setVisibility(View.VISIBLE);
        v.setAlpha(1);
    }

    @Override
    public void updListAddOpt(List<Integer> contata) {

    }


    /**
     * Enables or disables all extra-cost buttons and the options chip; disabled state shows the
     * progress bar and 40% alpha. The work runs on a new thread that only posts to the UI thread,
     * so callers on any thread can use it.
     */
    @Override
    public void InitBut(final boolean isInit) {
        Thread thread = new Thread(() -> runOnUiThread(() -> {
            l_plus_5.setEnabled(isInit);
            l_plus_5.setClickable(isInit);
            l_plus_10.setEnabled(isInit);
            l_plus_10.setClickable(isInit);
            l_plus_20.setEnabled(isInit);
            l_plus_20.setClickable(isInit);
            l_plus_text.setEnabled(isInit);
            l_plus_text.setClickable(isInit);
            try {
                clicker.setEnabled(isInit);
                clicker.setClickable(isInit);
            } catch (Exception e) {
            }

            if (isInit) {
                progressBar2.setVisibility(View.GONE);
                l_plus_5.setAlpha(1f);
                l_plus_10.setAlpha(1f);
                l_plus_20.setAlpha(1f);
                l_plus_text.setAlpha(1f);
                try {
                    clicker.setAlpha(1f);
                } catch (Exception e) {
                }

            } else {
                progressBar2.setVisibility(View.VISIBLE);

                l_plus_5.setAlpha(0.4f);
                l_plus_10.setAlpha(0.4f);
                l_plus_20.setAlpha(0.4f);
                l_plus_text.setAlpha(0.4f);
                try {
                    clicker.setAlpha(0.4f);
                } catch (Exception e) {
                }
            }

        }));
        thread.start();

    }


    /**
     * -1 until onCreate reads the order; the orders observer ignores table changes while it is -1.
     */
    int id_order = -1 ;
    /// WAIT TIME

    ScheduledExecutorService waitTimeLooper;


    /**
     * Only the first call in an activity instance creates and starts the one-second loop; later
     * calls only see the new wait_time, and after TimeLooperFinish has shut the executor the field
     * stays non-null, so no new loop starts.
     */
    public void UpdateFreeWait() {

        if (waitTimeLooper == null) {
            waitTimeLooper = Executors.newScheduledThreadPool(1);
            if (!waitTimeLooper.isShutdown()) {
                waitTimeLooper.scheduleAtFixedRate(() -> {


                    // Text is formatted from the absolute value before decrementing: 75 gives
                    // "01:15" and 3725 gives "01:02:05". The label is chosen after the decrement,
                    // so at 1 it shows free "00:01", at 0 it shows paid "00:00" and then paid
                    // "00:01".
                    final String wait_time_final = (Math.abs(wait_time) >= 3600) ? (String.format("%02d:%02d:%02d", (Math.abs(wait_time)) / 3600, (Math.abs(wait_time)) % 3600 / 60, (Math.abs(wait_time)) % 60)) :
                            (String.format("%02d:%02d", (Math.abs(wait_time)) % 3600 / 60, (Math.abs(wait_time)) % 60));
                    wait_time = wait_time - 1;

                    runOnUiThread(() -> {

                        text_tariff.setVisibility(View.VISIBLE);
                        if (wait_time < 0) {
                            String HTML = getString(R.string.paid_waiting_time) + " <strong>" + wait_time_final + "</strong>";
                            text_tariff.setText(Html.fromHtml(HTML));
                        } else {
                            String HTML = getString(R.string.free_wait_time) + " <strong>" + wait_time_final + "</strong>";
                            text_tariff.setText(Html.fromHtml(HTML));
                        }
                    });

                }, 0, 1, TimeUnit.SECONDS);
            }

        }
    }

    /**
     * Stops the countdown thread; the executor is shut down, not nulled.
     */
    public void TimeLooperFinish() {
        if (waitTimeLooper != null) {
            if ((!waitTimeLooper.isShutdown()))
                waitTimeLooper.shutdown();
        }
    }


    @BindView(R.id.text_tariff)
    TextView text_tariff;

    /**
     * Springs the panel from its current place to the collapsed translation with low damping and
     * stiffness, so it bounces before settling.
     */
    public void startAnimate(int h) {
        SpringAnimation springAnim = new SpringAnimation(main, DynamicAnimation.TRANSLATION_Y, list_heigth);
        springAnim.getSpring().setDampingRatio(0.2f);
        springAnim.getSpring().setStiffness(50f);
        springAnim.start();

    }

    /**
     * Reads the chat room over the network and applies its unread count on the UI thread: a
     * positive count shows the badge and sets the counter, zero hides badge and preview; parse
     * errors and failures leave the badge as it is.
     */
    public void UpdateCollMessg(int id) {
        GetMessageAllInRoom getnews = new GetMessageAllInRoom(id, this);
        getnews.get(new GetMessageAllInRoom.CustomCallback() {
            @Override
            public void onSucess(String data) {

                runOnUiThread(() -> {
                    try {
                        ChatMessg chatMessg = new Gson().fromJson(data, ChatMessg.class);

                        if ((chatMessg != null) && (chatMessg.getResponse() != null)) {
                            if (chatMessg.getResponse().getUnread() > 0) {
                                col_mes_lin.setVisibility(View.VISIBLE);
                                coll_mes_not_read.setText("+" + chatMessg.getResponse().getUnread());
                                not_read_messg = chatMessg.getResponse().getUnread() ;
                            } else {
                                not_read_messg = 0;
                                col_mes_lin.setVisibility(View.GONE);
                                messg_lin.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {

                    }
                });
            }

            @Override
            public void onFailure(String ErrorValue) {

            }
        });
    }
    /**
     * Opens the chat only with a positive room id; driver name and image URL are added when
     * present, and a failure there is logged while the chat still opens.
     */
    @OnClick(R.id.l_message)
    public void GoToMessActivity(){
        Intent intent = new Intent(this ,ChatActivity.class) ;

        if(orderDB.getChatRoomId() != null && orderDB.getChatRoomId()>0){
            try {
                if(orderDB.getDriver() != null) {
                    if(orderDB.getDriver().getFullName() !=null ){

                        intent.putExtra("name_driver_img",orderDB.getDriver().getFullName());
                    }
                    if(orderDB.getDriver().getImg()!=null)intent.putExtra("url_driver",TaxiService.getInstance().getUrlString(orderDB.getDriver().getImg()));
                }


            }
            catch (Exception e) {
                Log.d("MapPendingOrder: ", "GoToMessActivity l_message Click " + e.getMessage());
            }

            intent.putExtra("idRoom",orderDB.getChatRoomId());

            startActivity(intent);
        }

    }
    /**
     * Refills the whole panel from orderDB: unread count, wait countdown, payment, price,
     * addresses, route length, driver and car, option chips and extra-cost buttons, then arms a
     * one-shot layout listener that draws the road and places the panel.
     */
    @Override
    public void UpdateOrder() {

        if((orderDB!=null)){
            if((orderDB.getChatRoomId()!=null)){  UpdateCollMessg(orderDB.getChatRoomId());}

            // Each update with status "arrived" resets wait_time from the order, so the running
            // countdown follows the server value.
            if(orderDB.getStatus().equals("arrived")){
                wait_time = orderDB.getFreeWaitTime();
                UpdateFreeWait();
            }
        }else{
            runOnUiThread(() -> {



                // Without an order the settings' free minutes are shown with a padded minute
                // field: 5 gives "05:00", 12 gives "12:00", and 0 or less "00:00".
                if(TaxiService.getInstance().getSettings().getFreewaitTime()>0) {
                    if (TaxiService.getInstance().getSettings().getFreewaitTime() >= 10) {
                        text_tariff.setText(getString(R.string.free_wait_time) + " " + TaxiService.getInstance().getSettings().getFreewaitTime()  + ":00");
                    }else{
                        text_tariff.setText(getString(R.string.free_wait_time) + " 0" + TaxiService.getInstance().getSettings().getFreewaitTime() + ":00");
                    } } else text_tariff.setText(getString(R.string.free_wait_time)  + " 00:00");

            });
        }


        mContainer.setVisibility(View.VISIBLE);


        String cashless_payment = UIUtil.UpFirstSymbol(getString(R.string.cashless_payment));
        String debit_cards = UIUtil.UpFirstSymbol(getString(R.string.debit_cards));
        String cash = UIUtil.UpFirstSymbol(getString(R.string.cash_2)) ;

        // Picks the label and icon by payment type; cashless reuses the cash icon, and an unknown
        // type leaves the previous text, which is then formatted as HTML.
        switch (orderDB.getPayment_type()) {
            case "card":
                pay_type.setText(UIUtil.UpFirstSymbol(debit_cards));
                VecImage1(icPaymentType, "card_new", ColorStyle.getInstance().getTextMainColor());
                break;
            case "cash":
                pay_type.setText(UIUtil.UpFirstSymbol(cash));
                VecImage1(icPaymentType, "cash_new", ColorStyle.getInstance().getTextMainColor());
                break;

            case "cashless":
                pay_type.setText(UIUtil.UpFirstSymbol(cashless_payment));
                VecImage1(icPaymentType, "cash_new", ColorStyle.getInstance().getTextMainColor());
                break;



        }
        pay_type.setText(Html.fromHtml(UIUtil.HTMLParseTypePay(pay_type.getText().toString(), this)));

        if(orderDB != null) {
            price.setText(UIUtil.NumParseString(orderDB.getCost()).replace("+", ""));
            try {
                // When the cost is below the base cost, the base is shown struck through; cost 90
                // with base 100 shows "100.0" crossed out.
                if (orderDB.getCost() < orderDB.getBaseCost()) {
                    double basecost = orderDB.getBaseCost();
                    String s1 = "<font color=\"#CECECE\"><strike>" + basecost + " </font></strike>";
                    textView16.setText(Html.fromHtml(s1));}
            } catch (Exception e) {
            }
        }

        curency.setText(TaxiService.getInstance().getCurrency());

        if (!orderDB.getAdress_j().isEmpty()) {
            pendingAdressAdapter.setOrderInfo(orderDB);
            pendingAdressAdapter.notifyDataSetChanged();
        }
        if (orderDB!=null && orderDB.getRoute() != null && orderDB.getRoute().getDistance() != null) {

            double resultKM = orderDB.getRoute().getDistance() / 1000;
            String res1;
            if (TaxiService.getInstance().getSettings().getDistanceUnit() == 1) {
                resultKM = resultKM * (double) 0.62137;


                res1 = UIUtil.UpFirstSymbol(getString(R.string.route)) + " " + new DecimalFormat("##.##").format(resultKM).replace(",", ".") + " mi";
            } else
                res1 = UIUtil.UpFirstSymbol(getString(R.string.route)) + " " + new DecimalFormat("##.##").format(resultKM).replace(",", ".") + " km";
            textView28.setText(res1);
        }

        // Map watermark container, moved together with the bottom panel
        final ViewGroup[] watermark = {watermark()};
        // Reset so the next listlinear layout draws the road again and re-places the panel; socket
        // messages are dropped until then.
        isstarted = false;
        if (listLayoutListener != null) listlinear.removeOnLayoutChangeListener(listLayoutListener);
        listLayoutListener = (View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {

            list_heigth = listlinear.getHeight();

            // The first layout after an update draws the road once a location is known and shows
            // the panel expanded; new orders then spring to the collapsed state, all others jump
            // there at once.
            if ((! isstarted) && orderDB != null) {
                isstarted = true ;
                try {
                    if(toDriver!=null)presenterMapsWaiting.drawRoad(100, main.getHeight() + 100 - list_heigth, orderDB.getStatus(), toDriver);}
                catch (Exception e) {
                }
                main.setVisibility(View.VISIBLE);
                main.animate().translationY(0).setDuration( 1).start();
                listlinear.animate().setDuration( 1).alpha(1).start();
                ishide = false;

                ViewGroup fr = watermark[0];
                if(fr!=null) fr.animate().translationY(0).setDuration(main_animt_time).start();

                if((orderDB.getStatus().equals("new") ||orderDB.getStatus().equals("new_"))){
                    startAnimate(0);

                }else {

                    main.animate().translationY(list_heigth).setDuration( 0).start();
                    ViewGroup v = watermark();
                    if(v!=null)v.animate().translationY(list_heigth).setDuration(0).start();
                }


            }

        };
        listlinear.addOnLayoutChangeListener(listLayoutListener);

        String tariff_name = "";

        // Tariff name for the car line; empty when no tariff matches the order's car type.
        for (int i = 0; i < getCurrentTariffs().getTariffList().size(); i++) {
            if (getCurrentTariffs().getTariffList().get(i).getCarType().equals(String.valueOf(orderDB.getTariff_car()))) {
                tariff_name = getCurrentTariffs().getTariffList().get(i).getName();
            }
        }

        if ((orderDB.getCar() != null)) {


            if ((orderDB.getCar().getImg() != null)) {
                // Blank paths and the literal text "null" count as no image; Glide shows a
                // placeholder while loading and a failure clears isVisCar.
                if ((!orderDB.getCar().getImg().trim().equals("null")) && (!orderDB.getCar().getImg().trim().equals("")) ) {
                    isVisCar = true;
                    Glide.with(this).load(TaxiService.getInstance().getUrlString(orderDB.getCar().getImg()))
                            .apply((new RequestOptions()).placeholder(R.drawable.ic_smile))
                            .circleCrop()

                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    isVisCar = false;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(driver_car);
                } else {
                    isVisCar = false;
                }
            } else {
                isVisCar = false;
            }

            if ((orderDB.getCar().getPlateNumber() != null)) {
                if ((!orderDB.getCar().getPlateNumber().trim().equals("")) && (!orderDB.getCar().getPlateNumber().trim().equals("null"))) {
                    car_number.setText(orderDB.getCar().getPlateNumber());
                } else car_number.setVisibility(View.GONE);

            } else car_number.setVisibility(View.GONE);

            if(orderDB.getCar().getModel()!=null){
                if(orderDB.getCar().getModel().trim().equals("")){

                    car_type_tariff.setVisibility(View.GONE);
                }else{
                    // Car line reads colour, model, a middle dot and the tariff name; an empty
                    // model hides the line.
                    car_type_tariff.setText(orderDB.getCar().getColor()+" "+orderDB.getCar().getModel()+" \u00B7 "+tariff_name);
                }
            }else{
                car_type_tariff.setVisibility(View.GONE);
            }


        }

        if ((orderDB.getDriver()!=null) && (orderDB.getDriver().getFullName() != null) && (!orderDB.getDriver().getFullName().trim().equals("null")) && (!orderDB.getDriver().getFullName().trim().equals(""))) {
            name_driver_img = orderDB.getDriver().getFullName();
        }
        if ((orderDB.getDriver() != null)) {
            if ( (orderDB.getDriver().getImg() != null)) {

                if((!orderDB.getDriver().getImg().trim().equals("null")) && (!orderDB.getDriver().getImg().trim().equals(""))) {
                    isVisDriver = true;
                    Glide.with(this).load(TaxiService.getInstance().getUrlString(orderDB.getDriver().getImg()))
                            .apply((new RequestOptions()).placeholder(R.drawable.ic_smile))
                            .circleCrop()

                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    isVisDriver = false;

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(driver_img);
                    url_driver_img = TaxiService.getInstance().getUrlString(orderDB.getDriver().getImg());
                } else {
                    isVisDriver = false;
                }
            } else {
                isVisDriver = false;
            }

            namedriver.setText(orderDB.getDriver().getFullName());

            // An empty rating text hides both the rating and its star; a missing rating does the
            // same.
            if ((orderDB.getDriver().getRating() != null)) {
                if (String.valueOf(orderDB.getDriver().getRating()).trim().equals("")) {
                    star_text.setVisibility(View.GONE);
                    imageView22.setVisibility(View.GONE);
                } else star_text.setText("" + orderDB.getDriver().getRating());
            } else {
                star_text.setVisibility(View.GONE);
                imageView22.setVisibility(View.GONE);
            }
        }



        if (orderDB != null) {

            // All three extra-cost buttons are first re-enabled and tinted, because an earlier
            // update may have disabled one.
            l_plus_5.setEnabled(true);
            l_plus_5.setClickable(true);
            l_plus_10.setEnabled(true);
            l_plus_10.setClickable(true);
            l_plus_20.setEnabled(true);
            l_plus_20.setClickable(true);

                l_plus_20.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                        PorterDuff.Mode.MULTIPLY);
                l_plus_10.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                        PorterDuff.Mode.MULTIPLY);
                l_plus_5.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                        PorterDuff.Mode.MULTIPLY);

                // the button matching the already applied extra cost is disabled
                if(TaxiService.getInstance().getSettings().getAdCos()!=null) {


                    // The button whose configured amount equals the order's applied extra value is
                    // disabled and greyed. Example: amounts 50, 100, 200 with 100 applied disables
                    // l_plus_10; matching uses equals.
                    for (int m = 0; m < TaxiService.getInstance().getSettings().getAdCos().getButtons().size(); m++) {
                        if (TaxiService.getInstance().getSettings().getAdCos().getButtons().get(m).equals(orderDB.getAdditionalOptions())) {
                            switch (m) {
                                case 0:
                                    l_plus_5.setEnabled(false);
                                    l_plus_5.setClickable(false);
                                    l_plus_5.getBackground().setColorFilter(Color.parseColor("#5C5C5C"),
                                            PorterDuff.Mode.MULTIPLY);
                                    break;
                                case 1:
                                    l_plus_10.setEnabled(false);
                                    l_plus_10.setClickable(false);
                                    l_plus_10.getBackground().setColorFilter(Color.parseColor("#5C5C5C"),
                                            PorterDuff.Mode.MULTIPLY);

                                    break;
                                case 2:
                                    l_plus_20.setEnabled(false);
                                    l_plus_20.setClickable(false);
                                    l_plus_20.getBackground().setColorFilter(Color.parseColor("#5C5C5C"),
                                            PorterDuff.Mode.MULTIPLY);

                                    break;
                            }

                        }
                    }
                }

            if(additionalOptions!=null) additionalOptions.clear();
            additionalOptions = orderDB.getAdd_tariff();

            additional.clear();



            // Keeps names of options whose id matches an entry of the current tariffs' list; ids
            // without a match are skipped.
            for (int i = 0; i < additionalOptions.size(); i++) {
                for (int k = 0; k < getCurrentTariffs().getAdditionalList().size(); k++) {
                    if (additionalOptions.get(i) == getCurrentTariffs().getAdditionalList().get(k).getId()) {
                        additional.add(getCurrentTariffs().getAdditionalList().get(k).getName());
                    }
                }
            }






            // For orders past "new", the extras section shows only when there are options; new
            // orders keep it and also get the change-options chip.
            if ((!(orderDB.getStatus().equals("new")))&&(!(orderDB.getStatus().equals("new_")))) {
                if (additional.size() == 0) {
                    extra_layout.setVisibility(View.GONE);
                    extra_line.setVisibility(View.GONE);
                } else {
                    extra_layout.setVisibility(View.VISIBLE);
                    extra_line.setVisibility(View.VISIBLE);
                }
            }

            if ((orderDB.getStatus().equals("new"))||(orderDB.getStatus().equals("new_"))) {
                addToFlexBox(additional, true);

        }
        else{
                addToFlexBox(additional, false);
            }


        }

        // Re-enables the buttons that a pending update may have disabled.
        InitBut(true);
        // With both images loaded the view flips every 4 s with a 1 s flip; with only the car
        // image it is turned once if it shows its front side.
        if ((isVisDriver) && (isVisCar)) {
            if (timer != null) timer.cancel();
            img_drver_car.setFlipDuration(1000);


            setFlippable();


        } else {
            if ((isVisCar) && (img_drver_car.isFrontSide())) {
                img_drver_car.flipTheView(true);
            }
        }

    }

    /**
     * First deletes this order's offers, then cancels the selected order, or the one at index 1
     * when the selected one has id -1, and shows a progress dialog tinted with the brand colour;
     * each failure is only logged.
     */
    private void cancelOrderMain() {
        try {
            int idOrder = getOrder().getId_order();
            AppDB.getInstance().getDatabase().getOffers().deleteOfferByOrderId(idOrder);
        } catch (Exception e) {
            Log.d("MapPendingOrder: ", "cancelOrderMain" + e.getMessage());
        }
        try {
            OrderDB orderTest = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
            OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());

            if (orderTest.getId_order() == -1) {
                try {
                    order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(1);
                } catch (Exception e) {
                    order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
                    Log.d("MapPendingOrder", "cancel" + e.getMessage());
                }
            }


            if (orderTest.getId_order() != -1) {
                presenterMapsWaiting.doOrderRemove(orderTest.getId_order());
            } else {
                try {
                    presenterMapsWaiting.doOrderRemove(order.getId_order());
                } catch (Exception e) {
                    Log.d("MapPendingOrder", "cancel" + e.getMessage());
                }

            }


            mProgressDialog.show();

            try {
                ProgressBar progressBar = mProgressDialog.findViewById(android.R.id.progress);

                progressBar.getIndeterminateDrawable().setColorFilter( TaxiService.getInstance().getBrandColor(),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
                Log.d("Cannot change color", "ProgressBar " + e.getMessage());
            }

        } catch (Exception e) {
            Log.d("MapPendingOrder", "click ok in dialog - cancel order" + e.getMessage());
        }
    }
    /**
     * Greys the button and sets the cancel sound flag; when event group 5 has notifications they
     * run first with isCancel set so the last confirm cancels, otherwise the cancel dialog opens
     * and calls cancel().
     */
    @OnClick(R.id.cancel)
    public void onCancel(View view) {
        cancel.setTextColor(Color.GRAY);
        TaxiService.getInstance().setSound_cancel(1);

        if(!(TaxiService.getInstance().getES(5,this).isEmpty())){

            final List<EventNotification> cnt = TaxiService.getInstance().getES(5,this) ;
            final List<Event_AlertDialog> EvAlrtDial = new ArrayList<>() ;
            for(int i = 0 ; i<cnt.size();i++){EventNotification event =  cnt.get(i);EvAlrtDial.add(new Event_AlertDialog(this, event)) ;}
            isCancel = true  ;
            CreateAlert2(EvAlrtDial,0,cnt);

        }else showMessageCancelOrder();
    }

    boolean isCancel = false   ;

    private void showMessageCancelOrder() {

        DilaogCancelOrder addOptions = new  DilaogCancelOrder(this, this) ;


        addOptions.show();
    }


    /**
     * Swaps pressed and normal backgrounds; the new drawable has no tint, so the brand colour
     * filter is applied again each time.
     */
    public void Press_Unpress(View view,MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.baloon_pressed);
                view.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                        PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.baloon);
                view.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                        PorterDuff.Mode.MULTIPLY);
                break;
        }
    }
    /**
     * Opens the custom extra-cost dialog on finger release; its result comes back through
     * PutAddCost.
     */
    @OnTouch(R.id.l_plus_text)
    public void on_l_plus_text(View view, MotionEvent event) {
        Press_Unpress(view,event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DialogAddCost dialogAddCost = new DialogAddCost(this,this,orderDB );
            dialogAddCost.show();
        }
    }
    /**
     * On release sends the first configured amount as extra cost; the size check makes a tap do
     * nothing when fewer amounts are set, and the same holds for indexes 1 and 2 below.
     */
    @OnTouch(R.id.l_plus_5)
    public void on_l_plus_5(View view, MotionEvent event) {
        Press_Unpress(view,event);
        double priceButton = 0 ;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TaxiService.getInstance().getSettings().getAdCos().getButtons().size() > 0) {
                priceButton = TaxiService.getInstance().getSettings().getAdCos().getButtons().get(0);
                presenterMapsWaiting.updateAuctionOrder(additionalOptions,priceButton,0.0);
            } }
    }

    @OnTouch(R.id.l_plus_10)
        public void on_l_plus_10(View view, MotionEvent event) {
        Press_Unpress(view,event);
        double priceButton = 0 ;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TaxiService.getInstance().getSettings().getAdCos().getButtons().size() > 1) {
                priceButton = TaxiService.getInstance().getSettings().getAdCos().getButtons().get(1);
                presenterMapsWaiting.updateAuctionOrder(additionalOptions,priceButton,0.0);
            } }
    }

    @OnTouch(R.id.l_plus_20)
    public void on_l_plus_20(View view, MotionEvent event) {
        Press_Unpress(view,event);
        double priceButton = 0 ;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TaxiService.getInstance().getSettings().getAdCos().getButtons().size() > 2) {
                priceButton = TaxiService.getInstance().getSettings().getAdCos().getButtons().get(2);
                presenterMapsWaiting.updateAuctionOrder(additionalOptions,priceButton,0.0);
            } }
    }

    /**
     * Rebuilds the chips from scratch: one grey chip per option name, plus a brand-coloured chip
     * that opens the options dialog on release when if_add is true.
     */
    public void addToFlexBox(ArrayList<String> list, boolean if_add) {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView optionView = new TextView(this);
            optionView.setText(list.get(i));
            setTextSetting(optionView);
            optionView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.baloon10, null));
            optionView.getBackground().setColorFilter(Color.parseColor("#5C5C5C"), PorterDuff.Mode.MULTIPLY);
            flexboxLayout.addView(optionView);
        }
        if (if_add) {
            clicker = new TextView(this);
            clicker.setText(getString(R.string.ch_ext_options));
            setTextSetting(clicker);
            clicker.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.baloon10, null));
            clicker.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.MULTIPLY);
            clicker.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.baloon10_pressed);
                        v.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                                PorterDuff.Mode.MULTIPLY);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(R.drawable.baloon10);
                        v.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(),
                                PorterDuff.Mode.MULTIPLY);
                        Add_Options_Dialog();
                        break;
                }
                return true;
            });
            flexboxLayout.addView(clicker);
        }
    }

    /**
     * Chip style: white 12 sp single-line text with margins and padding in multiples of spToPx(1).
     */
    public void setTextSetting(TextView v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int onePx = spToPx(1, this);
        v.setTextColor(Color.WHITE);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        v.setLines(1);
        v.setTypeface(ResourcesCompat.getFont(this, R.font.sf_pro_text_medium));
        params.setMargins(0, onePx * 9, onePx * 10, 0);
        v.setPadding(onePx * 20, onePx * 2, onePx * 20, onePx * 4);
        v.setLayoutParams(params);
    }

    /**
     * Converts as density-independent pixels despite the sp parameter; at density 2.0 the value 1
     * gives 2 px.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The options dialog gets the current tariffs and the order; the chosen ids come back through
     * addListener.
     */
    public void Add_Options_Dialog() {
        DialogAdd dialogAdd = new DialogAdd(this, getCurrentTariffs(), orderDB, this);
        dialogAdd.show();
    }

    /**
     * Sends the new option ids while keeping the order's current additional cost and no auction
     * price.
     */
    @Override
    public void addListener(List<Integer> additions) {
        presenterMapsWaiting.updateAuctionOrder(additions, orderDB.getAdditionalCost(), 0.0);
    }

    /**
     * Stores the map for LiveDrivers and applies the dark or light raw style matching the app
     * theme.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Map = googleMap;

        if (ColorStyle.getInstance().isDark()) {
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style1));
        } else {
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style2));
        }
    }

    /**
     * After phone permission is granted, the driver's phone is included only when settings allow
     * it, and the support phones of the first settings row are offered too; a denial does nothing.
     */
    private void getWhenWantToCall() {
        getQueryPermission(PERMISSION_PHONE_CALL).getCheckPermission(this, new PermissionApplication.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                String phone = "";
                if (orderDB.getDriver() != null && TaxiService.getInstance().getSettings().isShowDriverPhone()) {
                    phone = orderDB.getDriver().getPhone();
                }
                SettingsAn settingsAn = AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
                new CustomViewHelper(MapPendingOrder.this).getCallTo(settingsAn.getResponse().getInfo().getSupportPhones(),phone);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {

            }
        });
    }

    /**
     * Resets isActiveObservers so a later status 0 can register the offers observer again,
     * detaches the observer, hides the list and deletes this order's offers; failures are logged.
     */
    private void deleteAllOffersFromOrder() {


        try {
            isActiveObservers = false;
            if (offerRX != null) {
                if (offers != null) {
                    offerRX.removeObserver(offers);
                }
            }
            rvOffersDriver.setVisibility(View.GONE);
            AppDB.getInstance().getDatabase().getOffers().deleteOfferByOrderId(orderDB.getId_order());
        } catch (Exception e) {
            Log.d("MapPendingOrder: ", "deleteAllOffersFromOrder" + e.getMessage());
        }


    }

    /**
     * Auction orders never show the extra-cost row; their price changes go through the raise
     * dialog.
     */
    private void setVisibilityForCustomPrice() {
        try {
            if (orderDB.getAuction() != null) {
                ch_price_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("MapPendingOrder: ", "setVisibilityForCustomPrice" + e.getMessage());
        }
    }

    /**
     * Sets up two observers. The orders observer reloads the order by id, saves the avatar,
     * refills the panel and, after a 50 ms pause on the main thread, asks the presenter for the
     * status. The location observer draws the road on the first usable payload and updates the
     * driver marker on each.
     */
    public void LiveDATA() {
        orderRX = AppDB.getInstance().getDatabase().activeJobDAO().getAllRx() ;
        orders = (Observer<List<OrderDB>>) list -> {
            if (id_order > -1) {
            orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getById(id_order);
            if (orderDB != null) {
                saveAvatarForSip();
                UpdateOrder();
                if (presenterMapsWaiting != null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    presenterMapsWaiting.lookStatus(orderDB);
                }
            }}
        };
        orderRX.observe(this, orders);

        AtomicBoolean firstDraw = new AtomicBoolean(false);
        todr_obs = TaxiService.getInstance().locaTorMutableLiveData();
        obsloc = (Observer<ToDriver>) toDriver1 -> {
            // The payload is kept even before the order is ready, so the layout listener can draw
            // the road later.
            toDriver = toDriver1;


            if (orderDB == null || orderDB.getStatus() == null) return;

            if (toDriver != null&&toDriver.getResponse() != null){
                if (!(firstDraw.get())) {
                    try {
                        presenterMapsWaiting.drawRoad(100,main.getHeight()+100-list_heigth,orderDB.getStatus(),toDriver);

                    } catch (Exception e) {
                    }

                }

                try {
                    presenterMapsWaiting.UpdateDriver(toDriver);
                } catch (Exception e) {
                }

                // Set only after a payload with a response, so the road is drawn once per activity
                // instance from this observer.
                firstDraw.set(true);

            }
        };

        todr_obs.observe(this, obsloc);
    }

    @OnClick(R.id.share)
    public void share() {
        // Fetches a share link for the order and opens the system chooser with it as plain text;
        // parse errors are logged and failures ignored.
        int idOrder = getOrder().getId_order();
        GetSharing getSharing = new GetSharing(idOrder, this);
        getSharing.getOrders(new GetSharing.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                try {
                    Share shareData = new Gson().fromJson(value, Share.class);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share order");
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getShareLink().getLink());
                    startActivity(Intent.createChooser(intent, "Share URL"));
                } catch (Exception e) {
                    Log.d("MapPendingOrder: ", "share " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String ErrorValue) {

            }
        });
    }

    @Override
    public void doUpdateTaxiCarInfo(String status, String wait, String car, String color, String number,
            String carImage, String carDriver, String name) {

    }

    @Override
    public void onChangeState(String status) {

    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

}
