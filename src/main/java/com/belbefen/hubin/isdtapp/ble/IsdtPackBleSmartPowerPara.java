/*
 * Decodes a working-state reply: after setCmdWord takes data[0], bytes 1 and 2 give the power flag
 * and type, and bytes 3 to 10 give run time, current and voltage, each low byte first. A reply
 * shorter than 11 bytes stops at the first missing index, the exception is printed, and earlier
 * fields keep what was read.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleSmartPowerPara extends IsdtPackBase {
    public static final int CMD_WORD = 0x00BF;

    public static final int POWER_TYPE_BATTGO = 0x00;
    public static final int POWER_TYPE_SMART_POWER = 0x01;

    private boolean commonPower;//[0x00][0x00]通用电源 或 [0x00][0x01]智能电源
    private int powerType;
    private int workingSeconds;
    private int workingCurrent;
    private int workingVoltage;

    @Override
    public void parse(byte[] data) {
        setCmdWord(data[0]);

        try {
            // True only when byte 1 is zero.
            commonPower = ((0x00FF & data[1]) == 0x00);
            powerType = (0x00FF & data[2]);

            workingSeconds = (0x00FF & data[3]);
            workingSeconds = workingSeconds | (0x00FF & data[4]) << 8;
            workingSeconds = workingSeconds | (0x00FF & data[5]) << 16;
            // Four bytes, low first: 10 0E 00 00 gives 0x0E10 = 3600; a top byte of 0x80 or more
            // makes the int negative.
            workingSeconds = workingSeconds | (0x00FF & data[6]) << 24;

            workingCurrent = (0x00FF & data[7]);
            workingCurrent = workingCurrent | (0x00FF & data[8]) << 8;

            workingVoltage = (0x00FF & data[9]);
            workingVoltage = workingVoltage | (0x00FF & data[10]) << 8;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isCommonPower() {
        return commonPower;
    }

    public int getPowerType() {
        return powerType;
    }

    public int getWorkingSeconds() {
        return workingSeconds;
    }

    public int getWorkingCurrent() {
        return workingCurrent;
    }

    public int getWorkingVoltage() {
        return workingVoltage;
    }
}
