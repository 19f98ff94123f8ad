// Part of the stand-in for the taxi service's own server (see TaxiServer): the order routes. The route
// between an order's points, the prices of every tariff and of the chosen one (Pricing, from the tariffs
// in State), creating an order (held in State.orders, its trip in Dispatch), reading one, the open ones and
// the trip history, changing (options, added cost, auction price), cancelling, searching again, the review, the
// share link with its page, the receipt page and the call request.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class Orders {

    private static final DateTimeFormatter PRE_ORDER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final State state;
    private final Dispatch desk;

    public Orders(State state) {
        this.state = state;
        this.desk = Dispatch.of(state);
    }

    public void register(TaxiServer server) {
        desk.setServer(server);
        server.on("POST", Api.customer("route"), Api.locked(state, this::route));
        server.on("POST", Api.customer("cost/all"), Api.locked(state, this::costAll));
        server.on("POST", Api.customer("cost"), Api.locked(state, this::cost));
        server.on("POST", Api.customer("order"), Api.locked(state, this::create));
        server.on("GET", Api.customer("order/history"), Api.locked(state, this::history));
        server.on("GET", Api.customer("order/active"), Api.locked(state, this::active));
        server.on("GET", Api.customer("order/(\\d+)"), Api.locked(state, this::get));
        server.on("PUT", Api.customer("order/(\\d+)"), Api.locked(state, this::edit));
        server.on("DELETE", Api.customer("order/(\\d+)"), Api.locked(state, this::cancel));
        server.on("POST", Api.customer("order/(\\d+)/continueSearch"), Api.locked(state, this::continueSearch));
        server.on("POST", Api.customer("order/(\\d+)/review"), Api.locked(state, this::review));
        server.on("GET", Api.customer("order/(\\d+)/share"), Api.locked(state, this::share));
        server.on("POST", Api.customer("order/(\\d+)/call"), Api.locked(state, this::call));
        server.on("GET", "/taxi/share/([0-9a-f]+)", Api.locked(state, this::sharePage));
        server.on("GET", "/taxi/receipt/([0-9a-f]+)", Api.locked(state, this::receiptPage));
    }

    /** POST route {"points":[address…]}: {"id","distance" (km),"polyline"}. */
    private Reply route(Call call) {
        if (Api.signedIn(state, call) == null) return Api.unauthorized();
        List<Geo.Point> points = Routes.pointsOf(array(call.json(), "points"));
        if (points.isEmpty()) return Reply.error(422, "The route needs at least one address with a coordinate");
        Routes.Route route = Routes.route(state.nextId("route"), points);
        desk.routes.put(route.id, route);
        JsonObject response = new JsonObject();
        response.addProperty("id", route.id);
        response.addProperty("distance", Math.round(route.km() * 1000) / 1000.0);
        response.addProperty("polyline", route.polyline);
        return Reply.ok(response);
    }

    /** The fields every cost and order request carries. */
    private static final class Request {
        Routes.Route route;
        String paymentType;
        Integer customerId;
        boolean useBonus;
        final List<Integer> additional = new ArrayList<>();
        String preOrderTime;
        long preOrderAt;
        String error;
    }

    private Request request(JsonObject body) {
        Request request = new Request();
        int routeId = (int) Api.number(body, "routeId", 0);
        request.route = desk.routes.get(routeId);
        request.paymentType = Api.string(body, "paymentType", "cash");
        request.customerId = body.has("customerId") && !body.get("customerId").isJsonNull() ? (int) Api.number(body, "customerId", 0) : null;
        request.useBonus = body.has("useBonus") && body.get("useBonus").isJsonPrimitive() && body.get("useBonus").getAsBoolean();
        for (JsonElement id : array(body, "additional")) {
            try {
                request.additional.add(id.getAsInt());
            } catch (RuntimeException e) {
                request.error = "Unknown option " + id;
            }
        }
        for (int id : request.additional) {
            if (Pricing.option(state, id) == null) request.error = "Unknown option " + id;
        }
        request.preOrderTime = Api.string(body, "preOrderTime", null);
        if (request.preOrderTime != null) {
            try {
                request.preOrderAt = LocalDateTime.parse(request.preOrderTime, PRE_ORDER).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (DateTimeParseException e) {
                request.error = "The pre-order time must read yyyy-MM-dd HH:mm";
            }
        }
        return request;
    }

    /** POST cost/all: one entry per tariff, in the order of the tariff list. */
    private Reply costAll(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Request request = request(call.json());
        if (request.error != null) return Reply.error(422, request.error);
        double km = request.route == null ? 0 : request.route.km();
        JsonArray list = new JsonArray();
        for (State.Tariff tariff : state.tariffs) {
            Pricing.Quote quote = Pricing.quote(state, customer, tariff, km, request.additional, request.preOrderTime != null, request.useBonus);
            JsonObject entry = new JsonObject();
            entry.addProperty("carType", tariff.id);
            JsonObject cost = new JsonObject();
            cost.addProperty("base", quote.base);
            cost.addProperty("estimated", quote.estimated);
            entry.add("cost", cost);
            JsonObject auction = new JsonObject();
            auction.addProperty("min", quote.auctionMin);
            auction.addProperty("step", quote.auctionStep);
            entry.add("auction", auction);
            entry.add("notifications", Dispatch.orNull(quote.notifications));
            list.add(entry);
        }
        return Reply.ok(list);
    }

    /** POST cost {…, "carType"}: the chosen tariff's cost and the bonuses. */
    private Reply cost(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject body = call.json();
        Request request = request(body);
        if (request.error != null) return Reply.error(422, request.error);
        State.Tariff tariff = Pricing.tariff(state, (int) Api.number(body, "carType", -1));
        if (tariff == null) return Reply.error(422, "Unknown tariff " + Api.string(body, "carType", ""));
        Pricing.Quote quote = Pricing.quote(state, customer, tariff, request.route == null ? 0 : request.route.km(),
                request.additional, request.preOrderTime != null, request.useBonus);
        JsonObject response = new JsonObject();
        JsonObject cost = new JsonObject();
        cost.addProperty("base", quote.base);
        cost.addProperty("estimated", quote.estimated);
        response.add("cost", cost);
        JsonObject bonuses = new JsonObject();
        bonuses.addProperty("all", quote.bonusAll);
        bonuses.addProperty("use", quote.bonusUse);
        response.add("bonuses", bonuses);
        JsonObject auction = new JsonObject();
        auction.addProperty("min", quote.auctionMin);
        auction.addProperty("step", quote.auctionStep);
        response.add("auction", auction);
        return Reply.ok(response);
    }

    /** The payment types a tariff allows: "0" cash (+ cashless, + card), "1" cash or cashless, "2" card. */
    private List<String> paymentTypes(State.Tariff tariff) {
        List<String> types = new ArrayList<>();
        boolean cashless = !state.cashlessCustomers.isEmpty();
        switch (tariff.orderTypeInApp == null ? "0" : tariff.orderTypeInApp) {
            case "2":
                types.add("card");
                break;
            case "1":
                types.add("cash");
                if (cashless) types.add("cashless");
                break;
            default:
                types.add("cash");
                if (cashless) types.add("cashless");
                if (Pricing.flag(state, "usePaymentCard")) types.add("card");
                break;
        }
        return types;
    }

    /**
     * POST order {points, routeId, carType, paymentType, customerId, useBonus, comment, additional,
     * preOrderTime, carId, manualCost, invoice, rateSelection}: the new order, status "new".
     */
    private Reply create(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject body = call.json();
        Request request = request(body);
        if (request.error != null) return Reply.error(422, request.error);
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement element : array(body, "points")) {
            JsonObject address = Routes.addressOf(element);
            if (address == null || Routes.pointOf(address) == null) return Reply.error(422, "Every address needs a coordinate");
            points.add(address);
        }
        if (points.isEmpty()) return Reply.error(422, "The order needs an address");
        if (points.size() < 2 && Pricing.flag(state, "requireEndAddress")) return Reply.error(422, "The order needs a destination");
        State.Tariff tariff = Pricing.tariff(state, (int) Api.number(body, "carType", -1));
        if (tariff == null) return Reply.error(422, "Unknown tariff " + Api.string(body, "carType", ""));
        if (!paymentTypes(tariff).contains(request.paymentType)) {
            return Reply.error(422, "The tariff " + tariff.name + " can't be paid by " + request.paymentType);
        }
        if ("card".equals(request.paymentType) && customer.cards.isEmpty()) return Reply.error(422, "Add a card first");
        if ("cashless".equals(request.paymentType) && !hasCashlessCustomer(request.customerId)) {
            return Reply.error(422, "Choose the company that pays");
        }
        if (request.preOrderTime != null) {
            if (!Pricing.flag(state, "allowPreOrder")) return Reply.error(422, "Pre-orders are not taken");
            if (request.preOrderAt <= desk.now()) return Reply.error(422, "The pre-order time has passed");
        }
        Routes.Route route = Routes.route(request.route != null ? request.route.id : state.nextId("route"), Routes.pointsOf(points));
        desk.routes.put(route.id, route);
        Pricing.Quote quote = Pricing.quote(state, customer, tariff, route.km(), request.additional, request.preOrderTime != null,
                request.useBonus);
        double manualCost = Api.number(body, "manualCost", 0);
        boolean auction = Pricing.flag(state, "auctionEnabled");
        if (manualCost > 0 && manualCost < quote.auctionMin) {
            return Reply.error(422, "The price can't be below " + Pricing.amount(quote.auctionMin) + " " + Pricing.currency(state));
        }

        State.Order order = new State.Order();
        order.id = state.nextId("order");
        order.serviceId = customer.serviceId;
        order.customer = customer;
        order.points.addAll(points);
        order.carType = tariff.id;
        order.paymentType = request.paymentType;
        order.createdAt = Dispatch.time(desk.now());
        Dispatch.Trip trip = desk.trip(order);
        trip.route = route;
        trip.requestedCarId = body.has("carId") && !body.get("carId").isJsonNull() ? (int) Api.number(body, "carId", 0) : null;
        trip.cashlessCustomerId = "cashless".equals(request.paymentType) ? request.customerId : null;
        trip.comment = Api.string(body, "comment", "");
        trip.additional.addAll(request.additional);
        trip.useBonus = request.useBonus;
        trip.bonusUse = quote.bonusUse;
        trip.baseCost = quote.base;
        trip.manualCost = manualCost;
        trip.preOrderTime = request.preOrderTime;
        trip.preOrderAt = request.preOrderAt;
        trip.invoice = body.has("invoice") && body.get("invoice").isJsonPrimitive() && body.get("invoice").getAsBoolean();
        trip.rateSelection = body.has("rateSelection") && body.get("rateSelection").isJsonPrimitive() && body.get("rateSelection").getAsBoolean();
        trip.auction = auction;
        trip.auctionMin = quote.auctionMin;
        trip.auctionStep = quote.auctionStep;
        order.cost = price(trip, quote);
        state.orders.add(order);
        desk.startSearch(trip);
        return Reply.ok(desk.json(trip));
    }

    private boolean hasCashlessCustomer(Integer id) {
        if (id == null) return false;
        for (JsonObject company : state.cashlessCustomers) {
            if (company.has("id") && company.get("id").getAsInt() == id) return true;
        }
        return false;
    }

    /** What the customer pays: the own price, else the estimate; plus the added cost. */
    private static double price(Dispatch.Trip trip, Pricing.Quote quote) {
        return (trip.manualCost > 0 ? trip.manualCost : quote.estimated) + trip.additionalCost;
    }

    /** The customer's order of the path's id, null when there is none. */
    private Dispatch.Trip own(Call call, State.Customer customer) {
        State.Order order = state.order(call.intGroup(1));
        if (order == null || order.customer != customer) return null;
        return desk.trip(order);
    }

    /** GET order/{id}: the order with everything the app reads. */
    private Reply get(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        return Reply.ok(desk.json(trip));
    }

    /** GET order/history: the customer's finished orders (completed or canceled), newest first. */
    private Reply history(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonArray list = new JsonArray();
        for (int i = state.orders.size() - 1; i >= 0; i--) {
            State.Order order = state.orders.get(i);
            if (order.customer == customer && (Dispatch.COMPLETED.equals(order.status) || Dispatch.CANCELED.equals(order.status))) {
                list.add(desk.json(desk.trip(order)));
            }
        }
        return Reply.ok(list);
    }

    /** GET order/active: the customer's orders still open (searching, on the way, riding, unpaid), oldest first. */
    private Reply active(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonArray list = new JsonArray();
        for (State.Order order : state.orders) {
            if (order.customer == customer && !Dispatch.COMPLETED.equals(order.status) && !Dispatch.CANCELED.equals(order.status)) {
                list.add(desk.json(desk.trip(order)));
            }
        }
        return Reply.ok(list);
    }

    private static boolean finished(State.Order order) {
        return Dispatch.COMPLETED.equals(order.status) || Dispatch.CANCELED.equals(order.status)
                || "unpaid".equals(order.status) || "payment".equals(order.status);
    }

    /**
     * PUT order/{id} {"additionalOptions":[ids],"additionalCost":x[,"cost":auction price]}: the price
     * is computed again; an auction order whose price changed is offered to the cars again.
     */
    private Reply edit(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        State.Order order = trip.order;
        if (finished(order) || Dispatch.IN_PROGRESS.equals(order.status)) return Reply.error(409, "The order can't be changed now");
        JsonObject body = call.json();
        List<Integer> options = new ArrayList<>(trip.additional);
        if (body.has("additionalOptions")) {
            options.clear();
            for (JsonElement id : array(body, "additionalOptions")) {
                if (Pricing.option(state, id.getAsInt()) == null) return Reply.error(422, "Unknown option " + id);
                options.add(id.getAsInt());
            }
        }
        double additionalCost = Api.number(body, "additionalCost", trip.additionalCost);
        if (additionalCost < 0) return Reply.error(422, "The added cost can't be negative");
        double auctionPrice = Api.number(body, "cost", 0);
        State.Tariff tariff = Pricing.tariff(state, order.carType);
        Pricing.Quote quote = Pricing.quote(state, customer, tariff, trip.route == null ? 0 : trip.route.km(), options,
                trip.preOrderTime != null, trip.useBonus);
        double optionsBefore = Pricing.options(state, trip.additional);
        if (auctionPrice > 0) {
            if (!trip.auction) return Reply.error(422, "Only an auction order takes a price");
            if (auctionPrice < trip.auctionMin) {
                return Reply.error(422, "The price can't be below " + Pricing.amount(trip.auctionMin) + " " + Pricing.currency(state));
            }
            trip.manualCost = auctionPrice - additionalCost;
        } else if (trip.manualCost > 0) {
            trip.manualCost += quote.options - optionsBefore;
        }
        double before = order.cost;
        double addedBefore = trip.additionalCost;
        trip.additional.clear();
        trip.additional.addAll(options);
        trip.additionalCost = additionalCost;
        trip.baseCost = quote.base;
        trip.bonusUse = quote.bonusUse;
        if (Dispatch.NEW.equals(order.status)) {
            order.cost = price(trip, quote);
        } else {
            // A car took the order at its price: only the options and what the customer adds change it.
            order.cost = before + (quote.options - optionsBefore) + (additionalCost - addedBefore);
        }
        if (trip.auction && Dispatch.NEW.equals(order.status) && order.cost != before) {
            desk.startSearch(trip);
        }
        return Reply.ok(desk.json(trip));
    }

    /** DELETE order/{id}: cancels it (a canceled order answers the same again). */
    private Reply cancel(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        if (Dispatch.CANCELED.equals(trip.order.status)) return Reply.ok(desk.json(trip));
        if (finished(trip.order)) return Reply.error(409, "The order is finished");
        desk.cancel(trip);
        return Reply.ok(desk.json(trip));
    }

    /** POST order/{id}/continueSearch: an order still searching asks the cars again. */
    private Reply continueSearch(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        if (!Dispatch.NEW.equals(trip.order.status)) return Reply.error(409, "The order is not searching");
        desk.startSearch(trip);
        return Reply.ok(desk.json(trip));
    }

    /** POST order/{id}/review {"comment","rating" 1..5,"addToBlackList"}: the customer's review of a finished trip. */
    private Reply review(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        if (!Dispatch.COMPLETED.equals(trip.order.status)) return Reply.error(409, "Only a completed trip can be reviewed");
        if (trip.rating != null) return Reply.error(409, "The trip has been reviewed");
        JsonObject body = call.json();
        int rating = (int) Math.round(Api.number(body, "rating", 0));
        if (rating < 1 || rating > 5) return Reply.error(422, "The rating runs from 1 to 5");
        String comment = Api.string(body, "comment", "").trim();
        if (rating < 4 && comment.isEmpty()) return Reply.error(422, "Tell us what went wrong");
        trip.rating = rating;
        trip.reviewComment = comment;
        trip.addedToBlackList = body.has("addToBlackList") && body.get("addToBlackList").isJsonPrimitive()
                && body.get("addToBlackList").getAsBoolean();
        if (trip.addedToBlackList && trip.car != null) {
            desk.blacklist.computeIfAbsent(customer.id, id -> new java.util.HashSet<>()).add(trip.car.id);
        }
        JsonObject response = new JsonObject();
        response.addProperty("id", trip.order.id);
        response.addProperty("rating", rating);
        response.addProperty("comment", comment);
        response.addProperty("addToBlackList", trip.addedToBlackList);
        return Reply.ok(response);
    }

    /** GET order/{id}/share: {"shareLink":{"link"}} at the top level (and in "response"). */
    private Reply share(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        if (!Pricing.flag(state, "allowShareTrip")) return Reply.error(403, "Sharing trips is off");
        if (finished(trip.order)) return Reply.error(409, "The trip is over");
        JsonObject link = new JsonObject();
        link.addProperty("link", desk.origin() + "/taxi/share/" + trip.publicToken);
        JsonObject response = new JsonObject();
        response.add("shareLink", link);
        JsonObject body = new JsonObject();
        body.addProperty("status", true);
        body.add("shareLink", link.deepCopy());
        body.add("response", response);
        return Reply.json(200, body);
    }

    /** POST order/{id}/call: the service's telephony rings the customer and the driver (recorded in Dispatch.calls). */
    private Reply call(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Trip trip = own(call, customer);
        if (trip == null) return Reply.error(404, "No such order");
        if (trip.car == null || finished(trip.order)) return Reply.error(409, "No driver to call");
        JsonObject record = new JsonObject();
        record.addProperty("id", state.nextId("call"));
        record.addProperty("orderId", trip.order.id);
        record.addProperty("customerPhone", "+" + customer.phone);
        record.addProperty("driverPhone", trip.car.phone);
        record.addProperty("at", Dispatch.time(desk.now()));
        record.addProperty("status", "ringing");
        desk.calls.add(record);
        return Reply.ok(record.deepCopy());
    }

    private Dispatch.Trip byToken(String token) {
        for (Dispatch.Trip trip : desk.trips.values()) {
            if (token.equals(trip.publicToken)) return trip;
        }
        return null;
    }

    /** GET /taxi/share/{token}: the trip as others may follow it. */
    private Reply sharePage(Call call) {
        Dispatch.Trip trip = byToken(call.groups[1]);
        if (trip == null) return Reply.error(404, "No such trip");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Trip</title></head><body>");
        page.append("<h1>Trip #").append(trip.order.id).append("</h1><p>Status: ").append(Api.escapeHtml(trip.order.status)).append("</p>");
        page.append("<ol>");
        for (JsonObject point : trip.order.points) {
            page.append("<li>").append(Api.escapeHtml(Api.string(point, "main", ""))).append(' ')
                    .append(Api.escapeHtml(Api.string(point, "secondary", ""))).append("</li>");
        }
        page.append("</ol>");
        if (trip.car != null && !finished(trip.order)) {
            page.append("<p>Car: ").append(Api.escapeHtml(trip.car.color + " " + trip.car.model + ", " + trip.car.plateNumber))
                    .append("</p><p>Position: <span id=\"position\">").append(trip.car.at).append("</span></p>");
        }
        return Reply.html(page.append("</body></html>").toString());
    }

    /** GET /taxi/receipt/{token}: the receipt of a completed trip. */
    private Reply receiptPage(Call call) {
        Dispatch.Trip trip = byToken(call.groups[1]);
        if (trip == null || !Dispatch.COMPLETED.equals(trip.order.status)) return Reply.error(404, "No such receipt");
        JsonObject json = desk.json(trip);
        String currency = Api.escapeHtml(Pricing.currency(state));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Receipt</title></head><body>");
        page.append("<h1>Receipt for trip #").append(trip.order.id).append("</h1>");
        page.append("<p>Date: ").append(Api.escapeHtml(trip.order.createdAt)).append("</p>");
        page.append("<p>Distance: ").append(json.get("distance").getAsInt()).append(" m</p>");
        page.append("<p>Fare: ").append(Pricing.amount(trip.baseCost)).append(' ').append(currency).append("</p>");
        if (trip.bonusUse > 0) page.append("<p>Bonuses: -").append(Pricing.amount(trip.bonusUse)).append("</p>");
        if (trip.additionalCost > 0) page.append("<p>Added: ").append(Pricing.amount(trip.additionalCost)).append(' ').append(currency).append("</p>");
        page.append("<p>Total: <b id=\"total\">").append(Pricing.amount(trip.order.cost)).append("</b> ").append(currency).append("</p>");
        page.append("<p>Paid by: ").append(Api.escapeHtml(trip.order.paymentType)).append("</p>");
        return Reply.html(page.append("</body></html>").toString());
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
