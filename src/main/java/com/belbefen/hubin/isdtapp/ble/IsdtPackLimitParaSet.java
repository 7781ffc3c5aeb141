/*
 * Decodes the 0xD1 reply into one unsigned state byte read from index 1. On a fresh instance state
 * stays 0xFF when the array holds only the command word.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 解析cmd为0xD1的包，并将解析的数据存储起来
 */
public class IsdtPackLimitParaSet extends IsdtPackBase {
    public static final int CMD_WORD = 0xD1;

    // 状态
    private int state = 0xFF;

    @Override
    public void parse(byte[] dataByte) {
        setCmdWord(dataByte[0]);

        try{
            state = dataByte [1] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getState() {
        return state;
    }
}
