/*
 * Builds the 0x48 request for the settings decoded by the 0x49 reply class. The frame has the same
 * shape as the other request builders, with this opcode in both the body and the checksum.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app读取常用设置信息请求
 */

public class IsdtPackBattgoReadParaReq extends IsdtPackBase {
    private int channelId=0x00;      //数据通道选择
    private List<Byte> cmd;

    public IsdtPackBattgoReadParaReq(){}
    public IsdtPackBattgoReadParaReq(int channel){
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
        assembleByte(cmd,(byte)0x48);
        assembleByte(cmd,(byte)(channelId&0xff));
        // For channel 0 the checksum is 0x12+0x02+0x48 = 0x5C.
        i+=0x12+0x02+0x48+(channelId&0xff);
        assembleByte(cmd,(byte)(i&0xff));
        cmd.set(0,(byte)((cmd.size()-1)&0xff));
        return cmd;
    }

    /**
     * Returns the list that assemble last filled, or null before the first call.
     */
    public List<Byte> getCmd() {
        return cmd;
    }

    /**
     * A list set here is cleared and refilled by the next assemble call; setting null makes
     * assemble create a new one.
     */
    public void setCmd(List<Byte> cmd) {
        this.cmd = cmd;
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
