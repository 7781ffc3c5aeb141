/*
 * Builds a frame that sends a block of data bytes for a given start address. Set data and
 * startAddress, then call assemble. The frame holds the 0xF4 command word, a zero byte, the
 * address as four bytes low first, the data, and a one-byte checksum over all of these plus the
 * header bytes.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackWriteAppReq extends IsdtPackBase {

    private List<Byte> cmd;
    private byte[] data;
    private long startAddress;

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
        // 0x86 is 134: the command word, the zero byte, four address bytes and 128 data bytes. It
        // therefore matches the payload only for a 128-byte block.
        this.assembleByte(cmd, (byte) 0x86);
        this.assembleByte(cmd, (byte) 0xF4);   // CMD_WORD
        // checksum covers the two header bytes and the command word
        int crc = 0x12 + 0x86 + 0xF4;
        this.assembleByte(cmd, (byte) 0x00);
        crc += 0x00;
        // Only the low 32 bits of startAddress are sent, so 0x08001000 goes out as 0x00, 0x10,
        // 0x00, 0x08.
        this.assembleByte(cmd, (byte) startAddress);
        crc += (int)(startAddress&0xFF);
        this.assembleByte(cmd, (byte) (startAddress>>8));
        crc += (int)((startAddress>>8)&0xFF);
        this.assembleByte(cmd, (byte) (startAddress>>16));
        crc += (int)((startAddress>>16)&0xFF);
        this.assembleByte(cmd, (byte) (startAddress>>24));
        crc += (int)((startAddress>>24)&0xFF);
        // data must be set first, because a null array throws NullPointerException here. Each byte
        // enters crc as a value from 0 to 255, so 0xFF adds 255, not -1.
        for (byte d : data) {
            this.assembleByte(cmd, d);
            crc += d & 0xFF;
        }
        // With address 0 and an empty data array, crc is 0x12 + 0x86 + 0xF4 = 396, giving 0x8C.
        this.assembleByte(cmd, (byte) (crc & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setStartAddress(long startAddress) {
        this.startAddress = startAddress;
    }
}
