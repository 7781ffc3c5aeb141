package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's XAxis (the library is not served here): the x axis and where it is placed.
 */
public class XAxis extends AxisBase {
    /**
     * Only BOTTOM here; the library also has TOP, BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }
}
