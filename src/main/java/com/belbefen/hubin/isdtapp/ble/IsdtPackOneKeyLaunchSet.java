/*
 * Decodes a reply whose byte 0 is the command word and whose byte 1 is a state value.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackOneKeyLaunchSet extends IsdtPackBase {

    public static final int CMD_WORD = 0xD3;

    /**
     * 0xFF remains when the reply has no byte 1, because the failed read is caught and only
     * printed.
     */
    private int state = 0xFF;

    @Override
    public void parse(byte[] response) {
        final int INDEX_CMD = 0;
        final int INDEX_STATE = 1;

        // This read is outside the try, so an empty reply throws.
        this.setCmdWord(response[INDEX_CMD]);
        try {
            state = response[INDEX_STATE] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getState() {
        return state;
    }
}
