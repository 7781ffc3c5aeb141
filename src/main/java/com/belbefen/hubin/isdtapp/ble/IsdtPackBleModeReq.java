/*
 * Builds a fixed request frame in a reused list: a length byte, 0xAA, then 0x12, 0x01, 0x00 and
 * 0x13 through assembleByte; parse does nothing.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleModeReq extends IsdtPackBase {
    private List<Byte> cmd;

    public IsdtPackBleModeReq() {

    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        // 0x01 matches the single byte, 0x00, that comes before the checksum.
        assembleByte(cmd, (byte) 0x01);
        assembleByte(cmd, (byte) 0x00);
        // 0x13 is the sum 0x12 + 0x01 + 0x00.
        assembleByte(cmd, (byte) 0x13);

        // The placeholder at index 0 becomes the count of every byte after it, kept to eight bits.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }
}
