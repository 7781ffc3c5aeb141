/*
 * Decodes the 0x43 reply, which holds the battery type, cell count, voltage limits, capacity,
 * cycle counts, temperature ranges, auto-store flag and a 16-byte brand name. Indices 0 to 2 hold
 * the command word, channel and link state. After that, seek walks the brand bytes and then serves
 * as the base for fixed offsets, so the fields land at indices 19 to 41 and a full frame is 42
 * bytes. The two- and four-byte values are little-endian and read through masks.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app读取OEM信息的回复
 */

public class IsdtPackBattgoOem extends IsdtPackBase {

    private int batteryType;                    //电池类型
    private int batteryCoreNum;                 //电池芯数
    private int overDischargingVolt;            //过放电电压，输出截止电压
    private int warningVolt;                    //电池保护/警告电压
    private int storeVolt;                      //电池存储电压
    private int fullChargingVolt;               //电池满充电压
    private int capacity;                       //电池容量
    private int charingCNum;                    //电池充电次数
    private int discharingCNum;                 //电池放电次数
    private int useTemperatureLowest;           //使用温度范围最小值
    private int useTemperatureHighest;           //使用温度范围最大值
    private int storeTemperatureLowest;         //存储温度范围最小值
    private int storeTemperatureHighest;         //存储温度范围最大值
    private boolean storeAuto;                  //电池自动存储设置
    private char batteryBrand[]=new char[16];           //电池品牌名称
    private int channelId;                      //数据通道选择
    private int linkState;                      //与从板线连接状态
    public static final int CMD_WORD = 0x43;

    @Override
    public void parse(byte[] cmd) {
        // This read sits outside the try, so an empty array throws out of parse instead of being
        // printed.
        setCmdWord(cmd[0]);
        // A frame that ends early throws inside the try. The exception is printed, and fields from
        // the failing index on keep their old values.
        try {
            int seek = 0;
            channelId = cmd[1] & 0xff;        //数据通道选择
            linkState = cmd[2] & 0xff;
            // Starting at 3 and advancing once per brand byte, seek equals 19 when the loop ends.
            seek = 3;
            for (int i = 0; i < batteryBrand.length; i++, seek++) {
                batteryBrand[i] = (char) cmd[seek];
            }

            // Offsets from here on are relative to seek; for example, batteryType is cmd[19] and
            // storeAuto is cmd[41].
            batteryType = cmd[seek] & 0xff;
            batteryCoreNum = cmd[seek + 1] & 0xff;
            overDischargingVolt=cmd[seek + 2] & 0xff;
            overDischargingVolt|=(cmd[seek + 3] & 0xff)<<8;
            warningVolt=cmd[seek + 4] & 0xff;
            warningVolt|=(cmd[seek + 5] & 0xff)<<8;
            storeVolt = cmd[seek + 6] & 0xff;
            storeVolt |= (cmd[seek + 7] & 0xff)<<8;
            fullChargingVolt=cmd[seek + 8] & 0xff;
            fullChargingVolt|=(cmd[seek +9] & 0xff)<<8;
            // Four bytes are read low byte first: 0x10, 0x27, 0x00, 0x00 give 10000.
            capacity = cmd[seek + 10] & 0xff;
            capacity |= (cmd[seek + 11] & 0xff) << 8;
            capacity |= (cmd[seek + 12] & 0xff) << 16;
            capacity |= (cmd[seek + 13] & 0xff) << 24;


            charingCNum = cmd[seek + 14] & 0xff;
            charingCNum |= (cmd[seek + 15] & 0xff) << 8;
            discharingCNum = cmd[seek + 16] & 0xff;
            discharingCNum |= (cmd[seek + 17] & 0xff) << 8;

            // These four reads have no mask, so each temperature is a signed byte: 0xF6 reads as
            // -10 and 0x3C as 60.
            useTemperatureLowest = cmd[seek + 18];      //最低温度可保持负数
            useTemperatureHighest = cmd[seek + 19];
            storeTemperatureLowest = cmd[seek + 20];
            storeTemperatureHighest = cmd[seek + 21];
            // Any nonzero byte counts as enabled.
            storeAuto = (cmd[seek + 22] != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public int getLinkState() {
        return linkState;
    }

    /**
     * Returns the array that parse fills, so later parses change it in place.
     */
    public char[] getBatteryBrand() {
        return batteryBrand;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public int getBatteryCoreNum() {
        return batteryCoreNum;
    }

    public int getOverDischargingVolt() {
        return overDischargingVolt;
    }

    public int getWarningVolt() {
        return warningVolt;
    }

    public int getStoreVolt() {
        return storeVolt;
    }

    public int getFullChargingVolt() {
        return fullChargingVolt;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getCharingCNum() {
        return charingCNum;
    }

    public int getDischaringCNum() {
        return discharingCNum;
    }

    public int getUseTemperatureLowest() {
        return useTemperatureLowest;
    }

    public int getUseTemperatureHighest() {
        return useTemperatureHighest;
    }

    public int getStoreTemperatureLowest() {
        return storeTemperatureLowest;
    }

    public int getStoreTemperatureHighest() {
        return storeTemperatureHighest;
    }

    public boolean isStoreAuto() {
        return storeAuto;
    }
}
