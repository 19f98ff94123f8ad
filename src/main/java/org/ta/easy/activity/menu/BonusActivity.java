/*
 * Shows the user's bonus balance, the limits on paying with bonuses and the bonus history, and
 * lets the user share an invite link. initView builds the views and shows the progress dialog
 * once. getBonuses runs on every onStart and every swipe refresh. The callback parses the JSON
 * with Gson and posts all view changes through runOnUiThread. Both the success and failure paths
 * dismiss the dialog and stop the refresh indicator, so whichever request finishes clears them.
 */
package org.ta.easy.activity.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.bonus.Bonus;
import org.ta.easy.instances.bonus.BonusResponse;
import org.ta.easy.queries.api.GetBonuses;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.view.recycler.RecyclerBonusesListAdapter;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class BonusActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.llMainContainer)
    LinearLayout llMainContainer;
    @BindView(R.id.flMainContainer)
    FrameLayout flMainContainer;
    @BindView(R.id.message)
    TextView message;

    private RecyclerBonusesListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog mProgressDialog;

    private TextView mBonusCount;
    private TextView mBonusExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_bonus);
        // Binding must follow setContentView so the @BindView fields used below are filled.
        ButterKnife.bind(this);

        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());

        ImageView imgBonus = findViewById(R.id.content_image);
        // Tints the header image only when the layout contains it.
        if (imgBonus != null)
            imgBonus.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

        // On API levels above UPSIDE_DOWN_CAKE the window is drawn edge to edge, and the
        // containers get the UtilsForAndroid15 settings and the toolbar background colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(llMainContainer);
            flMainContainer.setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        }

        // Tints the toolbar's back arrow to match the window colours.
        Drawable upArrow = mToolbar.getNavigationIcon();
        upArrow.setColorFilter(ColorStyle.getInstance()._BcGroundWindowAlt(), PorterDuff.Mode.SRC_IN);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the balance and history are reloaded each
        // time the screen becomes visible.
        getBonuses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share menu item and btnAction both lead to getShared.
        if (item.getItemId() == R.id.action_share)
            getShared();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    public void initView() {

        mBonusCount = findViewById(R.id.bonus_all);
        mBonusExplain = findViewById(R.id.bonus_explain);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reruns the same request; the callbacks turn the indicator off.
        mSwipeRefreshLayout.setOnRefreshListener(this::getBonuses);

        mProgressDialog = new ProgressDialog(this, R.style.DialogStyle);
        // A throwaway ProgressBar lends its indeterminate drawable, tinted with ColorStyle's brand
        // colour. After show, the dialog's own progress view is tinted again with TaxiService's
        // brand colour, and a failure there is only logged.
        ProgressBar mProgressBar = new ProgressBar(this);
        mProgressBar.getIndeterminateDrawable()
                .setColorFilter(ColorStyle.getInstance().BrandColor(), PorterDuff.Mode.SRC_IN);
        mProgressDialog.setIndeterminateDrawable(mProgressBar.getIndeterminateDrawable());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.getting_bonuses));
        // Shown only here, once per creation. Later reloads from onStart or swipe do not show it
        // again, but their callbacks still call dismiss.
        mProgressDialog.show();

        try {
            ProgressBar mProgressBar1 = mProgressDialog.findViewById(android.R.id.progress);
            mProgressBar1.getIndeterminateDrawable().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
        } catch (Exception ex) {
            Log.d("Cannot change color", "ProgressBar " + ex.getMessage());
        }

        mAdapter = new RecyclerBonusesListAdapter(this);

        StatefulRecyclerView mRecyclerView = findViewById(R.id.bonus_list);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.btnAction).setOnClickListener(v -> getShared());
        Button btnAction = findViewById(R.id.btnAction);
        set_buttons(btnAction, TaxiService.getInstance().getBrandColor());

        setTitle(getString(R.string.bonus));
    }

    public void getShared() {

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        // Builds the shared text by putting the service IP in the host slot. The query carries the
        // invite code and the current service id. At least one settings row is needed, because the
        // code is read from the first one.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("https://%s/taxi/bonus/?promo=" + ((SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0)).getResponse().getProfile().getInviteCode() + "&id_taxi=" + TaxiService.getInstance().getId(),
                TaxiService.getInstance().getIp()));
        shareIntent.setType("text/plain");
        // NEW_TASK lets the chooser start from any context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(shareIntent);
    }

    private void getBonuses() {
        GetBonuses getbonuses = new GetBonuses(this);
        getbonuses.getBonuses(new GetBonuses.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                try {
                    Gson gson = new Gson();
                    // A parse error or a response with status false is handled as a failure.
                    Bonus mResponse = gson.fromJson(value, Bonus.class);

                    // A null parse result or status false is passed to onFailure with the raw
                    // text.
                    if (mResponse != null && mResponse.isStatus()) {

                        BonusResponse bonusResponse = mResponse.getBonusResponse();
                        BonusActivity.this.runOnUiThread(() -> {
                            // The balance string is parsed and shown with at most two decimals.
                            // For example, "10.456" shows as 10.46 and "7.0" as 7.
                            if (bonusResponse.getSumm() != null) {
                                double summ = Double.parseDouble(bonusResponse.getSumm());
                                DecimalFormat formatter;
                                formatter = new DecimalFormat("#.##");
                                mBonusCount.setText(formatter.format(summ));
                            }
                            if (bonusResponse.getBonusLimit() != null) {
                                double bonus_use_min_summ = bonusResponse.getBonusLimit().getBonus_use_min_summ();
                                // A type of exactly 1.0 selects the percent strings; any other
                                // value selects the fixed-amount strings.
                                boolean ispercent = bonusResponse.getBonusLimit().getBonus_use_max_summ_type() == 1.0 ? true : false;

                                int _sc_max = ispercent ? R.string.bonus_payment_explain_max_percent : R.string.bonus_payment_explain_max;
                                int _sc_min = ispercent ? R.string.bonus_payment_explain_min_percent : R.string.bonus_payment_explain_min;

                                // A maximum equal to the whole balance is not shown as a limit
                                double bonus_use_max_summ = bonusResponse.getSumm() != null && Double.parseDouble(bonusResponse.getSumm()) == bonusResponse.getBonusLimit().getBonus_use_max_summ() ? 0 : bonusResponse.getBonusLimit().getBonus_use_max_summ();

                                // The explanation is shown only in percent mode with at least one
                                // positive limit. For example, type 0 with a minimum of 50 leaves
                                // it hidden.
                                if ((bonus_use_min_summ > 0 || bonus_use_max_summ > 0) && ispercent) {
                                    mBonusExplain.setVisibility(View.VISIBLE);
                                } else {
                                    mBonusExplain.setVisibility(View.GONE);
                                }

                                if (mBonusExplain.getVisibility() != View.GONE) {
                                    StringBuilder bonusText = new StringBuilder();

                                    // Each positive limit adds one line starting with "*". For
                                    // example, a minimum of 10 and a maximum of 30 give "*min
                                    // text\n*max text"; a single positive limit gives one line.
                                    if (bonus_use_min_summ > 0 && bonus_use_max_summ > 0) {
                                        bonusText.append("*")
                                                .append(BonusActivity.this.getString(_sc_min, bonus_use_min_summ))
                                                .append("\n*");
                                        bonusText.append(BonusActivity.this.getString(_sc_max, bonus_use_max_summ));
                                    } else if ((bonus_use_min_summ > 0) && (bonus_use_max_summ == 0)) {
                                        bonusText.append("*")
                                                .append(BonusActivity.this.getString(_sc_min, bonus_use_min_summ));
                                    } else if ((bonus_use_min_summ == 0) && (bonus_use_max_summ > 0)) {
                                        bonusText.append("*")
                                                .append(BonusActivity.this.getString(_sc_max, bonus_use_max_summ));
                                    }

                                    mBonusExplain.setText(bonusText.toString());
                                }
                            }
                            // The dialog and the refresh indicator are cleared on success, with or
                            // without a history list.
                            if (bonusResponse.getBonusHistoryList() != null) {
                                // The "no history" message is shown only for an empty list; a
                                // non-empty list hides it.
                                try {
                                    if (!bonusResponse.getBonusHistoryList().isEmpty()) {
                                        message.setVisibility(View.GONE);
                                    } else {
                                        message.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    Log.d("BonusActivity: ", "onSuccessHistory " + e.getMessage());
                                }
                                // The adapter gets the list even when it is empty.
                                mAdapter.setDataChanged(bonusResponse.getBonusHistoryList());
                            }
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                        });
                    } else {
                        onFailure(value);
                    }
                } catch (Exception e) {
                    Log.d("BonusActivity: ", "getBonuses " + e.getMessage());
                    onFailure(value);
                }
            }

            @Override
            public void onFailure(String value) {
                // On failure, an error toast is shown and the dialog and indicator are cleared;
                // the balance and list already shown are left as they were.
                BonusActivity.this.runOnUiThread(() -> {
                    Toasty.error(BonusActivity.this.getBaseContext(),
                            R.string.no_bonuses, Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }
}
