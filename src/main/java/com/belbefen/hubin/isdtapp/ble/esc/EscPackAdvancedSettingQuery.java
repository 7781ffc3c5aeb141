/*
 * Decodes the ESC's reply to the advanced-settings query: byte 0 is the command word and bytes 1
 * to 5 are five one-byte settings, which callers read through the getters once parse has run.
 * CMD_WORD 0x5B is one above the 0x5A that the matching request sends.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

/**
 * 功能:ESC高级参数查询
 */
public class EscPackAdvancedSettingQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x5b;//cmd word

    private int pWMFrequencyQuery;//PWM频率(0xFF电调无回复)  0 --- 8Khz： 1 --- 16Khz： 2 --- 32Khz
    private int startingAccelerationQuery;//启动加速度(0xFF电调无回复)  0 --- 很慢： 1 --- 慢： 2 --- 中等： 3 --- 快
    private int brakingAccelerationQuery;//刹车加速度(0xFF电调无回复)  0 --- 很慢： 1 --- 慢： 2 --- 中等： 3 --- 快
    private int activeDragBrakeLevelQuery;//主动拖刹等级(0xFF电调无回复)  0 --- 关闭： 1 --- 5%： 2 --- 10%： 3 --- 15%
//            ： 4 --- 20%： 5 --- 25%： 6 --- 30%
    private int activeBrakeEnableQuery;//主动刹车使能(0xFF电调无回复)  0 --- 禁用： 1 --- 启用


    public EscPackAdvancedSettingQuery() {

    }

    /**
     * Byte 0 is read outside the try, so an empty array throws to the caller. A reply shorter than
     * six bytes is caught, and the fields it did not reach keep their previous values (0 on a new
     * object).
     */
    @Override
    public void parse(byte[] data) {
        //0:命令字
        setCmdWord(data[0]);
        //1起:参数
        try {
            // The & 0xFF mask turns the signed Java byte into 0..255, so a 0xFF byte arrives as
            // 255, not -1.
            pWMFrequencyQuery = data[1] & 0xFF;//PWM频率
            startingAccelerationQuery = data[2] & 0xFF;//启动加速度
            brakingAccelerationQuery = data[3] & 0xFF;//刹车加速度
            activeDragBrakeLevelQuery = data[4] & 0xFF;//主动拖刹等级
            activeBrakeEnableQuery = data[5] & 0xFF;//主动刹车使能

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPWMFrequencyQuery() {
        return pWMFrequencyQuery;
    }

    public int getStartingAccelerationQuery() {
        return startingAccelerationQuery;
    }

    public int getBrakingAccelerationQuery() {
        return brakingAccelerationQuery;
    }

    public int getActiveDragBrakeLevelQuery() {
        return activeDragBrakeLevelQuery;
    }

    public int getActiveBrakeEnableQuery() {
        return activeBrakeEnableQuery;
    }
}
