// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<Point> points;

    public Polyline(List<Point> points) {
        this.points = new ArrayList<>(points);
    }
}
