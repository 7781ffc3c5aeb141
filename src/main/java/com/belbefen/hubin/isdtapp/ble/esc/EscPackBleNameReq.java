/*
 * Builds the frame that sets the ESC's Bluetooth name. setName copies the string's bytes into a
 * fixed 16-byte buffer, and assemble sends a length byte, all 16 buffer bytes and a sum checksum.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:ESC蓝牙名称设置
 */

public class EscPackBleNameReq extends IsdtPackBase {
    /**
     * The buffer has a fixed size, so assemble always sends 16 bytes, and positions never written
     * stay zero.
     */
    private byte[] nameBytes = new byte[16];
    private List<Byte> cmd;

    public EscPackBleNameReq() {

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);//placeholder
        cmd.add((byte) 0xAA);//header
        ///////
        assembleByte(cmd, (byte) 0x12);
        // 0x12 = 18 counts the command word, the name-length byte and the 16 name bytes.
        assembleByte(cmd, (byte) 0x12);
        assembleByte(cmd, (byte) 0x12);//命令字
        // The sum starts at 54. The constant 16 and the unsigned value of every name byte are
        // added to it, and only the low byte of the total is sent.
        int suma = 0x12 + 0x12 + 0x12;//校验和从0x12起累加

        assembleByte(cmd, (byte) (nameBytes.length & 0xFF));
        suma += nameBytes.length & 0xFF;


        for (int i = 0; i < nameBytes.length; i++) {
            assembleByte(cmd, (byte) nameBytes[i]);
            suma += nameBytes[i] & 0xFF;
        }

        //
        assembleByte(cmd, (byte) (suma & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }

    /**
     * A null or blank name leaves the buffer untouched. getBytes uses the platform default
     * charset, and bytes past the sixteenth are dropped, which can split a multi-byte character.
     */
    public void setName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        byte[] bytes = name.getBytes();

        for (int i = 0; i < bytes.length; i++) {
            if (i >= nameBytes.length) {
                return;
            }
            nameBytes[i] = bytes[i];
        }
    }

}
