/*
 * Decodes a setting result reply: byte 1 is the setting type and bytes 2 and 3 form a
 * little-endian value from 0 to 0xFFFF.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleSmartPowerSetting extends IsdtPackBase {
    public static final int CMD_WORD = 0x00BD;//设置结果响应
    public static final int FAILED_STATUS = 0xFFFF;

    private int settingType;
    private int value;


    @Override
    public void parse(byte[] data) {
        // Outside the try, so an empty array throws from parse; a short array is caught below.
        setCmdWord(data[0]);

        try {
            settingType = (0x00FF & data[1]);

            value = (0x00FF & data[2]);
            value = value | (0x00FF & data[3]) << 8;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getSettingType() {
        return settingType;
    }

    public int getValue() {
        return value;
    }
}
