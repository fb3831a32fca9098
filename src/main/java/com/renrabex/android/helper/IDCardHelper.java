/*
 * Validates an 18-character ID number in three steps, each failing with its own message: the
 * pattern, the birth date in characters 7 to 14, then the weighted check digit.
 */
package com.renrabex.android.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident ID card number: 17 digits, then a check digit (or X).
 */
public class IDCardHelper {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * "" for a valid number, else the reason.
     */
    public static String IDCardValidate(String id) throws ParseException {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return "身份证号码应为18位数字（末位可为X）";
        }
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date date = format.parse(birth);
        // Lenient parsing rolls an impossible date over, so formatting it back and comparing
        // rejects 20230230. The string comparison with "1900" rejects earlier years.
        if (!format.format(date).equals(birth) || date.after(new Date()) || birth.compareTo("1900") < 0) {
            return "身份证号码中的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes CHECK_CODES: a sum of 100 gives 1 and requires '0'.
        // Upper-casing lets a lowercase x pass.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return "身份证号码校验位错误";
        }
        return "";
    }
}
