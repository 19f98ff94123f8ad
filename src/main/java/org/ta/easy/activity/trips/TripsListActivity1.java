/*
 * Shows the user's trip history in a swipe-to-refresh list and fetches it from the server with
 * HistoryListQuery each time the activity starts and on every pull. Each successful fetch stores
 * its list in orderDBList and hands the same list to the adapter, and the click and menu handlers
 * index that field by adapter position. stopRefresh closes any loading indicator and then picks
 * whether the empty view or the list is visible. Opening a trip passes it through TaxiService to
 * TripsActivity, while the repeat menu item stores it as a new active order and opens
 * OrderActivity.
 */
package org.ta.easy.activity.trips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.HistoryListQuery;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.view.recycler.DividerItemDecoration;
import org.ta.easy.view.recycler.RecyclerHistoryListAdapter;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class TripsListActivity1 extends BaseActivity {

    private RecyclerHistoryListAdapter mAdapter;

    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts empty, so the first visibility check in initView shows the empty view; each
     * successful fetch replaces the whole list rather than adding to it.
     */
    List<OrderDB> orderDBList = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.empty_view)
    LinearLayout empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_history_list);
        // Binding must come after the content view is set so the toolbar and empty_view exist;
        // initView relies on empty_view being bound here.
        ButterKnife.bind(this);

        getWindow().setStatusBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());

        initView();

        mToolbar.getNavigationIcon().setColorFilter(ColorStyle.getInstance()._BcGroundWindowAlt(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the history every time the screen comes
        // back to the foreground, for example after returning from a trip's details.
        getHistoryList();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the dialog and the refresh spinner so neither is left showing if the activity is
        // paused while a request is in flight.
        stopRefresh();
    }

    /**
     * Init view
     */
    public void initView() {

        // Builds the list, wires its handlers, sets the first visibility state and shows a
        // progress dialog that stays up until stopRefresh closes it after the first fetch.
        mAdapter = new RecyclerHistoryListAdapter(this);
        StatefulRecyclerView mRecyclerView = findViewById(R.id.order_history_list);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, android.R.drawable.divider_horizontal_bright));
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);

        // The position comes from the adapter, so it is only valid while orderDBList is the same
        // list last passed to setDataChanged.
        mAdapter.setOnRecyclerViewClickListener((view, position) -> getOpenSelectedOrder(orderDBList.get(position)));

        mAdapter.setOnRecyclerViewMenuListener((view, position, item) -> {

            switch(item.getItemId()){

                case R.id.menu_view:
                    getOpenSelectedOrder(orderDBList.get(position));

                    break;

                case R.id.menu_order:

                    // Repeating a trip marks it inactive, hands it to TaxiService, then sets its
                    // order id to -1 and clears its status before storing it through activeJobDAO,
                    // so the stored entry carries no server id or status from the old trip.
                    OrderDB orderDB = orderDBList.get(position);

                    Intent intent = new Intent(TripsListActivity1.this, OrderActivity.class);

                    orderDB.setActive(false);
                    TaxiService.getInstance().setTripsOrder(orderDB);
                    orderDB.setId_order(-1);
                    orderDB.setStatus("");
                    AppDB.getInstance().getDatabase().activeJobDAO().insert(orderDB);
                    // Tells OrderActivity that it was opened to repeat a past trip.
                    intent.putExtra("isrepeat", true);

                    startActivity(intent);

                    break;
            }

        });

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(this::getHistoryList);

        // Null and zero-size lists both show the empty view and hide the list; with the initial
        // empty list this branch shows the empty view until data arrives.
        if (orderDBList == null){
            empty_view.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }else{

            if(orderDBList.size() == 0){
                empty_view.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }else{
                empty_view.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }

        //Color Dialog
        mProgressDialog = new ProgressDialog(this, R.style.DialogStyle);
        ProgressBar bar = new ProgressBar(this);
        bar.getIndeterminateDrawable().setColorFilter(ColorStyle.getInstance().BrandColor(), PorterDuff.Mode.SRC_IN);
        mProgressDialog.setIndeterminateDrawable(bar.getIndeterminateDrawable());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.update_ride_history));
        mProgressDialog.show();

        // The dialog's inner progress view may not be found, so a failure here is only logged and
        // the dialog keeps its earlier tint.
        try {
            ProgressBar loadingBar = mProgressDialog.findViewById(android.R.id.progress);
            loadingBar.getIndeterminateDrawable().setColorFilter(TaxiService.getInstance().getBrandColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        } catch (Exception e){
            Log.d("Cannot change color", "ProgressBar " + e.getMessage());
        }

        setTitle(getString(R.string.trip));

        ImageView imageView = (ImageView) findViewById(R.id.content_image);
        imageView.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Stop swipe refresh
     */
    private void stopRefresh() {
        // Closes the dialog first and then sets visibility, so the empty view or the list appears
        // only once loading has ended.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.cancel();
        }
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }

        // Repeats the initView rule against the freshly loaded data: a null or empty result shows
        // the empty view, and any entries show the list.
        if (orderDBList == null){
            empty_view.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }else{
            if(orderDBList.size() == 0){
                empty_view.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }else{
                empty_view.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Get trip history from server
     */
    private void getHistoryList() {

        new HistoryListQuery(new HistoryListQuery.OnHistoryListListener() {
            @Override
            public void onSuccess(final List<OrderDB> orderDBList) {

                // The field is replaced on the callback thread before the UI update, so later
                // clicks index the same list the adapter is given.
                TripsListActivity1.this.orderDBList = orderDBList;

                // Adapter and view changes are posted to the UI thread because the query may call
                // back from another thread.
                runOnUiThread(()->{
                    mAdapter.setDataChanged(orderDBList);
                    stopRefresh();
                });

            }

            @Override
            public void onError(ServerFails error) {
                // On error the previous orderDBList is kept, so the list keeps showing the last
                // loaded history.
                runOnUiThread(() -> stopRefresh());
                error.getWhichOne(TripsListActivity1.this);
            }

        }, TripsListActivity1.this);
    }

    /**
     * Get selected details trip
     */
    private void getOpenSelectedOrder(OrderDB orderDB) {
        // The chosen trip is passed through the TaxiService singleton, not as an Intent extra.
        Intent intent = new Intent(TripsListActivity1.this, TripsActivity.class);
        TaxiService.getInstance().setTripsOrder(orderDB);
        startActivity(intent);
    }
}
