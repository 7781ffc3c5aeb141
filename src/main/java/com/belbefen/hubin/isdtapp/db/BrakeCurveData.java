/*
 * LitePal record describing one brake curve, identified by the strings eSCPn and patternName and
 * carrying an integer status. The curve is stored as three X/Y integer pairs: an origin, one
 * control point and an end. Methods only read or overwrite single fields; nothing checks ranges or
 * keeps the points in any order, so callers must supply coherent values before saving.
 */
package com.belbefen.hubin.isdtapp.db;

import org.litepal.crud.DataSupport;

public class BrakeCurveData extends DataSupport {
    private String eSCPn = "";
    private String patternName = "";
    /**
     * Starts at 1, so a freshly built record carries status 1 until setStatus changes it.
     */
    private int status = 1;
    /**
     * The single control point; unlike ThrottleCurveData there is no second control point here.
     */
    private int brakeControlPointOneXData = 0;
    private int brakeControlPointOneYData = 0;

    /**
     * Origin, control and end coordinates all default to 0, so a new record describes every point
     * at (0,0) until the setters fill it in.
     */
    private int brakeOriginCoordinateXData = 0;
    private int brakeOriginCoordinateYData = 0;

    private int brakeEndCoordinateXData = 0;
    private int brakeEndCoordinateYData = 0;

    /**
     * Accessors follow the eSCPn field name as written, with the first letters upper-cased.
     */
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

    public int getBrakeControlPointOneXData() {
        return brakeControlPointOneXData;
    }

    public void setBrakeControlPointOneXData(int brakeControlPointOneXData) {
        this.brakeControlPointOneXData = brakeControlPointOneXData;
    }

    public int getBrakeControlPointOneYData() {
        return brakeControlPointOneYData;
    }

    public void setBrakeControlPointOneYData(int brakeControlPointOneYData) {
        this.brakeControlPointOneYData = brakeControlPointOneYData;
    }

    public int getBrakeOriginCoordinateXData() {
        return brakeOriginCoordinateXData;
    }

    public void setBrakeOriginCoordinateXData(int brakeOriginCoordinateXData) {
        this.brakeOriginCoordinateXData = brakeOriginCoordinateXData;
    }

    public int getBrakeOriginCoordinateYData() {
        return brakeOriginCoordinateYData;
    }

    public void setBrakeOriginCoordinateYData(int brakeOriginCoordinateYData) {
        this.brakeOriginCoordinateYData = brakeOriginCoordinateYData;
    }

    public int getBrakeEndCoordinateXData() {
        return brakeEndCoordinateXData;
    }

    public void setBrakeEndCoordinateXData(int brakeEndCoordinateXData) {
        this.brakeEndCoordinateXData = brakeEndCoordinateXData;
    }

    public int getBrakeEndCoordinateYData() {
        return brakeEndCoordinateYData;
    }

    public void setBrakeEndCoordinateYData(int brakeEndCoordinateYData) {
        this.brakeEndCoordinateYData = brakeEndCoordinateYData;
    }
}
