// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit.geometry;

public class Point {

    private final double latitude;
    private final double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
