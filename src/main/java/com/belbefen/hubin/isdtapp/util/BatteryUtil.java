/*
 * Turns a cell voltage into a 0..100 percentage by piecewise linear interpolation over fixed
 * 11-point voltage curves, one per battery type, chosen by list index.
 */
package com.belbefen.hubin.isdtapp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * State of charge of one cell from its voltage.
 */
public class BatteryUtil {

    /**
     * One curve per battery type, indexed like IsdtPackBase.batteryTypeList (the protocol battery
     * type byte): 0 LiHV, 1 LiPo, 2 LiIon, 3 LiFe, 4 Pb, 5 NiMH/Cd.
     * Each curve holds the cell voltage in mV at 0%, 10%, ... 100%.
     */
    public static final List<int[]> battEnergyPercent = new ArrayList<>();

    static {
        // Each row holds 11 ascending mV values. getEnergyPercent finds the first point above the
        // voltage, so the order within a row decides which segment is used.
        battEnergyPercent.add(new int[]{3300, 3720, 3770, 3810, 3850, 3890, 3930, 4010, 4100, 4220, 4350});//LiHV
        battEnergyPercent.add(new int[]{3270, 3690, 3730, 3770, 3800, 3840, 3870, 3950, 4020, 4110, 4200});//LiPo
        battEnergyPercent.add(new int[]{3000, 3450, 3560, 3630, 3690, 3740, 3790, 3850, 3920, 4010, 4100});//LiIon
        battEnergyPercent.add(new int[]{2500, 3000, 3200, 3220, 3250, 3260, 3270, 3300, 3320, 3350, 3600});//LiFe
        battEnergyPercent.add(new int[]{1750, 1900, 1930, 1960, 1980, 2010, 2030, 2050, 2080, 2100, 2120});//Pb
        battEnergyPercent.add(new int[]{1000, 1150, 1200, 1220, 1240, 1250, 1260, 1280, 1300, 1340, 1400});//NiMH/Cd
    }

    /**
     * @param batteryType index of battEnergyPercent; a type outside it uses the LiPo curve
     * @param cellVolt    cell voltage in mV
     * @return 0..100, interpolated linearly between the points of the curve
     */
    public static int getEnergyPercent(int batteryType, int cellVolt) {
        if (batteryType < 0 || batteryType >= battEnergyPercent.size()) {
            batteryType = 1;
        }
        int[] curve = battEnergyPercent.get(batteryType);
        // With 11 points this is 10. Because of integer division, a curve of another length would
        // not reach exactly 100 inside the loop, but the final return still gives 100.
        int step = 100 / (curve.length - 1);
        if (cellVolt <= curve[0]) {
            return 0;
        }
        for (int i = 1; i < curve.length; i++) {
            if (cellVolt < curve[i]) {
                // Example, LiPo at 3750 mV: the first point above it is 3770 at i=3, so the result
                // is 2*10 + (3750-3730)*10/(3770-3730) = 20 + 200/40 = 25. Integer arithmetic
                // truncates any fraction.
                return (i - 1) * step + (cellVolt - curve[i - 1]) * step / (curve[i] - curve[i - 1]);
            }
        }
        // Reached only when the voltage equals or exceeds the last point.
        return 100;
    }
}
