/*
 * Declares the id, sn and battery setting accessors that HistoryConfigure605 implements, so code
 * can hold such records through this type.
 */
package com.belbefen.hubin.isdtapp.db;

public interface HistoryConfigureInterface {
    int getId();
    void setId(int id) ;
    String getSn();
    void setSn(String sn) ;
    int getBatteryType();
    void setBatteryType(int batteryType) ;
    int getBatteryVolt() ;
    void setBatteryVolt(int batteryVolt) ;
    int getBatteryCurrent();
    void setBatteryCurrent(int batteryCurrent) ;
    int getBatteryCells();
    void setBatteryCells(int batteryCells);
}
