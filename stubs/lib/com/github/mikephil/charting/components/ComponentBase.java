package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's ComponentBase (the library is not served here): holds whether a chart part is shown and
 * its text size.
 */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stored as given, while the library converts the size from dp to pixels and clamps it to
     * 6–24.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
