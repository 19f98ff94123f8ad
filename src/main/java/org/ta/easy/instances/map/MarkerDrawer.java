/*
 * Draws nearby taxi cars as rotating markers on the map the settings select: Google Maps when the
 * map type name is anything but "YANDEX", Yandex MapKit otherwise. The public entry points
 * showCarsInRadius, showCarOrder and CleaRcARS each hand a driver list to getMoveCarMarker. That
 * method reconciles the markers already on the map with the list: it removes absent drivers, adds
 * new ones and moves the rest. Google markers live in mMarkers and glide via Handler loops in
 * animateMarker2_1 and rotateMarker; Yandex placemarks live in four id-keyed maps and glide via a
 * ValueAnimator in animateMarker. Icons come from a per-tariff PNG in the app's files directory
 * when one exists, else from bundled light or dark drawables, at alpha 255 for free cars and 128
 * otherwise. The Handlers bind to the calling thread's Looper, so the redraw methods need a thread
 * that has one, such as the UI thread.
 */
package org.ta.easy.instances.map;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.RotationType;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.choice_car.ChoiceCar;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.service.classes.todriver.ToDriver;
import org.ta.easy.utils.BitmapUtil;
import org.ta.easy.view.DriverView;

public final class MarkerDrawer {
    private static final String TAG = "MarkerDrawer";
    /**
     * Prebuilt Google icons that getCarImageByStatus picks by driver status; work and rest share
     * alpha 128, free uses full alpha 255.
     */
    private final BitmapDescriptor car_work;
    private final BitmapDescriptor car_free;
    private final BitmapDescriptor car_rest;

    /**
     * Used for adding markers and for screen projection on the Google path; the Yandex path draws
     * on mapview instead.
     */
    private final GoogleMap mGoogleMap;

    /**
     * Google markers keyed by driver id; getMoveCarMarker leaves only ids from the latest driver
     * list here, and rotateMarker stops once an id no longer maps to the marker it is turning.
     */
    private final HashMap<Integer, Marker> mMarkers = new HashMap<>();
    /**
     * When false, showCarsInRadius draws nothing; showCarOrder and CleaRcARS do not check it.
     */
    private boolean isNeedCarShow = true;
    /**
     * Tap listener currently attached to each Yandex placemark, by driver id, so the old one can
     * be removed before a new one is added on every update.
     */
    private HashMap<Integer, MapObjectTapListener> markerListeners = new HashMap<>();
    /**
     * One flag for all markers: while any rotation is running, rotateMarker ignores calls for
     * every marker.
     */
    private boolean isMarkerRotating = false;


    public static final int REQUEST_CODE_OK = 999;
    BitmapUtil bitmapUtil;
    /**
     * Enum name of the configured map type; the exact string "YANDEX" switches every method onto
     * the Yandex path.
     */
    String Map_name;
    MapView mapview;
    PlacemarkMapObject markerr;
    Bitmap bm;
    Context context;
    Activity act;
    AlertDialog.Builder mDialog;
    /**
     * Last non-null list passed to showCarsInRadius.
     */
    List<Driver> drivers_save_to_error;
    List<Driver> Allcars = new ArrayList<>();
    int bm_int;

    /**
     * Picks the map engine from the settings, then prebuilds the three Google status icons. Only
     * the Yandex path sets mapview and mDialog, looking the map up in the activity's layout, so
     * that activity must contain R.id.mapview. The Google branch scales icons by 0.1042; the
     * Yandex branch builds them at scale 1.
     */
    private MarkerDrawer(Activity act, GoogleMap googleMap) {
        this.context = act.getBaseContext();
        Map_name = TaxiService.getInstance().getSettings().getMapType().name();

        this.act = act;
        if (Map_name.equals("YANDEX")) {
            this.act = act;
            this.mapview = this.act.findViewById(R.id.mapview);
            mDialog = new AlertDialog.Builder(act);
        }
        this.mGoogleMap = googleMap;
        bitmapUtil = new BitmapUtil();
        if (!Map_name.equals("YANDEX")) {
            if (!ColorStyle.getInstance().isDark()) {
                car_work = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_light, 0.1042f, 128);
                car_free = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_light, 0.1042f, 255);
                car_rest = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_light, 0.1042f, 128);
            } else {
                car_work = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_dark, 0.1042f, 128);
                car_free = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_dark, 0.1042f, 255);
                car_rest = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_dark, 0.1042f, 128);
            }
        } else {
            if (!ColorStyle.getInstance().isDark()) {
                car_work = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_light, 1f, 128);
                car_free = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_light, 1f, 255);
                car_rest = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_light, 1f, 128);
            } else {
                car_work = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_dark, 1f, 128);
                car_free = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_dark, 1f, 255);
                car_rest = bitmapUtil.bitmapSizeByScale(context, R.drawable.car_default_new_dark, 1f, 128);
            }
        }
    }

    /**
     * Use this constructor to control whether cars should be shown or not.
     *
     * @param context       - activity context
     * @param googleMap     - maps v2 context
     * @param showCars      - if <code>true</code> cars will be shown
     */
    public MarkerDrawer(Activity context, GoogleMap googleMap, boolean showCars) {
        this(context, googleMap);
        isNeedCarShow = showCars;
    }

    /**
     * If car displaying is enabled (see {@link
     * MarkerDrawer#MarkerDrawer(Activity, GoogleMap, boolean)}), all cars will be
     * displayed and moved (redrawed) for the next list of drivers
     *
     * @param drivers - list of existing drivers near or current position
     */
    public void showCarsInRadius(List<Driver> drivers) {
        // A null list is ignored entirely, leaving the current markers in place and nothing
        // stored.
        if (drivers != null && isNeedCarShow) {
            getMoveCarMarker(drivers);
            // Assigned only after getMoveCarMarker returns, so it holds the list that was last
            // drawn.
            drivers_save_to_error = drivers;
        }
    }

    /**
     * Shows the single car assigned to an order. The driver is built from the response location
     * with id -1 and status 1, so it draws as a free car at full alpha. Because the list holds
     * only that driver, every other Google marker is removed, and on Yandex every placemark whose
     * driver does not match is removed unless the activity is ChoiceCar.
     */
    public void showCarOrder(ToDriver toDriver) {
        Driver orderDriver = new Driver();
        orderDriver.setLng(toDriver.getResponse().getLocation().getLng());
        orderDriver.setLat(toDriver.getResponse().getLocation().getLat());
        // intValue truncates the azimuth to whole degrees, e.g. 359.8 becomes 359.
        orderDriver.setVector(toDriver.getResponse().getLocation().getAzimuth().intValue());
        orderDriver.setTariffId(toDriver.getResponse().getLocation().getTariffId());
        orderDriver.setId(-1);
        orderDriver.setStatus(1);
        ArrayList<Driver> drivers = new ArrayList<>();
        drivers.add(orderDriver);
        getMoveCarMarker(drivers);
    }

    /**
     * Removes all car markers. On Google the markers are removed here, iterating over a copy of
     * the map so entries can be deleted during the loop. On Yandex the empty list passed on does
     * the removal, since no stored driver can match it; in ChoiceCar the stored placemarks are
     * kept.
     */
    public void CleaRcARS() {
        ArrayList<Driver> drivers = new ArrayList<>();
        if (!Map_name.equals("YANDEX")) {
            Iterator iterator = new HashMap<>(mMarkers).keySet().iterator();
            while (iterator.hasNext()) {
                // The raw Iterator yields Object, so the cast unboxes the Integer key.
                int item = (int) iterator.next();
                mMarkers.get(item).remove();
                mMarkers.remove(item);
            }
        }

        getMoveCarMarker(drivers);
    }

    /**
     * Counts Yandex redraws from -1: the first call sees 0 and takes the setup path, later calls
     * take the update path, and an exception resets it to -1 so the next call starts over.
     */
    int u = -1;

    /**
     * Reconciles the markers on screen with driversList_new, the full set of drivers to show, so
     * any driver missing from it loses its marker. The Google branch works by id; the Yandex
     * branch matches stored drivers by toString, rebuilds icons and animates placemarks.
     */
    private void getMoveCarMarker(final List<Driver> driversList_new) {
        if (!Map_name.equals("YANDEX")) {

            // Fallback used if getCarImageByStatus yields null.
            BitmapDescriptor defaultImage = car_work;
    /* To avoid recalculating old positions, markers of drivers that are gone
     * are removed and only the remaining ones are updated.
     * */
            Set<Integer> setNewDriverIds = new HashSet<>();
            // Collecting the ids first makes the removal check below a constant-time set lookup
            // per marker.
            for (Driver driver : driversList_new) {
                setNewDriverIds.add(driver.getId());
            }
            // Removing through the iterator rather than the map avoids
            // ConcurrentModificationException while the entry set is traversed.
            Iterator<Map.Entry<Integer, Marker>> iterator = mMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Marker> entry = iterator.next();
                if (!setNewDriverIds.contains(entry.getKey())) {
                    entry.getValue().remove();
                    iterator.remove();
                }
            }
            for (Driver driver : driversList_new) {
                Marker marker = mMarkers.get(driver.getId());
                BitmapDescriptor image = getCarImageByStatus(driver);
                if (image == null) {
                    image = defaultImage;
                }
                // An existing marker gets its icon refreshed for the current status and tariff,
                // then glides to the new position; an icon failure is logged and the move still
                // happens.
                if (marker != null) {
                    try {
                        marker.setIcon(image);
                    } catch (Exception e) {
                        Log.w("MapUpdate", "Ошибка установки иконки для ID " + driver.getId(), e);
                    }
                    animateMarker2_1(marker, driver.getId(), driver.getLatLng(), driver.getVector(), false);
                } else {
                    // New markers appear at the target position with no animation. zIndex is the
                    // driver id, so higher ids draw above lower ones, and the order car with id -1
                    // sits below every driver with a positive id.
                    MarkerOptions options = new MarkerOptions()
                            .icon(image)
                            .rotation(driver.getVector())
                            .position(driver.getLatLng())
                            .anchor(0.5f, 0.5f)
                            .zIndex(driver.getId());
                    marker = mGoogleMap
                            .addMarker(options);
                    // If addMarker returns null the driver is not recorded, so the next update
                    // tries to add it again.
                    if (marker != null) {
                        // A flat marker lies on the map surface, so its rotation stays a compass
                        // heading as the camera tilts or turns.
                        marker.setFlat(true);
                        marker.setTag(driver);
                        mMarkers.put(driver.getId(), marker);
                    }

                }
            }
        } else {
            try {
                u++;
                if (mapview.getMap().getMapObjects() != null) {
                    // On the first call, outside ChoiceCar, the stored drivers and all placemarks
                    // are cleared; list_bitmap, list_vector and markerListeners are not cleared
                    // here.
                    if (u == 0) {
                        // The activity's simple class name is the last dot-separated part of its
                        // full name; the same test recurs in the removal loop and in the
                        // tap-listener setup.
                        String[] actClassName = act.getClass().getName().split("\\.");
                        if (!actClassName[actClassName.length - 1].equals("ChoiceCar")) {
                            oldMarkers_yandex.clear();
                            for (Integer item : listMarker_yandex.keySet()) {
                                PlacemarkMapObject placemarkMapObject = listMarker_yandex.get(item);
                                mapview.getMap().getMapObjects().remove(placemarkMapObject);
                            }
                            listMarker_yandex.clear();
                        }
                    }
                }

                // Iterates a copy of the keys because entries are removed inside the loop. A
                // stored driver is kept only if some new driver has an identical toString(), not
                // merely the same id; in ChoiceCar nothing is removed here.
                for (int drv_int : new ArrayList<>(oldMarkers_yandex.keySet())) {
                    boolean key = false;
                    for (Driver item1 : driversList_new) {
                        if (oldMarkers_yandex.get(drv_int).toString().equals(item1.toString())) {
                            key = true;
                        }
                    }
                    if (!key) {
                        String[] actClassName = act.getClass().getName().split("\\.");
                        if (!actClassName[actClassName.length - 1].equals("ChoiceCar")) {
                            oldMarkers_yandex.remove(drv_int);
                            mapview.getMap().getMapObjects().remove(listMarker_yandex.get(drv_int));
                            listMarker_yandex.remove(drv_int);
                            list_vector.remove(drv_int);
                        }
                    }
                }

                // New drivers overwrite stored ones by id, so from here on oldMarkers_yandex holds
                // the latest data for every id in the list.
                for (Driver item : driversList_new) {
                    oldMarkers_yandex.put(item.getId(), item);
                }

                for (int drv_int : oldMarkers_yandex.keySet()) {
                    // u < 1 marks the first call: placemarks are created or set directly at the
                    // driver's position and heading without animation.
                    if (u < 1) {
                        // Status 1 maps to alpha 255 and every other status to 128, matching the
                        // Google icons.
                        int st = oldMarkers_yandex.get(drv_int).getStatus();
                        if (st == 1) {
                            st = 255;
                        } else {
                            st = 128;
                        }

                        bm = getDriverMarker(oldMarkers_yandex.get(drv_int), st);
                        list_bitmap.put(drv_int, bm);
                        PlacemarkMapObject placemarkMapObject = listMarker_yandex.get(drv_int);
                        if (placemarkMapObject == null) {
                            // Placemarks use a centered anchor, a 0.1 icon scale and ROTATE, so
                            // setDirection turns the car image around its center.
                            placemarkMapObject = mapview.getMap().getMapObjects().addPlacemark(
                                    new Point(
                                            oldMarkers_yandex.get(drv_int).getLatLng().latitude,
                                            oldMarkers_yandex.get(drv_int).getLatLng().longitude),
                                    ImageProvider.fromBitmap(bm),
                                    new IconStyle()
                                            .setAnchor(new PointF(0.5f, 0.5f))
                                            .setScale((float) (0.1))
                                            .setRotationType(RotationType.ROTATE));
                            listMarker_yandex.put(drv_int, placemarkMapObject);
                        }

                        placemarkMapObject.setGeometry(new Point(
                                oldMarkers_yandex.get(drv_int).getLatLng().latitude,
                                oldMarkers_yandex.get(drv_int).getLatLng().longitude));
                        placemarkMapObject.setDirection(oldMarkers_yandex.get(drv_int).getVector());
                        // list_vector records the heading last applied to each placemark.
                        list_vector.put(drv_int, (double) oldMarkers_yandex.get(drv_int).getVector());
                    } else {
                        if (Map_name.equals("YANDEX")) {
                            // On later calls only drivers without a placemark are created here;
                            // existing ones are moved by the animation block below.
                            if (!listMarker_yandex.containsKey(drv_int)) {

                                int st = oldMarkers_yandex.get(drv_int).getStatus();
                                if (st == 1) {
                                    st = 255;
                                } else {
                                    st = 128;
                                }
                                bm = getDriverMarker(oldMarkers_yandex.get(drv_int), st);
                                list_bitmap.put(drv_int, bm);
                                PlacemarkMapObject placemarkMapObject = listMarker_yandex.get(drv_int);
                                if (placemarkMapObject == null) {
                                    PlacemarkMapObject user_point = mapview.getMap().getMapObjects().addPlacemark(
                                            new Point(
                                                    oldMarkers_yandex.get(drv_int).getLatLng().latitude,
                                                    oldMarkers_yandex.get(drv_int).getLatLng().longitude),
                                            ImageProvider.fromBitmap(list_bitmap.get(drv_int)),
                                            new IconStyle()
                                                    .setAnchor(new PointF(0.5f, 0.5f))
                                                    .setScale((float) (0.1))
                                                    .setRotationType(RotationType.ROTATE));
                                    // A newly added placemark on a later update starts with the
                                    // driver's current direction.
                                    user_point.setDirection(oldMarkers_yandex.get(drv_int).getVector());
                                    listMarker_yandex.put(drv_int, user_point);
                                    list_vector.put(drv_int, (double) oldMarkers_yandex.get(drv_int).getVector());
                                } else {
                                    placemarkMapObject.setGeometry(new Point(
                                            oldMarkers_yandex.get(drv_int).getLatLng().latitude,
                                            oldMarkers_yandex.get(drv_int).getLatLng().longitude));
                                    placemarkMapObject.setDirection(oldMarkers_yandex.get(drv_int).getVector());
                                    list_vector.put(drv_int, (double) oldMarkers_yandex.get(drv_int).getVector());
                                }
                            }
                        }

                        // Refreshes the icon, rebinds the tap listener in ChoiceCar and animates
                        // if the position changed. Calling run() executes the body on the current
                        // thread, so it finishes before the next driver is processed and any
                        // exception reaches the outer catch.
                        if (listMarker_yandex.get(drv_int) != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int st = oldMarkers_yandex.get(drv_int).getStatus();
                                    if (st == 1) {
                                        st = 255;
                                    } else {
                                        st = 128;
                                    }

                                    bm = getDriverMarker(oldMarkers_yandex.get(drv_int), st);
                                    list_bitmap.put(drv_int, bm);

                                    listMarker_yandex.get(drv_int).setIcon(ImageProvider.fromBitmap(list_bitmap.get(drv_int)), new IconStyle()
                                            .setAnchor(new PointF(0.5f, 0.5f))
                                            .setScale((float) (0.1))
                                            .setRotationType(RotationType.ROTATE));

                                    String[] actClassName = act.getClass().getName().split("\\.");

                                    // In ChoiceCar each placemark is tappable and opens the driver
                                    // dialog; the previous listener is removed first so only the
                                    // newest one stays attached after repeated updates.
                                    if (actClassName[actClassName.length - 1].equals("ChoiceCar")) {
                                        MapObjectTapListener placemarkTapListener = markerListeners.get(drv_int);
                                        if (placemarkTapListener != null) {
                                            try {
                                                listMarker_yandex.get(drv_int).removeTapListener(placemarkTapListener);
                                            } catch (Exception e) {
                                                Log.d("", "MarkerDrawer " + e.getMessage());
                                            }

                                        }
                                        MapObjectTapListener tapListener =
                                                (mapObject, point) -> {
                                                    try {
                                                        ((ChoiceCar) act).aboutDriver_Dialog(oldMarkers_yandex.get(drv_int));
                                                    } catch (Exception e) {
                                                        Log.d("", "MarkerDrawer " + e.getMessage());
                                                    }
                                                    return true;
                                                };

                                        try {
                                            listMarker_yandex.get(drv_int).addTapListener(tapListener);
                                        } catch (Exception e) {
                                            Log.d("", "MarkerDrawer " + e.getMessage());
                                        }
                                        markerListeners.put(drv_int, tapListener);
                                    }


                                    // Animates only when the placemark is more than 0.00001
                                    // degrees (about a metre of latitude) from the driver on
                                    // either axis; smaller gaps leave it where it is.
                                    if (Math.abs(listMarker_yandex.get(drv_int).getGeometry().getLatitude() - oldMarkers_yandex.get(drv_int).getLatLng().latitude) > 0.00001 ||
                                            Math.abs(listMarker_yandex.get(drv_int).getGeometry().getLongitude() - oldMarkers_yandex.get(drv_int).getLatLng().longitude) > 0.00001) {
                                        list_vector.put(drv_int, (double) oldMarkers_yandex.get(drv_int).getVector());
                                        animateMarker(
                                                new LatLng(
                                                        oldMarkers_yandex.get(drv_int).getLatLng().latitude,
                                                        oldMarkers_yandex.get(drv_int).getLatLng().longitude),
                                                listMarker_yandex.get(drv_int),
                                                list_vector.get(drv_int),
                                                oldMarkers_yandex.get(drv_int).getVector()
                                        );
                                    }
                                }
                            }).run();
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure in the Yandex branch is swallowed; resetting u makes the next call
                // take the first-call path again, which clears and rebuilds all placemarks outside
                // ChoiceCar.
                u = -1;
            }
        }
    }

    /**
     * Yandex state, all keyed by driver id: the last driver data, the placemark on the map, the
     * icon bitmap last built, and the heading last applied.
     */
    Map<Integer, Driver> oldMarkers_yandex = new HashMap<>();
    Map<Integer, PlacemarkMapObject> listMarker_yandex = new HashMap<>();
    Map<Integer, Bitmap> list_bitmap = new HashMap<>();
    Map<Integer, Double> list_vector = new HashMap<>();

    /**
     * Builds the Yandex icon bitmap; status here is the alpha value (255 or 128), not the driver
     * status. A tariff-specific image takes precedence over the bundled light or dark car.
     */
    private Bitmap getDriverMarker(Driver driver, int status) {
        Bitmap customCar = checkCustomCar(driver, status);
        if (customCar != null) {
            return customCar;
        }

        if (ColorStyle.getInstance().isDark()) {
            return bitmapUtil.bitmapSizeByScaleYandex(context, R.drawable.car_default_new_dark, 1f, status);
        } else {
            return bitmapUtil.bitmapSizeByScaleYandex(context, R.drawable.car_default_new_light, 1f, status);
        }
    }

    /**
     * Returns null when the driver has no positive tariff id, when no "tariffs/<id>" directory
     * exists under the app's files directory, when it holds no file ending in "_dark.png" or
     * "_light.png" for the current theme, or when decoding fails. With several matches, whichever
     * file listFiles returns first is used, and File.listFiles guarantees no order.
     */
    private Bitmap checkCustomCar(Driver driver, int status) {
        if (driver.getTariffId() == null || driver.getTariffId() <= 0) {
            return null;
        }

        File tariffDir = new File(context.getFilesDir(), "tariffs/" + driver.getTariffId());
        if (!tariffDir.exists() || !tariffDir.isDirectory()) {
            return null;
        }

        String suffix = ColorStyle.getInstance().isDark() ? "_dark.png" : "_light.png";
        File[] files = tariffDir.listFiles((dir, name) -> name.endsWith(suffix));

        if (files == null || files.length == 0) {
            return null;
        }

        File carImageFile = files[0];
        Bitmap bitmap = BitmapFactory.decodeFile(carImageFile.getAbsolutePath());
        if (bitmap != null) {
            return bitmapUtil.bitmapSizeByScaleReturnBitmap(context, bitmap, 1f, status, carImageFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Google counterpart of checkCustomCar. Status 1 gives the free icon at alpha 255, status 2
     * the rest icon and any other status the work icon, both at 128. The same tariff image lookup
     * runs, and a decoded image is scaled by 0.1042 with that alpha; every failure returns the
     * status default, so status 2 with tariff 0 returns car_rest.
     */
    private BitmapDescriptor getCarImageByStatus(Driver driver) {
        int status = driver.getStatus();
        Integer tariffId = driver.getTariffId();

        BitmapDescriptor defaultImage;
        int alpha;

        switch (status) {
            case 1:
                defaultImage = car_free;
                alpha = 255;
                break;
            case 2:
                defaultImage = car_rest;
                alpha = 128;
                break;
            default:
                defaultImage = car_work;
                alpha = 128;
                break;
        }

        if (tariffId == null || tariffId <= 0) {
            return defaultImage;
        }

        File tariffDir = new File(context.getFilesDir(), "tariffs/" + tariffId);
        if (!tariffDir.exists() || !tariffDir.isDirectory()) {
            return defaultImage;
        }

        String suffix = ColorStyle.getInstance().isDark() ? "_dark.png" : "_light.png";
        File[] files = tariffDir.listFiles((dir, name) -> name.endsWith(suffix));

        if (files == null || files.length == 0) {
            return defaultImage;
        }

        File carImageFile = files[0];
        Bitmap bitmap = BitmapFactory.decodeFile(carImageFile.getAbsolutePath());
        if (bitmap != null) {
            return bitmapUtil.bitmapSizeByScale(context, bitmap, 0.1042f, alpha, carImageFile.getAbsolutePath());
        }

        return defaultImage;
    }

    /**
     * Shared, non-final duration base; every animation runs for it minus 10 ms, i.e. 4990 ms, and
     * changing it affects all instances.
     */
    static int TimeANIMATE = 5000;

    /**
     * Slides a Google marker linearly from its current position to toPosition over 4990 ms. It
     * updates about every 16 ms on a Handler of the calling thread and drives rotateMarker on each
     * frame; when done, the marker is hidden if hideMarker is true.
     */
    private void animateMarker2_1(final Marker marker, final int id, final LatLng toPosition,
                                  final float vector, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mGoogleMap.getProjection();
        // Taking the start through a screen point and back snaps it to the pixel grid of the
        // current camera.
        android.graphics.Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = TimeANIMATE - 10;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Moves under 0.00003 degrees on both axes are skipped entirely, leaving the
                // marker's position, rotation and visibility unchanged.
                if (Math.abs(startLatLng.latitude - toPosition.latitude) < 0.00003 && Math.abs(startLatLng.longitude - toPosition.longitude) < 0.00003) {
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                // With a linear interpolator t is just the elapsed fraction: 2495 ms of 4990 gives
                // 0.5, a position halfway between start and target.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                LatLng newPosition = new LatLng(lat, lng);
                marker.setPosition(newPosition);
                if (t < 1.0) {
                    rotateMarker(marker, id, vector);
                    handler.postDelayed(this, 16);
                } else {
                    marker.setVisible(!hideMarker);
                }
            }
        });
    }

    /**
     * Turns a Google marker from its current rotation toward toRotation over 4990 ms, stepping
     * every 10 ms. It stops early once mMarkers no longer maps id to this marker, e.g. after the
     * driver was removed or re-added.
     */
    private void rotateMarker(final Marker marker, final int id, final float toRotation) {
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            float startRotation = marker.getRotation();
            final long duration = TimeANIMATE - 10;
            final Interpolator interpolator = new LinearInterpolator();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    float rot = t * toRotation + (1 - t) * startRotation;
                    // When the interpolated angle is below -180, half of it is applied, e.g. -200
                    // becomes -100; otherwise the angle is set as is.
                    marker.setRotation(-rot > 180 ? rot / 2 : rot);
                    if (t < 1.0 && mMarkers.get(id) == marker) {
                        // Post again 10ms later.
                        handler.postDelayed(this, 10);
                        // Puts the same marker back under the same id, so the map is unchanged.
                        mMarkers.put(id, marker);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog with the driver's details and photos. Confirming stores the driver's id as
     * the car of the selected active order and closes the activity with RESULT_OK.
     */
    private void showWarningAlert(Context context, Driver driver) {
        final AlertDialog alertDailog = new AlertDialog.Builder(context).create();
        DriverView view = new DriverView(context);
        view.setDriverInfo(driver);
        // A photo loads only if its path is non-empty, not the literal text "null" and not blank;
        // otherwise the DriverView keeps its own image.
        if (!driver.getImageCar().isEmpty()) {
            if (!driver.getImageCar().equals("null") && !driver.getImageCar().trim().equals("")) {
                Glide.with(context)
                        .load(TaxiService.getInstance().getUrlString(driver.getImageCar()))
                        .apply(new RequestOptions().placeholder(R.drawable.title_car_taxi_list)).into(view.viewCarPhoto());
            }
        }

        if (!driver.getImageDriver().isEmpty()) {
            if (!driver.getImageDriver().equals("null") && !driver.getImageDriver().trim().equals("")) {
                Glide.with(context)
                        .load(TaxiService.getInstance().getUrlString(driver.getImageDriver()))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_user)).into(view.viewDriverPhoto());
            }
        }

        alertDailog.setView(view);
        alertDailog.show();
        mDialog.setOnCancelListener(dialog -> {
            Log.i(TAG, "this is canceled");
        });
        //Set positive button
        view.findViewById(R.id.okk).setOnClickListener(view1 -> {

            // The order is picked by position: getSelectOrder() indexes the full active-job list,
            // which must therefore still hold that many entries.
            OrderDB mOrder = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
            mOrder.setId_car(driver.getId());

            // The modified order is written back through the same DAO before the activity result
            // is set.
            AppDB.getInstance().getDatabase().activeJobDAO().insert(mOrder);

            // The extra carries the literal text "mOrder", not the order itself.
            act.setResult(Activity.RESULT_OK, new Intent().putExtra("ChoiceCarActivityResult", "mOrder"));
            if (alertDailog.isShowing()) {
                alertDailog.dismiss();
            }
            act.finish();
        });

        //Set negative button
        view.findViewById(R.id.cancel).setOnClickListener(view2 -> alertDailog.dismiss());
    }

    /**
     * Glides a Yandex placemark from its current geometry to finalPosition over 4990 ms with a
     * ValueAnimator, turning its heading toward new_vector on each frame. Errors during a frame
     * are swallowed, so later frames still run.
     */
    public static void animateMarker(LatLng finalPosition, PlacemarkMapObject marker, Double old_vector, float new_vector) {
        if (marker != null) {
            final LatLng startPosition = new LatLng(marker.getGeometry().getLatitude(), marker.getGeometry().getLongitude());
            final LatLng endPosition = new LatLng(finalPosition.latitude, finalPosition.longitude);
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(TimeANIMATE - 10);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                try {
                    float v = valueAnimator1.getAnimatedFraction();
                    LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                    marker.setGeometry((new Point(newPosition.latitude, newPosition.longitude)));
                    // The start angle is re-read from the placemark every frame, so each frame
                    // applies fraction v to the arc still remaining, not to the original arc.
                    float value = (float) marker.getDirection();
                    marker.setDirection(computeRotation(v, value, new_vector));
                } catch (Exception ex) {
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Returns the heading at fraction of the shorter turn from start to end, within [0, 360) when
     * both inputs are in that range. Example: start 350, end 10 gives a normalized 20, clockwise,
     * so fraction 0.5 yields 360, wrapped to 0. Start 10, end 350 gives 340, over 180, so the turn
     * is -20, and fraction 0.5 again yields 0.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        float normalizedEndAbs = (normalizeEnd + 360) % 360;
        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }
        float result = fraction * rotation + start;
        // Java's % keeps the sign of the dividend, so adding 360 first keeps results down to -360
        // non-negative.
        return (result + 360) % 360;
    }
}
