/*
 * Decodes a run-parameter reply: byte 0 is the command word, and bytes 1 to 12 hold throttle,
 * voltage, electricity, temperature, current and error code. Multi-byte values are read least
 * significant first, and the getters return what the last parse stored.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

// 应答
public class EscPackRunParameterQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x51;
    // ESC油门值
    private int escThrottleValue;
    // ESC电压值
    private int escBatteryVoltage;
    // ESC电量
    private int escBatteryElectricity;
    // ESC温度
    private int escTemperature;
    // ESC电流值
    private int escCurrent;
    // ESC错误代号
    private int escErrorCode = 0xFF;


    @Override
    public void parse(byte[] param) {
        // Reading param[0] outside the try means an empty array throws out of parse rather than
        // being caught.
        setCmdWord(param[0]);
        try{
            // ESC油门值
            escThrottleValue = param[1] & 0xFF;
            // Bytes 0x10 then 0x02 combine to 0x0210, which is 528.
            escThrottleValue |= (param[2] & 0xFF) << 8;
            // ESC电压值
            escBatteryVoltage = param[3] & 0xFF;
            escBatteryVoltage |= (param[4] & 0xFF) << 8;
            // ESC电量
            escBatteryElectricity = param[5];
            // ESC温度
            escTemperature = param[6];
            // ESC电流值
            escCurrent = (param[7] & 0xFF);
            escCurrent |= (param[8] & 0xFF) << 8;
            // ESC错误代号
            escErrorCode = param[9] & 0xFF;
            escErrorCode |= (param[10] & 0xFF) << 8;
            escErrorCode |= (param[11] & 0xFF) << 16;
            // The top byte lands in the sign bit, so FF FF FF FF reads as -1.
            escErrorCode |= (param[12] & 0xFF) << 24;
        }catch (Exception e){
            // A short array stops at the first missing index; later fields keep their old values,
            // such as the initial 0xFF error code.
            e.printStackTrace();
        }
    }

    public int getEscThrottleValue() {
        return escThrottleValue;
    }

    public void setEscThrottleValue(int escThrottleValue) {
        this.escThrottleValue = escThrottleValue;
    }

    public int getEscBatteryVoltage() {
        return escBatteryVoltage;
    }

    public int getEscBatteryElectricity() {
        return escBatteryElectricity;
    }

    public int getEscTemperature() {
        return escTemperature;
    }

    public int getEscCurrent() {
        return escCurrent;
    }

    public int getEscErrorCode() {
        return escErrorCode;
    }
}
