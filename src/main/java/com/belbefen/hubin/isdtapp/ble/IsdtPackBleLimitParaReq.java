/*
 * Builds the fixed limit request: length, 0xAA, 0x12, 0x01, command 0xE2 and a constant checksum.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleLimitParaReq extends IsdtPackBase {

    private List<Byte> cmd;

    @Override
    public List<Byte> assemble() {
        // [长度][用户数据][校验和]
        // [用户数据] = 0xaa 命令(1byte)
        if(this.cmd == null){
            this.cmd = new ArrayList<>();
        }
        this.cmd.clear();

        //长度没定，最后赋值
        this.cmd.add((byte) 0);

        this.cmd.add((byte) 0XAA);
        this.assembleByte(this.cmd, (byte) 0x12);
        this.assembleByte(this.cmd, (byte) 0x01);
        this.assembleByte(this.cmd, (byte) 0xE2);
        //校验和
        this.assembleByte(this.cmd, (byte) 0xF5);

        this.cmd.set(0, (byte) (cmd.size() - 1));

        return this.cmd;
    }

    @Override
    public void parse(byte[] data) {
        return ;
    }
}
