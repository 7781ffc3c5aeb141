/*
 * Maps a device's reported type string to a product enum, and from that enum to a name string
 * resource and a logo drawable resource. typeOf trims the string and matches it exactly against
 * the constant names. nameResourceIdMap and logoResourceIdMap are filled once, in static blocks,
 * when the class loads. Both maps hold an entry for every enum value, so a lookup with any value
 * typeOf returns finds a resource id.
 */
package com.belbefen.hubin.isdtapp.ble;

import com.belbefen.hubin.isdtapp.R;

import java.util.HashMap;
import java.util.Map;

public class IsdtProductData {

    /**
     * These strings are the exact type names typeOf compares against after trimming. Changing one
     * changes which devices are recognised.
     */
    private static final String H605_AIR = "H605 AIR";
    private static final String FD200 = "FD200";
    private static final String P30 = "P30";
    private static final String BR360 = "BR360";
    private static final String P8HOST = "P8HOST";
    private static final String K4L = "K4L";
    private static final String X16 = "X16";
    private static final String X12 = "X12";
    private static final String X8 = "X8";
    private static final String ESC70 = "ESC70";
    private static final String CM1620 = "CM1620";
    private static final String ESC90 = "ESC90";

    /**
     * typeOf never returns INVALID, since it falls back to ESC70, yet INVALID still has entries in
     * both maps.
     */
    public enum IsdtProductType {
        INVALID,
        H605_AIR,
        FD200,
        P30,
        BR360,
        P8HOST,
        K4L,
        X16,
        X12,
        X8,
        ESC70,
        CM1620,
        ESC90,
    }

    /**
     * Several types share a name: INVALID and H605_AIR both use Device405Name, and P8HOST uses the
     * P30 name. The map is a public, non-final HashMap, so a put from any caller changes lookups
     * everywhere.
     */
    public static Map<IsdtProductType, Integer> nameResourceIdMap = new HashMap<>();
    static {
        nameResourceIdMap.put(IsdtProductType.INVALID, R.string.Device405Name);
        nameResourceIdMap.put(IsdtProductType.H605_AIR, R.string.Device405Name);
        nameResourceIdMap.put(IsdtProductType.FD200, R.string.DeviceFD200Name);
        nameResourceIdMap.put(IsdtProductType.P30, R.string.DeviceP30Name);
        nameResourceIdMap.put(IsdtProductType.P8HOST, R.string.DeviceP30Name);
        nameResourceIdMap.put(IsdtProductType.BR360, R.string.DeviceBR360Name);
        nameResourceIdMap.put(IsdtProductType.K4L, R.string.DeviceK4LName);
        nameResourceIdMap.put(IsdtProductType.X16, R.string.DeviceX16Name);
        nameResourceIdMap.put(IsdtProductType.X12, R.string.DeviceX12Name);
        nameResourceIdMap.put(IsdtProductType.X8, R.string.DeviceX8Name);
        nameResourceIdMap.put(IsdtProductType.ESC70, R.string.DeviceESC70Name);
        nameResourceIdMap.put(IsdtProductType.CM1620, R.string.DeviceCM1620Name);
        nameResourceIdMap.put(IsdtProductType.ESC90, R.string.DeviceESC90Name);
    }

    /**
     * Logos are widely shared: h605_logo serves INVALID, H605_AIR, X16, X12 and X8; p30_logo
     * serves P30, P8HOST and K4L; and br360 serves BR360, ESC70 and ESC90.
     */
    public static Map<IsdtProductType, Integer> logoResourceIdMap = new HashMap<>();
    static {
        logoResourceIdMap.put(IsdtProductType.INVALID, R.drawable.h605_logo);
        logoResourceIdMap.put(IsdtProductType.H605_AIR, R.drawable.h605_logo);
        logoResourceIdMap.put(IsdtProductType.FD200, R.drawable.fd200_logo);
        logoResourceIdMap.put(IsdtProductType.P30, R.drawable.p30_logo);
        logoResourceIdMap.put(IsdtProductType.P8HOST, R.drawable.p30_logo);
        logoResourceIdMap.put(IsdtProductType.BR360, R.drawable.br360);
        logoResourceIdMap.put(IsdtProductType.K4L, R.drawable.p30_logo);
        logoResourceIdMap.put(IsdtProductType.X16, R.drawable.h605_logo);
        logoResourceIdMap.put(IsdtProductType.X12, R.drawable.h605_logo);
        logoResourceIdMap.put(IsdtProductType.X8, R.drawable.h605_logo);
        logoResourceIdMap.put(IsdtProductType.ESC70, R.drawable.br360);
        logoResourceIdMap.put(IsdtProductType.CM1620, R.drawable.cm1620_icon);
        logoResourceIdMap.put(IsdtProductType.ESC90, R.drawable.br360);
    }

    /**
     * device and its type string must be non-null, or trim throws NullPointerException.
     */
    public static IsdtProductType typeOf(final MyBluetoothDevice device) {
        // 去掉首尾空格后再比较
        String deviceType = device.getDeviceType().trim();
        // For example, " X12 " becomes "X12" after trimming and maps to X12, while "x12" matches
        // no case and stays ESC70.
        IsdtProductType type = IsdtProductType.ESC70;  // 重要：是默认
        // Matching is case-sensitive.
        switch (deviceType) {
            case H605_AIR:
                type = IsdtProductType.H605_AIR;
                break;
            case FD200:
                type = IsdtProductType.FD200;
                break;
            case P30:
                type = IsdtProductType.P30;
                break;
            case P8HOST:
                type = IsdtProductType.P8HOST;
                break;
            case BR360:
                type = IsdtProductType.BR360;
                break;
            case K4L:
                type = IsdtProductType.K4L;
                break;
            case X16:
                type = IsdtProductType.X16;
                break;
            case X12:
                type = IsdtProductType.X12;
                break;
            case X8:
                type = IsdtProductType.X8;
                break;
            case ESC70:
                type = IsdtProductType.ESC70;
                break;
            case CM1620:
                type = IsdtProductType.CM1620;
                break;
            case ESC90:
                type = IsdtProductType.ESC90;
                break;
        }
        return type;
    }
}
