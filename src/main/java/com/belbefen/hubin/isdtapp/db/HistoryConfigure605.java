/*
 * LitePal record holding one saved battery configuration (sn, battery type, voltage, current, cell
 * count) behind HistoryConfigureInterface. The constructor derives the default voltage from the
 * default battery type using lookup tables in IsdtPackBase. After that, every field changes only
 * through its own setter.
 */
package com.belbefen.hubin.isdtapp.db;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import org.litepal.crud.DataSupport;

//历史配置
public class HistoryConfigure605 extends DataSupport implements HistoryConfigureInterface {
    //字段
    private int id;
    private String sn;
    /**
     * Field initializers run before the constructor body, so batteryType is already 0 when the
     * constructor uses it as a list index.
     */
    private int batteryType = 0;
    private int batteryVolt;
    private int batteryCurrent;
    private int batteryCells;

    //默认构造函数
    public HistoryConfigure605() {
        // Index 0 of batteryTypeList gives the type name; that name then selects the default
        // voltage in batteryType2MaxVoltMap.
        String batteryTypeName = IsdtPackBase.batteryTypeList.get(batteryType);
        // The voltage is derived only here; a later setBatteryType call does not recompute
        // batteryVolt, so callers must set both together.
        batteryVolt = IsdtPackBase.batteryType2MaxVoltMap.get(batteryTypeName);
        batteryCurrent = 100;
        batteryCells = 0;

    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getSn() {
        return sn;
    }

    @Override
    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public int getBatteryType() {
        return batteryType;
    }

    @Override
    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    @Override
    public int getBatteryVolt() {
        return batteryVolt;
    }

    @Override
    public void setBatteryVolt(int batteryVolt) {
        this.batteryVolt = batteryVolt;
    }

    @Override
    public int getBatteryCurrent() {
        return batteryCurrent;
    }

    @Override
    public void setBatteryCurrent(int batteryCurrent) {
        this.batteryCurrent = batteryCurrent;
    }

    @Override
    public int getBatteryCells() {
        return batteryCells;
    }

    @Override
    public void setBatteryCells(int batteryCells) {
        this.batteryCells = batteryCells;
    }

}
