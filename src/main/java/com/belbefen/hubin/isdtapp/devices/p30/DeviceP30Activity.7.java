package com.belbefen.hubin.isdtapp.devices.p30;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CardGridInfoViewAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerSettingReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoDoubleCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.datas.WheelDialogData;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.DynLoadView;
import com.belbefen.hubin.isdtapp.util.FastClickUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DeviceP30Activity extends Device3BaseActivity {

    private List<View> pagerList;
    private WaitingDialog waitingDialog;//waiting for changing the operation
    private WheelDialog wheelDialog;
    private View.OnClickListener settingClickListener;
    private SparseArray<List<Integer>> channelId2VoltTextViewIdDoubleMap;
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;//串口请求通道分类存放匹配的字典
    private int maxOutputVoltageSmartPower;//智能电源最大输出电压
    private int minOutputVoltageSmartPower;//智能电源最小输出电压
    private int voltageSmartPower;//智能电源当前输出电压

    private boolean backed;

    /**
     * Builds the two-channel detail page. Both channels start in the "ready" look with 0% and 0 A.
     * Views and adapters that are filled in later are registered in deviceP30DetailUIInfo.attrMap
     * under fixed string keys, and any reader must use those exact keys.
     */
    private View loadDeviceDouble(final DeviceP30DetailUIInfo deviceP30DetailUIInfo){
        LinearLayout viewGroupRoot = findViewById(R.id.device_root_view);
        View view = getLayoutInflater().inflate(R.layout.device_p30_detail_double,viewGroupRoot,false);

        ImageButton image_back = view.findViewById(R.id.id_3_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runtime runtime = Runtime.getRuntime();
                try {
                    // The flag is set before the key event is sent and is never cleared in this
                    // method, so repeated taps send at most one back key event.
                    if(!backed){
                        backed = true;
                        // Runtime.exec starts a separate process that injects a system back key
                        // event, so the back action goes through the normal key handling instead
                        // of calling finish() directly.
                        runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        ImageButton setting605ImageButton = view.findViewById(R.id.id_3_setting_605);
        setting605ImageButton.setOnClickListener(settingClickListener);
        View startChargeButton = view.findViewById(R.id.id_3_start_charge_floatactionbutton);
        startChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtil.isFastClick()){
                    return;
                }

                TextView textViewState1 = pagerList.get(0).findViewById(R.id.id_3_state);
                TextView textViewState2 = pagerList.get(2).findViewById(R.id.id_3_state);
                // A new task starts only when both pages 0 and 2 show the "ready" text. If either
                // channel shows anything else, the tap sends the task request in the else branch
                // instead of opening the start dialog.
                if(textViewState1.getText().toString().equals(getResources().getString(R.string.charger_state_ready))&&
                        textViewState2.getText().toString().equals(getResources().getString(R.string.charger_state_ready))
                ){
                    if(checkDoubleStartOK()){
                        // Both keys are unboxed into int, so a missing "COMMON_BATTERY_LINK_TYPE"
                        // or "COMMON_BATTERY_TYPE" entry for channel 0 throws a
                        // NullPointerException here. Only channel 0's data decides the check for
                        // both channels.
                        int batteryType = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE");
                        int batteryTypeName = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_TYPE");
                        // Link type 1 with a battery type other than 4 or 5 shows the no-balance
                        // error and never opens the start dialog. Any other combination goes on to
                        // bottomDialog().
                        if(1 == batteryType&&(batteryTypeName!=5)&&(batteryTypeName!=4)){
                            AlertDialog.Builder dialog = new AlertDialog.Builder(DeviceP30Activity.this);
                            dialog.setTitle(getResources().getString(R.string.error))
                                    .setMessage(getResources().getString(R.string.no_balance_note))
                                    .setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            // The first create() result is thrown away. Only the second dialog is
                            // made non-cancelable and shown, so the user must tap the confirm
                            // button to close it.
                            dialog.create();
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }else{
                            bottomDialog();
                        }
                    }
                }else {
                    // Channel 0xff with task type 3 and linking type 1 is sent whenever the two
                    // channels are not both ready, so the same button acts as the second action of
                    // a toggle.
                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                    BleMng3 bleMng = BleMng3.getInstance();
                    isdtPackBleTaskSetReq.setChannelId(0xff);
                    isdtPackBleTaskSetReq.setTaskType(3);
                    isdtPackBleTaskSetReq.setLinkingType(1);
                    bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                }
            }
        });


        RelativeLayout relativeLayout = view.findViewById(R.id.id_3_state_device_p30_channel1);
        relativeLayout.setBackgroundColor(this.getResources().getColor(R.color.workstate_3_background_ready));

        CircleArc3PercentageView circleArc3PercentageView = view.findViewById(R.id.id_3_circle_channel1);
        circleArc3PercentageView.setPercent(0);

        TextView textViewInfo = view.findViewById(R.id.id_3_battery_info_title_channel1);
        textViewInfo.setText(getString(R.string.not_connect));

        TextView textViewCurrent = view.findViewById(R.id.id_3_current_channel1);
        double current = 0;
        textViewCurrent.setText(MathUtil.dfCurrent.format(current) + "A");


        RelativeLayout relativeLayout2 = view.findViewById(R.id.id_3_state_device_p30_channel2);
        relativeLayout2.setBackgroundColor(this.getResources().getColor(R.color.workstate_3_background_ready));

        CircleArc3PercentageView circleArc3PercentageView2 = view.findViewById(R.id.id_3_circle_channel2);
        circleArc3PercentageView2.setPercent(0);

        TextView textViewInfo2 = view.findViewById(R.id.id_3_battery_info_title_channel2);
        textViewInfo2.setText(getString(R.string.not_connect));

        TextView textViewCurrent2 = view.findViewById(R.id.id_3_current_channel2);
        double current2 = 0;
        textViewCurrent2.setText(MathUtil.dfCurrent.format(current2) + "A");

        LinearLayout linearLayout405Container = view.findViewById(R.id.id_3_device_405_detail);
        int resourceBatteryInfo = R.layout.card_in_scrollerview_battery_info_double;
        BatteryInfoDoubleCardInScrollerView batteryInfoDoubleCardInScrollerView = new BatteryInfoDoubleCardInScrollerView(getResources().getString(R.string.battery_info_title),getResources().getString(R.string.battery_info_title),null);
        View batteryInfoCardInScrollerView = DynLoadView.loadLinearLayoutzDouble(this, linearLayout405Container, resourceBatteryInfo, batteryInfoDoubleCardInScrollerView);
        deviceP30DetailUIInfo.attrMap.put("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY", batteryInfoCardInScrollerView);
        linearLayout405Container.addView(batteryInfoCardInScrollerView);

        //清空电池数据显示
        for (int i=0;i<channelId2VoltTextViewIdDoubleMap.size();i++){
            List<Integer> voltIdList = channelId2VoltTextViewIdDoubleMap.valueAt(i);
            for (int j=0;j<voltIdList.size();j++){
                TextView textView = batteryInfoCardInScrollerView.findViewById(voltIdList.get(j));
                textView.setText(getString(R.string.info_null) + "V");
            }
        }

        List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<>();
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_brand, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_model, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_input_para, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_manu_date, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_work_period, getString(R.string.info_null),false));
        // This is the only smart power item that carries a WheelDialogData. That object is filled
        // in each time the item is clicked, not here.
        CardGridInfoViewItem cardGridInfoViewItemSPVoltage = new CardGridInfoViewItem(R.drawable.ic_sp_voltage, getString(R.string.info_null),true);
        WheelDialogData wheelDialogDataVoltage = new WheelDialogData();
        cardGridInfoViewItemSPVoltage.setWheelDialogData(wheelDialogDataVoltage);
        cardGridInfoViewItemList.add(cardGridInfoViewItemSPVoltage);


        int resourceSPInfo = R.layout.card_in_scrollerview_smartpower_info_double;
        GridInfoCardInScrollerView gridCardInScrollerView = new GridInfoCardInScrollerView(getResources().getString(R.string.smart_power),"",cardGridInfoViewItemList);
        View gridInfoCard = DynLoadView.loadLinearLayout(this, linearLayout405Container, resourceSPInfo, gridCardInScrollerView);
        deviceP30DetailUIInfo.attrMap.put("SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", gridInfoCard);
        linearLayout405Container.addView(gridInfoCard);
        // The smart power card is added to the layout but starts hidden. Its view and adapter are
        // stored in attrMap so that other code can find it later to fill it in and show it.
        gridInfoCard.setVisibility(View.GONE);//默认隐藏

        ExpandableGridView expandableGridViewInfo = gridInfoCard.findViewById(R.id.id_3_card_grid_view);

        CardGridInfoViewAdapter cardGridInfoViewAdapter = new CardGridInfoViewAdapter(this,expandableGridViewInfo,gridCardInScrollerView.getCardGridInfoViewItemList());
        // Storing the adapter lets later data updates refresh the grid through
        // notifyDataSetChanged on this same instance.
        deviceP30DetailUIInfo.attrMap.put("SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", cardGridInfoViewAdapter);
        expandableGridViewInfo.setAdapter(cardGridInfoViewAdapter);
        expandableGridViewInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                final CardGridInfoViewItem cardChargerInfoGridViewItem = (CardGridInfoViewItem) adapterView.getItemAtPosition(pos);
                WheelDialogData wheelDialogData = cardChargerInfoGridViewItem.getWheelDialogData();
                // Only items built with the arrow flag set to true open a wheel, which here means
                // only the voltage item. The other smart power items are display-only, even if
                // they carry wheel data.
                if(cardChargerInfoGridViewItem.isArrayButtonVisiable()){//第一步，是否有向右箭头
                    if(wheelDialogData!=null){//第二步，是否存在参数
                        int imageId = cardChargerInfoGridViewItem.getImageId();//第三步，图标是否对应
                        switch (imageId){
                            case R.drawable.ic_sp_voltage:{
                                // The stored smart power voltages are ten times the volts shown on
                                // the wheel, and the division is integer division. For example, a
                                // minimum of 50 and a maximum of 200 give a wheel from 5 V to 20
                                // V. If the scale of these fields changes, this divisor, the one
                                // in the selection loop and the multiplier on send must change
                                // with it.
                                wheelDialogData.setStart(minOutputVoltageSmartPower/10);//scale改过以后，这里的调节也要相应变化
                                wheelDialogData.setEnd(maxOutputVoltageSmartPower/10);
                                wheelDialogData.setStep(1);
                                wheelDialogData.setUnit("V");
                                wheelDialogData.setTitle(getString(R.string.input_voltage));

                                wheelDialogData.setAccuracy(0);
                                wheelDialogData.setCurrentPosition(0);
                                // This loop looks for the wheel index of the current voltage,
                                // stepping by 1 from the start value. For example, with start 5
                                // and voltageSmartPower 120 (12 V), it stops at i = 7. If no value
                                // matches, the position stays at 0, which is the start value.
                                double position = wheelDialogData.getStart();
                                for(int i=0;position<=wheelDialogData.getEnd();i++){
                                    // The right-hand side is integer division, so a raw value like
                                    // 125 compares as 12. Because the step is 1 and the start is a
                                    // whole number, position always holds whole values, and the
                                    // double comparison is exact.
                                    if(position==voltageSmartPower/10){//这个地方比较的是实际值
                                        wheelDialogData.setCurrentPosition(i);
                                        break;
                                    }
                                    position = position + wheelDialogData.getStep();
                                }
                                wheelDialog = new WheelDialog(DeviceP30Activity.this, wheelDialogData.getTitle(), Double.valueOf(wheelDialogData.getStart()),Double.valueOf(wheelDialogData.getEnd()),Double.valueOf(wheelDialogData.getStep()),wheelDialogData.getAccuracy(),wheelDialogData.getCurrentPosition(),wheelDialogData.getUnit(),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                                        int position2 = wheelPicker.getCurrentItemPosition();
                                        // The picker items are parsed back as integers. This
                                        // depends on accuracy 0 producing labels without a decimal
                                        // part; a label such as "12.0" would make Integer.valueOf
                                        // throw.
                                        int outputVoltageData = Integer.valueOf(wheelPicker.getData().get(position2).toString());
                                        IsdtPackBleSmartPowerSettingReq isdtPackBleSmartPowerSettingReq = new IsdtPackBleSmartPowerSettingReq();
                                        isdtPackBleSmartPowerSettingReq.setSettingType(1);//数据结构决定这就是电压
                                        // The selected volts are multiplied by 10 to return to the
                                        // device's scale. For example, 12 is sent as 120.
                                        isdtPackBleSmartPowerSettingReq.setValue(outputVoltageData*10);
                                        BleMng3 bleMng = BleMng3.getInstance();
                                        bleMng.putIsdtPackBaseUser(isdtPackBleSmartPowerSettingReq);
                                        wheelDialog.dismiss();

                                        waitingDialog = new WaitingDialog();
                                        waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                            @Override
                                            public boolean waitingEnd() {
                                                // The dialog keeps waiting until something else sets
                                                // the end flag on this same waitingDialog instance.
                                                // The field is reassigned on every confirm, so an
                                                // earlier dialog's callbacks read the newest
                                                // instance.
                                                return waitingDialog.isEndFlag();
                                            }
                                        }, new WaitingDialog.WaitingOkInterface() {
                                            @Override
                                            public void doOk() {
                                                if(waitingDialog.isOkFlag()){
                                                    // This shows voltageSmartPower as it stands when the
                                                    // wait ends, not the value the user picked. The
                                                    // label therefore only matches the picked value if
                                                    // the field has already been updated from the device
                                                    // by then.
                                                    int dataVoltage = voltageSmartPower/10;
                                                    cardChargerInfoGridViewItem.setText(dataVoltage + cardChargerInfoGridViewItem.getWheelDialogData().getUnit());
                                                    cardGridInfoViewAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if(!waitingDialog.isOkFlag()){
                                                    MyToast.showToast(DeviceP30Activity.this,getResources().getString(R.string.task_set_failed));
                                                }
                                                // The queued user commands are cleared after every
                                                // wait that ends through this path, whether it
                                                // succeeded or not. This keeps a stale setting
                                                // request from being resent later.
                                                BleMng3 bleMng = BleMng3.getInstance();
                                                bleMng.clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                });
                            }break;
                            default:break;
                        }
                    }
                }
            }
        });
        expandableGridViewInfo.setExpanded(true);

        List<CardGridInfoViewItem> cardBattGoInfoViewItemList = new ArrayList<>();
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_brand, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_manu_date, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_battery_type, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_capacity, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_charging_para, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_discharging_para, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_cycle_times, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_high_temper_times, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_charging_times, "--",false));
        cardBattGoInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_discharging_times, "--",false));

        int resourceBattGoInfo = R.layout.card_in_scrollerview_grid_double;
        GridInfoCardInScrollerView gridBattGoCardInScrollerView = new GridInfoCardInScrollerView(getResources().getString(R.string.battgo),"",cardBattGoInfoViewItemList);
        View battGoInfoCardInScrollerView = DynLoadView.loadLinearLayout(this, linearLayout405Container, resourceBattGoInfo, gridBattGoCardInScrollerView);
        deviceP30DetailUIInfo.attrMap.put("BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", battGoInfoCardInScrollerView);
        linearLayout405Container.addView(battGoInfoCardInScrollerView);
        // The BattGo card is also hidden by default, and it is reached through its attrMap key.
        // All ten of its items start as "--" with no arrow, so the click toast below only fires
        // for items that later have the arrow turned on.
        battGoInfoCardInScrollerView.setVisibility(View.GONE);//默认隐藏

        ExpandableGridView expandableGridViewBattgoInfo = battGoInfoCardInScrollerView.findViewById(R.id.id_3_card_grid_view);
        CardGridInfoViewAdapter cardGridInfoViewAdapterBattgoInfo = new CardGridInfoViewAdapter(this,expandableGridViewBattgoInfo,gridBattGoCardInScrollerView.getCardGridInfoViewItemList());
        deviceP30DetailUIInfo.attrMap.put("BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", cardGridInfoViewAdapterBattgoInfo);
        expandableGridViewBattgoInfo.setAdapter(cardGridInfoViewAdapterBattgoInfo);
        expandableGridViewBattgoInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                CardGridInfoViewItem cardGridInfoViewItem = (CardGridInfoViewItem) adapterView.getItemAtPosition(pos);
                if(cardGridInfoViewItem.isArrayButtonVisiable()){
                    MyToast.showToast(DeviceP30Activity.this,"clicked");
                }
            }
        });
        expandableGridViewBattgoInfo.setExpanded(true);
        RelativeLayout relativeLayoutState = view.findViewById(R.id.id_3_state_device_p30);
        relativeLayoutState.setBackgroundColor(getResources().getColor(R.color.workstate_3_background_ready));

        return view;
    }


    /**
     * Opens the start-task bottom sheet. bottomDialogInit fills in the inflated view and wires it
     * to this dialog before the view is set as the content, so the sheet is fully set up before it
     * is shown.
     */
    private void bottomDialog() {
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = View.inflate(this, R.layout.charge_setting, null);
            TextView textView = view.findViewById(R.id.id_3_title);
            textView.setText(R.string.start_task);
            bottomDialogInit(view, dialog);

            dialog.setContentView(view);
            dialog.show();
    }
}
