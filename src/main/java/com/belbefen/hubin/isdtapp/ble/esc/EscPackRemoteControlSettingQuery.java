/*
 * Decodes a one-byte remote-control setting reply (CMD_WORD 0x6B). Byte 0 is the command word, and
 * byte 1 is the value, read as 0..255.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

/**
 * 功能: 遥控器设置查询
 */
public class EscPackRemoteControlSettingQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x6b;//cmd word

    private int remoteControlSettingValueQuery;//遥控器设置数值

    public EscPackRemoteControlSettingQuery() {

    }

    /**
     * A one-byte reply is caught and keeps the previous value, while an empty one throws from the
     * command-word read.
     */
    @Override
    public void parse(byte[] data) {
        //0:命令字
        setCmdWord(data[0]);
        //1:参数
        try {
            remoteControlSettingValueQuery = data[1] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller overwrite the parsed value directly, with no range check.
     */
    public void setRemoteControlSettingValueQuery(int remoteControlSettingValueQuery) {
        this.remoteControlSettingValueQuery = remoteControlSettingValueQuery;
    }

    public int getRemoteControlSettingValueQuery() {
        return remoteControlSettingValueQuery;
    }
}
