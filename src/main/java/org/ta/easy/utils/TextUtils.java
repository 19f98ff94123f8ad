/*
 * String helpers for text fragments that use HTML tags. They remove the R.string.from text, drop a
 * trailing ".0" from numbers, insert non-breaking spaces before "<small><small>", and delete the
 * first of several numbers. Every method except removeFirstNumber catches exceptions and returns
 * its input unchanged, or false.
 */
package org.ta.easy.utils;

import android.content.Context;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ta.easy.R;

public class TextUtils {
    /**
     * Tests for the whole R.string.from text as one contiguous substring, not for any single
     * character of it. A null input gives false.
     */
    public static boolean containsAnyCharacterFromResource(String input, Context context) {
        try {
            String characters = context.getString(R.string.from);
            if (input == null || characters == null)
                return false;
            return input.contains(characters);
        } catch (Exception ignore) {

        }
        return false;
    }
    /**
     * Removes every occurrence of that text, then strips trailing ".0" with removePointZero. A
     * null input comes back as null.
     */
    public static String removeCharactersFromResource(String input, Context context) {
        try {
            String characters = context.getString(R.string.from);
            if (input == null || characters == null)
                return input;
            String delFromText = input.replace(characters, "");
            return removePointZero(delFromText);
        } catch (Exception e) {
            Log.d("Error: ", "removeCharactersFromResource " + e.getMessage());
        }
        return input;
    }

    /**
     * Drops ".0" after a run of digits when "<" or the end of the string follows. "12.0<small>"
     * becomes "12<small>" and "12.0" becomes "12", while "12.05" and "12.0 km" stay unchanged.
     */
    public static String removePointZero(String input) {
        try {
            return input.replaceAll("(\\d+)\\.0(?=<|$)", "$1");
        } catch (Exception e) {
            Log.d("Error: ", "removePointZero " + e.getMessage());
        }
        return input;
    }

    /**
     * Only the first "<small><small>" gets "&nbsp;" in front, whatever comes before it, so
     * "5<small><small>km" becomes "5&nbsp;<small><small>km".
     */
    public static String addSpace(String input) {
        try {
            return input.replaceFirst("(<small><small>)", "&nbsp;$1");
        } catch (Exception exp) {
            Log.d("TextUtils: ", "addSpace " + exp.getMessage());
        }
        return input;
    }

    public static String addSpace2(String input) {
        try {
            // Every "<small><small>" directly after a digit: "5<small><small>" becomes
            // "5&nbsp;<small><small>".
            return input.replaceAll("(\\d)(<small><small>)", "$1&nbsp;$2");
        } catch (Exception e) {
            Log.d("TextUtils: ", "addSpace " + e.getMessage());
        }
        return input;
    }

    /**
     * The pattern matches whole numbers with an optional decimal part, such as "12" or "12.5".
     * Digits joined to letters, as in "A1", do not match, because no word boundary separates them.
     * When two or more numbers are present, the first is removed together with any whitespace
     * after it, so "10 20 km" becomes "20 km". This method has no try block, so a null input
     * throws.
     */
    public static String removeFirstNumber(String input) {
        // Регулярное выражение для поиска чисел в строке
        Pattern pattern = Pattern.compile("\\b\\d+\\.?\\d*\\b");
        Matcher matcher = pattern.matcher(input);
        // Подсчет количества найденных чисел
        int count = 0;
        while (matcher.find()) {
            count++;
        }

        // Если найдено более одного числа, то удаляем первое число
        if (count > 1) {
            input = input.replaceFirst("\\b\\d+\\.?\\d*\\b\\s*", "");
        }

        return input;
    }
}
