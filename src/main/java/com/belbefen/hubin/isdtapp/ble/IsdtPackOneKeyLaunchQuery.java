/*
 * Decodes a response into an enabled flag, battery type, cell count, full-charge voltage and
 * working current, which are exposed through getters and toString. Byte 0 is the command word, and
 * the payload fields follow at fixed offsets, with multi-byte values stored low byte first.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackOneKeyLaunchQuery extends IsdtPackBase {

    /**
     * The response command word is 0xD5, while the query request in this package sends 0xD4.
     */
    public static final int CMD_WORD = 0xD5;

    private boolean enabled;
    private int batteryType;
    private int batteryCellNum;
    private int fullChargedVolt;
    private int workCurrent;

    @Override
    public void parse(byte[] response) {
        final int INDEX_CMD = 0;
        final int INDEX_ENABLED = 1;
        final int INDEX_BAT_TYPE = 2;
        final int INDEX_BAT_CELL_NUM = 3;
        final int INDEX_FULL_VOLT_LOW = 4;
        final int INDEX_FULL_VOLT_HIGH = 5;
        final int INDEX_WORK_CURR_0 = 6;
        final int INDEX_WORK_CURR_1 = 7;
        final int INDEX_WORK_CURR_2 = 8;
        final int INDEX_WORK_CURR_3 = 9;

        // This read sits outside the try, so an empty array throws ArrayIndexOutOfBoundsException
        // to the caller instead of being caught.
        this.setCmdWord(response[INDEX_CMD]);
        // A short response stops at the first missing index. Fields already read keep their new
        // values, later ones keep their previous values, and the exception is only printed.
        try {
            // Any nonzero byte counts as enabled.
            this.enabled = (response[INDEX_ENABLED] != 0x00);
            this.batteryType = response[INDEX_BAT_TYPE] & 0xFF;
            this.batteryCellNum = response[INDEX_BAT_CELL_NUM] & 0xFF;
            // Two bytes, low first: 0x68, 0x10 give 0x1068 = 4200.
            fullChargedVolt = response[INDEX_FULL_VOLT_LOW] & 0xFF;
            fullChargedVolt |= (response[INDEX_FULL_VOLT_HIGH]&0xFF)<<8;

            // Four bytes, low first: 0x88, 0x13, 0x00, 0x00 give 5000. A top byte of 0x80 or more
            // makes the int negative.
            workCurrent = response[INDEX_WORK_CURR_0] & 0xFF;
            workCurrent |= (response[INDEX_WORK_CURR_1]&0xFF)<<8;
            workCurrent |= (response[INDEX_WORK_CURR_2]&0xFF)<<16;
            workCurrent |= (response[INDEX_WORK_CURR_3]&0xFF)<<24;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public int getBatteryCellNum() {
        return batteryCellNum;
    }

    public int getFullChargedVolt() { return fullChargedVolt; }

    public int getWorkCurrent() {
        return workCurrent;
    }

    @Override
    public String toString() {
        return "IsdtPackOneKeyLaunchQuery{" +
                "enabled=" + enabled +
                ", batteryType=" + batteryType +
                ", batteryCellNum=" + batteryCellNum +
                ", fullChargedVolt=" + fullChargedVolt +
                ", workCurrent=" + workCurrent +
                '}';
    }
}
