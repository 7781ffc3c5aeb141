/*
 * Drives the detail screen for one Bluetooth discharger. It connects through the BleMng3
 * singleton, polls it every 150 ms for the next request, and passes the first reply of each
 * exchange to the updateUI overload that matches the reply's class. Each pager page has a
 * DeviceFD200DetailUIInfo whose attrMap holds the cards, views and adapters those updates write
 * into, and currentPage selects both that map and the device. User actions (start, stop, new
 * current or target voltage, clearing an error) build task-set requests and queue them on BleMng3.
 * A one-second timer ticks the elapsed-time label, and a handler created on the first
 * hardware-info reply checks a downloaded firmware list and offers an upgrade.
 */
package com.belbefen.hubin.isdtapp.devices.fd200;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOem;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOemReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSet;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemper;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchQuery;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.FD200CircularProgressView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.db.HistoryConfigureInterface;
import com.belbefen.hubin.isdtapp.db.TaskData;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.TaskDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.DynLoadView;
import com.belbefen.hubin.isdtapp.util.FastClickUtil;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

public class DeviceFD200Activity_1 extends Device3BaseActivity {

    public static final String LOG_TAG = "DeviceFD200Activity_1";
    static {
        // Lets vector drawables referenced from resources load through the compat layer. Being in
        // a static block, it runs once when the class loads, before any instance inflates its
        // layouts.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Poll-loop handler. Each handled message performs one exchange through BleMng3 and then posts
     * its own next message 150 ms later, so one chain of messages keeps polling for the activity's
     * lifetime once onCreate posts the first one.
     */
    private SafeHandler mHandler = null;
    private SafeHandler.HandleMessageInterface mHandlerInterface;

    /**
     * One-second ticker for the elapsed-time label. A fresh handler and interface are built in
     * every onResume, and its pending messages are dropped in onStop.
     */
    private SafeHandler timerHandler = null;
    private SafeHandler.HandleMessageInterface timerHandlerInterface;



    /**
     * Firmware-check handler, created lazily by the first hardware-info reply. It stays non-null
     * afterwards, so the download and the check are set up only once per activity instance,
     * however many hardware-info replies arrive.
     */
    private SafeHandler upgradeHandler = null;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;

    /**
     * Shared by every wheel picker on this screen. Each confirm callback reads its picker back
     * through this field, so the field must still point at the dialog whose button was pressed.
     */
    private WheelDialog wheelDialog;

    /**
     * Set to true when the settings screen is opened and set back to false in onResume.
     */
    private boolean intoInnerActivity = false;

    /**
     * Cell count from the latest Oem reply. It feeds the "nS" title and the cells default in the
     * start sheet only while the battgo card is present; otherwise commonSerialNum is used.
     */
    private int battgoCoreNum = 1;

    /**
     * Sent as the battery type of the requests built by the current and target-voltage pickers.
     * onPageSelected resets it to 0.
     */
    private int commonBatteryType;

    /**
     * Series cell count from the latest work-state reply. While it is 0 the title shows "--S" and
     * the per-cell voltage is not recomputed.
     */
    private int commonSerialNum = 0;

    /**
     * Discharge current in mA from the latest work-state reply, truncated to whole hundreds. The
     * start sheet clamps it into 500..25000 and writes the clamped value back here.
     */
    private int commonWorkCurrent = 100;

    /**
     * Target voltage in mV from the latest work-state reply, truncated to tens when above 10. The
     * start sheet replaces 0 with 3800 before offering it.
     */
    private int commonCutoffVolt = 3300;

    /**
     * Names of the scheduled tasks stored for this device's MAC, reloaded in every onResume. The
     * task item in the charger card opens its dialog only while this list is non-empty.
     */
    private List taskName = new ArrayList();


    /**
     * Self-discharge time setting from the ReadPara reply. Like the three *Set fields below, it is
     * filled only by that reply and handed to the settings screen unchanged.
     */
    private int battgoSettingAutoStore;

    /**
     * Store and full-charge voltages from the Oem reply, forwarded to the settings screen as
     * extras.
     */
    private int battgoSettingStoreVolt;
    private int battgoSettingFullChargingVolt;

    /**
     * Derived in the Oem handler as the charge rate in tenths of C times capacity, divided by 10.
     * For example, 15 and 2000 mAh give 3000, which matches 1.5C of 2000 mAh.
     */
    private int battgoSettingChargingCurrent;

    private int battgoSettingStoreVoltSet;
    private int battgoSettingFullChargingVoltSet;

    private int battgoSettingChargingCurrentSet;

    /**
     * Battery type index from the Oem reply. It is used to look up the type name shown on item 2
     * of the battgo card.
     */
    private int battgoBatteryType;


    // 最近下发的任务设置指令是否为停止指令
    private boolean stopCmd = true;

    // 一键启动设置
    private boolean oneKeyLaunchEnabled = false;

    /**
     * Sent to the settings screen together with oneKeyLaunchEnabled. No handler in this class
     * changes it from 1.
     */
    private int oneKeyBatteryType = 1;

    /**
     * Power in whole watts from the last electrical reply, rounded half up. It is also passed to
     * the circular power view.
     */
    private float Big;

    /**
     * Alarm sound for the error dialog. Any earlier ringtone is stopped before a new one starts,
     * and a delayed task stops this one 1.5 s later.
     */
    private Ringtone ringtoneWarning;

    /**
     * Per-page store in which attrMap maps the key constants below to a card model, its inflated
     * view and its adapter. Across the class, the presence of
     * BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY is read as the flag that the battgo card is
     * shown. For that reason the three battgo keys are always added and removed together in
     * addCardBattgo and removeCardBattgo.
     */
    public static class DeviceFD200DetailUIInfo {
        public Map<String, Object> attrMap;
        public static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        public static final String BATTGO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String BATTGO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";


        public DeviceFD200DetailUIInfo() {
            attrMap = new HashMap<>();
        }
    }

    /**
     * Keyed by pager position, like pageIndex2Device and pagerList. The three are filled together
     * in onCreate and must stay aligned, because every update reads all of them at currentPage.
     */
    private SparseArray<DeviceFD200DetailUIInfo> pageIndex2DetailUIInfo;

    private List<View> pagerList;

    /**
     * Index into the three per-page collections. Every updateUI reads it, so it changes only
     * inside onPageSelected, together with the device switch, or when the device is deleted.
     */
    private int currentPage;

    private SparseArray<MyBluetoothDevice> pageIndex2Device;


    /**
     * Non-null exactly while the error dialog is open. This keeps repeated work-state replies that
     * carry the same error from stacking dialogs, and it lets a later zero error code find and
     * dismiss the dialog.
     */
    private AlertDialog errorDialog;

    /**
     * MAC taken from the launching intent. It is used to find the device in BleMng3's map and to
     * query the stored tasks.
     */
    private String mac;


    /**
     * Created on the main thread and handed to BleMng3 before any connection starts. onDestroy
     * clears its messages and drops it.
     */
    private Handler mainHandler;

    private boolean backed = false;

    /**
     * Status text chosen by updateUIWorkState. Its label is later compared with resource strings
     * in several places to decide whether a discharge is running, so the label also serves as the
     * screen's state.
     */
    private String stateText;

    /**
     * Elapsed time in ms as reported by the device. myWorkingPeriod is the local counter that the
     * ticker advances between reports.
     */
    private int workingPeriod;
    private int myWorkingPeriod;
    /**
     * Reads the device MAC, builds the single page, selects the device in BleMng3, opens the
     * connection and posts the first poll. The steps run in a fixed order: command maps are reset,
     * then the page is built, then the device is set, and only then does the connection start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_fd200);

        LogUtil.d(LOG_TAG, "DATABASE: " + getDatabasePath("isdt.db").getAbsolutePath());

        errorDialog = null;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no MAC to look up, so the activity closes before pagerList or
        // the handlers exist. onDestroy's null check on pagerList relies on this early return.
        if (bundle == null) {
            finish();
            return;
        }

        stateText = getResources().getString(R.string.charger_state_ready);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.workstate_3_tool_bar_background_ready));

        // On API 23 and later, the location permission is requested with code 3.
        // onRequestPermissionsResult closes the screen if the permission is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0 permission
            int checkPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if(checkPermission != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        }

        mainHandler = new Handler();
        BleMng3 bleMng = BleMng3.getInstance();
        bleMng.setMainHandler(mainHandler);

        Map<String, MyBluetoothDevice> bluetoothDeviceMap = bleMng.getBluetoothDeviceMap();

        // A MAC that BleMng3 has not registered produces a toast and finishes the activity.
        mac = bundle.getString("BUNDLE_KEY_DEVICE_MAC", "");
        if (!bluetoothDeviceMap.containsKey(mac)) {
            MyToast.showToast(this, getResources().getString(R.string.invalid_devices));
            finish();
        }

        MyBluetoothDevice bluetoothDevice = bluetoothDeviceMap.get(mac);


        pagerList = new ArrayList<>();

        currentPage = 0;
        pageIndex2Device = new SparseArray<>();
        pageIndex2DetailUIInfo = new SparseArray<>();
        // 切换设备后，清空指令Map
        IsdtPackBase.clearPacks();

        // After the stored packs are cleared, the real-time command list and the once-only map are
        // rebuilt for this device. The poll loop later removes once-only entries one by one as
        // their replies arrive.
        bleMng.isdtPackRealCmdListCmdMap();

        bleMng.initOnceOnlyCmdMap();

        // Only one page is built here, for the device named in the intent. Its UI info must be
        // registered before loadDevice runs, because loadDevice stores the charger card, view and
        // adapter into it.
        DeviceFD200DetailUIInfo detailUIInfo = new DeviceFD200DetailUIInfo();
        pageIndex2DetailUIInfo.put(currentPage, detailUIInfo);

        View deviceDetailView = loadDevice(pageIndex2DetailUIInfo.get(currentPage), bluetoothDevice);
        pagerList.add(deviceDetailView);
        pageIndex2Device.put(currentPage, bluetoothDevice);
        DeviceBasePagerAdapter pagerAdapter = new DevicePagerAdapter(pagerList);
        pagerAdapter.notifyDataSetChanged();

        ViewPager viewPager = (ViewPager) findViewById(R.id.fd200_main_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The old device is disconnected and marked not last-used before currentPage moves,
            // since both lookups go through currentPage. The new device then gets cleared packs, a
            // fresh once-only map and a new connection. The cached battery type, cell count and
            // both elapsed-time values are zeroed, so values from the previous device are neither
            // shown nor sent.
            @Override
            public void onPageSelected(int position) {

                BleMng3 bleMng = BleMng3.getInstance();

                // 断开当前设备
                bleMng.disconnect();

                MyBluetoothDevice pageDevice = pageIndex2Device.get(currentPage);
                pageDevice.getDeviceDataTable().setLastUsed(false);

                currentPage = position;

                pageDevice = pageIndex2Device.get(currentPage);

                pageDevice.getDeviceDataTable().setLastUsed(true);
                IsdtPackBase.clearPacks();
                bleMng.setCurrentDevice(pageDevice);
                // 连接新选中的设备
                bleMng.startCommConn();

                bleMng.initOnceOnlyCmdMap();

                commonBatteryType = 0;
                commonSerialNum = 0;
                workingPeriod = 0;
                myWorkingPeriod = 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        // The current device is set before startCommConn so that the connection targets this
        // page's device. The once-only map is initialised again after the device is set.
        bleMng.setCurrentDevice(pageIndex2Device.get(currentPage));



        bleMng.initOnceOnlyCmdMap();
        // 切换设备后，直接连接本设备
        bleMng.startCommConn();

        // Built only once. The interface keeps a single reply list that it reuses across polls.
        if (null == mHandler) {
            mHandler = new SafeHandler(this);
            mHandlerInterface = new SafeHandler.HandleMessageInterface() {
                // Reused on every poll and cleared before each exchange, so only replies from the
                // current exchange are dispatched.
                List<IsdtPackBase> received = new ArrayList<>();

                @Override
                public void handle(AppCompatActivity activity, Message msg) {
                    try {
                        BleMng3 bleMng = BleMng3.getInstance();
                        IsdtPackBase nextIsdtPack = bleMng.getNextIsdtPack();
                        received.clear();
                        // Records whether the request about to be sent is a stop, meaning byte 6
                        // of its command equals 0x03. The task-set reply handler uses this flag to
                        // pick the ready look or the discharging look.
                        if (nextIsdtPack instanceof IsdtPackBleTaskSetReq) {
                            IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = (IsdtPackBleTaskSetReq) nextIsdtPack;
                            // 停止指令
                            stopCmd = 0x03 == (Byte) isdtPackBleTaskSetReq.getCmd().get(6);
                        }
                        // bleDo performs one exchange for the request and adds any parsed replies
                        // to received. The state it returns drives the overlays, the title and
                        // whether the controls can be clicked.
                        BleMng3.IsdtBleState bleState = bleMng.bleDo(nextIsdtPack, received);

                        TextView titleView = (TextView) (pagerList.get(currentPage).findViewById(R.id.id_3_device_405_detail_title));
                        String title = IsdtBleProtocol.stripName(pageIndex2Device.get(currentPage).getName());

                        ProgressBar progressBar = (ProgressBar) pagerList.get(currentPage).findViewById(R.id.id_3_ble_wait_progress);
                        int progressVisibility = View.VISIBLE;
                        int stateVisibility = View.VISIBLE;

                        if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == bleState) {
                            MyToast.showToast(DeviceFD200Activity_1.this, getResources().getString(R.string.bind_info_changed_note));
                        }

                        // Outside the communicating state, the progress bar and both shadows stay
                        // visible. If Bluetooth is switched off, the title gets an "open
                        // Bluetooth" hint and the spinner is hidden. In the communicating state
                        // all three are hidden.
                        if (BleMng3.IsdtBleState.COMMUNICATION != bleState) {
                            progressVisibility = View.VISIBLE;
                            stateVisibility = View.VISIBLE;
                            if (!bleMng.isEnabled()) {
                                title += "(" + getResources().getString(R.string.please_open_bt) + ")";
                                progressVisibility = View.GONE;
                            }
                        } else {
                            progressVisibility = View.GONE;
                            stateVisibility = View.GONE;
                        }
                        titleView.setText(title);
                        progressBar.setVisibility(progressVisibility);

                        RelativeLayout shadow = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_workstate_shadow);
                        FloatingActionButton floatingActionButton = (FloatingActionButton) pagerList.get(currentPage).findViewById(R.id.id_3_start_charge_floatactionbutton);

                        shadow.setVisibility(stateVisibility);
                        RelativeLayout scrollshadow = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_scrollview_shadow);
                        scrollshadow.setVisibility(stateVisibility);
                        RelativeLayout detailStateDevice = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_state_device_405);
                        ImageView setting_button = (ImageView) pagerList.get(currentPage).findViewById(R.id.id_3_setting_605);


                        // The status area, start button and settings button accept clicks only
                        // while the shadows are gone, which means only in the communicating state.
                        if (View.GONE == stateVisibility) {
                            detailStateDevice.setClickable(true);
                            floatingActionButton.setClickable(true);
                            setting_button.setClickable(true);

                        } else {
                            detailStateDevice.setClickable(false);
                            floatingActionButton.setClickable(false);
                            setting_button.setClickable(false);
                        }

                        // Only the first reply is dispatched. Replies to the test, ReadPara, Info,
                        // Oem and one-key-launch queries also remove their command word from the
                        // once-only map once they are answered. The other reply types leave the
                        // maps untouched.
                        if (!received.isEmpty()) {
                            IsdtPackBase isdtPackBase = received.get(0);
                            if (isdtPackBase instanceof IsdtPackBleElecQuery) {
                                IsdtPackBleElecQuery isdtPackBleElecQuery = (IsdtPackBleElecQuery) isdtPackBase;
                                updateUI(isdtPackBleElecQuery);
                            } else if (isdtPackBase instanceof IsdtPackBleTest) {
                                IsdtPackBleTest isdtPackBleTest = (IsdtPackBleTest) isdtPackBase;
                                updateUI(isdtPackBleTest);

                                bleMng.deleteOnceOnlyCmd(isdtPackBleTest.getCmdWord());
                            } else if (isdtPackBase instanceof IsdtPackBleTemper) {
                                IsdtPackBleTemper isdtPackBleTemper = (IsdtPackBleTemper) isdtPackBase;
                                updateUI(isdtPackBleTemper);
                            } else if (isdtPackBase instanceof IsdtPackBleHardInfo) {
                                IsdtPackBleHardInfo isdtPackBleHardInfo = (IsdtPackBleHardInfo) isdtPackBase;
                                updateUI(isdtPackBleHardInfo);
                            } else if (isdtPackBase instanceof IsdtPackBleWorkState) {
                                IsdtPackBleWorkState isdtPackBleWorkState = (IsdtPackBleWorkState) isdtPackBase;
                                updateUI(isdtPackBleWorkState);
                            } else if (isdtPackBase instanceof IsdtPackBleTaskSet) {
                                IsdtPackBleTaskSet isdtPackBleTaskSet = (IsdtPackBleTaskSet) isdtPackBase;
                                updateUI(isdtPackBleTaskSet);
                            } else if (isdtPackBase instanceof IsdtPackBattgoRealState) {
                                IsdtPackBattgoRealState isdtPackBleRealState = (IsdtPackBattgoRealState) isdtPackBase;
                                updateUI(isdtPackBleRealState);

                            } else if (isdtPackBase instanceof IsdtPackBattgoReadPara) {
                                IsdtPackBattgoReadPara isdtPackBattgoReadPara = (IsdtPackBattgoReadPara) isdtPackBase;
                                updateUI(isdtPackBattgoReadPara);

                                bleMng.deleteOnceOnlyCmd(isdtPackBattgoReadPara.getCmdWord());
                            } else if (isdtPackBase instanceof IsdtPackBattgoInfo) {
                                IsdtPackBattgoInfo isdtPackBattgoInfo = (IsdtPackBattgoInfo) isdtPackBase;
                                updateUI(isdtPackBattgoInfo);

                                bleMng.deleteOnceOnlyCmd(isdtPackBattgoInfo.getCmdWord());
                            } else if (isdtPackBase instanceof IsdtPackBattgoOem) {
                                IsdtPackBattgoOem isdtPackBattgoOem = (IsdtPackBattgoOem) isdtPackBase;
                                updateUI(isdtPackBattgoOem);

                                bleMng.deleteOnceOnlyCmd(isdtPackBattgoOem.getCmdWord());
                            } else if (isdtPackBase instanceof IsdtPackOneKeyLaunchQuery) {
                                IsdtPackOneKeyLaunchQuery isdtPackOneKeyLaunchQuery = (IsdtPackOneKeyLaunchQuery) isdtPackBase;
                                updateUI(isdtPackOneKeyLaunchQuery);

                                bleMng.deleteOnceOnlyCmd(isdtPackOneKeyLaunchQuery.getCmdWord());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during an exchange or UI update is printed, and the code
                        // falls through to the rescheduling below, so one bad reply does not stop
                        // polling.
                        e.printStackTrace();
                    }
                    // The next poll runs 150 ms after this one finishes, so the interval is
                    // counted from the end of handling rather than at a fixed rate.
                    Message message = Message.obtain(mHandler);
                    mHandler.sendMessageDelayed(message, 150);
                }
            };
        }
        // Pending messages are dropped before the first one is posted, so only one poll chain
        // runs.
        mHandler.setHandlerInterface(mHandlerInterface);
        mHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain(mHandler);
        mHandler.sendMessage(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu3device405toolbar, menu);
        return true;
    }

    /**
     * Refreshes current, pack voltage, per-cell voltage and power from an electrical reply, and
     * copies the input, output and cell voltages into BleMng3's calibration data. The power step
     * reads the Current string set in the first block, so the two blocks must stay in this order.
     */
    private void updateUI(IsdtPackBleElecQuery isdtPackBleElecQuery) {
        try {
            DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
            View myDeviceDetailView = pagerList.get(currentPage);
            if (null != myDeviceDetailView) {

                // 放电电流
                int chargingCurrent = isdtPackBleElecQuery.getChargingCurrent();

                TextView current =  (TextView) myDeviceDetailView.findViewById(R.id.id_3_state);

                // The shown current is forced to 0 while the state label reads ready, or reads
                // discharged with less than 100 mA. For example, 80 mA after a discharge shows as
                // zero.
                boolean readyFlag = current.getText().toString().equals(getResources().getString(R.string.charger_state_ready));
                readyFlag |= ((current.getText().toString().equals(getResources().getString(R.string.charger_state_discharged))) && chargingCurrent<100) ;
                if (readyFlag) {
                    chargingCurrent = 0;
                }
                current = (TextView) myDeviceDetailView.findViewById(R.id.id_current);
                // Current arrives in mA. A value of 2500 is divided to 2.5, formatted by dfCurrent
                // and shown with "A". The same text without the unit is kept in Current for the
                // power step and for preselecting the current picker.
                current.setText(MathUtil.dfCurrent.format(chargingCurrent / 1000.0) + "A");
                Current = MathUtil.dfCurrent.format(chargingCurrent / 1000.0);
            }

            if (null != myDeviceDetailView) {
                // 电池单元电压
                int[] batteryUnitVolts = isdtPackBleElecQuery.getBatteryUnitVolts();
                int batteryCoreNum = 0;
                for (int cellNum = 0; cellNum < batteryUnitVolts.length; cellNum++) {
                    if (IsdtPackBase.INVALID_VALUE != batteryUnitVolts[cellNum]) {
                        batteryCoreNum++;
                    }
                }
                // 输出电压
                int outputVolt = isdtPackBleElecQuery.getOutputVolt();

                //充电器电压,电子负载仪电压及单元电压
                BleMng3.getInstance().getCalibrationData().setInputVolt(isdtPackBleElecQuery.getInputVolt());
                BleMng3.getInstance().getCalibrationData().setOutputVolt(isdtPackBleElecQuery.getOutputVolt());
                // Exactly eight cell slots are copied into the calibration data. If the voltage
                // array has fewer entries, this step throws and the catch skips the rest of the
                // update.
                for (int cellNum = 0; cellNum < 8; cellNum++) {
                    BleMng3.getInstance().getCalibrationData().getBatteryCellVolts().setElementAt(batteryUnitVolts[cellNum], cellNum);
                }


                // Without the battgo card, the title uses commonSerialNum from work-state replies
                // and shows "--S" while that is 0. With the card, the title uses the Oem cell
                // count.
                if (!detailUIInfo.attrMap.containsKey(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
                    // 电池串数
                    TextView textView = (TextView) myDeviceDetailView.findViewById(R.id.battery_info_title);
                    if(commonSerialNum !=0) {
                        textView.setText(commonSerialNum + "S ");
                    }
                    else {
                        textView.setText("--" + "S");
                    }
                } else {
                    TextView textView = (TextView) myDeviceDetailView.findViewById(R.id.battery_info_title);
                    textView.setText(battgoCoreNum + "S ");
                }
                //输出电压
                BigDecimal w = new BigDecimal(outputVolt / 1000.0);
                Double one = w.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                String dfVolt = MathUtil.dfVolt.format(one) + "V";
                TextView vol = (TextView) myDeviceDetailView.findViewById(R.id.vol);
                vol.setText(dfVolt);
                Double a = MathUtil.getDouble(MathUtil.dfVolt.format(one));
                Double b = MathUtil.getDouble(Current);
                Double vc = MathUtil.getDouble(String.valueOf(commonSerialNum) );
                if(vc != 0) {
                    Double c = a / vc;
                    TextView vollis = (TextView) myDeviceDetailView.findViewById(R.id.vollis);
                    vollis.setText(MathUtil.dfVolt.format(c) + "");
                }
                //计算功率
                Big= (new BigDecimal(a * b).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
                DecimalFormat df = new DecimalFormat("#");
                String dfcha = df.format(Big) + "W";
                TextView power = (TextView) myDeviceDetailView.findViewById(R.id.power);
                FD200CircularProgressView powerview = (FD200CircularProgressView) myDeviceDetailView.findViewById(R.id.powerview);
                int percent = Integer.parseInt(df.format(Big));
                powerview.setPowerview(percent);
                power.setText(dfcha);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the hardware, boot and application version parts into the device object, where the
     * settings screen and the upgrade check read them. On the first reply it also creates the
     * upgrade handler, starts downloading the firmware list and schedules the first check 1.5 s
     * later.
     */
    private void updateUI(IsdtPackBleHardInfo isdtPackBleHardInfo) {
        try {
            MyBluetoothDevice pageDevice = pageIndex2Device.get(currentPage);
            pageDevice.setHwVersionMain(isdtPackBleHardInfo.getHardwareMainVersionId());
            pageDevice.setHwVersionSub(isdtPackBleHardInfo.getHardwareSubVersionId());
            pageDevice.setHwVersionMend(isdtPackBleHardInfo.getHardwareMendVersionId());
            pageDevice.setHwVersionLayout(isdtPackBleHardInfo.getHardwareLayoutVersionId());

            pageDevice.setBootVersionMain(isdtPackBleHardInfo.getBootMainVersionId());
            pageDevice.setBootVersionSub(isdtPackBleHardInfo.getBootSubVersionId());
            pageDevice.setBootVersionMend(isdtPackBleHardInfo.getBootMendVersionId());
            pageDevice.setBootVersionCompile(isdtPackBleHardInfo.getBootCompileVersionId());

            pageDevice.setAppVersionMain(isdtPackBleHardInfo.getAppMainVersionId());
            pageDevice.setAppVersionSub(isdtPackBleHardInfo.getAppSubVersionId());
            pageDevice.setAppVersionMend(isdtPackBleHardInfo.getAppMendVersionId());
            pageDevice.setAppVersionCompile(isdtPackBleHardInfo.getAppCompileVersionId());

            if(upgradeHandler == null) {
                upgradeHandler = new SafeHandler(this);
                upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                    @Override
                    public void handle(AppCompatActivity activity, Message msg) {
                        // A check proceeds only when the download has produced update info and the
                        // connection spinner is hidden. Otherwise it posts itself again in 5 s, so
                        // it keeps retrying until both conditions hold.
                        DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                        ProgressBar waitingProgress = (ProgressBar) pagerList.get(currentPage).findViewById(R.id.id_3_ble_wait_progress);
                        try {
                            if (null != deviceForUpdate && View.GONE == waitingProgress.getVisibility()) {

                                // 判断是否符合更新条件
                                String[] versionArray = deviceForUpdate.version.split("\\.");
                                if (null != versionArray && versionArray.length >= 4) {
                                    int versionMain = Integer.parseInt(versionArray[0]);
                                    int versionSub = Integer.parseInt(versionArray[1]);
                                    int versionMend = Integer.parseInt(versionArray[2]);
                                    int versionCompile = Integer.parseInt(versionArray[3]);

                                    String myVersionString = pageDevice.getAppVersionMain() + "." +
                                            pageDevice.getAppVersionSub() + "." +
                                            pageDevice.getAppVersionMend() + "." +
                                            pageDevice.getAppVersionCompile();
                                    String newVersionString = versionMain + "." +
                                            versionSub + "." +
                                            versionMend + "." +
                                            versionCompile;
                                    boolean needChange = false;
                                    // An app version code of 6, or a device main version of 255
                                    // further down, forces the prompt whatever the part-by-part
                                    // comparison gives.
                                    if (6 == VersionUtil.getVersionCode(DeviceFD200Activity_1.this)) {
                                        needChange = true;
                                    }
                                    if (versionMain > pageDevice.getAppVersionMain()) {
                                        needChange = true;
                                    } else if (versionMain < pageDevice.getAppVersionMain()) {

                                    } else {
                                        if (versionSub > pageDevice.getAppVersionSub()) {
                                            needChange = true;
                                        } else if (versionSub < pageDevice.getAppVersionSub()) {

                                        } else {
                                            if (versionMend > pageDevice.getAppVersionMend()) {
                                                needChange = true;
                                            } else if (versionMend < pageDevice.getAppVersionMend()) {

                                            } else {
                                                if (versionCompile > pageDevice.getAppVersionCompile()) {
                                                    needChange = true;

                                                }
                                            }
                                        }
                                    }

                                    // 强制更新
                                    if (255 == pageDevice.getAppVersionMain()) {
                                        needChange = true;
                                    }

                                    if (needChange) {
                                        String oldVersionString = "(" + myVersionString + "->" + newVersionString + ")" + "\n" + deviceForUpdate.information;
                                        // When the device reports an all-zero version, the
                                        // "old->new" text and release notes are replaced by the
                                        // bad-firmware note.
                                        if ((0 == pageDevice.getAppVersionMain()) &&
                                                (0 == pageDevice.getAppVersionSub()) &&
                                                (0 == pageDevice.getAppVersionMend()) &&
                                                (0 == pageDevice.getAppVersionCompile())) {
                                            oldVersionString = getResources().getString(R.string.upgrade_note_bad);
                                        }
                                        // Two dialogs follow in sequence. The first offers
                                        // remind-later or update. The second warns and asks for
                                        // confirmation before the upgrade dialog opens for this
                                        // page's device, with the app's files directory set as the
                                        // download store.
                                        ConfirmBuilder confirmBuilder = new ConfirmBuilder()
                                                .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                                .setConfirmContent(oldVersionString)
                                                .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                                .setRightViewText(getResources().getString(R.string.updates));

                                        ConfirmDialog confirmDialog = new ConfirmDialog(DeviceFD200Activity_1.this, confirmBuilder);
                                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                confirmDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog.dismiss();
                                                ConfirmBuilder confirmBuilder = new ConfirmBuilder()
                                                        .setConfirmTitle(getResources().getString(R.string.warning))
                                                        .setConfirmContent(getResources().getString(R.string.upgrade_note_fd200))
                                                        .setLeftViewText(getResources().getString(R.string.cancel))
                                                        .setRightViewText(getResources().getString(R.string.confirm));
                                                ConfirmDialog confirmDialog = new ConfirmDialog(DeviceFD200Activity_1.this, confirmBuilder);
                                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                                    @Override
                                                    public void onLeftClick() {
                                                        confirmDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        confirmDialog.dismiss();
                                                        UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                        upgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                        upgradeDialog.setMyBluetoothDevice(pageIndex2Device.get(currentPage));
                                                        String storePath = getFilesDir().getPath();
                                                        Downloader.getInstance().setStorePath(storePath);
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
                                // The retry path returns before destroyThread, so the download
                                // thread stays alive while the check waits.
                                upgradeHandler.removeCallbacksAndMessages(null);
                                Message message = Message.obtain(upgradeHandler);
                                upgradeHandler.sendMessageDelayed(message, 5000);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != upgradeHandler) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                        // The download thread is stopped after each check that schedules no retry.
                        Downloader.getInstance().destroyThread();
                    }
                };

                VersionUtil.getVersionCode(this);

                // Starts fetching the firmware list for the "FD200" entry. The handler above reads
                // the result later through getDeviceForUpdate.
                Downloader.getInstance().downloadInfoForUpdate("https://updates.example/down/firmwares/firmwareDownloadList.json", "FD200");
                upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
                upgradeHandler.removeCallbacksAndMessages(null);
                Message message = Message.obtain(upgradeHandler);
                upgradeHandler.sendMessageDelayed(message, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the product number from the pn bytes. Every byte except the last two becomes a
     * zero-padded three-digit decimal, and bytes 6 and 7 form one big-endian 16-bit number padded
     * to five digits. For an 8-byte array with byte 0 = 0x0A and bytes 6, 7 = 0x01, 0x02, the text
     * starts "010" and ends "-00258". The result is stored on the device for the settings screen.
     */
    private void updateUI(IsdtPackBleTest isdtPackBleTest) {
        try {
            String sn = "";
            for (int index = 0; index < isdtPackBleTest.getPn().length - 2; index++) {
                int snItem = isdtPackBleTest.getPn()[index] & 0xff;
                String item = String.format(Locale.getDefault(), "%03d", snItem);
                sn += item;
            }
            int i = isdtPackBleTest.getPn()[6] & 0xff;
            i <<= 8;
            i += isdtPackBleTest.getPn()[7] & 0xff;
            sn += "-" + String.format(Locale.getDefault(), "%05d", i);
            pageIndex2Device.get(currentPage).setPn(sn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the device temperature into item 0 of the charger card and refreshes the grid.
     * Nothing happens while the card is missing from attrMap.
     */
    private void updateUI(IsdtPackBleTemper isdtPackBleTemper) {
        try {
            DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);

            GridInfoCardInScrollerView chargerInfoCardInScrollerView = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (null != chargerInfoCardInScrollerView) {
                int deviceTemper = isdtPackBleTemper.getDeviceTemper();
                CardGridInfoViewItem deviceTemperCardGridInfoViewItem = chargerInfoCardInScrollerView.getCardGridInfoViewItemList().get(0);
                deviceTemperCardGridInfoViewItem.setText(deviceTemper + "℃");

                BaseAdapter adapter = (BaseAdapter) detailUIInfo.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A link state of 0 removes the battgo card. Otherwise the card is ensured, and item 1 gets
     * the manufacture date decoded from manuTime.
     */
    private void updateUI(IsdtPackBattgoInfo isdtPackBattgoInfo) {
        try {
            if (0 == isdtPackBattgoInfo.getLinkState()) {
                removeCardBattgo();
            } else {
                addCardBattgo();

                DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
                GridInfoCardInScrollerView battgoCardInScrollerView = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get("BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
                long manuTime = isdtPackBattgoInfo.getManuTime();
                // 年
                long year = (manuTime >> 26) & 0x3f;
                year += 2017;
                String manuDate = year + "";
                // 月
                long month = (manuTime >> 22) & 0xf;
                manuDate += "-" + MathUtil.dfDateMonth.format(month);
                // 日
                long day = (manuTime >> 17) & 0x1f;
                manuDate += "-" + MathUtil.dfDateDay.format(day);
                CardGridInfoViewItem manuDateCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(1);
                manuDateCardGridInfoViewItem.setText(manuDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the battgo card's brand, type, capacity and charge and discharge rates, and stores the
     * settings-screen values and the cell count. Rates arrive in tenths, so 15 shows as 1.5
     * formatted by dfCurrent with "C". Items are addressed by the index order fixed in
     * addCardBattgo.
     */
    private void updateUI(IsdtPackBattgoOem isdtPackBattgoOem) {
        try {
            if (0 == isdtPackBattgoOem.getLinkState()) {
                removeCardBattgo();
            } else {
                addCardBattgo();
            }

            // These three fields are updated even when the link state is 0 and the card was just
            // removed.
            battgoSettingStoreVolt = isdtPackBattgoOem.getStoreVolt();
            battgoSettingFullChargingVolt = isdtPackBattgoOem.getFullChargingVolt();
            battgoSettingChargingCurrent = isdtPackBattgoOem.getCharingCNum() * isdtPackBattgoOem.getCapacity() / 10;

            DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
            GridInfoCardInScrollerView battgoCardInScrollerView = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get("BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
            if (null != battgoCardInScrollerView) {
                // The brand bytes are turned into a String using the platform default charset.
                String brandString = new String(isdtPackBattgoOem.getBatteryBrand());
                CardGridInfoViewItem brandCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(0);
                brandCardGridInfoViewItem.setText(brandString);


                battgoBatteryType = isdtPackBattgoOem.getBatteryType();
                CardGridInfoViewItem typeCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(2);
                // The type index must lie within batteryTypeList. Otherwise the lookup throws, and
                // capacity, rates and cell count are left unchanged.
                String type = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
                typeCardGridInfoViewItem.setText(type);

                String capacity = isdtPackBattgoOem.getCapacity() + "mAh";
                CardGridInfoViewItem capacityCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(3);
                capacityCardGridInfoViewItem.setText(capacity);

                String chargingPara = MathUtil.dfCurrent.format(isdtPackBattgoOem.getCharingCNum() / 10.0);
                CardGridInfoViewItem chargingParaCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(4);
                chargingPara += "C";
                chargingParaCardGridInfoViewItem.setText(chargingPara);

                String disChargingPara = MathUtil.dfCurrent.format(isdtPackBattgoOem.getDischaringCNum() / 10.0);
                CardGridInfoViewItem disChargingParaCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(5);
                disChargingPara += "C";
                disChargingParaCardGridInfoViewItem.setText(disChargingPara);

                battgoCoreNum = isdtPackBattgoOem.getBatteryCoreNum();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the one-key launch flag, which is passed to the settings screen on the next visit.
     */
    private void updateUI(IsdtPackOneKeyLaunchQuery isdtPackOneKeyLaunchQuery) {
        try {
            oneKeyLaunchEnabled = isdtPackOneKeyLaunchQuery.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While linked, a reply that finds no card first queues the Info, Oem and ReadPara one-shot
     * requests under command words 0x41, 0x43 and 0x49, and only then adds the card. The check
     * must come before addCardBattgo, because that method stores the very key being tested. Items
     * 6 to 9 then show the cycle count and the three event counters.
     */
    private void updateUI(IsdtPackBattgoRealState isdtPackBattgoRealState) {
        try {
            DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
            if (0 == isdtPackBattgoRealState.getLinkState()) {
                removeCardBattgo();
            } else {
                if (!detailUIInfo.attrMap.containsKey(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
                    BleMng3 bleMng = BleMng3.getInstance();
                    bleMng.putOnceOnlyCmdMap((byte) 0x41, new IsdtPackBattgoInfoReq());
                    bleMng.putOnceOnlyCmdMap((byte) 0x43, new IsdtPackBattgoOemReq());
                    bleMng.putOnceOnlyCmdMap((byte) 0x49, new IsdtPackBattgoReadParaReq());
                }
                addCardBattgo();
            }

            // When the link is down the card was just removed, so this lookup returns null and
            // nothing is written.
            GridInfoCardInScrollerView battgoCardInScrollerView = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get("BATTGO_CARD_IN_SCROLLER_VIEW_KEY");
            if (null != battgoCardInScrollerView) {
                long cycleTimes = isdtPackBattgoRealState.getCycleTimes();
                String cycleTimesString = "" + cycleTimes;
                CardGridInfoViewItem cycleTimesCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(6);
                cycleTimesCardGridInfoViewItem.setText(cycleTimesString);

                long temperatureAbnormalTimes = isdtPackBattgoRealState.getTemperatureAbnormalTimes();
                String temperatureAbnormalTimesString = "" + temperatureAbnormalTimes;
                CardGridInfoViewItem temperatureAbnormalTimesCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(7);
                temperatureAbnormalTimesCardGridInfoViewItem.setText(temperatureAbnormalTimesString);

                long overVoltTimes = isdtPackBattgoRealState.getOverVoltTimes();
                String overVoltTimesString = "" + overVoltTimes;
                CardGridInfoViewItem overVoltTimesCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(8);
                overVoltTimesCardGridInfoViewItem.setText(overVoltTimesString);

                long lowVoltTimes = isdtPackBattgoRealState.getLowVoltTimes();
                String lowVoltTimesString = "" + lowVoltTimes;
                CardGridInfoViewItem lowVoltTimesCardGridInfoViewItem = battgoCardInScrollerView.getCardGridInfoViewItemList().get(9);
                lowVoltTimesCardGridInfoViewItem.setText(lowVoltTimesString);

                BaseAdapter adapter = (BaseAdapter) detailUIInfo.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the ReadPara settings for the settings screen without touching the view.
     */
    private void updateUI(IsdtPackBattgoReadPara isdtPackBattgoReadPara) {
        try {
            battgoSettingAutoStore = isdtPackBattgoReadPara.getSelfDischaringTimeSetting();

            battgoSettingStoreVoltSet = isdtPackBattgoReadPara.getStoreVoltSetting();
            battgoSettingFullChargingVoltSet = isdtPackBattgoReadPara.getFullChargingVoltSetting();
            battgoSettingChargingCurrentSet = isdtPackBattgoReadPara.getChargingCurrentSetting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main status update. It caches current, target voltage, cell count and elapsed time,
     * switches the status colours and text, sets the capacity ring, fills the charger card, and
     * opens or closes the error dialog.
     */
    private void updateUI(IsdtPackBleWorkState isdtPackBleWorkState) {
        try {
            DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
            View myDeviceDetailView = pagerList.get(currentPage);

            // Integer division truncates to whole hundreds of mA, so 2345 becomes 2300. The target
            // voltage below is truncated to tens of mV only when above 10, so 3856 becomes 3850.
            commonWorkCurrent = isdtPackBleWorkState.getWorkCurrent();
            commonWorkCurrent /= 100;
            commonWorkCurrent *= 100;

            commonCutoffVolt = isdtPackBleWorkState.getFullChargedVolt();
            if(commonCutoffVolt > 10) {
                commonCutoffVolt /= 10;
                commonCutoffVolt *= 10;
            }
            if (null != myDeviceDetailView) {

                workingPeriod = isdtPackBleWorkState.getWorkPeriod();
                LogUtil.d(LOG_TAG,"workingPeriod="+workingPeriod);

                updateUIWorkState(isdtPackBleWorkState.getWorkState());


                // 容量百分比
                FD200CircularProgressView powerCircularProgressView = (FD200CircularProgressView) myDeviceDetailView.findViewById(R.id.powerview);
                // The capacity percentage is capped at 100 before it reaches the ring and the
                // label.
                int percent = isdtPackBleWorkState.getCapacityPercentage();
                if(percent > 100) {
                    percent = 100;
                }
                powerCircularProgressView.setPercent(percent);

                TextView percentageLabel = (TextView) (myDeviceDetailView.findViewById(R.id.percentage));
                percentageLabel.setText(percent + "%");

                // 电池串数
                commonSerialNum = isdtPackBleWorkState.getBatteryUnitSerialsNum();
                String dfVoltCut;
                TextView cutoff = (TextView) myDeviceDetailView.findViewById(R.id.id_cutoff);
                // Target voltage in mV is converted to volts and formatted with dfVolt. The same
                // text is cached in cutoffVolt so the target-voltage picker can preselect the
                // matching entry.
                Double c = Double.valueOf(commonCutoffVolt)  / 1000.0;
                dfVoltCut= MathUtil.dfVolt.format(c);
                cutoffVolt = dfVoltCut;
                cutoff.setText(dfVoltCut);

            }

            GridInfoCardInScrollerView chargerInfoCardInScrollerView = (GridInfoCardInScrollerView) detailUIInfo.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (null != chargerInfoCardInScrollerView) {
                // 放电总能量
                long energyDone = isdtPackBleWorkState.getEnergyDone();
                String energyDoneString = "";
                // 最大功率
                long maxOutputPower = isdtPackBleWorkState.getMaxOutputPower();
                String maxOutputPowerString = "";
                // 放电电池数量
                int chargingBatteryNum = isdtPackBleWorkState.getChargingBatteryNumWhole();
                String chargingBatteryNumString = "";
                // Values above 1000 switch from the mWh text to a value divided by 1000, formatted
                // by dfCurrent, with "Wh". For example, 2500 becomes 2.5 in that format. A value
                // of 1000 or less keeps the raw number with "mWh". Max output below uses the same
                // threshold and unit strings.
                if (energyDone > 1000) {
                    energyDoneString = MathUtil.dfCurrent.format(energyDone / 1000.0) + "Wh";
                } else {
                    energyDoneString = energyDone + "mWh";
                }
                CardGridInfoViewItem energyDoneCardGridInfoViewItem = chargerInfoCardInScrollerView.getCardGridInfoViewItemList().get(1);
                energyDoneCardGridInfoViewItem.setText(energyDoneString);

                chargingBatteryNumString = chargingBatteryNum + "";
                CardGridInfoViewItem chargingBatteryNumCardGridInfoViewItem = chargerInfoCardInScrollerView.getCardGridInfoViewItemList().get(2);
                chargingBatteryNumCardGridInfoViewItem.setText(chargingBatteryNumString);

                if (maxOutputPower > 1000) {
                    maxOutputPowerString = MathUtil.dfCurrent.format(maxOutputPower / 1000.0) + "Wh";
                } else {
                    maxOutputPowerString = maxOutputPower + "mWh";
                }
                CardGridInfoViewItem maxOutputPowerCardGridInfoViewItem = chargerInfoCardInScrollerView.getCardGridInfoViewItemList().get(3);
                maxOutputPowerCardGridInfoViewItem.setText(maxOutputPowerString);

                BaseAdapter adapter = (BaseAdapter) detailUIInfo.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            // 告警处理
            int errorCode = isdtPackBleWorkState.getErrorCode();
            if (0 != errorCode) {
                if (null == errorDialog) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setTitle(getResources().getString(R.string.error)).setMessage(getResources().getString(R.string.error_clear_note_discharge) + ":" +  errorCode2String(errorCode))
                            .setPositiveButton(getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                                    BleMng3 bleMng = BleMng3.getInstance();

                                    isdtPackBleTaskSetReq.setTaskType(3);
                                    isdtPackBleTaskSetReq.setLinkingType(1);
                                    bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);

                                    errorDialog.dismiss();
                                    errorDialog = null;
                                }
                            });
                    builder2.create();


                    errorDialog = builder2.create();
                    errorDialog.setCancelable(false);
                    errorDialog.show();

                    // The default alarm sound and a 1.5 s vibration accompany the dialog. Failures
                    // here are printed and do not affect the dialog that is already shown.
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        if (null != ringtoneWarning) {
                            ringtoneWarning.stop();
                            ringtoneWarning = null;
                        }
                        ringtoneWarning = RingtoneManager.getRingtone(this.getApplicationContext(), notification);
                        ringtoneWarning.play();
                        Vibrator myVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        myVibrator.vibrate(1500);

                        new Handler().postDelayed(new Runnable() {
                            @Override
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
                if (null != errorDialog) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An error code of zero means the request was accepted. The look then switches to ready after
     * a stop, or to state 2, the discharging look, otherwise. A non-zero code only shows a toast
     * and leaves the view as it was.
     */
    private void updateUI(IsdtPackBleTaskSet isdtPackBleTaskSet) {
        try {
            if (0 == isdtPackBleTaskSet.getErrorCode()) {
                int state = 2;
                if (stopCmd) {
                    state = 0;
                }
                updateUIWorkState(state);
            } else {
                MyToast.showToast(this, getResources().getString(R.string.task_set_failed) + ":" + getResources().getString(R.string.task_set_error_code) + "=" + isdtPackBleTaskSet.getErrorCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last shown discharge current text without its unit. The electrical handler sets it, and it
     * is read for the power step and to preselect the current picker. It stays null until the
     * first electrical reply.
     */
    private String Current = null;

    /**
     * Last target voltage text without its unit, matched against the voltage picker entries to
     * choose the initial position.
     */
    private String cutoffVolt = null;

    /**
     * Converts ms to hh:mm:ss with truncation, so 3725999 ms becomes 3725 s and shows "01:02:05".
     * Hours are not wrapped, so 100 hours print as "100".
     */
    private void updateUIWorkPeriod(int period) {

        View myDeviceDetailView = pagerList.get(currentPage);
        int periodTemp = period/1000;
        if (null != myDeviceDetailView) {
            // 时
            String hour = String.format(Locale.getDefault(), "%02d", periodTemp / 3600);
            String min = String.format(Locale.getDefault(), "%02d", (periodTemp % 3600) / 60);
            String second = String.format(Locale.getDefault(), "%02d", periodTemp % 60);
            String periodString = hour + ":" + min + ":" + second;
            TextView periodText =(TextView) myDeviceDetailView.findViewById(R.id.id_3_working_period);
            periodText.setText(periodString);
        }
    }

    /**
     * The first switch sets the text, the button icon and the arrow; the second picks the colours.
     * States 1 to 4 share the discharging look and states 5 and 6 the discharged look. State 0 and
     * any other value get the ready look with the start icon and a transparent ring background.
     * The panel, toolbar and system status bar are all recoloured.
     */
    private void updateUIWorkState(int state) {
        // 根据工作状态刷新主页面背景、工具栏及状态栏颜色

        View myDeviceDetailView = pagerList.get(currentPage);
        if (null != myDeviceDetailView) {


            FloatingActionButton floatingActionButton = (FloatingActionButton) myDeviceDetailView.findViewById(R.id.id_3_start_charge_floatactionbutton);
            ImageView imageView = (ImageView) myDeviceDetailView.findViewById(R.id.id_3_current_arrow);

            int fabColor = R.color.workstate_3_background_ready;
            int toolBarColor = R.color.workstate_3_tool_bar_background_ready;
            switch (state) {
                case 0:
                    stateText = getResources().getString(R.string.charger_state_ready);
                    fabColor = R.color.workstate_3_background_ready;
                    View circularProgressBarBackground = myDeviceDetailView.findViewById(R.id.id_circle_workstate_background);
                    circularProgressBarBackground.setBackgroundColor(Color.TRANSPARENT);
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_start);
                    imageView.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    stateText = getResources().getString(R.string.charger_state_discharging);
                    fabColor = R.color.workstate_background_discharge;
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    stateText = getResources().getString(R.string.charger_state_discharging);
                    fabColor = R.color.workstate_background_discharge;
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    stateText = getResources().getString(R.string.charger_state_discharging);
                    fabColor = R.color.workstate_background_discharge;
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    stateText = getResources().getString(R.string.charger_state_discharging);
                    fabColor = R.color.workstate_background_discharge;
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                //5 放电完成
                case 5:
                    stateText = getResources().getString(R.string.charger_state_discharged);
                    fabColor = R.color.workstate_3_background_fast_charge_done;
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    stateText = getResources().getString(R.string.charger_state_discharged);
                    fabColor = R.color.workstate_3_background_fast_charge_done;
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    stateText = getResources().getString(R.string.charger_state_ready);
                    fabColor = R.color.workstate_3_background_ready;
                    View circularProgressBarBackground2 = myDeviceDetailView.findViewById(R.id.id_circle_workstate_background);
                    circularProgressBarBackground2.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setVisibility(View.INVISIBLE);
                    floatingActionButton.setImageResource(R.drawable.ic_float_button_start);
                    break;
            }

            switch (state) {
                case 0:
                    fabColor = R.color.workstate_3_background_ready;
                    toolBarColor = R.color.workstate_3_tool_bar_background_ready;
                    break;
                case 1:
                    fabColor = R.color.workstate_background_discharge;
                    toolBarColor = R.color.workstate_tool_bar_background_discharge__ready;
                    break;
                case 2:
                    fabColor = R.color.workstate_background_discharge;
                    toolBarColor = R.color.workstate_tool_bar_background_discharge__ready;
                    break;
                case 3:
                    fabColor = R.color.workstate_background_discharge;
                    toolBarColor = R.color.workstate_tool_bar_background_discharge__ready;
                    break;
                case 4:
                    fabColor = R.color.workstate_background_discharge;
                    toolBarColor = R.color.workstate_tool_bar_background_discharge__ready;
                    break;
                case 5:
                    fabColor = R.color.workstate_3_background_fast_charge_done;
                    toolBarColor = R.color.workstate_3_tool_bar_background_fast_charge_done;
                    break;
                case 6:
                    fabColor = R.color.workstate_3_background_fast_charge_done;
                    toolBarColor = R.color.workstate_3_tool_bar_background_fast_charge_done;
                    break;
                default:
                    fabColor = R.color.workstate_3_background_ready;
                    toolBarColor = R.color.workstate_3_tool_bar_background_ready;
                    break;
            }

            RelativeLayout activityLayout = (RelativeLayout) myDeviceDetailView.findViewById(R.id.id_3_state_device_405);
            activityLayout.setBackgroundColor(getResources().getColor(fabColor));

            RelativeLayout toolBar = (RelativeLayout) myDeviceDetailView.findViewById(R.id.id_3_device_toolbar);
            toolBar.setBackgroundColor(getResources().getColor(toolBarColor));

            StatusBarCompat.setStatusBarColor(this, getResources().getColor(toolBarColor));

            TextView textView = (TextView) myDeviceDetailView.findViewById(R.id.id_3_state);

            // The label is replaced only when its text differs from the new state text.
            if (!stateText.equals(textView.getText())) {
                textView.setSelected(true);
                textView.setText(stateText);
            }
        }
    }


    /**
     * Inflates one page and builds its charger card, storing the card, view and adapter in the
     * page's attrMap. It then wires the back, settings, current, voltage and start/stop controls,
     * and resets every label to its idle text until the first replies arrive.
     */
    private View loadDevice(DeviceFD200DetailUIInfo deviceFD200DetailUIInfo, MyBluetoothDevice device) {
        LayoutInflater inflater = getLayoutInflater();

        // Item order is fixed: 0 temperature, 1 discharged energy, 2 battery count, 3 max output,
        // 4 the task button. The update methods address items by these indices.
        List<CardGridInfoViewItem> chargerInfoCardGridInfoViewItemList = new ArrayList<>();
        chargerInfoCardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_temp_card_charger_info, "--℃", false));

        chargerInfoCardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_discharge_amount, "--mWh", false));


        chargerInfoCardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_pcs_1_card_charger_info, "--pcs", false));

        chargerInfoCardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_discharge_amount_1, "--mWh", false));


        chargerInfoCardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.ic_taskindex, (getResources().getString(R.string.scheduled_tasks)), true));

        GridInfoCardInScrollerView chargerInfoCardInScrollerView = new GridInfoCardInScrollerView(getResources().getString(R.string.discharger_title), "", chargerInfoCardGridInfoViewItemList);
        deviceFD200DetailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY, chargerInfoCardInScrollerView);

        View deviceFD200DetailView = inflater.inflate(R.layout.device_fd200_detail_1, null);

        LinearLayout detailLinearLayout = (LinearLayout) deviceFD200DetailView.findViewById(R.id.id_3_device_405_detail);

        View chargerInfoView = (View) DynLoadView.loadLinearLayout(DeviceFD200Activity_1.this, detailLinearLayout, R.layout.card_in_scrollerview_grid, chargerInfoCardInScrollerView);
        deviceFD200DetailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY, chargerInfoView);

        detailLinearLayout.addView(chargerInfoView);

        ExpandableGridView expandableGridView = (ExpandableGridView) chargerInfoView.findViewById(R.id.id_3_card_grid_view);


        CardGridInfoViewAdapter chargerInfoGridInfoViewAdapter = new CardGridInfoViewAdapter(this, expandableGridView, chargerInfoCardInScrollerView.getCardGridInfoViewItemList());
        deviceFD200DetailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, chargerInfoGridInfoViewAdapter);
        expandableGridView.setAdapter(chargerInfoGridInfoViewAdapter);
        expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the item that shows the array button, the task entry, reacts to taps, and
                // only while task names were loaded for this MAC.
                CardGridInfoViewItem item = (CardGridInfoViewItem) parent.getItemAtPosition(position);
                if (item.isArrayButtonVisiable()) {
                    if (!taskName.isEmpty()) {
                        TaskDialog.show(DeviceFD200Activity_1.this, (ArrayList) taskName, mac);
                    }
                }
            }
        });
        expandableGridView.setExpanded(true);



        ImageButton back = (ImageButton) deviceFD200DetailView.findViewById(R.id.id_3_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageButton setting = (ImageButton) deviceFD200DetailView.findViewById(R.id.id_3_setting_605);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the settings screen everything it shows through extras, and the device
                // itself through a static field. Request code 2 is matched in onActivityResult,
                // where a returned delete flag removes this device.
                DeviceFD200Activity_1.this.intoInnerActivity = true;

                DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
                MyBluetoothDevice myDevice = pageIndex2Device.get(currentPage);
                Intent intent = new Intent(DeviceFD200Activity_1.this, FD200SettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_DATA_DEVICE_NAME_KEY", IsdtBleProtocol.stripName(pageIndex2Device.get(currentPage).getName()));
                bundle.putString("INTENT_DATA_DEVICE_MAC_KEY", myDevice.getMac());

                // Tells the settings screen whether the battgo card is currently shown, using the
                // same adapter-key flag as the rest of the class.
                bundle.putBoolean("INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY", detailUIInfo.attrMap.containsKey(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY));

                bundle.putInt("INTENT_DATA_AUTO_STORE_KEY", battgoSettingAutoStore);

                bundle.putInt("INTENT_DATA_STORE_VOLT_KEY", battgoSettingStoreVolt);

                bundle.putInt("INTENT_DATA_FULL_CHARGING_VOLT_KEY", battgoSettingFullChargingVolt);

                bundle.putInt("INTENT_DATA_CHARGING_CURRENT_KEY", battgoSettingChargingCurrent);

                bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET", battgoSettingStoreVoltSet);

                bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET", battgoSettingFullChargingVoltSet);

                bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET", battgoSettingChargingCurrentSet);

                bundle.putString("INTENT_DATA_HARDWARE_VERSION", myDevice.getHwVersionMain()+"."+
                        myDevice.getHwVersionSub()+"."+
                        myDevice.getHwVersionMend()+"."+
                        myDevice.getHwVersionLayout());
                bundle.putString("INTENT_DATA_HARDWARE_PN", myDevice.getPn());
                bundle.putString("INTENT_DATA_BOOT_VERSION", myDevice.getBootVersionMain()+"."+
                                                        myDevice.getBootVersionSub()+"."+
                                                        myDevice.getBootVersionMend()+"."+
                                                        myDevice.getBootVersionCompile());
                bundle.putString("INTENT_DATA_APP_VERSION", myDevice.getAppVersionMain()+"."+
                                                        myDevice.getAppVersionSub()+"."+
                                                        myDevice.getAppVersionMend()+"."+
                                                        myDevice.getAppVersionCompile());

                bundle.putBoolean("INTENT_DATA_ONE_KEY_LAUNCH_KEY", oneKeyLaunchEnabled);

                bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY", oneKeyBatteryType);

                FD200SettingActivity.BLUETOOTHDEVICE = pageIndex2Device.get(currentPage);

                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });



        RelativeLayout deviceInfo = (RelativeLayout) deviceFD200DetailView.findViewById(R.id.id_device_info);
        deviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current area does nothing while idle, when the state label reads
                // ready. Otherwise it opens a picker with 14 entries: 0.5 to 4.5 A in 0.5 A steps,
                // then 5 to 25 A in 5 A steps.
                TextView stateText = (TextView) deviceFD200DetailView.findViewById(R.id.id_3_state);
                if (stateText.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    return;
                }

                List<String> wheelData = new ArrayList<>();
                for (Double valueDouble = 0.5; valueDouble < 5.0; valueDouble += 0.5) {
                    String valueString;
                    valueString = MathUtil.dfCurrent.format(valueDouble);
                    wheelData.add(valueString);
                }
                for (Double valueDouble = 5.0; valueDouble <= 25.0; valueDouble += 5.0) {
                    String valueString;
                    valueString = MathUtil.dfCurrent.format(valueDouble);
                    wheelData.add(valueString);
                }
                // Preselects the entry equal to the last shown current text. With no match the
                // first entry is used; with several matches the last one wins.
                int index = 0;
                int size = wheelData.size();
                for (int x = 0; x < size; x++) {
                    String item = wheelData.get(x);
                    if (item.equals(Current)) {
                        index = x;
                    }
                }
                wheelDialog = new WheelDialog(DeviceFD200Activity_1.this, getResources().getString(R.string.discharge_current), wheelData, index, "A", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                        String itemText = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                        // The picked text is converted to mA, so "2.5" becomes 2500, and sent as a
                        // new task-type-2 request that keeps the cached battery type, target
                        // voltage and cell count.
                        int workCurrent = (int) (1000.0 * MathUtil.getDouble(itemText));

                        IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                        isdtPackBleTaskSetReq.setBatteryType(commonBatteryType);
                        isdtPackBleTaskSetReq.setFullChargedVolt(commonCutoffVolt);
                        isdtPackBleTaskSetReq.setWorkCurrent(workCurrent);
                        isdtPackBleTaskSetReq.setBatteryUnitNum(commonSerialNum);

                        BleMng3 bleMng = BleMng3.getInstance();

                        isdtPackBleTaskSetReq.setTaskType(2);
                        isdtPackBleTaskSetReq.setLinkingType(1);
                        bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);

                        wheelDialog.dismiss();
                    }
                });
            }
        });

        LinearLayout linearLayout = (LinearLayout) deviceFD200DetailView.findViewById(R.id.working_cutoff_voltage);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView stateText = (TextView) deviceFD200DetailView.findViewById(R.id.id_3_state);
                if (stateText.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    return;
                }

                // Same idle guard as the current picker. The voltage list starts at 3.00 and adds
                // 0.05 while the running sum stays at or below 4.0, each entry formatted by
                // dfVolt.
                List<String> wheelData = new ArrayList<>();
                for (Double valueDouble = 3.0; valueDouble <= 4.0; valueDouble += 0.05) {
                    String valueString;
                    valueString = MathUtil.dfVolt.format(valueDouble);
                    wheelData.add(valueString);
                }

                int index = 0;
                int size = wheelData.size();
                for (int x = 0; x < size; x++) {
                    String item = wheelData.get(x);
                    if (item.equals(cutoffVolt)) {
                        index = x;
                    }
                }

                wheelDialog = new WheelDialog(DeviceFD200Activity_1.this, getResources().getString(R.string.target_voltage), wheelData, index, "V", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                        String itemText = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                        // Volts are converted to mV, so "3.80" becomes 3800. The request keeps the
                        // cached current, battery type and cell count.
                        int fullChargedVolt = (int) (1000.0 * MathUtil.getDouble(itemText));


                        IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                        isdtPackBleTaskSetReq.setBatteryType(commonBatteryType);
                        isdtPackBleTaskSetReq.setFullChargedVolt(fullChargedVolt);
                        isdtPackBleTaskSetReq.setWorkCurrent(commonWorkCurrent);
                        isdtPackBleTaskSetReq.setBatteryUnitNum(commonSerialNum);


                        BleMng3 bleMng = BleMng3.getInstance();

                        isdtPackBleTaskSetReq.setTaskType(2);
                        isdtPackBleTaskSetReq.setLinkingType(1);
                        bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);

                        wheelDialog.dismiss();
                    }
                });
            }
        });

        FloatingActionButton floatingActionButton = (FloatingActionButton) deviceFD200DetailView.findViewById(R.id.id_3_start_charge_floatactionbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped. While idle the button opens the setup sheet; in
                // any other state it queues a task-type-3 request.
                if (FastClickUtil.isFastClick())
                    return;

                TextView stateText = (TextView) deviceFD200DetailView.findViewById(R.id.id_3_state);
                if (stateText.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    bottomDialog();
                } else {

                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                    BleMng3 bleMng = BleMng3.getInstance();
                    isdtPackBleTaskSetReq.setTaskType(3);
                    isdtPackBleTaskSetReq.setLinkingType(1);
                    bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                }
            }
        });

        // Sets the initial idle look, matching what updateUIWorkState draws for state 0, until the
        // first work-state reply arrives.
        RelativeLayout relativeLayout = (RelativeLayout) deviceFD200DetailView.findViewById(R.id.id_3_state_device_405);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.workstate_3_background_ready));

        ImageView circularProgressBarBackground2 = deviceFD200DetailView.findViewById(R.id.id_circle_workstate_background);
        circularProgressBarBackground2.setBackgroundColor(Color.TRANSPARENT);

        FD200CircularProgressView powerCircularProgressView = (FD200CircularProgressView) deviceFD200DetailView.findViewById(R.id.powerview);
        powerCircularProgressView.setPercent(0.0F);

        TextView percentageLabel = (TextView) (deviceFD200DetailView.findViewById(R.id.percentage));
        percentageLabel.setText(MathUtil.dfOhm.format(0) + "%");

        TextView batCoreNum = (TextView) deviceFD200DetailView.findViewById(R.id.battery_info_title);
        batCoreNum.setText("--" + "S");

        TextView state = (TextView) deviceFD200DetailView.findViewById(R.id.id_3_state);
        state.setText(getResources().getString(R.string.charger_state_ready));
        TextView current = (TextView) deviceFD200DetailView.findViewById(R.id.id_current);
        current.setText(MathUtil.dfCurrent.format(0) + "A");
        TextView workingPeriod = (TextView) deviceFD200DetailView.findViewById(R.id.id_3_working_period);
        workingPeriod.setText("00:00:00");
        TextView power = (TextView) deviceFD200DetailView.findViewById(R.id.power);
        power.setText(MathUtil.dfOhm.format(0) + "W");
        TextView vol = (TextView) deviceFD200DetailView.findViewById(R.id.vol);
        vol.setText(MathUtil.dfVolt.format(0) +"V");
        TextView vollis = (TextView) deviceFD200DetailView.findViewById(R.id.vollis);
        vollis.setText(MathUtil.dfVolt.format(0));
        TextView cutoff = (TextView) deviceFD200DetailView.findViewById(R.id.id_cutoff);
        cutoff.setText(MathUtil.dfVolt.format(0));
        TextView vcell = (TextView) deviceFD200DetailView.findViewById(R.id.vcell);
        vcell.setText("V/cell");
        TextView lisvcell = (TextView) deviceFD200DetailView.findViewById(R.id.lisvcell);
        lisvcell.setText("V/cell");

        return deviceFD200DetailView;
    }


    private void bottomDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = View.inflate(this, R.layout.discharge_setting_fd200, null);
        bottomDialogInit(view, dialog);

        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * Builds the three setting rows in the order discharge current, target voltage, cells. The
     * start button reads them back by index 0, 1 and 2, so the order must not change.
     */
    private void bottomDialogInit(View view, BottomSheetDialog bottomSheetDialog) {
        List<ChargeSettingListViewItem> chargeSettingListViewItemList = new ArrayList<>();
        ChargeSettingListViewAdapter chargeSettingListViewAdapter = new ChargeSettingListViewAdapter(this, R.layout.charge_setting_listview_item, chargeSettingListViewItemList);


        String[] batteryTypeValues;
        batteryTypeValues = new String[IsdtPackBase.batteryTypeList.size()];
        IsdtPackBase.batteryTypeList.toArray(batteryTypeValues);

        // The cells default comes from the battgo cell count when the card is shown, otherwise
        // from the work-state count. Anything below 2 becomes 2, the start of the row's 2..8
        // range.
        int coreNum = 0;
        if (!pageIndex2DetailUIInfo.get(currentPage).attrMap.containsKey(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
            coreNum = commonSerialNum;
        } else {
            coreNum = battgoCoreNum;
        }
        if (coreNum <= 1) {
            coreNum = 2;
        }


        String[] dischargeCurrentValues = new String[IsdtPackBase.dischargeCurrentSetting.size()];
        int dischargeCurrentIndex = 0;
        for (Iterator<Map.Entry<String, Integer>> iterator = IsdtPackBase.dischargeCurrentSetting.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Integer> mapEntry = iterator.next();
            dischargeCurrentValues[dischargeCurrentIndex] = mapEntry.getKey();
            dischargeCurrentIndex++;
        }

        // Clamps the cached current into the picker's 0.5..25 A range and keeps the clamped value
        // in the field. For example, 0 becomes 500 mA, shown as "0.5A".
        if (commonWorkCurrent > 25000) {
            commonWorkCurrent = 25000;
        }
        if (commonWorkCurrent < 500) {
            commonWorkCurrent = 500;
        }

        String commonCurrentString = (commonWorkCurrent / 1000.0) + "A";

        ChargeSettingListViewItem dischargeCurrentchargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_chargingcurrent, getResources().getString(R.string.discharge_current), commonCurrentString);
        chargeSettingListViewItemList.add(dischargeCurrentchargeSettingListViewItem);

        // The current row uses a fixed list of the same 14 values as the quick current picker,
        // each with an "A" suffix.
        List<String> valuesList = new ArrayList<>();

        for (Double valueDouble = 0.5; valueDouble < 5.0; valueDouble += 0.5) {
            String valueString;
            valueString = MathUtil.dfCurrent.format(valueDouble);
            valueString += "A";
            valuesList.add(valueString);
        }
        for (Double valueDouble = 5.0; valueDouble <= 25.0; valueDouble += 5.0) {
            String valueString;
            valueString = MathUtil.dfCurrent.format(valueDouble);
            valueString += "A";
            valuesList.add(valueString);
        }
        dischargeCurrentchargeSettingListViewItem.setValuesList(valuesList);
        dischargeCurrentchargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);

        String[] cutoffVoltageValues = new String[IsdtPackBase.cutoffVoltageSetting.size()];
        int cutoffVoltageIndex = 0;
        for (Iterator<Map.Entry<String, Integer>> iterator = IsdtPackBase.cutoffVoltageSetting.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Integer> mapEntry = iterator.next();

            cutoffVoltageValues[cutoffVoltageIndex] = mapEntry.getKey();
            cutoffVoltageIndex++;
        }


        // Zero means no target voltage has been reported yet, so 3800 mV, shown as 3.80 V, is
        // offered instead.
        if(commonCutoffVolt == 0) {
            commonCutoffVolt = 3800;
        }
        String commonVolt =  MathUtil.dfVolt.format(Double.valueOf(commonCutoffVolt) / 1000.0) + "V";

        ChargeSettingListViewItem cutoffVoltagechargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_cutoffvoltage, getResources().getString(R.string.target_voltage), commonVolt, cutoffVoltageValues);

        chargeSettingListViewItemList.add(cutoffVoltagechargeSettingListViewItem);

        cutoffVoltagechargeSettingListViewItem.setUnit("V");
        // A null values list puts the row in range mode. The list click then builds a wheel from
        // start, end, step and accuracy, here 3.00 to 4.0 V in 0.05 steps with two decimals.
        cutoffVoltagechargeSettingListViewItem.setValuesList(null);
        cutoffVoltagechargeSettingListViewItem.setStart(3.00);
        cutoffVoltagechargeSettingListViewItem.setEnd(4.0);
        cutoffVoltagechargeSettingListViewItem.setStep(0.05);
        cutoffVoltagechargeSettingListViewItem.setAccuracy(2);
        cutoffVoltagechargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);

        String[] coreValues = new String[IsdtPackBase.batterySerialNum.size()];
        IsdtPackBase.batterySerialNum.toArray(coreValues);

        ChargeSettingListViewItem coreSettingChargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.balance_cells), coreNum + "S", coreValues);
        chargeSettingListViewItemList.add(coreSettingChargeSettingListViewItem);

        coreSettingChargeSettingListViewItem.setUnit("S");
        // The cells row also uses range mode: 2 to 8 in steps of 1, with no decimals.
        coreSettingChargeSettingListViewItem.setValuesList(null);
        coreSettingChargeSettingListViewItem.setStart(2.0);
        coreSettingChargeSettingListViewItem.setEnd(8.0);
        coreSettingChargeSettingListViewItem.setStep(1.0);
        coreSettingChargeSettingListViewItem.setAccuracy(0);
        coreSettingChargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);



        ListView listView = (ListView) view.findViewById(R.id.id_3_charge_settting_listview);



        listView.setAdapter(chargeSettingListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a values list get a list wheel and the others a range wheel. On
                // confirm, the picked text plus the row's unit becomes the row's setting value,
                // and the adapter redraws the row.
                final ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                if (null != item.getValuesList()) {
                    wheelDialog = new WheelDialog(DeviceFD200Activity_1.this, item.getTitle(), item.getValuesList(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            int index = wheelPicker.getCurrentItemPosition();
                            String settingValue = (String)wheelPicker.getData().get(index) + item.getUnit();
                            item.setSettingValue(settingValue);
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                } else {
                    wheelDialog = new WheelDialog(DeviceFD200Activity_1.this, item.getTitle(), item.getStart(), item.getEnd(), item.getStep(), item.getAccuracy(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            int index = wheelPicker.getCurrentItemPosition();
                            String settingValue = (String)wheelPicker.getData().get(index) + item.getUnit();
                            item.setSettingValue(settingValue);
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });



        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.id_3_start_charge_floatactionbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the three rows into one task-type-2 request with battery type fixed at 1.
                // Each value is mirrored into the stored history configuration whose sn equals
                // this device's MAC, when such a configuration exists. Any parse failure shows a
                // toast and returns before anything is saved or queued.
                IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();

                boolean success = true;

                BleMng3 bleMng3 = BleMng3.getInstance();
                List<HistoryConfigureInterface> list = bleMng3.getHistoryConfigureInterfaceList();
                MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
                HistoryConfigureInterface hci = null;
                for (HistoryConfigureInterface configureInterface : list) {
                    if (configureInterface.getSn().equals(myBluetoothDevice.getDeviceDataTable().getMac())) {
                        hci = configureInterface;
                        break;
                    }
                }

                try {
                    int index = 0;
                    String stringSetting = chargeSettingListViewItemList.get(index).getSettingValue();
                    // For example, "2.5A" parses to 2.5 and becomes 2500 mA.
                    int commonChargingCurrent1Sub = (int) (1000.0 * MathUtil.getDouble(stringSetting));

                    if (null != hci) {
                        hci.setBatteryCurrent(commonChargingCurrent1Sub);
                    }

                    isdtPackBleTaskSetReq.setWorkCurrent(commonChargingCurrent1Sub);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                if (!success) {
                    MyToast.showToast(DeviceFD200Activity_1.this, getResources().getString(R.string.task_set_failed));
                    return;
                }


                try {
                    int index = 1;
                    String stringSetting = chargeSettingListViewItemList.get(index).getSettingValue();
                    // Volts are converted to mV unless the request's battery type reads 5 at this
                    // point, so "3.80V" gives 3800.
                    double commonCutoffVolt = MathUtil.getDouble(stringSetting);
                    if (5 != isdtPackBleTaskSetReq.getBatteryType()) {
                        commonCutoffVolt *= 1000;
                    }
                    if (null != hci) {
                        hci.setBatteryVolt((int) commonCutoffVolt);
                    }

                    isdtPackBleTaskSetReq.setFullChargedVolt((int) commonCutoffVolt);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                if (!success) {
                    MyToast.showToast(DeviceFD200Activity_1.this, getResources().getString(R.string.task_set_failed));
                    return;
                }

                try {
                    int index = 2;
                    String stringSetting = chargeSettingListViewItemList.get(index).getSettingValue();
                    int commonCoreNum = MathUtil.getInt(stringSetting);
                    if (null != hci) {
                        hci.setBatteryCells(commonCoreNum);
                    }

                    isdtPackBleTaskSetReq.setBatteryUnitNum(commonCoreNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                if (!success) {
                    MyToast.showToast(DeviceFD200Activity_1.this, getResources().getString(R.string.task_set_failed));
                    return;
                }



                isdtPackBleTaskSetReq.setBatteryType(1);


                BleMng3 bleMng = BleMng3.getInstance();

                isdtPackBleTaskSetReq.setTaskType(2);
                isdtPackBleTaskSetReq.setLinkingType(1);
                // 插入或更新数据库
                try {
                    ((DataSupport) hci).save();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both elapsed-time counters restart for the new task. The ReadPara query is
                // queued again after the task request so the stored settings are read once more.
                workingPeriod = 0;
                myWorkingPeriod = 0;

                bleMng.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                bleMng.putOnceOnlyCmdMap((byte) 0x49, new IsdtPackBattgoReadParaReq());

                bottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings with the delete flag set, the device is removed from BleMng3's
        // map and from the three page collections at the same index before the screen closes.
        if ((2 == requestCode) && (RESULT_OK == resultCode)) {
            boolean deleteDevice = data.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false);
            if (deleteDevice) {
                try {
                    BleMng3 bleMng = BleMng3.getInstance();
                    bleMng.removeBluetoothDeviceMapEntry(pageIndex2Device.get(currentPage).getMac());

                    pagerList.remove(currentPage);
                    pageIndex2Device.remove(currentPage);
                    pageIndex2DetailUIInfo.remove(currentPage);

                    currentPage = 0;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }


    /**
     * Does nothing if the adapter key is already present. Otherwise it builds the ten-item battgo
     * card, adds its view to the detail layout, and stores the card, view and adapter under the
     * three battgo keys. Item order matters: 0 brand, 1 manufacture date, 2 type, 3 capacity, 4
     * charge rate, 5 discharge rate, 6 cycles, 7 to 9 the three event counters.
     */
    protected void addCardBattgo() {
        List<CardGridInfoViewItem> brandCardInfoItemList = new ArrayList<>();
        // The layout is found through the activity's view tree, not through pagerList.
        View activityLayout = (View) findViewById(R.id.device_fd200_detail_whole);
        DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);

        if (detailUIInfo.attrMap.containsKey(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
            return;
        }

        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_brand, "--", false));
        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_manu_date, "--", false));
        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_battery_type, "--", false));
        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_capacity, "--", false));
        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_charging_para, "--", false));
        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_discharging_para, "--", false));
        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_cycle_times, "--", false));

        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_high_temper_times, "--", false));

        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_charging_times, "--", false));

        brandCardInfoItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_discharging_times, "--", false));

        GridInfoCardInScrollerView battgoCardInScrollerView = new GridInfoCardInScrollerView(getResources().getString(R.string.battgo), "", brandCardInfoItemList);
        detailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY, battgoCardInScrollerView);


        LinearLayout detailLinearLayout = (LinearLayout) activityLayout.findViewById(R.id.id_3_device_405_detail);
        View battgoView = (View) DynLoadView.loadLinearLayout(DeviceFD200Activity_1.this, detailLinearLayout, R.layout.card_in_scrollerview_grid, battgoCardInScrollerView);
        detailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY, battgoView);

        detailLinearLayout.addView(battgoView);

        ExpandableGridView expandableGridView = (ExpandableGridView) battgoView.findViewById(R.id.id_3_card_grid_view);

        CardGridInfoViewAdapter adapter = new CardGridInfoViewAdapter(this, expandableGridView, battgoCardInScrollerView.getCardGridInfoViewItemList());
        detailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, adapter);

        expandableGridView.setAdapter(adapter);

        expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardGridInfoViewItem item = (CardGridInfoViewItem) parent.getItemAtPosition(position);
                item.isArrayButtonVisiable();
            }


        });
        expandableGridView.setExpanded(true);


    }

    /**
     * Removes the battgo view if present and all three battgo keys. The next linked reply then
     * rebuilds the card, and the RealState handler queues its one-shot queries again. When no card
     * exists, only absent keys are removed.
     */
    protected void removeCardBattgo() {
        try {
            View activityLayout = (View) findViewById(R.id.device_fd200_detail_whole);
            DeviceFD200DetailUIInfo detailUIInfo = pageIndex2DetailUIInfo.get(currentPage);

            LinearLayout detailLinearLayout = (LinearLayout) activityLayout.findViewById(R.id.id_3_device_405_detail);
            View battgoView = (View) (detailUIInfo.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY));
            if (null != battgoView) {
                detailLinearLayout.removeView(battgoView);
            }
            detailUIInfo.attrMap.remove(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
            detailUIInfo.attrMap.remove(DeviceFD200DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            detailUIInfo.attrMap.remove(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the per-second ticker from the last device-reported time and reloads the task names.
     * The first tick comes 1 s after resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        intoInnerActivity = false;
        myWorkingPeriod = workingPeriod;
        LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
        timerHandler = new SafeHandler(this);
        timerHandlerInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(AppCompatActivity activity, Message msg) {
                try {
                    TextView stateView = findViewById(R.id.device_fd200_detail_whole).findViewById(R.id.id_3_state);
                    // A zero from the device resets the local counter. In ready or either balance
                    // state the device value is shown as it is, and after a discharge the local
                    // value is held. During a discharge the local value advances 1000 ms per tick.
                    // For example, local 125000 against device 140000 differs by 15000, so it
                    // snaps to 140000.
                    if (workingPeriod == 0x00) {
                        updateUIWorkPeriod(workingPeriod);
                        myWorkingPeriod = 0x00;
                    } else {
                        if (getResources().getString(R.string.charger_state_ready).equals(stateView.getText().toString()) ||
                                getResources().getString(R.string.charger_state_stable_volt_balance).equals(stateView.getText().toString()) ||
                                getResources().getString(R.string.charger_state_little_current_balance).equals(stateView.getText().toString())) {
                            updateUIWorkPeriod(workingPeriod);
                        } else {
                            if (getResources().getString(R.string.charger_state_discharged).equals(stateView.getText().toString())) {
                                updateUIWorkPeriod(myWorkingPeriod);
                            } else {
                                // 本地计时，与设备上报时间偏差超过10秒时校正
                                myWorkingPeriod += 1000;
                                if (Math.abs(myWorkingPeriod - workingPeriod) > 10000) {
                                    myWorkingPeriod = workingPeriod;
                                }
                                updateUIWorkPeriod(myWorkingPeriod);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The next tick is posted even after an exception, so the clock keeps running
                // until onStop removes its messages.
                Message newMsg = Message.obtain(timerHandler);
                timerHandler.sendMessageDelayed(newMsg, 1000);
            }
        };
        timerHandler.setHandlerInterface(timerHandlerInterface);
        Message msg = Message.obtain(timerHandler);
        timerHandler.sendMessageDelayed(msg, 1000);

        taskDatas();
    }


    /**
     * Reloads the names of tasks whose taskMac equals this device's MAC through the LitePal query
     * API.
     */
    protected void taskDatas() {
        List<TaskData> taskDatas = DataSupport.where("taskMac = ?" , mac).find(TaskData.class);
        int size = taskDatas.size();
        taskName.clear();
        for (int index = 0; index < size; index++) {
            TaskData taskData = taskDatas.get(index);
            taskName.add(taskData.getTaskName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticker; onResume builds a new one.
        timerHandler.removeCallbacksAndMessages(null);
        LogUtil.d(LOG_TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // pagerList is null only when onCreate returned early, and in that case none of the state
        // below was set up.
        if (null == pagerList) {
            return;
        }

        pagerList.clear();
        pagerList = null;

        pageIndex2Device.clear();
        pageIndex2Device = null;

        pageIndex2DetailUIInfo.clear();
        pageIndex2DetailUIInfo = null;

        taskName.clear();
        taskName = null;

        // Stops the handlers and the download thread, disconnects the device and clears the stored
        // packs, so the next screen starts without this screen's pending requests.
        try {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;

            mHandler.removeCallbacksAndMessages(null);

            if (null != upgradeHandler) {
                upgradeHandler.removeCallbacksAndMessages(null);
            }

            Downloader.getInstance().destroyThread();

            BleMng3 bleMng = BleMng3.getInstance();
            bleMng.disconnect();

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

    /**
     * Maps each set bit among the low 16 to the string at that index, joined by commas with the
     * trailing comma removed. For example, 5, with bits 0 and 2 set, gives entries 0 and 2. If the
     * array is too short, the catch keeps what was built so far. A zero code returns an empty
     * string.
     */
    private String errorCode2String(int errorCode) {
        String result = "";
        try {
            String[] str2 = getResources().getStringArray(R.array.work_state_errors_discharge);
            for (int i = 0; i < 16; i++) {
                if (((1 << i) & errorCode) != 0) {
                    result += str2[i] + ",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result.trim().isEmpty()) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 3 matches the request made in onCreate. An empty result or a denial shows a toast
        // and closes the screen. Other codes go to the default handling.
        if (3 == requestCode) {

            if (!(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                MyToast.showToast(this, getResources().getString(R.string.auth_cancel_note));
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }


}
