/*
 * Drives the order confirmation screen by pricing the selected order and then turning it into a
 * server order. Every request body starts from getCostBody. Each request goes through post, which
 * adds language and bearer-token headers and hands the answer back on the main thread through
 * mHandler. Before the order is created, type-4 event notifications are shown one dialog at a
 * time; confirming the last one calls createOrder, and declining any of them reports FAIL_ORDER.
 * The selected order is read again from the database on each call, using TaxiService's selected
 * index.
 */
package org.ta.easy.activity.order_activity.orderConfirm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.order_activity.OrderAction;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderAuction;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.Event_AlertDialog;
import org.ta.easy.dialog.setting_data.Event_AlertDialog2;
import org.ta.easy.instances.PreOrderTime;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceTariffs;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.utils.net.OkAsyncPost;
import org.ta.easy.utils.parse_json.RespToOrder;

/**
 * Presenter of the order confirmation screen. It asks the server for the cost of every tariff
 * (POST cost/all), for the cost of the chosen tariff with the bonuses (POST cost) and creates the
 * order (POST order). Every call to the view is posted to the UI thread.
 */
public class PresenterOrderConfirm implements FPresenterOrderConfirm {
    private final FOrderConfirmView mView;
    private final Context mContext;
    /**
     * Handler on the main looper: post() routes every network answer and error through it, so all
     * view calls from callbacks happen on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These two flags are read only by createOrder when it builds the order body, so they must be
     * set before the order is sent to take effect.
     */
    private boolean mRequestInvoice = false;
    private boolean mRequestRateSelection = false;

    public PresenterOrderConfirm(FOrderConfirmView view) {
        mView = view;
        // The view is cast to Context, so the object passed in must also be a Context, or the
        // constructor throws ClassCastException.
        mContext = (Context) view;
    }

    @Override
    public void doStart(TaxiServiceTariffs tariffs, OrderDB order, boolean showTariffsDialog, int carType, boolean isRepeat) {
        // A missing or empty tariff list stops the screen with IllegalStateException. The carType,
        // showTariffsDialog and isRepeat arguments are not read here.
        if (tariffs == null || tariffs.getTariffList() == null || tariffs.getTariffList().isEmpty())
            throw new IllegalStateException("No tariffs");
        mView.doUpdateAddressList(order.getAdress_j());
        Service service = getService();
        // Boolean.TRUE.equals treats a null setting as off, so the pre-order field shows only when
        // the setting is explicitly true.
        mView.doPreOrderFieldVisible(Boolean.TRUE.equals(service.getAllowPreOrder()) ? View.VISIBLE : View.GONE);
        // The auction flag goes to the view with all four bounds passed as 0.
        mView.doProposePriceLimit(Boolean.TRUE.equals(service.getAuctionEnabled()), 0, 0, 0, 0);
    }

    @Override
    public void queryCalc_Suma() {
        // A failure while building the body, such as reading the selected order, is only logged;
        // the view then gets neither an answer nor an error.
        try {
            post("cost/all", getCostBody(getOrder()), new Answer() {
                @Override
                public void onAnswer(String body) {
                    mView.AnswerCalculateTariff_s(body);
                }
            });
        } catch (Exception e) {
            Log.d("PresenterOrderConfirm", "queryCalc_Suma " + e.getMessage());
        }
    }

    @Override
    public void queryCalc_Suma_by_Tariff() {
        try {
            OrderDB order = getOrder();
            JSONObject body = getCostBody(order);
            // The tariff is stored as a string; a non-numeric value throws here, the catch below
            // logs it, and no request is sent.
            body.put("carType", Integer.parseInt(order.getTariff_car()));
            post("cost", body, new Answer() {
                @Override
                public void onAnswer(String body) {
                    mView.AnswerCalculateTariff(body);
                }
            });
        } catch (Exception e) {
            Log.d("PresenterOrderConfirm", "queryCalc_Suma_by_Tariff " + e.getMessage());
        }
    }

    /**
     * Event notifications of type 4 are shown one by one first; the order is created after the
     * last one is confirmed. Card payment without a saved card asks for a card instead.
     */
    @Override
    public void doActionCreateOrder(Double manualCost, Context context) {
        OrderDB order = getOrder();
        // Card payment needs at least one saved card. With zero cards the view is sent to add one
        // and the attempt is reported as failed before any request is made.
        if ("card".equals(order.getPayment_type()) && TaxiService.getInstance().getCards_counts() == 0) {
            mView.doCallAddNewCard();
            mView.doOrderAction(OrderAction.FAIL_ORDER);
            return;
        }
        // Only notifications of type 4 are fetched here; with none, the order is created at once.
        List<EventNotification> events = TaxiService.getInstance().getES(4, context);
        if (events.isEmpty())
            createOrder(manualCost);
        else
            showEvent(events, 0, manualCost);
    }

    @Override
    public void setRequestRateSelection(boolean isRequest) {
        mRequestRateSelection = isRequest;
    }

    @Override
    public void setRequestInvoice(boolean isRequest) {
        mRequestInvoice = isRequest;
    }

    private void showEvent(final List<EventNotification> events, final int index, final Double manualCost) {
        // The chain advances by index. With three events, confirming index 0 shows 1, confirming 1
        // shows 2, and confirming 2 creates the order. Each event is saved as seen before the next
        // step runs.
        final EventNotification event = events.get(index);
        final Runnable next = () -> {
            saveEventSeen(event);
            if (index < events.size() - 1)
                showEvent(events, index + 1, manualCost);
            else
                createOrder(manualCost);
        };
        // Type 1 has a single button that always continues. Any other type continues only when its
        // check is ticked, and its second button ends the attempt with FAIL_ORDER.
        if (event.getTypeId() == 1) {
            final Event_AlertDialog dialog = new Event_AlertDialog(mContext, event);
            dialog.show();
            dialog.getBut1().setOnClickListener(v -> {
                dialog.close();
                next.run();
            });
        } else {
            final Event_AlertDialog2 dialog = new Event_AlertDialog2(mContext, event);
            dialog.show();
            dialog.getBut1().setOnClickListener(v -> {
                if (dialog.ifCheck()) {
                    dialog.close();
                    next.run();
                }
            });
            dialog.getBut2().setOnClickListener(v -> {
                dialog.close();
                mView.doOrderAction(OrderAction.FAIL_ORDER);
            });
        }
    }

    private void saveEventSeen(EventNotification event) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("PERSISTANT_STORAGE_NAME", Context.MODE_PRIVATE).edit();
        // The reusable flag is stored under "event_<id>". If the update time cannot be parsed, the
        // flag is still saved, just without the "event_data<id>" entry.
        editor.putBoolean("event_" + event.getId(), event.getReusable());
        try {
            editor.putLong("event_data" + event.getId(), Utility.getDate(event.getUpdatedAt()));
        } catch (Exception e) {
            Log.d("PresenterOrderConfirm", "saveEventSeen " + e.getMessage());
        }
        editor.apply();
    }

    private void createOrder(Double manualCost) {
        // The progress dialog opens before the body is built. A JSONException below closes it, and
        // Answer.onError closes it for server or network errors.
        mView.setProgressDialogActive(true, mContext.getString(R.string.creating_order));
        final OrderDB order = getOrder();
        try {
            JSONObject body = getCostBody(order);
            JSONArray points = new JSONArray();
            // Each stored address is a JSON object string, and the points keep the stored order.
            for (String point : order.getAdress_j())
                points.put(new JSONObject(point));
            body.put("points", points);
            body.put("carType", Integer.parseInt(order.getTariff_car()));
            body.put("comment", order.getComment());
            // JSONObject.put with a null value removes the key, so JSONObject.NULL is used to send
            // an explicit null instead.
            body.put("carId", order.getId_car() == null ? JSONObject.NULL : order.getId_car());
            // No manual cost is sent as 0.
            body.put("manualCost", manualCost == null ? 0 : manualCost);
            body.put("invoice", mRequestInvoice);
            body.put("rateSelection", mRequestRateSelection);
            post("order", body, new Answer() {
                @Override
                public void onAnswer(String answer) {
                    // The answer fills the same OrderDB instance that was read before the request,
                    // and that instance is inserted again. A parse failure here throws inside
                    // onAnswer, which post() turns into onError.
                    CreatedOrder created = new Gson().fromJson(answer, CreatedOrder.class);
                    order.setId_order(created.response.id);
                    order.setStatus(created.response.status);
                    order.setCreatedAt(created.response.createdAt);
                    order.setCost(created.response.cost);
                    order.setAuction(created.response.auction);
                    AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
                    // The selected index is moved to the new order's position, so later getOrder
                    // calls read the created order.
                    TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(created.response.id));
                    mView.doOrderAction(OrderAction.OPEN_ORDER);
                }
            });
        } catch (JSONException e) {
            mView.setProgressDialogActive(false, null);
            mView.doOrderAction(OrderAction.FAIL_ORDER);
        }
    }

    /**
     * The fields every cost and order request carries.
     */
    private JSONObject getCostBody(OrderDB order) throws JSONException {
        JSONObject body = new JSONObject();
        // routeId comes from TaxiService, not from the order, so it must already be set when the
        // order is priced.
        body.put("routeId", TaxiService.getInstance().getId_route());
        body.put("paymentType", order.getPayment_type());
        body.put("customerId", order.getCustomerId() == null ? JSONObject.NULL : order.getCustomerId());
        body.put("useBonus", order.isUse_bonus());
        body.put("additional", new JSONArray(order.getAdd_tariff()));
        PreOrderTime preOrderTime = order.getPre_order_time();
        // A pre-order time marked "now" is sent as null, the same as having no pre-order.
        body.put("preOrderTime", (preOrderTime == null || preOrderTime.isNow()) ? JSONObject.NULL : preOrderTime.getServerTime());
        return body;
    }

    private OrderDB getOrder() {
        // Reads the active job at TaxiService's selected index from a freshly queried list on
        // every call.
        return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
    }

    private Service getService() {
        // Service settings are taken from the first settings row.
        return ((SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0)).getResponse().getService();
    }

    /**
     * POSTs the body to https://<ip>/taxi/api/v2/customer/<path>. A 200 answer goes to onAnswer
     * on the UI thread; any other answer or a network error to onError.
     */
    private void post(String path, JSONObject body, final Answer answer) {
        String url = String.format("https://%s/taxi/api/v2/customer/%s", TaxiService.getInstance().getIp(), path);
        OkAsyncPost request = new OkAsyncPost(url);
        request.addHeader("Content-Type", "application/json");
        String lang = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        // "_" means no language was chosen in the app, so the device language is sent.
        request.addHeader("Accept-Language", lang.equals("_") ? Locale.getDefault().getLanguage() : lang);
        // The bearer token comes from the first MyInfo row.
        request.addHeader("Authorization", "Bearer " + ((MyInfo) AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0)).get_token());
        request.addBodyString(body.toString());
        request.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
            @Override
            public void onSucess(String value, int code) {
                mHandler.post(() -> {
                    // Any status other than 200 goes to onError with the raw body, which may carry
                    // the server's "message".
                    if (code != 200) {
                        answer.onError(value);
                        return;
                    }
                    try {
                        // A runtime failure inside onAnswer, such as a Gson or database error,
                        // becomes onError, so the progress dialog is still closed and FAIL_ORDER
                        // reported.
                        answer.onAnswer(value);
                    } catch (Exception e) {
                        answer.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String value) {
                mHandler.post(() -> answer.onError(value));
            }
        });
    }

    private abstract class Answer {
        abstract void onAnswer(String body);

        /**
         * Shows the server's message and gives the controls back to the user.
         */
        void onError(String message) {
            try {
                // For {"message":"No drivers"} the toast shows "No drivers". A body without the
                // key, or one that is not JSON, is shown unchanged.
                message = new JSONObject(message).optString("message", message);
            } catch (Exception ignored) {
            }
            // String.valueOf turns a null message into the text "null".
            Toasty.error(mContext, String.valueOf(message)).show();
            mView.setProgressDialogActive(false, null);
            mView.doOrderAction(OrderAction.FAIL_ORDER);
        }
    }

    /**
     * Gson model of the order creation answer: {"response":{"id","status","createdAt","cost","auction"}}.
     */
    private static class CreatedOrder {
        /**
         * Gson fills these fields by their Java names, which match the JSON keys.
         */
        Created response;

        static class Created {
            int id;
            String status;
            String createdAt;
            double cost;
            OrderAuction auction;
        }
    }
}
