// Part of the stand-in for the taxi service's own server (see TaxiServer): routes between an order's
// points. The route is the straight legs between the points in order (Geo's great-circle metres), and
// its line is Google's encoded polyline of those points, as the app decodes it with PolyUtil.
package taxiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class Routes {

    private Routes() {
    }

    /** A route the server computed: its id, the points and the length in metres. */
    public static final class Route {
        public final int id;
        public final List<Geo.Point> points;
        public final double meters;
        public final String polyline;

        Route(int id, List<Geo.Point> points) {
            this.id = id;
            this.points = points;
            this.meters = pathMeters(points);
            this.polyline = encodePolyline(points);
        }

        public double km() {
            return meters / 1000.0;
        }

        /** {"id","distance" (m),"polyline"}, as an order carries it. */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("distance", Math.round(meters * 10) / 10.0);
            json.addProperty("polyline", polyline);
            return json;
        }
    }

    public static Route route(int id, List<Geo.Point> points) {
        return new Route(id, new ArrayList<>(points));
    }

    /** Metres along a path through the points in order. */
    public static double pathMeters(List<Geo.Point> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += Geo.meters(points.get(i - 1), points.get(i));
        }
        return total;
    }

    /**
     * The point of an address object as the app sends it: {"coordinate":{"lat","lng"}, …}, a
     * favourite wrapper {"address":{"coordinate":…}}, or either as JSON text; null without one.
     */
    public static Geo.Point pointOf(JsonElement address) {
        if (address == null || address.isJsonNull()) {
            return null;
        }
        if (address.isJsonPrimitive()) {
            try {
                address = JsonParser.parseString(address.getAsString());
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (!address.isJsonObject()) {
            return null;
        }
        JsonObject object = address.getAsJsonObject();
        if (!object.has("coordinate") && object.has("address") && object.get("address").isJsonObject()) {
            object = object.getAsJsonObject("address");
        }
        if (!object.has("coordinate") || !object.get("coordinate").isJsonObject()) {
            return null;
        }
        JsonObject c = object.getAsJsonObject("coordinate");
        try {
            return new Geo.Point(c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The address object itself: the "address" of a favourite wrapper, or the object; null if none. */
    public static JsonObject addressOf(JsonElement address) {
        if (address == null || address.isJsonNull()) {
            return null;
        }
        if (address.isJsonPrimitive()) {
            try {
                address = JsonParser.parseString(address.getAsString());
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (!address.isJsonObject()) {
            return null;
        }
        JsonObject object = address.getAsJsonObject();
        if (!object.has("coordinate") && !object.has("main") && object.has("address") && object.get("address").isJsonObject()) {
            return object.getAsJsonObject("address");
        }
        return object;
    }

    /** The points of address objects, those without a coordinate left out. */
    public static List<Geo.Point> pointsOf(Iterable<? extends JsonElement> addresses) {
        List<Geo.Point> points = new ArrayList<>();
        if (addresses != null) {
            for (JsonElement address : addresses) {
                Geo.Point point = pointOf(address);
                if (point != null) {
                    points.add(point);
                }
            }
        }
        return points;
    }

    /** Google's encoded polyline of the points (precision 1e-5). */
    public static String encodePolyline(List<Geo.Point> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Geo.Point point : points) {
            long lat = Math.round(point.lat * 1e5);
            long lng = Math.round(point.lng * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
