// Part of the stand-in for the taxi service's own server (see TaxiServer): cards and paying an order.
// The customer's saved cards (list, default, delete), the card-binding form and the payment of an order.
// The payment provider's web form is billing and is not rebuilt: its stand-in is a page this server
// serves, whose outcome is "not paid" (no card bound, the order stays unpaid) unless a test sets
// State.providerPays. Its outcome returns to the app through the TaxiAdmin bridge.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class PaymentModule {

    public static final String FORM_PATH = "/taxi/payment/form";
    public static final String SUBMIT_PATH = "/taxi/payment/submit";
    /** The states of an unpaid order that may be paid. */
    public static final java.util.Set<String> PAYABLE = java.util.Set.of("unpaid", "payment", "completed");
    /** The number the stand-in form offers. */
    public static final String TEST_CARD = "4111 1111 1111 1111";

    private final State state;
    private TaxiServer server;

    public PaymentModule(State state) {
        this.state = state;
    }

    public void register(TaxiServer server) {
        this.server = server;
        server.on("GET", Api.customer("card"), Api.locked(state, this::cards));
        server.on("GET", Api.customer("card/form"), Api.locked(state, this::bindForm));
        server.on("POST", Api.customer("card/(\\d+)/default"), Api.locked(state, this::setDefault));
        server.on("DELETE", Api.customer("card/(\\d+)"), Api.locked(state, this::delete));
        server.on("POST", Api.customer("order/(\\d+)/pay"), Api.locked(state, this::pay));
        server.on("POST", FORM_PATH, Api.locked(state, this::providerForm));
        server.on("GET", FORM_PATH, Api.locked(state, this::providerForm));
        server.on("POST", SUBMIT_PATH, Api.locked(state, this::providerSubmit));
    }

    /** GET card: [{"id","number","default"}]. */
    private Reply cards(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonArray array = new JsonArray();
        for (State.Card card : customer.cards) array.add(cardJson(card));
        return Reply.ok(array);
    }

    private static JsonObject cardJson(State.Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("id", card.id);
        json.addProperty("number", card.number);
        json.addProperty("default", card.isDefault);
        return json;
    }

    /** GET card/form: where the provider's form that binds a card opens ({"url","method","body","headers"}). */
    private Reply bindForm(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        if (!flag("usePaymentCard")) return Reply.error(403, "This service takes no cards");
        State.PaymentSession session = newSession(customer, null, 1);
        JsonObject response = formOf(session);
        response.add("headers", new JsonObject());
        return Reply.ok(response);
    }

    /** POST card/{id}/default: that card becomes the default, the others not. */
    private Reply setDefault(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        State.Card card = card(customer, call.intGroup(1));
        if (card == null) return Reply.error(404, "No such card");
        for (State.Card other : customer.cards) other.isDefault = other == card;
        return Reply.ok(cardJson(card));
    }

    /** DELETE card/{id}: 204; the first card left becomes the default if the default went. */
    private Reply delete(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        State.Card card = card(customer, call.intGroup(1));
        if (card == null) return Reply.error(404, "No such card");
        customer.cards.remove(card);
        if (card.isDefault && !customer.cards.isEmpty()) customer.cards.get(0).isDefault = true;
        return Reply.json(204, new JsonObject());
    }

    private static State.Card card(State.Customer customer, int id) {
        for (State.Card card : customer.cards) {
            if (card.id == id) return card;
        }
        return null;
    }

    /**
     * POST order/{id}/pay: an unpaid order of the customer ("unpaid", "payment", or "completed" but not
     * paid) gets the provider's form to pay its cost ({"type":2,"data":{"url","method","body"}}); an
     * "unpaid" one is "payment" until the form ends, then "completed" when paid, else "unpaid" again.
     * Anything else is {"status":false,"error":{"message"}}.
     */
    private Reply pay(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        State.Order order = state.order(call.intGroup(1));
        if (order == null || order.customer != customer) return Reply.error(404, "No such order");
        if (order.paid) return Reply.error(200, "This order is paid already");
        if (!PAYABLE.contains(order.status)) return Reply.error(200, "This order can't be paid now");
        if (order.cost <= 0) return Reply.error(200, "This order has nothing to pay");
        if ("unpaid".equals(order.status)) order.status = "payment";
        State.PaymentSession session = newSession(customer, order, order.cost);
        JsonObject response = new JsonObject();
        response.addProperty("type", 2);
        response.add("data", formOf(session));
        return Reply.ok(response);
    }

    private State.PaymentSession newSession(State.Customer customer, State.Order order, double amount) {
        State.PaymentSession session = new State.PaymentSession();
        session.id = state.randomHex(24);
        session.customer = customer;
        session.order = order;
        session.amount = amount;
        state.paymentSessions.put(session.id, session);
        return session;
    }

    private JsonObject formOf(State.PaymentSession session) {
        JsonObject form = new JsonObject();
        form.addProperty("url", Api.origin(server) + FORM_PATH);
        form.addProperty("method", "POST");
        form.addProperty("body", "session=" + session.id + "&amount=" + session.amount
                + (session.order == null ? "" : "&order=" + session.order.id));
        return form;
    }

    /** The provider's form (stand-in): the amount and a card number to send. */
    private Reply providerForm(Call call) {
        Map<String, String> fields = fields(call);
        State.PaymentSession session = state.paymentSessions.get(fields.getOrDefault("session", ""));
        if (session == null) return Reply.html(page("Payment", "This payment has expired."));
        String title = session.order == null ? "Add a card" : "Pay " + session.amount + " "
                + Api.string(state.serviceFlags, "currency", "") + " for order " + session.order.id;
        return Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + Api.escapeHtml(title) + "</title></head><body>\n"
                + "<h3>" + Api.escapeHtml(title) + "</h3>\n"
                + (session.order == null ? "<p>A charge of " + session.amount + " checks the card and is given back.</p>\n" : "")
                + "<form method=\"POST\" action=\"" + SUBMIT_PATH + "\">\n"
                + "<input type=\"hidden\" name=\"session\" value=\"" + session.id + "\">\n"
                + "<label>Card number <input name=\"card\" value=\"" + TEST_CARD + "\"></label>\n"
                + "<button type=\"submit\">" + (session.order == null ? "Add" : "Pay") + "</button>\n"
                + "</form>\n</body></html>\n");
    }

    /**
     * The form sent (stand-in): paid only when state.providerPays. Paid: a card binding saves the card
     * (masked; the first is the default), an order payment marks the order paid (and "completed"). The
     * answer hands the outcome to the app's bridge.
     */
    private Reply providerSubmit(Call call) {
        Map<String, String> fields = fields(call);
        State.PaymentSession session = state.paymentSessions.get(fields.getOrDefault("session", ""));
        if (session == null) return Reply.html(page("Payment", "This payment has expired."));
        String digits = State.digits(fields.getOrDefault("card", ""));
        if (digits.length() < 13 || digits.length() > 19 || !luhn(digits)) {
            return Reply.html(page("Payment", "The card number is not valid."));
        }
        if (!"open".equals(session.outcome)) return Reply.html(outcome(session));
        session.outcome = state.providerPays ? "paid" : "failed";
        if (state.providerPays) {
            if (session.order == null) {
                State.Card card = new State.Card();
                card.id = state.nextId("card");
                card.number = mask(digits);
                card.isDefault = session.customer.cards.isEmpty();
                session.customer.cards.add(card);
                state.sendMessage(session.customer, "Card added", "The card " + card.number + " was added.");
            } else {
                session.order.paid = true;
                if ("unpaid".equals(session.order.status) || "payment".equals(session.order.status)) {
                    session.order.status = "completed";
                }
                state.sendMessage(session.customer, "Payment", "Order " + session.order.id + " is paid: "
                        + session.amount + " " + Api.string(state.serviceFlags, "currency", "") + ".");
            }
        } else if (session.order != null && "payment".equals(session.order.status)) {
            session.order.status = "unpaid";
        }
        return Reply.html(outcome(session));
    }

    private String outcome(State.PaymentSession session) {
        String status = "paid".equals(session.outcome) ? "success" : "fail";
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>\n"
                + "<p>" + ("success".equals(status) ? "Done." : "The payment did not go through.") + "</p>\n"
                + "<script>if (window.TaxiAdmin) TaxiAdmin.closeWithResult(JSON.stringify({status: \"" + status + "\"}));</script>\n"
                + "</body></html>\n";
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + Api.escapeHtml(title) + "</title></head><body>\n"
                + "<h3>" + Api.escapeHtml(title) + "</h3>\n<p>" + Api.escapeHtml(text) + "</p>\n</body></html>\n";
    }

    /** "4441 11** **** 1111": the first six and the last four digits shown. */
    static String mask(String digits) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) masked.append(' ');
            masked.append(i < 6 || i >= digits.length() - 4 ? digits.charAt(i) : '*');
        }
        return masked.toString();
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The query's fields and, for a form POST, the body's. */
    private static Map<String, String> fields(Call call) {
        Map<String, String> fields = new LinkedHashMap<>(call.query);
        String type = call.header("Content-Type");
        if (call.body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("form-urlencoded"))) {
            for (String pair : call.text().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private boolean flag(String name) {
        return state.serviceFlags.has(name) && state.serviceFlags.get(name).getAsBoolean();
    }
}
