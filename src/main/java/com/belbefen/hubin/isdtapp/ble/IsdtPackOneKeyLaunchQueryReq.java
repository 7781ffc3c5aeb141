/*
 * Builds a request frame with the command word 0xD4 and no payload. getCmdWord reports the same
 * constant, and parse ignores its argument.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackOneKeyLaunchQueryReq extends IsdtPackBase {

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
        // 0x01 counts only the command word, because no payload follows.
        this.assembleByte(cmd, (byte) 0x01);
        this.assembleByte(cmd, (byte) 0xD4);  // CMD_WORD
        // checksum covers the two header bytes and the command word
        int crc = 0x12 + 0x01 + 0xD4;
        // crc is 0x12 + 0x01 + 0xD4 = 231, so the checksum byte is 0xE7.
        this.assembleByte(cmd, (byte) (crc & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public byte getCmdWord() {
        return (byte) 0xD4;
    }
}
