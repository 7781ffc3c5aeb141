/*
 * Decodes a sample reply. Byte 0 is the command word, followed by eight two-byte battery voltages,
 * then input voltage, output voltage and output current, each stored as two bytes, low first, so
 * every value lies between 0 and 65535.
 */
package com.belbefen.hubin.isdtapp.ble;

public class IsdtPackSampleQueryData extends IsdtPackBase {

    public static final int CMD_WORD = 0xB1;

    private int[] batteryVolt = new int[8];  // Battery voltages
    private int inputVolt;      // Input voltage
    private int outputVolt;     // output voltage
    private int outputCurrent;  // output current

    @Override
    public void parse(byte[] response) {
        final int INDEX_CMD = 0;    // command word
        this.setCmdWord(response[INDEX_CMD]);
        // index is pre-incremented before every read, so battery i uses bytes 2i+1 and 2i+2, and
        // the last value ends at byte 22. A reply shorter than 23 bytes throws
        // ArrayIndexOutOfBoundsException after earlier fields have already been overwritten.
        int index = INDEX_CMD;
        for (int i = 0; i < batteryVolt.length; i++) {
            batteryVolt[i] = response[++index] & 0xFF;      // LSB
            batteryVolt[i] |= (response[++index] & 0xFF)<<8; // MSB
        }
        inputVolt = response[++index] & 0xFF;      // LSB
        inputVolt |= (response[++index] & 0xFF)<<8; // MSB

        outputVolt = response[++index] & 0xFF;      // LSB
        outputVolt |= (response[++index] & 0xFF)<<8; // MSB

        outputCurrent = response[++index] & 0xFF;      // LSB
        outputCurrent |= (response[++index] & 0xFF)<<8; // MSB
    }
}
