/*
 * LitePal record for a named task tied to a MAC string, holding cutoff voltage, discharge current
 * and battery serial count. The nonzero field defaults apply to any new record until a setter
 * overrides them.
 */
package com.belbefen.hubin.isdtapp.db;

import org.litepal.crud.DataSupport;

public class TaskData extends DataSupport {
    private String taskMac = "";
    private String taskName = "";
    /**
     * Default values are 3800, 5000 and 2 for cutoffVolt, dischargeCurrent and batterySerial.
     */
    private int cutoffVolt = 3800;
    private int dischargeCurrent = 5000;
    /**
     * Setters store whatever int they get, including zero or negative values.
     */
    private int batterySerial = 2;

    public String getTaskMac() {
        return taskMac;
    }

    public void setTaskMac(String taskMac) {
        this.taskMac = taskMac;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getCutoffVolt() {
        return cutoffVolt;
    }

    public void setCutoffVolt(int cutoffVolt) {
        this.cutoffVolt = cutoffVolt;
    }

    public int getDischargeCurrent() {
        return dischargeCurrent;
    }

    public void setDischargeCurrent(int dischargeCurrent) {
        this.dischargeCurrent = dischargeCurrent;
    }

    public int getBatterySerial() {
        return batterySerial;
    }

    public void setBatterySerial(int batterySerial) {
        this.batterySerial = batterySerial;
    }
}
