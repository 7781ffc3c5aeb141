/*
 * Builds the request, command byte 0xF6, that sends a program's start address, size and checksum;
 * IsdtPackChecksumApp decodes the 0xF7 reply. Each long field goes out as four bytes, low first,
 * so only its low 32 bits are sent. Every byte after 0xAA is added to a running checksum, whose
 * low byte ends the frame.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackChecksumAppReq extends IsdtPackBase {
    // 程序存储的起始地址
    private long startAddress;
    // 程序存储的大小
    private long size;
    // 程序的Checksum校验值
    private long appChecksum;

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
        // 0x0F = 15 counts the command byte, the two fixed bytes after it and the 12 data bytes.
        assembleByte(cmd, (byte) (0x0F));
        assembleByte(cmd, (byte) (0xF6));
        assembleByte(cmd, (byte) (0x35));
        assembleByte(cmd, (byte) (0x00));
        // 0x14C is 0x12 + 0x0F + 0xF6 + 0x35 + 0x00, the bytes written so far after 0xAA.
        int checksum = 0x14C;

        assembleByte(cmd, (byte) ((startAddress>>0)  & 0xFF));
        checksum += (startAddress>>0)  & 0xFF;
        assembleByte(cmd, (byte) ((startAddress>>8)  & 0xFF));
        checksum += (startAddress>>8)  & 0xFF;
        assembleByte(cmd, (byte) ((startAddress>>16)  & 0xFF));
        checksum += (startAddress>>16)  & 0xFF;
        assembleByte(cmd, (byte) ((startAddress>>24)  & 0xFF));
        checksum += (startAddress>>24)  & 0xFF;

        // A size of 128000 = 0x0001F400 goes out as 0x00 0xF4 0x01 0x00 and adds 0xF5 to the
        // checksum.
        assembleByte(cmd, (byte) ((size>>0)  & 0xFF));
        checksum += (size>>0)  & 0xFF;
        assembleByte(cmd, (byte) ((size>>8)  & 0xFF));
        checksum += (size>>8)  & 0xFF;
        assembleByte(cmd, (byte) ((size>>16)  & 0xFF));
        checksum += (size>>16)  & 0xFF;
        assembleByte(cmd, (byte) ((size>>24)  & 0xFF));
        checksum += (size>>24)  & 0xFF;

        assembleByte(cmd, (byte) ((appChecksum>>0)  & 0xFF));
        checksum += (appChecksum>>0)  & 0xFF;
        assembleByte(cmd, (byte) ((appChecksum>>8)  & 0xFF));
        checksum += (appChecksum>>8)  & 0xFF;
        assembleByte(cmd, (byte) ((appChecksum>>16)  & 0xFF));
        checksum += (appChecksum>>16)  & 0xFF;
        assembleByte(cmd, (byte) ((appChecksum>>24)  & 0xFF));
        checksum += (appChecksum>>24)  & 0xFF;

        assembleByte(cmd, (byte) ((checksum) & 0xFF));
        // Index 0 becomes the count of bytes after it, set only once the frame is complete.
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

    public long getAppChecksum() {
        return appChecksum;
    }

    public void setAppChecksum(long appChecksum) {
        this.appChecksum = appChecksum;
    }
}
