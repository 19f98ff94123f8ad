/*
 * Keeps the order rows in the local database and the TaxiService live data in step with the server
 * while a customer token is stored. onStartCommand makes the service foreground and, only on its
 * first call, starts two pieces of work on one single-thread executor: tick, repeated every
 * POLL_SECONDS, and openSocket. tick refreshes each stored order, then the driver position, then
 * the nearby cars. Socket frames pass through onFrame, which can also call refreshOrder. onDestroy
 * sets mStopped, which ends socket reconnects, and shuts the executor down.
 */
package org.ta.easy.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.ta.easy.AppDB;
import org.ta.easy.Loader;
import org.ta.easy.R;
import org.ta.easy.activity.choice_car.classs.NearDriver;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GerOrderId;
import org.ta.easy.queries.api.GetNearDriver;
import org.ta.easy.service.classes.todriver.ToDriver;
import org.ta.easy.utils.parse_json.RespToOrder;
import org.ta.easy.utils.parse_json.classes.Response;

/**
 * Foreground service that keeps the app's order state current while it runs:
 * <ul>
 * <li>every 5 s it reads each stored order from the server (GET order/{id}); a changed order is
 * stored and its id posted to TaxiService.orderToUpIdDialog (BaseActivity reacts to "completed");</li>
 * <li>for the selected order with a driver it reads the driver's position (GET
 * order/{id}/driver/location) into TaxiService.locaTorMutableLiveData();</li>
 * <li>while the pickup map is on top, or the selected order still searches, it reads the free cars
 * near the pickup (GET drivers/near) into TaxiService.OnMapDrivers;</li>
 * <li>it keeps a WebSocket (wss://{ip}/taxi/api/v2/customer/socket) open and posts each text frame
 * to TaxiService.messageSocket; a "newOffer" frame is stored in the offers table, and any frame
 * naming an order refreshes it at once.</li>
 * </ul>
 * It stops itself when no customer token is stored.
 */
public class MainService extends Service {

    private static final String TAG = "MainService";
    private static final String CHANNEL_ID = "main_service";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * This is the delay from the end of one tick to the start of the next
     * (scheduleWithFixedDelay), so a slow tick pushes the next one back instead of overlapping it.
     */
    private static final long POLL_SECONDS = 5;
    /**
     * This wait applies before reopening the socket after a close or failure, and between tries
     * while no token or server ip is known.
     */
    private static final long SOCKET_RETRY_MS = 10000;

    /**
     * One client serves the driver-location call and the socket. pingInterval makes OkHttp ping
     * the socket every 30 s, so a silent dead link ends in onFailure and a retry.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    /**
     * This handler is used only to set messageSocket, because LiveData.setValue must run on the
     * main thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * A single thread means tick, openSocket and the scheduled retries never run at the same time.
     * It is created in onCreate and shut down in onDestroy.
     */
    private ScheduledExecutorService mExecutor;
    private WebSocket mSocket;
    /**
     * This flag is checked by openSocket and retrySocket so that no reconnect is scheduled once
     * onDestroy has run.
     */
    private boolean mStopped;
    /**
     * This flag stops a repeated onStartCommand, from an extra start or a sticky restart, from
     * starting a second poll loop and a second socket.
     */
    private boolean mStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a START_STICKY service with a null intent; the title then falls back
        // to the app name.
        String text = intent != null && intent.getStringExtra("inputExtra") != null
                ? intent.getStringExtra("inputExtra") : getString(R.string.app_name);
        Notification notification = buildNotification(text);
        // From Q on, the foreground type is passed in the call; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        if (!mStarted) {
            mStarted = true;
            // An initial delay of 0 runs the first tick at once.
            mExecutor.scheduleWithFixedDelay(this::tick, 0, POLL_SECONDS, TimeUnit.SECONDS);
            mExecutor.execute(this::openSocket);
        }
        return START_STICKY;
    }

    private Notification buildNotification(String text) {
        // Channels exist only from O on. Creating the same channel id again updates the existing
        // channel, so this is done on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Tapping the notification opens Loader. Newer Android versions require a mutability flag,
        // hence FLAG_IMMUTABLE.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, Loader.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_taxi)
                .setContentTitle(text)
                .setContentText(getString(R.string.service_running))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        // The flag is set before the close below, so the onClosed it triggers does not schedule a
        // new connection.
        mStopped = true;
        mExecutor.shutdownNow();
        // Code 1000 is a normal WebSocket closure.
        if (mSocket != null) mSocket.close(1000, null);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task from recents stops the service instead of leaving it polling.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and cannot be bound.
        return null;
    }

    private String token() {
        // Row 1 holds the signed-in customer. A null result is treated by tick and openSocket as
        // signed out.
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        return myInfo == null ? null : myInfo.get_token();
    }

    private String url(String path) {
        return String.format("https://%s/taxi/api/v2/customer/%s", TaxiService.getInstance().getIp(), path);
    }

    /**
     * The builder carries the chosen app language, or the device language when the stored value is
     * the "_" placeholder, plus the bearer token. Callers add the method.
     */
    private Request.Builder request(String path, String token) {
        String lang = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();
        return new Request.Builder().url(url(path))
                .header("Accept", "application/json")
                .header("Accept-Language", lang)
                .header("Authorization", "Bearer " + token);
    }

    /**
     * This runs on the executor thread. Every exception is caught and logged, because an exception
     * escaping a scheduleWithFixedDelay task cancels all later runs.
     */
    private void tick() {
        try {
            String token = token();
            if (token == null || token.isEmpty()) {
                // With no token the customer counts as signed out. Stopping the service leads to
                // onDestroy, which ends the loop.
                stopSelf();
                return;
            }
            for (OrderDB order : AppDB.getInstance().getDatabase().activeJobDAO().getAll()) {
                // Id -1 is the local draft order, which updateNearCars reads by that id. It has no
                // server copy and is never fetched.
                if (order.getId_order() != -1) refreshOrder(order.getId_order());
            }
            updateDriverLocation(token);
            updateNearCars();
        } catch (Exception e) {
            Log.d(TAG, "tick " + e.getMessage());
        }
    }

    /**
     * Reads the order (GerOrderId) and stores the server's copy, keeping what only the app knows
     * (pickup details, pre-order time); posts its id when anything changed.
     */
    private void refreshOrder(int id) {
        new GerOrderId(this, id).get(new GerOrderId.CustomCallback() {
            @Override
            public void onSucess(String value) {
                try {
                    // The reply is read as {"response":{order}}. A reply without that object, or
                    // an order that is no longer stored, is ignored, so a late reply never
                    // re-creates a removed row.
                    JsonObject json = JsonParser.parseString(value).getAsJsonObject().getAsJsonObject("response");
                    OrderDB stored = AppDB.getInstance().getDatabase().activeJobDAO().getById(id);
                    if (json == null || stored == null) return;
                    OrderDB fresh = RespToOrder.parseResponse(mGson.fromJson(json, Response.class));
                    // These fields are copied from the stored row before the comparison, so that
                    // they neither count as a change nor get overwritten.
                    fresh.setId_order(id);
                    fresh.setHousing(stored.getHousing());
                    fresh.setEntrance(stored.getEntrance());
                    fresh.setRoom(stored.getRoom());
                    fresh.setPre_order_time(stored.getPre_order_time());
                    fresh.setActive(stored.isActive());
                    // An empty address from the server keeps the stored address instead of wiping
                    // it.
                    if (fresh.getAdress_j().isEmpty()) fresh.setAdress_j(stored.getAdress_j());
                    // A change is detected by comparing the Gson JSON of both objects. Equal JSON
                    // means no write and no post, so observers are not woken every 5 s for
                    // nothing.
                    if (!mGson.toJson(fresh).equals(mGson.toJson(stored))) {
                        AppDB.getInstance().getDatabase().activeJobDAO().insert(fresh);
                        // postValue works from any thread. If several ids are posted before the
                        // main thread runs, observers see only the last one.
                        TaxiService.getInstance().orderToUpIdDialog.postValue(id);
                    }
                } catch (RuntimeException e) {
                    Log.d(TAG, "order " + id + " " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d(TAG, "order " + id + " " + ErrorValue);
            }
        });
    }

    private OrderDB selectedOrder() {
        List<OrderDB> orders = AppDB.getInstance().getDatabase().activeJobDAO().getAll();
        int select = TaxiService.getInstance().getSelectOrder();
        // getSelectOrder is an index into getAll(), not an order id. With two stored orders, index
        // 2 or -1 gives null.
        return select >= 0 && select < orders.size() ? orders.get(select) : null;
    }

    private void updateDriverLocation(String token) throws IOException {
        OrderDB order = selectedOrder();
        // The call is skipped when nothing is selected, the order is the draft, no driver is
        // assigned yet, or the trip is completed.
        if (order == null || order.getId_order() == -1 || order.getDriver() == null || "completed".equals(order.getStatus()))
            return;
        Request request = request("order/" + order.getId_order() + "/driver/location", token).get().build();
        // This is a synchronous call on the executor thread, and try-with-resources closes the
        // response on every path. An IOException propagates to the catch in tick.
        try (okhttp3.Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return;
            ToDriver toDriver = mGson.fromJson(response.body().string(), ToDriver.class);
            // A reply without response is dropped, so observers never receive an empty position.
            if (toDriver != null && toDriver.getResponse() != null)
                TaxiService.getInstance().locaTorMutableLiveData().postValue(toDriver);
        }
    }

    private void updateNearCars() {
        OrderDB order = selectedOrder();
        // Only the statuses "new" and "new_" count as still searching.
        boolean searching = order != null && order.getId_order() != -1
                && ("new".equals(order.getStatus()) || "new_".equals(order.getStatus()));
        // Cars are requested only when isUpdateMaoCars is -1 or the selected order is searching.
        if (TaxiService.getInstance().isUpdateMaoCars != -1 && !searching) return;
        OrderDB draft = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        // The position is chosen in this order: point 0 of the searching order, then point 0 of
        // the draft, then TaxiService's last position. With none of these there is no call.
        LatLng at = searching ? order.getLocation(0) : draft != null ? draft.getLocation(0) : null;
        if (at == null) at = TaxiService.getInstance().getLatLng();
        if (at == null) return;
        // Car type 0 is sent for the draft, and also when the order's tariff is not a number.
        int carType = 0;
        try {
            if (searching) carType = Integer.parseInt(order.getTariff_car());
        } catch (NumberFormatException ignored) {
        }
        new GetNearDriver(at, carType, this).GetNearDriver(new GetNearDriver.CustomCallback() {
            @Override
            public void onSucess(String value) {
                try {
                    NearDriver near = mGson.fromJson(value, NearDriver.class);
                    if (near == null || near.getResponse() == null) return;
                    List<Driver> drivers = new ArrayList<>();
                    for (org.ta.easy.activity.choice_car.classs.Response car : near.getResponse()) {
                        Driver driver = new Driver();
                        // Each car becomes a Driver with status 1, and absent optional fields keep
                        // Driver's defaults. The whole list is posted, so a reply with no cars
                        // posts an empty list.
                        driver.set_status(1);
                        if (car.getId() != null) driver.setId(car.getId());
                        driver.setLat(car.getLat());
                        driver.setLng(car.getLng());
                        if (car.getAzimuth() != null) driver.setVector(car.getAzimuth().floatValue());
                        if (car.getFullName() != null) driver.set_driverName(car.getFullName());
                        if (car.getImg() != null) driver.set_imageDriver(car.getImg());
                        if (car.getCar() != null && car.getCar().getImg() != null) driver.set_imageCar(car.getCar().getImg());
                        drivers.add(driver);
                    }
                    TaxiService.getInstance().OnMapDrivers.postValue(drivers);
                } catch (RuntimeException e) {
                    Log.d(TAG, "near " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d(TAG, "near " + ErrorValue);
            }
        });
    }

    /**
     * This is synchronized with retrySocket, so mSocket is not swapped by a listener callback
     * while a socket is being created. Without a token or ip, the method reschedules itself every
     * SOCKET_RETRY_MS until both exist or the service stops.
     */
    private synchronized void openSocket() {
        String token = token();
        if (mStopped || token == null || token.isEmpty() || TaxiService.getInstance().getIp() == null) {
            if (!mStopped) mExecutor.schedule(this::openSocket, SOCKET_RETRY_MS, TimeUnit.MILLISECONDS);
            return;
        }
        // request() supplies the headers, and its https URL is replaced by the same path over wss.
        String socketUrl = url("socket").replaceFirst("^https", "wss");
        mSocket = mClient.newWebSocket(request("socket", token).url(socketUrl).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                onFrame(text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                Log.d(TAG, "socket " + t.getMessage());
                // Both onFailure and onClosed lead here. retrySocket ensures that only the current
                // socket triggers a reconnect.
                retrySocket(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                retrySocket(webSocket);
            }
        });
    }

    private synchronized void retrySocket(WebSocket closed) {
        // A callback from a replaced socket, or one after stop, is ignored. Clearing mSocket makes
        // any second callback from the same socket a no-op, so each drop schedules at most one
        // reconnect.
        if (mSocket != closed || mStopped) return;
        mSocket = null;
        try {
            // Scheduling on the executor after shutdownNow throws RejectedExecutionException,
            // which is swallowed here.
            mExecutor.schedule(this::openSocket, SOCKET_RETRY_MS, TimeUnit.MILLISECONDS);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Every frame reaches the screens through messageSocket (set on the main thread, so none is
     * merged away). {"action":"newOffer","data":{offer}} is stored as an offer; a frame whose data
     * has orderId (or an "orderUpdate" with id) refreshes that order now.
     */
    private void onFrame(String text) {
        // The frame is posted before parsing, so screens also receive frames that fail to parse
        // below.
        mMain.post(() -> TaxiService.getInstance().messageSocket.setValue(text));
        try {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            String action = frame.has("action") ? frame.get("action").getAsString() : "";
            // A missing or non-object data becomes an empty object, so the lookups below simply
            // find nothing.
            JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data") : new JsonObject();
            if (action.equals("newOffer")) {
                SocketMessageAuctionData offer = mGson.fromJson(data, SocketMessageAuctionData.class);
                // The receipt time and expiresVia are stored with the offer before it is inserted.
                offer.timeGetMessageInSocket = System.currentTimeMillis();
                offer.setTimeProgressbar(offer.getExpiresVia());
                AppDB.getInstance().getDatabase().getOffers().insert(offer);
                // The whole offers table is posted, not only the new offer.
                TaxiService.getInstance().offersFromDriverList.postValue(AppDB.getInstance().getDatabase().getOffers().getAll());
            }
            // orderId in data takes priority. Otherwise only an "orderUpdate" frame uses data.id;
            // for example, {"action":"orderUpdate","data":{"id":42}} refreshes order 42 if it is
            // stored.
            Integer orderId = data.has("orderId") ? Integer.valueOf(data.get("orderId").getAsInt())
                    : action.equals("orderUpdate") && data.has("id") ? Integer.valueOf(data.get("id").getAsInt()) : null;
            if (orderId != null) refreshOrder(orderId);
        } catch (RuntimeException e) {
            // A frame that is not JSON, or that has a non-numeric id, is only logged, and the
            // socket stays open.
            Log.d(TAG, "frame " + e.getMessage());
        }
    }
}
