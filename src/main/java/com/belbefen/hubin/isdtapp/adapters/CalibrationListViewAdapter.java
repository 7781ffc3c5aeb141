/*
 * Binds calibration rows, each a title, an editable numeric value and a unit, and writes what the
 * user types straight back into the matching CalibrationListViewItem. getView first fills the row
 * from the item. It then attaches a TextWatcher whose onTextChanged parses the text and stores it
 * on that item, so the item list holds the edited values.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.CalibrationListViewItem;

import java.util.List;

public class CalibrationListViewAdapter extends ArrayAdapter {
    private final String LOG_TAG =CalibrationListViewAdapter.class.getSimpleName();
    /**
     * Layout resource inflated for every row; the same id is passed to ArrayAdapter.
     */
    private final int resourceId;

    public CalibrationListViewAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.resourceId =textViewResourceId;
    }

    @Override
    public View getView(final int position,View contentView,ViewGroup parent) {
        CalibrationListViewItem clvi =(CalibrationListViewItem) getItem(position);
        // A fresh row view is inflated on each call, so each EditText carries only the one watcher
        // added below.
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        TextView title = (TextView)view.findViewById(R.id.id_3_title);
        EditText setting_value = (EditText)view.findViewById(R.id.id_3_value);
        TextView unit_text = (TextView)view.findViewById(R.id.id_3_unit);

        title.setText(clvi.getTitle());
        // The value is set before the watcher is attached, so filling the row does not write back
        // into the item.
        setting_value.setText(clvi.getSettingValue().toString());
        unit_text.setText(clvi.getUnit());

        setting_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The item is looked up again through the captured position. Blank text stores
                // -1.0; otherwise the trimmed text is parsed, so " 3.7 " stores 3.7, while "3.7V"
                // fails to parse and stores -1.0.
                CalibrationListViewItem clvi = (CalibrationListViewItem)getItem(position);
                if(s.toString().trim().isEmpty()){
                    clvi.setSettingValue(-1.0);
                }else {
                    try {
                        clvi.setSettingValue(new Double(s.toString().trim()));
                    }catch (Exception e){
                        clvi.setSettingValue(-1.0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }
}
