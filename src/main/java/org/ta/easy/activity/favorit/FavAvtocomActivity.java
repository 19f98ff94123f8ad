/*
 * Lets the user choose an address for home, work or a favourite and returns it to the caller as
 * MY_HOME, MY_WORK or MY_FAV, picked by the integer "type" extra. Typed text is debounced into a
 * geocode search, and the hits are merged with the saved history, with "unknown" placeholder
 * entries placed last. A tap either finishes with the entry, opens AddFindNewActivity for a
 * placeholder, or asks for place details by placeId when the entry has no usable coordinate or is
 * a street. The search and detail calls share one session token kept in TaxiService, which is
 * renewed after each detail reply. returnIntent_CLICK holds the latest chosen result for the ready
 * button.
 */
package org.ta.easy.activity.favorit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.AddFindNewActivity;
import org.ta.easy.activity.autocompleate.autocomplete.AutoCompleateAdapter;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GetFavHistory;
import org.ta.easy.queries.api.GetNewDetailGeoCode;
import org.ta.easy.queries.api.GetNewGeoCode;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.parse_json.SuperParser;

public class FavAvtocomActivity extends BaseActivity {

	@BindView(R.id.autoCompleteTextView1)
	EditText mSearchText;

	@BindView(R.id.llMainContainer)
	LinearLayout llMainContainer;

	@BindView(R.id.progressbar)
	ProgressBar progressBar;

	@BindView(R.id.ready)
	Button ready;

	@BindView(R.id.imageView16)
	ImageView imageView16;

	@BindView(R.id.empty)
	TextView empty;

	FrameLayout llBlockUI;
	ProgressBar progressBarMain;
	String placeId;
	/**
	 * The list the adapter shows, rebuilt by ConcatList from find_list followed by history_list.
	 */
	List<String> current_list = new ArrayList<>();
	/**
	 * Holds the "response" object from the last detail lookup.
	 */
	String unknownAdress = "";
	/**
	 * Saved history entries, each tagged with top-level type "history" by GetHistory.
	 */
	List<String> history_list = new ArrayList<>();
	/**
	 * Latest search hits plus one appended "unknown" placeholder, replaced wholesale on each
	 * successful search.
	 */
	List<String> find_list = new ArrayList<>();
	/**
	 * When false, the next text change leaves the ready button visible; afterTextChanged resets it
	 * to true after one change.
	 */
	boolean edits = true;
	MyInfo myInfo = new MyInfo();
	/**
	 * 0 = home, 1 = work, 2 = favourite; selects both the result extra key and the icon.
	 */
	int type_edit = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Result intent built on the last selection; the ready button returns it.
	 */
	Intent  returnIntent_CLICK;
	/**
	 * A query must be longer than this after trimming, so with 2 at least three characters start a
	 * search.
	 */
	int countLetterAutocomplete = 2;
	int timeDelayLetterAutocomplete = 0;
	/**
	 * Pending debounced search; kept so a newer keystroke can cancel it before it runs.
	 */
	private Runnable inputRunnable;
	/**
	 * Autocomplete session token, shared through TaxiService so search and detail requests use the
	 * same session.
	 */
	private String sessiontoken;

	public void ConcatList(){
		// Wrapped in runOnUiThread because it is called from network callbacks as well as from the
		// UI.
		runOnUiThread(() -> {
			current_list.clear();
			current_list.addAll(find_list);
			current_list.addAll(history_list);
			List<String> normalList = new ArrayList<>();
			List<String> unknownList = new ArrayList<>();
			// Stable partition: for example find [A, U] and history [H] give [A, H, U], keeping
			// each group's order and moving placeholders to the end.
			for (String element : current_list) {
				try {
					JSONObject jsonObject = new JSONObject(element);
					String type = jsonObject.optString("type", "");
					if ("unknown".equals(type)) {
						unknownList.add(element);
					} else {
						normalList.add(element);
					}
				} catch (JSONException e) {
					// Если строка не валидный JSON, считаем её обычным (не unknown)
					normalList.add(element);
				}
			}
			normalList.addAll(unknownList);
			// current_list is replaced by a new list, and a new adapter is built over it.
			current_list = normalList;
			setAdapter();
		});
	}


	/**
	 * Builds a fresh adapter and layout manager on each call instead of updating the old ones.
	 */
	public void setAdapter() {
		AutoCompleateAdapter adapter = new AutoCompleateAdapter(FavAvtocomActivity.this, current_list);
		LinearLayoutManager ll = new LinearLayoutManager(FavAvtocomActivity.this);
		ll.setOrientation(LinearLayoutManager.VERTICAL);
		RecyclerView	list =  findViewById(R.id.list);
		list.setLayoutManager(ll);
		adapter.notifyDataSetChanged();
		adapter.setEmpty(empty);

		// The overlay is shown before handling the tap; it is cleared only on the paths that stay
		// on this screen.
		adapter.setOnItemClickListener((s, i) -> {
			blockUi(true);
			AdapterClick(s);
		});

		list.setAdapter(adapter);

		// Cleared first so repeated setAdapter calls do not stack scroll listeners on the same
		// RecyclerView.
		list.clearOnScrollListeners();
		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView rv, int scrollState) {
				super.onScrollStateChanged(rv, scrollState);
				hideKeyboard(FavAvtocomActivity.this);
			}

		});

	}


	/**
	 * True only for a valid JSON object whose top-level type is "unknown"; bad JSON counts as a
	 * normal entry.
	 */
	private boolean clickUnknownElement(String jsonLine) {
		try {
			// Парсим JSON-строку в объект
			JSONObject jsonObject = new JSONObject(jsonLine);
			String type = jsonObject.optString("type", "");
			if (   "unknown".equals(type)) {
				Log.d("AdapterClick", "Тип unknown");
				return true;
			} else {
				Log.d("AdapterClick", "Тип: " + type);
				return false;
			}
		} catch (JSONException e) {
			Log.e("AdapterClick", "Некорректный JSON: " + e.getMessage());
			return false;
		}

	}

	/**
	 * Returns address.secondary, or "" if the JSON or either key is missing; for a placeholder
	 * this is the query the user typed.
	 */
	private String getSecondary(String jsonLine){
		String result="";
		try {
			JSONObject firstLevel = new JSONObject(jsonLine);
			JSONObject addressSecondary = firstLevel.getJSONObject("address");
			result = addressSecondary.getString("secondary");
		} catch (Exception e) {
			e.printStackTrace();
		}
	     return result;
	}

	/**
	 * The two views are looked up in onCreate; any exception here is only logged.
	 */
	private void blockUi(Boolean b) {
		try {
			if (b) {
				llBlockUI.setVisibility(View.VISIBLE);
				progressBarMain.setVisibility(View.VISIBLE);
			} else {
				llBlockUI.setVisibility(View.GONE);
				progressBarMain.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.d("FavAvtocomActivity: ", "blockUi " + e.getMessage());
		}
	}

	public void AdapterClick(String json) {
		// A placeholder opens AddFindNewActivity with the typed query; its answer comes back in
		// onActivityResult under request code 666.
		if (clickUnknownElement(json)) {
			Intent intent = new Intent(FavAvtocomActivity.this, AddFindNewActivity.class);
			intent.putExtra("address", getSecondary(json));
			startActivityForResult(intent, 666);
		}else {
			final String[] ss = {json}; // Инициализируем массив с json
			Intent resultIntent = new Intent();
			// A type_edit outside 0..2 leaves the result intent without an address extra and keeps
			// the old returnIntent_CLICK.
			if (type_edit == 0) {
				resultIntent.putExtra("MY_HOME", ss[0]);
				returnIntent_CLICK=resultIntent;
			}

			if (type_edit == 1) {
				resultIntent.putExtra("MY_WORK", ss[0]);
				returnIntent_CLICK=resultIntent;
			}

			if (type_edit == 2) {
				resultIntent.putExtra("MY_FAV", ss[0]);
				returnIntent_CLICK=resultIntent;
			}

			// The type checked is geocode.type, also for an element with a top-level type (a
			// history entry). Only a non-empty, non-"null" coordinate with a type other than
			// "street" finishes at once. Anything else asks for details by placeId.
			final String tpn = SuperParser.getTypePoleString(ss[0], "type");
			// An empty top-level type marks a search hit; history entries carry "history" and take
			// the second branch.
			if (tpn.trim().isEmpty()) {
				String b = "";
				try {
					b = SuperParser.getTypePoleString(
							SuperParser.getTypePoleString(ss[0], "geocode"), "type");
				} catch (Exception e) {
				}
				final String bs = b;
				runOnUiThread(() -> {
					if (!SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("null") &&
							!SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("") &&
							!bs.equals("street") &&
							!SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("")) {
						ready.setVisibility(View.GONE);
						setResult(Activity.RESULT_OK, resultIntent);
						finish();
					} else {
						// The details reply is handled in GetDetailAdress, which either finishes
						// or fills the search box.
						placeId = SuperParser.getTypePoleString(ss[0], "placeId");
						GetDetailAdress();
					}
				});
			} else {
				// For a history entry the checks are reversed: a missing or "null" coordinate, or
				// a street, needs a detail lookup; anything else finishes at once.
				runOnUiThread(() -> {
					if (SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("") ||
							SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("null") ||
							SuperParser.getTypePoleString(SuperParser.getTypePoleString(ss[0], "geocode"), "type").equals("street")) {
						placeId = SuperParser.getTypePoleString(ss[0], "placeId");
						GetDetailAdress();
					} else {
						ready.setVisibility(View.GONE);
						setResult(Activity.RESULT_OK, resultIntent);
						finish();
					}
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//верни мне настройки
		myInfo.setId(1);
		// Reads the settings row with id 1 only when the table has any rows; otherwise the default
		// object with id 1 is kept.
		if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
			myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);

		} else {
			myInfo.setId(1);
		}

		DataBindingUtil.setContentView(this, R.layout.activity_fav_avtocom);
		 // ButterKnife must bind after the content view is set, or the @BindView fields stay null.
		 ButterKnife.bind(FavAvtocomActivity.this);

		// Edge-to-edge setup runs only on API 35 and above.
		if (Build.VERSION.SDK_INT > 34) {
			EdgeToEdge.enable(FavAvtocomActivity.this);
			UtilsForAndroid15.setSettingsOnView(llMainContainer);
			findViewById(R.id.flMainContainer).setBackgroundColor(
					ColorStyle.getInstance().getBackgroundAndroidToolbar15(FavAvtocomActivity.this));
			getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
		}

		Intent intent = getIntent();
		// Defaults to 0, so an intent without the extra edits the home address.
		type_edit = intent.getIntExtra("type", 0);

		set_buttons(ready, TaxiService.getInstance().getBrandColor());
		ready.setVisibility(View.GONE);

		// Reuses an existing session token so that a search started on another screen keeps the
		// same session.
		if (TaxiService.getInstance().getGeouuid() == null) {
			sessiontoken = UUID.randomUUID().toString().replace("-", "");
			TaxiService.getInstance().setGeouuid(sessiontoken);
		}else {
			sessiontoken =  TaxiService.getInstance().getGeouuid();

		}

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayShowTitleEnabled(false);

		// These are looked up by hand instead of by ButterKnife; blockUi depends on them.
		llBlockUI = findViewById(R.id.llBlockUI);
		progressBarMain = findViewById(R.id.progressBarMain);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_close_vector);
		toolbar.getNavigationIcon().setColorFilter(
				ColorStyle.getInstance().getTextMainColor(), PorterDuff.Mode.SRC_IN);

		// Only in this mode is the search box pre-filled with address.main from the "puter" extra,
		// with the cursor placed at the end.
		if (TaxiService.getInstance().getAutoC_roads() == 0) {
			mSearchText.setHint(getString(R.string.where_start_adres));

			String s = intent.getStringExtra("puter");
			if (s != null && s.length() > 0) {
				s = SuperParser.getTypePoleString(s, "address");
				String p = SuperParser.getTypePoleString(s, "main");
				// The text watcher is added later, so this setText starts no search; the
				// getGeoCode call at the end of onCreate does that.
				mSearchText.setText(p);

				if (p.trim().length() > 0)
					mSearchText.setSelection(p.length());
			}
		} else {
			mSearchText.setHint(getString(R.string.where_stop_adres));
		}

		//button to imageview
		switch (type_edit) {
			case 0:
				VecImage1(imageView16, "ic_home2_vector", ColorStyle.getInstance().getLightGray());
				break;
			case 1:
				VecImage1(imageView16, "ic_work2_vector", ColorStyle.getInstance().getLightGray());
				break;
			case 2:
				VecImage1(imageView16, "ic_favorite_border_vector", ColorStyle.getInstance().getLightGray());
				break;
		}

		mSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A programmatic setText after a detail lookup clears edits, so the ready button
				// is not hidden for that one change.
				if (edits)
					runOnUiThread(() -> ready.setVisibility(View.GONE));
				edits = true;

				String ns = String.format("%s", s.toString());
				try {
					getGeoCode(ns);
				} catch (Exception e) {
					// If the search call throws, the last character is dropped and the text is set
					// again, which runs this watcher once more.
					ns = ns.substring(0, ns.length() - 1);
					String finalNs = ns;
					runOnUiThread(() -> {
						mSearchText.setText(finalNs);
						mSearchText.setSelection(finalNs.length());
					});
				}
			}
		});

		GetHistory();
		// Starts a search for any pre-filled text; empty or short text is ignored by getGeoCode.
		getGeoCode(String.format("%s", mSearchText.getText().toString()));
		getSettingsTimerAutocomplete();
	}

	@OnClick(R.id.ready)
	public void ready() {
		// returnIntent_CLICK is set before the button can be shown, because it is shown only after
		// a selection that builds it.
		setResult(Activity.RESULT_OK,  returnIntent_CLICK);
		finish();
	}

	@OnClick(R.id.chose_in_map)
	public void chose_in_map() {
		Intent intent = new Intent();
		// EDIT = "-1" tells the caller to let the user pick the point on the map.
		intent.putExtra("EDIT", "-1");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.clear_text)
	public void clera_text() {
		// The empty text reaches getGeoCode and fails the length check, so the old hits stay; only
		// the placeholders are removed before the redraw.
		mSearchText.setText("");
		deleteUnknownElementFromList();
		ConcatList();
	}

	private void deleteUnknownElementFromList(){
		// The iterator's remove is used so entries can be deleted while walking the list.
		Iterator<String> iterator = find_list.iterator();
		while (iterator.hasNext()) {
			String json = iterator.next();
			try {
				JSONObject jsonObject = new JSONObject(json);
				String type = jsonObject.optString("type", "");
				if ("unknown".equals(type)) {
					iterator.remove();
				}
			} catch (JSONException e) {
				// Если JSON некорректный, оставляем запись
			}
		}
	}

	private void getSettingsTimerAutocomplete(){
		try {
			countLetterAutocomplete=2;
			timeDelayLetterAutocomplete=0;
		} catch (Exception e) {
			countLetterAutocomplete=2;
			timeDelayLetterAutocomplete=0;
		}
	}

	public void getGeoCode(String q1) {
		final String q = q1.trim();
		// Debounce: for example "ab " trims to "ab", length 2, so nothing is sent; "abc" cancels
		// any pending run and posts a new one. A delay of 0 still posts to the queue, so a faster
		// keystroke can cancel it.
		if (q.length() > countLetterAutocomplete) {
			handler.removeCallbacks(inputRunnable);
			progressBar.setVisibility(View.VISIBLE);
			inputRunnable = () -> sendDataAfterDelay(q);
			handler.postDelayed(inputRunnable, timeDelayLetterAutocomplete);
		}
	}

	public void sendDataAfterDelay(String finalText) {
		new GetNewGeoCode(FavAvtocomActivity.this, finalText, sessiontoken, Locale.getDefault().toString()).getAutCompl(new GetNewGeoCode.CustomCallback() {
			@Override
			public void onSucess(String value) {
				// On success find_list becomes the parsed hits plus one placeholder, with the
				// query as secondary and the "no options" text as main; on failure the old
				// find_list stays.
				find_list = SuperParser.getAdreesFromResponse(value);
				String unknownAdress=getString(R.string.nooptions);
				find_list.add(createUnknownTypeJsonString(finalText,unknownAdress));
				ConcatList();
				runOnUiThread(() -> progressBar.setVisibility(View.GONE));
			}
			@Override
			public void onFailure(String ErrorValue) {
				runOnUiThread(() -> progressBar.setVisibility(View.GONE));
			}
		});
	}

	public void GetHistory() {
		// Runs once in onCreate; failures are ignored, so the list then shows only search results.
		new GetFavHistory(this).getHis(new GetFavHistory.CustomCallback() {
			@Override
			public void onSuccess(String value) {
				history_list = SuperParser.getAdreesFromResponse(value);
				for (int i = 0; i < history_list.size(); i++) {
					try {
						JSONObject obj = new JSONObject(history_list.get(i));
						// Tagging makes AdapterClick route these entries through the
						// non-empty-type branch; an entry that is not a JSON object throws a
						// RuntimeException.
						obj.put("type", "history");
						history_list.set(i, obj.toString());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}

				ConcatList();
			}

			@Override
			public void onFailure(String ErrorValue) {

			}
		});
	}

	public static void hideKeyboard(Context ctx) {
		try {
			InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			// ctx must be an Activity; the cast or lookup failing is caught and printed.
			View v = ((Activity) ctx).getCurrentFocus();
			if (v != null)
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * placeId must be set by the caller before this is called.
	 */
	public void GetDetailAdress() {
		runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
		new GetNewDetailGeoCode(FavAvtocomActivity.this,
				placeId, sessiontoken, Locale.getDefault().toString()).getAutDetailCompl(new GetNewDetailGeoCode.CustomCallback() {
			@Override
			public void onSucess(String value) {
				unknownAdress = SuperParser.getTypePoleString(value,
						"response");
				//возвращаем адрес в intent
				Intent resultIntent = new Intent();

				if (type_edit == 0) {
					resultIntent.putExtra("MY_HOME", unknownAdress);
					returnIntent_CLICK=resultIntent;
				}

				if (type_edit == 1) {
					resultIntent.putExtra("MY_WORK", unknownAdress);
					returnIntent_CLICK=resultIntent;
				}

				if (type_edit == 2) {
					resultIntent.putExtra("MY_FAV", unknownAdress);
					returnIntent_CLICK=resultIntent;
				}

				runOnUiThread(() -> progressBar.setVisibility(View.GONE));

				runOnUiThread(() -> {
					// A new session token is made after each detail reply, so the next search
					// starts a new session.
					sessiontoken = UUID.randomUUID().toString().replace("-", "");
					TaxiService.getInstance().setGeouuid(sessiontoken);

					// Finishes only when response.coordinate is non-empty and not "null" and
					// geocode.type is not "street"; otherwise the user is asked to finish the
					// address by hand.
					if (!SuperParser.getTypePoleString(
							SuperParser.getTypePoleString(value, "response"), "coordinate").trim().equals(
									"null") &&
							!SuperParser.getTypePoleString(
									SuperParser.getTypePoleString(value, "response"), "coordinate")
									.trim().equals("") &&
							!SuperParser.getTypePoleString(
									SuperParser.getTypePoleString(
											SuperParser.getTypePoleString(value, "response"), "geocode"), "type")
									.equals("street")
							) {
						ready.setVisibility(View.GONE);
						setResult(Activity.RESULT_OK, resultIntent);
						finish();
					} else {
						blockUi(false);
						ready.setVisibility(View.VISIBLE);
						// Set just before setText so the watcher keeps the ready button shown; the
						// text still starts a new search for main.
						edits = false;
						mSearchText.setText(
								(SuperParser.getTypePoleString(
										SuperParser.getTypePoleString(value, "response"), "main")) + " ");
						mSearchText.setSelection(mSearchText.getText().toString().length());
					}
				});
			}

			@Override
			public void onFailure(String ErrorValue) {
				FavAvtocomActivity.this.runOnUiThread(() -> {
					blockUi(false);
					FavAvtocomActivity.this.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
				});
			}
		});
	}

	/**
	 * Builds the "no options" placeholder: coordinate 0.0/0.0, geocode type "address", id 999 and
	 * top-level type "unknown", which ConcatList and clickUnknownElement look for.
	 */
	public static String createUnknownTypeJsonString(String secondary, String main) {
		// Создаём объект coordinate
		JSONObject coordinate = null;
		try {
			coordinate = new JSONObject()
					.put("lat", 0.0)
					.put("lng", 0.0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// Создаём объект geocode
		JSONObject geocode = null;
		try {
			geocode = new JSONObject()
					.put("type", "address")
					.put("precision", 1)
					.put("country", JSONObject.NULL)
					.put("region", JSONObject.NULL)
					.put("district", JSONObject.NULL)
					.put("locality", "")
					.put("street", "")
					.put("house", "")
					.put("place", JSONObject.NULL)
					.put("postalCode", JSONObject.NULL)
					.put("entrance", JSONObject.NULL);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		// Создаём объект address
		JSONObject address = null;
		try {
			address = new JSONObject()
					.put("coordinate", coordinate)
					.put("main", main)
					.put("secondary",  secondary)
					.put("source", JSONObject.NULL)
					.put("placeId", JSONObject.NULL)
					.put("geocode", geocode);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		// Создаём основной объект
		JSONObject mainObject = null;
		try {
			mainObject = new JSONObject()
					.put("id", 999)
					.put("type", "unknown")
					.put("name", "")
					.put("address", address);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		// Возвращаем строку JSON
		return mainObject.toString();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The overlay is shown during handling and cleared at the end on every path, including
		// non-OK results.
		blockUi(true);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 666) {

				// Проверка данных в Bundle перед получением данных
				Bundle extras = data.getExtras();
				if (extras != null) {
					// AddFindNewActivity returns the chosen address as JSON under its own class
					// name.
					if (extras.containsKey("AddFindNewActivity")) {
						String s = data.getStringExtra("AddFindNewActivity");
						final String[] ss = {s}; // Инициализируем массив с json
						Intent resultIntent = new Intent();
						if (type_edit == 0) {
							resultIntent.putExtra("MY_HOME", ss[0]);
							returnIntent_CLICK=resultIntent;
						}

						if (type_edit == 1) {
							resultIntent.putExtra("MY_WORK", ss[0]);
							returnIntent_CLICK=resultIntent;
						}

						if (type_edit == 2) {
							resultIntent.putExtra("MY_FAV", ss[0]);
							returnIntent_CLICK=resultIntent;
						}

						// Same decision as AdapterClick, except that an incomplete address goes to
						// initButtonReady instead of a detail lookup.
						final String tpn = SuperParser.getTypePoleString(ss[0], "type");
						if (tpn.trim().equals("")) {
							String b = "";
							try {
								b = SuperParser.getTypePoleString(
												SuperParser.getTypePoleString(ss[0], "geocode"), "type");
							} catch (Exception e) {}

							final String bs = b;
							FavAvtocomActivity.this.runOnUiThread(() -> {
								if (!SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("null") &&
										!SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("") && !bs.equals("street") &&
										!SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("")) {
									ready.setVisibility(View.GONE);
									setResult(Activity.RESULT_OK, resultIntent);
									finish();
								} else {
									FavAvtocomActivity.this.initButtonReady(s);
								}
							});
						} else {
							FavAvtocomActivity.this.runOnUiThread(() -> {
								// In this branch the top-level type itself is compared with
								// "street", not geocode.type.
								if (SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("") ||
										SuperParser.getTypePoleString(ss[0], "coordinate").trim().equals("null") ||
										tpn.equals("street")) {
									FavAvtocomActivity.this.initButtonReady(s);
								} else {
									ready.setVisibility(View.GONE);
									setResult(Activity.RESULT_OK, resultIntent);
									finish();
								}
							});
						}
					}
				}
			}
		}
		blockUi(false);
	}
	/**
	 * Shows the ready button and puts address.main plus a space in the search box; edits is
	 * cleared first so the watcher does not hide the button again.
	 */
	private void initButtonReady(String json){
		ready.setVisibility(View.VISIBLE);
		edits = false;
		mSearchText.setText((SuperParser.getTypePoleString(json,
				"main")) + " ");
		mSearchText.setSelection(mSearchText.getText().toString().length());

	}


	@Override
	public boolean setDisplayHomeAsUpEnabled() {
		return false;
	}
}
