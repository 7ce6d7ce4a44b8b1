/*
 * Checks a name and an 18-character id number, holding no state. checkIdNumber tests the format,
 * then the birth date, then the check digit. It returns the message of the first test that fails,
 * or "" when all three pass. isInvalidIdNumber tests only the two-digit region prefix, separately.
 */
package com.lanvelor.common.realname.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a player's name and 18-digit resident id number.
 */
public class IdCardUtil {
    /**
     * Weight i is 2^(17-i) mod 11, so the first weight is 2^17 mod 11 = 7 and the last is 2.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82";

    /**
     * Two or more Chinese characters, parts of a minority name joined by "·".
     */
    public static boolean isValidName(String name) {
        // The regex alone would pass a single character, so the length test is what rejects one. A
        // "·" counts toward the length.
        return name.length() >= 2 && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /**
     * The error text for the number's form, birth date and check digit, or "" when they pass.
     */
    public static String checkIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return "身份证号应为18位数字或X";
        }
        if (!isBirthDate(id.substring(6, 14))) {
            return "身份证号中的出生日期有误";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: 11010120000101123 has a weighted sum of 65, and 65 % 11 = 10, so the check char
        // must be '2'. toUpperCase lets a final x match 'X'.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return "身份证号校验位有误";
        }
        return "";
    }

    /**
     * True when the first two digits name no province.
     */
    public static boolean isInvalidIdNumber(String id) {
        return !PROVINCES.contains(id.substring(0, 2));
    }

    private static boolean isBirthDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects days that don't exist, such as 20010229, instead of rolling them
        // forward.
        format.setLenient(false);
        try {
            Date birth = format.parse(date);
            return birth.before(new Date()) && !birth.before(format.parse("19000101"));
        } catch (ParseException e) {
            return false;
        }
    }
}
