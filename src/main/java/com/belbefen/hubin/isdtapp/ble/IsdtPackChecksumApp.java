/*
 * Decodes the 0xF7 reply to an IsdtPackChecksumAppReq into a CPU index from index 1 and a state
 * byte from index 2, both unsigned.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 解析cmd为0xF7的包，并将解析的数据存储起来
 */
public class IsdtPackChecksumApp extends IsdtPackBase {
    public static final int CMD_WORD = 0xF7;

    // cpu编号
    private int cpuIndex;
    // 状态
    private int state = 0xFF;

    @Override
    public void parse(byte[] dataByte) {
        setCmdWord(dataByte[0]);

        try{
            cpuIndex = dataByte [1] & 0xFF;
            // state keeps 0xFF on a fresh instance when the array has fewer than 3 bytes, because
            // the exception is caught.
            state = dataByte [2] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCpuIndex() {
        return cpuIndex;
    }

    public int getState() {
        return state;
    }
}
