/*
 * Lists battery chemistries and maps each one to a maximum-voltage figure, filled once by the
 * static block when the class loads.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.HashMap;
import java.util.Map;

public class RegularBatteryData {
    public enum RegularBatteryType {
        INVALID,
        LiHv,
        LiPo,
        LiIon,
        LiFe,
        Pb,
        NiMH_Cd,
    }

    /**
     * INVALID, Pb and NiMH_Cd map to 0, so a lookup for them gives 0 rather than null; the map is
     * a public, mutable HashMap, so any code can change its entries.
     */
    public static Map<RegularBatteryType, Integer> batteryType2MaxVoltMap = new HashMap<>();

    static {
        batteryType2MaxVoltMap.put(RegularBatteryType.INVALID, 0);
        batteryType2MaxVoltMap.put(RegularBatteryType.LiHv, 4350);
        batteryType2MaxVoltMap.put(RegularBatteryType.LiPo, 4200);
        batteryType2MaxVoltMap.put(RegularBatteryType.LiIon, 4100);
        batteryType2MaxVoltMap.put(RegularBatteryType.LiFe, 3650);
        batteryType2MaxVoltMap.put(RegularBatteryType.Pb, 0);
        batteryType2MaxVoltMap.put(RegularBatteryType.NiMH_Cd, 0);
    };
}
