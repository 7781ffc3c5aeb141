package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's YAxis (the library is not served here): a left or right y axis; only AxisBase's settings
 * are used.
 */
public class YAxis extends AxisBase {
}
