/*
 * Decodes the 0xDF reply to an IsdtPackCalibrationReq into a channel id from index 1 and a state
 * byte from index 2, both unsigned.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 解析cmd为0xDF的包，并将解析的数据存储起来
 */
public class IsdtPackCalibration extends IsdtPackBase {
    public static final int CMD_WORD = 0xDF;

    // 子通道id
    private int channelId;
    // 状态
    private int state = 0xFF;

    @Override
    public void parse(byte[] dataByte) {
        setCmdWord(dataByte[0]);

        try{
            channelId = dataByte [1] & 0xFF;
            // state stays 0xFF on a fresh instance when the array has fewer than 3 bytes, because
            // the exception is caught below.
            state = dataByte [2] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public int getState() {
        return state;
    }
}
