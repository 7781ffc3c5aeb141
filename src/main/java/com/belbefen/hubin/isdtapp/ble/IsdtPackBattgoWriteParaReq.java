/*
 * Builds the frame that writes one channel's charge parameters: a length placeholder, 0xAA, a
 * fixed header, command 0x46, ten parameter bytes and a one-byte sum checksum, with the length
 * patched in last. Setters fill the fields and assemble encodes them into cmd and returns that
 * same list, so a later call rebuilds a list an earlier caller may still hold.
 */
package com.belbefen.hubin.isdtapp.ble;

import java.util.ArrayList;
import java.util.List;

public class IsdtPackBattgoWriteParaReq extends IsdtPackBase {

    private int channelId;
    private int chargingCurrent;
    private int storeVolt;
    private int fullChargedVolt;
    private int selfDischargingTime;

    private List<Byte> cmd;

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

    public int getChargingCurrent() {
        return chargingCurrent;
    }

    public void setChargingCurrent(int chargingCurrent) {
        this.chargingCurrent = chargingCurrent;
    }

    public int getStoreVolt() {
        return storeVolt;
    }

    public void setStoreVolt(int storeVolt) {
        this.storeVolt = storeVolt;
    }

    public int getFullChargedVolt() {
        return fullChargedVolt;
    }

    public void setFullChargedVolt(int fullChargedVolt) {
        this.fullChargedVolt = fullChargedVolt;
    }

    public int getSelfDischargingTime() {
        return selfDischargingTime;
    }

    public void setSelfDischargingTime(int selfDischargingTime) {
        this.selfDischargingTime = selfDischargingTime;
    }

    @Override
    public List<Byte> assemble() {
        // [长度][用户数据][校验和]
        // [用户数据] = 0xaa 命令(1byte) param(10byte)
        if (this.cmd == null) {
            this.cmd = new ArrayList<>();
        }
        // Clearing first makes repeated calls produce one frame rather than appending to the old
        // one.
        this.cmd.clear();
        int crc = 0;

        //长度没定，最后赋值
        this.cmd.add((byte) 0);
        this.cmd.add((byte) 0XAA);
        this.assembleByte(this.cmd, (byte) 0x12);
        // 0x0B equals the 11 bytes that follow it here: the command 0x46 plus ten parameter bytes.
        this.assembleByte(this.cmd, (byte) 0x0B);
        this.assembleByte(this.cmd, (byte) 0x46);
        // The checksum covers every byte after 0xAA, so it starts from the header sum 0x12 + 0x0B
        // + 0x46 = 18 + 11 + 70 = 99 = 0x63.
        crc = crc + 0x63;
        this.assembleByte(this.cmd, (byte) (channelId & 0xff));
        crc = crc + (channelId & 0xff);
        // Multi-byte fields go low byte first, and only the low 32, 16 or 8 bits of each int are
        // sent.
        this.assembleByte(this.cmd, (byte) (chargingCurrent & 0xff));
        this.assembleByte(this.cmd, (byte) ((chargingCurrent >> 8) & 0xff));
        this.assembleByte(this.cmd, (byte) ((chargingCurrent >> 16) & 0xff));
        this.assembleByte(this.cmd, (byte) ((chargingCurrent >> 24) & 0xff));
        crc = crc + (chargingCurrent & 0xff) + ((chargingCurrent >> 8) & 0xff) + ((chargingCurrent >> 16) & 0xff) + ((chargingCurrent >> 24) & 0xff);
        this.assembleByte(this.cmd, (byte) (storeVolt & 0xff));
        this.assembleByte(this.cmd, (byte) ((storeVolt >> 8) & 0xff));
        // Example: a storeVolt of 3800 = 0x0ED8 goes out as D8 0E and adds 216 + 14 = 230 to the
        // sum.
        crc = crc + (storeVolt & 0xff) + ((storeVolt >> 8) & 0xff);
        this.assembleByte(this.cmd, (byte) (fullChargedVolt & 0xff));
        this.assembleByte(this.cmd, (byte) ((fullChargedVolt >> 8) & 0xff));
        crc = crc + (fullChargedVolt & 0xff) + ((fullChargedVolt >> 8) & 0xff);
        this.assembleByte(this.cmd, (byte) (selfDischargingTime & 0xff));
        crc = crc + (selfDischargingTime & 0xff);

        //校验和
        crc = crc & 0xff;
        this.assembleByte(this.cmd, (byte) crc);
        //长度=校验和+用户数据。命令格式中长度段赋值
        byte len = (byte) ( ((byte) (cmd.size() - 1)) & 0xff);
        this.cmd.set(0, len);

        return this.cmd;
    }

    @Override
    public void parse(byte[] data) {
        return;
    }
}
