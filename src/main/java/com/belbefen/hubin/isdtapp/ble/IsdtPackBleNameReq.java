/*
 * Builds a frame that carries a 16-byte name: setName fills the buffer, then assemble writes the
 * header, the name bytes and an 8-bit sum of everything after 0xAA.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleNameReq extends IsdtPackBase {
    private List<Byte> cmd;

    /**
     * Fixed at 16 bytes, so assemble passes exactly 16 name bytes to assembleByte, zeros where
     * nothing was ever set.
     */
    private byte[] nameBytes = new byte[16];

    public IsdtPackBleNameReq() {

    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        // 0x11 (17) equals the bytes after it up to the checksum: 0xC0 plus the 16 name bytes.
        assembleByte(cmd, (byte) 0x11);//命令号
        assembleByte(cmd, (byte) 0xC0);//子命令号

        int checkSum = 0x12 + 0x11 + 0xC0;
        for (int i = 0; i < nameBytes.length; i++) {
            assembleByte(cmd, nameBytes[i]);
            // Masking with 0x00FF adds each byte as 0 to 255 rather than as a negative Java byte.
            checkSum += (0x00FF & nameBytes[i]);
        }

        assembleByte(cmd, (byte) (checkSum & 0xFF));

        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    public void setName(String name) {
        // Null or blank names change nothing; String.getBytes uses the platform default charset,
        // and any bytes past the 16th are dropped.
        if (name == null || name.trim().isEmpty()) return;
        byte[] nameBytes = name.getBytes();
        for (int i = 0; i < nameBytes.length; i++) {
            if (i >= this.nameBytes.length) {
                break;
            }

            this.nameBytes[i] = nameBytes[i];
        }

    }

    @Override
    public void parse(byte[] data) {

    }
}
