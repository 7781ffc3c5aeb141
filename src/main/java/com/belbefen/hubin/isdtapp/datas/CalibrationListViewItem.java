/*
 * Holds one row of a calibration list: a title, a numeric value, a unit string and the
 * CalibrationListViewAdapter tied to the row, all set in the constructor and changed through plain
 * accessors.
 */
package com.belbefen.hubin.isdtapp.datas;

import com.belbefen.hubin.isdtapp.adapters.CalibrationListViewAdapter;

/**
 * 功能：listview item 类
 */
public class CalibrationListViewItem {
    private String title;               // 标题
    /**
     * A boxed Double, so it can be null; code that unboxes it must allow for that.
     */
    private Double settingValue;        // 具体数值

    private String unit;
    
    /**
     * Package-private, so classes in this package can read the adapter directly as well as through
     * getAdapter.
     */
    CalibrationListViewAdapter adapter;
    
    public CalibrationListViewItem(String title, Double settingValue, String unit,
	                               CalibrationListViewAdapter adapter) {
	    this.title = title;
	    this.settingValue = settingValue;
	    this.unit = unit;
	    this.adapter = adapter;
    }

    public String getTitle() {
	    return title;
    }

    public void setTitle(String title) {
	    this.title = title;
    }

    public Double getSettingValue() {
	    return settingValue;
    }

    public void setSettingValue(Double settingValue) {
	    this.settingValue = settingValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public CalibrationListViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CalibrationListViewAdapter adapter) {
        this.adapter = adapter;
    }
}
