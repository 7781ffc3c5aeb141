/*
 * Settings screen for a CM1620 device connected over Bluetooth LE, built from values the launching
 * screen passes in the intent extras. It lists four rows (device name, maximum input power,
 * minimum input voltage and system info); tapping a row opens an editor or info sheet chosen by
 * the row's drawable id. Edits are queued as request packets on the shared BleMng3 singleton, and
 * a WaitingDialog polls that singleton's flags to decide success or failure. The power and voltage
 * limits are kept in two fields and always sent together in one request. The screen also returns a
 * delete-device result to its caller and can start a forced firmware repair that downloads update
 * info and hands it to an UpgradeDialog.
 */
package com.belbefen.hubin.isdtapp.devices.cm1620;

import android.app.AlertDialog;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.Setting3Adapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleNameReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackLimitParaSetReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.databinding.ActivityCm1620SettingsBinding;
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

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import qiu.niorgai.StatusBarCompat;

/**
 * Device3BaseActivity subclass that owns the row list, its adapter and the two limit values the
 * limit request needs.
 */
public class CM1620SettingsActivity extends Device3BaseActivity {

    private static Logger logger = LoggerFactory.getLogger(CM1620SettingsActivity.class);
    public static final int CMD_TIMEOUT = 5;
    private List<Setting3Item> battgoItemList = new ArrayList<>();
    private List<Setting3Item> systemSettingItemList = new ArrayList<>();
    private List<Setting3Item> oneKeyItemList = new ArrayList<>();
    private String deviceMac;
    /**
     * Only systemSetting3Adapter is created here; it renders systemSettingItemList, and every
     * successful edit changes an item and then calls notifyDataSetChanged on it.
     */
    private Setting3Adapter battgo3Adapter, systemSetting3Adapter, oneKey3Adapter;
    private Pair<String, String> boolToggleValue;
    private WaitingDialog waitingDialog;
    /**
     * One list is shared by the power and voltage wheel dialogs; each dialog clears and refills it
     * before use, and its confirm handler reads back from it by the picker's position.
     */
    private List<Integer> wheelDataList = new ArrayList<>();
    private List<String> wheelDataStringList = new ArrayList<>();
    /**
     * Current maximum input power in whole watts, seeded from the intent and updated only after
     * the device confirms a limit change; the voltage dialog also sends it.
     */
    private int maxInputPower;
    /**
     * Current minimum input voltage in whole volts, seeded from the intent and updated only after
     * a confirmed change; the power dialog also sends it, so neither limit is lost when the other
     * is edited.
     */
    private int minInputVolt;
    /**
     * Static device handle read by the firmware repair flow and passed to the UpgradeDialog; this
     * class only reads it and never assigns it.
     */
    public static MyBluetoothDevice BLUETOOTHDEVICE = null;
    /**
     * Version and part-number strings shown by the system info sheet, read from the intent with an
     * empty-string default.
     */
    private String hardwareVersion;
    private String bootVersion;
    private String appVersion;
    private String pn;

    public final static String INTENT_DATA_DEVICE_MAC_KEY = "INTENT_DATA_DEVICE_MAC_KEY";
    public final static String INTENT_DATA_DEVICE_NAME_KEY = "INTENT_DATA_DEVICE_NAME_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY";
    public final static String INTENT_DATA_MAX_POWER_KEY = "INTENT_DATA_MAX_POWER_KEY";
    public final static String INTENT_DATA_MIN_INPUT_VOLT = "INTENT_DATA_MIN_INPUT_VOLT";
    public final static String INTENT_DATA_HARDWARE_VERSION = "INTENT_DATA_HARDWARE_VERSION";
    public final static String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";
    public final static String INTENT_DATA_BOOT_VERSION = "INTENT_DATA_BOOT_VERSION";
    public final static String INTENT_DATA_APP_VERSION = "INTENT_DATA_APP_VERSION";

    public final static int BATTGO_AUTO_STORE_TIME_MAX = 240;
    public final static int BATTGO_AUTO_STORE_TIME_OFFSET = 12;
    public final static int BATTGO_AUTO_STORE_TIME_TURN_OFF = 255;
    private boolean backed;

    /**
     * The handler and its callback drive the repair flow: mandatoryUpdate posts one delayed
     * message, and the callback then reads the downloaded update info.
     */
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    private SafeHandler upgradeHandler = null;

    /**
     * Builds the row list and its click handling from intent extras, then wires the toolbar back
     * arrow and the delete and firmware-repair buttons. The click listener is attached before the
     * rows are added, which is fine because it looks rows up by position only when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCm1620SettingsBinding settingBinding = ActivityCm1620SettingsBinding.inflate(getLayoutInflater());
        setContentView(settingBinding.getRoot());

        // status bar color
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.setting_toolbar));
        // getExtras() is dereferenced right away and again below, so the activity expects to be
        // started with extras present.
        Bundle bundle = getIntent().getExtras();
        String mac = bundle.getString(INTENT_DATA_DEVICE_MAC_KEY);
        // A missing MAC leaves deviceMac as null rather than overwriting it.
        if (mac != null) {
            deviceMac = mac;
        }
        boolToggleValue = new Pair<>(getResources().getString(R.string.open), getResources().getString(R.string.closed));
        systemSetting3Adapter = new Setting3Adapter(this, R.layout.setting_3_listview_item, systemSettingItemList);
        settingBinding.idSystemSettingListview.setAdapter(systemSetting3Adapter);
        // Row clicks are routed by the row's drawable id rather than its position, so reordering
        // the rows does not change which editor opens.
        settingBinding.idSystemSettingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Setting3Item item = systemSettingItemList.get(position);
                LogUtil.d("Setting3Activity", "onItemClick + " + position);
                // Index of the current value in the wheel list; it stays 0 when the stored value
                // is not one of the listed steps, so the wheel then starts on its first entry.
                int selectedPosition = 0;
                switch (item.getLogoId()) {
                    case R.drawable.system_setting_name:
                        AlertDialog dialog = new AlertDialog.Builder(CM1620SettingsActivity.this).create();
                        View editView = View.inflate(CM1620SettingsActivity.this, R.layout.edittext_dialog, null);
                        dialog.setView(editView);
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // Fixed width in pixels, applied after show() so the dialog window exists
                        // and its attributes can be changed.
                        params.width = 940;
                        dialog.getWindow().setAttributes(params);
                        EditText deviceName = editView.findViewById(R.id.device_name);
                        // Prefills the editor with the name currently shown in the row.
                        deviceName.setText(item.getContent());

                        // These views are looked up on the shown dialog, which works because
                        // setView put editView into it before show().
                        TextView leftTextView = dialog.findViewById(R.id.leftTextView);
                        TextView rightTextView = dialog.findViewById(R.id.rightTextView);
                        TextView textView = dialog.findViewById(R.id.textView);
                        textView.setText(getResources().getString(R.string.system_setting_name));
                        leftTextView.setText(getResources().getString(R.string.cancel));
                        rightTextView.setText(getResources().getString(R.string.confirm));
                        rightTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String name = deviceName.getText().toString().trim();
                                // Input is trimmed first, so an all-space name counts as empty and
                                // is rejected before anything is sent.
                                if (name.isEmpty()) {
                                    MyToast.showToast(CM1620SettingsActivity.this,
                                            getResources().getString(R.string.note_input_the_name));
                                } else if (name.getBytes().length > 16) {
                                    MyToast.showToast(CM1620SettingsActivity.this,
                                            getResources().getString(R.string.note_name_too_long));
                                } else {
                                    // The name request is built and queued on BleMng3, which sends
                                    // it; this screen only waits on the flags BleMng3 exposes.
                                    IsdtPackBleNameReq req = new IsdtPackBleNameReq();
                                    req.setName(name);

                                    final BleMng3 bleMng3 = BleMng3.getInstance();

                                    // Clearing the named flag before queuing means the wait below
                                    // ends only after a reply to this request, not on a flag left
                                    // true by an earlier one.
                                    bleMng3.setNamed(false);
                                    bleMng3.putIsdtPackBaseUser(req);

                                    dialog.dismiss();

                                    // A new WaitingDialog is created for each request and kept in
                                    // the field, replacing any earlier one.
                                    waitingDialog = new WaitingDialog();

                                    // The three callbacks are the completion check the dialog
                                    // polls (the named flag), the handler run on success, and the
                                    // handler run on error.
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isNamed();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            // Completion alone is not success: the row, the
                                            // adapter and BleMng3's stored name change only when
                                            // the device reported that the name was accepted.
                                            if (bleMng3.isNameOk()) {
                                                // The name is read again from the still-referenced
                                                // EditText; it was not changed after validation, so
                                                // it equals the value that was sent.
                                                String setName = deviceName.getText().toString().trim();
                                                item.setContent(setName);
                                                systemSetting3Adapter.notifyDataSetChanged();
                                                bleMng3.nameCurrentDevice(setName);
                                                MyToast.showToast(CM1620SettingsActivity.this,
                                                        getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            // The failure toast is skipped if the name flag shows
                                            // success, so a late positive reply does not also show
                                            // a failure message.
                                            if (!bleMng3.isNameOk()) {
                                                MyToast.showToast(CM1620SettingsActivity.this,
                                                        getResources().getString(R.string.task_set_failed));
                                            }
                                            // Pending user commands are dropped on the error path
                                            // so an unanswered request is not left queued behind
                                            // later ones.
                                            bleMng3.clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            }
                        });
                        leftTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    // Edits the maximum input power on a wheel of fixed steps, showing the current
                    // value preselected when it is one of those steps.
                    case R.drawable.system_setting_max_power:
                        View dialogView3 = LayoutInflater.from(CM1620SettingsActivity.this).inflate(R.layout.setting_wheel_dialog, null, false);
                        BottomSheetDialog dialog3 = new BottomSheetDialog(CM1620SettingsActivity.this);
                        int tmp2, i2;
                        wheelDataList.clear();
                        // The row text carries a unit suffix such as "600W"; MathUtil.getInt turns
                        // it into the number that is compared with each step.
                        int power = MathUtil.getInt(item.getContent());
                        // 100 W to 1100 W in 50 W steps
                        for (tmp2 = 100, i2 = 0; tmp2 <= 1100; tmp2 += 50, i2++) {
                            wheelDataList.add(tmp2);
                            // Example: a current value of 600 matches at step index 10 (100 + 10 ×
                            // 50), so the wheel opens on 600; any value not on a step leaves it at
                            // index 0, which is 100.
                            if (power == tmp2) {
                                selectedPosition = i2;
                            }
                        }

                        TextView textView4 = (TextView) dialogView3.findViewById(R.id.id_title);
                        TextView textViewUnit4 = (TextView) dialogView3.findViewById(R.id.id_3_unit);
                        textViewUnit4.setText("W");
                        textView4.setText(item.getTitle());
                        final WheelPicker wheelPicker3 = (WheelPicker) dialogView3.findViewById(R.id.id_3_value);
                        wheelPicker3.setData(wheelDataList);
                        // Both the data and the starting position must be set here, before the
                        // sheet is shown.
                        wheelPicker3.setSelectedItemPosition(selectedPosition);

                        ImageButton maxPower_ok_button = (ImageButton) dialogView3.findViewById(R.id.id_3_confirm);
                        maxPower_ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the chosen step from the shared list by the picker's
                                // current position.
                                final int maxPower = wheelDataList.get(wheelPicker3.getCurrentItemPosition()).intValue();
                                IsdtPackLimitParaSetReq req = new IsdtPackLimitParaSetReq();
                                // The limit request holds both values, each multiplied by 1000:
                                // keeping the stored minimum voltage 12 V and choosing 600 W sends
                                // 12000 and 600000.
                                req.setMinInputVolt(CM1620SettingsActivity.this.minInputVolt * 1000);
                                req.setMaxInputPower(maxPower * 1000);

                                final BleMng3 bleMng3 = BleMng3.getInstance();

                                // Reset before queuing so the wait below tracks only the reply to
                                // this request.
                                bleMng3.setLimitParaSet(false);
                                bleMng3.putIsdtPackBaseUser(req);

                                dialog3.dismiss();

                                waitingDialog = new WaitingDialog();
                                // Same wait pattern as the name change, polling the limit flag
                                // instead.
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isLimitParaSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (bleMng3.isLimitParaSetOk()) {
                                            // The chosen value is looked up again from the list
                                            // and the picker, and the field and the row are
                                            // updated only after the device confirms.
                                            int maxPower = wheelDataList.get(wheelPicker3.getCurrentItemPosition()).intValue();
                                            CM1620SettingsActivity.this.maxInputPower = maxPower;
                                            // The "W" suffix is kept in the row so MathUtil.getInt
                                            // can read the number back the next time the wheel
                                            // opens.
                                            item.setContent(CM1620SettingsActivity.this.maxInputPower + "W");
                                            systemSetting3Adapter.notifyDataSetChanged();
                                            MyToast.showToast(CM1620SettingsActivity.this,
                                                    getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        // The failure toast shows only if the flag does not report
                                        // success; the queued commands are cleared on this path
                                        // either way.
                                        if (!bleMng3.isLimitParaSetOk()) {
                                            MyToast.showToast(CM1620SettingsActivity.this,
                                                    getResources().getString(R.string.task_set_failed));
                                        }
                                        bleMng3.clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });

                        dialog3.setContentView(dialogView3);
                        dialog3.show();
                        break;
                    // Edits the minimum input voltage in the same way as the power editor, using 1
                    // V steps.
                    case R.drawable.system_setting_min_input_volt:
                        View dialogView4 = LayoutInflater.from(CM1620SettingsActivity.this).inflate(R.layout.setting_wheel_dialog, null, false);
                        BottomSheetDialog dialog4 = new BottomSheetDialog(CM1620SettingsActivity.this);
                        int tmp3, i3;
                        wheelDataList.clear();
                        // Parses a row text such as "24V" to 24; this maps to index 13, since the
                        // steps start at 11, and 24 − 11 = 13.
                        int volt = MathUtil.getInt(item.getContent());
                        // 11 V to 70 V in 1 V steps
                        for (tmp3 = 11, i3 = 0; tmp3 <= 70; tmp3++, i3++) {
                            wheelDataList.add(tmp3);
                            if (volt == tmp3) {
                                selectedPosition = i3;
                            }
                        }

                        TextView textView5 = (TextView) dialogView4.findViewById(R.id.id_title);
                        TextView textViewUnit5 = (TextView) dialogView4.findViewById(R.id.id_3_unit);
                        textViewUnit5.setText("V");
                        textView5.setText(item.getTitle());
                        final WheelPicker wheelPicker4 = (WheelPicker) dialogView4.findViewById(R.id.id_3_value);
                        wheelPicker4.setData(wheelDataList);
                        wheelPicker4.setSelectedItemPosition(selectedPosition);

                        ImageButton minInputVoltage_ok_button = (ImageButton) dialogView4.findViewById(R.id.id_3_confirm);
                        minInputVoltage_ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This local shadows the outer volt that was used only to
                                // preselect the wheel; here it is the value the user chose.
                                int volt = wheelDataList.get(wheelPicker4.getCurrentItemPosition()).intValue();
                                IsdtPackLimitParaSetReq req = new IsdtPackLimitParaSetReq();
                                req.setMinInputVolt(volt * 1000);
                                // The stored maximum power is sent unchanged next to the new
                                // voltage, so the device receives the full limit pair: 24 V with
                                // 600 W stored gives 24000 and 600000.
                                req.setMaxInputPower(CM1620SettingsActivity.this.maxInputPower * 1000);

                                final BleMng3 bleMng3 = BleMng3.getInstance();

                                bleMng3.setLimitParaSet(false);
                                bleMng3.putIsdtPackBaseUser(req);
                                // The sheet is dismissed as soon as the request is queued; the
                                // waiting dialog then takes over.
                                dialog4.dismiss();

                                waitingDialog = new WaitingDialog();
                                waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isLimitParaSet();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (bleMng3.isLimitParaSetOk()) {
                                            // As with power, the local field and the row label
                                            // change only when the device reports the limit change
                                            // succeeded.
                                            int volt = wheelDataList.get(wheelPicker4.getCurrentItemPosition()).intValue();
                                            CM1620SettingsActivity.this.minInputVolt = volt;
                                            item.setContent(minInputVolt + "V");
                                            systemSetting3Adapter.notifyDataSetChanged();
                                            MyToast.showToast(CM1620SettingsActivity.this,
                                                    getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        // The failure toast and the queue clearing mirror the
                                        // power editor's error path.
                                        if (!bleMng3.isLimitParaSetOk()) {
                                            MyToast.showToast(CM1620SettingsActivity.this,
                                                    getResources().getString(R.string.task_set_failed));
                                        }
                                        bleMng3.clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        dialog4.setContentView(dialogView4);
                        dialog4.show();
                        break;
                    // Shows the read-only version and part-number strings captured from the intent
                    // in onCreate.
                    case R.drawable.system_setting_system_info:
                        View dialogView5 = LayoutInflater.from(CM1620SettingsActivity.this).inflate(R.layout.system_info, null, false);

                        TextView id_3_hardware_version = (TextView) dialogView5.findViewById(R.id.id_3_hardware_version);
                        id_3_hardware_version.setText(hardwareVersion);
                        TextView id_3_boot_version = (TextView) dialogView5.findViewById(R.id.id_3_boot_version);
                        id_3_boot_version.setText(bootVersion);
                        TextView id_3_software_version = (TextView) dialogView5.findViewById(R.id.id_3_software_version);
                        id_3_software_version.setText(appVersion);
                        TextView id_3_pn_code = (TextView) dialogView5.findViewById(R.id.id_3_pn_code);
                        id_3_pn_code.setText(pn);

                        BottomSheetDialog dialog5 = new BottomSheetDialog(CM1620SettingsActivity.this);
                        TextView textView6 = (TextView) dialogView5.findViewById(R.id.id_title);
                        TextView id_3_machine_type = (TextView) dialogView5.findViewById(R.id.id_3_machine_type);
                        // The model label is fixed text, not read from the device.
                        id_3_machine_type.setText("CM1620");
                        textView6.setText(item.getTitle());
                        dialog5.setContentView(dialogView5);
                        dialog5.show();
                        break;
                    default:
                        break;
                }
            }
        });

        // The rows are added in display order; the click handler keys off each row's drawable id,
        // so every id used here has a matching case above.
        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_name,
                getResources().getString(R.string.system_setting_name),
                bundle.getString(INTENT_DATA_DEVICE_NAME_KEY, "")));
        // Fallback values used when the caller passes no limits; with them the row shows 50W and
        // 7V, which are not wheel steps, so each wheel opens on its first entry.
        maxInputPower = getIntent().getIntExtra(INTENT_DATA_MAX_POWER_KEY, 50);
        minInputVolt = getIntent().getIntExtra(INTENT_DATA_MIN_INPUT_VOLT, 7);
        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_max_power,
                getResources().getString(R.string.system_setting_max_power),
                maxInputPower + "W"));

        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_min_input_volt,
                getResources().getString(R.string.system_setting_min_input_volt),
                minInputVolt + "V"));
        // These fields must be filled before the system info row can be tapped, because the click
        // handler reads them directly.
        hardwareVersion = bundle.getString(INTENT_DATA_HARDWARE_VERSION, "");
        pn = bundle.getString(INTENT_DATA_HARDWARE_PN, "");
        bootVersion = bundle.getString(INTENT_DATA_BOOT_VERSION, "");
        appVersion = bundle.getString(INTENT_DATA_APP_VERSION, "");
        // The info row has empty content because its details appear only in the bottom sheet.
        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_system_info,
                getResources().getString(R.string.system_setting_system_info),
                ""));
        // Updates the list view after the rows are added, since the adapter was attached while the
        // list was still empty.
        systemSetting3Adapter.notifyDataSetChanged();

        // The toolbar replaces the action bar, and its title is hidden so only the back icon
        // shows; the back icon just finishes the activity with no result.
        setSupportActionBar(settingBinding.id3SettingToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        settingBinding.id3SettingToolbar.setNavigationIcon(R.drawable.ic_back);
        settingBinding.id3SettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Deletion happens only after confirmation, and the actual removal is left to whichever
        // screen receives this result.
        settingBinding.id3DeleteDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ask before deleting the device; the result tells the caller to remove it
                ConfirmBuilder mConfirmBuilder = new ConfirmBuilder()
                        .setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.delete_device) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel))
                        .setRightViewText(getResources().getString(R.string.confirm));
                ConfirmDialog confirmDialog = new ConfirmDialog(CM1620SettingsActivity.this, mConfirmBuilder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                        Intent intent = new Intent();
                        // The caller must look for this exact extra key, together with RESULT_OK,
                        // to act on the deletion.
                        intent.putExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", true);
                        setResult(AppCompatActivity.RESULT_OK, intent);
                        // Finishing right after setResult delivers the result to the launching
                        // screen.
                        finish();
                    }
                });
                confirmDialog.show();
            }
        });
        // The firmware repair also asks for confirmation before mandatoryUpdate starts any network
        // or Bluetooth work.
        settingBinding.mandatoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ask before forcing a firmware repair
                ConfirmBuilder mConfirmBuilder = new ConfirmBuilder()
                        .setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.firmware_repair) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel))
                        .setRightViewText(getResources().getString(R.string.confirm));
                ConfirmDialog confirmDialog = new ConfirmDialog(CM1620SettingsActivity.this, mConfirmBuilder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                        // The confirm dialog is dismissed first so it does not stay on screen
                        // behind the update prompts.
                        mandatoryUpdate();
                    }
                });
                confirmDialog.show();
            }
        });

    }


    /**
     * Starts a forced firmware check: it asks Downloader to fetch the CM1620 update list, then
     * after a fixed delay a handler callback reads the result and walks the user through two
     * confirmations before opening UpgradeDialog. Any exception during setup is caught and
     * printed, so a failure here does not close the screen.
     */
    private void mandatoryUpdate() {
        try {
            // A new handler is created on each call, replacing any earlier one together with its
            // callback.
            upgradeHandler = new SafeHandler(CM1620SettingsActivity.this);
            upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                @Override
                public void handle(AppCompatActivity activity, Message msg) {
                    // The callback does not wait for the download to finish; it uses whatever
                    // update info Downloader has when the message arrives, and shows nothing if
                    // that is still null.
                    DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                    if (deviceForUpdate != null) {
                        try {
                            // The version string is split on literal dots; fewer than four parts
                            // means no prompt is shown, though the download thread is still
                            // stopped below.
                            String[] sVerS = deviceForUpdate.version.split("\\.");
                            if (sVerS != null && sVerS.length >= 4) {
                                String upgradeHiSs = String.valueOf(Integer.parseInt(sVerS[0]))
                                        + "." + String.valueOf(Integer.parseInt(sVerS[1]))
                                        + "." + String.valueOf(Integer.parseInt(sVerS[2]))
                                        + "." + String.valueOf(Integer.parseInt(sVerS[3]));
                                // The prompt shows the normalized version followed by the release
                                // notes on a new line.
                                String content = upgradeHiSs + "\n" + deviceForUpdate.information;
                                ConfirmBuilder mConfirmBuilder = new ConfirmBuilder()
                                        .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                        .setConfirmContent(content)
                                        .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                        .setRightViewText(getResources().getString(R.string.updates));
                                ConfirmDialog confirmDialog = new ConfirmDialog(CM1620SettingsActivity.this, mConfirmBuilder);
                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                    @Override
                                    public void onLeftClick() {
                                        // Choosing the remind-later option only closes the prompt;
                                        // nothing is stored, so the next repair request asks
                                        // again.
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        confirmDialog.dismiss();
                                        // A second warning must be confirmed before the upgrade
                                        // starts, so reaching UpgradeDialog takes two accepting
                                        // taps.
                                        ConfirmBuilder mConfirmBuilder2 = new ConfirmBuilder()
                                                .setConfirmTitle(getResources().getString(R.string.warning))
                                                .setConfirmContent(getResources().getString(R.string.upgrade_note_2))
                                                .setLeftViewText(getResources().getString(R.string.cancel))
                                                .setRightViewText(getResources().getString(R.string.confirm));
                                        ConfirmDialog confirmDialog2 = new ConfirmDialog(CM1620SettingsActivity.this, mConfirmBuilder2);
                                        confirmDialog2.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                confirmDialog2.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog2.dismiss();
                                                // UpgradeDialog is given both the update description
                                                // and the static device handle; it is shown with the
                                                // platform fragment manager, not the support one.
                                                UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                upgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                upgradeDialog.setMyBluetoothDevice(BLUETOOTHDEVICE);

                                                // The store path is set to the app's private files
                                                // directory before the dialog is shown, so any
                                                // download the upgrade starts goes there.
                                                final String path = getFilesDir().getPath();
                                                Downloader.getInstance().setStorePath(path);
                                                upgradeDialog.show(getFragmentManager());
                                            }
                                        });
                                        confirmDialog2.show();
                                    }
                                });
                                confirmDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse or dialog error, pending messages on this handler are
                            // removed so no queued message runs the callback again.
                            if (upgradeHandler != null) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    // The download thread is stopped after every callback run, whether or not a
                    // prompt was shown and even after the caught error.
                    Downloader.getInstance().destroyThread();
                }
            };
            VersionUtil.getVersionCode(CM1620SettingsActivity.this);
            // Starts fetching the update list for the CM1620 model; the result is picked up later
            // by the handler callback, not returned here.
            Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "CM1620");
            // The callback is attached before the message is posted, so it is in place when the
            // delayed message is handled.
            upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
            // Clearing the queue first means repeated taps leave one pending check, not several.
            upgradeHandler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain(upgradeHandler);
            // The 1500 ms delay is the only time the download is given before the callback reads
            // its result.
            upgradeHandler.sendMessageDelayed(msg, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
