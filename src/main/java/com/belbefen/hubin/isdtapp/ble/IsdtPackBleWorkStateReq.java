/*
 * Builds the request frame that asks one charger channel for its work state; IsdtPackBleWorkState
 * decodes the reply.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleWorkStateReq extends IsdtPackBase {
    // 通道id
    private int channelId;
    /**
     * The same list is cleared and refilled on each assemble call, so a list returned earlier
     * changes when assemble runs again.
     */
    private List<Byte> cmd;

    // 默认为0通道
    public IsdtPackBleWorkStateReq() {
        channelId = 0;
    }

    // 通过channelId指定通道Id
    public IsdtPackBleWorkStateReq(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<Byte>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);
        assembleByte(cmd, (byte) (0x12));
        assembleByte(cmd, (byte) (0x02));
        assembleByte(cmd, (byte) (0xE6));
        assembleByte(cmd, (byte) (channelId));
        // 0xFA is 0x12 + 0x02 + 0xE6; adding the channel id gives the sum of the bytes after 0xAA,
        // so channel 1 yields 0xFB.
        int checksum = 0xFA + channelId;
        assembleByte(cmd, (byte) ((checksum) & 0xFF));

        // Subtraction binds before &, so index 0 becomes (size - 1) & 0xFF, the count of bytes
        // after it.
        cmd.set(0,(byte)(cmd.size() - 1 & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] dataByte) {

    }
}
