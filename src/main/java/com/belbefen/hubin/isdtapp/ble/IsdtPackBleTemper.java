/*
 * Decodes a temperature reply: data[0] goes to setCmdWord, then channel, device temperature,
 * battery temperature and fan power take one byte each.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleTemper extends IsdtPackBase {
    public static final int CMD_WORD = 0xE9;

    private int channelId;
    private int deviceTemper;
    private int batteryTemper;
    private int fanPower;


    @Override
    public void parse(byte[] data) {
        setCmdWord(data[0]);

        try {
            // These three keep the byte's sign and range from -128 to 127; fanPower is masked to 0
            // to 255.
            channelId = data[1];
            deviceTemper = data[2];
            batteryTemper = data[3];
            fanPower = 0x00FF & data[4];

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getChannelId() {
        return channelId;
    }

    public int getDeviceTemper() {
        return deviceTemper;
    }

    public int getBatteryTemper() {
        return batteryTemper;
    }

    public int getFanPower() {
        return fanPower;
    }
}
