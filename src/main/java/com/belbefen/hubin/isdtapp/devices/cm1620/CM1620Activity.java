/*
 * Runs the live status screen for one charger, reached over Bluetooth LE. onCreate validates the
 * device MAC, builds a single pager page, queues the standing request packets and starts a loop
 * that runs every 150 ms. On each tick the loop passes one outgoing pack to BleMng3.bleDo and
 * routes the first reply to the matching updateUI overload, which writes voltages, resistances,
 * temperature, work state and limits into the page and into shared fields such as
 * commonBatteryType, commonSerialNum and workingPeriod. The state label text set by
 * updateUIWorkState also serves as the state flag that the timer, the title code and the buttons
 * compare against. The start, stop, current-change and error-clear actions build
 * IsdtPackBleTaskSetReq packs and queue them through putIsdtPackBaseUser. A one-second ticker
 * extrapolates the working time between reports, and a third handler runs the firmware update
 * check once hardware info arrives.
 */
package com.belbefen.hubin.isdtapp.devices.cm1620;

import android.Manifest;
import android.app.AlertDialog;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CardGridInfoViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.DeviceBasePagerAdapter;
import com.belbefen.hubin.isdtapp.adapters.DevicePagerAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQueryReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistance;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistanceReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleLimitPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleLimitParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSet;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemper;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemperReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkStateReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoViewHorizontal;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.BatteryItem;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.db.HistoryConfigure605;
import com.belbefen.hubin.isdtapp.db.HistoryConfigureInterface;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

/**
 * Per-page state lives in three structures indexed by pager position (pagerList, pageIndex2Device,
 * pageIndex2DetailUIInfo), and currentPage selects the live entry. Nearly every update method
 * reads through currentPage, so the three must stay aligned whenever a page is added or removed.
 */
public class CM1620Activity extends Device3BaseActivity {
    public static final String LOG_TAG = "Device605Activity";
    static {
        // Runs once when the class loads and applies to the whole process, so AppCompat can
        // inflate vector drawables that other drawable resources reference.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Values of batteryLinkType, taken from the work-state reply. The start button refuses to open
     * the charge sheet for NONE and BALANCE_ONLY. For SERIAL_ONLY, which the sheet tests as the
     * literal 1, the sheet shows a no-balance warning unless the chosen type index is 4 or 5.
     */
    private static final int BATTERY_LINK_TYPE_NONE = 0;               //no battery
    private static final int BATTERY_LINK_TYPE_SERIAL_ONLY = 1;        //serial only
    private static final int BATTERY_LINK_TYPE_BALANCE_ONLY = 2;       //balance only
    private static final int BATTERY_LINK_TYPE_BOTH = 3;               //serial and balance

    /**
     * myWorkingPeriod is the working time on screen, in ms, and the one-second ticker advances it
     * between device reports. workingPeriod is the last value the device reported, and the display
     * snaps back to it when the local count drifts too far.
     */
    private int myWorkingPeriod;
    private int workingPeriod;
    /**
     * Root view of each page. Its index must match the keys of pageIndex2Device and
     * pageIndex2DetailUIInfo, because onActivityResult removes all three at currentPage together.
     */
    private List<View> pagerList;
    /**
     * These four lists map row index 0..15 to the cell bar and text view ids in the info_cm1620
     * layout, so index i is row i+1. The voltage and resistance loops index them directly, which
     * means a pack with more than 16 values throws at the lookup and the caught exception ends
     * that update.
     */
    private List<Integer> batteryInfoIdList;
    private List<Integer> voltTextViewIdList;
    private List<Integer> innerResistanceInfoIdList;
    private List<Integer> innerResistanceTextViewIdList;

    /**
     * Plain Handler passed to BleMng3 in onCreate. onDestroy clears its queue and drops the
     * reference.
     */
    private Handler mainHandler;
    /**
     * Device for each pager index. onPageSelected, the settings button, the update dialog and the
     * deletion path all look it up by currentPage.
     */
    private SparseArray<MyBluetoothDevice> pageIndex2Device;
    /**
     * Per-page map of the views and adapters that loadDevice creates, so the update methods can
     * reach them without searching the view tree.
     */
    private SparseArray<Device605DetailUIInfo> pageIndex2DetailUIInfo;
    private WheelDialog wheelDialog;
    /**
     * Three self-rescheduling loops. mHandler polls the link every 150 ms, timerHandler redraws
     * the working time each second, and upgradeHandler runs the firmware check and retries it
     * every 5 s while it waits.
     */
    private SafeHandler mHandler = null;
    private SafeHandler timerHandler = null;
    private SafeHandler upgradeHandler = null;
    private int currentPage;
    /**
     * Non-null while an error dialog is open. This stops repeated work-state replies that carry
     * the same error from stacking new dialogs, and it is reset to null when the dialog is cleared
     * or the error code returns to 0.
     */
    private AlertDialog errorDialog;
    /**
     * Alarm tone played when an error dialog opens. It is kept in a field so a later error can
     * stop the previous tone before starting a new one.
     */
    private Ringtone ringtoneWarning;
    private SafeHandler.HandleMessageInterface mHandlerInterface;
    private SafeHandler.HandleMessageInterface timerHandlerInterface;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    /**
     * The last state string chosen by updateUIWorkState. Cases 5 and 6 compare against it to raise
     * the charged notification only when the state is first entered, not on every reply.
     */
    private String stateText;

    /**
     * Color resource ids, not color values, for the voltage bars. updateUIWorkState switches them
     * between the idle and working sets, and updateUI(IsdtPackBleElecQuery) applies them through
     * setProgressColor.
     */
    private int batteryFront;
    private int batteryBack;
    private boolean backed;

    /**
     * Color resource ids for the resistance bars. They are only assigned in updateUIWorkState, so
     * their value before the first state update is the int default.
     */
    private int innerResistanceFront;
    private int innerResistanceBack;

    /**
     * Cell count and battery type index for the branch taken when the page's attrMap holds the
     * battgo adapter key. When that key is absent, the common fields are used instead.
     */
    private int battgoCoreNum;
    /**
     * Last settings from the work-state reply: current in mA, voltage in mV, cell count, and the
     * battery type as an index into IsdtPackBase.batteryTypeList. They title the battery card,
     * limit how many rows are recoloured, and seed both the charge sheet and the work-current
     * wheel.
     */
    private int commonWorkCurrent;
    private int commonFullChargedVoltage;
    private int commonSerialNum;
    private int commonBatteryType;
    private int battgoBatteryType;
    private int batteryLinkType;
    /**
     * minInputVolt is in mV and maxInputPower in mW, both as reported. They are divided by 1000
     * with integer division for the charger card and for the settings screen, so 11500 mV shows as
     * 11 V.
     */
    private int minInputVolt;
    private int maxInputPower;
    /**
     * True when the last outgoing task-set pack had byte 6 equal to 3. When the device confirms a
     * task, this decides whether the screen switches to the ready state (0) or to state 2.
     */
    private boolean stopCmd;
    /**
     * Work-current range in amps for both current wheels, stepped by 0.5.
     * updateUI(IsdtPackBleLimitPara) replaces the upper bound.
     */
    private double minOutputCurrent;
    private double maxOutputCurrent;
    /**
     * One-key defaults, passed unchanged in the intent bundle to CM1620SettingsActivity.
     */
    private boolean oneKeyLaunchEnabled;
    private int oneKeyBatteryType;
    private int oneKeyBatteryCellNum;
    private int oneKeyFullChargedVolt;
    private int oneKeyWorkCurrent;

    private int i = 0;
    /**
     * Seeds the defaults in device units (mA, mV, mW) so the screens and the charge sheet have
     * values before the first work-state reply arrives. The two output currents are in amps
     * because they feed the wheels directly.
     */
    public CM1620Activity() {
        super();
        battgoCoreNum = 1;
        commonSerialNum = 2;
        commonWorkCurrent = 100;
        commonFullChargedVoltage = 4200;
        batteryLinkType = BATTERY_LINK_TYPE_NONE;
        stopCmd = true;
        oneKeyLaunchEnabled = false;
        oneKeyBatteryType = 1;
        oneKeyBatteryCellNum = 0;
        oneKeyFullChargedVolt = 4200;
        oneKeyWorkCurrent = 1000;
        batteryFront = R.color.battery_info_front;
        batteryBack = R.color.battery_info_back;
        minInputVolt = 7000;
        maxInputPower = 50000;
        minOutputCurrent = 1.0;
        maxOutputCurrent = 20.0;
    }

    /**
     * Restarts the one-second working-time ticker. Any queue left from an earlier ticker is
     * cleared first so only one chain of delayed messages exists, and the local counter is
     * resynced to the last reported value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        myWorkingPeriod = workingPeriod;
        LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = new SafeHandler(this);
        timerHandlerInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(AppCompatActivity activity, Message msg) {
                try {
                    // The state label text decides how time is counted. The local count advances
                    // only outside the ready state and the two balance states; in those three
                    // states the reported value is shown as it is.
                    TextView stateTextView = findViewById(R.id.id_3_device_405_detail_whole).findViewById(R.id.id_3_state);
                    // A reported period of 0 zeroes both the display and the local count, which
                    // happens for example after a new task is sent.
                    if (workingPeriod == 0) {
                        CM1620Activity.this.updateUIWorkPeriod(workingPeriod);
                        myWorkingPeriod = 0;
                    } else if (!getResources().getString(R.string.charger_state_ready).equals(stateTextView.getText().toString())
                            && !getResources().getString(R.string.charger_state_stable_volt_balance).equals(stateTextView.getText().toString())
                            && !getResources().getString(R.string.charger_state_little_current_balance).equals(stateTextView.getText().toString())
                            ) {
                        // Example: the device last reported 60000 ms and sends nothing newer.
                        // After 10 ticks the local count is 70000, a difference of 10000, so it is
                        // kept. On the 11th tick it would be 71000, a difference of 11000, which
                        // is more than 10000, so it snaps back to 60000.
                        myWorkingPeriod += 1000;
                        if (Math.abs(myWorkingPeriod - workingPeriod) > 10000) {
                            myWorkingPeriod = workingPeriod;
                        }
                        CM1620Activity.this.updateUIWorkPeriod(myWorkingPeriod);
                    } else {
                        CM1620Activity.this.updateUIWorkPeriod(workingPeriod);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The next tick is scheduled after the try block, so a throw in one tick does not
                // stop the ticker. onStop removes the pending message.
                Message needMsg = Message.obtain(timerHandler);
                timerHandler.sendMessageDelayed(needMsg, 1000);
            }
        };
        timerHandler.setHandlerInterface(timerHandlerInterface);

        // The first tick runs one second after resume, and each tick then schedules the next one.
        Message needMsg = Message.obtain(timerHandler);
        timerHandler.sendMessageDelayed(needMsg, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        timerHandler.removeCallbacksAndMessages(null);
        LogUtil.d(LOG_TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;

            mHandler.removeCallbacksAndMessages(null);
            if (upgradeHandler != null) {
                upgradeHandler.removeCallbacksAndMessages(null);
            }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device);

        errorDialog = null;
        // Without extras there is no MAC to look up, so the screen closes at once.
        Bundle extras = getIntent().getExtras();
        if (null == extras) {
            MyToast.showToast(this, this.getResources().getString(R.string.invalid_devices));
            finish();
            return;
        }
        String deviceMac = extras.getString("BUNDLE_KEY_DEVICE_MAC", "");
        // Starts in the ready state to match the label text that loadDevice sets.
        stateText = getResources().getString(R.string.charger_state_ready);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.workstate_3_tool_bar_background_ready));
        BleMng3 bleMng = BleMng3.getInstance();
        // Ids are added in row order, so index i is row i+1. The voltage, bar and resistance lists
        // must keep the same order because they are indexed in parallel.
        batteryInfoIdList = new ArrayList<>();
        batteryInfoIdList.add(R.id.id_3_battery_info_1);
        batteryInfoIdList.add(R.id.id_3_battery_info_2);
        batteryInfoIdList.add(R.id.id_3_battery_info_3);
        batteryInfoIdList.add(R.id.id_3_battery_info_4);
        batteryInfoIdList.add(R.id.id_3_battery_info_5);
        batteryInfoIdList.add(R.id.id_3_battery_info_6);
        batteryInfoIdList.add(R.id.id_3_battery_info_7);
        batteryInfoIdList.add(R.id.id_3_battery_info_8);
        batteryInfoIdList.add(R.id.id_3_battery_info_9);
        batteryInfoIdList.add(R.id.id_3_battery_info_10);
        batteryInfoIdList.add(R.id.id_3_battery_info_11);
        batteryInfoIdList.add(R.id.id_3_battery_info_12);
        batteryInfoIdList.add(R.id.id_3_battery_info_13);
        batteryInfoIdList.add(R.id.id_3_battery_info_14);
        batteryInfoIdList.add(R.id.id_3_battery_info_15);
        batteryInfoIdList.add(R.id.id_3_battery_info_16);

        voltTextViewIdList = new ArrayList<>();
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_1);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_2);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_3);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_4);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_5);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_6);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_7);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_8);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_9);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_10);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_11);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_12);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_13);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_14);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_15);
        voltTextViewIdList.add(R.id.id_3_battery_info_volt_16);


        innerResistanceInfoIdList = new ArrayList<>();
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_1);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_2);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_3);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_4);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_5);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_6);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_7);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_8);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_9);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_10);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_11);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_12);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_13);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_14);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_15);
        innerResistanceInfoIdList.add(R.id.id_3_battery_info_resistance_16);
        innerResistanceTextViewIdList = new ArrayList<>();
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_1);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_2);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_3);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_4);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_5);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_6);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_7);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_8);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_9);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_10);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_11);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_12);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_13);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_14);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_15);
        innerResistanceTextViewIdList.add(R.id.id_3_battery_info_volt_resistance_16);


        // Request code 3 is matched in onRequestPermissionsResult, which finishes the activity if
        // the permission is denied. Setup below continues without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 如果 API level 是大于等于 23(Android 6.0) 時
            // 判斷是否具有權限
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 請求權限
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        }
        // BleMng3 receives this handler before any communication starts.
        mainHandler = new Handler();
        bleMng.setMainHandler(mainHandler);

        // A missing key and a null value both end the screen with the same toast.
        Map<String, MyBluetoothDevice> bleDeviceList = bleMng.getBluetoothDeviceMap();
        if (!bleDeviceList.containsKey(deviceMac)) {
            MyToast.showToast(this, this.getResources().getString(R.string.invalid_devices));
            finish();
            return;
        }
        MyBluetoothDevice ble = bleDeviceList.get(deviceMac);
        if (ble == null) {
            MyToast.showToast(this, this.getResources().getString(R.string.invalid_devices));
            finish();
            return;
        }

        pagerList = new ArrayList<>();


        // currentPage starts at 0, the only page built here.
        currentPage = 0;

        pageIndex2Device = new SparseArray<>();
        pageIndex2DetailUIInfo = new SparseArray<>();
        IsdtPackBase.clearPacks();
        // The info object must be stored before loadDevice runs, because loadDevice fills its
        // attrMap with the card views and adapters that the updates later read.
        pageIndex2DetailUIInfo.put(currentPage, new Device605DetailUIInfo());
        View deviceView = loadDevice(pageIndex2DetailUIInfo.get(currentPage), ble);

        pagerList.add(deviceView);
        pageIndex2Device.put(currentPage, ble);
        // The pager receives the list of page views, and the device and info maps use the same
        // indexes.
        final DeviceBasePagerAdapter deviceBasePagerAdapter = new DevicePagerAdapter(pagerList);
        deviceBasePagerAdapter.notifyDataSetChanged();
        final ViewPager viewPager = findViewById(R.id.id_3_device_main_viewpager);
        viewPager.setAdapter(deviceBasePagerAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BleMng3.getInstance().disconnect();
                MyBluetoothDevice oldSelectDevice = pageIndex2Device.get(currentPage);
                if (oldSelectDevice != null) {
                    oldSelectDevice.getDeviceDataTable().setLastUsed(false);
                    oldSelectDevice.getDeviceDataTable().setLastUsed(true);
                    IsdtPackBase.clearPacks();
                    BleMng3.getInstance().setCurrentDevice(oldSelectDevice);
                }
                currentPage = position;
                BleMng3.getInstance().startCommConn();
                BleMng3.getInstance().initOnceOnlyCmdMap();
                commonBatteryType = 0;
                commonSerialNum = 1;
                workingPeriod = 0;
                myWorkingPeriod = 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The standing requests: electrical values, temperature, work state, limits, and inner
        // resistance for channels 0 and 1, which fill the two halves of the 16 resistance rows in
        // updateUI(IsdtPackBleInnerResistance).
        bleMng.setCurrentDevice(pageIndex2Device.get(currentPage));
        List<IsdtPackBase> sendCmdList = bleMng.getIsdtPackCmdList();
        sendCmdList.clear();
        sendCmdList.add(new IsdtPackBleElecQueryReq());
        sendCmdList.add(new IsdtPackBleTemperReq());
        sendCmdList.add(new IsdtPackBleWorkStateReq());
        sendCmdList.add(new IsdtPackBleLimitParaReq());
        sendCmdList.add(new IsdtPackBleInnerResistanceReq(0));
        sendCmdList.add(new IsdtPackBleInnerResistanceReq(1));
        // Reset before the link starts. The test reply handler later removes its command word with
        // deleteOnceOnlyCmd.
        bleMng.initOnceOnlyCmdMap();
        bleMng.startCommConn();
        // The polling handler is created once. Later runs reach only the re-attach and restart
        // below.
        if (null == mHandler) {
            mHandler = new SafeHandler(this);
            mHandlerInterface = new SafeHandler.HandleMessageInterface() {
                // Reused on every tick and cleared before bleDo fills it, so no reply is handled
                // twice.
                final List<IsdtPackBase> receivedPacks = new ArrayList<>();

                @Override
                public void handle(AppCompatActivity activity, Message msg1) {
                    try {
                        BleMng3 bleMng = BleMng3.getInstance();
                        // Each tick takes one outgoing pack from BleMng3. bleDo sends it, returns
                        // the link state, and puts any replies into receivedPacks.
                        IsdtPackBase pack = bleMng.getNextIsdtPack();
                        receivedPacks.clear();
                        // The stop flag is captured from the outgoing pack before sending, because
                        // the task-set reply handled on a later tick needs to know which command
                        // it confirms.
                        if (pack instanceof IsdtPackBleTaskSetReq) {
                            IsdtPackBleTaskSetReq x = (IsdtPackBleTaskSetReq) pack;
                            stopCmd = x.getCmd().get(6) == 3;
                        }
                        BleMng3.IsdtBleState state = bleMng.bleDo(pack, receivedPacks);
                        TextView nameTextView = (TextView) pagerList.get(currentPage).findViewById(R.id.id_3_device_405_detail_title);
                        MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
                        String name;
                        if (ble != null) {
                            name = IsdtBleProtocol.stripName(ble.getName());
                        } else {
                            name = "";
                        }

                        int wrapViewVisable = View.VISIBLE;
                        int alphaViewVisable = View.GONE;
                        ProgressBar progressBar = (ProgressBar) pagerList.get(currentPage).findViewById(R.id.id_3_ble_wait_progress);
                        // A change of bind info only raises a toast; the rest of the tick runs as
                        // usual.
                        if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == state) {
                            MyToast.showToast(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.bind_info_changed_note));
                        }
                        // Out of communication, the page is covered by the two shadow layouts and
                        // its buttons stop taking clicks. The spinner shows while connecting, but
                        // it is hidden when Bluetooth is off, and the please-open note added to
                        // the name becomes the only hint.
                        if (BleMng3.IsdtBleState.COMMUNICATION != state) {
                            wrapViewVisable = View.VISIBLE;
                            if (BleMng3.getInstance().isEnabled()) {
                            } else {
                                name += "(" + CM1620Activity.this.getResources().getString(R.string.please_open_bt) + ")";
                                wrapViewVisable = View.GONE;
                            }
                            alphaViewVisable = View.VISIBLE;
                        } else {
                            wrapViewVisable = View.GONE;
                        }
                        nameTextView.setText(name);
                        progressBar.setVisibility(wrapViewVisable);
                        RelativeLayout forbidClickView = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_workstate_shadow);
                        FloatingActionButton floatingActionButton = (FloatingActionButton) pagerList.get(currentPage).findViewById(R.id.id_3_start_charge_floatactionbutton);
                        forbidClickView.setVisibility(alphaViewVisable);
                        forbidClickView = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_scrollview_shadow);
                        forbidClickView.setVisibility(alphaViewVisable);
                        RelativeLayout workstateButton = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_state_device_405);
                        ImageView paramsetButton = (ImageView) pagerList.get(currentPage).findViewById(R.id.id_3_setting_605);
                        // The shadow visibility also gates the state panel, the floating
                        // start/stop button and the settings icon, so no command can be queued
                        // while the link is down.
                        if (View.GONE == alphaViewVisable) {
                            workstateButton.setClickable(true);
                            floatingActionButton.setClickable(true);
                            paramsetButton.setClickable(true);
                        } else {
                            workstateButton.setClickable(false);
                            floatingActionButton.setClickable(false);
                            paramsetButton.setClickable(false);
                        }
                        // Only the first reply of a tick is dispatched. Any others in
                        // receivedPacks are dropped by the clear on the next tick.
                        if (!receivedPacks.isEmpty()) {
                            IsdtPackBase rxPack = receivedPacks.get(0);
                            if (rxPack instanceof IsdtPackBleElecQuery) {
                                IsdtPackBleElecQuery pack1 = (IsdtPackBleElecQuery) rxPack;
                                updateUI(pack1);
                            } else if (rxPack instanceof IsdtPackBleTest) {
                                IsdtPackBleTest pack1 = ((IsdtPackBleTest) rxPack);
                                updateUI(pack1);
                                // The test reply is needed only once. Deleting its command word
                                // keeps the PN request from being sent again.
                                bleMng.deleteOnceOnlyCmd(pack1.getCmdWord());
                            } else if (rxPack instanceof IsdtPackBleTemper) {
                                IsdtPackBleTemper pack1 = (IsdtPackBleTemper) rxPack;
                                updateUI(pack1);
                            } else if (rxPack instanceof IsdtPackBleHardInfo) {
                                IsdtPackBleHardInfo pack1 = (IsdtPackBleHardInfo) rxPack;
                                updateUI(pack1);
                            } else if (rxPack instanceof IsdtPackBleWorkState) {
                                updateUI((IsdtPackBleWorkState) rxPack);
                            } else if (rxPack instanceof IsdtPackBleTaskSet) {
                                updateUI((IsdtPackBleTaskSet) rxPack);
                            } else if (rxPack instanceof IsdtPackBleInnerResistance) {
                                updateUI((IsdtPackBleInnerResistance) rxPack);
                            } else if(rxPack instanceof IsdtPackBleLimitPara) {
                                updateUI((IsdtPackBleLimitPara) rxPack);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rescheduled after the try block, so one failing tick does not stop polling.
                    Message needMsg = Message.obtain(mHandler);
                    mHandler.sendMessageDelayed(needMsg, 150);
                }
            };
        }
        // Clearing first leaves a single message chain. The first tick runs at once, and later
        // ticks run 150 ms apart.
        mHandler.setHandlerInterface(mHandlerInterface);
        mHandler.removeCallbacksAndMessages(null);
        Message needMsg = Message.obtain(mHandler);
        mHandler.sendMessage(needMsg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu3device405toolbar, menu);
        return true;
    }

    /**
     * Handles the electrical reply. It shows the output current, a cascade note, per-cell voltages
     * and bars, the battery title, the output voltage, and the input voltage and power, and it
     * copies the input voltage, output voltage and first six cell voltages into BleMng3's
     * calibration data. A throw anywhere is caught and ends the update for this reply.
     */
    private void updateUI(IsdtPackBleElecQuery rxPack) {
        try {
            Device605DetailUIInfo info = pageIndex2DetailUIInfo.get(currentPage);
            if (info == null) {
                return;
            }
            BatteryInfoCardInScrollerView watchCardInScrollerView = (BatteryInfoCardInScrollerView) info.attrMap.get(Device605DetailUIInfo.BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY);
            View whole = pagerList.get(currentPage);
            TextView workState = (TextView) whole.findViewById(R.id.id_3_state);
            // Outside the ready state the shown current never falls below 101 mA. A reported 0 mA
            // is shown as 101 / 1000 = 0.101 before formatting.
            int chargeCurrent = rxPack.getChargingCurrent();
            if (!workState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                if (chargeCurrent < 101) {
                    chargeCurrent = 101;
                }
            }

            TextView checkText = (TextView) whole.findViewById(R.id.id_text);
            // A channel id above 0 shows the id with the cascade label; channel 0 clears the
            // label.
            if (rxPack.getChannelId()>0)
                checkText.setText(rxPack.getChannelId() + " " + getResources().getString(R.string.cascade_equipment));
            else
                checkText.setText("");

            ((TextView) whole.findViewById(R.id.id_3_current)).setText(MathUtil.dfCurrent.format(chargeCurrent / 1000.0) + "A");
            if (watchCardInScrollerView != null) {
                int[] batteryVolt = rxPack.getBatteryUnitVolts();
                // An absent cell (INVALID_VALUE) counts as 0, so it is shown as info_null below.
                for (int i = 0; i < batteryVolt.length; i++) {
                    if (batteryVolt[i] == IsdtPackBase.INVALID_VALUE) batteryVolt[i] = 0;
                }
                int volt = rxPack.getOutputVolt();

                // Calibration data gets the raw values and the cell voltages after absent cells
                // are set to 0.
                BleMng3.getInstance().getCalibrationData().setInputVolt(rxPack.getInputVolt());
                BleMng3.getInstance().getCalibrationData().setOutputVolt(rxPack.getOutputVolt());
                // Six entries are always copied, so a volt array shorter than six throws here and
                // skips the rest of this reply.
                for (int i = 0; i < 6; ++i) {
                    BleMng3.getInstance().getCalibrationData().getBatteryCellVolts().setElementAt(batteryVolt[i], i);
                }
                int batteryType;
                // While working, the title is "<cells>S <type>", except that the type at
                // batteryTypeList index 5 gets no cell prefix. With a reported count of 0, the
                // cell count from the saved history entry for this device's MAC is used if one
                // exists. In the ready state the title is blank.
                if (!info.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
                    String batteryTypeString = IsdtPackBase.batteryTypeList.get(commonBatteryType);
                    TextView title = whole.findViewById(R.id.id_3_battery_info_title);
                    if (!workState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                        if (0 != commonSerialNum) {
                            title.setText("" + (batteryTypeString.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" : (commonSerialNum + "S ")) + batteryTypeString);
                        } else {
                            if (batteryTypeString.equals(IsdtPackBase.batteryTypeList.get(5))) {
                                title.setText("" + batteryTypeString);
                            } else {
                                // The linear search stops at the first history entry whose serial
                                // equals the device table's MAC.
                                MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
                                HistoryConfigureInterface configure = null;
                                List<HistoryConfigureInterface> historyConfigureList = BleMng3.getInstance().getHistoryConfigureInterfaceList();
                                if (ble != null) {
                                    for (int k = 0; k < historyConfigureList.size(); ++k) {
                                        if (historyConfigureList.get(k).getSn().equals(ble.getDeviceDataTable().getMac())) {
                                            configure = historyConfigureList.get(k);
                                            break;
                                        }
                                    }
                                }
                                if (configure != null) {
                                    title.setText("" + configure.getBatteryCells() + "S " + batteryTypeString);
                                } else {
                                    title.setText("" + batteryTypeString);
                                }
                            }
                        }
                    } else {
                        title.setText("");
                    }
                } else {
                    // The battgo branch reads battgoBatteryType and battgoCoreNum in place of the
                    // common fields, and the ready state still blanks the title.
                    String batteryTypeString = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
                    TextView title = whole.findViewById(R.id.id_3_battery_info_title);
                    title.setText(workState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))?"":"" + (batteryTypeString.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" : (battgoCoreNum + "S ")) + batteryTypeString);
                }
                // The output voltage is rounded half-up to one decimal before formatting. For
                // example, 12345 mV becomes 12.345 and then 12.3, and 12360 mV becomes 12.4.
                BigDecimal bigDecimal = new BigDecimal(volt / 1000.0);
                double d = bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
                watchCardInScrollerView.setSubtitle(MathUtil.dfVolt.format(d) + "V");
                ((TextView) whole.findViewById(R.id.id_3_card_subtitle)).setText(watchCardInScrollerView.getSubtitle());

                // A negative type index falls back to 1 for the charge-percentage lookup.
                if (!info.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
                    batteryType = commonBatteryType < 0 ? 1 : commonBatteryType;
                } else {
                    batteryType = battgoBatteryType < 0 ? 1 : battgoBatteryType;
                }
                View batteryInfoView2InScrollerView = (View) info.attrMap.get(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY);
                if (batteryInfoView2InScrollerView != null) {
                    // Each row shows its voltage in volts, or the info_null placeholder for 0, and
                    // its bar is set from BatteryUtil's percent for the battery type and that
                    // cell's mV.
                    for (int i = 0; i < rxPack.getBatteryUnitVolts().length; ++i) {
                        ((TextView) batteryInfoView2InScrollerView.findViewById(voltTextViewIdList.get(i))).setText((batteryVolt[i] == 0 ? getString(R.string.info_null) : MathUtil.dfVolt.format(batteryVolt[i] / 1000.0)) + "V");
                        BatteryInfoViewHorizontal batteryInfoViewHorizontal = batteryInfoView2InScrollerView.findViewById(batteryInfoIdList.get(i));
                        if (batteryInfoViewHorizontal != null) {
                            if (i < batteryVolt.length) {
                                batteryInfoViewHorizontal.setPercent((float) BatteryUtil.getEnergyPercent(batteryType, rxPack.getBatteryUnitVolts()[i]));
                            }
                        }
                    }
                }
                // Only the first commonSerialNum rows are recoloured, and any others keep their
                // previous colors. A row whose text holds the placeholder is greyed by
                // setProgressColor.
                if (batteryInfoView2InScrollerView != null) {
                    for (int i = 0; i < commonSerialNum; ++i) {
                        setProgressColor(batteryInfoView2InScrollerView, batteryInfoIdList.get(i), voltTextViewIdList.get(i), batteryFront,batteryBack);
                    }

                    for (int i = 0; i < commonSerialNum; ++i) {
                        setProgressColor(batteryInfoView2InScrollerView, innerResistanceInfoIdList.get(i), innerResistanceTextViewIdList.get(i),  innerResistanceFront, innerResistanceBack);
                    }
                }
            }
            GridInfoCardInScrollerView chargerCardInScrollerView = (GridInfoCardInScrollerView) info.attrMap.get(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (chargerCardInScrollerView != null) {
                // Power in W is mV × mA / 10^6. For example, 12000 mV at 2000 mA gives 24000000 /
                // 1000000 = 24 W, which is written to grid item 4 as "volt/power".
                int gridInputVolt = rxPack.getInputVolt();
                int gridInputCurrent = rxPack.getInputCurrent();
                String inputVolt = MathUtil.dfVolt.format(gridInputVolt / 1000.0) + "V";
                String inputPower = MathUtil.dfPower.format(gridInputVolt * gridInputCurrent / 1000.0/1000.0) + "W";
                ((CardGridInfoViewItem) chargerCardInScrollerView.getCardGridInfoViewItemList().get(4)).setText(inputVolt + "/" + inputPower);
                // Grid item texts change in place, so the adapter must be notified for the grid to
                // redraw.
                BaseAdapter chargerAdapter = (BaseAdapter) info.attrMap.get(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (chargerAdapter != null) {
                    chargerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A bar whose text shows the info_null placeholder, which the layout defaults and absent cells
     * set, gets the back color on both layers so it reads as empty. Other bars get the given front
     * and back color resources.
     */
    private void setProgressColor(View batteryInfoView2InScrollerView, int progressId, int textViewId, int frontColorRes, int backColorRes) {
        BatteryInfoViewHorizontal progress = batteryInfoView2InScrollerView.findViewById(progressId);
        TextView textView = (TextView) batteryInfoView2InScrollerView.findViewById(textViewId);
        if (textView.getText().toString().contains(getResources().getString(R.string.info_null))) {
            progress.setFrontColor(getResources().getColor(R.color.battery_info_back));
            progress.setBackColor(getResources().getColor(R.color.battery_info_back));
        } else {
            progress.setFrontColor(getResources().getColor(frontColorRes));
            progress.setBackColor(getResources().getColor(backColorRes));
        }
    }

    /**
     * Stores the hardware, boot and app versions on the current device, where the settings intent
     * and the update check read them. The first reply also starts the firmware update check.
     */
    private void updateUI(IsdtPackBleHardInfo rxPack) {
        try {
            MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
            if (ble == null) {
                return;
            }
            ble.setHwVersionMain(rxPack.getHardwareMainVersionId());
            ble.setHwVersionSub(rxPack.getHardwareSubVersionId());
            ble.setHwVersionMend(rxPack.getHardwareMendVersionId());
            ble.setHwVersionLayout(rxPack.getHardwareLayoutVersionId());
            ble.setBootVersionMain(rxPack.getBootMainVersionId());
            ble.setBootVersionSub(rxPack.getBootSubVersionId());
            ble.setBootVersionMend(rxPack.getBootMendVersionId());
            ble.setBootVersionCompile(rxPack.getBootCompileVersionId());
            ble.setAppVersionMain(rxPack.getAppMainVersionId());
            ble.setAppVersionSub(rxPack.getAppSubVersionId());
            ble.setAppVersionMend(rxPack.getAppMendVersionId());
            ble.setAppVersionCompile(rxPack.getAppCompileVersionId());
            // Only the first hardware reply sets up the check. upgradeHandler stays set
            // afterwards, so later replies only refresh the stored versions.
            if (null == upgradeHandler) {
                upgradeHandler = new SafeHandler((AppCompatActivity) this);
                upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                    @Override
                    public void handle(AppCompatActivity activity, Message msg) {
                        // getDeviceForUpdate is null until the downloaded update list is ready,
                        // and the spinner is hidden only in the communicating state, so either
                        // condition sends the check to the 5 s retry below.
                        DeviceForUpdate device = Downloader.getInstance().getDeviceForUpdate();
                        ProgressBar progressBar = (ProgressBar) pagerList.get(currentPage).findViewById(R.id.id_3_ble_wait_progress);
                        try {
                            // The upgrade prompt waits for the update info and until the connect
                            // spinner is hidden, meaning communication is up. Until then the check
                            // is retried every 5 s.
                            if (null != device && View.GONE == progressBar.getVisibility()) {
                                String deviceVersions[] = device.version.split("\\.");
                                if (deviceVersions.length >= 4) {
                                    int versionMain = Integer.parseInt(deviceVersions[0]);
                                    int versionSub = Integer.parseInt(deviceVersions[1]);
                                    int versionMend = Integer.parseInt(deviceVersions[2]);
                                    int versionCompile = Integer.parseInt(deviceVersions[3]);
                                    String upgradeNoteAccent = "" + ble.getAppVersionMain() + "." + ble.getAppVersionSub() + "." + ble.getAppVersionMend() + "." + ble.getAppVersionCompile();
                                    String upgradeNoteToVersion = "" + versionMain + "." + versionSub + "." + versionMend + "." + versionCompile;
                                    // VersionUtil.ifUpdate compares the device's four app version
                                    // parts with the offered four to decide whether to prompt.
                                    boolean needUpgrade = VersionUtil.ifUpdate(ble.getAppVersionMain(),
                                            ble.getAppVersionSub(),
                                            ble.getAppVersionMend(),
                                            ble.getAppVersionCompile(),
                                            versionMain,
                                            versionSub,
                                            versionMend,
                                            versionCompile);
                                    if (VersionUtil.getVersionCode(CM1620Activity.this) == 6) {
                                        needUpgrade = true;
                                    }
                                    // A main version of 0xff also forces the prompt.
                                    if (ble.getAppVersionMain() == 0xff) {
                                        needUpgrade = true;
                                    }
                                    if (needUpgrade) {
                                        String upgradeNote = "";
                                        // An all-zero app version gets the bad-firmware note in
                                        // place of the "(current->offered)" line and the release
                                        // notes.
                                        if (0 == ble.getAppVersionMain() && 0 == ble.getAppVersionSub() && 0 == ble.getAppVersionMend() && 0 == ble.getAppVersionCompile()) {
                                            upgradeNote = getResources().getString(R.string.upgrade_note_bad);
                                        } else {
                                            upgradeNote = "" + "(" + upgradeNoteAccent + "->" + upgradeNoteToVersion + ")\n" + device.information;
                                        }
                                        // The left button only dismisses. The right button opens a
                                        // second warning, and only confirming that one starts
                                        // UpgradeDialog with the offered update and the current
                                        // device.
                                        ConfirmBuilder builder = new ConfirmBuilder()
                                                .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                                .setConfirmContent(upgradeNote)
                                                .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                                .setRightViewText(getResources().getString(R.string.updates));
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(CM1620Activity.this, builder);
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
                                                final ConfirmDialog confirmDialogs = new ConfirmDialog(CM1620Activity.this, builder);
                                                confirmDialogs.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                                    @Override
                                                    public void onLeftClick() {
                                                        confirmDialogs.dismiss();
                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        confirmDialogs.dismiss();
                                                        UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                        upgradeDialog.setDeviceForUpdate(device);
                                                        upgradeDialog.setMyBluetoothDevice(pageIndex2Device.get(currentPage));
                                                        // The download is stored under the app's private
                                                        // files directory.
                                                        String path = CM1620Activity.this.getFilesDir().getPath();
                                                        Downloader.getInstance().setStorePath(path);
                                                        upgradeDialog.show(getFragmentManager());
                                                    }
                                                });
                                                confirmDialogs.show();
                                            }
                                        });

                                        confirmDialog.show();
                                    }
                                }
                            } else {
                                // Retry path. The queue is cleared before reposting so only one
                                // pending check exists, and the return skips destroyThread so the
                                // download can still finish.
                                upgradeHandler.removeCallbacksAndMessages(null);
                                Message needMsg = Message.obtain(upgradeHandler);
                                upgradeHandler.sendMessageDelayed(needMsg, 5000);
                                return;
                            }
                        } catch (Exception e) {
                            // On a failure the pending retry is removed, and the downloader thread
                            // is then destroyed below.
                            e.printStackTrace();
                            if (upgradeHandler != null) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                        // The downloader thread is destroyed after every check that schedules
                        // no retry.
                        Downloader.getInstance().destroyThread();
                    }
                };
                VersionUtil.getVersionCode(CM1620Activity.this);
                // Fetches the update list for the model key given here. The handler reads the
                // result through getDeviceForUpdate.
                Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "CM1620");
                upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
                upgradeHandler.removeCallbacksAndMessages(null);
                Message needMsg = Message.obtain(upgradeHandler);
                // The first check runs 1.5 s after the hardware reply.
                upgradeHandler.sendMessageDelayed(needMsg, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the part number string. Every byte except the last two is written as a three-digit
     * decimal, followed by a dash and bytes 6 and 7 read as one 16-bit number. For an 8-byte PN
     * {1,2,3,4,5,6,1,2} the result is "001002003004005006-00258", since (1<<8)+2 = 258.
     */
    private void updateUI(IsdtPackBleTest rxPack) {
        try {
            StringBuilder pnString = new StringBuilder();
            for (int i = 0; i < rxPack.getPn().length - 2; ++i) {
                pnString.append(String.format(Locale.getDefault(), "%03d", rxPack.getPn()[i] & 0xFF));
            }

            // Bytes are masked with 0xFF so values above 127 are not read as negative.
            int pn_high = (rxPack.getPn()[6] & 0xFF) << 8;
            int pn_low = (rxPack.getPn()[7] & 0xFF);
            int pn = pn_high + pn_low;
            pnString.append("-");
            pnString.append(String.format(Locale.getDefault(), "%05d", pn));

            MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
            if (ble == null) {
                return;
            }
            // The settings screen receives this string as INTENT_DATA_HARDWARE_PN.
            ble.setPn(pnString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the device temperature to charger grid item 0 as a whole number followed by "℃", and
     * redraws the grid.
     */
    private void updateUI(IsdtPackBleTemper rxPack) {
        try {
            Device605DetailUIInfo info = pageIndex2DetailUIInfo.get(currentPage);
            if (info == null) {
                return;
            }
            GridInfoCardInScrollerView chargerCardInScrollerView = (GridInfoCardInScrollerView) info.attrMap.get(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (chargerCardInScrollerView != null) {
                int modeID = rxPack.getDeviceTemper();
                ((CardGridInfoViewItem) chargerCardInScrollerView.getCardGridInfoViewItemList().get(0)).setText(modeID + "℃");
                BaseAdapter chargerAdapter = (BaseAdapter) info.attrMap.get(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (chargerAdapter != null) {
                    chargerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the work-state reply. It caches the link type, current, cutoff voltage, cell count,
     * battery type, period and limits, redraws the state, percentage and title, fills charger grid
     * items 1, 2, 3 and 5, and opens or closes the error dialog. The cached values drive the start
     * button, the charge sheet and the work-current wheel.
     */
    private void updateUI(IsdtPackBleWorkState rxPack) {
        try {
            Device605DetailUIInfo info = pageIndex2DetailUIInfo.get(currentPage);
            View whole = pagerList.get(currentPage);
            batteryLinkType = rxPack.getBatteryLinkType();
            // The current is rounded down to a multiple of 100 mA. For example, 1234 becomes 1200,
            // which lines up with the sheet's 0.5 A steps and the wheel's bucket search.
            commonWorkCurrent = rxPack.getWorkCurrent();
            commonWorkCurrent /= 100;
            commonWorkCurrent *= 100;
            commonFullChargedVoltage = rxPack.getFullChargedVolt();
            // Values above 10 are rounded down to a multiple of 10 mV, so 4195 becomes 4190.
            // Values of 10 or less pass through unchanged.
            if (commonFullChargedVoltage > 10) {
                commonFullChargedVoltage /= 10;
                commonFullChargedVoltage *= 10;
            }

            if (null != whole) {
                workingPeriod = rxPack.getWorkPeriod();
                LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
                // The state is applied before the title code below, because that code reads the
                // label text that updateUIWorkState has just set.
                updateUIWorkState(rxPack.getWorkState());
                CircleArc3PercentageView percentage = (CircleArc3PercentageView) whole.findViewById(R.id.id_3_circle_percentage);
                int capacityPercentage = rxPack.getCapacityPercentage();
                // The arc is capped at 100 even if the device reports more.
                if (capacityPercentage <= 100) {
                    percentage.setPercent(capacityPercentage);
                } else {
                    percentage.setPercent(100);
                }

                ((TextView) whole.findViewById(R.id.id_3_percentage_value)).setText("" + rxPack.getCapacityDone());
                // Updated on every reply. It limits the row recolouring in the electrical update
                // and seeds the sheet's cell count.
                commonSerialNum = rxPack.getBatteryUnitSerialsNum();
                TextView workState = (TextView) whole.findViewById(R.id.id_3_state);
                // Without page info, the state and time are still shown but the title, grid and
                // error handling are skipped.
                if (info == null) {
                    return;
                }
                if (!info.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
                    // commonBatteryType changes only in the non-battgo branch. It is the index
                    // used for both the title and the next task-set pack.
                    commonBatteryType = rxPack.getBatteryType();
                    String batteryTypeString = IsdtPackBase.batteryTypeList.get(commonBatteryType);
                    TextView title = whole.findViewById(R.id.id_3_battery_info_title);
                    if (!workState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                        if (0 != commonSerialNum) {
                            title.setText("" + (batteryTypeString.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" : (commonSerialNum + "S ")) + batteryTypeString);
                        } else {
                            if (batteryTypeString.equals(IsdtPackBase.batteryTypeList.get(5))) {
                                title.setText("" + batteryTypeString);
                            } else {
                                HistoryConfigureInterface configure = null;
                                MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
                                if (ble != null) {
                                    List<HistoryConfigureInterface> historyConfigureList = BleMng3.getInstance().getHistoryConfigureInterfaceList();
                                    for (int k = 0; k < historyConfigureList.size(); ++k) {
                                        if (historyConfigureList.get(k).getSn().equals(ble.getDeviceDataTable().getMac())) {
                                            configure = historyConfigureList.get(k);
                                            break;
                                        }
                                    }
                                }
                                if (configure != null) {
                                    title.setText("" + configure.getBatteryCells() + "S " + batteryTypeString);
                                } else {
                                    title.setText("" + batteryTypeString);
                                }
                            }
                        }
                    } else {
                        title.setText("");
                    }
                } else {
                    String batteryTypeString = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
                    TextView title = whole.findViewById(R.id.id_3_battery_info_title);
                    title.setText(workState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))?"":"" + (batteryTypeString.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" : (battgoCoreNum + "S ")) + batteryTypeString);
                }
            }

            if (info == null) {
                return;
            }
            GridInfoCardInScrollerView chargerCardInScrollerView = (GridInfoCardInScrollerView) info.attrMap.get(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (chargerCardInScrollerView != null) {
                int energyDone = rxPack.getEnergyDone();
                int pcsWholeDone = rxPack.getChargingBatteryNumWhole();
                int pcsCurrentDone = rxPack.getChargingBatteryNumCurrent();
                // Example: 11000 mV and 150000 mW are shown on item 5 as "11V/150W", because both
                // are divided by 1000 with integer division.
                minInputVolt = rxPack.getMinInputVolt();
                maxInputPower = rxPack.getMaxOutputPower();
                ((CardGridInfoViewItem) chargerCardInScrollerView.getCardGridInfoViewItemList().get(1)).setText(energyDone + "mWh");
                ((CardGridInfoViewItem) chargerCardInScrollerView.getCardGridInfoViewItemList().get(2)).setText("" + pcsWholeDone);
                ((CardGridInfoViewItem) chargerCardInScrollerView.getCardGridInfoViewItemList().get(3)).setText("" + pcsCurrentDone);
                ((CardGridInfoViewItem) chargerCardInScrollerView.getCardGridInfoViewItemList().get(5)).setText(minInputVolt / 1000 + "V/" + maxInputPower / 1000 + "W");
                BaseAdapter chargerAdapter = (BaseAdapter) info.attrMap.get(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (chargerAdapter != null) {
                    chargerAdapter.notifyDataSetChanged();
                }
            }

            // The error code is a bitmask that errorCode2String turns into a list of names. Any
            // non-zero value opens the dialog once, and a later reply of 0 closes it.
            int errorCode = rxPack.getErrorCode();
            if (0 != errorCode) {
                if (null == errorDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(this.getResources().getString(R.string.error))
                            .setMessage(this.getResources().getString(R.string.error_clear_note) + ":" + errorCode2String(errorCode))
                            .setPositiveButton(this.getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Clear sends task type 3, the same pack the stop button
                                        // sends. The dialog is then released, so an error that is
                                        // still reported opens it again on the next reply.
                                        IsdtPackBleTaskSetReq pack = new IsdtPackBleTaskSetReq();
                                        BleMng3 bleMng = BleMng3.getInstance();
                                        pack.setTaskType(3);
                                        pack.setLinkingType(1);
                                        bleMng.putIsdtPackBaseUser(pack);
                                        errorDialog.dismiss();
                                        errorDialog = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    builder.create();
                    errorDialog = builder.create();
                    // The dialog cannot be cancelled, so only the clear button or an error code of
                    // 0 closes it.
                    errorDialog.setCancelable(false);
                    errorDialog.show();

                    try {
                        // Any earlier alarm is stopped first. The new alarm and the vibration each
                        // last about 1.5 s, and a delayed runnable stops the tone.
                        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        if (ringtoneWarning != null) {
                            ringtoneWarning.stop();
                            ringtoneWarning = null;
                        }
                        ringtoneWarning = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                        ringtoneWarning.play();
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(1500);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    ringtoneWarning.stop();
                                    ringtoneWarning = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // An error code of 0 closes a dialog that is still open, for example after the
                // device clears the fault itself.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the screen switches to ready (0) after a stop, or to state 2 after a start,
     * without waiting for the next work-state reply. A failure shows the device's error code in
     * the toast.
     */
    private void updateUI(IsdtPackBleTaskSet rxPack) {
        try {
            if (0 == rxPack.getErrorCode()) {
                updateUIWorkState((stopCmd) ? 0 : 2);
                MyToast.showToast(this, this.getResources().getString(R.string.task_set_ok));
            } else {
                MyToast.showToast(this, this.getResources().getString(R.string.task_set_failed) + ":" + this.getResources().getString(R.string.task_set_error_code) + "=" + rxPack.getErrorCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts ms to whole seconds and then to hh:mm:ss, with hours not wrapped at 24. For
     * example, 3725000 ms is 3725 s, shown as 01:02:05.
     */
    private void updateUIWorkPeriod(int milisecond) {
        View whole = pagerList.get(currentPage);
        milisecond /= 1000;
        if (null != whole) {
            String hour = String.format(Locale.getDefault(), "%02d", milisecond/ 3600);
            String minute = String.format(Locale.getDefault(), "%02d", milisecond % 3600 / 60);
            String second = String.format(Locale.getDefault(), "%02d", milisecond % 60);
            ((TextView) whole.findViewById(R.id.id_3_working_period)).setText(hour + ":" + minute + ":" + second);
        }
    }

    /**
     * Maps the device's work-state code to the label text, bar colors, panel and toolbar colors,
     * the start or stop icon, and the current arrow. An unknown code is treated like 0, except
     * that the resistance bars keep the working colors.
     */
    private void updateUIWorkState(int n) {
        View whole = pagerList.get(currentPage);
        boolean canShowNotification = false;
        if (null != whole) {
            FloatingActionButton startChargeButton = (FloatingActionButton) whole.findViewById(R.id.id_3_start_charge_floatactionbutton);
            View imageView = whole.findViewById(R.id.id_3_current_arrow);
            int toolbarBackgroundResource;
            int layoutBackgroundResource;
            switch (n) {
                case 1:
                {
                    stateText = getResources().getString(R.string.charger_state_activate_restore);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charging;
                    layoutBackgroundResource = R.color.workstate_3_background_charging;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 2:
                {
                    stateText = getResources().getString(R.string.charger_state_current_rise);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charging;
                    layoutBackgroundResource = R.color.workstate_3_background_charging;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 3:
                {
                    stateText = getResources().getString(R.string.charger_state_stable_current_charging);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charging;
                    layoutBackgroundResource = R.color.workstate_3_background_charging;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 4:
                {
                    stateText = getResources().getString(R.string.charger_state_stable_volt_charging);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charging;
                    layoutBackgroundResource = R.color.workstate_3_background_charging;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 5:
                {
                    // canShowNotification is true only when the state changes into this balance
                    // state, so repeated replies do not repeat the notification.
                    canShowNotification = !stateText.equals(getResources().getString(R.string.charger_state_stable_volt_balance));
                    stateText = getResources().getString(R.string.charger_state_stable_volt_balance);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_fast_charge_done;
                    layoutBackgroundResource = R.color.workstate_3_background_fast_charge_done;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 6:
                {
                    canShowNotification = !stateText.equals(getResources().getString(R.string.charger_state_little_current_balance));
                    stateText = getResources().getString(R.string.charger_state_little_current_balance);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charge_done;
                    layoutBackgroundResource = R.color.workstate_3_background_charge_done;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 7:
                {
                    stateText = getResources().getString(R.string.charger_state_store_mode_charging);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charging;
                    layoutBackgroundResource = R.color.workstate_3_background_charging;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 8:
                {
                    stateText = getResources().getString(R.string.charger_state_store_mode_discharging);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_charging;
                    layoutBackgroundResource = R.color.workstate_3_background_charging;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 9:
                {
                    stateText = getResources().getString(R.string.charger_state_stored);
                    batteryFront = R.color.battery_info_front_work;
                    batteryBack = R.color.battery_info_back_work;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_fast_charge_done;
                    layoutBackgroundResource = R.color.workstate_3_background_fast_charge_done;
                    // State 9 shows the start icon while keeping the working colors.
                    startChargeButton.setImageResource(R.drawable.ic_float_button_start);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 0:
                {
                    stateText = getResources().getString(R.string.charger_state_ready);
                    batteryFront = R.color.battery_info_front;
                    batteryBack = R.color.battery_info_back;
                    innerResistanceFront = R.color.battery_info_front;
                    innerResistanceBack = R.color.battery_info_back;

                    // The ready-style states clear the circle background to fully transparent.
                    whole.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0x00000000);
                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_ready;
                    layoutBackgroundResource = R.color.workstate_3_background_ready;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_start);
                    imageView.setVisibility(View.INVISIBLE);
                }
                break;
                case 10:
                {
                    // Discharge states use idle bar colors with working resistance colors. State
                    // 10 shows the stop icon and state 11 shows the start icon.
                    stateText = getResources().getString(R.string.charger_state_discharging);
                    batteryFront = R.color.battery_info_front;
                    batteryBack = R.color.battery_info_back;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_ready;
                    layoutBackgroundResource = R.color.workstate_3_background_ready;
                    whole.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0x00000000);
                    startChargeButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                case 11:
                {
                    stateText = getResources().getString(R.string.charger_state_discharged);
                    batteryFront = R.color.battery_info_front;
                    batteryBack = R.color.battery_info_back;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    layoutBackgroundResource = R.color.workstate_3_background_ready;
                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_ready;
                    whole.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0x00000000);
                    startChargeButton.setImageResource(R.drawable.ic_float_button_start);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
                default:
                {
                    stateText = getResources().getString(R.string.charger_state_ready);
                    batteryFront = R.color.battery_info_front;
                    batteryBack = R.color.battery_info_back;
                    innerResistanceFront = R.color.inner_resistance_front_work;
                    innerResistanceBack = R.color.inner_resistance_back_work;

                    whole.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0x00000000);
                    toolbarBackgroundResource = R.color.workstate_3_tool_bar_background_ready;
                    layoutBackgroundResource = R.color.workstate_3_background_ready;
                    startChargeButton.setImageResource(R.drawable.ic_float_button_start);
                    imageView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            ((RelativeLayout) whole.findViewById(R.id.id_3_state_device_405)).setBackgroundColor(this.getResources().getColor(layoutBackgroundResource));
            View batteryInfoView2InScrollerView = (View) pageIndex2DetailUIInfo.get(currentPage).attrMap.get(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY);
            ((RelativeLayout) whole.findViewById(R.id.id_3_device_toolbar)).setBackgroundColor(this.getResources().getColor(toolbarBackgroundResource));
            // The status bar follows the toolbar color of the new state.
            StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(toolbarBackgroundResource));

            TextView stateTextView = ((TextView) whole.findViewById(R.id.id_3_state));
            // The label is replaced only when the text differs. This label is what the ticker, the
            // title code and both buttons read as the current state.
            if (!stateText.contentEquals(stateTextView.getText())) {
                stateTextView.setSelected(true);
                stateTextView.setText(stateText);
            }
            // Raised only for states 5 and 6, and only on entry into them.
            if (canShowNotification) {
                IsdtNotification.ChargedDone(this, CM1620Activity.class, getResources().getString(R.string.notification_title_charged_done), getString(R.string.notification_title_charged_done), stateText);
            }
        }
    }

    /**
     * Creates the page's cards, inflates the page layout, wires the back, settings, work-current
     * and start/stop buttons, writes the ready defaults, and loads the battery and charger cards
     * into the detail layout. The views and adapter are recorded in info.attrMap so the update
     * methods can reach them.
     */
    private View loadDevice(Device605DetailUIInfo info, final MyBluetoothDevice ble) {
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < 6; ++i) {
            BatteryItem batteryItem = new BatteryItem(i);
            batteryItem.setVolt(IsdtPackBase.INVALID_VALUE);
            batteryItem.setInnerResistance(IsdtPackBase.INVALID_VALUE);
            batteryItem.setPowerPercentage(0);
        }

        // The order fixes the indexes the updates write to: 0 temperature, 1 energy, 2 and 3 piece
        // counts, 4 input volt and power from the electrical reply, and 5 the minimum input
        // voltage and maximum power from the work state.
        List<CardGridInfoViewItem> chargerItemList = new ArrayList<CardGridInfoViewItem>();
        chargerItemList.add(new CardGridInfoViewItem(R.drawable.ic_temp_card_charger_info, "--℃", false));
        chargerItemList.add(new CardGridInfoViewItem(R.drawable.ic_capacity_card_charger_info, "--mWh", false));
        chargerItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_1_card_charger_info, "--pcs", false));
        chargerItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_2_card_charger_info, "--pcs", false));
        chargerItemList.add(new CardGridInfoViewItem(R.drawable.ic_charger_output_card_charger_info, "--V/--W", false));
        chargerItemList.add(new CardGridInfoViewItem(R.drawable.ic_charger_input_card_charger_info, "--V/--W", false));
        BatteryInfoCardInScrollerView watchCardInScrollerView = new BatteryInfoCardInScrollerView(this.getResources().getString(R.string.battery_info_title), "0.0", null);
        info.attrMap.put(Device605DetailUIInfo.BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY, watchCardInScrollerView);
        GridInfoCardInScrollerView chargerCardInScrollerView = new GridInfoCardInScrollerView(this.getResources().getString(R.string.charger_info_title), "", chargerItemList);

        info.attrMap.put(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY, chargerCardInScrollerView);

        final View whole = inflater.inflate(R.layout.activity_cm1620, null);

        final ImageButton backButton = whole.findViewById(R.id.id_3_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CM1620Activity.this.finish();
            }
        });

        // Opens the settings screen with the name, limits in V and W, MAC, versions, PN and
        // one-key defaults, and passes the device through a static field. Request code 2 returns
        // to onActivityResult, which handles deletion of the device.
        ImageButton settingButton = whole.findViewById(R.id.id_3_setting_605);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Device605DetailUIInfo info = pageIndex2DetailUIInfo.get(currentPage);
                MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
                if (info == null || ble == null) {
                    return;
                }

                Intent intent = new Intent(CM1620Activity.this, CM1620SettingsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_DATA_DEVICE_NAME_KEY", IsdtBleProtocol.stripName(ble.getName()));
                bundle.putInt("INTENT_DATA_MIN_INPUT_VOLT", minInputVolt / 1000);
                bundle.putInt("INTENT_DATA_MAX_POWER_KEY", maxInputPower / 1000);
                bundle.putString("INTENT_DATA_DEVICE_MAC_KEY", ble.getMac());
                bundle.putString("INTENT_DATA_HARDWARE_VERSION", ble.getHwVersionMain() + "." + ble.getHwVersionSub() + "." + ble.getHwVersionMend() + "." + ble.getHwVersionLayout());
                bundle.putString("INTENT_DATA_HARDWARE_PN", ble.getPn());
                bundle.putString("INTENT_DATA_BOOT_VERSION", ble.getBootVersionMain() + "." + ble.getBootVersionSub() + "." + ble.getBootVersionMend() + "." + ble.getBootVersionCompile());
                bundle.putString("INTENT_DATA_APP_VERSION", ble.getAppVersionMain() + "." + ble.getAppVersionSub() + "." + ble.getAppVersionMend() + "." + ble.getAppVersionCompile());

                bundle.putBoolean("INTENT_DATA_ONE_KEY_LAUNCH_KEY", oneKeyLaunchEnabled);
                bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY", oneKeyBatteryType);
                bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY", oneKeyBatteryCellNum);
                bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY", oneKeyFullChargedVolt);
                bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY", oneKeyWorkCurrent);
                CM1620SettingsActivity.BLUETOOTHDEVICE = pageIndex2Device.get(currentPage);
                intent.putExtras(bundle);
                CM1620Activity.this.startActivityForResult(intent, 2);
            }
        });
        // The work-current wheel opens only outside the ready state.
        RelativeLayout deviceInfoButton = whole.findViewById(R.id.id_3_device_info);
        deviceInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((TextView) whole.findViewById(R.id.id_3_state)).getText().toString();
                if (text.equals(CM1620Activity.this.getResources().getString(R.string.charger_state_ready))) {
                    //don't show dialog
                    return;
                }
                // Finds the 0.5 A bucket that holds the current work current. For 2300 mA, 2.3 A
                // is not in [1.0,1.5) or [1.5,2.0) but is in [2.0,2.5), so position is 2.
                double start = minOutputCurrent;
                double end = maxOutputCurrent;
                double dataPosition = commonWorkCurrent / 1000.0;
                double step = 0.5;
                int position = 0;
                for (double i = start; i <= end; i += step, position++) {
                    if (dataPosition >= i && dataPosition < i + step) {
                        break;
                    }
                }
                wheelDialog = new WheelDialog(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.working_current), start, end, step, 1, position, "A", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                        String data = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                        // The wheel text is parsed and converted to mA with truncation, so "2.5"
                        // becomes 2500.
                        int value = (int) (MathUtil.getDouble(data) * 1000);
                        // The pack resends the cached type, cutoff voltage and cell count with the
                        // new current, as task type 0 with link type 1.
                        IsdtPackBleTaskSetReq pack = new IsdtPackBleTaskSetReq();
                        pack.setBatteryType(commonBatteryType);
                        pack.setFullChargedVolt(commonFullChargedVoltage);
                        pack.setWorkCurrent(value);
                        pack.setBatteryUnitNum(commonSerialNum);
                        BleMng3 bleMng = BleMng3.getInstance();
                        pack.setTaskType(0);
                        pack.setLinkingType(1);
                        bleMng.putIsdtPackBaseUser(pack);
                        wheelDialog.dismiss();
                    }
                });
            }
        });
        FloatingActionButton actionButton = whole.findViewById(R.id.id_3_start_charge_floatactionbutton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickUtil reports as too fast are ignored, so one press queues
                // only one pack.
                if (!FastClickUtil.isFastClick()) {
                    String text = ((TextView) whole.findViewById(R.id.id_3_state)).getText().toString();
                    if (text.equals(CM1620Activity.this.getResources().getString(R.string.charger_state_ready))) {
                        // In the ready state the link type decides the action. Serial-only and
                        // both-linked open the charge sheet, while balance-only and no battery
                        // show an error dialog.
                        if (BATTERY_LINK_TYPE_BALANCE_ONLY == batteryLinkType) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CM1620Activity.this);
                            builder.setTitle(CM1620Activity.this.getResources().getString(R.string.error));
                            builder.setMessage(CM1620Activity.this.getResources().getString(R.string.only_balance_checked));
                            builder.create().show();
                        } else if (BATTERY_LINK_TYPE_SERIAL_ONLY == batteryLinkType) {
                            CM1620Activity.this.bottomDialog();
                        } else if (BATTERY_LINK_TYPE_BOTH == batteryLinkType) {
                            CM1620Activity.this.bottomDialog();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CM1620Activity.this);
                            builder.setTitle(CM1620Activity.this.getResources().getString(R.string.error));
                            builder.setMessage(CM1620Activity.this.getResources().getString(R.string.no_battery_checked));
                            builder.create().show();
                        }
                    } else {
                        // Outside the ready state the button always sends a stop, task type 3.
                        IsdtPackBleTaskSetReq pack = new IsdtPackBleTaskSetReq();
                        BleMng3 bleMng = BleMng3.getInstance();
                        pack.setTaskType(3);
                        pack.setLinkingType(1);
                        bleMng.putIsdtPackBaseUser(pack);
                    }
                }
            }
        });

        ((RelativeLayout) whole.findViewById(R.id.id_3_state_device_405)).setBackgroundColor(this.getResources().getColor(R.color.workstate_3_background_ready));
        ((ImageView) whole.findViewById(R.id.id_circle_workstate_background)).setBackgroundColor(0x00000000);
        ((CircleArc3PercentageView) whole.findViewById(R.id.id_3_circle_percentage)).setPercent(0.0f);
        ((TextView) whole.findViewById(R.id.id_3_percentage_value)).setText("0");
        ((TextView) whole.findViewById(R.id.id_3_battery_info_title)).setText("NC");
        ((TextView) whole.findViewById(R.id.id_3_state)).setText(this.getResources().getString(R.string.charger_state_ready));
        ((TextView) whole.findViewById(R.id.id_3_current)).setText(MathUtil.dfCurrent.format(0) + "A");
        ((TextView) whole.findViewById(R.id.id_3_working_period)).setText("00:00:00");



        // The battery card is added before the charger grid, which sets their order in the detail
        // layout.
        LinearLayout deviceDetail = whole.findViewById(R.id.id_3_device_405_detail);
        View batteryInfoView2InScrollerView = DynLoadView.loadLinearLayout(this, deviceDetail, R.layout.info_cm1620, watchCardInScrollerView);
        info.attrMap.put(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY, batteryInfoView2InScrollerView);
        deviceDetail.addView(batteryInfoView2InScrollerView);
        // Every row starts with the info_null placeholder, so setProgressColor shows it as empty
        // until real values arrive.
        for (int i = 0; i < voltTextViewIdList.size(); ++i) {
            ((TextView) batteryInfoView2InScrollerView.findViewById(voltTextViewIdList.get(i))).setText(this.getString(R.string.info_null) + "V");
        }
        for (int i = 0; i < innerResistanceTextViewIdList.size(); ++i) {
            ((TextView) batteryInfoView2InScrollerView.findViewById(innerResistanceTextViewIdList.get(i))).setText(this.getResources().getString(R.string.info_null) + "mΩ");
        }
        // The charger grid view is also kept in attrMap under its own key.
        View chargerInfoInScrollerView = DynLoadView.loadLinearLayout(this, deviceDetail, R.layout.card_in_scrollerview_grid, chargerCardInScrollerView);
        info.attrMap.put(Device605DetailUIInfo.CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY, chargerInfoInScrollerView);

        deviceDetail.addView(chargerInfoInScrollerView);


        ExpandableGridView expandableGridView = chargerInfoInScrollerView.findViewById(R.id.id_3_card_grid_view);
        final CardGridInfoViewAdapter cardGridInfoViewAdapter = new CardGridInfoViewAdapter(this, expandableGridView, chargerCardInScrollerView.getCardGridInfoViewItemList());
        // The adapter is stored so the temperature, electrical and work-state updates can notify
        // it after changing item texts.
        info.attrMap.put(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, cardGridInfoViewAdapter);
        expandableGridView.setAdapter(cardGridInfoViewAdapter);
        expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CardGridInfoViewItem item = (CardGridInfoViewItem) parent.getItemAtPosition(position);
                // Items whose arrow button is hidden ignore taps.
                if (!item.isArrayButtonVisiable()) {
                    return;
                }
                MyToast.showToast(CM1620Activity.this, "clicked");
            }
        });
        expandableGridView.setExpanded(true);

        return whole;
    }


    /**
     * Builds the charge setting sheet from charge_setting and fills its rows before showing it.
     */
    private void bottomDialog(){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View customView = View.inflate(this, R.layout.charge_setting, null);
        bottomDialogInit(customView, bottomSheetDialog);
        bottomSheetDialog.setContentView(customView);
        bottomSheetDialog.show();
    }
    /**
     * Fills the sheet with four rows in a fixed order: type, cutoff voltage, work current and
     * balance cells. The start button reads them back by index 0..3. It also makes sure a saved
     * history entry exists for this device so the chosen values can be stored.
     */
    private void bottomDialogInit(View v, final BottomSheetDialog bottomSheetDialog) {
        List<ChargeSettingListViewItem> items = new ArrayList<>();
        ChargeSettingListViewAdapter adapter = new ChargeSettingListViewAdapter(this, R.layout.charge_setting_listview_item, items);
        List<HistoryConfigureInterface> historyConfigureInterfaceList = BleMng3.getInstance().getHistoryConfigureInterfaceList();
        MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
        HistoryConfigureInterface historyConfigure = null;
        if (ble == null) {
            return;
        }
        // The search stops at the first history entry whose serial equals the device table's MAC.
        for (int k = 0; k < historyConfigureInterfaceList.size(); ++k) {
            if (historyConfigureInterfaceList.get(k).getSn().equals(ble.getDeviceDataTable().getMac())) {
                historyConfigure = historyConfigureInterfaceList.get(k);
                break;
            }
        }

        // With no entry yet, a new one is created and saved under the device MAC and added to the
        // shared list, so the start button finds it.
        if (historyConfigure == null) {
            historyConfigure = new HistoryConfigure605();
            historyConfigure.setSn(ble.getMac());
            ((DataSupport) historyConfigure).save();
            historyConfigureInterfaceList.add(historyConfigure);
        }

        String[] batteryTypes = new String[IsdtPackBase.batteryTypeCList.size()];
        IsdtPackBase.batteryTypeCList.toArray(batteryTypes);
        Device605DetailUIInfo info = pageIndex2DetailUIInfo.get(currentPage);
        String defaultBatteryType;
        int defaultCellsNum;
        // The default type comes from the battgo or the common index. A lookup that yields null
        // falls back to the first name in batteryTypeCList.
        if (info == null || info.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
            defaultBatteryType = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
            if (defaultBatteryType == null) {
                defaultBatteryType = IsdtPackBase.batteryTypeCList.get(0);
            }
            defaultCellsNum = battgoCoreNum;
        } else {
            defaultBatteryType = IsdtPackBase.batteryTypeList.get(commonBatteryType);
            if (defaultBatteryType == null) {
                defaultBatteryType = IsdtPackBase.batteryTypeCList.get(0);
            }
            defaultCellsNum = commonSerialNum;
        }
        // A reported cell count of 0 or less shows as 1S.
        if (defaultCellsNum <=0 ) {
            defaultCellsNum = 1;
        }

        // A type missing from batteryTypeCMList keeps 4200 mV, and a type missing from
        // batteryType2CellsNum keeps 1 cell.
        int defaultVoltage = 4200;
        int minCellsNum = 1;

        if (IsdtPackBase.batteryTypeCMList.containsKey(defaultBatteryType)) {
            defaultVoltage = IsdtPackBase.batteryTypeCMList.get(defaultBatteryType);
        }
        if (IsdtPackBase.batteryType2CellsNum.containsKey(defaultBatteryType)) {
            minCellsNum = IsdtPackBase.batteryType2CellsNum.get(defaultBatteryType);
        }
        ChargeSettingListViewItem batteryTypeListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_type, this.getResources().getString(R.string.battery_type),
                defaultBatteryType, batteryTypes);
        items.add(batteryTypeListViewItem);

        batteryTypeListViewItem.setUnit("");
        batteryTypeListViewItem.setAdapter(adapter);
        // The voltage map's keys are passed to the row, but setValuesList(null) further down turns
        // the non-zero case into a numeric range wheel.
        String[] batteryVoltages = new String[IsdtPackBase.batteryVoltSetting.size()];
        int k = 0;
        for (Map.Entry<String, Integer> entry : IsdtPackBase.batteryVoltSetting.entrySet()) {
            batteryVoltages[k++] = entry.getKey();
        }
        ChargeSettingListViewItem batteryVoltListViewItem;
        // A default voltage of 0 selects the fixed cutoff list. Its third entry is the default
        // unless an entry parses to the cached full-charge voltage.
        if (0 == defaultVoltage) {
            //NiMH
            String defItem = IsdtPackBase.nimhCutoffVoltList.get(2);
            for (k = 0; k < IsdtPackBase.nimhCutoffVoltList.size(); ++k) {
                int voltage = MathUtil.getInt(IsdtPackBase.nimhCutoffVoltList.get(k));
                if (commonFullChargedVoltage == voltage) {
                    defItem = IsdtPackBase.nimhCutoffVoltList.get(k);
                    break;
                }
            }
            String[] nimhVoltages = new String[IsdtPackBase.nimhCutoffVoltList.size()];
            IsdtPackBase.nimhCutoffVoltList.toArray(nimhVoltages);
            batteryVoltListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage, this.getResources().getString(R.string.battery_voltage),
                    defItem, nimhVoltages);
            items.add(batteryVoltListViewItem);
            batteryVoltListViewItem.setUnit("");
            batteryVoltListViewItem.setAdapter(adapter);
        } else {
            String defItem;

            // The cached voltage is kept only within ±50 mV of the type default. With a default of
            // 4200, 4180 is shown as it is, while 4300 falls back to 4.20.
            if (commonFullChargedVoltage >= defaultVoltage - 50 &&
                    commonFullChargedVoltage <= defaultVoltage + 50) {
                defItem = MathUtil.dfVolt.format(commonFullChargedVoltage / 1000.0) + "V";
            } else {
                defItem = MathUtil.dfVolt.format(defaultVoltage / 1000.0) + "V";
            }
            batteryVoltListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage, this.getResources().getString(R.string.battery_voltage),
                    defItem, batteryVoltages);
            items.add(batteryVoltListViewItem);
            batteryVoltListViewItem.setUnit("V");
            batteryVoltListViewItem.setValuesList(null);
            // The range runs from 0.6 V below to 0.05 V above the type default in 0.01 steps. For
            // 4200 mV that is 3.60 to 4.25.
            batteryVoltListViewItem.setStart(defaultVoltage / 1000.0 - 0.6);
            batteryVoltListViewItem.setEnd(defaultVoltage / 1000.0 + 0.05);
            batteryVoltListViewItem.setStep(0.01);
            batteryVoltListViewItem.setAccuracy(2);
            batteryVoltListViewItem.setAdapter(adapter);
        }
        // The shared field itself is clamped to 100..5000 mA, so the clamp also affects later
        // reads elsewhere.
        if (commonWorkCurrent > 5000) {
            commonWorkCurrent = 5000;
        }
        if (commonWorkCurrent < 100) {
            commonWorkCurrent = 100;
        }
        String currentValue = MathUtil.dfCurrent.format(commonWorkCurrent / 1000.0) + "A";

        // The work-current row uses the same 0.5 A range as the wheel from the state panel.
        ChargeSettingListViewItem currentListViewItem = new ChargeSettingListViewItem(R.drawable.ic_charge_current, this.getResources().getString(R.string.working_current),
                currentValue);
        items.add(currentListViewItem);

        currentListViewItem.setUnit("A");
        currentListViewItem.setValuesList(null);
        currentListViewItem.setStart(this.minOutputCurrent);
        currentListViewItem.setEnd(this.maxOutputCurrent);
        currentListViewItem.setStep(0.5);
        currentListViewItem.setAccuracy(1);
        currentListViewItem.setAdapter(adapter);

        String[] balanceCellsValues = new String[IsdtPackBase.batterySerialNum.size()];
        IsdtPackBase.batterySerialNum.toArray(balanceCellsValues);

        // The cell row is a 2..16 integer range.
        ChargeSettingListViewItem balanceCellsListViewItem = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, this.getResources().getString(R.string.balance_cells),
                "" + defaultCellsNum + "S");
        items.add(balanceCellsListViewItem);
        balanceCellsListViewItem.setUnit("S");
        balanceCellsListViewItem.setValuesList(null);
        balanceCellsListViewItem.setStart(2);
        balanceCellsListViewItem.setEnd(16);
        balanceCellsListViewItem.setStep(1);
        balanceCellsListViewItem.setAccuracy(0);
        balanceCellsListViewItem.setAdapter(adapter);

        final ListView listView = v.findViewById(R.id.id_3_charge_settting_listview);
        listView.setAdapter(adapter);

        // A row with a values list opens a list wheel, and other rows open a range wheel built
        // from the row's start, end, step and accuracy.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                if (null != item.getValuesList()) {
                    wheelDialog = new WheelDialog(CM1620Activity.this, item.getTitle(), item.getValuesList(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            String data = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                            item.setSettingValue(data + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            // Changing the type at row 0 resets the voltage row at position 1,
                            // either to the cutoff list when the new type's voltage is 0 or to a
                            // range around the new type's voltage.
                            if (0 == position) {
                                int fullChargedVolt = 4200;
                                int batteryCells = 1;

                                if (IsdtPackBase.batteryTypeCMList.containsKey(data)) {
                                    fullChargedVolt = IsdtPackBase.batteryTypeCMList.get(data);
                                }
                                if (IsdtPackBase.batteryType2CellsNum.containsKey(data)) {
                                    batteryCells = IsdtPackBase.batteryType2CellsNum.get(data);
                                }
                                ChargeSettingListViewItem fullChargedVoltItem = (ChargeSettingListViewItem) parent.getItemAtPosition(1);
                                if (0 == fullChargedVolt) {
                                    String defItem = IsdtPackBase.nimhCutoffVoltList.get(2);
                                    fullChargedVoltItem.setUnit("");
                                    fullChargedVoltItem.setSettingValue(defItem + fullChargedVoltItem.getUnit());
                                    fullChargedVoltItem.setValuesList(IsdtPackBase.nimhCutoffVoltList);
                                } else {
                                    fullChargedVoltItem.setSettingValue(MathUtil.dfVolt.format(fullChargedVolt / 1000.0) + "V");
                                    fullChargedVoltItem.setValuesList(null);
                                    fullChargedVoltItem.setUnit("V");
                                    fullChargedVoltItem.setStart(fullChargedVolt / 1000.0 - 0.6);
                                    fullChargedVoltItem.setEnd(fullChargedVolt / 1000.0 + 0.05);
                                }
                                // The same variable is reused for the cell row at position 3. All
                                // four rows share one adapter, so this notify refreshes the
                                // voltage row too.
                                fullChargedVoltItem = (ChargeSettingListViewItem) parent.getItemAtPosition(3);
                                fullChargedVoltItem.setEnd(16);
                                fullChargedVoltItem.getAdapter().notifyDataSetChanged();
                            }
                            wheelDialog.dismiss();
                        }
                    });

                } else {
                    // The range wheel writes the picked value with the row's unit and redraws the
                    // list.
                    wheelDialog = new WheelDialog(CM1620Activity.this, item.getTitle(), item.getStart(), item.getEnd(), item.getStep(), item.getAccuracy(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            String data = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                            item.setSettingValue(data + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });
        final ImageButton backButton = v.findViewById(R.id.id_3_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dismisses the sheet directly.
                bottomSheetDialog.dismiss();
            }
        });
        // Checks each row in order, stores valid values in the history entry, and builds a start
        // pack. The first value that fails to parse or match shows the failed toast and sends
        // nothing.
        FloatingActionButton actionButton = v.findViewById(R.id.id_3_start_charge_floatactionbutton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsdtPackBleTaskSetReq pack = new IsdtPackBleTaskSetReq();
                HistoryConfigureInterface hci = null;
                List<HistoryConfigureInterface> historyConfigureInterfaceList =
                        BleMng3.getInstance().getHistoryConfigureInterfaceList();
                MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
                if (ble != null) {
                    for (int k = 0; k < historyConfigureInterfaceList.size(); ++k) {
                        if (historyConfigureInterfaceList.get(k).getSn().equals(ble.getDeviceDataTable().getMac())) {
                            hci = historyConfigureInterfaceList.get(k);
                            break;
                        }
                    }
                }

                //检查设置的电池类型是否合法
                boolean haveError = true;
                // The pack's battery type is the index of the exact name match in batteryTypeList,
                // and no match fails the start.
                int txBatteryType;
                for (txBatteryType = 0; txBatteryType < IsdtPackBase.batteryTypeList.size(); ++txBatteryType) {
                    if (((ChargeSettingListViewItem) items.get(0)).getSettingValue().equals(IsdtPackBase.batteryTypeList.get(txBatteryType))) {
                        haveError = false;
                        break;
                    }
                }
                if (!haveError) {
                    if (hci != null) {
                        hci.setBatteryType(txBatteryType);
                    }
                    pack.setBatteryType(txBatteryType);
                }
                if (haveError) {
                    MyToast.showToast(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }

                haveError = false;
                int txFullChargedVolt = 0;
                double d;
                try {
                    d = MathUtil.getDouble(((ChargeSettingListViewItem) items.get(1)).getSettingValue());
                    // For example, 4.2 V becomes 4200 mV with rounding. For type 5 the parsed
                    // value is truncated to int without scaling.
                    if (5 != pack.getBatteryType()) {
                        //convert to milivolt
                        txFullChargedVolt = (int) Math.round(d * 1000);
                    } else {
                        txFullChargedVolt = (int) d;
                    }
                    if (hci != null) {
                        hci.setBatteryVolt(txFullChargedVolt);
                    }
                    pack.setFullChargedVolt(txFullChargedVolt);
                } catch (Exception e) {
                    e.printStackTrace();
                    haveError = true;
                }
                if (haveError) {
                    MyToast.showToast(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }

                haveError = false;
                int txWorkingCurrent = 0;
                try {
                    // Truncated to mA, so "2.5" becomes 2500.
                    txWorkingCurrent = (int) (MathUtil.getDouble(
                            ((ChargeSettingListViewItem) items.get(2)).getSettingValue()) * 1000);
                    if (hci != null) {
                        hci.setBatteryCurrent(txWorkingCurrent);
                    }
                    pack.setWorkCurrent(txWorkingCurrent);

                } catch (Exception e) {
                    e.printStackTrace();
                    haveError = true;
                }
                if (haveError) {
                    MyToast.showToast(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }

                haveError = false;
                int txBatteryUnitNum = 0;
                try {
                    // The cell count is parsed from text such as "6S".
                    txBatteryUnitNum = MathUtil.getInt(
                            ((ChargeSettingListViewItem) items.get(3)).getSettingValue());
                    if (hci != null) {
                        hci.setBatteryCells(txBatteryUnitNum);
                    }
                    pack.setBatteryUnitNum(txBatteryUnitNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    haveError = true;
                }
                if (haveError) {
                    MyToast.showToast(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.task_set_failed));
                    return;
                }

                BleMng3 bleMng = BleMng3.getInstance();

                // Task type 0 starts a task, and link type 1 matches every task-set pack built in
                // this class.
                pack.setTaskType(0);
                pack.setLinkingType(1);
                // The history entry is saved before the pack is queued. A save failure is only
                // logged, and the start goes ahead.
                try {
                    if (hci != null) {
                        ((DataSupport) hci).save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a serial-only link (1) and a type other than 4 or 5, the user must confirm
                // the no-balance warning before the pack is sent, and "No" leaves the sheet open.
                boolean haveNoSerialWarning = (1 == batteryLinkType && (4 != pack.getBatteryType() && 5 != pack.getBatteryType()));
                if (haveNoSerialWarning) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CM1620Activity.this);
                    builder.setTitle(CM1620Activity.this.getResources().getString(R.string.warning));
                    builder.setMessage(CM1620Activity.this.getResources().getString(R.string.no_balance_charging_warning));
                    builder.setPositiveButton(CM1620Activity.this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Both period counters are zeroed so the ticker does not carry time
                            // over from the previous task.
                            workingPeriod = 0;
                            myWorkingPeriod = 0;
                            bleMng.putIsdtPackBaseUser(pack);
                            bottomSheetDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(CM1620Activity.this.getResources().getString(R.string.no), null);
                    builder.create().show();
                } else {
                    workingPeriod = 0;
                    myWorkingPeriod = 0;
                    bleMng.putIsdtPackBaseUser(pack);
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 2:
                if (RESULT_OK == resultCode) {
                    boolean deleted = intent.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false);
                    if (deleted) {
                        try {
                            BleMng3 bleMng = BleMng3.getInstance();
                            MyBluetoothDevice ble = pageIndex2Device.get(currentPage);
                            if (ble != null) {
                                bleMng.removeBluetoothDeviceMapEntry(ble.getMac());
                                pagerList.remove(currentPage);
                                pageIndex2Device.remove(currentPage);
                                pageIndex2DetailUIInfo.remove(currentPage);
                            }
                            currentPage = 0;
                            this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.finish();
                        }
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the names of the set bits 0..15 from the work_state_errors array with commas. For
     * example, code 5 has bits 0 and 2 set, which gives "errors[0],errors[2]". If the array is too
     * short for a set bit, the names gathered up to that point are returned.
     */
    private String errorCode2String(int errorCode) {
        StringBuilder errorString = new StringBuilder();
        try {
            String[] errors = this.getResources().getStringArray(R.array.work_state_errors);
            for (int i = 0; i < 16; ++i) {
                if ((errorCode & (1 << i)) != 0) {
                    errorString.append(errors[i]).append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trailing comma is removed. An empty result stays empty, which avoids substring on a
        // zero length.
        return ((errorString.toString().trim().isEmpty()) ? errorString : new StringBuilder(errorString.substring(0, errorString.length() - 1))).toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Permission Denied
                    MyToast.showToast(CM1620Activity.this, CM1620Activity.this.getResources().getString(R.string.auth_cancel_note));
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    /**
     * Shows inner resistance for one channel's rows. Raw values are in tenths of a mΩ, and the
     * bars are scaled against the largest reading in this pack that is below 6553.
     */
    private void updateUI(IsdtPackBleInnerResistance pack) {
        try {
            Device605DetailUIInfo info = pageIndex2DetailUIInfo.get(currentPage);
            View batteryInfoView2InScrollerView = (View) info.attrMap.get(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY);
            double maxValue=0;
            // Channel n carries cells 8n+1..8n+8 of the 16 rows.
            int base = pack.getChannelId() * 8;
            for (int index = 0; index < innerResistanceTextViewIdList.size() - base; ++index) {
                TextView textView = (TextView) batteryInfoView2InScrollerView.findViewById(innerResistanceTextViewIdList.get(base + index));
                double value = 0.00;
                if (index < pack.getBatteryUnitInnerResistance().length) {
                    // For example, a raw 235 is shown as 23.5 mΩ. Values above 6553 are shown as
                    // the info_null placeholder.
                    value = pack.getBatteryUnitInnerResistance()[index];
                    value = value / 10;
                    if(value > maxValue && value < 6553){
                        maxValue = value;
                    }
                    textView.setText((value > 6553 ? this.getResources().getString(R.string.info_null) : MathUtil.dfOhm.format(value)) + "mΩ");
                }
            }
            for (int index = 0; index < innerResistanceInfoIdList.size() - base; ++index) {
                BatteryInfoViewHorizontal progress = (BatteryInfoViewHorizontal) batteryInfoView2InScrollerView.findViewById(innerResistanceInfoIdList.get(base + index));
                if (progress != null) {
                    if (index < pack.getBatteryUnitInnerResistance().length) {
                        double value = pack.getBatteryUnitInnerResistance()[index];
                        value = value / 10;
                        // Bars are relative to this pack's maximum. For readings of 20 and 40 mΩ
                        // the bars show 50 and 100. If every reading is 0 or out of range, the
                        // bars show 0.
                        if (0!=maxValue) {
                            progress.setPercent((int) (value * 100 / maxValue));
                        } else {
                            progress.setPercent(0.00f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the polling loop when the limit reply arrives. For example, 15000 mA becomes
     * 15.0, so both work-current wheels then list values up to 15.0 A.
     */
    public void updateUI(IsdtPackBleLimitPara pack) {
        // The max output current bounds the work-current wheels; the reply has no minimum, so the
        // lower bound keeps its default.
        maxOutputCurrent = pack.getMaxOutputCurrent() / 1000.0;
    }

    /**
     * Per-page store of the card views, the detail views and the charger grid adapter, keyed by
     * the string constants below.
     */
    private static class Device605DetailUIInfo {
        /**
         * Values are stored as Object and cast at each read, so a value of the wrong type throws a
         * ClassCastException that the reading method's try block catches.
         */
        private final Map<String, Object> attrMap;

        private static final String BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY";
        private static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        private static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        private static final String BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_CARD_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_VIEW_IN_SCROLLER_VIEW_KEY";

        private Device605DetailUIInfo() {
            attrMap = new HashMap<>();
        }
    }
}
