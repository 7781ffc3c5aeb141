/*
 * Builds the request carrying a four-byte setting value under command 0x52. After
 * setRemoteSetValue, assemble writes 0xAA and 0x12, then the length 5 (command plus four data
 * bytes), the command and the value. It ends with a checksum that is the low eight bits of the sum
 * of the bytes after 0xAA. parse ignores its input.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackRemoteSettingsReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    private int remoteSetValue;  // 遥控设定

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        // Clearing the reused list makes a list returned by a prior call change as well.
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // Data_Length
        assembleByte(cmd, (byte) 0x05);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x52);
        // Data
        assembleByte(cmd, (byte) (remoteSetValue & 0xFF));

        // Each shift and mask isolates one byte; for 0x12345678 the four data bytes are 78 56 34
        // 12.
        assembleByte(cmd, (byte) ((remoteSetValue >> 8) & 0xFF));

        assembleByte(cmd, (byte) ((remoteSetValue >> 16) & 0xFF));

        assembleByte(cmd, (byte) ((remoteSetValue >> 24) & 0xFF));
        // Check_Sum
        int sum = 0x12 + 0x05 + 0x52 +
                    (remoteSetValue & 0xFF) +
                    (remoteSetValue >> 8 & 0xFF) +
                    (remoteSetValue >> 16 & 0xFF) +
                    (remoteSetValue >> 24 & 0xFF);

        // Only the low byte is kept, e.g. value 0 gives 0x12 + 0x05 + 0x52 = 0x69.
        assembleByte(cmd, (byte) (sum & 0xFF));
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }

    public void setRemoteSetValue(int remoteSetValue) {
        this.remoteSetValue = remoteSetValue;
    }

    public int getRemoteSetValue() {
        return remoteSetValue;
    }
}
