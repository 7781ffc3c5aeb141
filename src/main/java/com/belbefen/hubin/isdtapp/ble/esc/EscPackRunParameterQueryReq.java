/*
 * Builds the constant run-parameter query with command 0x50, whose checksum 0x63 is 0x12 + 0x01 +
 * 0x50. parse ignores its input.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackRunParameterQueryReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    public EscPackRunParameterQueryReq(){

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        // The list is shared across calls, so only the latest result stays valid.
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // Data_Length
        assembleByte(cmd, (byte) 0x01);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x50);
        // Check_Sum
        assembleByte(cmd, (byte) 0x63);
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF) ); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }
}
