/*
 * Drives the detail screen for one Bluetooth discharge device, chosen by the MAC passed in the
 * intent extras. A poll loop in onCreate sends the next queued request through BleMng3.bleDo every
 * 150 ms. While the link is not in the COMMUNICATION state, the loop greys out the screen. It
 * hands the first reply it receives to the matching updateUI overload. Those overloads keep shared
 * fields such as commonSerialNum, commonWorkCurrent, commonCutoffVolt and workingPeriod current,
 * and the bottom-sheet dialog, the wheel pickers and the 1 s working-time ticker read them back.
 * Cards that appear and disappear are tracked by key in the single DeviceFD200DetailUIInfo for
 * page 0.
 */
package com.belbefen.hubin.isdtapp.devices;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import androidx.appcompat.widget.Toolbar;

import com.aigestudio.wheelpicker.WheelPicker;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.NewCardGridlnfoViewAdapter;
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
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchQueryReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.FD200CircularProgressView;
import com.belbefen.hubin.isdtapp.customview.NewGridinfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.datas.NewCridInfoViewItem;
import com.belbefen.hubin.isdtapp.db.HistoryConfigureInterface;
import com.belbefen.hubin.isdtapp.db.TaskData;
import com.belbefen.hubin.isdtapp.devices.fd200.FD200SettingActivity;
import com.belbefen.hubin.isdtapp.devices.fd200.datas.LineChartManager;
import com.belbefen.hubin.isdtapp.devices.fd200.relatedview.LineChartView;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.TaskDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.BatteryUtil;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.DynLoadView;
import com.belbefen.hubin.isdtapp.util.FastClickUtil;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.NewDynLoadView;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

/**
 * Only page 0 is ever created. Every lookup goes through pageIndex2DetailUIInfo.get(currentPage),
 * so cards added by one handler are found by the others through the same map entry. The text shown
 * in the id_3_state view is compared against the ready and discharged strings in several places,
 * so that label is the work state the rest of the class acts on.
 */
public class DeviceFD200Activity extends Device3BaseActivity {

    /**
     * Link state value that the battgo handlers treat as "no battery pack attached". When a reply
     * carries it, the battgo card is removed; any other value makes sure the card exists.
     */
    private static final int BATTERY_LINK_TYPE_NONE = 0;

    /**
     * Key into pageIndex2DetailUIInfo. The shown code sets it only to 0, both in onCreate and
     * after a device deletion.
     */
    private int currentPage;

    /**
     * Holds one DeviceFD200DetailUIInfo per page index, filled in onCreate. Its attrMap records
     * which dynamic cards are currently shown, so the add and remove helpers can stay idempotent.
     */
    private Map<Integer, DeviceFD200DetailUIInfo> pageIndex2DetailUIInfo;
    private List<View> pagerList;
    /**
     * Runs the BLE poll loop. Each handled message posts the next one 150 ms later, so the loop
     * keeps going until onDestroy removes its messages. The field is only assigned when null, so
     * one instance reuses the same handler.
     */
    private SafeHandler mHandler = null;
    private SafeHandler.HandleMessageInterface mHandlerInterface;
    /**
     * Drives the 1 s working-time ticker. It is created afresh in every onResume and its messages
     * are removed in onStop, so the clock only advances while the activity is visible.
     */
    private SafeHandler timerHandler = null;
    private SafeHandler.HandleMessageInterface timerHandlerInterface;
    /**
     * Created on the first hardware-info reply. Because it is non-null from then on, the update
     * check and the download of the update list are set up at most once per activity instance.
     */
    private SafeHandler upgradeHandler = null;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    /**
     * Handed to BleMng3.setMainHandler in onCreate. Built with the no-argument constructor on the
     * main thread, it posts to the main looper. onDestroy clears it and sets it to null.
     */
    private Handler mainHandler;

    /**
     * Label chosen by the last updateUIWorkState call. The state TextView is only rewritten when
     * its text differs from this value.
     */
    private String stateText;
    /**
     * Elapsed work time in milliseconds, as last reported by a work-state reply. It is set to 0
     * when the bottom sheet starts a new task, so the ticker restarts from zero.
     */
    private int workingPeriod;
    private boolean backed;
    /**
     * Local copy of the working time that the ticker advances by 1000 per tick between device
     * reports. It is pulled back to workingPeriod when the two drift more than 10 s apart.
     */
    private int myWorkingPeriod;

    /**
     * Device record looked up by mac in BleMng3's device map. The version and PN replies write
     * into it, and the settings screen and the update dialog read those values back.
     */
    private MyBluetoothDevice myBluetoothDeviceTmp = null;

    static {
        // Runs once when the class is first loaded, before any instance exists. It lets AppCompat
        // inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String LOG_TAG = "DeviceFD200Activity";
    /**
     * MAC taken from the "BUNDLE_KEY_DEVICE_MAC" extra. It is the key into BleMng3's device map,
     * the filter for the TaskData query, and an argument to TaskDialog.
     */
    private String mac;
    private AlertDialog alertDialog;

    /**
     * Rebuilds taskName from the TaskData rows whose taskMac equals mac. With no rows, the list
     * stays empty and the one-button-start grid item opens nothing.
     */
    protected void taskDatas() {

        List<TaskData> list = DataSupport.where("taskMac = ?", mac).find(TaskData.class);
        int listSize = list.size();
        // Clearing first keeps names from being added twice, since onResume calls this on every
        // resume.
        taskName.clear();
        for (int i = 0; i < listSize; ++i) {
            taskName.add(list.get(i).getTaskName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the flag that the settings button sets before launching FD200SettingActivity.
        intoInnerActivity = false;
        // Starts the local clock from the last value the device reported, so a resume does not
        // show a stale local count.
        myWorkingPeriod = workingPeriod;
        LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
        // A new handler and a new chain are created on each resume. Ticks still pending on the
        // old handler are removed first, since onStop may not have run.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        // The message chain below re-posts itself through the timerHandler field, so the old chain
        // has to be cancelled (above) before the field is replaced. Otherwise two chains would
        // each tick once a second.
        timerHandler = new SafeHandler(this);
        timerHandlerInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(AppCompatActivity activity, Message msg) {
                try {
                    // The state view is searched inside device_fd200_detail_whole, and its text
                    // decides which branch runs. The ready and balance labels show the device
                    // value unchanged. The discharged label freezes the local count. Every other
                    // label advances the local count.
                    TextView stateView = (TextView) findViewById(R.id.device_fd200_detail_whole).findViewById(R.id.id_3_state);
                    // A zero from the device, for example after a new task reset it, is shown as
                    // 00:00:00, and the local count is zeroed so counting restarts from there.
                    if (workingPeriod == 0) {
                        updateUIWorkPeriod(workingPeriod);
                        myWorkingPeriod = 0;
                    } else if (getResources().getString(R.string.charger_state_ready).equals(stateView.getText().toString())
                            || getResources().getString(R.string.charger_state_stable_volt_balance).equals(stateView.getText().toString())
                            || getResources().getString(R.string.charger_state_little_current_balance).equals(stateView.getText().toString())) {
                        //放电完成或者停止状态, 不增长时间
                        updateUIWorkPeriod(workingPeriod);
                    } else if (getResources().getString(R.string.charger_state_discharged).equals(stateView.getText().toString())) {
                        //放电完成或者停止状态, 不增长时间
                        updateUIWorkPeriod(myWorkingPeriod);
                    } else {
                        // Example: the device last reported 60000 ms and the local count has
                        // reached 70000. The next tick makes it 71000, which is 11000 away, so it
                        // snaps back to 60000. Drift up to 10 s is kept, so the clock does not
                        // jump back on every report.
                        myWorkingPeriod += 1000;
                        //大于10s, 就使用设备返回的新的时间就行
                        if (Math.abs(myWorkingPeriod - workingPeriod) > 10000) {
                            myWorkingPeriod = workingPeriod;
                        }
                        updateUIWorkPeriod(myWorkingPeriod);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Re-posting after the try/catch keeps the chain alive even when a tick throws,
                // for example when a view lookup fails.
                Message task = Message.obtain(timerHandler);
                timerHandler.sendMessageDelayed(task, 1000);
            }
        };
        timerHandler.setHandlerInterface(timerHandlerInterface);
        Message timerTask = Message.obtain(timerHandler);
        // The first tick fires 1 s after resume. Each later tick schedules the next one itself.
        timerHandler.sendMessageDelayed(timerTask, 1000);
        // Reloading on every resume picks up TaskData rows saved since the activity was last
        // visible.
        taskDatas();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticker while the activity is not visible. onResume starts a new one.
        timerHandler.removeCallbacksAndMessages(null);
        LogUtil.d(LOG_TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The handlers are cleared before the Bluetooth link is dropped and the packs are cleared,
        // so no queued poll reaches BleMng3 after disconnect. All steps share one try block, so an
        // exception in any step skips the steps after it.
        try {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;

            mHandler.removeCallbacksAndMessages(null);
            if (upgradeHandler!=null){
                upgradeHandler.removeCallbacksAndMessages(null);
            }
            // Ends the downloader thread that the update-list download in the hardware-info
            // handler may have started.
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
        // The layout must be set before loadDevice and the handlers look up views by id.
        setContentView(R.layout.device_fd200_detail);
        // A null errorDialog is what lets the next non-zero error code in a work-state reply open
        // the error dialog.
        errorDialog = null;
        // 获得选择的设备mac
        Bundle b = getIntent().getExtras();
        if (b == null) {
            finish();
        }

        // Starts in the ready state. The status bar color matches the default branch of
        // updateUIWorkState.
        stateText = getResources().getString(R.string.charger_state_ready);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.workstate_3_tool_bar_background_ready));

        //android 6.0以上需要手动申请位置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 3 is matched in onRequestPermissionsResult, which finishes the activity
            // if the permission is refused.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        }
        // Constructed on the main thread, so it posts to the main looper. onDestroy clears and
        // nulls it.
        mainHandler = new Handler();
        final BleMng3 bleMng = BleMng3.getInstance();
        bleMng.setMainHandler(mainHandler);    //Set the main Handler
        Map<String, MyBluetoothDevice> bluetoothDeviceMap = bleMng.getBluetoothDeviceMap();
        mac = b.getString("BUNDLE_KEY_DEVICE_MAC", "");
        // A MAC that is not in the device map shows an invalid-device toast and finishes the
        // activity.
        if (!bluetoothDeviceMap.containsKey(mac)) {
            MyToast.showToast(this, getResources().getString(R.string.invalid_devices));
            finish();
        }
        myBluetoothDeviceTmp = bluetoothDeviceMap.get(mac);

        //格式化显示控件
        currentPage = 0;
        // Only the page-0 entry is created. loadDevice fills its attrMap with the fixed charger
        // card, its view and its adapter.
        pageIndex2DetailUIInfo = new HashMap<>();

        // Called here and again in onDestroy, so the session starts and ends with cleared packs.
        IsdtPackBase.clearPacks();

        pageIndex2DetailUIInfo.put(currentPage, new DeviceFD200DetailUIInfo());
        loadDevice(pageIndex2DetailUIInfo.get(currentPage), myBluetoothDeviceTmp);

        // 设置当前设备和定时器
        bleMng.setCurrentDevice(myBluetoothDeviceTmp);
        // Sets up the command maps in BleMng3 and queues the one-key-launch query as a once-only
        // command. The poll loop deletes that entry when the matching reply arrives, so the query
        // is not repeated.
        bleMng.isdtPackRealCmdListCmdMap();
        bleMng.initOnceOnlyCmdMap();
        bleMng.putOnceOnlyCmdMap(213, new IsdtPackOneKeyLaunchQueryReq());
        // Communication starts after the current device and the command maps are set, because the
        // poll loop reads from them on its first run.
        bleMng.startCommConn();

        // The handler and its interface are built only once per instance. The lines after this
        // block reset the message queue so only one poll chain exists.
        if (mHandler == null) {
            mHandler = new SafeHandler(this);
            mHandlerInterface = new SafeHandler.HandleMessageInterface() {
                // Reused for every poll. It is cleared first, filled by bleDo with received packs,
                // and only its first element is dispatched.
                private List<IsdtPackBase> pending = new ArrayList<IsdtPackBase>();
                @Override
                public void handle(AppCompatActivity activity, Message msg) {

                    try {
                        BleMng3 bleMng = BleMng3.getInstance();
                        // Takes the next request to send. When it is a task-set request whose
                        // command byte at index 6 is 3, stopCmd is set true; for any other
                        // task-set request it is set false. The task-set reply handler later uses
                        // it to show state 0 or 2.
                        IsdtPackBase isdtPackBase = bleMng.getNextIsdtPack();
                        pending.clear();
                        if (isdtPackBase instanceof IsdtPackBleTaskSetReq) {
                            IsdtPackBleTaskSetReq info = (IsdtPackBleTaskSetReq)isdtPackBase;
                            stopCmd = ((Byte)(info.getCmd().get(6))).byteValue() == 3;
                        }
                        BleMng3.IsdtBleState bleState = bleMng.bleDo(isdtPackBase, pending);

                        TextView deviceInfo = (TextView) findViewById(R.id.id_3_device_405_detail_title);
                        String deviceName = IsdtBleProtocol.stripName(myBluetoothDeviceTmp.getName());
                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_3_ble_wait_progress);
                        // The overlay and greying default to hidden. Any state other than
                        // COMMUNICATION shows them. The spinner only appears if Bluetooth is
                        // enabled; with Bluetooth off, the title gets a "please open Bluetooth"
                        // suffix instead.
                        int bleTipsVisibility = View.GONE;
                        // The bind-changed toast is raised on every poll that returns this state,
                        // not only once.
                        if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == bleState) {
                            //绑定mac变化
                            String noLoginName = getResources().getString(R.string.bind_info_changed_note);
                            MyToast.showToast(DeviceFD200Activity.this, noLoginName);
                        }

                        int processBarVisibility = View.GONE;
                        if (BleMng3.IsdtBleState.COMMUNICATION != bleState) {
                            bleTipsVisibility = View.VISIBLE;
                            if (!bleMng.isEnabled()) {
                                deviceName += "(" + getResources().getString(R.string.please_open_bt) + ")";
                                processBarVisibility = View.GONE;
                            } else {
                                processBarVisibility = View.VISIBLE;
                            }
                        }

                        deviceInfo.setText(deviceName);
                        progressBar.setVisibility(processBarVisibility);
                        RelativeLayout bleTip = (RelativeLayout) findViewById(R.id.id_3_workstate_shadow);
                        FloatingActionButton start = (FloatingActionButton) findViewById(R.id.id_3_start_charge_floatactionbutton);

                        bleTip.setVisibility(bleTipsVisibility);

                        //添加阴影跟遮挡不给点击
                        RelativeLayout bleTip2 = (RelativeLayout) findViewById(R.id.id_3_scrollview_shadow);
                        bleTip2.setVisibility(bleTipsVisibility);

                        // While the overlay is visible, the state area, the start button and the
                        // settings icon stop taking clicks, so no task or settings screen can be
                        // opened without a live link.
                        RelativeLayout mThirdLayout = (RelativeLayout) findViewById(R.id.id_3_state_device_405);
                        ImageView mSecondLayout = (ImageView) findViewById(R.id.id_3_setting_605);
                        if (View.GONE == bleTipsVisibility) {
                            mThirdLayout.setClickable(true);
                            start.setClickable(true);
                            mSecondLayout.setClickable(true);
                        } else {
                            mThirdLayout.setClickable(false);
                            start.setClickable(false);
                            mSecondLayout.setClickable(false);
                        }

                        // Replies are routed by type. For the test, read-para, battgo info, OEM
                        // and one-key-launch replies, the once-only command is deleted so the
                        // request is not sent again. The other types are not deleted.
                        if (!pending.isEmpty()) {
                            IsdtPackBase ipb = pending.get(0);
                            LogUtil.d("isdtPackBase","isdtPackBase");
                            if (ipb instanceof IsdtPackBleElecQuery) {
                                IsdtPackBleElecQuery ipbEq = (IsdtPackBleElecQuery) ipb;
                                updateUI(ipbEq);
                            } else if (ipb instanceof IsdtPackBleTest) {
                                IsdtPackBleTest ipbTest = (IsdtPackBleTest) ipb;
                                updateUI(ipbTest);
                                bleMng.deleteOnceOnlyCmd(ipbTest.getCmdWord());
                            } else if (ipb instanceof IsdtPackBleTemper) {
                                IsdtPackBleTemper ipbT = (IsdtPackBleTemper) ipb;
                                updateUI(ipbT);
                            } else if (ipb instanceof IsdtPackBleHardInfo) {
                                IsdtPackBleHardInfo ipbHI = (IsdtPackBleHardInfo) ipb;
                                updateUI(ipbHI);
                            } else if (ipb instanceof IsdtPackBleWorkState) {
                                IsdtPackBleWorkState ipbWS = (IsdtPackBleWorkState) ipb;
                                updateUI(ipbWS);
                            } else if (ipb instanceof IsdtPackBleTaskSet) {
                                IsdtPackBleTaskSet ipbTS = (IsdtPackBleTaskSet) ipb;
                                updateUI(ipbTS);
                            } else if (ipb instanceof IsdtPackBattgoRealState) {
                                IsdtPackBattgoRealState ipbBRS = (IsdtPackBattgoRealState) ipb;
                                updateUI(ipbBRS);
                            } else if (ipb instanceof IsdtPackBattgoReadPara) {
                                IsdtPackBattgoReadPara ipbBRP = (IsdtPackBattgoReadPara) ipb;
                                updateUI(ipbBRP);
                                bleMng.deleteOnceOnlyCmd(ipbBRP.getCmdWord());
                            } else if (ipb instanceof IsdtPackBattgoInfo) {
                                IsdtPackBattgoInfo ipbBInfo = (IsdtPackBattgoInfo) ipb;
                                updateUI(ipbBInfo);
                                bleMng.deleteOnceOnlyCmd(ipbBInfo.getCmdWord());
                            } else if (ipb instanceof IsdtPackBattgoOem) {
                                IsdtPackBattgoOem ipbComp = (IsdtPackBattgoOem) ipb;
                                updateUI(ipbComp);
                                bleMng.deleteOnceOnlyCmd(ipbComp.getCmdWord());
                            } else if (ipb instanceof IsdtPackOneKeyLaunchQuery) {
                                IsdtPackOneKeyLaunchQuery ipbComp = (IsdtPackOneKeyLaunchQuery) ipb;
                                updateUI(ipbComp);
                                bleMng.deleteOnceOnlyCmd(ipbComp.getCmdWord());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posting again on every run, even after an exception, keeps polling at about
                    // one cycle per 150 ms until onDestroy removes the messages.
                    Message task = Message.obtain(mHandler);
                    mHandler.sendMessageDelayed(task, 150);
                }
            };
        }
        // The interface is set even when the handler already existed. Removing pending messages
        // before the immediate first post leaves exactly one chain.
        mHandler.setHandlerInterface(mHandlerInterface);
        mHandler.removeCallbacksAndMessages(null);
        Message task = Message.obtain(mHandler);
        mHandler.sendMessage(task);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu3device405toolbar, menu);
        return true;
    }

    /**
     * Turns a measurement reply into the current, pack voltage, per-cell voltage, power and chart
     * readings. A non-zero current also makes the settings card and chart appear, and a zero
     * current removes them.
     */
    private void updateUI(IsdtPackBleElecQuery ipb) {

        try {
            DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);
            //更新电流
            int supplyCurrent = ipb.getChargingCurrent();

            // Java binds && before ||, so the current is forced to 0 when the label is ready, or
            // when it is discharged and the reading is under 100 mA. Example: discharged with 80
            // mA shows zero amps.
            TextView mStateView = (TextView) findViewById(R.id.id_3_state);
            if (  mStateView.getText().toString().equals(getResources().getString(R.string.charger_state_ready))
               || mStateView.getText().toString().equals(getResources().getString(R.string.charger_state_discharged)) && supplyCurrent < 100) {
                supplyCurrent = 0;
            }
            TextView currentTextView = (TextView) findViewById(R.id.id_current);
            currentTextView.setText(MathUtil.dfCurrent.format(supplyCurrent/1000.0)+"A");
            // Keeps the formatted amps string. The power calculation parses it back, and
            // dischargeCurrent uses it to preselect the wheel entry.
            Current = MathUtil.dfCurrent.format(supplyCurrent/1000.0);
            // addCardSettingBool makes the settings card and chart be added once per run of
            // non-zero readings rather than on every poll. A zero reading resets it and removes
            // both.
            if (supplyCurrent == 0){
                addCardSettingBool = false;
                removeCardSettring();
            }
            else {
                if (!addCardSettingBool){
                    addCardSettingBool = true;
                addCardSettring();}
            }

            int volatges[] = ipb.getBatteryUnitVolts();
            for (int i = 0; i < volatges.length; ++i) {
                if (IsdtPackBase.INVALID_VALUE != volatges[i]) {
                    volatges[i] = volatges[i];
                }
            }

            //更新电压
            int supplyVolt = ipb.getOutputVolt();
            // 设置校准信息
            BleMng3.getInstance().getCalibrationData().setInputVolt(ipb.getInputVolt());
            // The input, output and first eight cell voltages are copied into BleMng3's
            // calibration data. A cell array shorter than eight throws, which skips the rest of
            // this update through the catch.
            BleMng3.getInstance().getCalibrationData().setOutputVolt(ipb.getOutputVolt());
            for (int i=0;i<8;i++)
            BleMng3.getInstance().getCalibrationData().getBatteryCellVolts().setElementAt(volatges[i], i);
            // The output is converted from mV to V and rounded half-up to one decimal. Example:
            // 12345 mV becomes 12.345, then 12.3.
            double svd = new BigDecimal((supplyVolt / 1000.0)).setScale(1, RoundingMode.HALF_UP).doubleValue(); //四舍五入，保留一位小数
            String Pkgdata = MathUtil.dfVolt.format(svd) + "V / Pkg";
            TextView VolTextview = (TextView) findViewById(R.id.vol);
            VolTextview.setText(Pkgdata);

            // The formatted pack voltage is parsed back, so the per-cell and power figures use the
            // displayed value.
            Double Pkgs = MathUtil.getDouble(MathUtil.dfVolt.format(svd));
            Double current = MathUtil.getDouble(Current);
            Double serialnumber = MathUtil.getDouble(String.valueOf(commonSerialNum));
            Double Cellsv;
            // With a series count of 0, the per-cell text is not updated and keeps its last value,
            // which avoids dividing by zero. Example: 12.3 V over 4 cells gives 3.075 V before
            // formatting.
            if (serialnumber!=0){
                Cellsv = Pkgs/serialnumber;
                String Celldata = MathUtil.dfVolt.format(Cellsv) + "V / Cell";
                TextView VoltData = (TextView) findViewById(R.id.vollis);
                VoltData.setText(Celldata);

            }

            // Power is volts times amps rounded to a whole watt and kept in Big. Example: 12.3 V
            // times 2.5 A is 30.75, which rounds to 31 W.
            Big = new BigDecimal(Pkgs*current).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();//四舍五入,保留整数
            DecimalFormat df = new DecimalFormat("#");         //保留整数
            String power = df.format(Big)+"W";
            LogUtil.d("DeviceFD200Activity","power="+""+Pkgs+Current);
            TextView powerTextView = (TextView) findViewById(R.id.power);
            powerTextView.setText(power);
            FD200CircularProgressView powerview =(FD200CircularProgressView) findViewById(R.id.powerview);
            powerview.setPowerview(Integer.parseInt(df.format(Big)));
            // Points are added to the chart only while the settings card, which owns the chart, is
            // present.
            if (addCardSettingBool) lineChartManager.addEntry(Arrays.asList(current.floatValue(), (float) svd));


            if (mUI.attrMap.containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY")) {

                if (battgoBatteryType >= 0) {
                    int colS = BatteryUtil.battEnergyPercent.size();

                } else {

                }
            } else {
                if (commonBatteryType >= 0) {
                    int colS = BatteryUtil.battEnergyPercent.size();

                } else {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the hardware, boot and app version parts into the device record. The settings bundle
     * and the update check read them from there. The first reply also starts the one-time update
     * check.
     */
    private void updateUI(IsdtPackBleHardInfo ipb) {
        try {
            //将当前版本存储到设备中
            myBluetoothDeviceTmp.setHwVersionMain(ipb.getHardwareMainVersionId());
            myBluetoothDeviceTmp.setHwVersionSub(ipb.getHardwareSubVersionId());
            myBluetoothDeviceTmp.setHwVersionMend(ipb.getHardwareMendVersionId());
            myBluetoothDeviceTmp.setHwVersionLayout(ipb.getHardwareLayoutVersionId());
            myBluetoothDeviceTmp.setBootVersionMain(ipb.getBootMainVersionId());
            myBluetoothDeviceTmp.setBootVersionSub(ipb.getBootSubVersionId());
            myBluetoothDeviceTmp.setBootVersionMend(ipb.getBootMendVersionId());
            myBluetoothDeviceTmp.setBootVersionCompile(ipb.getBootCompileVersionId());
            myBluetoothDeviceTmp.setAppVersionMain(ipb.getAppMainVersionId());
            myBluetoothDeviceTmp.setAppVersionSub(ipb.getAppSubVersionId());
            myBluetoothDeviceTmp.setAppVersionMend(ipb.getAppMendVersionId());
            myBluetoothDeviceTmp.setAppVersionCompile(ipb.getAppCompileVersionId());
            //升级
            if (null == upgradeHandler) {
                // The interface runs first 1.5 s after the list download starts. It either shows
                // the update prompt or reschedules itself.
                upgradeHandler = new SafeHandler(DeviceFD200Activity.this);
                upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                    @Override
                    public void handle(AppCompatActivity activity, Message msg) {
                        //开启升级
                        Downloader mDownloader = Downloader.getInstance();
                        // The update entry may still be null while the list is downloading. That
                        // case falls through to the 5 s retry.
                        DeviceForUpdate deviceForUpdate = mDownloader.getDeviceForUpdate();

                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_3_ble_wait_progress);

                        try {
                            // The upgrade prompt is only offered once a server entry exists and
                            // the connection spinner is hidden. Until then, the check is retried
                            // every 5 s.
                            if (null != deviceForUpdate && View.GONE == progressBar.getVisibility()) {
                                // The server version must split into at least four dot-separated
                                // parts. Otherwise no prompt is shown. A non-numeric part throws
                                // into the catch, which also stops the retries.
                                String[] versionCode = deviceForUpdate.version.split("\\.");
                                boolean needUpgrade = false;
                                if (null != versionCode && versionCode.length >= 4) {
                                    int vMain = Integer.parseInt(versionCode[0]);
                                    int vSub = Integer.parseInt(versionCode[1]);
                                    int vMend = Integer.parseInt(versionCode[2]);
                                    int vCompile = Integer.parseInt(versionCode[3]);

                                    String oldVersionStr = myBluetoothDeviceTmp.getAppVersionMain() + "." +
                                            myBluetoothDeviceTmp.getAppVersionSub() + "." +
                                            myBluetoothDeviceTmp.getAppVersionMend() + "." + myBluetoothDeviceTmp.getAppVersionCompile();
                                    String serverVersionStr = vMain + "." + vSub + "." + vMend + "." + vCompile;

                                    // When VersionUtil.getVersionCode returns 6, the prompt is
                                    // forced, whatever the comparison below finds.
                                    if (VersionUtil.getVersionCode(DeviceFD200Activity.this) == 6){
                                        needUpgrade = true;
                                    }

                                    if (vMain > myBluetoothDeviceTmp.getAppVersionMain()) {
                                        needUpgrade = true;
                                    } else if (vMain < myBluetoothDeviceTmp.getAppVersionMain()) {
                                        //不用更新
                                    } else {
                                        if (vSub > myBluetoothDeviceTmp.getAppVersionSub()) {
                                            needUpgrade = true;
                                        } else if (vSub < myBluetoothDeviceTmp.getAppVersionSub()) {
                                            //不用更新
                                        } else {
                                            if (vMend > myBluetoothDeviceTmp.getAppVersionMend()) {
                                                needUpgrade = true;
                                            } else if (vMend < myBluetoothDeviceTmp.getAppVersionMend()) {
                                                //不用更新
                                            } else {
                                                if (vCompile > myBluetoothDeviceTmp.getAppVersionCompile()) {
                                                    needUpgrade = true;
                                                } else if (vCompile < myBluetoothDeviceTmp.getAppVersionCompile()) {
                                                    //不用更新
                                                } else {
                                                    //不用更新
                                                }
                                            }
                                        }
                                    }

                                    if (needUpgrade) {
                                        //检测到新的版本
                                        String upgradable = "";
                                        // An all-zero device app version gets the upgrade_note_bad
                                        // text with no old-to-new arrow. Other versions get
                                        // upgrade_note plus the version change.
                                        if (myBluetoothDeviceTmp.getAppVersionMain() == 0 && myBluetoothDeviceTmp.getAppVersionSub() == 0 &&
                                                myBluetoothDeviceTmp.getAppVersionMend() == 0 && myBluetoothDeviceTmp.getAppVersionCompile() == 0) {
                                            upgradable = getResources().getString(R.string.upgrade_note_bad);
                                        } else {
                                            //正常, 有版本升级
                                            upgradable = getResources().getString(R.string.upgrade_note) + "\r\n" + "(" + oldVersionStr + "->" + serverVersionStr + ")";
                                        }
                                        // Two confirmations are needed. The left button of the
                                        // first dialog only closes it. The right button opens a
                                        // warning dialog, and only its confirm button opens
                                        // UpgradeDialog.
                                        final ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.firmware_update))
                                                .setConfirmContent(upgradable).setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                                .setRightViewText(getResources().getString(R.string.confirm));
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(DeviceFD200Activity.this, confirmBuilder);
                                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                //取消本次升级
                                                confirmDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog.dismiss();
                                                //开始升级前再提醒
                                                final ConfirmBuilder confirmBuilderSec = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.warning))
                                                        .setConfirmContent(getResources().getString(R.string.upgrade_note_fd200)).setLeftViewText(getResources().getString(R.string.cancel))
                                                        .setRightViewText(getResources().getString(R.string.confirm));
                                                final ConfirmDialog confirmDialogSec = new ConfirmDialog(DeviceFD200Activity.this, confirmBuilderSec);
                                                confirmDialogSec.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                                    @Override
                                                    public void onLeftClick() {
                                                        confirmDialogSec.dismiss();
                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        confirmDialogSec.dismiss();
                                                        UpgradeDialog mUpgradeDialog = new UpgradeDialog();
                                                        mUpgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                        mUpgradeDialog.setMyBluetoothDevice(myBluetoothDeviceTmp);
                                                        // The downloader's store path is set to the app's
                                                        // files directory just before the update dialog is
                                                        // shown.
                                                        String Factyday = getFilesDir().getPath();
                                                        Downloader.getInstance().setStorePath(Factyday);
                                                        mUpgradeDialog.show(getFragmentManager());
                                                    }
                                                });
                                                confirmDialogSec.show();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                }
                            } else {
                                //升级前需要查看按钮是否可点击, 否则一直等待5秒再查询
                                upgradeHandler.removeCallbacksAndMessages(null);
                                Message task = Message.obtain(upgradeHandler);
                                upgradeHandler.sendMessageDelayed(task, 5000);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != upgradeHandler) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }

                        // The downloader thread is ended after each check that schedules no retry.
                        Downloader.getInstance().destroyThread();

                    }
                };

                // The update list is requested for this model's key before the first check is
                // scheduled. Clearing the messages first leaves a single pending check.
                Downloader mDownloader = Downloader.getInstance();
                int appCodeCurrent = VersionUtil.getVersionCode(this);

                mDownloader.downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "FD200");
                upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
                upgradeHandler.removeCallbacksAndMessages(null);
                Message task = Message.obtain(upgradeHandler);
                upgradeHandler.sendMessageDelayed(task, 1500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the PN string: every byte except the last two becomes a three-digit unsigned decimal.
     * Bytes 6 and 7 then form a big-endian 16-bit serial padded to five digits. Example:
     * {1,2,3,4,5,6,0x01,0x02} gives "001002003004005006-00258". The two ranges only line up when
     * the array has 8 bytes.
     */
    private void updateUI(IsdtPackBleTest ipb) {
        try {
            String testDatas = "";
            for (int i = 0; i < ipb.getPn().length-2; ++i) {
                testDatas += String.format(Locale.getDefault(), "%03d", (ipb.getPn()[i]&0xff));
            }
            int sn5 = ((ipb.getPn()[6]&0xff)<<8) + (ipb.getPn()[7]&0xff);
            testDatas += "-" + String.format(Locale.getDefault(), "%05d", sn5);
            myBluetoothDeviceTmp.setPn(testDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the device temperature into item 0 of the fixed charger card and refreshes its
     * adapter so the grid redraws.
     */
    private void updateUI(IsdtPackBleTemper ipb) {
        try {
            DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);

            NewGridinfoCardInScrollerView card = (NewGridinfoCardInScrollerView) mUI.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (null != card) {
                //更新充电器温度
                int chargerTemper = ipb.getDeviceTemper();
                //更新数据
                List<NewCridInfoViewItem> infoViewItemList = card.getCardGridInfoViewItemList();
                ((NewCridInfoViewItem) infoViewItemList.get(0)).setText(chargerTemper + "℃");

                BaseAdapter mAdapter = (BaseAdapter) mUI.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the pack's manufacture date in item 1 of the battgo card, or removes the card when
     * nothing is linked. addCardBattgo returns early when the card already exists, so calling it
     * here each time is harmless.
     */
    private void updateUI(IsdtPackBattgoInfo ipb) {
        try {
            if (ipb.getLinkState() == BATTERY_LINK_TYPE_NONE) {
                removeCardBattgo();
            } else {
                addCardBattgo();

                DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);
                NewGridinfoCardInScrollerView card = (NewGridinfoCardInScrollerView) mUI.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);

                //bit26-31: 年(+2017), bit22-25: 月, bit17-21: 日
                long manufactureTime = ipb.getManuTime();
                // The masks keep 6, 4 and 5 bits for year, month and day. The year field is an
                // offset that is added to 2017.
                long year = manufactureTime >> 26 & 0x3F;
                long year2 = year + 2017;
                long month = manufactureTime >> 22 & 0xF;
                long day = manufactureTime >> 17 & 0x1F;
                String manuTime = year2 + "";
                manuTime += "-" + MathUtil.dfDateMonth.format(month);
                manuTime += "-" + MathUtil.dfDateDay.format(day);
                int cellsIndex = 1;
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText(manuTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the pack's store voltage, full-charge voltage and derived charging current for the
     * settings screen, then fills items 0 and 2 to 5 of the battgo card.
     */
    private void updateUI(IsdtPackBattgoOem ipb) {
        try {
            if (ipb.getLinkState() == BATTERY_LINK_TYPE_NONE) {
                removeCardBattgo();
            } else {
                addCardBattgo();
            }

            battgoSettingStoreVolt = ipb.getStoreVolt();
            battgoSettingFullChargingVolt = ipb.getFullChargingVolt();
            // The C number is in tenths, so the result is C number times capacity divided by 10,
            // with integer division. Example: 20 with 2200 mAh gives 4400.
            battgoSettingChargingCurrent = ipb.getCharingCNum() * ipb.getCapacity() / 10;

            DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);
            NewGridinfoCardInScrollerView card = (NewGridinfoCardInScrollerView) mUI.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
            if (null != card) {

                int cellsIndex = 0;
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText(new String(ipb.getBatteryBrand()));

                cellsIndex = 2;
                // battgoBatteryType is stored before being shown. Work-state replies use it to
                // build the title while a pack is attached.
                int batteryType = ipb.getBatteryType();
                battgoBatteryType = batteryType;
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText(IsdtPackBase.batteryTypeList.get(batteryType));

                cellsIndex = 3;
                int capacity = ipb.getCapacity();
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText(capacity + "mAh");

                cellsIndex = 4;
                // The C number is divided by 10.0 before formatting. Example: 20 is shown as 2.0
                // C.
                String chargingCNum = MathUtil.dfCurrent.format((ipb.getCharingCNum() / 10.0));
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText(chargingCNum + "C");

                cellsIndex = 5;
                String dischargingCNum = MathUtil.dfCurrent.format((ipb.getDischaringCNum() / 10.0));
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText(dischargingCNum + "C");

                // Only set while the card exists. The bottom sheet and the battery title use it as
                // the cell count when a pack is attached.
                battgoCoreNum = ipb.getBatteryCoreNum();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is only stored. It is passed to the settings screen as
     * "INTENT_DATA_ONE_KEY_LAUNCH_KEY".
     */
    private void updateUI(IsdtPackOneKeyLaunchQuery ipb) {
        try {
            oneKeyLaunchEnabled = ipb.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the cycle and fault counters, items 6 to 9 of the battgo card. On the first reply
     * after a pack is linked, it also requests the pack's info, OEM and parameter data.
     */
    private void updateUI(IsdtPackBattgoRealState ipb) {
        try {
            DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);
            if (ipb.getLinkState() == BATTERY_LINK_TYPE_NONE) {
                removeCardBattgo();
            } else {

                // The requests are queued only while the card is absent, that is, once per attach.
                // After removeCardBattgo drops the adapter key, the next linked reply queues them
                // again. The poll loop deletes each entry when its reply arrives.
                if (false ==  mUI.attrMap.containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY")){
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap((byte) 65, new IsdtPackBattgoInfoReq());
                    bleMng3.putOnceOnlyCmdMap((byte) 67, new IsdtPackBattgoOemReq());
                    bleMng3.putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq());
                }
                addCardBattgo();
            }

            NewGridinfoCardInScrollerView card = (NewGridinfoCardInScrollerView) mUI.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);

            if (null != card) {
                int cellsIndex = 6;
                int cycleCount = ipb.getCycleTimes();
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText("" + cycleCount);

                cellsIndex = 7;
                int highTemperatureTimes = ipb.getTemperatureAbnormalTimes();
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText("" + highTemperatureTimes);

                cellsIndex = 8;
                int overChargeTimes = ipb.getOverVoltTimes();
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText("" + overChargeTimes);

                cellsIndex = 9;
                int overDischargeTimes = ipb.getLowVoltTimes();
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText("" + overDischargeTimes);
                BaseAdapter mAdapter = (BaseAdapter) mUI.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the pack's current setting values. They reach the settings screen through the
     * bundle built in loadDevice.
     */
    private void updateUI(IsdtPackBattgoReadPara ipb) {
        try {
            battgoSettingAutoStore = ipb.getSelfDischaringTimeSetting();

            battgoSettingStoreVoltSet = ipb.getStoreVoltSetting();
            battgoSettingFullChargingVoltSet = ipb.getFullChargingVoltSetting();
            battgoSettingChargingCurrentSet = ipb.getChargingCurrentSetting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main status reply. It updates the shared task fields, the work state, the charge ring, the
     * settings card, the battery title, the energy items and the error dialog.
     */
    private void updateUI(IsdtPackBleWorkState ipb) {
        try {
            DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);
            //电池或者适配器连接方式
            batteryLinkType = ipb.getBatteryLinkType();
            //更新充电电流
            commonWorkCurrent = ipb.getWorkCurrent();
            // The current is rounded down to 100 mA. Example: 2345 becomes 2300.
            commonWorkCurrent = commonWorkCurrent/100 * 100;
            // A cutoff above 10 is rounded down to 10 mV. Example: 3456 becomes 3450. cutoffoltage
            // later matches the formatted string of this value to preselect its wheel.
            commonCutoffVolt = ipb.getFullChargedVolt();
            if (commonCutoffVolt > 10){
                commonCutoffVolt = commonCutoffVolt/10 * 10;
            }
            //工作时间, 单位ms
            workingPeriod = ipb.getWorkPeriod();
            LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
            // The label set here is what the ticker, the measurement handler and the start button
            // read as the current state.
            updateUIWorkState(ipb.getWorkState());
            //显示电量
            FD200CircularProgressView powerview =(FD200CircularProgressView) findViewById(R.id.powerview);
            // The percentage is clamped to 100 before it is drawn. Lower values pass unchanged.
            int electricPercent = ipb.getCapacityPercentage();
            if (electricPercent > 100){
                electricPercent = 100;
            }
            powerview.setPercent(electricPercent);

            TextView showPercent = (TextView)findViewById(R.id.percentage);
            showPercent.setText(""+electricPercent+"%");
            LogUtil.d("DeviceFD200Activity","percent="+electricPercent);

            //更新电池组数
            commonSerialNum = ipb.getBatteryUnitSerialsNum();
            double cutoffV = commonCutoffVolt / 1000.0;
            cutoffVolt = MathUtil.dfVolt.format(cutoffV);
            // Items 0 and 1 exist only while the settings card is shown. Without it, only the
            // shared fields change.
            NewGridinfoCardInScrollerView card = (NewGridinfoCardInScrollerView) mUI.attrMap.get(DeviceFD200DetailUIInfo.SETTRING_INFO_CARD_IN_SCROLLER_VIEW_KEY);

            if (null != card) {
                int cellsIndex = 0;
                ((NewCridInfoViewItem) card.getCardGridInfoViewItemList().get(cellsIndex)).setText( cutoffVolt + "V/Cell");

                BaseAdapter mAdapter = (BaseAdapter) mUI.attrMap.get(DeviceFD200DetailUIInfo.SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // The displayed current is clamped to 500..25000 mA, the range the pickers offer.
            // Example: 30000 is shown as 25.0A and 2300 as 2.3A.
            if (commonWorkCurrent > 25000){
                commonWorkCurrent = 25000;
            }
            if(commonWorkCurrent < 500){
                commonWorkCurrent = 500;
            }
            String workCurrent = commonWorkCurrent / 1000.0 + "A";
            NewGridinfoCardInScrollerView card3 = (NewGridinfoCardInScrollerView)mUI.attrMap.get(DeviceFD200DetailUIInfo.SETTRING_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (null != card3) {
                int cellsIndex = 1;
                ((NewCridInfoViewItem) card3.getCardGridInfoViewItemList().get(cellsIndex)).setText(""+workCurrent);

                BaseAdapter mAdapter = (BaseAdapter) mUI.attrMap.get(DeviceFD200DetailUIInfo.SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            TextView mStateView = (TextView) findViewById(R.id.id_3_state);
            // With a pack attached, the title uses the pack's cell count, or stays blank when its
            // type equals entry 5 of batteryTypeList.
            if (mUI.attrMap.containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY")) {
                //有电池组
                String cellsT = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
                TextView idt = (TextView) findViewById(R.id.battery_info_title);
                cellsT = cellsT.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" : battgoCoreNum + "S " + getString(R.string.battery);
                idt.setText(cellsT);
            } else {
                // Without a pack, the ready state always shows "--S". Otherwise a non-zero series
                // count is used. A zero count falls back to entry 5 giving "--S", or to the
                // batteryCells of the saved history record whose SN equals the device MAC.
                commonBatteryType = ipb.getBatteryType();
                String cellsT = IsdtPackBase.batteryTypeList.get(commonBatteryType);
                //第一次连接后没有显示V等, 显示不明
                TextView idt = (TextView) findViewById(R.id.battery_info_title);
                if (!mStateView.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    if (commonSerialNum != 0) {
                        cellsT = cellsT.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" : commonSerialNum + "S " + getString(R.string.battery);
                        idt.setText(cellsT);
                    } else {
                        if (cellsT.equals(IsdtPackBase.batteryTypeList.get(5))) {
                            cellsT = "--S ";
                            idt.setText(cellsT + getString(R.string.battery));
                        } else {
                            HistoryConfigureInterface hciReturn = null;
                            List<HistoryConfigureInterface> hci_As = BleMng3.getInstance().getHistoryConfigureInterfaceList();
                            for (int i = 0; i < hci_As.size(); ++i) {
                                if (hci_As.get(i).getSn().equals(myBluetoothDeviceTmp.getDeviceDataTable().getMac())) {
                                    hciReturn = hci_As.get(i);
                                    break;
                                }
                            }

                            if (null != hciReturn) {
                                cellsT = "" + hciReturn.getBatteryCells();
                                idt.setText(cellsT + "S " + getString(R.string.battery));
                            } else {
                                cellsT = "--S ";
                                idt.setText(cellsT + getString(R.string.battery));
                            }
                        }
                    }
                } else {
                    cellsT = "--S ";
                    idt.setText(cellsT + getString(R.string.battery));
                }
            }
            //电量
            NewGridinfoCardInScrollerView card2 = (NewGridinfoCardInScrollerView) mUI.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            if (null != card2) {

                int consumeEnergy = ipb.getEnergyDone();
                int totalOutPut = ipb.getMaxOutputPower();
                int counts = ipb.getChargingBatteryNumWhole();

                // Energy above 1000 mWh is shown in Wh. Example: 1500 is divided by 1000.0 and
                // formatted as Wh, while 800 stays "800mWh". Item 2 gets the completed count.
                if (consumeEnergy > 1000) {
                    ((NewCridInfoViewItem) (card2.getCardGridInfoViewItemList().get(1))).setText(""+ MathUtil.dfCurrent.format(consumeEnergy/1000.0) + "Wh");
                } else {
                    ((NewCridInfoViewItem) (card2.getCardGridInfoViewItemList().get(1))).setText("" + consumeEnergy + "mWh");
                }
                ((NewCridInfoViewItem) (card2.getCardGridInfoViewItemList().get(2))).setText("" + counts);

                if (totalOutPut > 1000) {
                    ((NewCridInfoViewItem) (card2.getCardGridInfoViewItemList().get(3))).setText("" + MathUtil.dfCurrent.format(totalOutPut/1000.0) + "Wh");
                } else {
                    ((NewCridInfoViewItem) (card2.getCardGridInfoViewItemList().get(3))).setText("" + totalOutPut + "mWh");
                }


                BaseAdapter mAdapter = (BaseAdapter) mUI.attrMap.get(DeviceFD200DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            //提示错误
            int errorCode = ipb.getErrorCode();
            // A non-zero code opens at most one dialog, because errorDialog stays set until it is
            // cleared. Repeated polls with the same error therefore do not restack dialogs or
            // replay the alarm. A zero code closes it.
            if(errorCode != 0)
            {
                if(errorDialog == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.error)).setMessage(
                            getResources().getString(R.string.error_clear_note_discharge) + ":" +
                                    errorCode2String(errorCode)
                    )
                            .setPositiveButton(getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The clear button queues task type 3 with linking type 1, the
                                    // same request the start button sends to stop a running task.
                                    IsdtPackBleTaskSetReq ipb = new IsdtPackBleTaskSetReq();
                                    BleMng3 bleMng3 = BleMng3.getInstance();
                                    ipb.setTaskType(3);
                                    ipb.setLinkingType(1);
                                    bleMng3.putIsdtPackBaseUser(ipb);
                                    errorDialog.dismiss();
                                    errorDialog = null;
                                }
                            });

                    builder.create();
                    errorDialog = builder.create();
                    // A dialog that cannot be cancelled is closed only by its clear button or by a
                    // later reply with error code 0.
                    errorDialog.setCancelable(false);

                    errorDialog.show();

                    try
                    {
                        Uri notification =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

                        // Any alarm still playing is stopped before a new one starts, so only one
                        // ringtone is held.
                        if(ringtoneWarning != null)
                        {
                            ringtoneWarning.stop();
                            ringtoneWarning = null;
                        }

                        ringtoneWarning = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        ringtoneWarning.play();

                        // The device vibrates for 1500 ms, and the runnable below stops the
                        // ringtone after the same delay.
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(1500);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ringtoneWarning.stop();
                                    ringtoneWarning = null;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }, 1500);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } else {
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
     * Confirms or rejects the last task-set request with a toast. On success the state is shown at
     * once, before the next work-state reply: 0 (ready) if the request was a stop, else 2
     * (discharging).
     */
    private void updateUI(IsdtPackBleTaskSet ipb) {
        try {
            int errorCode = ipb.getErrorCode();
            if (errorCode == 0) {
                updateUIWorkState(stopCmd ? 0 : 2);
                //设定成功
                String taskSet = getResources().getString(R.string.task_set_ok);
                MyToast.showToast(this, taskSet);
            } else {
                //设定失败, 需要显示返回信息
                String taskSet = getResources().getString(R.string.task_set_failed) +
                        ":" + getResources().getString(R.string.task_set_error_code) + "=" + ipb.getErrorCode();
                MyToast.showToast(this, taskSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts milliseconds to HH:MM:SS. Example: 3725000 ms is 3725 s, shown as "01:02:05". Hours
     * do not wrap, so 360000 s shows "100:00:00".
     */
    private void updateUIWorkPeriod(int workingPeriod) {
        workingPeriod /= 1000;//ms转变为s
        String hours, minutes, seconds;
        hours = String.format(Locale.getDefault(), "%02d", workingPeriod / 3600);
        minutes = String.format(Locale.getDefault(), "%02d", workingPeriod % 3600 / 60);
        seconds = String.format(Locale.getDefault(), "%02d", workingPeriod % 60);
        seconds = hours + ":" + minutes + ":" + seconds;
        TextView wt = (TextView) findViewById(R.id.id_3_working_period);
        wt.setText(seconds);
    }

    private void updateUIWorkState(int workState) {
        int colorId = 0;

        FloatingActionButton start = (FloatingActionButton) findViewById(R.id.id_3_start_charge_floatactionbutton);
        // States 1 to 4 show discharging and states 5 and 6 show discharged, both with the stop
        // icon. Any other value, 0 included, shows ready with the start icon and clears the circle
        // background.
        switch (workState) {
            case 1:
            case 2:
            case 3:
            case 4:
                colorId = R.color.workstate_background_discharge;
                stateText = getResources().getString(R.string.charger_state_discharging);
                start.setImageResource(R.drawable.ic_float_button_stop);
                break;
            case 5:
            case 6:
                stateText = getResources().getString(R.string.charger_state_discharged);
                colorId = R.color.workstate_3_background_fast_charge_done;
                start.setImageResource(R.drawable.ic_float_button_stop);
                break;
            default:
                stateText = getResources().getString(R.string.charger_state_ready);
                colorId = R.color.workstate_3_tool_bar_background_ready;
                findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0);
                start.setImageResource(R.drawable.ic_float_button_start);
                break;
        }
        RelativeLayout mToolbar = (RelativeLayout) findViewById(R.id.id_3_device_toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(colorId));

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(colorId));

        TextView workStateTextView = (TextView) findViewById(R.id.id_3_state);
        String workStateStr = workStateTextView.getText().toString();
        // The text is replaced only when it changes.
        if (!stateText.equals(workStateStr)) {
            workStateTextView.setSelected(true);
            workStateTextView.setText(stateText);
        }
    }

   //    toolbar设置按钮
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            String msg = "";
            switch (item.getItemId()) {
                case R.id.id_3_toolbar_setting:
                    msg += "settings";
                    break;
            }

            if (!msg.equals("")) {
            }
            return true;
        }
    };

    /**
     * Raw list of task names for the current MAC, filled by taskDatas and cast to ArrayList when
     * passed to TaskDialog.
     */
    private List taskName = new ArrayList<String>();

    /**
     * These battgo values come from OEM and read-para replies, and are passed to the settings
     * screen under the matching INTENT_DATA_* keys.
     */
    private int battgoSettingAutoStore;
    private int battgoSettingStoreVolt;
    private int battgoSettingFullChargingVolt;
    private int battgoSettingChargingCurrent;
    private int battgoSettingStoreVoltSet;
    private int battgoSettingFullChargingVoltSet;
    private int battgoSettingChargingCurrentSet;
    private boolean intoInnerActivity = false;

    /**
     * Non-null while the error dialog is shown. The work-state handler uses it to avoid opening a
     * second dialog.
     */
    private AlertDialog errorDialog;
    /**
     * Alarm that is currently playing, if any. It is stopped and nulled after 1.5 s or when a new
     * alarm starts.
     */
    private Ringtone ringtoneWarning;

    /**
     * Cell count from the last OEM reply while a pack is attached. It starts at 2.
     */
    private int battgoCoreNum = 2;
    private int battgoBatteryType;

    private int commonBatteryType;
    /**
     * Series count from the last work-state reply. It starts at 1, and the bottom sheet raises any
     * value of 1 or less to 2.
     */
    private int commonSerialNum = 1;
    /**
     * Discharge current in mA, sent by the wheel-picker requests. It starts at 2500 and is stored
     * by work-state replies rounded down to 100 mA.
     */
    private int commonWorkCurrent = 2500;
    /**
     * Cutoff voltage in mV, sent with wheel-picker requests. The bottom sheet replaces 0 with
     * 3300.
     */
    private int commonCutoffVolt = 3800;
    private int batteryLinkType = BATTERY_LINK_TYPE_NONE;
    /**
     * Starts true, so a task-set reply with no prior task-set request shows the ready state.
     */
    private boolean stopCmd = true;

    /**
     * Never changed in the shown code. It is sent to the settings screen as the one-key battery
     * type.
     */
    private int oneKeyBatteryType = 1;
    private boolean oneKeyLaunchEnabled = false;
    /**
     * Null until the first measurement reply sets it.
     */
    private String Current = null;
    private String cutoffVolt = null;
    //===================discharger=============================

    //wheel
    private WheelDialog wheelDialog;

    /**
     * Wires the static controls (back, settings, start) and builds the fixed charger card. The
     * card's five items are, by index, temperature, energy done, completions, maximum output and
     * one-button start. The update handlers write to those indices.
     */
    private View loadDevice(final DeviceFD200DetailUIInfo detailUIInfo, MyBluetoothDevice myBluetoothDeviceTmp) {
        final LayoutInflater li = getLayoutInflater();
        View convertView = null;
        //create chargerInfo
        List<NewCridInfoViewItem> chargerInfo = new ArrayList<>();
        chargerInfo.add(new NewCridInfoViewItem(R.drawable.ic_temp_card_charger_info, getString(R.string.temperature), "--℃", false));
        chargerInfo.add(new NewCridInfoViewItem(R.drawable.ic_discharge_amount, getString(R.string.milliwatt_watt), "--mWh", false));
        chargerInfo.add(new NewCridInfoViewItem(R.drawable.ic_pcs_1_card_charger_info, getString(R.string.discharge_completions), "--pcs", false));
        chargerInfo.add(new NewCridInfoViewItem(R.drawable.ic_discharge_amount_1, getString(R.string.many_milliwatts_watt), "--mWh", false));
        chargerInfo.add(new NewCridInfoViewItem(R.drawable.ic_taskindex, getResources().getString(R.string.one_button_start), getResources().getString(R.string.scheduled_tasks), true));

        NewGridinfoCardInScrollerView card = new NewGridinfoCardInScrollerView(getResources().getString(R.string.discharger_title), "", null, chargerInfo);
        detailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY, card);


        ImageButton backBtn_bluetooth = (ImageButton) findViewById(R.id.id_3_back);

        backBtn_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton settingBtn_bluetooth = (ImageButton) findViewById(R.id.id_3_setting_605);
        settingBtn_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen gets the name, MAC, battgo settings and version strings. Its
                // result comes back under request code 2 in onActivityResult.
                intoInnerActivity = true;
                DeviceFD200DetailUIInfo mUIBlueTooth = pageIndex2DetailUIInfo.get(currentPage);
                //点击了设置
                Intent intent = new Intent(DeviceFD200Activity.this, FD200SettingActivity.class);
                Bundle b = new Bundle();
                b.putString("INTENT_DATA_DEVICE_NAME_KEY", IsdtBleProtocol.stripName(myBluetoothDeviceTmp.getName()));
                b.putString("INTENT_DATA_DEVICE_MAC_KEY", myBluetoothDeviceTmp.getMac());
                boolean isBattgoChannel1 = mUIBlueTooth.attrMap.containsKey(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
                b.putBoolean("INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY", isBattgoChannel1);
                b.putInt("INTENT_DATA_AUTO_STORE_KEY", battgoSettingAutoStore);
                b.putInt("INTENT_DATA_STORE_VOLT_KEY", battgoSettingStoreVolt);
                b.putInt("INTENT_DATA_FULL_CHARGING_VOLT_KEY", battgoSettingFullChargingVolt);
                b.putInt("INTENT_DATA_CHARGING_CURRENT_KEY", battgoSettingChargingCurrent);
                b.putInt("INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET", battgoSettingStoreVoltSet);
                b.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET", battgoSettingFullChargingVoltSet);
                b.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET", battgoSettingChargingCurrentSet);
                b.putString("INTENT_DATA_HARDWARE_VERSION", myBluetoothDeviceTmp.getHwVersionMain() + "." + myBluetoothDeviceTmp.getHwVersionSub() + "." + myBluetoothDeviceTmp.getHwVersionMend() + "." + myBluetoothDeviceTmp.getHwVersionLayout());
                b.putString("INTENT_DATA_HARDWARE_PN", myBluetoothDeviceTmp.getPn());
                b.putString("INTENT_DATA_BOOT_VERSION", myBluetoothDeviceTmp.getBootVersionMain() + "." + myBluetoothDeviceTmp.getBootVersionSub() + "." + myBluetoothDeviceTmp.getBootVersionMend() + "." + myBluetoothDeviceTmp.getBootVersionCompile());
                b.putString("INTENT_DATA_APP_VERSION", myBluetoothDeviceTmp.getAppVersionMain() + "." + myBluetoothDeviceTmp.getAppVersionSub() + "." + myBluetoothDeviceTmp.getAppVersionMend() + "." + myBluetoothDeviceTmp.getAppVersionCompile());
                b.putBoolean("INTENT_DATA_ONE_KEY_LAUNCH_KEY", oneKeyLaunchEnabled);
                b.putInt("INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY", oneKeyBatteryType);
                intent.putExtras(b);
                DeviceFD200Activity.this.startActivityForResult(intent, 2);
            }
        });


      FloatingActionButton start = (FloatingActionButton) findViewById(R.id.id_3_start_charge_floatactionbutton);
        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // FastClickUtil throttles taps. In the ready state the bottom sheet opens to start
                // a task. In any other state the tap sends the stop request directly.
                if (!FastClickUtil.isFastClick()) {

                    TextView mStateView = (TextView) findViewById(R.id.id_3_state);

                    if (mStateView.getText().toString().equals(getResources().getString(R.string.charger_state_ready))){
                        bottomDialog();
                    }else {
                        //停止
                        IsdtPackBleTaskSetReq ipb = new IsdtPackBleTaskSetReq();
                        BleMng3 bleMng3 = BleMng3.getInstance();
                        ipb.setTaskType(3);
                        ipb.setLinkingType(1);
                        bleMng3.putIsdtPackBaseUser(ipb);
                    }
                }
            }
        });

        RelativeLayout mRelativeLayoutdevice405detailWholeBlueToothIcons = (RelativeLayout) findViewById(R.id.id_3_state_device_405);
        mRelativeLayoutdevice405detailWholeBlueToothIcons.setBackgroundColor(getResources().getColor(R.color.theme_background));

       ImageView  mBluetoothIcon = (ImageView) findViewById(R.id.id_circle_workstate_background);
        mBluetoothIcon.setBackgroundColor(0);

        // The views are reset to zero and placeholder values, so nothing stale shows before the
        // first replies arrive.
        FD200CircularProgressView  mpowerview = (FD200CircularProgressView) findViewById(R.id.powerview);
        mpowerview.setPercent(0);
        TextView showPercent = (TextView)findViewById(R.id.percentage);
        showPercent.setText(MathUtil.dfOhm.format(0) + "%");
        TextView bateryinfo = (TextView) findViewById(R.id.battery_info_title);
        bateryinfo.setText("--S " + getString(R.string.battery));
        ((TextView) findViewById(R.id.id_3_state)).setText(getResources().getString(R.string.charger_state_ready));
        ((TextView) findViewById(R.id.id_current)).setText(MathUtil.dfCurrent.format(0) + "A");
        ((TextView) findViewById(R.id.id_3_working_period)).setText("00:00:00");
        ((TextView) findViewById(R.id.power)).setText(MathUtil.dfOhm.format(0) + "W");
        ((TextView) findViewById(R.id.vol)).setText(MathUtil.dfVolt.format(0) + "V / Pkg");
        ((TextView) findViewById(R.id.vollis)).setText(MathUtil.dfVolt.format(0) + "V / Cell");

        LinearLayout mDevice405DetailDeviceInfoTile = (LinearLayout) findViewById(R.id.id_3_device_405_detail);
        // The charger card is appended to the container. The view and adapter are stored so later
        // handlers can notify the adapter after changing item text.
        View sv = NewDynLoadView.loadLinearLayout(this, mDevice405DetailDeviceInfoTile, R.layout.new_scrollerview_grid, card);
        detailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY, sv);

        mDevice405DetailDeviceInfoTile.addView(sv);

        //CardGridView 代替view
        ExpandableGridView gridView = (ExpandableGridView) sv.findViewById(R.id.id_3_card_grid_view);
        NewCardGridlnfoViewAdapter mAdapter = new NewCardGridlnfoViewAdapter(this, gridView, card.getCardGridInfoViewItemList());
        detailUIInfo.attrMap.put(DeviceFD200DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, mAdapter);

        gridView.setAdapter(mAdapter);
        //点击获取item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items with the arrow button, the one-button-start entry, react, and only
                // when tasks exist for this MAC.
                NewCridInfoViewItem item = (NewCridInfoViewItem)parent.getItemAtPosition(position);
                if (item.isArrayButtonVisiable()){
                    if (!taskName.isEmpty()){
                        TaskDialog.show(DeviceFD200Activity.this,(ArrayList) taskName, mac);
                    }
                }
            }

        });

        gridView.setExpanded(true);
        return convertView;
    }
    //设置按钮弹出框
    private void bottomDialog() {

        // bottomDialogInit fills the sheet's list and start button before the view is set as the
        // content.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = View.inflate(this, R.layout.discharge_setting_fd200, null);

        bottomDialogInit(view, dialog);

        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * Builds three rows: index 0 is the discharge current, index 1 the target voltage, index 2 the
     * cell count. The start button reads them back by these indices, so their order must stay
     * fixed.
     */
    private void bottomDialogInit(View discharge_setting_fd200, final BottomSheetDialog dialog) {

        final List chargeSettingItemList = new ArrayList();

        final ChargeSettingListViewAdapter adapter =
                new ChargeSettingListViewAdapter(this, R.layout.charge_setting_listview_item, chargeSettingItemList);

        final String[] batteryTypes = new String[IsdtPackBase.batteryTypeList.size()];
        IsdtPackBase.batteryTypeList.toArray(batteryTypes);

        int cells = 0;
        // The cell count comes from the pack when one is attached, otherwise from the work-state
        // series count. Values of 1 or less become 2.
        if (!pageIndex2DetailUIInfo.get(currentPage).attrMap.containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY")) {
            String cellsT = IsdtPackBase.batteryTypeList.get(commonBatteryType);
            if (null == cellsT) {
                cellsT = IsdtPackBase.batteryTypeList.get(0);
            }
            cells = commonSerialNum;
        } else {
            cells = battgoCoreNum;
        }
        cells = cells <= 1 ? 2 : cells;
        int temp = 0;

        //放电电流
        final String[] dischargeCurrentTypes = new String[IsdtPackBase.dischargeCurrentSetting.size()];
        for (Map.Entry<String, Integer> entry : IsdtPackBase.dischargeCurrentSetting.entrySet()) {
            dischargeCurrentTypes[temp++] = entry.getKey();
        }
        // The preset current is clamped to 500..25000 mA and shown as plain amps. Example: 2500
        // gives "2.5A".
        commonWorkCurrent = commonWorkCurrent > 25000 ? 25000 : commonWorkCurrent;
        commonWorkCurrent = commonWorkCurrent < 500 ? 500 : commonWorkCurrent;
        String workCurrent = (double) commonWorkCurrent / 1000 + "A";
        ChargeSettingListViewItem item = new ChargeSettingListViewItem(R.drawable.ic_chargingcurrent, getResources().getString(R.string.discharge_current), workCurrent);
        List<String> values = new ArrayList<>();
        chargeSettingItemList.add(item);
        item.setUnit("");
        // The picker offers 0.5 to 4.5 A in 0.5 steps, then 5 to 25 A in 5 A steps, 14 values in
        // all. dischargeCurrent builds the same list.
        for (Double i = 0.5; i < 5; i += 0.5) {
            values.add(MathUtil.dfCurrent.format(i) + "A");
        }
        for (Double i = 5.0; i <= 25; i += 5) {
            values.add(MathUtil.dfCurrent.format(i) + "A");
        }
        item.setValuesList(values);
        item.setAdapter(adapter);

        temp = 0;
        final String[] cutoffVolt = new String[IsdtPackBase.cutoffVoltageSetting.size()];
        for (Map.Entry<String, Integer> entry : IsdtPackBase.cutoffVoltageSetting.entrySet()) {
            cutoffVolt[temp++] = entry.getKey();
        }
        // A cutoff of 0 means none has been reported yet, so 3300 mV is used.
        if (commonCutoffVolt == 0) {
            commonCutoffVolt = 3300;
        }
        String cutoff = Double.valueOf(commonCutoffVolt) / 1000 + "V";
        cutoff = MathUtil.dfVolt.format(Double.valueOf(commonCutoffVolt) / 1000) + "V";
        item = new ChargeSettingListViewItem(R.drawable.ic_cutoffvoltage,
                getResources().getString(R.string.target_voltage), cutoff, cutoffVolt);
        chargeSettingItemList.add(item);
        item.setUnit("V");
        item.setValuesList(null);
        // No fixed list is set, so the picker is generated from the range 3.3 to 3.8 V in 0.05
        // steps with two decimals.
        item.setStart(3.3);
        item.setEnd(3.8);
        item.setStep(0.05);
        item.setAccuracy(2);
        item.setAdapter(adapter);


        //充电电池组数设置
        final String[] seriesNum = new String[IsdtPackBase.batterySerialNum.size()];
        IsdtPackBase.batterySerialNum.toArray(seriesNum);
        // The cell row uses the generated range 2 to 8 in steps of 1.
        item = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.balance_cells),
                cells + "S", seriesNum);
        chargeSettingItemList.add(item);
        item.setUnit("S");
        item.setValuesList(null);
        item.setStart(2.0);
        item.setEnd(8.0);
        item.setStep(1.0);
        item.setAccuracy(0);
        item.setAdapter(adapter);


        ListView listView = (ListView) discharge_setting_fd200.findViewById(R.id.id_3_charge_settting_listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long l) {
                final ChargeSettingListViewItem item = (ChargeSettingListViewItem) adapterView.getItemAtPosition(position);
                // A row with a fixed values list opens a list wheel; the others open a range
                // wheel. On confirm, either one writes the picked text plus its unit back into the
                // row and refreshes the list. The open wheel is kept in wheelDialog so the confirm
                // callback can read its picker.
                if (item.getValuesList() != null) {
                    wheelDialog = new WheelDialog(DeviceFD200Activity.this, item.getTitle(),
                            item.getValuesList(), item.getCurrentPosition(),
                            item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) adapterView.getItemAtPosition(position);
                            WheelPicker picker = wheelDialog.getWheelPicker();
                            String value = (String) picker.getData().get(picker.getCurrentItemPosition());
                            item.setSettingValue(value + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                } else {
                    wheelDialog = new WheelDialog(DeviceFD200Activity.this, item.getTitle(),
                            item.getStart(), item.getEnd(), item.getStep(), item.getAccuracy(),
                            item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) adapterView.getItemAtPosition(position);
                            WheelPicker picker = wheelDialog.getWheelPicker();
                            String value = (String) picker.getData().get(picker.getCurrentItemPosition());
                            item.setSettingValue(value + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });

        FloatingActionButton start = (FloatingActionButton) discharge_setting_fd200.findViewById(R.id.id_3_start_charge_floatactionbutton);
        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IsdtPackBleTaskSetReq ipbcS = new IsdtPackBleTaskSetReq();

                //获取当前记录
                List<HistoryConfigureInterface> hci_As = BleMng3.getInstance().getHistoryConfigureInterfaceList();
                // Finds the saved history record whose SN equals this device's MAC. When there is
                // none, the request is still sent but nothing is recorded.
                int historyIndex = -1;
                HistoryConfigureInterface tmpHCI;
                for (int csCount = 0; csCount < hci_As.size(); ++csCount) {
                    tmpHCI = hci_As.get(csCount);
                    if (tmpHCI.getSn().equals(myBluetoothDeviceTmp.getDeviceDataTable().getMac())) {
                        historyIndex = csCount;
                        break;
                    }
                }
                HistoryConfigureInterface hci_A = null;
                if (historyIndex >= 0) {
                    hci_A = hci_As.get(historyIndex);
                }

                boolean NumLaunch_batteryCurrent = true;

                boolean NumLaunch_outputCutoffVolt = true;

                int cellOut = 0;
                boolean NumLaunch_CellsCount = true;
                double tmp;

                try {
                    // Each row is parsed separately. A failure shows the task-set-failed toast and
                    // returns before anything is queued. Example: a current of 2.5 becomes 2500
                    // mA.
                    tmp = MathUtil.getDouble(((ChargeSettingListViewItem)chargeSettingItemList.get(0)).getSettingValue());
                    int cellCurrentL = (int) (tmp * 1000);
                    if (null != hci_A) {
                        hci_A.setBatteryCurrent(cellCurrentL);
                    }
                    ipbcS.setWorkCurrent(cellCurrentL);
                } catch (Exception e) {
                    e.printStackTrace();
                    NumLaunch_batteryCurrent = false;
                }
                if (!NumLaunch_batteryCurrent) {
                    String taskSet = getResources().getString(R.string.task_set_failed);
                    MyToast.showToast(DeviceFD200Activity.this, taskSet);
                    return;
                }

                try {
                    tmp = MathUtil.getDouble(((ChargeSettingListViewItem)chargeSettingItemList.get(1)).getSettingValue());

                    // The voltage is converted to mV, e.g. 3.45 becomes 3450. If the new request's
                    // battery type reads 5, the value is kept unscaled. The battery type is only
                    // set to 1 after this check.
                    int voltOut = (int) (5 == ipbcS.getBatteryType() ? tmp : tmp * 1000);
                    if (null != hci_A) {
                        hci_A.setBatteryVolt(voltOut);
                    }
                    ipbcS.setFullChargedVolt(voltOut);
                } catch (Exception e) {
                    e.printStackTrace();
                    NumLaunch_outputCutoffVolt = false;
                }
                if (!NumLaunch_outputCutoffVolt) {
                    String taskSet = getResources().getString(R.string.task_set_failed);
                    MyToast.showToast(DeviceFD200Activity.this, taskSet);
                    return;
                }

                try {
                    cellOut = MathUtil.getInt(((ChargeSettingListViewItem)chargeSettingItemList.get(2)).getSettingValue());
                    if (null != hci_A) {
                        hci_A.setBatteryCells(cellOut);
                    }
                    ipbcS.setBatteryUnitNum(cellOut);
                } catch (Exception e) {
                    e.printStackTrace();
                    NumLaunch_CellsCount = false;
                }
                if (!NumLaunch_CellsCount) {
                    String taskSet = getResources().getString(R.string.task_set_failed);
                    MyToast.showToast(DeviceFD200Activity.this, taskSet);
                    return;
                }
                ipbcS.setBatteryType(1);
                BleMng3 bleMng3 = BleMng3.getInstance();
                ipbcS.setTaskType(2);
                ipbcS.setLinkingType(1);

                //记录到db中
                try {
                    // LitePal's save persists the updated history record. A failure here is only
                    // printed and does not block sending.
                    if (null != hci_A) {
                        ((DataSupport) hci_A).save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Zeroing both time fields makes the ticker show 00:00:00 until the device reports
                // time for the new task.
                workingPeriod = 0;
                myWorkingPeriod = 0;

                bleMng3.putIsdtPackBaseUser(ipbcS);
                // Queues a once-only read-para request, so the stored settings are refreshed after
                // the task starts.
                bleMng3.putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq());

                dialog.dismiss();

            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen (request code 2) with RESULT_OK can ask for deletion. The entry
        // is removed from BleMng3's device map and the screen closes. It closes even if the
        // removal throws.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            boolean needDelete = data.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false);
            if (needDelete) {
                try {
                BleMng3  bleMng = BleMng3.getInstance();
                    bleMng.removeBluetoothDeviceMapEntry(myBluetoothDeviceTmp.getMac());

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
     * Adds the battgo card at the end of the container and registers its card, view and adapter
     * keys. The presence of the adapter key makes repeated calls return at once.
     */
    protected void addCardBattgo() throws InterruptedException {
        List<NewCridInfoViewItem> battgoInfo = new ArrayList<>();
        View convertView = findViewById(R.id.device_fd200_detail_whole);
        DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);
        if (true == mUI.attrMap.containsKey("BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY")) {
            return;
        }

        // The ten items are, by index, brand, manufacture date, type, capacity, charging and
        // discharging C, cycles, high-temperature count, over-charge count and over-discharge
        // count. The battgo handlers write to exactly these indices.
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_brand, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_manu_date, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_battery_type, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_capacity, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_charging_para, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_discharging_para, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_cycle_times, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_high_temper_times, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_over_charging_times, "", "--", false));
        battgoInfo.add(new NewCridInfoViewItem(R.drawable.battgo_over_discharging_times, "", "--", false));

        NewGridinfoCardInScrollerView card = new NewGridinfoCardInScrollerView(getResources().getString(R.string.battgo), "", null, battgoInfo);
        mUI.attrMap.put(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY, card);

        LinearLayout mDevice605DetailDeviceInfoTile = (LinearLayout) convertView.findViewById(R.id.id_3_device_405_detail);
        View av = NewDynLoadView.loadLinearLayout(this, mDevice605DetailDeviceInfoTile, R.layout.new_scrollerview_grid, card);
        mUI.attrMap.put(DeviceFD200DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY, av);
        mDevice605DetailDeviceInfoTile.addView(av);

        //CardGridView Adapter
        ExpandableGridView gridView = (ExpandableGridView) av.findViewById(R.id.id_3_card_grid_view);

        NewCardGridlnfoViewAdapter mAdapter = new NewCardGridlnfoViewAdapter(this, gridView, card.getCardGridInfoViewItemList());
        mUI.attrMap.put(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, mAdapter);

        gridView.setAdapter(mAdapter);
        //点击获取item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewCridInfoViewItem item  =  (NewCridInfoViewItem)parent.getItemAtPosition(position);
                if (item.isArrayButtonVisiable()){
                    MyToast.showToast(DeviceFD200Activity.this, "clicked");
                }
            }
        });
        gridView.setExpanded(true);
    }

    /**
     * Removes the battgo view and all three of its keys. Dropping the adapter key lets the next
     * linked reply re-add the card and request the pack data again.
     */
    protected void removeCardBattgo() {
        try {
            View convertView = findViewById(R.id.device_fd200_detail_whole);
            DeviceFD200DetailUIInfo mUI = pageIndex2DetailUIInfo.get(currentPage);

            LinearLayout mDevice605DetailDeviceInfoTile = (LinearLayout) convertView.findViewById(R.id.id_3_device_405_detail);
            View bv = (View) mUI.attrMap.get(DeviceFD200DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            if (null != bv) {
                mDevice605DetailDeviceInfoTile.removeView(bv);
            }

            mUI.attrMap.remove(DeviceFD200DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
            mUI.attrMap.remove(DeviceFD200DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            mUI.attrMap.remove(DeviceFD200DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //add setting card
    private Boolean addCardSettingBool = false;
    /**
     * The setting card is inserted at the top and the chart at position 1. A second call returns
     * early while the adapter key is present.
     */
    protected void addCardSettring() {
        // Builds the settings card with the cutoff voltage (item 0) and current (item 1) entries.
        // The work-state handler fills them.
        List<NewCridInfoViewItem> settingInfo = new ArrayList<>();
        DeviceFD200DetailUIInfo detailUI = pageIndex2DetailUIInfo.get(currentPage);

        // The adapter key is the marker that the card is shown. It is removed together with the
        // others in removeCardSettring.
        if (detailUI.attrMap.containsKey("SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY")) {
            return;
        }
        settingInfo.add(new NewCridInfoViewItem(R.drawable.ic_cutoffvoltage, getString(R.string.discharge_target_voltage), "--V/Cell",true));
        settingInfo.add(new NewCridInfoViewItem(R.drawable.ic_chargingcurrent, getString(R.string.discharge_current), "--A",true));

        NewGridinfoCardInScrollerView settingCard = new NewGridinfoCardInScrollerView(getResources().getString(R.string.title_setting), "",null,settingInfo);
        detailUI.attrMap.put(DeviceFD200DetailUIInfo.SETTRING_INFO_CARD_IN_SCROLLER_VIEW_KEY, settingCard);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_3_device_405_detail);
        View SettingView = NewDynLoadView.loadLinearLayout(this, linearLayout, R.layout.new_scrollerview_grid, settingCard);
        detailUI.attrMap.put(DeviceFD200DetailUIInfo.SETTRING_INFO_VIEW_IN_SCROLLER_VIEW_KEY, SettingView);

        linearLayout.addView(SettingView,0);//把添加的card放到最前面

        ExpandableGridView gridView = (ExpandableGridView) SettingView.findViewById(R.id.id_3_card_grid_view);
        NewCardGridlnfoViewAdapter mAdapter = new NewCardGridlnfoViewAdapter(this, gridView, settingCard.getCardGridInfoViewItemList());
        detailUI.attrMap.put(DeviceFD200DetailUIInfo.SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, mAdapter);

        gridView.setAdapter(mAdapter);
        //点击获取item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id selects the picker: 0 opens the cutoff-voltage wheel and 1
                // the current wheel. Each sends a task-set request when confirmed.
                switch ((int)parent.getAdapter().getItemId(position)){
                    case 0:
                        cutoffoltage();
                        break;
                    case 1:
                        dischargeCurrent();
                        break;
                }
            }
        });
        gridView.setExpanded(true);

        //添加linechart
        //折现图
            LineChartView lineChartView = new LineChartView(getResources().getString(R.string.lineChart), "");
            // The chart is inserted at position 1, right under the settings card. Its view is
            // stored so removeCardSettring can take it out again.
            View lineChartVIew = DynLoadView.loadLinearLayout(this, linearLayout, R.layout.fd200_line_chart, lineChartView);
            detailUI.attrMap.put(DeviceFD200DetailUIInfo.LINECHART_INFO_VIEW_IN_SCROLLER_VIEW_KEY, lineChartVIew);
            linearLayout.addView(lineChartVIew,1);
            LineChart lineChart = (LineChart) lineChartVIew.findViewById(R.id.lineChart);
            // The names and colors lists are cleared before the current and voltage series are
            // added, so adding the chart again does not duplicate the legend. A new
            // LineChartManager replaces the old one on each add.
            names.clear();
            colors.clear();
            names.add(getResources().getString(R.string.current));
            names.add(getResources().getString(R.string.volt));
            colors.add(Color.CYAN);
            colors.add(Color.GREEN);
            //折线图例 标签 设置
            lineChartManager= new LineChartManager(lineChart,names,colors,0f,300f);
            // The left axis runs from 0 to 40 and is labelled A/V, because current and voltage
            // points share it.
            lineChartManager.setLeftYAxis(0f,40f,true,"A/V");
            lineChartManager.setRightYAxis(0f,30f,false,null);

    }


    /**
     * Removes the settings card and the chart view and drops all four of their keys, so the next
     * non-zero current re-creates them from scratch.
     */
    protected void removeCardSettring() {
        try {
            DeviceFD200DetailUIInfo detailUI = pageIndex2DetailUIInfo.get(currentPage);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_3_device_405_detail);

            View SettringView = (View) detailUI.attrMap.get(DeviceFD200DetailUIInfo.SETTRING_INFO_VIEW_IN_SCROLLER_VIEW_KEY);
            if (null != SettringView) {
                linearLayout.removeView(SettringView);
            }
            detailUI.attrMap.remove(DeviceFD200DetailUIInfo.SETTRING_INFO_CARD_IN_SCROLLER_VIEW_KEY);
            detailUI.attrMap.remove(DeviceFD200DetailUIInfo.SETTRING_INFO_VIEW_IN_SCROLLER_VIEW_KEY);
            detailUI.attrMap.remove(DeviceFD200DetailUIInfo.SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);


            View lineChartView = (View) detailUI.attrMap.get(DeviceFD200DetailUIInfo.LINECHART_INFO_VIEW_IN_SCROLLER_VIEW_KEY);
            if (null != lineChartView) {
                linearLayout.removeView(lineChartView);
            }
            detailUI.attrMap.remove(DeviceFD200DetailUIInfo.LINECHART_INFO_VIEW_IN_SCROLLER_VIEW_KEY);
            if (!lineChartDate.isEmpty()){
                lineChartManager.clears();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //===========================UI===============================
    public static class DeviceFD200DetailUIInfo {
        /**
         * Registry of the dynamic cards, keyed by the constants below. A card counts as shown
         * exactly when its ADAPTER key is present. Several checks use the literal key strings
         * rather than these constants, so a constant's value cannot change without updating those
         * literals.
         */
        public Map<String, Object> attrMap;

        public DeviceFD200DetailUIInfo() {
            attrMap = new HashMap<>();
        }
        public static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        public static final String BATTGO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String BATTGO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        public static final String SETTRING_INFO_CARD_IN_SCROLLER_VIEW_KEY = "SETTRING_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String SETTRING_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "SETTRING_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "SETTRING_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        // chart line
        public static final String LINECHART_INFO_CARD_IN_SCROLLER_VIEW_KEY = "LINECHART_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        public static final String LINECHART_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "LINECHART_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        public static final String LINECHART_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "LINECHART_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
    }

    private static class MyHandler extends Handler {

        WeakReference<DeviceFD200Activity> mWeakActivity;

        public MyHandler(DeviceFD200Activity act) {
            mWeakActivity = new WeakReference<DeviceFD200Activity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceFD200Activity act = mWeakActivity.get();
        }
    }

   /**
    * Opens a wheel of target voltages from 3.00 V in 0.05 steps. The entry whose text equals
    * cutoffVolt is preselected, and with no match the first entry is used.
    */
   private void cutoffoltage(

    ) {
        List<String> voltageList = new ArrayList<>();

        for (Double i = 3.0; i <= 4.0; i += 0.05) {
            voltageList.add(MathUtil.dfVolt.format(i));
        }
        int size = voltageList.size();
        int index = 0;
        for (int i = 0; i < size; i += 1) {
            if (voltageList.get(i).equals(cutoffVolt)) {
                index = i;
            }
        }

        wheelDialog = new WheelDialog(this, getResources().getString(R.string.target_voltage),
                voltageList, index, "V", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelPicker picker = wheelDialog.getWheelPicker();
                double out = MathUtil.getDouble((String) (picker.getData().get(picker.getCurrentItemPosition())));
                // The picked volts become mV, e.g. 3.45 gives 3450. It is sent as task type 2
                // together with the current, battery type and series count last reported by the
                // device.
                int commonCutoffVoltCurrent = (int) (out * 1000);

                IsdtPackBleTaskSetReq ipbcS = new IsdtPackBleTaskSetReq();
                ipbcS.setBatteryType(commonBatteryType);
                ipbcS.setFullChargedVolt(commonCutoffVoltCurrent);
                ipbcS.setWorkCurrent(commonWorkCurrent);
                ipbcS.setBatteryUnitNum(commonSerialNum);
                BleMng3 bleMng3 = BleMng3.getInstance();
                ipbcS.setTaskType(2);
                ipbcS.setLinkingType(1);
                bleMng3.putIsdtPackBaseUser(ipbcS);
                wheelDialog.dismiss();
            }
        });

    }
    /**
     * Opens a wheel of discharge currents with the same 14 values as the bottom sheet. The
     * measured current string Current decides which entry is preselected, and entry 0 is used when
     * it matches none.
     */
    private void dischargeCurrent(){
        List<String> currentList = new ArrayList<>();
        int size;
        for (Double i = 0.5; i < 5; i += 0.5) {
            currentList.add(MathUtil.dfCurrent.format(i));
        }
        for (Double i = 5.0; i <=25; i += 5) {
            currentList.add(MathUtil.dfCurrent.format(i));
        }
        size = currentList.size();
        int index = 0;
        for (int i = 0; i < size; i += 1) {
            if (currentList.get(i).equals(Current)) {
                index = i;
            }
        }

        wheelDialog = new WheelDialog(this, getResources().getString(R.string.discharge_current),
                currentList, index, "A", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelPicker picker = wheelDialog.getWheelPicker();
                double out = MathUtil.getDouble((String) (picker.getData().get(picker.getCurrentItemPosition())));
                // The picked amps become mA, e.g. 2.5 gives 2500. It is sent as task type 2 with
                // the stored cutoff voltage, battery type and series count.
                int electricCurrent = (int) (out * 1000);
                IsdtPackBleTaskSetReq ipbcS = new IsdtPackBleTaskSetReq();
                ipbcS.setBatteryType(commonBatteryType);
                ipbcS.setFullChargedVolt(commonCutoffVolt);
                ipbcS.setWorkCurrent(electricCurrent);
                ipbcS.setBatteryUnitNum(commonSerialNum);
                BleMng3 bleMng3 = BleMng3.getInstance();
                ipbcS.setTaskType(2);
                ipbcS.setLinkingType(1);
                bleMng3.putIsdtPackBaseUser(ipbcS);
                wheelDialog.dismiss();
            }
        });
    }
    //======================error========================
    private String errorCode2String(int err) {
        // Maps each set bit among the low 16 bits to the string-array entry at that bit's index
        // and joins them with commas. Example: 5 has bits 0 and 2 set, giving "entry0,entry2".
        // Zero gives "". An array shorter than a set bit's index throws, and the text collected so
        // far is returned.
        String errorStr = "";
        try {
            //解析每一位
            String[] batteryErrList = getResources().getStringArray(R.array.work_state_errors_discharge);
            for (int i = 0; i < 16; ++i) {
                int tmp = 1 << i;
                if ((tmp & err) != 0) {
                    errorStr += batteryErrList[i] + ",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the trailing comma left by the loop, only when something was collected.
        if (!errorStr.trim().isEmpty()) {
            errorStr = errorStr.substring(0, errorStr.length() - 1);
        }
        return errorStr;
    }

    /**
     * Last power value in whole watts, set by the measurement handler and passed to the power
     * ring.
     */
    private float Big;
    private List<Float> lineChartDate = new ArrayList<Float>();
    private List<String> names = new ArrayList<String>();
    private List<Integer> colors = new ArrayList<Integer>();
    /**
     * Created again each time the settings card is added. Measurement replies append to it while
     * addCardSettingBool is true.
     */
    private LineChartManager lineChartManager;

    //权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 comes from the location request in onCreate. An empty result or a refusal
        // shows a toast and finishes the activity. Other request codes go to the superclass.
        if (requestCode == 3) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                String warning = getResources().getString(R.string.auth_cancel_note);
                MyToast.showToast(DeviceFD200Activity.this, warning);
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
