/*
 * Builds the constant start-sound query with command 0x66. Its checksum 0x79 is the low byte of
 * 0x12 + 0x01 + 0x66, and parse ignores its input.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackStartSoundSettingQueryReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    public EscPackStartSoundSettingQueryReq(){

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        // Clearing the one cached list means callers must use the result before the next assemble.
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // Data_Length
        assembleByte(cmd, (byte) 0x01);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x66);
        // Check_Sum
        assembleByte(cmd, (byte) 0x79);
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }
}
