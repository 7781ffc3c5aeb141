/*
 * Builds the internal resistance request for one channel: length, 0xAA, 0x12, 0x02, command 0xFA,
 * the channel byte and a sum checksum. The no-argument constructor selects channel 0.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleInnerResistanceReq extends IsdtPackBase {

    private List<Byte> cmd;
    private int channelId;

    public IsdtPackBleInnerResistanceReq(){
        this.channelId = 0;
    }

    public IsdtPackBleInnerResistanceReq(int channelId){
        this.channelId = channelId;
    }


    @Override
    public List<Byte> assemble() {
        // [长度][用户数据][校验和]
        // [用户数据] = 0xaa 命令(1byte) param(1byte)
        if(this.cmd == null){
            this.cmd = new ArrayList<>();
        }
        this.cmd.clear();
        int crc = 0;

        //长度没定，最后赋值
        this.cmd.add((byte) 0);

        this.cmd.add((byte) 0XAA);
        this.assembleByte(this.cmd, (byte) 0x12);
        this.assembleByte(this.cmd, (byte) 0x02);
        this.assembleByte(this.cmd, (byte) 0xFA);
        // The header sums to 0x12 + 0x02 + 0xFA = 270. Keeping the low 8 bits, channel 0 gives a
        // checksum of 0x0E and channel 2 gives 0x10.
        crc = crc + 0x12 + 0x02 + 0xFA;
        this.assembleByte(this.cmd, (byte) channelId);
        crc = crc + channelId;
        //校验和
        crc = crc & 0x000000ff;
        this.assembleByte(this.cmd, (byte) (crc & 0xff));

        //长度=校验和+用户数据。命令格式中长度段赋值
        byte len = (byte) ( ((byte) (cmd.size() - 1)) & 0xff);
        this.cmd.set(0, len);

        return this.cmd;
    }

    @Override
    public void parse(byte[] data) {
        return ;
    }
}
