// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit;

public class MapKit {

    private boolean started;

    MapKit() {
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }
}
