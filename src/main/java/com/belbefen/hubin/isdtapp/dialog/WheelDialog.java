/*
 * Builds and immediately shows a bottom-sheet dialog holding a title, a unit label, a wheel picker
 * and a confirm button, fed from a list, a numeric range or a string array. Each constructor
 * inflates the same layout and gives the confirm button the caller's listener. The dialog does not
 * close itself: the listener can read the choice through getWheelPicker() and close the sheet with
 * dismiss().
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelDialog {

    private WheelPicker wheelPicker;
    private BottomSheetDialog dialog;

    /**
     * An out-of-range defaultSelected, at or past values.size(), selects the first item instead.
     */
    public WheelDialog(Context context, String title, List values, int defaultSelected, String unit, View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_wheel_dialog, null, false);
        dialog = new BottomSheetDialog(context);
        TextView tv = view.findViewById(R.id.id_title);
        TextView textView = view.findViewById(R.id.id_3_unit);
        textView.setText(unit);
        tv.setText(title);
        wheelPicker = view.findViewById(R.id.id_3_value);
        wheelPicker.setData(values);
        wheelPicker.setSelectedItemPosition(defaultSelected >= values.size() ? 0 : defaultSelected);
        ImageButton confirm = view.findViewById(R.id.id_3_confirm);
        confirm.setOnClickListener(cancel);
        dialog.setContentView(view);
        // The sheet's container is reached through the view's parent once setContentView has
        // attached it; any failure here is only printed, and the dialog is still shown.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Values run from start to end inclusive in steps of edge, each formatted with decimalPlaces
     * digits after the point.
     */
    public WheelDialog(Context context, String title, Double start, Double end, Double edge, int decimalPlaces, int defaultSelected, String unit, View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_wheel_dialog, null, false);
        dialog = new BottomSheetDialog(context);
        TextView tv = view.findViewById(R.id.id_title);
        TextView textView = view.findViewById(R.id.id_3_unit);
        textView.setText(unit);
        tv.setText(title);
        wheelPicker = view.findViewById(R.id.id_3_value);
        List<String> values = new ArrayList<>();
        // Example: decimalPlaces 2 builds the pattern "##0.00", while 0 keeps "##0", so the values
        // print as whole numbers.
        String patten = "##0";
        if (decimalPlaces > 0) {
            patten = patten + ".";
        }
        for (int i = 0; i < decimalPlaces; i++) {
            patten = patten + "0";
        }
        //定义格式代码
        DecimalFormat f = new DecimalFormat(patten);
        // Example: start 1.0, end 2.0, edge 0.5 with decimalPlaces 1 gives "1.0", "1.5" and "2.0",
        // since the loop keeps a value equal to end.
        while (start <= end) {
            //添加数据
            values.add(f.format(start));
            start = start + edge;
        }
        wheelPicker.setData(values);
        // Here an out-of-range default falls back to the second-to-last value, for example index 1
        // of the three values above.
        wheelPicker.setSelectedItemPosition(defaultSelected >= values.size() ? values.size() - 2 : defaultSelected);
        ImageButton confirm = view.findViewById(R.id.id_3_confirm);
        confirm.setOnClickListener(cancel);
        dialog.setContentView(view);
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    public WheelDialog(Context context, String title, String[] values, int defaultSelected, String unit, View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_wheel_dialog, null, false);
        dialog = new BottomSheetDialog(context);
        TextView tv = view.findViewById(R.id.id_title);
        TextView textView = view.findViewById(R.id.id_3_unit);
        textView.setText(unit);
        tv.setText(title);
        wheelPicker = view.findViewById(R.id.id_3_value);
        wheelPicker.setData(Arrays.asList(values));
        // Unlike the other two constructors, this one passes defaultSelected on without a range
        // check.
        wheelPicker.setSelectedItemPosition(defaultSelected);
        ImageButton confirm = view.findViewById(R.id.id_3_confirm);
        confirm.setOnClickListener(cancel);
        dialog.setContentView(view);
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    public WheelPicker getWheelPicker(){
        return wheelPicker;
    }

    public void dismiss(){
        dialog.dismiss();
    }

}//class
