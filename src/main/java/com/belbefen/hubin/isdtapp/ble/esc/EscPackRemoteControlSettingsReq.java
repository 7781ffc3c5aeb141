/*
 * Builds the request that sends a four-byte setting value under command 0x68. After
 * setRemoteControlSettingValue, assemble writes 0xAA, then 0x12, then a length of 5 for the
 * command plus four data bytes, then the command and the value. The last byte is the low byte of
 * the sum of everything after 0xAA. parse ignores its input.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackRemoteControlSettingsReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    /**
     * All 32 bits are sent, so a negative value goes out in two's complement.
     */
    private int remoteControlSettingValue;  // 遥控设定


    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        // The cached list is cleared and reused, so a list returned earlier changes too.
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // Data_Length
        assembleByte(cmd, (byte) 0x05);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x68);
        // Data
        assembleByte(cmd, (byte) (remoteControlSettingValue & 0xFF));

        // Bytes go least significant first: 0x00000102 is sent as 02 01 00 00.
        assembleByte(cmd, (byte) ((remoteControlSettingValue >> 8) & 0xFF));

        assembleByte(cmd, (byte) ((remoteControlSettingValue >> 16) & 0xFF));

        assembleByte(cmd, (byte) ((remoteControlSettingValue >> 24) & 0xFF));
        // Check_Sum
        int sum = 0x12 + 0x05 + 0x68 +
                (remoteControlSettingValue & 0xFF) +
                (remoteControlSettingValue >> 8 & 0xFF) +
                (remoteControlSettingValue >> 16 & 0xFF) +
                (remoteControlSettingValue >> 24 & 0xFF);

        // The checksum keeps only the low 8 bits, e.g. 0x12 + 0x05 + 0x68 with value 0 gives 0x7F.
        assembleByte(cmd, (byte) (sum & 0xFF));
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }

    public void setRemoteControlSettingValue(int remoteControlSettingValue) {
        this.remoteControlSettingValue = remoteControlSettingValue;
    }

    public int getRemoteControlSettingValue() {
        return remoteControlSettingValue;
    }
}
