/*
 * Runs the settings screen for a BR480 speed controller over the shared BleMng3 link. It fills its
 * lists from the launch extras first, then keeps them current from device replies. A 100 ms
 * runnable on the static updateCalibrationValueHandler calls bleDo, sends each reply packet to the
 * matching updateUI/UpdateUI overload, and queues an output-disable request again while the link
 * is not communicating. Each write follows the same order: build a request, clear a BleMng3 result
 * flag, queue the request, let a WaitingDialog poll that flag, and queue a one-shot query again on
 * success. Operating-mode presets are LitePal rows keyed by the part number, and status 0 marks
 * the active row.
 */
package com.belbefen.hubin.isdtapp.devices.br480;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettingsReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBleNameReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackOutputDisableSetting;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackOutputDisableSettingReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettingsReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackRestoreFactorySettingsReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackStartSoundSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackStartSoundSettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackStartSoundSettingsReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettingQueryReq;
import com.belbefen.hubin.isdtapp.databinding.ActivityDeviceBr480SettingBinding;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.db.BrakeCurveData;
import com.belbefen.hubin.isdtapp.db.OperatingModeData;
import com.belbefen.hubin.isdtapp.db.ThrottleCurveData;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BR480JuniorAdvancedSettingListAdapter;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BR480JuniorAdvancedSettingListItem;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BR480SettingListAdapter;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BR480SettingListItem;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.CommonPopupWindow;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import qiu.niorgai.StatusBarCompat;

/**
 * Activity whose work starts in onCreate, which calls initialization, which ends in updateData.
 * onDestroy undoes what initialization started: it stops the polling runnable and queues an
 * output-disable request with value 0, the counterpart of the value 1 queued at start.
 */
public class BR480SettingActivity extends Device3BaseActivity {

    /**
     * Log tag used by the catch blocks of the UpdateUI overloads.
     */
    public String TAG = "BR480SettingActivity";
    /**
     * View binding for the screen; every view outside the dialogs is reached through it, so it
     * must be set in onCreate before initialization runs.
     */
    private ActivityDeviceBr480SettingBinding inflate;
    /**
     * Screen width in pixels, read once in onCreate. Widths above 1080 select a 1150 px dialog
     * width and a 20 px inset for the calibration arrow; anything else selects 940 px and a 15 px
     * inset.
     */
    private int mWidthPixels;

    /**
     * Extra keys read once in initialization with Bundle.getString and getInt, so a missing string
     * becomes "" and a missing int becomes 0.
     */
    public static final String INTENT_DATA_DEVICE_NAME_KEY = "INTENT_DATA_DEVICE_NAME_KEY";
    public static final String INTENT_DATA_DEVICE_MAC_KEY = "INTENT_DATA_DEVICE_MAC_KEY";
    public static final String INTENT_DATA_HARDWARE_VERSION = "INTENT_DATA_HARDWARE_VERSION";
    public static final String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";
    public static final String INTENT_DATA_BOOT_VERSION = "INTENT_DATA_BOOT_VERSION";
    public static final String INTENT_DATA_APP_VERSION = "INTENT_DATA_APP_VERSION";

    /**
     * PWM, starting and braking levels, drag-brake level and active-brake enable for the advanced
     * list. The two acceleration levels must be 1 or more, because each is used as level minus one
     * to index accelerationList.
     */
    public static final String INTENT_DATA_PWM_KEY = "INTENT_DATA_PWM_KEY";
    public static final String INTENT_DATA_STARTING_ACCELERATION_KEY = "INTENT_DATA_STARTING_ACCELERATION_KEY";
    public static final String INTENT_DATA_BRAKING_ACCELERATION_KEY = "INTENT_DATA_BRAKING_ACCELERATION_KEY";
    public static final String INTENT_DATA_ACTIVE_DRAG_BRAKE_LEVEL_KEY = "INTENT_DATA_ACTIVE_DRAG_BRAKE_LEVEL_KEY";
    public static final String INTENT_DATA_ACTIVE_BRAKE_ENABLE_KEY = "INTENT_DATA_ACTIVE_BRAKE_ENABLE_KEY";

    /**
     * Primary-setting and throttle-calibration values handed in at launch. updateUI later
     * overwrites the fields they fill, once the device answers a primary-setting query.
     */
    public static final String INTENT_DATA_OPERATING_MODE_QUERY_KEY = "INTENT_DATA_OPERATING_MODE_QUERY_KEY";
    public static final String INTENT_DATA_BATTERY_TYPE_QUERY_KEY = "INTENT_DATA_BATTERY_TYPE_QUERY_KEY";
    public static final String INTENT_DATA_BATTERY_CELL_COUNT_QUERY_KEY = "INTENT_DATA_BATTERY_CELL_COUNT_QUERY_KEY";
    public static final String INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY = "INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY";
    public static final String INTENT_DATA_BEC_VOLTAGE_QUERY_KEY = "INTENT_DATA_BEC_VOLTAGE_QUERY_KEY";
    public static final String INTENT_DATA_MOTOR_STEERING_QUERY_KEY = "INTENT_DATA_MOTOR_STEERING_QUERY_KEY";
    public static final String INTENT_DATA_BLE_IS_ON_QUERY_KEY = "INTENT_DATA_BLE_IS_ON_QUERY_KEY";
    public static final String INTENT_DATA_MIDPOINT_QUERY_KEY = "INTENT_DATA_MIDPOINT_QUERY_KEY";
    public static final String INTENT_DATA_HIGHEST_POINT_QUERY_KEY = "INTENT_DATA_HIGHEST_POINT_QUERY_KEY";
    public static final String INTENT_DATA_LOWEST_POINT_QUERY_KEY = "INTENT_DATA_LOWEST_POINT_QUERY_KEY";
    public static final String INTENT_DATA_MIDPOINT_DEAD_ZONE_QUERY_KEY = "INTENT_DATA_MIDPOINT_DEAD_ZONE_QUERY_KEY";
    public static final String INTENT_DATA_THROTTLE_PHASE_QUERY_KEY = "INTENT_DATA_THROTTLE_PHASE_QUERY_KEY";

    /**
     * Static device handle. It must be assigned before initialization, which copies it into
     * mMyBluetoothDevice. mandatoryUpdate reads the copy, and the upgrade dialog receives the
     * static field itself.
     */
    public static MyBluetoothDevice BLUETOOTHDEVICE;

    /**
     * Latest throttle reading, sampled every 50 ms by the calibration runnables. The arrow formula
     * width * (value - 500) / 2000 puts 500 at the left edge and 2500 at the full width, and the
     * results are clamped to that same range.
     */
    public static int escThrottleValue;

    /**
     * Copy of BLUETOOTHDEVICE. mandatoryUpdate reads its device string and main hardware version
     * to pick the firmware key.
     */
    private MyBluetoothDevice mMyBluetoothDevice = null;

    /**
     * Replaced by a new WaitingDialog on every write; the success and error callbacks for that
     * write are passed to its show call.
     */
    private WaitingDialog waitingDialog;
    /**
     * Held in a field so the OK listener inside each picker can read the current wheel position
     * back from the same dialog.
     */
    private WheelDialog wheelDialog;

    /**
     * Mode popup. showAllBottom checks isShowing on it so a second tap does not stack a second
     * popup.
     */
    private CommonPopupWindow popupWindowBottom;

    /**
     * Items for the main list. Positions 0 to 5 are fixed: name, throttle curve, brake curve,
     * start sound, system info and factory reset. The click handler switches on these positions.
     */
    private List<BR480SettingListItem> br480SettingListItemLists = new ArrayList<>();
    /**
     * Six primary-setting rows in fixed order: mode, battery type, cells, cutoff voltage, BEC
     * voltage, motor rotation. updateUI and the primary dialog write them back by these indexes.
     */
    private List<BR480JuniorAdvancedSettingListItem> br480PrimarySettingListItemLists = new ArrayList<>();
    /**
     * Five advanced rows in fixed order: PWM, starting force, braking force, drag-brake level,
     * active-brake enable. UpdateUI and the advanced dialog rely on this order.
     */
    private List<BR480JuniorAdvancedSettingListItem> br480AdvancedSettingListItemLists = new ArrayList<>();

    private BR480SettingListAdapter br480SettingListAdapter;
    private BR480JuniorAdvancedSettingListAdapter br480PrimarySettingListAdapter, br480AdvancedSettingListAdapter;

    /**
     * Each list index doubles as a device code: operating mode and motor steering use the index
     * itself, acceleration uses the index plus one, and cutoff voltage uses the index plus 49,
     * with index 0 reserved for code 0.
     */
    private List<String> operatingModeLists;//运行模式列表
    private List<String> lowVoltageProtectionLists;//切断电压列表
    private List<String> accelerationList;//加速度列表
    private List<String> motorSteeringLists;//电机转向列表
    /**
     * Index 0 means disabled and index 1 enabled. The list also labels the active-brake enable
     * row, not only the BLE setting.
     */
    private List<String> bLETurnedLists;//BLE是否关闭列表
    /**
     * Index 0 and 1 match battery codes 0 and 1. Index 2 stands for code 0x05, which every mapping
     * in this class translates explicitly.
     */
    private List<String> batteryTypeList;//电池类型列表
    int pWMFrequency;//PWM（KHZ）
    String startingAcceleration;//启动加速度
    String brakingAcceleration;//刹车加速度
    String activeDragBrakeLevel;//主动拖刹等级
    String activeBrakeEnable;//主动刹车使能
    String operatingModeValue;//模式值
    String batteryTypeValue;//电池类型
    /**
     * Cell count as a plain number; it is shown with an "S" suffix, and values above 3 open the 6
     * to 8 picker range.
     */
    int cellValue;//电池数量
    int operatingModeInt;//模式值
    int batteryTypeInt;//电池类型
    /**
     * Display text and raw code for the cutoff voltage. The code is kept so that requests built
     * outside the primary dialog can send it back unchanged.
     */
    String lowVoltageProtectionValue;//切断电压
    int lowVoltageProtectionInt;//切断电压
    /**
     * BEC voltage in tenths of a volt, kept as a double so that dividing by 10 keeps the decimal:
     * 74 is shown as 7.4 V.
     */
    double bECVoltageValue;
    int bECVoltageInt;
    String motorSteeringValue;//电机转向
    String bLETurnedValue;//BLE是否关闭
    /**
     * Calibration points from the launch extras or the latest primary reply. throttleHighest being
     * 0 is read as "not calibrated" and blocks the mode, primary and advanced buttons.
     */
    int throttleNeutral;//油门中位
    int throttleHighest;//油门最高点
    int throttleLowest;//油门最低点
    int throttleNeutralRange;//中间死区的范围
    int throttleDirection;//油门方向
    /**
     * Raw motor steering code, sent back by modeSelection, the primary write and the neutral-range
     * step.
     */
    int motorSteeringInt;//电机转向(int)

    /**
     * Reassigned by each calibration step. The runnables read the field when they run, so each
     * step's runnable always controls the timer its own dialog created.
     */
    CountDownTimer countDownTimer;

    /**
     * Version strings and part number from the extras. pn also keys every LitePal query and is
     * passed on to the curve activities.
     */
    private String hardwareVersion, bootVersion, appVersion, pn;

    /**
     * Arrow travel width computed by the midpoint step. The highest and lowest steps reuse it
     * without measuring, so they depend on the midpoint step having run at least once.
     */
    private int widthX = 0;

    /**
     * Static shortcut to the singleton; the start-sound save queues its request through it.
     */
    static BleMng3 bleMng = BleMng3.getInstance();

    /**
     * Handler and callback for the firmware check. mandatoryUpdate creates both and posts one
     * delayed message.
     */
    private SafeHandler upgradeHandler = null;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;

    /**
     * Set when an output-disable reply reports state 0.
     */
    static boolean isOutputDisable = false;
    /**
     * Static handler shared by the polling runnable and all calibration runnables. Each step
     * removes only its own runnable; onDestroy clears all of them at once.
     */
    static Handler updateCalibrationValueHandler = new Handler();

    /**
     * Polling loop started by initialization. Each run handles at most one reply packet, updates
     * the title from the link state, and schedules itself again.
     */
    Runnable updateCalibrationValueRunnable = new Runnable() {
        @Override
        public void run() {
            List<IsdtPackBase> isdtPackBaseList = new ArrayList<>();
            MyBluetoothDevice bluetoothDevice = null;
            BleMng3 bleMng = BleMng3.getInstance();
            isdtPackBaseList.clear();
            // bleDo fills the list with reply packets and returns the link state used for the
            // title below.
            BleMng3.IsdtBleState isdtBleState = bleMng.bleDo(null, isdtPackBaseList);
            // Only the first packet is examined on each 100 ms tick; any further entries in the
            // list are dropped when the next run builds a new list.
            if (!isdtPackBaseList.isEmpty()) {
                IsdtPackBase isdtPackBase;
                isdtPackBase = isdtPackBaseList.get(0);
                if (null != isdtPackBase) {
                    if (isdtPackBase instanceof EscPackOutputDisableSetting) {
                        int outputDisable = ((EscPackOutputDisableSetting) isdtPackBase).getState();
                        // State 0 sets the static flag and empties the user command list through
                        // clearIsdtPackCmdUserList.
                        if (outputDisable == 0) {
                            isOutputDisable = true;
                            bleMng.clearIsdtPackCmdUserList();
                        }
                    } else if (isdtPackBase instanceof EscPackPrimarySettingQuery) {
                        EscPackPrimarySettingQuery cmd = (EscPackPrimarySettingQuery) isdtPackBase;
                        // Primary reply: refresh the fields and list rows, then hand the command
                        // word to deleteOnceOnlyCmd so that the one-shot query queued with
                        // putOnceOnlyCmdMap is dropped.
                        updateUI(cmd);
                        bleMng.deleteOnceOnlyCmd(cmd.getCmdWord());
                    } else if (isdtPackBase instanceof EscPackAdvancedSettingQuery) {
                        EscPackAdvancedSettingQuery cmd = (EscPackAdvancedSettingQuery) isdtPackBase;
                        // The advanced, throttle-curve, brake-curve and start-sound replies follow
                        // the same pattern: update state, then deleteOnceOnlyCmd with the reply's
                        // command word.
                        UpdateUI(cmd);
                        bleMng.deleteOnceOnlyCmd(cmd.getCmdWord());
                    } else if (isdtPackBase instanceof EscPackThrottleCurveSettingQuery) {
                        EscPackThrottleCurveSettingQuery cmd = (EscPackThrottleCurveSettingQuery) isdtPackBase;
                        UpdateUI(cmd);
                        bleMng.deleteOnceOnlyCmd(cmd.getCmdWord());
                    } else if (isdtPackBase instanceof EscPackBrakeCurveSettingQuery) {
                        EscPackBrakeCurveSettingQuery cmd = (EscPackBrakeCurveSettingQuery) isdtPackBase;
                        UpdateUI(cmd);
                        bleMng.deleteOnceOnlyCmd(cmd.getCmdWord());
                    } else if (isdtPackBase instanceof EscPackStartSoundSettingQuery) {
                        EscPackStartSoundSettingQuery cmd = (EscPackStartSoundSettingQuery) isdtPackBase;
                        UpdateUI(cmd);
                        bleMng.deleteOnceOnlyCmd(cmd.getCmdWord());
                    }
                }
            }
            // Whenever the link is not in COMMUNICATION, a fresh output-disable request with value
            // 1 is queued on every 100 ms tick, and the title shows the reconnecting text.
            if (isdtBleState != BleMng3.IsdtBleState.COMMUNICATION) {
                EscPackOutputDisableSettingReq cmd = new EscPackOutputDisableSettingReq();
                cmd.setOutputDisableValue(1);
                bleMng.putIsdtPackBaseUser(cmd);
                String connectionStatus = getResources().getString(R.string.setting) + getResources().getString(R.string.reconnecting);
                inflate.navTitle.setText(connectionStatus);
            }
            // Back in COMMUNICATION, the title reverts to the plain setting text.
            if (isdtBleState == BleMng3.IsdtBleState.COMMUNICATION) {
                inflate.navTitle.setText(getResources().getString(R.string.setting));
            }
            // The runnable schedules itself again, so it keeps running until onDestroy removes it.
            updateCalibrationValueHandler.postDelayed(this, 100);
        }
    };

    /**
     * Replaced by the packet's own list in UpdateUI; the clear call there empties whatever list
     * object was held before.
     */
    private List<Integer> throttleCurveValueList = new ArrayList<>();
    private List<Integer> brakeCurveValueList = new ArrayList<>();

    //油门曲线
    private int throttleCurvePoints, controlPointOneX, controlPointOneY, controlPointTwoX,
            controlPointTwoY, throttleOriginCoordinateX, throttleOriginCoordinateY,
            throttleEndCoordinateX, throttleEndCoordinateY;

    //刹车曲线
    private int brakeCurvePoints, brakeControlPointX, brakeControlPointY,
            brakeOriginCoordinateX, brakeOriginCoordinateY, brakeEndCoordinateX, brakeEndCoordinateY;

    /**
     * Scratch result of the latest LitePal query. Several methods overwrite it in sequence and
     * then use get(0) on it.
     */
    private List<OperatingModeData> operatingModeDataList = null;

    /**
     * Start-sound bytes as alternating syllable and volume values. customStartSoundView shows them
     * as "(a,b)," pairs.
     */
    private List<Byte> scaleValueQueryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display; only widthPixels is kept.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;
        inflate = ActivityDeviceBr480SettingBinding.inflate(getLayoutInflater());
        View view = (View) inflate.getRoot();
        setContentView(view);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.br480_tool_bar));
        //实现状态栏图标和文字颜色的变化
        if (Build.VERSION.SDK_INT >= 23) {
            //6.0才用动态方法
            View decorView = getWindow().getDecorView();
            // Makes status-bar icons dark on the light toolbar colour; the flag exists only from
            // API 23.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setSupportActionBar(inflate.br480SettingToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        inflate.br480SettingToolbar.setNavigationIcon(R.drawable.ic_black_back);
        inflate.br480SettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow finishes the activity, which lets onDestroy queue the output-disable
                // value 0.
                BR480SettingActivity.this.finish();
            }
        });
        // Runs after setContentView, because initialization touches the binding's views and needs
        // the intent extras.
        initialization();
    }

    @SuppressLint("SetTextI18n")
    public void initialization() {
        EscPackOutputDisableSettingReq escPackOutputDisableSettingReq = new EscPackOutputDisableSettingReq();
        BleMng3 bleMng = BleMng3.getInstance();
        escPackOutputDisableSettingReq.setOutputDisableValue(1);
        // Queues an output-disable request with value 1 before anything else; onDestroy queues
        // value 0 when the screen closes.
        bleMng.putIsdtPackBaseUser(escPackOutputDisableSettingReq);
        // Starts polling at once, so replies to the one-shot queries below can be received.
        updateCalibrationValueHandler.postDelayed(updateCalibrationValueRunnable, 0);
        // Queues one-shot queries for brake curve, throttle curve and start sound. Primary and
        // advanced values come from the extras here and are queried only after writes.
        bleMng.putOnceOnlyCmdMap(99, new EscPackBrakeCurveSettingQueryReq());
        bleMng.putOnceOnlyCmdMap(95, new EscPackThrottleCurveSettingQueryReq());
        bleMng.putOnceOnlyCmdMap(103, new EscPackStartSoundSettingQueryReq());
        Bundle bundle = this.getIntent().getExtras();

        inflate.modeSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode presets stay blocked until throttleHighest is non-zero; otherwise a toast
                // asks for remote calibration first.
                if (throttleHighest != 0) {
                    showAllBottom(inflate.modeSelectionButton);
                } else {
                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.please_remote_calibration));
                }
            }
        });


        inflate.remoteCalibrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteCalibrationAction();
            }
        });

        //运行模式列表
        operatingModeLists = new ArrayList<>();
        operatingModeLists.add(getResources().getString(R.string.forward_withBrake));
        operatingModeLists.add(getResources().getString(R.string.forward_reverse_with_brake));
        operatingModeLists.add(getResources().getString(R.string.forward_reverse));

        //切断电压列表
        lowVoltageProtectionLists = new ArrayList<>();
        lowVoltageProtectionLists.add(getResources().getString(R.string.battery_type_0));
        // Index 0 is the "battery_type_0" text for code 0. Each later entry adds 0.1 V from 5 V
        // on, so index k shows 5 + 0.1 × (k − 1) volts, which is code k + 49.
        for (double i = 5; i <= 12; i = i + 0.1) {
            lowVoltageProtectionLists.add(MathUtil.dfOhm.format(i) + "V");
        }

        //加速度列表
        accelerationList = new ArrayList<>();
        // Levels 1 to 9 sit at indexes 0 to 8, and "MAX" at index 9 stands for level 10.
        for (int i = 1; i < 10; i++) {
            accelerationList.add(i + "");
        }
        accelerationList.add("MAX");

        //电机转向列表
        motorSteeringLists = new ArrayList<>();
        motorSteeringLists.add(getResources().getString(R.string.forward));
        motorSteeringLists.add(getResources().getString(R.string.reverse));

        //BLE是否关闭列表
        bLETurnedLists = new ArrayList<>();
        bLETurnedLists.add(getResources().getString(R.string.disabled));
        bLETurnedLists.add(getResources().getString(R.string.enabled));

        //电池类型列表
        batteryTypeList = new ArrayList<>();
        batteryTypeList.add("LiHv");
        batteryTypeList.add("LiPo");
        batteryTypeList.add("NiMH/Cd");

        // The name list row shows this value trimmed; the rename dialog prefills from that row.
        String systemSettingName = bundle.getString(INTENT_DATA_DEVICE_NAME_KEY, "");//主界面系统名称
        hardwareVersion = bundle.getString(INTENT_DATA_HARDWARE_VERSION, "");//硬件版本
        pn = bundle.getString(INTENT_DATA_HARDWARE_PN, "");//PN
        bootVersion = bundle.getString(INTENT_DATA_BOOT_VERSION, "");//Boot
        appVersion = bundle.getString(INTENT_DATA_APP_VERSION, "");

        operatingModeInt = bundle.getInt(INTENT_DATA_OPERATING_MODE_QUERY_KEY);
        // Uses the mode code directly as an index, so the extra must be 0, 1 or 2.
        operatingModeValue = operatingModeLists.get(bundle.getInt(INTENT_DATA_OPERATING_MODE_QUERY_KEY));//获取模式
        br480PrimarySettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.running_mode), operatingModeValue));

        // Code 0x05 maps to "NiMH/Cd" at index 2, and codes 0 and 1 index the list directly. Any
        // other code leaves batteryTypeValue and batteryTypeInt unchanged.
        if (bundle.getInt(INTENT_DATA_BATTERY_TYPE_QUERY_KEY) == 0x05) {
            batteryTypeValue = batteryTypeList.get(2);
            batteryTypeInt = 0x05;
        } else if (bundle.getInt(INTENT_DATA_BATTERY_TYPE_QUERY_KEY) < 2) {
            batteryTypeValue = batteryTypeList.get(bundle.getInt(INTENT_DATA_BATTERY_TYPE_QUERY_KEY));//获取电池类型
            batteryTypeInt = bundle.getInt(INTENT_DATA_BATTERY_TYPE_QUERY_KEY);
        }

        br480PrimarySettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.battery_type), batteryTypeValue));

        cellValue = bundle.getInt(INTENT_DATA_BATTERY_CELL_COUNT_QUERY_KEY);//获取电池节数
        br480PrimarySettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.balance_cells), cellValue + "S"));

        // Code 0 picks index 0. Any other code picks index code − 49; for example, 50 picks index
        // 1, the entry built from 5.0 V.
        if (bundle.getInt(INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY) == 0) {
            lowVoltageProtectionValue = lowVoltageProtectionLists.get(bundle.getInt(INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY));//获取切断电压
        } else {
            lowVoltageProtectionValue = lowVoltageProtectionLists.get(bundle.getInt(INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY) - 49);//获取切断电压
        }
        lowVoltageProtectionInt = bundle.getInt(INTENT_DATA_LOW_VOLTAGE_PROTECTION_QUERY_KEY);//获取切断电压
        br480PrimarySettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.cutoff_voltage), lowVoltageProtectionValue));

        bECVoltageValue = bundle.getInt(INTENT_DATA_BEC_VOLTAGE_QUERY_KEY);//获取BEC电压
        bECVoltageInt = bundle.getInt(INTENT_DATA_BEC_VOLTAGE_QUERY_KEY);//获取BEC电压
        // The BEC code is in tenths: 60 is shown as 6.0 V.
        br480PrimarySettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.bec_voltage), MathUtil.dfOhm.format(bECVoltageValue / 10) + "V"));

        motorSteeringInt = bundle.getInt(INTENT_DATA_MOTOR_STEERING_QUERY_KEY);
        // The steering code is used as an index, so only 0 (forward) and 1 (reverse) are valid.
        motorSteeringValue = motorSteeringLists.get(bundle.getInt(INTENT_DATA_MOTOR_STEERING_QUERY_KEY));//获取电机转向

        br480PrimarySettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.motor_rotation), motorSteeringValue));

        // Calibration values go into the fields that modeSelection and the primary write send back
        // unchanged.
        throttleNeutral = bundle.getInt(INTENT_DATA_MIDPOINT_QUERY_KEY);//油门中位
        throttleHighest = bundle.getInt(INTENT_DATA_HIGHEST_POINT_QUERY_KEY);//油门最高点
        throttleLowest = bundle.getInt(INTENT_DATA_LOWEST_POINT_QUERY_KEY);//油门最低点
        throttleNeutralRange = bundle.getInt(INTENT_DATA_MIDPOINT_DEAD_ZONE_QUERY_KEY);//中间死区的范围
        throttleDirection = bundle.getInt(INTENT_DATA_THROTTLE_PHASE_QUERY_KEY);//油门方向

        br480PrimarySettingListAdapter = new BR480JuniorAdvancedSettingListAdapter(BR480SettingActivity.this, R.layout.br480_setting_junior_advanced_listview_item, br480PrimarySettingListItemLists);
        inflate.br480PrimarySettingListView.setAdapter(br480PrimarySettingListAdapter);

        inflate.br480PrimarySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (throttleHighest != 0) {
                    // Same calibration gate as the mode button, here in front of the
                    // primary-settings dialog.
                    primarySettingBottomDialog();
                } else {
                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.please_remote_calibration));
                }
            }
        });

        // Must run after throttleHighest is assigned from the extras, because the icon choice
        // depends on it.
        calibrationImage();

        pWMFrequency = bundle.getInt(INTENT_DATA_PWM_KEY);
        // A level n shows accelerationList entry n − 1; level 10 shows "MAX".
        startingAcceleration = accelerationList.get(bundle.getInt(INTENT_DATA_STARTING_ACCELERATION_KEY) - 1);
        brakingAcceleration = accelerationList.get(bundle.getInt(INTENT_DATA_BRAKING_ACCELERATION_KEY) - 1);

        mMyBluetoothDevice = BLUETOOTHDEVICE;

        // Drag-brake level 0 is shown as the disabled text; any other level is shown as its
        // number.
        if (bundle.getInt(INTENT_DATA_ACTIVE_DRAG_BRAKE_LEVEL_KEY) == 0) {
            activeDragBrakeLevel = getResources().getString(R.string.disabled);
        } else {
            activeDragBrakeLevel = "" + bundle.getInt(INTENT_DATA_ACTIVE_DRAG_BRAKE_LEVEL_KEY);
        }
        // The enable code indexes bLETurnedLists, so 0 shows disabled and 1 shows enabled.
        activeBrakeEnable = bLETurnedLists.get(bundle.getInt(INTENT_DATA_ACTIVE_BRAKE_ENABLE_KEY));

        br480AdvancedSettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.pwm_frequency), pWMFrequency + "KHz"));
        br480AdvancedSettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.starting_force), startingAcceleration));
        br480AdvancedSettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.braking_force), brakingAcceleration));
        br480AdvancedSettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.active_drag_brake_level), activeDragBrakeLevel));
        br480AdvancedSettingListItemLists.add(new BR480JuniorAdvancedSettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.active_brake_enable), activeBrakeEnable));

        br480AdvancedSettingListAdapter = new BR480JuniorAdvancedSettingListAdapter(BR480SettingActivity.this, R.layout.br480_setting_junior_advanced_listview_item, br480AdvancedSettingListItemLists);
        inflate.br480AdvancedSettingListView.setAdapter(br480AdvancedSettingListAdapter);
        inflate.br480AdvancedSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (throttleHighest != 0) {
                    // Same calibration gate, here in front of the advanced-settings dialog.
                    advancedSettingBottomDialog();
                } else {
                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.please_remote_calibration));
                }
            }
        });

        //主界面
        br480SettingListItemLists.add(new BR480SettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.system_setting_name), systemSettingName.trim()));
        // The curve and start-sound rows carry no value text; their clicks open their own screens
        // or dialogs.
        br480SettingListItemLists.add(new BR480SettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.throttle_curve), ""));
        br480SettingListItemLists.add(new BR480SettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.brake_curve), ""));

        br480SettingListItemLists.add(new BR480SettingListItem(R.drawable.system_setting_name, getResources().getString(R.string.custom_start_sound), ""));

        br480SettingListItemLists.add(new BR480SettingListItem(R.drawable.system_setting_system_info, getResources().getString(R.string.system_setting_system_info), ""));
        br480SettingListItemLists.add(new BR480SettingListItem(R.drawable.system_setting_system_info, getResources().getString(R.string.restore_factory_settings), ""));

        br480SettingListAdapter = new BR480SettingListAdapter(BR480SettingActivity.this, R.layout.br480_setting_listview_item, br480SettingListItemLists);
        inflate.systemSettingListView.setAdapter(br480SettingListAdapter);
        // Dispatches on the fixed row positions of br480SettingListItemLists.
        inflate.systemSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BR480SettingListItem systemSettingListItem = br480SettingListItemLists.get(position);
                // Rename: edit the name, send it, and update the row only when the device
                // confirms.
                if (position == 0) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(BR480SettingActivity.this).create();
                    View view1 = View.inflate(BR480SettingActivity.this, R.layout.edittext_dialog, null);
                    alertDialog.setView(view1);
                    alertDialog.show();
                    WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                    // Fixed dialog width picked from the screen width; the window must be shown
                    // before its attributes are changed.
                    if (mWidthPixels > 1080) {
                        params.width = 1150;
                    } else {
                        params.width = 940;
                    }
                    alertDialog.getWindow().setAttributes(params);
                    EditText deviceNameEditText = view1.findViewById(R.id.device_name);
                    deviceNameEditText.setText(systemSettingListItem.getContent());

                    // These lookups go through the dialog, after show(), once the custom view is
                    // attached to its window.
                    TextView leftTextView = alertDialog.findViewById(R.id.leftTextView);
                    TextView rightTextView = alertDialog.findViewById(R.id.rightTextView);
                    TextView alertDialog_textView = alertDialog.findViewById(R.id.textView);

                    alertDialog_textView.setText(getResources().getString(R.string.system_setting_name));
                    leftTextView.setText(getResources().getString(R.string.cancel));
                    rightTextView.setText(getResources().getString(R.string.confirm));
                    rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = deviceNameEditText.getText().toString().trim();
                            if (name.isEmpty()) {
                                MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.note_input_the_name));
                            } else {
                                // Limit in encoded bytes, not characters: six characters of three
                                // bytes each make 18 bytes, which is rejected.
                                if (name.getBytes().length > 16) {
                                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.note_name_too_long));
                                    return;
                                }

                                EscPackBleNameReq escPackBleNameReq = new EscPackBleNameReq();
                                escPackBleNameReq.setName(name);
                                BleMng3 bleMng = BleMng3.getInstance();
                                // Clears the named flag before queuing, so that waitingEnd waits
                                // for this rename and not an earlier one.
                                BleMng3.getInstance().setNamed(false);
                                bleMng.putIsdtPackBaseUser(escPackBleNameReq);

                                alertDialog.dismiss();

                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        // The waiting dialog ends once BleMng3 reports that a name
                                        // reply arrived.
                                        return BleMng3.getInstance().isNamed();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        // Only a confirmed success updates the list row and passes
                                        // the new name to nameCurrentDevice.
                                        if (BleMng3.getInstance().isNameOk()) {
                                            String name = deviceNameEditText.getText().toString().trim();
                                            systemSettingListItem.setContent(name);
                                            br480SettingListAdapter.notifyDataSetChanged();
                                            BleMng3.getInstance().nameCurrentDevice(name);
                                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isNameOk()) {
                                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        // On error, pending user commands are cleared so that the
                                        // rename request does not stay queued.
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        }
                    });
                    leftTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                } else if (position == 1) {
                    // Opens the throttle-curve editor only after a throttle-curve reply has set an
                    // end X above 0; before that, a toast says data is still loading.
                    if (throttleEndCoordinateX > 0) {
                        Intent intent = new Intent(BR480SettingActivity.this, BR480ThrottleCurveActivity.class);
                        Bundle bundle1 = new Bundle();
                        // Keys are string literals; the curve activity must read exactly these
                        // names.
                        bundle1.putInt("INTENT_DATA__Throttle_CurvePoints_QUERY_KEY", throttleCurvePoints);
                        bundle1.putInt("INTENT_DATA__Control_PointOneX_QUERY_KEY", controlPointOneX);
                        bundle1.putInt("INTENT_DATA__Control_PointOneY_QUERY_KEY", controlPointOneY);
                        bundle1.putInt("INTENT_DATA__Control_PointTwoX_QUERY_KEY", controlPointTwoX);
                        bundle1.putInt("INTENT_DATA__Control_PointTwoY_QUERY_KEY", controlPointTwoY);
                        bundle1.putInt("INTENT_DATA__Origin_coordinateX_QUERY_KEY", throttleOriginCoordinateX);
                        bundle1.putInt("INTENT_DATA__Origin_coordinateY_QUERY_KEY", throttleOriginCoordinateY);
                        bundle1.putInt("INTENT_DATA__End_CoordinateX_QUERY_KEY", throttleEndCoordinateX);
                        bundle1.putInt("INTENT_DATA__End_CoordinateY_QUERY_KEY", throttleEndCoordinateY);
                        bundle1.putString("INTENT_DATA_HARDWARE_PN", pn);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    } else {
                        MyToast.showToast(getApplicationContext(), getResources().getString(R.string.getting_data));
                    }
                } else if (position == 2) {
                    // Same gating for the brake curve, based on brakeEndCoordinateX.
                    if (brakeEndCoordinateX > 0) {
                        Intent intent1 = new Intent(BR480SettingActivity.this, BR480BrakeCurveActivity.class);
                        Bundle bundle11 = new Bundle();
                        bundle11.putInt("INTENT_DATA__Brake_CurvePoints_QUERY_KEY", brakeCurvePoints);
                        bundle11.putInt("INTENT_DATA__Origin_coordinateX_QUERY_KEY", brakeOriginCoordinateX);
                        bundle11.putInt("INTENT_DATA__Origin_coordinateY_QUERY_KEY", brakeOriginCoordinateY);
                        bundle11.putInt("INTENT_DATA__Control_PointX_QUERY_KEY", brakeControlPointX);
                        bundle11.putInt("INTENT_DATA__Control_PointY_QUERY_KEY", brakeControlPointY);
                        bundle11.putInt("INTENT_DATA__End_CoordinateX_QUERY_KEY", brakeEndCoordinateX);
                        bundle11.putInt("INTENT_DATA__End_CoordinateY_QUERY_KEY", brakeEndCoordinateY);
                        bundle11.putString("INTENT_DATA_HARDWARE_PN", pn);
                        intent1.putExtras(bundle11);
                        startActivity(intent1);
                    } else {
                        MyToast.showToast(getApplicationContext(), getResources().getString(R.string.getting_data));
                    }
                } else if (position == 3) {
                    // Full-width dialog for the start sound. customStartSoundView wires its views
                    // before setContentView.
                    Dialog customStartSoundDialog = new Dialog(BR480SettingActivity.this, R.style.Dialog_Fullscreen);
                    View customStartSoundView = View.inflate(BR480SettingActivity.this, R.layout.br360_edit_text_dialog, null);
                    //设置对话框全屏
                    Window window = customStartSoundDialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.horizontalMargin = 0;
                    window.setAttributes(params);
                    window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
                    window.setWindowAnimations(R.style.dialog_animation);
                    customStartSoundView(customStartSoundView, customStartSoundDialog);
                    customStartSoundDialog.setContentView(customStartSoundView);
                    // Setting the parent background needs the view to be attached; a missing or
                    // non-ViewGroup parent only prints the exception.
                    try {
                        ViewGroup parent1 = (ViewGroup) (customStartSoundView.getParent());
                        parent1.setBackgroundResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customStartSoundDialog.show();
                } else if (position == 4) {
                    // Bottom sheet showing the version strings and part number passed in the
                    // extras.
                    View view1 = LayoutInflater.from(BR480SettingActivity.this).inflate(R.layout.system_info, null, false);
                    ((TextView) view1.findViewById(R.id.id_3_hardware_version)).setText(hardwareVersion);
                    ((TextView) view1.findViewById(R.id.id_3_boot_version)).setText(bootVersion);
                    ((TextView) view1.findViewById(R.id.id_3_software_version)).setText(appVersion);
                    ((TextView) view1.findViewById(R.id.id_3_pn_code)).setText(pn);
                    ((TextView) view1.findViewById(R.id.id_3_machine_type)).setText(getResources().getString(R.string.DeviceBR360Name));
                    BottomSheetDialog dialog = new BottomSheetDialog(BR480SettingActivity.this);
                    TextView title = view1.findViewById(R.id.id_title);
                    title.setText(systemSettingListItem.getTitle());
                    dialog.setContentView(view1);
                    try {
                        ViewGroup viewParent = (ViewGroup) (view1.getParent());
                        viewParent.setBackgroundResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.show();
                } else if (position == 5) {
                    // Factory reset after a confirmation dialog.
                    ConfirmBuilder confirmBuilder = new ConfirmBuilder()
                            .setConfirmTitle(getResources().getString(R.string.warning))
                            .setConfirmContent(getResources().getString(R.string.is_restore_factory_settings))
                            .setLeftViewText(getResources().getString(R.string.cancel))
                            .setRightViewText(getResources().getString(R.string.confirm));

                    ConfirmDialog confirmDialog = new ConfirmDialog(BR480SettingActivity.this, confirmBuilder);
                    confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                        @Override
                        public void onLeftClick() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            EscPackRestoreFactorySettingsReq escPackRestoreFactorySettingsReq = new EscPackRestoreFactorySettingsReq();
                            BleMng3 bleMng = BleMng3.getInstance();
                            // The advanced-settings flag doubles as the completion flag for this
                            // write, so it is cleared before queuing.
                            BleMng3.getInstance().setAdvancedSettings(false);
                            bleMng.putIsdtPackBaseUser(escPackRestoreFactorySettingsReq);
                            confirmDialog.dismiss();
                            waitingDialog = new WaitingDialog();
                            waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                @Override
                                public boolean waitingEnd() {
                                    return BleMng3.getInstance().isAdvancedSettings();
                                }
                            }, new WaitingDialog.WaitingOkInterface() {
                                @Override
                                public void doOk() {
                                    if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                                        MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                        // After a successful reset, the one-shot map is emptied
                                        // and brake curve, primary, advanced and throttle curve
                                        // queries are queued, so polling reloads those values.
                                        bleMng.getIsdtPackCmdOnceOnlyMap().clear();
                                        bleMng.putOnceOnlyCmdMap(99, new EscPackBrakeCurveSettingQueryReq());
                                        bleMng.putOnceOnlyCmdMap(87, new EscPackPrimarySettingQueryReq());
                                        bleMng.putOnceOnlyCmdMap(91, new EscPackAdvancedSettingQueryReq());
                                        bleMng.putOnceOnlyCmdMap(95, new EscPackThrottleCurveSettingQueryReq());
                                    }
                                }
                            }, new WaitingDialog.WaitingErrInterface() {
                                @Override
                                public void doErr() {
                                    if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                                        MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                    }
                                    // On error, queued user commands are dropped so that the reset
                                    // request is not resent.
                                    BleMng3.getInstance().clearIsdtPackCmdUserList();
                                }
                            });
                        }
                    });
                    confirmDialog.show();
                }

            }
        });

        // Firmware repair: after confirmation, mandatoryUpdate starts the update check.
        Button mandatoryButton = findViewById(R.id.mandatory_button);
        mandatoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmBuilder confirmBuilder = new ConfirmBuilder()
                        .setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.firmware_repair) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel))
                        .setRightViewText(getResources().getString(R.string.confirm));

                ConfirmDialog confirmDialog = new ConfirmDialog(BR480SettingActivity.this, confirmBuilder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                        mandatoryUpdate();
                    }
                });
                confirmDialog.show();

            }
        });
        // Runs last, after pn has been read from the extras, because both preset paths query by
        // part number.
        updateData();
    }

    /**
     * Seeds the preset tables on first use for this part number; otherwise shows the active
     * preset's label.
     */
    public void updateData() {
        // Checks only the throttle-curve table as a marker that presets have been seeded for this
        // pn.
        if (DataSupport.select("eSCPn").where("eSCPn = ?", pn).find(ThrottleCurveData.class).isEmpty()) {
            addOperatingModeData();
        } else {
            OperatingModeUIUpdate();
        }
    }


    //数据初始化
    @SuppressLint("SetTextI18n")
    public void addOperatingModeData() {
        // Repeats the emptiness check so that a direct call does not insert duplicate preset rows.
        List<ThrottleCurveData> throttleCurveDataList = DataSupport.where("eSCPn = ?", pn).find(ThrottleCurveData.class);
        if (throttleCurveDataList.isEmpty()) {
            // Five mode rows; OnRoad alone gets status 0, which makes it the active preset after
            // seeding.
            for (int i = 0; i < 5; i++) {
                OperatingModeData operatingModeData = new OperatingModeData();
                switch (i) {
                    case 0:
                        operatingModeData.setESCPn(pn);
                        operatingModeData.setPatternName("OnRoad");
                        operatingModeData.setStatus(0);
                        // Running mode, PWM in kHz, and starting and braking levels on the same 1
                        // to 10 scale used by accelerationList.
                        operatingModeData.setRunningMode(0x01);
                        operatingModeData.setPWMFrequency(10);
                        operatingModeData.setStartForce(7);
                        operatingModeData.setBrakeForce(7);
                        operatingModeData.save();
                        break;
                    case 1:
                        operatingModeData.setESCPn(pn);
                        operatingModeData.setPatternName("Drift");
                        operatingModeData.setStatus(1);
                        operatingModeData.setRunningMode(0x01);
                        operatingModeData.setPWMFrequency(10);
                        operatingModeData.setStartForce(5);
                        operatingModeData.setBrakeForce(5);
                        operatingModeData.save();
                        break;
                    case 2:
                        operatingModeData.setESCPn(pn);
                        operatingModeData.setPatternName("OffRoad");
                        operatingModeData.setStatus(1);
                        operatingModeData.setRunningMode(0x01);
                        operatingModeData.setPWMFrequency(8);
                        operatingModeData.setStartForce(7);
                        operatingModeData.setBrakeForce(7);
                        operatingModeData.save();
                        break;
                    case 3:
                        operatingModeData.setESCPn(pn);
                        operatingModeData.setPatternName("RockCrawler");
                        operatingModeData.setStatus(1);
                        // RockCrawler is the only seeded preset with running mode 0x02.
                        operatingModeData.setRunningMode(0x02);
                        operatingModeData.setPWMFrequency(4);
                        operatingModeData.setStartForce(3);
                        operatingModeData.setBrakeForce(3);
                        operatingModeData.save();
                        break;
                    case 4:
                        operatingModeData.setESCPn(pn);
                        operatingModeData.setPatternName("Custom");
                        // Custom is the row that the primary and advanced writes edit whenever the
                        // sent values differ from the active preset.
                        operatingModeData.setStatus(1);
                        operatingModeData.setRunningMode(0x01);
                        operatingModeData.setPWMFrequency(10);
                        operatingModeData.setStartForce(7);
                        operatingModeData.setBrakeForce(7);
                        operatingModeData.save();
                        break;
                    default:
                        break;
                }
            }
            // Four curve presets, each written to both the throttle and brake tables under the
            // same pattern name.
            for (int j = 0; j < 4; j++) {
                ThrottleCurveData throttleCurveData = new ThrottleCurveData();
                BrakeCurveData brakeCurveData = new BrakeCurveData();
                switch (j) {
                    case 0:
                        throttleCurveData.setESCPn(pn);
                        throttleCurveData.setPatternName("Novice");
                        throttleCurveData.setStatus(1);
                        // Throttle curves span X from -100 to 100; Novice limits Y to ±70 and
                        // flattens the control points to ±17.
                        throttleCurveData.setThrottleControlPointOneXData(-75);
                        throttleCurveData.setThrottleControlPointOneYData(-17);
                        throttleCurveData.setThrottleControlPointTwoXData(75);
                        throttleCurveData.setThrottleControlPointTwoYData(17);
                        throttleCurveData.setThrottleOriginCoordinateXData(-100);
                        throttleCurveData.setThrottleOriginCoordinateYData(-70);
                        throttleCurveData.setThrottleEndCoordinateXData(100);
                        throttleCurveData.setThrottleEndCoordinateYData(70);
                        throttleCurveData.save();

                        brakeCurveData.setESCPn(pn);
                        brakeCurveData.setPatternName("Novice");
                        brakeCurveData.setStatus(1);
                        // Brake curves start at (0,0), use one control point, and end at X 100.
                        brakeCurveData.setBrakeOriginCoordinateXData(0);
                        brakeCurveData.setBrakeOriginCoordinateYData(0);
                        brakeCurveData.setBrakeControlPointOneXData(75);
                        brakeCurveData.setBrakeControlPointOneYData(17);
                        brakeCurveData.setBrakeEndCoordinateXData(100);
                        brakeCurveData.setBrakeEndCoordinateYData(70);
                        brakeCurveData.save();
                        break;
                    case 1:
                        throttleCurveData.setESCPn(pn);
                        throttleCurveData.setPatternName("Standard");
                        // Standard is the curve row seeded with status 0.
                        throttleCurveData.setStatus(0);
                        throttleCurveData.setThrottleControlPointOneXData(-50);
                        throttleCurveData.setThrottleControlPointOneYData(-50);
                        throttleCurveData.setThrottleControlPointTwoXData(50);
                        throttleCurveData.setThrottleControlPointTwoYData(50);
                        throttleCurveData.setThrottleOriginCoordinateXData(-100);
                        throttleCurveData.setThrottleOriginCoordinateYData(-100);
                        throttleCurveData.setThrottleEndCoordinateXData(100);
                        throttleCurveData.setThrottleEndCoordinateYData(100);
                        throttleCurveData.save();

                        brakeCurveData.setESCPn(pn);
                        brakeCurveData.setPatternName("Standard");
                        brakeCurveData.setStatus(0);
                        brakeCurveData.setBrakeOriginCoordinateXData(0);
                        brakeCurveData.setBrakeOriginCoordinateYData(0);
                        brakeCurveData.setBrakeControlPointOneXData(50);
                        brakeCurveData.setBrakeControlPointOneYData(50);
                        brakeCurveData.setBrakeEndCoordinateXData(100);
                        brakeCurveData.setBrakeEndCoordinateYData(100);
                        brakeCurveData.save();
                        break;
                    case 2:
                        throttleCurveData.setESCPn(pn);
                        throttleCurveData.setPatternName("Violence");
                        throttleCurveData.setStatus(1);
                        throttleCurveData.setThrottleControlPointOneXData(-45);
                        throttleCurveData.setThrottleControlPointOneYData(-86);
                        throttleCurveData.setThrottleControlPointTwoXData(45);
                        throttleCurveData.setThrottleControlPointTwoYData(86);
                        throttleCurveData.setThrottleOriginCoordinateXData(-100);
                        throttleCurveData.setThrottleOriginCoordinateYData(-100);
                        throttleCurveData.setThrottleEndCoordinateXData(100);
                        throttleCurveData.setThrottleEndCoordinateYData(100);
                        throttleCurveData.save();

                        brakeCurveData.setESCPn(pn);
                        brakeCurveData.setPatternName("Violence");
                        brakeCurveData.setStatus(1);
                        brakeCurveData.setBrakeOriginCoordinateXData(0);
                        brakeCurveData.setBrakeOriginCoordinateYData(0);
                        brakeCurveData.setBrakeControlPointOneXData(45);
                        brakeCurveData.setBrakeControlPointOneYData(86);
                        brakeCurveData.setBrakeEndCoordinateXData(100);
                        brakeCurveData.setBrakeEndCoordinateYData(100);
                        brakeCurveData.save();
                        break;
                    case 3:
                        throttleCurveData.setESCPn(pn);
                        throttleCurveData.setPatternName("Custom");
                        throttleCurveData.setStatus(1);
                        throttleCurveData.setThrottleControlPointOneXData(-75);
                        throttleCurveData.setThrottleControlPointOneYData(-17);
                        throttleCurveData.setThrottleControlPointTwoXData(75);
                        throttleCurveData.setThrottleControlPointTwoYData(17);
                        throttleCurveData.setThrottleOriginCoordinateXData(-100);
                        throttleCurveData.setThrottleOriginCoordinateYData(-70);
                        throttleCurveData.setThrottleEndCoordinateXData(100);
                        throttleCurveData.setThrottleEndCoordinateYData(70);
                        throttleCurveData.save();

                        brakeCurveData.setESCPn(pn);
                        brakeCurveData.setPatternName("Custom");
                        brakeCurveData.setStatus(1);
                        brakeCurveData.setBrakeOriginCoordinateXData(0);
                        brakeCurveData.setBrakeOriginCoordinateYData(0);
                        brakeCurveData.setBrakeControlPointOneXData(50);
                        brakeCurveData.setBrakeControlPointOneYData(50);
                        brakeCurveData.setBrakeEndCoordinateXData(100);
                        brakeCurveData.setBrakeEndCoordinateYData(100);
                        brakeCurveData.save();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void OperatingModeUIUpdate() {
        operatingModeDataList = DataSupport.where("status = '0' and eSCPn = ?", pn).find(OperatingModeData.class);
        String name = operatingModeDataList.get(0).getPatternName();
        // Maps stored pattern names to localized labels; an unknown name leaves the label as it
        // was.
        switch (name) {
            case "OnRoad":
                inflate.modeSelectionText.setText(getResources().getString(R.string.on_road));
                break;
            case "Drift":
                inflate.modeSelectionText.setText(getResources().getString(R.string.drift));
                break;
            case "OffRoad":
                inflate.modeSelectionText.setText(getResources().getString(R.string.off_road));
                break;
            case "RockCrawler":
                inflate.modeSelectionText.setText(getResources().getString(R.string.rock_crawler));
                break;
            case "Custom":
                inflate.modeSelectionText.setText(getResources().getString(R.string.custom));
                break;
            default:
                break;
        }

    }

    @SuppressLint("SetTextI18n")
//遥控器校准功能
    public void remoteCalibrationAction() {
        // Shared by all four steps: midpoint, throttle phase, highest point, lowest point and dead
        // zone collect here until the final send.
        EscPackPrimarySettingsReq escPackPrimarySettingsReq = new EscPackPrimarySettingsReq();
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.br480_remote_calibration_accelerator_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        // Tapping outside cannot close the dialog; it closes only through the left or right button
        // or a back-press cancel.
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        if (mWidthPixels > 1080) {
            params.width = 1150;
        } else {
            params.width = 940;
        }
        alertDialog.getWindow().setAttributes(params);

        LinearLayout endLinear = view.findViewById(R.id.accelerator_end_linear);
        // Hides the dead-zone input block, which only the last step uses.
        endLinear.setVisibility(View.GONE);
        TextView textView = view.findViewById(R.id.prompt_text_view);
        TextView titleTextView = view.findViewById(R.id.title_text_view);
        final TextView currentValueTextView = alertDialog.findViewById(R.id.current_value_text_view);

        titleTextView.setText(getResources().getString(R.string.neutral_calibration));
        textView.setText(getResources().getString(R.string.please_prompts));

        ImageView imageView = alertDialog.findViewById(R.id.arrow_view);
        LinearLayout linearLayout = alertDialog.findViewById(R.id.linear_view);

        GifImageView gifImageView = view.findViewById(R.id.gif_image_view);
        try {
            final GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ic_br480_cali);
            gifImageView.setImageDrawable(gifDrawable);
            // The guide animation plays once.
            gifDrawable.setLoopCount(1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView leftTextView = alertDialog.findViewById(R.id.left_text_view);
        final TextView rightTextView = alertDialog.findViewById(R.id.right_text_view);
        rightTextView.setTextColor(getResources().getColor(R.color.br480_esc_dialog));
        // The next-step button stays disabled until the countdown finishes.
        rightTextView.setEnabled(false);

        // Readings collected during the countdown; reset whenever the stick leaves the neutral
        // window or drifts.
        final List<Integer> valueArray = new ArrayList();
        // One-element array so the runnables and the timer can flip the flag. It is shared by all
        // three sampling steps.
        final boolean[] isCountDownTimer = {false};

        // Same static handler as the polling loop; removeCallbacks with this runnable leaves
        // polling running.
        final Handler midpointHandler = updateCalibrationValueHandler;
        final Runnable runnable = new Runnable() {
            @SuppressLint("SetTextI18n")
            public void run() {
                if (!isCountDownTimer[0]) {//一旦在范围内则开始计时判断当前值和上一个值之间是否大于40范围
                    // Sampling starts only inside the open window 1200 to 1800; for example, 1500
                    // starts the 6 s countdown.
                    if (escThrottleValue > 1200 && escThrottleValue < 1800) {
                        countDownTimer.start();
                        isCountDownTimer[0] = true;
                    }
                } else {//计时同时将数效加入到数组中
                    currentValueTextView.setText(escThrottleValue + "");
                    // Leaving the window resets everything, so the countdown restarts when the
                    // stick returns.
                    if (escThrottleValue > 1800 || escThrottleValue < 1200) {
                        textView.setText(getResources().getString(R.string.please_prompts));
                        countDownTimer.cancel();
                        valueArray.clear();
                        isCountDownTimer[0] = false;

                    } else {
                        valueArray.add(escThrottleValue);
                        if (valueArray.size() > 2) {
                            // Compares the newest sample with the first sample of this run, not
                            // with the previous one: first 1500, now 1545 is a difference of 45,
                            // which is above 40 and resets.
                            if (Math.abs(valueArray.get(0) - valueArray.get(valueArray.size() - 1)) > 40) {
                                textView.setText(getResources().getString(R.string.please_prompts));
                                countDownTimer.cancel();
                                valueArray.clear();
                                isCountDownTimer[0] = false;
                            }
                        }
                    }

                }
                // Arrow travel is the track width minus an inset picked by screen width; the later
                // steps reuse it as widthX.
                int width = linearLayout.getWidth();
                if (mWidthPixels > 1080) {
                    width = width - 20;
                } else {
                    width = width - 15;
                }
                widthX = width;
                // With width 600 and reading 1500: 600 × (1000 / 2000) = 300 px from the left.
                float trX = widthX * ((escThrottleValue - 500) / 2000f);
                imageView.setTranslationX(trX);
                // Runs every 50 ms until onFinish, the cancel button or a back-press removes it.
                midpointHandler.postDelayed(this, 50);
            }
        };

        // A delay of 0 still defers the first run until this method returns, so countDownTimer is
        // assigned below before the runnable reads it.
        midpointHandler.postDelayed(runnable, 0);
        // A back-press stops both the sampler and the timer.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                midpointHandler.removeCallbacks(runnable);
                countDownTimer.cancel();
            }
        });
        // 6 s countdown with 1 s ticks; each tick shows the whole seconds remaining.
        countDownTimer = new CountDownTimer(6000, 1000) {//创建一个新的CountDownTimer(总时长,间隔执行时间)
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(getResources().getString(R.string.calibrating) + ((int) (millisUntilFinished / 1000)));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                // Counts how often each reading occurred, to pick the most frequent one as the
                // midpoint.
                Map map = new HashMap();
                for (int i = 0; i < valueArray.size(); i++) {
                    if (map.containsKey(valueArray.get(i))) {
                        int value = (int) map.get(valueArray.get(i));
                        map.put(valueArray.get(i), value + 1);
                    } else {
                        map.put(valueArray.get(i), 1);
                    }
                }
                // The most frequent count. The collected readings cannot be empty here, because
                // leaving the window or drifting cancels the timer.
                int maxValue = (int) Collections.max(map.values());
                int key = 0;
                // Keeps the last key with the top count in HashMap iteration order: with 1500
                // counted twice and 1502 once, the key is 1500.
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (maxValue == (int) entry.getValue()) {
                        key = (int) entry.getKey();
                    }
                }
                LogUtil.d("LogUtil", maxValue + "值" + key);

                textView.setText(getResources().getString(R.string.calibration_successful));
                // Stores the chosen midpoint on the shared request; nothing is sent yet.
                escPackPrimarySettingsReq.setMidpoint(key);
                midpointHandler.removeCallbacks(runnable);
                rightTextView.setTextColor(getResources().getColor(R.color.br480_esc_ok_dialog));
                // Unlocks the next step only after a successful sample.
                rightTextView.setEnabled(true);
                isCountDownTimer[0] = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        };
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Closes the neutral dialog and opens the highest-point step in a new dialog.
                alertDialog.dismiss();
                final AlertDialog alertDialog = new AlertDialog.Builder(BR480SettingActivity.this).create();
                View view = View.inflate(BR480SettingActivity.this, R.layout.br480_remote_calibration_accelerator_dialog, null);
                alertDialog.setView(view);
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                if (mWidthPixels > 1080) {
                    params.width = 1150;
                } else {
                    params.width = 940;
                }
                alertDialog.getWindow().setAttributes(params);

                LinearLayout endLinear = view.findViewById(R.id.accelerator_end_linear);
                endLinear.setVisibility(View.GONE);
                final TextView titleTextView = view.findViewById(R.id.title_text_view);
                titleTextView.setText(getResources().getString(R.string.highest_calibration));
                final TextView textView = view.findViewById(R.id.prompt_text_view);
                GifImageView gifImageView = view.findViewById(R.id.gif_image_view);
                ImageView imageView = alertDialog.findViewById(R.id.arrow_view);
                try {
                    final GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ic_br480_cali_1);
                    gifImageView.setImageDrawable(gifDrawable);
                    gifDrawable.setLoopCount(1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                TextView leftTextView = alertDialog.findViewById(R.id.left_text_view);
                final TextView rightTextView = alertDialog.findViewById(R.id.right_text_view);
                rightTextView.setTextColor(getResources().getColor(R.color.br480_esc_dialog));
                rightTextView.setEnabled(false);
                final TextView currentValueTextView = alertDialog.findViewById(R.id.current_value_text_view);
//遥控器校准-最高点
                final boolean[] highest = {false};
                final int[] extremum = {1200};//存储极值
                final boolean[] positive = {true};
                final Handler highestPointHandler = updateCalibrationValueHandler;
                final Runnable runnable1 = new Runnable() {
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        currentValueTextView.setText(escThrottleValue + "");
//判断1200和1800
                        if (!isCountDownTimer[0]) {//一旦在范围内则开始计时判断当前值和上一个值之间是否大于40范围
                            // The countdown starts as soon as the stick goes past either
                            // threshold; going below 1200 also sets highest.
                            if (escThrottleValue < 1200) {
                                countDownTimer.start();
                                highest[0] = true;
                                isCountDownTimer[0] = true;
                            }
                            if (escThrottleValue > 1800) {
                                countDownTimer.start();
                                isCountDownTimer[0] = true;
                            }

                        } else {//计时同时将数据加入到数组中
                            // Returning to the 1200 to 1800 band cancels the countdown and clears
                            // the direction.
                            if (escThrottleValue < 1800 && escThrottleValue > 1200) {
                                textView.setText(getResources().getString(R.string.please_prompts));
                                countDownTimer.cancel();
                                highest[0] = false;
                                isCountDownTimer[0] = false;
                            } else {
                                // Crossing to the opposite extreme from the one that started the
                                // countdown also cancels it.
                                if (highest[0]) {
                                    if (escThrottleValue > 1800) {
                                        countDownTimer.cancel();
                                        isCountDownTimer[0] = false;
                                    }
                                } else if (!highest[0]) {
                                    if (escThrottleValue < 1200) {
                                        countDownTimer.cancel();
                                        isCountDownTimer[0] = false;
                                    }
                                }
                            }
//判断超过40值
                            if (Math.abs(escThrottleValue - extremum[0]) > 40) {
                                textView.setText(getResources().getString(R.string.please_prompts));
                                countDownTimer.cancel();
                                isCountDownTimer[0] = false;
                            }
                        }

//抓取极值
                        if (escThrottleValue < 1200 && highest[0]) {
//判断为遥控器小于1200方向
                            if (escThrottleValue < extremum[0]) {
                                extremum[0] = escThrottleValue;
                            }
                        } else if (escThrottleValue > 1800 && !highest[0]) {
//判断为遥控器大于1800方向
                            if (escThrottleValue > extremum[0]) {
                                extremum[0] = escThrottleValue;
                            }
                        }

                        // Uses widthX from the midpoint step instead of measuring again.
                        float trX = widthX * (escThrottleValue - 500) / 2000f;
                        imageView.setTranslationX(trX);
                        highestPointHandler.postDelayed(this, 50);
                    }
                };

                highestPointHandler.postDelayed(runnable1, 0);
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        highestPointHandler.removeCallbacks(runnable1);
                        countDownTimer.cancel();
                    }
                });
                // 4 s countdown for the highest point.
                countDownTimer = new CountDownTimer(4000, 1000) {//创建一个新的CountDownTimer(总时长,间隔执行时间)
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        textView.setText(getResources().getString(R.string.calibrating) + ((int) (millisUntilFinished / 1000)));
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFinish() {
                        LogUtil.d("LogUtil", extremum[0] + "");
                        textView.setText(getResources().getString(R.string.calibration_successful));
                        // A peak above 1500 means the throttle's top is high: phase 0. Otherwise
                        // phase 1, and positive is cleared so the lowest step expects readings
                        // above 1800.
                        if (extremum[0] > 1500) {
                            escPackPrimarySettingsReq.setThrottlePhase(0);
                        } else {
                            positive[0] = false;
                            escPackPrimarySettingsReq.setThrottlePhase(1);
                        }
                        // Clamped to 500 to 2500 before storing; for example, 2560 is stored as
                        // 2500.
                        if (extremum[0] > 2500) {
                            extremum[0] = 2500;
                        }
                        if (extremum[0] < 500) {
                            extremum[0] = 500;
                        }
                        escPackPrimarySettingsReq.setHighestPoint(extremum[0]);
                        highestPointHandler.removeCallbacks(runnable1);
                        rightTextView.setTextColor(getResources().getColor(R.color.br480_esc_ok_dialog));
                        rightTextView.setEnabled(true);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                };

                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // Moves to the lowest-point step, again in a new dialog.
                        alertDialog.dismiss();
                        final AlertDialog alertDialog = new AlertDialog.Builder(BR480SettingActivity.this).create();
                        View view = View.inflate(BR480SettingActivity.this, R.layout.br480_remote_calibration_accelerator_dialog, null);
                        alertDialog.setView(view);
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                        if (mWidthPixels > 1080) {
                            params.width = 1150;
                        } else {
                            params.width = 940;
                        }
                        alertDialog.getWindow().setAttributes(params);

                        LinearLayout endLinear = view.findViewById(R.id.accelerator_end_linear);
                        endLinear.setVisibility(View.GONE);
                        final TextView titleTextView = view.findViewById(R.id.title_text_view);
                        titleTextView.setText(getResources().getString(R.string.lowest_calibration));
                        final TextView textView = view.findViewById(R.id.prompt_text_view);
                        textView.setText(getResources().getString(R.string.please_prompts));
                        ImageView imageView = alertDialog.findViewById(R.id.arrow_view);
                        GifImageView gifImageView = view.findViewById(R.id.gif_image_view);
                        try {
                            final GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ic_br480_cali_2);
                            gifImageView.setImageDrawable(gifDrawable);
                            gifDrawable.setLoopCount(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        TextView leftTextView = alertDialog.findViewById(R.id.left_text_view);
                        final TextView rightTextView = alertDialog.findViewById(R.id.right_text_view);
                        rightTextView.setTextColor(getResources().getColor(R.color.br480_esc_dialog));
                        rightTextView.setEnabled(false);
                        final TextView currentValueTextView = alertDialog.findViewById(R.id.current_value_text_view);
//遥控器校准-最低点
                        final int[] extremum = {1200};//存储极值
                        final Handler lowestPointHandler = updateCalibrationValueHandler;
                        final Runnable runnable = new Runnable() {
                            @SuppressLint("SetTextI18n")
                            public void run() {
//判断1200和1800
                                currentValueTextView.setText(escThrottleValue + "");
                                // When the highest point was above 1500, the lowest end is
                                // expected below 1200: the countdown starts below it and is
                                // cancelled once a reading exceeds 1200.
                                if (positive[0]) {
                                    if (!isCountDownTimer[0]) {//一旦在范围内则开始计时判断当前值和上一个值之间是否大于40范围
                                        if (escThrottleValue < 1200) {
                                            countDownTimer.start();
                                            isCountDownTimer[0] = true;
                                        }
                                    } else {
                                        if (isCountDownTimer[0]) {
                                            if (escThrottleValue > 1200) {
                                                textView.setText(getResources().getString(R.string.please_prompts));
                                                countDownTimer.cancel();
                                                isCountDownTimer[0] = false;
                                            }
                                        }
                                    }
                                } else {
                                    // In the reversed direction, the lowest end is expected above
                                    // 1800, and the 40-unit drift check runs against the tracked
                                    // peak.
                                    if (!isCountDownTimer[0]) {//一旦在范围内则开始计时判断当前值和上一个值之间是否大于40范围
                                        if (escThrottleValue > 1800) {
                                            countDownTimer.start();
                                            isCountDownTimer[0] = true;
                                        }
                                    } else {
                                        if (isCountDownTimer[0]) {
                                            if (escThrottleValue < 1800) {
                                                textView.setText(getResources().getString(R.string.please_prompts));
                                                countDownTimer.cancel();
                                                isCountDownTimer[0] = false;
                                            }
                                        }
                                    }
//判断超过40值
                                    if (Math.abs(escThrottleValue - extremum[0]) > 40) {
                                        textView.setText(getResources().getString(R.string.please_prompts));
                                        countDownTimer.cancel();
                                        isCountDownTimer[0] = false;
                                    }
                                }
//抓取极值lowest
                                if (escThrottleValue < 1200 && positive[0]) {
//判断为遥控器小于1200方向
                                    if (escThrottleValue < extremum[0]) {
                                        extremum[0] = escThrottleValue;
                                    }
                                } else if (escThrottleValue > 1800 && !positive[0]) {
//判断为遥控器大于1800方向
                                    if (escThrottleValue > extremum[0]) {
                                        extremum[0] = escThrottleValue;
                                    }
                                }

                                float trX = widthX * (escThrottleValue - 500) / 2000f;
                                imageView.setTranslationX(trX);
                                lowestPointHandler.postDelayed(this, 50);
                            }
                        };
                        lowestPointHandler.postDelayed(runnable, 0);
                        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                lowestPointHandler.removeCallbacks(runnable);
                                countDownTimer.cancel();
                            }
                        });
                        // 3 s countdown for the lowest point.
                        countDownTimer = new CountDownTimer(3000, 1000) {//创建一个新的CountDownTimer(总时长,间隔执行时间)
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTick(long millisUntilFinished) {
                                textView.setText(getResources().getString(R.string.calibrating) + ((int) (millisUntilFinished / 1000)));
                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onFinish() {
                                LogUtil.d("LogUtil", extremum[0] + "");
                                // The same 500 to 2500 clamp as the highest point.
                                if (extremum[0] > 2500) {
                                    extremum[0] = 2500;
                                }
                                if (extremum[0] < 500) {
                                    extremum[0] = 500;
                                }
                                textView.setText(getResources().getString(R.string.calibration_successful));
                                // Stores the lowest point; the shared request now holds midpoint,
                                // phase, highest and lowest.
                                escPackPrimarySettingsReq.setLowestPoint(extremum[0]);
                                lowestPointHandler.removeCallbacks(runnable);
                                rightTextView.setTextColor(getResources().getColor(R.color.br480_esc_ok_dialog));
                                rightTextView.setEnabled(true);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                        };

                        rightTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Final step: the dead-zone input, after which the whole primary
                                // request is sent.
                                alertDialog.dismiss();
                                final AlertDialog alertDialog = new AlertDialog.Builder(BR480SettingActivity.this).create();
                                View view = View.inflate(BR480SettingActivity.this, R.layout.br480_remote_calibration_accelerator_dialog, null);
                                alertDialog.setView(view);
                                alertDialog.show();
                                alertDialog.setCanceledOnTouchOutside(false);
                                WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                                if (mWidthPixels > 1080) {
                                    params.width = 1150;
                                } else {
                                    params.width = 940;
                                }
                                alertDialog.getWindow().setAttributes(params);

                                // Hides the sampling block and shows the number input prefilled
                                // with the current dead zone.
                                LinearLayout endLinear = view.findViewById(R.id.accelerator_linear);
                                endLinear.setVisibility(View.GONE);
                                final EditText getEditText = view.findViewById(R.id.edit_text1);
                                getEditText.setText(throttleNeutralRange + "");
                                TextView titleTextView = view.findViewById(R.id.calibration_title_text_view1);
                                titleTextView.setText(getResources().getString(R.string.neutral_range) + ":");
                                TextView leftTextView = alertDialog.findViewById(R.id.left_text_view);
                                TextView rightTextView = alertDialog.findViewById(R.id.right_text_view);
                                // The confirm button gets the "clear" string resource as its
                                // label.
                                rightTextView.setText(getResources().getString(R.string.clear));
                                rightTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The field must hold an integer. Empty or non-numeric
                                        // text shows the format toast and keeps the dialog open.
                                        int neutralRange;
                                        try {
                                            neutralRange = Integer.parseInt(getEditText.getText().toString().trim());
                                        } catch (NumberFormatException e) {
                                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.wrong_input_format));
                                            return;
                                        }
                                        // Fills the rest of the request from the current fields,
                                        // so that non-calibration settings are sent back
                                        // unchanged.
                                        escPackPrimarySettingsReq.setMidpointDeadZone(neutralRange);
                                        escPackPrimarySettingsReq.setOperatingMode(operatingModeInt);
                                        escPackPrimarySettingsReq.setBatteryType(batteryTypeInt);
                                        escPackPrimarySettingsReq.setBatteryCellCount(cellValue);
                                        escPackPrimarySettingsReq.setLowVoltageProtection(lowVoltageProtectionInt);
                                        escPackPrimarySettingsReq.setBECVoltage(bECVoltageInt);
                                        escPackPrimarySettingsReq.setMotorSteering(motorSteeringInt);
                                        // Sends 0 for BLE-is-on here, as the primary dialog does;
                                        // modeSelection instead sends the launch-extra value.
                                        escPackPrimarySettingsReq.setBleIsOn(0);
                                        BleMng3 bleMng = BleMng3.getInstance();
                                        // The advanced-settings flag is cleared, and it also
                                        // signals completion of this primary write.
                                        BleMng3.getInstance().setAdvancedSettings(false);
                                        bleMng.putIsdtPackBaseUser(escPackPrimarySettingsReq);
                                        alertDialog.dismiss();
                                        waitingDialog = new WaitingDialog();
                                        waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                            @Override
                                            public boolean waitingEnd() {
                                                return BleMng3.getInstance().isAdvancedSettings();
                                            }
                                        }, new WaitingDialog.WaitingOkInterface() {
                                            @Override
                                            public void doOk() {
                                                if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                                                    // On success, queues a primary query so the polling
                                                    // loop receives the stored calibration and updateUI
                                                    // refreshes throttleHighest and the icon.
                                                    bleMng.putOnceOnlyCmdMap((byte) 87, new EscPackPrimarySettingQueryReq());
                                                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                                                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                                }
                                                // On error, queued user commands are cleared.
                                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                });
                                leftTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        });
                        // The cancel buttons of the sampling steps remove their own runnable
                        // before dismissing, so the shared handler stops calling it.
                        leftTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lowestPointHandler.removeCallbacks(runnable);
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
                leftTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        highestPointHandler.removeCallbacks(runnable1);
                        alertDialog.dismiss();
                    }
                });
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midpointHandler.removeCallbacks(runnable);
                alertDialog.dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void showAllBottom(View view) {
        try {
            if (popupWindowBottom != null && popupWindowBottom.isShowing()) {
                return;
            }
            popupWindowBottom = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_window_bottom)
                    .setWidthAndHeight(view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    //设置背景颜色，取值范围0.0f-1.0f 值越小越暗
                    .setBackGroundLevel(0.5f)
                    //设置动画
                    .setAnimationStyle(R.style.AnimMiddle)
                    //设置外部是否可点击
                    .setOutsideTouchable(true)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            view.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindowBottom.dismiss();
                                    // tv1 to tv5 map to selections 0 to 4 (OnRoad, Drift, OffRoad,
                                    // RockCrawler, Custom) in modeSelection.
                                    modeSelection(0);
                                }
                            });
                            view.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindowBottom.dismiss();
                                    modeSelection(1);
                                }
                            });
                            view.findViewById(R.id.tv3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindowBottom.dismiss();
                                    modeSelection(2);
                                }
                            });
                            view.findViewById(R.id.tv4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindowBottom.dismiss();
                                    modeSelection(3);
                                }
                            });
                            view.findViewById(R.id.tv5).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindowBottom.dismiss();
                                    modeSelection(4);
                                }
                            });

                            view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindowBottom.dismiss();
                                }
                            });
                        }
                    }).create();
            // Failures while building or showing the popup only print the stack trace.
            popupWindowBottom.showAsDropDown(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public void modeSelection(int selection) {
        // Fallbacks for an out-of-range selection; selections 0 to 4 replace them with the stored
        // row's values.
        int RunningMode = 0;
        int PWMFrequency = 10;
        int StartForce = 5;
        int BrakeForce = 5;

        switch (selection) {
            case 0:
                // Each case reads the preset row for pn by pattern name and requires that row to
                // exist.
                operatingModeDataList = DataSupport.where("patternName = 'OnRoad' and eSCPn = ?", pn).find(OperatingModeData.class);
                RunningMode = operatingModeDataList.get(0).getRunningMode();
                PWMFrequency = operatingModeDataList.get(0).getPWMFrequency();
                StartForce = operatingModeDataList.get(0).getStartForce();
                BrakeForce = operatingModeDataList.get(0).getBrakeForce();
                break;
            case 1:
                operatingModeDataList = DataSupport.where("patternName = 'Drift' and eSCPn = ?", pn).find(OperatingModeData.class);
                RunningMode = operatingModeDataList.get(0).getRunningMode();
                PWMFrequency = operatingModeDataList.get(0).getPWMFrequency();
                StartForce = operatingModeDataList.get(0).getStartForce();
                BrakeForce = operatingModeDataList.get(0).getBrakeForce();
                break;
            case 2:
                operatingModeDataList = DataSupport.where("patternName = 'OffRoad' and eSCPn = ?", pn).find(OperatingModeData.class);
                RunningMode = operatingModeDataList.get(0).getRunningMode();
                PWMFrequency = operatingModeDataList.get(0).getPWMFrequency();
                StartForce = operatingModeDataList.get(0).getStartForce();
                BrakeForce = operatingModeDataList.get(0).getBrakeForce();
                break;
            case 3:
                operatingModeDataList = DataSupport.where("patternName = 'RockCrawler' and eSCPn = ?", pn).find(OperatingModeData.class);
                RunningMode = operatingModeDataList.get(0).getRunningMode();
                PWMFrequency = operatingModeDataList.get(0).getPWMFrequency();
                StartForce = operatingModeDataList.get(0).getStartForce();
                BrakeForce = operatingModeDataList.get(0).getBrakeForce();
                break;
            case 4:
                operatingModeDataList = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(OperatingModeData.class);
                RunningMode = operatingModeDataList.get(0).getRunningMode();
                PWMFrequency = operatingModeDataList.get(0).getPWMFrequency();
                StartForce = operatingModeDataList.get(0).getStartForce();
                BrakeForce = operatingModeDataList.get(0).getBrakeForce();
                break;
            default:
                break;
        }

        // The launch extras are read again for the BLE-is-on value; every other field comes from
        // current state.
        Bundle bundle = this.getIntent().getExtras();

        EscPackPrimarySettingsReq escPackPrimarySettingsReq = new EscPackPrimarySettingsReq();
        escPackPrimarySettingsReq.setOperatingMode(RunningMode);
        final EscPackAdvancedSettingsReq escPackAdvancedSettingsReq = new EscPackAdvancedSettingsReq();
        escPackAdvancedSettingsReq.setPWMFrequency(PWMFrequency);
        escPackAdvancedSettingsReq.setStartingAcceleration(StartForce);
        escPackAdvancedSettingsReq.setBrakingAcceleration(BrakeForce);
        escPackPrimarySettingsReq.setBatteryType(batteryTypeInt);
        escPackPrimarySettingsReq.setBatteryCellCount(cellValue);
        escPackPrimarySettingsReq.setLowVoltageProtection(lowVoltageProtectionInt);
        escPackPrimarySettingsReq.setBECVoltage(bECVoltageInt);
        escPackPrimarySettingsReq.setMotorSteering(motorSteeringInt);
        escPackPrimarySettingsReq.setBleIsOn(bundle.getInt(INTENT_DATA_BLE_IS_ON_QUERY_KEY));
        // The calibration fields are sent back unchanged so that changing the preset does not
        // alter calibration.
        escPackPrimarySettingsReq.setMidpoint(throttleNeutral);
        escPackPrimarySettingsReq.setHighestPoint(throttleHighest);
        escPackPrimarySettingsReq.setLowestPoint(throttleLowest);
        escPackPrimarySettingsReq.setMidpointDeadZone(throttleNeutralRange);
        escPackPrimarySettingsReq.setThrottlePhase(throttleDirection);

        BleMng3 bleMng = BleMng3.getInstance();
        // Cleared before queuing, so that waitingEnd waits for this write's reply.
        BleMng3.getInstance().setAdvancedSettings(false);
        bleMng.putIsdtPackBaseUser(escPackPrimarySettingsReq);
        waitingDialog = new WaitingDialog();
        waitingDialog.show(this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
            @Override
            public boolean waitingEnd() {
                return BleMng3.getInstance().isAdvancedSettings();
            }
        }, new WaitingDialog.WaitingOkInterface() {
            @Override
            public void doOk() {
                if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                    // Primary write confirmed: queue a primary query, clear the flag again, and
                    // send the advanced request under a second waiting dialog.
                    bleMng.putOnceOnlyCmdMap((byte) 87, new EscPackPrimarySettingQueryReq());
                    BleMng3.getInstance().setAdvancedSettings(false);
                    bleMng.putIsdtPackBaseUser(escPackAdvancedSettingsReq);
                    waitingDialog = new WaitingDialog();
                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                        @Override
                        public boolean waitingEnd() {
                            return BleMng3.getInstance().isAdvancedSettings();
                        }
                    }, new WaitingDialog.WaitingOkInterface() {
                        @Override
                        public void doOk() {
                            if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                                // Advanced write confirmed: queue an advanced query, then move the
                                // status-0 mark from the old active row to the chosen preset.
                                bleMng.putOnceOnlyCmdMap((byte) 91, new EscPackAdvancedSettingQueryReq());
                                MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                // The current active row is set to status 1 and saved before the
                                // chosen row is set to 0, which keeps exactly one row active when
                                // the old and chosen rows differ.
                                operatingModeDataList = DataSupport.where("status = '0' and eSCPn = ?", pn).find(OperatingModeData.class);
                                operatingModeDataList.get(0).setStatus(1);
                                operatingModeDataList.get(0).save();
                                switch (selection) {
                                    case 0:
                                        operatingModeDataList = DataSupport.where("patternName = 'OnRoad' and eSCPn = ?", pn).find(OperatingModeData.class);
                                        operatingModeDataList.get(0).setStatus(0);
                                        operatingModeDataList.get(0).save();
                                        inflate.modeSelectionText.setText(getResources().getString(R.string.on_road));
                                        break;
                                    case 1:
                                        operatingModeDataList = DataSupport.where("patternName = 'Drift' and eSCPn = ?", pn).find(OperatingModeData.class);
                                        operatingModeDataList.get(0).setStatus(0);
                                        operatingModeDataList.get(0).save();
                                        inflate.modeSelectionText.setText(getResources().getString(R.string.drift));
                                        break;
                                    case 2:
                                        operatingModeDataList = DataSupport.where("patternName = 'OffRoad' and eSCPn = ?", pn).find(OperatingModeData.class);
                                        operatingModeDataList.get(0).setStatus(0);
                                        operatingModeDataList.get(0).save();
                                        inflate.modeSelectionText.setText(getResources().getString(R.string.off_road));
                                        break;
                                    case 3:
                                        operatingModeDataList = DataSupport.where("patternName = 'RockCrawler' and eSCPn = ?", pn).find(OperatingModeData.class);
                                        operatingModeDataList.get(0).setStatus(0);
                                        operatingModeDataList.get(0).save();
                                        inflate.modeSelectionText.setText(getResources().getString(R.string.rock_crawler));
                                        break;
                                    case 4:
                                        operatingModeDataList = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(OperatingModeData.class);
                                        operatingModeDataList.get(0).setStatus(0);
                                        operatingModeDataList.get(0).save();
                                        inflate.modeSelectionText.setText(getResources().getString(R.string.custom));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }, new WaitingDialog.WaitingErrInterface() {
                        @Override
                        public void doErr() {
                            // A failed advanced write leaves the stored status marks untouched,
                            // because they change only on success.
                            if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                                MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                            }
                        }
                    });
                }
            }
        }, new WaitingDialog.WaitingErrInterface() {
            @Override
            public void doErr() {
                // A failed primary write never sends the advanced request.
                if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                }
            }
        });
    }

    //用设备返回的一级设置数据更新界面
    @SuppressLint("SetTextI18n")
    public void updateUI(EscPackPrimarySettingQuery cmd) {
        //模式值
        operatingModeInt = cmd.getOperatingModeQuery();
        // The mode code must be 0, 1 or 2, because it indexes operatingModeLists.
        operatingModeValue = operatingModeLists.get(cmd.getOperatingModeQuery());
        //电池类型
        if (cmd.getBatteryTypeQuery() == 0x05) {
            batteryTypeValue = batteryTypeList.get(2);
            batteryTypeInt = 0x05;
        } else if (cmd.getBatteryTypeQuery() < 2) {
            batteryTypeValue = batteryTypeList.get(cmd.getBatteryTypeQuery());
            batteryTypeInt = cmd.getBatteryTypeQuery();
        }
        //电池节数
        cellValue = cmd.getBatteryCellCountQuery();
        //切断电压
        if (cmd.getLowVoltageProtectionQuery() == 0) {
            lowVoltageProtectionValue = lowVoltageProtectionLists.get(cmd.getLowVoltageProtectionQuery());//获取切断电压
            lowVoltageProtectionInt = cmd.getLowVoltageProtectionQuery();//获取切断电压
        } else {
            lowVoltageProtectionValue = lowVoltageProtectionLists.get(cmd.getLowVoltageProtectionQuery() - 49);//获取切断电压
            lowVoltageProtectionInt = cmd.getLowVoltageProtectionQuery();//获取切断电压
        }

        bECVoltageInt = cmd.getBECVoltageQuery();
        bECVoltageValue = cmd.getBECVoltageQuery();
        //电机转向
        motorSteeringInt = cmd.getMotorSteeringQuery();
        motorSteeringValue = motorSteeringLists.get(cmd.getMotorSteeringQuery());
        //是否打开BLE
        bLETurnedValue = bLETurnedLists.get(cmd.getBleIsOnQuery());
        //油门中位
        throttleNeutral = cmd.getMidpointQuery();
        //油门最高点
        throttleHighest = cmd.getHighestPointQuery();
        //油门最低点
        throttleLowest = cmd.getLowestPointQuery();
        //中间死区的范围
        throttleNeutralRange = cmd.getMidpointDeadZoneQuery();
        //油门方向
        throttleDirection = cmd.getThrottlePhaseQuery();

        //数据更新
        br480PrimarySettingListItemLists.get(0).setContent(operatingModeValue);//模式
        br480PrimarySettingListItemLists.get(1).setContent(batteryTypeValue);//电池类型
        br480PrimarySettingListItemLists.get(2).setContent(cellValue + "S");//电池节数
        br480PrimarySettingListItemLists.get(3).setContent(lowVoltageProtectionValue);//切断电压
        br480PrimarySettingListItemLists.get(4).setContent(MathUtil.dfOhm.format(bECVoltageValue / 10) + "V");//BEC电压
        br480PrimarySettingListItemLists.get(5).setContent(motorSteeringValue);//电机转向
        br480PrimarySettingListAdapter.notifyDataSetChanged();

        // Refreshes the calibration icon, which a newly stored highest point can flip to ok.
        calibrationImage();
    }

    //用设备返回的高级设置数据更新界面
    public void UpdateUI(EscPackAdvancedSettingQuery cmd) {
        try {
            pWMFrequency = cmd.getPWMFrequencyQuery();
            // Levels 1 to 10 map to indexes 0 to 9; a level 0 would throw and end up in the catch.
            startingAcceleration = accelerationList.get(cmd.getStartingAccelerationQuery() - 1);
            brakingAcceleration = accelerationList.get(cmd.getBrakingAccelerationQuery() - 1);
            // Despite its local name, this holds the drag-brake level: 0 is shown as disabled, any
            // other value as its number.
            int StartingAccelerationInt = cmd.getActiveDragBrakeLevelQuery();
            //主动拖刹等级
            if (StartingAccelerationInt == 0) {
                activeDragBrakeLevel = getResources().getString(R.string.disabled);
            } else {
                activeDragBrakeLevel = "" + StartingAccelerationInt;
            }
            //主动刹车使能
            if (cmd.getActiveBrakeEnableQuery() == 0) {
                activeBrakeEnable = getResources().getString(R.string.disabled);
            } else {
                activeBrakeEnable = getResources().getString(R.string.enabled);
            }

            //数据更新
            br480AdvancedSettingListItemLists.get(0).setContent(pWMFrequency + "KHz");//PWM
            br480AdvancedSettingListItemLists.get(1).setContent(startingAcceleration);//启动加速度
            br480AdvancedSettingListItemLists.get(2).setContent(brakingAcceleration);//刹车加速度
            br480AdvancedSettingListItemLists.get(3).setContent(activeDragBrakeLevel);//主动拖刹等级
            br480AdvancedSettingListItemLists.get(4).setContent(activeBrakeEnable);//主动刹车使能
            br480AdvancedSettingListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString() + "");
        }

    }

    /**
     * Stores the throttle-curve control points and the curve's first and last coordinates from the
     * reply.
     */
    public void UpdateUI(EscPackThrottleCurveSettingQuery cmd) {
        try {
            throttleCurveValueList.clear();

            throttleCurvePoints = cmd.getThrottleCurvePointsQuery();
            // The list holds flat x,y pairs: for [-100,-100,-50,-50,50,50,100,100] the origin is
            // (-100,-100) and the end is (100,100).
            throttleCurveValueList = cmd.getThrottleCurveValueQueryList();//曲线坐标列表(x1,y1/x2,y2/x3,y3)

            controlPointOneX = cmd.getControlPointOneXQuery();
            controlPointOneY = cmd.getControlPointOneYQuery();
            controlPointTwoX = cmd.getControlPointTwoXQuery();
            controlPointTwoY = cmd.getControlPointTwoYQuery();

            throttleOriginCoordinateX = throttleCurveValueList.get(0);//起点坐标X
            throttleOriginCoordinateY = throttleCurveValueList.get(1);//起点坐标Y
            // The last two entries give the end point. A list shorter than two entries throws, is
            // logged, and leaves the end X unchanged, which keeps the curve row blocked if it was
            // 0.
            throttleEndCoordinateX = throttleCurveValueList.get(throttleCurveValueList.size() - 2);//结束坐标X
            throttleEndCoordinateY = throttleCurveValueList.get(throttleCurveValueList.size() - 1);//结束坐标Y
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString() + "");
        }

    }

    /**
     * Brake counterpart of the throttle-curve handler, with a single control point.
     */
    public void UpdateUI(EscPackBrakeCurveSettingQuery cmd) {
        try {
            brakeCurveValueList.clear();

            brakeCurvePoints = cmd.getBrakeCurvePointsQuery();
            brakeCurveValueList = cmd.getBrakeCurveValueQueryList();//曲线坐标列表(x1,y1/x2,y2/x3,y3)

            brakeControlPointX = cmd.getControlPointXQuery();//控制点X坐标
            brakeControlPointY = cmd.getControlPointYQuery();//控制点Y坐标

            brakeOriginCoordinateX = brakeCurveValueList.get(0);//起点坐标X
            brakeOriginCoordinateY = brakeCurveValueList.get(1);//起点坐标Y
            brakeEndCoordinateX = brakeCurveValueList.get(brakeCurveValueList.size() - 2);//结束坐标X
            brakeEndCoordinateY = brakeCurveValueList.get(brakeCurveValueList.size() - 1);//结束坐标Y
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString() + "");
        }
    }


    //保存设备返回的启动音数据
    public void UpdateUI(EscPackStartSoundSettingQuery cmd) {
        try {
            scaleValueQueryList.clear();
            scaleValueQueryList.addAll(cmd.getScaleValueQueryList());
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString() + "");
        }
    }

    //一级默认参数
    private void primarySettingBottomDialog() {
        Dialog primarySettingBottomDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        View primarySettingBottomView = View.inflate(this, R.layout.br480_primary_setting_bottom_dialog, null);
        //设置对话框全屏
        Window window = primarySettingBottomDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        window.setAttributes(params);
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        window.setWindowAnimations(R.style.dialog_animation);
        primarySettingBottomDialogInit(primarySettingBottomView, primarySettingBottomDialog);
        primarySettingBottomDialog.setContentView(primarySettingBottomView);

        try {
            ViewGroup parent = (ViewGroup) (primarySettingBottomView.getParent());
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        primarySettingBottomDialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void primarySettingBottomDialogInit(View view, final Dialog primarySettingBottomDialog) {
        // A fresh request is built for each dialog, so values from an earlier dialog are not
        // carried over.
        final EscPackPrimarySettingsReq escPackPrimarySettingsReq = new EscPackPrimarySettingsReq();

        final List<ChargeSettingListViewItem> primarySettingListViewItemList = new ArrayList<ChargeSettingListViewItem>();
        final ChargeSettingListViewAdapter advancedSettingListViewAdapter = new ChargeSettingListViewAdapter(BR480SettingActivity.this, R.layout.br480_advanced_setting_bottom_dialog_listview_item, primarySettingListViewItemList);
        // Local arrays with the same names as the fields; inside this method the unqualified names
        // refer to the arrays.
        final String[] operatingModeLists = new String[this.operatingModeLists.size()];
        this.operatingModeLists.toArray(operatingModeLists);
        //运行模式
        ChargeSettingListViewItem chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_chargingcurrent, getResources().getString(R.string.running_mode), operatingModeValue, operatingModeLists);
        primarySettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("");
        chargeSettingListViewItem.setAdapter(advancedSettingListViewAdapter);

        //电池类型
        final String[] batteryTypeLists = new String[batteryTypeList.size()];
        batteryTypeList.toArray(batteryTypeLists);
        ChargeSettingListViewItem chargeSettingListViewItem1 = new ChargeSettingListViewItem(R.drawable.ic_battery_type, getResources().getString(R.string.battery_type), batteryTypeValue, batteryTypeLists);
        primarySettingListViewItemList.add(chargeSettingListViewItem1);
        chargeSettingListViewItem1.setUnit("");
        chargeSettingListViewItem1.setAdapter(advancedSettingListViewAdapter);

        //电池节数
        if (cellValue > 3) {
            ChargeSettingListViewItem chargeSettingListViewItem2 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.balance_cells), cellValue + "S");
            primarySettingListViewItemList.add(chargeSettingListViewItem2);
            chargeSettingListViewItem2.setUnit("S");
            chargeSettingListViewItem2.setValuesList(null);
            chargeSettingListViewItem2.setStart(6);
            chargeSettingListViewItem2.setEnd(8);
            chargeSettingListViewItem2.setStep(1);
            chargeSettingListViewItem2.setAccuracy(0);
            chargeSettingListViewItem2.setAdapter(advancedSettingListViewAdapter);
        } else {
            ChargeSettingListViewItem chargeSettingListViewItem2 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.balance_cells), cellValue + "S");
            primarySettingListViewItemList.add(chargeSettingListViewItem2);
            chargeSettingListViewItem2.setUnit("S");
            chargeSettingListViewItem2.setValuesList(null);
            chargeSettingListViewItem2.setStart(2);
            chargeSettingListViewItem2.setEnd(3);
            chargeSettingListViewItem2.setStep(1);
            chargeSettingListViewItem2.setAccuracy(0);
            chargeSettingListViewItem2.setAdapter(advancedSettingListViewAdapter);
        }

        //切断电压
        final String[] lowVoltageProtectionLists = new String[this.lowVoltageProtectionLists.size()];
        this.lowVoltageProtectionLists.toArray(lowVoltageProtectionLists);
        ChargeSettingListViewItem chargeSettingListViewItem3 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.cutoff_voltage), lowVoltageProtectionValue, lowVoltageProtectionLists);
        primarySettingListViewItemList.add(chargeSettingListViewItem3);
        chargeSettingListViewItem3.setUnit("");
        chargeSettingListViewItem3.setAdapter(advancedSettingListViewAdapter);

        //BEC电压
        ChargeSettingListViewItem chargeSettingListViewItem4 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.bec_voltage), MathUtil.dfOhm.format(bECVoltageValue / 10) + "V");
        primarySettingListViewItemList.add(chargeSettingListViewItem4);
        chargeSettingListViewItem4.setUnit("V");
        chargeSettingListViewItem4.setValuesList(null);
        chargeSettingListViewItem4.setStart(5);
        chargeSettingListViewItem4.setEnd(7.5);
        chargeSettingListViewItem4.setStep(0.1);
        chargeSettingListViewItem4.setAccuracy(1);
        chargeSettingListViewItem4.setAdapter(advancedSettingListViewAdapter);

        //电机转向
        final String[] motorSteeringLists = new String[this.motorSteeringLists.size()];
        this.motorSteeringLists.toArray(motorSteeringLists);
        ChargeSettingListViewItem chargeSettingListViewItem5 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.motor_rotation), motorSteeringValue, motorSteeringLists);
        primarySettingListViewItemList.add(chargeSettingListViewItem5);
        chargeSettingListViewItem5.setUnit("");
        chargeSettingListViewItem5.setAdapter(advancedSettingListViewAdapter);

        ListView primarySettingListView = (ListView) view.findViewById(R.id.br480_primary_setting_listview);
        primarySettingListView.setAdapter(advancedSettingListViewAdapter);
        primarySettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                // An item carries either an array of values, a list of values, or a numeric range,
                // and each form opens a different WheelDialog constructor.
                if (item.getValuesList() != null) {
                    wheelDialog = new WheelDialog(BR480SettingActivity.this, item.getTitle(), item.getValuesList(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            // The picked text is the wheel's data entry at the current position;
                            // the unit is appended when it is stored.
                            String curItem = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());

                            item.setSettingValue(curItem + item.getUnit());

                            item.getAdapter().notifyDataSetChanged();
                            // Changing the battery type at row 1 resets the cell row: NiMH/Cd
                            // switches it to 6 to 8 with 6S selected, LiPo or LiHv to 2 to 3 with
                            // 2S selected.
                            if (position == 1){
                                if (curItem.equals("NiMH/Cd")) {
                                    ChargeSettingListViewItem item2 = (ChargeSettingListViewItem) parent.getItemAtPosition(2);
                                    item2.setUnit("S");
                                    item2.setValuesList(null);
                                    item2.setStart(6);
                                    item2.setEnd(8);
                                    item2.setStep(1);
                                    item2.setAccuracy(0);
                                    item2.setAdapter(advancedSettingListViewAdapter);
                                    item2.setSettingValue("6S");
                                    item2.getAdapter().notifyDataSetChanged();
                                } else if (curItem.equals("LiPo") || curItem.equals("LiHv")) {
                                    ChargeSettingListViewItem item2 = (ChargeSettingListViewItem) parent.getItemAtPosition(2);
                                    item2.setUnit("S");
                                    item2.setValuesList(null);
                                    item2.setStart(2);
                                    item2.setEnd(3);
                                    item2.setStep(1);
                                    item2.setAccuracy(0);
                                    item2.setAdapter(advancedSettingListViewAdapter);
                                    item2.setSettingValue("2S");
                                    item2.getAdapter().notifyDataSetChanged();
                                }
                            }

                            wheelDialog.dismiss();
                        }
                    });

                } else if (item.getValuesLists() != null) {
                    wheelDialog = new WheelDialog(BR480SettingActivity.this, item.getTitle(), item.getValuesLists(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            String curItem = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());

                            item.setSettingValue(curItem + item.getUnit());

                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                } else {
                    // Numeric range picker built from the item's start, end, step and accuracy.
                    wheelDialog = new WheelDialog(BR480SettingActivity.this, item.getTitle(), item.getStart(), item.getEnd(), item.getStep(), item.getAccuracy(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            String curItem = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());

                            item.setSettingValue(curItem + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });

        FloatingActionButton floatingCancelActionButton = (FloatingActionButton) view.findViewById(R.id.br480_primary_floating_cancel_button);
        floatingCancelActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                primarySettingBottomDialog.dismiss();
            }
        });

        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.br480_primary_floating_action_button);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int RunningMode = 0;
                String GetOperatingModeValue = "";//运行模式
                // The index of the chosen text in operatingModeLists is the mode code; without a
                // match the request mode stays unset.
                for (int i = 0; i < operatingModeLists.length; i++) {
                    if (primarySettingListViewItemList.get(0).getSettingValue().equals(operatingModeLists[i])) {
                        GetOperatingModeValue = primarySettingListViewItemList.get(0).getSettingValue();
                        RunningMode = i;
                        escPackPrimarySettingsReq.setOperatingMode(RunningMode);
                        break;
                    }
                }

                String GetBatteryTypeValue = "";//电池类型
                // Matches against IsdtPackBase.batteryTypeList and sends index 2 as 0x05, the
                // reverse of the mapping used when reading.
                for (int i = 0; i < IsdtPackBase.batteryTypeList.size(); i++) {
                    if (primarySettingListViewItemList.get(1).getSettingValue().equals(IsdtPackBase.batteryTypeList.get(i))) {
                        GetBatteryTypeValue = primarySettingListViewItemList.get(1).getSettingValue();
                        if (i == 2) {
                            escPackPrimarySettingsReq.setBatteryType(0x05);//电池类型
                        } else {
                            escPackPrimarySettingsReq.setBatteryType(i);//电池类型
                        }
                        break;
                    }
                }

                // getInt reads the number out of text such as "6S" from the picker.
                String GetCellValue = primarySettingListViewItemList.get(2).getSettingValue();//电池节数
                int cell = MathUtil.getInt(GetCellValue);
                escPackPrimarySettingsReq.setBatteryCellCount(cell);


                int lowVoltage = 0;
                String GetLowVoltageProtectionValue = "";
                for (int i = 0; i < lowVoltageProtectionLists.length; i++) {
                    if (primarySettingListViewItemList.get(3).getSettingValue().equals(lowVoltageProtectionLists[i])) {
                        GetLowVoltageProtectionValue = primarySettingListViewItemList.get(3).getSettingValue();
                        // Voltage text times ten, truncated to int: "5.0V" becomes 50, the same
                        // code that index 1 shows when reading.
                        lowVoltage = (int) (MathUtil.getDouble(GetLowVoltageProtectionValue) * 10);
                        escPackPrimarySettingsReq.setLowVoltageProtection(lowVoltage);
                        break;
                    }
                }

                int bECVoltage = 0;
                String GetBECVoltageValue = primarySettingListViewItemList.get(4).getSettingValue();
                // The BEC text uses the same tenths encoding: "7.4V" becomes 74.
                bECVoltage = (int) (MathUtil.getDouble(GetBECVoltageValue) * 10);
                escPackPrimarySettingsReq.setBECVoltage(bECVoltage);

                int motorSteering = 0;
                String GetMotorSteeringValue = "";
                for (int i = 0; i < motorSteeringLists.length; i++) {
                    if (primarySettingListViewItemList.get(5).getSettingValue().equals(motorSteeringLists[i])) {
                        GetMotorSteeringValue = primarySettingListViewItemList.get(5).getSettingValue();
                        motorSteering = i;
                        escPackPrimarySettingsReq.setMotorSteering(motorSteering);
                        break;
                    }
                }
                // Calibration values are sent back unchanged; BLE-is-on is sent as 0.
                escPackPrimarySettingsReq.setMidpoint(throttleNeutral);
                escPackPrimarySettingsReq.setHighestPoint(throttleHighest);
                escPackPrimarySettingsReq.setLowestPoint(throttleLowest);
                escPackPrimarySettingsReq.setMidpointDeadZone(throttleNeutralRange);
                escPackPrimarySettingsReq.setThrottlePhase(throttleDirection);
                escPackPrimarySettingsReq.setBleIsOn(0);

                BleMng3 bleMng = BleMng3.getInstance();
                BleMng3.getInstance().setAdvancedSettings(false);
                // The dialog closes as soon as the request is queued; the result is reported by
                // the waiting dialog.
                bleMng.putIsdtPackBaseUser(escPackPrimarySettingsReq);
                primarySettingBottomDialog.dismiss();

                // Final copies so the callbacks below can use values computed inside this
                // listener.
                int finalRunningMode = RunningMode;
                int finalCell = cell;
                int finalBECVoltage = bECVoltage;
                String finalGetOperatingModeValue = GetOperatingModeValue;
                String finalGetBatteryTypeValue = GetBatteryTypeValue;
                String finalGetLowVoltageProtectionValue = GetLowVoltageProtectionValue;
                String finalGetMotorSteeringValue = GetMotorSteeringValue;
                waitingDialog = new WaitingDialog();
                waitingDialog.show(BR480SettingActivity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                    @Override
                    public boolean waitingEnd() {
                        return BleMng3.getInstance().isAdvancedSettings();
                    }
                }, new WaitingDialog.WaitingOkInterface() {
                    @Override
                    public void doOk() {
                        if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                            // On success, queues a primary query and updates the rows and fields
                            // directly from what was sent.
                            bleMng.putOnceOnlyCmdMap((byte) 87, new EscPackPrimarySettingQueryReq());
                            br480PrimarySettingListItemLists.get(0).setContent(finalGetOperatingModeValue);//运行模式
                            br480PrimarySettingListItemLists.get(1).setContent(finalGetBatteryTypeValue);//电池类型
                            br480PrimarySettingListItemLists.get(2).setContent(finalCell + "S");//电池节数
                            br480PrimarySettingListItemLists.get(3).setContent(finalGetLowVoltageProtectionValue);//切断电压
                            bECVoltageValue = finalBECVoltage;
                            br480PrimarySettingListItemLists.get(4).setContent(MathUtil.dfOhm.format(bECVoltageValue / 10) + "V");//BEC电压
                            br480PrimarySettingListItemLists.get(5).setContent(finalGetMotorSteeringValue);//电机转向
                            br480PrimarySettingListAdapter.notifyDataSetChanged();

                            operatingModeValue = finalGetOperatingModeValue;
                            batteryTypeValue = finalGetBatteryTypeValue;
                            cellValue = finalCell;
                            lowVoltageProtectionValue = finalGetLowVoltageProtectionValue;
                            motorSteeringValue = finalGetMotorSteeringValue;
                            // Moves the status-0 mark. If the sent running mode differs from the
                            // active preset's mode, the Custom row takes the new mode and becomes
                            // active; otherwise the same row is re-marked.
                            operatingModeDataList = DataSupport.where("status = '0' and eSCPn = ?", pn).find(OperatingModeData.class);
                            operatingModeDataList.get(0).setStatus(1);
                            operatingModeDataList.get(0).save();
                            // Example: OnRoad is active with running mode 1 and the user picks
                            // index 2; because 2 differs from 1, Custom stores running mode 2 and
                            // gets status 0.
                            if (finalRunningMode != operatingModeDataList.get(0).getRunningMode()) {
                                operatingModeDataList = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(OperatingModeData.class);
                                operatingModeDataList.get(0).setRunningMode(finalRunningMode);
                            }
                            operatingModeDataList.get(0).setStatus(0);
                            operatingModeDataList.get(0).save();
                            // Refreshes the mode label from whichever row now has status 0.
                            OperatingModeUIUpdate();

                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                        }
                    }
                }, new WaitingDialog.WaitingErrInterface() {
                    @Override
                    public void doErr() {
                        if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                        }
                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                    }
                });
            }
        });
    }

    //二级高级选项
    //高级设置弹窗
    private void advancedSettingBottomDialog() {
        Dialog advancedSettingBottomDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        View advancedSettingBottomView = View.inflate(this, R.layout.br480_advanced_setting_bottom_dialog, null);
        //设置对话框全屏
        Window window = advancedSettingBottomDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        window.setAttributes(params);
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        window.setWindowAnimations(R.style.dialog_animation);
        advancedSettingBottomDialogInit(advancedSettingBottomView, advancedSettingBottomDialog);
        advancedSettingBottomDialog.setContentView(advancedSettingBottomView);

        try {
            ViewGroup parent = (ViewGroup) (advancedSettingBottomView.getParent());
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        advancedSettingBottomDialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void advancedSettingBottomDialogInit(View view, final Dialog advancedSettingBottomDialog) {

        final List<ChargeSettingListViewItem> advancedSettingListViewItemList = new ArrayList<ChargeSettingListViewItem>();
        final ChargeSettingListViewAdapter advancedSettingListViewAdapter = new ChargeSettingListViewAdapter(BR480SettingActivity.this, R.layout.br480_advanced_setting_bottom_dialog_listview_item, advancedSettingListViewItemList);

        //PWM（KHZ）
        ChargeSettingListViewItem chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_chargingcurrent, getResources().getString(R.string.pwm_frequency), pWMFrequency + "KHz");
        advancedSettingListViewItemList.add(chargeSettingListViewItem);
        chargeSettingListViewItem.setUnit("KHz");
        // PWM choices in kHz: 1 to 4, then 6, 8, 10, 12, then 16 and 20, each formatted with
        // MathUtil.Digits.
        List<String> pwmFrequencyList = new ArrayList<>();
        for (int i = 1; i <= 4; i += 1) {
            String number = MathUtil.Digits.format((long) i);
            pwmFrequencyList.add(number);
        }
        for (int i = 6; i <= 12; i += 2) {
            String number = MathUtil.Digits.format((long) i);
            pwmFrequencyList.add(number);
        }
        pwmFrequencyList.add(MathUtil.Digits.format((long) 16));
        pwmFrequencyList.add(MathUtil.Digits.format((long) 20));
        chargeSettingListViewItem.setValuesLists(pwmFrequencyList);
        chargeSettingListViewItem.setAdapter(advancedSettingListViewAdapter);

        //启动加速度
        final String[] startingAccelerationValue = new String[accelerationList.size()];
        accelerationList.toArray(startingAccelerationValue);
        ChargeSettingListViewItem chargeSettingListViewItem1 = new ChargeSettingListViewItem(R.drawable.ic_cutoffvoltage, getResources().getString(R.string.starting_force), startingAcceleration, startingAccelerationValue);
        advancedSettingListViewItemList.add(chargeSettingListViewItem1);
        chargeSettingListViewItem1.setUnit("");//无单位
        chargeSettingListViewItem1.setAdapter(advancedSettingListViewAdapter);

        //刹车加速度
        final String[] brakingAccelerationValue = new String[accelerationList.size()];
        accelerationList.toArray(brakingAccelerationValue);
        ChargeSettingListViewItem chargeSettingListViewItem2 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.braking_force), brakingAcceleration, brakingAccelerationValue);
        advancedSettingListViewItemList.add(chargeSettingListViewItem2);
        chargeSettingListViewItem2.setUnit("");//无单位
        chargeSettingListViewItem2.setAdapter(advancedSettingListViewAdapter);

        //主动拖刹等级
        ChargeSettingListViewItem chargeSettingListViewItem3 = new ChargeSettingListViewItem(R.drawable.ic_chargingcurrent, getResources().getString(R.string.active_drag_brake_level), activeDragBrakeLevel);
        advancedSettingListViewItemList.add(chargeSettingListViewItem3);
        chargeSettingListViewItem3.setUnit("");//无单位
        // Drag-brake choices: the disabled text, then levels 1 to 20.
        List<String> activeDragBrakeLevelList = new ArrayList<>();
        activeDragBrakeLevelList.add(getResources().getString(R.string.disabled));
        for (int i = 1; i <= 20; i++) {
            activeDragBrakeLevelList.add(i + "");
        }
        chargeSettingListViewItem3.setValuesLists(activeDragBrakeLevelList);
        chargeSettingListViewItem3.setAdapter(advancedSettingListViewAdapter);

        //主动刹车使能
        final String[] activeBrakeEnableValue = new String[bLETurnedLists.size()];
        bLETurnedLists.toArray(activeBrakeEnableValue);
        ChargeSettingListViewItem chargeSettingListViewItem4 = new ChargeSettingListViewItem(R.drawable.ic_balance_cells, getResources().getString(R.string.active_brake_enable), activeBrakeEnable, activeBrakeEnableValue);
        advancedSettingListViewItemList.add(chargeSettingListViewItem4);
        chargeSettingListViewItem4.setUnit("");//无单位
        chargeSettingListViewItem4.setAdapter(advancedSettingListViewAdapter);

        ListView advancedSettingListView = (ListView) view.findViewById(R.id.br480_advanced_setting_listview);
        advancedSettingListView.setAdapter(advancedSettingListViewAdapter);
        advancedSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                if (item.getValuesList() != null) {
                    wheelDialog = new WheelDialog(BR480SettingActivity.this, item.getTitle(), item.getValuesList(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            item.setSettingValue((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()) + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                } else if (item.getValuesLists() != null) {
                    wheelDialog = new WheelDialog(BR480SettingActivity.this, item.getTitle(), item.getValuesLists(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            item.setSettingValue((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()) + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                } else {
                    wheelDialog = new WheelDialog(BR480SettingActivity.this, item.getTitle(), item.getStart(), item.getEnd(), item.getStep(), item.getAccuracy(), item.getCurrentPosition(), item.getUnit(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeSettingListViewItem item = (ChargeSettingListViewItem) parent.getItemAtPosition(position);
                            WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                            item.setSettingValue((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()) + item.getUnit());
                            item.getAdapter().notifyDataSetChanged();
                            wheelDialog.dismiss();
                        }
                    });
                }
            }
        });

        FloatingActionButton floatingCancelActionButton = (FloatingActionButton) view.findViewById(R.id.br480_advanced_floating_cancel_button);
        floatingCancelActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advancedSettingBottomDialog.dismiss();
            }
        });

        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.br480_advanced_floating_action_button);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EscPackAdvancedSettingsReq escPackAdvancedSettingsReq = new EscPackAdvancedSettingsReq();
                // PWM comes from the row's text, for example "8KHz" read as 8 by getInt.
                String getPWMFrequencyValue = advancedSettingListViewItemList.get(0).getSettingValue();//PWM
                int PWM = MathUtil.getInt(getPWMFrequencyValue);

                String GetStartingAccelerationValue = "";//启动加速度
                int startForce = 0;
                // Starting and braking force are the matched index plus one, so "MAX" at index 9
                // is sent as 10.
                for (int i = 0; i < accelerationList.size(); i++) {
                    if (advancedSettingListViewItemList.get(1).getSettingValue().equals(accelerationList.get(i))) {
                        GetStartingAccelerationValue = advancedSettingListViewItemList.get(1).getSettingValue();
                        startForce = i + 1;
                        escPackAdvancedSettingsReq.setStartingAcceleration(startForce);
                        break;
                    }
                }

                String GetBrakingAccelerationValue = "";//刹车加速度
                int brakeForce = 0;
                for (int i = 0; i < accelerationList.size(); i++) {
                    if (advancedSettingListViewItemList.get(2).getSettingValue().equals(accelerationList.get(i))) {
                        GetBrakingAccelerationValue = advancedSettingListViewItemList.get(2).getSettingValue();
                        brakeForce = i + 1;
                        escPackAdvancedSettingsReq.setBrakingAcceleration(brakeForce);
                        break;
                    }
                }

                String GetActiveDragBrakeLevelValue = advancedSettingListViewItemList.get(3).getSettingValue();//主动拖刹等级
                //主动拖刹等级
                if (advancedSettingListViewItemList.get(3).getSettingValue().equals(getResources().getString(R.string.disabled))) {
                    escPackAdvancedSettingsReq.setActiveDragBrakeLevel(0);
                } else {
                    escPackAdvancedSettingsReq.setActiveDragBrakeLevel(Integer.parseInt(advancedSettingListViewItemList.get(3).getSettingValue()));
                }

                String GetActiveBrakeEnable = advancedSettingListViewItemList.get(4).getSettingValue();//主动刹车使能
                //主动刹车使能
                if (advancedSettingListViewItemList.get(4).getSettingValue().equals(getResources().getString(R.string.disabled))) {
                    escPackAdvancedSettingsReq.setActiveBrakeEnable(0);
                } else {
                    escPackAdvancedSettingsReq.setActiveBrakeEnable(1);
                }

                escPackAdvancedSettingsReq.setPWMFrequency(PWM);

                final BleMng3 bleMng = BleMng3.getInstance();
                BleMng3.getInstance().setAdvancedSettings(false);
                bleMng.putIsdtPackBaseUser(escPackAdvancedSettingsReq);
                // The advanced query is queued before waiting here, whereas the other writes queue
                // their follow-up query only after success.
                bleMng.putOnceOnlyCmdMap((byte) 91, new EscPackAdvancedSettingQueryReq());
                advancedSettingBottomDialog.dismiss();

                LogUtil.d("Advanced", String.valueOf(BleMng3.getInstance().isAdvancedSettings()));
                waitingDialog = new WaitingDialog();
                String finalGetStartingAccelerationValue = GetStartingAccelerationValue;
                String finalGetBrakingAccelerationValue = GetBrakingAccelerationValue;
                int finalStartForce = startForce;
                int finalBrakeForce = brakeForce;
                waitingDialog.show(BR480SettingActivity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                    @Override
                    public boolean waitingEnd() {
                        return BleMng3.getInstance().isAdvancedSettings();
                    }
                }, new WaitingDialog.WaitingOkInterface() {
                    @Override
                    public void doOk() {
                        // On success, rows and fields are taken from the values sent.
                        if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                            br480AdvancedSettingListItemLists.get(0).setContent(PWM + "KHz");//PWM
                            br480AdvancedSettingListItemLists.get(1).setContent(finalGetStartingAccelerationValue);//启动加速度
                            br480AdvancedSettingListItemLists.get(2).setContent(finalGetBrakingAccelerationValue);//刹车加速度
                            br480AdvancedSettingListItemLists.get(3).setContent(GetActiveDragBrakeLevelValue);//主动拖刹等级
                            br480AdvancedSettingListItemLists.get(4).setContent(GetActiveBrakeEnable);//主动刹车使能
                            br480AdvancedSettingListAdapter.notifyDataSetChanged();
                            pWMFrequency = PWM;
                            startingAcceleration = finalGetStartingAccelerationValue;
                            brakingAcceleration = finalGetBrakingAccelerationValue;
                            operatingModeDataList = DataSupport.where("status = '0' and eSCPn = ?", pn).find(OperatingModeData.class);
                            operatingModeDataList.get(0).setStatus(1);
                            operatingModeDataList.get(0).save();
                            // If PWM, starting force or braking force differs from the active
                            // preset, the Custom row takes the new values and becomes active;
                            // otherwise the current row is re-marked.
                            if (PWM != operatingModeDataList.get(0).getPWMFrequency() || finalStartForce != operatingModeDataList.get(0).getStartForce() || finalBrakeForce != operatingModeDataList.get(0).getBrakeForce()) {
                                operatingModeDataList = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(OperatingModeData.class);
                                operatingModeDataList.get(0).setPWMFrequency(PWM);
                                operatingModeDataList.get(0).setStartForce(finalStartForce);
                                operatingModeDataList.get(0).setBrakeForce(finalBrakeForce);
                            }

                            operatingModeDataList.get(0).setStatus(0);
                            operatingModeDataList.get(0).save();
                            OperatingModeUIUpdate();

                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                        }
                    }
                }, new WaitingDialog.WaitingErrInterface() {
                    @Override
                    public void doErr() {
                        if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                            MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                        }
                        // On error, queued user commands are cleared.
                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                    }
                });
            }
        });
    }

    /**
     * 强制更新监测
     */
    private void mandatoryUpdate() {
        try {
            upgradeHandler = new SafeHandler(BR480SettingActivity.this);

            upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                @Override
                public void handle(AppCompatActivity activity, Message msg) {
                    // A null result at check time means no update information is available, and
                    // nothing is shown.
                    DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                    if (null != deviceForUpdate) {
                        try {
                            String ver = deviceForUpdate.version;
                            String[] s = ver.split("\\.");
                            if (s != null && s.length >= 4) {
                                ver = "" + Integer.parseInt(s[0]) + "." + Integer.parseInt(s[1]) + "." + Integer.parseInt(s[2]) + "." + Integer.parseInt(s[3]);
                                String content = ver + "\n" + deviceForUpdate.information;

                                // First confirmation shows the version and notes; choosing update
                                // leads to a second warning dialog.
                                ConfirmBuilder confirmBuilder = new ConfirmBuilder()
                                        .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                        .setConfirmContent(content)
                                        .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                        .setRightViewText(getResources().getString(R.string.updates));

                                ConfirmDialog confirmDialog = new ConfirmDialog(BR480SettingActivity.this, confirmBuilder);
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

                                        ConfirmDialog confirmDialog = new ConfirmDialog(BR480SettingActivity.this, confirmBuilder);
                                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                confirmDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog.dismiss();
                                                // After both confirmations, the upgrade dialog gets
                                                // the update info and the static device, and the
                                                // download path is set to the app's files directory.
                                                UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                upgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                upgradeDialog.setMyBluetoothDevice(BLUETOOTHDEVICE);
                                                String path = getFilesDir().getPath();
                                                Downloader.getInstance().setStorePath(path);
                                                upgradeDialog.show(BR480SettingActivity.this.getFragmentManager());
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                                confirmDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure also clears pending messages on the upgrade handler.
                            if (null != upgradeHandler) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }

                    }

                    // The download thread is destroyed after every check, whether or not an update
                    // was found.
                    Downloader.getInstance().destroyThread();
                }
            };

            VersionUtil.getVersionCode(this);

            // The download key depends on the device string: "ESC70" splits on main hardware
            // version 1, "ESC90" has its own key, and any other string uses the "BR360" key.
            if (mMyBluetoothDevice.getDeviceString().trim().equals("ESC70"))//升级地址
            {
                if (mMyBluetoothDevice.getHwVersionMain() == 1) {
                    Downloader.getInstance().downloadInfoForUpdate("https://updates.example/down/firmwares/firmwareDownloadList.json", "ESC70a");
                } else {
                    Downloader.getInstance().downloadInfoForUpdate("https://updates.example/down/firmwares/firmwareDownloadList.json", "ESC70b");
                }
            } else if (mMyBluetoothDevice.getDeviceString().trim().equals("ESC90"))//升级地址
            {
                Downloader.getInstance().downloadInfoForUpdate("https://updates.example/down/firmwares/firmwareDownloadList.json", "ESC90");
            } else {
                Downloader.getInstance().downloadInfoForUpdate("https://updates.example/down/firmwares/firmwareDownloadList.json", "BR360");
            }

            upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
            // Clears any earlier check message, then posts a single new one with a 1500 ms delay.
            upgradeHandler.removeCallbacksAndMessages(null);
            Message message = Message.obtain(upgradeHandler);
            upgradeHandler.sendMessageDelayed(message, 1500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the ok icon once throttleHighest is non-zero, and the prompt icon otherwise.
     */
    public void calibrationImage() {
        if (throttleHighest != 0) {
            inflate.remoteCalibrationImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ok, null));
        } else {
            inflate.remoteCalibrationImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_br480_promp_min, null));
        }
    }

    @SuppressLint("SetTextI18n")
    public void customStartSoundView(View view, Dialog customStartSoundDialog) {
        final EditText editText = view.findViewById(R.id.br360_edit_text);
        final TextView volumeValueTextView = view.findViewById(R.id.volume_value);
        // Starting values: volume 20, syllable 0.
        volumeValueTextView.setText("20");
        final TextView syllableValueTextView = view.findViewById(R.id.syllable_value);
        syllableValueTextView.setText("0");

        StringBuilder builder = new StringBuilder();//声明一个StringBuilder 对象
        // Reads the stored bytes two at a time, so the list must hold an even count; for example,
        // [3,20,5,20] becomes "(3,20),(5,20),".
        for (int i = 0; i < scaleValueQueryList.size(); i += 2) {
            builder.append("(").append(scaleValueQueryList.get(i)).append(",").append(scaleValueQueryList.get(i + 1)).append("),");
        }
        editText.setText(builder.toString());
        // Places the cursor after the text, so that Add appends unless the user moves the cursor.
        editText.setSelection(builder.length());
        editText.clearFocus();
        final Button addButton = view.findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = editText.getEditableText();
                int selection = editText.getSelectionStart();
                String text = "(" + syllableValueTextView.getText() + "," + volumeValueTextView.getText() + "),";
                // Inserts at the cursor when it is inside the text; a cursor at the end or no
                // selection appends.
                if (selection >= 0 && selection < editable.length())//当前有光标
                {
                    editable.insert(selection, text);
                } else {
                    editable.append(text);
                }
            }
        });

        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.br360_custom_start_sound_floating_action_button);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String getEditText = editText.getText().toString().trim();
                    // Strips the brackets and splits on commas. String.split drops trailing empty
                    // strings, so "(3,20),(5,20)," yields four entries.
                    String text = getEditText.replace("(", "");
                    text = text.replace(")", "");
                    LogUtil.d("arr", text);
                    String arr[] = text.split(",");
                    LogUtil.d("arr", arr.toString());

                    List<Byte> byteList = new ArrayList<>();
                    byteList.clear();
                    boolean isOk = false;
                    if (getEditText.isEmpty()) {
                        MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.can_not_be_empty));
                    } else if (arr.length <= 100) {
                        for (int i = 0; i < arr.length; i++) {
                            if ((i & 1) == 0) {
                                int d = Integer.parseInt(arr[i]);
                                // Even entries are syllables and must be 0 to 7, 10 to 17 or 20 to
                                // 27. The first invalid one shows the syllable error and stops the
                                // loop with isOk false.
                                if ((d > -1 && d < 8) || (d > 9 && d < 18) || (d > 19 && d < 28)) {
                                    isOk = true;
                                    byteList.add((byte) d);
                                } else {
                                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.syllable_error));
                                    isOk = false;
                                    break;
                                }
                            } else {
                                // Odd entries are volumes, cast to byte without a range check.
                                int d = Integer.parseInt(arr[i]);
                                byteList.add((byte) d);
                            }
                        }
                    } else {
                        MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.content_out_of_range));
                    }
                    // Sends only when the loop ended on a valid syllable; a non-numeric entry
                    // throws and shows the format toast instead.
                    if (isOk) {
                        BleMng3 bleMng3 = BleMng3.getInstance();
                        bleMng3.setAdvancedSettings(false);

                        EscPackStartSoundSettingsReq escPackStartSoundSettingsReq = new EscPackStartSoundSettingsReq();
                        // The byte length is the entry count plus 2, and the scale count is half
                        // the entry count: four entries give 6 and 2.
                        escPackStartSoundSettingsReq.setByteLength(arr.length + 2);
                        escPackStartSoundSettingsReq.setNumberScales(arr.length / 2);
                        escPackStartSoundSettingsReq.setScaleValueList(byteList);

                        bleMng.putIsdtPackBaseUser(escPackStartSoundSettingsReq);
                        waitingDialog = new WaitingDialog();
                        waitingDialog.show(BR480SettingActivity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                            @Override
                            public boolean waitingEnd() {
                                return BleMng3.getInstance().isAdvancedSettings();
                            }
                        }, new WaitingDialog.WaitingOkInterface() {
                            @Override
                            public void doOk() {
                                if (BleMng3.getInstance().isAdvancedSettingsOk()) {
                                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                    // On success, queues a start-sound query so the stored pairs
                                    // refresh, then closes the editor.
                                    bleMng.putOnceOnlyCmdMap(103, new EscPackStartSoundSettingQueryReq());
                                    customStartSoundDialog.dismiss();
                                }
                            }
                        }, new WaitingDialog.WaitingErrInterface() {
                            @Override
                            public void doErr() {
                                if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
                                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                }
                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                            }
                        });
                    }
                } catch (Exception e) {
                    MyToast.showToast(BR480SettingActivity.this, getResources().getString(R.string.wrong_input_format));
                }

            }
        });

        FloatingActionButton floatingCancelActionButton = (FloatingActionButton) view.findViewById(R.id.br360_custom_start_sound_floating_cancel_button);
        floatingCancelActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customStartSoundDialog.dismiss();
            }
        });

        final Button syllableButton = view.findViewById(R.id.syllable_button);
        syllableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each syllable button sets the syllable text from its own string resource, which
                // Add then copies into the next pair.
                syllableValueTextView.setText(getResources().getString(R.string.syllable_0));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern waits 500 ms, then vibrates for 100 ms; -1 means it does not repeat.
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton1 = view.findViewById(R.id.syllable_button1);
        syllableButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_1));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton2 = view.findViewById(R.id.syllable_button2);
        syllableButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_2));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton3 = view.findViewById(R.id.syllable_button3);
        syllableButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_3));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton4 = view.findViewById(R.id.syllable_button4);
        syllableButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_4));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton5 = view.findViewById(R.id.syllable_button5);
        syllableButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_5));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton6 = view.findViewById(R.id.syllable_button6);
        syllableButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_6));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton7 = view.findViewById(R.id.syllable_button7);
        syllableButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_7));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton10 = view.findViewById(R.id.syllable_button10);
        syllableButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_10));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton11 = view.findViewById(R.id.syllable_button11);
        syllableButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_11));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton12 = view.findViewById(R.id.syllable_button12);
        syllableButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_12));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton13 = view.findViewById(R.id.syllable_button13);
        syllableButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_13));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton14 = view.findViewById(R.id.syllable_button14);
        syllableButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_14));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton15 = view.findViewById(R.id.syllable_button15);
        syllableButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_15));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton16 = view.findViewById(R.id.syllable_button16);
        syllableButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_16));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton17 = view.findViewById(R.id.syllable_button17);
        syllableButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_17));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton20 = view.findViewById(R.id.syllable_button20);
        syllableButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_20));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton21 = view.findViewById(R.id.syllable_button21);
        syllableButton21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_21));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton22 = view.findViewById(R.id.syllable_button22);
        syllableButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_22));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton23 = view.findViewById(R.id.syllable_button23);
        syllableButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_23));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton24 = view.findViewById(R.id.syllable_button24);
        syllableButton24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_24));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton25 = view.findViewById(R.id.syllable_button25);
        syllableButton25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_25));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton26 = view.findViewById(R.id.syllable_button26);
        syllableButton26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_26));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{500, 100}, -1);
            }
        });

        final Button syllableButton27 = view.findViewById(R.id.syllable_button27);
        syllableButton27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syllableValueTextView.setText(getResources().getString(R.string.syllable_27));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // This button's pattern starts the 100 ms vibration with no initial wait.
                vibrator.vibrate(new long[]{0, 100}, -1);
            }
        });

        SeekBar seekBar = view.findViewById(R.id.br360_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The volume text follows the seek bar; Add reads this text rather than the bar
                // itself.
                volumeValueTextView.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages also stops any calibration runnable still posted.
        updateCalibrationValueHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (updateCalibrationValueHandler != null) {
            updateCalibrationValueHandler.removeCallbacks(updateCalibrationValueRunnable);
        }

        // Clears the static settingBool flag on DeviceBR480Activity when the settings screen
        // closes.
        DeviceBR480Activity.settingBool = false;

        EscPackOutputDisableSettingReq escPackOutputDisableSettingReq = new EscPackOutputDisableSettingReq();
        BleMng3 bleMng = BleMng3.getInstance();

        escPackOutputDisableSettingReq.setOutputDisableValue(0);
        bleMng.putIsdtPackBaseUser(escPackOutputDisableSettingReq);
    }
}
