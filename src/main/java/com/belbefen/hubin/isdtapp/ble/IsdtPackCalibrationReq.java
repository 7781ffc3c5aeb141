/*
 * Builds the calibration request with six balance-port voltages, command byte 0xDE, whose reply
 * IsdtPackCalibration decodes as 0xDF. Callers set the channel, type, voltages and input and
 * output voltage, then call assemble. assemble writes each value low byte first and keeps a
 * running checksum of every byte after 0xAA. The length byte at index 0 is filled last, once the
 * size is known.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackCalibrationReq extends IsdtPackBase {
    public static final int CALIBRATION_TYPE_RESTORE_TO_DEFAULT = 0xFF;
    public static final int CALIBRATION_TYPE_CALIBRATION = 0x00;

    // 通道ID
    private int channelId = 0;
    // 校准类型
    private int calibrationType;
    // 平衡口校准电压
    private int[] balanceVolts = new int[6];
    // 输入电压
    private int inputVolt;
    // 输出电压
    private int outputVolt;

    private List<Byte> cmd;

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<Byte>();
        }
        cmd.clear();
        // Placeholder, replaced at the end with the count of bytes after index 0.
        cmd.add((byte) 0x00);
        cmd.add((byte) 0xAA);
        assembleByte(cmd, (byte) (0x12));
        // 0x13 = 19 counts the command byte through the last data byte: 1 command, 1 channel, 1
        // type, 12 balance, 2 input and 2 output. The balance array must keep six entries for this
        // to match.
        assembleByte(cmd, (byte) (0x13));
        assembleByte(cmd, (byte) (0xDE));
        assembleByte(cmd, (byte) (channelId & 0xFF));
        // 0x103 is 0x12 + 0x13 + 0xDE, the bytes already written after 0xAA.
        int checksum = 0x103 + (channelId  & 0xFF);

        assembleByte(cmd, (byte) (calibrationType& 0xFF));
        checksum += calibrationType & 0xFF;

        // Each voltage goes out as two bytes, low first, and only its low 16 bits are sent. For
        // example, 3700 = 0x0E74 writes 0x74 then 0x0E and adds 0x82 to the checksum.
        for (int i = 0; i < balanceVolts.length; i++) {
            assembleByte(cmd, (byte) (balanceVolts[i]  & 0xFF));
            checksum += balanceVolts[i]  & 0xFF;
            assembleByte(cmd, (byte) ((balanceVolts[i]>>8)  & 0xFF));
            checksum += (balanceVolts[i]>>8)  & 0xFF;
        }

        assembleByte(cmd, (byte) (inputVolt  & 0xFF));
        checksum += inputVolt  & 0xFF;
        assembleByte(cmd, (byte) ((inputVolt>>8)  & 0xFF));
        checksum += (inputVolt>>8)  & 0xFF;

        assembleByte(cmd, (byte) (outputVolt  & 0xFF));
        checksum += outputVolt  & 0xFF;
        assembleByte(cmd, (byte) ((outputVolt>>8)  & 0xFF));
        checksum += (outputVolt>>8)  & 0xFF;

        // Only the low byte of the sum is sent, so a total of 0x2C1 becomes 0xC1.
        assembleByte(cmd, (byte) ((checksum) & 0xFF));
        cmd.set(0,(byte)(cmd.size() - 1 & 0xFF));
        return cmd;
    }

    /**
     * Returns the list from the last assemble, or null before the first call; assemble clears and
     * refills whatever list setCmd installed.
     */
    public List<Byte> getCmd() {
        return cmd;
    }

    public void setCmd(List<Byte> cmd) {
        this.cmd = cmd;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCalibrationType() {
        return calibrationType;
    }

    public void setCalibrationType(int calibrationType) {
        this.calibrationType = calibrationType;
    }

    public int[] getBalanceVolts() {
        return balanceVolts;
    }

    public void setBalanceVolts(int[] balanceVolts) {
        this.balanceVolts = balanceVolts;
    }

    public int getInputVolt() {
        return inputVolt;
    }

    public void setInputVolt(int inputVolt) {
        this.inputVolt = inputVolt;
    }

    public int getOutputVolt() {
        return outputVolt;
    }

    public void setOutputVolt(int outputVolt) {
        this.outputVolt = outputVolt;
    }

    @Override
    public void parse(byte[] dataByte) {

    }
}
