// Part of the stand-in for the taxi service's own server (see TaxiServer): the side menu's calls. Promo
// codes checked against the codes it holds (and the customers' invite codes), the bonus balance with its
// limits and history, and the page an invite link opens. What it credits it tells the customer as a
// message (State.Customer.messages).
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class MenuModule {

    /** promo_fail values the app tells apart. */
    public static final int PROMO_UNKNOWN = -1;
    public static final int PROMO_USED = -2;
    public static final int PROMO_ERROR = -3;

    private final State state;

    public MenuModule(State state) {
        this.state = state;
    }

    public void register(TaxiServer server) {
        server.on("POST", Api.customer("promo"), Api.locked(state, this::promo));
        server.on("GET", Api.customer("bonus"), Api.locked(state, this::bonus));
        server.on("GET", "/taxi/bonus/?", Api.locked(state, this::invitePage));
    }

    /**
     * POST promo {"promo"}: a code it holds, or another customer's invite code (both then get
     * state.inviteBonus), once per customer: {"promo_succsess": bonuses}; else {"promo_fail": -1
     * unknown, -2 used, -3 the customer's own code}; a service without bonuses: {"message"}.
     */
    private Reply promo(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject response = new JsonObject();
        if (!state.serviceFlags.has("useBonuses") || !state.serviceFlags.get("useBonuses").getAsBoolean()) {
            response.addProperty("message", "This service has no bonuses");
            return Reply.ok(response);
        }
        String code = Api.string(call.json(), "promo", "").trim().toUpperCase(Locale.ROOT);
        if (code.equalsIgnoreCase(customer.inviteCode)) {
            response.addProperty("promo_fail", PROMO_ERROR);
            return Reply.ok(response);
        }
        Double bonus = null;
        State.Customer inviter = null;
        for (Map.Entry<String, Double> entry : state.promoCodes.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(code)) bonus = entry.getValue();
        }
        if (bonus == null) {
            for (State.Customer other : state.customers.values()) {
                if (other.serviceId == customer.serviceId && code.equalsIgnoreCase(other.inviteCode)) {
                    inviter = other;
                    bonus = state.inviteBonus;
                }
            }
        }
        if (bonus == null || code.isEmpty()) {
            response.addProperty("promo_fail", PROMO_UNKNOWN);
            return Reply.ok(response);
        }
        if (!customer.usedPromoCodes.add(code)) {
            response.addProperty("promo_fail", PROMO_USED);
            return Reply.ok(response);
        }
        state.addBonus(customer, bonus, "Promo code " + code);
        state.sendMessage(customer, "Bonuses", "You got " + bonus + " bonuses for the code " + code + ".");
        if (inviter != null) {
            state.addBonus(inviter, bonus, "Invited a friend");
            state.sendMessage(inviter, "Bonuses", "You got " + bonus + " bonuses: a friend used your invite code.");
        }
        response.addProperty("promo_succsess", bonus);
        return Reply.ok(response);
    }

    /** GET bonus: {"summ","bonus_limit":{…},"history":[{"created_at","summ","comment"}]}. */
    private Reply bonus(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject response = new JsonObject();
        response.addProperty("summ", String.valueOf(Math.round(customer.bonus * 100) / 100.0));
        response.add("bonus_limit", state.bonusLimit.deepCopy());
        JsonArray history = new JsonArray();
        for (JsonObject entry : customer.bonusHistory) history.add(entry.deepCopy());
        response.add("history", history);
        return Reply.ok(response);
    }

    /** GET /taxi/bonus/?promo=&id_taxi=: the page a shared invite link opens. */
    private Reply invitePage(Call call) {
        String code = call.query.getOrDefault("promo", "");
        State.Service service = null;
        try {
            service = state.service(Integer.parseInt(call.query.getOrDefault("id_taxi", "")));
        } catch (NumberFormatException ignored) {
            // no such service: the first one's page
        }
        if (service == null) service = state.services.get(0);
        boolean known = false;
        for (State.Customer customer : state.customers.values()) {
            known |= customer.serviceId == service.id && code.equalsIgnoreCase(customer.inviteCode);
        }
        String text = known
                ? "Install the " + service.name + " app and enter the promo code <b>" + Api.escapeHtml(code)
                  + "</b>: you both get " + state.inviteBonus + " bonuses."
                : "This invite code is not known.";
        return Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + Api.escapeHtml(service.name)
                + "</title></head><body>\n<h3>" + Api.escapeHtml(service.name) + "</h3>\n<p>" + text + "</p>\n</body></html>\n");
    }
}
