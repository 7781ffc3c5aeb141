/*
 * Decodes the 0x45 reply, which holds live charge state: per-cell voltages, then temperature, the
 * two currents and the event counters. The cell count at cmd[3] decides where everything after the
 * voltages lies. Each of the n cells takes two bytes starting at index 4, so the later fields sit
 * at offsets from 4+2n and a full frame holds 24+2n bytes. All values are unsigned little-endian
 * reads except the temperature.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app读取充电实时状态信息回复
 */

public class IsdtPackBattgoRealState extends IsdtPackBase {
    private int channelId;              //数据通道选择
    private int linkState;              //与从板线连接状态
    private int batteryCoreNum;         //电池芯数
    private List<Integer> batteryCoreVolt;      //电池单芯电压
    private int batteryTemperature;     //电池温度
    private int chargingCurrent;        //充电电流
    private int dischargingCurrent;     //放电电流
    private int abnormalTimes;          //异常总次数
    private int cycleTimes;             //已充放循环周数
    private int temperatureAbnormalTimes;   //温度异常达到警告和保护阈值总次数
    private int overVoltTimes;          //电压过高达到保护阈值总次数
    private int lowVoltTimes;           //电压过低达到保护阈值总次数
    private int softwareCrashTimes;     //软件死机重启总次数

    public static final int CMD_WORD = 0x45;
    @Override
    public void parse(byte[] cmd) {
        // Declared outside the loop because i equals batteryCoreNum once the loop ends, and every
        // later offset is computed from it.
        int i;
        // This read sits outside the try, so an empty array throws out of parse.
        setCmdWord(cmd[0]);
        try {
            channelId = cmd[1] & 0xff;        //数据通道选择
            linkState = cmd[2] & 0xff;
            batteryCoreNum = cmd[3] & 0xff;

            // With a count of zero, no list is built and batteryCoreVolt keeps its previous value,
            // which is null on a new object. With a count above zero, each parse starts a fresh
            // list.
            if (batteryCoreNum > 0) {
                batteryCoreVolt = new ArrayList<>(batteryCoreNum);
            }

            for (i = 0; i < batteryCoreNum; i++) {
                int volt;
                // Cell i uses bytes 4+2i and 5+2i, low byte first; for n=3 the cells take indices
                // 4 to 9.
                volt = cmd[4 + 2 * i] & 0xff;
                volt |= (cmd[5 + 2 * i] & 0xff) << 8;
                batteryCoreVolt.add(volt);
            }

            // This read has no mask, so the temperature is a signed byte. With n=4 it is cmd[12],
            // and the crash count is cmd[31].
            batteryTemperature = cmd[4 + 2 * i];
            // In the frame, the discharging current comes before the charging current, each as
            // four bytes low byte first.
            dischargingCurrent = cmd[5 + 2 * i] & 0xff;
            dischargingCurrent |= (cmd[6 + 2 * i] & 0xff) << 8;
            dischargingCurrent |= (cmd[7 + 2 * i] & 0xff) << 16;
            dischargingCurrent |= (cmd[8 + 2 * i] & 0xff) << 24;
            chargingCurrent = cmd[9 + 2 * i] & 0xff;
            chargingCurrent |= (cmd[10 + 2 * i] & 0xff) << 8;
            chargingCurrent |= (cmd[11 + 2 * i] & 0xff) << 16;
            chargingCurrent |= (cmd[12 + 2 * i] & 0xff) << 24;
            cycleTimes = cmd[13 + 2 * i] & 0xff;
            cycleTimes |= (cmd[14 + 2 * i] & 0xff) << 8;
            abnormalTimes = cmd[15 + 2 * i] & 0xff;
            abnormalTimes |= (cmd[16 + 2 * i] & 0xff) << 8;

            temperatureAbnormalTimes = cmd[17 + 2 * i] & 0xff;
            temperatureAbnormalTimes |= (cmd[18 + 2 * i] & 0xff) << 8;
            overVoltTimes = cmd[19 + 2 * i] & 0xff;
            overVoltTimes |= (cmd[20 + 2 * i] & 0xff) << 8;
            lowVoltTimes = cmd[21 + 2 * i] & 0xff;
            lowVoltTimes |= (cmd[22 + 2 * i] & 0xff) << 8;
            // Only one byte is read for this counter, so it ranges from 0 to 255.
            softwareCrashTimes = cmd[23 + 2 * i] & 0xff;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public int getLinkState() {
        return linkState;
    }

    public int getBatteryCoreNum() {
        return batteryCoreNum;
    }

    public List<Integer> getBatteryCoreVolt() {
        return batteryCoreVolt;
    }

    public int getBatteryTemperature() {
        return batteryTemperature;
    }

    public int getDischargingCurrent() {
        return dischargingCurrent;
    }

    public int getChargingCurrent() {
        return chargingCurrent;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public int getAbnormalTimes() {
        return abnormalTimes;
    }

    public int getTemperatureAbnormalTimes() {
        return temperatureAbnormalTimes;
    }

    public int getOverVoltTimes() {
        return overVoltTimes;
    }

    public int getLowVoltTimes() {
        return lowVoltTimes;
    }

    public int getSoftwareCrashTimes() {
        return softwareCrashTimes;
    }
}
