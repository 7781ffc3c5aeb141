/*
 * Builds a request with the command word 0xF0 and one fixed payload byte, 0xAC. Nothing in it
 * depends on state, and parse ignores its argument.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackUpdateCmdReq extends IsdtPackBase {

    private List<Byte> cmd;

    @Override
    public void parse(byte[] response) {
        ;
    }

    @Override
    public List<Byte> assemble() {
        if (null == cmd) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0);
        cmd.add((byte) 0xAA);
        this.assembleByte(cmd, (byte) 0x12);
        // 0x02 counts the command word and the fixed byte.
        this.assembleByte(cmd, (byte) 0x02);
        this.assembleByte(cmd, (byte) 0xF0);   // CMD_WORD
        // checksum covers the two header bytes and the command word
        int crc = 0x12 + 0x02 + 0xF0;
        this.assembleByte(cmd, (byte) 0xAC);   // 固定
        crc += 0xAC;
        // crc is 0x12 + 0x02 + 0xF0 + 0xAC = 432, and keeping its low 8 bits gives 0xB0.
        this.assembleByte(cmd, (byte) (crc & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

}
