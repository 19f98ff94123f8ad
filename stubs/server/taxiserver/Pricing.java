// Part of the stand-in for the taxi service's own server (see TaxiServer): the prices. A trip's fare is
// computed from the tariff in State (base + per km + per minute at an average speed, never below the
// minimum), plus the chosen options, plus the pre-order surcharge; bonuses pay part of it within the
// service's bonus limits.
package taxiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Pricing {

    /** The average speed a trip's minutes are computed with. */
    public static final double AVERAGE_KMH = 30;

    private Pricing() {
    }

    /** What one tariff costs for one request. */
    public static final class Quote {
        public State.Tariff tariff;
        public double km;
        /** The tariff's own fare for the route. */
        public double fare;
        public double options;
        public double preOrder;
        /** fare + options + preOrder. */
        public double base;
        /** The customer's bonus balance, and the part of it this trip would use. */
        public double bonusAll;
        public double bonusUse;
        /** base - bonusUse: what the customer pays. */
        public double estimated;
        public double auctionMin;
        public double auctionStep;
        /** Markdown about the surcharges, null when there are none. */
        public String notifications;
    }

    public static State.Tariff tariff(State state, int carType) {
        for (State.Tariff tariff : state.tariffs) {
            if (tariff.id == carType) {
                return tariff;
            }
        }
        return null;
    }

    /** The tariff's fare for a route: max(minimum, base + perKm·km + perMinute·minutes), whole units. */
    public static double fare(State.Tariff tariff, double km) {
        double minutes = km / AVERAGE_KMH * 60;
        return Math.round(Math.max(tariff.minimum, tariff.base + tariff.perKm * km + tariff.perMinute * minutes));
    }

    /** The sum of the options' costs (unknown ids cost nothing). */
    public static double options(State state, List<Integer> ids) {
        double sum = 0;
        for (int id : ids) {
            JsonObject option = option(state, id);
            if (option != null) {
                sum += Api.number(option, "cost", 0);
            }
        }
        return sum;
    }

    public static JsonObject option(State state, int id) {
        for (JsonObject option : state.additionalOptions) {
            if (option.has("id") && option.get("id").getAsInt() == id) {
                return option;
            }
        }
        return null;
    }

    public static boolean flag(State state, String name) {
        JsonElement value = state.serviceFlags.get(name);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    public static double number(State state, String name, double absent) {
        return Api.number(state.serviceFlags, name, absent);
    }

    public static String currency(State state) {
        return Api.string(state.serviceFlags, "currency", "");
    }

    /** The step a price is raised by: the service's additional cost step, else 5. */
    public static double step(State state) {
        JsonElement additional = state.serviceFlags.get("additionalCost");
        double step = additional != null && additional.isJsonObject() ? Api.number(additional.getAsJsonObject(), "step", 0) : 0;
        return step > 0 ? step : 5;
    }

    /**
     * The part of a cost the bonuses pay: all of the balance up to the limit (bonus_use_max_summ, in
     * percent of the cost when bonus_use_max_summ_type is 1, else an amount; 0 = no limit), and
     * nothing when it stays below bonus_use_min_summ (percent of the cost, or a least trip cost).
     */
    public static double bonusUse(State state, double balance, double cost) {
        if (!flag(state, "useBonuses") || balance <= 0 || cost <= 0) {
            return 0;
        }
        boolean percent = Api.number(state.bonusLimit, "bonus_use_max_summ_type", 0) == 1.0;
        double max = Api.number(state.bonusLimit, "bonus_use_max_summ", 0);
        double min = Api.number(state.bonusLimit, "bonus_use_min_summ", 0);
        double cap = max <= 0 ? cost : percent ? cost * max / 100 : max;
        double use = Math.floor(Math.min(balance, Math.min(cap, cost)));
        if (percent ? use < cost * min / 100 : cost < min) {
            return 0;
        }
        return use;
    }

    /** The quote of one tariff. */
    public static Quote quote(State state, State.Customer customer, State.Tariff tariff, double km, List<Integer> optionIds,
                              boolean preOrder, boolean useBonus) {
        Quote quote = new Quote();
        quote.tariff = tariff;
        quote.km = km;
        quote.fare = fare(tariff, km);
        quote.options = options(state, optionIds == null ? new ArrayList<>() : optionIds);
        quote.preOrder = preOrder ? state.preOrderSurcharge : 0;
        quote.base = quote.fare + quote.options + quote.preOrder;
        quote.bonusAll = customer == null ? 0 : customer.bonus;
        quote.bonusUse = useBonus ? bonusUse(state, quote.bonusAll, quote.base) : 0;
        quote.estimated = quote.base - quote.bonusUse;
        quote.auctionStep = step(state);
        quote.auctionMin = Math.max(tariff.minimum, Math.round(quote.base * 0.8));
        StringBuilder notes = new StringBuilder();
        if (quote.options > 0) {
            notes.append("Options: +").append(amount(quote.options)).append(' ').append(currency(state)).append("  \n");
        }
        if (quote.preOrder > 0) {
            notes.append("Pre-order: +").append(amount(quote.preOrder)).append(' ').append(currency(state)).append("  \n");
        }
        if (quote.bonusUse > 0) {
            notes.append("Bonuses: -").append(amount(quote.bonusUse)).append("  \n");
        }
        quote.notifications = notes.length() == 0 ? null : notes.toString().trim();
        return quote;
    }

    /** 12.0 → "12", 12.5 → "12.5". */
    public static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
