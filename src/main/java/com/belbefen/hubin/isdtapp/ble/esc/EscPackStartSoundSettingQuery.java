/*
 * Decodes a start-sound reply: byte 1 is a scale count, and two raw bytes per scale follow from
 * index 2. The list is never cleared, so a second parse on one object appends to the first.
 */
package com.belbefen.hubin.isdtapp.ble.esc;

import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;

import java.util.ArrayList;
import java.util.List;

// 应答
public class EscPackStartSoundSettingQuery extends IsdtPackBase {
    public static final int CMD_WORD = 0x67;
    // 起始音查询
    private int numberScalesQuery;
    // 频点查询
    private List<Byte> scaleValueQueryList = new ArrayList<Byte>();
    // 备注：此值用于手机端显示起始啸叫音的设置

    @Override
    public void parse(byte[] param) {
        setCmdWord(param[0]);
        try {
            // 起始音查询
            numberScalesQuery = param[1] & 0xFF;
            // 频点查询
            int idx = 2;
            // A count of 3 copies param[2] through param[7].
            for (int i = 0; i < numberScalesQuery << 1; i++) {
                scaleValueQueryList.add(param[idx++]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getNumberScalesQuery() {
        return numberScalesQuery;
    }

    public List<Byte> getScaleValueQueryList() {
        return scaleValueQueryList;
    }
}
