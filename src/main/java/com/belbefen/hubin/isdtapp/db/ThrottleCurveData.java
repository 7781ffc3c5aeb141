/*
 * LitePal record describing one throttle curve, identified by the strings eSCPn and patternName
 * and carrying an integer status. The curve is stored as four X/Y integer pairs: an origin, a
 * first control point, a second control point and an end. It mirrors BrakeCurveData but with one
 * more control point. Each setter overwrites a single coordinate, so a caller moving a point has
 * to set its X and Y separately. Nothing here keeps the points ordered or in range.
 */
package com.belbefen.hubin.isdtapp.db;

import org.litepal.crud.DataSupport;

public class ThrottleCurveData extends DataSupport {
    //属性

    private String eSCPn = "";
    private String patternName = "";

    /**
     * Defaults to 1, as in BrakeCurveData and OperatingModeData.
     */
    private int status = 1;
    /**
     * First control point; its X and Y are stored as separate int columns.
     */
    private int throttleControlPointOneXData = 0;
    private int throttleControlPointOneYData = 0;

    /**
     * Second control point, absent from the brake curve record.
     */
    private int throttleControlPointTwoXData = 0;
    private int throttleControlPointTwoYData = 0;

    /**
     * Origin and end complete the four points; since every coordinate defaults to 0, a fresh
     * record has all four points at (0,0).
     */
    private int throttleOriginCoordinateXData = 0;
    private int throttleOriginCoordinateYData = 0;

    private int throttleEndCoordinateXData = 0;
    private int throttleEndCoordinateYData = 0;

    public String getESCPn() {
        return eSCPn;
    }

    public void setESCPn(String eSCPn) {
        this.eSCPn = eSCPn;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Getters return the stored int unchanged, so the value read is exactly what the last setter
     * wrote or the default of 0.
     */
    public int getThrottleControlPointOneXData() {
        return throttleControlPointOneXData;
    }

    public void setThrottleControlPointOneXData(int throttleControlPointOneXData) {
        this.throttleControlPointOneXData = throttleControlPointOneXData;
    }

    public int getThrottleControlPointOneYData() {
        return throttleControlPointOneYData;
    }

    public void setThrottleControlPointOneYData(int throttleControlPointOneYData) {
        this.throttleControlPointOneYData = throttleControlPointOneYData;
    }

    public int getThrottleControlPointTwoXData() {
        return throttleControlPointTwoXData;
    }

    public void setThrottleControlPointTwoXData(int throttleControlPointTwoXData) {
        this.throttleControlPointTwoXData = throttleControlPointTwoXData;
    }

    public int getThrottleControlPointTwoYData() {
        return throttleControlPointTwoYData;
    }

    public void setThrottleControlPointTwoYData(int throttleControlPointTwoYData) {
        this.throttleControlPointTwoYData = throttleControlPointTwoYData;
    }

    public int getThrottleOriginCoordinateXData() {
        return throttleOriginCoordinateXData;
    }

    public void setThrottleOriginCoordinateXData(int throttleOriginCoordinateXData) {
        this.throttleOriginCoordinateXData = throttleOriginCoordinateXData;
    }

    public int getThrottleOriginCoordinateYData() {
        return throttleOriginCoordinateYData;
    }

    public void setThrottleOriginCoordinateYData(int throttleOriginCoordinateYData) {
        this.throttleOriginCoordinateYData = throttleOriginCoordinateYData;
    }

    public int getThrottleEndCoordinateXData() {
        return throttleEndCoordinateXData;
    }

    public void setThrottleEndCoordinateXData(int throttleEndCoordinateXData) {
        this.throttleEndCoordinateXData = throttleEndCoordinateXData;
    }

    public int getThrottleEndCoordinateYData() {
        return throttleEndCoordinateYData;
    }

    public void setThrottleEndCoordinateYData(int throttleEndCoordinateYData) {
        this.throttleEndCoordinateYData = throttleEndCoordinateYData;
    }
}
