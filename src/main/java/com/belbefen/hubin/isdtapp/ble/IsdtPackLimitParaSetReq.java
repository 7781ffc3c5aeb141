/*
 * Builds the outgoing frame that carries a minimum input voltage and a maximum input power. Set
 * both values, then call assemble, which rebuilds the frame from the current field values on every
 * call. parse ignores its argument.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackLimitParaSetReq extends IsdtPackBase {

    private List<Byte> cmd;
    private int minInputVolt;
    private int maxInputPower;

    @Override
    public void parse(byte[] response) {
        ;
    }

    @Override
    public List<Byte> assemble() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes when assemble runs again.
        if (null == cmd) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        // Placeholder at index 0. It is overwritten at the end with the number of entries after
        // it, which is known only once the payload is in.
        cmd.add((byte) 0);
        cmd.add((byte) 0xAA);
        this.assembleByte(cmd, (byte) 0x12);
        // 0x07 counts the command word plus six payload bytes: two for the voltage and four for
        // the power.
        this.assembleByte(cmd, (byte) 0x07);
        this.assembleByte(cmd, (byte) 0xD0);  // CMD_WORD
        // checksum covers the two header bytes and the command word
        int crc = 0x12 + 0x07 + 0xD0;
        // Fields go out little-endian, low byte first, and each byte is also added to crc. For
        // example minInputVolt 0x1234 sends 0x34 then 0x12, and only its low 16 bits are sent.
        this.assembleByte(cmd, (byte)(minInputVolt&0xFF));
        crc += minInputVolt&0xFF;
        this.assembleByte(cmd, (byte)((minInputVolt>>8)&0xFF));
        crc += (minInputVolt>>8)&0xFF;
        this.assembleByte(cmd, (byte)(maxInputPower&0xFF));
        crc += maxInputPower&0xFF;
        this.assembleByte(cmd, (byte)((maxInputPower>>8)&0xFF));
        crc += (maxInputPower>>8)&0xFF;
        this.assembleByte(cmd, (byte)((maxInputPower>>16)&0xFF));
        crc += (maxInputPower>>16)&0xFF;
        this.assembleByte(cmd, (byte)((maxInputPower>>24)&0xFF));
        crc += (maxInputPower>>24)&0xFF;
        // With both fields zero, crc stays 0x12 + 0x07 + 0xD0 = 233, so the trailing byte is 0xE9.
        // Larger sums keep only their low 8 bits.
        this.assembleByte(cmd, (byte) (crc & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }


    public int getMinInputVolt() {
        return minInputVolt;
    }

    public void setMinInputVolt(int minInputVolt) {
        this.minInputVolt = minInputVolt;
    }

    public int getMaxInputPower() {
        return maxInputPower;
    }

    public void setMaxInputPower(int maxInputPower) {
        this.maxInputPower = maxInputPower;
    }
}
