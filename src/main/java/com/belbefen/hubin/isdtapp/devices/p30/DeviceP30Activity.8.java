package com.belbefen.hubin.isdtapp.devices.p30;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings screen for the P30 device. The bottom sheet builds five rows in a fixed order: 0 task
 * type, 1 battery type, 2 voltage, 3 working current, 4 cell count. Every click handler and the
 * start button read rows by these indexes, so reordering or inserting a row means updating all of
 * them together.
 */
public class DeviceP30Activity extends Device3BaseActivity {
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;

    private MyBluetoothDevice isdtBluetoothDevice;

    private WheelDialog wheelDialog;

    private int currentPage;

    /**
     * Fills the bottom sheet list from the stored settings of the current channel and wires its
     * pickers, back button and start button. Values read from channelId2CommonDataMap are clamped
     * or replaced by defaults so the pickers open on a valid entry.
     */
    private void bottomDialogInit(View view,BottomSheetDialog bottomSheetDialog){
        List<ChargeSettingListViewItem> chargeSettingListViewItemList = new ArrayList<>();
        ChargeSettingListViewAdapter chargeSettingListViewAdapter = new ChargeSettingListViewAdapter(DeviceP30Activity.this,R.layout.charge_setting_listview_item,chargeSettingListViewItemList,1);
        String title = isdtBluetoothDevice.getDeviceType().trim();
        LogUtil.d("title",title);
        // Upper limit of the current picker in amps. The extra 0.1 lets the stepped range still
        // reach 20.0 or 30.0 despite floating point rounding. K4L devices top out at 20 A, and
        // every other type at 30 A.
        double end_current = 30.1;
        if (title.equals("K4L")){
            end_current = 20.1;
        }else{
            end_current = 30.1;
        }
        String[] s = new String[IsdtPackBase.taskTypeIdList.size()];
        for (int i = 0; i < IsdtPackBase.taskTypeIdList.size(); i++) {
            s[i]=getString(IsdtPackBase.taskTypeIdList.get(i));
        }
        String[] ss = new String[IsdtPackBase.batteryTypeList.size()];
        IsdtPackBase.batteryTypeList.toArray(ss);
        //从通道通用数据Map读取当前设置，无效时使用默认值
        int channelId = 0;
        if (currentPage == 2) {
            channelId = 1; //如果是第二个通道取第二个通道的参数
        } else {
            channelId = 0; //其余情况是第一个通道的参数
        }
        String taskSelection = s[0];
        // The map must hold an entry for this channel with a COMMON_BATTERY_TYPE key. If either is
        // absent, intValue() throws a NullPointerException before the null check below runs. The
        // stored value is used as an index into batteryTypeList.
        String batterType = IsdtPackBase.batteryTypeList.get(channelId2CommonDataMap.get(channelId).get("COMMON_BATTERY_TYPE").intValue());
        if (batterType == null) {
            batterType = IsdtPackBase.batteryTypeList.get(0);
        }
        int serialNum = channelId2CommonDataMap.get(channelId).get("COMMON_SERIAL_NUM").intValue();
        // A stored count of 0 or less would show "0S", which the picker range of 1 to 8 cannot
        // hold, so it falls back to 1S.
        if(serialNum <=0){
            serialNum = 1;  //如果是0就默认为1
        }
        int batterVolt = 0; //充电最大电压mV
        // A maximum of 0 in batteryType2MaxVoltMap marks a type whose voltage is picked from a
        // fixed list rather than a numeric range (see the branch below). Types missing from the
        // map get 4200 mV.
        if (IsdtPackBase.batteryType2MaxVoltMap.containsKey(batterType)) {
            batterVolt = IsdtPackBase.batteryType2MaxVoltMap.get(batterType).intValue();
        } else {
            batterVolt = 4200; //默认4200mV
        }
        ChargeSettingListViewItem chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_task_type, getString(R.string.task_selection),taskSelection,s);
        chargeSettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("");
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_type, getResources().getString(R.string.battery_type),batterType,ss);
        chargeSettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("");
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        String[] ss2 = new String[IsdtPackBase.batteryVoltSetting.size()];
        int temp = 0;
        for (Map.Entry<String, Integer> entry : IsdtPackBase.batteryVoltSetting.entrySet()) {
            ss2[temp] = entry.getKey();
            temp++;
        }
        // Stored full-charge voltage in mV. It is shown only if it fits the picker range for the
        // selected type.
        int batterVolt1 = channelId2CommonDataMap.get(channelId).get("COMMON_FULL_CHARGED_VOLTAGE").intValue();
        // A maximum of 0 means the type is set from nimhCutoffVoltList. The stored value is
        // matched against that list, and entry 2 is the default when nothing matches.
        if (batterVolt == 0) { // 镍氢镍镉电池电压设置选择
            String batterVoltSetting = IsdtPackBase.nimhCutoffVoltList.get(2);
            for (int k = 0; k < IsdtPackBase.nimhCutoffVoltList.size(); k++) {
                if (batterVolt1 == MathUtil.getInt(IsdtPackBase.nimhCutoffVoltList.get(k))) {
                    batterVoltSetting = IsdtPackBase.nimhCutoffVoltList.get(k);
                    break;
                }
            }
            ss2 = new String[IsdtPackBase.nimhCutoffVoltList.size()];
            IsdtPackBase.nimhCutoffVoltList.toArray(ss2);
            chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage, getResources().getString(R.string.battery_voltage),batterVoltSetting,ss2);
            chargeSettingListViewItemList.add(chargeSettingListViewItem);
            chargeSettingListViewItem.setUnit("");
            chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        } else { //其他锂电池电压设置选择
            String batteryVoltageSettingValue = "";
            // Keep the stored voltage only when it lies within ±50 mV of the type maximum, which
            // is the same window as the picker range set below. For example, with a 4200 mV
            // maximum, a stored 4180 is shown as 4.18V, but a stored 3000 falls back to 4.20V.
            if (batterVolt1 >= batterVolt - 50 && batterVolt1 <= batterVolt + 50) {
                batteryVoltageSettingValue = MathUtil.dfVolt.format(((double) (batterVolt1)) / 1000) + "V";
            } else {
                batteryVoltageSettingValue = MathUtil.dfVolt.format(((double) (batterVolt)) / 1000) + "V";
            }
            chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage, getResources().getString(R.string.battery_voltage),batteryVoltageSettingValue,ss2);
            chargeSettingListViewItemList.add(chargeSettingListViewItem);
            chargeSettingListViewItem.setUnit("V");
            // Clearing the values list switches the picker to numeric mode, which uses start, end,
            // step and accuracy instead of fixed strings.
            chargeSettingListViewItem.setValuesList(null);
            double final_batterVolt = ((double) (batterVolt)) / 1000;
            chargeSettingListViewItem.setStart(final_batterVolt - 0.05);
            chargeSettingListViewItem.setEnd(final_batterVolt + 0.05);
            chargeSettingListViewItem.setStep(0.01);
            chargeSettingListViewItem.setAccuracy(2);
            chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        }
        int fi = channelId2CommonDataMap.get(channelId).get("COMMON_WORK_CURRENT").intValue();
        // Clamp the stored current to the 0.1–30 A span before showing it. For example, 45000 mA
        // is shown as 30 A and 50 mA as 0.1 A.
        if(fi > 30000){
            fi = 30000;//最大30A
        }
        if(fi < 100){
            fi = 100; //最小100mA
        }
        String batteryCurrentSettingValue = MathUtil.dfVolt.format(((double) (fi)) / 1000) + "A";
        chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_charge_current, getResources().getString(R.string.working_current),batteryCurrentSettingValue);
        chargeSettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("A");
        chargeSettingListViewItem.setValuesList(null);
        // The picker range runs from 0.2 A up to end_current in 0.1 A steps. The clamp above can
        // still show a starting value below 0.2 A.
        chargeSettingListViewItem.setStart(0.2);

        chargeSettingListViewItem.setEnd(end_current);
        chargeSettingListViewItem.setStep(0.1);
        chargeSettingListViewItem.setAccuracy(1);
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        String[] ss3 = new String[IsdtPackBase.batterySerialNum.size()];
        IsdtPackBase.batterySerialNum.toArray(ss3);
        chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.balance_cells),serialNum + "S",ss3);
        chargeSettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("S");
        chargeSettingListViewItem.setValuesList(null);
        // Cell count picker covers 1S to 8S in whole steps.
        chargeSettingListViewItem.setStart(1);
        chargeSettingListViewItem.setEnd(8);
        chargeSettingListViewItem.setStep(1);
        chargeSettingListViewItem.setAccuracy(0);
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        ListView listView = (ListView) view.findViewById(R.id.id_3_charge_settting_listview);
        listView.setAdapter(chargeSettingListViewAdapter);

        // Effectively final copy of end_current, so the anonymous listeners below can capture it.
        double finalEnd_current = end_current;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                // Rows with a values list open a list wheel. Rows without one open a numeric wheel
                // built from start, end and step.
                if(clickItem.getValuesList() != null) {
                    // Changing the task type changes which voltage table applies and which battery
                    // types are offered, so rows 1, 2 and 3 are rebuilt together.
                    if (position == 0) {//When user clicks on the task type, you need to update the battery voltage and battery type this time. Because the battery voltage and battery type need to change once.
                        wheelDialog = new WheelDialog(DeviceP30Activity.this, clickItem.getTitle(), clickItem.getValuesList(), clickItem.getCurrentPosition(), clickItem.getUnit(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Looked up again from the adapter so the row reflects the current
                                // list contents when the dialog is confirmed.
                                ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                                WheelPicker wheel = wheelDialog.getWheelPicker();
                                // The wheel holds display strings. The selected one is stored with
                                // the row's unit appended, and the start button later parses it
                                // back into a number.
                                String data = (String) wheel.getData().get(wheel.getCurrentItemPosition());
                                clickItem.setSettingValue(data + clickItem.getUnit());
                                clickItem.getAdapter().notifyDataSetChanged();
                                String batterType = ((ChargeSettingListViewItem) parent.getItemAtPosition(1)).getSettingValue();
                                ChargeSettingListViewItem chargeSettingListViewItem3 = ((ChargeSettingListViewItem) parent.getItemAtPosition(2));
                                // Charging sets a whole-pack voltage. Storage and discharge set a
                                // per-cell voltage, so the row title changes to match.
                                if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(0)))) {
                                    chargeSettingListViewItem3.setTitle(getString(R.string.battery_voltage));
                                } else {
                                    chargeSettingListViewItem3.setTitle(getString(R.string.cells_voltage));
                                }
                                Map<String, Integer> tempBatteryType2CutoffVoltMap = null;
                                int batterVolt = 4200; //充电最大电压mV
                                List<String> l = null;
                                // Half-width of the voltage picker range in volts: ±0.05 V for
                                // charging and ±0.1 V for storage and discharge.
                                double start = 0.1;
                                if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(0)))) { //充电
                                    tempBatteryType2CutoffVoltMap = IsdtPackBase.batteryType2MaxVoltMap;
                                    start = 0.05;
                                    l = IsdtPackBase.batteryTypeList;

                                } else if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(1)))) {  //仓储
                                    tempBatteryType2CutoffVoltMap = IsdtPackBase.batteryType2StoreVoltMap;
                                    l = IsdtPackBase.batteryTypeStoreList;
                                } else { //放电
                                    tempBatteryType2CutoffVoltMap = IsdtPackBase.batteryType2DisVoltMap;
                                    l = IsdtPackBase.batteryTypeDischargeList;
                                }
                                // Battery types missing from the task's voltage table keep 4200
                                // mV.
                                if (tempBatteryType2CutoffVoltMap.containsKey(batterType)) {
                                    batterVolt = tempBatteryType2CutoffVoltMap.get(batterType).intValue();
                                }
                                ((ChargeSettingListViewItem) parent.getItemAtPosition(1)).setValuesList(l);
                                chargeSettingListViewItem3 = ((ChargeSettingListViewItem) parent.getItemAtPosition(2));
                                // A voltage of 0 switches the row to the fixed cutoff list, and
                                // its default is entry 2 of that list.
                                if (batterVolt != 0) {
                                    chargeSettingListViewItem3.setSettingValue(MathUtil.dfVolt.format(((double) (batterVolt)) / 1000) + "V");
                                    chargeSettingListViewItem3.setValuesList(null);
                                    chargeSettingListViewItem3.setUnit("V");
                                    chargeSettingListViewItem3.setStart(((double) (batterVolt)) / 1000 - start);
                                    chargeSettingListViewItem3.setEnd((((double) (batterVolt)) / 1000) + start);
                                } else { // 镍氢镍镉电池电压设置选择
                                    String batterVoltSetting = IsdtPackBase.nimhCutoffVoltList.get(2);
                                    chargeSettingListViewItem3.setUnit("");
                                    chargeSettingListViewItem3.setSettingValue(batterVoltSetting + chargeSettingListViewItem3.getUnit());
                                    chargeSettingListViewItem3.setValuesList(IsdtPackBase.nimhCutoffVoltList);
                                }
                                ChargeSettingListViewItem chargeSettingListViewItem3_1 = ((ChargeSettingListViewItem) parent.getItemAtPosition(3));
                                // Discharge caps the current picker at 3 A (3.1 allows for step
                                // rounding). The other tasks use the device maximum.
                                if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(2)))) {
                                    chargeSettingListViewItem3_1.setEnd(3.1);
                                } else {
                                    chargeSettingListViewItem3_1.setEnd(finalEnd_current);
                                }
                                // After a task change the working current resets to 1 A, so the
                                // old value cannot sit outside the new range.
                                chargeSettingListViewItem3_1.setSettingValue(MathUtil.dfVolt.format(1.0) + "A");
                                chargeSettingListViewItem3_1.getAdapter().notifyDataSetChanged();
                                wheelDialog.dismiss();
                            }
                        });

                    } else {
                        wheelDialog = new WheelDialog(DeviceP30Activity.this, clickItem.getTitle(), clickItem.getValuesList(), clickItem.getCurrentPosition(), clickItem.getUnit(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                                WheelPicker wheel = wheelDialog.getWheelPicker();
                                String data = (String) wheel.getData().get(wheel.getCurrentItemPosition());
                                clickItem.setSettingValue(data + clickItem.getUnit());
                                clickItem.getAdapter().notifyDataSetChanged();
                                // Changing the battery type updates the voltage row and limits
                                // which tasks are offered for that type.
                                if (1 == position) {  //用户点击了电池类型的时候，需要更新任务选项和电压设置
                                    String taskSeleTion = ((ChargeSettingListViewItem) parent.getItemAtPosition(0)).getSettingValue();
                                    double start = 0.1;
                                    Map<String, Integer> tempBatteryType2CutoffVoltMap = null;
                                    List<Integer> taskTypeIdListList = null;
                                    if (taskSeleTion.equals(getString(IsdtPackBase.taskTypeIdList.get(0)))) { //充电
                                        tempBatteryType2CutoffVoltMap = IsdtPackBase.batteryType2MaxVoltMap;
                                        start = 0.05;
                                        taskTypeIdListList = IsdtPackBase.taskTypeIdList;
                                    } else if (taskSeleTion.equals(getString(IsdtPackBase.taskTypeIdList.get(1)))) {  //仓储
                                        tempBatteryType2CutoffVoltMap = IsdtPackBase.batteryType2StoreVoltMap;
                                        taskTypeIdListList = IsdtPackBase.taskTypeLimitIdList;
                                    } else { //放电
                                        tempBatteryType2CutoffVoltMap = IsdtPackBase.batteryType2DisVoltMap;
                                        taskTypeIdListList = IsdtPackBase.taskTypeIdList;
                                    }
                                    ChargeSettingListViewItem chargeSettingListViewItem0 = ((ChargeSettingListViewItem) parent.getItemAtPosition(0));
                                    List<String> taskSelections2 = new ArrayList<>();
                                    for (int k = 0; k < taskTypeIdListList.size(); k++) {
                                        taskSelections2.add(getString(taskTypeIdListList.get(k)));
                                    }
                                    chargeSettingListViewItem0.setValuesList(taskSelections2);
                                    ChargeSettingListViewItem chargeSettingListViewItem3 = ((ChargeSettingListViewItem) parent.getItemAtPosition(2));
                                    int batterVolt = 4200; //充电最大电压mV
                                    // Here the selected value is a battery type, so it is looked
                                    // up directly in the voltage table for the current task.
                                    if (tempBatteryType2CutoffVoltMap.containsKey(data)) {
                                        batterVolt = tempBatteryType2CutoffVoltMap.get(data).intValue();
                                    }
                                    if (batterVolt != 0) {
                                        chargeSettingListViewItem3.setSettingValue(MathUtil.dfVolt.format(((double) (batterVolt)) / 1000) + "V");
                                        chargeSettingListViewItem3.setValuesList(null);
                                        chargeSettingListViewItem3.setUnit("V");
                                        chargeSettingListViewItem3.setStart(((double) (batterVolt)) / 1000 - start);
                                        chargeSettingListViewItem3.setEnd((((double) (batterVolt)) / 1000) + start);
                                    } else { // 镍氢镍镉电池电压设置选择
                                        String batterVoltSetting = IsdtPackBase.nimhCutoffVoltList.get(2);
                                        chargeSettingListViewItem3.setUnit("");
                                        chargeSettingListViewItem3.setSettingValue(batterVoltSetting + chargeSettingListViewItem3.getUnit());
                                        chargeSettingListViewItem3.setValuesList(IsdtPackBase.nimhCutoffVoltList);
                                    }
                                    List<String> taskSelections = new ArrayList<>();
                                    // Battery types 4 and 5 only get the limited task list. All
                                    // other types get every task, and in both cases the task
                                    // resets to the first entry.
                                    if (data.equals(IsdtPackBase.batteryTypeList.get(4)) || data.equals(IsdtPackBase.batteryTypeList.get(5))) { //其它类型的电池不允许放电和仓储
                                        for (int k = 0; k < IsdtPackBase.taskTypeLimitIdList.size(); k++) {
                                            taskSelections.add(getString(IsdtPackBase.taskTypeLimitIdList.get(k)));
                                        }
                                    } else { //如果是锂电池，那么放电和仓储任务正常显示
                                        for (int k = 0; k < IsdtPackBase.taskTypeIdList.size(); k++) {
                                            taskSelections.add(getString(IsdtPackBase.taskTypeIdList.get(k)));
                                        }
                                    }
                                    ChargeSettingListViewItem chargeSettingListViewItem1 = ((ChargeSettingListViewItem) parent.getItemAtPosition(0));
                                    chargeSettingListViewItem1.setValuesList(taskSelections);
                                    chargeSettingListViewItem1.setSettingValue(taskSelections.get(0));
                                    ChargeSettingListViewItem chargeSettingListViewItem3_0 = ((ChargeSettingListViewItem) parent.getItemAtPosition(3));
                                    // data is a battery type name at this point, so this compares
                                    // it against the discharge task label.
                                    if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(2)))) {
                                        chargeSettingListViewItem3_0.setEnd(3.1);
                                    } else {
                                        chargeSettingListViewItem3_0.setEnd(finalEnd_current);
                                    }
                                    chargeSettingListViewItem3_0.getAdapter().notifyDataSetChanged();
                                }
                                wheelDialog.dismiss();
                            }
                        });

                    }
                }else{
                    // Numeric wheel, generated from the row's start, end, step and accuracy.
                    wheelDialog = new WheelDialog(DeviceP30Activity.this, clickItem.getTitle(), clickItem.getStart(), clickItem.getEnd(), clickItem.getStep(), clickItem.getAccuracy(), clickItem.getCurrentPosition(), clickItem.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheel = wheelDialog.getWheelPicker();
                            String data = (String) wheel.getData().get(wheel.getCurrentItemPosition());
                            clickItem.setSettingValue(data + clickItem.getUnit());
                            clickItem.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });
        ImageButton back = (ImageButton) view.findViewById(R.id.id_3_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Sends key event 4 (the Android back key) through a shell command to close
                    // the screen.
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Turns the five rows back into a task request, in row order. The first value that fails
        // to parse or match shows a failure toast, and nothing is sent.
        view.findViewById(R.id.id_3_start_charge_floatactionbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                boolean is_success = false;
                for (int k = 0; k < IsdtPackBase.taskTypeIdList.size(); k++) {
                    // Task and battery type are sent as their index in the display lists, so those
                    // lists must stay in the same order the device expects.
                    if (chargeSettingListViewItemList.get(0).getSettingValue().equals(getString(IsdtPackBase.taskTypeIdList.get(k)))) {
                        isdtPackBleTaskSetReq.setTaskType(k);
                        is_success = true;
                        break;
                    }
                }
                if (!is_success) {
                    MyToast.showToast(DeviceP30Activity.this, DeviceP30Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }
                is_success = false;
                for (int k = 0; k < IsdtPackBase.batteryTypeList.size(); k++) {
                    if (chargeSettingListViewItemList.get(1).getSettingValue().equals(IsdtPackBase.batteryTypeList.get(k))) {
                        isdtPackBleTaskSetReq.setBatteryType(k);
                        is_success = true;
                        break;
                    }
                }
                if (!is_success) {
                    MyToast.showToast(DeviceP30Activity.this, DeviceP30Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }

                is_success = false;
                try {
                    double fullChargedVolt = MathUtil.getDouble(chargeSettingListViewItemList.get(2).getSettingValue());
                    // 电池类型5的电压值直接使用，其余类型从V换算为mV
                    if(5 != isdtPackBleTaskSetReq.getBatteryType()) {
                        fullChargedVolt = fullChargedVolt * 1000;
                    }

                    isdtPackBleTaskSetReq.setFullChargedVolt((int) (fullChargedVolt));
                    is_success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!is_success) {
                    MyToast.showToast(DeviceP30Activity.this, DeviceP30Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }
                is_success = false;
                try {
                    double wk_current =MathUtil.getDouble(chargeSettingListViewItemList.get(3).getSettingValue());
                    // Amps are sent as milliamps. The cast truncates, for example 1.0 A is sent as
                    // 1000.
                    isdtPackBleTaskSetReq.setWorkCurrent((int)(wk_current*1000));
                    is_success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!is_success) {
                    MyToast.showToast(DeviceP30Activity.this, DeviceP30Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }
                is_success = false;
                try {
                    isdtPackBleTaskSetReq.setBatteryUnitNum(MathUtil.getInt(chargeSettingListViewItemList.get(4).getSettingValue()));
                    is_success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!is_success) {
                    MyToast.showToast(DeviceP30Activity.this, DeviceP30Activity.this.getResources().getString(R.string.task_set_failed) + ":" + chargeSettingListViewItemList.get(4).getTitle());
                    return;
                }
                BleMng3 ble = BleMng3.getInstance();
                // Linking type is fixed at 1.
                isdtPackBleTaskSetReq.setLinkingType(1); //连接类型固定为1
                // Page 0 maps to channel 0 and page 2 to channel 1. Any other page sends 255,
                // which targets both channels.
                if (currentPage == 0) {
                    isdtPackBleTaskSetReq.setChannelId(0);
                } else if(2 == currentPage) {
                    isdtPackBleTaskSetReq.setChannelId(1);
                }else{
                    isdtPackBleTaskSetReq.setChannelId(255);
                }
                // Link type 3 is the default when no single channel is selected. It is read from
                // the stored data of the targeted channel.
                int  deviceBatteryLinkType = 3; //默认是3
                if(currentPage == 0) {
                    deviceBatteryLinkType = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE");
                }else if(2 == currentPage) {
                    deviceBatteryLinkType = channelId2CommonDataMap.get(1).get("COMMON_BATTERY_LINK_TYPE");
                }

                boolean hasBalanceBox = false;
                // Warn before starting only when link type is 1 and the battery is neither type 4
                // nor type 5. These two types skip the warning.
                if(1 == deviceBatteryLinkType
                        && (4 != isdtPackBleTaskSetReq.getBatteryType())
                        && (5 != isdtPackBleTaskSetReq.getBatteryType())
                ){
                    hasBalanceBox = true;
                }
                /**
                 * 如果设备没有均衡盒的时候，且输入的是锂电池，需要提示用户要做好均衡，如果用户确认要提供设置，就直接执行后面的操作
                 * 如果用户取消，则不进行任务设置
                 */
                if(hasBalanceBox){
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceP30Activity.this);
                    builder.setTitle(getResources().getString(R.string.warning));
                    builder.setMessage(getResources().getString(R.string.no_balance_charging_warning));
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Marks every channel as not working before the request is queued.
                            // Both branches do this, so a change here must be made in both.
                            Integer zero = 0; //0表示不工作
                            for(int i=0;i<channelId2CommonDataMap.size();i++){
                                int key = channelId2CommonDataMap.keyAt(i);
                                Map<String,Integer> commonDataMap = channelId2CommonDataMap.get(key);
                                commonDataMap.put("COMMON_WORKING_PERIOD", zero);   //APP临时显示工作状态
                                commonDataMap.put("COMMON_MY_WORKING_PERIOD",zero);
                            }
                            BleMng3.getInstance().putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                            // The request is queued first, followed by the read-parameters
                            // request, and the sheet is closed only after both are queued.
                            BleMng3.getInstance().putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq()); //读取电池参数请求
                            bottomSheetDialog.dismiss();
                        }
                    });
                    // Choosing no sends nothing and leaves the sheet open.
                    builder.setNegativeButton(getResources().getString(R.string.no), null);
                    builder.create().show();
                }else{
                    Integer zero = 0; //0表示不工作
                    for(int i=0;i<channelId2CommonDataMap.size();i++){
                        int key = channelId2CommonDataMap.keyAt(i);
                        Map<String,Integer> commonDataMap = channelId2CommonDataMap.get(key);
                        commonDataMap.put("COMMON_WORKING_PERIOD", zero);   //APP临时显示工作状态
                        commonDataMap.put("COMMON_MY_WORKING_PERIOD",zero);
                    }
                    ble.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                    ble.putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq()); //读取电池参数请求
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }

}
