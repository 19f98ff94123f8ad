// Stand-in for the device's Play Store (the app store, which can't be had under Robolectric), for in-app
// updates: a Robolectric shadow of AppUpdateManagerFactory (registered in robolectric.properties) that
// hands the app Play's own FakeAppUpdateManager, one for the device, which a run may give an update.
package playservices.store;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {

    private static FakeAppUpdateManager sStore;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return store(context);
    }

    /** The device's Play Store, as the app sees it: no update until a run sets one. */
    public static FakeAppUpdateManager store(Context context) {
        if (sStore == null) sStore = new FakeAppUpdateManager(context.getApplicationContext());
        return sStore;
    }

    @Resetter
    public static void reset() {
        sStore = null;
    }
}
