// Stand-in for the device's Google Play services map (the part of Google Maps that lives on the device,
// not in the app), which can't be had under Robolectric. The host's way to deliver the map: a
// Robolectric shadow of SupportMapFragment (registered in robolectric.properties) whose getMapAsync
// hands the callback, on the main looper as Play services does, the fragment's one InMemoryMap, and
// whose view is a plain map area: one view of a solid map-like colour.
package playservices.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    @RealObject
    private SupportMapFragment mFragment;
    private InMemoryMap mMap;

    /** The colour of the plain map area. */
    private static final int MAP_COLOR = 0xFFE8E4DA;

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(inflater.getContext());
        area.setBackgroundColor(MAP_COLOR);
        return area;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        InMemoryMap map = map();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mFragment.isDetached() && mFragment.getActivity() != null) callback.onMapReady(map.googleMap());
        });
    }

    /** This fragment's map, made (and the factories given their delegates) on first use. */
    public InMemoryMap map() {
        if (mMap == null) {
            Factories.install();
            mMap = new InMemoryMap(mFragment);
        }
        return mMap;
    }

    /** The map of the activity's SupportMapFragment (the first one, nested ones too), or null. */
    public static InMemoryMap of(FragmentActivity activity) {
        return find(activity.getSupportFragmentManager().getFragments());
    }

    private static InMemoryMap find(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SupportMapFragment) {
                return ((ShadowSupportMapFragment) Shadow.extract(fragment)).map();
            }
            if (!fragment.isAdded()) continue;
            InMemoryMap nested = find(fragment.getChildFragmentManager().getFragments());
            if (nested != null) return nested;
        }
        return null;
    }
}
