/*
 * Serializes the primary ESC settings into a write frame with command word 0x54. Setters fill
 * twelve fields, and assemble writes nine of them as one byte each and the three points as two
 * bytes each, keeping a running checksum. The byte order matches what EscPackPrimarySettingQuery
 * reads from the reply, and unset fields go out as 0.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:ESC通用基本参数设置
 */

public class EscPackPrimarySettingsReq extends IsdtPackBase {
    private int operatingMode;//运行模式	单/双向  66-1   0: 单向 1: 双向
    private int batteryType;//电池类型   66-2  0: LIPO 1: LIFE 2: NIMH
    private int batteryCellCount;//电池节数  66-3  0~Auto 1~1S 2-2S...and so on
    private int lowVoltageProtection;//低压保护  66-4
    private int bECVoltage;//BEC电压   66-5   值为:5b,6b...12b跟着字母b
    private int motorSteering;//电机转向 66-6
    /**
     * The points are sent as 16-bit values, so bits above 0xFFFF are dropped.
     */
    private int highestPoint;//最高点  66-7-8
    private int midpoint;//中点 66-9-10
    private int lowestPoint;//最低点 66-11-12
    private int midpointDeadZone;//中点死区 66-13
    private int throttlePhase;//油门相  66-14
    private int bleIsOn;//蓝牙开关 66-15
    private List<Byte> cmd;

    public EscPackPrimarySettingsReq() {

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);//placeholder
        cmd.add((byte) 0xAA);//header
        ///////
        assembleByte(cmd, (byte) 0x12);
        // 0x10 = 16 counts the command word, six one-byte settings, three two-byte points and
        // three more one-byte settings: 1 + 6 + 6 + 3.
        assembleByte(cmd, (byte) 0x10);
        assembleByte(cmd, (byte) 0x54);//命令字
        // The sum starts at 18 + 16 + 84 = 118. Every data byte below is added as it is written,
        // and only the low byte of the total is sent.
        int suma = 0x12 + 0x10 + 0x54;//校验和从0x12起累加
        assembleByte(cmd, (byte) (operatingMode & 0xFF));
        suma += operatingMode & 0xFF;
        assembleByte(cmd, (byte) (batteryType & 0xFF));
        suma += batteryType & 0xFF;
        assembleByte(cmd, (byte) (batteryCellCount & 0xFF));
        suma += batteryCellCount & 0xFF;
        assembleByte(cmd, (byte) (lowVoltageProtection & 0xFF));
        suma += lowVoltageProtection & 0xFF;
        assembleByte(cmd, (byte) (bECVoltage & 0xFF));
        suma += bECVoltage & 0xFF;
        assembleByte(cmd, (byte) (motorSteering & 0xFF));
        suma += motorSteering & 0xFF;
        //以下为2字节数值
        assembleByte(cmd, (byte) (highestPoint & 0xFF));
        // Each point goes out little-endian with both halves summed. For example, highestPoint
        // 2000 = 0x07D0 is written as 0xD0 then 0x07, adding 208 + 7 to the sum.
        suma += highestPoint & 0xFF;
        assembleByte(cmd, (byte) ((highestPoint >> 8) & 0xFF));
        suma += ((highestPoint >> 8) & 0xFF);

        assembleByte(cmd, (byte) (midpoint & 0xFF));
        suma += midpoint & 0xFF;
        assembleByte(cmd, (byte) ((midpoint >> 8) & 0xFF));
        suma += ((midpoint >> 8) & 0xFF);

        assembleByte(cmd, (byte) (lowestPoint & 0xFF));
        suma += lowestPoint & 0xFF;
        assembleByte(cmd, (byte) ((lowestPoint >> 8) & 0xFF));
        suma += ((lowestPoint >> 8) & 0xFF);


        // Back to single bytes. These three fill the same slots, 13 to 15, where the query reply
        // carries them.
        assembleByte(cmd, (byte) (midpointDeadZone & 0xFF));
        suma += midpointDeadZone & 0xFF;
        assembleByte(cmd, (byte) (throttlePhase & 0xFF));
        suma += throttlePhase & 0xFF;
        assembleByte(cmd, (byte) (bleIsOn & 0xFF));
        suma += bleIsOn & 0xFF;
        //
        assembleByte(cmd, (byte) (suma & 0xFF));
        // Byte 0 is set last so it counts every byte appended above, the checksum included.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }

    public void setOperatingMode(int operatingMode) {
        this.operatingMode = operatingMode;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public void setBatteryCellCount(int batteryCellCount) {
        this.batteryCellCount = batteryCellCount;
    }

    public void setLowVoltageProtection(int lowVoltageProtection) {
        this.lowVoltageProtection = lowVoltageProtection;
    }

    public void setBECVoltage(int bECVoltage) {
        this.bECVoltage = bECVoltage;
    }

    public void setMotorSteering(int motorSteering) {
        this.motorSteering = motorSteering;
    }

    public void setHighestPoint(int highestPoint) {
        this.highestPoint = highestPoint;
    }

    /**
     * This is the only getter here; the other fields can be set but not read back.
     */
    public int getHighestPoint() {
        return highestPoint;
    }

    public void setMidpoint(int midpoint) {
        this.midpoint = midpoint;
    }

    public void setLowestPoint(int lowestPoint) {
        this.lowestPoint = lowestPoint;
    }

    public void setMidpointDeadZone(int midpointDeadZone) {
        this.midpointDeadZone = midpointDeadZone;
    }

    public void setThrottlePhase(int throttlePhase) {
        this.throttlePhase = throttlePhase;
    }

    public void setBleIsOn(int bleIsOn) {
        this.bleIsOn = bleIsOn;
    }

}
