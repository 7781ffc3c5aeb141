/*
 * Builds the fixed query request for command 0x6A. No field affects the output, and parse ignores
 * its input.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackRemoteControlSettingQueryReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列


    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        // Each call clears and refills the same list and returns it, so a list kept from an
        // earlier call is overwritten.
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // Data_Length
        assembleByte(cmd, (byte) 0x01);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x6A);
        // Check_Sum
        assembleByte(cmd, (byte) 0x7D);
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }
}
