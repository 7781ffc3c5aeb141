/*
 * Shows and edits the settings of a charger reached over BLE through BleMng3. The screen has a
 * system list (name, input power and voltage limits, system info, one-key launch switch, manual
 * calibration), a one-key launch list, and, when the intent flags it, a battgo list. Starting
 * values all come from intent extras read in onCreate, and each row click is dispatched by the
 * row's logo drawable id to a dialog or wheel picker. Each setting change follows the same order:
 * clear the matching BleMng3 done flag, queue a request with putIsdtPackBaseUser, then show a
 * WaitingDialog whose end test polls that flag. Its ok callback updates the row and the cached
 * activity fields only when the matching ok flag is set. Cached fields such as oneKeyBatteryType
 * or battgoStoreVoltSet fill in every parameter of a request other than the one being edited, so
 * they must stay in step with what the device last accepted.
 */
package com.belbefen.hubin.isdtapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.adapters.CalibrationListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.Setting3Adapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoWriteParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleNameReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackCalibrationReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackLimitParaSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchQueryReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchSetReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.databinding.ActivitySetting3Binding;
import com.belbefen.hubin.isdtapp.datas.CalibrationListViewItem;
import com.belbefen.hubin.isdtapp.datas.Setting3Item;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import qiu.niorgai.StatusBarCompat;

/**
 * All wiring happens once in onCreate. The anonymous listeners capture its local viewBinding and
 * the fields below, and they read those fields at click time rather than when they are created.
 */
public class Setting3Activity extends Device3BaseActivity {
    /**
     * Intent extra keys read in onCreate. Several key strings differ from their constant names
     * (the battgo auto-store, store volt, full charging volt and charging current keys drop the
     * BATTGO part), so senders must use these constants rather than retype the strings.
     */
    public static final String INTENT_DATA_APP_VERSION = "INTENT_DATA_APP_VERSION";
    public static final String INTENT_DATA_BOOT_VERSION = "INTENT_DATA_BOOT_VERSION";
    public static final String INTENT_DATA_BATTGO_AUTO_STORE_KEY = "INTENT_DATA_AUTO_STORE_KEY";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_KEY = "INTENT_DATA_STORE_VOLT_KEY";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY = "INTENT_DATA_FULL_CHARGING_VOLT_KEY";
    public static final String INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY";
    public static final String INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY";
    public static final String INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY";
    public static final String INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY = "INTENT_DATA_CHARGING_CURRENT_KEY";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_KEY_SET = "INTENT_DATA_BATTGO_STORE_VOLT_KEY_SET";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY_SET = "INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY_SET";
    public static final String INTENT_DATA_ONE_KEY_LAUNCH_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_KEY";
    public static final String INTENT_DATA_DEVICE_NAME_KEY = "INTENT_DATA_DEVICE_NAME_KEY";
    public static final String INTENT_DATA_MAX_POWER_KEY = "INTENT_DATA_MAX_POWER_KEY";
    public static final String INTENT_DATA_MIN_INPUT_VOLT = "INTENT_DATA_MIN_INPUT_VOLT";
    public static final String INTENT_DATA_DEVICE_MAC_KEY = "INTENT_DATA_DEVICE_MAC_KEY";
    public static final String INTENT_DATA_IS_BATTGO_KEY = "INTENT_DATA_IS_BATTGO_KEY";
    public static final String INTENT_DATA_HARDWARE_VERSION = "INTENT_DATA_HARDWARE_VERSION";
    public static final String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";
    /**
     * Auto-store hour codes from this offset up to the max map to battgoAutoStore indexes by
     * subtracting the offset. For example, a code of 24 is index 12, the "24h" label.
     */
    public static final int BATTGO_AUTO_STORE_TIME_OFFSET = 12;
    /**
     * Largest hour code that has its own label. It is included in the list, so labels run from
     * "12h" to "240h".
     */
    public static final int BATTGO_AUTO_STORE_TIME_MAX = 240;
    /**
     * Code that means auto-store is off. It is not mapped by offset but to the last
     * battgoAutoStore entry, the localized turn-off label.
     */
    public static final int BATTGO_AUTO_STORE_TIME_TURN_OFF = 255;
    public static final int CMD_TIMEOUT = 5;
    /**
     * Device handed to UpgradeDialog in the firmware repair flow. It is static and this class only
     * reads it, so it has to be assigned before that flow is confirmed.
     */
    public static MyBluetoothDevice BLUETOOTHDEVICE;
    private static Logger logger = LoggerFactory.getLogger(Setting3Activity.class);
    /**
     * Row models for the battgo, system and one-key lists. Ok callbacks change these Setting3Item
     * objects in place and then call notifyDataSetChanged on the adapter that shares the list.
     */
    private List<Setting3Item> battgoItemList = new ArrayList<>();
    private List<Setting3Item> systemSettingItemList = new ArrayList<>();
    private List<Setting3Item> oneKeyItemList = new ArrayList<>();
    /**
     * Shared wheel data for the max-power and min-input-volt pickers. It is cleared and refilled
     * each time one of those dialogs opens, and their confirm and ok callbacks read it again later
     * by wheel position.
     */
    private List<Integer> wheelDataList = new ArrayList<>();
    /**
     * Shared string wheel data for the one-key full volt and work current pickers and the three
     * battgo value pickers. Each open overwrites the contents, and the confirm handler parses the
     * chosen label back into thousandths.
     */
    private List<String> wheelDataStringList = new ArrayList<>();
    /**
     * Cell count choices for the one-key wheel. It holds either an auto entry plus 1S to 6S (seven
     * entries) or 1S to 12S (twelve entries) depending on whether the battery type is 4, and
     * initWheelDataListOneKeyCellNum refills it in place.
     */
    private List<String> wheelDataListOneKeyCellNum;
    /**
     * Auto-store labels "12h" through "240h" (229 entries) followed by the localized turn-off
     * text, 230 entries in all. The list index plus 12 is the hour code for every entry except the
     * last.
     */
    private List<String> battgoAutoStore;
    private Setting3Adapter oneKey3Adapter;
    private Setting3Adapter systemSetting3Adapter;
    private Setting3Adapter battgo3Adapter;
    /**
     * One-key values as given by the intent or last accepted by the device. Volts and currents are
     * in thousandths (4200 is shown as 4200 / 1000), and every one-key request resends all of them
     * with only the edited one replaced.
     */
    private int oneKeyFullChargedVolt;
    private int oneKeyBatteryType;
    /**
     * Index into the current wheelDataListOneKeyCellNum, not a raw cell count. For type 4 it
     * points into the 1S-based list and is sent plus one; otherwise it points into the auto list
     * and is sent as is. Either way N S is sent as N and auto as 0.
     */
    private int oneKeyCellNumIndex;
    private int oneKeyWorkCurrent;
    /**
     * The plain battgo fields are the bounds used to build the wheel ranges. The Set fields are
     * the configured values that each battgo write resends for the parameters not being edited. A
     * value of -1 marks an extra missing from the intent.
     */
    private int battgoStoreVolt;
    private int battgoStoreVoltSet;
    private int battgoFullChargingVolt;
    private int battgoFullChargingVoltSet;
    private int battgoChargingCurrent;
    private int battgoChargingCurrentSet;
    /**
     * Raw auto-store code exactly as written to the device: 12 to 240 hours, or 255 for off.
     */
    private int battgoAutoStoreTime;
    /**
     * Whole watts and volts as shown in the rows. Limit requests send them multiplied by 1000, and
     * each limit request carries both values.
     */
    private int maxInputPower;
    private int minInputVolt;
    private String hardwareVersion;
    private String bootVersion;
    private String pn;
    private String appVersion;
    /**
     * Localized open and closed labels. The one-key launch row compares its text with first to
     * learn the current state, so the row must always hold one of these two strings.
     */
    private Pair<String, String> boolToggleValue;
    /**
     * Handler for the delayed firmware info check. A new one is created on each repair request.
     */
    private SafeHandler upgradeHandler = null;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    /**
     * Replaced by a new dialog for every request sent from this screen.
     */
    private WaitingDialog waitingDialog;
    /**
     * Set on the first toolbar back tap and never cleared, so repeated taps inject only one back
     * key event.
     */
    private boolean backed;
    private SafeHandler.HandleMessageInterface timerHandlerInterface;
    private String deviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view binding stays local to onCreate, and every listener below reaches the views
        // through it.
        ActivitySetting3Binding viewBinding = ActivitySetting3Binding.inflate(getLayoutInflater()) ;
        setContentView(viewBinding.getRoot());


        StatusBarCompat.setStatusBarColor(Setting3Activity.this, getResources().getColor(R.color.setting_toolbar));

        // All starting values come from these extras. Each getter below supplies its own default
        // when a key is absent.
        Bundle bundle = getIntent().getExtras();
        Boolean isOneKeyLaunch;
        String deviceName;
        // The MAC is copied only when the extra is present, so a missing key leaves deviceMac
        // unchanged.
        String mac = bundle.getString(INTENT_DATA_DEVICE_MAC_KEY);
        if (null != mac) {
            deviceMac = mac;
        }

        // Builds the auto-based cell list first. If the intent battery type is 4, it is rebuilt
        // further down without the auto entry, before any row reads it.
        initWheelDataListOneKeyCellNum(false);

        battgoAutoStore = new ArrayList<>();
        // Fills the hour labels in order so that label index = hours - 12. For example, index 0 is
        // "12h" and index 228 is "240h".
        for (int i = BATTGO_AUTO_STORE_TIME_OFFSET; i <= BATTGO_AUTO_STORE_TIME_MAX; i++) {
            battgoAutoStore.add(i + "h");
        }
        // The turn-off label must stay last, because the auto-store mapping loops skip the final
        // entry and map code 255 to size - 1.
        battgoAutoStore.add(getResources().getString(R.string.turn_off));

        // first is the open label and second the closed label. The system list shows one of them
        // for the one-key switch.
        boolToggleValue = new Pair<>(getResources().getString(R.string.open), getResources().getString(R.string.closed));
        isOneKeyLaunch = bundle.getBoolean(INTENT_DATA_ONE_KEY_LAUNCH_KEY, false);
        deviceName = bundle.getString(INTENT_DATA_DEVICE_NAME_KEY, "");
        // Defaults of 50 W and 7 V apply when the extras are absent. The min-input wheel starts at
        // 10, so 7 matches no entry and that picker opens at position 0.
        maxInputPower = bundle.getInt(INTENT_DATA_MAX_POWER_KEY, 50);
        minInputVolt = bundle.getInt(INTENT_DATA_MIN_INPUT_VOLT, 7);
        hardwareVersion = bundle.getString(INTENT_DATA_HARDWARE_VERSION, "");
        pn = bundle.getString(INTENT_DATA_HARDWARE_PN, "");
        bootVersion = bundle.getString(INTENT_DATA_BOOT_VERSION, "");
        appVersion = bundle.getString(INTENT_DATA_APP_VERSION, "");

        // Row order here only affects display, because the click handler finds a row's action by
        // its logo id, not by its position.
        systemSettingItemList.add(new Setting3Item(
                R.drawable.system_setting_name, getResources().getString(R.string.system_setting_name), deviceName));
        systemSettingItemList.add(new Setting3Item(
                R.drawable.system_setting_max_power, getResources().getString(R.string.system_setting_max_power), maxInputPower + "W"));
        systemSettingItemList.add(new Setting3Item(
                R.drawable.system_setting_min_input_volt, getResources().getString(R.string.system_setting_min_input_volt), minInputVolt + "V"));
        systemSettingItemList.add(new Setting3Item(
                R.drawable.system_setting_system_info, getResources().getString(R.string.system_setting_system_info), ""));
        systemSettingItemList.add(new Setting3Item(
                R.drawable.one_key_enable, getResources().getString(R.string.one_key_launch_setting), isOneKeyLaunch ? boolToggleValue.first : boolToggleValue.second));
        systemSettingItemList.add(new Setting3Item(
                R.drawable.manual_calibration, getResources().getString(R.string.calibration_setting), ""));

        systemSetting3Adapter = new Setting3Adapter(Setting3Activity.this, R.layout.setting_3_listview_item, systemSettingItemList);
        viewBinding.idSystemSettingListview.setAdapter(systemSetting3Adapter);

        // Picks the row by position i, then branches on its logo drawable id, so each case handles
        // exactly one row type.
        viewBinding.idSystemSettingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Setting3Item item = systemSettingItemList.get(i);
                LogUtil.d("Setting3Activity", "onItemClick + " + i);
                switch (item.getLogoId()) {
                    case R.drawable.manual_calibration: {
                        // Manual calibration asks for confirmation first. Only the right button
                        // opens the calibration sheet.
                        ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note))
                                .setConfirmContent(getResources().getString(R.string.manual_calibration_note))
                                .setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
                        ConfirmDialog confirmDialog = new ConfirmDialog(Setting3Activity.this, confirmBuilder);
                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                            @Override
                            public void onLeftClick() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                confirmDialog.dismiss();
                                // The calibration sheet is built fresh each time from the latest
                                // BleMng3 calibration readings.
                                View view = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.calibration_setting_605, null, false);
                                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);

                                // Eight rows are built in a fixed order that the confirm handler
                                // depends on: indexes 0 to 5 are balance cells 1 to 6, index 6 is
                                // input voltage and index 7 is output voltage.
                                final List<CalibrationListViewItem> calibrationListViewItemList = new ArrayList<>();
                                final CalibrationListViewAdapter calibrationListViewAdapter = new CalibrationListViewAdapter(Setting3Activity.this, R.layout.calibration_listview_item, calibrationListViewItemList);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                // Device readings are in thousandths and are shown divided by
                                // 1000; for example, 3850 becomes 3.85 V. The loop reads cell
                                // volts 0 to 5, so getBatteryCellVolts has to hold at least six
                                // values.
                                for (int i = 1; i <= 6; i++) {
                                    calibrationListViewItemList.add(new CalibrationListViewItem(getResources().getString(R.string.balance_voltage) + i, ((double) bleMng3.getCalibrationData().getBatteryCellVolts().get(i - 1)) / 1000, "V", calibrationListViewAdapter));
                                }
                                calibrationListViewItemList.add(new CalibrationListViewItem(getResources().getString(R.string.input_voltage), ((double) bleMng3.getCalibrationData().getInputVolt()) / 1000, "V", calibrationListViewAdapter));
                                calibrationListViewItemList.add(new CalibrationListViewItem(getResources().getString(R.string.output_voltage), ((double) bleMng3.getCalibrationData().getOutputVolt()) / 1000, "V", calibrationListViewAdapter));

                                ListView calibrationListView = view.findViewById(R.id.id_3_calibration_settting_listview);
                                calibrationListView.setAdapter(calibrationListViewAdapter);

                                ImageButton confirmBtn = view.findViewById(R.id.id_3_confirm);
                                ImageButton cancelBtn = view.findViewById(R.id.id_3_cancel);
                                ImageButton reset2DefaultBtn = view.findViewById(R.id.id_3_restore_2_default);
                                confirmBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Validates every row before anything is sent. The first
                                        // bad row shows a toast naming its title and returns
                                        // without queueing a request.
                                        final BleMng3 bleMng3 = BleMng3.getInstance();
                                        double settingValue;
                                        int settingValueInt;
                                        for (int j = 0; j < calibrationListViewItemList.size(); j++) {
                                            settingValue = calibrationListViewItemList.get(j).getSettingValue();
                                            // The cast truncates toward zero; for example, 3.8509
                                            // V becomes 3850.
                                            settingValueInt = (int) (settingValue * 1000);
                                            // Negative entries are refused on every row.
                                            if (settingValue < 0) {
                                                String err = calibrationListViewItemList.get(j).getTitle() + ":" + getResources().getString(R.string.invalid);
                                                MyToast.showToast(Setting3Activity.this, err);
                                                return;
                                            } else if (0 == j && 0.0d == settingValue) {
                                                String err = calibrationListViewItemList.get(j).getTitle() + ":" + getResources().getString(R.string.invalid);
                                                MyToast.showToast(Setting3Activity.this, err);
                                                return;
                                            } else if (6 == j) {
                                                if (Math.abs(settingValueInt - bleMng3.getCalibrationData().getInputVolt()) > 500) {
                                                    String err = calibrationListViewItemList.get(j).getTitle() + ":" + getResources().getString(R.string.calibration_error_too_much);
                                                    MyToast.showToast(Setting3Activity.this, err);
                                                    return;
                                                }
                                            } else if (7 == j) {
                                                if (Math.abs(settingValueInt - bleMng3.getCalibrationData().getOutputVolt()) > 500) {
                                                    String err = calibrationListViewItemList.get(j).getTitle() + ":" + getResources().getString(R.string.calibration_error_too_much);
                                                    MyToast.showToast(Setting3Activity.this, err);
                                                    return;
                                                }
                                            } else {
                                                // Cell rows use the same index into
                                                // getBatteryCellVolts as into the list, because rows
                                                // 0 to 5 were built from readings 0 to 5.
                                                if (Math.abs(settingValueInt - bleMng3.getCalibrationData().getBatteryCellVolts().get(j)) > 500) {
                                                    String err = calibrationListViewItemList.get(j).getTitle() + ":" + getResources().getString(R.string.calibration_error_too_much);
                                                    MyToast.showToast(Setting3Activity.this, err);
                                                    return;
                                                }
                                            }
                                        }
                                        // Calibration type 0x00 carries the entered values. The
                                        // balance array is filled from the first rows, one slot
                                        // each, for as many slots as the request defines; rows 6
                                        // and 7 then supply input and output.
                                        final IsdtPackCalibrationReq req = new IsdtPackCalibrationReq();
                                        req.setCalibrationType(0x00);
                                        for (int x = 0; x < req.getBalanceVolts().length; x++) {
                                            req.getBalanceVolts()[x] = (int) (calibrationListViewItemList.get(x).getSettingValue() * 1000);
                                        }
                                        req.setInputVolt((int) (calibrationListViewItemList.get(6).getSettingValue() * 1000));
                                        req.setOutputVolt((int) (calibrationListViewItemList.get(7).getSettingValue() * 1000));
                                        // The done flag is cleared before queueing so that the
                                        // waiting dialog's end test cannot see the result of an
                                        // earlier calibration.
                                        bleMng3.setCalibration(false);
                                        bleMng3.putIsdtPackBaseUser(req);

                                        bottomSheetDialog.dismiss();
                                        // The end test polls isCalibration. The ok callback toasts
                                        // success only when isCalibrationOk is set. The error
                                        // callback toasts failure if the ok flag is still false
                                        // and empties BleMng3's user command list.
                                        waitingDialog = new WaitingDialog();
                                        waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                            @Override
                                            public boolean waitingEnd() {
                                                return BleMng3.getInstance().isCalibration();
                                            }
                                        }, new WaitingDialog.WaitingOkInterface() {
                                            @Override
                                            public void doOk() {
                                                if (BleMng3.getInstance().isCalibrationOk()) {
                                                    MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_ok));
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if (!BleMng3.getInstance().isCalibrationOk()) {
                                                    MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                                }
                                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                });

                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bottomSheetDialog.dismiss();
                                    }
                                });

                                // Restore to default sends calibration type 0xff with no entered
                                // values, so none of the row checks above apply.
                                reset2DefaultBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final IsdtPackCalibrationReq req = new IsdtPackCalibrationReq();
                                        req.setCalibrationType(0xff);
                                        final BleMng3 bleMng3 = BleMng3.getInstance();
                                        // It uses the same clear-flag, queue, then wait order as
                                        // the confirm button, so the same waiting callbacks apply.
                                        bleMng3.setCalibration(false);
                                        bleMng3.putIsdtPackBaseUser(req);
                                        bottomSheetDialog.dismiss();
                                        waitingDialog = new WaitingDialog();
                                        waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                            @Override
                                            public boolean waitingEnd() {
                                                return BleMng3.getInstance().isCalibration();
                                            }
                                        }, new WaitingDialog.WaitingOkInterface() {
                                            @Override
                                            public void doOk() {
                                                if (BleMng3.getInstance().isCalibrationOk()) {
                                                    MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_ok));
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if (!BleMng3.getInstance().isCalibrationOk()) {
                                                    MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                                }
                                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                });

                                // With cancel disabled, back and outside taps are ignored. The
                                // sheet closes only through its cancel, confirm or restore
                                // buttons.
                                bottomSheetDialog.setCancelable(false);
                                bottomSheetDialog.setContentView(view);
                                bottomSheetDialog.show();
                            }
                        });
                        confirmDialog.show();
                        break;
                    }
                    case R.drawable.system_setting_name: {
                        // The rename dialog is created and shown before its views are looked up,
                        // because the text views below are found on the dialog itself.
                        final AlertDialog dialog = new AlertDialog.Builder(Setting3Activity.this).create();
                        View view2 = View.inflate(Setting3Activity.this, R.layout.edittext_dialog, null);
                        dialog.setView(view2);
                        dialog.show();
                        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                        // The width is fixed at 940 pixels regardless of screen density, and it is
                        // applied to the window after show.
                        p.width = 940;
                        dialog.getWindow().setAttributes(p);

                        final EditText deviceName = view2.findViewById(R.id.device_name);
                        // The edit field starts with the row's current name.
                        deviceName.setText(item.getContent());

                        final TextView leftText = dialog.findViewById(R.id.leftTextView);
                        final TextView rightText = dialog.findViewById(R.id.rightTextView);
                        final TextView textView = dialog.findViewById(R.id.textView);
                        textView.setText(getResources().getString(R.string.system_setting_name));

                        leftText.setText(getResources().getString(R.string.cancel));
                        rightText.setText(getResources().getString(R.string.confirm));

                        rightText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The name is trimmed, so input made only of spaces counts as
                                // empty.
                                final String content = deviceName.getText().toString().trim();
                                if (content.isEmpty()) {
                                    MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.note_input_the_name));
                                } else if (content.getBytes().length > 16) {
                                    MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.note_name_too_long));
                                } else {
                                    final IsdtPackBleNameReq req = new IsdtPackBleNameReq();
                                    req.setName(content);
                                    final BleMng3 bleMng3 = BleMng3.getInstance();
                                    // The named flag is cleared before the request is queued so
                                    // that the end test waits for this rename's answer.
                                    bleMng3.setNamed(false);
                                    bleMng3.putIsdtPackBaseUser(req);
                                    dialog.dismiss();
                                    waitingDialog = new WaitingDialog();
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isNamed();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isNameOk()) {
                                                // On success the name is read from the field again,
                                                // then written to the row and passed to
                                                // nameCurrentDevice so BleMng3 also holds the new
                                                // name.
                                                String name = deviceName.getText().toString().trim();
                                                item.setContent(name);
                                                systemSetting3Adapter.notifyDataSetChanged();
                                                BleMng3.getInstance().nameCurrentDevice(name);
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            // On error, failure is toasted only when the ok flag
                                            // is false. The user command list is emptied in either
                                            // case.
                                            if (!BleMng3.getInstance().isNameOk()) {
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            }
                        });
                        leftText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        break;
                    }
                    case R.drawable.system_setting_system_info: {
                        // Read-only sheet that shows the hardware, boot and software versions and
                        // the PN passed in the intent. No request is sent.
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.system_info, null, false);

                        ((TextView) view2.findViewById(R.id.id_3_hardware_version)).setText(hardwareVersion);
                        ((TextView) view2.findViewById(R.id.id_3_boot_version)).setText(bootVersion);
                        ((TextView) view2.findViewById(R.id.id_3_software_version)).setText(appVersion);
                        ((TextView) view2.findViewById(R.id.id_3_pn_code)).setText(pn);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        TextView systemSetting = view2.findViewById(R.id.id_title);
                        systemSetting.setText(item.getTitle());

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }

                    // The max input power picker offers 10 to 60 W in steps of 1, 51 entries.
                    case R.drawable.system_setting_max_power: {
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        wheelDataList.clear();
                        int index = 0, count = 0;
                        // The row text such as "50W" is parsed by MathUtil.getInt and matched
                        // against the wheel values. A parsed 50 gives index 40, and no match
                        // leaves index 0.
                        Integer v = MathUtil.getInt(item.getContent());
                        for (int j = 10; j <= 60; j++, count++) {
                            wheelDataList.add(j);
                            if (v == j) {
                                index = count;
                            }
                        }
                        final TextView systemSetting = view2.findViewById(R.id.id_title);
                        TextView unit = view2.findViewById(R.id.id_3_unit);
                        unit.setText("W");
                        systemSetting.setText(item.getTitle());

                        WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                        wheelPicker.setData(wheelDataList);
                        wheelPicker.setSelectedItemPosition(index);

                        final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request carries both limits: the chosen power and the
                                // unchanged minInputVolt field, each multiplied by 1000. For
                                // example, 60 W and 7 V go out as 60000 and 7000.
                                int val = wheelDataList.get(wheelPicker.getCurrentItemPosition());

                                final IsdtPackLimitParaSetReq req = new IsdtPackLimitParaSetReq();
                                req.setMinInputVolt(minInputVolt * 1000);
                                req.setMaxInputPower(val * 1000);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setLimitParaSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                bottomSheetDialog.dismiss();
                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isLimitParaSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isLimitParaSetOk()) {
                                            // On success the value is read again from the wheel
                                            // position, not taken from the request. maxInputPower
                                            // is updated so that later min-volt requests resend
                                            // it.
                                            int val = wheelDataList.get(wheelPicker.getCurrentItemPosition());
                                            maxInputPower = val;
                                            item.setContent(maxInputPower + "W");
                                            systemSetting3Adapter.notifyDataSetChanged();
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isLimitParaSetOk()) {
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        // On error the user command list is cleared whether or not
                                        // a failure toast was shown.
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }

                    // The min input volt picker offers 10 to 25 V in steps of 1, 16 entries, so a
                    // row showing "12V" opens at index 2.
                    case R.drawable.system_setting_min_input_volt: {
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        wheelDataList.clear();
                        int index = 0, count = 0;
                        Integer v = MathUtil.getInt(item.getContent());
                        for (int j = 10; j <= 25; j++, count++) {
                            wheelDataList.add(j);
                            if (v == j) {
                                index = count;
                            }
                        }
                        final TextView systemSetting = view2.findViewById(R.id.id_title);
                        TextView unit = view2.findViewById(R.id.id_3_unit);
                        unit.setText("V");
                        systemSetting.setText(item.getTitle());

                        WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                        wheelPicker.setData(wheelDataList);
                        wheelPicker.setSelectedItemPosition(index);

                        final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int val = wheelDataList.get(wheelPicker.getCurrentItemPosition());

                                final IsdtPackLimitParaSetReq req = new IsdtPackLimitParaSetReq();
                                // This request mirrors the max power one: the chosen volts times
                                // 1000 plus the cached maxInputPower times 1000.
                                req.setMinInputVolt(val * 1000);
                                req.setMaxInputPower(maxInputPower * 1000);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setLimitParaSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                bottomSheetDialog.dismiss();
                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isLimitParaSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isLimitParaSetOk()) {
                                            int val = wheelDataList.get(wheelPicker.getCurrentItemPosition());
                                            // minInputVolt is updated only after the device
                                            // reports success, so a failed write leaves the cached
                                            // limit and the row as they were.
                                            minInputVolt = val;
                                            item.setContent(minInputVolt + "V");
                                            systemSetting3Adapter.notifyDataSetChanged();
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isLimitParaSetOk()) {
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }

                    case R.drawable.one_key_enable: {
                        // The question names the opposite of the current state. A row showing the
                        // open label asks about closing, and any other text asks about opening.
                        final ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note))
                                .setConfirmContent(getResources().getString(R.string.whether) + (item.getContent().equals(boolToggleValue.first) ? boolToggleValue.second : boolToggleValue.first) + "?")
                                .setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
                        final ConfirmDialog confirmDialog = new ConfirmDialog(Setting3Activity.this, confirmBuilder);
                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                            @Override
                            public void onLeftClick() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                confirmDialog.dismiss();
                                // The enable bit is the inverse of the current state: a row
                                // showing the open label sends false, and any other text sends
                                // true.
                                boolean enabled = !item.getContent().equals(boolToggleValue.first);
                                final IsdtPackOneKeyLaunchSetReq req = new IsdtPackOneKeyLaunchSetReq();
                                req.setEnabled(enabled);
                                req.setBatteryType(oneKeyBatteryType);
                                // All other one-key parameters are resent from the cached fields.
                                // The cell index is converted to the wire value, plus one for type
                                // 4, as in every one-key request here.
                                req.setBatteryCellNum(4 == oneKeyBatteryType ? oneKeyCellNumIndex + 1 : oneKeyCellNumIndex);
                                req.setFullChargedVolt(oneKeyFullChargedVolt);
                                req.setWorkCurrent(oneKeyWorkCurrent);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setOneKeyLaunchSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                // Besides the set request, a one-key launch query is registered in
                                // BleMng3's once-only command map under key 0xD5. Every one-key
                                // change in this file does the same.
                                bleMng3.putOnceOnlyCmdMap((byte) 0xD5, new IsdtPackOneKeyLaunchQueryReq());
                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isOneKeyLaunchSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            // On success the row flips to the other label, and the
                                            // one-key list is shown when the result is open and
                                            // hidden otherwise.
                                            item.setContent(item.getContent().equals(boolToggleValue.first) ? boolToggleValue.second : boolToggleValue.first);
                                            systemSetting3Adapter.notifyDataSetChanged();
                                            if (item.getContent().equals(boolToggleValue.first)) {
                                                viewBinding.idOneKeyLaunchLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                viewBinding.idOneKeyLaunchLayout.setVisibility(View.GONE);
                                            }

                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        // On error, failure is toasted only if the ok flag is
                                        // unset, and the queued user commands are cleared.
                                        if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        confirmDialog.show();
                        break;
                    }
                }
            }

        });

        // One-key values are read here, after the system list's listener is set. That listener
        // only reads these fields when clicked, so the order is harmless. Defaults are type 1,
        // cell index 0, 4200 and 1000.
        oneKeyBatteryType = bundle.getInt(INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY, 1);
        oneKeyCellNumIndex = bundle.getInt(INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY, 0);
        oneKeyFullChargedVolt = bundle.getInt(INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY, 4200);
        oneKeyWorkCurrent = bundle.getInt(INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY, 1000);

        // The one-key list is visible only when one-key launch starts enabled. The toggle's ok
        // callback changes this later.
        if (isOneKeyLaunch) {
            viewBinding.idOneKeyLaunchLayout.setVisibility(View.VISIBLE);
        } else {
            viewBinding.idOneKeyLaunchLayout.setVisibility(View.GONE);
        }

        // The row text falls back to an empty string when the type is outside batteryTypeList.
        String content = oneKeyBatteryType < IsdtPackBase.batteryTypeList.size() ? IsdtPackBase.batteryTypeList.get(oneKeyBatteryType) : "";
        if (4 == oneKeyBatteryType) {
            content = IsdtPackBase.batteryTypeList.get(oneKeyBatteryType);
            // Battery type 4 has no "auto" entry, so its cell list starts at 1S
            initWheelDataListOneKeyCellNum(true);
            // An intent value of N for N S becomes index N-1; for example, 3 becomes 2, the 3S
            // entry. A value of 0 stays at index 0, which shows 1S.
            if (oneKeyCellNumIndex > 0) {
                oneKeyCellNumIndex -= 1;
            }
        }
        // The row order must stay: battery type at 0, voltage at 1, work current at 2 and cell
        // count at 3. The battery-type ok callbacks update rows 1 and 3 by position.
        oneKeyItemList.add(new Setting3Item(
                R.drawable.one_key_battery_type, getResources().getString(R.string.battery_type), content));
        oneKeyItemList.add(new Setting3Item(
                R.drawable.one_key_full_volt, getResources().getString(R.string.battery_voltage), MathUtil.dfVolt.format((double) oneKeyFullChargedVolt / 1000) + "V"));
        oneKeyItemList.add(new Setting3Item(
                R.drawable.one_key_work_current, getResources().getString(R.string.working_current), MathUtil.dfCurrent.format((double) oneKeyWorkCurrent / 1000) + "A"));
        oneKeyItemList.add(new Setting3Item(
                R.drawable.one_key_cell_num, getResources().getString(R.string.balance_cells), wheelDataListOneKeyCellNum.get(oneKeyCellNumIndex)));

        oneKey3Adapter = new Setting3Adapter(Setting3Activity.this, R.layout.setting_3_listview_item, oneKeyItemList);
        viewBinding.idOneKeyLaunchListview.setAdapter(oneKey3Adapter);
        viewBinding.idOneKeyLaunchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows are looked up by position and dispatched on their logo id, as in the system
                // list.
                Setting3Item item = oneKeyItemList.get(i);
                LogUtil.d("OneKeyLaunch3Activity", "onItemClick + " + i);
                switch (item.getLogoId()) {
                    case R.drawable.one_key_battery_type: {
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        // The picker preselects the entry of oneKeyLaunchBatteryTypeList equal to
                        // the row text. If several entries match, the last one wins; if none
                        // match, index 0 is used.
                        String value = item.getContent();
                        int index = 0, count = 0;
                        for (; count < IsdtPackBase.oneKeyLaunchBatteryTypeList.size(); count++) {
                            if (IsdtPackBase.oneKeyLaunchBatteryTypeList.get(count).equals(value)) {
                                index = count;
                            }
                        }
                        final TextView systemSetting = view2.findViewById(R.id.id_title);
                        TextView unit = view2.findViewById(R.id.id_3_unit);
                        unit.setText("");
                        systemSetting.setText(item.getTitle());

                        final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                        wheelPicker.setData(IsdtPackBase.oneKeyLaunchBatteryTypeList);
                        wheelPicker.setSelectedItemPosition(index);

                        final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sheet is dismissed before the request is built, so for
                                // position 2 only the warning dialog stays on screen.
                                bottomSheetDialog.dismiss();
                                final int currentPos = wheelPicker.getCurrentItemPosition();
                                // The chosen label's maximum voltage from batteryType2MaxVoltMap
                                // becomes the new full charged voltage, so changing type resets
                                // any custom voltage.
                                final int full = IsdtPackBase.batteryType2MaxVoltMap.get(IsdtPackBase.oneKeyLaunchBatteryTypeList.get(currentPos));

                                // Picking entry 2 shows a warning first. If confirmed, the request
                                // is sent as battery type 4 and the cell index, moved to the 1S-based
                                // list as at load (N S from the auto list is index N-1, auto is 0),
                                // is sent plus one.
                                if (2 == currentPos) {
                                    // The value is captured as final at pick time, so the dialog
                                    // callbacks below use it even if the fields change in the
                                    // meantime.
                                    final int cellIndex = 4 == oneKeyBatteryType || oneKeyCellNumIndex == 0 ? oneKeyCellNumIndex : oneKeyCellNumIndex - 1;
                                    // This uses the androidx AlertDialog builder, unlike the
                                    // framework AlertDialog used for renaming.
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Setting3Activity.this);
                                    builder.setTitle(getString(R.string.warning));
                                    builder.setMessage(getString(R.string.one_key_warning));
                                    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The request always enables one-key launch and keeps
                                            // the cached work current.
                                            IsdtPackOneKeyLaunchSetReq req = new IsdtPackOneKeyLaunchSetReq();
                                            req.setEnabled(true);
                                            req.setWorkCurrent(oneKeyWorkCurrent);
                                            req.setBatteryCellNum(cellIndex + 1);
                                            req.setBatteryType(4);
                                            req.setFullChargedVolt(full);
                                            final BleMng3 bleMng3 = BleMng3.getInstance();
                                            bleMng3.setOneKeyLaunchSet(false);
                                            bleMng3.putIsdtPackBaseUser(req);
                                            bleMng3.putOnceOnlyCmdMap((byte) 0xD5, new IsdtPackOneKeyLaunchQueryReq());
                                            waitingDialog = new WaitingDialog();
                                            waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                                @Override
                                                public boolean waitingEnd() {
                                                    return BleMng3.getInstance().isOneKeyLaunchSet();
                                                }
                                            }, new WaitingDialog.WaitingOkInterface() {
                                                @Override
                                                public void doOk() {
                                                    if (BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                                        // On success the row shows entry 4 of
                                                        // batteryTypeList, and the type, voltage and cell
                                                        // index fields take the sent values.
                                                        item.setContent(IsdtPackBase.batteryTypeList.get(4));
                                                        oneKeyBatteryType = 4;
                                                        oneKeyFullChargedVolt = full;
                                                        oneKeyItemList.get(1).setContent(MathUtil.dfVolt.format((double) oneKeyFullChargedVolt / 1000) + "V");
                                                        // The list is rebuilt without auto before row 3
                                                        // reads it, because cellIndex is an index into that
                                                        // 1S-based list.
                                                        initWheelDataListOneKeyCellNum(true);
                                                        oneKeyCellNumIndex = cellIndex;
                                                        oneKeyItemList.get(3).setContent(wheelDataListOneKeyCellNum.get(oneKeyCellNumIndex));
                                                        oneKey3Adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }, new WaitingDialog.WaitingErrInterface() {
                                                @Override
                                                public void doErr() {
                                                    if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                                        MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                                    }
                                                    BleMng3.getInstance().clearIsdtPackCmdUserList();
                                                }
                                            });
                                        }
                                    });
                                    // An empty listener is enough here, because AlertDialog
                                    // buttons dismiss the dialog themselves.
                                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    // 创建并显示对话框
                                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                                    dialog.show();
                                } else {
                                    IsdtPackOneKeyLaunchSetReq req = new IsdtPackOneKeyLaunchSetReq();
                                    req.setEnabled(true);
                                    req.setWorkCurrent(oneKeyWorkCurrent);
                                    // The current index is converted back to the auto-based list.
                                    // For example, type 4 at index 2 (3S) becomes 3, the 3S entry
                                    // with auto, while other types keep their index.
                                    final int autoIndex = 4 == oneKeyBatteryType ? oneKeyCellNumIndex + 1 : oneKeyCellNumIndex;
                                    req.setBatteryCellNum(autoIndex);
                                    // A value above 6 means 7S to 12S, which the auto list cannot
                                    // show, so 0 (auto) is sent instead. For example, type 4 at
                                    // 8S, index 7, gives 8 and is sent as 0.
                                    if (autoIndex > 6) {
                                        req.setBatteryCellNum(0);
                                    }
                                    // For every position other than 2, the wheel position is sent
                                    // as the battery type unchanged.
                                    req.setBatteryType(currentPos);
                                    req.setFullChargedVolt(full);
                                    final BleMng3 bleMng3 = BleMng3.getInstance();
                                    bleMng3.setOneKeyLaunchSet(false);
                                    bleMng3.putIsdtPackBaseUser(req);
                                    bleMng3.putOnceOnlyCmdMap((byte) 0xD5, new IsdtPackOneKeyLaunchQueryReq());
                                    waitingDialog = new WaitingDialog();
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isOneKeyLaunchSet();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                                // On success the type, voltage and cell index are
                                                // stored. The index is clamped to 0 exactly as in
                                                // the request, and the auto list is rebuilt before
                                                // row 3 is relabeled.
                                                item.setContent(IsdtPackBase.batteryTypeList.get(currentPos));
                                                oneKeyBatteryType = currentPos;
                                                oneKeyFullChargedVolt = full;
                                                oneKeyCellNumIndex = autoIndex;
                                                if (oneKeyCellNumIndex > 6) {
                                                    oneKeyCellNumIndex = 0;
                                                }
                                                oneKeyItemList.get(1).setContent(MathUtil.dfVolt.format((double) oneKeyFullChargedVolt / 1000) + "V");
                                                initWheelDataListOneKeyCellNum(false);
                                                oneKeyItemList.get(3).setContent(wheelDataListOneKeyCellNum.get(oneKeyCellNumIndex));
                                                oneKey3Adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            // On error, failure is toasted only if the ok flag is
                                            // unset, and the queued user commands are cleared.
                                            if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            }
                        });

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }
                    case R.drawable.one_key_full_volt: {
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        int index = 0, count = 0;
                        // The row text is parsed back to thousandths so it can be matched with the
                        // wheel values, e.g. "4.20V" to 4200.
                        Integer v = (int) (MathUtil.getDouble(item.getContent()) * 1000);
                        Integer max = 4200;

                        // The map key is the one-key type label, and type 4 looks up entry 2,
                        // matching the remapping in the battery-type picker. Without a map entry
                        // the centre is 4200.
                        if (IsdtPackBase.batteryType2MaxVoltMap.containsKey(IsdtPackBase.oneKeyLaunchBatteryTypeList.get((4 == oneKeyBatteryType) ? 2 : oneKeyBatteryType))) {
                            max = IsdtPackBase.batteryType2MaxVoltMap.get(IsdtPackBase.oneKeyLaunchBatteryTypeList.get((4 == oneKeyBatteryType) ? 2 : oneKeyBatteryType));
                        }

                        // The range is the centre ±50 in steps of 10. A centre of 4200 gives 4150
                        // to 4250, eleven entries, and a current value of 4200 preselects index 5.
                        Integer min = max - 50;
                        max += 50;
                        wheelDataStringList.clear();
                        for (int j = min; j <= max; count++, j += 10) {
                            wheelDataStringList.add(MathUtil.dfVolt.format((double) j / 1000));
                            if (j == v) {
                                index = count;
                            }
                        }
                        final TextView systemSetting = view2.findViewById(R.id.id_title);
                        TextView unit = view2.findViewById(R.id.id_3_unit);
                        unit.setText("V");
                        systemSetting.setText(item.getTitle());

                        final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                        wheelPicker.setData(wheelDataStringList);
                        wheelPicker.setSelectedItemPosition(index);

                        final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IsdtPackOneKeyLaunchSetReq req = new IsdtPackOneKeyLaunchSetReq();
                                req.setEnabled(true);
                                req.setWorkCurrent(oneKeyWorkCurrent);
                                // The cached cell index is converted to the wire value: plus one
                                // for type 4, unchanged otherwise.
                                if (oneKeyBatteryType == 4) {
                                    req.setBatteryCellNum(oneKeyCellNumIndex + 1);
                                } else {
                                    req.setBatteryCellNum(oneKeyCellNumIndex);
                                }
                                req.setBatteryType(oneKeyBatteryType);
                                // The chosen label is parsed back to thousandths, e.g. "4.25" to
                                // 4250, and kept final for the ok callback.
                                final int volt = (int) (MathUtil.getDouble(wheelDataStringList.get(wheelPicker.getCurrentItemPosition())) * 1000);
                                req.setFullChargedVolt(volt);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setOneKeyLaunchSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                bleMng3.putOnceOnlyCmdMap((byte) 0xD5, new IsdtPackOneKeyLaunchQueryReq());
                                bottomSheetDialog.dismiss();
                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isOneKeyLaunchSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            // Only a confirmed write updates
                                            // oneKeyFullChargedVolt, which later one-key requests
                                            // resend.
                                            oneKeyFullChargedVolt = volt;
                                            item.setContent(MathUtil.dfVolt.format((double) oneKeyFullChargedVolt / 1000) + "V");
                                            oneKey3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }
                    case R.drawable.one_key_work_current: {
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        int index = 0, count = 0;
                        // The row text such as "1.0A" is parsed to thousandths so it can be
                        // matched with the wheel values.
                        Integer v = (int) (MathUtil.getDouble(item.getContent()) * 1000);

                        wheelDataStringList.clear();
                        // The picker offers 100 to 5000 in steps of 100, 50 entries; for example,
                        // 1000 is index 9.
                        for (int j = 100; j <= 5000; count++, j += 100) {
                            wheelDataStringList.add(MathUtil.dfCurrent.format((double) j / 1000));
                            if (j == v) {
                                index = count;
                            }
                        }
                        final TextView systemSetting = view2.findViewById(R.id.id_title);
                        TextView unit = view2.findViewById(R.id.id_3_unit);

                        unit.setText("A");
                        systemSetting.setText(item.getTitle());

                        final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                        wheelPicker.setData(wheelDataStringList);
                        wheelPicker.setSelectedItemPosition(index);

                        final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IsdtPackOneKeyLaunchSetReq req = new IsdtPackOneKeyLaunchSetReq();
                                req.setEnabled(true);

                                // The chosen current in thousandths replaces only the work
                                // current. Type, cell count and voltage come from the cached
                                // fields.
                                final int val = (int) (MathUtil.getDouble(wheelDataStringList.get(wheelPicker.getCurrentItemPosition())) * 1000);
                                req.setWorkCurrent(val);
                                if (oneKeyBatteryType == 4) {
                                    req.setBatteryCellNum(oneKeyCellNumIndex + 1);
                                } else {
                                    req.setBatteryCellNum(oneKeyCellNumIndex);
                                }
                                req.setBatteryType(oneKeyBatteryType);
                                req.setFullChargedVolt(oneKeyFullChargedVolt);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setOneKeyLaunchSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                bleMng3.putOnceOnlyCmdMap((byte) 0xD5, new IsdtPackOneKeyLaunchQueryReq());
                                bottomSheetDialog.dismiss();
                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isOneKeyLaunchSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            // oneKeyWorkCurrent changes only on success, so a
                                            // failed write leaves the row and later requests
                                            // unchanged.
                                            oneKeyWorkCurrent = val;
                                            item.setContent(MathUtil.dfCurrent.format((double) oneKeyWorkCurrent / 1000) + "A");
                                            oneKey3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }
                    case R.drawable.one_key_cell_num: {
                        View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                        String value = item.getContent();
                        int index = 0, count = 0;
                        // The picker preselects the entry equal to the row text, using whichever
                        // cell list is current. With no match it opens at index 0.
                        for (; count < wheelDataListOneKeyCellNum.size(); count++) {
                            if (wheelDataListOneKeyCellNum.get(count).equals(value)) {
                                index = count;
                            }
                        }
                        final TextView systemSetting = view2.findViewById(R.id.id_title);
                        TextView unit = view2.findViewById(R.id.id_3_unit);
                        unit.setText("");
                        systemSetting.setText(item.getTitle());

                        final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                        wheelPicker.setData(wheelDataListOneKeyCellNum);
                        wheelPicker.setSelectedItemPosition(index);

                        final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IsdtPackOneKeyLaunchSetReq req = new IsdtPackOneKeyLaunchSetReq();
                                req.setEnabled(true);
                                req.setWorkCurrent(oneKeyWorkCurrent);
                                // The wheel position is an index into wheelDataListOneKeyCellNum,
                                // so it is in the same form as oneKeyCellNumIndex.
                                final int currentCellNumIndex = wheelPicker.getCurrentItemPosition();
                                // Type 4 adds one because its list has no auto entry; for example,
                                // position 0 (1S) is sent as 1. Other types send the position, so
                                // auto is 0.
                                if (4 == oneKeyBatteryType) {
                                    req.setBatteryCellNum(currentCellNumIndex + 1);
                                } else {
                                    req.setBatteryCellNum(currentCellNumIndex);
                                }
                                req.setBatteryType(oneKeyBatteryType);
                                req.setFullChargedVolt(oneKeyFullChargedVolt);
                                final BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setOneKeyLaunchSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                bleMng3.putOnceOnlyCmdMap((byte) 0xD5, new IsdtPackOneKeyLaunchQueryReq());
                                bottomSheetDialog.dismiss();
                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isOneKeyLaunchSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            // The stored index keeps the list's form, so the next
                                            // request converts it the same way.
                                            oneKeyCellNumIndex = currentCellNumIndex;
                                            item.setContent(wheelDataListOneKeyCellNum.get(oneKeyCellNumIndex));
                                            oneKey3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });

                        bottomSheetDialog.setContentView(view2);
                        bottomSheetDialog.show();
                        break;
                    }
                }
            }
        });

        // The battgo list is built and shown only when the intent flags the device as battgo;
        // otherwise its layout keeps its default visibility and no listener is set.
        Boolean isBattgo = bundle.getBoolean(INTENT_DATA_IS_BATTGO_KEY, false);
        if (isBattgo) {
            viewBinding.idBattgoSettingLayout.setVisibility(View.VISIBLE);
            // Missing bounds default to -1. The wheel builders below fall back to a single
            // configured value when a bound gives a negative or empty range.
            battgoAutoStoreTime = bundle.getInt(INTENT_DATA_BATTGO_AUTO_STORE_KEY, 0);
            battgoStoreVolt = bundle.getInt(INTENT_DATA_BATTGO_STORE_VOLT_KEY, -1);
            battgoFullChargingVolt = bundle.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY, -1);
            battgoChargingCurrent = bundle.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY, -1);

            battgoStoreVoltSet = bundle.getInt(INTENT_DATA_BATTGO_STORE_VOLT_KEY_SET, -1);
            battgoFullChargingVoltSet = bundle.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET, -1);
            battgoChargingCurrentSet = bundle.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY_SET, -1);

            // A code of 12 to 240 is shown as its hour label; for example, 36 maps to index 24,
            // "36h". Any other code except 255, including the default 0, adds no auto-store row.
            if (battgoAutoStoreTime >= BATTGO_AUTO_STORE_TIME_OFFSET && battgoAutoStoreTime <= BATTGO_AUTO_STORE_TIME_MAX) {
                battgoItemList.add(new Setting3Item(
                        R.drawable.ic_auto_store, getResources().getString(R.string.battgo_auto_store), battgoAutoStore.get(battgoAutoStoreTime - BATTGO_AUTO_STORE_TIME_OFFSET)));
            } else if (BATTGO_AUTO_STORE_TIME_TURN_OFF == battgoAutoStoreTime) {
                battgoItemList.add(new Setting3Item(
                        R.drawable.ic_auto_store, getResources().getString(R.string.battgo_auto_store), battgoAutoStore.get(battgoAutoStore.size() - 1)));
            }
            // Non-positive Set values show "--" instead of a number. The volt rows keep the "V"
            // suffix, while the charging current row shows "--" alone, because its unit belongs
            // only to the numeric branch.
            battgoItemList.add(new Setting3Item(
                    R.drawable.ic_store_volt, getResources().getString(R.string.battgo_store_volt), (battgoStoreVoltSet <= 0 ? "--" : ("" + MathUtil.dfVolt.format((double) battgoStoreVoltSet / 1000))) + "V"));
            battgoItemList.add(new Setting3Item(
                    R.drawable.ic_full_charging_volt, getResources().getString(R.string.battgo_full_charging_volt), (battgoFullChargingVoltSet <= 0 ? "--" : "" + MathUtil.dfVolt.format((double) battgoFullChargingVoltSet / 1000)) + "V"));
            battgoItemList.add(new Setting3Item(
                    R.drawable.ic_charging_current, getResources().getString(R.string.battgo_charging_current), (battgoChargingCurrentSet <= 0) ? "--" : MathUtil.dfCurrent.format((double) battgoChargingCurrentSet / 1000) + "A"));

            battgo3Adapter = new Setting3Adapter(Setting3Activity.this, R.layout.setting_3_listview_item, battgoItemList);
            viewBinding.idBattgoSettingListview.setAdapter(battgo3Adapter);
            viewBinding.idBattgoSettingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Rows are dispatched by logo id, so a missing auto-store row does not shift
                    // the other rows' actions.
                    final Setting3Item item = battgoItemList.get(i);
                    LogUtil.d("Setting3Activity", "onItemClick + " + i);
                    switch (item.getLogoId()) {
                        case R.drawable.ic_auto_store: {
                            View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                            String value = item.getContent();
                            int index = 0, count = 0;
                            // The row text came from battgoAutoStore, so the first equal entry
                            // gives the wheel position to preselect.
                            for (; count <= battgoAutoStore.size(); count++) {
                                if (value.equals(battgoAutoStore.get(count))) {
                                    index = count;
                                    break;
                                }
                            }
                            final TextView systemSetting = view2.findViewById(R.id.id_title);
                            TextView unit = view2.findViewById(R.id.id_3_unit);

                            unit.setText("");
                            systemSetting.setText(item.getTitle());

                            final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                            wheelPicker.setData(battgoAutoStore);
                            wheelPicker.setSelectedItemPosition(index);

                            final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A battgo write carries all four parameters. Here the three
                                    // Set values are resent unchanged and only the
                                    // self-discharging time changes.
                                    final IsdtPackBattgoWriteParaReq req = new IsdtPackBattgoWriteParaReq();
                                    req.setChargingCurrent(battgoChargingCurrentSet);
                                    req.setStoreVolt(battgoStoreVoltSet);
                                    req.setFullChargedVolt(battgoFullChargingVoltSet);

                                    final String battgoAutoStoreStr = battgoAutoStore.get(wheelPicker.getCurrentItemPosition());
                                    // The turn-off label maps to 255. Any other label maps to its
                                    // index plus 12, e.g. "36h" at index 24 gives 36; the loop
                                    // skips the last entry, which is the turn-off label.
                                    int autoStoreTime = BATTGO_AUTO_STORE_TIME_TURN_OFF;
                                    if (!battgoAutoStoreStr.equals(getResources().getString(R.string.turn_off))) {
                                        for (int k = 0; k < battgoAutoStore.size() - 1; k++) {
                                            if (battgoAutoStoreStr.equals(battgoAutoStore.get(k))) {
                                                autoStoreTime = k + BATTGO_AUTO_STORE_TIME_OFFSET;
                                                break;
                                            }
                                        }
                                    }
                                    req.setSelfDischargingTime(autoStoreTime);

                                    final BleMng3 bleMng3 = BleMng3.getInstance();
                                    bleMng3.setBattgoWritePara(false);
                                    bleMng3.putIsdtPackBaseUser(req);
                                    // A battgo parameter read is registered in the once-only
                                    // command map under key 0x49 after each write, as in every
                                    // battgo change here.
                                    bleMng3.putOnceOnlyCmdMap((byte) 0x49, new IsdtPackBattgoReadParaReq());

                                    bottomSheetDialog.dismiss();
                                    waitingDialog = new WaitingDialog();
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isBattgoWritePara();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                // The ok callback repeats the same label-to-code
                                                // mapping from the captured string before storing
                                                // it, so the cached code matches what was sent.
                                                int autoStoreTime = BATTGO_AUTO_STORE_TIME_TURN_OFF;
                                                if (!battgoAutoStoreStr.equals(getResources().getString(R.string.turn_off))) {
                                                    for (int k = 0; k < battgoAutoStore.size() - 1; k++) {
                                                        if (battgoAutoStoreStr.equals(battgoAutoStore.get(k))) {
                                                            autoStoreTime = k + BATTGO_AUTO_STORE_TIME_OFFSET;
                                                            break;
                                                        }
                                                    }
                                                }
                                                battgoAutoStoreTime = autoStoreTime;
                                                item.setContent(battgoAutoStoreStr);
                                                battgo3Adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });

                            bottomSheetDialog.setContentView(view2);
                            bottomSheetDialog.show();
                            break;
                        }

                        case R.drawable.ic_full_charging_volt: {
                            View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                            int index = 0, count = 0;

                            // The picker runs from 100 below the intent bound up to the bound in
                            // steps of 10. For example, 4350 gives 4250 to 4350, eleven entries.
                            Integer volt = battgoFullChargingVolt - 100;
                            Integer v = (int) (MathUtil.getDouble(item.getContent()) * 1000);
                            wheelDataStringList.clear();
                            for (int j = volt; j <= battgoFullChargingVolt; count++, j += 10) {
                                wheelDataStringList.add(MathUtil.dfVolt.format((double) j / 1000));
                                if (v == j) {
                                    index = count;
                                }
                            }
                            // With a missing bound (-1) the start is -101 and the loop still adds
                            // eleven negative labels. They are cleared here and replaced by the
                            // single configured value.
                            if (volt < 0) {
                                wheelDataStringList.clear();
                                wheelDataStringList.add(MathUtil.dfVolt.format((double) battgoFullChargingVoltSet / 1000));
                            }
                            final TextView systemSetting = view2.findViewById(R.id.id_title);
                            TextView unit = view2.findViewById(R.id.id_3_unit);

                            unit.setText("V");
                            systemSetting.setText(item.getTitle());

                            final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                            wheelPicker.setData(wheelDataStringList);
                            wheelPicker.setSelectedItemPosition(index);

                            // The back button sends key event 4 through the shell input command,
                            // with no repeat guard, unlike the toolbar.
                            final ImageButton backBtn = view2.findViewById(R.id.id_3_back);
                            backBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Runtime runtime = Runtime.getRuntime();
                                    try {
                                        runtime.exec("input keyevent 4");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IsdtPackBattgoWriteParaReq req = new IsdtPackBattgoWriteParaReq();
                                    req.setChargingCurrent(battgoChargingCurrentSet);
                                    req.setStoreVolt(battgoStoreVoltSet);

                                    // The chosen label is parsed back to thousandths, kept final
                                    // for the ok callback, and sent as the full charged voltage.
                                    final int volt = (int) (MathUtil.getDouble(wheelDataStringList.get(wheelPicker.getCurrentItemPosition())) * 1000);
                                    req.setFullChargedVolt(volt);
                                    // The other three parameters come from the cached Set values
                                    // and the raw auto-store code.
                                    req.setSelfDischargingTime(battgoAutoStoreTime);

                                    final BleMng3 bleMng3 = BleMng3.getInstance();
                                    bleMng3.setBattgoWritePara(false);
                                    bleMng3.putIsdtPackBaseUser(req);
                                    bleMng3.putOnceOnlyCmdMap((byte) 0x49, new IsdtPackBattgoReadParaReq());

                                    bottomSheetDialog.dismiss();
                                    waitingDialog = new WaitingDialog();
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isBattgoWritePara();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                // battgoFullChargingVoltSet changes only after
                                                // success, and other battgo writes resend it.
                                                battgoFullChargingVoltSet = volt;
                                                item.setContent(MathUtil.dfVolt.format((double) battgoFullChargingVoltSet / 1000) + "V");
                                                battgo3Adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });

                            bottomSheetDialog.setContentView(view2);
                            bottomSheetDialog.show();
                            break;
                        }
                        case R.drawable.ic_store_volt: {
                            View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                            int index = 0, count = 0;

                            // The store voltage picker reaches 200 below the bound in steps of 10;
                            // for example, 3850 gives 3650 to 3850, 21 entries. A bound of -1
                            // falls back to the configured value as above.
                            Integer volt = battgoStoreVolt - 200;
                            Integer v = (int) (MathUtil.getDouble(item.getContent()) * 1000);
                            wheelDataStringList.clear();
                            for (int j = volt; j <= battgoStoreVolt; count++, j += 10) {
                                wheelDataStringList.add(MathUtil.dfVolt.format((double) j / 1000));
                                if (v == j) {
                                    index = count;
                                }
                            }
                            if (volt < 0) {
                                wheelDataStringList.clear();
                                wheelDataStringList.add(MathUtil.dfVolt.format((double) battgoStoreVoltSet / 1000));
                            }
                            final TextView systemSetting = view2.findViewById(R.id.id_title);
                            TextView unit = view2.findViewById(R.id.id_3_unit);

                            unit.setText("V");
                            systemSetting.setText(item.getTitle());

                            final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                            wheelPicker.setData(wheelDataStringList);
                            wheelPicker.setSelectedItemPosition(index);

                            final ImageButton backBtn = view2.findViewById(R.id.id_3_back);
                            backBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Runtime runtime = Runtime.getRuntime();
                                    try {
                                        runtime.exec("input keyevent 4");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final IsdtPackBattgoWriteParaReq req = new IsdtPackBattgoWriteParaReq();
                                    req.setChargingCurrent(battgoChargingCurrentSet);

                                    final int volt = (int) (MathUtil.getDouble(wheelDataStringList.get(wheelPicker.getCurrentItemPosition())) * 1000);
                                    // Only the store voltage is replaced. Charging current, full
                                    // voltage and auto-store time are resent from the cached
                                    // fields.
                                    req.setStoreVolt(volt);
                                    req.setFullChargedVolt(battgoFullChargingVoltSet);
                                    req.setSelfDischargingTime(battgoAutoStoreTime);

                                    final BleMng3 bleMng3 = BleMng3.getInstance();
                                    bleMng3.setBattgoWritePara(false);
                                    bleMng3.putIsdtPackBaseUser(req);
                                    bleMng3.putOnceOnlyCmdMap((byte) 0x49, new IsdtPackBattgoReadParaReq());

                                    bottomSheetDialog.dismiss();
                                    waitingDialog = new WaitingDialog();
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isBattgoWritePara();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                // battgoStoreVoltSet changes only after success, so
                                                // a failed write leaves the row showing the old
                                                // value.
                                                battgoStoreVoltSet = volt;
                                                item.setContent(MathUtil.dfVolt.format((double) battgoStoreVoltSet / 1000) + "V");
                                                battgo3Adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });

                            bottomSheetDialog.setContentView(view2);
                            bottomSheetDialog.show();
                            break;
                        }

                        case R.drawable.ic_charging_current: {
                            View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.setting_wheel_dialog, null, false);

                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                            int index = 0, count = 0;

                            Integer v = (int) (MathUtil.getDouble(item.getContent()) * 1000);
                            wheelDataStringList.clear();
                            // The current picker runs from 100 up to the intent bound in steps of
                            // 100; for example, 2000 gives 20 entries. A bound below 100, such as
                            // the default -1, adds nothing.
                            for (int j = 100; j <= battgoChargingCurrent; count++, j += 100) {
                                wheelDataStringList.add(MathUtil.dfCurrent.format((double) j / 1000));
                                if (v == j) {
                                    index = count;
                                }
                            }
                            // An empty range falls back to one entry holding the configured
                            // current.
                            if (wheelDataStringList.isEmpty()) {
                                wheelDataStringList.add(MathUtil.dfCurrent.format((double) battgoChargingCurrentSet / 1000));
                            }
                            final TextView systemSetting = view2.findViewById(R.id.id_title);
                            TextView unit = view2.findViewById(R.id.id_3_unit);

                            unit.setText("A");
                            systemSetting.setText(item.getTitle());

                            final WheelPicker wheelPicker = view2.findViewById(R.id.id_3_value);
                            wheelPicker.setData(wheelDataStringList);
                            wheelPicker.setSelectedItemPosition(index);

                            final ImageButton backBtn = view2.findViewById(R.id.id_3_back);
                            backBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Runtime runtime = Runtime.getRuntime();
                                    try {
                                        runtime.exec("input keyevent 4");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final IsdtPackBattgoWriteParaReq req = new IsdtPackBattgoWriteParaReq();

                                    // The chosen label is parsed back to thousandths; for example,
                                    // "1.5" is sent as 1500.
                                    final int val = (int) (MathUtil.getDouble(wheelDataStringList.get(wheelPicker.getCurrentItemPosition())) * 1000);
                                    req.setChargingCurrent(val);
                                    req.setStoreVolt(battgoStoreVoltSet);
                                    req.setFullChargedVolt(battgoFullChargingVoltSet);
                                    req.setSelfDischargingTime(battgoAutoStoreTime);

                                    final BleMng3 bleMng3 = BleMng3.getInstance();
                                    bleMng3.setBattgoWritePara(false);
                                    bleMng3.putIsdtPackBaseUser(req);
                                    bleMng3.putOnceOnlyCmdMap((byte) 0x49, new IsdtPackBattgoReadParaReq());

                                    bottomSheetDialog.dismiss();
                                    waitingDialog = new WaitingDialog();
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isBattgoWritePara();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                // battgoChargingCurrentSet changes only after
                                                // success, and the row then shows it with the "A"
                                                // suffix.
                                                battgoChargingCurrentSet = val;
                                                item.setContent(MathUtil.dfCurrent.format((double) battgoChargingCurrentSet / 1000) + "A");
                                                battgo3Adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                                MyToast.showToast(Setting3Activity.this, getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });

                            bottomSheetDialog.setContentView(view2);
                            bottomSheetDialog.show();
                            break;
                        }
                        case R.drawable.ic_abnormal_records: {
                            // Clears the table with removeAllViewsInLayout, then adds ten rows
                            // inflated from the row layout, each with the same fixed texts and
                            // temperature icon.
                            View view2 = LayoutInflater.from(Setting3Activity.this).inflate(R.layout.battgo_abnormal_records, null, false);
                            TableLayout abnormalRecordTbl = view2.findViewById(R.id.id_3_abnormal_records_table);
                            abnormalRecordTbl.removeAllViewsInLayout();

                            for (int j = 0; j < 10; j++) {
                                TableRow row = (TableRow) LayoutInflater.from(Setting3Activity.this).inflate(R.layout.battgo_abnormal_records_table_row, null);
                                ((TextView) row.findViewById(R.id.id_3_abnormal_cycle)).setText("1");
                                ((TextView) row.findViewById(R.id.id_3_abnormal_over_volt)).setText("2");
                                ((TextView) row.findViewById(R.id.id_3_abnormal_low_volt)).setText("3");
                                ((ImageView) row.findViewById(R.id.id_3_abnormal_temp)).setImageResource(R.drawable.battgo_abnormal_record_low_over_temp);
                                abnormalRecordTbl.addView(row);
                            }

                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Setting3Activity.this);
                            final ImageButton confirmBtn = view2.findViewById(R.id.id_3_confirm);
                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomSheetDialog.dismiss();
                                }
                            });

                            // Cancel is disabled, so only the confirm button closes this sheet.
                            bottomSheetDialog.setCancelable(false);
                            bottomSheetDialog.setContentView(view2);
                            bottomSheetDialog.show();
                            break;
                        }
                    }
                }
            });
        }

        // The toolbar serves as the action bar with its title hidden, and the navigation icon acts
        // as back.
        setSupportActionBar(viewBinding.id3SettingToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewBinding.id3SettingToolbar.setNavigationIcon(R.drawable.ic_back);
        viewBinding.id3SettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets backed and sends key event 4 through the shell input command.
                // Later taps return at once. An IOException is only printed, and backed stays set.
                final Runtime runtime = Runtime.getRuntime();
                try {
                    if (backed) {
                        return;
                    }
                    backed = true;
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        viewBinding.id3DeleteDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before the device is deleted.
                ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.delete_device) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
                final ConfirmDialog confirmDialog = new ConfirmDialog(Setting3Activity.this, confirmBuilder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                        // The screen itself deletes nothing. It returns RESULT_OK with the delete
                        // flag extra set to true and finishes, leaving the deletion to the caller.
                        final Intent ir = new Intent();
                        ir.putExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", true);
                        setResult(RESULT_OK, ir);
                        finish();
                    }
                });
                confirmDialog.show();
            }
        });

        // Firmware repair asks once here; mandatoryUpdate then shows two more confirmations before
        // the upgrade starts.
        viewBinding.mandatoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.firmware_repair) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
                final ConfirmDialog confirmDialog = new ConfirmDialog(Setting3Activity.this, confirmBuilder);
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

    }

    /**
     * Refills the one list object in place, creating it on first use. Wheel pickers and rows that
     * read it therefore always see the variant chosen last. The list must be rebuilt before an
     * index of the new form is used to read it.
     */
    private void initWheelDataListOneKeyCellNum(boolean withoutAuto) {
        if (null == wheelDataListOneKeyCellNum) {
            wheelDataListOneKeyCellNum = new ArrayList<>();
        }
        // Without auto there are twelve entries, where index N-1 is N S. With auto there are seven
        // entries, where index 0 is auto and index N is N S.
        if (withoutAuto) {
            wheelDataListOneKeyCellNum.clear();
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_1S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_2S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_3S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_4S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_5S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_6S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_7S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_8S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_9S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_10S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_11S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_12S));
        } else {
            wheelDataListOneKeyCellNum.clear();
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.auto));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_1S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_2S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_3S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_4S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_5S));
            wheelDataListOneKeyCellNum.add(getResources().getString(R.string.battery_cells_6S));
        }
    }

    /**
     * Starts a download of update info, then checks the result once in a message handled 1500 ms
     * later. If an update is found, it walks the user through two confirm dialogs to
     * UpgradeDialog. Every exception is caught and printed.
     */
    private void mandatoryUpdate() {
        try {
            // A new handler and callback are created on each call, replacing the previous ones.
            upgradeHandler = new SafeHandler(Setting3Activity.this);
            upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                @Override
                public void handle(AppCompatActivity activity, Message msg) {
                    // With no update info, no dialog is shown and only the downloader thread is
                    // destroyed.
                    DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                    if (null != deviceForUpdate) {
                        try {
                            String version = deviceForUpdate.version;
                            String[] str = version.split("\\.");
                            if (null != str && str.length >= 4) {
                                version = Integer.parseInt(str[0]) + "." + Integer.parseInt(str[1]) + "." + Integer.parseInt(str[2]) + "." + Integer.parseInt(str[3]);
                                String content = version + "\n" + deviceForUpdate.information;
                                // The left button only dismisses. The right button leads to a
                                // second warning before the upgrade.
                                final ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.firmware_update))
                                        .setConfirmContent(content).setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                        .setRightViewText(getResources().getString(R.string.updates));
                                final ConfirmDialog confirmDialog = new ConfirmDialog(Setting3Activity.this, confirmBuilder);
                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                    @Override
                                    public void onLeftClick() {
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        confirmDialog.dismiss();

                                        final ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.warning))
                                                .setConfirmContent(getResources().getString(R.string.upgrade_note_2)).setLeftViewText(getResources().getString(R.string.cancel))
                                                .setRightViewText(getResources().getString(R.string.confirm));
                                        // This inner dialog shadows the outer builder and dialog
                                        // names, and its right button is the last step before the
                                        // upgrade dialog opens.
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(Setting3Activity.this, confirmBuilder);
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
                                                upgradeDialog.setMyBluetoothDevice(BLUETOOTHDEVICE);
                                                // The app's files directory is set as the
                                                // downloader's store path before the upgrade dialog
                                                // is shown.
                                                String path = getFilesDir().getPath();
                                                Downloader.getInstance().setStorePath(path);

                                                // This uses the framework fragment manager, while
                                                // the waiting dialogs use getSupportFragmentManager.
                                                upgradeDialog.show(getFragmentManager());
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                                confirmDialog.show();
                            }
                        } catch (Exception e) {
                            // A parse failure, such as a non-numeric version part, is printed, and
                            // any pending messages on the handler are removed.
                            e.printStackTrace();
                            if (null != upgradeHandler) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    // The downloader thread is destroyed whether or not an update was found.
                    Downloader.getInstance().destroyThread();
                }
            };
            VersionUtil.getVersionCode(Setting3Activity.this);

            Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "H605");

            // The callback is attached, and earlier pending messages are dropped before the new
            // one is posted.
            upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
            upgradeHandler.removeCallbacksAndMessages(null);

            // The message is obtained with the handler as its target, and it is handled 1500 ms
            // later. The update result is read only once then, with no retry.
            Message msg = Message.obtain(upgradeHandler);
            upgradeHandler.sendMessageDelayed(msg, 1500);
        } catch (Exception e) {
            // Failures while setting up the check are printed and are not reported to the user.
            e.printStackTrace();
        }
    }

}
