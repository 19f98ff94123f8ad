/*
 * Fills the payment screen from the selected active order, then polls the server with mChecker on
 * the main-thread handler. doStart records the order id once and posts mChecker, which reposts
 * itself every CHECK_PERIOD while mChecking is set. checkOrder skips a round while the previous
 * request is still open. When the status is "completed", the view gets the paid notice and the
 * rating screen for that order id; doStopChecker or a destroyed activity ends the loop.
 */
package org.ta.easy.activity.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.activity.autocompleate.old.AddressPush;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GerOrderId;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.utils.TextUtils;

/**
 * Presenter of the payment screen. It fills the summary of the selected active order and, once
 * started, asks the server for the order every few seconds until the order is "completed" (paid),
 * then hands over to the driver rating.
 */
public class PresenterPaymentActivity implements iPayment.Presenter {
    /** Pause between two status requests, in milliseconds. */
    private static final long CHECK_PERIOD = 5000;

    private final Context mContext;
    private final iPayment.ActivityView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Network callbacks post back to mHandler before they touch these flags.
     */
    private boolean mChecking = false;
    private boolean mRequestRunning = false;
    /**
     * Captured once in doStart, so polling stays on the same order even if the selected order
     * changes later.
     */
    private int mOrderId;

    private final Runnable mChecker = new Runnable() {
        @Override
        public void run() {
            if (!mChecking)
                return;
            // Nothing stops the checker when the screen is closed without paying, so it ends
            // itself here.
            if (mView.getActivity().isDestroyed()) {
                doStopChecker();
                return;
            }
            checkOrder();
            // The next round is scheduled when the request is sent, not when it answers; if an
            // answer takes longer than CHECK_PERIOD, the next round is skipped through
            // mRequestRunning.
            mHandler.postDelayed(this, CHECK_PERIOD);
        }
    };

    public PresenterPaymentActivity(Context context, iPayment.ActivityView view) {
        this.mContext = context;
        this.mView = view;
    }

    private OrderDB getOrder() {
        return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
    }

    @Override
    public void doUpdateParams() {
        OrderDB order = getOrder();

        List<AddressPush> addresses = new ArrayList<>();
        for (int i = 0; i < order.getAdress_j().size(); i++)
            addresses.add(new AddressPush(order.getAdr_Main(i), order.getAdr_Secondary(i)));
        mView.addressList(addresses);

        Date created = parseDate(order.getCreatedAt());
        if (created != null) {
            String time = DateFormat.is24HourFormat(mContext)
                    ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(created)
                    : new SimpleDateFormat("h:mm a", Locale.getDefault()).format(created);
            mView.fillDateTime(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(created), time);
        }

        // Both values are cast to Number and read as seconds by duration().
        long ride = ((Number) order.getGeneral_time()).longValue();
        long wait = ((Number) order.getWaitTime()).longValue();
        mView.time(Html.fromHtml(duration(ride)), Html.fromHtml(duration(wait)));
        // The stored distance is shown as is, with an "m" suffix.
        mView.lengthArrival(Html.fromHtml(order.getDistance() + "m"));
        mView.totalPrice(Html.fromHtml(String.format("<big>%s</big>&nbsp;<small>%s</small>",
                TextUtils.removePointZero(String.valueOf(order.getCost())),
                TaxiService.getInstance().getCurrency())));
    }

    /**
     * Seconds as "1h 2m 5s", or "2m 5s" under an hour (hours wrap at 24, as on the screen).
     */
    private static String duration(long seconds) {
        // 3725 s gives h=1, m=2, s=5, so "1h 2m 5s"; 125 s gives "2m 5s"; 90000 s (25 h) gives "1h
        // 0m 0s".
        long s = seconds % 60;
        long m = seconds / 60 % 60;
        long h = seconds / 3600 % 24;
        return h == 0 ? m + "m " + s + "s" : h + "h " + m + "m " + s + "s";
    }

    /**
     * Reads "yyyy-MM-ddTHH:mm:ss" with an offset written as +0300, +03:00 or Z, with or without
     * milliseconds. Gives null for anything else.
     */
    static Date parseDate(String value) {
        if (value == null)
            return null;
        // Only the first dot followed by digits is removed, which drops fractional seconds. A
        // trailing Z becomes +0000, so the pattern's Z field, which reads the +0300 form, can
        // parse it once Utility.offsetWithoutColon has prepared the offset.
        String v = value.trim().replaceFirst("\\.\\d+", "");
        if (v.endsWith("Z"))
            v = v.substring(0, v.length() - 1) + "+0000";
        v = Utility.offsetWithoutColon(v);
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(v);
        } catch (ParseException e) {
            Log.d("PresenterPayment: ", "createdAt " + value);
            return null;
        }
    }

    @Override
    public void doStart() {
        // A second doStart while polling is ignored, so two loops never run together.
        if (mChecking)
            return;
        mOrderId = getOrder().getId_order();
        mChecking = true;
        mHandler.post(mChecker);
    }

    @Override
    public void doStopChecker() {
        mChecking = false;
        // removeCallbacks drops a pending round. An answer already in flight still arrives, but
        // with mChecking false it shows nothing.
        mHandler.removeCallbacks(mChecker);
    }

    private void checkOrder() {
        if (mRequestRunning)
            return;
        final int orderId = mOrderId;
        mRequestRunning = true;
        new GerOrderId(mContext, orderId).get(new GerOrderId.CustomCallback() {
            @Override
            public void onSucess(String value) {
                String status = null;
                try {
                    // A parse failure leaves status null, which counts as not paid, so polling
                    // simply continues.
                    status = new JSONObject(value).getJSONObject("response").optString("status", null);
                } catch (Exception e) {
                    Log.d("PresenterPayment: ", "checkOrder " + e.getMessage());
                }
                final boolean paid = "completed".equals(status);
                mHandler.post(() -> {
                    mRequestRunning = false;
                    if (paid && mChecking) {
                        mView.paySuccessNotice();
                        mView.showEvaluateDriver(orderId);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // A failed request only clears the busy flag, and the next round retries.
                mHandler.post(() -> mRequestRunning = false);
            }
        });
    }
}
