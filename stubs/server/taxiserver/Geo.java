// Part of the stand-in for the taxi service's own server (see TaxiServer): plain geometry on the earth's
// surface. Points, distances in metres, bearings, moving a point along a bearing or towards another.
package taxiserver;

public final class Geo {

    private static final double EARTH = 6371000;

    private Geo() {
    }

    /** A point: latitude and longitude in degrees. */
    public static final class Point {
        public final double lat;
        public final double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public String toString() {
            return lat + "," + lng;
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Great-circle distance in metres. */
    public static double meters(Point a, Point b) {
        return distance(a.lat, a.lng, b.lat, b.lng);
    }

    /** The initial bearing from a to b in degrees, 0..360 (0 = north, 90 = east). */
    public static double bearing(Point a, Point b) {
        double p1 = Math.toRadians(a.lat);
        double p2 = Math.toRadians(b.lat);
        double dl = Math.toRadians(b.lng - a.lng);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point the given metres from the start along the bearing (degrees). */
    public static Point destination(Point start, double bearing, double meters) {
        double d = meters / EARTH;
        double b = Math.toRadians(bearing);
        double p1 = Math.toRadians(start.lat);
        double l1 = Math.toRadians(start.lng);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(b));
        double l2 = l1 + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new Point(Math.toDegrees(p2), (Math.toDegrees(l2) + 540) % 360 - 180);
    }

    /** The point the given metres from a towards b; b itself when it is nearer than that. */
    public static Point towards(Point a, Point b, double meters) {
        double total = meters(a, b);
        if (total <= meters || total == 0) {
            return b;
        }
        double t = meters / total;
        return new Point(a.lat + (b.lat - a.lat) * t, a.lng + (b.lng - a.lng) * t);
    }
}
