// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit;

public class ScreenPoint {

    private final float x;
    private final float y;

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
