package org.ta.easy.activity.map_adress_pick_up;

import android.content.Context;

import org.ta.easy.activity.order_activity.dialogs.AdressInfoInterface;

/**
 * Holds the pickup screen and its address-info callback. The screen calls nothing on it yet: the
 * address lookups go through the map presenter of BaseMapActivity.
 */
public class PresenterPickUp {
    private final Context context;
    private final AdressInfoInterface adressInfo;

    public PresenterPickUp(Context context, AdressInfoInterface adressInfo) {
        this.context = context;
        this.adressInfo = adressInfo;
    }
}
