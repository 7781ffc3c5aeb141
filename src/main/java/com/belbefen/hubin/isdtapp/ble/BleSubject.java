/*
 * Subject side of the observer pair: it registers BleObserver objects and notifies them.
 */
package com.belbefen.hubin.isdtapp.ble;

public interface BleSubject {
    void attach(BleObserver bleObserver);
    void detach(BleObserver bleObserver);
    void bleNotify();
}
