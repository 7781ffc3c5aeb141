/*
 * Turns a tap on a charge-setting row into a choice from a fixed list of strings, which is written
 * back into one ChargeSettingListViewItem.
 */
package com.belbefen.hubin.isdtapp.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;

/**
 * Each click opens a new bottom sheet listing valueSelections; choosing an entry sets it as the
 * item's value and closes the sheet. The layout field is stored but not read here.
 */
public class ChargerSettingsOnItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    private ChargeSettingListViewItem chargeSettingListViewItem;
    private int layoutResource;
    private String[] valueSelections;

    /**
     * The outer click's position is ignored; every tap edits the single item given here.
     */
    public ChargerSettingsOnItemClickListener(Context context, ChargeSettingListViewItem chargeSettingListViewItem, int layoutResource, String[] valueSelections) {
        this.context = context;
        this.chargeSettingListViewItem = chargeSettingListViewItem;
        this.layoutResource = layoutResource;
        this.valueSelections = valueSelections;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // It is declared final so the inner listener can dismiss the same sheet it sits in.
        final BottomSheetDialog bottomUPSheetDialog = new BottomSheetDialog(context);
        View bottomUpSheetContentView = View.inflate(context, R.layout.charger_settting_bottomup_listview, null);
        ListView listView = bottomUpSheetContentView.findViewById(R.id.id_3_charger_setting_listview);
        // The sheet's adapter wraps valueSelections directly, so the inner click's position
        // indexes that same array.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.charger_settting_listview_item, valueSelections));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chargeSettingListViewItem.setSettingValue(valueSelections[position]);
                // The item's own adapter is refreshed so the row shows the new value, and then the
                // sheet closes.
                chargeSettingListViewItem.getAdapter().notifyDataSetChanged();
                bottomUPSheetDialog.dismiss();
            }
        });
        bottomUPSheetDialog.setContentView(bottomUpSheetContentView);
        bottomUPSheetDialog.show();
    }
}//class
