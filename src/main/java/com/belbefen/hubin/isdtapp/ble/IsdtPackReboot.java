/*
 * Decodes a reply by storing its first byte as the command word. No other byte is read, and an
 * empty array throws.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackReboot extends IsdtPackBase {

    public static final int CMD_WORD = 0xFD;

    private long startAddress;
    private int cpuIndex;
    private int state = 0xFF;

    @Override
    public void parse(byte[] response) {
        final int INDEX_CMD = 0;
        this.setCmdWord(response[INDEX_CMD]);
    }
}
