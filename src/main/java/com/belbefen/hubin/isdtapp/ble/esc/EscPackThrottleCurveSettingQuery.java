/*
 * Decodes a throttle-curve reply: byte 1 gives a point count, two bytes per point follow from
 * index 2, and four control-point bytes come last. Every value is stored as a signed byte widened
 * to int, so 0xC8 becomes -56.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 应答
public class EscPackThrottleCurveSettingQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x5F;
    // 油门曲线点数查询
    private int throttleCurvePointsQuery;
    // 油门曲线值查询
    private List<Integer> throttleCurveValueQueryList = new ArrayList<Integer>();
    // 控制点1X
    private int controlPointOneXQuery;
    // 控制点1Y
    private int controlPointOneYQuery;
    // 控制点2X
    private int controlPointTwoXQuery;
    // 控制点2Y
    private int controlPointTwoYQuery;


    @Override
    public void parse(byte[] param) {
        setCmdWord(param[0]);
        try {
            // 油门曲线点数
            throttleCurvePointsQuery = param[1] & 0xFF;
            // 油门曲线值
            int idx = 2;
            // For a count of 2 the loop reads param[2] to param[5], leaving idx at 6 for the
            // control points in param[6] to param[9].
            for (int i = 0; i < throttleCurvePointsQuery * 2; i++) {
                // The list is never cleared, so a second parse on one object appends after the
                // first reply's values.
                throttleCurveValueQueryList.add((int) param[idx]);
                idx++;
            }
            // 控制点1X
            controlPointOneXQuery = param[idx++];

            // 控制点1Y
            controlPointOneYQuery = param[idx++];

            // 控制点2X
            controlPointTwoXQuery = param[idx++];

            // 控制点2Y
            controlPointTwoYQuery = param[idx];
        }catch (Exception e){
            // If the array is short, values read so far stay and the rest keep their previous
            // contents.
            e.printStackTrace();
        }
    }

    public int getThrottleCurvePointsQuery() {
        return throttleCurvePointsQuery;
    }

    public List<Integer> getThrottleCurveValueQueryList() {
        return throttleCurveValueQueryList;
    }

    public int getControlPointOneXQuery() {
        return controlPointOneXQuery;
    }

    public int getControlPointOneYQuery() {
        return controlPointOneYQuery;
    }

    public int getControlPointTwoXQuery() {
        return controlPointTwoXQuery;
    }

    public int getControlPointTwoYQuery() {
        return controlPointTwoYQuery;
    }
}
