package org.ta.easy.instances.map;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.ta.easy.R;
import org.ta.easy.queries.GeoCoding;
import org.ta.easy.queries.api.utils.ServerFails;

/**
 * Turns a map position into an address for the map screens (reverse geocoding on the taxi
 * server). The confirm button is disabled while a lookup runs. Results are handed to the screen
 * on the main thread.
 */
public class PresenterMaps implements iMap.Presenter {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PresenterMaps(Context context) {
        this.context = context;
    }

    @Override
    public void detectAddress(LatLng latLng, iMap.ActivityView view) {
        if (latLng == null || view == null) return;
        view.useConfirmButton(false);
        new GeoCoding(context, latLng, new GeoCoding.GeoCodingListener() {
            @Override
            public void onSuccess(String address) {
                main.post(() -> {
                    view.setPlaceMapTitlePoint(address);
                    view.useConfirmButton(true);
                });
            }

            @Override
            public void onError(ServerFails fails) {
                Log.d("PresenterMaps", "detectAddress " + fails);
                main.post(() -> {
                    view.OutOfArea(context.getString(fails == null ? R.string.error_server : fails.getMessage()));
                    view.useConfirmButton(true);
                });
            }

            @Override
            public void OutOfArea(String message) {
                main.post(() -> {
                    view.OutOfArea(message);
                    view.useConfirmButton(true);
                });
            }
        });
    }

    /**
     * Shows the button that asks to turn location on only while no location provider is on.
     */
    @Override
    public void doDetectPosition(iMap.ActivityView view) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        view.showGpsButton(!enabled);
    }
}
