/*
 * Serializes a brake-curve write with command word 0x60. The caller sets the length byte, the
 * point count, the curve values and the control point. assemble then appends them in that order,
 * each as one byte, followed by a sum checksum.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:ESC刹车曲线参数设置
 */

public class EscPackBrakeCurveSettingsReq extends IsdtPackBase {

    private int byteLength;//数据长度
    private int brakeCurvePoints; //刹车曲线点数   预设曲线点数量
    private List<Integer> brakeCurveValueList = new ArrayList<>();//刹车曲线数值
    private int controlPointX; //控制点X  用于自定义曲线使用的控制坐标
    private int controlPointY;//控制点Y     用于自定义曲线使用的控制坐标

    private List<Byte> cmd;

    public EscPackBrakeCurveSettingsReq() {

    }

    @Override
    public List<Byte> assemble() {
        if (cmd == null) {
            cmd = new ArrayList<>();
        }
        cmd.clear();
        // The sum starts with the 0x12 byte and adds each later byte as it is appended, so any new
        // field must be added here too.
        int suma = 0x12;//校验和从0x12起累加
        cmd.add((byte) 0x00);//placeholder
        cmd.add((byte) 0xAA);//header
        ///////
        assembleByte(cmd, (byte) 0x12);
        //length
        assembleByte(cmd, (byte) (byteLength & 0xFF));
        // The length is not computed from the data; the caller's value goes out unchanged. In the
        // fixed-size requests this field counts the command word plus the data bytes, which here
        // would be 4 plus the list size.
        suma += byteLength & 0xFF;
        assembleByte(cmd, (byte) 0x60);//命令字
        suma += 0x60;
        //数据
        assembleByte(cmd, (byte) (brakeCurvePoints & 0xFF)); //刹车曲线点数   预设曲线点数量
        suma += brakeCurvePoints & 0xFF;

        // Every list entry is sent, whatever brakeCurvePoints holds, and each is cut to its low
        // byte.
        for (int i = 0; i < brakeCurveValueList.size(); i++) { //刹车曲线数值
            assembleByte(cmd, (byte) (brakeCurveValueList.get(i) & 0xFF));
            suma += brakeCurveValueList.get(i) & 0xFF;
        }

        assembleByte(cmd, (byte) (controlPointX & 0xFF)); //控制点X  用于自定义曲线使用的控制坐标
        suma += controlPointX & 0xFF;

        assembleByte(cmd, (byte) (controlPointY & 0xFF));//控制点Y     用于自定义曲线使用的控制坐标
        suma += controlPointY & 0xFF;

        //
        assembleByte(cmd, (byte) (suma & 0xFF));
        cmd.set(0, (byte) ((cmd.size() - 1) & 0xFF));
        return cmd;
    }

    @Override
    public void parse(byte[] data) {

    }

    public void setBrakeCurvePoints(int brakeCurvePoints) {
        this.brakeCurvePoints = brakeCurvePoints;
    }

    /**
     * Stores the caller's list, not a copy, so later changes to it show up in the next assemble.
     */
    public void setBrakeCurveValueList(List<Integer> brakeCurveValueList) {
        this.brakeCurveValueList = brakeCurveValueList;
    }

    public void setControlPointX(int controlPointX) {
        this.controlPointX = controlPointX;
    }

    public void setControlPointY(int controlPointY) {
        this.controlPointY = controlPointY;
    }

    public void setByteLength(int byteLength) {
        this.byteLength = byteLength;
    }
}
