/*
 * Copies the text of a tapped row into a ChargeSettingListViewItem, refreshes the given adapter
 * and closes the given bottom sheet; context and layoutResource are stored but not read here.
 */
package com.belbefen.hubin.isdtapp.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;

public class TextViewCenterOnItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    ChargeSettingListViewAdapter adapter;
    private BottomSheetDialog dialog;
    private ChargeSettingListViewItem chargeSettingListViewItem;
    private int layoutResource;

    public TextViewCenterOnItemClickListener(Context context, ChargeSettingListViewAdapter adapter, BottomSheetDialog dialog, ChargeSettingListViewItem chargeSettingListViewItem, int layoutResource) {
        this.context = context;
        this.adapter = adapter;
        this.dialog = dialog;
        this.chargeSettingListViewItem = chargeSettingListViewItem;
        this.layoutResource = layoutResource;
    }

    /**
     * The tapped view must be a ViewGroup, or the cast throws. Each direct TextView child
     * overwrites the value in turn, so with two of them the last one's text is kept, and the
     * refresh and dismiss run once per TextView. With no TextView child nothing changes and the
     * sheet stays open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView tv = (TextView) childAt;
                chargeSettingListViewItem.setSettingValue(tv.getText().toString());
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }
    }
}//class
