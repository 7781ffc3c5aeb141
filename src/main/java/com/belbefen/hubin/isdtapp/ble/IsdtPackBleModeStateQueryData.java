/*
 * Reads a reply whose second byte sets notTransportMode: zero makes it true and any other value
 * false.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleModeStateQueryData extends IsdtPackBase {
    private boolean notTransportMode;

    @Override
    public void parse(byte[] data) {
        setCmdWord(data[0]);
        notTransportMode = (data[1] == 0);
    }

}
