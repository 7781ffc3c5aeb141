/*
 * Decodes the limit reply: maximum input power, output power, input current and output current,
 * each four bytes low byte first, after the command word, 17 bytes in all. A shorter frame is
 * caught and printed, and the unread limits keep their earlier values.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleLimitPara extends IsdtPackBase {
    //限制参数查询（mcu->app) = 0xE3
    public final static int CMD_WORD = 0xE3;

    //param
    private int maxInputPower;           //最大输入功率
    private int maxOutputPower;          //最大输出功率
    private int maxInputCurrent;         //最大输入电流
    private int maxOutputCurrent;        //最大输出电流

    @Override
    public void parse(byte[] data) {

        this.setCmdWord(data[0]);

        try {
            int offset = 1;

            // Example: 0xE8 0x03 0x00 0x00 gives 1000. A top byte of 0x80 or more lands in the int
            // sign bit and makes the value negative.
            this.maxInputPower = (data[offset++] & 0xff);
            this.maxInputPower |= ((data[offset++] & 0xff) << 8);
            this.maxInputPower |= ((data[offset++] & 0xff) << 16);
            this.maxInputPower |= ((data[offset++] & 0xff) << 24);
            this.maxOutputPower = (data[offset++] & 0xff);
            this.maxOutputPower |= ((data[offset++] & 0xff) << 8);
            this.maxOutputPower |= ((data[offset++] & 0xff) << 16);
            this.maxOutputPower |= ((data[offset++] & 0xff) << 24);
            this.maxInputCurrent = (data[offset++] & 0xff);
            this.maxInputCurrent |= ((int) (data[offset++] & 0xff) << 8);
            this.maxInputCurrent |= ((int) (data[offset++] & 0xff) << 16);
            this.maxInputCurrent |= ((int) (data[offset++] & 0xff) << 24);
            this.maxOutputCurrent = (data[offset++] & 0xff);
            this.maxOutputCurrent |= ((int) (data[offset++] & 0xff) << 8);
            this.maxOutputCurrent |= ((int) (data[offset++] & 0xff) << 16);
            this.maxOutputCurrent |= ((int) (data[offset++] & 0xff) << 24);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getMaxInputPower() {
        return maxInputPower;
    }

    public int getMaxOutputPower() {
        return maxOutputPower;
    }

    public int getMaxInputCurrent() {
        return maxInputCurrent;
    }

    public int getMaxOutputCurrent() {
        return maxOutputCurrent;
    }
}
