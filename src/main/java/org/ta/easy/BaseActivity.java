/*
 * Base class for the app's screens. It sets each screen's context to the chosen language and
 * applies a light or dark palette and system bar colors when the layout is set. It also wires the
 * toolbar and, for the order and address-pickup screens, builds the navigation drawer. It observes
 * a shared order-id stream on the TaxiService singleton, which either opens an update dialog or,
 * once the selected order is completed, runs event dialogs and then moves to the rating or pickup
 * screen. Lifecycle callbacks add and remove the app-bar listener, the connectivity subscription
 * that toggles an offline banner, and a preference marker naming the current activity for push
 * handling. The static helpers recolor vector paths into bitmaps and build rounded backgrounds;
 * they read the static ctx set in onCreate.
 */
package org.ta.easy;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable;
import com.sdsmdg.harjot.vectormaster.models.PathModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ta.easy.activity.EvaluateActivity;
import org.ta.easy.activity.dialog.PushMessage;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.menu.ProfileSettings;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.activity.pending.MapPendingOrder;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.Profile;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.dialog.DialogAbout;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.Event_AlertDialog;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Message;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceInfo;
import org.ta.easy.instances.TaxiServiceTariffs;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.service.MainService;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.base.BaseHelper;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.view.AppBarStateChangeListener;
import org.ta.easy.view.CustomViewHelper;
import org.ta.easy.view.ViewUtil;
import org.ta.easy.view.navigations.NavigationMenu;

/**
 * base activity for main rooting of application
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogUpdateOrder.DialogUpdateOrderListener {
	public static final String CURRENT_LATLNG_KEY = "GoogleMapLatLngCoordinates";
	public static final String SHOW_BACK_ARROW_KEY = "initialize_toolbar_back_arrow";

	/**
	 * Preference key in the "settingService" file holding the class name of the current activity;
	 * addSettingsPush writes it, removeSettingsPush deletes it, and onSaveInstanceState replaces
	 * it with the loader's class name.
	 */
	private final String CURRENT_ACTIVITY = "activity";

	private Toolbar mToolbar;
	private AppBarLayout mAppBarLayout;
	private PermissionApplication mPermission;
	private CatchNotificationMessage mCatchNotificationMessage;
	/**
	 * Passed to getQueryPermission when the operator item in the drawer is tapped, before a
	 * support number is dialed.
	 */
	public static final String[] PERMISSION_PHONE_CALL = {Manifest.permission.CALL_PHONE};

	/**
	 * Returns the active-job row at the list position stored as TaxiService's selected order.
	 * Returns null when that position is -1, when it is at or past the list size, or when the
	 * lookup throws. Example: with selected order 2 and three rows, it returns the third row; with
	 * two rows, it returns null. The list is queried once for the size check and again for the
	 * row.
	 */
	public OrderDB ORDER() {
		try {
			if (TaxiService.getInstance().getSelectOrder() != -1) {
				if (AppDB.getInstance().getDatabase().activeJobDAO().getAll().size() > TaxiService.getInstance().getSelectOrder())
					return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public void INSERT_ORDER(OrderDB order) {
		AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
	}

	/**
	 * Compares the fully qualified class name against every service reported by ActivityManager;
	 * StartService uses this so MainService is not started a second time.
	 */
	public boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The order-id stream and its observer are kept as fields so onDestroy can detach the
	 * observer.
	 */
	LiveData<Integer> liveData;
	Observer observer;

	LiveData<List<SocketMessageAuctionData>> offersLiveData;
	Observer offersObserver;

	/**
	 * Called from setContentView, so every layout set through this class registers the order-id
	 * observer with this activity as lifecycle owner. LiveData hands its latest value to a newly
	 * active observer. The isStart flag makes the first callback only arm the observer, so only
	 * later emissions act on the selected order.
	 */
	public void UpdateMessage() {
		offersLiveData = TaxiService.getInstance().offersFromDriverList;
		offersObserver = (Observer<List<SocketMessageAuctionData>>) d -> {

			System.out.println("asdasd");
		};
		liveData = TaxiService.getInstance().orderToUpIdDialog;
		// Each emission is an order id; the observer compares it with the row ORDER() currently
		// selects.
		observer = (Observer<Integer>) integer -> {
			if (isStart) {
				OrderDB order = ORDER();
				if (order != null) {
					// An id of -1 marks the placeholder row that the theme toggle in
					// initNewNavigation inserts, so no update dialog is offered for it.
					if (order.getId_order() != -1) {
						// A different order id opens DialogUpdateOrder for that order; if the user
						// accepts, GoToOrderUpdate moves the selection to it. Any failure while
						// loading the row or showing the dialog is swallowed.
						if (!integer.equals(order.getId_order())) {
							runOnUiThread(() -> {
								try {
									OrderDB newDate = AppDB.getInstance().getDatabase().activeJobDAO().getById(integer);
									// This activity is both the dialog's context and its listener,
									// which is why the class implements DialogUpdateOrderListener.
									DialogUpdateOrder dialogUpdateOrder = new DialogUpdateOrder(BaseActivity.this, BaseActivity.this, newDate);
									dialogUpdateOrder.show();
								} catch (Exception e) {

								}
							});
						}
					}
					//только для 14 уведомдения! на другие не распространяется
					try {

						// This check does not depend on the id comparison above: any emission
						// while the selected order has status "completed" starts the completion
						// flow.
						if (order.getStatus() != null) {
							if (order.getStatus().equals("completed")) {
								runOnUiThread(() -> {
									// If getES returns kind-14 events, each one is wrapped in an
									// Event_AlertDialog and shown in turn through CreateAlert14,
									// which navigates and deletes the order after the last one. If
									// there are no events, navigation and deletion happen at once
									// in the else branch. getES is called twice, once for the size
									// check and once for the list.
									if (TaxiService.getInstance().getES(14, BaseActivity.this).size() != 0) {
										List<EventNotification> eventNotificationList = TaxiService.getInstance().getES(14, BaseActivity.this);

										List<Event_AlertDialog> eventList = new ArrayList<>();
										for (int i = 0; i < eventNotificationList.size(); i++) {
											EventNotification e = eventNotificationList.get(i);
											Event_AlertDialog userEvent = new Event_AlertDialog(BaseActivity.this, e);
											eventList.add(userEvent);
										}
										CreateAlert14(eventList, 0, eventNotificationList, order);
										// Clears the TaxiService start flag as soon as the dialog
										// chain begins, not when it ends.
										TaxiService.getInstance().setIsstart(false);
									} else {


										// When the service settings forbid driver reviews, the
										// user goes back to address pickup; otherwise
										// EvaluateActivity opens with the order id. Both intents
										// clear the task, so back cannot return to the finished
										// order's screen.
										if (!getSetALL().getResponse().getService().getAllowDriverReviews()) {
											Intent intent3 = new Intent(BaseActivity.this, MapAddressPickUp.class);
											intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent3);
										} else {
											Intent order_evaluate = new Intent(BaseActivity.this, org.ta.easy.activity.EvaluateActivity.class);
											order_evaluate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											order_evaluate.putExtra("evaluate_order_id", order.getId_order());
											startActivity(order_evaluate);
										}
										// The completed row is deleted after the next screen is
										// requested; later index-based lookups through ORDER() see
										// the shortened list.
										AppDB.getInstance().getDatabase().activeJobDAO().delete(order);
									}

								});
							}
						}
					} catch (Exception e) {
						// If anything in the completion path throws, the same review-or-pickup
						// choice is made here directly. The finished order is still left and its
						// row deleted.
						if (!getSetALL().getResponse().getService().getAllowDriverReviews()) {
							Intent intent3 = new Intent(this, MapAddressPickUp.class);
							intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent3);
						} else {
							Intent order_evaluate = new Intent(this, org.ta.easy.activity.EvaluateActivity.class);
							order_evaluate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							order_evaluate.putExtra("evaluate_order_id", order.getId_order());
							startActivity(order_evaluate);
						}
						AppDB.getInstance().getDatabase().activeJobDAO().delete(order);

					}

				}
			}
			// Set at the end of every callback, so only the first one after registration is
			// skipped.
			isStart = true;
		};
		liveData.observe(BaseActivity.this, observer);
	}

	/**
	 * Starts false for each activity instance; see UpdateMessage.
	 */
	boolean isStart = false;

	/**
	 * Shows the dialog at index poezd. Its first button stores the event's reusable flag under
	 * "event_<id>" and its parsed update time under "event_data<id>" in the
	 * "PERSISTANT_STORAGE_NAME" preferences, then recurses with the next index. Example: with
	 * three events, the buttons of dialogs 0 and 1 open dialogs 1 and 2, and the button of dialog
	 * 2 navigates. Here navigation uses the settings' driver-rate flag rather than the service's
	 * review flag, and the order id is read from the selected row rather than from order.
	 */
	public void CreateAlert14(List<Event_AlertDialog> listAlert, int poezd, List<EventNotification> eventNotificationList, OrderDB order) {

		runOnUiThread(() -> {
			// listAlert must hold at least poezd + 1 dialogs; the two lists are read with the same
			// index, so they must line up.
			listAlert.get(poezd).show();
			listAlert.get(poezd).getBut1().setOnClickListener(view -> {
				listAlert.get(poezd).close();
				String reusable = "event_" + eventNotificationList.get(poezd).getId();
				SharedPreferences pref = getSharedPreferences("PERSISTANT_STORAGE_NAME", 0);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(reusable, eventNotificationList.get(poezd).getReusable());
				editor.apply();

				String data = "event_data" + eventNotificationList.get(poezd).getId();
				// The editor was already applied once; this second apply commits the date entry.
				editor.putLong(data, Utility.getDate(eventNotificationList.get(poezd).getUpdatedAt()));
				editor.apply();

				listAlert.get(poezd).close();

				if (poezd < listAlert.size() - 1)
					CreateAlert14(listAlert, poezd + 1, eventNotificationList, order);
				else {
					boolean isUseDriverRates = TaxiService.getInstance().getSettings().isUseDriverRate();

					// Requires TaxiService's selected order to still be a valid index into the
					// active-job list at the moment the last button is pressed.
					int id_order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()).getId_order();

					if (!isUseDriverRates) {
						Intent intent3 = new Intent(BaseActivity.this, MapAddressPickUp.class);
						intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent3);
					} else {
						Intent order_evaluate = new Intent(BaseActivity.this, org.ta.easy.activity.EvaluateActivity.class);
						order_evaluate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						order_evaluate.putExtra("evaluate_order_id", id_order);
						startActivity(order_evaluate);
					}
					// Deletes the order passed in by the observer, after the next screen has been
					// requested.
					AppDB.getInstance().getDatabase().activeJobDAO().delete(order);
				}
			});
		});
	}

	/**
	 * Converts the chosen order id to its list position with RespToOrder, stores that position as
	 * the selected order, and restarts into MapPendingOrder in a fresh task.
	 */
	@Override
	public void GoToOrderUpdate(OrderDB order) {
		TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(order.getId_order()));
		startActivity(new Intent(BaseActivity.this, MapPendingOrder.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	/**
	 * Wrapping the base context here makes every resource lookup of the screen, including the
	 * layout inflated later, use the chosen language.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(withChosenLanguage(newBase));
	}

	/** The context in the app's chosen language; screens outside BaseActivity take it too. */
	public static Context withChosenLanguage(Context newBase) {
		// "lang_app" in the "prefs" file holds the user's choice, and "_" means none was made. In
		// that case the device's first locale is used, keeping the country only for GB: en-GB
		// gives "en_GB" and en-US gives "en". Resources.getSystem reflects the device setting, not
		// any override this app applied.
		SharedPreferences prefs = newBase.getSharedPreferences("prefs", MODE_PRIVATE);
		String at = prefs.getString("lang_app", "_");
		if (at.equals("_")) {
			String lang;
			Locale device = Resources.getSystem().getConfiguration().getLocales().get(0);
			if (!device.getCountry().isEmpty() && device.getCountry().equals("GB")) {
				lang = (device.getLanguage() + "_" + device.getCountry());
			} else {
				lang = (device.getLanguage());
			}
			at = lang;
		}

		Locale locale;
		// A value with an underscore is split into language and country, for example "en_GB"
		// becomes Locale("en", "GB"); a value without one is used as a bare language.
		if (at.contains("_")) {
			String[] all = at.split("_");
			locale = new Locale(all[0], all[1]);
		} else {
			locale = new Locale(at);
		}


		// The process-wide default locale changes too, which affects locale-sensitive formatting
		// everywhere in the app. The returned context's Configuration carries only this locale.
		Locale.setDefault(locale);
		Configuration configuration = new Configuration();
		configuration.setLocale(locale);
		return newBase.createConfigurationContext(configuration);
	}


	/**
	 * Every subclass goes through this override, so the palette, bars, toolbar, order observer and
	 * drawer are set up around inflation. The palette is chosen before any color is read, and the
	 * toolbar and app bar can only be found after super.setContentView has inflated the layout.
	 */
	@Override
	public void setContentView(int layoutResID) {


		// When "isDark_phone_setting" is true, the system night mode decides the palette, and an
		// undefined mode counts as light. Otherwise the stored "isDark" flag decides it.
		SharedPreferences dark = getSharedPreferences("prefs", MODE_PRIVATE);
		boolean isDark = dark.getBoolean("isDark", false);
		boolean isDark_phone_setting = dark.getBoolean("isDark_phone_setting", false);


		if (isDark_phone_setting) {
			switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
				case Configuration.UI_MODE_NIGHT_YES:
					ColorStyle.getInstance().setDark(true);
					break;
				case Configuration.UI_MODE_NIGHT_NO:
					ColorStyle.getInstance().setDark(false);
					break;
				case Configuration.UI_MODE_NIGHT_UNDEFINED:
					ColorStyle.getInstance().setDark(false);
					break;
			}
		} else {
			ColorStyle.getInstance().setDark(isDark);
		}


		getWindow().setStatusBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
		getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
		// Flags of 0 clear the light-status-bar flag, so status icons are drawn light on the dark
		// bar. In light mode the flag makes them dark, and from Android Q the navigation bar's
		// contrast scrim is enforced.
		if (ColorStyle.getInstance().isDark()) {
			getWindow().getDecorView().setSystemUiVisibility(0);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				getWindow().setNavigationBarContrastEnforced(true);
			}
		}
		Locale.getDefault().toString();


		super.setContentView(layoutResID);
		mAppBarLayout = findViewById(R.id.appbar);
		mToolbar = findViewById(R.id.toolbar);

		UpdateMessage();


		//init for all
		if (mToolbar != null) {
			mToolbar.setTitleTextColor(ColorStyle.getInstance().getTextMainColor());
			mToolbar.setSubtitleTextColor(ColorStyle.getInstance().getTextMainColor());
		}

		// The task's top activity is identified by the last segment of its class name. For
		// example, org.ta.easy.activity.order_activity.OrderActivity gives "OrderActivity". That
		// name sets TaxiService.isUpdateMaoCars to 0 for OrderActivity and MapPendingOrder, -1 for
		// MapAddressPickUp, and -2 for any other screen.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			String[] className = componentInfo.getClassName().split("\\.");
			String currentActivity = className[className.length - 1];

			switch (currentActivity) {
				case "OrderActivity":
					TaxiService.getInstance().isUpdateMaoCars = 0;
					break;
				case "MapAddressPickUp":
					TaxiService.getInstance().isUpdateMaoCars = -1;
					break;
				case "MapPendingOrder":
					TaxiService.getInstance().isUpdateMaoCars = 0;
					break;
				default:
					TaxiService.getInstance().isUpdateMaoCars = -2;
			}
		}


		// The toolbar becomes the support action bar, and the subclass decides whether the up
		// arrow and the title are shown. Tapping navigation calls onBackPressed unless
		// MultiDialogActivity is on top.
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled());
				getSupportActionBar().setDisplayShowTitleEnabled(setDisplayShowTitleEnabled());
			}
			mToolbar.setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());

			if (!taskInfo.isEmpty()) {
				ComponentName componentInfo = taskInfo.get(0).topActivity;
				String[] className = componentInfo.getClassName().split("\\.");
				String currentActivity = className[className.length - 1];
				if (!currentActivity.equals("MultiDialogActivity")) {
					mToolbar.setNavigationOnClickListener(v -> {
						onBackPressed();
					});
				}
			}

		}

		// Only these two screens get the drawer. initNewNavigation dereferences several drawer and
		// header views without null checks, so their layouts must contain them.
		if (!taskInfo.isEmpty()) {
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			String[] className = componentInfo.getClassName().split("\\.");
			String currentActivity = className[className.length - 1];
			if (currentActivity.equals("OrderActivity") || currentActivity.equals("MapAddressPickUp")) {
				initNewNavigation();
			}
		}
		// Forces a font scale of 1, so the system font-size setting does not enlarge the app's
		// text.
		adjustFontScale(getResources().getConfiguration(), (float) 1);
	}

	/**
	 * Writes the scale into the configuration, refreshes the metrics from the default display, and
	 * sets scaledDensity to scale times density. Example: density 2.75 with scale 1 gives
	 * scaledDensity 2.75, so 1sp equals 1dp. The result is pushed into the base context's
	 * resources.
	 */
	public void adjustFontScale(Configuration configuration, float scale) {
		configuration.fontScale = scale;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		getBaseContext().getResources().updateConfiguration(configuration, metrics);
	}


	/**
	 * Converts with the context's current metrics and truncates. Example: 45sp at scaledDensity 3
	 * gives 135.0 and so 135 px; 10.5 would become 10.
	 */
	public static int spToPx(float sp, Context context1) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context1.getResources().getDisplayMetrics());
	}


	/**
	 * Fills the drawer menu and sets the theme-toggle icon and its action. It shows the profile
	 * name, phone and avatar from stored settings and MyInfo, and wires the menu, about and
	 * operator buttons. It uses the static ctx, so onCreate must have run before the layout is
	 * set.
	 */
	public void initNewNavigation() {
		RecyclerView recyclerView = findViewById(R.id.recycler_menu);
		DrawerLayout drawer = findViewById(R.id.drawerLayout);

		// The menu is added when either view exists, so NavigationMenu may receive a null
		// RecyclerView or a null DrawerLayout.
		if (recyclerView != null || drawer != null) {
			NavigationMenu.addItemMenu(this, recyclerView, drawer);
		}

		ImageView themeIcons = findViewById(R.id.theme_icons);

		List<ActivityManager.RunningTaskInfo> taskInfo = null;
		ActivityManager am = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
		if (am != null) {
			taskInfo = am.getRunningTasks(1);
		}
		if (themeIcons != null && taskInfo != null) {
			if (!taskInfo.isEmpty() && taskInfo.get(0).topActivity != null) {
				ComponentName componentInfo = taskInfo.get(0).topActivity;
				String[] className = componentInfo.getClassName().split("\\.");
				String currentActivity = className[className.length - 1];
				// On OrderActivity the toggle icon and zero_head are moved down with top margins
				// of 45sp and 30sp. Both casts require these views to sit directly in a
				// FrameLayout.
				if (currentActivity.equals("OrderActivity")) {

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) themeIcons.getLayoutParams();
					params.setMargins(params.leftMargin, spToPx(45, this), params.rightMargin, params.topMargin);
					themeIcons.setLayoutParams(params);

					LinearLayout zeroHead = findViewById(R.id.zero_head);
					params = (FrameLayout.LayoutParams) zeroHead.getLayoutParams();
					params.setMargins(params.leftMargin, spToPx(30, this), params.rightMargin, params.topMargin);
					zeroHead.setLayoutParams(params);

					if (ColorStyle.getInstance().isDark()) {
						themeIcons.setImageResource(R.drawable.dark_icon);
					} else {
						themeIcons.setImageResource(R.drawable.light_light);
					}
					// Flips the stored dark flag, turns off following the system mode, and swaps
					// the icon. It then restarts OrderActivity in a cleared task with a fade, so
					// the whole UI is rebuilt with the new palette.
					themeIcons.setOnClickListener(v -> {
						SharedPreferences dark = getSharedPreferences("prefs", MODE_PRIVATE);
						boolean isDar = dark.getBoolean("isDark", false);
						isDar = !isDar;
						ColorStyle.getInstance().setDark(isDar);

						dark.edit().putBoolean("isDark_phone_setting", false).apply();

						dark.edit().putBoolean("isDark", isDar).apply();
						if (ColorStyle.getInstance().isDark()) {
							themeIcons.setImageResource(R.drawable.dark_icon);
						} else {
							themeIcons.setImageResource(R.drawable.light_light);
						}
						startActivity(new Intent(BaseActivity.this, OrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						overridePendingTransition(R.anim.outfade, R.anim.fade);
					});
				} else {
					if (ColorStyle.getInstance().isDark()) {
						themeIcons.setImageResource(R.drawable.dark_icon);
					} else {
						themeIcons.setImageResource(R.drawable.light_light);
					}
					themeIcons.setOnClickListener(v -> {
						boolean isDar;
						SharedPreferences dark = getSharedPreferences("prefs", MODE_PRIVATE);
						isDar = dark.getBoolean("isDark", false);
						isDar = !isDar;
						ColorStyle.getInstance().setDark(isDar);
						dark.edit().putBoolean("isDark_phone_setting", false).apply();

						dark.edit().putBoolean("isDark", isDar).apply();
						if (ColorStyle.getInstance().isDark()) {
							themeIcons.setImageResource(R.drawable.dark_icon);
						} else {
							themeIcons.setImageResource(R.drawable.light_light);
						}
						// Before restarting address pickup, a placeholder active-job row with
						// order id -1 is stored; the order observer skips the update dialog for
						// that id.
						OrderDB orderDB = new OrderDB();
						orderDB.setId_order(-1);
						AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
						startActivity(new Intent(BaseActivity.this, MapAddressPickUp.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						overridePendingTransition(R.anim.outfade, R.anim.fade);
					});
				}
			}
		}

		LinearLayout feedback = findViewById(R.id.helpful);
		if (feedback != null) {
			if (!ColorStyle.getInstance().isDark()) {
				feedback.setBackgroundResource(R.drawable.background_drawer_feedback_2);
			} else {
				feedback.setBackgroundResource(R.drawable.background_drawer_feedback);
			}
		}

		// getSetALL reads the first settings row and throws if the settings table is empty.
		Profile profile = getSetALL().getResponse().getProfile();

		// With no MyInfo rows, an empty MyInfo with id 1 is used, so the phone header shows that
		// object's default phone value.
		MyInfo myInfo = new MyInfo();
		myInfo.setId(1);
		if (!AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {
			myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
		}

		TextView header_name = findViewById(R.id.header_name);
		TextView header_number_phone = findViewById(R.id.header_number_phone);

		if (header_name != null) {
			header_name.setText(profile.getFirstName());
			// The name view is hidden when the first name is empty or only whitespace.
			if (header_name.getText().toString().trim().equals("")) {
				header_name.setVisibility(View.GONE);
			}
		}

		header_number_phone.setText(myInfo.get_phone());


		ImageView profile_image = findViewById(R.id.profile_image);
		profile_image.setOnClickListener(v -> {
			drawer.close();
			openMenuActivityItem(ProfileSettings.class);
		});
		// The default avatar is ic_user_2 with its strokes tinted light gray. It is the error
		// fallback for a remote avatar and the image shown when the profile has none.
		int res = ViewUtil.get_int_Drawable("ic_user_2", ctx);


		Bitmap bitmap = Vector_color_Stroke(ctx, res, ColorStyle.getInstance().getLightGray());
		if (profile.getImg() != null) {
			String imgURL = "https://" + TaxiService.getInstance().getIp() + profile.getImg();
			Glide.with(this)
					.load(imgURL)
					.circleCrop()
					.error(bitmap)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							Log.e("GLIDE_ERROR", "Ошибка загрузки: ", e);
							return false; // Пусть Glide продолжит отображать error()
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false; // Отображаем изображение как обычно
						}
					})

					.into(profile_image);
		} else {
			Glide.with(this)
					.load(bitmap)
					.circleCrop()
					.error(bitmap)
					.into(profile_image);
		}

		FrameLayout flContainerMenu = findViewById(R.id.flContainerMenu);
		// The menu button opens the drawer when it is closed and closes it when it is open.
		flContainerMenu.setOnClickListener(v -> {
			if (drawer.isOpen()) {
				drawer.close();
			} else {
				drawer.open();
			}
		});
		findViewById(R.id.about).setOnClickListener(v -> {
			drawer.closeDrawers();
			DialogAbout dialogAbout = new DialogAbout(this);
			dialogAbout.show();
		});
		// Asks for CALL_PHONE through PermissionApplication; the grant reaches it through
		// onRequestPermissionsResult. Once granted, it calls the support phones listed in the
		// first settings row; a denial does nothing.
		findViewById(R.id.operator).setOnClickListener(v -> {
			getQueryPermission(PERMISSION_PHONE_CALL).getCheckPermission(BaseActivity.this, new PermissionApplication.OnPermissionListener() {
				@Override
				public void onPermissionGranted() {
					SettingsAn settingsAn = AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
					new CustomViewHelper(BaseActivity.this).getCallTo(settingsAn.getResponse().getInfo().getSupportPhones());
				}

				@Override
				public void onPermissionDenied(String[] deniedPermissions) {
				}
			});
		});


		((ImageView) findViewById(R.id.noparentimageview)).setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
		((ImageView) findViewById(R.id.noparentimageview2)).setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);


	}

	/**
	 * Closes the drawer if the layout has one, then starts the target with only NEW_TASK, without
	 * clearing, so the current screen stays below it.
	 */
	public void openMenuActivityItem(Class clazz) {
		DrawerLayout drawer = findViewById(R.id.drawerLayout);
		if (drawer != null)
			drawer.closeDrawers();
		Intent intent = new Intent(BaseActivity.this, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Changes the locale of the given context's resources in place, with a language only and no
	 * country. Unlike withChosenLanguage, it neither stores the choice nor changes the default
	 * locale.
	 */
	public static void changeLocale(Context context, String lang) {
		Locale myLocale = new Locale(lang);

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}

	/**
	 * The subclass's simple class name, set in onCreate.
	 */
	protected String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ctx must be set before anything else, because the static image helpers and
		// initNewNavigation read it. It holds the application context, not the activity.
		ctx = getApplicationContext();
		MapsInitializer.initialize(getApplicationContext());

		TAG = this.getClass().getSimpleName();
		// The constructor may open a pending push at once on MapAddressPickUp or MapPendingOrder;
		// this activity is then recorded as current in preferences.
		mCatchNotificationMessage = new CatchNotificationMessage(BaseActivity.this);
		mCatchNotificationMessage.addSettingsPush(BaseActivity.this);
	}


	/**
	 * Starts MainService as a foreground service only when it is not already running and a MyInfo
	 * row exists. The app name is passed as "inputExtra".
	 */
	public void StartService() {
		if (!isMyServiceRunning(MainService.class)) {
			if (!AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {

				Intent serviceIntent = new Intent(BaseActivity.this, MainService.class);
				serviceIntent.putExtra("inputExtra", getString(R.string.app_name));
				getApplicationContext().startForegroundService(serviceIntent);
			}
		}
	}

	/**
	 * Application context shared by every static helper here. It is reassigned on each onCreate
	 * and stays null until the first BaseActivity is created.
	 */
	static Context ctx;


	/**
	 * Puts back the two server addresses and the API string that onSaveInstanceState stored. The
	 * TaxiService singleton starts empty if the process was recreated.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		TaxiService.getInstance().setIp(savedInstanceState.getString("ip1"));
		TaxiService.getInstance().setIp2(savedInstanceState.getString("ip2"));
		TaxiService.getInstance().setApi(savedInstanceState.getString("api"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The current-activity marker is removed and then set to the loader's class name, so after
		// state is saved the preference names the loader; onStart writes this screen's name again.
		super.onSaveInstanceState(outState);
		mCatchNotificationMessage.removeSettingsPush();
		SharedPreferences pref = getPreferences();
		pref.edit().putString(CURRENT_ACTIVITY, "org.ta.easy.Loader").apply();

		outState.putString("ip1", TaxiService.getInstance().getIp());
		outState.putString("ip2", TaxiService.getInstance().getIp2());
		outState.putString("api", TaxiService.getInstance().getApiString());
	}

	/**
	 * Returns the first settings row; an empty table makes get(0) throw IndexOutOfBoundsException.
	 */
	public SettingsAn getSetALL() {
		return AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);

	}


	/**
	 * Last list passed to CreateAlert1, kept so onDestroy can dismiss any of its dialogs still
	 * showing.
	 */
	List<Event_AlertDialog> listAlert;

	/**
	 * Works like CreateAlert14: each confirmed event's reusable flag and date are stored, and the
	 * next dialog is shown. After the last dialog it stops, with no navigation. Nothing is shown
	 * once the activity is finishing, and failures are only logged. Example: with two events, the
	 * button of dialog 0 shows dialog 1, and the button of dialog 1 only stores that event's data.
	 */
	public void CreateAlert1(List<Event_AlertDialog> listAlert, int poezd, List<EventNotification> eventNotificationList) {
		this.listAlert = listAlert;
		if (!isFinishing())
			try {
				listAlert.get(poezd).show();
				listAlert.get(poezd).getBut1().setOnClickListener(view -> {
					listAlert.get(poezd).close();
					String reusable = "event_" + eventNotificationList.get(poezd).getId();
					SharedPreferences pref = getSharedPreferences("PERSISTANT_STORAGE_NAME", 0);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(reusable, eventNotificationList.get(poezd).getReusable());
					editor.apply();

					String data = "event_data" + eventNotificationList.get(poezd).getId();
					try {
						// A date that fails to parse is only logged; the reusable flag has already
						// been applied.
						editor.putLong(data, Utility.getDate(eventNotificationList.get(poezd).getUpdatedAt()));
					} catch (Exception exception) {
						Log.d("BaseActivity: ", "CreateAlert1 " + exception.getMessage());
					}
					editor.apply();


					if (poezd < listAlert.size() - 1)
						CreateAlert1(listAlert, poezd + 1, eventNotificationList);

				});
			} catch (Exception e) {
				Log.d("BaseActivity: ", "CreateAlert1 " + e.getMessage());
			}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Records this screen as current again, since onSaveInstanceState may have replaced the
		// marker.
		mCatchNotificationMessage.addSettingsPush(BaseActivity.this);
		if (mAppBarLayout != null)
			mAppBarLayout.addOnOffsetChangedListener(listener);
	}


	@Override
	protected void onPause() {

		// Detaches the app-bar listener and stops watching connectivity while the screen is
		// hidden; onResume adds both again. The order date in TaxiService is reset to "_".
		super.onPause();
		if (mAppBarLayout != null)
			mAppBarLayout.removeOnOffsetChangedListener(listener);
		if (networkDisposable != null)
			networkDisposable.dispose();
		TaxiService.getInstance().setCurrent_data_order("_");
	}

	@Override
	protected void onDestroy() {

		// The listener is removed before super.onDestroy. The order observer is removed explicitly
		// as well, and dialogs from CreateAlert1 that are still showing are dismissed.
		if (mAppBarLayout != null)
			mAppBarLayout.removeOnOffsetChangedListener(listener);

		super.onDestroy();
		TaxiService.getInstance().setCurrent_data_order("_");

		if (liveData != null && observer != null)
			liveData.removeObserver(observer);

		if (listAlert != null)
			for (int i = 0; i < listAlert.size(); i++) {
				Event_AlertDialog d = listAlert.get(i);
				if (d.isShowing()) {
					d.dismiss();
				}
			}
	}

	/**
	 * Results go to the PermissionApplication from the most recent getQueryPermission call. Each
	 * call replaces mPermission, so only the latest request gets its answer.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mPermission != null) {
			mPermission.getRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Creates a new request object for the given permissions and makes it the receiver of the next
	 * permission result.
	 */
	public final PermissionApplication getQueryPermission(String[] permission) {
		mPermission = new PermissionApplication(permission);
		return mPermission;
	}

	public Toolbar getToolbar() {
		return mToolbar;
	}

	/**
	 * Only success reaches the listener; a failed token request is not reported.
	 */
	public void getGCMToken(OnSuccessListener<String> token) {
		FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token);
	}

	/**
	 * True only for ConnectionResult.SUCCESS; any other status, such as an update being required,
	 * gives false.
	 */
	protected boolean checkPlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		return result == ConnectionResult.SUCCESS;
	}

	/**
	 * The "settingService" file holds the current-activity marker, the pending "pushid" and the
	 * taxi "id".
	 */
	public SharedPreferences getPreferences() {
		return getSharedPreferences("settingService", Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 when no id has been stored.
	 */
	public int getCurrentIdTaxi() {
		return getPreferences().getInt("id", 0);
	}

	public TaxiServiceInfo getCurrentInfo() {
		return new BaseHelper(getApplicationContext()).getInfo();
	}

	protected TaxiServiceTariffs getCurrentTariffs() {
		return TaxiService.getInstance().getTariffList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getAction() != null)
			if (intent.getAction().equals("ACTION_PUSH_NOTIFICATION")) {
				try {
					mCatchNotificationMessage.openLastPush(BaseActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Reads the pending push id and removes it at once, so each stored push opens at most once.
	 * Returns -1 when none is stored.
	 */
	private long getPush() {
		SharedPreferences pref = getPreferences();
		long val = pref.getLong("pushid", -1);
		pref.edit().remove("pushid").apply();
		return val;
	}

	protected void removeActivityForCallInPush() {
		mCatchNotificationMessage.removeSettingsPush();
	}

	/**
	 * Wraps the application context, so the startActivity calls made through it run outside any
	 * activity and need NEW_TASK, which openLastPush sets. The preferences it uses come from the
	 * outer activity.
	 */
	private class CatchNotificationMessage extends ContextWrapper {

		public CatchNotificationMessage(Activity base) {
			super(base.getApplicationContext());
			// Only the two map screens open a pending push as soon as they are created; other
			// screens do so only through onNewIntent.
			if (base instanceof MapAddressPickUp || base instanceof MapPendingOrder) {
				openLastPush(base);
			}
		}

		protected void addSettingsPush(Activity activity) {
			Class c = activity.getClass();
			SharedPreferences pref = getPreferences();
			pref.edit().putString(CURRENT_ACTIVITY, c.getName()).apply();
		}

		protected void removeSettingsPush() {
			SharedPreferences pref = getPreferences();
			pref.edit().remove(CURRENT_ACTIVITY).apply();
		}

		public void openLastPush(Activity context) {
			long id = getPush();
			// Only positive ids count, so a missing push (-1) or an id of 0 is skipped. The
			// message is loaded by id through BaseHelper and shown in PushMessage. CLEAR_TOP with
			// SINGLE_TOP reuses a PushMessage already on top instead of stacking another one.
			if (id > 0) {
				SendAnalytics.sendFacebookEvent(getApplicationContext(), "push_notification_clicked");
				Message message = new BaseHelper(getApplicationContext()).getMessage(id);
				startActivity(new Intent(getApplicationContext(), PushMessage.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.putExtra("MESSAGE_KEY", message));
			}
		}

	}

	public abstract boolean setDisplayHomeAsUpEnabled();

	public boolean setDisplayShowTitleEnabled() {
		return true;
	}

	/**
	 * Created in each onResume and disposed in onPause, so at most one subscription is active
	 * while the screen is visible.
	 */
	private Disposable networkDisposable;

	@Override
	protected void onResume() {
		super.onResume();
		if (mAppBarLayout != null)
			mAppBarLayout.addOnOffsetChangedListener(listener);
		try {
			// Connectivity is watched on an IO thread and delivered on the main thread, where the
			// view can be touched. textInternet is looked up on each change, shown when the state
			// name is "DISCONNECTED", and made INVISIBLE otherwise, which keeps its space in the
			// layout.
			networkDisposable = ReactiveNetwork
					.observeNetworkConnectivity(getApplicationContext())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(connectivity -> {
						TextView textInternet = BaseActivity.this.findViewById(R.id.textInternet);
						if (textInternet != null)
							if (connectivity.state().name().equals("DISCONNECTED")) {
								textInternet.setVisibility(View.VISIBLE);
							} else {
								textInternet.setVisibility(View.INVISIBLE);
							}
					});

		} catch (Exception e) {

		}
	}


	/**
	 * Uses the same color for pressed, focused, activated and default states, so touch gives no
	 * visual change. The radius of 30 is in raw pixels, not dp. The three helpers below do the
	 * same thing for other view types.
	 */
	public void setLinearLayoutColor(LinearLayout layout, int colors) {
		GradientDrawable shape = new GradientDrawable();
		int[][] state = new int[4][];
		state[0] = new int[]{android.R.attr.state_pressed};
		state[1] = new int[]{android.R.attr.state_focused};
		state[2] = new int[]{android.R.attr.state_activated};
		state[3] = new int[]{};
		ColorStateList rippleColors = new ColorStateList(state, new int[]{colors, colors, colors, colors});
		shape.setColor(rippleColors);
		shape.setCornerRadius(30);
		layout.setBackground(shape);
	}

	public void setFrameLayoutColor(FrameLayout frameLayout, int colors) {
		GradientDrawable shape = new GradientDrawable();
		int[][] state = new int[4][];
		state[0] = new int[]{android.R.attr.state_pressed};
		state[1] = new int[]{android.R.attr.state_focused};
		state[2] = new int[]{android.R.attr.state_activated};
		state[3] = new int[]{};
		ColorStateList rippleColors = new ColorStateList(state, new int[]{colors, colors, colors, colors});
		shape.setColor(rippleColors);
		shape.setCornerRadius(30);
		frameLayout.setBackground(shape);
	}

	public void set_buttons(Button button, int colors) {
		GradientDrawable shape = new GradientDrawable();
		int[][] state = new int[4][];
		state[0] = new int[]{android.R.attr.state_pressed};
		state[1] = new int[]{android.R.attr.state_focused};
		state[2] = new int[]{android.R.attr.state_activated};
		state[3] = new int[]{};
		ColorStateList rippleColors = new ColorStateList(state, new int[]{colors, colors, colors, colors});
		shape.setColor(rippleColors);
		shape.setCornerRadius(30);
		button.setBackground(shape);
	}

	public void set_buttons_img(ImageButton button, int colors) {
		GradientDrawable shape = new GradientDrawable();
		int[][] state = new int[4][];
		state[0] = new int[]{android.R.attr.state_pressed};
		state[1] = new int[]{android.R.attr.state_focused};
		state[2] = new int[]{android.R.attr.state_activated};
		state[3] = new int[]{};
		ColorStateList rippleColors = new ColorStateList(state, new int[]{colors, colors, colors, colors});
		shape.setColor(rippleColors);
		shape.setCornerRadius(30);
		button.setBackground(shape);
	}

	/**
	 * Loads the vector with VectorMasterDrawable and fills each path named "a0" to "a19" that
	 * exists. It then draws the drawable at its intrinsic size into an ARGB_8888 bitmap. Example:
	 * paths a0, a1 and b0 give a0 and a1 filled while b0 keeps its own color. Any exception gives
	 * null.
	 */
	public static Bitmap Vector_color_1(Context context, int res, int brandColor) {
		Bitmap bitmap = null;
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
			for (int p = 0; p < 20; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setFillColor(brandColor);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);
		} catch (Exception ignored) {
		}
		return bitmap;
	}

	/**
	 * Like Vector_color_1, but each "a" path gets the color as both stroke and fill.
	 */
	public static Bitmap changeColorStrokeAndFillColor(Context context, int res, int brandColor) {
		Bitmap bitmap = null;
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
			for (int p = 0; p < 20; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setStrokeColor(brandColor);
					pathModel.setFillColor(brandColor);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);
		} catch (Exception ignored) {
		}
		return bitmap;
	}

	/**
	 * Stroke-only variant with no try block, so failures reach the caller; VecImage1Stroke catches
	 * RuntimeException.
	 */
	public static Bitmap Vector_color_1Stroke(Context context, int res, int brandColor) {
		VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
		for (int p = 0; p < 20; p++) {
			PathModel pathModel;
			pathModel = drawable.getPathModelByName("a" + p);
			if (pathModel != null) {
				pathModel.setStrokeColor(brandColor);
			}
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);
		return bitmap;
	}


	/**
	 * Strokes the "a" paths with brandColor and fills them with the palette's background grey, so
	 * the inside follows the current light or dark theme.
	 */
	public static Bitmap Vector_color_1Stroke2(Context context, int res, int brandColor) {
		VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
		for (int p = 0; p < 20; p++) {
			PathModel pathModel;
			pathModel = drawable.getPathModelByName("a" + p);
			if (pathModel != null) {
				pathModel.setStrokeColor(brandColor);
				pathModel.setFillColor(ColorStyle.getInstance().getBackgroundGreyColor());
			}
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The "a" paths are filled with ColorStyle's brand color for the current palette.
	 */
	public static Bitmap setColorStartEndMarker(Context context, int res, int brandColor) {
		VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
		for (int p = 0; p < 20; p++) {
			PathModel pathModel;
			pathModel = drawable.getPathModelByName("a" + p);
			if (pathModel != null) {
				pathModel.setFillColor(ColorStyle.getInstance().BrandColor());
			}
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);
		return bitmap;
	}


	/**
	 * The "a" paths get brandColor as stroke and fill, and the "b" paths are filled with
	 * secondColor. Example: a two-tone icon with paths a0 and b0 gets a brand outline and shape
	 * around a second-color center. Returns null on any failure.
	 */
	public static Bitmap Vector_color_2(Context context, int res, int brandColor, int secondColor) {
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
			for (int p = 0; p < 20; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setStrokeColor(brandColor);
					pathModel.setFillColor(brandColor);
				}
				PathModel pathModel1;
				pathModel1 = drawable.getPathModelByName("b" + p);
				if (pathModel1 != null) {
					pathModel1.setFillColor(secondColor);
					if (pathModel != null)
						pathModel.setStrokeColor(brandColor);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);

			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same recoloring as changeColorStrokeAndFillColor: the "a" paths get brandColor as both
	 * stroke and fill. Returns null on failure.
	 */
	public static Bitmap setColorRouteIcon(Context context, int res, int brandColor) {
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
			for (int p = 0; p < 20; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setStrokeColor(brandColor);
					pathModel.setFillColor(brandColor);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);

			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The "a" paths are filled with brandColor and stroked with stroke, and the "b" paths are
	 * filled with secondColor. Returns null on failure.
	 */
	public static Bitmap Vector_color_221(Context context, int res, int brandColor, int secondColor, int stroke) {
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
			for (int p = 0; p < 20; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setFillColor(brandColor);
					pathModel.setStrokeColor(stroke);
				}
				PathModel pathModel1;
				pathModel1 = drawable.getPathModelByName("b" + p);
				if (pathModel1 != null) {
					pathModel1.setFillColor(secondColor);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);

			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Only the strokes of the "a" paths change; their fills keep the vector's own colors. Returns
	 * null on failure.
	 */
	public static Bitmap Vector_color_Stroke(Context context, int res, int stroke) {
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(context, res);
			for (int p = 0; p < 20; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setStrokeColor(stroke);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);

			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}


	/**
	 * Converts the radius from dp, for example 8dp at density 2 gives 16px. The radii array runs
	 * top-left, top-right, bottom-right, bottom-left, each as an x,y pair, so only the top corners
	 * are rounded.
	 */
	public static void setCustomRoundedBackground(View view, int radiusDp, int color) {
		float radius = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				radiusDp,
				view.getResources().getDisplayMetrics()
		);

		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);

		shape.setCornerRadii(new float[]{
				radius, radius,
				radius, radius,
				0, 0,
				0, 0
		});

		shape.setColor(color);
		view.setBackground(shape);
	}

	/**
	 * Resolves the drawable id from its name through ViewUtil using the static ctx. A
	 * RuntimeException, for example from a name that cannot be resolved, is logged and sent to
	 * Crashlytics instead of being thrown. If the recolor fails, a null bitmap clears the view.
	 */
	public static void VecImage2(ImageView trueRouteIcon, String image, int brandColor, int whiteColor) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = Vector_color_2(ctx, res, brandColor, whiteColor);
			trueRouteIcon.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage2", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage2 name image: " + image + " " + err.getMessage());
		}
	}

	public static void setColorsRouteIcon(ImageView trueRouteIcon, String image, int brandColor) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = setColorRouteIcon(ctx, res, brandColor);
			trueRouteIcon.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage2", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage2 name image: " + image + " " + err.getMessage());
		}
	}

	public static void VecImageStroke_only(ImageView trueRouteIcon, String image, int stroke2) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = Vector_color_Stroke(ctx, res, stroke2);
			trueRouteIcon.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImageStroke_only", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImageStroke_only name image: " + image + " " + err.getMessage());
		}
	}

	/**
	 * Resolves the named drawable and shows the bitmap from the overload below; failures are
	 * logged like the other view helpers.
	 */
	public static void setColorInOrderForService(ImageView view, String image, int stroke2) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = setColorInOrderForService(ctx, res, stroke2);
			view.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImageStroke_only", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImageStroke_only name image: " + image + " " + err.getMessage());
		}
	}

	/**
	 * Strokes paths "a3" to "a9" and fills paths "a0" to "a3". The ranges overlap, so "a3" gets
	 * both stroke and fill in stroke2.
	 */
	public static Bitmap setColorInOrderForService(Context ctx, int res, int stroke2) {
		try {
			VectorMasterDrawable drawable = new VectorMasterDrawable(ctx, res);

			for (int p = 3; p <= 9; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setStrokeColor(stroke2);
				}
			}
			for (int p = 0; p <= 3; p++) {
				PathModel pathModel;
				pathModel = drawable.getPathModelByName("a" + p);
				if (pathModel != null) {
					pathModel.setFillColor(stroke2);
				}
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);

			return bitmap;
		} catch (
				Exception e) {

		}
		return null;
	}


	public static void VecImageStroke211(ImageView trueRouteIcon, String image, int brandColor, int secondColor, int stroke2) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = Vector_color_221(ctx, res, brandColor, secondColor, stroke2);
			trueRouteIcon.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImageStroke211", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImageStroke211 name image: " + image + " " + err.getMessage());
		}
	}

	public static void VecImage1(ImageView image_phone, String image, int brandColor) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = Vector_color_1(ctx, res, brandColor);
			image_phone.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage1", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage1 name image: " + image + " " + err.getMessage());
		}
	}

	public static void changeColorStrokeAndFillColor(ImageView image_phone, String image, int brandColor) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = changeColorStrokeAndFillColor(ctx, res, brandColor);
			image_phone.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage1", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage1 name image: " + image + " " + err.getMessage());
		}
	}

	/**
	 * The old bitmap is cleared before the new one is set, so the view redraws even if it holds a
	 * bitmap already.
	 */
	public static void changeColorVectorImageStartMarker(ImageView image_phone, String name, int brandColor) {
		try {
			int res = ViewUtil.get_int_Drawable(name, ctx);
			Bitmap bitmap = setColorStartEndMarker(ctx, res, brandColor);
			image_phone.setImageBitmap(null);
			image_phone.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage1Stroke2", "name image: " + name + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage1Stroke2 name image: " + name + " " + err.getMessage());
		}
	}


	public static void VecImage1Stroke2(ImageView image_phone, String name, int brandColor) {
		try {
			int res = ViewUtil.get_int_Drawable(name, ctx);
			Bitmap bitmap = Vector_color_1Stroke2(ctx, res, brandColor);
			image_phone.setImageBitmap(null);
			image_phone.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage1Stroke2", "name image: " + name + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage1Stroke2 name image: " + name + " " + err.getMessage());
		}
	}

	public static void VecImage1Stroke(ImageView image_phone, String image, int brandColor) {
		try {
			int res = ViewUtil.get_int_Drawable(image, ctx);
			Bitmap bitmap = Vector_color_1Stroke(ctx, res, brandColor);
			image_phone.setImageBitmap(bitmap);
		} catch (RuntimeException err) {
			Log.d("VecImage1Stroke", "name image: " + image + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("VecImage1Stroke name image: " + image + " " + err.getMessage());
		}
	}

	/**
	 * Adds "_black" to the name in dark mode and "_white" in light mode, for example "check"
	 * becomes "check_black". The view then shows that resource directly, without recoloring.
	 */
	public static void ImgCheckBox(ImageView promo_main_checkBox, String name) {
		try {
			if (ColorStyle.getInstance().isDark())
				name += "_black";
			else
				name += "_white";
			int res = ViewUtil.get_int_Drawable(name, ctx);
			promo_main_checkBox.setImageResource(res);
		} catch (RuntimeException err) {
			Log.d("ImgCheckBox", "name image: " + name + " " + err.getMessage());
			FirebaseCrashlytics.getInstance().log("ImgCheckBox name image: " + name + " " + err.getMessage());
		}
	}


	/**
	 * All four corners use a 10sp radius converted with the static ctx, and the fill is
	 * getBrandDark.
	 */
	public static void RectButton(Button butview, int getBrandDark, int BackgroundWhite) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);

		shape.setCornerRadii(new float[]{
				spToPx(10, ctx),
				spToPx(10, ctx),
				spToPx(10, ctx),
				spToPx(10, ctx),
				spToPx(10, ctx),
				spToPx(10, ctx),
				spToPx(10, ctx),
				spToPx(10, ctx)
		});
		shape.setColor(getBrandDark);
		butview.setBackground(shape);
	}

	/**
	 * The TextView variant uses a 4sp radius, fills with getBrandDark, and draws a 3px outline in
	 * BackgroundWhite.
	 */
	public static void RectButton(TextView butview, int getBrandDark, int BackgroundWhite) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);

		shape.setCornerRadii(new float[]{
				spToPx(4, ctx),
				spToPx(4, ctx),
				spToPx(4, ctx),
				spToPx(4, ctx),
				spToPx(4, ctx),
				spToPx(4, ctx),
				spToPx(4, ctx),
				spToPx(4, ctx)
		});
		shape.setColor(getBrandDark);
		shape.setStroke(3, BackgroundWhite);
		butview.setBackground(shape);
	}

	/**
	 * A fixed estimate of 24dp, not the real system inset. For example, density 3 gives 72px.
	 */
	public static int statusBarHeight(Resources res) {
		return (int) (24 * res.getDisplayMetrics().density);
	}

	/**
	 * A 15sp radius on every corner except top-right; the radii pairs run top-left, top-right,
	 * bottom-right, bottom-left. A 3px outline is drawn in strokeColor.
	 */
	public static void customViewmini3(View layout3, int backgroundColor, int strokeColor) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);

		float rad = spToPx(15, ctx);
		shape.setCornerRadii(new float[]{
				rad, rad,
				0, 0,
				rad, rad,
				rad, rad
		});
		shape.setColor(backgroundColor);
		int strokeWidth = 3;
		shape.setStroke(strokeWidth, strokeColor);
		layout3.setBackground(shape);
	}

	public static void getStyleEditText(AppCompatEditText getAddress, int getIconSize2) {
		if (ColorStyle.getInstance().isDark()) {
			getAddress.setTextAppearance(R.style.EditTextCustomBlack);
			getAddress.setBackgroundResource(R.drawable.background_edit_text_normal_black);
		} else {
			getAddress.setTextAppearance(R.style.EditTextCustom);
			getAddress.setBackgroundResource(R.drawable.background_edit_text_normal);
		}
		// The left padding is getIconSize2 in sp, or 16sp when 0 is passed; the other sides use
		// the shared padding of 13sp. Example: 40 gives a 40sp left padding with 13sp on the other
		// sides.
		getAddress.setPadding(spToPx(getIconSize2 == 0 ? 16 : getIconSize2, ctx), spToPx(padding, ctx), spToPx(padding, ctx), spToPx(padding, ctx));
	}

	/**
	 * Same text style as getStyleEditText, but the light theme uses the second background and the
	 * padding is left unchanged.
	 */
	public static void getStyleEditText2(AppCompatEditText getAddress, int getIconSize2) {
		if (ColorStyle.getInstance().isDark()) {
			getAddress.setTextAppearance(R.style.EditTextCustomBlack);
			getAddress.setBackgroundResource(R.drawable.background_edit_text_normal_black);
		} else {
			getAddress.setTextAppearance(R.style.EditTextCustom);
			getAddress.setBackgroundResource(R.drawable.background_edit_text_normal_2);
		}

	}

	/**
	 * Shared sp value for the top, right and bottom padding set by getStyleEditText.
	 */
	static int padding = 13;

	/**
	 * Picks the dark or second light field background and centers the children vertically.
	 */
	public static void getStyleEditText(LinearLayout getAddress, int getIconSize2) {
		if (ColorStyle.getInstance().isDark()) {
			getAddress.setBackgroundResource(R.drawable.background_edit_text_normal_black);
		} else {
			getAddress.setBackgroundResource(R.drawable.background_edit_text_normal_2);
		}

		getAddress.setGravity(Gravity.CENTER_VERTICAL);
	}

	public static void setBackgroundEditText(AppCompatEditText editText, int getIconSize2) {
		if (ColorStyle.getInstance().isDark()) {
			editText.setTextAppearance(R.style.EditTextCustomBlack);
			editText.setBackgroundResource(R.drawable.background_edit_text_normal_black);
		} else {
			editText.setTextAppearance(R.style.EditTextCustom);
			editText.setBackgroundResource(R.drawable.background_edit_text_normal_2);
		}
	}

	private final AppBarStateChangeListener listener = new AppBarStateChangeListener() {
		@Override
		public void onStateCollapsed(AppBarLayout appBarLayout) {
		}

		@Override
		public void onStateExpanded(AppBarLayout appBarLayout) {
		}

		// Maps the app-bar state value to the alpha of content_image through getAlpha, for example
		// 50 gives 0.5, and tints the image light gray.
		@Override
		public void onState(AppBarLayout appBarLayout, int state) {
			ImageView image = findViewById(R.id.content_image);
			if (image != null) {
				float alpha = getAlpha(state);
				image.setAlpha(alpha);
				image.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
			}
		}
	};

	/**
	 * Float division by 100, so 0 gives fully transparent and 100 gives fully opaque.
	 */
	public float getAlpha(int state) {
		return (float) state / 100;
	}

	/**
	 * Requests review info from Play and, on success, launches the in-app review flow on this
	 * activity. Play decides whether a dialog actually appears, and the outcome is not passed back
	 * to the caller.
	 */
	public void RewiewApp() {
		ReviewManager manager = ReviewManagerFactory.create(BaseActivity.this);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = manager.launchReviewFlow(BaseActivity.this, reviewInfo);

				flow.addOnCompleteListener(task1 -> {

				});

				flow.addOnCanceledListener(() -> {

				});

				flow.addOnSuccessListener(unused -> {

				});

				flow.addOnFailureListener(e -> {

				});
			} else {
				((ReviewException) task.getException()).getErrorCode();
			}
		});
	}

}
