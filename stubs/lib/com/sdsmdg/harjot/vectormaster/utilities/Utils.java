// Stand-in for VectorMaster (com.sdsmdg.harjot.vectormaster), used because the registry does not
// serve it.
package com.sdsmdg.harjot.vectormaster.utilities;

import android.content.res.Resources;

public class Utils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
