/*
 * Drives a detail screen for a two-channel charger, laid out as three ViewPager pages: channel 1
 * at page 0, a combined view at page 1 and channel 2 at page 2, all kept in step with the device
 * over BLE. onCreate loads a list of periodic request packets into BleMng3 and starts a handler.
 * Every 150 ms that handler sends the next packet, updates the link-state visuals of the visible
 * page and passes the first reply to the matching updateUI overload. Those overloads write both
 * into the views and into channelId2CommonDataMap, and the click handlers and the bottom-sheet
 * dialog later read those per-channel values back to build start, stop and current-change
 * requests. A second handler advances the working-time display once a second, and a third checks
 * for firmware updates after the hardware-info reply. Channel IDs reach pages only through
 * channelId2PageIndexMap, and each page's widgets and adapters are found through the attrMap of
 * its DeviceP30DetailUIInfo.
 */
package com.belbefen.hubin.isdtapp.devices.p30;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;
import com.aigestudio.wheelpicker.WheelPicker;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CardGridInfoViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.DeviceBasePagerAdapter;
import com.belbefen.hubin.isdtapp.adapters.DevicePagerAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOem;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOemReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealStateReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQueryReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistance;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistanceReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerSetting;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerSettingReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSet;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemper;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemperReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTestReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkStateReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoDoubleCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoViewHorizontal;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.BatteryItem;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.datas.WheelDialogData;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.BatteryUtil;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.DynLoadView;
import com.belbefen.hubin.isdtapp.util.FastClickUtil;
import com.belbefen.hubin.isdtapp.util.IsdtNotification;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

/**
 * Screen for a two-channel P30 device, showing three pages: channel 1, a combined page and channel
 * 2. A self-rescheduling handler polls the device over BLE and routes each reply to an updateUI
 * overload.
 *
 * Detail screen for one connected charger. Each device packet type has its own updateUI overload
 * that writes into the pager pages. A channel reaches a page only through channelId2PageIndexMap.
 */
public class DeviceP30Activity extends Device3BaseActivity {
    private static final String LOG_TAG = "DeviceP30Activity";


    /**
     * Channel IDs as carried in packets and used as keys in every per-channel SparseArray. Channel
     * 0 is shown on page 0 and channel 1 on page 2, and channelId2PageIndexMap in onCreate maps
     * them that way.
     */
    public static final int CHANNEL_1_ID = 0;

    public static final int CHANNEL_2_ID = 1;

    /**
     * Pager positions, matching the order in which onCreate adds the three views to pagerList.
     * Page 1 holds the combined layout from loadDeviceDouble, so it has no entry in
     * channelId2PageIndexMap, and any lookup from a page back to a channel finds nothing for it.
     */
    private static final int CHANNEL_1_PAGE_INDEX = 0;

    private static final int CHANNEL_2_PAGE_INDEX = 2;

    private static final int DOUBLE_PAGE_INDEX = 1;

    /**
     * Channel number for the input-side power source. The code also writes it as the literal 128,
     * and BattGo replies with this channel skip the page lookup and go to the
     * updateUIInputPowerInfo overloads.
     */
    public static final int CHANNEL_INPUT_ID = 0x80;//128

    /**
     * Channel number used when one stop or start request targets both outputs at once. The code
     * writes it as 0xff or 255 when the combined page 1 is showing.
     */
    public static final int CHANNEL_DOUBLE_ID = 0xFF;//255

    /**
     * Values the powerType field takes, set in updateUI(IsdtPackBleSmartPowerPara): 0 when the
     * device reports common power, 1 for a smart power supply, 2 for a BattGo pack on the input.
     */
    private static final int POWER_TYPE_COMMON = 0;
    private static final int POWER_TYPE_SMART_POWER = 1;
    private static final int POWER_TYPE_BATTGO = 2;

    /**
     * Task type that stops a channel. It equals the literal 3 that the stop and error-clear paths
     * pass to setTaskType, and the value the poll loop tests in byte 6 of an outgoing task-set
     * command to set stopCmd.
     */
    private static final int TASK_STOP_CODE = 3;

    /* common */
    private int currentPage;

    /* Layout */

    private List<View> pagerList;    //管理页面

    // key is channel ID, value is a map holding the latest common values and
    // settings of that channel; it is filled by the updateUI overloads.
    /**
     * Per channel, settings such as the battery type index and series count, stored under COMMON_*
     * keys.
     *
     * Per-channel values keyed by "COMMON_..." names. The handlers unbox these entries straight
     * into int, so channels 0 and 1 must hold every key they read before a click arrives.
     *
     * This holds common data for each channel, keyed 0 and 1, unlike the page index used by
     * pageIndex2DetailUIInfo.
     */
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;//串口请求通道分类存放匹配的字典
    /**
     * Per-page bag of widgets, adapters and text keyed by page index 0..2, filled in onCreate and
     * by loadDevice, loadDeviceDouble and the add/remove BattGo card methods. Every updateUI
     * overload finds its target views through this map rather than through fields.
     */
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo; //第n页配置信息UI
    /**
     * For each channel, the eight cell-voltage TextView IDs inside the combined page's battery
     * card. updateUI(IsdtPackBleElecQuery) writes cell i into entry i, and updateUIWorkState
     * colours the bar in the same slot of channelId2BatteryInfoIdDoubleMap.
     */
    private SparseArray<List<Integer>> channelId2VoltTextViewIdDoubleMap;//channel --> 电池电压list Map
    /**
     * For each channel, the eight cell bar view IDs on the combined page. Index i must be the bar
     * that belongs to the voltage text at index i in channelId2VoltTextViewIdDoubleMap, because
     * setProgressColor reads the two together.
     */
    private SparseArray<List<Integer>> channelId2BatteryInfoIdDoubleMap;//channel --> 电池信息id列表 Map
    /**
     * Eight cell bar IDs of the single-channel layout used on pages 0 and 2. They pair by index
     * with voltTextViewIdList.
     */
    private List<Integer> batteryInfoIdList;//电池信息id列表
    /**
     * Eight cell-voltage TextView IDs of the single-channel layout. setProgressColor checks each
     * text for info_null to decide whether the bar at the same index is greyed.
     */
    private List<Integer> voltTextViewIdList;//电池电压list
    /**
     * Inner-resistance bar IDs of the single-channel layout. updateUI(IsdtPackBleInnerResistance)
     * scales each bar against the largest valid reading of the packet.
     */
    private List<Integer> innerResistanceInfoIdList;//1, 2, 3串 , 内阻控件id列表
    private List<Integer> innerResistanceTextViewIdList;//1, 2, 3串， 内阻文字id列表

    /**
     * Channel ID to page index: 0 to 0 and 1 to 2. Every channel-bound updateUI overload returns
     * early when a channel has no entry here, so page 1 and the input channel 128 never reach the
     * per-channel paths.
     */
    private SparseArray<Integer> channelId2PageIndexMap;//channel --> page 映射

    /**
     * Set by either back button before it injects a back key press, so repeated taps while the
     * screen is closing inject only one.
     */
    private boolean backed;

    // battgo info
    private int battgoPowerChargingCurrent;
    /**
     * Settings of the BattGo pack on the input channel 128, filled by updateUIInputPowerInfo only
     * while powerType is 2. The settings click listener copies them into the bundle for
     * SettingP30Activity.
     */
    private int battgoPowerChargingCurrentSetting;
    private int battgoPowerFullChargingVolt;
    private int battgoPowerFullChargingVoltSetting;
    private int battgoPowerSelfDischargeTimeSetting;
    private int battgoPowerStoreVoltSetting;
    private int battgoPowerStoreVoltage;

    // for smart power info
    private int currentSmartPower;
    /**
     * Smart power supply figures. The max/min output voltages and the present voltage are kept in
     * 0.1 V units: updateUI(IsdtPackBleSmartPowerInfo) divides by 10 for display, and the voltage
     * picker multiplies the chosen volts by 10 before sending.
     */
    private int inputACVoltageSmartPower;
    private int maxOutputCurrentSmartPower;  // @{ x0.1A }
    //智能电源最大输出电压
    private int maxOutputVoltageSmartPower;  // @{ x0.1V }
    private int maxPowerSmartPower;
    private int minOutputCurrentSmartPower;
    //智能电源最小输出电压
    private int minOutputVoltageSmartPower;  // @{ x0.1V }
    private int powerTemperSmartPower;
    //智能电源当前输出电压
    private int voltageSmartPower;  // @{ x0.1V }

    /**
     * The single error dialog for both channels. It is non-null only while the dialog is shown, so
     * updateUI(IsdtPackBleWorkState) builds a new one only when none is open and dismisses it once
     * both channels report error code 0.
     */
    private AlertDialog errorDialog;
    /* this activity */
    private MyBluetoothDevice isdtBluetoothDevice; // the bluetooth device of this activity
    /**
     * Callback for mHandler. It is created once in onCreate and holds its own reply list, so a
     * later onCreate on the same instance reuses it.
     */
    private SafeHandler.HandleMessageInterface mHandlerInterface;
    /**
     * Plain handler given to BleMng3 in onCreate; onDestroy clears its queue and drops it.
     */
    private Handler mainHandler;
    /**
     * Alarm tone played when the error dialog opens. It is stopped and cleared 1500 ms later, or
     * earlier if another error dialog replaces it.
     */
    private Ringtone ringtoneWarning;
    /**
     * Shared by the settings button on all three pages. It is built in onCreate before the pages
     * are inflated, because loadDevice and loadDeviceDouble attach it while building each view.
     */
    private View.OnClickListener settingClickListener;
    /**
     * Callbacks for the one-second working-time ticker and the firmware update check. Each is
     * attached to its own SafeHandler.
     */
    private SafeHandler.HandleMessageInterface timerHandlerInterface;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    /**
     * Set by the smart-power voltage picker. updateUI(IsdtPackBleSmartPowerSetting) raises its end
     * and ok flags when the device answers.
     */
    private WaitingDialog waitingDialog;//waiting for changing the operation
    /**
     * Shared by every wheel picker on this screen. Each open replaces the field, and each confirm
     * handler reads wheelDialog at click time to get the picker of the dialog just opened.
     */
    private WheelDialog wheelDialog;

    /**
     * Keys of the per-channel maps in channelId2CommonDataMap. Many handlers use the literal
     * strings instead of these constants, so a value here must not change without changing those
     * literals too.
     */
    private final String COMMON_BATTERY_TYPE = "COMMON_BATTERY_TYPE";
    private final String COMMON_SERIAL_NUM = "COMMON_SERIAL_NUM";
    private final String COMMON_WORK_CURRENT = "COMMON_WORK_CURRENT";
    private final String COMMON_FULL_CHARGED_VOLTAGE = "COMMON_FULL_CHARGED_VOLTAGE";
    private final String COMMON_WORKING_PERIOD = "COMMON_WORKING_PERIOD";
    private final String COMMON_MY_WORKING_PERIOD = "COMMON_MY_WORKING_PERIOD";
    private final String COMMON_BATTERY_LINK_TYPE = "COMMON_BATTERY_LINK_TYPE";
    private final String COMMON_TASK_STATE = "COMMON_TASK_STATE";
    private final String COMMON_ERROR_STATE = "COMMON_ERROR_STATE";

    /**
     * Keys for BattGo pack values per channel: the plain keys come from the OEM reply and the _SET
     * keys from the read-parameter reply, and the settings listener copies all of them into its
     * bundle.
     */
    private final String BATTGO_SETTING_AUTO_STORE = "BATTGO_SETTING_AUTO_STORE";
    private final String BATTGO_SETTING_STORE_VOLT = "BATTGO_SETTING_STORE_VOLT";
    private final String BATTGO_SETTING_FULL_CHARGING_VOLT = "BATTGO_SETTING_FULL_CHARGING_VOLT";
    private final String BATTGO_SETTING_CHARGING_CURRENT = "BATTGO_SETTING_CHARGING_CURRENT";
    private final String BATTGO_SETTING_STORE_VOLT_SET = "BATTGO_SETTING_STORE_VOLT_SET";
    private final String BATTGO_SETTING_FULL_CHARGING_VOLT_SET = "BATTGO_SETTING_FULL_CHARGING_VOLT_SET";
    private final String BATTGO_SETTING_CHARGING_CURRENT_SET = "BATTGO_SETTING_CHARGING_CURRENT_SET";

    /**
     * Polling, firmware-check and ticker handlers. upgradeHandler stays null until the first
     * hardware-info reply, and onDestroy checks it for null before clearing it.
     */
    private SafeHandler mHandler = null;
    private SafeHandler upgradeHandler = null;
    private SafeHandler timerHandler = null;

    // input parameter
    // for battgo power info
    private int minInputVolt = 10000;
    /**
     * Limits taken from the latest work-state reply, in mV and mW judging by the /1000 applied
     * before showing them as V and W. The defaults become 10 V and 200 W in the settings bundle
     * until a reply arrives.
     */
    private int maxInputPower = 200000;
    // 0: common power, 1: smart power, 2: battgo power
    private int powerType = 0;
    /**
     * True when the last task-set command sent by the poll loop was a stop (type 3).
     * updateUI(IsdtPackBleTaskSet) then shows the ready state instead of the stored task state.
     */
    private boolean stopCmd = true;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions. It runs once when the class loads, before any layout of this activity is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Seeds the per-channel value maps with defaults and fills the ID lists. It must run before
     * the pages are built, because loadDevice and loadDeviceDouble walk these lists to clear the
     * cell texts.
     */
    private void initData() {
        //common
        channelId2CommonDataMap = new SparseArray<>();
        // Channel 1 defaults: battery type index 1, full-charge voltage 4200, everything else 0.
        // The handlers unbox these values straight into int, so a key missing here makes that
        // handler fail until a device reply stores it.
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
        // The map is filed under the channel ID, not the page index, so channel 0 is key 0 and
        // channel 1 is key 1 even though channel 1 is shown on page 2.
        channelId2CommonDataMap.put(CHANNEL_1_ID, common_1);

        // Channel 2 defaults, the same values as channel 1 apart from the keys it lists.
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
        // Channel 1 cell voltages on the combined page. Eight entries match the eight cells the
        // calibration loop in updateUI(IsdtPackBleElecQuery) copies.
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
        // Cell bar IDs for the combined page. Each list must have the same length as the voltage
        // list of its channel, because updateUIWorkState indexes both with one counter.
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
        // IDs shared by pages 0 and 2. Both pages are inflated from the same layout, so
        // findViewById on each page's root finds that page's own copy.
        batteryInfoIdList.add(R.id.id_3_battery_info_1);
        batteryInfoIdList.add(R.id.id_3_battery_info_2);
        batteryInfoIdList.add(R.id.id_3_battery_info_3);
        batteryInfoIdList.add(R.id.id_3_battery_info_4);
        batteryInfoIdList.add(R.id.id_3_battery_info_5);
        batteryInfoIdList.add(R.id.id_3_battery_info_6);
        batteryInfoIdList.add(R.id.id_3_battery_info_7);
        batteryInfoIdList.add(R.id.id_3_battery_info_8);

        // Same order as batteryInfoIdList; setProgressColor reads index i of each list as a pair.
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
        // Inner-resistance bars, paired by index with innerResistanceTextViewIdList in
        // updateUIWorkState.
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_1);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_2);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_3);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_4);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_5);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_6);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_7);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_8);

        // Inner-resistance texts. loadDevice first fills them with info_null followed by the ohm
        // sign.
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
        // Restarts the local working-time ticker each time the screen comes forward. The ticker
        // counts up between device reports so the clock moves smoothly.
        super.onResume();
        //初始化working timer
        for (int i = 0; i < channelId2CommonDataMap.size(); i++) {
            // Starts the local counter from the last value the device uploaded, so the displayed
            // time does not jump after returning to the screen.
            int cid = channelId2CommonDataMap.keyAt(i);
            Map<String, Integer> commonDataOneChannel = channelId2CommonDataMap.get(cid);
            commonDataOneChannel.put(COMMON_MY_WORKING_PERIOD, commonDataOneChannel.get(COMMON_WORKING_PERIOD));
        }
        // A new SafeHandler and callback are built on every resume. Ticks still pending on the old
        // handler are removed first, since onStop may not have run, so only one tick chain lives.
        if (timerHandler != null) {
            // removeCallbacksAndMessages(null) clears every pending tick of the old handler.
            timerHandler.removeCallbacksAndMessages(null);
        }
        // The new handler and callback replace the previous ones; the callback reads pagerList and
        // the maps at each tick, so it sees data stored after it was created.
        timerHandler = new SafeHandler(this);
        timerHandlerInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(AppCompatActivity activity, Message msg) {
                try {
                    // One pass per mapped channel, writing only to that channel's page (0 or 2);
                    // page 1 shows no working time.
                    for (int i = 0; i < channelId2PageIndexMap.size(); i++) {
                        int cid = channelId2PageIndexMap.keyAt(i);
                        int pid = channelId2PageIndexMap.get(cid);
                        View view = pagerList.get(pid);
                        Map<String, Integer> commonDataMap = channelId2CommonDataMap.get(cid);
                        if (commonDataMap != null) {

                            TextView taskState = view.findViewById(R.id.id_3_state);
                            // The uploaded period comes from the work-state reply and the local
                            // one from this ticker, both in ms.
                            int uploadWorkPeriod = commonDataMap.get(COMMON_WORKING_PERIOD);
                            int myWorkingPeriod = commonDataMap.get(COMMON_MY_WORKING_PERIOD);
                            // A zero upload clears the display to 00:00:00 and resets the local
                            // counter, so the next task starts from zero.
                            if (uploadWorkPeriod == 0) { //workPeriod=0
                                updateUIWorkPeriod(pid, uploadWorkPeriod);
                                commonDataMap.put(COMMON_MY_WORKING_PERIOD, 0);
                            } else {
                                // While the state text shows ready or one of the two balance
                                // states, the device value is shown as is and the local counter is
                                // not advanced.
                                if (getString(R.string.charger_state_ready).equals(taskState.getText().toString())
                                        || getString(R.string.charger_state_stable_volt_balance).equals(taskState.getText().toString())
                                        || getString(R.string.charger_state_little_current_balance).equals(taskState.getText().toString())
                                ) {//task done(ready)
                                    updateUIWorkPeriod(pid, uploadWorkPeriod);
                                } else {
                                    // advance the local timer by one tick; fall back to the uploaded value if they drift apart
                                    myWorkingPeriod += 1000;
                                    // Drift rule, traced: uploaded 60000 and local 60000 give
                                    // local 61000, the gap is 1000 ≤ 10000, so 61000 is shown and
                                    // stored. If the device then reports 80000, local 62000 is
                                    // 18000 away, so 80000 is shown and stored instead.
                                    if (Math.abs(myWorkingPeriod - uploadWorkPeriod) <= 10000) {
                                        uploadWorkPeriod = myWorkingPeriod;
                                    }
                                    // The shown value is stored as the new local counter, so after
                                    // a jump to the device value the next tick counts up from
                                    // there.
                                    commonDataMap.put(COMMON_MY_WORKING_PERIOD, uploadWorkPeriod);
                                    updateUIWorkPeriod(pid, uploadWorkPeriod);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tick reposts itself after 1000 ms, also after an exception in the loop, so
                // the chain keeps running until onStop or the next onResume clears it.
                Message sendMsg = Message.obtain(timerHandler);
                timerHandler.sendMessageDelayed(sendMsg, 1000);
            }
        };
        timerHandler.setHandlerInterface(timerHandlerInterface);
        // First tick one second after resume; later ticks are scheduled from inside the callback.
        Message sendMsg = Message.obtain(timerHandler);
        timerHandler.sendMessageDelayed(sendMsg, 1000);
    }

    /**
     * Stopping the ticker here ends the one-second chain while the screen is hidden; onResume
     * starts a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        timerHandler.removeCallbacksAndMessages(null);
        LogUtil.d(LOG_TAG, "onStop");
    }

    /**
     * Tears down everything the screen started: queued messages of the BLE and poll handlers, the
     * firmware check, the download thread, the BLE link and the packet store. The whole block sits
     * in one try, so an exception stops the remaining steps and is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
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

    /**
     * Keeps the default back behaviour and only logs it; the on-screen back buttons reach this
     * path by injecting a back key event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.d(LOG_TAG, "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ordering below matters: initData before the pages, settingClickListener before
        // loadDevice, and the poll handler last, after pages and maps exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device);

        errorDialog = null;
        // The extras must hold the device MAC; without any extras the screen closes at once.
        Bundle bundle = getIntent().getExtras();
        if(null == bundle){finish(); return;}

        // Tints the status bar and, from API 23 on, asks for dark status-bar icons on it.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.p30_tool_bar));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests coarse location with request code 3; a refusal makes
            // onRequestPermissionsResult close the screen.
            if(this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                //启动动态权限获取API
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        }

        // Handler on the main thread, passed to BleMng3 so it can post work back to the UI thread.
        mainHandler = new Handler();

        BleMng3 bleMng = BleMng3.getInstance();
        bleMng.setMainHandler(mainHandler);

        // Must come before the page loop, since loadDevice and loadDeviceDouble read the ID lists
        // built here.
        initData();

        // The periodic command list is cleared and refilled, so requests left by another screen
        // are dropped. It holds electric, temperature and work-state queries for channels 0 and 1,
        // BattGo real-state queries for 0, 1 and the input channel 128, inner-resistance queries
        // and the smart-power parameter query.
        List<IsdtPackBase> pList = bleMng.getIsdtPackCmdList();
        pList.clear();
        pList.add(new IsdtPackBleElecQueryReq(0));
        pList.add(new IsdtPackBleElecQueryReq(1));
        pList.add(new IsdtPackBleTemperReq(0));
        pList.add(new IsdtPackBleTemperReq(1));
        pList.add(new IsdtPackBleWorkStateReq(0));
        pList.add(new IsdtPackBleWorkStateReq(1));
        pList.add(new IsdtPackBattgoRealStateReq(0));
        pList.add(new IsdtPackBattgoRealStateReq(1));
        // Channel 128 is the input side; its BattGo state reply is routed to
        // updateUIInputPowerInfo, because that channel has no page.
        pList.add(new IsdtPackBattgoRealStateReq(128));
        pList.add(new IsdtPackBleInnerResistanceReq(0));
        pList.add(new IsdtPackBleInnerResistanceReq(1));
        pList.add(new IsdtPackBleSmartPowerParaReq());

        // Once-only commands are kept in a keyed map; the dispatcher deletes a key when its reply
        // arrives. Key 1 holds the test query, and the IsdtPackBleTest branch deletes the key
        // cmdWord & 0xff, which must therefore equal 1.
        bleMng.getIsdtPackCmdOnceOnlyMap().clear();
        bleMng.putOnceOnlyCmdMap(1, new IsdtPackBleTestReq());

        Map<String, MyBluetoothDevice> map = bleMng.getBluetoothDeviceMap();
        // The MAC must be a key of the manager's device map; an empty or unknown MAC shows a toast
        // and closes the screen.
        String deviceMac = bundle.getString("BUNDLE_KEY_DEVICE_MAC", "");
        if(!map.containsKey(deviceMac)){
            MyToast.showToast(this,
                    this.getResources().getString(R.string.invalid_devices));
            finish();
            return;
        }
        isdtBluetoothDevice = map.get(deviceMac);

        // Pages and their attribute bags start empty and are filled by the loop below in page
        // order, so list index and map key agree.
        pagerList = new ArrayList<>();
        pageIndex2DetailUIInfo = new SparseArray<>();
        // Clears stored packets before polling begins, as onDestroy does at teardown.
        IsdtPackBase.clearPacks();

        // Collects current values for SettingP30Activity and opens it with request code 2, which
        // onActivityResult checks. It reads everything at click time, so it needs no state when it
        // is created.
        settingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBluetoothDevice device = isdtBluetoothDevice;
                Intent intent = new Intent(DeviceP30Activity.this, SettingP30Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_DATA_DEVICE_NAME_KEY", IsdtBleProtocol.stripName(isdtBluetoothDevice.getName()));
                bundle.putInt("INTENT_DATA_MIN_INPUT_VOLT", minInputVolt / 1000);
                bundle.putInt("INTENT_DATA_MAX_POWER_KEY", maxInputPower / 1000);
                // Copies each channel's BattGo values. A channel counts as BattGo when its page
                // bag holds the BattGo adapter key, which addCardBattgo sets and removeCardBattgo
                // clears.
                for (int i = 0; i < channelId2CommonDataMap.size(); i++) {
                    int channelId = channelId2CommonDataMap.keyAt(i);
                    Map<String, Integer> commData = channelId2CommonDataMap.get(channelId);

                    // Looks up the page through channelId2PageIndexMap; this map is built after
                    // the listener in onCreate, but the listener only runs on a click later.
                    int pageIndex = channelId2PageIndexMap.get(channelId);
                    DeviceP30DetailUIInfo uiInfo = pageIndex2DetailUIInfo.get(pageIndex);

                    if (0 == channelId) {
                        boolean isBattgo = uiInfo.attrMap
                                .containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");

                        bundle.putBoolean("INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY", isBattgo);
                        bundle.putInt("INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_1_KEY",
                                commData.get("BATTGO_SETTING_AUTO_STORE"));
                        bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY",
                                commData.get("BATTGO_SETTING_STORE_VOLT"));
                        bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY",
                                commData.get("BATTGO_SETTING_FULL_CHARGING_VOLT"));
                        bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY",
                                commData.get("BATTGO_SETTING_CHARGING_CURRENT"));
                        bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET",
                                commData.get("BATTGO_SETTING_STORE_VOLT_SET"));
                        bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET",
                                commData.get("BATTGO_SETTING_FULL_CHARGING_VOLT_SET"));
                        bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET",
                                commData.get("BATTGO_SETTING_CHARGING_CURRENT_SET"));
                    }

                    if (1 == channelId) {
                        boolean isBattgo = uiInfo.attrMap
                                .containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                        bundle.putBoolean("INTENT_DATA_IS_BATTGO_CHANNEL_2_KEY", isBattgo);
                        bundle.putInt("INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_2_KEY",
                                commData.get("BATTGO_SETTING_AUTO_STORE"));
                        bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY",
                                commData.get("BATTGO_SETTING_STORE_VOLT"));
                        bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY",
                                commData.get("BATTGO_SETTING_FULL_CHARGING_VOLT"));
                        bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY",
                                commData.get("BATTGO_SETTING_CHARGING_CURRENT"));
                        bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY_SET",
                                commData.get("BATTGO_SETTING_STORE_VOLT_SET"));
                        bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY_SET",
                                commData.get("BATTGO_SETTING_FULL_CHARGING_VOLT_SET"));
                        bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY_SET",
                                commData.get("BATTGO_SETTING_CHARGING_CURRENT_SET"));
                    }
                }


                // Page 1 always has a bag after onCreate, so the input-side BattGo values are
                // always sent; the flag is true only when powerType is 2.
                if (null != pageIndex2DetailUIInfo.get(1)) {
                    boolean isChannelInput = (2 == powerType);
                    bundle.putBoolean("INTENT_DATA_IS_BATTGO_CHANNEL_INPUT_KEY", isChannelInput);
                    bundle.putInt("INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_INPUT_KEY",
                            battgoPowerSelfDischargeTimeSetting);
                    bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY",
                            battgoPowerStoreVoltage);
                    bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY",
                            battgoPowerFullChargingVolt);
                    bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY",
                            battgoPowerChargingCurrent);
                    bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY_SET",
                            battgoPowerStoreVoltSetting);
                    bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY_SET",
                            battgoPowerFullChargingVoltSetting);
                    bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY_SET",
                            battgoPowerChargingCurrentSetting);
                }


                bundle.putString("INTENT_DATA_HARDWARE_VERSION",
                        device.getHwVersionMain() + "." +
                                device.getHwVersionSub() + "." +
                                device.getHwVersionMend() + "." +
                                device.getHwVersionLayout()
                );
                bundle.putString("INTENT_DATA_HARDWARE_PN",
                        device.getPn()
                );
                bundle.putString("INTENT_DATA_BOOT_VERSION",
                        device.getBootVersionMain() + "." +
                                device.getBootVersionSub() + "." +
                                device.getBootVersionMend() + "." +
                                device.getBootVersionCompile()
                );
                bundle.putString("INTENT_DATA_APP_VERSION",
                        device.getAppVersionMain() + "." +
                                device.getAppVersionSub() + "." +
                                device.getAppVersionMend() + "." +
                                device.getAppVersionCompile()
                );
                // The device is passed through a static field of SettingP30Activity instead of the
                // bundle.
                SettingP30Activity.BLUETOOTHDEVICE = isdtBluetoothDevice;
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        };

        // Builds the three pages. Each page gets its own attribute bag before its view is
        // inflated, because loadDevice and loadDeviceDouble store widgets into that bag.
        for (int i = 0; i < 3; i++) {
            View view;
            // Channel pages get the device name plus a channel suffix as title; page 1 uses the
            // bare name.
            pageIndex2DetailUIInfo.put(i, new DeviceP30DetailUIInfo());
            if (0==i) {
                String tmpName = IsdtBleProtocol.stripName(this.isdtBluetoothDevice.getName());
                String channelDesc = this.getResources().getString(R.string.channel_1);
                String titleBle = tmpName + channelDesc;
                pageIndex2DetailUIInfo.get(i).attrMap.put(
                        "PAGE_TITLE_KEY", titleBle);
                view = loadDevice(pageIndex2DetailUIInfo.get(i));

            } else if(1 == i) {
                String tmpName = IsdtBleProtocol.stripName(this.isdtBluetoothDevice.getName());
                String titleBle = tmpName;
                pageIndex2DetailUIInfo.get(i).attrMap.put(
                        "PAGE_TITLE_KEY", titleBle);
                view = loadDeviceDouble(pageIndex2DetailUIInfo.get(i));
            } else {
                String tmpName = IsdtBleProtocol.stripName(this.isdtBluetoothDevice.getName());
                String channelDesc = this.getResources().getString(R.string.channel_2);
                String titleBle = tmpName + channelDesc;
                pageIndex2DetailUIInfo.get(i).attrMap.put(
                        "PAGE_TITLE_KEY", titleBle);
                view = loadDevice(pageIndex2DetailUIInfo.get(i));
            }
            // Every page starts in the ready state. updateUIWorkState reads this key on pages 0
            // and 2 with toString, so it must be present before the first work-state reply.
            pageIndex2DetailUIInfo.get(i).attrMap.put(
                    "CHARGER_STATE_KEY",
                    this.getResources().getString(R.string.charger_state_ready));

            pagerList.add(view);
        }

        // page 1 is the combined view; channels 0 and 1 map to pages 0 and 2
        channelId2PageIndexMap = new SparseArray<>();
        // Channel 0 to page 0 and channel 1 to page 2; page 1 has no channel.
        channelId2PageIndexMap.put(0, 0);
        channelId2PageIndexMap.put(1, 2);

        // The adapter shows pagerList in list order, so page numbers equal list indexes.
        DeviceBasePagerAdapter anAdapter = new DevicePagerAdapter(pagerList);
        anAdapter.notifyDataSetChanged();
        // The pager opens on the combined page. currentPage drives polling visuals, the start/stop
        // buttons and the bottom-sheet channel choice.
        currentPage = 1;
        ViewPager vp = (ViewPager) this.findViewById(R.id.id_3_device_main_viewpager);
        vp.setAdapter(anAdapter);
        vp.setCurrentItem(currentPage);
        // Only page selection is handled: it records the page and restores its title, which the
        // poll loop may have extended with a Bluetooth hint.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                View view = pagerList.get(currentPage);
                TextView titleDevice = (TextView) view.findViewById(R.id.id_3_device_405_detail_title);
                Object title = pageIndex2DetailUIInfo.get(currentPage).attrMap.get("PAGE_TITLE_KEY");
                titleDevice.setText(title.toString());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The current device is set before the link is started.
        bleMng.setCurrentDevice(isdtBluetoothDevice);
        bleMng.startCommConn();

        // The poll handler is created only once; the callback below is its only message source.
        if(null == mHandler) {
            mHandler = new SafeHandler(this);
            mHandlerInterface = new SafeHandler.HandleMessageInterface() {
                // Reused reply buffer, cleared before each exchange so a stale reply is never
                // dispatched twice.
                final List<IsdtPackBase> readPackBase = new ArrayList<>();
                @Override
                public void handle(AppCompatActivity activity, Message msg) {
                    try {
                        BleMng3.IsdtBleState state;
                        BleMng3 bleMng = BleMng3.getInstance();
                        // Takes the next packet to send from the manager; it is tested for a
                        // task-set request and then passed to bleDo.
                        IsdtPackBase isdtPackBase = bleMng.getNextIsdtPack();

                        readPackBase.clear();
                        // Byte 6 of an outgoing task-set command holds the task type; 0x03 is the
                        // stop code, and stopCmd records whether the last one sent was a stop.
                        if (isdtPackBase instanceof IsdtPackBleTaskSetReq) {
                            IsdtPackBleTaskSetReq isdtPack = (IsdtPackBleTaskSetReq) isdtPackBase;
                            List<Byte> listByte = isdtPack.getCmd();
                            int type = listByte.get(6);
                            if (type == 0x03) {
                                stopCmd = true;
                            } else {
                                stopCmd = false;
                            }
                        }
                        // Sends the packet and fills readPackBase, which the code below then reads
                        // as the reply list; the returned state tells whether the link is in its
                        // communication state.
                        state = bleMng.bleDo(isdtPackBase, readPackBase);

                        // Link visuals go to the visible page only. The title is rebuilt from
                        // PAGE_TITLE_KEY on every pass, so the Bluetooth hint added below never
                        // piles up.
                        View view = pagerList.get(currentPage);
                        TextView titleDevice = (TextView) view.findViewById(R.id.id_3_device_405_detail_title);
                        Object title = pageIndex2DetailUIInfo.get(currentPage).attrMap.get("PAGE_TITLE_KEY");
                        ProgressBar pb = (ProgressBar) pagerList.get(currentPage).findViewById(R.id.id_3_ble_wait_progress);

                        if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == state) {
                            MyToast.showToast(DeviceP30Activity.this,
                                    DeviceP30Activity.this.getResources().getString(R.string.bind_info_changed_note));
                        }

                        // Outside the communication state, shadows are shown and the controls
                        // disabled. With Bluetooth off, the progress spinner is hidden and the
                        // title asks the user to turn it on. Otherwise the spinner shows.
                        int wait = View.VISIBLE;
                        int isShowLoadIcon = View.GONE;
                        if (BleMng3.IsdtBleState.COMMUNICATION != state) {
                            if (!bleMng.isEnabled()) {
                                title = title + "(" + DeviceP30Activity.this.getResources().getString(R.string.please_open_bt) + ")";
                                wait = View.GONE;
                            }
                            isShowLoadIcon = View.VISIBLE;
                        } else {
                            wait = View.GONE;
                            isShowLoadIcon = View.GONE;
                        }
                        titleDevice.setText(title.toString());
                        pb.setVisibility(wait);

                        // Shadows cover the work-state and scroll areas while the link is not
                        // communicating, and the three controls below are made unclickable at the
                        // same time.
                        RelativeLayout rl = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_workstate_shadow);
                        View floatactionButton = pagerList.get(currentPage).findViewById(R.id.id_3_start_charge_floatactionbutton);
                        rl.setVisibility(isShowLoadIcon);
                        rl = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_scrollview_shadow);
                        rl.setVisibility(isShowLoadIcon);

                        RelativeLayout mainLayout = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_state_device_p30);
                        ImageView mainView = (ImageView) pagerList.get(currentPage).findViewById(R.id.id_3_setting_605);
                        // Controls become clickable again only when the shadows are hidden, that
                        // is in the communication state.
                        if (View.GONE == isShowLoadIcon) {
                            mainLayout.setClickable(true);
                            floatactionButton.setClickable(true);
                            mainView.setClickable(true);
                        } else {
                            mainLayout.setClickable(false);
                            floatactionButton.setClickable(false);
                            mainView.setClickable(false);
                        }

                        // Only the first reply is dispatched; its runtime type picks the updateUI
                        // overload.
                        if (!readPackBase.isEmpty()) {
                            IsdtPackBase item = readPackBase.get(0);
                            if (item instanceof IsdtPackBleElecQuery) {
                                IsdtPackBleElecQuery isdtPack = (IsdtPackBleElecQuery) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleTest) {
                                IsdtPackBleTest isdtPack = (IsdtPackBleTest) item;
                                updateUI(isdtPack);
                                // Test reply: the once-only key is cmdWord & 0xff, matching the
                                // key 1 stored in onCreate.
                                bleMng.deleteOnceOnlyCmd(isdtPack.getCmdWord() & 0xff);
                            } else if (item instanceof IsdtPackBleInnerResistance) {
                                IsdtPackBleInnerResistance isdtPack = (IsdtPackBleInnerResistance) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleTemper) {
                                IsdtPackBleTemper isdtPack = (IsdtPackBleTemper) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleHardInfo) {
                                IsdtPackBleHardInfo isdtPack = (IsdtPackBleHardInfo) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleWorkState) {
                                IsdtPackBleWorkState isdtPack = (IsdtPackBleWorkState) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleTaskSet) {
                                IsdtPackBleTaskSet isdtPack = (IsdtPackBleTaskSet) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBattgoRealState) {
                                LogUtil.d("DeviceP30Activity", "get battgo realstate");
                                IsdtPackBattgoRealState isdtPack = (IsdtPackBattgoRealState) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBattgoReadPara) {
                                LogUtil.d("DeviceP30Activity", "get battgo read para");
                                IsdtPackBattgoReadPara isdtPack = (IsdtPackBattgoReadPara) item;
                                updateUI(isdtPack);
                                // BattGo once-only keys carry the channel in the high byte:
                                // (channelId << 8) | cmd. For example channel 1 with command 0x41
                                // gives 256 + 65 = 321, the key used when the request was queued.
                                int cmdWord = isdtPack.getCmdWord() & 0xff;
                                cmdWord |= isdtPack.getChannelId() << 8;
                                bleMng.deleteOnceOnlyCmd(cmdWord);
                            } else if (item instanceof IsdtPackBattgoInfo) {
                                LogUtil.d("DeviceP30Activity", "get battgo info");
                                IsdtPackBattgoInfo isdtPack = (IsdtPackBattgoInfo) item;
                                updateUI(isdtPack);
                                int cmdWord = isdtPack.getCmdWord() & 0xff;
                                cmdWord |= isdtPack.getChannelId() << 8;
                                bleMng.deleteOnceOnlyCmd(cmdWord);
                            } else if (item instanceof IsdtPackBattgoOem) {
                                LogUtil.d("DeviceP30Activity", "get battgo oem");
                                IsdtPackBattgoOem isdtPack = (IsdtPackBattgoOem) item;
                                updateUI(isdtPack);
                                int cmdWord = isdtPack.getCmdWord() & 0xff;
                                cmdWord |= isdtPack.getChannelId() << 8;
                                bleMng.deleteOnceOnlyCmd(cmdWord);
                            } else if (item instanceof IsdtPackBleSmartPowerInfo) {
                                IsdtPackBleSmartPowerInfo pack = (IsdtPackBleSmartPowerInfo) item;
                                LogUtil.d("DeviceP30Activity", "get smartpower info");
                                updateUI(pack);
                                // Smart-power info is keyed by its command word alone, without a
                                // channel byte.
                                int cmd = pack.getCmdWord() & 0xff;
                                bleMng.deleteOnceOnlyCmd(cmd);
                            } else if (item instanceof IsdtPackBleSmartPowerPara) {
                                IsdtPackBleSmartPowerPara isdtPack = (IsdtPackBleSmartPowerPara) item;
                                LogUtil.d("DeviceP30Activity", "get smartpower para");
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleSmartPowerSetting) {
                                IsdtPackBleSmartPowerSetting isdtPack = (IsdtPackBleSmartPowerSetting) item;
                                LogUtil.d("DeviceP30Activity", "get smartpower setting");
                                updateUI(isdtPack);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // poll again after a short delay
                    final Message smg = Message.obtain(DeviceP30Activity.this.mHandler);
                    // The next poll is scheduled after every pass, also after an exception, so
                    // polling continues until onDestroy clears mHandler.
                    DeviceP30Activity.this.mHandler.sendMessageDelayed(smg, 150);
                }
            };
        }
        // The callback is attached on every onCreate, then old messages are dropped and one
        // message is sent at once to start a single chain.
        mHandler.setHandlerInterface(mHandlerInterface);
        mHandler.removeCallbacksAndMessages(null);
        final Message msg = Message.obtain(mHandler);
        mHandler.sendMessage(msg);
    }

    /**
     * Inflates the toolbar menu resource and returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu3device405toolbar, menu);

        return true;
    }

    /**
     * Applies an electric reading to one channel: cell voltages and bars on the combined page,
     * output current on the channel page and the combined page, the battery title, the
     * output-voltage subtitle and, on the channel page, the input voltage and power.
     */
    private void updateUI(IsdtPackBleElecQuery dataFromDevice) {
        try {
            int curChannelId = dataFromDevice.getChannelId();
            // Channels with no page (such as the input channel) are logged and ignored.
            if (channelId2PageIndexMap.get(curChannelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + curChannelId + " not supported");
                return;
            }
            // The cell array is changed in place: INVALID_VALUE becomes 0, which
            // updateUIVoltTextView shows as info_null because it is below 100 mV.
            int[] batteryCellVolts = dataFromDevice.getBatteryUnitVolts();
            // An absent cell (INVALID_VALUE) counts as 0, so it is shown as info_null below.
            for (int i = 0; i < batteryCellVolts.length; i++) {
                if (batteryCellVolts[i] == IsdtPackBase.INVALID_VALUE) batteryCellVolts[i] = 0;
            }

            // Current is in mA; updateUICurentTextView divides by 1000, so 2300 shows as 2.3 A in
            // the dfCurrent format.
            int curChargerOutCurrent = dataFromDevice.getChargingCurrent();
            int pageIndexForChannel = channelId2PageIndexMap.get(curChannelId);
           
            DeviceP30DetailUIInfo pageDetailUIInfo = pageIndex2DetailUIInfo.get(pageIndexForChannel);

            // Battery type index and cell count from the latest work-state reply; they choose the
            // percent curve and the title text.
            int batteryTypeInt = channelId2CommonDataMap.get(curChannelId).get("COMMON_BATTERY_TYPE");
            int batterySerialNumInt = channelId2CommonDataMap.get(curChannelId).get("COMMON_SERIAL_NUM");
            
            // The battery card object exists only on pages built by loadDevice; it stays null for
            // page 1.
            BatteryInfoCardInScrollerView batteryInfoCard2 = (BatteryInfoCardInScrollerView) pageDetailUIInfo.attrMap.get("BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY");
            View mainLayoutView = pagerList.get(pageIndexForChannel);
            TextView chargerState = mainLayoutView.findViewById(R.id.id_3_state);
            TextView mainCurrentTextView = mainLayoutView.findViewById(R.id.id_3_current);
            updateUICurentTextView(mainCurrentTextView, curChargerOutCurrent);

            // The combined page 1 always receives this channel's cells, whichever page is visible.
            View mainChannelInfoView = pagerList.get(1);
            View pagePreviewLayout = (View) pageIndex2DetailUIInfo.get(1).attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");
            List<Integer> voltTextIdList = channelId2VoltTextViewIdDoubleMap.get(curChannelId);
            if (voltTextIdList != null) {
                // Cell i goes to slot i; slots beyond the array length are skipped.
                for (int okTest = 0; okTest < voltTextIdList.size(); okTest++) {
                    TextView textView = pagePreviewLayout.findViewById(voltTextIdList.get(okTest));
                    if (textView != null && okTest < batteryCellVolts.length) {
                        updateUIVoltTextView(textView, batteryCellVolts[okTest]);
                    }
                }
            }

            // Bars on the combined page show the percent that BatteryUtil.getEnergyPercent gives
            // for the battery type and the cell voltage.
            List<Integer> cellInfoIdList = channelId2BatteryInfoIdDoubleMap.get(curChannelId);
            if (cellInfoIdList != null) {
                for (int okTest = 0; okTest < cellInfoIdList.size(); okTest++) {
                    BatteryInfoViewHorizontal batteryInfoViewHorizontal = pagePreviewLayout.findViewById(cellInfoIdList.get(okTest));
                    if (batteryInfoViewHorizontal != null && okTest < batteryCellVolts.length) {
                        int voltThisCell = batteryCellVolts[okTest];
                        batteryInfoViewHorizontal.setPercent(BatteryUtil.getEnergyPercent(batteryTypeInt, voltThisCell));
                    }
                }
            }
            String title;

            // Channel 0 writes the channel1 widgets of the combined page; any other mapped channel
            // writes the channel2 widgets.
            if (curChannelId == 0) {
                TextView channelCurrent = mainChannelInfoView.findViewById(R.id.id_3_current_channel1);
                updateUICurentTextView(channelCurrent, curChargerOutCurrent);

                // The title shows "nS type", for example "4S " followed by the type name when 4
                // cells are reported. Type index 5 shows the name alone, and the title is cleared
                // while the channel page shows ready.
                title = IsdtPackBase.batteryTypeList.get(batteryTypeInt);
                TextView channelTitle = mainChannelInfoView.findViewById(R.id.id_3_battery_info_title_channel1);
                if (!chargerState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    if (batterySerialNumInt != 0) {
                        // With cell count 0 the title changes only for type index 5; otherwise the
                        // previous text stays.
                        channelTitle.setText((title.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" :
                                (batterySerialNumInt + "S ")) + title);
                    } else if (title.equals(IsdtPackBase.batteryTypeList.get(5))) {
                        channelTitle.setText(title);
                    }
                } else {
                    channelTitle.setText("");
                }
            } else {
                TextView channelCurrent = mainChannelInfoView.findViewById(R.id.id_3_current_channel2);
                updateUICurentTextView(channelCurrent, curChargerOutCurrent);
                title = IsdtPackBase.batteryTypeList.get(batteryTypeInt);
                TextView channelTitle = mainChannelInfoView.findViewById(R.id.id_3_battery_info_title_channel2);
                if (!chargerState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    if (batterySerialNumInt != 0) {
                        channelTitle.setText((title.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" :
                                (batterySerialNumInt + "S ")) + title);
                    } else if (title.equals(IsdtPackBase.batteryTypeList.get(5))) {
                        channelTitle.setText(title);
                    }
                } else {
                    channelTitle.setText("");
                }
            }

            // Single-channel page only: the calibration data and the detailed card are updated.
            if (null != batteryInfoCard2) {
                int batteryStoredVoltsTotal = dataFromDevice.getOutputVolt();
                // Input and output voltages and the first eight cells are copied into the
                // manager's calibration data for this channel.
                BleMng3.getInstance().getCalibrationData(curChannelId).setInputVolt(dataFromDevice.getInputVolt());
                BleMng3.getInstance().getCalibrationData(curChannelId).setOutputVolt(dataFromDevice.getOutputVolt());
                for (int okTest = 0; okTest < 8; okTest++) {
                    BleMng3.getInstance().getCalibrationData(curChannelId).getBatteryCellVolts().setElementAt(batteryCellVolts[okTest], okTest);
                }


                title = IsdtPackBase.batteryTypeList.get(batteryTypeInt);
                TextView deviceInfoView = mainLayoutView.findViewById(R.id.id_3_battery_info_title);
                if (!chargerState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    deviceInfoView.setText((title.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" :
                            (batterySerialNumInt + "S ")) + title);
                } else {
                    deviceInfoView.setText("");
                }

                // Output voltage in mV is rounded to 0.1 V: 12345 mV gives 12.345, then HALF_UP to
                // one decimal gives 12.3, shown as the card subtitle plus "V".
                double v = (double) batteryStoredVoltsTotal;
                v = v / 1000.0;
                BigDecimal decimal = new BigDecimal(v);
                decimal = decimal.setScale(1, RoundingMode.HALF_UP);
                v = decimal.doubleValue();
                batteryInfoCard2.setSubtitle(MathUtil.dfVolt.format(v) + "V");
                TextView subTitle = mainLayoutView.findViewById(R.id.id_3_card_subtitle);
                subTitle.setText(batteryInfoCard2.getSubtitle());

                // pagePreviewLayout is pointed at this channel's own page so the single-channel
                // lists can be used.
                pagePreviewLayout = (View) pageDetailUIInfo.attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");
                if (pagePreviewLayout != null) {
                    for (int okTest = 0; okTest < batteryInfoIdList.size(); okTest++) {
                        BatteryInfoViewHorizontal batteryInfoViewHorizontal = pagePreviewLayout.findViewById(batteryInfoIdList.get(okTest));
                        if (batteryInfoViewHorizontal != null && okTest < batteryCellVolts.length) {
                            int voltThisCell = batteryCellVolts[okTest];
                            batteryInfoViewHorizontal.setPercent(BatteryUtil.getEnergyPercent(batteryTypeInt, voltThisCell));
                        }
                    }
                    for (int okTest = 0; okTest < voltTextViewIdList.size(); okTest++) {
                        TextView textView = pagePreviewLayout.findViewById(voltTextViewIdList.get(okTest));
                        if (textView != null && okTest < batteryCellVolts.length) {
                            updateUIVoltTextView(textView, batteryCellVolts[okTest]);
                        }
                    }
                }
            }

            // Charger card item 4 shows input voltage and power: 24000 mV and 5000 mA give 24 V
            // and 24000*5000/10^6 = 120 W.
            GridInfoCardInScrollerView chargerInfoCard = (GridInfoCardInScrollerView) pageDetailUIInfo.attrMap.get("CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
            if (chargerInfoCard != null) {
                int inputVolt = dataFromDevice.getInputVolt();
                int inputCurrent = dataFromDevice.getInputCurrent();
                String textV = MathUtil.dfVolt.format((double) inputVolt / 1000.0) + "V";
                // Both factors are cast to double first, so the product cannot overflow int.
                String textW = MathUtil.dfPower.format((double) inputVolt * (double) inputCurrent / 1000.0 / 1000.0) + "W";
                ((CardGridInfoViewItem) chargerInfoCard.getCardGridInfoViewItemList().get(4)).setText(textV + "/" + textW);

                BaseAdapter chargerAdapter = (BaseAdapter) pageDetailUIInfo.attrMap.get("CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                if (chargerAdapter != null) {
                    chargerAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the hardware, boot and app versions on the device object, then on the first reply
     * only starts fetching the update list and schedules a firmware check.
     */
    private void updateUI(IsdtPackBleHardInfo dataFromDevice) {
        try {
            
            MyBluetoothDevice forUpgradeBluetoothDevice = isdtBluetoothDevice;
           
            // These setters feed the settings bundle and the version comparison inside the check
            // below.
            forUpgradeBluetoothDevice.setHwVersionMain(dataFromDevice.getHardwareMainVersionId());
            forUpgradeBluetoothDevice.setHwVersionSub(dataFromDevice.getHardwareSubVersionId());
            forUpgradeBluetoothDevice.setHwVersionMend(dataFromDevice.getHardwareMendVersionId());
            forUpgradeBluetoothDevice.setHwVersionLayout(dataFromDevice.getHardwareLayoutVersionId());

            forUpgradeBluetoothDevice.setBootVersionMain(dataFromDevice.getBootMainVersionId());
            forUpgradeBluetoothDevice.setBootVersionSub(dataFromDevice.getBootSubVersionId());
            forUpgradeBluetoothDevice.setBootVersionMend(dataFromDevice.getBootMendVersionId());
            forUpgradeBluetoothDevice.setBootVersionCompile(dataFromDevice.getBootCompileVersionId());

            forUpgradeBluetoothDevice.setAppVersionMain(dataFromDevice.getAppMainVersionId());
            forUpgradeBluetoothDevice.setAppVersionSub(dataFromDevice.getAppSubVersionId());
            forUpgradeBluetoothDevice.setAppVersionMend(dataFromDevice.getAppMendVersionId());
            forUpgradeBluetoothDevice.setAppVersionCompile(dataFromDevice.getAppCompileVersionId());

            // upgradeHandler doubles as a run-once flag: later hardware-info replies refresh the
            // versions but start no new check.
            if (null == upgradeHandler) {
                upgradeHandler = new SafeHandler(this);
                upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                    @Override
                    public void handle(AppCompatActivity activity, Message msg) {
                         // Each check reads the downloaded update description; null means the list
                         // has not arrived yet.
                         DeviceForUpdate deviceForUpdateVal = Downloader.getInstance().getDeviceForUpdate();
                        View pageView = pagerList.get(currentPage);
                        ProgressBar bleWaitPgr = pageView.findViewById(R.id.id_3_ble_wait_progress);
                        try {
                            // The offer waits until update data exists and the BLE spinner on the
                            // visible page is hidden; otherwise the check is retried.
                            if ((null != deviceForUpdateVal) && (View.GONE == bleWaitPgr.getVisibility())) {
                                // The update version must split into at least four dotted
                                // integers; a parse error falls to the catch, which stops further
                                // checks.
                                String[] versionFromUpdateStrList = deviceForUpdateVal.version.split("\\.");
                                if (versionFromUpdateStrList.length >= 4) {
                                    int versionFromUpdateMainInt = Integer.parseInt(versionFromUpdateStrList[0]);
                                    int versionFromUpdateSubInt = Integer.parseInt(versionFromUpdateStrList[1]);
                                    int versionFromUpdateMendInt = Integer.parseInt(versionFromUpdateStrList[2]);
                                    int versionFromUpdateCompileInt = Integer.parseInt(versionFromUpdateStrList[3]);

                                    String versionOnDevice = forUpgradeBluetoothDevice.getAppVersionMain() + "." + forUpgradeBluetoothDevice.getAppVersionSub() + "." + forUpgradeBluetoothDevice.getAppVersionMend() + "." + forUpgradeBluetoothDevice.getAppVersionCompile();
                                    String versionFromUpdate = versionFromUpdateMainInt + "." + versionFromUpdateSubInt + "." + versionFromUpdateMendInt + "." + versionFromUpdateCompileInt;
                                    // VersionUtil.ifUpdate compares the device app version with
                                    // the update version part by part.
                                    boolean canUpdate = VersionUtil.ifUpdate(forUpgradeBluetoothDevice.getAppVersionMain(),
                                            forUpgradeBluetoothDevice.getAppVersionSub(),
                                            forUpgradeBluetoothDevice.getAppVersionMend(),
                                            forUpgradeBluetoothDevice.getAppVersionCompile(),
                                            versionFromUpdateMainInt, versionFromUpdateSubInt, versionFromUpdateMendInt,
                                            versionFromUpdateCompileInt);
                                    // A version code of 6 from VersionUtil.getVersionCode, or an
                                    // app main version of 0xff on the device, forces the offer
                                    // whatever the comparison said.
                                    if (VersionUtil.getVersionCode(DeviceP30Activity.this) == 6) canUpdate = true;
                                    if (forUpgradeBluetoothDevice.getAppVersionMain() == 0xff) canUpdate = true;
                                    String informationContent;
                                    if ((forUpgradeBluetoothDevice.getAppVersionMain() == 0)
                                            && (forUpgradeBluetoothDevice.getAppVersionSub() == 0)
                                            && (forUpgradeBluetoothDevice.getAppVersionMend() == 0)
                                            && (forUpgradeBluetoothDevice.getAppVersionCompile() == 0)
                                    ) {
                                        informationContent = getResources().getString(R.string.upgrade_note_bad);
                                    } else {
                                        informationContent = "(" + versionOnDevice + "->" + versionFromUpdate + ")\n" + deviceForUpdateVal.information;
                                    }
                                    // Two confirmations come before the upgrade: the update offer,
                                    // then a warning. The left button of either only closes that
                                    // dialog.
                                    if (canUpdate) {
                                        ConfirmBuilder builder = new ConfirmBuilder()
                                                .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                                .setConfirmContent(informationContent)
                                                .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                                .setRightViewText(getResources().getString(R.string.updates));
                                        ConfirmDialog confirmDialog = new ConfirmDialog(DeviceP30Activity.this, builder);
                                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                confirmDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog.dismiss();
                                                ConfirmBuilder builder = new ConfirmBuilder()
                                                        .setConfirmTitle(getResources().getString(R.string.warning))
                                                        .setConfirmContent(getResources().getString(R.string.upgrade_note_2))
                                                        .setLeftViewText(getResources().getString(R.string.cancel))
                                                        .setRightViewText(getResources().getString(R.string.confirm));
                                                ConfirmDialog confirmDialog = new ConfirmDialog(DeviceP30Activity.this, builder);
                                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                                    @Override
                                                    public void onLeftClick() {
                                                        confirmDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        // The final confirm hands the update data and device
                                                        // to UpgradeDialog and sets the download store path
                                                        // to the app's files directory.
                                                        confirmDialog.dismiss();
                                                          UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                        upgradeDialog.setDeviceForUpdate(deviceForUpdateVal);
                                                        upgradeDialog.setMyBluetoothDevice(isdtBluetoothDevice);
                                                        String filePath = getFilesDir().getPath();
                                              Downloader.getInstance().setStorePath(filePath);
                                                        upgradeDialog.show(getFragmentManager());
                                                    }
                                                });
                                                confirmDialog.show();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                }
                            } else {
                                // update info not fetched yet or still waiting for the device: check again later
                                upgradeHandler.removeCallbacksAndMessages(null);
                                Message message = Message.obtain(upgradeHandler);
                                upgradeHandler.sendMessageDelayed(message, 5000);
                                return;
                            }
                        } catch (Exception e) {
                            // After an exception, pending checks are dropped so no retry follows.
                            e.printStackTrace();
                            if (upgradeHandler != null) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                          // This runs after every check except the retry path, which keeps the
                          // download running until a later check.
                          Downloader.getInstance().destroyThread();

                    }
                };
                // Return value unused; the call has no visible effect here.
                VersionUtil.getVersionCode(DeviceP30Activity.this);
                String appName;
                upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
                // The device type string picks the name sent with the update-list request. Four
                // exact strings map to themselves, and any other type falls back to a fixed
                // default name.
                String title = forUpgradeBluetoothDevice.getDeviceType().trim();
                LogUtil.d("title", title);
                if (title.equals("X8")) {
                    appName = "X8";
                      Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else if (title.equals("X12")) {
                    appName = "X12";
                     Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else if (title.equals("X16")) {
                    appName = "X16";
                    Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else if (title.equals("K4L")) {
                    appName = "K4L";
                    Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else {
                    appName = "P8HOST";
                     Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                }
                // The first check runs 1500 ms later; later retries come from the check itself
                // every 5 s.
                upgradeHandler.removeCallbacksAndMessages(null);
                Message message = Message.obtain(upgradeHandler);
                upgradeHandler.sendMessageDelayed(message, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the part number from the test reply and stores it on the device. Each byte before
     * the last two is written as three decimal digits, then a dash and bytes 6 and 7 as one 16-bit
     * number of five digits.
     */
    private void updateUI(IsdtPackBleTest dataFromDevice) {
        try {
            StringBuilder pnTemp = new StringBuilder();
            // For an 8-byte array this covers bytes 0..5; each byte is masked with 0xFF so 0xC8
            // prints as 200, not a negative value.
            for (int okTest = 0; okTest < dataFromDevice.getPn().length -2; okTest++) {
                pnTemp.append(String.format(Locale.getDefault(), "%03d", (int) dataFromDevice.getPn()[okTest] & 0xFF));
            }
            // Bytes 6 and 7 are big-endian: 0x01 and 0x2C give 256 + 44 = 300, printed "00300".
            int pnMid2Byte = ((int) (dataFromDevice.getPn()[6] & 0xFF) << 8) + ((int) (dataFromDevice.getPn()[7] & 0xFF));
            pnTemp.append("-").append(String.format(Locale.getDefault(), "%05d", pnMid2Byte));
            isdtBluetoothDevice.setPn(pnTemp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the inner-resistance texts and bars of one channel page. Bar lengths are relative to
     * the largest valid cell in the same packet.
     */
    private void updateUI(IsdtPackBleInnerResistance dataFromDevice) {
        try {
            int curChannelId = dataFromDevice.getChannelId();
            if (channelId2PageIndexMap.get(curChannelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + curChannelId + " not supported");
                return;
            }
            int pageIndexForChannel = channelId2PageIndexMap.get(curChannelId);

            DeviceP30DetailUIInfo pageDetailUIInfo = pageIndex2DetailUIInfo.get(pageIndexForChannel);


            // Uses the single-channel layout of the channel's page, where the resistance IDs live.
            View rootLayout = (View) pageDetailUIInfo.attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");

            // Raw values are in 0.1 mΩ steps; values of 6553 and above after scaling count as no
            // cell.
            double maxVal = 0.0; // Value 6553 means invalid
            for (int okTest = 0; okTest < innerResistanceTextViewIdList.size(); okTest++) {
                TextView textView = rootLayout.findViewById(innerResistanceTextViewIdList.get(okTest));
                if (textView != null && okTest < dataFromDevice.getBatteryUnitInnerResistance().length) {
                    double innerResistValThisCell = (double) dataFromDevice.getBatteryUnitInnerResistance()[okTest] / 10.0;
                    // Only values below 6553 take part in the maximum, so a missing cell cannot
                    // shrink the other bars.
                    if ((innerResistValThisCell > maxVal) && (innerResistValThisCell < 6553.0)) {
                        maxVal = innerResistValThisCell;
                    }
                    // The text shows info_null only above 6553; other values go through dfOhm and
                    // get "mΩ".
                    textView.setText((innerResistValThisCell > 6553.0 ? getResources().getString(R.string.info_null) : MathUtil.dfOhm.format(innerResistValThisCell)) + "mΩ");
                }
            }
            for (int okTest = 0; okTest < innerResistanceInfoIdList.size(); okTest++) {
                BatteryInfoViewHorizontal batteryInfoViewHorizontal = rootLayout.findViewById(innerResistanceInfoIdList.get(okTest));
                if (batteryInfoViewHorizontal != null && okTest < dataFromDevice.getBatteryUnitInnerResistance().length) {
                    double innerResistValThisCell = (double) dataFromDevice.getBatteryUnitInnerResistance()[okTest] / 10.0;
                    // Cells at 6553 or above keep their previous bar.
                    if (innerResistValThisCell >= 6553.0) {
                        continue;
                    }
                    if (0.0 != maxVal) {
                        // Percent of the maximum, truncated: 25.0 and 50.0 mΩ give 50 and 100.
                        // With no valid cell the maximum stays 0 and every valid bar is set to 0
                        // rather than divided.
                        int innerResistValue = (int) (innerResistValThisCell * 100.0 / maxVal);
                        batteryInfoViewHorizontal.setPercent(innerResistValue);
                    } else {
                        batteryInfoViewHorizontal.setPercent(0.0f);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the device temperature of one channel into item 0 of that page's charger card and
     * redraws the grid.
     */
    private void updateUI(IsdtPackBleTemper dataFromDevice) {
        try {
            int curChannelId = dataFromDevice.getChannelId();
            if (channelId2PageIndexMap.get(curChannelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + curChannelId + " not supported");
                return;
            }
            int pageIndexForChannel = channelId2PageIndexMap.get(curChannelId);

            DeviceP30DetailUIInfo pageDetailUIInfo = pageIndex2DetailUIInfo.get(pageIndexForChannel);

            GridInfoCardInScrollerView chargerInfoCardInScrollerView = (GridInfoCardInScrollerView) pageDetailUIInfo.attrMap.get("CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
            if (chargerInfoCardInScrollerView != null) {
                int temperFromDevice = dataFromDevice.getDeviceTemper();
                ((CardGridInfoViewItem) chargerInfoCardInScrollerView.getCardGridInfoViewItemList().get(0)).setText(temperFromDevice + "℃");

                BaseAdapter chargerAdapter = (BaseAdapter) pageDetailUIInfo.attrMap.get("CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                if (chargerAdapter != null) {
                    chargerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // common information of battery
    private void updateUI(IsdtPackBattgoInfo battgoInfo) {
        // BattGo pack identity for one channel: link state 0 removes the channel's BattGo card,
        // any other value creates it if needed and writes the manufacture date. Input channel 128
        // goes to the input-power card instead.
        try {
            int linkState = battgoInfo.getLinkState();
            int baseChannelId = battgoInfo.getChannelId();
            // A channel with no page is checked for the input channel; every other unmapped
            // channel is dropped.
            if ( channelId2PageIndexMap.get( baseChannelId) == null ) {
                if ( 128 == baseChannelId ) {
                    updateUIInputPowerInfo( battgoInfo );
                }
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get( baseChannelId );
            // Guard kept for the two channel pages 0 and 2; with the current map every mapped
            // channel passes it.
            if (pagerIdx != 0 && pagerIdx != 2) {
                return;
            }// if.
            // addCardBattgo and removeCardBattgo take the page index here, not the channel ID.
            if ( 0x00 == linkState ) {
                removeCardBattgo( pagerIdx );
            } else {
                addCardBattgo( pagerIdx );
                DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(pagerIdx);
                GridInfoCardInScrollerView battgoCardInScroller = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(
                        "BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
                // The manufacture time is bit-packed: bits 26..31 are a year offset added to the
                // base year in the code, bits 22..25 the month and bits 17..21 the day, masked
                // with 0x3F, 0xF and 0x1F.
                long gTime = battgoInfo.getManuTime();

                // Year: 0x3F, month 0xF , day 0x1F
                String dateItem = "" +( 2017L + ((gTime >> 26 ) & 0x3F) ); //年份 2017
                dateItem += "-"+ MathUtil.dfDateMonth.format( ((gTime >> 22 ) & 0xF) ); //月
                dateItem += "-"+ MathUtil.dfDateDay.format( ((gTime >> 17 ) & 0x1F) ); //日

                // Item 1 of the BattGo card is the manufacture date slot in the order
                // addCardBattgo builds.
                CardGridInfoViewItem viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(1);
                viewItem.setText( dateItem ); // "MANU_DATE_INDEX = 0x1;"
            }// else;
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    // common setting of battery
    private void updateUI(IsdtPackBattgoOem battgoInfo) {
        // Stores the pack's OEM values for one channel and fills brand, type, capacity and the
        // charge and discharge rates of its BattGo card. The card is added or removed first from
        // the link state.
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
            // With link state 0 the card is removed, yet the values below are still stored; the
            // card update then skips because the card key is gone.
            if ( 0x00 == linkState ) {
                removeCardBattgo( pagerIdx);
            } else {
                addCardBattgo( pagerIdx);
            }// else.
            // 1. save info.
            channelId2CommonDataMap.get(baseChannelId).put("BATTGO_SETTING_STORE_VOLT",
                    battgoInfo.getStoreVolt() );

            // Stored values feed the settings bundle built by settingClickListener.
            channelId2CommonDataMap.get(baseChannelId).put("BATTGO_SETTING_FULL_CHARGING_VOLT",
                    battgoInfo.getFullChargingVolt() );
            // Charging current = C number × capacity / 10, with the C number in tenths: 20 (2.0 C)
            // and 2200 mAh give 20 × 2200 / 10 = 4400.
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
                // The brand bytes are turned into a String with the platform default charset.
                viewItem.setText(new String(battgoInfo.getBatteryBrand())); // "BatteryBrand_INDEX = 0x0;"

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(2);
                viewItem.setText(IsdtPackBase.batteryTypeList.get(batteryType)); // "BatteryType_INDEX = 0x2;""

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(3);
                viewItem.setText(battgoInfo.getCapacity() + "mAh"); // "Capacity_INDEX = 0x3;

                viewItem = (CardGridInfoViewItem) battgoCardInScroller.getCardGridInfoViewItemList().get(4);
                // C numbers are in tenths: 15 shows as 1.5 in the dfCurrent format followed by
                // "C".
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
        // Sets powerType from the reply and shows at most one input-source card on page 1, queuing
        // once-only reads for the source that has just become visible.
        try {
            // Common power wins over the type byte; otherwise type 1 means smart power and type 0
            // means BattGo. Any other byte leaves powerType unchanged.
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
            // Both input cards are created by loadDeviceDouble; without them nothing is changed.
            if( inputPowerView == null || inputPowerBattgoView == null ) {
                return;
            }// if.
            if ( powerSetting.isCommonPower() ) {
                inputPowerView.setVisibility(View.GONE);
                inputPowerBattgoView.setVisibility(View.GONE);
            } else {
                // The reads are queued only when the card is not yet visible, so they go out once
                // on each switch to that source, not on every poll.
                if ( 2 == powerType ) { // BATTGO
                    if (inputPowerBattgoView.getVisibility() != View.VISIBLE) {
                        BleMng3 bleMng3 = BleMng3.getInstance();
                        // 32833 = (128 << 8) | 0x41, and 32835 and 32841 follow the same way for
                        // 0x43 and 0x49. They are the once-only keys the dispatcher deletes when
                        // the input channel's replies arrive.
                        bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                        bleMng3.putOnceOnlyCmdMap(32835, new IsdtPackBattgoOemReq(128));
                        bleMng3.putOnceOnlyCmdMap(32841, new IsdtPackBattgoReadParaReq(128));
                    }// if.
                    inputPowerView.setVisibility(View.GONE);
                    inputPowerBattgoView.setVisibility(View.VISIBLE);
                } else if ( 1 == powerType ) {  // SMART POWER
                    // Smart power reads identity through the BattGo info request on channel 128,
                    // plus the smart-power info request under key 187.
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
                        // Working time arrives in seconds and is shown in whole hours: 7300 s
                        // gives 7300 / 3600 = 2.
                        int workingSeconds = powerSetting.getWorkingSeconds(); // working seconds.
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
        // Reply to a smart-power voltage change. 0xFFFF marks failure; any other value becomes the
        // new voltage and marks success. The waiting dialog's end flag is then raised so it can
        // close.
        try {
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
            // The end flag is raised in both cases; the ok flag tells the dialog's callbacks which
            // outcome to show.
            if (waitingDialog != null) {
                waitingDialog.setEndFlag(true);
            }// if.
        } catch (Exception e) {
            e.printStackTrace();
        }// try
    }

    private void updateUI(IsdtPackBleSmartPowerInfo power) {
        // Fills the smart-power card on page 1 with the output range and present voltage, but only
        // while powerType is 1.
        try {
            DeviceP30DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(1);
            View inputPowerView = (View) detailUIInfo.attrMap.get( "SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
            if( inputPowerView == null ) {
                return;
            }// if.
            // Common power carries no smart-power data, so the reply is ignored.
            if ( power.isCommonPower() ) {
                return;
            }

            if ( 1 == powerType ) {  // SMART POWER
                BaseAdapter adapterCapacityInfo =
                        (BaseAdapter) detailUIInfo.attrMap.get("SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if (adapterCapacityInfo != null) {
                    // 2. set two part
                    CardGridInfoViewItem cardGridInfoViewItem = (CardGridInfoViewItem) adapterCapacityInfo.getItem(2);
                    minOutputVoltageSmartPower = power.getMinOutputVoltage();
                    maxOutputVoltageSmartPower = power.getMaxOutputVoltage();
                    maxOutputCurrentSmartPower = power.getMaxOutputCurrent();
                    // Values are in 0.1 units and shown with integer division: 50, 200 and 100
                    // give "5V~20V/10A".
                    cardGridInfoViewItem.setText( (minOutputVoltageSmartPower /10) + "V~"
                            + (maxOutputVoltageSmartPower / 10) + "V/"
                            + (maxOutputCurrentSmartPower / 10) + "A");

                    cardGridInfoViewItem = (CardGridInfoViewItem) adapterCapacityInfo.getItem(5);
                    // Also stored in the field, so the voltage picker later opens at this value.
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
        // BattGo live counters for one channel: link state 0 removes the card; otherwise the card
        // is created, with once-only identity reads queued on the first sight, and its cycle and
        // fault counters are refreshed. Input channel 128 goes to the input-power card.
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
            int linkState = state.getLinkState();
            // Link state 0 removes the card, so the counter block below finds no card and does
            // nothing.
            if ( 0x00 == linkState ) {
                removeCardBattgo( pagerIdx);
            } else {
                // 2.1 if the card is on line, send request to get infos".
                if (!detailUIInfo.attrMap.containsKey(
                        "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY"))
                {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    // Keys follow (channelId << 8) | command, so channel 0 uses 0x41, 0x43, 0x49
                    // and channel 1 uses 321, 323, 329; the dispatcher builds the same keys to
                    // delete them.
                    bleMng3.putOnceOnlyCmdMap((channelId << 8) | 0x41,
                            new IsdtPackBattgoInfoReq( channelId));
                    bleMng3.putOnceOnlyCmdMap((channelId << 8) | 0x43,
                            new IsdtPackBattgoOemReq( channelId ));
                    bleMng3.putOnceOnlyCmdMap((channelId << 8) | 0x49,
                            new IsdtPackBattgoReadParaReq( channelId));
                }// if.
                // Called after the requests are queued. addCardBattgo returns at once when the
                // card exists, so repeated replies add nothing.
                addCardBattgo( pagerIdx);
            }//else.

            // 2. update detail items.
            GridInfoCardInScrollerView battgoCardInScroller = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(
                    "BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
            // Items 6..9 are the cycle, over-temperature, over-voltage and low-voltage counts in
            // addCardBattgo's order.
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
                // The adapter key is put in the bag together with the card key by addCardBattgo,
                // so it is present whenever the card is.
                adapterBattgoCardInScroller.notifyDataSetChanged();
            }// if.
        }catch (Exception e ) {
            e.printStackTrace();
        }// try
    }

    // save the common setting of battery
    private void updateUI(IsdtPackBattgoReadPara battgoInfo) {
        // Stores the pack's configured settings for one channel for the settings screen; nothing
        // is shown.
        try {
            int channelId = battgoInfo.getChannelId();
            if (channelId2PageIndexMap.get(channelId) == null) {
                if ( 128 == channelId ) {
                    updateUIInputPowerInfo( battgoInfo );
                }
                return;
            }// if.
            int pagerIdx = channelId2PageIndexMap.get(channelId);
            // Only channel pages 0 and 2 are accepted.
            if (pagerIdx != 0 && pagerIdx != 2) {
                return;
            }// if.
            // 1. save info.
            channelId2CommonDataMap.get(channelId).put("BATTGO_SETTING_AUTO_STORE",
                    battgoInfo.getSelfDischaringTimeSetting() );
            // The _SET keys keep the values configured on the pack, apart from the OEM values
            // saved by updateUI(IsdtPackBattgoOem).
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

    /**
     * Main per-channel status handler: it stores link type, current, cut-off voltage, working
     * time, cell count and battery type, redraws the progress circles, state colours and titles,
     * fills the charger card and shows or clears the shared error dialog.
     */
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

            // Link type decides later which start dialog the channel's button opens (see the
            // button in loadDevice).
            int batteryLinkType = cellLive.getBatteryLinkType();
            int workCurrent = cellLive.getWorkCurrent();
            // Integer division floors: 2345 mA is stored as 2300.
            workCurrent = (workCurrent / 100) * 100; // round down to a multiple of 100
            int fullChargedVolt = cellLive.getFullChargedVolt();
            // Values above 10 are floored to a multiple of 10: 4195 becomes 4190; values up to 10
            // are stored unchanged.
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
                // Stored for the one-second ticker, which compares it with its own counter.
                channelId2CommonDataMap.get(channelId).put("COMMON_WORKING_PERIOD", workingPeriod);
                LogUtil.d("DeviceP30Activity", "workingPeriod=" + workingPeriod);

                // 1.2. update
                updateUIWorkPeriod(pagerIdx, workingPeriod);
                // 2. detail page
                final View detailPagerView = pagerList.get(1);
                CircleArc3PercentageView circle1 = null;
                if ( 0 == channelId ) {
                    circle1 = detailPagerView.findViewById(R.id.id_3_circle_channel1);
                }// if.
                else {
                    circle1 = detailPagerView.findViewById(R.id.id_3_circle_channel2);
                }// else.
                // Capacity percent is capped at 100 before it reaches the combined-page circle and
                // the channel circle.
                int percentage = cellLive.getCapacityPercentage();
                if (percentage > 100) percentage = 100;
                if (circle1 != null) {
                    circle1.setPercent(percentage);
                }// if.
                // Colours and state text are updated before the title below, which tests the state
                // text this call has just written.
                updateUIWorkState(cellLive.getWorkState(), pagerIdx);

                // 3. color circle of charging state
                CircleArc3PercentageView circle0 = pagerView.findViewById(R.id.id_3_circle_percentage);
                if (circle0 != null) {
                    circle0.setPercent(percentage);
                }// if

                // 4. capacity done.
                TextView tv = pagerView.findViewById(R.id.id_3_percentage_value);
                if (tv != null) {
                    // Capacity done is shown as a plain integer in the default locale.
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

                // The title is cleared in ready state; otherwise it is "nS type", dropping the
                // count for type index 5.
                if (!tv.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    String chainType = "";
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
                // Input limits go into fields, not the per-channel map, so the settings bundle
                // gets whichever channel reported last.
                minInputVolt = cellLive.getMinInputVolt();
                maxInputPower = cellLive.getMaxOutputPower();

                // 2.2. update
                CardGridInfoViewItem cardGridInfoViewItem;
                // Charger card slots: 1 energy in mWh, 2 total cells, 3 cells now charging, 5
                // input limits. Slot 0 is set by the temperature reply and slot 4 by the electric
                // reply.
                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(1);
                cardGridInfoViewItem.setText( "" + energyDone + "mWh" ); // ENERGY_DONE_INDEX = 0x1;

                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(2);
                cardGridInfoViewItem.setText( "" + chargingBatteryNumWhole ); // CHARG_CELL_WHOLE_INDEX = 0x2;;

                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(3);
                cardGridInfoViewItem.setText( "" + chargingBatteryNumCurrent ); // CHARG_CELL_CURRENT_INDEX = 0x3;

                cardGridInfoViewItem = (CardGridInfoViewItem) cardInScroller.getCardGridInfoViewItemList().get(5);
                // Shown in whole units by integer division: 10000 and 200000 give "10V/200W".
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
            // Each channel keeps its last error code so the shared dialog can tell when both are
            // clear.
            channelId2CommonDataMap.get(channelId).put("COMMON_ERROR_STATE", errorCode);
            int errorCode0 = channelId2CommonDataMap.get(0).get("COMMON_ERROR_STATE");
            int errorCode1 = channelId2CommonDataMap.get(1).get("COMMON_ERROR_STATE");
            // The dialog closes only when both channels report 0; one channel clearing while the
            // other still has an error leaves it open.
            if ((0x00 == errorCode0) && (0x00 == errorCode1)) {
                // clear dialog.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }// if.
            }// if.
            else {// show dialog to clear error
                // Only one dialog at a time; while it is open later errors change nothing.
                if (errorDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String channelName = "";
                    int channelIdError = 0;
                    // The named channel is channel 1 when channel 0 has an error, otherwise
                    // channel 2. The decoded bits come from the packet being handled.
                    if (0x00 != errorCode0) {
                        channelName = getString(R.string.channel_1);
                        channelIdError = 0;
                    } else {
                        channelName = getString(R.string.channel_2);
                        channelIdError = 1;
                    }// if.
                    final int channelIdError2 = channelIdError;
                    builder.setTitle(getResources().getString(R.string.error))
                            .setMessage(getResources().getString(R.string.error_clear_note) + channelName + ":" +
                                    errorCode2String(errorCode))
                            .setPositiveButton(getResources().getString(R.string.clear),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clear sends a stop (task type 3, linking type 1) to
                                            // the named channel through the user command queue,
                                            // then drops the dialog.
                                            IsdtPackBleTaskSetReq taskSetReq = new IsdtPackBleTaskSetReq();
                                            BleMng3 bleMng3 = BleMng3.getInstance();
                                            taskSetReq.setChannelId(channelIdError2);
                                            taskSetReq.setTaskType(3);
                                            taskSetReq.setLinkingType(1);
                                            bleMng3.putIsdtPackBaseUser(taskSetReq);
                                            errorDialog.dismiss();
                                            errorDialog = null;
                                        }
                                    });
                    builder.create();
                    // The second create builds the dialog that is kept and shown;
                    // setCancelable(false) makes Clear the only way to close it.
                    errorDialog = builder.create();
                    errorDialog.setCancelable(false);
                    errorDialog.show();
                    // 4. ringtone.
                    try {
                        // A new alarm first stops any tone still playing from an earlier dialog.
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        if (ringtoneWarning != null) {
                            ringtoneWarning.stop();
                            ringtoneWarning = null;
                        }// if.
                        ringtoneWarning = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        ringtoneWarning.play();
                        // Vibration and tone both last 1500 ms; the delayed task stops the tone
                        // and clears the field.
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(1500);
                        }// if.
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

    /**
     * Reports the result of a start or stop command. On success it redraws the visible page's work
     * state and toasts; on failure it toasts the device error code.
     */
    private void updateUI(IsdtPackBleTaskSet taskSet) {
        try {
            if (0 == taskSet.getErrorCode()) {
                int channelId = 0;
                int currentTaskState = 0;
                // Finds the channel of the visible page; when none matches, as on page 1,
                // channelId is reset to 0 after each miss and stays 0.
                for(int i = 0; i < channelId2PageIndexMap.size(); i++) {
                    channelId = channelId2PageIndexMap.keyAt(i);
                    if(currentPage == channelId2PageIndexMap.get(channelId)) {
                        break;
                    }

                    channelId = 0;
                }

                // A stop forces state 0 (ready); otherwise the last stored task state is
                // reapplied. On page 1 updateUIWorkState finds no channel and does nothing.
                currentTaskState = channelId2CommonDataMap.get(channelId).get("COMMON_TASK_STATE");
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

    /**
     * Counters of the BattGo pack on the input channel; items 6..9 match the BattGo card order
     * built in loadDeviceDouble.
     */
    private void updateUIInputPowerInfo(IsdtPackBattgoRealState realState) {
        try {
            BaseAdapter baseAdapterTmp;
            DeviceP30DetailUIInfo uiInfoTmp;
            uiInfoTmp = pageIndex2DetailUIInfo.get(1);
            if(null == uiInfoTmp) {
                return;
            }
            // The adapter is present whenever page 1 was built by loadDeviceDouble.
            baseAdapterTmp = (BaseAdapter) uiInfoTmp.attrMap.get("BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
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
     * OEM values of the input BattGo pack, used only while powerType is 2. They fill items 0, 2..5
     * and the fields the settings listener sends.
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
                    battgoPowerStoreVoltage = battgoOem.getStoreVolt();
                    battgoPowerFullChargingVolt = battgoOem.getFullChargingVolt();
                    // Same rule as the channel version: C number in tenths times capacity, divided
                    // by 10.
                    battgoPowerChargingCurrent = battgoOem.getCharingCNum() * battgoOem.getCapacity()/10;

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
     * Identity of the input source. For smart power it fills device ID, "SP-" plus battery ID and
     * the date in items 0, 1 and 3; for a BattGo pack only the date in item 1.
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
                    long manu_time = power.getManuTime();
                    // Same bit layout as the channel BattGo date: year offset in bits 26..31,
                    // month in bits 22..25, day in bits 17..21.
                    String manu_time_str = "" + (2017 + ((manu_time>>26) & 0x003f));
                    manu_time_str += "-" + MathUtil.dfDateMonth.format((int)((manu_time>>22) & 0x000f));
                    manu_time_str += "-" + MathUtil.dfDateDay.format((int)((manu_time>>17) & 0x001f));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(3)).setText(manu_time_str);

                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(0)).setText(new String(power.getDeviceId()));
                    ((CardGridInfoViewItem) baseAdapterTmp.getItem(1)).setText("SP-" + power.getBatteryId());

                    baseAdapterTmp.notifyDataSetChanged();
                }
            } else if (2 == powerType) {
                // Item 1 of the BattGo input card is the date slot, as in the channel BattGo card.
                inputPowerInfoViewTmp = (View) uiInfoTmp.attrMap.get("BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(null == inputPowerInfoViewTmp) {
                    return;
                }

                baseAdapterTmp = (BaseAdapter) uiInfoTmp.attrMap.get("BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY");
                if(baseAdapterTmp != null) {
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
     * Stores the input pack's configured settings for the settings bundle while powerType is 2.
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
     * Shows a period given in ms as hh:mm:ss on the given page. Hours are not wrapped, so 100
     * hours shows as "100".
     */
    private void updateUIWorkPeriod(int pageIndex, int period) {
        View available_layout = pagerList.get(pageIndex);
        // Whole seconds by integer division: 3725000 ms gives 3725 s, shown as 01:02:05.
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
     * Turns a device task state into the state text, background, bar colours, button icons and
     * completion marks on the channel's page and the combined page, and stores the state as the
     * channel's COMMON_TASK_STATE.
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

        // The page is mapped back to a channel by scanning channelId2PageIndexMap; channelId is
        // reset to -1 after each miss, so page 1 ends at -1 and returns below.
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
            // The previous state text of this page, used by states 5, 6 and 13 to detect a change
            // into that state.
            String charger_state_str = pageIndex2DetailUIInfo.get(pageIndex).attrMap.get("CHARGER_STATE_KEY").toString();
            View float_btn_view = available_layout.findViewById(R.id.id_3_start_charge_floatactionbutton);
            ImageView iv_arraw_current = (ImageView) available_layout.findViewById(R.id.id_3_current_arrow);

            // Stored before the switch, so the start dialogs and the current picker read the state
            // most recently drawn.
            channelId2CommonDataMap.get(channelId).put("COMMON_TASK_STATE", state);

            // page 1 is the double-channel page, whose button is set below
            switch (state) {
                case 0:
                    state_str = getResources().getString(R.string.charger_state_ready);
                    resistance_bar_color = R.color.battery_info_front;
                    resistance_back_color = R.color.battery_info_back;

                    // Channel pages carry a FloatingActionButton whose icon toggles start/stop;
                    // the combined page's button is set after the switch from both channels.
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
                    // battery_full is true only when the previous text was different, so the
                    // finished notification fires once per entry into the state, not on every
                    // poll.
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
                    // States 6 and 13 set charged, which shows the completion mark in place of the
                    // current on the combined page.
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
                // Unknown states are drawn like state 0, ready with the start icon.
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
            // The new text is stored before both channel texts are read, so the combined button
            // sees this update.
            pageIndex2DetailUIInfo.get(pageIndex).attrMap.put("CHARGER_STATE_KEY", state_str);
            String channel1_state_str = pageIndex2DetailUIInfo.get(0).attrMap.get("CHARGER_STATE_KEY").toString();
            String channel2_state_str = pageIndex2DetailUIInfo.get(2).attrMap.get("CHARGER_STATE_KEY").toString();

            ImageView iv_float_btn = (ImageView)pagerList.get(1).findViewById(R.id.id_3_start_charge_floatactionbutton);

            // Both channels ready: start icon, greyed if checkDoubleStartOK rejects the pair.
            // Otherwise the stop icon.
            if(channel1_state_str.equals(getResources().getString(R.string.charger_state_ready)) && channel2_state_str.equals(getResources().getString(R.string.charger_state_ready))) {
                if (checkDoubleStartOK())
                    iv_float_btn.setImageResource(R.drawable.ic_float_button_start_double);
                else
                    iv_float_btn.setImageResource(R.drawable.ic_float_button_start_disable_double);
            } else {
                iv_float_btn.setImageResource(R.drawable.ic_float_button_stop_double);
            }

            // Channel page background follows the state colour.
            RelativeLayout rl = (RelativeLayout) available_layout.findViewById(R.id.id_3_state_device_p30);
            rl.setBackgroundColor(getResources().getColor(background_color));

            View battery_info2 = (View) pageIndex2DetailUIInfo.get(pageIndex).attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");

            // Cell bars take the working colours, but setProgressColor greys any bar whose text
            // holds info_null.
            if(battery_info2 != null) {
                for (int i = 0; i < batteryInfoIdList.size(); i++) {
                    setProgressColor(battery_info2, batteryInfoIdList.get(i), voltTextViewIdList.get(i), current_bar_color, content_color);
                }

                for (int i = 0; i < innerResistanceTextViewIdList.size(); i++) {
                    setProgressColor(battery_info2, innerResistanceInfoIdList.get(i), innerResistanceTextViewIdList.get(i), resistance_bar_color, resistance_back_color);
                }
            }

            TextView ctlTextView = (TextView) available_layout.findViewById(R.id.id_3_state);
            // The text is replaced only when it differs, and the ticker compares it with the ready
            // and balance strings.
            if(ctlTextView != null && !state_str.contentEquals(ctlTextView.getText()))     {
                ctlTextView.setSelected(true);
                ctlTextView.setText(state_str);
            }


            // IsdtNotification.ChargedDone is called with the state text as its message.
            if(battery_full) {
                IsdtNotification.ChargedDone(this, DeviceP30Activity.class, getResources().getString(R.string.notification_title_charged_done), getString(R.string.notification_title_charged_done), state_str);
            }

            //channel state image view
            available_layout = pagerList.get(1);
            // The rest works on the combined page: this channel's bars there and its half of the
            // status area.
            battery_info2 = (View) pageIndex2DetailUIInfo.get(1).attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");

            // Volt and bar lists of the channel are used together by index, and both must exist.
            List<Integer> channelBatteryInfoIdList = channelId2BatteryInfoIdDoubleMap.get(channelId);
            List<Integer> channelBatteryVoltIdList = channelId2VoltTextViewIdDoubleMap.get(channelId);

            if(null != channelBatteryInfoIdList && null != channelBatteryVoltIdList) {
                for (int i = 0; i < channelBatteryInfoIdList.size(); i++) {
                    setProgressColor(battery_info2, channelBatteryInfoIdList.get(i), channelBatteryVoltIdList.get(i), current_bar_color, content_color);
                }
            }

            // With the completion mark shown, the channel's current text on the combined page is
            // hidden, and the reverse otherwise.
            boolean workComplete = charged;
            RelativeLayout workStateLayout = null;
            ImageView iv_chagre_complete = null;
            TextView tv_current_channel = null;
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
     * Colours one cell bar from its voltage or resistance text: a text holding info_null gets the
     * back colour for both parts, so missing cells show as empty; otherwise the given bar and fill
     * colours.
     */
    private void setProgressColor(View view, int battery_info2_id, int voltTextViewId, int current_bar_color, int content_color) {
        BatteryInfoViewHorizontal bivh = (BatteryInfoViewHorizontal) view.findViewById(battery_info2_id);
        TextView textView = (TextView) view.findViewById(voltTextViewId);

        // Both views must exist in the given layout, as findViewById results are used without null
        // checks.
        if(textView.getText().toString().contains(getResources().getString(R.string.info_null))) {
            bivh.setFrontColor(getResources().getColor(R.color.battery_info_back));
            bivh.setBackColor(getResources().getColor(R.color.battery_info_back));
        }
        else {
            bivh.setFrontColor(getResources().getColor(current_bar_color));
            bivh.setBackColor(getResources().getColor(content_color));
        }
    }

    /**
     * Builds one single-channel page: charger and battery cards stored in the page bag, back,
     * settings, current-change and start/stop handlers, and initial texts. Its handlers find the
     * channel from currentPage at click time.
     */
    private View loadDevice(DeviceP30DetailUIInfo detailui) {
        LayoutInflater inflater=getLayoutInflater();

        for(int idx = 0;idx < 8; idx ++) {
            BatteryItem batteryItem = new BatteryItem(idx);
            batteryItem.setVolt(IsdtPackBase.INVALID_VALUE);
            batteryItem.setInnerResistance(IsdtPackBase.INVALID_VALUE);
            batteryItem.setPowerPercentage(0);
            batteryItem.setResistancePercentage(0);
        }

        // Slot order is fixed: 0 temperature, 1 energy, 2 and 3 cell counts, 4 and 5 voltage/power
        // pairs. The updateUI overloads write into these indexes.
        List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<>();
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_temp_card_charger_info,"--\u2103", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_capacity_card_charger_info,"--mWh", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_1_card_charger_info,"--pcs", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_2_card_charger_info,"--pcs", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_charger_output_card_charger_info,"--V/--W", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_charger_input_card_charger_info,"--V/--W", false));
        // The battery card object is kept in the bag so updateUI(IsdtPackBleElecQuery) can set its
        // subtitle.
        BatteryInfoCardInScrollerView batteryInfoCard = new BatteryInfoCardInScrollerView(getResources().getString(R.string.battery_info_title), "0.0", null);
        detailui.attrMap.put("BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY",batteryInfoCard);
        GridInfoCardInScrollerView chargerInfoCard = new GridInfoCardInScrollerView(getResources().getString(R.string.charger_info_title), "", cardGridInfoViewItemList);
        detailui.attrMap.put("CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY",chargerInfoCard);

        // Inflated without attaching, because the view pager adds the page itself.
        final View deviceP30Detail= inflater.inflate(R.layout.device_p30_detail, (LinearLayout) findViewById(R.id.device_root_view), false);

        // The back button injects a back key press, key code 4 being KEYCODE_BACK, through a shell
        // command; backed makes repeated taps do nothing.
        ImageButton bt = (ImageButton) deviceP30Detail.findViewById(R.id.id_3_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Runtime runtime = Runtime.getRuntime();
                try {
                    if(backed)
                    {
                        return;
                    }
                    backed = true;
                    runtime.exec("input keyevent 4");
                }catch (IOException e){
                    e.printStackTrace();
                }

            }
        });

        // The setting button shares settingClickListener with the other pages.
        bt = (ImageButton) deviceP30Detail.findViewById(R.id.id_3_setting_605);
        bt.setOnClickListener(settingClickListener);

        RelativeLayout deviceInfoLayout = (RelativeLayout) deviceP30Detail.findViewById(R.id.id_3_device_info);
        // Tapping the device info area opens a working-current picker; in ready state the tap is
        // ignored.
        deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the working current can only be changed while a task is running
                if (((TextView)deviceP30Detail.findViewById(R.id.id_3_state))
                        .getText().toString().equals(getResources().getString(R.string.charger_state_ready))){
                    return ;
                }
                // Page 1 is treated as channel 0 here, the same as page 0.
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
                // Currents above 30000 mA leave the preselected value at 0.0, so the picker opens
                // at its first entry.
                int workCurrentInt = channelId2CommonDataMap.get(channelIdx).get("COMMON_WORK_CURRENT");
                if(workCurrentInt <= 30000) {
                    workCurrentDouble = workCurrentInt / 1000.0;
                }
                List<String> currents = new ArrayList<>();
                // Candidate currents from 0.2 A upward in 0.1 A steps, below 30.1, each formatted
                // with dfCurrent.
                for(Double i= 0.2;i < 30.1;i +=0.1) {
                    currents.add(MathUtil.dfCurrent.format(i));
                }
                // The last entry whose parsed value equals the current working current becomes the
                // start position; no match keeps 0.
                int currentIndex = 0;
                for(int i=0;i<currents.size();i++)
                {
                    // The wheel opens at the entry equal to the working current.
                    if(!currents.get(i).trim().isEmpty())
                    {
                        if(MathUtil.getDouble(currents.get(i)) == workCurrentDouble)
                            currentIndex = i;
                    }
                }

                // The confirm handler builds the request from values read when it runs, not when
                // the picker opened.
                wheelDialog = new WheelDialog(DeviceP30Activity.this, getResources().getString(R.string.working_current),
                        currents, currentIndex, "A", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();

                        // Amps × 1000, truncated to mA.
                        int workCurrent = (int)(MathUtil.getDouble(
                                (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition())) * 1000);

                        int channelIdx;
                        if(currentPage == 0)
                            channelIdx = 0;
                        else if(currentPage == 1)
                            channelIdx = 0;
                        else
                            channelIdx = 1;

                        // The request reuses the channel's stored type, cells, cut-off and link
                        // type; only the current comes from the picker.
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
                        // The task type follows the running state: 1..4 charge, 7..10 storage, 12
                        // discharge, anything else the stop type.
                        int taskType = IsdtPackBleTaskSetReq.TASK_TYPE_STOP;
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
                        // Goes through the user command queue; the poll loop picks it up on a
                        // later pass.
                        bleMng3.putIsdtPackBaseUser(isdtPackBleTaskSetReq);

                        wheelDialog.dismiss();
                    }
                });
            }
        });
        // Start/stop button of a channel page. FastClickUtil drops rapid repeat taps.
        FloatingActionButton fab = (FloatingActionButton) deviceP30Detail.findViewById(R.id.id_3_start_charge_floatactionbutton);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                TextView textViewState = (TextView) deviceP30Detail.findViewById(R.id.id_3_state);
                // Page 1 forces link type 3 so the bottom sheet opens, although this listener
                // belongs to pages 0 and 2.
                int linkType;
                if(currentPage == 0){
                    linkType = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE");
                } else if(1 == currentPage){
                    linkType = 3;
                } else{
                    linkType = channelId2CommonDataMap.get(1).get("COMMON_BATTERY_LINK_TYPE");
                }
                // The decision uses the state text of this button's own page view, not of the
                // visible page.
                if (textViewState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))){
                    // In ready state, link type 2 shows the only-balance error, 1 or 3 opens the
                    // task sheet, any other value shows the no-battery error.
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
                    // Outside ready state the button stops the channel of the visible page, or
                    // both (255) on page 1.
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();

                    if(0 == currentPage)
                    {
                        isdtPackBleTaskSetReq.setChannelId(0);
                    }else if(2 == currentPage)
                    {
                        isdtPackBleTaskSetReq.setChannelId(1);
                    }else {
                        isdtPackBleTaskSetReq.setChannelId(255);
                    }
                    isdtPackBleTaskSetReq.setTaskType(3);
                    isdtPackBleTaskSetReq.setLinkingType(1);
                    bleMng3.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                }
            }
        });

        // Initial visuals: ready colour, empty circle, "0", not-connected title, ready state, 0 A
        // and 00:00:00.
        RelativeLayout stateLayout = (RelativeLayout) deviceP30Detail.findViewById(R.id.id_3_state_device_p30);
        stateLayout.setBackgroundColor(getResources().getColor(R.color.workstate_3_background_ready));
        ((ImageView)deviceP30Detail.findViewById(R.id.id_circle_workstate_background)).setBackgroundColor(0);

        CircleArc3PercentageView circleArc3PercentageView = (CircleArc3PercentageView) deviceP30Detail.findViewById(R.id.id_3_circle_percentage);
        circleArc3PercentageView.setPercent(0);

        ((TextView)deviceP30Detail.findViewById(R.id.id_3_percentage_value)).setText(String.valueOf(0));
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_battery_info_title)).setText(getString(R.string.not_connect));
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_state)).setText(getResources().getString(R.string.charger_state_ready));
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_current)).setText(MathUtil.dfCurrent.format(0)+"A");
        ((TextView)deviceP30Detail.findViewById(R.id.id_3_working_period)).setText("00:00:00");

        // Cards are loaded into the page's detail container in order: battery, then charger. A
        // BattGo card added later goes after them.
        LinearLayout devcieDetailLayout = (LinearLayout) deviceP30Detail.findViewById(R.id.id_3_device_405_detail);
        // load battery info
        View loadBatteryInfoView = DynLoadView.loadLinearLayout(this,
                devcieDetailLayout,
                R.layout.card_in_scrollerview_battery_info_horizontal,
                batteryInfoCard);
        detailui.attrMap.put("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY",loadBatteryInfoView);
        devcieDetailLayout.addView(loadBatteryInfoView);

        // Cell texts start as info_null, so setProgressColor greys every bar until real readings
        // arrive.
        for(int i = 0;i < voltTextViewIdList.size();i ++) {
            TextView voltText = ((TextView)loadBatteryInfoView.findViewById(voltTextViewIdList.get(i)));
            voltText.setText(getString(R.string.info_null) + "V");
        }
        for(int i = 0; i < innerResistanceTextViewIdList.size(); i ++){
            ((TextView)loadBatteryInfoView.findViewById(innerResistanceTextViewIdList.get(i))).setText(getResources().getString(R.string.info_null) + "m\u03a9");
        }
        // The card is loaded with the list above; its adapter below wraps the same item objects,
        // so changing an item's text and calling notifyDataSetChanged redraws it.
        View loadChargerInfoView = DynLoadView.loadLinearLayout(this,
                devcieDetailLayout,
                R.layout.card_in_scrollerview_grid,
                chargerInfoCard);
        detailui.attrMap.put("CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY",loadChargerInfoView);
        devcieDetailLayout.addView(loadChargerInfoView);

        // The adapter is stored under the key the temperature, electric and work-state handlers
        // read.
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
        // Expanded so the grid shows all rows inside the scroll view.
        cardChargerGridView.setExpanded(true);

        return deviceP30Detail;
    }

    /**
     * Builds the combined page: both channels' status areas, a double battery card, and the
     * smart-power and input BattGo cards. Both source cards start hidden until
     * updateUI(IsdtPackBleSmartPowerPara) shows one.
     */
    private View loadDeviceDouble(final DeviceP30DetailUIInfo deviceP30DetailUIInfo){
        LinearLayout viewGroupRoot = findViewById(R.id.device_root_view);
        View view = getLayoutInflater().inflate(R.layout.device_p30_detail_double,viewGroupRoot,false);

        // Same back behaviour as loadDevice, spelled with KeyEvent.KEYCODE_BACK.
        ImageButton image_back = view.findViewById(R.id.id_3_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runtime runtime = Runtime.getRuntime();
                try {
                    if(!backed){
                        backed = true;
                        // The shell's "input keyevent" command is run in a new process, which
                        // delivers the key event asynchronously.
                        runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Shares settingClickListener with the channel pages.
        ImageButton setting605ImageButton = view.findViewById(R.id.id_3_setting_605);
        setting605ImageButton.setOnClickListener(settingClickListener);
        View startChargeButton = view.findViewById(R.id.id_3_start_charge_floatactionbutton);
        // Starts or stops both channels together; FastClickUtil drops repeat taps.
        startChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtil.isFastClick()){
                    return;
                }

                // States are read from the channel page views, so this button acts on page 0 and
                // page 2 text.
                TextView textViewState1 = pagerList.get(0).findViewById(R.id.id_3_state);
                TextView textViewState2 = pagerList.get(2).findViewById(R.id.id_3_state);
                if(textViewState1.getText().toString().equals(getResources().getString(R.string.charger_state_ready))&&
                        textViewState2.getText().toString().equals(getResources().getString(R.string.charger_state_ready))
                ){
                    // When checkDoubleStartOK fails, nothing happens; the greyed icon from
                    // updateUIWorkState is the only hint.
                    if(checkDoubleStartOK()){
                        int batteryType = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE");
                        int batteryTypeName = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_TYPE");
                        // Link type 1 with a battery type index other than 4 or 5 shows the
                        // no-balance error; every other case opens the task sheet.
                        if(1 == batteryType&&(batteryTypeName!=5)&&(batteryTypeName!=4)){
                            AlertDialog.Builder dialog = new AlertDialog.Builder(DeviceP30Activity.this);
                            dialog.setTitle(getResources().getString(R.string.error))
                                    .setMessage(getResources().getString(R.string.no_balance_note))
                                    .setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            // Only the second built dialog is kept and shown, made non-cancelable
                            // so the confirm button closes it.
                            dialog.create();
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }else{
                            bottomDialog();
                        }
                    }
                }else {
                    // With either channel busy, one stop request to channel 0xff covers both.
                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                    BleMng3 bleMng = BleMng3.getInstance();
                    isdtPackBleTaskSetReq.setChannelId(0xff);
                    isdtPackBleTaskSetReq.setTaskType(3);
                    isdtPackBleTaskSetReq.setLinkingType(1);
                    bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                }
            }
        });


        // Initial visuals of both halves: ready colour, empty circle, not-connected title, 0 A.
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

        // Cards are added to the container in order: battery, smart power, BattGo.
        LinearLayout linearLayout405Container = view.findViewById(R.id.id_3_device_405_detail);
        int resourceBatteryInfo = R.layout.card_in_scrollerview_battery_info_double;
        BatteryInfoDoubleCardInScrollerView batteryInfoDoubleCardInScrollerView = new BatteryInfoDoubleCardInScrollerView(getResources().getString(R.string.battery_info_title),getResources().getString(R.string.battery_info_title),null);
        // The double card's view is stored under the same key as on the channel pages; the
        // electric handler finds each channel's cell views inside it through the per-channel ID
        // maps.
        View batteryInfoCardInScrollerView = DynLoadView.loadLinearLayoutzDouble(this, linearLayout405Container, resourceBatteryInfo, batteryInfoDoubleCardInScrollerView);
        deviceP30DetailUIInfo.attrMap.put("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY", batteryInfoCardInScrollerView);
        linearLayout405Container.addView(batteryInfoCardInScrollerView);

        //清空电池数据显示
        for (int i=0;i<channelId2VoltTextViewIdDoubleMap.size();i++){
            // Both channels' cell texts start as info_null.
            List<Integer> voltIdList = channelId2VoltTextViewIdDoubleMap.valueAt(i);
            for (int j=0;j<voltIdList.size();j++){
                TextView textView = batteryInfoCardInScrollerView.findViewById(voltIdList.get(j));
                textView.setText(getString(R.string.info_null) + "V");
            }
        }

        // Smart-power slots: 0 brand, 1 model, 2 input range, 3 manufacture date, 4 working hours,
        // 5 output voltage.
        List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<>();
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_brand, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_model, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_input_para, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_manu_date, getString(R.string.info_null),false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_sp_work_period, getString(R.string.info_null),false));
        // Only the voltage slot shows the arrow and carries wheel data, so it is the only item
        // that opens a picker.
        CardGridInfoViewItem cardGridInfoViewItemSPVoltage = new CardGridInfoViewItem(R.drawable.ic_sp_voltage, getString(R.string.info_null),true);
        WheelDialogData wheelDialogDataVoltage = new WheelDialogData();
        cardGridInfoViewItemSPVoltage.setWheelDialogData(wheelDialogDataVoltage);
        cardGridInfoViewItemList.add(cardGridInfoViewItemSPVoltage);


        // The card is hidden until the parameter reply reports a smart power supply.
        int resourceSPInfo = R.layout.card_in_scrollerview_smartpower_info_double;
        GridInfoCardInScrollerView gridCardInScrollerView = new GridInfoCardInScrollerView(getResources().getString(R.string.smart_power),"",cardGridInfoViewItemList);
        View gridInfoCard = DynLoadView.loadLinearLayout(this, linearLayout405Container, resourceSPInfo, gridCardInScrollerView);
        deviceP30DetailUIInfo.attrMap.put("SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", gridInfoCard);
        linearLayout405Container.addView(gridInfoCard);
        gridInfoCard.setVisibility(View.GONE);//默认隐藏

        ExpandableGridView expandableGridViewInfo = gridInfoCard.findViewById(R.id.id_3_card_grid_view);

        // Stored for the smart-power handlers, which fill items 2, 4 and 5 and items 0, 1, 3.
        CardGridInfoViewAdapter cardGridInfoViewAdapter = new CardGridInfoViewAdapter(this,expandableGridViewInfo,gridCardInScrollerView.getCardGridInfoViewItemList());
        deviceP30DetailUIInfo.attrMap.put("SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", cardGridInfoViewAdapter);
        expandableGridViewInfo.setAdapter(cardGridInfoViewAdapter);
        expandableGridViewInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // A click opens a picker only if the item shows the arrow, has wheel data and is
                // the voltage item.
                final CardGridInfoViewItem cardChargerInfoGridViewItem = (CardGridInfoViewItem) adapterView.getItemAtPosition(pos);
                WheelDialogData wheelDialogData = cardChargerInfoGridViewItem.getWheelDialogData();
                if(cardChargerInfoGridViewItem.isArrayButtonVisiable()){//第一步，是否有向右箭头
                    if(wheelDialogData!=null){//第二步，是否存在参数
                        int imageId = cardChargerInfoGridViewItem.getImageId();//第三步，图标是否对应
                        switch (imageId){
                            case R.drawable.ic_sp_voltage:{
                                // Range in whole volts from the 0.1 V limits, by integer division:
                                // 50 and 200 give 5 to 20 V in steps of 1.
                                wheelDialogData.setStart(minOutputVoltageSmartPower/10);//scale改过以后，这里的调节也要相应变化
                                wheelDialogData.setEnd(maxOutputVoltageSmartPower/10);
                                wheelDialogData.setStep(1);
                                wheelDialogData.setUnit("V");
                                wheelDialogData.setTitle(getString(R.string.input_voltage));

                                wheelDialogData.setAccuracy(0);
                                wheelDialogData.setCurrentPosition(0);
                                // The start position is found by counting steps from the start:
                                // voltage 120 gives 12, reached after 7 steps from 5, so position
                                // 7. No match leaves 0.
                                double position = wheelDialogData.getStart();
                                for(int i=0;position<=wheelDialogData.getEnd();i++){
                                    if(position==voltageSmartPower/10){//这个地方比较的是实际值
                                        wheelDialogData.setCurrentPosition(i);
                                        break;
                                    }
                                    position = position + wheelDialogData.getStep();
                                }
                                // The confirm handler reads wheelDialog at click time to get this
                                // picker.
                                wheelDialog = new WheelDialog(DeviceP30Activity.this, wheelDialogData.getTitle(), Double.valueOf(wheelDialogData.getStart()),Double.valueOf(wheelDialogData.getEnd()),Double.valueOf(wheelDialogData.getStep()),wheelDialogData.getAccuracy(),wheelDialogData.getCurrentPosition(),wheelDialogData.getUnit(),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                                        int position2 = wheelPicker.getCurrentItemPosition();
                                        // The picker's entries are whole-volt strings, parsed back
                                        // to an int.
                                        int outputVoltageData = Integer.valueOf(wheelPicker.getData().get(position2).toString());
                                        IsdtPackBleSmartPowerSettingReq isdtPackBleSmartPowerSettingReq = new IsdtPackBleSmartPowerSettingReq();
                                        isdtPackBleSmartPowerSettingReq.setSettingType(1);//数据结构决定这就是电压
                                        // Setting type 1 carries voltage in 0.1 V: 12 V is sent as
                                        // 120.
                                        isdtPackBleSmartPowerSettingReq.setValue(outputVoltageData*10);
                                        BleMng3 bleMng = BleMng3.getInstance();
                                        bleMng.putIsdtPackBaseUser(isdtPackBleSmartPowerSettingReq);
                                        wheelDialog.dismiss();

                                        // Waits for updateUI(IsdtPackBleSmartPowerSetting) to
                                        // raise the end flag; ok updates the item text from the
                                        // stored voltage, and an error toasts and clears the user
                                        // command queue.
                                        waitingDialog = new WaitingDialog();
                                        waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                            @Override
                                            public boolean waitingEnd() {
                                                return waitingDialog.isEndFlag();
                                            }
                                        }, new WaitingDialog.WaitingOkInterface() {
                                            @Override
                                            public void doOk() {
                                                // voltageSmartPower was updated by the setting
                                                // reply, so the item shows the value the device
                                                // accepted.
                                                if(waitingDialog.isOkFlag()){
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
                                                BleMng3 bleMng = BleMng3.getInstance();
                                                // Queued user commands are dropped after a failed or
                                                // timed-out setting.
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

        // Input BattGo slots in the same order as the channel BattGo card: brand, date, type,
        // capacity, charge and discharge rates, then four counters.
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

        // Hidden until the parameter reply reports a BattGo pack on the input.
        int resourceBattGoInfo = R.layout.card_in_scrollerview_grid_double;
        GridInfoCardInScrollerView gridBattGoCardInScrollerView = new GridInfoCardInScrollerView(getResources().getString(R.string.battgo),"",cardBattGoInfoViewItemList);
        View battGoInfoCardInScrollerView = DynLoadView.loadLinearLayout(this, linearLayout405Container, resourceBattGoInfo, gridBattGoCardInScrollerView);
        deviceP30DetailUIInfo.attrMap.put("BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY", battGoInfoCardInScrollerView);
        linearLayout405Container.addView(battGoInfoCardInScrollerView);
        battGoInfoCardInScrollerView.setVisibility(View.GONE);//默认隐藏

        ExpandableGridView expandableGridViewBattgoInfo = battGoInfoCardInScrollerView.findViewById(R.id.id_3_card_grid_view);
        CardGridInfoViewAdapter cardGridInfoViewAdapterBattgoInfo = new CardGridInfoViewAdapter(this,expandableGridViewBattgoInfo,gridBattGoCardInScrollerView.getCardGridInfoViewItemList());
        // Stored for the input-power handlers, which write items 0..9.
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
        // Common status area of the combined page starts in the ready colour.
        RelativeLayout relativeLayoutState = view.findViewById(R.id.id_3_state_device_p30);
        relativeLayoutState.setBackgroundColor(getResources().getColor(R.color.workstate_3_background_ready));

        return view;
    }

    /**
     * Opens the task settings sheet for the visible page; its rows are built by bottomDialogInit.
     */
    private void bottomDialog() {
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = View.inflate(this, R.layout.charge_setting, null);
            TextView textView = view.findViewById(R.id.id_3_title);
            textView.setText(R.string.start_task);
            // Rows and handlers are set up before the view goes into the dialog.
            bottomDialogInit(view, dialog);

            dialog.setContentView(view);
            dialog.show();
    }

    /**
     * Fills the bottom sheet list from the stored settings of the current channel and wires its
     * pickers, back button and start button. Values read from channelId2CommonDataMap are clamped
     * or replaced by defaults so the pickers open on a valid entry.
     *
     * Settings screen for the P30 device. The bottom sheet builds five rows in a fixed order: 0 task
     * type, 1 battery type, 2 voltage, 3 working current, 4 cell count. Every click handler and the
     * start button read rows by these indexes, so reordering or inserting a row means updating all of
     * them together.
     */
    private void bottomDialogInit(View view,BottomSheetDialog bottomSheetDialog){
        // Rows share one adapter, so any row change redraws the whole list.
        List<ChargeSettingListViewItem> chargeSettingListViewItemList = new ArrayList<>();
        ChargeSettingListViewAdapter chargeSettingListViewAdapter = new ChargeSettingListViewAdapter(DeviceP30Activity.this,R.layout.charge_setting_listview_item,chargeSettingListViewItemList,1);
        // One device-type string lowers the top of the current range from 30.1 to 20.1 A.
        String title = isdtBluetoothDevice.getDeviceType().trim();
        LogUtil.d("title",title);
        double end_current = 30.1;
        if (title.equals("K4L")){
            end_current = 20.1;
        }else{
            end_current = 30.1;
        }
        // Task names come from string resources in taskTypeIdList order, and the start button maps
        // a name back to its index there.
        String[] s = new String[IsdtPackBase.taskTypeIdList.size()];
        for (int i = 0; i < IsdtPackBase.taskTypeIdList.size(); i++) {
            s[i]=getString(IsdtPackBase.taskTypeIdList.get(i));
        }
        // Battery type names in batteryTypeList order; the start button sends the matching index.
        String[] ss = new String[IsdtPackBase.batteryTypeList.size()];
        IsdtPackBase.batteryTypeList.toArray(ss);
        //从通道通用数据Map读取当前设置，无效时使用默认值
        int channelId = 0;
        // Page 2 reads channel 1, and pages 0 and 1 read channel 0.
        if (currentPage == 2) {
            channelId = 1; //如果是第二个通道取第二个通道的参数
        } else {
            channelId = 0; //其余情况是第一个通道的参数
        }
        // The task row always starts on the first task name.
        String taskSelection = s[0];
        // The stored type index chooses the starting battery type; a null entry falls back to the
        // first type.
        String batterType = IsdtPackBase.batteryTypeList.get(channelId2CommonDataMap.get(channelId).get("COMMON_BATTERY_TYPE").intValue());
        if (batterType == null) {
            batterType = IsdtPackBase.batteryTypeList.get(0);
        }
        // A stored count of 0 or less opens the cells row at 1.
        int serialNum = channelId2CommonDataMap.get(channelId).get("COMMON_SERIAL_NUM").intValue();
        if(serialNum <=0){
            serialNum = 1;  //如果是0就默认为1
        }
        // Cut-off voltage of the type from batteryType2MaxVoltMap; a type missing from the map
        // gets 4200 mV.
        int batterVolt = 0; //充电最大电压mV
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
        // Strings from batteryVoltSetting in map iteration order; these stay the voltage list only
        // when the type's maximum is 0, where they are replaced by the nickel cut-off list.
        String[] ss2 = new String[IsdtPackBase.batteryVoltSetting.size()];
        int temp = 0;
        for (Map.Entry<String, Integer> entry : IsdtPackBase.batteryVoltSetting.entrySet()) {
            ss2[temp] = entry.getKey();
            temp++;
        }
        // Stored cut-off from the last work-state reply, in mV.
        int batterVolt1 = channelId2CommonDataMap.get(channelId).get("COMMON_FULL_CHARGED_VOLTAGE").intValue();
        // A maximum of 0 marks a type with a list of cut-off choices instead of a voltage range:
        // the row starts at the list entry matching the stored value, or at entry 2.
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
            // The stored value is kept when it is within 50 mV of the type's maximum: 4180 with a
            // 4200 maximum opens at 4.18 V, while 4300 opens at 4.20 V.
            if (batterVolt1 >= batterVolt - 50 && batterVolt1 <= batterVolt + 50) {
                batteryVoltageSettingValue = MathUtil.dfVolt.format(((double) (batterVolt1)) / 1000) + "V";
            } else {
                batteryVoltageSettingValue = MathUtil.dfVolt.format(((double) (batterVolt)) / 1000) + "V";
            }
            chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage, getResources().getString(R.string.battery_voltage),batteryVoltageSettingValue,ss2);
            chargeSettingListViewItemList.add(chargeSettingListViewItem);
            chargeSettingListViewItem.setUnit("V");
            chargeSettingListViewItem.setValuesList(null);
            // The picker spans the maximum ± 0.05 V in 0.01 V steps: 4.15 to 4.25 V for a 4200 mV
            // type.
            double final_batterVolt = ((double) (batterVolt)) / 1000;
            chargeSettingListViewItem.setStart(final_batterVolt - 0.05);
            chargeSettingListViewItem.setEnd(final_batterVolt + 0.05);
            chargeSettingListViewItem.setStep(0.01);
            chargeSettingListViewItem.setAccuracy(2);
            chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        }
        // Stored current in mA, clamped to 100..30000, then shown in volts' format as amps: 2300
        // gives "2.30A" if dfVolt prints two decimals.
        int fi = channelId2CommonDataMap.get(channelId).get("COMMON_WORK_CURRENT").intValue();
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
        // Current picker from 0.2 A to the device limit in 0.1 A steps, one decimal.
        chargeSettingListViewItem.setStart(0.2);

        chargeSettingListViewItem.setEnd(end_current);
        chargeSettingListViewItem.setStep(0.1);
        chargeSettingListViewItem.setAccuracy(1);
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        // Cells row: values 1..8 in whole steps, opening at the stored count followed by "S".
        String[] ss3 = new String[IsdtPackBase.batterySerialNum.size()];
        IsdtPackBase.batterySerialNum.toArray(ss3);
        chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.balance_cells),serialNum + "S",ss3);
        chargeSettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("S");
        chargeSettingListViewItem.setValuesList(null);
        chargeSettingListViewItem.setStart(1);
        chargeSettingListViewItem.setEnd(8);
        chargeSettingListViewItem.setStep(1);
        chargeSettingListViewItem.setAccuracy(0);
        chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
        ListView listView = (ListView) view.findViewById(R.id.id_3_charge_settting_listview);
        listView.setAdapter(chargeSettingListViewAdapter);

        // Copied into an effectively final local so the click handlers can use it.
        double finalEnd_current = end_current;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up at click time; a row with a value list opens a string
                // picker, any other row a numeric range picker.
                ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                if(clickItem.getValuesList() != null) {
                    // Row 0 (task) also reshapes rows 1..3: the battery type list, the voltage
                    // row's title, map and range, and the current limit.
                    if (position == 0) {//When user clicks on the task type, you need to update the battery voltage and battery type this time. Because the battery voltage and battery type need to change once.
                        wheelDialog = new WheelDialog(DeviceP30Activity.this, clickItem.getTitle(), clickItem.getValuesList(), clickItem.getCurrentPosition(), clickItem.getUnit(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row is looked up again by position when confirm is pressed.
                                ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                                WheelPicker wheel = wheelDialog.getWheelPicker();
                                String data = (String) wheel.getData().get(wheel.getCurrentItemPosition());
                                clickItem.setSettingValue(data + clickItem.getUnit());
                                clickItem.getAdapter().notifyDataSetChanged();
                                // The present battery type text selects the voltage from the new
                                // task's map.
                                String batterType = ((ChargeSettingListViewItem) parent.getItemAtPosition(1)).getSettingValue();
                                ChargeSettingListViewItem chargeSettingListViewItem3 = ((ChargeSettingListViewItem) parent.getItemAtPosition(2));
                                // Only the first task keeps the "battery voltage" title; other
                                // tasks label the row as a per-cell voltage.
                                if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(0)))) {
                                    chargeSettingListViewItem3.setTitle(getString(R.string.battery_voltage));
                                } else {
                                    chargeSettingListViewItem3.setTitle(getString(R.string.cells_voltage));
                                }
                                Map<String, Integer> tempBatteryType2CutoffVoltMap = null;
                                int batterVolt = 4200; //充电最大电压mV
                                List<String> l = null;
                                // Charge uses the maximum-voltage map with ±0.05 V; storage and
                                // discharge use their own maps and ±0.1 V.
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
                                // A type missing from the chosen map keeps 4200 mV; a mapped 0
                                // switches row 2 to the nickel list.
                                if (tempBatteryType2CutoffVoltMap.containsKey(batterType)) {
                                    batterVolt = tempBatteryType2CutoffVoltMap.get(batterType).intValue();
                                }
                                ((ChargeSettingListViewItem) parent.getItemAtPosition(1)).setValuesList(l);
                                chargeSettingListViewItem3 = ((ChargeSettingListViewItem) parent.getItemAtPosition(2));
                                // For 3850 mV and storage the row shows 3.85 V and the picker
                                // spans 3.75 to 3.95 V.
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
                                // Task index 2 limits the current row to 3.1 A; other tasks use
                                // the device limit.
                                ChargeSettingListViewItem chargeSettingListViewItem3_1 = ((ChargeSettingListViewItem) parent.getItemAtPosition(3));
                                if (data.equals(getString(IsdtPackBase.taskTypeIdList.get(2)))) {
                                    chargeSettingListViewItem3_1.setEnd(3.1);
                                } else {
                                    chargeSettingListViewItem3_1.setEnd(finalEnd_current);
                                }
                                // Any task change resets the current to 1.0 A.
                                chargeSettingListViewItem3_1.setSettingValue(MathUtil.dfVolt.format(1.0) + "A");
                                chargeSettingListViewItem3_1.getAdapter().notifyDataSetChanged();
                                wheelDialog.dismiss();
                            }
                        });

                    } else {
                        // Other string rows: the picked value and unit become the row's text.
                        wheelDialog = new WheelDialog(DeviceP30Activity.this, clickItem.getTitle(), clickItem.getValuesList(), clickItem.getCurrentPosition(), clickItem.getUnit(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ChargeSettingListViewItem clickItem = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                                WheelPicker wheel = wheelDialog.getWheelPicker();
                                String data = (String) wheel.getData().get(wheel.getCurrentItemPosition());
                                clickItem.setSettingValue(data + clickItem.getUnit());
                                clickItem.getAdapter().notifyDataSetChanged();
                                // Row 1 (battery type) refreshes the task list, the voltage row
                                // and the current limit for the new type.
                                if (1 == position) {  //用户点击了电池类型的时候，需要更新任务选项和电压设置
                                    // The task row's current text chooses which cut-off map
                                    // applies, as in the task branch.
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
                                    // The task list is set here and then replaced below by the
                                    // list chosen from the battery type.
                                    ChargeSettingListViewItem chargeSettingListViewItem0 = ((ChargeSettingListViewItem) parent.getItemAtPosition(0));
                                    List<String> taskSelections2 = new ArrayList<>();
                                    for (int k = 0; k < taskTypeIdListList.size(); k++) {
                                        taskSelections2.add(getString(taskTypeIdListList.get(k)));
                                    }
                                    chargeSettingListViewItem0.setValuesList(taskSelections2);
                                    ChargeSettingListViewItem chargeSettingListViewItem3 = ((ChargeSettingListViewItem) parent.getItemAtPosition(2));
                                    int batterVolt = 4200; //充电最大电压mV
                                    // The voltage is looked up by the picked battery type in the
                                    // map of the present task.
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
                                    // Type indexes 4 and 5 get taskTypeLimitIdList, and every
                                    // other type gets taskTypeIdList.
                                    List<String> taskSelections = new ArrayList<>();
                                    // Battery types 4 and 5 only get the limited task list. All
                                    // other types get every task, and in both cases the current
                                    // task is kept when offered, otherwise it resets to the first entry.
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
                                    // The task stays if still offered; otherwise it becomes the
                                    // first entry of the new list.
                                    chargeSettingListViewItem1.setSettingValue(taskSelections.contains(taskSeleTion) ? taskSeleTion : taskSelections.get(0));
                                    ChargeSettingListViewItem chargeSettingListViewItem3_0 = ((ChargeSettingListViewItem) parent.getItemAtPosition(3));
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
                    // Numeric rows open a range picker from the row's start, end, step and
                    // accuracy, and the picked string plus unit becomes the row's text.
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
        // Back closes the sheet without sending anything.
        ImageButton back = (ImageButton) view.findViewById(R.id.id_3_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // Builds the task request from the five row texts by position. Each failed step toasts
        // task_set_failed and stops before anything is sent.
        view.findViewById(R.id.id_3_start_charge_floatactionbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                boolean is_success = false;
                // The task type is the index of the row-0 text in taskTypeIdList; the comparison
                // needs the localised strings.
                for (int k = 0; k < IsdtPackBase.taskTypeIdList.size(); k++) {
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
                // The battery type is the index of the row-1 text in batteryTypeList.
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
                    // Row 2 is parsed with its unit text; an exception here is caught and reported
                    // through the toast.
                    double fullChargedVolt = MathUtil.getDouble(chargeSettingListViewItemList.get(2).getSettingValue());
                    // 电池类型5的电压值直接使用，其余类型从V换算为mV
                    if(5 != isdtPackBleTaskSetReq.getBatteryType()) {
                        fullChargedVolt = fullChargedVolt * 1000;
                    }

                    // Math.round turns a product just below a whole number into that number
                    // instead of truncating it.
                    isdtPackBleTaskSetReq.setFullChargedVolt((int) Math.round(fullChargedVolt));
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
                    // Amps to mA, truncated: 1.5 A gives 1500.
                    double wk_current =MathUtil.getDouble(chargeSettingListViewItemList.get(3).getSettingValue());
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
                    // Cells are parsed from text such as "4S".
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
                // Linking type is always 1; the channel is 0 or 1 for a channel page and 255 on
                // page 1.
                isdtPackBleTaskSetReq.setLinkingType(1); //连接类型固定为1
                if (currentPage == 0) {
                    isdtPackBleTaskSetReq.setChannelId(0);
                } else if(2 == currentPage) {
                    isdtPackBleTaskSetReq.setChannelId(1);
                }else{
                    isdtPackBleTaskSetReq.setChannelId(255);
                }
                // On page 1 the link type stays 3, so the balance warning below never appears
                // there.
                int  deviceBatteryLinkType = 3; //默认是3
                if(currentPage == 0) {
                    deviceBatteryLinkType = channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE");
                }else if(2 == currentPage) {
                    deviceBatteryLinkType = channelId2CommonDataMap.get(1).get("COMMON_BATTERY_LINK_TYPE");
                }

                // Link type 1 with a battery type index other than 4 or 5 asks for confirmation
                // first; No sends nothing.
                boolean hasBalanceBox = false;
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
                            // Every channel's working times are zeroed so the ticker shows
                            // 00:00:00 until the device reports again.
                            Integer zero = 0; //0表示不工作
                            for(int i=0;i<channelId2CommonDataMap.size();i++){
                                int key = channelId2CommonDataMap.keyAt(i);
                                Map<String,Integer> commonDataMap = channelId2CommonDataMap.get(key);
                                commonDataMap.put("COMMON_WORKING_PERIOD", zero);   //APP临时显示工作状态
                                commonDataMap.put("COMMON_MY_WORKING_PERIOD",zero);
                            }
                            BleMng3.getInstance().putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                            // The read-parameter request is queued once under key 73, which is
                            // 0x49 with channel 0 in the high byte.
                            BleMng3.getInstance().putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq()); //读取电池参数请求
                            bottomSheetDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.no), null);
                    builder.create().show();
                }else{
                    // Without the warning the same zeroing and sending run at once.
                    Integer zero = 0; //0表示不工作
                    for(int i=0;i<channelId2CommonDataMap.size();i++){
                        int key = channelId2CommonDataMap.keyAt(i);
                        Map<String,Integer> commonDataMap = channelId2CommonDataMap.get(key);
                        commonDataMap.put("COMMON_WORKING_PERIOD", zero);   //APP临时显示工作状态
                        commonDataMap.put("COMMON_MY_WORKING_PERIOD",zero);
                    }
                    ble.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                    // Sent after the task request; the sheet closes right away, and the result
                    // arrives later through updateUI(IsdtPackBleTaskSet).
                    ble.putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq()); //读取电池参数请求
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }

    /**
     * Attribute bag of one pager page. attrMap holds values of different types under the keys
     * below, and every reader casts the value it takes out.
     */
    private static class DeviceP30DetailUIInfo{  //每个页面所包含那些组件, 物理界面请对照布局文件和详情页面界面, 逻辑界面请对照类结构


        //以下为常量, 用于在Map<String, Object>中的key.

        private static final String PAGE_TITLE_KEY = "PAGE_TITLE_KEY";

        /**
         * Key of the last state text drawn on a page, compared by updateUIWorkState for
         * notifications and the combined button.
         */
        private static final String CHARGER_STATE_KEY = "CHARGER_STATE_KEY";


        private static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";

        private static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        private static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        /**
         * Key of the inflated battery card view, where the cell IDs are looked up on each page.
         */
        private static final String BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY";

        private static final String BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY";

        /**
         * Presence of these three keys on a page marks a live BattGo card. addCardBattgo adds them
         * together, removeCardBattgo removes them together, and the settings listener and
         * checkDoubleStartOK test them.
         */
        private static final String BATTGO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_CARD_IN_SCROLLER_VIEW_KEY";  //GridInfoCardInScrollerView
        private static final String BATTGO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_VIEW_IN_SCROLLER_VIEW_KEY";  //View
        private static final String BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        /**
         * Created with each bag, so every page starts with an empty map.
         */
        private final Map<String, Object> attrMap = new HashMap<String, Object>();
    }

    /**
     * Handles the return from SettingP30Activity (request 2): on OK it rebuilds the titles, queues
     * fresh reads for shown BattGo cards and the input source, and closes the screen if the device
     * was deleted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Titles are rebuilt from the device's present name in the same way as in
                // onCreate.
                for (int i = 0; i < 3; ++i) {
                    if (i == 0) {
                        final String title = IsdtBleProtocol.stripName(isdtBluetoothDevice.getName()) + this.getResources().getString(R.string.channel_1);
                        this.pageIndex2DetailUIInfo.get(i).attrMap.put(DeviceP30DetailUIInfo.PAGE_TITLE_KEY, title);
                    } else if (1 == i) {
                        final String title = IsdtBleProtocol.stripName(isdtBluetoothDevice.getName());
                        this.pageIndex2DetailUIInfo.get(i).attrMap.put(DeviceP30DetailUIInfo.PAGE_TITLE_KEY, title);
                    } else {
                        final String title = IsdtBleProtocol.stripName(isdtBluetoothDevice.getName()) + this.getResources().getString(R.string.channel_2);
                        this.pageIndex2DetailUIInfo.get(i).attrMap.put(DeviceP30DetailUIInfo.PAGE_TITLE_KEY, title);
                    }
                }
                // Queued only for a page with a BattGo card. Keys 65, 67 and 73 are 0x41, 0x43 and
                // 0x49 for channel 0.
                if ((GridInfoCardInScrollerView)this.pageIndex2DetailUIInfo.get(0).attrMap.get(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY) != null) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap(65, new IsdtPackBattgoInfoReq(0));
                    bleMng3.putOnceOnlyCmdMap(67, new IsdtPackBattgoOemReq(0));
                    bleMng3.putOnceOnlyCmdMap(73, new IsdtPackBattgoReadParaReq(0));
                }
                if ((GridInfoCardInScrollerView)this.pageIndex2DetailUIInfo.get(2).attrMap.get(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY) != null) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    // Channel 1 keys add 256: 321, 323, 329.
                    bleMng3.putOnceOnlyCmdMap(321, new IsdtPackBattgoInfoReq(1));
                    bleMng3.putOnceOnlyCmdMap(323, new IsdtPackBattgoOemReq(1));
                    bleMng3.putOnceOnlyCmdMap(329, new IsdtPackBattgoReadParaReq(1));
                }
                if (2 == this.powerType) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    // Input-source reads are queued for the current powerType, as in
                    // updateUI(IsdtPackBleSmartPowerPara).
                    bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                    bleMng3.putOnceOnlyCmdMap(32835, new IsdtPackBattgoOemReq(128));
                    bleMng3.putOnceOnlyCmdMap(32841, new IsdtPackBattgoReadParaReq(128));
                } else if (1 == this.powerType) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                    bleMng3.putOnceOnlyCmdMap(187, new IsdtPackBleSmartPowerInfoReq());
                }
                // The delete flag is read from the returned intent.
                if (data.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false)) {
                    try {
                        // The device is removed from the manager and the page data cleared before
                        // closing; if removal throws, the screen is closed all the same.
                        BleMng3.getInstance().removeBluetoothDeviceMapEntry(this.isdtBluetoothDevice.getMac());
                        this.pagerList.clear();
                        this.pageIndex2DetailUIInfo.clear();
                        this.currentPage = 0;
                        this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.finish();
                    }
                }
            }
        } else {
            LogUtil.d("DeviceP30Activity", "requestCode unknown");
        }
    }

    /**
     * Adds a BattGo card to the page with the given index (callers pass page 0 or 2). It returns
     * at once if one exists, so replies may call it on every poll.
     */
    private void addCardBattgo(int channelId) {

        List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<CardGridInfoViewItem>();
        final View pageLayout = this.pagerList.get(channelId);
        final DeviceP30DetailUIInfo pageDetailUIInfo = this.pageIndex2DetailUIInfo.get(channelId);
        // The adapter key is the marker of an existing card.
        if (pageDetailUIInfo.attrMap.containsKey(DeviceP30DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY))
            return;
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_brand, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_manu_date, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_battery_type, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_capacity, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_charging_para, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_discharging_para, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_cycle_times, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_high_temper_times, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_charging_times, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_discharging_times, "--", false));
        // Card, view and adapter are stored under the three BattGo keys so removeCardBattgo can
        // undo all three.
        final GridInfoCardInScrollerView cardGridInfoInScrollerView = new GridInfoCardInScrollerView(this.getResources().getString(R.string.battgo), "", cardGridInfoViewItemList);
        pageDetailUIInfo.attrMap.put(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY, cardGridInfoInScrollerView);
        LinearLayout detailLinearInScrollView = (LinearLayout)pageLayout.findViewById(R.id.id_3_device_405_detail);
        View relativeInScrollView = DynLoadView.loadLinearLayout(this, detailLinearInScrollView, R.layout.card_in_scrollerview_grid, cardGridInfoInScrollerView);
        // The view is appended to the end of the page's detail container.
        pageDetailUIInfo.attrMap.put(DeviceP30DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY, relativeInScrollView);
        detailLinearInScrollView.addView(relativeInScrollView);
        ExpandableGridView infoCardGridView = (ExpandableGridView)relativeInScrollView.findViewById(R.id.id_3_card_grid_view);
        CardGridInfoViewAdapter cardGridInfoViewAdapter = new CardGridInfoViewAdapter(this, infoCardGridView, cardGridInfoInScrollerView.getCardGridInfoViewItemList());
        // The adapter wraps the same item list as the card, so text changes show after
        // notifyDataSetChanged.
        pageDetailUIInfo.attrMap.put(DeviceP30DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, cardGridInfoViewAdapter);
        infoCardGridView.setAdapter(cardGridInfoViewAdapter);
        infoCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CardGridInfoViewItem cardGridInfoViewItem = (CardGridInfoViewItem) parent.getItemAtPosition(position);
                cardGridInfoViewItem.isArrayButtonVisiable();
            }
        });
        infoCardGridView.setExpanded(true);
    }

    /**
     * Removes a page's BattGo card view and its three keys; a later addCardBattgo builds a fresh
     * card. The argument is a page index.
     */
    private void removeCardBattgo(int channelId) {
        try {
            final View pageLayout = this.pagerList.get(channelId);
            final DeviceP30DetailUIInfo pageDetailUIInfo = this.pageIndex2DetailUIInfo.get(channelId);
            final LinearLayout detailLinearInScrollView = (LinearLayout)pageLayout.findViewById(R.id.id_3_device_405_detail);
            final View relativeInScrollView = (View)pageDetailUIInfo.attrMap.get(DeviceP30DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            if (relativeInScrollView != null)
                detailLinearInScrollView.removeView(relativeInScrollView);
            // Keys are removed even when no view was stored, leaving the bag in the no-card state.
            pageDetailUIInfo.attrMap.remove(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
            pageDetailUIInfo.attrMap.remove(DeviceP30DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            pageDetailUIInfo.attrMap.remove(DeviceP30DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region updateUI

    private String errorCode2String(int errorCode2) {
        // Turns an error bit mask into a comma-separated list of names from work_state_errors_p30;
        // bit i maps to entry i for bits 0..15.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            int tbit;
            String[] errString = this.getResources().getStringArray(R.array.work_state_errors_p30);
            // 0b101 gives entries 0 and 2, as "name0,name2". If the array has fewer entries than a
            // set bit needs, the catch keeps the names already added.
            for (int i = 0; i < 16; ++i) {
                tbit = (1 << i) & errorCode2;
                if (tbit != 0) {
                    stringBuilder.append(errString[i]);
                    stringBuilder.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trimmed text is only used for the empty test; the last character, the trailing
        // comma, is cut from the untrimmed builder. A mask of 0 gives an empty string.
        String errStr = stringBuilder.toString().trim();
        if (! errStr.isEmpty()) {
            errStr = stringBuilder.substring(0, stringBuilder.length() - 1);
            stringBuilder = new StringBuilder(errStr);
        }
        return stringBuilder.toString();
    }

    //endregion updateUI

    //region 权限相关

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 3 is the location request made in onCreate; a refusal toasts and closes the screen,
        // and other codes go to the parent.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    MyToast.showToast(this, this.getResources().getString(R.string.auth_cancel_note));
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //endregion 权限相关

    //region 辅助方法

    private void updateUIVoltTextView(TextView textView, int volt) {
        // Shows a cell voltage in mV as volts: below 100 mV, including the 0 used for missing
        // cells, it shows info_null; 3850 shows 3.85 in the dfVolt format.
        if (textView == null)
            return;
        if (volt < 100)  //volt < 100 mV
            textView.setText(this.getString(R.string.info_null) + "V");
        else  //volt >= 100 mV
            textView.setText(MathUtil.dfVolt.format(1.0 * volt / 1000) + "V");
    }

    /**
     * Shows a current in mA as amps with dfCurrent; a null view is ignored.
     */
    private void updateUICurentTextView(TextView textView, int current) {
        if (textView == null)
            return;
        textView.setText(MathUtil.dfCurrent.format(1.0 * current / 1000) + "A");
    }

    /**
     * Both channels may start together only when link type, battery type index, cell count and
     * BattGo card presence all match between pages 0 and 2.
     */
    private boolean checkDoubleStartOK() {
        int channelType1 = this.channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE").intValue();
        int channelType2 = this.channelId2CommonDataMap.get(1).get("COMMON_BATTERY_LINK_TYPE").intValue();
        int channelNum1 = this.channelId2CommonDataMap.get(0).get("COMMON_BATTERY_TYPE").intValue();
        int channelNum2 = this.channelId2CommonDataMap.get(1).get("COMMON_BATTERY_TYPE").intValue();
        int batteryAhNum1 = this.channelId2CommonDataMap.get(0).get("COMMON_SERIAL_NUM").intValue();
        int batteryAhNum2 = this.channelId2CommonDataMap.get(1).get("COMMON_SERIAL_NUM").intValue();
        // Card presence is read from the page bags, so a channel with a live BattGo card cannot be
        // paired with one without.
        boolean valid1 = pageIndex2DetailUIInfo.get(0).attrMap.containsKey(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
        boolean valid2 = pageIndex2DetailUIInfo.get(2).attrMap.containsKey(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
        if (channelType1 != channelType2)
            return false;
        if (channelNum1 != channelNum2)
            return false;
        if (batteryAhNum1 != batteryAhNum2)
            return false;
        if (valid1 != valid2)
            return false;
        return true;
    }

    //endregion
}// class.
