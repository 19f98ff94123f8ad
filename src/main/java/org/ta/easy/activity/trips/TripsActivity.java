/*
 * Shows one finished trip: onCreate chooses the Google or Yandex layout, takes the order that
 * TaxiService holds as the selected trip, turns its addresses into route points and hands them to
 * GoogleMapsHistory. It then calls fillSummary with the same address count. fillSummary reads the
 * order's optional fields, skipping or zeroing the missing ones, and fills the views. Parse or
 * load failures are only logged, and the affected view keeps its layout text.
 */
package org.ta.easy.activity.trips;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.yandex.mapkit.mapview.MapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.map.GoogleMapsHistory;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.utils.TextUtils;

/**
 * One past trip, chosen in TripsListActivity1 (TaxiService.getTripsOrder()): its route on the map
 * and the ride summary (date, addresses, cost, ride and waiting time, distance, driver and car).
 */
public class TripsActivity extends BaseActivity {

    private OrderDB order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact name "YANDEX" selects the Yandex layout; every other map type gets the
        // Google one.
        boolean yandex = TaxiService.getInstance().getSettings().getMapType().name().equals("YANDEX");
        setContentView(yandex ? R.layout.activity_history_yandex : R.layout.activity_history);
        setTitle(getString(R.string.trip));

        order = TaxiService.getInstance().getTripsOrder();
        // With no selected trip there is nothing to show, and the return keeps the rest of
        // onCreate from reading a null order.
        if (order == null) {
            finish();
            return;
        }

        List<LatLng> road = new ArrayList<>();
        // A null address list counts as zero, so the loop and the summary both do nothing for it.
        int count = order.getAdress_j() == null ? 0 : order.getAdress_j().size();
        for (int i = 0; i < count; i++) {
            // A point that throws or comes back null is skipped, so the road can be shorter than
            // count; three addresses with a bad second one give a two-point road.
            try {
                LatLng point = order.getLocation(i);
                if (point != null) road.add(point);
            } catch (Exception e) {
                Log.d("TripsActivity", "road " + e.getMessage());
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        MapView mapView = findViewById(R.id.mapview);
        // GoogleMapsHistory is built only when the Google fragment exists in the layout; the
        // MapView is passed as found and is null if the layout has no such view.
        if (mapFragment != null) {
            new GoogleMapsHistory(this, mapFragment, road, mapView, getWindowManager().getDefaultDisplay());
        }
        // The same count is passed so the summary's first and last addresses use the index range
        // the route loop used.
        fillSummary(count);
    }

    private void fillSummary(int count) {
        int textMain = ColorStyle.getInstance().getTextMainColor();
        TextView start = findViewById(R.id.history_address_start);
        TextView finish = findViewById(R.id.history_address_finish);
        TextView cost = findViewById(R.id.history_address_cost);
        TextView currency = findViewById(R.id.history_address_cost_currency);
        TextView date = findViewById(R.id.history_date);
        TextView time = findViewById(R.id.history_time);
        TextView ride = findViewById(R.id.ride_value);
        TextView length = findViewById(R.id.order_lenght);
        TextView waiting = findViewById(R.id.waiting_value);
        TextView driverTitle = findViewById(R.id.driver_title);
        ImageView photoDriver = findViewById(R.id.photo_driver);
        ImageView photoCar = findViewById(R.id.photo_car);

        // The start needs one address and the finish needs two; with count 3 they come from
        // indices 0 and 2, and with one address the finish view keeps its layout text.
        if (count > 0) start.setText(order.getAdr_Main(0) + "," + order.getAdr_Secondary(0));
        if (count > 1) finish.setText(order.getAdr_Main(count - 1) + "," + order.getAdr_Secondary(count - 1));
        if (order.getCost() != null) cost.setText(TextUtils.removePointZero(order.getCost().toString()));
        currency.setText(TaxiService.getInstance().getCurrency());
        // All ten text views take the theme colour, including any left unfilled above.
        for (TextView v : new TextView[]{start, finish, cost, currency, date, time, ride, length, waiting, driverTitle}) {
            v.setTextColor(textMain);
        }

        if (order.getCreatedAt() != null) {
            try {
                // SimpleDateFormat's Z reads an offset without a colon, such as +0300, so the text
                // goes through Utility.offsetWithoutColon before parsing.
                Date created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault())
                        .parse(Utility.offsetWithoutColon(order.getCreatedAt()));
                date.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(created));
                // The clock format follows the device's 24-hour setting, so the same trip shows as
                // 14:05 or 2:05 PM.
                time.setText(new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this) ? "HH:mm" : "h:mm a",
                        Locale.getDefault()).format(created));
            } catch (Exception e) {
                Log.d("TripsActivity", "createdAt " + e.getMessage());
            }
        }
        // Missing ride or waiting times count as zero and show as "0m 0s ".
        Long general = order.getGeneral_time() == null ? 0L : order.getGeneral_time();
        ride.setText(duration(general));
        // The distance is printed as stored with an "m" suffix, so a null distance shows as "
        // nullm".
        length.setText(" " + order.getDistance() + "m");
        waiting.setText(duration(order.getWaitTime() == null ? 0L : order.getWaitTime().longValue()));

        // Glide shows brand_background while loading and ic_user if the load fails; the driver
        // image path is turned into a URL by getUrlString.
        if (order.getDriver() != null && order.getDriver().getImg() != null) {
            Glide.with(this).load(TaxiService.getInstance().getUrlString(order.getDriver().getImg()))
                    .apply(new RequestOptions().placeholder(R.drawable.brand_background)).centerCrop()
                    .error(R.drawable.ic_user).into(photoDriver);
        }
        // The title joins colour, model and plate in that order and skips any missing part, so
        // colour "white", model "X" and plate "AB" give "white X   AB", and an order with no car
        // gives an empty title.
        String title = "";
        if (order.getCar() != null) {
            if (order.getCar().getImg() != null) {
                Glide.with(this).load(TaxiService.getInstance().getUrlString(order.getCar().getImg()))
                        .apply(new RequestOptions().placeholder(R.drawable.brand_background)).centerCrop()
                        .error(R.drawable.title_car_taxi_list).into(photoCar);
            }
            if (order.getCar().getColor() != null) title += order.getCar().getColor() + " ";
            if (order.getCar().getModel() != null) title += order.getCar().getModel() + "   ";
            if (order.getCar().getPlateNumber() != null) title += order.getCar().getPlateNumber();
        }
        driverTitle.setText(title);
    }

    /**
     * Seconds as "1h 2m 5s " or, under an hour, "2m 5s ".
     */
    static String duration(long seconds) {
        // For 3725 seconds, h is 1, m is 62 % 60 = 2 and s is 5, giving "1h 2m 5s "; for 125
        // seconds h is 0, giving "2m 5s ".
        long h = seconds / 3600;
        long m = (seconds / 60) % 60;
        long s = seconds % 60;
        return h == 0 ? m + "m " + s + "s " : h + "h " + m + "m " + s + "s ";
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
