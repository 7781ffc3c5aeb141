/*
 * Builds a temperature request for one channel, channel 0 when the no-argument constructor is
 * used; parse does nothing.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleTemperReq extends IsdtPackBase {
    private List<Byte> cmd;
    private int channelId;

    public IsdtPackBleTemperReq() {
        channelId = 0;
    }

    public IsdtPackBleTemperReq(int channelId) {
        this.channelId = channelId;
    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        assembleByte(cmd, (byte) 0x02);
        assembleByte(cmd, (byte) 0xE8);

        // Cast to byte, so only the low eight bits of channelId are sent.
        assembleByte(cmd, (byte) channelId);

        // Example for channel 1: 0x12 + 0x02 + 0xE8 + 1 = 253 = 0xFD.
        int checkSum = 0x12 + 0x02 + 0xE8 + channelId;

        assembleByte(cmd, (byte) (0xFF & checkSum));

        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }
}
