// Part of the stand-in for the taxi service's own server (see TaxiServer): the order desk. It holds what
// follows an order: the routes computed, each order's trip (route, options, bonuses, the car, phase
// times), the simulated cars (Fleet), auction offers, chat rooms and each customer's open sockets,
// and it drives every order through its states by itself on its own clock:
//   new → (auction: offers from nearby cars, one accepted) → accepted → arrived → in_progress → completed
// (or canceled; a card trip the provider did not pay is unpaid until PaymentModule's page pays it). The
// clock moves only when tick(seconds) is called: tests step it; startClock() runs it from a timer (the
// start command does). Every method holds the state's lock, as the routes do.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;

public class Dispatch {

    public static final String NEW = "new";
    public static final String ACCEPTED = "accepted";
    public static final String ARRIVED = "arrived";
    public static final String IN_PROGRESS = "in_progress";
    public static final String COMPLETED = "completed";
    public static final String CANCELED = "canceled";

    /** Order times as the app parses them (SimpleDateFormat "yyyy-MM-dd'T'HH:mm:ssZZ"): 2026-12-16T20:55:00+0200. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    /** From the start of the search until a plain order gets the nearest free car. */
    public int assignDelay = 5;
    /** From the start of the search until the cars near an auction order make their offers. */
    public int offerDelay = 5;
    /** Cars asked for an offer in each round of an auction order. */
    public int offersPerRound = 3;
    /** How long an offer stays valid (its expiresVia). */
    public int offerLifetime = 30;
    /** How long the car waits at the pickup before the ride starts. */
    public int boardingDelay = 60;
    /** How long the driver takes to answer a chat message. */
    public int replyDelay = 5;
    /** How long before a pre-order's time its search starts. */
    public int preOrderLead = 15 * 60;
    /** Metres from the pickup at which the car counts as arrived. */
    public double arriveRadius = 30;
    /** Metres around a point drivers/near looks. */
    public double nearRadius = 3000;
    /** Metres around the pickup the dispatcher looks for a car. */
    public double searchRadius = 6000;

    /** A route the app asked for (POST route), by id. */
    public final Map<Integer, Routes.Route> routes = new HashMap<>();
    /** Each order's trip, by order id. */
    public final Map<Integer, Trip> trips = new LinkedHashMap<>();
    /** Auction offers by id. */
    public final Map<Integer, Offer> offers = new LinkedHashMap<>();
    /** Chat rooms by id. */
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** The open sockets of each customer (by id); frames go to them as they happen. */
    public final Map<Integer, List<WebSocket>> sockets = new HashMap<>();
    /** Cars a customer asked never to get again (review with addToBlackList), by customer id. */
    public final Map<Integer, Set<Integer>> blacklist = new HashMap<>();
    /** Calls between customer and driver the app asked for (POST order/{id}/call). */
    public final List<JsonObject> calls = new ArrayList<>();
    public final Fleet fleet = new Fleet(7);

    private final State state;
    private final List<PendingReply> mReplies = new ArrayList<>();
    private long mNow = System.currentTimeMillis();
    private TaxiServer mServer;
    private ScheduledExecutorService mClock;

    /** One order's trip: what the order carries beyond State.Order, and its simulation. */
    public static final class Trip {
        public final State.Order order;
        public Routes.Route route;
        /** The car the customer chose (selectCar), null when any will do. */
        public Integer requestedCarId;
        /** The company that pays a cashless order. */
        public Integer cashlessCustomerId;
        public String comment = "";
        public final List<Integer> additional = new ArrayList<>();
        public boolean useBonus;
        /** Bonuses this trip uses. */
        public double bonusUse;
        /** The price before bonuses: fare + options + pre-order surcharge. */
        public double baseCost;
        /** What the customer added to the price. */
        public double additionalCost;
        /** The customer's own price (auction offer), 0 when none. */
        public double manualCost;
        /** The pre-order time as the app sent it ("yyyy-MM-dd HH:mm"), null = now. */
        public String preOrderTime;
        /** The pre-order time in ms, 0 = now. */
        public long preOrderAt;
        public boolean invoice;
        public boolean rateSelection;
        /** An auction order: cars offer, the customer accepts one. */
        public boolean auction;
        public double auctionMin;
        public double auctionStep;
        /** The assigned car, null until one is. */
        public Fleet.Car car;
        public Integer chatRoomId;
        public long createdAt;
        public long searchStartedAt;
        public long acceptedAt;
        public long arrivedAt;
        public long startedAt;
        public long completedAt;
        public long canceledAt;
        /** Metres of the ride (pickup to the last point). */
        public double rideMeters;
        /** Seconds the car waited at the pickup. */
        public long waitSeconds;
        public boolean roundSent;
        public boolean searchTimeoutSent;
        public final Set<Integer> offeredCars = new HashSet<>();
        public Integer rating;
        public String reviewComment;
        public boolean addedToBlackList;
        /** The token of the share and receipt pages. */
        public String publicToken;

        Trip(State.Order order) {
            this.order = order;
        }

        public Geo.Point pickup() {
            return order.points.isEmpty() ? null : Routes.pointOf(order.points.get(0));
        }
    }

    /** A car's offer for an auction order. */
    public static final class Offer {
        public final int id;
        public final int orderId;
        public final Fleet.Car car;
        public final double cost;
        public final int distance;
        public final int time;
        public final int expiresVia;
        public final long sentAt;
        /** "open", "accepted", "declined", "expired". */
        public String status = "open";

        Offer(int id, int orderId, Fleet.Car car, double cost, int distance, int time, int expiresVia, long sentAt) {
            this.id = id;
            this.orderId = orderId;
            this.car = car;
            this.cost = cost;
            this.distance = distance;
            this.time = time;
            this.expiresVia = expiresVia;
            this.sentAt = sentAt;
        }
    }

    /** The chat between the customer and the driver of one order. */
    public static final class Room {
        public final int id;
        public final int orderId;
        public final State.Customer customer;
        public final Fleet.Car car;
        public final List<Message> messages = new ArrayList<>();

        Room(int id, int orderId, State.Customer customer, Fleet.Car car) {
            this.id = id;
            this.orderId = orderId;
            this.customer = customer;
            this.car = car;
        }

        public int unread() {
            int unread = 0;
            for (Message message : messages) {
                if (message.fromDriver && !message.read) {
                    unread++;
                }
            }
            return unread;
        }
    }

    /** One chat message. */
    public static final class Message {
        public int id;
        public int userId;
        public String text;
        public long createdAt;
        public Integer parentId;
        public boolean fromDriver;
        public boolean read;
    }

    private static final class PendingReply {
        final int roomId;
        final long dueAt;
        final Integer parentId;

        PendingReply(int roomId, long dueAt, Integer parentId) {
            this.roomId = roomId;
            this.dueAt = dueAt;
            this.parentId = parentId;
        }
    }

    private Dispatch(State state) {
        this.state = state;
    }

    /** The order desk of the state, made on first use. */
    public static Dispatch of(State state) {
        synchronized (state) {
            if (state.dispatch == null) {
                state.dispatch = new Dispatch(state);
            }
            return state.dispatch;
        }
    }

    /** The server whose origin (https://127.0.0.1:port) the links it hands out name. */
    void setServer(TaxiServer server) {
        mServer = server;
    }

    public String origin() {
        return mServer == null ? "https://127.0.0.1" : Api.origin(mServer);
    }

    /** The clock's time in ms (it starts at the real time and moves only by tick). */
    public long now() {
        synchronized (state) {
            return mNow;
        }
    }

    /** Moves the clock on by the given seconds, in steps of one second: cars drive, orders move on. */
    public void tick(double seconds) {
        synchronized (state) {
            double left = seconds;
            while (left > 0) {
                double step = Math.min(1, left);
                left -= step;
                mNow += Math.round(step * 1000);
                fleet.step(step);
                for (Trip trip : new ArrayList<>(trips.values())) {
                    progress(trip);
                }
                answerChats();
            }
        }
    }

    /** Ticks one second at a time until the order has the status; false when maxSeconds pass first. */
    public boolean runUntil(int orderId, String status, int maxSeconds) {
        for (int i = 0; i <= maxSeconds; i++) {
            synchronized (state) {
                State.Order order = state.order(orderId);
                if (order != null && status.equals(order.status)) {
                    return true;
                }
            }
            if (i < maxSeconds) {
                tick(1);
            }
        }
        return false;
    }

    /**
     * Moves the order to its next state at once (tests): a plain search gets its car, an auction
     * search gets its offers, the car reaches the pickup, the ride starts, the car reaches the end.
     * Returns the new status.
     */
    public String advance(int orderId) {
        synchronized (state) {
            Trip trip = trips.get(orderId);
            if (trip == null) {
                return null;
            }
            switch (trip.order.status) {
                case NEW:
                    trip.preOrderAt = 0;
                    if (trip.auction) {
                        if (openOffers(trip).isEmpty()) {
                            sendOffers(trip);
                        }
                    } else {
                        Fleet.Car car = pickCar(trip);
                        if (car == null) {
                            car = fleet.addCar(Geo.destination(trip.pickup(), 90, 800), trip.order.carType);
                        }
                        assign(trip, car, trip.order.cost);
                    }
                    break;
                case ACCEPTED:
                    trip.car.placeAt(trip.pickup());
                    arrive(trip);
                    break;
                case ARRIVED:
                    startRide(trip);
                    break;
                case IN_PROGRESS:
                    List<Geo.Point> rest = ridePoints(trip);
                    trip.car.placeAt(rest.get(rest.size() - 1));
                    complete(trip);
                    break;
                default:
                    break;
            }
            return trip.order.status;
        }
    }

    /** Runs the clock from a timer: every periodMs it ticks secondsPerPeriod. */
    public void startClock(long periodMs, double secondsPerPeriod) {
        synchronized (state) {
            stopClock();
            mClock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "taxi-server-clock");
                thread.setDaemon(true);
                return thread;
            });
            mClock.scheduleAtFixedRate(() -> {
                try {
                    tick(secondsPerPeriod);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }, periodMs, periodMs, TimeUnit.MILLISECONDS);
        }
    }

    /** The clock at the real pace: one second a second. */
    public void startClock() {
        startClock(1000, 1);
    }

    public void stopClock() {
        synchronized (state) {
            if (mClock != null) {
                mClock.shutdownNow();
                mClock = null;
            }
        }
    }

    /** A time of the clock as the app reads it: 2026-12-16T20:55:00+0200. */
    public static String time(long ms) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
    }

    /** The trip of an order, made when the order was put into State some other way. */
    public Trip trip(State.Order order) {
        synchronized (state) {
            Trip trip = trips.get(order.id);
            if (trip == null) {
                trip = new Trip(order);
                trip.createdAt = mNow;
                trip.searchStartedAt = mNow;
                trip.publicToken = state.randomHex(16);
                trip.route = Routes.route(0, Routes.pointsOf(order.points));
                trips.put(order.id, trip);
            }
            return trip;
        }
    }

    public Trip trip(int orderId) {
        synchronized (state) {
            return trips.get(orderId);
        }
    }

    /** Starts (or starts again) the search of an order. */
    void startSearch(Trip trip) {
        trip.order.status = NEW;
        trip.searchStartedAt = mNow;
        trip.roundSent = false;
        trip.searchTimeoutSent = false;
        trip.offeredCars.clear();
        for (Offer offer : openOffers(trip)) {
            offer.status = "expired";
        }
        List<Integer> types = new ArrayList<>();
        for (State.Tariff tariff : state.tariffs) {
            types.add(tariff.id);
        }
        fleet.ensureAround(trip.pickup(), types);
    }

    private void progress(Trip trip) {
        State.Order order = trip.order;
        switch (order.status) {
            case NEW:
                if (trip.preOrderAt > 0) {
                    long searchFrom = trip.preOrderAt - preOrderLead * 1000L;
                    if (mNow < searchFrom) {
                        return;
                    }
                    if (trip.searchStartedAt < searchFrom) {
                        trip.searchStartedAt = searchFrom;
                    }
                }
                long searching = mNow - trip.searchStartedAt;
                if (!trip.auction) {
                    if (searching >= assignDelay * 1000L) {
                        Fleet.Car car = pickCar(trip);
                        if (car != null) {
                            assign(trip, car, order.cost);
                        }
                    }
                    return;
                }
                expireOffers(trip);
                if (!trip.roundSent && searching >= offerDelay * 1000L) {
                    sendOffers(trip);
                }
                if (trip.roundSent && !trip.searchTimeoutSent && openOffers(trip).isEmpty()) {
                    trip.searchTimeoutSent = true;
                    JsonObject data = new JsonObject();
                    data.addProperty("orderId", order.id);
                    data.addProperty("text", "No driver has taken the order for " + Pricing.amount(order.cost) + " "
                            + Pricing.currency(state) + " yet.");
                    push(order.customer, "searchTimeout", data);
                }
                break;
            case ACCEPTED:
                if (trip.car.hasArrived() || Geo.meters(trip.car.at, trip.pickup()) <= arriveRadius) {
                    arrive(trip);
                }
                break;
            case ARRIVED:
                if (mNow - trip.arrivedAt >= boardingDelay * 1000L) {
                    startRide(trip);
                }
                break;
            case IN_PROGRESS:
                if (trip.car.hasArrived()) {
                    complete(trip);
                }
                break;
            default:
                break;
        }
    }

    /** The nearest free car for the order: the chosen one when it is free, none the customer blacklisted. */
    Fleet.Car pickCar(Trip trip) {
        Set<Integer> banned = blacklist.getOrDefault(trip.order.customer == null ? -1 : trip.order.customer.id, new HashSet<>());
        if (trip.requestedCarId != null) {
            Fleet.Car chosen = fleet.get(trip.requestedCarId);
            if (chosen != null && chosen.isFree() && !banned.contains(chosen.id)) {
                return chosen;
            }
        }
        Geo.Point pickup = trip.pickup();
        if (pickup == null) {
            return null;
        }
        for (Fleet.Car car : fleet.freeNear(pickup, trip.order.carType, searchRadius)) {
            if (!banned.contains(car.id)) {
                return car;
            }
        }
        return null;
    }

    /** Sends offers from the nearest free cars not asked yet in this round (the first at the customer's price). */
    void sendOffers(Trip trip) {
        trip.roundSent = true;
        Set<Integer> banned = blacklist.getOrDefault(trip.order.customer == null ? -1 : trip.order.customer.id, new HashSet<>());
        Geo.Point pickup = trip.pickup();
        if (pickup == null) {
            return;
        }
        int sent = 0;
        for (Fleet.Car car : fleet.freeNear(pickup, trip.order.carType, searchRadius)) {
            if (sent >= offersPerRound) {
                break;
            }
            if (banned.contains(car.id) || trip.offeredCars.contains(car.id)) {
                continue;
            }
            trip.offeredCars.add(car.id);
            double meters = Geo.meters(car.at, pickup);
            double cost = trip.order.cost + sent * trip.auctionStep;
            Offer offer = new Offer(state.nextId("offer"), trip.order.id, car, cost, (int) Math.round(meters),
                    (int) Math.round(meters / Fleet.DRIVE_SPEED), offerLifetime, mNow);
            offers.put(offer.id, offer);
            push(trip.order.customer, "newOffer", offerJson(offer));
            sent++;
        }
    }

    List<Offer> openOffers(Trip trip) {
        List<Offer> open = new ArrayList<>();
        for (Offer offer : offers.values()) {
            if (offer.orderId == trip.order.id && "open".equals(offer.status)) {
                open.add(offer);
            }
        }
        return open;
    }

    private void expireOffers(Trip trip) {
        for (Offer offer : openOffers(trip)) {
            if (mNow - offer.sentAt >= offer.expiresVia * 1000L) {
                offer.status = "expired";
            }
        }
    }

    /** The car takes the order at that price and drives to the pickup. */
    void assign(Trip trip, Fleet.Car car, double cost) {
        State.Order order = trip.order;
        car.orderId = order.id;
        car.driveTo(List.of(trip.pickup()));
        trip.car = car;
        trip.acceptedAt = mNow;
        order.cost = cost;
        order.status = ACCEPTED;
        for (Offer offer : openOffers(trip)) {
            offer.status = offer.car == car ? "accepted" : "expired";
        }
        Room room = new Room(state.nextId("chatRoom"), order.id, order.customer, car);
        rooms.put(room.id, room);
        trip.chatRoomId = room.id;
        orderChanged(trip);
        driverSays(room, "Hello! I am on my way, I will be there in about " + minutesLeft(car) + " min.", null);
    }

    private void arrive(Trip trip) {
        trip.arrivedAt = mNow;
        trip.order.status = ARRIVED;
        orderChanged(trip);
        Fleet.Car car = trip.car;
        driverSays(rooms.get(trip.chatRoomId), "I have arrived: " + car.color + " " + car.model + ", " + car.plateNumber + ".", null);
    }

    private List<Geo.Point> ridePoints(Trip trip) {
        List<Geo.Point> rest = new ArrayList<>();
        List<Geo.Point> points = Routes.pointsOf(trip.order.points);
        for (int i = 1; i < points.size(); i++) {
            rest.add(points.get(i));
        }
        if (rest.isEmpty()) {
            // No destination given: the customer is driven two kilometres on.
            rest.add(Geo.destination(trip.pickup(), 45, 2000));
        }
        return rest;
    }

    private void startRide(Trip trip) {
        trip.startedAt = mNow;
        trip.waitSeconds = (mNow - trip.arrivedAt) / 1000;
        trip.car.driveTo(ridePoints(trip));
        trip.rideMeters = trip.car.metersLeft();
        trip.order.status = IN_PROGRESS;
        orderChanged(trip);
    }

    private void complete(Trip trip) {
        State.Order order = trip.order;
        trip.completedAt = mNow;
        State.Tariff tariff = Pricing.tariff(state, order.carType);
        long free = Math.round(Pricing.number(state, "freeWaitTime", 0) * 60);
        long paidWait = trip.waitSeconds - free;
        if (paidWait > 0 && tariff != null) {
            order.cost += Math.ceil(paidWait / 60.0) * tariff.perWaitMinute;
        }
        if (order.customer != null) {
            if (trip.bonusUse > 0) {
                state.addBonus(order.customer, -trip.bonusUse, "Paid for trip #" + order.id);
            }
            double cashback = Math.floor(order.cost * state.cashbackPercent / 100);
            if (cashback > 0 && Pricing.flag(state, "useBonuses")) {
                state.addBonus(order.customer, cashback, "Cashback for trip #" + order.id);
            }
        }
        order.paid = !"card".equals(order.paymentType) || state.providerPays;
        // A card trip the provider did not pay waits for the customer to pay it (PaymentModule).
        order.status = order.paid ? COMPLETED : "unpaid";
        trip.car.orderId = null;
        trip.car.driveTo(new ArrayList<>());
        orderChanged(trip);
    }

    /** Cancels the order: its car is free again, its offers lapse. */
    void cancel(Trip trip) {
        trip.canceledAt = mNow;
        trip.order.status = CANCELED;
        for (Offer offer : openOffers(trip)) {
            offer.status = "expired";
        }
        if (trip.car != null && Integer.valueOf(trip.order.id).equals(trip.car.orderId)) {
            trip.car.orderId = null;
            trip.car.driveTo(new ArrayList<>());
        }
        orderChanged(trip);
    }

    private static int minutesLeft(Fleet.Car car) {
        return (int) Math.max(1, Math.ceil(car.metersLeft() / Fleet.DRIVE_SPEED / 60));
    }

    private void orderChanged(Trip trip) {
        JsonObject data = new JsonObject();
        data.addProperty("id", trip.order.id);
        data.addProperty("orderId", trip.order.id);
        data.addProperty("status", trip.order.status);
        push(trip.order.customer, "orderUpdate", data);
    }

    /** The driver writes in the room (tests may call it too); a newMessage frame tells the customer. */
    public Message driverSays(Room room, String text, Integer parentId) {
        synchronized (state) {
            if (room == null) {
                return null;
            }
            Message message = new Message();
            message.id = state.nextId("chatMessage");
            message.userId = driverUserId(room.car);
            message.text = text;
            message.createdAt = mNow;
            message.parentId = parentId;
            message.fromDriver = true;
            room.messages.add(message);
            JsonObject data = new JsonObject();
            data.addProperty("text", text);
            data.addProperty("roomId", room.id);
            data.addProperty("orderId", room.orderId);
            data.addProperty("messageId", message.id);
            push(room.customer, "newMessage", data);
            return message;
        }
    }

    /** The customer writes in the room; the driver answers replyDelay seconds later. */
    Message customerSays(Room room, String text, Integer parentId) {
        Message message = new Message();
        message.id = state.nextId("chatMessage");
        message.userId = room.customer.id;
        message.text = text;
        message.createdAt = mNow;
        message.parentId = parentId;
        message.read = true;
        room.messages.add(message);
        mReplies.add(new PendingReply(room.id, mNow + replyDelay * 1000L, message.id));
        return message;
    }

    /** The chat id of a car's driver: apart from every customer's id (the customer's chatUserId is its id). */
    public static int driverUserId(Fleet.Car car) {
        return 1000000 + car.id;
    }

    private void answerChats() {
        for (PendingReply reply : new ArrayList<>(mReplies)) {
            if (mNow < reply.dueAt) {
                continue;
            }
            mReplies.remove(reply);
            Room room = rooms.get(reply.roomId);
            Trip trip = room == null ? null : trips.get(room.orderId);
            if (trip == null) {
                continue;
            }
            String text;
            switch (trip.order.status) {
                case ACCEPTED:
                    text = "OK. I will be there in about " + minutesLeft(room.car) + " min.";
                    break;
                case ARRIVED:
                    text = "OK. I am waiting at the pickup: " + room.car.color + " " + room.car.model + ", " + room.car.plateNumber + ".";
                    break;
                case IN_PROGRESS:
                    text = "OK. We will be there in about " + minutesLeft(room.car) + " min.";
                    break;
                default:
                    text = "Thank you!";
                    break;
            }
            driverSays(room, text, reply.parentId);
        }
    }

    /** Sends a frame {"action","data"} to each socket the customer has open. */
    public void push(State.Customer customer, String action, JsonObject data) {
        synchronized (state) {
            if (customer == null) {
                return;
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("action", action);
            frame.add("data", data);
            for (WebSocket socket : sockets.getOrDefault(customer.id, List.of())) {
                socket.send(frame.toString());
            }
        }
    }

    void opened(State.Customer customer, WebSocket socket) {
        synchronized (state) {
            sockets.computeIfAbsent(customer.id, id -> new ArrayList<>()).add(socket);
        }
    }

    void closed(State.Customer customer, WebSocket socket) {
        synchronized (state) {
            sockets.getOrDefault(customer.id, new ArrayList<>()).remove(socket);
        }
    }

    /** An order as GET order/{id} answers it (every field RespToOrder and the screens read). */
    public JsonObject json(Trip trip) {
        synchronized (state) {
            State.Order order = trip.order;
            JsonObject json = new JsonObject();
            json.addProperty("id", order.id);
            json.addProperty("status", order.status);
            JsonArray points = new JsonArray();
            for (JsonObject point : order.points) {
                points.add(point.deepCopy());
            }
            json.add("points", points);
            json.addProperty("carType", order.carType);
            json.addProperty("carId", trip.requestedCarId);
            json.addProperty("paymentType", order.paymentType);
            json.addProperty("customerId", trip.cashlessCustomerId);
            json.addProperty("comment", trip.comment);
            JsonArray additional = new JsonArray();
            for (int id : trip.additional) {
                additional.add(id);
            }
            json.add("additional", additional);
            json.addProperty("useBonus", trip.useBonus);
            json.addProperty("bonus", trip.bonusUse);
            json.addProperty("cost", order.cost);
            json.addProperty("baseCost", trip.baseCost);
            json.addProperty("additionalCost", trip.additionalCost);
            json.addProperty("manualCost", trip.manualCost);
            json.addProperty("createdAt", order.createdAt);
            json.addProperty("preOrderTime", trip.preOrderTime);
            long end = trip.completedAt > 0 ? trip.completedAt : mNow;
            json.addProperty("generalTime", trip.startedAt > 0 ? (end - trip.startedAt) / 1000 : 0);
            long waited = trip.startedAt > 0 ? trip.waitSeconds : trip.arrivedAt > 0 ? (mNow - trip.arrivedAt) / 1000 : 0;
            json.addProperty("waitTime", waited);
            json.addProperty("freeWaitTime", Math.round(Pricing.number(state, "freeWaitTime", 0) * 60));
            json.addProperty("distance", (int) Math.round(trip.startedAt > 0 ? rideDone(trip) : 0));
            json.addProperty("chatRoomId", trip.chatRoomId);
            json.add("driver", trip.car == null ? JsonNull.INSTANCE : driverJson(trip.car));
            json.add("car", trip.car == null ? JsonNull.INSTANCE : carJson(trip.car));
            if (trip.auction) {
                JsonObject auction = new JsonObject();
                auction.addProperty("min", trip.auctionMin);
                auction.addProperty("step", trip.auctionStep);
                json.add("auction", auction);
            } else {
                json.add("auction", JsonNull.INSTANCE);
            }
            json.add("route", trip.route == null ? JsonNull.INSTANCE : trip.route.toJson());
            json.addProperty("paid", order.paid);
            json.addProperty("invoice", trip.invoice);
            json.addProperty("receiptLink", COMPLETED.equals(order.status) ? origin() + "/taxi/receipt/" + trip.publicToken : null);
            if (trip.rating != null) {
                JsonObject review = new JsonObject();
                review.addProperty("rating", trip.rating);
                review.addProperty("comment", trip.reviewComment);
                review.addProperty("addToBlackList", trip.addedToBlackList);
                json.add("review", review);
            }
            return json;
        }
    }

    /** Metres of the ride driven so far. */
    private double rideDone(Trip trip) {
        if (trip.completedAt > 0 || trip.car == null) {
            return trip.rideMeters;
        }
        return Math.max(0, trip.rideMeters - trip.car.metersLeft());
    }

    public JsonObject driverJson(Fleet.Car car) {
        JsonObject driver = new JsonObject();
        driver.addProperty("id", car.id);
        driver.addProperty("fullName", car.fullName);
        driver.addProperty("img", car.driverImg());
        driver.addProperty("phone", car.phone);
        driver.addProperty("rating", car.rating);
        driver.addProperty("call", car.callSign);
        if (Pricing.flag(state, "allowVoipCalls")) {
            JsonObject voip = new JsonObject();
            voip.addProperty("login", car.voipLogin());
            voip.addProperty("name", car.fullName);
            driver.add("voip", voip);
        } else {
            driver.add("voip", JsonNull.INSTANCE);
        }
        return driver;
    }

    public static JsonObject carJson(Fleet.Car car) {
        JsonObject json = new JsonObject();
        json.addProperty("model", car.model);
        json.addProperty("color", car.color);
        json.addProperty("plateNumber", car.plateNumber);
        json.addProperty("img", car.carImg());
        return json;
    }

    /** The data of a newOffer frame. */
    public static JsonObject offerJson(Offer offer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", offer.id);
        json.addProperty("orderId", offer.orderId);
        json.addProperty("cost", offer.cost);
        json.addProperty("distance", offer.distance);
        json.addProperty("time", offer.time);
        json.addProperty("expiresVia", offer.expiresVia);
        JsonObject driver = new JsonObject();
        driver.addProperty("fullName", offer.car.fullName);
        driver.addProperty("img", offer.car.driverImg());
        driver.addProperty("rating", offer.car.rating);
        JsonObject car = new JsonObject();
        car.addProperty("model", offer.car.model);
        driver.add("car", car);
        json.add("driver", driver);
        return json;
    }

    /** A chat message as the chat routes answer it. */
    public static JsonObject messageJson(Message message) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("userId", message.userId);
        json.addProperty("text", message.text);
        json.addProperty("createdAt", time(message.createdAt));
        json.addProperty("parentId", message.parentId);
        return json;
    }

    static JsonElement orNull(String value) {
        return value == null ? JsonNull.INSTANCE : Api.text(value);
    }
}
