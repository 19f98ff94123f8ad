// Part of the stand-in for the taxi service's own server (see TaxiServer): everything the replacement
// keeps between calls. The services of its directory, the customers it signed in, the tokens it issued,
// the settings it hands out (tariffs, options, service flags, menu, event notifications), the small map of
// streets and places it geocodes over, the orders it holds, cards, bonuses and promo codes. Tests may read
// and change any of it (hold the lock: synchronized (state) { … }); the routes do the same.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import playservices.messaging.Fcm;

public class State {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Integer> mIds = new HashMap<>();

    /** When set, every sign-in code issued is this one instead of a random one. */
    public String fixedCode;
    /**
     * The payment provider's outcome. The provider's form is billing and is not rebuilt: its stand-in
     * page answers "not paid" (no card bound, order stays unpaid) unless a test sets this to true.
     */
    public boolean providerPays;

    /** One taxi service of the directory, with what its info and settings answers carry. */
    public static class Service {
        public int id;
        public String name;
        public String country;
        public String city;
        public String logo;
        public double lat;
        public double lng;
        /** The radius of the service area around lat/lng in kilometres. */
        public double radiusKm = 25;
        /** The phone prefix ("+380"); the phone's digits start with its digits. */
        public String prefix;
        /** Digits in a phone, prefix included. */
        public int phoneMin;
        public int phoneMax;
        public boolean recaptchaRequired;
        /** The privacy policy link (a path is on this server); blank = nothing to accept. */
        public String privacyPolicy = "/taxi/pages/privacy";
        public String branded = "#05C800";
        public String brandedDark = "#048A00";
        public boolean personalInfoHidden;
        /** Markdown text of the "about" dialog. */
        public String about;
        /** {"id","name","phone"} each. */
        public final List<JsonObject> supportPhones = new ArrayList<>();
    }

    public final List<Service> services = new ArrayList<>();

    /** A customer of one service, known by the digits of the phone. */
    public static class Customer {
        public int id;
        public int serviceId;
        /** Digits only, e.g. "380501234567". */
        public String phone;
        /** The last code issued; it stays the customer's password until a new one is issued. */
        public String code;
        public int smsRequests;
        public int callRequests;
        public int authCount;
        public String firstName = "";
        public String lastName = "";
        public String email = "";
        /** The path of the photo ("/taxi/photos/…"), "" when none. */
        public String img = "";
        public Integer defaultCarType;
        public String inviteCode;
        public boolean privacyAccepted;
        public String voipPassword;
        /** The device's push token, as the last sign-in sent it; null when none. */
        public String pushToken;
        public final List<JsonObject> favorites = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();
        public double bonus;
        /** {"created_at","summ","comment"} each, newest first. */
        public final List<JsonObject> bonusHistory = new ArrayList<>();
        public final Set<String> usedPromoCodes = new HashSet<>();
        /** Messages the service sent to this customer (a push each), oldest first. */
        public final List<Message> messages = new ArrayList<>();
        /** Addresses the customer could not find (POST address/undefined), as answered. */
        public final List<JsonObject> undefinedAddresses = new ArrayList<>();
    }

    /** customers by serviceId + ":" + phone digits. */
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    /** Bearer tokens issued by /auth. */
    public final Map<String, Customer> tokens = new HashMap<>();
    /** Captcha tokens the recaptcha page issued. */
    public final Set<String> captchaTokens = new HashSet<>();
    public String lastCaptchaToken;

    /** A text the service sent to a phone: the sign-in code by SMS or by a call. */
    public static class Sent {
        public final String phone;
        public final String via;
        public final String text;

        Sent(String phone, String via, String text) {
            this.phone = phone;
            this.via = via;
            this.text = text;
        }
    }

    public final List<Sent> outbox = new ArrayList<>();

    /** A message to a customer (what the app's Messages screen lists when it arrives by push). */
    public static class Message {
        public final String title;
        public final String text;
        public final String createdAt;

        Message(String title, String text, String createdAt) {
            this.title = title;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    /** A tariff: the fields the settings answer carries, and the prices the cost is computed from. */
    public static class Tariff {
        public int id;
        public String name;
        /** File name under /taxi/images/tariffs/. */
        public String img;
        public String description;
        public String note;
        /** "0" cash, "1" cash or cashless, "2" card only. */
        public String orderTypeInApp = "0";
        /** Server paths of the icons ("/taxi/images/tariffs/…"). */
        public String iconLight;
        public String iconDark;
        /** The colour of its icons and image (RRGGBB). */
        public String color;
        public double base;
        public double perKm;
        public double perMinute;
        public double minimum;
        /** Per free-waiting-time-exceeded minute. */
        public double perWaitMinute;
    }

    public final List<Tariff> tariffs = new ArrayList<>();
    /** Additional options {"id","name","cost"}. */
    public final List<JsonObject> additionalOptions = new ArrayList<>();
    /** Cashless customers (companies) {"id","name"}; non-empty turns cashless payment on. */
    public final List<JsonObject> cashlessCustomers = new ArrayList<>();
    /** The "service" block of the settings: every flag the app reads. */
    public final JsonObject serviceFlags = new JsonObject();
    /** Event notifications {"id","typeId","trigger","title","text","reusable","updatedAt"}. */
    public final List<JsonObject> eventNotifications = new ArrayList<>();
    /** Side menu rows {"type","title","icon","url","visible"}; null = computed from the flags. */
    public List<JsonObject> menuItems;
    /** How much of a trip bonuses may pay: {"bonus_use_min_summ","bonus_use_max_summ","bonus_use_max_summ_type"}. */
    public final JsonObject bonusLimit = new JsonObject();
    /** Promo codes and the bonuses each gives. A customer's invite code is a promo code too. */
    public final Map<String, Double> promoCodes = new LinkedHashMap<>();
    /** Bonuses for entering someone's invite code, and for the one who invited. */
    public double inviteBonus = 30;

    /** A straight street with houses 1..houses evenly from start to end. */
    public static class Street {
        public int id;
        public String name;
        public double lat1, lng1, lat2, lng2;
        public int houses;
        public String district;
        public String postalCode;
    }

    /** A named place (station, market, …). */
    public static class Place {
        public int id;
        public String name;
        /** The geocode type: "railway", "airport", "shop", "park", … */
        public String type;
        public double lat, lng;
        /** Its street address, e.g. "Station Road, 1". */
        public String address;
    }

    public final List<Street> streets = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();

    /**
     * An order. Points are address objects as the app sends them (ADDR: coordinate, main, secondary,
     * source, placeId, geocode). The order routes may keep anything else they need in data.
     */
    public static class Order {
        public int id;
        public int serviceId;
        public Customer customer;
        public final List<JsonObject> points = new ArrayList<>();
        /**
         * "new" (searching), "accepted", "arrived", "in_progress", "completed", "canceled" (Dispatch drives
         * them; the app's PresenterMPO reads them); "unpaid", "payment" (PaymentModule).
         */
        public String status = "new";
        public int carType;
        /** "cash", "card", "cashless". */
        public String paymentType = "cash";
        public double cost;
        public String createdAt;
        public boolean paid;
        public final JsonObject data = new JsonObject();
    }

    public final List<Order> orders = new ArrayList<>();

    /** A saved card: the masked number only. */
    public static class Card {
        public int id;
        /** "4441 11** **** 1111". */
        public String number;
        public boolean isDefault;
    }

    /** One opening of the provider's form: to bind a card (order null) or to pay an order. */
    public static class PaymentSession {
        public String id;
        public Customer customer;
        public Order order;
        public double amount;
        /** "open", "paid", "failed". */
        public String outcome = "open";
    }

    public final Map<String, PaymentSession> paymentSessions = new LinkedHashMap<>();

    /** A stored upload: its type and bytes. */
    public static class Upload {
        public final String type;
        public final byte[] bytes;

        public Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Profile photos by their path ("/taxi/photos/…"). */
    public final Map<String, Upload> photos = new HashMap<>();

    /** Logins the app asked to wake with a VoIP push, in order. */
    public final List<String> voipPushes = new ArrayList<>();
    /** The SIP server that voip/settings names (Replacement starts it). */
    public SipServer voip;

    /** Added to the price of a pre-order. */
    public double preOrderSurcharge = 20;
    /** Bonuses a completed trip earns, in percent of what was paid in money. */
    public double cashbackPercent = 5;
    /** The order desk of this state (Dispatch.of makes it on first use): its clock, cars, trips, chat. */
    public Dispatch dispatch;

    public State() {
        Service service = new Service();
        service.id = 1;
        service.name = "City Taxi";
        service.country = "Ukraine";
        service.city = "Kyiv";
        service.logo = "/taxi/images/logo.png";
        service.lat = 50.45;
        service.lng = 30.52;
        service.prefix = "+380";
        service.phoneMin = 12;
        service.phoneMax = 12;
        service.about = "**City Taxi** takes you anywhere in the city, day and night.";
        JsonObject dispatcher = new JsonObject();
        dispatcher.addProperty("id", 1);
        dispatcher.addProperty("name", "Dispatcher");
        dispatcher.addProperty("phone", "+380441234567");
        service.supportPhones.add(dispatcher);
        services.add(service);

        addTariff(1, "Economy", "economy", "4CAF50", 40, 12, 2, 60, 3);
        addTariff(2, "Comfort", "comfort", "2196F3", 60, 16, 3, 90, 4);
        addTariff(3, "Business", "business", "212121", 100, 25, 5, 150, 6);
        addOption(1, "Child seat", 30);
        addOption(2, "Pet", 25);
        addOption(3, "Luggage", 20);

        flag("currency", "UAH");
        flag("distanceUnit", 1);
        flag("usePaymentCard", true);
        flag("allowShareTrip", true);
        flag("showTariffsDialog", false);
        flag("freeWaitTime", 5);
        flag("defaultPaymentType", "cash");
        flag("allowInvoiceRequest", false);
        flag("requireEndAddress", false);
        flag("mapTileType", 2);
        flag("mapTileLink", "");
        flag("mapTileKey", "");
        flag("showDriverPhone", true);
        flag("showCars", true);
        flag("allowPreOrder", true);
        flag("allowPreOrderForMoreWeek", false);
        flag("selectCar", false);
        JsonObject additionalCost = new JsonObject();
        additionalCost.addProperty("use", true);
        JsonArray buttons = new JsonArray();
        buttons.add(10.0);
        buttons.add(20.0);
        buttons.add(50.0);
        additionalCost.add("buttons", buttons);
        additionalCost.addProperty("step", 10.0);
        serviceFlags.add("additionalCost", additionalCost);
        flag("allowDriverReviews", true);
        flag("showDriverPhoneOnMap", false);
        flag("allowInputApartment", true);
        flag("allowInputBuilding", true);
        flag("allowInputEntrance", true);
        flag("showAddressDialog", false);
        flag("useBonuses", true);
        flag("useBonusesByDefault", false);
        flag("callDriverViaSip", false);
        flag("allowVoipCalls", false);
        flag("showTopAddressInMainView", true);
        flag("auctionEnabled", false);
        flag("hideCost", false);
        flag("autocompleteMinChars", 2);
        flag("autocompleteDelayMs", 200);

        bonusLimit.addProperty("bonus_use_min_summ", 0.0);
        bonusLimit.addProperty("bonus_use_max_summ", 50.0);
        bonusLimit.addProperty("bonus_use_max_summ_type", 1.0);
        promoCodes.put("WELCOME50", 50.0);
        promoCodes.put("RIDE20", 20.0);

        addStreet("Central Avenue", 50.4500, 30.4950, 50.4500, 30.5450, 120, "Central", "01001");
        addStreet("River Street", 50.4300, 30.5200, 50.4700, 30.5200, 150, "Riverside", "01002");
        addStreet("Park Lane", 50.4550, 30.5000, 50.4550, 30.5300, 60, "Central", "01003");
        addStreet("Station Road", 50.4400, 30.4900, 50.4400, 30.5400, 90, "Southern", "01004");
        addStreet("Market Street", 50.4420, 30.5100, 50.4620, 30.5100, 80, "Central", "01005");
        addStreet("Garden Street", 50.4350, 30.5300, 50.4650, 30.5300, 70, "Eastern", "01006");
        addStreet("Hill Road", 50.4650, 30.5000, 50.4650, 30.5400, 50, "Northern", "01007");
        addStreet("Lake Avenue", 50.4300, 30.5000, 50.4600, 30.5400, 100, "Riverside", "01008");
        addStreet("School Street", 50.4480, 30.5050, 50.4480, 30.5350, 40, "Central", "01009");
        addPlace("Central Railway Station", "railway", 50.4401, 30.4905, "Station Road, 1");
        addPlace("City Airport", "airport", 50.4020, 30.4490, "Airport Road");
        addPlace("Central Market", "shop", 50.4470, 30.5103, "Market Street, 40");
        addPlace("City Park", "park", 50.4560, 30.5150, "Park Lane, 30");
        addPlace("Opera House", "theatre", 50.4503, 30.5250, "Central Avenue, 72");
        addPlace("State University", "university", 50.4422, 30.5050, "Market Street, 1");
        addPlace("Central Hospital", "hospital", 50.4600, 30.5303, "Garden Street, 58");
        addPlace("Riverside Mall", "shop", 50.4380, 30.5203, "River Street, 30");
    }

    private void flag(String name, Object value) {
        if (value instanceof Boolean) serviceFlags.addProperty(name, (Boolean) value);
        else if (value instanceof Number) serviceFlags.addProperty(name, (Number) value);
        else serviceFlags.addProperty(name, String.valueOf(value));
    }

    public Tariff addTariff(int id, String name, String file, String color, double base, double perKm, double perMinute,
                            double minimum, double perWaitMinute) {
        Tariff tariff = new Tariff();
        tariff.id = id;
        tariff.name = name;
        tariff.img = file + ".png";
        tariff.iconLight = "/taxi/images/tariffs/" + file + "_light.png";
        tariff.iconDark = "/taxi/images/tariffs/" + file + "_dark.png";
        tariff.color = color;
        tariff.description = "**" + name + "**: " + plain(base) + " to start, " + plain(perKm) + " a km, " + plain(perMinute)
                + " a minute.";
        tariff.note = "The minimum fare is " + plain(minimum) + ".";
        tariff.base = base;
        tariff.perKm = perKm;
        tariff.perMinute = perMinute;
        tariff.minimum = minimum;
        tariff.perWaitMinute = perWaitMinute;
        tariffs.add(tariff);
        return tariff;
    }

    /** 40.0 → "40", 2.5 → "2.5". */
    public static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    public JsonObject addOption(int id, String name, double cost) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("name", name);
        option.addProperty("cost", cost);
        additionalOptions.add(option);
        return option;
    }

    public Street addStreet(String name, double lat1, double lng1, double lat2, double lng2, int houses, String district,
                            String postalCode) {
        Street street = new Street();
        street.id = streets.size() + 1;
        street.name = name;
        street.lat1 = lat1;
        street.lng1 = lng1;
        street.lat2 = lat2;
        street.lng2 = lng2;
        street.houses = houses;
        street.district = district;
        street.postalCode = postalCode;
        streets.add(street);
        return street;
    }

    public Place addPlace(String name, String type, double lat, double lng, String address) {
        Place place = new Place();
        place.id = places.size() + 1;
        place.name = name;
        place.type = type;
        place.lat = lat;
        place.lng = lng;
        place.address = address;
        places.add(place);
        return place;
    }

    /** Adds a service to the directory (id = the next free one), a copy of the first in all else. */
    public synchronized Service addService(String name, String city, double lat, double lng) {
        Service first = services.get(0);
        Service service = new Service();
        service.id = services.stream().mapToInt(s -> s.id).max().orElse(0) + 1;
        service.name = name;
        service.country = first.country;
        service.city = city;
        service.logo = first.logo;
        service.lat = lat;
        service.lng = lng;
        service.prefix = first.prefix;
        service.phoneMin = first.phoneMin;
        service.phoneMax = first.phoneMax;
        service.about = first.about;
        service.supportPhones.addAll(first.supportPhones);
        services.add(service);
        return service;
    }

    public synchronized int nextId(String kind) {
        int id = mIds.getOrDefault(kind, 0) + 1;
        mIds.put(kind, id);
        return id;
    }

    /** The time now as the app reads it: 2026-12-16T20:55:00+02:00. */
    public static String now() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(TIME);
    }

    /** The digits of a phone ("+380 50 123-45-67" → "380501234567"). */
    public static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    public synchronized Service service(int id) {
        for (Service service : services) {
            if (service.id == id) return service;
        }
        return null;
    }

    public synchronized Customer customer(int serviceId, String phone) {
        return customers.get(serviceId + ":" + digits(phone));
    }

    /** The customer of that phone, made when first seen (with an invite code of its own). */
    public synchronized Customer customerOrNew(int serviceId, String phone) {
        Customer customer = customer(serviceId, phone);
        if (customer == null) {
            customer = new Customer();
            customer.id = nextId("customer");
            customer.serviceId = serviceId;
            customer.phone = digits(phone);
            customer.inviteCode = "INV" + customer.id + randomDigits(4);
            customers.put(serviceId + ":" + customer.phone, customer);
        }
        return customer;
    }

    /**
     * A customer who signed up before (tests): the phone with its code, as the app keeps them; the
     * code is not sent anywhere.
     */
    public synchronized Customer addCustomer(int serviceId, String phone, String code, String firstName) {
        Customer customer = customerOrNew(serviceId, phone);
        customer.code = code;
        customer.firstName = firstName == null ? "" : firstName;
        return customer;
    }

    /** The code last issued to that phone (of the first service), null if none. */
    public synchronized String codeOf(String phone) {
        return codeOf(services.get(0).id, phone);
    }

    public synchronized String codeOf(int serviceId, String phone) {
        Customer customer = customer(serviceId, phone);
        return customer == null ? null : customer.code;
    }

    /** Issues a new sign-in code to the phone and sends it (recorded in the outbox). */
    public synchronized String issueCode(Customer customer, String via) {
        customer.code = fixedCode != null ? fixedCode : randomDigits(4);
        outbox.add(new Sent(customer.phone, via, "Your code: " + customer.code));
        return customer.code;
    }

    public synchronized String issueToken(Customer customer) {
        String token = randomHex(32);
        tokens.put(token, customer);
        return token;
    }

    /** The service withdraws every token it issued to the customer (as its admin would): each call with one is refused. */
    public synchronized void withdrawTokens(Customer customer) {
        tokens.values().removeIf(holder -> holder == customer);
    }

    public synchronized String issueCaptcha() {
        String token = randomHex(40);
        captchaTokens.add(token);
        lastCaptchaToken = token;
        return token;
    }

    /** Keeps the message and pushes it (through the FCM stand-in) to the device holding the customer's token. */
    public synchronized void sendMessage(Customer customer, String title, String text) {
        Message message = new Message(title, text, now());
        customer.messages.add(message);
        if (customer.pushToken == null) return;
        Map<String, String> data = new HashMap<>();
        data.put("srv_id", String.valueOf(customer.serviceId));
        data.put("title", title);
        data.put("message", text);
        data.put("time", String.valueOf(OffsetDateTime.parse(message.createdAt, TIME).toInstant().toEpochMilli()));
        data.put("type", "0");
        data.put("ord", "0");
        Fcm.send(customer.pushToken, data);
    }

    public synchronized void addBonus(Customer customer, double summ, String comment) {
        customer.bonus += summ;
        JsonObject entry = new JsonObject();
        entry.addProperty("created_at", now());
        entry.addProperty("summ", summ);
        entry.addProperty("comment", comment);
        customer.bonusHistory.add(0, entry);
    }

    public synchronized Order order(int id) {
        for (Order order : orders) {
            if (order.id == id) return order;
        }
        return null;
    }

    public synchronized String randomDigits(int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(mRandom.nextInt(10));
        return out.toString();
    }

    public synchronized String randomHex(int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(Character.forDigit(mRandom.nextInt(16), 16));
        return out.toString();
    }
}
