package org.ta.easy.queries.api.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utility {

    /**
     * Milliseconds of a server time such as "2024-05-01T10:20:30+03:00" (the zone may also be
     * "+0300" or "Z", and fractional seconds are dropped). Null or unreadable text gives 0.
     */
    public static long getDate(String date) {
        if (date == null) return 0;
        String s = offsetWithoutColon(date.trim().replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000"));
        if (!s.matches(".*[+-]\\d{4}$")) s = s + "+0000";
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The same time with its zone offset's colon taken out, as "ZZ" and "Z" patterns read it:
     * "2024-05-01T10:20:30+03:00" becomes "2024-05-01T10:20:30+0300". Other text is unchanged.
     */
    public static String offsetWithoutColon(String date) {
        return date.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
    }
}
