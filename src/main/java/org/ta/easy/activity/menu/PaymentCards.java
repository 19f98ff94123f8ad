/*
 * Lists the customer's bank cards and keeps the list in step with the server: onStart and
 * pull-to-refresh both call getBankCards, and a successful default change or delete calls it
 * again. Row menus from the adapter come back through onMenuItemClick, which either sets the
 * default card at once or deletes the card after a confirmation dialog. Adding a card first walks
 * through any type-3 event notices one at a time and then fetches a binding form that is opened in
 * a web activity. Every network callback switches to the UI thread before it touches views, the
 * adapter or TaxiService.
 */
package org.ta.easy.activity.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Locale;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.Cr_WebActivity;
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
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.utils.net.OkAsyncPost;
import org.ta.easy.view.recycler.DividerItemDecoration;
import org.ta.easy.view.recycler.OnRecyclerViewMenuListener;
import org.ta.easy.view.recycler.RecyclerCardsListAdapter;
import org.ta.easy.view.widget.StatefulRecyclerView;

/**
 * The customer's bank cards without an order: list them, add one through the payment provider's
 * form, make one the default, delete one. Each load also records the count and the default card's
 * number in TaxiService, which the order screen reads.
 */
public class PaymentCards extends BaseActivity implements OnRecyclerViewMenuListener {

    /**
     * Holds the rows shown; replaced on each successful load, and read by position when a row menu
     * is used.
     */
    private RecyclerCardsListAdapter mAdapter;
    /**
     * Its spinner is stopped on every outcome of a load: success, unreadable answer and network
     * failure.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through data binding, but the views are still looked up with
        // findViewById below.
        DataBindingUtil.setContentView(this, R.layout.activity_cards_list);

        // Set again inside the branch because EdgeToEdge.enable sets its own bar colors.
        getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        // API 35 and above, where the window is laid out edge to edge.
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(findViewById(R.id.llMainContainer));
            findViewById(R.id.flMainContainer).setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBLACKorWHITE());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // getNavigationIcon returns null when the toolbar has no up icon, so this needs the up
        // arrow to be present already.
        toolbar.getNavigationIcon().setColorFilter(ColorStyle.getInstance()._BcGroundWindowAlt(), PorterDuff.Mode.SRC_IN);
        setTitle(getString(R.string.payment_cards));

        mAdapter = new RecyclerCardsListAdapter(this, false);
        // Row menu choices come back to onMenuItemClick with the row position.
        mAdapter.setOnRecyclerViewMenuListener(this);
        StatefulRecyclerView recyclerView = findViewById(R.id.cards_list);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, android.R.drawable.divider_horizontal_bright));
        recyclerView.setLayoutManager(mAdapter.getLayoutManager());
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A pull runs the same load as onStart.
        mSwipeRefreshLayout.setOnRefreshListener(this::getBankCards);

        Button add = findViewById(R.id.btn_add_card);
        set_buttons(add, TaxiService.getInstance().getBrandColor());
        add.setOnClickListener(v -> addCard());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also picks up a card bound in the web page.
        getBankCards();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Loads the cards and parses them with Gson into AllBankCards; only a true status counts as
     * success, and then the list, the default card's number and the count are all updated
     * together.
     */
    private void getBankCards() {
        new GetBankCards(this).getBankCards(new GetBankCards.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                // Parsing, adapter updates and toasts are all done on the UI thread.
                runOnUiThread(() -> {
                    try {
                        AllBankCards cards = new Gson().fromJson(value, AllBankCards.class);
                        // A missing status is handled like false.
                        if (cards.getStatus() != null && cards.getStatus()) {
                            List<BankCard> list = cards.getBankCardList();
                            String cardDefault = "";
                            // If several cards are flagged, the last one wins; with none, an empty
                            // string is stored. Example: cards A (default) and B give card_default
                            // = A's number and a count of 2.
                            for (BankCard card : list) {
                                if (card.isDefault())
                                    cardDefault = card.getNumber();
                            }
                            // Written even when empty, so a removed default card also clears the
                            // stored number.
                            TaxiService.getInstance().setCard_default(cardDefault);
                            TaxiService.getInstance().setCards_counts(list.size());
                            mAdapter.setDataChanged(list);
                        } else {
                            Toasty.error(getApplicationContext(), "error get cards").show();
                        }
                    } catch (Exception e) {
                        Toasty.error(getApplicationContext(), "unknown " + e.getMessage()).show();
                    } finally {
                        // Runs after both branches and after an exception, so the spinner never
                        // stays on.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(() -> {
                    Toasty.error(getApplicationContext(), error).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }

    @Override
    public void onMenuItemClick(View view, int position, MenuItem item) {
        // The card is taken now, so the delete lambda keeps this card even if a reload changes the
        // positions while the dialog is open.
        BankCard card = mAdapter.getItem(position);
        if (item.getItemId() == R.id.menu_default) {
            setDefaultCard(card);
        } else if (item.getItemId() == R.id.menu_delete) {
            // Deleting needs an OK; the null negative listener just closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.payment_card_will_be_deleted)
                    .setTitle(R.string.remove_card)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteCard(card))
                    .create().show();
        }
    }

    /**
     * POST card/{id}/default; any 2xx answer counts as done and the list is reloaded.
     */
    private void setDefaultCard(BankCard card) {
        String url = String.format("https://%s/taxi/api/v2/customer/card/" + card.getId() + "/default", TaxiService.getInstance().getIp());
        // "_" means no app language was chosen, so the device language (for example "en") is sent
        // instead.
        String lang = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        OkAsyncPost okAsyncPost = new OkAsyncPost(url);
        okAsyncPost.addHeader("Content-Type", "application/json");
        okAsyncPost.addHeader("Accept-Language", lang);
        // Takes the token from the first stored MyInfo row, so at least one row must exist.
        okAsyncPost.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
        // The POST carries an empty JSON object as its body.
        okAsyncPost.addBodyString("{}");
        okAsyncPost.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String value) {
                runOnUiThread(() -> {
                    // Stored at once for the order screen; the reload that follows replaces it
                    // with whatever card the server flags.
                    TaxiService.getInstance().setCard_default(card.getNumber());
                    getBankCards();
                });
            }

            @Override
            public void onFailure(String errorValue) {
                runOnUiThread(() -> Toasty.error(getApplicationContext(), errorValue).show());
            }
        });
    }

    private void deleteCard(BankCard card) {
        new DeleteBankCard(card.getId()).delete(new DeleteBankCard.CustomCallback() {
            @Override
            public void onSuccess(String value, int code) {
                runOnUiThread(() -> {
                    // 204 No Content: the card is gone.
                    if (code == 204) {
                        getBankCards();
                    } else {
                        // Any other code, for example 200, is shown as "not deleted" and the list
                        // is not reloaded.
                        Toasty.error(getApplicationContext(), getString(R.string.card_not_deleted)).show();
                    }
                });
            }

            @Override
            public void onFailure(String errorValue) {
                runOnUiThread(() -> Toasty.error(getApplicationContext(), errorValue).show());
            }
        });
    }

    /**
     * Type-3 events must each be confirmed before the binding form opens.
     */
    private void addCard() {
        // With no pending type-3 events the form opens at once; otherwise the chain starts at
        // index 0.
        List<EventNotification> events = TaxiService.getInstance().getES(3, this);
        if (events.isEmpty()) {
            getFormBindCardV2();
        } else {
            showEvent(events, 0);
        }
    }

    /**
     * Shows the event at index, which must be within the list; type 1 gets a one-button dialog,
     * and any other type gets the dialog with a checkbox and a close button.
     */
    private void showEvent(List<EventNotification> events, int index) {
        EventNotification event = events.get(index);
        if (event.getTypeId() == 1) {
            Event_AlertDialog dialog = new Event_AlertDialog(this, event);
            dialog.show();
            dialog.getBut1().setOnClickListener(v -> {
                dialog.close();
                eventConfirmed(events, index);
            });
        } else {
            Event_AlertDialog2 dialog = new Event_AlertDialog2(this, event);
            dialog.show();
            // The box must be ticked before the confirm button does anything.
            dialog.getBut1().setOnClickListener(v -> {
                if (dialog.ifCheck()) {
                    dialog.close();
                    eventConfirmed(events, index);
                }
            });
            // Closing without confirming ends the chain; the form does not open.
            dialog.getBut2().setOnClickListener(v -> dialog.close());
        }
    }

    /**
     * Stores that the event was seen ("event_<id>", "event_data<id>"), then shows the next one or,
     * after the last, opens the binding form.
     */
    private void eventConfirmed(List<EventNotification> events, int index) {
        EventNotification event = events.get(index);
        SharedPreferences.Editor editor = getSharedPreferences("PERSISTANT_STORAGE_NAME", MODE_PRIVATE).edit();
        // Keyed by event id: the reusable flag and the event's updatedAt turned into a long by
        // Utility.getDate.
        editor.putBoolean("event_" + event.getId(), event.getReusable());
        editor.putLong("event_data" + event.getId(), Utility.getDate(event.getUpdatedAt()));
        editor.apply();
        // Example with three events: confirming index 0 shows 1, confirming 1 shows 2, and
        // confirming 2 (size - 1) opens the form.
        if (index < events.size() - 1) {
            showEvent(events, index + 1);
        } else {
            getFormBindCardV2();
        }
    }

    /**
     * Fetches the payment provider's form request and hands its url, method, body and headers to
     * Cr_WebActivity, which performs it.
     */
    private void getFormBindCardV2() {
        new GetFormBindCardV2(this).getFormBindCardV2(new GetFormBindCardV2.CustomCallback() {
            @Override
            public void onSuccess(String value) {
                runOnUiThread(() -> {
                    try {
                        FormBindCardV2 form = new Gson().fromJson(value, FormBindCardV2.class);
                        // A missing or false status shows an error and nothing opens.
                        if (form.getStatus() != null && form.getStatus()) {
                            Intent intent = new Intent(PaymentCards.this, Cr_WebActivity.class);
                            intent.putExtra("url", form.getResponse().getUrl());
                            intent.putExtra("method", form.getResponse().getMethod());
                            intent.putExtra("body", form.getResponse().getBody());
                            intent.putExtra("headers", form.getResponse().getHeadersAsString());
                            // "-1": a card binding, not an order payment.
                            intent.putExtra("idOrder", "-1");
                            // Request code 314 marks the result as coming from card binding.
                            startActivityForResult(intent, 314);
                        } else {
                            Toasty.error(getApplicationContext(), "error get card bind").show();
                        }
                    } catch (Exception e) {
                        // An unreadable answer is shown with its message.
                        Toasty.error(getApplicationContext(), "unknown " + e.getMessage()).show();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(() -> Toasty.error(getApplicationContext(), error).show());
            }
        });
    }
}
