/*
 * Small static string checks and formats shared by the screens. Prices are built from the currency
 * string plus formatDouble1, card kinds map an int to a localised name, and the name and phone
 * checks are whole-string regular expressions that answer false for null.
 */
package com.renrabex.android.utils;

import android.content.Context;

import com.renrabex.android.R;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace counts as empty: "  " gives true.
        return text == null || text.trim().length() == 0;
    }

    public static String formatEmptyString(String text) {
        return text == null ? "" : text;
    }

    /**
     * One decimal at most: 216.0 gives "216", 216.55 gives "216.6".
     */
    public static String formatDouble1(double value) {
        String text = String.format(java.util.Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    public static String getPriceString(Context context, float price) {
        // The currency sign comes first, then the number: 99.04 gives the sign followed by "99".
        return context.getString(R.string.rmb) + formatDouble1(price);
    }

    /**
     * Card type 1 is an ID card, 2 a passport; every other value, including 0, is named "other".
     */
    public static String getIDCardNamebyId(Context context, int cardType) {
        switch (cardType) {
            case 1:
                return context.getString(R.string.IDCard);
            case 2:
                return context.getString(R.string.passport);
            default:
                return context.getString(R.string.other_card);
        }
    }

    public static boolean isAllChinses(String text) {
        // The range covers the common CJK ideographs; the + means an empty string fails.
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isEnName(String text) {
        // Letters, slash and space only; digits or accented letters fail.
        return text != null && text.matches("[A-Za-z/ ]+");
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isPhone(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
