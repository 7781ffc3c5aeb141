/*
 * LitePal record of one operating-mode setting, identified by eSCPn and patternName, with a status
 * and four integer settings. The fields are only read or overwritten one at a time, with no
 * validation between them.
 */
package com.belbefen.hubin.isdtapp.db;

import org.litepal.crud.DataSupport;

public class OperatingModeData extends DataSupport {

    //属性
    private String eSCPn = "";    //esc_pn 
    private String patternName = "";
    
    /**
     * Defaults to 1, matching the default status of the curve records.
     */
    private int status = 1;    //status
    
    /**
     * The four settings all default to 0 and accept any int; nothing here limits them to a range.
     */
    private int runningMode = 0;  //主要的 operatingMode
    private int pWMFrequency = 0; //主要的 pWMFrequency
    private int startForce = 0;   //主要的 startForce
    private int brakeForce = 0;   //主要的 brakeForce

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

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

    public int getPWMFrequency() {
        return pWMFrequency;
    }

    public void setPWMFrequency(int pWMFrequency) {
        this.pWMFrequency = pWMFrequency;
    }

    public int getStartForce() {
        return startForce;
    }

    public void setStartForce(int startForce) {
        this.startForce = startForce;
    }

    public int getBrakeForce() {
        return brakeForce;
    }

    public void setBrakeForce(int brakeForce) {
        this.brakeForce = brakeForce;
    }
}
