/*
 * Builds the request, command byte 0xF2, carrying a program's start address and size as four bytes
 * each, low first, so only their low 32 bits are sent; IsdtPackEraseApp decodes the 0xF3 reply.
 * The frame ends with the low byte of a running sum of every byte after 0xAA. Index 0 is set last
 * to the count of bytes after it.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackEraseAppReq extends IsdtPackBase {
    // 程序存储的起始地址
    private long startAddress;
    // 程序存储的大小
    private long size;

    private List<Byte> cmd;

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<Byte>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);
        assembleByte(cmd, (byte) (0x12));
        // 0x0A = 10 counts the command byte, the fixed 0x00 after it and the eight data bytes.
        assembleByte(cmd, (byte) (0x0A));
        assembleByte(cmd, (byte) (0xF2));
        assembleByte(cmd, (byte) (0x00));
        // 0x10E is 0x12 + 0x0A + 0xF2 + 0x00, the bytes already written after 0xAA.
        int checksum = 0x10E;

        // A start address of 0x08004000 is sent as 0x00 0x40 0x00 0x08 and adds 0x48 to the
        // checksum.
        assembleByte(cmd, (byte) ((startAddress>>0)  & 0xFF));
        checksum += (startAddress>>0)  & 0xFF;
        assembleByte(cmd, (byte) ((startAddress>>8)  & 0xFF));
        checksum += (startAddress>>8)  & 0xFF;
        assembleByte(cmd, (byte) ((startAddress>>16)  & 0xFF));
        checksum += (startAddress>>16)  & 0xFF;
        assembleByte(cmd, (byte) ((startAddress>>24)  & 0xFF));
        checksum += (startAddress>>24)  & 0xFF;

        assembleByte(cmd, (byte) ((size>>0)  & 0xFF));
        checksum += (size>>0)  & 0xFF;
        assembleByte(cmd, (byte) ((size>>8)  & 0xFF));
        checksum += (size>>8)  & 0xFF;
        assembleByte(cmd, (byte) ((size>>16)  & 0xFF));
        checksum += (size>>16)  & 0xFF;
        assembleByte(cmd, (byte) ((size>>24)  & 0xFF));
        checksum += (size>>24)  & 0xFF;

        assembleByte(cmd, (byte) ((checksum) & 0xFF));
        cmd.set(0,(byte)(cmd.size() - 1 & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] dataByte) {

    }

    public long getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(long startAddress) {
        this.startAddress = startAddress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
