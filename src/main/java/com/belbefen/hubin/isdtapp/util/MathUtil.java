/*
 * Shared number helpers: DecimalFormat patterns for showing readings, lenient parsing of strings
 * with unit letters into numbers, and a 32-bit byte-order swap.
 */
package com.belbefen.hubin.isdtapp.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * General math utility
 */

public class MathUtil {
    /**
     * At least one integer digit and exactly two decimals in the default locale, e.g. 3.456 shows
     * as "3.46".
     */
    public static DecimalFormat dfVolt = new DecimalFormat("##0.00");
    public static DecimalFormat dfCurrent = new DecimalFormat("##0.0");
    public static DecimalFormat dfOhm = new DecimalFormat("##0.0");
    public static DecimalFormat dfPower = new DecimalFormat("#0.00");
    public static DecimalFormat dfDateMonth = new DecimalFormat("00");
    public static DecimalFormat dfDateDay = new DecimalFormat("00");
    public static DecimalFormat Digits = new DecimalFormat("0");

    /**
     * Get double from string
     *
     * @param str String
     * @return double
     */
    public static double getDouble(String str) {
        double d = 0;
        if (str == null) return 0;
        try {
            // Strips letters, Δ and minus signs, so "12.5V" becomes "12.5", but "-3" also becomes
            // 3 and loses its sign. The remaining text is parsed with the default locale's
            // separators.
            String t = str.replaceAll("[Δa-zA-Z\\-]", "");
            d = NumberFormat.getInstance(Locale.getDefault()).parse(t).doubleValue();
        } catch (Exception e) {
        }
        // Returns 0 when the input is null or cannot be parsed.
        return d;
    }

    /**
     * Get int value from string
     *
     * @param str String
     * @return int
     */
    public static int getInt(String str) {
        int d = 0;
        if (str == null) return 0;
        try {
            String t = str.replaceAll("[Δa-zA-Z\\-]", "");
            // intValue truncates, so "3.9A" gives 3.
            d = NumberFormat.getInstance(Locale.getDefault()).parse(t).intValue();
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Change endian
     *
     * @param inputValue value
     * @return value
     */
    public static int changeEndian(int inputValue) {
        int v0, v1, v2, v3;
        // Moves each byte to the mirrored position, e.g. 0x12345678 becomes 0x78563412. The
        // unsigned shifts >>> keep the top byte from spreading its sign bit.
        v0 = (inputValue & 0x000000ff) << 24;
        v1 = (inputValue & 0x0000ff00) << 8;
        v2 = (inputValue & 0x00ff0000) >>> 8;
        v3 = (inputValue & 0xff000000) >>> 24;
        return (v0 | v1 | v2 | v3);
    }

}
