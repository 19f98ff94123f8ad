// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit.map;

public enum CameraUpdateReason {
    // Map.move is the only way the camera changes here.
    APPLICATION
}
