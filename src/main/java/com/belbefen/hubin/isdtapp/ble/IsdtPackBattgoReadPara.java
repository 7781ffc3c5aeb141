/*
 * Decodes the 0x49 reply, which holds one channel's charge current, storage voltage, full-charge
 * voltage and self-discharge time settings. After the command word and channel, the layout is
 * [2..5] current, [6..7] and [8..9] the two voltages and [10] the time. All values are
 * little-endian, and the frame is 11 bytes in all.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app读取常用设置信息回复
 */

public class IsdtPackBattgoReadPara extends IsdtPackBase {
    private int channelId;                //数据通道选择
    private int chargingCurrentSetting;   //充电电流设置
    private int storeVoltSetting;         //电池存储电压设置
    private int fullChargingVoltSetting;  //电池满充电压设置
    private int selfDischaringTimeSetting;//电池自放电时间设置
    public static final int CMD_WORD = 0x49;
    @Override
    public void parse(byte[] cmd) {
        // A short frame throws inside the try. The exception is printed, and the remaining fields
        // keep their earlier values.
        try {
            setCmdWord(cmd[0]);
            channelId = cmd[1] & 0xff;        //数据通道选择
            chargingCurrentSetting=cmd[2] & 0xff;
            chargingCurrentSetting|=(cmd[3] & 0xff)<<8;
            chargingCurrentSetting|=(cmd[4] & 0xff)<<16;
            // Four bytes are read low byte first: 0xE8, 0x03, 0x00, 0x00 give 1000.
            chargingCurrentSetting|=(cmd[5] & 0xff)<<24;
            storeVoltSetting=cmd[6] & 0xff;
            storeVoltSetting|=(cmd[7] & 0xff)<<8;
            fullChargingVoltSetting=cmd[8] & 0xff;
            fullChargingVoltSetting|=(cmd[9] & 0xff)<<8;
            selfDischaringTimeSetting = cmd[10] & 0xff;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChargingCurrentSetting() {
        return chargingCurrentSetting;
    }

    public int getStoreVoltSetting() {
        return storeVoltSetting;
    }

    public int getFullChargingVoltSetting() {
        return fullChargingVoltSetting;
    }

    public int getSelfDischaringTimeSetting() {
        return selfDischaringTimeSetting;
    }
}
