/*
 * Lets the user pick one address of the active order, the row with id -1, at the index that
 * TaxiService.getEditAdress() gives, where 0 is the start point. Favorites from TaxiService,
 * history from GetFavHistory and debounced GetNewGeoCode search results are merged into one list
 * by ConcatList and shown by setAdapter. Tapping an entry does one of three things: it stores the
 * entry's JSON in the order and finishes with RESULT_OK, it asks GetNewDetailGeoCode for a full
 * record by placeId, or it opens AddFindNewActivity for free text. A geocoding session token is
 * shared through TaxiService and renewed after each successful detail lookup.
 */
package org.ta.easy.activity.autocompleate;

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
import android.util.TypedValue;
import android.view.View;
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

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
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
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GetFavHistory;
import org.ta.easy.queries.api.GetNewDetailGeoCode;
import org.ta.easy.queries.api.GetNewGeoCode;
import org.ta.easy.utils.analytics.SendAnalytics;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.parse_json.SuperParser;

public class AutoCompleteAddress extends BaseActivity {
    @BindView(R.id.llInnerContainer)
    LinearLayout llInnerContainer;
    @BindView(R.id.autoCompleteTextView1)
    EditText mSearchText;
    @BindView(R.id.ready)
    Button ready;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    public static final String BUNDLE_RESULT = "AutoCompleteAddressResult";
    public static final String BUNDLE_ADD_NEW = "AddNewAddressResult";
    public static final String BUNDLE_KEY_ADDRESS_ITEM = "AutoCompleteAddressItem";
    public static final String BUNDLE_KEY_TEMP_ORDER = "CurrentTempSelectedAddress";

    /**
     * The lookup waiting on handler. It is kept so that a newer keystroke or shorter text can
     * remove it before it runs.
     */
    private Runnable inputRunnable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @BindView(R.id.imageView16)
    ImageView imageView;

    FrameLayout llBlockUI;
    ProgressBar progressBarMain;

    String placeId;

    public static final String GOTOEDIT = "EDIT";
    public static final int REQUEST_CODE_OK = 777;


    /**
     * current_list is what the adapter shows. It is rebuilt from the other three lists each time,
     * so entries are only ever added to favor_list, history_list or find_list.
     */
    List<String> current_list = new ArrayList<>();
    List<String> favor_list = new ArrayList<>();
    List<String> history_list = new ArrayList<>();
    List<String> find_list = new ArrayList<>();


    String json_favor;
    String fav_element;
    private String sessiontoken;
    /**
     * When false, the next text change leaves the ready button visible. afterTextChanged resets it
     * to true, so it covers exactly one change.
     */
    boolean edits = true;
    /**
     * Holds the "response" object of the last detail lookup; ready() saves it as the address.
     */
    String unknownAdress = "";
    MyInfo myInfo = new MyInfo();
    boolean isStart = true; // флаг для пока не было авто заполнения
    boolean isClear = false;
    /**
     * Defaults used until getSettingsTimerAutocomplete reads the server settings, and restored if
     * that read fails.
     */
    int countLetterAutocomplete = 2;
    int timeDelayLetterAutocomplete = 200;

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }


    /**
     * Scales by the display metrics and truncates toward zero; with a scale factor of 2, 14 sp
     * gives 28 px.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }


    /**
     * Rebuilds the list on the UI thread, so network callbacks may call it from any thread.
     * Favorites come first, then history, then search results.
     */
    public void ConcatList(boolean isStart) {
        runOnUiThread(() -> {
            current_list.clear();
            // Favorites and history are kept while the field holds fewer than 3 characters or
            // while isStart is set. With "Main" typed and isStart false, only search results
            // remain.
            if (mSearchText.getText().toString().length() < 3 || isStart) {
                current_list.addAll(favor_list);
                current_list.addAll(history_list);
            }
            current_list.addAll(find_list);

            setAdapter();
        });
    }


    /**
     * The extra carries no address; the chosen one is already written to the order row with id -1
     * before this runs.
     */
    public void setActionDone() {
        Gson gson = new Gson();
        // Gson encodes the word push as a JSON string, so the extra includes the surrounding
        // double quotes.
        Intent returnIntent = new Intent().putExtra(BUNDLE_RESULT, gson.toJson("push"));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Builds a new adapter on each call, so click handling works on the current list. The empty
     * view is handed to the adapter.
     */
    public void setAdapter() {
        AutoCompleateAdapter mAutoCompleteAdapter = new AutoCompleateAdapter(this, current_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView lv = findViewById(R.id.list);
        mAutoCompleteAdapter.setEmpty(empty);
        lv.setLayoutManager(llm);
        mAutoCompleteAdapter.notifyDataSetChanged();

        // Blocks the UI first. Paths that finish the activity leave it blocked, while the detail
        // lookup, the add-new screen result and the error toast unblock it.
        mAutoCompleteAdapter.setOnItemClickListener((item, position) -> {
            blockUi(true);
            try {
                // In this screen the edited order always lives at id -1. A fresh one is created if
                // none is stored yet, and it is inserted after the change.
                OrderDB currentOrder = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
                if (currentOrder == null) {
                    currentOrder = new OrderDB();
                    currentOrder.setId_order(-1);
                }
                int TYPE_ROUT = -1;
                //  Now handle type by item type
                switch (SuperParser.getTypePoleString(item, "type").trim()) {
                    case "unknown": {
                        TYPE_ROUT = 0;
                        break;
                    }
                    case "home": {
                        TYPE_ROUT = 1;
                        break;
                    }
                    case "work": {
                        TYPE_ROUT = 2;
                        break;
                    }
                    case "address": {
                        TYPE_ROUT = 3;
                        break;
                    }
                    case "find": {
                        TYPE_ROUT = 4;
                        break;
                    }
                    case "finder": {
                        TYPE_ROUT = 5;
                        break;
                    }
                    case "favorite":{
                        TYPE_ROUT = 6;
                        break;
                    }

                    default: {


                        break;
                    }
                }
                switch (TYPE_ROUT) {
                    // An "unknown" entry, such as the not-found row from
                    // createUnknownTypeJsonString, carries the typed query in its secondary field.
                    // AddFindNewActivity answers through onActivityResult with request 666.
                    case 0: {
                        Intent addFindNew = new Intent(this, AddFindNewActivity.class);
                        addFindNew.putExtra("address", getSecondary(item));
                        startActivityForResult(addFindNew, 666);
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    // These types are stored as their "address" sub-object without any further
                    // lookup.
                    case 6:{
                        String result = SuperParser.getTypePoleString(item, "address");
                        currentOrder.replaceAdress_j(TaxiService.getInstance().getEditAdress(), result);
                        AppDB.getInstance().getDatabase().activeJobDAO().insert(currentOrder);
                        setActionDone();
                        break;
                    }
                    // A local entry with a geocode whose type is not street is stored whole, and a
                    // local street goes to the detail lookup. A local entry without a geocode, any
                    // non-local entry and any parse failure go through FindAdressOr.
                    default: {
                        // Handle Detail of address
                        try {
                            if (SuperParser.getTypePoleString(item, "source").trim().equals("local")) {
                                String geocode = SuperParser.getTypePoleString(item, "geocode");
                                if (geocode.isEmpty()) {
                                    FindAdressOr(item, currentOrder);
                                    break;
                                }
                                if (SuperParser.getTypePoleString(geocode, "type").trim().equals("street")) {
                                    placeId = SuperParser.getTypePoleString(item, "placeId");
                                    GetDetailAdress();
                                    break;
                                } else {
                                    currentOrder.replaceAdress_j(TaxiService.getInstance().getEditAdress(), item);
                                    AppDB.getInstance().getDatabase().activeJobDAO().insert(currentOrder);
                                    setActionDone();
                                    break;
                                }
                            } else {
                                FindAdressOr(item, currentOrder);
                                break;
                            }
                        } catch (Exception e) {
                            FindAdressOr(item, currentOrder);
                            break;
                        }
                    }
                }
            } catch (Exception e) {

                // Any failure while reading or saving the entry unblocks the UI and shows a toast
                // instead of closing the screen.
                runOnUiThread(() -> {
                    blockUi(false);
                    Toasty.info(getBaseContext(), "Adress incorrect format", Toasty.LENGTH_LONG).show();
                });

            }

        });

        lv.setAdapter(mAutoCompleteAdapter);
    }

    /**
     * Reads address.secondary from an entry. A missing key or bad JSON gives an empty string,
     * which is then sent to AddFindNewActivity.
     */
    private String getSecondary(String sourceItem) {
        String secondary = "";
        try {
            JSONObject jsonAll = new JSONObject(sourceItem);
            JSONObject address = jsonAll.getJSONObject("address");
            secondary = address.getString("secondary");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secondary;
    }

    /**
     * An entry without a coordinate, or with a street geocode, needs a detail lookup by placeId.
     * Otherwise the whole entry is stored and the screen closes.
     */
    public void FindAdressOr(String item, OrderDB currentOrder) {
        // Uses the non-short-circuit |, so both fields are read even when the first test already
        // decides.
        if (SuperParser.getTypePoleString(item, "coordinate").trim().equals("") | SuperParser.getTypePoleString(SuperParser.getTypePoleString(item, "geocode"), "type").trim().equals("street")) {
            placeId = SuperParser.getTypePoleString(item, "placeId");
            GetDetailAdress();
        } else {
            currentOrder.replaceAdress_j(TaxiService.getInstance().getEditAdress(), item);
            AppDB.getInstance().getDatabase().activeJobDAO().insert(currentOrder);
            setActionDone();
        }
    }


    /**
     * Loads the profile, favorites and the order, and prefills the field with the address being
     * edited. It then starts history loading and the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendAnalytics.sendGoogleEvent(this,"location_search_initiated");
        SendAnalytics.sendFacebookEvent(this,"location_search_initiated");
        myInfo.setId(1);
        // Row 1 is read only when the table has rows; otherwise the default object with id 1
        // stays.
        if (!AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {
            myInfo = (MyInfo) AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        } else myInfo.setId(1);
        DataBindingUtil.setContentView(this, R.layout.activity_auto_complite_address2_new);
        ButterKnife.bind(this);
        // Edge-to-edge layout and insets handling apply only above API 34.
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(llInnerContainer);
            findViewById(R.id.flMainContainer).setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
        }
        // A caller can ask for an empty field. The prefill below still runs first and is cleared
        // at the end of this method.
        isClear = getIntent().getBooleanExtra("isClearText", false);

        set_buttons(ready, TaxiService.getInstance().getBrandColor());
        ready.setVisibility(View.GONE);
        json_favor = TaxiService.getInstance().getJson_favorite();
        try {
            // On a parse failure favor_list stays the empty list created with the field.
            favor_list = SuperParser.getAdreesFromResponse(json_favor);
        } catch (Exception ignored) {
        }
        current_list.clear();
        current_list.addAll(favor_list);


        // Picking on the map returns only the GOTOEDIT extra, with no address.
        findViewById(R.id.chose_in_map).setOnClickListener(view -> {
            Intent resultIntent = new Intent().putExtra(GOTOEDIT, "111");
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        });

        // One session token is reused across searches and screens until a detail lookup succeeds.
        // It is a random UUID with the dashes removed, 32 hex digits.
        if (TaxiService.getInstance().getGeouuid() == null) {
            sessiontoken = UUID.randomUUID().toString().replace("-", "");
            TaxiService.getInstance().setGeouuid(sessiontoken);
        } else sessiontoken = TaxiService.getInstance().getGeouuid();
        llBlockUI = findViewById(R.id.llBlockUI);
        progressBarMain = findViewById(R.id.progressBarMain);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());
        toolbar.setNavigationIcon(R.drawable.ic_close_vector);
        toolbar.getNavigationIcon().setColorFilter(ColorStyle.getInstance().getTextMainColor(), PorterDuff.Mode.SRC_IN);


        fav_element = getIntent().getStringExtra("edit_item");
        // Read here only for prefilling; the click handlers read the row again when they save.
        OrderDB currentOrder = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (currentOrder == null) {
            currentOrder = new OrderDB();
            currentOrder.setId_order(-1);
        }
        VecImage1(imageView, "ic_start_vector", ColorStyle.getInstance().getLightGray());

        // Index 0 is the start address, and its main text is prefilled. For any other index the
        // last address is shown, and only when the order already has more than one.
        if (TaxiService.getInstance().getEditAdress() == 0) {
            String startText = "";
            mSearchText.setHint(getString(R.string.where_start_adres));
            if (!currentOrder.getAdress_j().isEmpty()) {
                if (currentOrder.getAdr_Main(0) != null) {
                    startText = currentOrder.getAdr_Main(0);
                    VecImage1(imageView, "ic_start_vector", ColorStyle.getInstance().getLightGray());
                    mSearchText.setText(startText);
                    if (!startText.isEmpty()) mSearchText.setSelection(startText.length());
                }
            }
        } else {
            String startText = "";
            if (currentOrder.getAdress_j().size() > 1)
                startText = currentOrder.getAdr_Main(currentOrder.getAdress_j().size() - 1);
            mSearchText.setHint(getString(R.string.where_stop_adres));
            VecImage1(imageView, "ic_start_vector", ColorStyle.getInstance().getLightGray());
            mSearchText.setText(startText);
            if (!startText.isEmpty()) mSearchText.setSelection(startText.length());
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
                // Hides ready on typing unless GetDetailAdress has just set the text itself.
                if (edits) runOnUiThread(() -> ready.setVisibility(View.GONE));
                edits = true;
                getGeoCode(s.toString());
            }
        });
        // Shows favorites at once, then history arrives asynchronously and the prefilled text is
        // searched. getSettingsTimerAutocomplete runs last, so this first search uses the default
        // threshold and delay.
        ConcatList(true);
        GetHistory();
        getGeoCode(mSearchText.getText().toString());
        // Clearing here fires the watcher with an empty string. That cancels the search still
        // queued for the prefilled text.
        if (isClear) mSearchText.setText("");
        getSettingsTimerAutocomplete();
    }


    /**
     * Shows or hides the full-screen blocker and its spinner. Any exception, such as the views not
     * being found, is only logged.
     */
    private void blockUi(Boolean isBlock) {
        try {
            if (isBlock) {
                llBlockUI.setVisibility(View.VISIBLE);
                progressBarMain.setVisibility(View.VISIBLE);
            } else {
                llBlockUI.setVisibility(View.GONE);
                progressBarMain.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("AutoCompleteAddress: ", "blockUi " + e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Takes the first settings row, and each value is replaced only when the server gave one. An
     * empty table makes get(0) throw, and any exception restores both defaults.
     */
    private void getSettingsTimerAutocomplete() {
        try {
            SettingsAn settings = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
            if (settings != null) {
                if (settings.getResponse().getService().getAutocompleteMinChars() != null)
                    countLetterAutocomplete = settings.getResponse().getService().getAutocompleteMinChars();
                if (settings.getResponse().getService().getAutocompleteDelayMs() != null)
                    timeDelayLetterAutocomplete = settings.getResponse().getService().getAutocompleteDelayMs();

            }

        } catch (Exception ignore) {
            countLetterAutocomplete = 2;
            timeDelayLetterAutocomplete = 200;
        }
    }

    /**
     * Debounces lookups. A query goes out only when the trimmed text is longer than
     * countLetterAutocomplete. With 2 and 200 ms, "Ma" is not sent, and "Mai" is sent 200 ms after
     * the last keystroke. Shorter input cancels a request still queued.
     */
    public void getGeoCode(String text) {
        String trimmedText = text.trim(); // Убираем пробелы в начале и конце строки
        if (trimmedText.length() > countLetterAutocomplete) {
            // Removing the queued lookup restarts the wait, so with 200 ms a request goes out only
            // after a 200 ms pause following the last keystroke.
            handler.removeCallbacks(inputRunnable);
            progressBar.setVisibility(View.VISIBLE);
            inputRunnable = () -> sendDataAfterDelay(trimmedText);
            handler.postDelayed(inputRunnable, timeDelayLetterAutocomplete);
        } else {
            handler.removeCallbacks(inputRunnable);
            progressBar.setVisibility(View.GONE);
            // Short text also ends the start phase, so later results no longer bring favorites and
            // history back with them.
            isStart = false;
        }
    }


    /**
     * Runs on the main looper after the debounce. Each call queries the text captured when it was
     * queued, in the device locale, for example en_US.
     */
    public void sendDataAfterDelay(String finalText) {
        String lang_user = Locale.getDefault().toString();
        GetNewGeoCode api = new GetNewGeoCode(this, finalText, sessiontoken, lang_user);
        api.getAutCompl(new GetNewGeoCode.CustomCallback() {
            @Override
            public void onSucess(String value) {

                // Replaces earlier results; on failure the previous find_list stays on screen.
                find_list = SuperParser.getAdreesFromResponse(value);
                String Not_find = getString(R.string.nooptions);
                // A not-found row is appended after the results on each success, with the typed
                // text as its secondary line, so the user can still enter free text.
                find_list.add(createUnknownTypeJsonString(finalText, Not_find));
                // isStart is read before it is cleared, so the first answer after opening keeps
                // favorites and history even for long text.
                ConcatList(isStart);
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));

                isStart = false;

            }

            @Override
            public void onFailure(String ErrorValue) {
                isStart = false;
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches the full record for placeId, which the caller must set first. It uses the same
     * session token as the searches before it.
     */
    public void GetDetailAdress() {
        runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        String lang_user = Locale.getDefault().toString();
        GetNewDetailGeoCode api = new GetNewDetailGeoCode(this, placeId, sessiontoken, lang_user);
        api.getAutDetailCompl(new GetNewDetailGeoCode.CustomCallback() {
            @Override
            public void onSucess(String value) {
                // Stored even when the record is incomplete, so ready() can save it later.
                unknownAdress = SuperParser.getTypePoleString(value, "response");
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                runOnUiThread(() -> {
                    // A new token is created after each successful detail lookup, so the next
                    // searches start a new session.
                    sessiontoken = UUID.randomUUID().toString().replace("-", "");
                    TaxiService.getInstance().setGeouuid(sessiontoken);
                    // The record is saved and the screen closed only when its coordinate is
                    // neither the text "null" nor empty and its geocode type is not street.
                    // Otherwise its main text goes back into the field.
                    if (!SuperParser.getTypePoleString(SuperParser.getTypePoleString(value, "response"), "coordinate").equals("null") && !SuperParser.getTypePoleString(SuperParser.getTypePoleString(value, "response"), "coordinate").equals("") && !SuperParser.getTypePoleString(SuperParser.getTypePoleString(SuperParser.getTypePoleString(value, "response"), "geocode"), "type").equals("street")) {
                        ready.setVisibility(View.GONE);
                        OrderDB currentOrder = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
                        if (currentOrder == null) {
                            currentOrder = new OrderDB();
                            currentOrder.setId_order(-1);
                        }
                        currentOrder.replaceAdress_j(TaxiService.getInstance().getEditAdress(), SuperParser.getTypePoleString(value, "response"));
                        AppDB.getInstance().getDatabase().activeJobDAO().insert(currentOrder);
                        setActionDone();

                    } else {
                        // Ready is shown so the incomplete record can be saved as it is.
                        ready.setVisibility(View.VISIBLE);
                        // Set before setText so the watcher keeps the ready button visible; the
                        // watcher still searches the new text.
                        edits = false;
                        // A space is added after the main text and the cursor is moved to the end.
                        // getGeoCode trims the space, so "Main " is searched as "Main".
                        mSearchText.setText(SuperParser.getTypePoleString(SuperParser.getTypePoleString(value, "response"), "main") + " ");
                        mSearchText.setSelection(mSearchText.getText().toString().length());

                    }
                });

                runOnUiThread(() -> blockUi(false));
            }


            @Override
            public void onFailure(String ErrorValue) {
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    blockUi(false);
                });
            }
        });
    }

    /**
     * Saves whatever the last detail lookup returned. The button stays hidden until
     * GetDetailAdress shows it.
     */
    @OnClick(R.id.ready)
    public void ready() {
        OrderDB currentOrder = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (currentOrder == null) {
            currentOrder = new OrderDB();
            currentOrder.setId_order(-1);
        }
        currentOrder.replaceAdress_j(TaxiService.getInstance().getEditAdress(), unknownAdress);
        AppDB.getInstance().getDatabase().activeJobDAO().insert(currentOrder);
        setActionDone();
    }

    /**
     * Clearing fires the watcher, which drops any queued lookup. The results are then discarded,
     * and favorites and history come back.
     */
    @OnClick(R.id.cleartext)
    public void clera_text() {
        mSearchText.setText("");
        find_list = new ArrayList<>();
        ConcatList(true);
    }

    /**
     * Loads history once per screen. A failure leaves history empty and is not reported.
     */
    public void GetHistory() {
        GetFavHistory getFavHistory = new GetFavHistory(this);
        getFavHistory.getHis(new GetFavHistory.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                history_list = SuperParser.getAdreesFromResponse(value);
                for (int i = 0; i < history_list.size(); i++) {
                    try {
                        JSONObject Jelement = new JSONObject(history_list.get(i));
                        // Each entry is re-tagged as history, which no case in the click switch
                        // names, so a tap on it goes through the source and geocode checks.
                        Jelement.put("type", "history");
                        history_list.set(i, Jelement.toString());

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                }
                // Passes true, so favorites and history are shown whatever is typed at that
                // moment.
                ConcatList(true);

            }

            @Override
            public void onFailure(String ErrorValue) {

            }
        });
    }

    /**
     * Builds the not-found row that ends each result list, with coordinate 0,0 and type "unknown",
     * which a tap maps to AddFindNewActivity. For the query "Mai", main holds the label and
     * secondary holds "Mai".
     */
    public static String createUnknownTypeJsonString(String address, String label) {
        // Создаем JSONObject для coordinate
        JSONObject coordinate;
        try {
            coordinate = new JSONObject().put("lat", 0.0).put("lng", 0.0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

// Создаем JSONObject для geocode
        JSONObject geocode;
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

// Создаем JSONObject для address
        JSONObject addressObj;
        try {
            addressObj = new JSONObject()
                    .put("coordinate", coordinate)
                    .put("main", label)
                    .put("secondary", address)
                    .put("source", JSONObject.NULL)
                    .put("placeId", JSONObject.NULL)
                    .put("geocode", geocode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

// Создаем основной JSONObject
        JSONObject response;
        try {
            // The id 999 is fixed, so this row has the same id in every result list.
            response = new JSONObject()
                    .put("id", 999)
                    .put("type", "unknown")
                    .put("name", "")
                    .put("address", addressObj);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

// Возвращаем JSON как строку
        return response.toString();
    }

    /**
     * Handles the answer from AddFindNewActivity. The UI is blocked during the save and unblocked
     * afterwards, which also clears the block set when the item was tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        blockUi(true);
        // A save happens only for request 666 with RESULT_OK and the AddFindNewActivity extra; a
        // cancel returns to the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("AddFindNewActivity")) {
                OrderDB currentOrder = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
                if (currentOrder == null) {
                    currentOrder = new OrderDB();
                    currentOrder.setId_order(-1);
                }
                String returnedResult = data.getStringExtra("AddFindNewActivity");
                currentOrder.replaceAdress_j(TaxiService.getInstance().getEditAdress(), returnedResult);
                AppDB.getInstance().getDatabase().activeJobDAO().insert(currentOrder);
                setActionDone();
            }

        }

        blockUi(false);
    }
}
