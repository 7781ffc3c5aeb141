package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's LineDataSet (the library is not served here): a labelled list of entries and the drawing
 * settings given to it; LineChart draws it as a plain line in its colour.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode {
        CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private int color = Color.BLACK;
    private float lineWidth = 1f;
    private float circleRadius;
    private float valueTextSize;
    private boolean drawValues;
    private boolean drawCircles;
    private boolean drawCircleHole;
    private boolean drawFilled;
    private Mode mode;

    public LineDataSet(List<Entry> yVals, String label) {
        entries = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean addEntry(Entry e) {
        return entries.add(e);
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Stored in dp and scaled when drawn, with no limit; the library clamps the width to 0.2–10
     * dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * Circle, value text, fill and mode settings are only stored here; the library draws circles,
     * values, fill and bezier curves from them.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
