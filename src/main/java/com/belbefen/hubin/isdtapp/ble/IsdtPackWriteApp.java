/*
 * Decodes a reply that carries a CPU index at byte 1, a four-byte start address at bytes 2 to 5
 * (low first) and a state at byte 6, after the command word at byte 0.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackWriteApp extends IsdtPackBase {

    public static final int CMD_WORD = 0xF5;

    private long startAddress;
    private int cpuIndex;
    /**
     * Keeps 0xFF when the reply ends before byte 6, because the read failure is caught and
     * printed.
     */
    private int state = 0xFF;

    @Override
    public void parse(byte[] response) {
        final int INDEX_CMD = 0;
        final int INDEX_CPU_INDEX = 1;
        final int INDEX_START_ADDRESS = 2;
        final int INDEX_STATE = 6;

        // An empty reply throws here, outside the try.
        this.setCmdWord(response[INDEX_CMD]);
        try {
            cpuIndex = response[INDEX_CPU_INDEX] & 0xFF;
            // Example: bytes 0x00, 0x10, 0x00, 0x08 give 0x08001000.
            startAddress = response[INDEX_START_ADDRESS] & 0xFF;
            startAddress |= (response[INDEX_START_ADDRESS+1] & 0xFF)<<8;
            startAddress |= (response[INDEX_START_ADDRESS+2] & 0xFF)<<16;
            startAddress |= (response[INDEX_START_ADDRESS+3] & 0xFF)<<24;
            state = response[INDEX_STATE] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public long getStartAddress() {
        return startAddress;
    }

    public int getState() {
        return state;
    }

}
