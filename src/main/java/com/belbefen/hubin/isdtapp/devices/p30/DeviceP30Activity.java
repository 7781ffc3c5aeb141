package com.belbefen.hubin.isdtapp.devices.p30;

import android.app.AlertDialog;
import android.media.Ringtone;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceP30Activity extends Device3BaseActivity {
    private static final String LOG_TAG = "DeviceP30Activity";


    public static final int CHANNEL_1_ID = 0;

    public static final int CHANNEL_2_ID = 1;

    /**
     * Page indices are not equal to channel ids: channel 2 is on page 2 and the combined view is
     * on page 1, between the two single-channel pages.
     */
    private static final int CHANNEL_1_PAGE_INDEX = 0;

    private static final int CHANNEL_2_PAGE_INDEX = 2;

    private static final int DOUBLE_PAGE_INDEX = 1;

    /**
     * Channel ids 0x80 and 0xFF sit outside the 0/1 range of the output channels.
     */
    public static final int CHANNEL_INPUT_ID = 0x80;//128

    public static final int CHANNEL_DOUBLE_ID = 0xFF;//255

    private static final int POWER_TYPE_COMMON = 0;
    private static final int POWER_TYPE_SMART_POWER = 1;
    private static final int POWER_TYPE_BATTGO = 2;

    private static final int TASK_STOP_CODE = 3;

    private int currentPage;

    private List<View> pagerList;

    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo;
    private SparseArray<List<Integer>> channelId2VoltTextViewIdDoubleMap;
    private SparseArray<List<Integer>> channelId2BatteryInfoIdDoubleMap;
    private List<Integer> batteryInfoIdList;
    private List<Integer> voltTextViewIdList;
    private List<Integer> innerResistanceInfoIdList;
    private List<Integer> innerResistanceTextViewIdList;

    private SparseArray<Integer> channelId2PageIndexMap;

    private boolean backed;

    private int battgoPowerChargingCurrent;
    private int battgoPowerChargingCurrentSetting;
    private int battgoPowerFullChargingVolt;
    private int battgoPowerFullChargingVoltSetting;
    private int battgoPowerSelfDischargeTimeSetting;
    private int battgoPowerStoreVoltSetting;
    private int battgoPowerStoreVoltage;

    private int currentSmartPower;
    private int inputACVoltageSmartPower;
    private int maxOutputCurrentSmartPower;
    private int maxOutputVoltageSmartPower;
    private int maxPowerSmartPower;
    private int minOutputCurrentSmartPower;
    private int minOutputVoltageSmartPower;
    private int powerTemperSmartPower;
    private int voltageSmartPower;

    private AlertDialog errorDialog;
    private MyBluetoothDevice isdtBluetoothDevice;
    private SafeHandler.HandleMessageInterface mHandlerInterface;
    private Handler mainHandler;
    private Ringtone ringtoneWarning;
    private View.OnClickListener settingClickListener;
    private SafeHandler.HandleMessageInterface timerHandlerInterface;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    private WaitingDialog waitingDialog;
    private WheelDialog wheelDialog;

    private final String COMMON_BATTERY_TYPE = "COMMON_BATTERY_TYPE";
    private final String COMMON_SERIAL_NUM = "COMMON_SERIAL_NUM";
    private final String COMMON_WORK_CURRENT = "COMMON_WORK_CURRENT";
    private final String COMMON_FULL_CHARGED_VOLTAGE = "COMMON_FULL_CHARGED_VOLTAGE";
    private final String COMMON_WORKING_PERIOD = "COMMON_WORKING_PERIOD";
    private final String COMMON_MY_WORKING_PERIOD = "COMMON_MY_WORKING_PERIOD";
    private final String COMMON_BATTERY_LINK_TYPE = "COMMON_BATTERY_LINK_TYPE";
    private final String COMMON_TASK_STATE = "COMMON_TASK_STATE";
    private final String COMMON_ERROR_STATE = "COMMON_ERROR_STATE";

    private final String BATTGO_SETTING_AUTO_STORE = "BATTGO_SETTING_AUTO_STORE";
    private final String BATTGO_SETTING_STORE_VOLT = "BATTGO_SETTING_STORE_VOLT";
    private final String BATTGO_SETTING_FULL_CHARGING_VOLT = "BATTGO_SETTING_FULL_CHARGING_VOLT";
    private final String BATTGO_SETTING_CHARGING_CURRENT = "BATTGO_SETTING_CHARGING_CURRENT";
    private final String BATTGO_SETTING_STORE_VOLT_SET = "BATTGO_SETTING_STORE_VOLT_SET";
    private final String BATTGO_SETTING_FULL_CHARGING_VOLT_SET = "BATTGO_SETTING_FULL_CHARGING_VOLT_SET";
    private final String BATTGO_SETTING_CHARGING_CURRENT_SET = "BATTGO_SETTING_CHARGING_CURRENT_SET";

    private SafeHandler mHandler = null;
    private SafeHandler upgradeHandler = null;
    private SafeHandler timerHandler = null;

    /**
     * Input limits in the same integer units as the other values: minimum input voltage 10000 and
     * maximum input power 200000.
     */
    private int minInputVolt = 10000;
    private int maxInputPower = 200000;
    private int powerType = 0;
    private boolean stopCmd = true;

    static {
        // Lets vector drawables be loaded from resources on pre-Lollipop devices through
        // AppCompat; it must run before any view of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Builds the per-channel default values and the view-id tables. Each id list holds eight
     * entries in cell order 1 to 8, and code that indexes them by cell number relies on that
     * order.
     */
    private void initData() {
        //common
        channelId2CommonDataMap = new SparseArray<>();
        // Default values for channel 1. COMMON_FULL_CHARGED_VOLTAGE starts at 4200 while the other
        // numeric fields start at 0.
        Map<String, Integer> common_1 = new HashMap<>();
        //put default value
        common_1.put(COMMON_BATTERY_TYPE, 1);
        common_1.put(COMMON_SERIAL_NUM, 0);
        common_1.put(COMMON_WORK_CURRENT, 0);
        common_1.put(COMMON_FULL_CHARGED_VOLTAGE, 4200);
        common_1.put(COMMON_WORKING_PERIOD, 0);
        common_1.put(COMMON_MY_WORKING_PERIOD, 0);
        common_1.put(COMMON_BATTERY_LINK_TYPE, 0);
        common_1.put(COMMON_TASK_STATE, 0);

        common_1.put(BATTGO_SETTING_AUTO_STORE, 0);
        common_1.put(BATTGO_SETTING_STORE_VOLT, 0);
        common_1.put(BATTGO_SETTING_FULL_CHARGING_VOLT, 0);
        common_1.put(BATTGO_SETTING_CHARGING_CURRENT, 0);
        common_1.put(BATTGO_SETTING_STORE_VOLT_SET, 0);
        common_1.put(BATTGO_SETTING_FULL_CHARGING_VOLT_SET, 0);
        common_1.put(BATTGO_SETTING_CHARGING_CURRENT_SET, 0);
        common_1.put(COMMON_ERROR_STATE, 0);
        channelId2CommonDataMap.put(CHANNEL_1_ID, common_1);

        // Channel 2 gets no COMMON_TASK_STATE entry, unlike channel 1, so a get on that key
        // returns null for this channel until it is written.
        Map<String, Integer> common_2 = new HashMap<>();
        common_2.put(COMMON_BATTERY_TYPE, 1);
        common_2.put(COMMON_SERIAL_NUM, 0);
        common_2.put(COMMON_WORK_CURRENT, 0);
        common_2.put(COMMON_FULL_CHARGED_VOLTAGE, 4200);
        common_2.put(COMMON_WORKING_PERIOD, 0);
        common_2.put(COMMON_MY_WORKING_PERIOD, 0);
        common_2.put(COMMON_BATTERY_LINK_TYPE, 0);


        common_2.put(BATTGO_SETTING_AUTO_STORE, 0);
        common_2.put(BATTGO_SETTING_STORE_VOLT, 0);
        common_2.put(BATTGO_SETTING_FULL_CHARGING_VOLT, 0);
        common_2.put(BATTGO_SETTING_CHARGING_CURRENT, 0);
        common_2.put(BATTGO_SETTING_STORE_VOLT_SET, 0);
        common_2.put(BATTGO_SETTING_FULL_CHARGING_VOLT_SET, 0);
        common_2.put(BATTGO_SETTING_CHARGING_CURRENT_SET, 0);
        common_2.put(COMMON_ERROR_STATE, 0);

        channelId2CommonDataMap.put(CHANNEL_2_ID, common_2);

        //for batteryInfo
        channelId2VoltTextViewIdDoubleMap = new SparseArray<>();
        // Cell-voltage text ids for channel 1's page in the double-channel layout; the index in
        // the list is the cell number minus one.
        List<Integer> volt_1 = new ArrayList<>();
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_1);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_2);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_3);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_4);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_5);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_6);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_7);
        volt_1.add(R.id.id_3_channel_1_battery_info_volt_8);
        channelId2VoltTextViewIdDoubleMap.put(CHANNEL_1_ID, volt_1);

        List<Integer> volt_2 = new ArrayList<>();
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_1);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_2);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_3);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_4);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_5);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_6);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_7);
        volt_2.add(R.id.id_3_channel_2_battery_info_volt_8);
        channelId2VoltTextViewIdDoubleMap.put(CHANNEL_2_ID, volt_2);

        //for batteryInfo
        channelId2BatteryInfoIdDoubleMap = new SparseArray<>();
        List<Integer> batterys_1 = new ArrayList<>();
        batterys_1.add(R.id.id_3_channel_1_battery_info_1);
        batterys_1.add(R.id.id_3_channel_1_battery_info_2);
        batterys_1.add(R.id.id_3_channel_1_battery_info_3);
        batterys_1.add(R.id.id_3_channel_1_battery_info_4);
        batterys_1.add(R.id.id_3_channel_1_battery_info_5);
        batterys_1.add(R.id.id_3_channel_1_battery_info_6);
        batterys_1.add(R.id.id_3_channel_1_battery_info_7);
        batterys_1.add(R.id.id_3_channel_1_battery_info_8);
        channelId2BatteryInfoIdDoubleMap.put(CHANNEL_1_ID, batterys_1);

        List<Integer> batterys_2 = new ArrayList<>();
        batterys_2.add(R.id.id_3_channel_2_battery_info_1);
        batterys_2.add(R.id.id_3_channel_2_battery_info_2);
        batterys_2.add(R.id.id_3_channel_2_battery_info_3);
        batterys_2.add(R.id.id_3_channel_2_battery_info_4);
        batterys_2.add(R.id.id_3_channel_2_battery_info_5);
        batterys_2.add(R.id.id_3_channel_2_battery_info_6);
        batterys_2.add(R.id.id_3_channel_2_battery_info_7);
        batterys_2.add(R.id.id_3_channel_2_battery_info_8);
        channelId2BatteryInfoIdDoubleMap.put(CHANNEL_2_ID, batterys_2);

        //battery item info for one channel layout
        batteryInfoIdList = new ArrayList<>();
        batteryInfoIdList.add(R.id.id_3_battery_info_1);
        batteryInfoIdList.add(R.id.id_3_battery_info_2);
        batteryInfoIdList.add(R.id.id_3_battery_info_3);
        batteryInfoIdList.add(R.id.id_3_battery_info_4);
        batteryInfoIdList.add(R.id.id_3_battery_info_5);
        batteryInfoIdList.add(R.id.id_3_battery_info_6);
        batteryInfoIdList.add(R.id.id_3_battery_info_7);
        batteryInfoIdList.add(R.id.id_3_battery_info_8);

        voltTextViewIdList = new ArrayList<>();
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_1);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_2);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_3);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_4);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_5);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_6);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_7);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_8);

        //for store inner resistance
        innerResistanceInfoIdList = new ArrayList<>();
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_1);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_2);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_3);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_4);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_5);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_6);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_7);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_8);

        innerResistanceTextViewIdList = new ArrayList<>();
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_1);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_2);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_3);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_4);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_5);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_6);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_7);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_8);


    }


    @Override
    protected void onResume() {
        super.onResume();
        //初始化working timer
        for (int i = 0; i < channelId2CommonDataMap.size(); i++) {
            int cid = channelId2CommonDataMap.keyAt(i);
            Map<String, Integer> commonDataOneChannel = channelId2CommonDataMap.get(cid);
            commonDataOneChannel.put(COMMON_MY_WORKING_PERIOD, commonDataOneChannel.get(COMMON_WORKING_PERIOD));
        }
        // A new SafeHandler and callback are built on every resume; onStop clears this handler's
        // queue, which keeps only one tick chain alive at a time.
        timerHandler = new SafeHandler(this);
        timerHandlerInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(AppCompatActivity activity, Message msg) {
                try {
                    // Walks channel-to-page pairs rather than the common-data map, so only
                    // channels that have a page are updated; a channel without common data is
                    // skipped by the null check below.
                    for (int i = 0; i < channelId2PageIndexMap.size(); i++) {
                        int cid = channelId2PageIndexMap.keyAt(i);
                        int pid = channelId2PageIndexMap.get(cid);
                        View view = pagerList.get(pid);
                        Map<String, Integer> commonDataMap = channelId2CommonDataMap.get(cid);
                        if (commonDataMap != null) {

                            TextView taskState = view.findViewById(R.id.id_3_state);
                            int uploadWorkPeriod = commonDataMap.get(COMMON_WORKING_PERIOD);
                            int myWorkingPeriod = commonDataMap.get(COMMON_MY_WORKING_PERIOD);
                            // A zero period from the device resets the local counter too, so the
                            // next nonzero upload starts counting from the device value.
                            if (uploadWorkPeriod == 0) { //workPeriod=0
                                updateUIWorkPeriod(pid, uploadWorkPeriod);
                                commonDataMap.put(COMMON_MY_WORKING_PERIOD, 0);
                            } else {
                                // The decision is made by comparing the state label's current text
                                // with the localized state strings, so it depends on the state
                                // TextView having been filled with exactly one of these resources;
                                // in these states the uploaded period is shown unchanged and the
                                // local copy is not advanced.
                                if (getString(R.string.charger_state_ready).equals(taskState.getText().toString())
                                        || getString(R.string.charger_state_stable_volt_balance).equals(taskState.getText().toString())
                                        || getString(R.string.charger_state_little_current_balance).equals(taskState.getText().toString())
                                ) {//task done(ready)
                                    updateUIWorkPeriod(pid, uploadWorkPeriod);
                                } else {
                                    // advance the local timer by one tick; fall back to the uploaded value if they drift apart
                                    myWorkingPeriod += 1000;
                                    // Local timer wins while it stays within 10000 ms of the
                                    // device-reported period, so the display counts up smoothly
                                    // between uploads; a larger gap (a new task, a reset or a long
                                    // pause) snaps it back to the uploaded value. Example: local
                                    // 61000, uploaded 55000 gives a gap of 6000, so 61000 is kept;
                                    // uploaded 40000 gives a gap of 21000, so 40000 is shown.
                                    if (Math.abs(myWorkingPeriod - uploadWorkPeriod) <= 10000) {
                                        uploadWorkPeriod = myWorkingPeriod;
                                    }
                                    commonDataMap.put(COMMON_MY_WORKING_PERIOD, uploadWorkPeriod);
                                    updateUIWorkPeriod(pid, uploadWorkPeriod);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler re-posts itself every second, including after an exception in the
                // loop body, so one bad channel does not stop the timer; the chain only ends when
                // onStop removes the pending messages.
                Message sendMsg = Message.obtain(timerHandler);
                timerHandler.sendMessageDelayed(sendMsg, 1000);
            }
        };
        timerHandler.setHandlerInterface(timerHandlerInterface);
        Message sendMsg = Message.obtain(timerHandler);
        timerHandler.sendMessageDelayed(sendMsg, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the one-second working-period tick while the activity is not visible; onResume
        // starts a fresh chain.
        timerHandler.removeCallbacksAndMessages(null);
        LogUtil.d(LOG_TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Handlers are cleared before the BLE link is dropped and the packs are cleared, so
            // queued messages cannot run against a disconnected device. Everything sits in one
            // try, so if mainHandler or mHandler is null the remaining cleanup steps are skipped
            // and only the stack trace is printed.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
            mHandler.removeCallbacksAndMessages(null);
            if (upgradeHandler != null)
                upgradeHandler.removeCallbacksAndMessages(null);
            Downloader.getInstance().destroyThread();
            BleMng3.getInstance().disconnect();
            IsdtPackBase.clearPacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.d(LOG_TAG, "onBackPressed");
    }
}
