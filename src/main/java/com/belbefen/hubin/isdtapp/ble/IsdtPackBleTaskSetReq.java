/*
 * Builds a battery task frame for one channel from fields set through the setters: header bytes,
 * then one byte each for channel, task, battery type and link type, a four-byte current, a cell
 * count and a two-byte full-charge voltage, then an 8-bit sum. Multi-byte values go low byte
 * first. assemble reads the fields at call time and refills the same list, so a list returned
 * earlier changes as well. parse does nothing.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBleTaskSetReq extends IsdtPackBase {
    //电池任务类型：
    public static int TASK_TYPE_CHARGE = 0x00;
    public static int TASK_TYPE_STORAGE = 0x01;
    public static int TASK_TYPE_DISCHARGE = 0x02;
    public static int TASK_TYPE_STOP = 0x03;

    private List<Byte> cmd;

    private int channelId;
    private int taskType;
    private int batteryType;
    private int linkingType;
    private int workCurrent;//充电电流
    private int batteryUnitNum;//电芯数
    private int fullChargedVolt;//充满电电压

    public IsdtPackBleTaskSetReq() {

    }


    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);

        assembleByte(cmd, (byte) 0x12);// 非强制应答包
        // 0x0C (12) equals the bytes between it and the checksum: 0xEA plus 11 data bytes.
        assembleByte(cmd, (byte) 0x0C);
        assembleByte(cmd, (byte) 0xEA);

        int checkSum = 0x12 + 0x0C + 0xEA;
        // Single-byte fields send and sum only their low eight bits.
        assembleByte(cmd, (byte) (channelId & 0xFF));
        checkSum += (channelId & 0xFF);

        assembleByte(cmd, (byte) (taskType & 0xFF));
        checkSum += (taskType & 0xFF);
        assembleByte(cmd, (byte) (batteryType & 0xFF));
        checkSum += (batteryType & 0xFF);
        assembleByte(cmd, (byte) (linkingType & 0xFF));
        checkSum += (linkingType & 0xFF);

        assembleByte(cmd, (byte) (workCurrent & 0xFF));
        assembleByte(cmd, (byte) ((workCurrent >> 8) & 0xFF));
        assembleByte(cmd, (byte) ((workCurrent >> 16) & 0xFF));
        // workCurrent goes out as all 32 bits, lowest byte first: 1000 becomes E8 03 00 00.
        assembleByte(cmd, (byte) ((workCurrent >> 24) & 0xFF));

        checkSum += (workCurrent & 0xFF);
        checkSum += ((workCurrent >> 8) & 0xFF);
        checkSum += ((workCurrent >> 16) & 0xFF);
        checkSum += ((workCurrent >> 24) & 0xFF);

        // The cell count sits before the voltage in the frame but is added to the sum later; the
        // order of addition does not change the result.
        assembleByte(cmd, (byte) (batteryUnitNum & 0xFF));

        assembleByte(cmd, (byte) (fullChargedVolt & 0xFF));
        assembleByte(cmd, (byte) ((fullChargedVolt >> 8) & 0xFF));

        checkSum += (fullChargedVolt & 0xFF);
        checkSum += ((fullChargedVolt >> 8) & 0xFF);

        checkSum += (batteryUnitNum & 0xFF);

        // Example: channel 0, charge task, types 0, current 1000, 4 cells and 4200 (0x1068) give
        // 264 + 232 + 3 + 4 + 0x68 + 0x10 = 623 = 0x26F, so 0x6F is sent.
        checkSum = checkSum & 0xFF;
        assembleByte(cmd, (byte) checkSum);

        // The length byte counts every byte after index 0, including 0xAA and the checksum.
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));

        return cmd;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public void setLinkingType(int linkingType) {
        this.linkingType = linkingType;
    }

    public void setWorkCurrent(int workCurrent) {
        this.workCurrent = workCurrent;
    }

    public void setBatteryUnitNum(int batteryUnitNum) {
        this.batteryUnitNum = batteryUnitNum;
    }

    /**
     * Returns the list from the last assemble, or null before the first call.
     */
    public List<Byte> getCmd() {
        return cmd;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public int getLinkingType() {
        return linkingType;
    }

    public int getWorkCurrent() {
        return workCurrent;
    }

    public int getBatteryUnitNum() {
        return batteryUnitNum;
    }

    public int getFullChargedVolt() {
        return fullChargedVolt;
    }

    public void setFullChargedVolt(int fullChargedVolt) {
        this.fullChargedVolt = fullChargedVolt;
    }

    @Override
    public void parse(byte[] data) {

    }
}
