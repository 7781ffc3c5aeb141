/*
 * Builds a throttle-curve setting request from caller-set fields. After 0xAA and 0x12 come the
 * caller's byteLength, command 0x5C, the point count, each curve value as one byte, the four
 * control-point coordinates and a checksum. A running sum follows every byte after 0xAA, and its
 * low eight bits become the checksum. byteLength and throttleCurvePoints are sent as given and are
 * not checked against the list size.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 请求
public class EscPackThrottleCurveSettingsReq extends IsdtPackBase {

    private List<Byte> cmd;  // 帧序列

    // 油门曲线点数
    private int throttleCurvePoints;
    // 油门曲线各点的值
    private List<Integer> throttleCurveValueList = new ArrayList<Integer>();
    // 控制点1X
    private int controlPointOneX;
    // 控制点1Y
    private int controlPointOneY;
    // 控制点2X
    private int controlPointTwoX;
    // 控制点2Y
    private int controlPointTwoY;

    // 设置IncludedByteNum
    private int byteLength;

    public EscPackThrottleCurveSettingsReq(){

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
        assembleByte(cmd, (byte) 0x5C);
        sum += 0x5C;
        // 油门曲线点数
        assembleByte(cmd, (byte) (throttleCurvePoints & 0xFF));
        sum += (throttleCurvePoints & 0xFF);
        for (int i = 0; i < throttleCurveValueList.size(); i++){
            // A null element fails unboxing with a NullPointerException before any checksum is
            // written.
            assembleByte(cmd, (byte) (throttleCurveValueList.get(i) & 0xFF));
            // The sum adds the full Integer while the frame gets only its low byte: 300 adds 300
            // where 0x2C is sent. Since 300 and 0x2C differ by 256, the masked checksum still
            // matches the sent bytes.
            sum += throttleCurveValueList.get(i);
        }
        assembleByte(cmd, (byte) (controlPointOneX & 0xFF));
        sum += (controlPointOneX & 0xFF);
        assembleByte(cmd, (byte) (controlPointOneY & 0xFF));
        sum += (controlPointOneY & 0xFF);
        assembleByte(cmd, (byte) (controlPointTwoX & 0xFF));
        sum += (controlPointTwoX & 0xFF);
        assembleByte(cmd, (byte) (controlPointTwoY & 0xFF));
        sum += (controlPointTwoY & 0xFF);
        // Check_Sum
        assembleByte(cmd, (byte) (sum & 0xFF));
        // 重新设定帧长
        cmd.set(0, (byte) ((cmd.size()-1) & 0xFF)); // 不包含自身
        return cmd;
    }

    @Override
    public void parse(byte[] param) {

    }

    public void setByteLength(int byteLength) {
        this.byteLength = byteLength;
    }

    public void setThrottleCurvePoints(int throttleCurvePoints) {
        this.throttleCurvePoints = throttleCurvePoints;
    }

    /**
     * Stores the caller's list, not a copy, so later edits to it reach the next assemble.
     */
    public void setThrottleCurveValueList(List<Integer> throttleCurveValueList) {
        this.throttleCurveValueList = throttleCurveValueList;
    }

    public void setControlPointOneX(int controlPointOneX) {
        this.controlPointOneX = controlPointOneX;
    }

    public void setControlPointOneY(int controlPointOneY) {
        this.controlPointOneY = controlPointOneY;
    }

    public void setControlPointTwoX(int controlPointTwoX) {
        this.controlPointTwoX = controlPointTwoX;
    }

    public void setControlPointTwoY(int controlPointTwoY) {
        this.controlPointTwoY = controlPointTwoY;
    }

}
