// Stand-in for the device's Google Play services fused location (the part of Play services that lives on
// the device), which can't be had under Robolectric. A Robolectric shadow (registered in
// robolectric.properties) of the client that LocationServices.getFusedLocationProviderClient makes: it
// answers from the device's LocationManager, where a run puts the device.
package playservices.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.internal.location.zzbp;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(zzbp.class)
public class ShadowFusedLocationProviderClient {

    @RealObject
    private zzbp mClient;

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(deviceLocation(mClient.getApplicationContext()));
    }

    /** The newest location the device's enabled providers last gave (the application's LocationManager), or null. */
    @SuppressWarnings("MissingPermission")
    public static Location deviceLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }
}
