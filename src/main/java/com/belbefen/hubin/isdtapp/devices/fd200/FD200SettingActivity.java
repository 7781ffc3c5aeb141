/*
 * Builds the FD200 settings screen and handles it. The screen has a list of five rows built from
 * intent extras, a delete-device button and a firmware repair button. A tapped row is matched by
 * its icon id and opens a dialog. Rows that change the device build a request packet, clear the
 * matching status flag on the BleMng3 singleton and queue the packet. They then show a
 * WaitingDialog whose end test polls that flag and whose ok and error callbacks update the row or
 * show a toast. Delete only hands a result back to the caller. Firmware repair asks Downloader for
 * update info, reads it 1.5 s later and leads through two confirmations into an UpgradeDialog.
 */
package com.belbefen.hubin.isdtapp.devices.fd200;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CalibrationListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.Setting3Adapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleNameReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackCalibrationReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchQueryReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchSetReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.datas.CalibrationListViewItem;
import com.belbefen.hubin.isdtapp.datas.Setting3Item;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * The activity owns the settings list and every dialog reached from it. All device traffic goes
 * through the BleMng3 singleton; request state is not kept here.
 */
public class FD200SettingActivity extends Device3BaseActivity {
    /**
     * Keys for the extras shared with callers. onCreate reads only the MAC, one-key-launch flag,
     * name, hardware, boot and app versions, and PN. Several stored key strings differ from the
     * constant names, so callers must use the constants rather than spelled-out strings.
     */
    public final static String INTENT_DATA_IS_BATTGO_KEY = "INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY";
    public final static String INTENT_DATA_DEVICE_NAME_KEY = "INTENT_DATA_DEVICE_NAME_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_KEY";
    public final static String INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY = "INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY";
    public final static String INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY_SET = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET";
    public final static String INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY = "INTENT_DATA_CHARGING_CURRENT_KEY";
    public final static String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET";
    public final static String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY = "INTENT_DATA_FULL_CHARGING_VOLT_KEY";
    public final static String INTENT_DATA_BATTGO_STORE_VOLT_KEY_SET = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET";
    public final static String INTENT_DATA_BATTGO_STORE_VOLT_KEY = "INTENT_DATA_STORE_VOLT_KEY";
    public final static String INTENT_DATA_BATTGO_AUTO_STORE_KEY = "INTENT_DATA_AUTO_STORE_KEY";
    public final static String INTENT_DATA_DEVICE_MAC_KEY = "INTENT_DATA_DEVICE_MAC_KEY";
    public final static String INTENT_DATA_HARDWARE_VERSION = "INTENT_DATA_HARDWARE_VERSION";
    public final static String INTENT_DATA_APP_VERSION = "INTENT_DATA_APP_VERSION";
    public final static String INTENT_DATA_BOOT_VERSION = "INTENT_DATA_BOOT_VERSION";
    public final static String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";

    /**
     * Bounds of the auto-store hour list built in onCreate. Every whole hour from 12 to 240
     * inclusive gives 229 entries, and the turn-off label makes 230 in all.
     */
    public final static int BATTGO_AUTO_STORE_TIME_OFFSET = 12;
    public final static int BATTGO_AUTO_STORE_TIME_MAX = 240;

    /**
     * Static device handle passed unchanged to UpgradeDialog. Nothing in this class assigns it, so
     * UpgradeDialog gets whatever value it holds when the upgrade is confirmed.
     */
    public static MyBluetoothDevice BLUETOOTHDEVICE;
    private boolean backed;
    private Setting3Adapter systemSetting3Adapter;
    /**
     * Backing rows for the adapter. The ok callbacks edit items in place and then call
     * notifyDataSetChanged, so this must stay the same list instance the adapter was built with.
     */
    private List<Setting3Item> systemSettingItemList = new ArrayList<>();
    private List<String> battgoAutoStore;
    private String hardwareVersion;
    private String bootVersion;
    private String appVersion;
    private String pn;
    /**
     * Reassigned for each wait, so it refers only to the most recently shown WaitingDialog.
     */
    private WaitingDialog waitingDialog;
    /**
     * first is the localized open label and second the closed label. The one-key-launch row stores
     * one of these strings as its content, and the toggle logic compares against first to recover
     * the current state.
     */
    private Pair<String, String> boolToggleValue;
    /**
     * Kept only when the extras carry a non-null MAC, and forwarded to TaskListActivity.
     */
    private String deviceMac;
    /**
     * Created anew on each confirmed firmware repair. The delayed message sent to it is what runs
     * upgradeHandlerInterface.
     */
    private SafeHandler upgradeHandler = null;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    private SafeHandler.HandleMessageInterface timerHandlerInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_3);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.setting_toolbar));

        // getExtras() is used without a null check, so the activity expects to be started with an
        // extras bundle.
        final Bundle bundle = this.getIntent().getExtras();

        final String deviceMac = bundle.getString(INTENT_DATA_DEVICE_MAC_KEY);
        if (deviceMac != null)
            this.deviceMac = deviceMac;

        // Labels run "12h", "13h" … "240h". The turn-off label is appended after the loop, so it
        // is always the last entry.
        battgoAutoStore = new ArrayList<>();
        for (int i = BATTGO_AUTO_STORE_TIME_OFFSET; i <= BATTGO_AUTO_STORE_TIME_MAX; i += 1) {
            battgoAutoStore.add(i + "h");
        }
        final String turnOff = getResources().getString(R.string.turn_off);
        battgoAutoStore.add(turnOff);
        boolToggleValue = new Pair<>(getResources().getString(R.string.open), getResources().getString(R.string.closed));

        // Missing extras fall back to false and empty strings, so the rows and the info sheet show
        // blanks instead of failing.
        final Boolean oneKeyLaunch = bundle.getBoolean(INTENT_DATA_ONE_KEY_LAUNCH_KEY, false);
        final String deviceName = bundle.getString(INTENT_DATA_DEVICE_NAME_KEY, "");
        hardwareVersion = bundle.getString(INTENT_DATA_HARDWARE_VERSION, "");
        pn = bundle.getString(INTENT_DATA_HARDWARE_PN, "");
        bootVersion = bundle.getString(INTENT_DATA_BOOT_VERSION, "");
        appVersion = bundle.getString(INTENT_DATA_APP_VERSION, "");

        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_name, getResources().getString(R.string.system_setting_name), deviceName));
        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_system_info, getResources().getString(R.string.system_setting_system_info), ""));
        // The row content holds a display label, not a boolean. Later taps derive the on/off state
        // back from this text by comparing it with boolToggleValue.first.
        systemSettingItemList.add(new Setting3Item(R.drawable.system_setting_automatic_discharge, getResources().getString(R.string.automatic_discharge_setting), oneKeyLaunch ? boolToggleValue.first : boolToggleValue.second));
        systemSettingItemList.add(new Setting3Item(R.drawable.manual_calibration, getResources().getString(R.string.calibration_setting), ""));
        systemSettingItemList.add(new Setting3Item(R.drawable.ic_task, getResources().getString(R.string.scheduled_tasks), ""));
        systemSetting3Adapter = new Setting3Adapter(this, R.layout.setting_3_listview_item, systemSettingItemList);
        final ListView systemSettingListView = findViewById(R.id.id_system_setting_listview);
        systemSettingListView.setAdapter(systemSetting3Adapter);
        // Rows are matched on their icon id, not on position, so reordering the adds above does
        // not change which dialog a row opens. Icons with no case fall to the empty default.
        systemSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Setting3Item tempSystemSettingItem = systemSettingItemList.get(position);
                LogUtil.d("FD200SettingActivity", "onItemClick + " + position);
                switch (tempSystemSettingItem.getLogoId()) {
                    // Rename flow: edit dialog, local validation, then the name request followed
                    // by a wait for the device's answer.
                    case R.drawable.system_setting_name: {
                        AlertDialog deviceNameDialog = new AlertDialog.Builder(FD200SettingActivity.this).create();
                        View inflate = View.inflate(FD200SettingActivity.this, R.layout.edittext_dialog, null);
                        deviceNameDialog.setView(inflate);
                        deviceNameDialog.show();
                        Window window = deviceNameDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // The width is a raw pixel value, not dp, and it is applied to the window
                        // only after show().
                        lp.width = 940;
                        window.setAttributes(lp);
                        final EditText editText = inflate.findViewById(R.id.device_name);
                        // Prefills the editor with the name currently shown on the row.
                        editText.setText(tempSystemSettingItem.getContent());
                        TextView leftTextView = deviceNameDialog.findViewById(R.id.leftTextView);
                        TextView rightTextView = deviceNameDialog.findViewById(R.id.rightTextView);
                        TextView titleTextView = deviceNameDialog.findViewById(R.id.textView);
                        titleTextView.setText(getResources().getString(R.string.system_setting_name));

                        leftTextView.setText(getResources().getString(R.string.cancel));
                        rightTextView.setText(getResources().getString(R.string.confirm));
                        rightTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String deviceNameStr = editText.getText().toString().trim();
                                // The trimmed input is refused if empty or longer than 16 bytes in
                                // the platform default charset, which is UTF-8 on Android. For
                                // example, 16 ASCII letters pass, but six three-byte CJK
                                // characters (18 bytes) are refused.
                                if (deviceNameStr.isEmpty()) {
                                    MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.note_input_the_name));
                                } else if (deviceNameStr.getBytes().length > 16) {
                                    MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.note_name_too_long));
                                } else {
                                    IsdtPackBleNameReq bleNameReq = new IsdtPackBleNameReq();
                                    bleNameReq.setName(deviceNameStr);
                                    BleMng3 bleMng = BleMng3.getInstance();
                                    // The named flag is cleared before the request is queued, so
                                    // the waiting dialog's end test starts false for this rename
                                    // rather than reading a result left by an earlier one.
                                    BleMng3.getInstance().setNamed(false);
                                    bleMng.putIsdtPackBaseUser(bleNameReq);
                                    deviceNameDialog.dismiss();

                                    waitingDialog = new WaitingDialog();
                                    // The end test polls isNamed. The ok callback applies the new
                                    // name only when isNameOk reports success, so a finished but
                                    // rejected rename changes nothing visibly.
                                    waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isNamed();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isNameOk()) {
                                                // Re-reads the dismissed dialog's EditText, which
                                                // still holds the confirmed input, so this matches
                                                // the name that was sent.
                                                String deviceNameStr = editText.getText().toString().trim();
                                                tempSystemSettingItem.setContent(deviceNameStr);
                                                systemSetting3Adapter.notifyDataSetChanged();
                                                // Updates the name BleMng3 keeps for the current
                                                // device as well as the row text.
                                                BleMng3.getInstance().nameCurrentDevice(deviceNameStr);
                                                MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            // On error, failure is shown unless isNameOk has
                                            // already turned true, and BleMng3's queued user
                                            // commands are cleared.
                                            if (!BleMng3.getInstance().isNameOk())
                                                MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            }
                        });
                        leftTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deviceNameDialog.dismiss();
                            }
                        });
                        break;
                    }
                    // A read-only sheet filled from the version and PN strings captured in
                    // onCreate. The machine type is always the fixed FD200 string resource.
                    case R.drawable.system_setting_system_info: {
                        LayoutInflater inflater = LayoutInflater.from(FD200SettingActivity.this);
                        View inflate = inflater.inflate(R.layout.system_info, null, false);

                        TextView hardwareTV = inflate.findViewById(R.id.id_3_hardware_version);
                        hardwareTV.setText(hardwareVersion);
                        TextView bootVersionTV = inflate.findViewById(R.id.id_3_boot_version);
                        bootVersionTV.setText(bootVersion);
                        TextView appVersionTV = inflate.findViewById(R.id.id_3_software_version);
                        appVersionTV.setText(appVersion);
                        TextView pnTV = inflate.findViewById(R.id.id_3_pn_code);
                        pnTV.setText(pn);
                        TextView machineTypeTV = inflate.findViewById(R.id.id_3_machine_type);
                        machineTypeTV.setText(getResources().getString(R.string.DeviceFD200Name));

                        BottomSheetDialog dialog = new BottomSheetDialog(FD200SettingActivity.this);
                        TextView title = inflate.findViewById(R.id.id_title);
                        title.setText(tempSystemSettingItem.getTitle());

                        dialog.setContentView(inflate);
                        dialog.show();
                        break;
                    }
                    // Passes the MAC kept in onCreate; if the extras held none, the extra is null.
                    case R.drawable.ic_task: {
                        Intent intent = new Intent(FD200SettingActivity.this, TaskListActivity.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString(INTENT_DATA_DEVICE_MAC_KEY, deviceMac);
                        intent.putExtras(dataBundle);
                        startActivity(intent);
                        break;
                    }
                    // Calibration needs two steps: a warning confirmation, then a non-cancelable
                    // sheet with one voltage row.
                    case R.drawable.manual_calibration: {
                        ConfirmBuilder builder = new ConfirmBuilder()
                                .setConfirmTitle(getResources().getString(R.string.note))
                                .setConfirmContent(getResources().getString(R.string.manual_calibration_note))
                                .setLeftViewText(getResources().getString(R.string.cancel))
                                .setRightViewText(getResources().getString(R.string.confirm));
                        final ConfirmDialog confirmDialog = new ConfirmDialog(FD200SettingActivity.this, builder);
                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                            @Override
                            public void onLeftClick() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                confirmDialog.dismiss();
                                LayoutInflater inflater = LayoutInflater.from(FD200SettingActivity.this);
                                View inflate = inflater.inflate(R.layout.calibration_setting_605, null, false);

                                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(FD200SettingActivity.this);
                                List<CalibrationListViewItem> m_calibrationSettingItemList = new ArrayList<>();
                                CalibrationListViewAdapter m_calibrationListViewAdapter = new CalibrationListViewAdapter(FD200SettingActivity.this, R.layout.calibration_listview_item, m_calibrationSettingItemList);
                                BleMng3 bleMng3 = BleMng3.getInstance();
                                // getOutputVolt is in millivolts and the row shows volts, so 12345
                                // appears as 12.345 V.
                                m_calibrationSettingItemList.add(new CalibrationListViewItem(getResources().getString(R.string.battery_voltages), ((double) bleMng3.getCalibrationData().getOutputVolt()) / 1000.0, "V", m_calibrationListViewAdapter));
                                ListView mCalibrationSettingListView = inflate.findViewById(R.id.id_3_calibration_settting_listview);
                                mCalibrationSettingListView.setAdapter(m_calibrationListViewAdapter);

                                ImageButton confirm = inflate.findViewById(R.id.id_3_confirm);
                                ImageButton cancel = inflate.findViewById(R.id.id_3_cancel);
                                ImageButton restore = inflate.findViewById(R.id.id_3_restore_2_default);
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BleMng3 bleMng = BleMng3.getInstance();
                                        IsdtPackCalibrationReq calibrationReq = new IsdtPackCalibrationReq();
                                        // The range check applies to index 0, the only row added
                                        // above. For example, with a reading of 12000 mV, an entry
                                        // of 12.6 V gives 12600, a difference of 600, and is
                                        // refused. An entry of 12.4 V gives 400 and is accepted.
                                        for (int i = 0; i < m_calibrationSettingItemList.size(); ++i) {
                                            // The double-to-int cast truncates toward zero, so
                                            // 12.3456 V becomes 12345 mV.
                                            int voltage = (int) (m_calibrationSettingItemList.get(i).getSettingValue() * 1000.0);
                                            // reject a calibration more than 500 mV away from the current reading
                                            if (i == 0 && (Math.abs(voltage - bleMng.getCalibrationData().getOutputVolt()) > 500)) {
                                                MyToast.showToast(FD200SettingActivity.this, m_calibrationSettingItemList.get(i).getTitle() + ":" + getResources().getString(R.string.calibration_error_too_much));
                                                return;
                                            }
                                        }
                                        // Type 0 with the entered voltage is the normal
                                        // calibration write. The voltage goes through the same
                                        // truncating conversion the check used.
                                        calibrationReq.setCalibrationType(0);
                                        calibrationReq.setOutputVolt((int) (m_calibrationSettingItemList.get(0).getSettingValue() * 1000.0));
                                        bleMng = BleMng3.getInstance();
                                        // The calibration flag is cleared before queuing, so the
                                        // wait below ends on this request's reply and not on an
                                        // earlier one.
                                        bleMng.setCalibration(false);
                                        bleMng.putIsdtPackBaseUser(calibrationReq);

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
                                                    MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if (!BleMng3.getInstance().isCalibrationOk()) {
                                                    MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                                }
                                                // On error the queued user commands are cleared,
                                                // whether or not a failure toast was shown.
                                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomSheetDialog.dismiss();
                                    }
                                });
                                // Restore sends type 255 with no voltage set and reuses the same
                                // clear-flag, queue and wait pattern as confirm.
                                restore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IsdtPackCalibrationReq calibrationReq = new IsdtPackCalibrationReq();
                                        // 255 restores the factory calibration
                                        calibrationReq.setCalibrationType(255);
                                        BleMng3 bleMng = BleMng3.getInstance();
                                        bleMng.setCalibration(false);
                                        bleMng.putIsdtPackBaseUser(calibrationReq);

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
                                                    MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if (!BleMng3.getInstance().isCalibrationOk()) {
                                                    MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                                }
                                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                });

                                // Not cancelable, so the sheet closes only through the confirm,
                                // cancel or restore buttons, each of which dismisses it.
                                bottomSheetDialog.setCancelable(false);
                                bottomSheetDialog.setContentView(inflate);
                                bottomSheetDialog.show();
                            }
                        });
                        confirmDialog.show();
                        break;
                    }
                    // Toggles one-key launch. The confirmation text, the request and the row
                    // update all derive the new state from the row's current label.
                    case R.drawable.system_setting_automatic_discharge: {
                        // The question names the opposite of the current label. If the row reads
                        // open, the prompt asks about closed, and the reverse.
                        ConfirmBuilder builder = new ConfirmBuilder()
                                .setConfirmTitle(getResources().getString(R.string.note))
                                .setConfirmContent(getResources().getString(R.string.whether)
                                        + (tempSystemSettingItem.getContent().equals(boolToggleValue.first)
                                        ? boolToggleValue.second
                                        : boolToggleValue.first)
                                        + "?")
                                .setLeftViewText(getResources().getString(R.string.cancel))
                                .setRightViewText(getResources().getString(R.string.confirm));
                        final ConfirmDialog confirmDialog = new ConfirmDialog(FD200SettingActivity.this, builder);
                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                            @Override
                            public void onLeftClick() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                confirmDialog.dismiss();

                                // enable is true when the row does not read open, so the request
                                // always asks for the state opposite to the one shown.
                                boolean enable = !tempSystemSettingItem.getContent().equals(boolToggleValue.first);

                                IsdtPackOneKeyLaunchSetReq oneKeyLaunchSetReq = new IsdtPackOneKeyLaunchSetReq();
                                oneKeyLaunchSetReq.setEnabled(enable);
                                BleMng3 bleMng = BleMng3.getInstance();
                                bleMng.setOneKeyLaunchSet(false);
                                bleMng.putIsdtPackBaseUser(oneKeyLaunchSetReq);
                                final IsdtPackOneKeyLaunchQueryReq oneKeyLaunchQueryReq = new IsdtPackOneKeyLaunchQueryReq();
                                // Alongside the set request, a one-shot query is registered in
                                // BleMng3's once-only map under key -43. How its reply is handled
                                // is up to BleMng3.
                                bleMng.putOnceOnlyCmdMap((byte) -43, oneKeyLaunchQueryReq);
                                // Looked up on the activity's own layout, not on the dialog. Its
                                // visibility follows the new state once the set succeeds.
                                final LinearLayout oneKeyLaunchLayout = findViewById(R.id.id_one_key_launch_layout);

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
                                            // The label flips only after isOneKeyLaunchSetOk. The
                                            // layout is then shown when the new label is open and
                                            // hidden when it is closed.
                                            tempSystemSettingItem.setContent(tempSystemSettingItem.getContent().equals(boolToggleValue.first) ? boolToggleValue.second : boolToggleValue.first);
                                            systemSetting3Adapter.notifyDataSetChanged();
                                            if (tempSystemSettingItem.getContent().equals(boolToggleValue.first)) {
                                                oneKeyLaunchLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                oneKeyLaunchLayout.setVisibility(View.GONE);
                                            }
                                            MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_ok));
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        // A failure toast appears only if the set did not report
                                        // success, and the queued user commands are cleared in
                                        // either case.
                                        if (!BleMng3.getInstance().isOneKeyLaunchSetOk()) {
                                            MyToast.showToast(FD200SettingActivity.this, getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        confirmDialog.show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
        // Installs the toolbar as the action bar without a title; its back icon finishes the
        // activity.
        Toolbar systemSettingToolbar = findViewById(R.id.id_3_setting_toolbar);
        //Toolbar设置为ActionBar类型
        setSupportActionBar(systemSettingToolbar);
        //获得ActionBar对象
        ActionBar actionBar = getSupportActionBar();
        //设置是不是显示当前主活动的标题，false为不显示
        actionBar.setDisplayShowTitleEnabled(false);
        //设置Toolbar对应的Navigation的图标
        systemSettingToolbar.setNavigationIcon(R.drawable.ic_back);
        //设置Navigation的监听事件
        systemSettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // no delete flag.
                FD200SettingActivity.this.finish();
            }

        });

        // Delete asks for confirmation and then only reports the choice back to the starting
        // activity.
        Button deleteDeviceBtn = findViewById(R.id.id_3_delete_device_button);
        deleteDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmBuilder builder = new ConfirmBuilder()
                        .setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.delete_device) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel))
                        .setRightViewText(getResources().getString(R.string.confirm));
                final ConfirmDialog confirmDialog = new ConfirmDialog(FD200SettingActivity.this, builder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                        Intent intent = new Intent();
                        // This boolean extra, returned under RESULT_OK, is the only signal of the
                        // delete. The activity sends no BLE command for it.
                        intent.putExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", true);
                        setResult(RESULT_OK, intent);
                        FD200SettingActivity.this.finish();
                    }
                });
                confirmDialog.show();
            }
        });

        // Firmware repair runs mandatoryUpdate only after the user confirms.
        Button mandatoryUpdate = findViewById(R.id.mandatory_button);
        mandatoryUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmBuilder builder = new ConfirmBuilder()
                        .setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.whether) + getResources().getString(R.string.firmware_repair) + "?")
                        .setLeftViewText(getResources().getString(R.string.cancel))
                        .setRightViewText(getResources().getString(R.string.confirm));
                final ConfirmDialog confirmDialog = new ConfirmDialog(FD200SettingActivity.this, builder);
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
     * Creates a handler, starts the update-info request for "FD200", and posts one message that
     * arrives 1500 ms later. When it arrives, the handler reads what Downloader holds at that
     * moment. A null result shows nothing; otherwise a version dialog leads to a warning dialog
     * and then to UpgradeDialog. Exceptions during setup are printed and otherwise ignored.
     */
    private void mandatoryUpdate() {
        try {
            upgradeHandler = new SafeHandler(FD200SettingActivity.this);
            upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                @Override
                public void handle(AppCompatActivity appCompatActivity, Message msg) {
                    final DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                    if (null != deviceForUpdate) {
                        try {
                            String[] strings = deviceForUpdate.version.split("\\.");
                            if (strings != null && strings.length >= 4) {
                                String displayVersionStr = Integer.parseInt(strings[0]) + "." + Integer.parseInt(strings[1]) + "." + Integer.parseInt(strings[2]) + "." + Integer.parseInt(strings[3]);
                                // The dialog body is the normalized version on one line followed
                                // by the information text from the update entry.
                                String displayStr = displayVersionStr + "\n" + deviceForUpdate.information;
                                ConfirmBuilder builder = new ConfirmBuilder()
                                        .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                        .setConfirmContent(displayStr)
                                        .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                        .setRightViewText(getResources().getString(R.string.updates));
                                final ConfirmDialog confirmDialog = new ConfirmDialog(FD200SettingActivity.this, builder);
                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                    @Override
                                    public void onLeftClick() {
                                        // The left button only dismisses; nothing is recorded, so
                                        // the next repair tap asks again.
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        confirmDialog.dismiss();
                                        ConfirmBuilder builder2 = new ConfirmBuilder()
                                                .setConfirmTitle(getResources().getString(R.string.warning))
                                                .setConfirmContent(getResources().getString(R.string.upgrade_note_fd200))
                                                .setLeftViewText(getResources().getString(R.string.cancel))
                                                .setRightViewText(getResources().getString(R.string.confirm));
                                        // The second dialog shows the FD200 upgrade warning. Only
                                        // its confirm button creates the UpgradeDialog.
                                        final ConfirmDialog confirmDialog2 = new ConfirmDialog(FD200SettingActivity.this, builder2);
                                        confirmDialog2.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                confirmDialog2.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog2.dismiss();
                                                UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                upgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                upgradeDialog.setMyBluetoothDevice(BLUETOOTHDEVICE);
                                                // Points Downloader's store path at the app's
                                                // private files directory before the upgrade dialog
                                                // starts.
                                                String path = getFilesDir().getPath();
                                                Downloader.getInstance().setStorePath(path);
                                                // UpgradeDialog is shown through the platform
                                                // getFragmentManager, while the WaitingDialogs above
                                                // use getSupportFragmentManager.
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
                            if (null != upgradeHandler) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    // Runs after the found, not-found and exception paths alike, so Downloader's
                    // thread is released once per handled message.
                    Downloader.getInstance().destroyThread();
                }
            };
            VersionUtil.getVersionCode(FD200SettingActivity.this);
            // Requests update info under the "FD200" key. The result is read later through
            // getDeviceForUpdate rather than returned here.
            Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "FD200");
            // The interface is attached before the message is sent, so the delayed message is
            // handled by it.
            upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
            upgradeHandler.removeCallbacksAndMessages(null);
            {
                // give the update info download time before showing the result
                Message message = Message.obtain(upgradeHandler);
                // 1500 ms is a fixed wait, not a completion signal. Whatever getDeviceForUpdate
                // returns at that moment decides whether any dialog appears.
                upgradeHandler.sendMessageDelayed(message, 1500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
