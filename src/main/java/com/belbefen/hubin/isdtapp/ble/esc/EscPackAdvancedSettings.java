/*
 * Stores the command word and status of the reply. A payload [0x59, 0x00] gives state 0, while a
 * payload of only the command word keeps 0xFF, never the success value.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

/**
 * 应答: ESC高级参数设置 (命令字 0x59)，data[0] 为命令字，data[1] 为状态，0 表示成功
 */
public class EscPackAdvancedSettings extends IsdtPackBase {
    public static final int CMD_WORD = 0x59;

    // 状态，缺少状态字节时保持 0xFF
    private int state = 0xFF;

    @Override
    public void parse(byte[] data) {
        setCmdWord(data[0]);
        try {
            state = data[1] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getState() {
        return state;
    }
}
