/*
 * Shows rows of a checkbox and a title from an array of CheckboxListviewItem, keeping each item's
 * checked flag in step with its checkbox. Tapping the title hands the item to the item's own click
 * callback. The owner of the array reads the choices back from the items.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.CheckboxListviewItem;

public class CheckboxListviewAdapter extends ArrayAdapter {
    private final int resourceId;

    public CheckboxListviewAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
        this.resourceId =textViewResourceId;
    }

    @Override
    public View getView(int position,View contentView,ViewGroup parent) {
        final CheckboxListviewItem cli =(CheckboxListviewItem) getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.id_3_checkbox);
        TextView title = (TextView)view.findViewById(R.id.id_3_title);

        // The initial state is applied before the listener is attached, so binding the row does
        // not call setChecked on the item.
        checkBox.setChecked(cli.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cli.setChecked(isChecked);
            }
        });
        title.setText(cli.getTitle());

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a callback ignore title taps.
                if (cli.getOnClickInterface()!=null){
                    cli.getOnClickInterface().onClick(cli);
                }
            }
        });
        return view;
    }
}
