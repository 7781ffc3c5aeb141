/*
 * Builds the 0x40 request frame for one channel; the matching reply class in this document uses
 * 0x41. The frame is a length byte, then 0xAA, then three payload values and the channel, each
 * passed through assembleByte, then a checksum.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app读取设置主板信息指令
 */

public class IsdtPackBattgoInfoReq extends IsdtPackBase {
    private int channelId=0x00;      //数据通道选择
    /**
     * The same list is cleared, refilled and returned on every assemble call, so a result held
     * from an earlier call is overwritten.
     */
    private List<Byte> cmd;

    public IsdtPackBattgoInfoReq(){}
    public IsdtPackBattgoInfoReq(int channelId){
        this.channelId=channelId;
    }

    @Override
    public List<Byte> assemble() {
        int i=0;
        if(cmd==null) {
            cmd=new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte)0);
        cmd.add((byte)0xAA);
        assembleByte(cmd,(byte)0x12);
        assembleByte(cmd,(byte)0x02);
        assembleByte(cmd,(byte)0x40);
        assembleByte(cmd,(byte)(channelId&0xff));
        // The checksum is the low byte of the sum of the raw values. For channel 0 it is
        // 0x12+0x02+0x40 = 0x54; for channel 0xC0 the sum is 0x114, which is sent as 0x14.
        i+=0x12+0x02+0x40+(channelId&0xff);
        assembleByte(cmd,(byte)(i&0xff));
        // Slot 0 is filled last with the count of everything appended after it, so it includes
        // whatever assembleByte added.
        cmd.set(0,(byte)((cmd.size()-1)&0xff));
        return cmd;
    }

    @Override
    public void parse(byte[] cmd) {

    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
