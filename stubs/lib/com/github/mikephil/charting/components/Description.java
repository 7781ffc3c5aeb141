package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Description (the library is not served here): the chart's description label; only
 * whether it is shown is set.
 */
public class Description extends ComponentBase {
}
