/*
 * Builds a request with the command word 0xFC and one fixed payload byte, 0xCA. The frame has no
 * variable content, and parse ignores its argument.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackRebootReq extends IsdtPackBase {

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
        // 0x02 counts the command word and the single fixed byte.
        this.assembleByte(cmd, (byte) 0x02);
        this.assembleByte(cmd, (byte) 0xFC);   // CMD_WORD
        // checksum covers the two header bytes and the command word
        int crc = 0x12 + 0x02 + 0xFC;
        this.assembleByte(cmd, (byte) 0xCA);   // 固定
        crc += 0xCA;
        // crc is 0x12 + 0x02 + 0xFC + 0xCA = 474, and its low 8 bits give 0xDA.
        this.assembleByte(cmd, (byte) (crc & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

}
