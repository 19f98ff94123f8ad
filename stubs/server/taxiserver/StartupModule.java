// Part of the stand-in for the taxi service's own server (see TaxiServer): what the app calls at start.
// The service directory (each entry's ip is this server), the settings of the signed-in customer's
// service, the VoIP account and VoIP pushes, and the tariff icons and logo the settings name.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class StartupModule {

    /** The directory's path; the app reads its full address from the setting "org.ta.easy.services_url". */
    public static final String SERVICES_PATH = "/taxi/api/v2/services";

    private final State state;
    private TaxiServer server;

    public StartupModule(State state) {
        this.state = state;
    }

    public void register(TaxiServer server) {
        this.server = server;
        server.on("GET", SERVICES_PATH, Api.locked(state, this::services));
        server.on("GET", Api.customer("settings"), Api.locked(state, this::settings));
        server.on("GET", Api.customer("voip/settings"), Api.locked(state, this::voipSettings));
        server.on("POST", Api.customer("voip/push"), Api.locked(state, this::voipPush));
        server.on("GET", "/taxi/images/tariffs/([A-Za-z0-9_.-]+)", Api.locked(state, this::tariffImage));
        server.on("GET", "/taxi/images/logo\\.png", call -> Reply.bytes("image/png", Api.png(96, 96, "05C800")));
    }

    /**
     * GET /taxi/api/v2/services[?lat=&lng=]: every service; with a position the nearest come first.
     */
    private Reply services(Call call) {
        List<State.Service> list = new ArrayList<>(state.services);
        if (call.query.containsKey("lat") && call.query.containsKey("lng")) {
            double lat = Double.parseDouble(call.query.get("lat"));
            double lng = Double.parseDouble(call.query.get("lng"));
            list.sort(Comparator.comparingDouble(s -> Geo.distance(lat, lng, s.lat, s.lng)));
        }
        JsonArray array = new JsonArray();
        for (State.Service service : list) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", service.id);
            entry.addProperty("ip", server.address());
            entry.addProperty("protocol", "https");
            entry.addProperty("phoneFormat", service.prefix);
            entry.addProperty("name", service.name);
            entry.addProperty("logo", Api.origin(server) + service.logo);
            entry.addProperty("country", service.country);
            entry.addProperty("city", service.city);
            entry.addProperty("lat", service.lat);
            entry.addProperty("lng", service.lng);
            JsonObject form = new JsonObject();
            form.addProperty("personalInfoHidden", service.personalInfoHidden);
            entry.add("form", form);
            array.add(entry);
        }
        return Reply.ok(array);
    }

    /** GET settings: everything the app reads about the customer's service and the customer. */
    private Reply settings(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        return Reply.ok(settingsOf(customer));
    }

    JsonObject settingsOf(State.Customer customer) {
        State.Service service = state.service(customer.serviceId);
        JsonObject response = new JsonObject();
        response.add("menuItems", menuItems());
        response.add("service", state.serviceFlags.deepCopy());
        JsonArray tariffs = new JsonArray();
        for (State.Tariff tariff : state.tariffs) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", tariff.id);
            entry.addProperty("name", tariff.name);
            entry.addProperty("img", tariff.img);
            entry.addProperty("description", tariff.description);
            entry.addProperty("note", tariff.note);
            entry.addProperty("orderTypeInApp", tariff.orderTypeInApp);
            entry.addProperty("iconLight", tariff.iconLight);
            entry.addProperty("iconDark", tariff.iconDark);
            tariffs.add(entry);
        }
        response.add("tariffs", tariffs);
        response.add("additionalOptions", array(state.additionalOptions));
        response.add("cashlessCustomers", array(state.cashlessCustomers));
        JsonObject info = new JsonObject();
        info.addProperty("name", service.name);
        info.addProperty("about", service.about);
        info.addProperty("lat", service.lat);
        info.addProperty("lng", service.lng);
        info.add("supportPhones", array(service.supportPhones));
        response.add("info", info);
        response.add("profile", profileOf(state, customer));
        response.addProperty("chatUserId", customer.id);
        response.add("eventNotifications", array(state.eventNotifications));
        response.addProperty("requireProfileInfo", customer.firstName == null || customer.firstName.trim().isEmpty());
        return response;
    }

    /** The profile; its defaultCarType is the customer's choice, else the first tariff. */
    static JsonObject profileOf(State state, State.Customer customer) {
        JsonObject profile = new JsonObject();
        if (customer.img == null || customer.img.isEmpty()) profile.add("img", com.google.gson.JsonNull.INSTANCE);
        else profile.addProperty("img", customer.img);
        profile.addProperty("firstName", customer.firstName);
        profile.addProperty("lastName", customer.lastName);
        profile.addProperty("email", customer.email);
        profile.addProperty("phone", "+" + customer.phone);
        Integer carType = customer.defaultCarType;
        if (carType == null && !state.tariffs.isEmpty()) carType = state.tariffs.get(0).id;
        if (carType != null) profile.addProperty("defaultCarType", carType);
        profile.addProperty("inviteCode", customer.inviteCode);
        return profile;
    }

    /** The side menu: the stored rows, or the rows the service's flags allow. */
    private JsonArray menuItems() {
        if (state.menuItems != null) return array(state.menuItems);
        List<String> types = new ArrayList<>();
        types.add("trips");
        types.add("favorites");
        if (flag("usePaymentCard")) types.add("cards");
        if (flag("useBonuses")) {
            types.add("bonuses");
            types.add("promo");
        }
        types.add("messages");
        if (state.services.size() > 1) types.add("services");
        types.add("language");
        types.add("share");
        JsonArray array = new JsonArray();
        for (String type : types) {
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("visible", true);
            array.add(item);
        }
        return array;
    }

    private boolean flag(String name) {
        return state.serviceFlags.has(name) && state.serviceFlags.get(name).getAsBoolean();
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) array.add(object.deepCopy());
        return array;
    }

    /** GET voip/settings: the customer's SIP account, when the service allows VoIP calls. */
    private Reply voipSettings(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        if (!flag("allowVoipCalls")) return Reply.error(403, "VoIP calls are not available");
        if (customer.voipPassword == null) customer.voipPassword = state.randomHex(12);
        JsonObject voip = new JsonObject();
        voip.addProperty("host", state.voip.host);
        voip.addProperty("port", state.voip.port);
        voip.addProperty("domain", state.voip.domain);
        voip.addProperty("transport", "udp");
        voip.addProperty("login", voipLogin(customer));
        voip.addProperty("password", customer.voipPassword);
        voip.addProperty("name", customer.firstName.isEmpty() ? "+" + customer.phone : customer.firstName);
        return Reply.ok(voip);
    }

    static String voipLogin(State.Customer customer) {
        return "c" + customer.id;
    }

    /** POST voip/push {"login"}: wakes that login's VoIP client (recorded in state.voipPushes). */
    private Reply voipPush(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        String login = Api.string(call.json(), "login", "").trim();
        if (login.isEmpty()) return Reply.error(422, "No login");
        state.voipPushes.add(login);
        JsonObject response = new JsonObject();
        response.addProperty("login", login);
        response.addProperty("sent", true);
        return Reply.ok(response);
    }

    /** GET /taxi/images/tariffs/{file}: a tariff's image or icon, drawn in the tariff's colour. */
    private Reply tariffImage(Call call) {
        String file = call.groups[1];
        for (State.Tariff tariff : state.tariffs) {
            if (file.equals(tariff.img) || tariff.iconLight.endsWith("/" + file)) {
                return Reply.bytes("image/png", Api.png(64, 64, tariff.color));
            }
            if (tariff.iconDark.endsWith("/" + file)) {
                return Reply.bytes("image/png", Api.png(64, 64, "EEEEEE"));
            }
        }
        return Reply.error(404, "No such image: " + file);
    }
}
