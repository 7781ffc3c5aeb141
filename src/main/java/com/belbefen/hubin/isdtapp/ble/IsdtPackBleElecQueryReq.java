/*
 * Builds the frame that asks for one channel's real-time readings: length, 0xAA, 0x12, 0x02,
 * command 0xE4, the channel byte and a sum checksum. The no-argument constructor selects channel
 * 0.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleElecQueryReq extends IsdtPackBase {

    private int channelId;

    private List<Byte> cmd;

    public IsdtPackBleElecQueryReq(int channelId){
        this.channelId = channelId;
    }

    public IsdtPackBleElecQueryReq(){
        this.channelId = 0;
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
        this.assembleByte(this.cmd, (byte) 0xE4);
        // The sum starts at 0x12 + 0x02 + 0xE4 = 248. With channel 1 it becomes 249, so the
        // checksum byte is 0xF9.
        crc = crc + 0x12 + 0x02 + 0xE4;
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

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void parse(byte[] data) {
        return ;
    }

}
