/*
 * Decodes a task-set reply: data[0] goes to setCmdWord, byte 1 is the channel and byte 2 the error
 * code.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleTaskSet extends IsdtPackBase {
    public static final int CMD_WORD = 0xEB;

    private int channelId;
    /**
     * Stays 0xFF until a parse reads byte 2, so a short reply leaves 0xFF or an earlier value.
     */
    private int errorCode = 0xFF;


    @Override
    public void parse(byte[] data) {
        setCmdWord(data[0]);

        try {
            channelId = (0x00FF & data[1]);
            errorCode = (0x00FF & data[2]);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getErrorCode() {
        return errorCode;
    }
}
