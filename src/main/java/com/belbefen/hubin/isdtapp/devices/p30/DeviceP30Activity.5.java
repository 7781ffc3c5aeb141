package com.belbefen.hubin.isdtapp.devices.p30;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOem;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSet;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoViewHorizontal;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.util.IsdtNotification;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceP30Activity extends Device3BaseActivity {

    private int currentPage;
    private SparseArray<Map<String,Integer>> channelId2CommonDataMap;


    private List<Integer> voltTextViewIdList;//电池电压list
    private List<Integer> batteryInfoIdList;//电池信息id列表
    private List<Integer> innerResistanceTextViewIdList;//1, 2, 3串， 内阻文字id列表
    private List<Integer> innerResistanceInfoIdList;//1, 2, 3串 , 内阻控件id列表
    private SparseArray<List<Integer>> channelId2VoltTextViewIdDoubleMap;//channel --> 电池电压list Map
    private SparseArray<List<Integer>> channelId2BatteryInfoIdDoubleMap;//channel --> 电池信息id列表 Map
    private SparseArray<Integer> channelId2PageIndexMap;//channel --> page 映射
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo; //第n页配置信息UI
    private int powerType;


    private int battgoPowerStoreVoltage;
    private int battgoPowerFullChargingVolt;
    private int battgoPowerChargingCurrent;

    private int battgoPowerStoreVoltSetting;
    private int battgoPowerFullChargingVoltSetting;
    private int battgoPowerChargingCurrentSetting;
    private int battgoPowerSelfDischargeTimeSetting;

    private boolean stopCmd = false;

    private List<View> pagerList;

    /**
     * Shows the result of a task-set reply. Only a zero error code counts as success; any other
     * code is shown to the user with its value in the toast.
     */
    private void updateUI(IsdtPackBleTaskSet taskSet) {
        try {
            if (0 == taskSet.getErrorCode()) {
                int channelId = 0;
                int currentTaskState = 0;
                // Finds the channel whose page is the current page. If no page matches, channelId
                // falls back to 0, so channel 0's stored state is used.
                for(int i = 0; i < channelId2PageIndexMap.size(); i++) {
                    channelId = channelId2PageIndexMap.keyAt(i);
                    if(currentPage == channelId2PageIndexMap.get(channelId)) {
                        break;
                    }

                    channelId = 0;
                }

                // The stored task state is read back from channel data that updateUIWorkState
                // wrote, not from the reply packet.
                currentTaskState = channelId2CommonDataMap.get(channelId).get("COMMON_TASK_STATE");
                // While stopCmd is set, the page is always redrawn as state 0 (ready), whatever
                // state was stored last.
                currentTaskState = stopCmd? 0:currentTaskState;
                updateUIWorkState(currentTaskState, currentPage);
                MyToast.showToast(this, getResources().getString(R.string.task_set_ok));
            } else {
                MyToast.showToast(this, getResources().getString(R.string.task_set_failed) + ":" + getResources().getString(R.string.task_set_error_code) + "=" + taskSet.getErrorCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUIInputPowerInfo(IsdtPackBattgoRealState realState) {
        try {
            BaseAdapter baseAdapterTmp;
            DeviceP30DetailUIInfo uiInfoTmp;
            // The power info cards live only on page 1; if that page has no UI info yet, the
            // update is skipped.
            uiInfoTmp = pageIndex2DetailUIInfo.get(1);
            if(null == uiInfoTmp) {
                return;
            }
            baseAdapterTmp = (BaseAdapter) uiInfoTmp.attrMap.get("BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
            // Cards 6 to 9 hold the counters from the real-state packet. Cards 0 to 5 are filled
            // from the OEM packet, so these indices must stay in step with the adapter's item
            // order.
            if(baseAdapterTmp != null) {
                ((CardGridInfoViewItem) baseAdapterTmp.getItem(6)).setText("" + realState.getCycleTimes());
                ((CardGridInfoViewItem) baseAdapterTmp.getItem(7)).setText("" + realState.getTemperatureAbnormalTimes());
                ((CardGridInfoViewItem) baseAdapterTmp.getItem(8)).setText("" + realState.getOverVoltTimes());
                ((CardGridInfoViewItem) baseAdapterTmp.getItem(9)).setText("" + realState.getLowVoltTimes());
                baseAdapterTmp.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the battery cards from an OEM packet. This only applies when powerType is 2; any other
     * power type leaves the page unchanged.
     */
    private void updateUIInputPowerInfo(IsdtPackBattgoOem battgoOem) {
        try {
            View inputPowerInfoViewTmp;
            BaseAdapter baseAdapterTmp;
            DeviceP30DetailUIInfo uiInfoTmp;
            uiInfoTmp = pageIndex2DetailUIInfo.get(1);
            if(2 == powerType) {
                inputPowerInfoViewTmp = (View) uiInfoTmp.attrMap.get("BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(null == inputPowerInfoViewTmp) {
                    return;
                }

                baseAdapterTmp = (BaseAdapter) uiInfoTmp.attrMap.get("BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(baseAdapterTmp != null) {
                    // The raw OEM values are cached in fields, so they can be read later without
                    // another packet.
                    battgoPowerStoreVoltage = battgoOem.getStoreVolt();
                    battgoPowerFullChargingVolt = battgoOem.getFullChargingVolt();
                    // The charge rate arrives in tenths of C, so the current is CNum times
                    // capacity divided by 10. For example, CNum 20 (2.0C) with 1500 mAh gives
                    // 3000. Integer division drops any remainder.
                    battgoPowerChargingCurrent = battgoOem.getCharingCNum() * battgoOem.getCapacity()/10;

                    // batteryType is used directly as an index into batteryTypeList. A value
                    // outside the list throws, and the catch below then skips the rest of the
                    // update.
                    int batteryType = battgoOem.getBatteryType();
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(0)).setText(new String(battgoOem.getBatteryBrand()));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(2)).setText(IsdtPackBase.batteryTypeList.get(batteryType));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(3)).setText(battgoOem.getCapacity()  + "mAh");
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(4)).setText(MathUtil.dfCurrent.format(((double)battgoOem.getCharingCNum())/10) + "C");
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(5)).setText(MathUtil.dfCurrent.format(((double)battgoOem.getDischaringCNum())/10) + "C");

                    baseAdapterTmp.notifyDataSetChanged();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the info cards from an info packet. Power type 1 and power type 2 use different
     * adapters and different card slots.
     */
    private void updateUIInputPowerInfo(IsdtPackBattgoInfo power) {
        try {
            View inputPowerInfoViewTmp;
            BaseAdapter baseAdapterTmp;
            DeviceP30DetailUIInfo uiInfoTmp;
            uiInfoTmp = pageIndex2DetailUIInfo.get(1);
            if(1 == powerType) {
                inputPowerInfoViewTmp = (View) uiInfoTmp.attrMap.get("SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(null == inputPowerInfoViewTmp) {
                    return;
                }

                baseAdapterTmp = (BaseAdapter) uiInfoTmp.attrMap.get("SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(baseAdapterTmp != null) {
                    // The manufacture date is packed into bits of manu_time. Bits 26 to 31 hold
                    // the year offset from 2017, bits 22 to 25 the month and bits 17 to 21 the
                    // day. For example, (3<<26)|(5<<22)|(9<<17) gives year 2020, month 5 and day
                    // 9.
                    long manu_time = power.getManuTime();
                    String manu_time_str = "" + (2017 + ((manu_time>>26) & 0x003f));
                    manu_time_str += "-" + MathUtil.dfDateMonth.format((int)((manu_time>>22) & 0x000f));
                    manu_time_str += "-" + MathUtil.dfDateDay.format((int)((manu_time>>17) & 0x001f));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(3)).setText(manu_time_str);

                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(0)).setText(new String(power.getDeviceId()));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(1)).setText("SP-" + power.getBatteryId());

                    baseAdapterTmp.notifyDataSetChanged();
                }
            } else if (2 == powerType) {
                inputPowerInfoViewTmp = (View) uiInfoTmp.attrMap.get("BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(null == inputPowerInfoViewTmp) {
                    return;
                }

                baseAdapterTmp = (BaseAdapter) uiInfoTmp.attrMap.get("BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(baseAdapterTmp != null) {
                    // Same date decode as the type 1 branch, but here the date goes into card 1,
                    // not card 3.
                    long manu_time = power.getManuTime();
                    String manu_time_str = "" + (2017 + ((manu_time>>26) & 0x003f));
                    manu_time_str += "-" + MathUtil.dfDateMonth.format((int)((manu_time>>22) & 0x000f));
                    manu_time_str += "-" + MathUtil.dfDateDay.format((int)((manu_time>>17) & 0x001f));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(1)).setText(manu_time_str);

                    baseAdapterTmp.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the parameter settings read from the device, for power type 2 only. Nothing on screen
     * changes here.
     */
    private void updateUIInputPowerInfo(IsdtPackBattgoReadPara power) {
        try {
            if(2 == powerType) {
                battgoPowerSelfDischargeTimeSetting = power.getSelfDischaringTimeSetting();
                battgoPowerStoreVoltSetting = power.getStoreVoltSetting();
                battgoPowerFullChargingVoltSetting = power.getFullChargingVoltSetting();
                battgoPowerChargingCurrentSetting = power.getChargingCurrentSetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * period arrives in milliseconds and is shown as hh:mm:ss. Hours do not wrap at 24, so 3725000
     * ms shows as 01:02:05.
     */
    private void updateUIWorkPeriod(int pageIndex, int period) {
        View available_layout = pagerList.get(pageIndex);
        period /= 1000;

        if(available_layout != null) {
            String hour = String.format(Locale.getDefault(), "%02d", period/3600);
            String min = String.format(Locale.getDefault(), "%02d", (period%3600)/60);
            String sec = String.format(Locale.getDefault(), "%02d", (period%60));
            TextView textTmp = (TextView) available_layout.findViewById(R.id.id_3_working_period);
            if(textTmp != null) {
                textTmp.setText("" + hour + ":" + min + ":" + sec);
            }
        }
    }

    /**
     * Redraws one page for a work state code and records that state for the page's channel. Codes
     * 0 to 13 have their own look; any other code is drawn as ready, the same as 0.
     */
    private void updateUIWorkState(int state, int pageIndex) {
        boolean battery_full = false;
        boolean charged = false;
        int content_color = R.color.battery_info_back;
        int current_bar_color = R.color.battery_info_front;
        int resistance_bar_color = R.color.inner_resistance_front_work;
        int resistance_back_color = R.color.inner_resistance_back_work;
        int background_color = R.color.workstate_3_background_ready;
        //channel
        int channelId = -1;
        //page
        View available_layout = pagerList.get(pageIndex);
        String state_str = "";

        // This reverse lookup maps the page to its channel. Page 1 is the double-channel page, and
        // if no channel owns this page the method returns before anything changes.
        for(int i = 0; i < channelId2PageIndexMap.size(); i++){
            channelId = channelId2PageIndexMap.keyAt(i);
            if(pageIndex == channelId2PageIndexMap.get(channelId)) {
                break;
            }

            channelId = -1;
        }

        if(channelId < 0) {
            LogUtil.d("DeviceP30Activity", "channelId < 0");
            return;
        }

        if(available_layout != null) {
            // The previous state text is read before the switch, because the switch compares
            // against it. Line 447 then overwrites it with the new text, so these two steps must
            // stay in this order.
            String charger_state_str = pageIndex2DetailUIInfo.get(pageIndex).attrMap.get("CHARGER_STATE_KEY").toString();
            View float_btn_view = available_layout.findViewById(R.id.id_3_start_charge_floatactionbutton);
            ImageView iv_arraw_current = (ImageView) available_layout.findViewById(R.id.id_3_current_arrow);

            // The state is stored before any view work, so updateUI can read it back even if a
            // later view step throws.
            channelId2CommonDataMap.get(channelId).put("COMMON_TASK_STATE", state);

            // page 1 is the double-channel page, whose button is set below
            switch (state) {
                case 0:
                    state_str = getResources().getString(R.string.charger_state_ready);
                    resistance_bar_color = R.color.battery_info_front;
                    resistance_back_color = R.color.battery_info_back;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_start);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    state_str = getResources().getString(R.string.charger_state_activate_restore);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_charging;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    state_str = getResources().getString(R.string.charger_state_current_rise);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_charging;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }
                    break;
                case 3:
                    state_str = getResources().getString(R.string.charger_state_stable_current_charging);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_charging;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    state_str = getResources().getString(R.string.charger_state_stable_volt_charging);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_charging;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // battery_full is set only on entering this state from a different one. This
                    // keeps the completion notification from firing again on every repeated
                    // packet. Cases 6 and 13 work the same way.
                    battery_full = !charger_state_str.equals(getResources().getString(R.string.charger_state_stable_volt_balance));
                    state_str = getResources().getString(R.string.charger_state_stable_volt_balance);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_fast_charge_done;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    battery_full = !charger_state_str.equals(getResources().getString(R.string.charger_state_little_current_balance));
                    state_str = getResources().getString(R.string.charger_state_little_current_balance);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_charge_done;
                    // charged switches the channel icon on the double page to the completed image.
                    // Only states 6 and 13 set it.
                    charged = true;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    state_str = getResources().getString(R.string.charger_state_activate_restore);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_store;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    state_str = getResources().getString(R.string.charger_state_store_mode_discharging);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_store;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    state_str = getResources().getString(R.string.charger_state_store_mode_discharging);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_store;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    state_str = getResources().getString(R.string.charger_state_store_mode_discharging);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_store;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    state_str = getResources().getString(R.string.charger_state_stored);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_discharge_or_store_done;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    state_str = getResources().getString(R.string.charger_state_discharging);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_background_discharge;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    battery_full = !charger_state_str.equals(getResources().getString(R.string.charger_state_discharged));
                    state_str = getResources().getString(R.string.charger_state_discharged);
                    content_color = R.color.battery_info_back_work;
                    current_bar_color = R.color.battery_info_front_work;
                    background_color = R.color.workstate_3_background_discharge_or_store_done;
                    charged = true;

                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_stop);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.VISIBLE);
                    break;
                default:
                    state_str = getResources().getString(R.string.charger_state_ready);
                    resistance_bar_color = R.color.battery_info_front;
                    resistance_back_color = R.color.battery_info_back;
                    if(1 != pageIndex) {
                        ((FloatingActionButton) float_btn_view).setImageResource(R.drawable.ic_float_button_start);
                    }

                    if(iv_arraw_current != null)
                        iv_arraw_current.setVisibility(View.INVISIBLE);
                    break;
            }
            // The new state text is saved per page. Both the next transition check and the
            // double-page button read it.
            pageIndex2DetailUIInfo.get(pageIndex).attrMap.put("CHARGER_STATE_KEY", state_str);
            // Pages 0 and 2 are taken to be the single-channel pages. Their UI info must exist, or
            // this line throws.
            String channel1_state_str = pageIndex2DetailUIInfo.get(0).attrMap.get("CHARGER_STATE_KEY").toString();
            String channel2_state_str = pageIndex2DetailUIInfo.get(2).attrMap.get("CHARGER_STATE_KEY").toString();

            ImageView iv_float_btn = (ImageView)pagerList.get(1).findViewById(R.id.id_3_start_charge_floatactionbutton);

            // The double start button shows a start image only when both channels are ready.
            // Whether it is enabled also depends on checkDoubleStartOK; in any other state it
            // shows stop.
            if(channel1_state_str.equals(getResources().getString(R.string.charger_state_ready)) && channel2_state_str.equals(getResources().getString(R.string.charger_state_ready))) {
                if (checkDoubleStartOK())
                    iv_float_btn.setImageResource(R.drawable.ic_float_button_start_double);
                else
                    iv_float_btn.setImageResource(R.drawable.ic_float_button_start_disable_double);
            } else {
                iv_float_btn.setImageResource(R.drawable.ic_float_button_stop_double);
            }

            RelativeLayout rl = (RelativeLayout) available_layout.findViewById(R.id.id_3_state_device_p30);
            rl.setBackgroundColor(getResources().getColor(background_color));

            View battery_info2 = (View) pageIndex2DetailUIInfo.get(pageIndex).attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");

            if(battery_info2 != null) {
                // batteryInfoIdList and voltTextViewIdList are parallel lists, matched by index.
                // They must be the same length, as must the two resistance lists below.
                for (int i = 0; i < batteryInfoIdList.size(); i++) {
                    setProgressColor(battery_info2, batteryInfoIdList.get(i), voltTextViewIdList.get(i), current_bar_color, content_color);
                }

                for (int i = 0; i < innerResistanceTextViewIdList.size(); i++) {
                    setProgressColor(battery_info2, innerResistanceInfoIdList.get(i), innerResistanceTextViewIdList.get(i), resistance_bar_color, resistance_back_color);
                }
            }

            TextView ctlTextView = (TextView) available_layout.findViewById(R.id.id_3_state);
            // The text is reset only when it actually changes. This avoids restarting the
            // selected, scrolling text on every update.
            if(ctlTextView != null && !state_str.contentEquals(ctlTextView.getText()))     {
                ctlTextView.setSelected(true);
                ctlTextView.setText(state_str);
            }


            // The notification fires at most once per transition into a done state, because of the
            // battery_full rule above.
            if(battery_full) {
                IsdtNotification.ChargedDone(this, DeviceP30Activity.class, getResources().getString(R.string.notification_title_charged_done), getString(R.string.notification_title_charged_done), state_str);
            }

            //channel state image view
            available_layout = pagerList.get(1);
            battery_info2 = (View) pageIndex2DetailUIInfo.get(1).attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");

            List<Integer> channelBatteryInfoIdList = channelId2BatteryInfoIdDoubleMap.get(channelId);
            List<Integer> channelBatteryVoltIdList = channelId2VoltTextViewIdDoubleMap.get(channelId);

            // A channel with no id lists in the double maps skips the bar recolouring but still
            // updates its state panel.
            if(null != channelBatteryInfoIdList && null != channelBatteryVoltIdList) {
                for (int i = 0; i < channelBatteryInfoIdList.size(); i++) {
                    setProgressColor(battery_info2, channelBatteryInfoIdList.get(i), channelBatteryVoltIdList.get(i), current_bar_color, content_color);
                }
            }

            boolean workComplete = charged;
            RelativeLayout workStateLayout = null;
            ImageView iv_chagre_complete = null;
            TextView tv_current_channel = null;
            // Channel 0 maps to the channel1 views; every other channel id maps to channel2.
            if(0 == channelId) {
                workStateLayout =  (RelativeLayout) available_layout.findViewById(R.id.id_3_state_device_p30_channel1);
                iv_chagre_complete = (ImageView) available_layout.findViewById(R.id.id_3_charge_completed1);
                tv_current_channel = (TextView) available_layout.findViewById(R.id.id_3_current_channel1);
            } else {
                workStateLayout =  (RelativeLayout) available_layout.findViewById(R.id.id_3_state_device_p30_channel2);
                iv_chagre_complete = (ImageView) available_layout.findViewById(R.id.id_3_charge_completed2);
                tv_current_channel = (TextView) available_layout.findViewById(R.id.id_3_current_channel2);
            }

            if(workStateLayout != null) {
                workStateLayout.setBackgroundColor(getResources().getColor(background_color));
            }

            // Exactly one of the completed icon and the current-channel label is visible at a
            // time.
            if(iv_chagre_complete != null && tv_current_channel != null) {
                if(workComplete == true) {
                    iv_chagre_complete.setVisibility(View.VISIBLE);
                    tv_current_channel.setVisibility(View.GONE);
                } else {
                    iv_chagre_complete.setVisibility(View.GONE);
                    tv_current_channel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Colours one bar by its paired voltage text. If the text contains the info_null string, both
     * colours are set to the back colour, so an empty slot looks blank whatever the work state.
     */
    private void setProgressColor(View view, int battery_info2_id, int voltTextViewId, int current_bar_color, int content_color) {
        BatteryInfoViewHorizontal bivh = (BatteryInfoViewHorizontal) view.findViewById(battery_info2_id);
        TextView textView = (TextView) view.findViewById(voltTextViewId);

        if(textView.getText().toString().contains(getResources().getString(R.string.info_null))) {
            bivh.setFrontColor(getResources().getColor(R.color.battery_info_back));
            bivh.setBackColor(getResources().getColor(R.color.battery_info_back));
        }
        else {
            bivh.setFrontColor(getResources().getColor(current_bar_color));
            bivh.setBackColor(getResources().getColor(content_color));
        }
    }
}
