// Part of the stand-in for the taxi service's own server (see TaxiServer): the cars. The free cars near
// a point (the simulated Fleet of Dispatch), where an order's car is now, accepting and declining an
// auction offer, and the drivers' and cars' photos.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class Drivers {

    private final State state;
    private final Dispatch desk;

    public Drivers(State state) {
        this.state = state;
        this.desk = Dispatch.of(state);
    }

    public void register(TaxiServer server) {
        desk.setServer(server);
        server.on("GET", Api.customer("drivers/near"), Api.locked(state, this::near));
        server.on("GET", Api.customer("order/(\\d+)/driver/location"), Api.locked(state, this::location));
        server.on("POST", Api.customer("offer/(\\d+)"), Api.locked(state, this::accept));
        server.on("DELETE", Api.customer("offer/(\\d+)"), Api.locked(state, this::decline));
        server.on("GET", "/taxi/images/drivers/(\\d+)\\.png", Api.locked(state, this::driverPhoto));
        server.on("GET", "/taxi/images/cars/(\\d+)\\.png", Api.locked(state, this::carPhoto));
    }

    /**
     * GET drivers/near?lat=&lng=&carType=: the free cars of that tariff (any for carType 0) within
     * Dispatch.nearRadius, nearest first. Cars are made around a point no car is near yet.
     */
    private Reply near(Call call) {
        if (Api.signedIn(state, call) == null) return Api.unauthorized();
        Geo.Point point;
        int carType;
        try {
            point = new Geo.Point(Double.parseDouble(call.query.get("lat")), Double.parseDouble(call.query.get("lng")));
            carType = call.query.containsKey("carType") ? Integer.parseInt(call.query.get("carType")) : 0;
        } catch (RuntimeException e) {
            return Reply.error(422, "lat, lng and carType are numbers");
        }
        List<Integer> types = new ArrayList<>();
        for (State.Tariff tariff : state.tariffs) {
            types.add(tariff.id);
        }
        desk.fleet.ensureAround(point, types);
        JsonArray list = new JsonArray();
        for (Fleet.Car car : desk.fleet.freeNear(point, carType, desk.nearRadius)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", car.id);
            entry.addProperty("fullName", car.fullName);
            entry.addProperty("img", car.driverImg());
            entry.addProperty("phone", car.phone);
            entry.addProperty("call", car.callSign);
            entry.addProperty("lat", car.at.lat);
            entry.addProperty("lng", car.at.lng);
            entry.addProperty("azimuth", car.azimuth);
            entry.addProperty("tariffId", car.carTypes.iterator().next());
            entry.addProperty("distance", Math.round(Geo.meters(point, car.at)));
            entry.add("car", Dispatch.carJson(car));
            list.add(entry);
        }
        return Reply.ok(list);
    }

    /** GET order/{id}/driver/location: {"location":{"lat","lng","azimuth","tariffId"}} of the order's car. */
    private Reply location(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        State.Order order = state.order(call.intGroup(1));
        if (order == null || order.customer != customer) return Reply.error(404, "No such order");
        Dispatch.Trip trip = desk.trip(order);
        if (trip.car == null) return Reply.error(404, "No car has taken the order yet");
        JsonObject location = new JsonObject();
        location.addProperty("lat", trip.car.at.lat);
        location.addProperty("lng", trip.car.at.lng);
        location.addProperty("azimuth", trip.car.azimuth);
        location.addProperty("tariffId", order.carType);
        JsonObject response = new JsonObject();
        response.add("location", location);
        return Reply.ok(response);
    }

    private Dispatch.Offer ownOffer(Call call, State.Customer customer) {
        Dispatch.Offer offer = desk.offers.get(call.intGroup(1));
        if (offer == null) return null;
        State.Order order = state.order(offer.orderId);
        return order != null && order.customer == customer ? offer : null;
    }

    /** POST offer/{id}: the customer takes the offer; its car gets the order at the offered price. */
    private Reply accept(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Offer offer = ownOffer(call, customer);
        if (offer == null) return Reply.error(404, "No such offer");
        Dispatch.Trip trip = desk.trip(state.order(offer.orderId));
        if (!"open".equals(offer.status)) return Reply.error(409, "The offer is " + offer.status);
        if (!Dispatch.NEW.equals(trip.order.status)) return Reply.error(409, "The order is " + trip.order.status);
        if (!offer.car.isFree()) {
            offer.status = "expired";
            return Reply.error(409, "The driver has taken another order");
        }
        offer.status = "accepted";
        desk.assign(trip, offer.car, offer.cost);
        return Reply.ok(desk.json(trip));
    }

    /** DELETE offer/{id}: the customer turns the offer down. */
    private Reply decline(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Offer offer = ownOffer(call, customer);
        if (offer == null) return Reply.error(404, "No such offer");
        if ("open".equals(offer.status)) offer.status = "declined";
        JsonObject response = new JsonObject();
        response.addProperty("id", offer.id);
        response.addProperty("status", offer.status);
        return Reply.ok(response);
    }

    private static final String[] PHOTO = {"8D6E63", "5C6BC0", "26A69A", "EC407A", "7E57C2", "FFA726"};

    /** GET /taxi/images/drivers/{id}.png: a driver's photo (a plain square in the driver's colour). */
    private Reply driverPhoto(Call call) {
        Fleet.Car car = desk.fleet.get(call.intGroup(1));
        if (car == null) return Reply.error(404, "No such driver");
        return Reply.bytes("image/png", Api.png(64, 64, PHOTO[car.id % PHOTO.length]));
    }

    /** GET /taxi/images/cars/{id}.png: a car's photo (a plain square in the car's colour). */
    private Reply carPhoto(Call call) {
        Fleet.Car car = desk.fleet.get(call.intGroup(1));
        if (car == null) return Reply.error(404, "No such car");
        String rgb;
        switch (car.color) {
            case "white":
                rgb = "FAFAFA";
                break;
            case "black":
                rgb = "212121";
                break;
            case "silver":
                rgb = "BDBDBD";
                break;
            case "blue":
                rgb = "1E88E5";
                break;
            case "red":
                rgb = "E53935";
                break;
            default:
                rgb = "757575";
                break;
        }
        return Reply.bytes("image/png", Api.png(96, 64, rgb));
    }
}
