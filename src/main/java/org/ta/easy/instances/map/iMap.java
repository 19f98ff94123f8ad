package org.ta.easy.instances.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Contract between the map screens (pickup, point editing, order) and the presenter that turns a
 * map position into an address.
 */
public interface iMap {

    interface ActivityView {
        void showGpsButton(boolean visible);

        void useConfirmButton(boolean usePress);

        /**
         * Receives the resolved address as a JSON object string (main, secondary, coordinate,
         * geocode ...).
         */
        void setPlaceMapTitlePoint(String addr);

        void OutOfArea(String msg);
    }

    interface Presenter {
        void detectAddress(LatLng latLng, ActivityView view);

        void doDetectPosition(ActivityView view);
    }
}
