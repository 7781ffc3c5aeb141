/*
 * Persists one device's name, MAC and lists of numeric readings through LitePal, because the class
 * extends DataSupport. Each field is a plain reference with a getter and a setter. Getters return
 * the stored list itself and setters keep the caller's list, so an edit through either side
 * changes this object's state. Nothing reaches the database until a DataSupport save call is made.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DeviceData extends DataSupport
{
    /**
     * LitePal derives column names from field names, so renaming Mac, Name, PowerPercentage or any
     * other field changes the column it is stored under.
     */
    private String Mac;
    private String Name;
    /**
     * PowerPercentage and the four numbered lists are separate fields with separate accessors, and
     * nothing here keeps them in step with each other.
     */
    private List<Integer> PowerPercentage;
    private List<Integer> powerPercentageList1;
    private List<Integer> powerPercentageList2;
    private List<Integer> powerPercentageList3;
    private List<Integer> powerPercentageList4;

    public int getCurrentChannelId() {
        return currentChannelId;
    }

    public void setCurrentChannelId(int currentChannelId) {
        this.currentChannelId = currentChannelId;
    }

    /**
     * currentChannelId is a primitive int, so a new or unset record reads 0 rather than null.
     */
    private int currentChannelId;
    private List<Integer> channelState;
    private List<Integer> batteryType;
    private List<Integer> batterySize;
    private List<Integer> batteryTemperature;
    private List<Integer> workingPeriod;
    private List<Integer> capacity;
    private List<Integer> volt;
    private List<Integer> current;
    private List<Integer> innerResistance;
    /**
     * uuid is kept as a list of boxed bytes rather than a byte array, so any byte[] must be
     * converted element by element to and from this list.
     */
    private List<Byte> uuid;

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the live list, which is null when no value has been set or loaded.
     */
    public List<Integer> getPowerPercentage() {
        return PowerPercentage;
    }

    /**
     * Stores the given list without copying, so a later change the caller makes to it also changes
     * this record.
     */
    public void setPowerPercentage(List<Integer> powerPercentage) {
        PowerPercentage = powerPercentage;
    }

    public List<Integer> getPowerPercentageList1() {
        return powerPercentageList1;
    }

    public void setPowerPercentageList1(List<Integer> powerPercentageList1) {
        this.powerPercentageList1 = powerPercentageList1;
    }

    public List<Integer> getPowerPercentageList2() {
        return powerPercentageList2;
    }

    public void setPowerPercentageList2(List<Integer> powerPercentageList2) {
        this.powerPercentageList2 = powerPercentageList2;
    }

    public List<Integer> getPowerPercentageList3() {
        return powerPercentageList3;
    }

    public void setPowerPercentageList3(List<Integer> powerPercentageList3) {
        this.powerPercentageList3 = powerPercentageList3;
    }

    public List<Integer> getPowerPercentageList4() {
        return powerPercentageList4;
    }

    public void setPowerPercentageList4(List<Integer> powerPercentageList4) {
        this.powerPercentageList4 = powerPercentageList4;
    }

    public List<Integer> getChannelState() {
        return channelState;
    }

    public void setChannelState(List<Integer> channelState) {
        this.channelState = channelState;
    }

    public List<Integer> getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(List<Integer> batteryType) {
        this.batteryType = batteryType;
    }

    public List<Integer> getBatterySize() {
        return batterySize;
    }

    public void setBatterySize(List<Integer> batterySize) {
        this.batterySize = batterySize;
    }

    public List<Integer> getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(List<Integer> batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public List<Integer> getWorkingPeriod() {
        return workingPeriod;
    }

    public void setWorkingPeriod(List<Integer> workingPeriod) {
        this.workingPeriod = workingPeriod;
    }

    public List<Integer> getCapacity() {
        return capacity;
    }

    public void setCapacity(List<Integer> capacity) {
        this.capacity = capacity;
    }

    public List<Integer> getVolt() {
        return volt;
    }

    public void setVolt(List<Integer> volt) {
        this.volt = volt;
    }

    public List<Integer> getCurrent() {
        return current;
    }

    public void setCurrent(List<Integer> current) {
        this.current = current;
    }

    public List<Integer> getInnerResistance() {
        return innerResistance;
    }

    public void setInnerResistance(List<Integer> innerResistance) {
        this.innerResistance = innerResistance;
    }

    public List<Byte> getUuid() {
        return uuid;
    }

    public void setUuid(List<Byte> uuid) {
        this.uuid = uuid;
    }
}
