/*
 * Shows a list of plain strings, one per row, using the given layout and its id_3_item_text view.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;

import java.util.List;

public class ChargerSettingBottomUpArrayAdapter extends ArrayAdapter {
    private final int resourceId;

    public ChargerSettingBottomUpArrayAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each list element must be a String; any other type fails this cast when its row is
        // built, and a new row is inflated for every position.
        String item = (String)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        TextView item_text = (TextView)view.findViewById(R.id.id_3_item_text);
        item_text.setText(item);
        return view;
    }
}
