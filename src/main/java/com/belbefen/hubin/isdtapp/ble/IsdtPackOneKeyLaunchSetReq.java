/*
 * Builds the frame that writes the settings. Fill the enabled flag, battery type, cell count,
 * full-charge voltage and working current through the setters, then call assemble. It serialises
 * them in that order after the 0xD2 command word and ends the frame with a one-byte checksum. The
 * fields use the same widths and byte order as the response decoded by IsdtPackOneKeyLaunchQuery.
 * parse ignores its argument.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackOneKeyLaunchSetReq extends IsdtPackBase {

    private List<Byte> cmd;
    private boolean enabled;
    private int batteryType;
    private int batteryCellNum;
    private int fullChargedVolt;
    private int workCurrent;

    @Override
    public void parse(byte[] response) {
        ;
    }

    @Override
    public List<Byte> assemble() {
        // One list is reused: each call clears it, so lists returned earlier change too.
        if (null == cmd) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0);
        cmd.add((byte) 0xAA);
        this.assembleByte(cmd, (byte) 0x12);
        // 0x0A counts the command word and nine payload bytes: flag, type, cell count, two voltage
        // bytes and four current bytes.
        this.assembleByte(cmd, (byte) 0x0A);
        this.assembleByte(cmd, (byte) 0xD2);  // CMD_WORD
        // checksum covers the two header bytes and the command word
        int crc = 0x12 + 0x0A + 0xD2;
        // The flag is sent as 0x01 or 0x00, and the same value is added to crc.
        if (enabled) {
            this.assembleByte(cmd, (byte) 0x01);
            crc += 1;
        } else {
            this.assembleByte(cmd, (byte) 0x00);
            crc += 0;
        }
        // Type and cell count keep only their low 8 bits, so 257 would be sent as 0x01.
        this.assembleByte(cmd, (byte)(batteryType&0xFF));
        crc += batteryType&0xFF;
        this.assembleByte(cmd, (byte)(batteryCellNum&0xFF));
        crc += batteryCellNum&0xFF;
        // The voltage goes out as two bytes, low first, so values above 65535 lose their high
        // bits.
        this.assembleByte(cmd, (byte)(fullChargedVolt&0xFF));
        crc += fullChargedVolt&0xFF;
        this.assembleByte(cmd, (byte)((fullChargedVolt>>8)&0xFF));
        crc += (fullChargedVolt>>8)&0xFF;
        // The current goes out as all four bytes, low first: 5000 is sent as 0x88, 0x13, 0x00,
        // 0x00.
        this.assembleByte(cmd, (byte)(workCurrent&0xFF));
        crc += workCurrent&0xFF;
        this.assembleByte(cmd, (byte)((workCurrent>>8)&0xFF));
        crc += (workCurrent>>8)&0xFF;
        this.assembleByte(cmd, (byte)((workCurrent>>16)&0xFF));
        crc += (workCurrent>>16)&0xFF;
        this.assembleByte(cmd, (byte)((workCurrent>>24)&0xFF));
        crc += (workCurrent>>24)&0xFF;
        // With every field zero, crc is 0x12 + 0x0A + 0xD2 = 238, giving 0xEE. Only the low 8 bits
        // of larger sums are kept.
        this.assembleByte(cmd, (byte) (crc & 0xFF));
        // Overwrites the index-0 placeholder with the count of entries after it.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getBatteryCellNum() {
        return batteryCellNum;
    }

    public void setBatteryCellNum(int batteryCellNum) {
        this.batteryCellNum = batteryCellNum;
    }

    public int getFullChargedVolt() {
        return fullChargedVolt;
    }

    public void setFullChargedVolt(int fullChargedVolt) {
        this.fullChargedVolt = fullChargedVolt;
    }

    public int getWorkCurrent() {
        return workCurrent;
    }

    public void setWorkCurrent(int workCurrent) {
        this.workCurrent = workCurrent;
    }
}
