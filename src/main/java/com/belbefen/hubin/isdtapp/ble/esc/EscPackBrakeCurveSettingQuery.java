/*
 * Decodes the brake-curve query reply (CMD_WORD 0x63). After the command word come a point count
 * n, then 2n curve values, then control point X and Y, each one unsigned byte.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:ESC刹车曲线参数查询
 */
public class EscPackBrakeCurveSettingQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x63;//cmd word

    private int brakeCurvePointsQuery;//刹车曲线点数查询   预设曲线点数量
    private List<Integer> brakeCurveValueQueryList = new ArrayList<>();//刹车曲线数值查询
    private int controlPointXQuery; //控制点X查询  用于自定义曲线使用的控制坐标
    private int controlPointYQuery; //控制点Y查询   用于自定义曲线使用的控制坐标

    public EscPackBrakeCurveSettingQuery() {

    }

    @Override
    public void parse(byte[] data) {
        //0:命令字
        setCmdWord(data[0]);
        //1起:参数
        try {
            int index = 1;
            brakeCurvePointsQuery = data[index++] & 0xFF;//刹车曲线点数查询
            // There are two values per point. For n = 3 the values sit at indices 2 to 7, X at 8
            // and Y at 9. A short reply is caught, and the fields not yet reached stay unchanged.
            for (int i = 0; i < brakeCurvePointsQuery * 2; i++) { //刹车曲线数值查询
                brakeCurveValueQueryList.add(data[index++] & 0xFF);
            }
            controlPointXQuery = data[index++] & 0xFF; //控制点X查询
            controlPointYQuery = data[index++] & 0xFF; //控制点Y查询

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getBrakeCurvePointsQuery() {
        return brakeCurvePointsQuery;
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public List<Integer> getBrakeCurveValueQueryList() {
        return brakeCurveValueQueryList;
    }

    public int getControlPointXQuery() {
        return controlPointXQuery;
    }

    public int getControlPointYQuery() {
        return controlPointYQuery;
    }
}
