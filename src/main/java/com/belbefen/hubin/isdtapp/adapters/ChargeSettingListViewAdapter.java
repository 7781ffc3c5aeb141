/*
 * Lists charge settings as rows of icon, title and current value text. It can shorten the list by
 * one, depending on the battery type shown in one of the rows. getCount inspects the row at
 * batteryTypeIndex and, when its value equals the sixth entry of IsdtPackBase.batteryTypeList,
 * reports one row fewer. The ListView then never asks for the last item, although it stays in the
 * data.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;

import java.util.List;

public class ChargeSettingListViewAdapter extends ArrayAdapter {
    private final int resourceId;
    /**
     * Position of the row whose setting value holds the battery type, not the type itself; the
     * three-argument constructor uses 0.
     */
    private int batteryTypeIndex;

    public ChargeSettingListViewAdapter(Context context, int textViewResourceId, List objects) {
        this(context,textViewResourceId,objects,0);
    }

    public ChargeSettingListViewAdapter(Context context, int textViewResourceId, List objects,int batteryTypeIndex) {
        super(context, textViewResourceId, objects);
        this.resourceId =textViewResourceId;
        this.batteryTypeIndex =batteryTypeIndex;
    }

    @Override
    public View getView(int postion,View contentView,ViewGroup parent) {
        ChargeSettingListViewItem clvi =(ChargeSettingListViewItem) getItem(postion);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        ImageView logo = (ImageView)view.findViewById(R.id.id_3_logo);
        TextView title = (TextView)view.findViewById(R.id.id_3_text);
        TextView setting_value = (TextView)view.findViewById(R.id.id_3_setting_value);

        logo.setImageResource(clvi.getLogId());
        title.setText(clvi.getTitle());
        setting_value.setText(clvi.getSettingValue());
        return view;
    }

    //电池类型为第6种时隐藏最后一项
    @Override
    public int getCount() {
        // Needs a row at batteryTypeIndex, since getItem on a shorter list throws. The comparison
        // uses the row's display text, so it must equal the list entry exactly.
        ChargeSettingListViewItem chargeSettingListViewItem= (ChargeSettingListViewItem) getItem(batteryTypeIndex);
        if (chargeSettingListViewItem.getSettingValue().equals(IsdtPackBase.batteryTypeList.get(5))){
            return super.getCount()-1;
        }else {
            return super.getCount();
        }
    }

    public int getBatteryTypeIndex() {
        return batteryTypeIndex;
    }

    public void setBatteryTypeIndex(int batteryTypeIndex) {
        this.batteryTypeIndex = batteryTypeIndex;
    }
}
