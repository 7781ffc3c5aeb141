/*
 * Serializes the five advanced ESC settings into a write frame with command word 0x58. Callers set
 * each value through the setters, then call assemble, which appends the header bytes, one byte per
 * setting and a running-sum checksum. Any setter not called sends 0, the field default.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:ESC高级参数设置
 */

public class EscPackAdvancedSettingsReq extends IsdtPackBase {
    private int pWMFrequency;//PWM频率 0 --- 8Khz： 1 --- 16Khz： 2 --- 32Khz
    private int startingAcceleration;//启动加速度 0 --- 很慢： 1 --- 慢： 2 --- 中等： 3 --- 快
    private int brakingAcceleration;//刹车加速度 0 --- 很慢： 1 --- 慢： 2 --- 中等： 3 --- 快
    private int activeDragBrakeLevel;//主动拖刹等级  0 --- 关闭： 1 --- 5%： 2 --- 10%： 3 --- 15%
    //： 4 --- 20%： 5 --- 25%： 6 --- 30%
    private int activeBrakeEnable;//主动刹车使能 0 --- 禁用： 1 --- 启用

    private List<Byte> cmd;

    public EscPackAdvancedSettingsReq() {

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
        // 0x06 counts the command word plus the five setting bytes that follow it.
        assembleByte(cmd, (byte) 0x06);
        assembleByte(cmd, (byte) 0x58);//命令字
        // The sum starts at 18 + 6 + 88 = 112. With settings 1, 2, 3, 4, 1 the total is 123, sent
        // as 0x7B.
        int suma = 0x12 + 0x06 + 0x58;//校验和从0x12起累加

        // Only the low byte is sent, so an out-of-range value such as 300 goes out as 44 and adds
        // 44 to the sum.
        assembleByte(cmd, (byte) (pWMFrequency & 0xFF));
        suma += pWMFrequency & 0xFF;
        assembleByte(cmd, (byte) (startingAcceleration & 0xFF));
        suma += startingAcceleration & 0xFF;
        assembleByte(cmd, (byte) (brakingAcceleration & 0xFF));
        suma += brakingAcceleration & 0xFF;
        assembleByte(cmd, (byte) (activeDragBrakeLevel & 0xFF));
        suma += activeDragBrakeLevel & 0xFF;
        assembleByte(cmd, (byte) (activeBrakeEnable & 0xFF));
        suma += activeBrakeEnable & 0xFF;
        //
        assembleByte(cmd, (byte) (suma & 0xFF));
        // Byte 0 becomes the number of bytes after it. This must follow the last append, or the
        // count leaves out what comes later.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }

    public void setPWMFrequency(int pWMFrequency) {
        this.pWMFrequency = pWMFrequency;
    }

    public void setStartingAcceleration(int startingAcceleration) {
        this.startingAcceleration = startingAcceleration;
    }

    public void setBrakingAcceleration(int brakingAcceleration) {
        this.brakingAcceleration = brakingAcceleration;
    }

    public void setActiveDragBrakeLevel(int activeDragBrakeLevel) {
        this.activeDragBrakeLevel = activeDragBrakeLevel;
    }

    public void setActiveBrakeEnable(int activeBrakeEnable) {
        this.activeBrakeEnable = activeBrakeEnable;
    }
}
