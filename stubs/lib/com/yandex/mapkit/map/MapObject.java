// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public abstract class MapObject {

    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    private float zIndex;

    MapObject() {
    }

    public void addTapListener(MapObjectTapListener listener) {
        tapListeners.add(listener);
    }

    public void removeTapListener(MapObjectTapListener listener) {
        tapListeners.remove(listener);
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
