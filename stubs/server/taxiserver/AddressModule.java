// Part of the stand-in for the taxi service's own server (see TaxiServer): addresses. The customer's
// favourites (kept), the history (the addresses of the customer's past orders), autocomplete and details
// over the small map of streets and places State holds (matches and coordinates computed), reverse
// geocoding to the nearest known house or place (out of the service area: status false with a message),
// and addresses the customer could not find.
package taxiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

/**
 * Every handler is wrapped in Api.locked, which synchronizes on the shared State. Favourites and
 * undefined addresses are therefore read and written one call at a time, and the tests see the
 * same state.
 */
public class AddressModule {

    /** Most suggestions one autocomplete answer holds. */
    public static final int MAX_SUGGESTIONS = 10;
    /** Most addresses the history holds. */
    public static final int MAX_HISTORY = 20;
    /** A place this near (metres) wins over the nearest house when reverse geocoding. */
    public static final double PLACE_RADIUS_M = 60;

    /**
     * This is the single State that the other route modules also hold. It is the lock object and
     * the only store for customers, orders, streets, places and services.
     */
    private final State state;

    public AddressModule(State state) {
        this.state = state;
    }

    /**
     * POST passes a null id, which saveFavorite treats as create. PUT and DELETE take the id from
     * the (\d+) group of the path through call.intGroup(1).
     */
    public void register(TaxiServer server) {
        server.on("GET", Api.customer("address/favorites"), Api.locked(state, this::favorites));
        server.on("POST", Api.customer("address/favorites"), Api.locked(state, call -> saveFavorite(call, null)));
        server.on("PUT", Api.customer("address/favorites/(\\d+)"), Api.locked(state, call -> saveFavorite(call, call.intGroup(1))));
        server.on("DELETE", Api.customer("address/favorites/(\\d+)"), Api.locked(state, this::deleteFavorite));
        server.on("GET", Api.customer("address/history"), Api.locked(state, this::history));
        server.on("GET", Api.customer("address/autocomplete"), Api.locked(state, this::autocomplete));
        server.on("GET", Api.customer("address/details"), Api.locked(state, this::details));
        server.on("GET", Api.customer("address/geocode"), Api.locked(state, this::geocode));
        server.on("POST", Api.customer("address/undefined"), Api.locked(state, this::undefined));
    }

    /** GET address/favorites: [{"id","type":"home"|"work"|"favorite","name","address":ADDR}]. */
    private Reply favorites(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        // A missing, non-Bearer or unknown token gives null here, and the call gets 401 before any
        // state is touched.
        if (customer == null) return Api.unauthorized();
        JsonArray array = new JsonArray();
        // The reply is built from copies, so the stored favourite objects never become part of the
        // reply's JSON tree.
        for (JsonObject favorite : customer.favorites) array.add(favorite.deepCopy());
        return Reply.ok(array);
    }

    /**
     * POST address/favorites and PUT address/favorites/{id} {"type","name","address":ADDR}. A customer
     * has one home and one work: a new one replaces the old.
     */
    private Reply saveFavorite(Call call, Integer id) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject body = call.json();
        // A body without "type" creates an ordinary favourite.
        String type = Api.string(body, "type", "favorite");
        if (!type.equals("home") && !type.equals("work") && !type.equals("favorite")) return Reply.error(422, "Unknown type: " + type);
        JsonElement address = body.get("address");
        // The address must be a JSON object with a non-empty "main". A string, an array or an
        // empty main gives 422.
        if (address == null || !address.isJsonObject() || Api.string(address.getAsJsonObject(), "main", "").isEmpty()) {
            return Reply.error(422, "No address");
        }
        JsonObject existing = id == null ? null : favorite(customer, id);
        // PUT only edits a favourite of this customer, so an id that belongs to another customer
        // also gets 404.
        if (id != null && existing == null) return Reply.error(404, "No such favourite");
        if (!type.equals("favorite")) {
            // The loop runs over a copy because it may remove entries from customer.favorites. For
            // home or work, the first other favourite of that type is reused when there is no
            // target, and every further one is dropped. Example: POST home while id 3 is home
            // updates id 3 in place. PUT id 5 as home removes id 3.
            for (JsonObject other : new ArrayList<>(customer.favorites)) {
                if (other != existing && type.equals(Api.string(other, "type", ""))) {
                    if (existing == null) existing = other;
                    else customer.favorites.remove(other);
                }
            }
        }
        // A blank name falls back to "Home", "Work" or the address's main line.
        String name = Api.string(body, "name", "").trim();
        if (name.isEmpty()) {
            name = type.equals("home") ? "Home" : type.equals("work") ? "Work" : Api.string(address.getAsJsonObject(), "main", "");
        }
        JsonObject favorite = existing != null ? existing : new JsonObject();
        // Only a new favourite takes a fresh id from state.nextId and is appended. A reused one
        // keeps its id and its place in the list.
        if (existing == null) {
            favorite.addProperty("id", state.nextId("favorite"));
            customer.favorites.add(favorite);
        }
        favorite.addProperty("type", type);
        favorite.addProperty("name", name);
        // The request's address is copied in, so the stored favourite shares no JSON with the call
        // body.
        favorite.add("address", address.deepCopy());
        return Reply.ok(favorite.deepCopy());
    }

    /** DELETE address/favorites/{id}. */
    private Reply deleteFavorite(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        // A favourite that is absent or belongs to another customer gives 404, and nothing is
        // removed.
        JsonObject favorite = favorite(customer, call.intGroup(1));
        if (favorite == null) return Reply.error(404, "No such favourite");
        customer.favorites.remove(favorite);
        JsonObject response = new JsonObject();
        response.addProperty("id", call.intGroup(1));
        return Reply.ok(response);
    }

    private static JsonObject favorite(State.Customer customer, int id) {
        // This is a linear search by "id". It returns null when no favourite matches.
        for (JsonObject favorite : customer.favorites) {
            if (favorite.get("id").getAsInt() == id) return favorite;
        }
        return null;
    }

    /** GET address/history: the addresses of the customer's orders, newest first, each once. */
    private Reply history(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        List<State.Order> orders = new ArrayList<>();
        for (State.Order order : state.orders) {
            // The match is by object identity with the signed-in customer.
            if (order.customer == customer) orders.add(order);
        }
        // Orders are sorted with higher ids first.
        orders.sort(Comparator.comparingInt((State.Order o) -> o.id).reversed());
        JsonArray array = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (State.Order order : orders) {
            // The points are reversed in a copy so the order's stored points keep their sequence.
            List<JsonObject> points = new ArrayList<>(order.points);
            // The destination is what a customer most often goes back to.
            java.util.Collections.reverse(points);
            for (JsonObject point : points) {
                JsonObject address = addressOf(point);
                // A point that is neither an address nor a favourite wrapper is skipped.
                if (address == null) continue;
                String key = Api.string(address, "main", "") + "|" + Api.string(address, "secondary", "");
                // Duplicates are found by main plus secondary. Once 20 entries are taken, the &&
                // skips seen.add and nothing more is added, but the loops still run to the end.
                if (array.size() < MAX_HISTORY && seen.add(key)) array.add(address.deepCopy());
            }
        }
        return Reply.ok(array);
    }

    /** The address object of a point: the point itself, or the "address" of a favourite wrapper. */
    static JsonObject addressOf(JsonObject point) {
        if (point == null) return null;
        // A point with its own "main" counts as the address even if it also has an "address"
        // field.
        if (!point.has("main") && point.has("address") && point.get("address").isJsonObject()) {
            return point.getAsJsonObject("address");
        }
        return point.has("main") ? point : null;
    }

    /**
     * GET address/autocomplete?query=&sessionToken=&lang=[&lat=&lng=]. Places and streets whose names
     * the words start (or contain the text); with a house number, that house of each matching street.
     * Nearest to lat/lng first among equally good matches.
     */
    private Reply autocomplete(Call call) {
        String query = call.query.getOrDefault("query", "");
        // A missing or non-numeric lat or lng gives null, and then no distance ordering is
        // applied.
        Double biasLat = parse(call.query.get("lat"));
        Double biasLng = parse(call.query.get("lng"));
        State.Service service = serviceOf(call, biasLat, biasLng);
        String house = null;
        List<String> words = new ArrayList<>();
        // The query is lowercased, and , . ; № # become spaces. The first word that looks like a
        // number (digits plus at most one letter) is the house. Example: "Main st, 12a" gives
        // words [main, st] and house 12a. A query holding only "12" leaves no words and finds
        // nothing.
        for (String word : query.toLowerCase(Locale.ROOT).replaceAll("[,.;№#]", " ").trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (house == null && word.matches("\\d+[a-z]?")) house = word;
            else words.add(word);
        }
        List<Suggestion> found = new ArrayList<>();
        if (!words.isEmpty()) {
            for (State.Street street : state.streets) {
                int score = match(street.name, words);
                if (score < 0) continue;
                // The letter suffix is dropped to get the number, so 12a counts as house 12, while
                // the 12a text is kept for the label.
                int number = house == null ? 0 : Integer.parseInt(house.replaceAll("[a-z]", ""));
                // A house that exists on the street becomes a house suggestion. Otherwise the
                // street itself is offered at one score worse. Example: "main 99" on a 40-house
                // street gives the street with score+1.
                if (number >= 1 && number <= street.houses) {
                    found.add(new Suggestion(score, houseAddress(service, street, number, house)));
                } else {
                    found.add(new Suggestion(score + 1, streetAddress(service, street)));
                }
            }
            // Places are offered only when the query names no house number.
            if (house == null) {
                for (State.Place place : state.places) {
                    int score = match(place.name, words);
                    if (score >= 0) found.add(new Suggestion(score, placeAddress(service, place)));
                }
            }
        }
        // Distances are filled in only when both bias coordinates parsed. Otherwise every distance
        // stays 0.0, and the stable sort keeps streets ahead of places within each score.
        if (biasLat != null && biasLng != null) {
            for (Suggestion s : found) {
                JsonObject c = s.address.getAsJsonObject("coordinate");
                s.distance = Geo.distance(biasLat, biasLng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            }
        }
        // The sort is by score ascending (0 best), then by metres from the bias point.
        found.sort(Comparator.comparingInt((Suggestion s) -> s.score).thenComparingDouble(s -> s.distance));
        JsonArray array = new JsonArray();
        for (int i = 0; i < found.size() && i < MAX_SUGGESTIONS; i++) array.add(found.get(i).address);
        return Reply.ok(array);
    }

    /**
     * Pairs a match score with its address. The distance is set after creation, once the bias
     * point is known.
     */
    private static final class Suggestion {
        final int score;
        final JsonObject address;
        double distance;

        Suggestion(int score, JsonObject address) {
            this.score = score;
            this.address = address;
        }
    }

    /**
     * How well the words match the name: 0 the name starts with them, 1 every word starts a word of
     * the name or the name contains the text; -1 no match.
     */
    private static int match(String name, List<String> words) {
        String lower = name.toLowerCase(Locale.ROOT);
        String text = String.join(" ", words);
        // Example with name "Main Street": words [main] give 0 through the prefix check, [str]
        // gives 1 through contains, [ma, st] gives 1 because each word starts a name word, and [x]
        // gives -1.
        if (lower.startsWith(text)) return 0;
        if (lower.contains(text)) return 1;
        String[] nameWords = lower.split("\\s+");
        for (String word : words) {
            boolean starts = false;
            for (String nameWord : nameWords) starts |= nameWord.startsWith(word);
            if (!starts) return -1;
        }
        return 1;
    }

    /** GET address/details?placeId=&sessionToken=&lang=: the full address of a suggestion. */
    private Reply details(Call call) {
        String placeId = call.query.getOrDefault("placeId", "");
        State.Service service = serviceOf(call, null, null);
        // Ids look like place:N, street:N or house:N:H, and N is used as a 1-based position in
        // state.places or state.streets.
        String[] parts = placeId.split(":");
        try {
            if (parts.length == 2 && parts[0].equals("place")) {
                State.Place place = state.places.get(Integer.parseInt(parts[1]) - 1);
                return Reply.ok(placeAddress(service, place));
            }
            if (parts.length == 2 && parts[0].equals("street")) {
                return Reply.ok(streetAddress(service, state.streets.get(Integer.parseInt(parts[1]) - 1)));
            }
            if (parts.length == 3 && parts[0].equals("house")) {
                State.Street street = state.streets.get(Integer.parseInt(parts[1]) - 1);
                int number = Integer.parseInt(parts[2].replaceAll("[a-z]", ""));
                // A house outside 1..houses also falls through to the 404.
                if (number >= 1 && number <= street.houses) return Reply.ok(houseAddress(service, street, number, parts[2]));
            }
        } catch (RuntimeException e) {
            // an id of nothing known: answered below
        }
        return Reply.error(404, "Unknown place: " + placeId);
    }

    /**
     * GET address/geocode?lat=&lng=&lang=: the nearest place (within PLACE_RADIUS_M) or else the nearest
     * house. Outside the service area: {"status":false,"message":…}.
     */
    private Reply geocode(Call call) {
        Double lat = parse(call.query.get("lat"));
        Double lng = parse(call.query.get("lng"));
        // Unlike autocomplete, geocode cannot work without a point, so missing or unparsable
        // coordinates give 400.
        if (lat == null || lng == null) return Reply.error(400, "lat and lng are needed");
        State.Service service = serviceOf(call, lat, lng);
        // The service comes from the signed-in customer if there is one, so a point far from that
        // customer's service is refused even when another service covers it.
        if (!inArea(service, lat, lng)) return outOfArea(service);
        State.Place nearestPlace = null;
        double placeMeters = Double.MAX_VALUE;
        for (State.Place place : state.places) {
            double d = Geo.distance(lat, lng, place.lat, place.lng);
            if (d < placeMeters) {
                placeMeters = d;
                nearestPlace = place;
            }
        }
        // A place wins only when it lies within PLACE_RADIUS_M. Otherwise the answer is always a
        // house on the nearest street.
        if (nearestPlace != null && placeMeters <= PLACE_RADIUS_M) return Reply.ok(placeAddress(service, nearestPlace));
        State.Street nearest = null;
        double[] best = null;
        for (State.Street street : state.streets) {
            double[] along = along(street, lat, lng);
            // The comparison uses along[1], the metres to the closest point of the street's
            // segment. best[0] keeps that point's fraction t.
            if (best == null || along[1] < best[1]) {
                best = along;
                nearest = street;
            }
        }
        // This is reached only when State has no streets.
        if (nearest == null) return outOfArea(service);
        int number = houseAt(nearest, best[0]);
        return Reply.ok(houseAddress(service, nearest, number, String.valueOf(number)));
    }

    /**
     * The answer is HTTP 200 with status false, so clients must read the body to tell this from an
     * address.
     */
    private static Reply outOfArea(State.Service service) {
        JsonObject body = new JsonObject();
        body.addProperty("status", false);
        body.addProperty("message", service.name + " does not work at this place yet");
        return Reply.json(200, body);
    }

    private static boolean inArea(State.Service service, double lat, double lng) {
        // radiusKm is converted to metres to compare with Geo.distance.
        return Geo.distance(lat, lng, service.lat, service.lng) <= service.radiusKm * 1000;
    }

    /**
     * POST address/undefined {"address","lat","lng"}: keeps the customer's text as an address; at
     * (0, 0) the point is unknown and the address has no coordinate. A point outside the area is refused.
     */
    private Reply undefined(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject body = call.json();
        String text = Api.string(body, "address", "").trim();
        if (text.isEmpty()) return Reply.error(422, "Enter the address");
        double lat = Api.number(body, "lat", 0);
        double lng = Api.number(body, "lng", 0);
        State.Service service = state.service(customer.serviceId);
        // Exactly (0, 0) means the point is unknown. Such an address gets a JSON null coordinate
        // and skips the area check.
        boolean known = lat != 0 || lng != 0;
        if (known && !inArea(service, lat, lng)) return Reply.error(422, service.name + " does not work at this place yet");
        // The geocode has type "undefined", precision 0 and every part empty except country,
        // region and locality.
        JsonObject geocode = geocode("undefined", 0, service, "", "", "", "", "");
        JsonObject address = address(known ? coordinate(lat, lng) : JsonNull.INSTANCE, text,
                service.city + ", " + service.country, "undefined", null, geocode);
        // The stored copy is separate from the reply object.
        customer.undefinedAddresses.add(address.deepCopy());
        return Reply.ok(address);
    }

    private static JsonObject coordinate(double lat, double lng) {
        JsonObject coordinate = new JsonObject();
        // The value is rounded to 6 decimals. Example: 55.7558261 becomes 55.755826.
        coordinate.addProperty("lat", Math.round(lat * 1e6) / 1e6);
        coordinate.addProperty("lng", Math.round(lng * 1e6) / 1e6);
        return coordinate;
    }

    /**
     * Region and locality are both the service's city, and entrance is always empty. Precision is
     * 1 for houses and places and 2 for streets.
     */
    private static JsonObject geocode(String type, int precision, State.Service service, String district, String street,
                                      String house, String place, String postalCode) {
        JsonObject geocode = new JsonObject();
        geocode.addProperty("type", type);
        geocode.addProperty("precision", precision);
        geocode.addProperty("country", service.country);
        geocode.addProperty("region", service.city);
        geocode.addProperty("district", district);
        geocode.addProperty("locality", service.city);
        geocode.addProperty("street", street);
        geocode.addProperty("house", house);
        geocode.addProperty("place", place);
        geocode.addProperty("postalCode", postalCode);
        geocode.addProperty("entrance", "");
        return geocode;
    }

    private static JsonObject address(JsonElement coordinate, String main, String secondary, String source, String placeId,
                                      JsonObject geocode) {
        JsonObject address = new JsonObject();
        address.add("coordinate", coordinate);
        address.addProperty("main", main);
        address.addProperty("secondary", secondary);
        address.addProperty("source", source);
        // A missing placeId is written as an explicit JSON null, so the key is always present.
        if (placeId == null) address.add("placeId", JsonNull.INSTANCE);
        else address.addProperty("placeId", placeId);
        address.add("geocode", geocode);
        return address;
    }

    /**
     * The position uses the numeric house number, while the label and the placeId keep the text,
     * such as 12a. The house:id:text form is what details parses back.
     */
    static JsonObject houseAddress(State.Service service, State.Street street, int number, String house) {
        double[] at = house(street, number);
        return address(coordinate(at[0], at[1]), street.name + ", " + house, street.district + ", " + service.city,
                "local", "house:" + street.id + ":" + house,
                geocode("address", 1, service, street.district, street.name, house, "", street.postalCode));
    }

    static JsonObject streetAddress(State.Service service, State.Street street) {
        // A street with no house is placed at its midpoint.
        double[] at = pointAt(street, 0.5);
        return address(coordinate(at[0], at[1]), street.name, street.district + ", " + service.city, "local",
                "street:" + street.id, geocode("street", 2, service, street.district, street.name, "", "", street.postalCode));
    }

    static JsonObject placeAddress(State.Service service, State.Place place) {
        // The place's address is split at the first comma into street and house. Example: "Park
        // Ave, 5" gives "Park Ave" and "5". With no comma the house part is empty.
        String[] parts = place.address.split(",\\s*", 2);
        return address(coordinate(place.lat, place.lng), place.name, place.address + ", " + service.city, "local",
                "place:" + place.id, geocode(place.type, 1, service, "", parts[0], parts.length > 1 ? parts[1] : "", place.name, ""));
    }

    /** The signed-in customer's service; else the one nearest the point; else the first. */
    private State.Service serviceOf(Call call, Double lat, Double lng) {
        State.Customer customer = Api.signedIn(state, call);
        // A signed-in customer's service always wins, even when the point lies nearer another
        // service.
        if (customer != null) return state.service(customer.serviceId);
        // Without a customer, the first service is the default. It is replaced only by one
        // strictly nearer the point.
        State.Service best = state.services.get(0);
        if (lat != null && lng != null) {
            for (State.Service service : state.services) {
                if (Geo.distance(lat, lng, service.lat, service.lng) < Geo.distance(lat, lng, best.lat, best.lng)) best = service;
            }
        }
        return best;
    }

    private static Double parse(String value) {
        try {
            // A null or unparsable value gives null instead of throwing.
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {t, metres}: the fraction along the street of its point nearest the given one, and the distance. */
    static double[] along(State.Street street, double lat, double lng) {
        // Longitudes are scaled by the cosine of the street's mean latitude, so both axes are
        // roughly comparable lengths. The point is then projected onto the segment and t is
        // clamped to 0..1. Example: a street from (0, 0) to (0, 0.01) and a point (0.001, 0.005)
        // give t = 0.5.
        double k = Math.cos(Math.toRadians((street.lat1 + street.lat2) / 2));
        double ax = street.lng1 * k, ay = street.lat1;
        double dx = street.lng2 * k - ax, dy = street.lat2 - ay;
        double length = dx * dx + dy * dy;
        // A zero-length street has no direction, so t falls back to its start.
        double t = length == 0 ? 0 : ((lng * k - ax) * dx + (lat - ay) * dy) / length;
        t = Math.max(0, Math.min(1, t));
        double[] point = pointAt(street, t);
        return new double[]{t, Geo.distance(lat, lng, point[0], point[1])};
    }

    /** {lat, lng} at fraction t of the street. */
    static double[] pointAt(State.Street street, double t) {
        // This interpolates linearly in degrees between the two ends.
        return new double[]{street.lat1 + (street.lat2 - street.lat1) * t, street.lng1 + (street.lng2 - street.lng1) * t};
    }

    static int houseAt(State.Street street, double t) {
        // The houses are spread evenly from start to end. Example: 11 houses and t = 0.5 give
        // round(5) + 1 = house 6. A street with at most one house always gives 1.
        return street.houses <= 1 ? 1 : (int) Math.round(t * (street.houses - 1)) + 1;
    }

    /** {lat, lng} of house n. */
    static double[] house(State.Street street, int n) {
        // This is the inverse of houseAt. Example: house 6 of 11 gives t = 0.5. A single-house
        // street puts its house at the midpoint.
        return pointAt(street, street.houses <= 1 ? 0.5 : (n - 1) / (double) (street.houses - 1));
    }
}
