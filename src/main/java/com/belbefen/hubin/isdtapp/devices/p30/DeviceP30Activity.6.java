package com.belbefen.hubin.isdtapp.devices.p30;

import android.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CardGridInfoViewAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.BatteryItem;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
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

    /**
     * Per-channel values keyed by "COMMON_..." names. The handlers unbox these entries straight
     * into int, so channels 0 and 1 must hold every key they read before a click arrives.
     */
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;

    private List<Integer> voltTextViewIdList;
    private List<Integer> innerResistanceTextViewIdList;

    private WheelDialog wheelDialog;

    private boolean backed;

    /**
     * Page 0 and page 1 map to channel 0 for the current dialog, and any other page maps to
     * channel 1. For start/stop, page 1 stands for both channels (id 255, link type 3).
     */
    private int currentPage;

    private View.OnClickListener settingClickListener;

    /**
     * Builds the P30 detail view, registers its cards, views and adapter in detailui.attrMap under
     * fixed string keys, and wires the back, setting, device-info, start/stop and grid-item
     * handlers. The returned view is not attached to device_root_view; the caller adds it.
     */
    private View loadDevice(DeviceP30DetailUIInfo detailui) {
        LayoutInflater inflater=getLayoutInflater();

        // These items are created and set to invalid or zero values, but they are stored nowhere.
        for(int idx = 0;idx < 8; idx ++) {
            BatteryItem batteryItem = new BatteryItem(idx);
            batteryItem.setVolt(IsdtPackBase.INVALID_VALUE);
            batteryItem.setInnerResistance(IsdtPackBase.INVALID_VALUE);
            batteryItem.setPowerPercentage(0);
            batteryItem.setResistancePercentage(0);
        }

        List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<>();
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_temp_card_charger_info,"--\u2103", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_capacity_card_charger_info,"--mWh", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_1_card_charger_info,"--pcs", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_2_card_charger_info,"--pcs", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_charger_output_card_charger_info,"--V/--W", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_charger_input_card_charger_info,"--V/--W", false));
        BatteryInfoCardInScrollerView batteryInfoCard = new BatteryInfoCardInScrollerView(getResources().getString(R.string.battery_info_title), "0.0", null);
        detailui.attrMap.put("BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY",batteryInfoCard);
        GridInfoCardInScrollerView chargerInfoCard = new GridInfoCardInScrollerView(getResources().getString(R.string.charger_info_title), "", cardGridInfoViewItemList);
        detailui.attrMap.put("CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY",chargerInfoCard);

        final View deviceP30Detail= inflater.inflate(R.layout.device_p30_detail, (LinearLayout) findViewById(R.id.device_root_view), false);

        ImageButton bt = (ImageButton) deviceP30Detail.findViewById(R.id.id_3_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Runtime runtime = Runtime.getRuntime();
                try {
                    // The flag is never cleared in this class, so only the first tap sends a back
                    // key.
                    if(backed)
                    {
                        return;
                    }
                    backed = true;
                    // This sends the Android back key code (4) through a shell "input" command,
                    // not by calling the activity directly.
                    runtime.exec("input keyevent 4");
                }catch (IOException e){
                    e.printStackTrace();
                }

            }
        });

        bt = (ImageButton) deviceP30Detail.findViewById(R.id.id_3_setting_605);
        bt.setOnClickListener(settingClickListener);

        RelativeLayout deviceInfoLayout = (RelativeLayout) deviceP30Detail.findViewById(R.id.id_3_device_info);
        deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the working current can only be changed while a task is running
                if (((TextView)deviceP30Detail.findViewById(R.id.id_3_state))
                        .getText().toString().equals(getResources().getString(R.string.charger_state_ready))){
                    return ;
                }
                int channelIdx;
                if(currentPage == 0)
                    channelIdx = 0;
                else if(currentPage == 1)
                    channelIdx = 0;
                else
                    channelIdx = 1;

                final IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                isdtPackBleTaskSetReq.setChannelId(channelIdx);
                double workCurrentDouble = 0.0;
                // Currents are read in milliamps. Values above 30000 leave the preselection at 0.0
                // A. Example: 1500 gives 1.5.
                int workCurrentInt = channelId2CommonDataMap.get(channelIdx).get("COMMON_WORK_CURRENT");
                if(workCurrentInt <= 30000) {
                    workCurrentDouble = workCurrentInt / 1000.0;
                }
                List<String> currents = new ArrayList<>();
                // A Double step of 0.1 builds labels from 0.2 up to 30.0, formatted by dfCurrent.
                // That is about 289 entries; floating drift is absorbed by the formatting.
                for(Double i= 0.2;i < 30.1;i +=0.1) {
                    currents.add(MathUtil.dfCurrent.format(i));
                }
                int currentIndex = 0;
                for(int i=0;i<currents.size();i++)
                {
                    // The condition requires a non-empty and an empty string at once, so it never
                    // holds and currentIndex always stays 0.
                    if(!currents.get(i).trim().isEmpty() && currents.get(i).trim().equals(""))
                    {
                        if(Double.parseDouble(currents.get(i)) == workCurrentDouble)
                            currentIndex = i;
                    }
                }

                wheelDialog = new WheelDialog(DeviceP30Activity.this, getResources().getString(R.string.working_current),
                        currents, currentIndex, "A", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();

                        // The chosen label is turned back into milliamps. Example: "2.5" gives
                        // 2500. The cast truncates, so a parsed 2.4999 would send 2499.
                        int workCurrent = (int)(MathUtil.getDouble(
                                (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition())) * 1000);

                        // The page is read again on confirm, so switching pages while the dialog
                        // is open changes which channel's data fills the request, while its
                        // channel id stays the one set on open.
                        int channelIdx;
                        if(currentPage == 0)
                            channelIdx = 0;
                        else if(currentPage == 1)
                            channelIdx = 0;
                        else
                            channelIdx = 1;

                        // These entries are copied as-is so that only the work current differs
                        // from the task already running.
                        int batteryUnitNum = channelId2CommonDataMap.get(channelIdx).get("COMMON_SERIAL_NUM");
                        int fullChargedVoltage = channelId2CommonDataMap.get(channelIdx).get("COMMON_FULL_CHARGED_VOLTAGE");
                        int batteryType = channelId2CommonDataMap.get(channelIdx).get("COMMON_BATTERY_TYPE");
                        int batteryLinkType = channelId2CommonDataMap.get(channelIdx).get("COMMON_BATTERY_LINK_TYPE");
                        isdtPackBleTaskSetReq.setBatteryType(batteryType);
                        isdtPackBleTaskSetReq.setFullChargedVolt(fullChargedVoltage);
                        isdtPackBleTaskSetReq.setWorkCurrent(workCurrent);
                        isdtPackBleTaskSetReq.setBatteryUnitNum(batteryUnitNum);

                        BleMng3 bleMng3 = BleMng3.getInstance();
                        int taskState = channelId2CommonDataMap.get(channelIdx).get("COMMON_TASK_STATE");
                        int taskType = IsdtPackBleTaskSetReq.TASK_TYPE_STOP;
                        // The device task state decides the task type that is resent with the new
                        // current: 1–4 become charge, 7–10 storage, and 12 discharge. Any other
                        // state falls back to stop.
                        switch (taskState)
                        {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            {
                                taskType = IsdtPackBleTaskSetReq.TASK_TYPE_CHARGE;
                            }
                            break;
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            {
                                taskType = IsdtPackBleTaskSetReq.TASK_TYPE_STORAGE;
                            }
                            break;
                            case 12:
                            {
                                taskType = IsdtPackBleTaskSetReq.TASK_TYPE_DISCHARGE;
                            }
                            break;
                            default:
                            {

                            }
                            break;
                        }
                        isdtPackBleTaskSetReq.setTaskType(taskType);
                        isdtPackBleTaskSetReq.setLinkingType(batteryLinkType);
                        // The request is queued for sending. The dialog closes only after it is
                        // queued.
                        bleMng3.putIsdtPackBaseUser(isdtPackBleTaskSetReq);

                        wheelDialog.dismiss();
                    }
                });
            }
        });
        FloatingActionButton fab = (FloatingActionButton) deviceP30Detail.findViewById(R.id.id_3_start_charge_floatactionbutton);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps inside FastClickUtil's window are ignored, so a double tap cannot
                // both start and stop.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                TextView textViewState = (TextView) deviceP30Detail.findViewById(R.id.id_3_state);
                int linkType;
                if(currentPage == 0){
                    linkType = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE");
                } else if(1 == currentPage){
                    linkType = 3;
                } else{
                    linkType = channelId2CommonDataMap.get(1).get("COMMON_BATTERY_LINK_TYPE");
                }
                // The shown state text decides between starting and stopping. This ties the
                // behaviour to the localized ready string: any text other than "ready" counts as
                // running.
                if (textViewState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))){
                    // Link type 2 is rejected with the only-balance-connected error. Types 1 and 3
                    // open the start dialog, and anything else reports that no battery is
                    // detected.
                    if(2 == linkType)
                    {
                        AlertDialog.Builder builder =new AlertDialog.Builder(DeviceP30Activity.this);
                        builder.setTitle(getResources().getString(R.string.error));//标题
                        builder.setMessage(getResources().getString(R.string.only_balance_checked));//内容
                        builder.create().show();
                    }else if(1 == linkType){
                        bottomDialog();
                    }else if(3 == linkType) {
                        bottomDialog();
                    }else {
                        AlertDialog.Builder builder =new AlertDialog.Builder(DeviceP30Activity.this);
                        builder.setTitle(getResources().getString(R.string.error));//标题
                        builder.setMessage(getResources().getString(R.string.no_battery_checked));//内容
                        builder.create().show();
                    }
                }else{
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();

                    if(0 == currentPage)
                    {
                        isdtPackBleTaskSetReq.setChannelId(0);
                    }else if(2 == currentPage)
                    {
                        isdtPackBleTaskSetReq.setChannelId(1);
                    }else {
                        // Channel 255 on page 1 addresses both channels at once.
                        isdtPackBleTaskSetReq.setChannelId(255);
                    }
                    // Task type 3 with link type 1 is the stop request sent for any non-ready
                    // state.
                    isdtPackBleTaskSetReq.setTaskType(3);
                    isdtPackBleTaskSetReq.setLinkingType(1);
                    bleMng3.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                }
            }
        });

        RelativeLayout stateLayout = (RelativeLayout) deviceP30Detail.findViewById(R.id.id_3_state_device_p30);
        // The initial UI shows the ready, not-connected state with zero values until device data
        // arrives.
        stateLayout.setBackgroundColor(getResources().getColor(R.color.workstate_3_background_ready));
        ((ImageView)deviceP30Detail.findViewById(R.id.id_circle_workstate_background)).setBackgroundColor(0);

        CircleArc3PercentageView circleArc3PercentageView = (CircleArc3PercentageView) deviceP30Detail.findViewById(R.id.id_3_circle_percentage);
        circleArc3PercentageView.setPercent(0);

        ((TextView)deviceP30Detail.findViewById(R.id.id_3_percentage_value)).setText(String.valueOf(0));
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_battery_info_title)).setText(getString(R.string.not_connect));
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_state)).setText(getResources().getString(R.string.charger_state_ready));
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_current)).setText(MathUtil.dfCurrent.format(0)+"A");
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_working_period)).setText("00:00:00");

        LinearLayout devcieDetailLayout = (LinearLayout) deviceP30Detail.findViewById(R.id.id_3_device_405_detail);
        // load battery info
        View loadBatteryInfoView = DynLoadView.loadLinearLayout(this,
                devcieDetailLayout,
                R.layout.card_in_scrollerview_battery_info_horizontal,
                batteryInfoCard);
        detailui.attrMap.put("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY",loadBatteryInfoView);
        devcieDetailLayout.addView(loadBatteryInfoView);

        // Both id lists must be filled before this method runs, or the loops throw.
        for(int i = 0;i < voltTextViewIdList.size();i ++) {
            TextView voltText = ((TextView)loadBatteryInfoView.findViewById(voltTextViewIdList.get(i)));
            // The volt and resistance cells start as placeholders (info_null plus the unit) until
            // real readings replace them.
            voltText.setText(getString(R.string.info_null) + "V");
        }
        for(int i = 0; i < innerResistanceTextViewIdList.size(); i ++){
            ((TextView)loadBatteryInfoView.findViewById(innerResistanceTextViewIdList.get(i))).setText(getResources().getString(R.string.info_null) + "m\u03a9");
        }
        View loadChargerInfoView = DynLoadView.loadLinearLayout(this,
                devcieDetailLayout,
                R.layout.card_in_scrollerview_grid,
                chargerInfoCard);
        detailui.attrMap.put("CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY",loadChargerInfoView);
        devcieDetailLayout.addView(loadChargerInfoView);

        // setExpanded(true) lets the grid size itself to all of its items inside the scroller
        // instead of scrolling on its own.
        final ExpandableGridView cardChargerGridView = (ExpandableGridView) loadChargerInfoView.findViewById(R.id.id_3_card_grid_view);
        CardGridInfoViewAdapter cardChargerGridInfoViewAdapter = new CardGridInfoViewAdapter(this, cardChargerGridView, chargerInfoCard.getCardGridInfoViewItemList());
        detailui.attrMap.put("CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY",cardChargerGridInfoViewAdapter);
        cardChargerGridView.setAdapter(cardChargerGridInfoViewAdapter);
        cardChargerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardGridInfoViewItem card = (CardGridInfoViewItem) parent.getItemAtPosition(position);
                // only items showing the arrow button react
                if(card.isArrayButtonVisiable()){
                    MyToast.showToast(DeviceP30Activity.this, "clicked");
                }
            }
        });
        cardChargerGridView.setExpanded(true);

        return deviceP30Detail;
    }


}
