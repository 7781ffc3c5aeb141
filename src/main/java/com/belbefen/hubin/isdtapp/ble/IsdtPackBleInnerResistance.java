/*
 * Decodes a per-cell internal resistance reply: command word, channel id, then eight unsigned
 * two-byte values low byte first, 18 bytes in all. A shorter frame is caught and printed, and
 * cells past the end keep their earlier values.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleInnerResistance extends IsdtPackBase {
    //内阻查询（mcu->app) = 0xFB
    public final static int CMD_WORD = 0xFb;

    //param
    private int channelId;

    private int batteryUnitInnerResistance[] = new int[8];

    @Override
    public void parse(byte[] data) {

        this.setCmdWord(data[0]);

        try {
            int offset = 1;

            this.channelId = (data[offset++] & 0xff);
            for(int i = 0; i < this.batteryUnitInnerResistance.length; i++) {
                // Example: 0x2C 0x01 gives 300.
                this.batteryUnitInnerResistance[i] = (data[offset++] & 0xff);
                this.batteryUnitInnerResistance[i] |= ((data[offset++] & 0xff) << 8);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getChannelId() {
        return channelId;
    }

    public int[] getBatteryUnitInnerResistance() {
        return batteryUnitInnerResistance;
    }
}
