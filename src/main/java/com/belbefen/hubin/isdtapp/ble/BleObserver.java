/*
 * Base observer that keeps its BleSubject and reacts through update.
 */
package com.belbefen.hubin.isdtapp.ble;

public abstract class BleObserver {
    protected BleSubject bleSubject;
    public BleObserver(BleSubject bleSubject) {
        this.bleSubject = bleSubject;
    }
    public abstract void update();
}
