/*
 * Formats Y-axis labels as the whole-number part of the value followed by the unit, e.g. 3.9 with
 * "%" gives "3%".
 */
package com.belbefen.hubin.isdtapp.devices.fd200.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class LineYValueFormatter implements IAxisValueFormatter {

    private String unit;

    public LineYValueFormatter(String unit) {
        this.unit = unit;

    }

    //更改Y轴显示的值的格式
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The int cast truncates toward zero, so -0.7 shows as 0.
        return (int) value + unit;
    }

}
