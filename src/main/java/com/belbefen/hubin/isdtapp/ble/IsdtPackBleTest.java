/*
 * Decodes a reply whose byte 1 is runningDistrict and whose bytes 2 to 9 fill the eight-byte pn
 * array.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleTest extends IsdtPackBase {
    public static final int CMD_WORD = 1;

    private int runningDistrict;
    private byte[] pn = new byte[8];


    @Override
    public void parse(byte[] data) {
        setCmdWord(data[0]);

        try {
            runningDistrict = (0x00FF & data[1]);

            for (int i = 0, index = 2; i < pn.length; i++, index++) {
                // The mask and cast give back the same byte; pn is reused across parse calls and
                // getPn returns it directly, so a later parse changes what callers hold.
                pn[i] = (byte) (0x00FF & data[index]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getRunningDistrict() {
        return runningDistrict;
    }

    public byte[] getPn() {
        return pn;
    }
}
