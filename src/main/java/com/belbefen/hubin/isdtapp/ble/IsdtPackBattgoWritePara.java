/*
 * Decodes the 0x47 reply, reading the channel at cmd[1] and the write state at cmd[2] as unsigned
 * bytes.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app修改设置信息确认回复
 */

public class IsdtPackBattgoWritePara extends IsdtPackBase {
    private int channelId;        //数据通道选择
    private int state;            //写入状态：0x00，不可写入；0x01，可写入
    public static final int CMD_WORD = 0x47;

    @Override
    public void parse(byte[] cmd) {
        // There is no try here, so a frame shorter than three bytes throws
        // ArrayIndexOutOfBoundsException to the caller.
        setCmdWord(cmd[0]);
        channelId = cmd[1] & 0xff;        //数据通道选择
        state = cmd[2] & 0xff;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getState() {
        return state;
    }
}
