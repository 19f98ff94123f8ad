package org.ta.easy.activity.autocompleate.old;

/**
 * One point of an order's route as the payment screen shows it: the main line (street and house)
 * and the secondary line (city, district).
 */
public class AddressPush {
    private final String main;
    private final String secondary;

    public AddressPush(String main, String secondary) {
        this.main = main;
        this.secondary = secondary;
    }

    public String getMain() {
        return main;
    }

    public String getSecondary() {
        return secondary;
    }

    /**
     * The address on one line, "main, secondary"; an empty part is left out.
     */
    public String getOneStr() {
        boolean hasMain = main != null && !main.trim().isEmpty();
        boolean hasSecondary = secondary != null && !secondary.trim().isEmpty();
        if (hasMain && hasSecondary)
            return main + ", " + secondary;
        if (hasMain)
            return main;
        return hasSecondary ? secondary : "";
    }
}
