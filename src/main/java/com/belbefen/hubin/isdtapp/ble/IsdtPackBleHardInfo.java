/*
 * Decodes the hardware info reply: an 8-byte device id, twelve one-byte version numbers for
 * hardware, boot and app, then an optional 10-byte device name and 8-byte PN. With fewer than 21
 * bytes the later version fields go unread, and the resulting exception is caught and printed. The
 * name and PN are filled only when the frame is long enough. Getters return the internal arrays,
 * so a later parse changes what callers already hold.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleHardInfo extends IsdtPackBase {
    //硬件信息查询（mcu->app) = 0xE1
    public final static int CMD_WORD = 0xE1;

    //param
    private byte[] deviceId = new byte[8];               //设备ID
    private String deviceString = "";               //设备ID
    private int hardwareMainVersionId;   //硬件主版本号
    private int hardwareSubVersionId;    //硬件副版本
    private int hardwareMendVersionId;   //修订版本
    private int hardwareLayoutVersionId; //Layout版本

    private int bootMainVersionId;       //Boot主版本
    private int bootSubVersionId;        //Boot副版本
    private int bootMendVersionId;       //修订版本
    private int bootCompileVersionId;    //编译版本

    private int appMainVersionId;        //APP主版本
    private int appSubVersionId;         //APP副版本
    private int appMendVersionId;        //修订版本
    private int appCompileVersionId;     //编译版本

    private byte[] deviceName = new byte[10];              //设备名字

    private byte[] pn = new byte[8];                      //PN

    @Override
    public void parse(byte[] data) {

        this.setCmdWord(data[0]);

        try {
            int offset = 1;

            // The device id occupies data[1] to data[8].
            for(int i = 0; i < this.deviceId.length; i++)
                this.deviceId[i] = (byte) (data[offset++] & 0xff);

            // The id is decoded with the platform default charset. Zero bytes stay in the string
            // as NUL characters and do not end it.
            this.deviceString = new String(this.deviceId);

            // Offsets 9 to 20 hold the four hardware, four boot and four app version bytes, each
            // read unsigned from 0 to 255.
            this.hardwareMainVersionId = (data[offset++] & 0xff);
            this.hardwareSubVersionId = (data[offset++] & 0xff);
            this.hardwareMendVersionId = (data[offset++] & 0xff);
            this.hardwareLayoutVersionId = (data[offset++] & 0xff);

            this.bootMainVersionId = (data[offset++] & 0xff);
            this.bootSubVersionId = (data[offset++] & 0xff);
            this.bootMendVersionId = (data[offset++] & 0xff);
            this.bootCompileVersionId = (data[offset++] & 0xff);

            this.appMainVersionId = (data[offset++] & 0xff);
            this.appSubVersionId = (data[offset++] & 0xff);
            this.appMendVersionId = (data[offset++] & 0xff);
            this.appCompileVersionId = (data[offset++] & 0xff);

            // After the versions the offset is 21, so the name needs at least 31 bytes. A shorter
            // frame returns here and leaves deviceName and pn as they were, all zeros on a new
            // object.
            if((offset + this.deviceName.length) > data.length)
                return;
            for(int i = 0; i < this.deviceName.length; i++)
                this.deviceName[i] = (byte) (data[offset++] & 0xff);

            // The PN needs 39 bytes in all, so a 31-byte frame fills the name but not the PN.
            if((offset + this.pn.length) > data.length)
                return;
            for(int i = 0; i < this.pn.length; i++)
                this.pn[i] = (byte) (data[offset++] & 0xff);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public byte[] getDeviceId() {
        return deviceId;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public int getHardwareMainVersionId() {
        return hardwareMainVersionId;
    }

    public int getHardwareSubVersionId() {
        return hardwareSubVersionId;
    }

    public int getHardwareMendVersionId() {
        return hardwareMendVersionId;
    }

    public int getHardwareLayoutVersionId() {
        return hardwareLayoutVersionId;
    }

    public int getBootMainVersionId() {
        return bootMainVersionId;
    }

    public int getBootSubVersionId() {
        return bootSubVersionId;
    }

    public int getBootMendVersionId() {
        return bootMendVersionId;
    }

    public int getBootCompileVersionId() {
        return bootCompileVersionId;
    }

    public int getAppMainVersionId() {
        return appMainVersionId;
    }

    public int getAppSubVersionId() {
        return appSubVersionId;
    }

    public int getAppMendVersionId() {
        return appMendVersionId;
    }

    public int getAppCompileVersionId() {
        return appCompileVersionId;
    }

    public byte[] getDeviceName() {
        return deviceName;
    }

    public byte[] getPn() {
        return pn;
    }
}
