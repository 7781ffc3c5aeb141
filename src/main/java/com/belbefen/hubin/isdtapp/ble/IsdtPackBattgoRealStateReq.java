/*
 * Builds the 0x44 request for the live state decoded by the 0x45 reply class. The frame has the
 * same shape as the other request builders: length, 0xAA, three payload values and the channel
 * through assembleByte, then a checksum.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * 主板与穿戴设备通信的蓝牙信息之--充电实时状态读取请求
 */

public class IsdtPackBattgoRealStateReq extends IsdtPackBase {
    private int channelId=0x00;      //数据通道选择
    /**
     * This list is reused: each assemble call clears it and returns the same object.
     */
    private List<Byte> cmd;

    public IsdtPackBattgoRealStateReq(){}
    public IsdtPackBattgoRealStateReq(int channel){
        this.channelId=channel;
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
        assembleByte(cmd,(byte)0x44);
        assembleByte(cmd,(byte)(channelId&0xff));
        // For channel 0 the checksum is 0x12+0x02+0x44 = 0x58.
        i+=0x12+0x02+0x44+(channelId&0xff);
        assembleByte(cmd,(byte)(i&0xff));
        // Filled last so that it counts every byte appended after slot 0.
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
