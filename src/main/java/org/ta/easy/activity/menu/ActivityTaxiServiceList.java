/*
 * Shows the list of taxi services and lets the user pick one. The list comes from the cached list
 * in the TaxiService singleton or from the server, and the server query can use coordinates passed
 * in the intent. The presenter drives the loading and calls back through iTaxi.ActivityView to
 * fill the adapter and spinners and to stop the progress dialog. The visibility of the cfilter row
 * is the shared filter state: onCreate sets it, and the toolbar switch reads and changes it.
 * Picking a service writes its id and IP to the MyInfo record with id 1 before the presenter
 * handles the choice.
 */
package org.ta.easy.activity.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.activity.EdgeToEdge;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.menu.presenter.PresenterTaxiServiceListImp;
import org.ta.easy.activity.menu.presenter.iTaxi;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.view.recycler.RecyclerTaxiServiceListAdapter;
import org.ta.easy.view.widget.CustomSwitch;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class ActivityTaxiServiceList extends BaseActivity implements iTaxi.ActivityView {
    private RecyclerTaxiServiceListAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private iTaxi.Presenter mPresenter;
    private Spinner cCountry, cCity;
    private LinearLayout llMainLayout;
    /**
     * Coordinates handed in by the caller; null means no location-based query. The OFF switch
     * state also passes it to the server as it stands.
     */
    private LatLng mCurrentPosition = null;

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        // The extra defaults to true, so a caller that does not set it gets the back arrow.
        return getIntent().getBooleanExtra("initialize_toolbar_back_arrow", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_services_list);
        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());

        llMainLayout = findViewById(R.id.llMainLayout);

        // Only on API levels above UPSIDE_DOWN_CAKE: edge-to-edge drawing, UtilsForAndroid15
        // settings on the inner container, and a matching background for the main layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(findViewById(R.id.llInnerContainer));
            llMainLayout.setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroid15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        }

        // The presenter calls back into this activity, so the spinners, dialog and adapter below
        // must exist before any doFill call runs.
        mPresenter = new PresenterTaxiServiceListImp(this);

        cCountry = findViewById(R.id.c_country);
        cCity = findViewById(R.id.c_city);

        // Shows the dialog at once. It stays until the presenter calls doStopProgressDialog or the
        // activity pauses.
        initPdLoad();
        initRefresh();

        List<TaxiService> servicesList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("GoogleMapLatLngCoordinates")) {
                this.mCurrentPosition = extras.getParcelable("GoogleMapLatLngCoordinates");
            }
        }
        // Replaces the empty list created above; the singleton's list may be null or empty.
        servicesList = TaxiService.getInstance().getServiceList();
        boolean checkGpc = doCheckLocationManager();

        // The filter row is shown only when GPS is on and no coordinates were passed. For example,
        // GPS on and no extra gives VISIBLE, while passed coordinates give GONE.
        findViewById(R.id.cfilter).setVisibility(checkGpc && this.mCurrentPosition == null ? View.VISIBLE : View.GONE);
        // Three cases: coordinates loads from the server near them; no coordinates but a cached
        // list fills from the cache; neither forces the filter row visible whatever the GPS state
        // and loads from the server with no position.
        if (this.mCurrentPosition != null) {
            mPresenter.doFillServicesFromServer(this.mCurrentPosition);
        } else {
            if (servicesList != null && !servicesList.isEmpty())
                mPresenter.doFillServices(servicesList);
            else {
                findViewById(R.id.cfilter).setVisibility(View.VISIBLE);
                mPresenter.doFillServicesFromServer(null);
            }
        }
        setTitle(getString(R.string.companies));
    }

    /**
     * Checks only the GPS provider. It returns false when the location service is unavailable or
     * GPS is off, even if other providers are on.
     */
    public boolean doCheckLocationManager() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_services, menu);
        MenuItem item = menu.findItem(R.id.action_filter);
        CustomSwitch actionToggle = (CustomSwitch) item.getActionView();
        // The switch starts ON exactly when onCreate left the filter row visible, so the menu
        // mirrors that choice.
        actionToggle.setSwitcherState(findViewById(R.id.cfilter).getVisibility() == View.VISIBLE ? CustomSwitch.State.ON : CustomSwitch.State.OFF);
        // Each toggle shows the dialog and reloads from the server. ON uses the country/city
        // filter with no position; OFF hides the filter and sends mCurrentPosition, which may be
        // null.
        actionToggle.setSwitcherStateListener((view, state) -> {
            doStartProgressDialog(R.string.update_taxi_services);
            switch (state) {
                case ON:
                    findViewById(R.id.cfilter).setVisibility(View.VISIBLE);
                    mPresenter.doFillServicesFromServer(null);
                    break;
                case OFF:
                    findViewById(R.id.cfilter).setVisibility(View.GONE);
                    mPresenter.doFillServicesFromServer(mCurrentPosition);
                    break;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any open dialog when the activity leaves the foreground; a later
        // doStartProgressDialog can show it again.
        doStopProgressDialog();
    }

    private void initPdLoad() {
        // Created once and reused for every loading message, and it cannot be dismissed by tapping
        // outside it.
        mProgressDialog = new ProgressDialog(this, R.style.DialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        doStartProgressDialog(R.string.update_taxi_services);
    }

    private void initRefresh() {
        StatefulRecyclerView mRecyclerView = findViewById(R.id.taxi_service_list);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        mAdapter = new RecyclerTaxiServiceListAdapter(this);
        mAdapter.setOnRecyclerViewClickListener(((v, position) -> {
            doStartProgressDialog(R.string.switching_taxi_serivces);

            // MyInfo row 1 holds the chosen service. If the table has any row, row 1 is loaded;
            // otherwise a new object with id 1 is filled and inserted.
            MyInfo myInfo1 = new MyInfo();
            myInfo1.setId(1);
            if(AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
                myInfo1 = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
            }

            myInfo1.setService_id(mAdapter.getItem(position).getId());
            // The IP is overwritten only when the picked service has a non-blank one; otherwise
            // the stored IP is kept.
            if(!mAdapter.getItem(position).getIp().trim().equals("")) {
                myInfo1.setService_ip(mAdapter.getItem(position).getIp());
            }
            Log.d("MYINFO ActivityTaxiServiceList ", "initRefresh " + myInfo1.getService_id());
            // The choice is saved before the presenter acts on it.
            AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo1);

            mPresenter.doChooseServiceFromList(mAdapter.getItem(position));
        }));
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doRefreshListServices(List<TaxiService> list) {
        // Called by the presenter with each loaded or filtered list.
        mAdapter.putServices(list);
    }

    @Override
    public void doStopProgressDialog() {
        // Does nothing when the dialog is already hidden, so the presenter and onPause can both
        // call it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void doStartProgressDialog(@StringRes int res) {
        // If the dialog is already showing, the new text is ignored. For example, a tap during the
        // first load keeps the update_taxi_services message.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(getString(res));
            mProgressDialog.show();
            try {
                // Tints the dialog's spinner with the brand colour. If the lookup finds no view,
                // the exception is logged and the dialog stays untinted.
                ProgressBar mProgressBar = mProgressDialog.findViewById(android.R.id.progress);
                mProgressBar.getIndeterminateDrawable().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
            } catch (Exception ex) {
                Log.d("Cannot change color", "ProgressBar " + ex.getMessage());
            }
        }
    }

    @Override
    public Spinner getSpinnerCountry() {
        return cCountry;
    }

    @Override
    public Spinner getSpinnerCity() {
        return cCity;
    }

    /**
     * Called by the presenter with a filled adapter and the index to select.
     */
    @Override
    public void setSpinnerCountry(ArrayAdapter adapter, int selection) {
        cCountry.setAdapter(adapter);
        cCountry.setPrompt(getString(R.string.c_country));
        cCountry.setSelection(selection);
    }

    @Override
    public void setSpinnerCity(ArrayAdapter adapter, int selection) {
        cCity.setAdapter(adapter);
        cCity.setPrompt(getString(R.string.c_city));
        cCity.setSelection(selection);
    }
}
