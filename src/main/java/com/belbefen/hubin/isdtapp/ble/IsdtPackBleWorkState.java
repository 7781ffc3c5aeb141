/*
 * Decodes the work-state reply (command word 0xE7) of a charger channel into int fields that
 * callers read through getters. parse takes the payload with the command word at index 0 and reads
 * the rest from fixed offsets up to index 36. One-byte fields are read as unsigned values, and
 * wider fields are read little-endian, low byte first.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleWorkState extends IsdtPackBase {
    /**
     * 231 is 0xE7, one above the 0xE6 command byte that IsdtPackBleWorkStateReq sends.
     */
    public static final int CMD_WORD = 231;

    // 通道id
    private int channelId;
    // 工作状态
    private int workState;

    // 电池单元内阻
    private int[] batteryUnitInnerResistance = new int[8];
    // 容量百分比
    private int capacityPercentage;
    // 已完成容量 单位mAh
    private int capacityDone;
    // 已完成能量  单位Wh
    private int energyDone;
    // 工作时间 单位s
    private int workPeriod;
    // 电池类型
    private int batteryType;
    // 串数
    private int batteryUnitSerialsNum;
    // 电池接头
    private int batteryLinkType;
    // 满充电压 单位mV
    private int fullChargedVolt;
    // 工作电流 单位mA
    private int workCurrent;
    // 充电电池所有
    private int chargingBatteryNumWhole;
    // 充电电池当前
    private int chargingBatteryNumCurrent;
    // 最低输入电压 单位mV
    private int minInputVolt;
    // 最高输出功率 单位W
    private int maxOutputPower;
    // 错误码
    private int errorCode = 0xFF;

    @Override
    public void parse(byte[] dataByte) {
        // The command word is read outside the try block, so an empty array throws out of parse
        // instead of being caught below.
        setCmdWord(dataByte[0]);

        try{
            // Each byte is masked with 0xFF so values run from 0 to 255; without the mask a byte
            // such as 0x9C would read as -100.
            channelId = dataByte [1] & 0xFF;
            workState = dataByte [2] & 0xFF;
            capacityPercentage = dataByte [3] & 0xFF;
            // Four bytes build one int little-endian: 0x10 0x27 0x00 0x00 at indexes 4 to 7 give
            // 0x2710 = 10000. If the top byte has its high bit set, the result is a negative int.
            capacityDone =  dataByte[4] & 0xFF;
            capacityDone |=  (dataByte[5] & 0xFF) << 8;
            capacityDone |=  (dataByte[6] & 0xFF) << 16;
            capacityDone |=  (dataByte[7] & 0xFF) << 24;

            energyDone =  dataByte[8] & 0xFF;
            energyDone |=  (dataByte[9] & 0xFF) << 8;
            energyDone |=  (dataByte[10] & 0xFF) << 16;
            energyDone |=  (dataByte[11] & 0xFF) << 24;

            workPeriod =  dataByte[12] & 0xFF;
            workPeriod |=  (dataByte[13] & 0xFF) << 8;
            workPeriod |=  (dataByte[14] & 0xFF) << 16;
            workPeriod |=  (dataByte[15] & 0xFF) << 24;

            batteryType = dataByte[16] & 0xFF;
            batteryUnitSerialsNum = dataByte[17] & 0xFF;
            batteryLinkType = dataByte [18] & 0xFF;

            // Two-byte fields hold 0 to 65535; bytes 0x68 0x10 give 0x1068 = 4200.
            fullChargedVolt = dataByte [19] & 0xFF;
            fullChargedVolt |= (dataByte[20] & 0xFF) << 8;

            workCurrent =  dataByte[21] & 0xFF;
            workCurrent |=  (dataByte[22] & 0xFF) << 8;
            workCurrent |=  (dataByte[23] & 0xFF) << 16;
            workCurrent |=  (dataByte[24] & 0xFF) << 24;

            chargingBatteryNumWhole  = dataByte[25] & 0xFF;
            chargingBatteryNumWhole |=  (dataByte[26] & 0xFF) << 8;
            chargingBatteryNumCurrent  = dataByte[27] & 0xFF;
            chargingBatteryNumCurrent |=  (dataByte[28] & 0xFF) << 8;

            minInputVolt = dataByte [29] & 0xFF;
            minInputVolt |= (dataByte[30] & 0xFF) << 8;
            maxOutputPower = dataByte [31] & 0xFF;
            maxOutputPower |= (dataByte[32] & 0xFF) << 8;
            maxOutputPower |= (dataByte[33] & 0xFF) << 16;
            maxOutputPower |= (dataByte[34] & 0xFF) << 24;

            // The error code is two bytes wide, so it may exceed 0xFF. On a fresh instance it
            // keeps its initial 0xFF when the array has 35 or fewer bytes.
            errorCode = dataByte [35] & 0xFF;
            errorCode |= (dataByte[36] & 0xFF) << 8;
        } catch (Exception e) {
            // A short array throws at the first missing index. Fields before that index hold new
            // values, later ones keep what they had, and the caller sees only the printed trace.
            e.printStackTrace();
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public int getWorkState() {
        return workState;
    }

    /**
     * Returns the field's own array, so writes by the caller change this object's contents.
     */
    public int[] getBatteryUnitInnerResistance() {
        return batteryUnitInnerResistance;
    }

    public int getCapacityPercentage() {
        return capacityPercentage;
    }

    public int getCapacityDone() {
        return capacityDone;
    }

    public int getEnergyDone() {
        return energyDone;
    }

    public int getWorkPeriod() {
        return workPeriod;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public int getBatteryUnitSerialsNum() {
        return batteryUnitSerialsNum;
    }

    public int getBatteryLinkType() {
        return batteryLinkType;
    }

    public int getChargingBatteryNumWhole() {
        return chargingBatteryNumWhole;
    }

    public int getChargingBatteryNumCurrent() {
        return chargingBatteryNumCurrent;
    }

    public int getMinInputVolt() {
        return minInputVolt;
    }

    public int getMaxOutputPower() {
        return maxOutputPower;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getFullChargedVolt() {
        return fullChargedVolt;
    }

    public int getWorkCurrent() {
        return workCurrent;
    }
}
