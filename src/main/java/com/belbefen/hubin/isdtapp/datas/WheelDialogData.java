/*
 * Collects wheel picker settings through setters after the no-argument constructor. Nothing here
 * checks the values, so start, end, step, accuracy and position are used exactly as the caller
 * sets them.
 */
package com.belbefen.hubin.isdtapp.datas;

/**
 * Values of a wheel picker: range start..end in steps, decimals shown, selected position, unit
 * and title.
 */
public class WheelDialogData {
    /**
     * Fields that are never set keep Java defaults: 0 for the numbers, and null for unit and
     * title.
     */
    private double start;
    private double end;
    private double step;
    private int accuracy;
    private int currentPosition;
    private String unit;
    private String title;

    public WheelDialogData() {
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
