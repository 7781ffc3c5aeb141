/*
 * Builds a bind request carrying 16 bytes decoded from the hex text in uuid, framed as length,
 * 0xAA, header, command 0x18, those bytes and a sum checksum.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleBindReq extends IsdtPackBase {
    private List<Byte> cmd;
    private String uuid;

    @Override
    public List<Byte> assemble() {
        // [长度][用户数据][校验和]
        // [用户数据] = 0xaa 命令(1byte) param(NN*byte)
        if (this.cmd == null) {
            this.cmd = new ArrayList<>();
        }

        // Below 32 characters no frame is built, and cmd is returned with its previous contents,
        // an empty list on first use.
        if(this.uuid.length() < 32)
            return this.cmd;

        this.cmd.clear();

        //长度没定，最后赋值
        this.cmd.add((byte) 0);

        this.cmd.add((byte) 0XAA);
        this.assembleByte(this.cmd, (byte) 0x12);
        this.assembleByte(this.cmd, (byte) 0x11);
        this.assembleByte(this.cmd, (byte) 0x18);

        // 59 is the header sum 0x12 + 0x11 + 0x18 = 18 + 17 + 24.
        int crc = 0x0000003b;//59
        for(int i = 0; i < 16; i++) {
            // Each hex pair becomes one byte, for example "0a" gives 10. A non-hex pair makes
            // parseInt throw NumberFormatException, and characters past the 32nd are ignored.
            int c = Integer.parseInt(uuid.substring(i*2, i*2+2), 16);
            this.assembleByte(this.cmd, (byte) (c & 0xff));
            crc += c;
        }

        ///校验和
        crc = crc & 0x000000ff;
        this.assembleByte(this.cmd, (byte) (crc & 0xff));

        //长度=校验和+用户数据。赋值
        byte len = (byte) ( ((byte) (cmd.size() - 1)) & 0xff);
        this.cmd.set(0, len);

        return this.cmd;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void parse(byte[] data) {
        return;
    }
}
