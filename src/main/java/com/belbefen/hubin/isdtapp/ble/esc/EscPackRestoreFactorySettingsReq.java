/*
 * Builds the constant restore-factory request with command 0x70. The checksum 0x83 equals 0x12 +
 * 0x01 + 0x70, so changing the command or length byte means recomputing it by hand.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackRestoreFactorySettingsReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    public EscPackRestoreFactorySettingsReq(){

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        // Frame contents are rebuilt from scratch on every call into the one cached list.
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // Data_Length
        assembleByte(cmd, (byte) 0x01);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x70);
        // Check_Sum
        assembleByte(cmd, (byte) 0x83);
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }
}
