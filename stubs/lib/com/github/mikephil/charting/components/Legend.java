package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Legend (the library is not served here): holds the legend's form, placement and
 * orientation.
 */
public class Legend extends ComponentBase {
    /**
     * Each enum keeps just one constant; the library's enums have more, for example LegendForm
     * also has SQUARE and CIRCLE.
     */
    public enum LegendForm {
        LINE
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendForm form;
    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;

    public void setForm(LegendForm shape) {
        form = shape;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }
}
