// Stand-in for the device's Play Store (the app store, which can't be had under Robolectric), for in-app
// review: a Robolectric shadow of ReviewManagerFactory (registered in robolectric.properties) that hands
// the app Play's own FakeReviewManager, and notes each review flow launched.
package playservices.store;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {

    /** The activities a review flow was launched on, oldest first. */
    public static final List<Activity> launched = new ArrayList<>();

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                launched.add(activity);
                return super.launchReviewFlow(activity, info);
            }
        };
    }

    @Resetter
    public static void reset() {
        launched.clear();
    }
}
