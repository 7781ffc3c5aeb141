/*
 * Holds one row of the scan list. Type, name and device are fixed at construction and only read
 * back. AppRun.indexOf finds a row by exact equality of getName() with the name it is given.
 */
package com.belbefen.hubin.isdtapp.datas;

import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;

/**
 * Row of the scan result list: device type and name parsed from the advertised name, and the
 * device itself.
 */
public class ScanResult3Item {
    private String type;
    private String name;
    private MyBluetoothDevice myBluetoothDevice;

    public ScanResult3Item(String type, String name, MyBluetoothDevice myBluetoothDevice) {
        this.type = type;
        this.name = name;
        this.myBluetoothDevice = myBluetoothDevice;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public MyBluetoothDevice getMyBluetoothDevice() {
        return myBluetoothDevice;
    }
}
