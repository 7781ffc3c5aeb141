/*
 * Shows scan results as rows of type and name, one per ScanResult3Item, inflating a fresh row for
 * every position.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.ScanResult3Item;

import java.util.List;

public class ScanResults3ListviewAdapter extends ArrayAdapter {
    private final int resourceId;

    public ScanResults3ListviewAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.resourceId =textViewResourceId;
    }

    @Override
    public View getView(int position,View conventView,ViewGroup parent){
        // Each list element must be a ScanResult3Item; its type and name are set as given, with no
        // formatting.
        ScanResult3Item sri = (ScanResult3Item)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        TextView type = (TextView)view.findViewById(R.id.id_3_type);
        TextView name = (TextView)view.findViewById(R.id.id_3_name);
        type.setText(sri.getType());
        name.setText(sri.getName());
        return view;
    }
}
