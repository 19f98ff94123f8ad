// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit;

import android.content.Context;

public class MapKitFactory {

    private static MapKit instance;

    public static void initialize(Context context) {
        getInstance();
    }

    public static synchronized MapKit getInstance() {
        if (instance == null) {
            instance = new MapKit();
        }
        return instance;
    }
}
