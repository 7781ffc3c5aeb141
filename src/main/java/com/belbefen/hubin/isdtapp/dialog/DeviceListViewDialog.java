/*
 * Shows a list of checkbox items with a select-all box, a cancel button and a remove button whose
 * click handler the caller supplies. The caller sets the adapter and the callback after
 * construction. The select-all box writes its state into every item and refreshes the list. Each
 * time the window gains focus, its height is capped at 60% of the screen.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.CheckboxListviewItem;

public class DeviceListViewDialog extends Dialog {

    private final Context mContext;
    private ListView mListView;

    private CheckBox allChecked;
    private Button removeButton;
    private TextView titleTextView;
    private ArrayAdapter<?> arrayAdapter;

    public DeviceListViewDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.device_listview_dialog, null);
        mListView = view.findViewById(R.id.id_device_listview_dialog_lv);
        titleTextView = view.findViewById(R.id.id_device_listview_dialog_title);
        allChecked = view.findViewById(R.id.id_all_checked);
        allChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads arrayAdapter, so setArrayAdapter must be called before the box is toggled,
                // and every item must be a CheckboxListviewItem or the cast fails.
                int count=arrayAdapter.getCount();
                for (int i=0;i<count;i++){
                    ((CheckboxListviewItem)arrayAdapter.getItem(i)).setChecked(b);
                }
                arrayAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        removeButton = view.findViewById(R.id.id_remove);
        setContentView(view);
    }

    public void setTitel(String title) {
        titleTextView.setText(title);
    }

    /**
     * The remove button does nothing until a callback is set here; the dialog itself removes no
     * items.
     */
    public void setRemoveButtonCallback(View.OnClickListener callback) {
        removeButton.setOnClickListener(callback);
    }

    public void setArrayAdapter(ArrayAdapter<?> adapter) {
        arrayAdapter = adapter;
        mListView.setAdapter(arrayAdapter);
    }


    //The dialog automatically adjusts the height. There is a 60% cap on the height.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    /**
     * Set the height of the layout
     */
    private void setHeight() {
        Window dialogWindow = getWindow();
        // Get the screen dimensions
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // Get the current window parameters
        // On a 2000-pixel screen the cap is 1200: a 1400-pixel window is set to 1200, and a
        // 900-pixel one keeps its height. The product is truncated to an int.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)) {
            // The highest is 60% of the screen
            p.height = (int) (d.heightPixels * 0.6);
        }
        dialogWindow.setAttributes(p);
    }

}
