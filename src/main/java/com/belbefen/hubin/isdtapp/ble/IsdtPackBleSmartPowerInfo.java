/*
 * Decodes a smart-power status reply laid out at fixed byte offsets: data[0] goes to setCmdWord,
 * then a power flag, a type byte, limits and live readings follow, most as unsigned 16-bit
 * little-endian pairs. parse writes the fields and the getters only read them, so each value stays
 * from the last parse. A reply shorter than 22 bytes stops at the first missing index; the
 * exception is printed, and fields read before it keep their new values.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleSmartPowerInfo extends IsdtPackBase {
    public static final int CMD_WORD = 0x00BB;

    /**
     * powerType holds byte 2 as read; these two constants name the values 0 and 1.
     */
    public static final int POWER_TYPE_BATTGO = 0x00;
    public static final int POWER_TYPE_SMART_POWER = 0x01;

    private boolean commonPower;//[0x00][0x00]通用电源 或 [0x00][0x01]智能电源
    private int powerType;
    private int maxPower;
    private int inputACVoltage;
    private int powerTemper;
    private int warningFlags;//警告状态数据
    private int errorFlags;//异常状态数据
    private int minOutputVoltage;
    private int maxOutputVoltage;
    private int minOutputCurrent;
    private int maxOutputCurrent;
    private int voltage;
    private int current;


    @Override
    public void parse(byte[] data) {
        // This runs outside the try, so an empty array throws out of parse instead of being
        // caught.
        setCmdWord(data[0]);

        try {
            // True only when byte 1 is zero; any other value counts as not common.
            commonPower = ((0x00FF & data[1]) == 0x00);
            powerType = (0x00FF & data[2]);
            maxPower = (0x00FF & data[3]);
            // Low byte first: data[3] = 0x2C and data[4] = 0x01 give 0x012C = 300.
            maxPower = maxPower | (0x00FF & data[4]) << 8;

            inputACVoltage = (0x00FF & data[5]);
            inputACVoltage = inputACVoltage | (0x00FF & data[6]) << 8;

            // No mask, so the byte keeps its sign: 0xF6 reads as -10, and the range is -128 to
            // 127.
            powerTemper = data[7];
            // Each flag byte is kept whole as 0 to 255; its bits are not split out here.
            warningFlags = (0x00FF & data[8]);
            errorFlags = (0x00FF & data[9]);

            minOutputVoltage = (0x00FF & data[10]);
            minOutputVoltage = minOutputVoltage | (0x00FF & data[11]) << 8;

            maxOutputVoltage = (0x00FF & data[12]);
            maxOutputVoltage = maxOutputVoltage | (0x00FF & data[13]) << 8;

            minOutputCurrent = (0x00FF & data[14]);
            minOutputCurrent = minOutputCurrent | (0x00FF & data[15]) << 8;

            maxOutputCurrent = (0x00FF & data[16]);
            maxOutputCurrent = maxOutputCurrent | (0x00FF & data[17]) << 8;

            voltage = (0x00FF & data[18]);
            voltage = voltage | (0x00FF & data[19]) << 8;

            current = (0x00FF & data[20]);
            current = current | (0x00FF & data[21]) << 8;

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

    public int getMaxPower() {
        return maxPower;
    }

    public int getInputACVoltage() {
        return inputACVoltage;
    }

    public int getPowerTemper() {
        return powerTemper;
    }

    public int getWarningFlags() {
        return warningFlags;
    }

    public int getErrorFlags() {
        return errorFlags;
    }

    public int getMinOutputVoltage() {
        return minOutputVoltage;
    }

    public int getMaxOutputVoltage() {
        return maxOutputVoltage;
    }

    public int getMinOutputCurrent() {
        return minOutputCurrent;
    }

    public int getMaxOutputCurrent() {
        return maxOutputCurrent;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getCurrent() {
        return current;
    }
}
