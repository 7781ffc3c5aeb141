/*
 * LitePal record of one voltage reading, tagged with a device id and a cell id. deviceId defaults
 * to -1 and cellId to 1 until set.
 */
package com.belbefen.hubin.isdtapp.db;

import org.litepal.crud.DataSupport;

public class VoltCurveDataTable extends DataSupport {
    /**
     * Has a getter but no setter in this class, so code here can only read it.
     */
    private int id;
    /**
     * -1 marks a reading not yet linked to a device.
     */
    private int deviceId = -1;
    private int cellId = 1;
    private int volt = 0;

    public int getId() {
        return id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getVolt() {
        return volt;
    }

    public void setVolt(int volt) {
        this.volt = volt;
    }
}
