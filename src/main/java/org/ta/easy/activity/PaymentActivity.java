/*
 * Shows a finished ride that awaits payment, lets the user pay for it and manages the saved bank
 * cards. onCreate loads the selected active order from the local database and fills the ride
 * summary through InitData. It also registers a LiveData observer on the active-job table and
 * creates the presenter, which can later overwrite those views through the iPayment.ActivityView
 * callbacks. The pay button posts to the order's pay endpoint. The card list loads on every
 * onStart and on swipe refresh, and setting a default card or deleting one triggers a reload.
 * Status changes seen by the observer go to UpdateOrder, which on completion leaves for driver
 * evaluation or the map screen.
 */
package org.ta.easy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.autocompleate.old.AddressPush;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.payment.PresenterPaymentActivity;
import org.ta.easy.activity.payment.iPayment;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.Event_AlertDialog;
import org.ta.easy.dialog.setting_data.Event_AlertDialog2;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.bankcard.GetFormBindCardV2;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.queries.payment.data.AllBankCards;
import org.ta.easy.queries.payment.data.BankCard;
import org.ta.easy.queries.payment.data.FormBindCardV2;
import org.ta.easy.queries.payment.wayforpay.DeleteBankCard;
import org.ta.easy.queries.payment.wayforpay.GetBankCards;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.net.OkAsyncPost;
import org.ta.easy.view.recycler.DividerItemDecoration;
import org.ta.easy.view.recycler.OnRecyclerViewMenuListener;
import org.ta.easy.view.recycler.RecyclerCardsListAdapter;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class PaymentActivity	extends BaseActivity
	implements iPayment.ActivityView, OnRecyclerViewMenuListener,View.OnClickListener {

	/**
	 * Pulling this layout down reloads the card list through getBankCards; the spinner is stopped
	 * in both result callbacks.
	 */
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.list)
	StatefulRecyclerView mRecyclerView;

	@BindView(R.id.history_address_start)
	TextView history_address_start;
	@BindView(R.id.history_address_finish)
	TextView history_address_finish;
	@BindView(R.id.history_date)
	TextView history_date;
	@BindView(R.id.history_time)
	TextView history_time;
	@BindView(R.id.date_lin)
	LinearLayout date_lin;


	@BindView(R.id.order_lenght)
	TextView order_lenght;
	@BindView(R.id.waiting_value)
	TextView waiting_value;
	@BindView(R.id.ride_value)
	TextView ride_value;



	/**
	 * Created in initProgressBar during onCreate; showProgressDialog and hideProgressDialog
	 * dereference it, so it must exist before UpdateOrder or the observer run.
	 */
	private ProgressDialog	mProgressDialog;

	/**
	 * The order being paid. The pay URL, InitData and UpdateOrder all read this field, and the
	 * observer swaps in a freshly read row when the stored status changes.
	 */
	OrderDB orderDB;
	/**
	 * Both the LiveData and its observer are kept in fields so onDestroy can detach exactly this
	 * observer.
	 */
	LiveData<List<OrderDB>> orderRX;
	Observer orders;

	/**
	 * Watches the active-job table. On any change it reloads this order by id and runs UpdateOrder
	 * with the reloaded row only when its stored status differs from the last one seen.
	 */
	public void LiveDATA(){
		 orderRX = AppDB.getInstance().getDatabase().activeJobDAO().getAllRx();
		 orders=new Observer<List<OrderDB>>()

		 {
			@Override
			public void onChanged(List<OrderDB> s)
			{
				// Orders with a negative id are never reloaded, so status changes for them are
				// ignored.
				if( orderDB.getId_order() > -1 ) {
					OrderDB orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getById(PaymentActivity.this.orderDB.getId_order());
					if(orderDB != null && !orderDB.getStatus().equals(PaymentActivity.this.orderDB.getStatus())) {
						// UpdateOrder routes on the field, so it gets the row just read.
						PaymentActivity.this.orderDB = orderDB;
						UpdateOrder();
					}
				}
			}
		};
		// Bound to this activity's lifecycle, so onChanged is delivered only once the activity is
		// started. By then onCreate has already set mShowEvaluate.
		orderRX.observe(this, orders);




	}
	@OnClick(R.id.cr_card_add)
	public void btn_Cardadd(){
		// getES(3, this) is called twice; the list passed on to CreateAlert2 is the one from the
		// second call. When it is empty, the card-binding form opens at once.
		if(!TaxiService.getInstance().getES(3,this).isEmpty()) {
			List<EventNotification> es1 = TaxiService.getInstance().getES(3, this);
			List<Event_AlertDialog> alerts = new ArrayList<Event_AlertDialog>();
			for (int i = 0; i < es1.size(); i++) {
				EventNotification ee = es1.get(i);
				alerts.add(new Event_AlertDialog(PaymentActivity.this,ee));

			}
			// Chains the event dialogs from index 0. CreateAlert2 uses alerts only for its size,
			// so alerts and es must have the same length.
			CreateAlert2(alerts, 0, es1);
		}else{
			getFormBindCardV2();
		}
	}

	@OnClick(R.id.btnAction)
	public void btnAction() {
		// Shows the dialog, which also disables the pay button so the order cannot be paid twice
		// while the request runs.
		showProgressDialog();

		findViewById(R.id.btnAction).setEnabled(false);

		String mJSONURLString = String.format("https://%s/taxi/api/v2/customer/order/"+orderDB.getId_order()+"/pay", TaxiService.getInstance().getIp());

		JSONObject sett = new JSONObject();
		String requestUrl = String.format(mJSONURLString);

		OkAsyncPost okAsyncPost = new OkAsyncPost(requestUrl);
		SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
		// A stored lang_app of "_", which is also the default when the key is absent, falls back
		// to the device language.
		String lang = sp.getString("lang_app", "_");
		if (lang.equals("_")) {
			lang = Locale.getDefault().getLanguage();
		}
		okAsyncPost.addHeader("Content-Type", "application/json");
		okAsyncPost.addHeader("Accept-Language", lang);
		// Takes the token from the first MyInfo row, so an empty table throws
		// IndexOutOfBoundsException here.
		okAsyncPost.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
		okAsyncPost.addBodyString(sett.toString());
		okAsyncPost.doRequest(new OkAsyncPost.CustomCallback() {
			@Override
			public void onSucess(String value) {
				// Both analytics events are sent for every response that reaches this callback,
				// before the body is examined.
				SendAnalytics.sendGoogleEvent(getApplicationContext(), "payment_successful");
				SendAnalytics.sendFacebookEvent(getApplicationContext(), "payment_successful");
				try {
					JSONObject ret = new JSONObject(value);
					// With status true, response.type picks the outcome. 2 opens the returned web
					// form, -1 (type missing) shows a generic error, 1 shows the payment_app text,
					// and any other value shows nothing.
					if (ret.optBoolean("status", false)) {
						final JSONObject response = ret.getJSONObject("response");
						int type = response.optInt("type", -1);
						if (type == 2) {
							final JSONObject data = response.optJSONObject("data");

							runOnUiThread(() -> {
								Intent intent = new Intent(getActivity(), Cr_WebActivity.class);
								intent.putExtra("url", data.optString("url", " "));
								intent.putExtra("method", data.optString("method", " "));
								intent.putExtra("body", data.optString("body", " "));
								intent.putExtra("idOrder", String.valueOf(orderDB.getId_order()));
								// Request code 314 is used for both the order payment and the
								// card-binding page.
								getActivity().startActivityForResult(intent, 314);
							});

						}
						if (type == -1){
							runOnUiThread(() -> {

								Toasty.error(getActivity(), "Payment failed!", Toast.LENGTH_LONG).show();
							});
						}
						if (type == 1) {
							runOnUiThread(() -> {

								Toasty.error(getActivity(), getActivity().getString(R.string.payment_app), Toast.LENGTH_LONG).show();
							});
						}
						} else {
							// On status false, the URL, request body and raw response are logged
							// to Crashlytics. The toast then uses error.message, or "Payment
							// failed!" when the message is absent.
							FirebaseCrashlytics.getInstance().log(mJSONURLString + " | " + sett.toString() +" | " + value);
						// If the error object itself is missing, getJSONObject throws and the
						// catch below swallows it, so no toast appears.
						final String finalErrString = ret.getJSONObject("error").optString("message", "Payment failed!");
						runOnUiThread(() -> Toasty.error(getActivity(), finalErrString, Toast.LENGTH_LONG).show());

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs after every parse outcome, including a JSONException, so the dialog always
				// closes and the pay button is re-enabled.
				runOnUiThread(() -> {
					hideProgressDialog();
				});

			}

			@Override
			public void onFailure(String ErrorValue) {
				runOnUiThread(() -> {
					hideProgressDialog();
				});
				// A transport failure closes the dialog and then finishes the activity.
				finish();
			}
		});
	}

	/**
	 * The alpha of 1.0 here and 0.5 below keep the button's look in step with its enabled state.
	 */
	private void enableButtonPay() {
		findViewById(R.id.btnAction).setAlpha(1.0f);
		findViewById(R.id.btnAction).setEnabled(true);
	}

	private void disableButtonPay() {
		findViewById(R.id.btnAction).setAlpha(0.5f);
		findViewById(R.id.btnAction).setEnabled(false);
	}

	/**
	 * Every branch hides the dialog it just showed, which re-enables the pay button. For example,
	 * onCreate disables the button at 311, and the UpdateOrder call at 322 then leaves it enabled
	 * whatever the status is.
	 */
	public void UpdateOrder(){
		showProgressDialog();
		switch (orderDB.getStatus()) {
			case "unpaid":
			case "payment":
				hideProgressDialog();
				break;
			case "completed":
				hideProgressDialog();
				// mShowEvaluate comes from the service settings in onCreate. When it is true, the
				// presenter's checker stops and the evaluation screen opens for this order.
				// Otherwise the task is cleared and the map screen opens.
				if(mShowEvaluate) {
					paySuccessNotice();
					showEvaluateDriver(orderDB.getId_order());
				}
				else {
					Intent intent = new Intent(this, MapAddressPickUp.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(intent);
				}
				break;
			// Any status other than unpaid, payment or completed is only logged.
			default:
				hideProgressDialog();
				Log.d("Status order: ", orderDB.getStatus());
				break;
		}
	}

	/**
	 * Starts as an empty MyInfo with id 1 and is replaced by the stored row with id 1 when the
	 * table has any rows.
	 */
	MyInfo myInfo =new MyInfo();
	private iPayment.Presenter	presenter;
	private RecyclerCardsListAdapter mAdapter;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		// getSelectOrder is used as an index into the full active-job list, so it must lie within
		// that list or get throws.
		orderDB = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
		SendAnalytics.sendGoogleEvent(getApplicationContext(), "payment_initiated");
		SendAnalytics.sendFacebookEvent(getApplicationContext(), "payment_initiated");

		myInfo.setId(1);

		if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
			myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
		} else{
			myInfo.setId(1);
		}

		DataBindingUtil.setContentView(this, R.layout.activity_payment);
		// ButterKnife must bind after setContentView, because it looks up the views of the layout
		// that was just set.
		ButterKnife.bind(this);

		getWindow().setStatusBarColor(ColorStyle.getInstance().getBLACKorWHITE());
		getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
		// Created before LiveDATA and UpdateOrder because both can show or hide the dialog.
		initProgressBar();
		LiveDATA();
		mAdapter = new RecyclerCardsListAdapter(this, false);
		mAdapter.setOnRecyclerViewMenuListener(this);

		mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, android.R.drawable.divider_horizontal_bright));
		mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
		mRecyclerView.setAdapter(mAdapter);
		swipeRefreshLayout.setOnRefreshListener(() -> {
			getBankCards(mAdapter);
		});
		// Read before UpdateOrder at 322. Otherwise a completed order would be routed using the
		// field's default of true.
		mShowEvaluate = getSetALL().getResponse().getService().getAllowDriverReviews();
		presenter =new PresenterPaymentActivity(this,this);
		presenter.doUpdateParams();

		disableButtonPay();
		set_buttons((Button)findViewById(R.id.btnAction),TaxiService.getInstance().getBrandColor());

		// Only API 35 and above take this path, and the navigation bar colour set here replaces
		// the one set at 294.
		if (android.os.Build.VERSION.SDK_INT > 34) {
			EdgeToEdge.enable(this);
			UtilsForAndroid15.setSettingsOnView(findViewById(R.id.llMainContainer));
			findViewById(R.id.flMainContainer).setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
			getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
		}


		UpdateOrder();
		InitData();
	}



public void InitData(){


		// kolotos is the number of stops. The first stop fills the start line, and the last one
		// fills the finish line only when there are at least two stops.
		int kolotos = orderDB.getAdress_j().size();
		history_address_start.setText(orderDB.getAdr_Main(0)+","+orderDB.getAdr_Secondary(0));

		if(kolotos>1)
			history_address_finish.setText(orderDB.getAdr_Main(kolotos-1)+","+orderDB.getAdr_Secondary(kolotos-1));

	((TextView)findViewById(R.id.pay_taxi)).setText(orderDB.getCost() + " " + TaxiService.getInstance().getCurrency(), TextView.BufferType.SPANNABLE);
	String time = "";
	String text_date_go="";

		// "ZZ" expects a numeric offset such as +0300; +03:00 loses its colon first. A malformed
		// date is rethrown and crashes the screen.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault());
		if(orderDB.getCreatedAt()!=null) {
			try {
				// Both the date and the time come from the one parsed value. The date uses
				// dd.MM.yyyy, and the time uses h:mm a or HH:mm depending on the device's 24-hour
				// setting.
				Date date = sdf.parse(Utility.offsetWithoutColon(orderDB.getCreatedAt()));
				text_date_go = new SimpleDateFormat("dd.MM.yyyy").format(date);


				if (!DateFormat.is24HourFormat(this)) {
					time = new SimpleDateFormat("h:mm a").format(date);
				} else {
					time = new SimpleDateFormat("HH:mm").format(date);
				}
				history_date.setText(text_date_go);
				history_time.setText(time);
			}catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}



		// Splits the ride time in seconds into hours mod 24, minutes and seconds. For example,
		// 3725 gives "1h 2m 5s " and 125 gives "2m 5s ".
		int second_general= (int) (orderDB.getGeneral_time()%60);
		int minute_general= (int) (orderDB.getGeneral_time()/60%60);
		// Hours wrap at 24, so 90000 s (25 h) shows as "1h 0m 0s ".
		int hour_general=   (int) (orderDB.getGeneral_time()/3600%24);
		String text_ride = hour_general+"h "+minute_general+"m "+second_general+"s ";
		if(hour_general==0)
			text_ride=minute_general+"m "+second_general+"s ";





		ride_value.setText(text_ride);
		// The distance is printed as stored with an "m" suffix.
		order_lenght.setText(orderDB.getDistance()+"m");


		// The waiting time is split with the same formula and drops the hour part when it is zero.
		second_general= orderDB.getWaitTime()%60;
		minute_general= orderDB.getWaitTime()/60%60;
		hour_general=orderDB.getWaitTime()/3600%24;

		text_ride = hour_general+"h "+minute_general+"m "+second_general+"s ";
		if(hour_general==0)
			text_ride=minute_general+"m "+second_general+"s ";


		waiting_value.setText(text_ride);

	// The background drawable for the date row follows the app's dark or light theme.
	if (!ColorStyle.getInstance().isDark()) {
		date_lin.setBackgroundResource(R.drawable.background_item_style);
	}
	else
	{
		date_lin.setBackgroundResource(R.drawable.background_item_style_2);
	}




}
	/**
	 * Shows the event at index poezd. Type 1 gets a single-button dialog, and every other type
	 * gets Event_AlertDialog2, which has a second, dismissing button.
	 */
	public void CreateAlert2(List<Event_AlertDialog> alerts, int poezd, List<EventNotification> es){

		if( es.get(poezd).getTypeId() == 1){
			final Event_AlertDialog event_alertDialogg;
			event_alertDialogg = new Event_AlertDialog(PaymentActivity.this,es.get(poezd));
			event_alertDialogg.show();

			event_alertDialogg.getBut1().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {

					// Confirming stores event_<id> with the event's reusable flag and
					// event_data<id> with its updated-at time in PERSISTANT_STORAGE_NAME. The
					// second apply commits the long.
					String event = "event_" + es.get(poezd).getId();
					SharedPreferences.Editor prefEditor = getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE).edit();
					prefEditor.putBoolean(event, es.get(poezd).getReusable());
					prefEditor.apply();

					prefEditor.putLong("event_data" + es.get(poezd).getId(), Utility.getDate(es.get(poezd).getUpdatedAt()));
					prefEditor.apply();
					// Moves on to the next event. After the last one the bind form opens, so two
					// events go 0, then 1, then getFormBindCardV2.
					if(poezd < alerts.size()-1)
						CreateAlert2(alerts,poezd+1,es);
					else{
						getFormBindCardV2();
					}
					event_alertDialogg.close();

				}
			});

		} else {
			final Event_AlertDialog2 event_alertDialogg;
			event_alertDialogg = new Event_AlertDialog2(PaymentActivity.this, es.get(poezd));
			event_alertDialogg.show();
			event_alertDialogg.getBut1().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// This path advances only when ifCheck() returns true; otherwise the click
					// leaves the dialog open and nothing is stored.
					if(event_alertDialogg.ifCheck()) {
						String event = "event_" + es.get(poezd).getId();
						SharedPreferences.Editor prefEditor = getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE).edit();
						prefEditor.putBoolean(event, es.get(poezd).getReusable());
						prefEditor.apply();

						prefEditor.putLong("event_data" + es.get(poezd).getId(), Utility.getDate(es.get(poezd).getUpdatedAt()));
						prefEditor.apply();
						if (poezd < alerts.size() - 1)
							CreateAlert2(alerts, poezd + 1, es);
						else {
							getFormBindCardV2();
						}
						event_alertDialogg.close();
					}
				}
			});

			event_alertDialogg.getBut2().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// Closing here ends the chain, so the card-binding form is not opened.
					event_alertDialogg.close();
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The cards reload and the presenter restarts each time the screen becomes visible, not
		// only on first creation.
		getBankCards(mAdapter);
		presenter.doStart();

	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onCreate failing before LiveDATA assigned these fields.
		if (orderRX != null) {
			if(orders != null) {
				orderRX.removeObserver(orders);
			}
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			Bundle extras = data.getExtras();
			// Only request code 7771 with a WFPayCardActivityResult of WebPaySuccess reloads the
			// cards. Results for other codes, including the 314 launches made here, fall through
			// with no action.
			if (requestCode == 7771 && extras != null && extras.containsKey("WFPayCardActivityResult")) {
				String result = extras.getString("WFPayCardActivityResult", "");
				if (result.equals("WebPaySuccess")) {
					getBankCards(mAdapter);
				}
			}
		}
	}

	private void initProgressBar()
	{
		mProgressDialog =new ProgressDialog(this,R.style.DialogStyle);
		// Neither an outside touch nor back can dismiss the dialog, so it closes only through
		// hideProgressDialog.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.updating_data));
	}
	/**
	 * The presenter's callbacks overwrite the values InitData wrote from the stored order.
	 */
	@Override
	public void fillDateTime( String date, String time )
	{
		history_date.setText(date);
		history_time.setText(time);
	}

	@Override
	public void addressList( List<AddressPush> listAddress )
	{
		// Null entries are skipped. With a single address, start and finish show the same text.
		if(listAddress!=null && listAddress.size() >0 ) {
			if(listAddress.get(0)!=null)
				history_address_start.setText(listAddress.get(0).getOneStr());
			if(listAddress.get(listAddress.size() - 1)!=null)
				history_address_finish.setText(listAddress.get(listAddress.size() - 1).getOneStr());
		}
	}

	@Override
	public void time( Spanned... value )
	{
		// Expects at least two values: the ride time first, then the waiting time.
		ride_value.setText(value[0], TextView.BufferType.SPANNABLE);
		waiting_value.setText(value[1], TextView.BufferType.SPANNABLE);

	}

	@Override
	public void lengthArrival( Spanned value )
	{
		order_lenght.setText(value, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void showProgressDialog()
	{
		// The isShowing checks make repeated calls harmless. The pay button is disabled or enabled
		// on every call, whether or not the dialog changed.
		if(!mProgressDialog.isShowing())
			mProgressDialog.show();
		disableButtonPay();
	}

	@Override
	public void hideProgressDialog()
	{
		if(mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		enableButtonPay();
	}

	@Override
	public void totalPrice( Spanned value )
	{
		((TextView) findViewById(R.id.pay_taxi)).setText(value, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void paySuccessNotice()
	{
		// Stops the presenter's checker before the screen is left.
		presenter.doStopChecker();
	}

	private boolean mShowEvaluate = true;
	@Override
	public void showEvaluateDriver( int orderId ) {
		// The map screen is the default target and is replaced by the evaluation screen when
		// mShowEvaluate is set. Clearing the task keeps back navigation from returning here.
		Intent intent = new Intent(getBaseContext(), MapAddressPickUp.class);
		if(mShowEvaluate) {
			intent = new Intent(getBaseContext(), EvaluateActivity.class);
			intent.putExtra("evaluate_order_id", orderId);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void getBankCards( RecyclerCardsListAdapter adapter ) {
		GetBankCards getBankCards = new GetBankCards(this);
		getBankCards.getBankCards(new GetBankCards.CustomCallback() {
			@Override
			public void onSuccess( String value ) {
				runOnUiThread(() -> {
					try {
						// A body that Gson cannot map, or a null result, lands in the catch and
						// shows "unknown" with the exception message. A null or false status shows
						// the generic card error.
						AllBankCards cards = new Gson().fromJson(value, AllBankCards.class);
						if (cards.getStatus() != null && cards.getStatus()) {
							adapter.setDataChanged(cards.getBankCardList());
						} else {
							Toasty.error(getApplicationContext(), "error get cards").show();
						}
					} catch (Exception e) {
						Toasty.error(getApplicationContext(), "unknown " + e.getMessage()).show();
					}
					finally {
						// finally stops the refresh spinner whether the parse succeeded or failed.
						swipeRefreshLayout.setRefreshing(false);
					}
				});
			}

			@Override
			public void onFailure( String error ) {
				runOnUiThread(() -> {
					Toasty.error(getApplicationContext(), error).show();
					swipeRefreshLayout.setRefreshing(false);
				});
			}
		});
	}


	@Override
	public boolean setDisplayHomeAsUpEnabled() {
		return false;
	}

	/**
	 * Lets the presenter and the pay callbacks reach this activity as a plain Activity.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick( View v ) {

	}

	@Override
	public void onMenuItemClick( View view, int position, MenuItem item ) {
		// position indexes the adapter's current list. Deleting asks for confirmation first, while
		// making a card the default happens at once.
		switch (item.getItemId()) {
			case R.id.menu_default: setDefaultCard(mAdapter.getItem(position), mAdapter); break;
			case R.id.menu_delete:
				new AlertDialog.Builder(this)
						.setMessage(R.string.payment_card_will_be_deleted)
						.setTitle(R.string.remove_card)
						.setCancelable(true)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, ( dialog, which ) -> deleteCard(mAdapter.getItem(position), mAdapter))
						.create().show();
				break;
			default: break;
		}
	}

	private void setDefaultCard( BankCard card, RecyclerCardsListAdapter adapter) {
		// The card id is placed in the path, and "{}" is posted as the body with the same language
		// and token headers as the pay request.
		String mJSONURLString = String.format("https://%s/taxi/api/v2/customer/card/" + card.getId() + "/default", TaxiService.getInstance().getIp());
		mJSONURLString = String.format(mJSONURLString);
		SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
		String lang = sp.getString("lang_app", "_");
		if (lang.equals("_"))
		{
			lang = Locale.getDefault().getLanguage();
		}
		OkAsyncPost okAsyncPost = new OkAsyncPost(mJSONURLString);
		okAsyncPost.addHeader("Content-Type", "application/json");
		okAsyncPost.addHeader("Accept-Language",  lang);
		okAsyncPost.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
		okAsyncPost.addBodyString("{}");
		okAsyncPost.doRequest(new OkAsyncPost.CustomCallback() {
			@Override
			public void onSucess( String value ) {
				runOnUiThread(() -> {
					// The card number is saved as the default in TaxiService only after the server
					// accepts it, and the list is then reloaded to show the change.
					TaxiService.getInstance().setCard_default(card.getNumber());
					getBankCards(adapter);
				});
			}

			@Override
			public void onFailure( String ErrorValue ) {
				runOnUiThread(() -> {
					Toasty.error(getApplicationContext(), ErrorValue).show();
				});
			}
		});
	}

	/**
	 * Only a 204 reply reloads the list; any other code shows card_not_deleted. getBankCards moves
	 * its own view work onto the UI thread, so it is called directly here.
	 */
	private void deleteCard( BankCard card, RecyclerCardsListAdapter adapter ) {
		DeleteBankCard deleteBankCard = new DeleteBankCard(card.getId());
		deleteBankCard.delete(new DeleteBankCard.CustomCallback() {
			@Override
			public void onSuccess( String value, int code ) {
				// 204 No Content: the card was deleted
				if (code == 204){
					getBankCards(adapter);
				} else {
					runOnUiThread(() -> Toasty.error(getApplicationContext(), getString(R.string.card_not_deleted)).show());
				}
			}

			@Override
			public void onFailure( String ErrorValue ) {
				runOnUiThread(() -> Toasty.error(getApplicationContext(), ErrorValue).show());
			}
		});

	}

	/**
	 * Fetches the binding form and opens it in Cr_WebActivity with its url, method, body and
	 * headers, passing -1 in place of an order id.
	 */
	private void getFormBindCardV2() {
		GetFormBindCardV2 getBankCards = new GetFormBindCardV2(this);
		getBankCards.getFormBindCardV2(new GetFormBindCardV2.CustomCallback() {
			@Override
			public void onSuccess( String value ) {
				runOnUiThread(() -> {
					try {
						FormBindCardV2 v = new Gson().fromJson(value, FormBindCardV2.class);
						// A null or false status shows "error get card bind", and any parse
						// exception shows "unknown" with its message; neither opens the page.
						if (v.getStatus() != null && v.getStatus()) {
							Intent intent = new Intent(PaymentActivity.this, Cr_WebActivity.class);
							intent.putExtra("url", v.getResponse().getUrl());
							intent.putExtra("method", v.getResponse().getMethod());
							intent.putExtra("body", v.getResponse().getBody());
							intent.putExtra("headers", v.getResponse().getHeadersAsString());
							intent.putExtra("idOrder", String.valueOf(-1));
							PaymentActivity.this.startActivityForResult(intent, 314);
						} else {
							Toasty.error(getApplicationContext(), "error get card bind").show();
						}
					} catch (Exception e) {
						Toasty.error(getApplicationContext(), "unknown " + e.getMessage()).show();
					}
				});
			}

			@Override
			public void onFailure( String error ) {
				runOnUiThread(() -> {
					Toasty.error(getApplicationContext(), error).show();
				});
			}
		});
	}

}
