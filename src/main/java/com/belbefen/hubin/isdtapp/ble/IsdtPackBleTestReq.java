/*
 * Builds the same fixed frame as IsdtPackBleModeReq: length byte, 0xAA, then 0x12, 0x01, 0x00 and
 * 0x13; parse does nothing.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleTestReq extends IsdtPackBase {
    private List<Byte> cmd;

    public IsdtPackBleTestReq() {

    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        assembleByte(cmd, (byte) 0x01);
        assembleByte(cmd, (byte) 0x00);
        // 0x13 is the sum of 0x12, 0x01 and 0x00.
        assembleByte(cmd, (byte) 0x13);

        // Index 0 becomes the count of bytes after it, kept to eight bits.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }
}
