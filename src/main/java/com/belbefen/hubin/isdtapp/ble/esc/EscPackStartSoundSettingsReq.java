/*
 * Builds a start-sound setting request from caller-set values: the length byte, scale count and
 * raw scale bytes are written as given, with a running sum that supplies the closing checksum.
 * Nothing ties byteLength or numberScales to the list size, so the caller must keep them
 * consistent.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackStartSoundSettingsReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    // 备注：此值用于手机端显示起始音的设置
    // 起始音设置
    private int numberScales;
    // 设置IncludedByteNum
    private int byteLength;
    // 设置对应每一个scale Value 音调 和 音调长度
    private List<Byte> scaleValueList = new ArrayList<Byte>();

    public EscPackStartSoundSettingsReq(){

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        cmd.add((byte) 0);  // 长度
        cmd.add((byte) 0xAA);  // 帧头
        assembleByte(cmd, (byte) 0x12);
        // IncludedByteNum
        assembleByte(cmd, (byte) (byteLength & 0xFF));
        int sum = 0x12 + (byteLength & 0xFF);
        // CMD_FUNCTION
        assembleByte(cmd, (byte) 0x64);
        sum += 0x64;
        // Volume_or_numerOfscales
        assembleByte(cmd, (byte) (numberScales & 0xFF));
        sum += (numberScales & 0xFF);
        for (int i = 0; i < scaleValueList.size(); i++){
            assembleByte(cmd, scaleValueList.get(i));
            // Each Byte adds as a signed value, so 0x90 contributes -112 instead of 144. The
            // difference is 256, which the final mask drops, so the checksum matches an unsigned
            // sum.
            sum += scaleValueList.get(i);
        }
        // Check_Sum
        assembleByte(cmd, (byte) (sum & 0xFF));
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }

    public void setNumberScales(int numberScales) {
        this.numberScales = numberScales;
    }
    public void setByteLength(int byteLength) {
        this.byteLength = byteLength;
    }
    public void setScaleValueList(List<Byte> scaleValueList) {
        // Keeps the caller's list itself, so later changes to it show up in the next frame.
        this.scaleValueList = scaleValueList;
    }
}
