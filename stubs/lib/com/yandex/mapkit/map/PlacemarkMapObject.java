// Stand-in for Yandex MapKit, used because the registry does not serve it.
// Plain in-memory map: it keeps the camera and map objects, it draws nothing.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

public class PlacemarkMapObject extends MapObject {

    private Point geometry;
    private ImageProvider icon;
    private IconStyle style;
    private float direction;

    PlacemarkMapObject(Point geometry, ImageProvider icon, IconStyle style) {
        this.geometry = geometry;
        this.icon = icon;
        this.style = style;
    }

    public void setGeometry(Point geometry) {
        this.geometry = geometry;
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getDirection() {
        return direction;
    }

    public void setIcon(ImageProvider icon, IconStyle style) {
        this.icon = icon;
        this.style = style;
    }
}
