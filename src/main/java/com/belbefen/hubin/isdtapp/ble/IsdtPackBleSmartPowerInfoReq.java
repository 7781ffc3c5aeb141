/*
 * Builds a fixed request frame with 0xBA after the header bytes 0x12 and 0x01; parse does nothing.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleSmartPowerInfoReq extends IsdtPackBase {
    private List<Byte> cmd;

    public IsdtPackBleSmartPowerInfoReq() {

    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        assembleByte(cmd, (byte) 0x01);
        assembleByte(cmd, (byte) 0xBA);
        // 0xCD is the sum 0x12 + 0x01 + 0xBA.
        assembleByte(cmd, (byte) 0xCD);

        // Index 0 becomes the count of bytes after it.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }
}
