/*
 * Holds one bound device for the main grid. The three values are set once in the constructor and
 * only read back through getters, so a changed device needs a new item.
 */
package com.belbefen.hubin.isdtapp.datas;

import com.belbefen.hubin.isdtapp.ble.IsdtProductData;

/**
 * Cell of the main screen's device grid: product type, MAC and short name of a bound device.
 */
public class Main3GridViewItem {
    private IsdtProductData.IsdtProductType isdtProductType;
    private String mac;
    private String name;

    public Main3GridViewItem(IsdtProductData.IsdtProductType isdtProductType, String mac, String name) {
        this.isdtProductType = isdtProductType;
        this.mac = mac;
        this.name = name;
    }

    public IsdtProductData.IsdtProductType getIsdtProductType() {
        return isdtProductType;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
