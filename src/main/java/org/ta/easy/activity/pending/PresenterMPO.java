/*
 * Drives the order-waiting screen on Google maps. lookStatus turns each order report into a screen
 * phase and an announcement, and redraws the address markers when the status changes. drawRoad and
 * UpdateDriver keep the last driver report and draw a straight line from the car to its current
 * target. The map arrives asynchronously, so the Google drawing methods return early while map is
 * null, and onMapReady replays the stored order and driver. Order edits go out as PUT and
 * cancellation as DELETE through one OkHttp client; their callbacks post UI work with
 * runOnUiThread.
 */
package org.ta.easy.activity.pending;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.PaymentActivity;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.map.MarkerDrawer;
import org.ta.easy.instances.map.iMapsWaiting;
import org.ta.easy.service.classes.todriver.ToDriver;
import org.ta.easy.utils.BitmapUtil;
import org.ta.easy.utils.Scoring;
import org.ta.easy.utils.notification.NotificationsLocal;
import org.ta.easy.utils.parse_json.RespToOrder;

/**
 * Presenter of the waiting screen on Google maps. It turns the order status into a phase of the
 * screen, draws the order's addresses, the assigned car and its way to the next point, and sends
 * the changes and the cancellation of the order to the server.
 *
 * Status strings and phases: "new_" (local draft) and "new" → 0 searching, "accepted" → 2 car
 * assigned, "arrived" → 3 car waiting, "in_progress" → 5 ride. "canceled" closes the screen;
 * "completed" is handled by BaseActivity. Each new status is announced: a sound and a notification.
 */
public class PresenterMPO implements iMapsWaiting.Presenter, OnMapReadyCallback {

    protected static final String TAG = "PresenterMPO";
    /**
     * Media type of the PUT body built in updateAuctionOrder.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Compared with equals against the server's status text; lookStatus also accepts "cancelled"
     * and the payment states "unpaid" and "payment", which have no constant.
     */
    public static final String STATUS_NEW = "new";
    public static final String STATUS_DRAFT = "new_";
    public static final String STATUS_ACCEPTED = "accepted";
    public static final String STATUS_ARRIVED = "arrived";
    public static final String STATUS_IN_PROGRESS = "in_progress";
    public static final String STATUS_CANCELED = "canceled";
    public static final String STATUS_COMPLETED = "completed";

    protected final Activity activity;
    protected final iMapsWaiting.ActivityView view;
    protected final Context context;
    protected final LinearLayout main;
    protected final LatLng start;
    protected final BitmapUtil bitmapUtil = new BitmapUtil();
    /**
     * One client serves both requests; calls are enqueued, so their callbacks run on OkHttp's
     * threads, not the main thread.
     */
    protected final OkHttpClient client = new OkHttpClient();

    /**
     * Null until onMapReady; each Google drawing method checks it before touching the map.
     */
    protected GoogleMap map;
    /**
     * Built lazily on the first driver update; doDestroy clears its cars and drops it.
     */
    protected MarkerDrawer driverDrawer;
    /**
     * The last order passed to lookStatus; while it is null, the next call counts as the first
     * look.
     */
    protected OrderDB order;
    /**
     * Last report from drawRoad or UpdateDriver, replayed by onMapReady and after a status change;
     * drawRoad may store one without a location.
     */
    protected ToDriver lastDriver;
    /**
     * Starts empty so the first real status counts as a change; drawRoad may overwrite it without
     * going through lookStatus.
     */
    protected String lastStatus = "";
    protected int heightMainLayout = 0;
    /**
     * Map padding in pixels used by fitCamera; drawRoad clamps negatives to 0.
     */
    protected int paddingTop = 100;
    protected int paddingBottom = 100;
    /**
     * Blocks a second DELETE while one is pending; reset on every failure, left set once the
     * screen is being left.
     */
    protected boolean isRemoving = false;

    /**
     * Markers from the last drawOrder, removed before each redraw so markers do not pile up.
     */
    private final List<Marker> orderMarkers = new ArrayList<>();
    /**
     * The single car-to-target line, replaced rather than added to on each update.
     */
    private Polyline driverRoute;

    public PresenterMPO(Activity activity, iMapsWaiting.ActivityView view, SupportMapFragment mapFragment, LatLng start,
                        Context context, LinearLayout main) {
        this.activity = activity;
        this.view = view;
        this.context = context;
        this.main = main;
        this.start = start;
        // Runs from the constructor, so a subclass override runs before the subclass constructor
        // body and may rely only on the fields set above.
        initMap(mapFragment);
    }

    /**
     * Google maps answer asynchronously; until then nothing is drawn.
     */
    protected void initMap(SupportMapFragment mapFragment) {
        // Without a fragment, map stays null and every Google drawing method returns at once.
        if (mapFragment != null) mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Zoom 15 around the start point first; fitCamera may move the camera later.
        if (start != null) map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
        // Replays the order that lookStatus stored before the map was ready.
        drawOrder();
        // Nearby cars are shown only while the order is searched.
        if (isSearching(lastStatus)) view.LiveDrivers();
        // Replays the last driver report, so the car and its line appear without waiting for the
        // next update.
        if (lastDriver != null) UpdateDriver(lastDriver);
    }

    /**
     * Calling equals on the constants makes a null status give false.
     */
    public static boolean isSearching(String status) {
        return STATUS_NEW.equals(status) || STATUS_DRAFT.equals(status);
    }

    /**
     * The phase of the screen for an order status, or -1 when the status has none.
     */
    public static int phaseOf(String status) {
        // Null is answered before the switch, because switching on a null String throws
        // NullPointerException.
        if (status == null) return -1;
        // For example, "arrived" gives 3, while "completed" gives -1, so lookStatus leaves the
        // shown phase as it is.
        switch (status) {
            case STATUS_NEW:
            case STATUS_DRAFT:
                return 0;
            case STATUS_ACCEPTED:
                return 2;
            case STATUS_ARRIVED:
                return 3;
            case STATUS_IN_PROGRESS:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public void lookStatus(OrderDB orderDB) {
        // A null report is ignored and the previous order stays.
        if (orderDB == null) return;
        // Read before order is replaced; true only for the first non-null report.
        boolean firstLook = order == null;
        order = orderDB;
        // A null status becomes "", so the equals calls below cannot throw.
        String status = orderDB.getStatus() == null ? "" : orderDB.getStatus();
        // Compared with the previous call; "accepted" twice in a row gives false the second time.
        boolean changed = !status.equals(lastStatus);
        // Taken from the old status before it is overwritten, so the payment branch can tell a
        // repeat.
        boolean wasAwaitingPayment = "unpaid".equals(lastStatus) || "payment".equals(lastStatus);
        lastStatus = status;

        // Both spellings lead away, but only on a change, so repeated cancelled reports do not
        // start the leaving twice.
        if (STATUS_CANCELED.equals(status) || "cancelled".equals(status)) {
            if (changed) removeLocalOrderAndLeave(orderDB.getId_order());
            return;
        }
        // A finished trip that waits for the card payment goes to the pay screen (PaymentActivity
        // pays the selected order), once: "unpaid" turning into "payment" stays there.
        if ("unpaid".equals(status) || "payment".equals(status)) {
            if (!wasAwaitingPayment) {
                TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(orderDB.getId_order()));
                activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, PaymentActivity.class)));
            }
            return;
        }
        // Computed outside the lambda from the local status, so a later call cannot change it
        // before the lambda runs.
        int phase = phaseOf(status);
        activity.runOnUiThread(() -> {
            // Skips all work once the activity is closing, e.g. after removeLocalOrderAndLeave has
            // finished it.
            if (activity.isFinishing()) return;
            // Called on every report; announce itself drops a status already announced for this
            // order.
            announce(orderDB.getId_order(), status);
            // For -1 the phase shown on screen is left unchanged.
            if (phase >= 0) view.showSearchingCar(phase);
            // Nearby cars only once the map can draw; before that, onMapReady starts them.
            if (phase == 0 && mapReady()) view.LiveDrivers();
            // Redraws only on the first order or a status change, since target() switches from the
            // pickup to the destination at "in_progress".
            if (firstLook || changed) {
                drawOrder();
                if (lastDriver != null) drawDriverRoute(lastDriver);
            }
        });
    }

    /**
     * Overridden by the Yandex presenter, which has no GoogleMap.
     */
    protected boolean mapReady() {
        return map != null;
    }

    @Override
    public void setHeightMainLayout(int height) {
        heightMainLayout = height;
    }

    @Override
    public void drawRoad(int paddingTop, int paddingBottom, String status, ToDriver toDriver) {
        // Negative padding becomes 0, e.g. -20 gives 0.
        this.paddingTop = Math.max(0, paddingTop);
        this.paddingBottom = Math.max(0, paddingBottom);
        // A null status keeps the one from lookStatus; a given one changes which point target()
        // aims at.
        if (status != null) lastStatus = status;
        // Stored even without a location, unlike in UpdateDriver, so onMapReady replays it.
        lastDriver = toDriver;
        activity.runOnUiThread(() -> {
            drawDriverRoute(toDriver);
            // Runs after the line is drawn and frames all address points plus the car.
            fitCamera(toDriver);
        });
    }

    @Override
    public void UpdateDriver(ToDriver toDriver) {
        // A report without coordinates is dropped without touching lastDriver, so the last known
        // car stays on the map.
        if (!hasLocation(toDriver)) return;
        lastDriver = toDriver;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            moveDriver(toDriver);
            drawDriverRoute(toDriver);
        });
    }

    /**
     * Every link from the report down to lat and lng must be non-null; driverPosition is only
     * called after this check passes.
     */
    protected static boolean hasLocation(ToDriver toDriver) {
        return toDriver != null && toDriver.getResponse() != null && toDriver.getResponse().getLocation() != null
                && toDriver.getResponse().getLocation().getLat() != null && toDriver.getResponse().getLocation().getLng() != null;
    }

    protected static LatLng driverPosition(ToDriver toDriver) {
        return new LatLng(toDriver.getResponse().getLocation().getLat(), toDriver.getResponse().getLocation().getLng());
    }

    /**
     * The point the car drives to now: the pickup until the ride starts, then the destination.
     */
    protected LatLng target() {
        // With no order or no addresses the car aims at the screen's start point, which may itself
        // be null.
        if (order == null || order.getAdress_j() == null || order.getAdress_j().isEmpty()) return start;
        // For three addresses the index is 0, the pickup, until "in_progress", then 2, the last
        // one.
        int index = STATUS_IN_PROGRESS.equals(lastStatus) ? order.getAdress_j().size() - 1 : 0;
        try {
            // A failing lookup falls back to start as well.
            return order.getLocation(index);
        } catch (Exception e) {
            return start;
        }
    }

    protected List<LatLng> orderPoints() {
        List<LatLng> points = new ArrayList<>();
        if (order == null || order.getAdress_j() == null) return points;
        for (int i = 0; i < order.getAdress_j().size(); i++) {
            try {
                LatLng point = order.getLocation(i);
                // A null point or one at exactly 0,0 is skipped, and a failing index is logged and
                // skipped, so the list can be shorter than the addresses.
                if (point != null && !(point.latitude == 0.0 && point.longitude == 0.0)) points.add(point);
            } catch (Exception e) {
                Log.d(TAG, "orderPoints " + e.getMessage());
            }
        }
        return points;
    }

    protected void drawOrder() {
        if (map == null) return;
        // Old markers go first, so repeated calls leave one marker per usable address.
        for (Marker marker : orderMarkers) marker.remove();
        orderMarkers.clear();
        List<LatLng> points = orderPoints();
        for (int i = 0; i < points.size(); i++) {
            // The first usable point gets the start icon; every later point, stops included, gets
            // the finish icon.
            int icon = i == 0 ? R.drawable.ic_start_vector : R.drawable.ic_finish_vector;
            Bitmap bitmap = bitmapUtil.getBitmap(context, icon);
            orderMarkers.add(map.addMarker(new MarkerOptions().position(points.get(i))
                    .icon(bitmapUtil.bitmapSizeByScale(bitmap, 0.8f))));
        }
    }

    protected void moveDriver(ToDriver toDriver) {
        if (map == null) return;
        // One drawer for the screen's life, built only once the map exists.
        if (driverDrawer == null) driverDrawer = new MarkerDrawer(activity, map, true);
        driverDrawer.showCarOrder(toDriver);
    }

    /**
     * A straight line from the car to the point it drives to, while a car is assigned.
     */
    protected void drawDriverRoute(ToDriver toDriver) {
        if (map == null) return;
        // The old line is removed before the checks, so a report without location or a return to
        // searching leaves no line.
        if (driverRoute != null) {
            driverRoute.remove();
            driverRoute = null;
        }
        if (!hasLocation(toDriver) || isSearching(lastStatus) || target() == null) return;
        // A two-point straight segment, not a road route, 8 px wide in the brand colour.
        driverRoute = map.addPolyline(new PolylineOptions().add(driverPosition(toDriver), target())
                .color(routeColor()).width(8f));
    }

    protected void fitCamera(ToDriver toDriver) {
        if (map == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Counted because LatLngBounds.Builder.build throws when nothing was included.
        int count = 0;
        for (LatLng point : orderPoints()) {
            builder.include(point);
            count++;
        }
        if (hasLocation(toDriver)) {
            builder.include(driverPosition(toDriver));
            count++;
        }
        if (count == 0) return;
        try {
            map.setPadding(0, paddingTop, 0, paddingBottom);
            // A single point gives zero-size bounds, so it is centred at zoom 15 instead.
            if (count == 1) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(builder.build().getCenter(), 15));
            } else {
                // 80 px margin around the bounds, inside the padding set above.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));
            }
        } catch (Exception e) {
            Log.d(TAG, "fitCamera " + e.getMessage());
        }
    }

    @Override
    public void doStart() {
    }

    @Override
    public void doStop() {
    }

    @Override
    public void doPause() {
    }

    @Override
    public void doDestroy() {
        // A failure while clearing the cars is logged, and the drawer is dropped either way, so a
        // later moveDriver builds a new one.
        if (driverDrawer != null) {
            try {
                driverDrawer.CleaRcARS();
            } catch (Exception e) {
                Log.d(TAG, "doDestroy " + e.getMessage());
            }
            driverDrawer = null;
        }
    }

    protected String language() {
        String lang = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        // "_" means no language is stored, so the device language is sent instead.
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();
        return lang;
    }

    /**
     * Shared by both requests: host from TaxiService, JSON headers, language and the bearer token
     * of the first stored user row; an empty user table makes this throw, which both callers
     * catch.
     */
    protected Request.Builder request(String path) {
        return new Request.Builder()
                .url(String.format("https://%s/taxi/api/v2/customer/" + path, TaxiService.getInstance().getIp()))
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Accept-Language", language())
                .header("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
    }

    /**
     * PUT order/{id} with {"additionalOptions": [ids], "additionalCost": x} and, for an auction
     * order whose price is raised, "cost". The reply {"response": {order}} replaces the stored
     * row, which refreshes the screen. The buttons stay disabled while the request runs.
     */
    @Override
    public void updateAuctionOrder(List<Integer> additionalOptions, double additionalCost, double auctionPrice) {
        // Falls back to the stored row of the selected order when lookStatus has not run yet;
        // selectedOrderId gives -1 when that fails.
        OrderDB current = order != null ? order : AppDB.getInstance().getDatabase().activeJobDAO().getById(selectedOrderId());
        // A negative id is treated as local only, as in doOrderRemove, so no request goes out.
        if (current == null || current.getId_order() < 0) return;
        // Kept in a local so the callback saves the reply under the id that was sent, even if
        // order changes meanwhile.
        int idOrder = current.getId_order();
        JSONObject body = new JSONObject();
        try {
            JSONArray options = new JSONArray();
            // A null list sends an empty array.
            if (additionalOptions != null) for (Integer option : additionalOptions) options.put(option);
            body.put("additionalOptions", options);
            body.put("additionalCost", additionalCost);
            // For options [3, 7], extra 50 and auction price 0, the body is
            // {"additionalOptions":[3,7],"additionalCost":50.0}, without "cost".
            if (auctionPrice > 0) body.put("cost", auctionPrice);
        } catch (Exception e) {
            Log.d(TAG, "updateAuctionOrder " + e.getMessage());
            return;
        }
        // Every path below turns the buttons back on: the build failure, failed(), and success.
        view.InitBut(false);
        Request request;
        try {
            // request() throws, e.g. with no stored user; then nothing is sent.
            request = request("order/" + idOrder).put(RequestBody.create(body.toString(), JSON)).build();
        } catch (Exception e) {
            view.InitBut(true);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(R.string.order_update_failed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check; reading it in full also releases the
                // response.
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    failed(R.string.order_update_failed);
                    return;
                }
                // A reply that cannot be parsed or stored counts as a failure, though the server
                // answered with success.
                try {
                    saveOrderReply(text, idOrder);
                } catch (Exception e) {
                    Log.d(TAG, "updateAuctionOrder reply " + e.getMessage());
                    failed(R.string.order_update_failed);
                    return;
                }
                view.InitBut(true);
            }
        });
    }

    /**
     * Stores the order of a {"response": {order}} reply in place of the row with the same id.
     */
    protected void saveOrderReply(String text, int idOrder) throws Exception {
        // Throws when the reply has no "response" object; the caller turns that into a failure
        // toast.
        JSONObject json = new JSONObject(text).getJSONObject("response");
        org.ta.easy.utils.parse_json.classes.Response parsed =
                new Gson().fromJson(json.toString(), org.ta.easy.utils.parse_json.classes.Response.class);
        OrderDB updated = RespToOrder.parseResponse(parsed);
        if (updated == null) throw new IllegalStateException("no order in reply");
        // The id sent in the request is forced onto the parsed order, so it matches the stored
        // row's id.
        updated.setId_order(idOrder);
        // What only the app knows about the order is kept from the stored row.
        OrderDB stored = AppDB.getInstance().getDatabase().activeJobDAO().getById(idOrder);
        if (stored != null) {
            updated.setHousing(stored.getHousing());
            updated.setEntrance(stored.getEntrance());
            updated.setRoom(stored.getRoom());
            updated.setPre_order_time(stored.getPre_order_time());
            updated.setActive(stored.isActive());
            // The reply's addresses win unless they are missing or empty.
            if (updated.getAdress_j() == null || updated.getAdress_j().isEmpty()) updated.setAdress_j(stored.getAdress_j());
        }
        AppDB.getInstance().getDatabase().activeJobDAO().insert(updated);
    }

    /**
     * Turns the buttons back on, then posts the toast to the UI thread, since it is called from
     * OkHttp callbacks.
     */
    private void failed(int message) {
        view.InitBut(true);
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }

    private int selectedOrderId() {
        try {
            // The selected position indexes the full active-order list; an empty list or
            // out-of-range position lands in the catch and gives -1.
            return AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder()).getId_order();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * DELETE order/{id}. When the server accepts it (or no longer knows the order), the order and
     * its offers are removed here too and the screen is left.
     */
    @Override
    public void doOrderRemove(int idOrder) {
        if (isRemoving) return;
        // Negative ids never reach the server; they are only removed here.
        if (idOrder < 0) {
            removeLocalOrderAndLeave(idOrder);
            return;
        }
        // Set before the request is built and cleared on every failure path.
        isRemoving = true;
        Request request;
        try {
            request = request("order/" + idOrder).delete().build();
        } catch (Exception e) {
            isRemoving = false;
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isRemoving = false;
                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.order_cancel_failed, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status code matters; the body is closed to release the connection.
                if (response.body() != null) response.body().close();
                // 404 counts as success, so an order the server no longer has is removed here too.
                if (response.isSuccessful() || response.code() == 404) {
                    // isRemoving stays set, since the screen is being left.
                    removeLocalOrderAndLeave(idOrder);
                } else {
                    isRemoving = false;
                    activity.runOnUiThread(() -> Toast.makeText(activity, R.string.order_cancel_failed, Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * Deletes the order row and its offers, then opens the next active order, or the address
     * screen when none is left.
     */
    protected void removeLocalOrderAndLeave(int idOrder) {
        try {
            // Offers first, then the row; a database error is logged and the leaving goes on.
            AppDB.getInstance().getDatabase().getOffers().deleteOfferByOrderId(idOrder);
            OrderDB row = AppDB.getInstance().getDatabase().activeJobDAO().getById(idOrder);
            if (row != null) AppDB.getInstance().getDatabase().activeJobDAO().delete(row);
        } catch (Exception e) {
            Log.d(TAG, "removeLocalOrder " + e.getMessage());
        }
        int next = -1;
        List<OrderDB> rows = AppDB.getInstance().getDatabase().activeJobDAO().getAll();
        // First row with a real id (not -1) whose status is not "completed"; rows [-1 draft, 42
        // completed, 57 accepted] give 2.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId_order() != -1 && !STATUS_COMPLETED.equals(rows.get(i).getStatus())) {
                next = i;
                break;
            }
        }
        Intent intent;
        if (next >= 0) {
            // Stores the position in getAll's order, the same index selectedOrderId reads.
            TaxiService.getInstance().setSelectOrder(next);
            intent = new Intent(activity, MapPendingOrder.class);
        } else {
            // With no active order left, the selection moves to the -1 row's position and the
            // address map is flagged to refresh.
            TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(-1));
            TaxiService.getInstance().setUpdateMap(true);
            intent = new Intent(activity, MapAddressPickUp.class);
        }
        // Clears the task, so going back does not return to the cancelled order's screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.runOnUiThread(() -> {
            announce(idOrder, STATUS_CANCELED);
            activity.startActivity(intent);
            activity.finish();
        });
    }

    /**
     * Plays the sound of the order's new status and posts it as a notification that opens the
     * waiting screen. The cancel sound plays for a cancel the customer made (sound_cancel).
     */
    protected void announce(int idOrder, String status) {
        // Once per order and status, so that a screen opened again stays quiet.
        if (status.equals(TaxiService.getInstance().announcedStatus.put(idOrder, status))) return;
        Scoring scoring = new Scoring(context.getApplicationContext());
        int message;
        switch (status) {
            case STATUS_NEW:
                scoring.orderOk();
                message = R.string.status_searching;
                break;
            case STATUS_ACCEPTED:
                scoring.carOk();
                message = R.string.status_accepted;
                break;
            case STATUS_ARRIVED:
                scoring.carOnPos();
                message = R.string.car_has_arrived;
                break;
            case STATUS_CANCELED:
                // The entry is removed so this id starts afresh if it is seen again.
                TaxiService.getInstance().announcedStatus.remove(idOrder);
                // The sound plays only when the flag is 1, and the flag is reset, so later cancels
                // stay silent until it is set again.
                if (TaxiService.getInstance().getSound_cancel() == 1) scoring.orderCancel();
                TaxiService.getInstance().setSound_cancel(0);
                message = R.string.order_cancelled;
                break;
            // Other statuses such as "in_progress" or "new_" get no sound or notification, but the
            // put above has already recorded them.
            default:
                return;
        }
        NotificationsLocal.show(context, context.getString(message), MapPendingOrder.class);
    }

    protected static int routeColor() {
        return TaxiService.getInstance().getBrandColor();
    }
}
