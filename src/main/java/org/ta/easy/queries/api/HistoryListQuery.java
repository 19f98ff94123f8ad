/*
 * Fetches a list of the signed-in customer's orders and converts each JSON entry into an OrderDB
 * via the Response model and RespToOrder. The request is sent from the constructor, so creating
 * the object starts the call; there is no separate start method. The path below /customer/ picks
 * which list, "order/history" by default. Results and errors go to an optional listener, and every
 * failure is reduced to SERVER_ERROR.
 */
package org.ta.easy.queries.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.ta.easy.AppDB;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.utils.parse_json.classes.Response;

/**
 * Loads the customer's past orders (order/history), or those still open (order/active), as soon as
 * it is constructed. The reply is {"response": [order, ...]}, each order shaped like the reply of
 * GerOrderId. The listener is called on an OkHttp worker thread.
 */
public class HistoryListQuery {

    public interface OnHistoryListListener {
        void onSuccess(List<OrderDB> orderDBList);

        void onError(ServerFails error);
    }

    /**
     * May be null; each callback site checks it, so the query can run without anyone listening.
     */
    private final OnHistoryListListener mListener;

    public HistoryListQuery(OnHistoryListListener listener, Context context) {
        this(listener, context, "order/history");
    }

    public HistoryListQuery(OnHistoryListListener listener, Context context, String path) {
        mListener = listener;
        String url = String.format("https://%s/taxi/api/v2/customer/" + path, TaxiService.getInstance().getIp());
        String lang = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();
        Request request;
        // If no user row is stored, get(0) throws and onError fires on the caller's thread inside
        // the constructor, before it returns.
        try {
            request = new Request.Builder()
                    .url(url)
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", lang)
                    .header("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token())
                    .build();
        } catch (Exception e) {
            if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                List<OrderDB> orders = new ArrayList<>();
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // A body that is not an object, or lacks a "response" array, throws here and
                    // ends in onError. An empty array yields onSuccess with an empty list.
                    JsonArray list = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("response");
                    Gson gson = new Gson();
                    // One bad element aborts the whole list, so no partial result reaches the
                    // listener.
                    for (JsonElement item : list) {
                        orders.add(RespToOrder.parseResponse(gson.fromJson(item, Response.class)));
                    }
                } catch (Exception e) {
                    Log.d("HistoryListQuery", "onResponse " + e.getMessage());
                    if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
                    return;
                }
                if (mListener != null) mListener.onSuccess(orders);
            }
        });
    }
}
