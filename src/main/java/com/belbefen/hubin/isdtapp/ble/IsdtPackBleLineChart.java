/*
 * Decodes a line chart reply: command word, channel id, then 100 pairs of unsigned two-byte values
 * low byte first, 402 bytes in all. If the frame ends early the exception is caught, and later
 * entries keep their earlier values. The getter returns the internal array.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackBleLineChart extends IsdtPackBase {

    //续航折线图查询（mcu->app) = 0x0E
    public final static int CMD_WORD = 0x0E;

    //param
    private int channelId;
    private int lineChartDate[][] = new int[100][2];

    @Override
    public void parse(byte[] data) {

        this.setCmdWord(data[0]);

        try {
            int offset = 1;

            this.channelId = (data[offset++] & 0xff);

            for(int i = 0; i < this.lineChartDate.length; i++) {
                for(int j = 0; j < this.lineChartDate[i].length; j++) {
                    this.lineChartDate[i][j] = (data[offset++] & 0xff);
                    this.lineChartDate[i][j] |= ((data[offset++] & 0xff) << 8);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int[][] lineChartDate(){
        return this.lineChartDate;
    }
}
