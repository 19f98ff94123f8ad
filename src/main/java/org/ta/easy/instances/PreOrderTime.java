package org.ta.easy.instances;

import java.util.Locale;

/**
 * Time of a pre-order, or "now" for an immediate order (the default). Month runs 1..12.
 */
public class PreOrderTime {
    private boolean now = true;
    private int hour;
    private int minute;
    private int day;
    private int month;
    private int year;

    public void setPreOrderTime(int hour, int minute, int day, int month, int year) {
        this.hour = hour;
        this.minute = minute;
        this.day = day;
        this.month = month;
        this.year = year;
        this.now = false;
    }

    public void atNow() {
        now = true;
    }

    public boolean isNow() {
        return now;
    }

    /**
     * The time as the server takes it, "yyyy-MM-dd HH:mm"; null for an immediate order.
     */
    public String getServerTime() {
        if (now)
            return null;
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
    }
}
