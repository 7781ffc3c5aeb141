/*
 * Shows live readings from one Bluetooth speed controller and launches its settings and
 * firmware-update flows. onCreate looks the device up by MAC in BleMng3, starts communication, and
 * starts a SafeHandler loop. Every 150 ms that loop asks BleMng3 for the next pack, sends it, and
 * routes the first reply to one of the updateUI overloads. Those overloads refresh the gauges or
 * cache version, part-number and settings values in fields and in the shared device object. The
 * settings button hands the cached values to BR480SettingActivity. A second handler, set up by
 * otaUpgrade, waits for Downloader's update info and then offers the upgrade dialogs, whose result
 * returns through otaDialogCallback.
 */
package com.belbefen.hubin.isdtapp.devices.br480;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackOutputDisableSetting;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackOutputDisableSettingReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackRunParameterQuery;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BR480CircularProgressView;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class DeviceBR480Activity extends Device3BaseActivity implements OTADialogCallback {

    /**
     * Tag passed to LogUtil for this activity's own log lines.
     */
    public static final String LOG_TAG = "DeviceBR480Activity";
    /**
     * Per-page UI holders keyed by page index. onCreate only ever puts page 0, and deleting the
     * device removes that entry.
     */
    private Map<Integer, DeviceBR480ActivityUIInfo> br480UIInfo;
    /**
     * Index into br480UIInfo. It is set to 0 in onCreate and reset to 0 after a device delete.
     */
    private int currentPage;
    /**
     * Polling handler, created once in onCreate. Its interface re-posts a message to itself after
     * every pass.
     */
    private SafeHandler mHandler = null;
    /**
     * Update-check handler. Callers set it to null before calling otaUpgrade, because otaUpgrade
     * only builds a new handler and starts a new check when this is null.
     */
    private SafeHandler upgradeHandler = null;
    /**
     * Wall-clock time in milliseconds at which the current stretch without communication began,
     * used for the 25-second exit.
     */
    private long startTime;
    private SafeHandler.HandleMessageInterface mHandlerInterface, upgradeHandlerInterface;
    /**
     * intoInnerActivity is set when the settings screen is opened and cleared in onResume.
     * isOnceOnlySend is cleared on every polling pass that is not communicating.
     */
    private boolean intoInnerActivity = false, isOnceOnlySend = false;
    private RelativeLayout relativeLayout;
    /**
     * Device entry taken from BleMng3's map in onCreate. Reply packs write versions, part number
     * and device string into it, and the settings screen receives it through a static field.
     */
    private MyBluetoothDevice myBluetoothDeviceTmp = null;
    /**
     * Holds the first pack of the most recent polling pass that produced any reply.
     */
    private IsdtPackBase setIsdtPackBase = null;
    /**
     * Last error text written to the error TextView, compared so the view is only rewritten when
     * the text changes.
     */
    private String errorCodeString = "";
    /**
     * Main-thread handler given to BleMng3. onDestroy clears it.
     */
    private Handler mainHandler;
    private BleMng3 bleMng3 = BleMng3.getInstance();
    /**
     * otaBool becomes true once an update check has been started, so later triggers do not restart
     * it. connectBool is true while a disconnected stretch is being timed. otaInBool is true once
     * an upgrade has been accepted; it forces the update dialog and blocks the 25-second exit.
     */
    private Boolean otaBool = false, connectBool = false, otaInBool = false;

    /**
     * Settings cached from the primary and advanced setting query replies and forwarded to the
     * settings screen. Midpoint, highest point, lowest point, dead zone and throttle phase also
     * drive the throttle percentage in the run-parameter update.
     */
    private int operatingModeQuery,
            batteryTypeQuery,
            batteryCellCountQuery,
            lowVoltageProtectionQuery,
            bECVoltageQuery,
            motorSteeringQuery,
            highestPointQuery,
            midpointQuery,
            lowestPointQuery,
            midpointDeadZoneQuery,
            throttlePhaseQuery,
            bleIsOnQuery,
            pWMFrequencyQuery,
            startingAccelerationQuery,
            brakingAccelerationQuery,
            activeDragBrakeLevelQuery,
            activeBrakeEnableQuery;

    static {
        // Turns on AppCompat support for vector drawables referenced from resources. This runs
        // once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public DeviceBR480Activity() {
    }

    /**
     * Handler that holds the activity only through a WeakReference, so a queued message does not
     * keep a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<DeviceBR480Activity> mWeakActivity;

        public MyHandler(DeviceBR480Activity activity) {
            mWeakActivity = new WeakReference<DeviceBR480Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceBR480Activity activity = mWeakActivity.get();
        }
    }

    /**
     * Called back by UpgradeDialog. For type 1, communication is rebuilt in the same order
     * onCreate uses and a fresh update check is started with otaInBool set, so the dialog is
     * offered again whatever the version comparison says. Any other type clears otaInBool, which
     * lets the 25-second disconnect exit apply again.
     */
    @Override
    public void otaDialogCallback(int type) {
        if (type == 1) {
            upgradeHandler = null;//释放
            otaInBool = true;
            otaBool = false;
            // The current device must be set before the command maps are built and startCommConn
            // runs, matching the order in onCreate.
            bleMng3.setCurrentDevice(myBluetoothDeviceTmp);
            bleMng3.eSCPackRealCmdListCmdMap();
            bleMng3.eSCInitOnceOnlyCmdMap();
            bleMng3.startCommConn();
            upgradeHandler = null;
            // upgradeHandler is null at this point, so otaUpgrade builds a new handler and
            // requests the download info again.
            otaUpgrade();
        } else {
            otaInBool = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the settings screen clears the flag that the settings button set.
        intoInnerActivity = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(LOG_TAG, "onStop");
    }

    /**
     * Tears down after super.onDestroy. It stops the downloader thread, disconnects, clears stored
     * packs and drops every pending handler message so neither loop runs on. Any exception, such
     * as a handler that is still null because onCreate finished early, is printed and ends the
     * remaining steps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Downloader.getInstance().destroyThread();
            BleMng3.getInstance().disconnect();
            IsdtPackBase.clearPacks();
            // Dropping queued callbacks before clearing the reference keeps BleMng3's posts from
            // running after the activity is gone.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
            mHandler.removeCallbacksAndMessages(null);
            // upgradeHandler exists only if an update check was started, so it is checked for null
            // first.
            if (null != upgradeHandler) {
                upgradeHandler.removeCallbacksAndMessages(null);
            }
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
     * Setup runs in a fixed order: layout and toolbar, permission request, device lookup, UI
     * placeholders, BLE start, and finally the polling loop. The device must be known before
     * initializeUI, because the settings click handler reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_br480);

        Bundle bundle = getIntent().getExtras();

        // Without extras there is no MAC to look up, so the activity closes straight away.
        if (null == bundle) {
            this.finish();
            return;
        }
        // The help button opens the FAQ page in the browser. It adds an English-language query
        // unless Downloader.language is "zh-CN".
        final Button qaButton = (Button) findViewById(R.id.qa_button);
        qaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uriUrl = Uri.parse("https://www.vendor.example/esc70-faq.html");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url;
                if (Downloader.language.equals("zh-CN")) {
                    content_url = Uri.parse("https://www.vendor.example/esc70-faq.html");
                } else {
                    content_url = Uri.parse("https://www.vendor.example/esc70-faq.html?lang=en");
                }
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        // Colours the status bar to match the toolbar.
        StatusBarCompat.setStatusBarColor(DeviceBR480Activity.this, getResources().getColor(R.color.br480_tool_bar));

        // Dark status-bar icons are only available from API 23, so the flag is set only on those
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // On API 23 and later, coarse location is requested with request code 3. A denial is
        // handled in onRequestPermissionsResult, which closes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否有位置权限
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        3);
            }
        }

        // Handler bound to the main thread's looper and handed to BleMng3.
        mainHandler = new Handler();
        BleMng3 bleMng3 = BleMng3.getInstance();
        bleMng3.setMainHandler(mainHandler);
        // BleMng3 keeps known devices in a map keyed by MAC string, and the intent supplies that
        // key.
        Map<String, MyBluetoothDevice> deviceMap = bleMng3.getBluetoothDeviceMap();
        //获取设备
        String mac = bundle.getString("BUNDLE_KEY_DEVICE_MAC", "");
        // An unknown MAC shows an invalid-device toast and finishes the activity.
        if (!deviceMap.containsKey(mac)) {
            MyToast.showToast(this, this.getResources().getString(R.string.invalid_devices));
            this.finish();
        }
        myBluetoothDeviceTmp = deviceMap.get(mac);

        // Only one page is used, page 0.
        currentPage = 0;

        br480UIInfo = new HashMap<Integer, DeviceBR480ActivityUIInfo>();

        // Pack storage is cleared before the new session starts; onDestroy clears it again on the
        // way out.
        IsdtPackBase.clearPacks();

        br480UIInfo.put(currentPage, new DeviceBR480ActivityUIInfo());

        initializeUI();

        //业务部分

        bleMng3.setCurrentDevice(myBluetoothDeviceTmp);
        // Builds the periodic and once-only command maps for the chosen device, then opens the
        // connection. The same sequence reruns after an accepted upgrade in otaDialogCallback.
        bleMng3.eSCPackRealCmdListCmdMap();
        bleMng3.eSCInitOnceOnlyCmdMap();
        bleMng3.startCommConn();

        //UI部分
        if (null == mHandler) {
            // The null check keeps a single polling handler and interface per activity instance.
            mHandler = new SafeHandler(this);
            mHandlerInterface = new SafeHandler.HandleMessageInterface() {
                // Reply list reused on every pass. It is cleared before bleDo fills it, so each
                // pass sees only its own replies.
                List<IsdtPackBase> packs = new ArrayList<IsdtPackBase>();

                @Override
                public void handle(AppCompatActivity activity, Message message) {
                    try {
                        BleMng3 bleMng3 = BleMng3.getInstance();
                        // Each pass takes the next queued pack from BleMng3. bleDo sends it,
                        // collects any replies into packs, and returns the connection state that
                        // drives the rest of the pass.
                        IsdtPackBase packBase = bleMng3.getNextIsdtPack();
                        packs.clear();
                        BleMng3.IsdtBleState state = bleMng3.bleDo(packBase,
                                packs);

                        TextView tv_title = (TextView) DeviceBR480Activity.this.findViewById(R.id.br480_device_title);
                        String deviceTitle = IsdtBleProtocol.stripName(myBluetoothDeviceTmp.getName());

                        ProgressBar progressBar = (ProgressBar) DeviceBR480Activity.this.findViewById(R.id.br480_ble_wait_progress);

                        int progressBarVisibility = View.GONE;
                        int workStateShadowVisibility = View.GONE;

                        // A changed bind state shows a note and finishes the activity. The pass
                        // still completes, and onDestroy later stops the loop.
                        if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == state) {
                            MyToast.showToast(DeviceBR480Activity.this, DeviceBR480Activity.this.getResources().getString(R.string.bind_info_changed_note));
                            DeviceBR480Activity.this.finish();
                        }

                        // While communicating, the spinner and overlays are hidden. Clearing
                        // connectBool makes the next drop in communication restart the timer.
                        if (BleMng3.IsdtBleState.COMMUNICATION == state) {
                            progressBarVisibility = View.GONE;
                            workStateShadowVisibility = View.GONE;
                            connectBool = false;
                        } else {
                            // With Bluetooth off, the title gets a please-enable note and the
                            // spinner stays hidden. With Bluetooth on, the spinner shows while the
                            // link is being re-established.
                            if (!bleMng3.isEnabled()) {
                                deviceTitle += "(" + getResources().getString(R.string.please_open_bt) + ")";
                                isOnceOnlySend = false;
                            } else {
                                isOnceOnlySend = false;
                                progressBarVisibility = View.VISIBLE;
                            }
                            // Only the first non-communicating pass records startTime, so the
                            // timer measures the whole stretch.
                            if (!connectBool) {
                                connectBool = true;
                                startTime = System.currentTimeMillis();
                            }
                            // Elapsed whole seconds, using integer division. For example, 25 999
                            // ms gives 25, which does not pass the check, so the activity closes
                            // on the first pass at 26 s or later. An accepted upgrade (otaInBool)
                            // keeps it open.
                            long lastTime = (System.currentTimeMillis() - startTime) / (long) 1000;
                            if (lastTime > (long) 25 && !otaInBool) {
                                DeviceBR480Activity.this.finish();
                            }
                            // Overlays cover the live data and settings area while there is no
                            // communication.
                            workStateShadowVisibility = View.VISIBLE;
                        }

                        tv_title.setText(deviceTitle);
                        progressBar.setVisibility(progressBarVisibility);
                        // All three overlays share the same visibility. After the last lookup,
                        // relativeLayout refers to relative_shadow, whose clickability is set
                        // below.
                        relativeLayout = (RelativeLayout) findViewById(R.id.br480_workstate_shadow);
                        relativeLayout.setVisibility(workStateShadowVisibility);

                        relativeLayout = (RelativeLayout) findViewById(R.id.br480_scrollview_shadow);
                        relativeLayout.setVisibility(workStateShadowVisibility);

                        relativeLayout = (RelativeLayout) findViewById(R.id.relative_shadow);
                        relativeLayout.setVisibility(workStateShadowVisibility);

                        ImageView settingImageView = (ImageView) DeviceBR480Activity.this.findViewById(R.id.br480_setting);
                        // The overlay and the settings button take clicks only while
                        // communicating, that is, while the overlays are hidden.
                        if (View.GONE == workStateShadowVisibility) {
                            relativeLayout.setClickable(true);
                            settingImageView.setClickable(true);
                        } else {
                            relativeLayout.setClickable(false);
                            settingImageView.setClickable(false);
                        }

                        // Only the first reply of a pass is handled. Any others collected in the
                        // same pass are discarded when the list is cleared next time.
                        if (!packs.isEmpty()) {
                            IsdtPackBase pack = packs.get(0);
                            setIsdtPackBase = pack;
                            // Run-parameter replies arrive repeatedly and refresh the gauges each
                            // time. Their commands are not removed from the once-only map.
                            if (pack instanceof EscPackRunParameterQuery) {
                                EscPackRunParameterQuery escPackRunParameterQuery = (EscPackRunParameterQuery) pack;
                                updateUI(escPackRunParameterQuery);
                            } else if (pack instanceof IsdtPackBleTest) {
                                IsdtPackBleTest isdtPackBleTest = (IsdtPackBleTest) pack;
                                updateUI(isdtPackBleTest);
                                bleMng3.deleteOnceOnlyCmd(isdtPackBleTest.getCmdWord());
                            } else if (pack instanceof IsdtPackBleHardInfo) {
                                IsdtPackBleHardInfo isdtPackBleHardInfo = (IsdtPackBleHardInfo) pack;
                                updateUI(isdtPackBleHardInfo);
                            } else if (pack instanceof EscPackPrimarySettingQuery) {
                                EscPackPrimarySettingQuery escPackPrimarySettingQuery = (EscPackPrimarySettingQuery) pack;
                                updateUI(escPackPrimarySettingQuery);
                                bleMng3.deleteOnceOnlyCmd(escPackPrimarySettingQuery.getCmdWord());
                            } else if (pack instanceof EscPackAdvancedSettingQuery) {
                                EscPackAdvancedSettingQuery escPackAdvancedSettingQuery = (EscPackAdvancedSettingQuery) pack;
                                updateUI(escPackAdvancedSettingQuery);
                                bleMng3.deleteOnceOnlyCmd(escPackAdvancedSettingQuery.getCmdWord());
                            } else if (pack instanceof EscPackOutputDisableSetting) {
                                // An output-disable reply with state 0 empties BleMng3's user
                                // command list. Other states leave it as is.
                                EscPackOutputDisableSetting escPackOutputDisableSetting = (EscPackOutputDisableSetting) pack;
                                int baseValue = escPackOutputDisableSetting.getState();
                                if (baseValue == 0) {
                                    bleMng3.clearIsdtPackCmdUserList();
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The next pass is scheduled 150 ms later on every path, including after an
                    // exception. Only onDestroy's removeCallbacksAndMessages stops the loop.
                    Message reMsg = Message.obtain(mHandler);
                    mHandler.sendMessageDelayed(reMsg, 150);
                }
            };
        }
        // Existing messages are removed before the first one is sent, so exactly one polling chain
        // runs.
        mHandler.setHandlerInterface(mHandlerInterface);
        mHandler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain(mHandler);
        mHandler.sendMessage(msg);
    }

    /**
     * Inflates the toolbar menu resource; returning true makes the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu3device405toolbar, menu);
        return true;
    }

    /**
     * Puts "--" placeholders in the live readings until the first run-parameter reply arrives. It
     * also wires the back and settings buttons.
     */
    private void initializeUI() {
        TextView jumbotronCardAccelerator = (TextView) this.findViewById(R.id.accelerator);
        jumbotronCardAccelerator.setText("--% ");
        TextView jumbotronCardElectricity = (TextView) this.findViewById(R.id.electricity);
        jumbotronCardElectricity.setText("--% ");
        TextView jumbotronCardTemperature = (TextView) this.findViewById(R.id.temperature);
        jumbotronCardTemperature.setText("--℃ ");
        TextView batteryVoltage = (TextView) this.findViewById(R.id.battery_voltage);
        batteryVoltage.setText("--V");
        RelativeLayout bleDeviceNameBackground0 = (RelativeLayout) this.findViewById(R.id.br480_state_device);
        bleDeviceNameBackground0.setBackgroundColor(this.getResources().getColor(R.color.theme_background));
        ImageButton br480_back = (ImageButton) this.findViewById(R.id.br480_back);
        br480_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceBR480Activity.this.finish();
            }
        });

        // Packs device identity, version strings and every cached setting into a bundle for
        // BR480SettingActivity, started with request code 2. The device object is passed through a
        // static field rather than the bundle.
        ImageButton br480_setting = (ImageButton) this.findViewById(R.id.br480_setting);
        br480_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoInnerActivity = true;

                DeviceBR480ActivityUIInfo info = br480UIInfo.get(currentPage);

                Intent intent = new Intent(DeviceBR480Activity.this, BR480SettingActivity.class);

                //设备名称
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_DATA_DEVICE_NAME_KEY", IsdtBleProtocol.stripName(myBluetoothDeviceTmp.getName()));
                bundle.putString("INTENT_DATA_DEVICE_MAC_KEY", myBluetoothDeviceTmp.getMac());
                bundle.putString("INTENT_DATA_HARDWARE_VERSION", myBluetoothDeviceTmp.getHwVersionMain() + "." +
                        myBluetoothDeviceTmp.getHwVersionSub() + "." +
                        myBluetoothDeviceTmp.getHwVersionMend() + "." +
                        myBluetoothDeviceTmp.getHwVersionLayout());
                bundle.putString("INTENT_DATA_HARDWARE_PN", myBluetoothDeviceTmp.getPn());
                bundle.putString("INTENT_DATA_BOOT_VERSION", myBluetoothDeviceTmp.getBootVersionMain() + "." +
                        myBluetoothDeviceTmp.getBootVersionSub() + "." +
                        myBluetoothDeviceTmp.getBootVersionMend() + "." +
                        myBluetoothDeviceTmp.getBootVersionCompile());
                bundle.putString("INTENT_DATA_APP_VERSION", myBluetoothDeviceTmp.getAppVersionMain() + "." +
                        myBluetoothDeviceTmp.getAppVersionSub() + "." +
                        myBluetoothDeviceTmp.getAppVersionMend() + "." +
                        myBluetoothDeviceTmp.getAppVersionCompile());
                BR480SettingActivity.BLUETOOTHDEVICE = myBluetoothDeviceTmp;

                bundle.putInt("INTENT_DATA_OPERATING_MODE_QUERY_KEY", operatingModeQuery);
                bundle.putInt("INTENT_DATA_BATTERY_TYPE_QUERY_KEY", batteryTypeQuery);
                bundle.putInt("INTENT_DATA_BATTERY_CELL_COUNT_QUERY_KEY", batteryCellCountQuery);
                bundle.putInt("INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY", lowVoltageProtectionQuery);
                bundle.putInt("INTENT_DATA_BEC_VOLTAGE_QUERY_KEY", bECVoltageQuery);
                bundle.putInt("INTENT_DATA_MOTOR_STEERING_QUERY_KEY", motorSteeringQuery);
                bundle.putInt("INTENT_DATA_HIGHEST_POINT_QUERY_KEY", highestPointQuery);
                bundle.putInt("INTENT_DATA_MIDPOINT_QUERY_KEY", midpointQuery);
                bundle.putInt("INTENT_DATA_LOWEST_POINT_QUERY_KEY", lowestPointQuery);
                bundle.putInt("INTENT_DATA_MIDPOINT_DEAD_ZONE_QUERY_KEY", midpointDeadZoneQuery);
                bundle.putInt("INTENT_DATA_THROTTLE_PHASE_QUERY_KEY", throttlePhaseQuery);
                bundle.putInt("INTENT_DATA_BLE_IS_ON_QUERY_KEY", bleIsOnQuery);
                bundle.putInt("INTENT_DATA_PWM_KEY", pWMFrequencyQuery);

                bundle.putInt("INTENT_DATA_STARTING_ACCELERATION_KEY", startingAccelerationQuery);
                bundle.putInt("INTENT_DATA_BRAKING_ACCELERATION_KEY", brakingAccelerationQuery);
                bundle.putInt("INTENT_DATA_ACTIVE_DRAG_BRAKE_LEVEL_KEY", activeDragBrakeLevelQuery);
                bundle.putInt("INTENT_DATA_ACTIVE_BRAKE_ENABLE_KEY", activeBrakeEnableQuery);
                // The screen opens only once an advanced-settings reply has given a positive
                // starting acceleration; until then a tap does nothing. Setting settingBool stops
                // escErrorCodeString from queuing output-disable requests from then on.
                if (startingAccelerationQuery > 0) {
                    settingBool = true;
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Copies the hardware, boot and application version parts and the device string from a
     * hardware-info reply into the shared device. On the first such reply it starts the update
     * check, because otaUpgrade picks its download list key from the device string and hardware
     * main version.
     */
    private void updateUI(IsdtPackBleHardInfo isdtPackBleHardInfo) {
        try {
            myBluetoothDeviceTmp.setHwVersionMain(isdtPackBleHardInfo.getHardwareMainVersionId());
            myBluetoothDeviceTmp.setHwVersionSub(isdtPackBleHardInfo.getHardwareSubVersionId());
            myBluetoothDeviceTmp.setHwVersionMend(isdtPackBleHardInfo.getHardwareMendVersionId());
            myBluetoothDeviceTmp.setHwVersionLayout(isdtPackBleHardInfo.getHardwareLayoutVersionId());
            myBluetoothDeviceTmp.setBootVersionMain(isdtPackBleHardInfo.getBootMainVersionId());
            myBluetoothDeviceTmp.setBootVersionSub(isdtPackBleHardInfo.getBootSubVersionId());
            myBluetoothDeviceTmp.setBootVersionMend(isdtPackBleHardInfo.getBootMendVersionId());
            myBluetoothDeviceTmp.setBootVersionCompile(isdtPackBleHardInfo.getBootCompileVersionId());
            myBluetoothDeviceTmp.setAppVersionMain(isdtPackBleHardInfo.getAppMainVersionId());
            myBluetoothDeviceTmp.setAppVersionSub(isdtPackBleHardInfo.getAppSubVersionId());
            myBluetoothDeviceTmp.setAppVersionMend(isdtPackBleHardInfo.getAppMendVersionId());
            myBluetoothDeviceTmp.setAppVersionCompile(isdtPackBleHardInfo.getAppCompileVersionId());
            myBluetoothDeviceTmp.setDeviceString(isdtPackBleHardInfo.getDeviceString());
            if (!otaBool) {
                upgradeHandler = null;//释放
                otaUpgrade();
                otaBool = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless upgradeHandler is null. Otherwise it requests update info from
     * Downloader for this device's model key, then starts a handler that waits for that info. Once
     * the info has arrived and the spinner is hidden, it compares versions and may offer the
     * upgrade.
     */
    public void otaUpgrade() {
        if (null == upgradeHandler) {
            //升级部分
            upgradeHandler = new SafeHandler(this);

            upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                @Override
                public void handle(AppCompatActivity activity, Message message) {
                    // Read again on every pass, so a null result just means the download has not
                    // finished yet.
                    DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                    ProgressBar progressBar = (ProgressBar) DeviceBR480Activity.this.findViewById(R.id.br480_ble_wait_progress);
                    try {
                        // The update dialog is offered only once the download info has arrived and
                        // the connection spinner is hidden. Until then, the check is retried every
                        // 5 seconds.
                        if (null != deviceForUpdate && View.GONE == progressBar.getVisibility()) {
                            String www = deviceForUpdate.version;
                            // The server version must have at least four dot-separated parts.
                            // Extra parts are ignored, and a non-numeric part throws into the
                            // catch, which stops the loop.
                            String[] www2 = www.split("\\.");
                            if (www2.length >= 4) {
                                int a0 = Integer.parseInt(www2[0]);
                                int a1 = Integer.parseInt(www2[1]);
                                int a2 = Integer.parseInt(www2[2]);
                                int a3 = Integer.parseInt(www2[3]);
                                String oldVersion = DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMain() + "." +
                                        DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionSub() + "." +
                                        DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMend() + "." +
                                        DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionCompile();
                                String newVersion = a0 + "." +
                                        a1 + "." +
                                        a2 + "." +
                                        a3;
                                // An app version code of 6 marks the upgrade as offered before the
                                // firmware comparison runs.
                                int versionCode = VersionUtil.getVersionCode(DeviceBR480Activity.this);
                                boolean isUpgrade = false;
                                if (versionCode == 6) {
                                    isUpgrade = true;
                                }
                                if (DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMain() == 255) {
                                    isUpgrade = true;
                                } else if (a0 > DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMain()) {
                                    isUpgrade = true;
                                } else if (a0 < DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMain()) {
                                } else if (a1 > DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionSub()) {
                                    isUpgrade = true;
                                } else if (a1 < DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionSub()) {
                                } else if (a2 > DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMend()) {
                                    isUpgrade = true;
                                } else if (a2 < DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMend()) {
                                } else if (a3 > DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionCompile()) {
                                    isUpgrade = true;
                                }
                                // An accepted earlier upgrade (otaInBool) shows the dialog even
                                // when the versions match.
                                if (isUpgrade || otaInBool) {
                                    String newStringTmp = "";
                                    if (DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMain() == 0 && DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionSub() == 0 && DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionMend() == 0 && DeviceBR480Activity.this.myBluetoothDeviceTmp.getAppVersionCompile() == 0) {
                                        newStringTmp = DeviceBR480Activity.this.getResources().getString(R.string.upgrade_note_bad);
                                    } else {
                                        newStringTmp = DeviceBR480Activity.this.getResources().getString(R.string.upgrade_note) + "\r\n(" + oldVersion + "->" + newVersion + ")";
                                    }
                                    // Two confirmations are needed: first the update prompt, then
                                    // a warning. Only the second confirm opens UpgradeDialog;
                                    // either left button just dismisses.
                                    ConfirmBuilder builder = new ConfirmBuilder()
                                            .setConfirmTitle(DeviceBR480Activity.this.getResources().getString(R.string.firmware_update)).setConfirmContent(newStringTmp)
                                            .setLeftViewText(DeviceBR480Activity.this.getResources().getString(R.string.upgrade_next_remind_note))
                                            .setRightViewText(DeviceBR480Activity.this.getResources().getString(R.string.confirm));
                                    ConfirmDialog confirmDialog = new ConfirmDialog(DeviceBR480Activity.this, builder);
                                    confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                        @Override
                                        public void onLeftClick() {
                                            confirmDialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            confirmDialog.dismiss();

                                            ConfirmBuilder builder = new ConfirmBuilder()
                                                    .setConfirmTitle(DeviceBR480Activity.this.getResources().getString(R.string.warning)).setConfirmContent(DeviceBR480Activity.this.getResources().getString(R.string.upgrade_note_fd200))
                                                    .setLeftViewText(DeviceBR480Activity.this.getResources().getString(R.string.cancel))
                                                    .setRightViewText(DeviceBR480Activity.this.getResources().getString(R.string.confirm));
                                            ConfirmDialog confirmDialog = new ConfirmDialog(DeviceBR480Activity.this, builder);
                                            confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                                @Override
                                                public void onLeftClick() {
                                                    confirmDialog.dismiss();
                                                }

                                                @Override
                                                public void onRightClick() {
                                                    confirmDialog.dismiss();
                                                    // otaInBool is set before the dialog opens, so the
                                                    // 25-second disconnect exit cannot close the
                                                    // activity while the device reboots during the
                                                    // upgrade.
                                                    DeviceBR480Activity.this.otaInBool = true;
                                                    UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                    upgradeDialog.outTime = 200;
                                                    upgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                    upgradeDialog.setOTADialogCallback(DeviceBR480Activity.this);
                                                    upgradeDialog.setMyBluetoothDevice(DeviceBR480Activity.this.myBluetoothDeviceTmp);
                                                    upgradeDialog.setOTADialogCallback(DeviceBR480Activity.this);
                                                    // Downloaded firmware is stored under the app's
                                                    // private files directory.
                                                    String path = DeviceBR480Activity.this.getFilesDir().getPath();
                                                    Downloader.getInstance().setStorePath(path);
                                                    upgradeDialog.show(DeviceBR480Activity.this.getFragmentManager());
                                                }
                                            });
                                            confirmDialog.show();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            }
                        } else {
                            // While the info is missing or the spinner is visible, the check is
                            // retried in 5 s. Returning here skips destroyThread, so the
                            // downloader thread keeps running for the retry.
                            upgradeHandler.removeCallbacksAndMessages(null);
                            Message reMsg = Message.obtain(upgradeHandler);
                            upgradeHandler.sendMessageDelayed(reMsg, 5000);
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure, such as an unparsable version part, stops the check loop.
                        // Execution then falls through to destroyThread.
                        e.printStackTrace();
                        if (upgradeHandler != null) {
                            upgradeHandler.removeCallbacksAndMessages(null);
                        }
                    }
                    // This runs after every handler pass that does not schedule a 5-second retry.
                    Downloader.getInstance().destroyThread();
                }
            };
            // LogUtil.level 1 selects the demo firmware list; any other level selects the normal
            // list.
            String url = "";
            if (LogUtil.level == 1) {
                url = "https://www.vendor.example/down/firmwaresDemo/firmwareDownloadDemoList.json";
            } else {
                url = "https://www.vendor.example/down/firmwares/firmwareDownloadList.json";
            }
            // The download list key is chosen from the trimmed device string. One model uses two
            // keys depending on whether the hardware main version is 1, and any unmatched device
            // string falls back to a default key.
            if (myBluetoothDeviceTmp.getDeviceString().trim().equals("ESC70")) {
                if (myBluetoothDeviceTmp.getHwVersionMain() == 1) {
                    Downloader.getInstance().downloadInfoForUpdate(url, "ESC70a");
                } else {
                    Downloader.getInstance().downloadInfoForUpdate(url, "ESC70b");
                }

            } else if (myBluetoothDeviceTmp.getDeviceString().trim().equals("ESC90")) {
                Downloader.getInstance().downloadInfoForUpdate(url, "ESC90");
            } else {
                Downloader.getInstance().downloadInfoForUpdate(url, "BR360");
            }
            // removeCallbacksAndMessages before scheduling keeps one check chain per handler.
            upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
            upgradeHandler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain(upgradeHandler);
            // The first check is delayed by 1.5 seconds so the download info has time to arrive.
            // Later passes are rescheduled while the info is missing or the spinner is visible.
            upgradeHandler.sendMessageDelayed(msg, 1500);
        }
    }

    /**
     * Refreshes battery percentage, temperature, voltage, current, error state and throttle
     * position from a run-parameter reply. It also publishes the clamped throttle value and a
     * rounded percentage through static fields of the settings and curve screens.
     */
    private void updateUI(EscPackRunParameterQuery escPackRunParameterQuery) {
        TextView jumbotronCardAccelerator = (TextView) this.findViewById(R.id.accelerator);
        TextView jumbotronCardElectricity = (TextView) this.findViewById(R.id.electricity);
        jumbotronCardElectricity.setText(escPackRunParameterQuery.getEscBatteryElectricity() + "%");
        TextView jumbotronCardTemperature = (TextView) this.findViewById(R.id.temperature);
        jumbotronCardTemperature.setText(escPackRunParameterQuery.getEscTemperature() + "℃");

        TextView batteryVoltage = (TextView) this.findViewById(R.id.battery_voltage);
        // Voltage is divided by 1000 before formatting. For example, 12 345 becomes 12.345, shown
        // with MathUtil.dfPower's pattern and a "V" suffix.
        batteryVoltage.setText(MathUtil.dfPower.format(escPackRunParameterQuery.getEscBatteryVoltage() / 1000.0) + "V");
        // A reported voltage of 0 starts the update check if none has started yet, as a
        // hardware-info reply would.
        if (escPackRunParameterQuery.getEscBatteryVoltage() == 0 && !otaBool) {
            upgradeHandler = null;//释放
            otaUpgrade();
            otaBool = true;
        }

        BR480CircularProgressView br480CircularProgressView = (BR480CircularProgressView) this.findViewById(R.id.br480CircularProgressView);
        br480CircularProgressView.setElectricityValue(escPackRunParameterQuery.getEscBatteryElectricity());
        br480CircularProgressView.setTemperatureValue(escPackRunParameterQuery.getEscTemperature());
        int EscCurrent = escPackRunParameterQuery.getEscCurrent();
        TextView escCurrent = (TextView) this.findViewById(R.id.escCurrent);
        String c = "电流：" + EscCurrent;

        escCurrent.setText(c);
        int errorCode = escPackRunParameterQuery.getEscErrorCode();
        RelativeLayout errorRelative = (RelativeLayout) this.findViewById(R.id.esc_error_relative);
        ImageView errorImage = (ImageView) this.findViewById(R.id.esc_error_image);
        ImageView runningState = (ImageView) this.findViewById(R.id.running_state);
        LogUtil.d("errorCode", String.valueOf(errorCode));
        //错误代码
        if (errorCode != 0) {
            br480CircularProgressView.setCircularRunningState(true);
            TextView escError = (TextView) this.findViewById(R.id.esc_error);
            // The TextView is only rewritten when the decoded text differs from the last one
            // shown.
            if (errorCodeString.equals(escErrorCodeString(errorCode))) {
            } else {
                errorCodeString = escErrorCodeString(errorCode);
                escError.setText(escErrorCodeString(errorCode));
            }
            errorRelative.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.VISIBLE);
            Drawable drawableState = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_br480_error, null);
            runningState.setImageDrawable(drawableState);
        } else {
            br480CircularProgressView.setCircularRunningState(false);
            errorRelative.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            Drawable drawableState = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_br480_ready, null);
            runningState.setImageDrawable(drawableState);
        }

        // The settings screen gets the throttle clamped to 500..2500, for example 2600 becomes
        // 2500 and 300 becomes 500. The percentage below uses the unclamped value.
        double throttleValue = escPackRunParameterQuery.getEscThrottleValue();
        BR480SettingActivity.escThrottleValue = (int) throttleValue;

        if (throttleValue < 500) {
            BR480SettingActivity.escThrottleValue = 500;
        }
        if (throttleValue > 2500) {
            BR480SettingActivity.escThrottleValue = 2500;
        }
        int arcRangeValue, theArcValue, overArcRangeValue, overValue, brRangeValue, brValue;
        double percentage;
        // Phase 0 measures from the midpoint: above the dead band against highest minus midpoint,
        // and below it against midpoint minus lowest. For example, with highest 2000, midpoint
        // 1500, lowest 1000 and dead zone 50, a throttle of 1750 gives 250/500*100 = 50%, and 1250
        // gives -250/500*100 = -50%.
        if (throttlePhaseQuery == 0) {
            //校正
            //arcRangeValue = 弧线范围值 = 最高点 – 中点
            arcRangeValue = highestPointQuery - midpointQuery;
            theArcValue = highestPointQuery - midpointQuery;
            //overArcRangeValue = 超过弧线范围值 = 中点 – 最低点
            overArcRangeValue = midpointQuery - lowestPointQuery;

            overValue = midpointQuery - lowestPointQuery;
            // Text and gauge change only when midpointQuery > 0, that is, after primary settings
            // have arrived. The curve screens' statics are updated whenever this branch runs.
            if (throttleValue > midpointQuery + midpointDeadZoneQuery) {
                int o = escPackRunParameterQuery.getEscThrottleValue() - midpointQuery;
                percentage = (escPackRunParameterQuery.getEscThrottleValue() - midpointQuery) / (double) (arcRangeValue) * 100;
                if (midpointQuery > 0) {
                    jumbotronCardAccelerator.setText(MathUtil.dfOhm.format(percentage) + "%");
                    br480CircularProgressView.setAcceleratorValue(o, theArcValue);
                }
                BR480BrakeCurveActivity.linePercentage = (int) Math.round(percentage);
                BR480ThrottleCurveActivity.linePercentage = (int) Math.round(percentage);
            } else if (throttleValue > 0 && throttleValue < midpointQuery - midpointDeadZoneQuery) {
                int o = escPackRunParameterQuery.getEscThrottleValue() - midpointQuery;
                percentage = (escPackRunParameterQuery.getEscThrottleValue() - midpointQuery) / (double) overValue * 100;
                if (midpointQuery > 0) {
                    jumbotronCardAccelerator.setText(MathUtil.dfOhm.format(percentage) + "%");
                    br480CircularProgressView.setAcceleratorValue(o, overValue);
                }
                BR480ThrottleCurveActivity.linePercentage = (int) Math.round(percentage);
                BR480BrakeCurveActivity.linePercentage = (int) Math.round(percentage);
            } else {
                br480CircularProgressView.setAcceleratorValue(0, overValue);
                BR480ThrottleCurveActivity.linePercentage = 0;
                BR480BrakeCurveActivity.linePercentage = 0;
                jumbotronCardAccelerator.setText("0%");
            }

            //percentage(百分比)=（实时脉宽-基准值）/弧线范围值*100%
        } else {
            //反转
            arcRangeValue = lowestPointQuery - midpointQuery;
            theArcValue = lowestPointQuery - midpointQuery;
            overArcRangeValue = midpointQuery - highestPointQuery;
            overValue = midpointQuery - highestPointQuery;
            if (throttleValue > midpointQuery + midpointDeadZoneQuery) {
                int o = midpointQuery - escPackRunParameterQuery.getEscThrottleValue();
                percentage = (midpointQuery - escPackRunParameterQuery.getEscThrottleValue()) / (double) arcRangeValue * 100;
                if (midpointQuery > 0) {
                    jumbotronCardAccelerator.setText(MathUtil.dfOhm.format(percentage) + "%");
                    br480CircularProgressView.setAcceleratorValue(o, theArcValue);
                }
                BR480ThrottleCurveActivity.linePercentage = (int) Math.round(percentage);
                BR480BrakeCurveActivity.linePercentage = (int) Math.round(percentage);
            } else if (throttleValue > 0 && throttleValue < midpointQuery - midpointDeadZoneQuery) {
                int o = midpointQuery - escPackRunParameterQuery.getEscThrottleValue();
                percentage = (midpointQuery - escPackRunParameterQuery.getEscThrottleValue()) / (double) overArcRangeValue * 100;
                if (midpointQuery > 0) {
                    jumbotronCardAccelerator.setText(MathUtil.dfOhm.format(percentage) + "%");
                    br480CircularProgressView.setAcceleratorValue(o, overArcRangeValue);
                }
                BR480ThrottleCurveActivity.linePercentage = (int) Math.round(percentage);
                BR480BrakeCurveActivity.linePercentage = (int) Math.round(percentage);
            } else {
                br480CircularProgressView.setAcceleratorValue(0, theArcValue);
                BR480ThrottleCurveActivity.linePercentage = 0;
                BR480BrakeCurveActivity.linePercentage = 0;
                jumbotronCardAccelerator.setText("0%");
            }
        }
    }

    /**
     * Caches the primary settings from the reply. They are used by the next run-parameter update
     * and forwarded when the settings screen opens.
     */
    private void updateUI(EscPackPrimarySettingQuery escPackPrimarySettingQuery) {
        LogUtil.d("ThrottlePhase", String.valueOf(escPackPrimarySettingQuery.getThrottlePhaseQuery()));

        operatingModeQuery = escPackPrimarySettingQuery.getOperatingModeQuery();

        batteryTypeQuery = escPackPrimarySettingQuery.getBatteryTypeQuery();

        batteryCellCountQuery = escPackPrimarySettingQuery.getBatteryCellCountQuery();

        lowVoltageProtectionQuery = escPackPrimarySettingQuery.getLowVoltageProtectionQuery();

        bECVoltageQuery = escPackPrimarySettingQuery.getBECVoltageQuery();

        motorSteeringQuery = escPackPrimarySettingQuery.getMotorSteeringQuery();

        highestPointQuery = escPackPrimarySettingQuery.getHighestPointQuery();

        midpointQuery = escPackPrimarySettingQuery.getMidpointQuery();

        lowestPointQuery = escPackPrimarySettingQuery.getLowestPointQuery();

        midpointDeadZoneQuery = escPackPrimarySettingQuery.getMidpointDeadZoneQuery();

        throttlePhaseQuery = escPackPrimarySettingQuery.getThrottlePhaseQuery();

        bleIsOnQuery = escPackPrimarySettingQuery.getBleIsOnQuery();
    }

    /**
     * Caches the advanced settings. startingAccelerationQuery also gates opening the settings
     * screen.
     */
    private void updateUI(EscPackAdvancedSettingQuery escPackAdvancedSettingQuery) {
        pWMFrequencyQuery = escPackAdvancedSettingQuery.getPWMFrequencyQuery();

        startingAccelerationQuery = escPackAdvancedSettingQuery.getStartingAccelerationQuery();

        brakingAccelerationQuery = escPackAdvancedSettingQuery.getBrakingAccelerationQuery();

        activeDragBrakeLevelQuery = escPackAdvancedSettingQuery.getActiveDragBrakeLevelQuery();

        activeBrakeEnableQuery = escPackAdvancedSettingQuery.getActiveBrakeEnableQuery();
    }

    /**
     * Builds the part number from the reply bytes and stores it on the device. Every byte except
     * the last two becomes three zero-padded decimal digits, and bytes 6 and 7 form a big-endian
     * number padded to five digits. For example, 1,2,3,4,5,6,0x01,0x02 gives
     * "001002003004005006-00258". An array too short for index 7 throws, and the exception is
     * caught, so the stored part number stays unchanged.
     */
    private void updateUI(IsdtPackBleTest isdtPackBleTest) {
        try {
            String pn = "";
            for (int i = 0; i < isdtPackBleTest.getPn().length - 2; i++) {
                pn += String.format(Locale.getDefault(), "%03d", isdtPackBleTest.getPn()[i] & 0xFF);
            }
            int thirdItem = (isdtPackBleTest.getPn()[6] & 0xFF) << 8;
            int fourthItem = (isdtPackBleTest.getPn()[7] & 0xFF);
            pn += "-" + String.format(Locale.getDefault(), "%05d", thirdItem + fourthItem);
            myBluetoothDeviceTmp.setPn(pn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the settings screen's result (request code 2). When it reports the device as
     * deleted, the MAC is removed from BleMng3's map, page state is reset and the activity closes;
     * it also closes if the removal throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            boolean deleteDevice = data.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false);
            if (deleteDevice) {
                //删除设备
                try {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.removeBluetoothDeviceMapEntry(myBluetoothDeviceTmp.getMac());
                    br480UIInfo.remove(currentPage);
                    currentPage = 0;
                    this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.finish();
                }
            }
        }
    }

    /**
     * Joins the error string for each set bit among the low 16 bits of the code, with bit i
     * indexing entry i of the errors array. For example, 0x1001 selects entries 0 and 12. Bit 12
     * also queues an output-disable request with value 0, unless the settings screen has been
     * opened.
     */
    private String escErrorCodeString(int code) {
        String escErrorCode = "";
        try {
            String[] escErrorList = getResources().getStringArray(R.array.work_state_errors_esc);
            for (int i = 0; i < 16; i++) {
                if ((code & (1 << i)) != 0) {
                    escErrorCode += escErrorList[i] + ", ";
                    if (i == 12) {
                        if (!settingBool) {
                            EscPackOutputDisableSettingReq escPackOutputDisableSettingReq = new EscPackOutputDisableSettingReq();
                            escPackOutputDisableSettingReq.setOutputDisableValue(0);
                            bleMng3.putIsdtPackBaseUser(escPackOutputDisableSettingReq);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty result has its final character removed before it is returned.
        if (!escErrorCode.trim().isEmpty()) {
            escErrorCode = escErrorCode.substring(0, escErrorCode.length() - 1);
        }
        return escErrorCode;
    }

    /**
     * Request code 3 matches the location request in onCreate. An empty or denied result shows a
     * toast and closes the activity. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //取消授权
                MyToast.showToast(DeviceBR480Activity.this, DeviceBR480Activity.this.getResources().getString(R.string.auth_cancel_note));
                DeviceBR480Activity.this.finish();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Holder for one page's attributes. The instance initializer creates attrMap, so every
     * instance starts with its own empty map.
     */
    public static class DeviceBR480ActivityUIInfo {

        public static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY =
                "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY =
                "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY =
                "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        public Map<String, Object> attrMap;

        {
            attrMap = new HashMap<String, Object>();
        }
    }

    /**
     * Static, so once the settings screen has been opened the flag stays true for every later
     * instance in the same process. While it is true, escErrorCodeString queues no output-disable
     * request.
     */
    public static boolean settingBool = false;

}
