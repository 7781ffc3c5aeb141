/*
 * Builds the fixed primary-settings query frame with command word 0x56, whose reply
 * EscPackPrimarySettingQuery decodes.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:ESC基本信息查询
 */
public class EscPackPrimarySettingQueryReq extends IsdtPackBase {
    private List<Byte> cmd;

    public EscPackPrimarySettingQueryReq() {

    }

    @Override
    public List<Byte> assemble() {
        // The list is kept between calls and cleared here, so each call refills and returns the
        // same instance.
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);//placeholder
        cmd.add((byte) 0xAA);//header
        ///////
        assembleByte(cmd, (byte) 0x12);
        assembleByte(cmd, (byte) 0x01);
        assembleByte(cmd, (byte) 0x56);//命令字
        // The checksum is precomputed: 0x12 + 0x01 + 0x56 = 18 + 1 + 86 = 105 = 0x69. Changing the
        // command word means recomputing this byte.
        assembleByte(cmd, (byte) 0x69);//校验和
        //
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }
}
