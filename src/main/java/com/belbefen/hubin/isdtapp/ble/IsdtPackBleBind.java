/*
 * Decodes the bind reply: data[0] is the command word, and a zero in data[1] means bound, so data
 * needs at least two bytes.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleBind extends IsdtPackBase {

    //绑定应答（mcu->app) = 0x19
    public final static int CMD_WORD = 0x19;
    private boolean bound = false;

    @Override
    public void parse(byte[] data) {
        this.setCmdWord(data[0]);
        this.bound = (data[1] == 0);
    }

    public boolean isBound() {
        return bound;
    }
}
