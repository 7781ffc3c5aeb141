/*
 * Decodes the BLE mode reply from fixed positions: the mode in data[1], the pairing mode in
 * data[2] and a four-byte linkingPeriod in data[3] to data[6], low byte first.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleMode extends IsdtPackBase {
    //BLE模式查询（mcu->app) = 0x13
    public final static int CMD_WORD = 0x13;

    //param
    private int bleMode;                //BLE模式
    private int pairMode;               //配对模式
    private long linkingPeriod;           //联动退出时限

    @Override
    public void parse(byte[] data) {

        this.setCmdWord(data[0]);

        try {
            this.bleMode = data[1] & 0xff;
            this.pairMode = data[2] & 0xff;
            this.linkingPeriod = (data[3] & 0xff);
            // The shifts run in int before widening to long, so a data[6] of 0x80 or more gives a
            // negative linkingPeriod.
            this.linkingPeriod |= ((data[4] & 0xff) << 8);
            this.linkingPeriod |= ((data[5] & 0xff) << 16);
            this.linkingPeriod |= ((data[6] & 0xff) << 24);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getBleMode() {
        return bleMode;
    }

    public int getPairMode() {
        return pairMode;
    }

    public long getLinkingPeriod() {
        return linkingPeriod;
    }
}
