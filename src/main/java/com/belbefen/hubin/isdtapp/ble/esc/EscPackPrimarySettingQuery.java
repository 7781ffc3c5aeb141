/*
 * Decodes the reply to the primary-settings query (CMD_WORD 0x57, one above the 0x56 request).
 * Byte 0 is the command word, bytes 1 to 6 and 13 to 15 are one-byte settings, and bytes 7 to 12
 * hold three two-byte points. The fields come in the same order that EscPackPrimarySettingsReq
 * writes them.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

/**
 * 功能:ESC基本信息查询
 */

public class EscPackPrimarySettingQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x57;//cmd word

    private int operatingModeQuery;//运行模式	单/双向  66-1   0: 单向 1: 双向
    private int batteryTypeQuery;//电池类型   66-2  0: LIPO 1: LIFE 2: NIMH
    private int batteryCellCountQuery;//电池节数  66-3  0~Auto 1~1S 2-2S...and so on
    private int lowVoltageProtectionQuery;//低压保护  66-4
    private int bECVoltageQuery;//BEC电压   66-5   值为:5b,6b...12b跟着字母b
    private int motorSteeringQuery;//电机转向 66-6
    private int highestPointQuery;//最高点  66-7-8
    private int midpointQuery;//中点 66-9-10
    private int lowestPointQuery;//最低点 66-11-12
    private int midpointDeadZoneQuery;//中点死区 66-13
    private int throttlePhaseQuery;//油门相  66-14
    private int bleIsOnQuery;//蓝牙开关 66-15

    public EscPackPrimarySettingQuery() {

    }

    /**
     * A full reply needs 16 bytes. A shorter one is caught after the fields it reached, and an
     * empty one throws from the command-word read outside the try.
     */
    @Override
    public void parse(byte[] data) {
        //0:命令字
        setCmdWord(data[0]);
        //1起:参数
        try {
            // Each byte is masked to 0..255, so values above 127 are not read as negative.
            operatingModeQuery = data[1] & 0xFF;//运行模式	单/双向  66-1   0: 单向 1: 双向
            batteryTypeQuery = data[2] & 0xFF;//电池类型   66-2  0: LIPO 1: LIFE 2: NIMH
            batteryCellCountQuery = data[3] & 0xFF;//电池节数  66-3  0~Auto 1~1S 2-2S...and so on
            lowVoltageProtectionQuery = data[4] & 0xFF;//低压保护  66-4
            bECVoltageQuery = data[5] & 0xFF;//BEC电压   66-5   值为:5b,6b...12b跟着字母b
            motorSteeringQuery = data[6] & 0xFF;//电机转向 66-6
            //以下为2字节数值
            highestPointQuery = data[7] & 0xFF;//最高点  66-7-8
            // Two-byte values are little-endian, low byte first. For example, data[7] = 0xDC and
            // data[8] = 0x05 give 0x05DC = 1500.
            highestPointQuery |= (data[8] & 0xFF) << 8;
            midpointQuery = data[9] & 0xFF;//中点 66-9-10
            midpointQuery |= (data[10] & 0xFF) << 8;
            lowestPointQuery = data[11] & 0xFF;//最低点 66-11-12
            lowestPointQuery |= (data[12] & 0xFF) << 8;

            midpointDeadZoneQuery = data[13] & 0xFF;//中点死区 66-13
            throttlePhaseQuery = data[14] & 0xFF;//油门相  66-14
            // Index 15 is the last byte read, and anything after it is ignored.
            bleIsOnQuery = data[15] & 0xFF;//蓝牙开关 66-15

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getOperatingModeQuery() {
        return operatingModeQuery;
    }

    public int getBatteryTypeQuery() {
        return batteryTypeQuery;
    }

    public int getBatteryCellCountQuery() {
        return batteryCellCountQuery;
    }

    public int getLowVoltageProtectionQuery() {
        return lowVoltageProtectionQuery;
    }

    public int getBECVoltageQuery() {
        return bECVoltageQuery;
    }

    public int getMotorSteeringQuery() {
        return motorSteeringQuery;
    }

    public int getHighestPointQuery() {
        return highestPointQuery;
    }

    public int getMidpointQuery() {
        return midpointQuery;
    }

    public int getLowestPointQuery() {
        return lowestPointQuery;
    }

    public int getMidpointDeadZoneQuery() {
        return midpointDeadZoneQuery;
    }

    public int getThrottlePhaseQuery() {
        return throttlePhaseQuery;
    }

    public int getBleIsOnQuery() {
        return bleIsOnQuery;
    }
}
