package com.belbefen.hubin.isdtapp.devices.p30;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOem;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOemReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerSetting;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkState;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceP30Activity extends Device3BaseActivity {
    private List<View> pagerList;

    // key is channel ID, value is a map holding the latest common values and
    // settings of that channel; it is filled by the updateUI overloads.
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;
    private SparseArray<Integer> channelId2PageIndexMap;
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo;

    private int powerType; // 0: common power, 1: smart power, 2: battgo power
    private Ringtone ringtoneWarning;
    private AlertDialog errorDialog;

    // for battgo power info
    private int minInputVolt;
    private int maxInputPower;

    // for smart power info
    private int maxOutputVoltageSmartPower;  // @{ x0.1V }
    private int minOutputVoltageSmartPower;  // @{ x0.1V }
    private int maxOutputCurrentSmartPower;  // @{ x0.1A }
    private int voltageSmartPower;  // @{ x0.1V }

    private WaitingDialog waitingDialog;

    // common information of battery
    private void updateUI(IsdtPackBattgoInfo battgoInfo) {
        try {
            int linkState = battgoInfo.getLinkState();
            int baseChannelId = battgoInfo.getChannelId();
            // Channels without a page go nowhere, except 128, which is the input power channel and
            // feeds the input power card. The other overloads use the same rule.
            if ( channelId2PageIndexMap.get( baseChannelId) == null ) {
                if ( 128 == baseChannelId ) {
                    updateUIInputPowerInfo( battgoInfo );
                }
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get( baseChannelId );
            // Only pages 0 and 2 are channel pages that carry a battgo card. Page 1 is the shared
            // detail page.
            if (pagerIdx != 0 && pagerIdx != 2) {
                return;
            }// if.
            // Link state 0 means no battgo is attached, so the card is removed. Any other value
            // adds it, and addCardBattgo is called on every packet while linked.
            if ( 0x00 == linkState ) {
                removeCardBattgo( pagerIdx );
            } else {
                addCardBattgo( pagerIdx );
                DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(pagerIdx);
                GridInfoCardInScrollerView battgoCardInScroller = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(
                        "BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
                long gTime = battgoInfo.getManuTime();

                // Year: 0x3F, month 0xF , day 0x1F
                String dateItem = "" +( 2017L + ((gTime >> 26 ) & 0x3F) ); //年份 2017
                dateItem += "-"+ MathUtil.dfDateMonth.format( ((gTime >> 22 ) & 0xF) ); //月
                dateItem += "-"+ MathUtil.dfDateDay.format( ((gTime >> 17 ) & 0x1F) ); //日

                // Index 1 of the battgo card is the manufacture date slot. The indexes used across
                // these methods must match the card layout.
                CardGridInfoViewItem viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(1);
                viewItem.setText( dateItem ); // "MANU_DATE_INDEX = 0x1;"
            }// else;
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    // common setting of battery
    private void updateUI(IsdtPackBattgoOem battgoInfo) {
        try {
            int linkState = battgoInfo.getLinkState();
            int baseChannelId = battgoInfo.getChannelId();
            if ( channelId2PageIndexMap.get( baseChannelId)  == null ) {
                if ( 128 == baseChannelId ) {
                    updateUIInputPowerInfo( battgoInfo );
                }
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get( baseChannelId );
            if (pagerIdx != 0 && pagerIdx != 2) {
                return;
            }// if.
            if ( 0x00 == linkState ) {
                removeCardBattgo( pagerIdx);
            } else {
                addCardBattgo( pagerIdx);
            }// else.
            // 1. save info.
            channelId2CommonDataMap.get(baseChannelId).put("BATTGO_SETTING_STORE_VOLT",
                    battgoInfo.getStoreVolt() );

            channelId2CommonDataMap.get(baseChannelId).put("BATTGO_SETTING_FULL_CHARGING_VOLT",
                    battgoInfo.getFullChargingVolt() );
            // The C number is in 0.1 C: 20 (2.0 C) on a 2000 mAh pack gives 20 * 2000 / 10 = 4000.
            // Multiplying before dividing keeps the precision.
            channelId2CommonDataMap.get(baseChannelId).put("BATTGO_SETTING_CHARGING_CURRENT",
                    (battgoInfo.getCharingCNum() * battgoInfo.getCapacity() /10) );

            // 2. update detail items.
            int batteryType = battgoInfo.getBatteryType();

            DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(pagerIdx);
            GridInfoCardInScrollerView battgoCardInScroller = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(
                    "BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
            if( battgoCardInScroller != null ) {
                CardGridInfoViewItem viewItem;
                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(0);
                // The brand bytes are decoded with the platform default charset.
                viewItem.setText(new String(battgoInfo.getBatteryBrand())); // "BatteryBrand_INDEX = 0x0;"

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(2);
                // batteryType indexes batteryTypeList directly. An out-of-range type throws and is
                // swallowed by the catch.
                viewItem.setText(IsdtPackBase.batteryTypeList.get(batteryType)); // "BatteryType_INDEX = 0x2;""

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(3);
                viewItem.setText(battgoInfo.getCapacity() + "mAh"); // "Capacity_INDEX = 0x3;

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(4);
                // 0.1 C units shown as a decimal: 15 shows as 1.5C, formatted by dfCurrent.
                String value = MathUtil.dfCurrent.format( (double) battgoInfo.getCharingCNum() / 10 );
                viewItem.setText( value + "C"); // "ChaDCNum_INDEX = 0x4;
                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(5);
                value = MathUtil.dfCurrent.format( (double) battgoInfo.getDischaringCNum() / 10 );
                viewItem.setText( value + "C"); // "DisDCNum_INDEX = 0x5;
            }// if.
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    // smart power setting from device or app setting from user
    private void updateUI(IsdtPackBleSmartPowerPara powerSetting) {
        try {
            if ( powerSetting.isCommonPower() ) {
                powerType = 0;
            } else if ( 1 == powerSetting.getPowerType() ) {
                powerType = 1;
            } else if ( 0 == powerSetting.getPowerType() ) {
                powerType = 2;
            }// else if.

            DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(1);
            View inputPowerView = (View) detailUIInfo.attrMap.get( "SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
            View inputPowerBattgoView = (View) detailUIInfo.attrMap.get( "BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
            if( inputPowerView == null || inputPowerBattgoView == null ) {
                return;
            }// if.
            if ( powerSetting.isCommonPower() ) {
                inputPowerView.setVisibility(View.GONE);
                inputPowerBattgoView.setVisibility(View.GONE);
            } else {
                // Requests are queued only when the battgo view is not yet visible, so they go out
                // once per switch to battgo, not on every packet. Keys follow (channel << 8) |
                // command: 32833 = 0x8041, 32835 = 0x8043 and 32841 = 0x8049, all for input
                // channel 128.
                if ( 2 == powerType ) { // BATTGO
                    if (inputPowerBattgoView.getVisibility() != View.VISIBLE) {
                        BleMng3 bleMng3 = BleMng3.getInstance();
                        bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                        bleMng3.putOnceOnlyCmdMap(32835, new IsdtPackBattgoOemReq(128));
                        bleMng3.putOnceOnlyCmdMap(32841, new IsdtPackBattgoReadParaReq(128));
                    }// if.
                    inputPowerView.setVisibility(View.GONE);
                    inputPowerBattgoView.setVisibility(View.VISIBLE);
                } else if ( 1 == powerType ) {  // SMART POWER
                    // Requests are queued only on the switch to smart power. 32833 = (128 << 8) |
                    // 0x41 asks for battgo info on input channel 128, and 187 (0xBB) is the key
                    // for the smart power info request.
                    if (inputPowerView.getVisibility() != View.VISIBLE) {
                        BleMng3 bleMng3 = BleMng3.getInstance();
                        bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                        bleMng3.putOnceOnlyCmdMap(187, new IsdtPackBleSmartPowerInfoReq());
                    }// if.
                    inputPowerView.setVisibility(View.VISIBLE);
                    inputPowerBattgoView.setVisibility(View.GONE);

                    BaseAdapter adapterCapacityInfo =
                            (BaseAdapter) detailUIInfo.attrMap.get("SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                    if (adapterCapacityInfo != null) {
                        CardGridInfoViewItem cardGridInfoViewItem = (CardGridInfoViewItem) adapterCapacityInfo.getItem(4);
                        int workingSeconds = powerSetting.getWorkingSeconds(); // working seconds.
                        // Whole hours, rounded down: 7199 seconds shows as 1 hour.
                        cardGridInfoViewItem.setText(( workingSeconds / 3600)  + " "+ getString(R.string.unit_hour));
                        adapterCapacityInfo.notifyDataSetChanged();
                    }// if.
                }else {  // NONE
                    inputPowerView.setVisibility(View.GONE);
                    inputPowerBattgoView.setVisibility(View.GONE);
                }// else.
            }// else.
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    private void updateUI(IsdtPackBleSmartPowerSetting powerSetting) {
        try {
            // 0xFFFF means the device did not accept the value. The stored voltage is kept and the
            // dialog is marked not OK. The end flag is set either way, so the waiting dialog
            // always finishes.
            if (powerSetting.getValue() != 0xFFFF) {
                voltageSmartPower = powerSetting.getValue();
                if (waitingDialog != null) {
                    waitingDialog.setOkFlag(true);
                }// if.
            } else {
                if (waitingDialog != null) {
                    waitingDialog.setOkFlag(false);
                }//if.
            }// else.
            if (waitingDialog != null) {
                waitingDialog.setEndFlag(true);
            }// if.
        } catch (Exception e) {
            e.printStackTrace();
        }// try
    }

    private void updateUI(IsdtPackBleSmartPowerInfo power) {
        try {
            DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(1);
            View inputPowerView = (View) detailUIInfo.attrMap.get( "SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
            if( inputPowerView == null ) {
                return;
            }// if.
            // Common power has no smart power figures, so the cards are left as they are.
            if ( power.isCommonPower() ) {
                return;
            }

            // These cards only apply when the last power setting chose smart power. Packets that
            // arrive before that setting are ignored.
            if ( 1 == powerType ) {  // SMART POWER
                BaseAdapter adapterCapacityInfo =
                        (BaseAdapter) detailUIInfo.attrMap.get("SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if (adapterCapacityInfo != null) {
                    // 2. set two part
                    CardGridInfoViewItem cardGridInfoViewItem = (CardGridInfoViewItem) adapterCapacityInfo.getItem(2);
                    minOutputVoltageSmartPower = power.getMinOutputVoltage();
                    maxOutputVoltageSmartPower = power.getMaxOutputVoltage();
                    maxOutputCurrentSmartPower = power.getMaxOutputCurrent();
                    // Fields are in 0.1 V / 0.1 A, and integer division drops the fraction: 125
                    // shows as "12V", 35 as "3A". The raw values are kept in the fields.
                    cardGridInfoViewItem.setText( (minOutputVoltageSmartPower /10) + "V~"
                            + (maxOutputVoltageSmartPower / 10) + "V/"
                            + (maxOutputCurrentSmartPower / 10) + "A");

                    cardGridInfoViewItem = (CardGridInfoViewItem) adapterCapacityInfo.getItem(5);
                    voltageSmartPower = power.getVoltage();
                    cardGridInfoViewItem.setText((voltageSmartPower / 10) + "V");
                    adapterCapacityInfo.notifyDataSetChanged(); // anyway
                }// if.
            }// if.

        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    // battgo real state
    private void updateUI(IsdtPackBattgoRealState state) {
        try {
            int channelId = state.getChannelId();
            if ( channelId2PageIndexMap.get(channelId) == null) {
                if ( 128 == channelId ) {
                    updateUIInputPowerInfo( state );
                }
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get(channelId);

            DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(pagerIdx);
            // Unlike the other battgo packets, this one does not limit the page to 0 or 2.
            int linkState = state.getLinkState();
            if ( 0x00 == linkState ) {
                removeCardBattgo( pagerIdx);
            } else {
                // 2.1 if the card is on line, send request to get infos".
                if (!detailUIInfo.attrMap.containsKey(
                        "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY"))
                {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap((channelId << 8) | 0x41,
                            new IsdtPackBattgoInfoReq( channelId));
                    bleMng3.putOnceOnlyCmdMap((channelId << 8) | 0x43,
                            new IsdtPackBattgoOemReq( channelId ));
                    bleMng3.putOnceOnlyCmdMap((channelId << 8) | 0x49,
                            new IsdtPackBattgoReadParaReq( channelId));
                }// if.
                addCardBattgo( pagerIdx);
            }//else.

            // 2. update detail items.
            GridInfoCardInScrollerView battgoCardInScroller = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(
                    "BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
            if( battgoCardInScroller != null ) {
                CardGridInfoViewItem viewItem;
                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(6); // "CycleTimes_INDEX = 0x6;
                viewItem.setText("" + state.getCycleTimes());

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(7); // "TemperatureAbnormalTimes_INDEX = 0x7;
                viewItem.setText("" + state.getTemperatureAbnormalTimes());

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(8); // "OverVoltTimes_INDEX = 0x8;
                viewItem.setText("" + state.getOverVoltTimes());

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(9); // "LowVoltTimes_INDEX = 0x9;
                viewItem.setText("" + state.getLowVoltTimes() );

                // 2.2. update list power info.
                BaseAdapter adapterBattgoCardInScroller = (BaseAdapter) detailUIInfo.attrMap.get(
                        "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                // There is no null check here. If the card exists without its adapter, the call
                // throws and the catch ends this update.
                adapterBattgoCardInScroller.notifyDataSetChanged();
            }// if.
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    // save the common setting of battery
    private void updateUI(IsdtPackBattgoReadPara battgoInfo) {
        try {
            int channelId = battgoInfo.getChannelId();
            if (channelId2PageIndexMap.get(channelId) == null) {
                if ( 128 == channelId ) {
                    updateUIInputPowerInfo( battgoInfo );
                }
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get(channelId);
            if (pagerIdx != 0 && pagerIdx != 2) {
                return;
            }// if.
            // 1. save info.
            channelId2CommonDataMap.get(channelId).put("BATTGO_SETTING_AUTO_STORE",
                    battgoInfo.getSelfDischaringTimeSetting() );
            channelId2CommonDataMap.get(channelId).put("BATTGO_SETTING_STORE_VOLT_SET",
                    battgoInfo.getStoreVoltSetting());

            channelId2CommonDataMap.get(channelId).put("BATTGO_SETTING_FULL_CHARGING_VOLT_SET",
                    battgoInfo.getFullChargingVoltSetting());
            channelId2CommonDataMap.get(channelId).put("BATTGO_SETTING_CHARGING_CURRENT_SET",
                    battgoInfo.getChargingCurrentSetting());
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    private void updateUI(IsdtPackBleWorkState cellLive) {
        try {
            int channelId = cellLive.getChannelId();
            if (channelId2PageIndexMap.get(channelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + channelId + " not supported");
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get(channelId);
            DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(pagerIdx);
            View pagerView = pagerList.get(pagerIdx);

            int batteryLinkType = cellLive.getBatteryLinkType();
            int workCurrent = cellLive.getWorkCurrent();
            // Integer division rounds down to 100: 1234 becomes 1200.
            workCurrent = (workCurrent / 100) * 100; // round down to a multiple of 100
            int fullChargedVolt = cellLive.getFullChargedVolt();
            // Values of 10 or less are kept as they are. Larger ones drop the last digit: 4187
            // becomes 4180.
            if (fullChargedVolt > 10) {
                fullChargedVolt = (fullChargedVolt / 10) * 10; // round down to a multiple of 10
            }// if.

            // 1.1. save common info.
            channelId2CommonDataMap.get(channelId).put("COMMON_BATTERY_LINK_TYPE", batteryLinkType);
            channelId2CommonDataMap.get(channelId).put("COMMON_WORK_CURRENT", workCurrent);
            channelId2CommonDataMap.get(channelId).put("COMMON_FULL_CHARGED_VOLTAGE", fullChargedVolt);

            // 1. first page
            if ( pagerView != null ) {
                // 1.1. save info.
                int workingPeriod = cellLive.getWorkPeriod();
                channelId2CommonDataMap.get(channelId).put("COMMON_WORKING_PERIOD", workingPeriod);
                LogUtil.d("DeviceP30Activity", "workingPeriod=" + workingPeriod);

                // 1.2. update
                updateUIWorkPeriod(pagerIdx, workingPeriod);
                // 2. detail page
                final View detailPagerView = pagerList.get(1);
                CircleArc3PercentageView circle1 = null;
                // Channel 0 drives the first circle on the detail page, and every other channel
                // drives the second.
                if ( 0 == channelId ) {
                    circle1 = detailPagerView.findViewById(R.id.id_3_circle_channel1);
                }// if.
                else {
                    circle1 = detailPagerView.findViewById(R.id.id_3_circle_channel2);
                }// else.
                int percentage = cellLive.getCapacityPercentage();
                // The percentage is clamped at 100 so the arc never overruns. Values below 0 are
                // passed through.
                if (percentage > 100) percentage = 100;
                if (circle1 != null) {
                    circle1.setPercent(percentage);
                }// if.
                updateUIWorkState(cellLive.getWorkState(), pagerIdx);

                // 3. color circle of charging state
                CircleArc3PercentageView circle0 = pagerView.findViewById(R.id.id_3_circle_percentage);
                if (circle0 != null) {
                    circle0.setPercent(percentage);
                }// if

                // 4. capacity done.
                TextView tv = pagerView.findViewById(R.id.id_3_percentage_value);
                if (tv != null) {
                    tv.setText(String.format(Locale.getDefault(), "%d", cellLive.getCapacityDone()));
                }// if.

                // 5. update info of battery
                int cellNum = cellLive.getBatteryUnitSerialsNum();
                int batteryType = cellLive.getBatteryType();
                // 5.1. save info.
                channelId2CommonDataMap.get(channelId).put("COMMON_SERIAL_NUM", cellNum);
                channelId2CommonDataMap.get(channelId).put("COMMON_BATTERY_TYPE", batteryType);
                // 5.2. update
                tv = pagerView.findViewById(R.id.id_3_state);
                String batteryTypeStr = IsdtPackBase.batteryTypeList.get(batteryType);
                final TextView tvBatteryINfoTitle = pagerView.findViewById(R.id.id_3_battery_info_title);

                // The ready text blanks the title. tv must exist on this page, otherwise the call
                // throws.
                if (!tv.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    String chainType = "";
                    // The type at index 5 is shown without a cell count. Every other type gets a
                    // prefix, e.g. "4S " plus the type name.
                    if (batteryTypeStr.equals(IsdtPackBase.batteryTypeList.get(5))) {
                        chainType += "";
                    } else {
                        chainType += ( cellNum + "S ");
                    }
                    tvBatteryINfoTitle.setText(chainType + batteryTypeStr);
                } else {
                    tvBatteryINfoTitle.setText( "");
                }// else
            }// if.

            // 2. detail page
            final GridInfoCardInScrollerView cardInScroller = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(
                    "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
            if (cardInScroller != null) {

                // 2.1. save info, this part is for power info of input!
                int energyDone = cellLive.getEnergyDone();
                int chargingBatteryNumWhole = cellLive.getChargingBatteryNumWhole();
                int chargingBatteryNumCurrent = cellLive.getChargingBatteryNumCurrent();
                minInputVolt = cellLive.getMinInputVolt();
                maxInputPower = cellLive.getMaxOutputPower();

                // 2.2. update
                CardGridInfoViewItem cardGridInfoViewItem;
                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(1);
                cardGridInfoViewItem.setText( "" + energyDone + "mWh" ); // ENERGY_DONE_INDEX = 0x1;

                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(2);
                cardGridInfoViewItem.setText( "" + chargingBatteryNumWhole ); // CHARG_CELL_WHOLE_INDEX = 0x2;;

                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(3);
                cardGridInfoViewItem.setText( "" + chargingBatteryNumCurrent ); // CHARG_CELL_CURRENT_INDEX = 0x3;

                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(5);
                // Both values are divided by 1000 with integer truncation: 11500 shows as 11V, and
                // 150000 as 150W.
                cardGridInfoViewItem.setText( "" + (minInputVolt /1000) + "V/" + (maxInputPower / 1000) + "W" );

                BaseAdapter adapterChargerCardInScroller =
                        (BaseAdapter) detailUIInfo.attrMap.get("CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                if (adapterChargerCardInScroller != null) {
                    adapterChargerCardInScroller.notifyDataSetChanged();
                }// if.
            }// if.

            // 3. error dialog, there is two channels!
            // 3.1. save info.
            int errorCode = cellLive.getErrorCode();
            channelId2CommonDataMap.get(channelId).put("COMMON_ERROR_STATE", errorCode);
            // Both channels 0 and 1 must already hold COMMON_ERROR_STATE. A missing entry fails to
            // unbox, throws, and skips the dialog logic for this packet.
            int errorCode0 = channelId2CommonDataMap.get(0).get("COMMON_ERROR_STATE");
            int errorCode1 = channelId2CommonDataMap.get(1).get("COMMON_ERROR_STATE");
            // The dialog closes only when both channels report 0, so clearing one channel leaves
            // it open while the other still has an error.
            if ((0x00 == errorCode0) && (0x00 == errorCode1)) {
                // clear dialog.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }// if.
            }// if.
            else {// show dialog to clear error
                // Only one dialog at a time. While one is showing, new error codes do not change
                // its text.
                if (errorDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String channelName = "";
                    int channelIdError = 0;
                    // Channel 0 takes precedence when both channels report errors.
                    if (0x00 != errorCode0) {
                        channelName = getString(R.string.channel_1);
                        channelIdError = 0;
                    } else {
                        channelName = getString(R.string.channel_2);
                        channelIdError = 1;
                    }// if.
                    // A final copy is needed so the anonymous click listener can capture the
                    // chosen channel.
                    final int channelIdError2 = channelIdError;
                    builder.setTitle(getResources().getString(R.string.error))
                            .setMessage(getResources().getString(R.string.error_clear_note) + channelName + ":" +
                                    errorCode2String(errorCode))
                            .setPositiveButton(getResources().getString(R.string.clear),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            IsdtPackBleTaskSetReq taskSetReq = new IsdtPackBleTaskSetReq();
                                            BleMng3 bleMng3 = BleMng3.getInstance();
                                            taskSetReq.setChannelId(channelIdError2);
                                            // Task type 3 with linking type 1 is the request sent
                                            // to clear the error on that channel.
                                            taskSetReq.setTaskType(3);
                                            taskSetReq.setLinkingType(1);
                                            bleMng3.putIsdtPackBaseUser(taskSetReq);
                                            errorDialog.dismiss();
                                            errorDialog = null;
                                        }
                                    });
                    builder.create();
                    errorDialog = builder.create();
                    // The dialog cannot be cancelled, so it only closes through the button or when
                    // both error codes return to 0.
                    errorDialog.setCancelable(false);
                    errorDialog.show();
                    // 4. ringtone.
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        // Any warning still playing is stopped first, so only one ringtone is ever
                        // referenced.
                        if (ringtoneWarning != null) {
                            ringtoneWarning.stop();
                            ringtoneWarning = null;
                        }// if.
                        ringtoneWarning = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        ringtoneWarning.play();
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(1500);
                        }// if.
                        // The handler uses the current thread's looper. The stop after 1500 ms
                        // matches the 1500 ms vibration. If the ringtone was already cleared, the
                        // null access is caught.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // stop the warning ringtone after 1500ms
                                try {
                                    ringtoneWarning.stop();
                                    ringtoneWarning = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }// try
                            }
                        }, 1500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }// try
                }// if.
            }// else.
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }
}// class.
