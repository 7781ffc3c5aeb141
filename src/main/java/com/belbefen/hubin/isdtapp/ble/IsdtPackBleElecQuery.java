/*
 * Decodes a real-time reading frame for one channel: the command word, the channel id, then input
 * voltage, input current, output voltage, charging current and per-cell voltages, all low byte
 * first. The frame length picks one of two layouts. A read past the end is caught and printed, and
 * the fields read before it stay updated.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleElecQuery extends IsdtPackBase {
    //实时信息查询（mcu->app) = 0xE5
    public final static int CMD_WORD = 0xE5;

    //param
    private int channelId;               //通道ID
    private int inputVolt;               //输入电压
    private int  inputCurrent;             //输入电流
    private int  outputVolt;               //输出电压
    private int chargingCurrent;         //充电电流
    private int[] batteryUnitVolts = new int[8];           //电芯电压

    @Override
    public void parse(byte[] data) {

        // This read is outside the try, so an empty array throws to the caller.
        this.setCmdWord(data[0]);

        try {
            int offset = 1;
            this.channelId = (data[offset++] & 0xff);

            // Under 35 bytes the short layout applies: 2-byte voltages and 8 cells, 30 bytes in
            // all. Otherwise the voltages are 4 bytes and there are 16 cells, 50 bytes in all.
            if(data.length < 35) {
                this.inputVolt = (data[offset++] & 0xff);
                this.inputVolt |= ((data[offset++] & 0xff) << 8);
            } else {
                this.inputVolt = (data[offset++] & 0xff);
                this.inputVolt |= ((data[offset++] & 0xff) << 8);
                this.inputVolt |= ((data[offset++] & 0xff) << 16);
                this.inputVolt |= ((data[offset++] & 0xff) << 24);

                this.batteryUnitVolts = new int[16];
            }

            // Example: bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000.
            this.inputCurrent = (data[offset++] & 0xff);
            this.inputCurrent |= ((data[offset++] & 0xff) << 8);
            this.inputCurrent |= ((data[offset++] & 0xff) << 16);
            this.inputCurrent |= ((data[offset++] & 0xff) << 24);

            if(data.length < 35) {
                this.outputVolt = (data[offset++] & 0xff);
                this.outputVolt |= ((data[offset++] & 0xff) << 8);
            } else {
                this.outputVolt = (data[offset++] & 0xff);
                this.outputVolt |= ((data[offset++] & 0xff) << 8);
                this.outputVolt |= ((data[offset++] & 0xff) << 16);
                this.outputVolt |= ((data[offset++] & 0xff) << 24);
            }

            this.chargingCurrent = (data[offset++] & 0xff);
            this.chargingCurrent |= ((int) (data[offset++] & 0xff) << 8);
            this.chargingCurrent |= ((int) (data[offset++] & 0xff) << 16);
            this.chargingCurrent |= ((int) (data[offset++] & 0xff) << 24);
            // Each cell voltage is two unsigned bytes, so it ranges from 0 to 65535.
            for(int i = 0; i < this.batteryUnitVolts.length; i++) {
                this.batteryUnitVolts[i] = (data[offset++] & 0xff);
                this.batteryUnitVolts[i] |= ((data[offset++] & 0xff) << 8);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getChannelId() {
        return channelId;
    }

    public int getInputVolt() {
        return inputVolt;
    }

    public int getInputCurrent() {
        return inputCurrent;
    }

    public int getOutputVolt() {
        return outputVolt;
    }

    public int getChargingCurrent() {
        return chargingCurrent;
    }

    public int[] getBatteryUnitVolts() {
        return batteryUnitVolts;
    }
}
