/*
 * Decodes the 0x41 reply frame into device, version, station and battery fields. parse reads fixed
 * offsets from the byte array, and the getters return the stored values. The layout is cmd[0]
 * command word, [1] channel, [2] link state, [3..10] device ID, [11..20] sub-device IDs, [21..24]
 * four version bytes, [25] station, [26..27] client, [28..31] battery ID and [32..35] manufacture
 * time, 36 bytes in all. Multi-byte values are little-endian.
 */
package com.belbefen.hubin.isdtapp.ble;

/**
 * 主板与穿戴设备通信的蓝牙信息之--app读取设置主板信息回复
 */

public class IsdtPackBattgoInfo extends IsdtPackBase {
    private int channelId;      //数据通道选择
    private int linkState;      //与从板线连接状态
    private char[] deviceId=new char[8];        //设备ID号，如BF301
    private short subHardwareVersion;          //从板硬件版本号
    private short mainHardwareVersion;         //主板硬件版本号
    private short subSoftwareVersion;          //从板软件版本号
    private short mainSoftwareVersion;         //主板软件版本号
    private short subDeviceId[]=new short[10];          //子设备ID号，如“00F0”
    private short workSeatId;                   //工位ID号，设备在哪一个机台充电
    private int clientId;                       //工位上该设备所在的位置编号，一个机台最多放8块，编号1-8
    private long batteryId;                     //电池内部ID
    private long manuTime;                      //电池生产日期


    public static final int CMD_WORD = 0x41;
    @Override
    public void parse(byte[] cmd) {
        int i;

        // Any exception, such as an index past the end of a frame shorter than 36 bytes, is caught
        // and printed. Fields before the failing index are updated, and the rest keep their
        // previous values.
        try {
            setCmdWord(cmd[0]);
            channelId = cmd[1] & 0xff;        //数据通道选择
            linkState = cmd[2] & 0xff;
            for (i = 0; i < deviceId.length; i++) {
                // All eight slots are taken from the frame, so a shorter ID keeps its padding
                // bytes in the array.
                deviceId[i] = (char)cmd[3+i];
            }

            for (i = 0; i < subDeviceId.length; i++) {
                // Each sub-device byte is masked, so it is stored unsigned as 0 to 255.
                subDeviceId[i] = (short) (cmd[11+i] & 0xff);
            }
            subHardwareVersion=(short) (cmd[21] & 0xff);
            mainHardwareVersion=(short) (cmd[22] & 0xff);
            subSoftwareVersion=(short) (cmd[23] & 0xff);
            mainSoftwareVersion=(short) (cmd[24] & 0xff);
            workSeatId=(short) (cmd[25] & 0xff);
            clientId=(int) (cmd[26] & 0xff);
            // The low byte comes first: bytes 0x03 then 0x01 give clientId 0x0103, which is 259.
            clientId|=(cmd[27] & 0xff)<<8;
            batteryId=cmd[28] & 0xff;
            batteryId|=(cmd[28+1] & 0xff)<<8;
            batteryId|=(cmd[28+2] & 0xff)<<16;
            // Shifting by 24 is done in long, so a top byte of 0x80 or more keeps
            // batteryId positive; with 0x01,0x00,0x00,0x80 the value is
            // 2147483649.
            batteryId|=(long)(cmd[28+3] & 0xff)<<24;

            manuTime=cmd[32]&0xff;
            manuTime|=(cmd[32+1]&0xff)<<8;
            manuTime|=(cmd[32+2]&0xff)<<16;
            // Int sign extension applies here when the top byte is 0x80 or more.
            manuTime|=(cmd[32+3]&0xff)<<24;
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

    public short getSubHardwareVersion() {
        return subHardwareVersion;
    }

    public short getMainHardwareVersion() {
        return mainHardwareVersion;
    }

    public short getSubSoftwareVersion() {
        return subSoftwareVersion;
    }

    public short getMainSoftwareVersion() {
        return mainSoftwareVersion;
    }

    /**
     * Returns the array that parse writes into, so a later parse changes what an earlier caller
     * holds; getSubDeviceId behaves the same way.
     */
    public char[] getDeviceId() {
        return deviceId;
    }

    public short[] getSubDeviceId() {
        return subDeviceId;
    }

    public short getWorkSeatId() {
        return workSeatId;
    }

    public int getClientId() {
        return clientId;
    }

    public long getBatteryId() {
        return batteryId;
    }

    public long getManuTime() {
        return manuTime;
    }
}
