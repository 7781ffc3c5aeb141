/*
 * Builds one row per battery channel with a label, the voltage in volts and a bar whose layout
 * weight follows the charge. getView formats the raw reading and derives a percentage against
 * voltFull. It stores that percentage back on the BatteryItem before using it as the bar's weight.
 * voltFull starts at the LiPo maximum from IsdtPackBase and can be replaced through setVoltFull.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.BatteryItem;
import com.belbefen.hubin.isdtapp.util.MathUtil;

import java.util.List;

public class CardBatteryInfoListViewAdapter extends ArrayAdapter {
    private final int resourceId;
    /**
     * Full-charge reading in the same units as BatteryItem.getVolt, used as the 100 percent
     * divisor.
     */
    private int voltFull;

    public CardBatteryInfoListViewAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        voltFull = IsdtPackBase.batteryType2MaxVoltMap.get("LiPo");
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        BatteryItem batteryItem = (BatteryItem)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        TextView info_textview = (TextView)view.findViewById(R.id.id_3_battery_info_textview);
        ImageView info_imageview = (ImageView)view.findViewById(R.id.id_3_battery_info_imageview);
        String volt ;
        // The reading is in thousandths of a volt, so 3700 is shown as 3.7 in the dfVolt format.
        volt = MathUtil.dfVolt.format(batteryItem.getVolt()/1000.0);
        // Readings equal to INVALID_VALUE or below 10 show the invalid placeholder instead; the
        // percentage below is still computed from the raw reading.
        if (batteryItem.getVolt()==IsdtPackBase.INVALID_VALUE || batteryItem.getVolt() < 10){
            volt = IsdtPackBase.INVALID_VALUE_STRING;
        }
        // A zero set through setVoltFull falls back to the LiPo maximum before it is used as a
        // divisor.
        if(voltFull ==0){
            voltFull= IsdtPackBase.batteryType2MaxVoltMap.get("LiPo");
        }
        // For example, a reading of 3700 against a voltFull of 4200 gives 370000 / 4200, about 88.
        batteryItem.setPowerPercentage(batteryItem.getVolt()*100/voltFull);
        // The label is the specialIdList entry at the channel id, followed by the voltage and V.
        String display= BatteryInfoCardInScrollerView.specialIdList.get(batteryItem.getChannelId())+" "+volt+"V";
        info_textview.setText(display);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info_imageview.getLayoutParams();
        // The percentage becomes the image's weight in its LinearLayout, so a fuller battery takes
        // a larger share of the row.
        layoutParams.weight = batteryItem.getPowerPercentage();
        return view;
    }

    public int getVoltFull() {
        return voltFull;
    }

    public void setVoltFull(int typeVoltFull) {
        this.voltFull = typeVoltFull;
    }
}
