/*
 * Lists the stored discharge tasks for one device and lets the user add or edit them in a bottom
 * sheet. onCreate reads the device address from the intent extras and calls update, which reloads
 * the names from the database into taskName and binds a fresh TaskAdapter. Both the add icon and
 * the adapter's modify icon open bottomDialog. bottomDialogInit fills three setting rows (current,
 * cutoff voltage, cell count) from the task found by name or from defaults, lets the user pick
 * values in wheel dialogs and enter a name, and on save writes a new or an existing TaskData
 * record and then calls update. The fields taskList, udtaskName and the common values carry state
 * from the dialog setup to its save handler.
 */
package com.belbefen.hubin.isdtapp.devices.fd200;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.db.TaskData;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

public class TaskListActivity extends AppCompatActivity{

    /**
     * Extras key for the device address; onCreate reads the address under it.
     */
    public static final String INTENT_DATA_DEVICE_MAC_KEY = "INTENT_DATA_DEVICE_MAC_KEY";
    private boolean backed;
    private WheelDialog wheelDialog;
    /**
     * Record being edited; null makes the save handler create a new record instead. The add icon
     * clears it and bottomDialogInit sets it when given a name.
     */
    private List<TaskData> taskList = null;
    private ListView listViews;
    private TextView ttaskName;
    private String name;

    private TaskAdapter taskAdapter;
    /**
     * Raw list shared with TaskAdapter by reference, so deletes made in the adapter shrink it
     * directly.
     */
    private List taskName = new ArrayList();
    private ArrayAdapter<String> adapters;
    /**
     * Name shown and saved by the open sheet; while it is empty, saving is refused.
     */
    private String udtaskName = "";

    /**
     * Defaults in thousandths of a unit: 500 shows as 0.5 A and 3800 as 3.8 V, with 2 cells in
     * series.
     */
    private int commonWorkCurrent = 500;
    private int commonCutoffVolt = 3800;
    private int commonSerialNum = 2;
    private String deviceMac;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasklist_activity);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.setting_toolbar));

        Toolbar toolbar = (Toolbar) findViewById(R.id.tasklist_toolbars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ImageView addTask = findViewById(R.id.add_task);
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both makes bottomDialogInit skip the lookup and fall back to the
                // defaults.
                name = "";
                taskList = null;
                bottomDialog(name,true);
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        deviceMac = bundle.getString(INTENT_DATA_DEVICE_MAC_KEY);

        update();


    }

    public void update(){
        // Fetches every task whose taskMac matches this device's address.
        List device = DataSupport.where("taskMac = ?",deviceMac).find(TaskData.class);
        int len = device.size();
        // Cleared in place rather than replaced, since this list object is the one handed to
        // TaskAdapter.
        taskName.clear();
        for (int i = 0;i < len;i++){
            taskName.add(((TaskData) device.get(i)).getTaskName());
        }
        adapters = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,taskName);
        // A new adapter is built on each reload; the cast holds because taskName is created as an
        // ArrayList.
        taskAdapter = new TaskAdapter(this, (ArrayList<String>) taskName,deviceMac);
        adapters.notifyDataSetChanged();
        listViews = (ListView) findViewById(R.id.list_view);
        listViews.setAdapter(null);
        listViews.setAdapter(taskAdapter);
    }

    /**
     * Builds and shows a sheet for one task. The add flag only chooses the title text; whether
     * saving creates or updates depends on taskList after bottomDialogInit.
     */
    public void bottomDialog(String name, boolean add){
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.fd200_task, null);
        bottomDialogInit(view, dialog ,name);
        TextView task = view.findViewById(R.id.task_dialog_name);
        if (add) {
            task.setText(getResources().getString(R.string.add_tasks));
        }else {
            task.setText(getResources().getString(R.string.modification_task));
        }
        dialog.setContentView(view);
        dialog.show();
    }






    /**
     * Builds the three setting rows in a fixed order (current, cutoff voltage, cell count), and
     * wires name entry and saving. The save handler reads the rows back by index 0, 1 and 2, so
     * that order must not change.
     */
    private void bottomDialogInit(View view, final BottomSheetDialog dialog, String name) {
        final List<ChargeSettingListViewItem> chargeSettingListViewItemList = new ArrayList<>();

        final ChargeSettingListViewAdapter adapter = new ChargeSettingListViewAdapter(this,R.layout.charge_setting_listview_item,chargeSettingListViewItemList);
        //放电电流
        String[] dischargeCurrentValues = new String[IsdtPackBase.dischargeCurrentSetting.size()];
        int i=0;
        // Copies the keys of the current-setting map into an array, in the map's iteration order.
        for (Map.Entry<String,Integer> entry : IsdtPackBase.dischargeCurrentSetting.entrySet()) {
            dischargeCurrentValues[i++] = entry.getKey();
        }

        // With a non-empty name, the matching records are loaded; with an empty name, taskList
        // keeps whatever value it had, which the add icon sets to null.
        if (!name.isEmpty()) {
            taskList = DataSupport.where("taskName = ? and taskMac = ?", name, deviceMac).find(TaskData.class);
        }

        if (taskList == null) {
            udtaskName = "";
            commonWorkCurrent = 500;
            commonCutoffVolt = 3800;
            commonSerialNum = 2;
        }else {
            // Only the first match is used; the name-entry check below keeps names unique per
            // device.
            commonWorkCurrent = taskList.get(0).getDischargeCurrent();
            commonCutoffVolt = taskList.get(0).getCutoffVolt();
            commonSerialNum = taskList.get(0).getBatterySerial();
            udtaskName = taskList.get(0).getTaskName();

        }

        // Converts thousandths to a display string, so 500 gives 0.5 and the text "0.5A". This
        // text is not formatted, unlike the voltage text below.
        Double discCurrent = commonWorkCurrent /1000.0;
        String executedCurrent = discCurrent+"A";
        ChargeSettingListViewItem currentItem = new ChargeSettingListViewItem(R.drawable.ic_chargingcurrent,getResources().getString(R.string.discharge_current),executedCurrent,dischargeCurrentValues);
        chargeSettingListViewItemList.add(currentItem);
        currentItem.setUnit("A");
        List<String> listItemValues = new ArrayList<>();

        // Offers 0.5 to 4.5 A in 0.5 steps (nine values), then 5 to 25 A in 5 steps (five values).
        // Steps of 0.5 and 5 are exact in a double, so both bounds hold exactly.
        for(Double a = 0.5; a < 5; a+=0.5) {
            listItemValues.add(MathUtil.dfCurrent.format(a));
        }
        for(Double a = 5.0; a <= 25; a+=5) {
            listItemValues.add(MathUtil.dfCurrent.format(a));
        }
        currentItem.setValuesList(listItemValues);
        currentItem.setAdapter(adapter);

        //放电截止电压/
        String[] cutoffVoltageList = new String[IsdtPackBase.cutoffVoltageSetting.size()];
        int s=0;
        for (Map.Entry<String,Integer> entry : IsdtPackBase.cutoffVoltageSetting.entrySet()) {
            cutoffVoltageList[s++] = entry.getKey();
        }

        // 3800 becomes 3.8, which is formatted with MathUtil.dfVolt and then given a trailing "V".
        Double cutVolts = commonCutoffVolt/1000.0;
        String cutoffVolt = MathUtil.dfVolt.format(cutVolts)+"V";

        ChargeSettingListViewItem cutoffVoltageItem= new ChargeSettingListViewItem(R.drawable.ic_cutoffvoltage,getResources().getString(R.string.target_voltage),cutoffVolt,cutoffVoltageList);
        chargeSettingListViewItemList.add(cutoffVoltageItem);
        cutoffVoltageItem.setUnit("V");
        // A null value list sends the click handler to the range form of WheelDialog, here with
        // start 3.0, end 4.0, step 0.05 and two decimals.
        cutoffVoltageItem.setValuesList(null);
        cutoffVoltageItem.setStart(3.0);
        cutoffVoltageItem.setEnd(4.0);
        cutoffVoltageItem.setStep(0.05);
        cutoffVoltageItem.setAccuracy(2);
        cutoffVoltageItem.setAdapter(adapter);

        //均衡节数
        String[] balanceCellsValues = new String[IsdtPackBase.batterySerialNum.size()];
        // Fills the array from batterySerialNum, in that collection's iteration order.
        IsdtPackBase.batterySerialNum.toArray(balanceCellsValues);
        // A value of 2 gives the text "2S".
        String balanceCell = commonSerialNum+"S";
        ChargeSettingListViewItem balanceCellsItem = new ChargeSettingListViewItem(R.drawable.ic_balance_cells,getResources().getString(R.string.balance_cells), balanceCell,balanceCellsValues);
        chargeSettingListViewItemList.add(balanceCellsItem);
        balanceCellsItem.setUnit("S");
        balanceCellsItem.setValuesList(null);
        // Range 2 to 8 in steps of 1 with no decimals; the positive start is what routes this row
        // to the range wheel.
        balanceCellsItem.setStart(2.0);
        balanceCellsItem.setEnd(8.0);
        balanceCellsItem.setStep(1.0);
        balanceCellsItem.setAccuracy(0);
        balanceCellsItem.setAdapter(adapter);

        final android.widget.ListView configListView = (android.widget.ListView) view.findViewById(R.id.id_3_charge_settting_listview);

        configListView.setAdapter(adapter);
        configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Chooses the wheel type. A fixed value list comes first; otherwise a positive
                // start selects the range form. An item with neither opens nothing.
                final ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);

                if (item.getValuesList()!=null) {
                    wheelDialog = new WheelDialog(TaskListActivity.this, item.getTitle(), item.getValuesList(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On confirm, stores the picked wheel text plus the unit as the row's
                            // value (for example "1.5" with "A" becomes "1.5A") and refreshes the
                            // rows.
                            ChargeSettingListViewItem listItems = (ChargeSettingListViewItem)parent.getItemAtPosition(position);
                            // wheelDialog is a field read at confirm time, so it is the dialog
                            // most recently built.
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            listItems.setSettingValue((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()) + listItems.getUnit());
                            listItems.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                } else if(item.getStart()>0) {
                    wheelDialog = new WheelDialog(TaskListActivity.this, item.getTitle(), item.getStart(), item.getEnd(), item.getStep(), item.getAccuracy(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeSettingListViewItem listItems = (ChargeSettingListViewItem)parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            listItems.setSettingValue((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()) + listItems.getUnit());
                            listItems.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });


        // Name row: shows the current name and opens a text dialog to change it.
        RelativeLayout tack = (RelativeLayout)view.findViewById(R.id.tack);
        ttaskName = (TextView)view.findViewById(R.id.tack_name);
        TextView tackText = (TextView)view.findViewById(R.id.tack_text);
        ttaskName.setText(udtaskName);
        AppCompatImageView writeLogo = (AppCompatImageView)view.findViewById(R.id.write_logo);
        AppCompatImageView writeLogo1 = (AppCompatImageView)view.findViewById(R.id.write_logo1);
        tackText.setText(getResources().getString(R.string.task_name));

        // For an existing name, hides the prompt text and shows the second icon in place of the
        // first.
        if(!udtaskName.isEmpty()) {
            tackText.setVisibility(View.GONE);
            writeLogo.setVisibility(View.GONE);
            writeLogo1.setVisibility(View.VISIBLE);
        }

        tack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog dialog = new AlertDialog.Builder(TaskListActivity.this).create();
                View textEntryView;
                textEntryView = View.inflate(TaskListActivity.this, R.layout.edittext_dialog, null);
                dialog.setView(textEntryView);
                dialog.show();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                // The width is a fixed 940 pixels, applied to the window after the dialog is
                // shown.
                p.width = 940;
                dialog.getWindow().setAttributes(p);

                final EditText deviceName = (EditText) textEntryView.findViewById(R.id.device_name);
                deviceName.setText(udtaskName);
                TextView leftTextView = (TextView) dialog.findViewById(R.id.leftTextView);
                TextView rightTextView = (TextView) dialog.findViewById(R.id.rightTextView);
                TextView textView = (TextView) dialog.findViewById(R.id.textView);
                textView.setText(getResources().getString(R.string.task_name));
                leftTextView.setText(getResources().getString(R.string.cancel));
                rightTextView.setText(getResources().getString(R.string.confirm));
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name is trimmed and then checked in order: not empty, at most 16
                        // bytes in the default encoding, and not already used on this device.
                        // Under UTF-8, six characters of three bytes each make 18 bytes and are
                        // rejected.
                        String text = deviceName.getText().toString().trim();
                        List devicecount = DataSupport.where("taskName = ? and taskMac = ?", text, deviceMac).find(TaskData.class);
                        if (text.isEmpty()) {
                            MyToast.showToast(TaskListActivity.this, getResources().getString(R.string.note_input_the_name));
                        } else if (text.getBytes().length > 16) {
                            MyToast.showToast(TaskListActivity.this, getResources().getString(R.string.note_name_too_long));
                        } else if(!devicecount.isEmpty()) {
                            MyToast.showToast(TaskListActivity.this,getResources().getString(R.string.name_already_exists));
                        } else {
                            String taskname = deviceName.getText().toString().trim();
                            ttaskName.setText(taskname);
                            // Only the field and the labels change here; nothing is stored until
                            // the save button is pressed.
                            udtaskName = taskname;
                            tackText.setVisibility(View.GONE);
                            writeLogo.setVisibility(View.GONE);
                            writeLogo1.setVisibility(View.VISIBLE);
                            dialog.dismiss();

                        }

                    }
                });
                leftTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        final FloatingActionButton startChargeFloatingActionButton = (FloatingActionButton)view.findViewById(R.id.id_3_start_charge_floatactionbutton);

        startChargeFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the rows back by position. MathUtil parses each stored text, and the value
                // is scaled by 1000 with the int cast dropping any fraction, so "1.5A" gives 1500.
                // The cell count is parsed without scaling.
                int workCurrent = (int)(MathUtil.getDouble(chargeSettingListViewItemList.get(0).getSettingValue())*1000);
                int cutoffVoltage = (int) (MathUtil.getDouble(chargeSettingListViewItemList.get(1).getSettingValue())*1000);
                int batterySerialNum = MathUtil.getInt(chargeSettingListViewItemList.get(2).getSettingValue());
                // With no name, the save is refused with a fixed toast and the sheet stays open.
                if (udtaskName.isEmpty()) {
                    MyToast.showToast(TaskListActivity.this,"名称不能为空");
                }else {
                    // A null taskList creates a new record; otherwise the loaded record is
                    // overwritten field by field and saved back.
                    if (taskList == null) {
                        TaskData taskData = new TaskData();
                        taskData.setTaskMac(deviceMac);
                        taskData.setTaskName(udtaskName);
                        taskData.setCutoffVolt(cutoffVoltage);
                        taskData.setDischargeCurrent(workCurrent);
                        taskData.setBatterySerial(batterySerialNum);
                        taskData.save();
                    } else {
                        taskList.get(0).setTaskMac(deviceMac);
                        taskList.get(0).setTaskName(udtaskName);
                        taskList.get(0).setCutoffVolt(cutoffVoltage);
                        taskList.get(0).setDischargeCurrent(workCurrent);
                        taskList.get(0).setBatterySerial(batterySerialNum);
                        taskList.get(0).save();
                    }


                    // Reloads the names so the list shows the new or renamed task before the sheet
                    // closes.
                    update();
                    dialog.dismiss();

                }

            }
        });

    }
}
