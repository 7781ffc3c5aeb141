/*
 * Two unrelated static helpers: a byte-to-hex formatter and a check of Build.MANUFACTURER.
 */
package com.belbefen.hubin.isdtapp.util;

import android.os.Build;

/**
 * Small helpers for the BLE code.
 */
public class CommonUtil {

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Bytes as upper-case hex, two digits each, for log lines.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            // High nibble first, so 0x3A gives '3' then 'A'. The & 0xFF keeps a negative byte such
            // as (byte)0xFF from indexing outside the table.
            hexChars[i * 2] = HEX_ARRAY[v >>> 4];
            hexChars[i * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Samsung phones need a pause between GATT steps.
     */
    public static boolean checkIsSamsung() {
        // The constant goes first, so a null MANUFACTURER yields false instead of throwing.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
