/*
 * Adds a bind-state byte to IsdtPackBase; parse is empty, so bindState changes only through
 * setBindState.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackAuthData extends IsdtPackBase {
    private byte bindState;

    public byte getBindState() {
        return bindState;
    }

    public void setBindState(byte bindState) {
        this.bindState = bindState;
    }

    @Override
    public void parse(byte[] bytes) {
    }
}
