/*
 * Decodes the 0xF3 reply to an IsdtPackEraseAppReq, reading the CPU index from index 1 and the
 * result byte from index 2 as unsigned values.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 解析cmd为0xF3的包，并将解析的数据存储起来
 */
public class IsdtPackEraseApp extends IsdtPackBase {
    public static final int CMD_WORD = 0xF3;

    // cpu编号
    private int cpuIndex;
    // 结果
    private int result = 0xFF;

    @Override
    public void parse(byte[] dataByte) {
        setCmdWord(dataByte[0]);

        try{
            cpuIndex = dataByte [1] & 0xFF;
            // result stays 0xFF on a fresh instance when the array holds fewer than 3 bytes.
            result = dataByte [2] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getResult() {
        return result;
    }
}
