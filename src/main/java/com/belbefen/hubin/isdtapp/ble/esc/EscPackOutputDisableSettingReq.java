/*
 * Builds the write frame for the ESC output-disable value, command word 0x72, carrying one data
 * byte and a sum checksum.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: ESC输出关闭参数配置
 */
public class EscPackOutputDisableSettingReq extends IsdtPackBase {
    private int outputDisableValue;//输出关闭数值

    private List<Byte> cmd;

    public EscPackOutputDisableSettingReq() {

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0x00);//placeholder
        cmd.add((byte) 0xAA);//header
        ///////
        assembleByte(cmd, (byte) 0x12);
        // 0x02 counts the command word and the single value byte.
        assembleByte(cmd, (byte) 0x02);
        assembleByte(cmd, (byte) 0x72);//命令字
        // The sum starts at 18 + 2 + 114 = 134. A value of 10 makes 144, sent as 0x90.
        int suma = 0x12 + 0x02 + 0x72;//校验和从0x12起累加

        // Values above 255 send only their low byte, and only that byte is added to the sum.
        assembleByte(cmd, (byte) (outputDisableValue & 0xFF));
        suma += outputDisableValue & 0xFF;


        //
        assembleByte(cmd, (byte) (suma & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }

    public void setOutputDisableValue(int outputDisableValue) {
        this.outputDisableValue = outputDisableValue;
    }

    public int getOutputDisableValue() {
        return outputDisableValue;
    }

}
