/*
 * Builds a settings frame from settingType and value, which must be set first: header bytes, 0xC3
 * and 0xA5, one type byte, a two-byte value, then an 8-bit sum. Each assemble refills the same
 * list.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleSmartPowerSettingReq extends IsdtPackBase {
    private final static int safeCmd = 0xA5C3;

    private List<Byte> cmd;

    private int settingType;
    private int value;

    public IsdtPackBleSmartPowerSettingReq() {

    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        // 0x06 matches the six bytes that follow before the checksum.
        assembleByte(cmd, (byte) 0x06);
        assembleByte(cmd, (byte) 0xBC);
        // 0xC3 then 0xA5 are safeCmd 0xA5C3 written low byte first.
        assembleByte(cmd, (byte) 0xC3);
        assembleByte(cmd, (byte) 0xA5);

        int checkSum = 0x12 + 0x06 + 0xBC + 0xC3 + 0xA5;

        // Only the low eight bits of settingType are sent and summed.
        assembleByte(cmd, (byte) (settingType & 0xFF));
        checkSum += (settingType & 0xFF);

        assembleByte(cmd, (byte) (value & 0xFF));
        checkSum += (value & 0xFF);

        // value goes out as 16 bits, low byte first; any higher bits are dropped.
        assembleByte(cmd, (byte) ((value >> 8) & 0xFF));
        checkSum += ((value >> 8) & 0xFF);

        // Example: the header sum 572 plus type 1 and value 0x0102 (bytes 0x02, 0x01) gives 576 =
        // 0x240, so 0x40 is sent.
        checkSum = checkSum & 0xFF;

        assembleByte(cmd, (byte) checkSum);

        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void parse(byte[] data) {

    }
}
