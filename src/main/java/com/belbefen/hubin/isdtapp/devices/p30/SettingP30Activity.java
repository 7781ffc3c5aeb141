/*
 * Settings screen for one connected charger. onCreate reads the launch Intent extras into fields
 * and into per-channel maps, then builds two list views: system settings and per-channel battery
 * settings. It wires a click handler for each row kind, plus the toolbar back, delete-device and
 * firmware-repair buttons. Each edit opens a bottom sheet or dialog, builds a request packet,
 * clears the matching done flag on the BleMng3 singleton and queues the packet there; a
 * WaitingDialog's callbacks then poll that flag and check the matching ok flag before updating the
 * row. channelId2CommonDataMap keeps, per channel id, the limits and last written values, because
 * every battery write packet carries all four parameters. Firmware repair starts a Downloader
 * request and reads its result through one delayed SafeHandler message.
 */
package com.belbefen.hubin.isdtapp.devices.p30;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CalibrationListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.Setting3Adapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoWriteParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleNameReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackCalibration8Req;
import com.belbefen.hubin.isdtapp.ble.IsdtPackLimitParaSetReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.databinding.ActivitySettingP30Binding;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class SettingP30Activity extends Device3BaseActivity {
    /**
     * Auto-store hours run from the offset 12 up to this 240, and the device code 0xFF (TURN_OFF)
     * means the feature is off. The battgoAutoStore list follows the same layout: index i holds
     * the label for i + 12 hours, so 12 to 240 gives 229 entries, and the turn-off label follows
     * as entry 230.
     */
    public static final int BATTGO_AUTO_STORE_TIME_MAX = 240;
    public static final int BATTGO_AUTO_STORE_TIME_OFFSET = 12;
    public static final int BATTGO_AUTO_STORE_TIME_TURN_OFF = 0xFF;
    /**
     * Device whose settings are edited, held as a static. The K4L checks, the system info sheet
     * and mandatoryUpdate all call getDeviceType() on it, and UpgradeDialog receives it, so it
     * must be assigned before this activity is started.
     */
    public static MyBluetoothDevice BLUETOOTHDEVICE;
    private static final int CELLS_NUM = 8;
    /**
     * Keys inside each per-channel map. AUTO_STORE_KEY holds the current auto-store code. The
     * plain volt and current keys hold the limits passed in the extras, which become the top of
     * each wheel range. The _SET keys hold the value last written, which every write packet reuses
     * for the fields it does not change.
     */
    public static final String COMMON_DATA_BATTGO_AUTO_STORE_KEY = "COMMON_DATA_BATTGO_AUTO_STORE_KEY";
    public static final String COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY = "COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY";
    public static final String COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET = "COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET";
    public static final String COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY = "COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY";
    public static final String COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET = "COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET";
    public static final String COMMON_DATA_BATTGO_STORE_VOLT_KEY = "COMMON_DATA_BATTGO_STORE_VOLT_KEY";
    public static final String COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET = "COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET";
    /**
     * Intent extra names, read once in onCreate. The caller fills them for each channel it flags.
     * Missing ints fall back to defaults: 0 for auto store, -1 for the battery volts and currents,
     * 200 for power and 10 for input volt.
     */
    public static final String INTENT_DATA_APP_VERSION = "INTENT_DATA_APP_VERSION";
    public static final String INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_1_KEY = "INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_1_KEY";
    public static final String INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_2_KEY = "INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_2_KEY";
    public static final String INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_INPUT_KEY = "INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_INPUT_KEY";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY_SET = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY_SET";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY";
    public static final String INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY_SET = "INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY_SET";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY_SET = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY_SET";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY";
    public static final String INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY_SET = "INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY_SET";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY_SET = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY_SET";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY";
    public static final String INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY_SET = "INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY_SET";
    public static final String INTENT_DATA_BOOT_VERSION = "INTENT_DATA_BOOT_VERSION";
    public static final String INTENT_DATA_DEVICE_NAME_KEY = "INTENT_DATA_DEVICE_NAME_KEY";
    public static final String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";
    public static final String INTENT_DATA_HARDWARE_VERSION = "INTENT_DATA_HARDWARE_VERSION";
    public static final String INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY = "INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY";
    public static final String INTENT_DATA_IS_BATTGO_CHANNEL_2_KEY = "INTENT_DATA_IS_BATTGO_CHANNEL_2_KEY";
    public static final String INTENT_DATA_IS_BATTGO_CHANNEL_INPUT_KEY = "INTENT_DATA_IS_BATTGO_CHANNEL_INPUT_KEY";
    public static final String INTENT_DATA_MAX_POWER_KEY = "INTENT_DATA_MAX_POWER_KEY";
    public static final String INTENT_DATA_MIN_INPUT_VOLT = "INTENT_DATA_MIN_INPUT_VOLT";
    private static final int K4L_MAX_POWER_LIMIT = 1100000;
    private static final String LOG_TAG = "SettingP30Activity";
    private static final int MAX_POWER_LIMIT = 1700000;
    private static final int MAX_VOLTAGE_LIMIT = 31000;
    private static final int MIN_POWER_LIMIT = 100000;
    private static final int MIN_VOLTAGE_LIMIT = 10000;
    private static final int STEP_POWER_LIMIT = 50000;
    private static final int STEP_VOLTAGE_LIMIT = 1000;
    /**
     * Version and part-number strings from the extras. They are shown only in the system info
     * sheet and are never sent to the device.
     */
    private String appVersion;
    /**
     * Set on the first toolbar back tap, so that repeated taps do not inject more than one back
     * key event.
     */
    private boolean backed;
    /**
     * Adapter over battgoItemList. Battery handlers call notifyDataSetChanged on it after changing
     * an item's content, because the items are edited in place.
     */
    private Setting3Adapter battgo3Adapter;
    /**
     * Wheel labels for auto store: index i holds (i + 12) + "h", and the last entry is the
     * localized turn-off text. Row contents are copied from this list, so rows and wheel entries
     * can be matched by plain string equality.
     */
    private List<String> battgoAutoStore;
    private final List<Setting3Item> battgoItemList = new ArrayList<>();
    private String bootVersion;
    /**
     * Per-channel state keyed by channel id: 0, 1 and 128, created in initData. Each battery row
     * carries its channel id, and every battery handler looks the map up by that id, showing a
     * failure toast when get returns null.
     */
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;
    private String hardwareVersion;
    /**
     * Current system limits in whole watts and volts. Each limit request sends both values, so
     * changing one limit resends the other from these fields.
     */
    private int maxInputPower;
    private int minInputVolt;
    private String pn;
    private Setting3Adapter systemSetting3Adapter;
    private final List<Setting3Item> systemSettingItemList = new ArrayList<>();
    private SafeHandler.HandleMessageInterface timerHandlerInterface;
    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    private WaitingDialog waitingDialog;
    /**
     * Backing list for the power and voltage wheels. It is cleared and refilled whenever one of
     * them opens, and the confirm and doOk handlers read it again at click time through the
     * wheel's current position.
     */
    private final List<Integer> wheelDataList = new ArrayList<>();
    /**
     * Formatted strings for the battery wheels, shared in the same way. Confirm handlers parse the
     * chosen string back to thousandths.
     */
    private final List<String> wheelDataStringList = new ArrayList<>();
    /**
     * Handler that delivers the delayed message posted by mandatoryUpdate; its interface is set
     * only once that method has started the download.
     */
    private SafeHandler upgradeHandler = null;

    /**
     * Creates one empty map per channel id, so lookups for ids 0, 1 and 128 return non-null.
     * onCreate fills a map only when that channel's flag extra is true; the other maps stay empty.
     */
    private void initData() {
        this.channelId2CommonDataMap = new SparseArray<>();
        HashMap<String, Integer> hashMap = new HashMap<>();
        this.channelId2CommonDataMap.put(0, hashMap);
        HashMap<String, Integer> hashMap2 = new HashMap<>();
        this.channelId2CommonDataMap.put(1, hashMap2);
        HashMap<String, Integer> hashMap3 = new HashMap<>();
        this.channelId2CommonDataMap.put(128, hashMap3);
    }

    /**
     * Builds the whole screen in a single pass. Order matters where later steps read earlier
     * state: initData and battgoAutoStore must exist before the battery rows are built, because
     * those rows write into the maps and index into the labels.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        int nextInt;
        super.onCreate(bundle);
        ActivitySettingP30Binding inflate = ActivitySettingP30Binding.inflate(getLayoutInflater());
        setContentView(inflate.getRoot());
        // Colours the status bar to match the settings toolbar; this needs the content view set
        // just above.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.setting_toolbar));
        Bundle extras = getIntent().getExtras();
        // All state comes from the extras. With none, the activity finishes and returns before any
        // list or listener is built.
        if (extras == null) {
            finish();
            return;
        }
        initData();
        this.battgoAutoStore = new ArrayList<>();
        // Fills the labels 12h through 240h, 229 entries. A device code v in that range finds its
        // label at index v - 12; for example, 24 sits at index 12.
        for (nextInt = 12; nextInt <= 240; nextInt++) {
            this.battgoAutoStore.add(nextInt + "h");
        }
        // The turn-off label goes last, so both the 255 rows and the confirm mapping can find it
        // at size() - 1.
        this.battgoAutoStore.add(getResources().getString(R.string.turn_off));
        // The device name becomes the content of the first system row. An empty default gives an
        // empty name that the rename dialog starts from.
        String string = extras.getString(INTENT_DATA_DEVICE_NAME_KEY, "");
        // Defaults used when the caller passes nothing: 200 W and 10 V. Both lie on the wheel
        // grids (100 to 1700 in steps of 50, and 10 to 31), so the wheels can preselect them.
        this.maxInputPower = extras.getInt(INTENT_DATA_MAX_POWER_KEY, 200);
        this.minInputVolt = extras.getInt(INTENT_DATA_MIN_INPUT_VOLT, 10);
        this.hardwareVersion = extras.getString(INTENT_DATA_HARDWARE_VERSION, "");
        this.pn = extras.getString(INTENT_DATA_HARDWARE_PN, "");
        this.bootVersion = extras.getString(INTENT_DATA_BOOT_VERSION, "");
        this.appVersion = extras.getString(INTENT_DATA_APP_VERSION, "");
        // System rows are recognised later by their drawable id, which the click handler switches
        // on. The drawable passed here therefore selects a row's behaviour, not its position in
        // the list.
        List<Setting3Item> list = this.systemSettingItemList;
        String string2 = getResources().getString(R.string.system_setting_name);
        list.add(new Setting3Item(R.drawable.system_setting_name, string2, string));
        List<Setting3Item> list2 = this.systemSettingItemList;
        String string3 = getResources().getString(R.string.system_setting_max_power);
        // Contents carry a unit suffix, for example "200W" or "10V"; the wheels parse the number
        // back out of this text to preselect the current value.
        list2.add(new Setting3Item(R.drawable.system_setting_max_power, string3, this.maxInputPower + "W"));
        List<Setting3Item> list3 = this.systemSettingItemList;
        String string4 = getResources().getString(R.string.system_setting_min_input_volt);
        list3.add(new Setting3Item(R.drawable.system_setting_min_input_volt, string4, this.minInputVolt + "V"));
        List<Setting3Item> list4 = this.systemSettingItemList;
        String string5 = getResources().getString(R.string.system_setting_system_info);
        list4.add(new Setting3Item(R.drawable.system_setting_system_info, string5, ""));
        List<Setting3Item> list5 = this.systemSettingItemList;
        Setting3Adapter setting3Adapter = new Setting3Adapter(this, R.layout.setting_3_listview_item, list5);
        this.systemSetting3Adapter = setting3Adapter;
        inflate.idSystemSettingListview.setAdapter(setting3Adapter);
        // Dispatches system rows by drawable id. Every branch builds its own dialog, and the
        // dialogs that write to the device follow the same queue-then-wait pattern with BleMng3.
        inflate.idSystemSettingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                // The row object is captured as final, so the dialog callbacks can write the new
                // content into it once the device confirms.
                final Setting3Item setting3Item = (Setting3Item) SettingP30Activity.this.systemSettingItemList.get(i);
                LogUtil.d(SettingP30Activity.LOG_TAG, "onItemClick + " + i);
                int logoId = setting3Item.getLogoId();
                // The manual calibration drawable takes the else branch, which shows a warning
                // dialog first; every other drawable goes through the switch.
                if (logoId != R.drawable.manual_calibration) {
                    int i2 = 0;
                    switch (logoId) {
                        case R.drawable.system_setting_max_power:
                            // The sheet is inflated against the root view for layout parameters
                            // but not attached (false), because BottomSheetDialog takes it via
                            // setContentView.
                            View inflate2 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.setting_wheel_dialog, inflate.settingRootView, false);
                            final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(SettingP30Activity.this);
                            int i3 = 100;
                            // power values in W, stepped by 50
                            int maxPower = SettingP30Activity.BLUETOOTHDEVICE.getDeviceType().trim().equals("K4L") ? 1100 : 1700;
                            SettingP30Activity.this.wheelDataList.clear();
                            // The number MathUtil.getInt takes from the row content, for example
                            // 200 from "200W", is compared with each wheel value to preselect it.
                            // With a 1700 cap the wheel holds 33 values and 200 lands at index 2.
                            // If nothing matches, index 0 (100 W) stays selected.
                            int i4 = MathUtil.getInt(setting3Item.getContent());
                            int i5 = 0;
                            while (i3 <= maxPower) {
                                SettingP30Activity.this.wheelDataList.add(Integer.valueOf(i3));
                                if (i4 == i3) {
                                    i2 = i5;
                                }
                                i3 += 50;
                                i5++;
                            }
                            TextView textView2 = (TextView) inflate2.findViewById(R.id.id_title);
                            ((TextView) inflate2.findViewById(R.id.id_3_unit)).setText("W");
                            textView2.setText(setting3Item.getTitle());
                            final WheelPicker wheelPicker2 = (WheelPicker) inflate2.findViewById(R.id.id_3_value);
                            wheelPicker2.setData(SettingP30Activity.this.wheelDataList);
                            // The position is set after setData, since it indexes into the list
                            // just supplied.
                            wheelPicker2.setSelectedItemPosition(i2);
                            ((ImageButton) inflate2.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The limit request always carries both limits: the new power
                                    // and the stored minimum voltage, each times 1000. For
                                    // example, 250 W is sent as 250000 and 12 V as 12000.
                                    int intValue = ((Integer) SettingP30Activity.this.wheelDataList.get(wheelPicker2.getCurrentItemPosition())).intValue();
                                    IsdtPackLimitParaSetReq isdtPackLimitParaSetReq2 = new IsdtPackLimitParaSetReq();
                                    isdtPackLimitParaSetReq2.setMinInputVolt(SettingP30Activity.this.minInputVolt * 1000);
                                    isdtPackLimitParaSetReq2.setMaxInputPower(intValue * 1000);
                                    BleMng3 bleMng3 = BleMng3.getInstance();
                                    // The done flag is cleared before queuing. Otherwise a true
                                    // left over from an earlier limit command would make
                                    // waitingEnd return true at once.
                                    BleMng3.getInstance().setLimitParaSet(false);
                                    bleMng3.putIsdtPackBaseUser(isdtPackLimitParaSetReq2);
                                    bottomSheetDialog2.dismiss();
                                    SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                    // The WaitingDialog receives three callbacks. waitingEnd polls
                                    // the BleMng3 done flag. doOk applies the value only when the
                                    // ok flag is set. doErr shows a failure toast unless the ok
                                    // flag is set, and then clears BleMng3's user command list.
                                    SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isLimitParaSet();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isLimitParaSetOk()) {
                                                // maxInputPower changes only after the device
                                                // acknowledges, so a later minimum-voltage change
                                                // resends the confirmed power, not an unconfirmed
                                                // one.
                                                SettingP30Activity.this.maxInputPower = ((Integer) SettingP30Activity.this.wheelDataList.get(wheelPicker2.getCurrentItemPosition())).intValue();
                                                setting3Item.setContent(SettingP30Activity.this.maxInputPower + "W");
                                                SettingP30Activity.this.systemSetting3Adapter.notifyDataSetChanged();
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isLimitParaSetOk()) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                            }
                                            // Runs after the failure check, whether or not the
                                            // toast was shown.
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });
                            bottomSheetDialog2.setContentView(inflate2);
                            bottomSheetDialog2.show();
                            return;
                        case R.drawable.system_setting_min_input_volt:
                            View inflate3 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.setting_wheel_dialog, inflate.settingRootView, false);
                            final BottomSheetDialog bottomSheetDialog3 = new BottomSheetDialog(SettingP30Activity.this);
                            // Voltage wheel: whole volts 10 to 31, 22 values. A stored minimum of
                            // 12, parsed from "12V", preselects index 2; a value that is not found
                            // leaves index 0.
                            int i6 = 10;
                            SettingP30Activity.this.wheelDataList.clear();
                            int i7 = MathUtil.getInt(setting3Item.getContent());
                            int i8 = 0;
                            int i9 = 0;
                            while (i6 <= 31) {
                                SettingP30Activity.this.wheelDataList.add(Integer.valueOf(i6));
                                if (i7 == i6) {
                                    i9 = i8;
                                }
                                i6++;
                                i8++;
                            }
                            TextView textView3 = (TextView) inflate3.findViewById(R.id.id_title);
                            ((TextView) inflate3.findViewById(R.id.id_3_unit)).setText("V");
                            textView3.setText(setting3Item.getTitle());
                            final WheelPicker wheelPicker3 = (WheelPicker) inflate3.findViewById(R.id.id_3_value);
                            wheelPicker3.setData(SettingP30Activity.this.wheelDataList);
                            wheelPicker3.setSelectedItemPosition(i9);
                            ((ImageButton) inflate3.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int intValue = ((Integer) SettingP30Activity.this.wheelDataList.get(wheelPicker3.getCurrentItemPosition())).intValue();
                                    IsdtPackLimitParaSetReq isdtPackLimitParaSetReq2 = new IsdtPackLimitParaSetReq();
                                    // Mirror of the power handler: the chosen voltage and the
                                    // stored power, both times 1000. For example, 12 V and 200 W
                                    // are sent as 12000 and 200000.
                                    isdtPackLimitParaSetReq2.setMinInputVolt(intValue * 1000);
                                    isdtPackLimitParaSetReq2.setMaxInputPower(SettingP30Activity.this.maxInputPower * 1000);
                                    BleMng3 bleMng3 = BleMng3.getInstance();
                                    // Same order as the power path: clear the flag first, then
                                    // queue, so the wait cannot end on a stale result.
                                    bleMng3.setLimitParaSet(false);
                                    bleMng3.putIsdtPackBaseUser(isdtPackLimitParaSetReq2);
                                    bottomSheetDialog3.dismiss();
                                    SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                    SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isLimitParaSet();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isLimitParaSetOk()) {
                                                // The wheel position is read again here rather than
                                                // reusing intValue; the sheet is already dismissed,
                                                // so it yields the value that was sent.
                                                SettingP30Activity.this.minInputVolt = ((Integer) SettingP30Activity.this.wheelDataList.get(wheelPicker3.getCurrentItemPosition())).intValue();
                                                setting3Item.setContent(SettingP30Activity.this.minInputVolt + "V");
                                                SettingP30Activity.this.systemSetting3Adapter.notifyDataSetChanged();
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isLimitParaSetOk()) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });
                            bottomSheetDialog3.setContentView(inflate3);
                            bottomSheetDialog3.show();
                            return;
                        case R.drawable.system_setting_name:
                            // The EditText starts with the current name; the name rules are
                            // checked in the positive button handler, not by the field.
                            final EditText editText = new EditText(SettingP30Activity.this);
                            editText.setText(setting3Item.getContent());
                            AlertDialog.Builder positiveButton = new AlertDialog.Builder(SettingP30Activity.this).setTitle(setting3Item.getTitle()).setView(editText).setPositiveButton(SettingP30Activity.this.getResources().getString(R.string.confirm), (DialogInterface.OnClickListener) null);
                            positiveButton.setNegativeButton(SettingP30Activity.this.getResources().getString(R.string.cancel), (DialogInterface.OnClickListener) null);
                            positiveButton.create();
                            // The dialog that is actually shown comes from this second create()
                            // call, and the button listener below is attached to it.
                            final androidx.appcompat.app.AlertDialog create = positiveButton.create();
                            create.show();
                            // Replacing the positive button's listener after show() keeps the
                            // dialog open when the input is invalid. It closes only through
                            // create.dismiss(), once a request has been queued. Button -1 is
                            // DialogInterface.BUTTON_POSITIVE.
                            create.getButton(-1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String trim = editText.getText().toString().trim();
                                    // An empty or all-blank name is refused here, since trim has
                                    // already removed the surrounding spaces.
                                    if (trim.isEmpty()) {
                                        MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.note_input_the_name));
                                    } else if (trim.getBytes().length > 16) {
                                        MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.note_name_too_long));
                                    } else {
                                        IsdtPackBleNameReq isdtPackBleNameReq2 = new IsdtPackBleNameReq();
                                        isdtPackBleNameReq2.setName(trim);
                                        BleMng3 bleMng3 = BleMng3.getInstance();
                                        // Clears the rename done flag before queuing, for the same
                                        // reason as the limit requests.
                                        BleMng3.getInstance().setNamed(false);
                                        bleMng3.putIsdtPackBaseUser(isdtPackBleNameReq2);
                                        create.dismiss();
                                        SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                        SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                            @Override
                                            public boolean waitingEnd() {
                                                return BleMng3.getInstance().isNamed();
                                            }
                                        }, new WaitingDialog.WaitingOkInterface() {
                                            @Override
                                            public void doOk() {
                                                if (BleMng3.getInstance().isNameOk()) {
                                                    // Applies the trimmed field text to the row and
                                                    // passes it to BleMng3.nameCurrentDevice, but only
                                                    // after isNameOk confirms the write.
                                                    String trim2 = editText.getText().toString().trim();
                                                    setting3Item.setContent(trim2);
                                                    SettingP30Activity.this.systemSetting3Adapter.notifyDataSetChanged();
                                                    BleMng3.getInstance().nameCurrentDevice(trim2);
                                                    MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_ok));
                                                }
                                            }
                                        }, new WaitingDialog.WaitingErrInterface() {
                                            @Override
                                            public void doErr() {
                                                if (!BleMng3.getInstance().isNameOk()) {
                                                    MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                                }
                                                BleMng3.getInstance().clearIsdtPackCmdUserList();
                                            }
                                        });
                                    }
                                }
                            });
                            return;
                        // Read-only sheet that lists the versions and part number from the extras.
                        // The machine type label picks the K4L name or the P30 name from the
                        // device type.
                        case R.drawable.system_setting_system_info:
                            View inflate4 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.system_info, inflate.settingRootView, false);
                            ((TextView) inflate4.findViewById(R.id.id_3_hardware_version)).setText(SettingP30Activity.this.hardwareVersion);
                            ((TextView) inflate4.findViewById(R.id.id_3_boot_version)).setText(SettingP30Activity.this.bootVersion);
                            ((TextView) inflate4.findViewById(R.id.id_3_software_version)).setText(SettingP30Activity.this.appVersion);
                            ((TextView) inflate4.findViewById(R.id.id_3_pn_code)).setText(SettingP30Activity.this.pn);
                            TextView textView4 = (TextView) inflate4.findViewById(R.id.id_3_machine_type);
                            textView4.setText(SettingP30Activity.this.getResources().getString(R.string.DeviceP30Name));
                            // The label set just above is overwritten here in both branches, so
                            // the device type alone decides the text shown.
                            if (SettingP30Activity.BLUETOOTHDEVICE.getDeviceType().trim().equals("K4L")) {
                                textView4.setText(SettingP30Activity.this.getResources().getString(R.string.DeviceK4LName));
                            } else {
                                textView4.setText(SettingP30Activity.this.getResources().getString(R.string.DeviceP30Name));
                            }
                            BottomSheetDialog bottomSheetDialog4 = new BottomSheetDialog(SettingP30Activity.this);
                            ((TextView) inflate4.findViewById(R.id.id_title)).setText(setting3Item.getTitle());
                            bottomSheetDialog4.setContentView(inflate4);
                            bottomSheetDialog4.show();
                            return;
                        default:
                            return;
                    }
                } else {
                    // A warning dialog comes first; the calibration sheet is built only when the
                    // user confirms it.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SettingP30Activity.this);
                    builder.setTitle(SettingP30Activity.this.getResources().getString(R.string.note));
                    builder.setMessage(SettingP30Activity.this.getResources().getString(R.string.manual_calibration_note));
                    builder.setPositiveButton(SettingP30Activity.this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Calibration sheet with ten rows: eight cell voltages at indices 0 to
                            // 7, input at 8 and output at 9. Rows show volts converted from the
                            // thousandths BleMng3 reports; for example, 3850 shows as 3.85.
                            View calibrationView = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.calibration_setting_p30, inflate.settingRootView, false);
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(SettingP30Activity.this);
                            final List arrayList = new ArrayList();
                            final CalibrationListViewAdapter calibrationListViewAdapter = new CalibrationListViewAdapter(SettingP30Activity.this, R.layout.calibration_listview_item, arrayList);
                            AppCompatSpinner appCompatSpinner = (AppCompatSpinner) calibrationView.findViewById(R.id.id_channel_spinner);
                            // One request object is shared by the spinner, confirm and restore
                            // handlers. The channel picked in the spinner is therefore the one
                            // that every send targets.
                            final IsdtPackCalibration8Req isdtPackCalibration8Req = new IsdtPackCalibration8Req();
                            ArrayList arrayList2 = new ArrayList();
                            arrayList2.add(SettingP30Activity.this.getString(R.string.channel_1));
                            arrayList2.add(SettingP30Activity.this.getString(R.string.channel_2));
                            // Spinner positions 0 and 1 are used directly as channel ids, so the
                            // list order must stay channel 1, then channel 2.
                            appCompatSpinner.setAdapter(new ArrayAdapter<>(SettingP30Activity.this, R.layout.channel_select_spinner, arrayList2));
                            // When a spinner position is selected, the request's channel id is set
                            // to it and all ten row values are reloaded from that channel's
                            // calibration data. The handler indexes rows 0 to 9 directly, so the
                            // list must be filled, as it is below, before a selection is
                            // delivered.
                            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    BleMng3 bleMng3 = BleMng3.getInstance();
                                    isdtPackCalibration8Req.setChannelId(i);
                                    for (int i2 = 0; i2 < 8; i2++) {
                                        CalibrationListViewItem calibrationListViewItem = (CalibrationListViewItem) arrayList.get(i2);
                                        // Each cell value is divided by 1000.0 so the row shows
                                        // volts; a reading of 4200 appears as 4.2.
                                        calibrationListViewItem.setSettingValue(((Integer) bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getBatteryCellVolts().get(i2)).intValue() / 1000.0d);
                                    }
                                    CalibrationListViewItem calibrationListViewItem2 = (CalibrationListViewItem) arrayList.get(8);
                                    double inputVolt = bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getInputVolt();
                                    calibrationListViewItem2.setSettingValue(inputVolt / 1000.0d);
                                    CalibrationListViewItem calibrationListViewItem3 = (CalibrationListViewItem) arrayList.get(9);
                                    double outputVolt = bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getOutputVolt();
                                    calibrationListViewItem3.setSettingValue(outputVolt / 1000.0d);
                                    calibrationListViewAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            BleMng3 bleMng3 = BleMng3.getInstance();
                            // The initial rows come from the request's current channel id. Titles
                            // append the cell number 1 to 8 to the balance-voltage label, and row
                            // i reads cell volt i - 1.
                            for (int i2 = 1; i2 <= 8; i2++) {
                                List list = arrayList;
                                String string = SettingP30Activity.this.getResources().getString(R.string.balance_voltage);
                                StringBuilder sb = new StringBuilder();
                                sb.append(string);
                                sb.append(i2);
                                list.add(new CalibrationListViewItem(sb.toString(), Double.valueOf(((double) ((Integer) bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getBatteryCellVolts().get(i2 - 1)).intValue()) / 1000.0d), "V", calibrationListViewAdapter));
                            }
                            // Input and output voltage rows follow the cells at indices 8 and 9,
                            // the positions that the validation and packet code rely on.
                            arrayList.add(new CalibrationListViewItem(SettingP30Activity.this.getResources().getString(R.string.input_voltage), Double.valueOf(((double) bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getInputVolt()) / 1000.0d), "V", calibrationListViewAdapter));
                            arrayList.add(new CalibrationListViewItem(SettingP30Activity.this.getResources().getString(R.string.output_voltage), Double.valueOf(((double) bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getOutputVolt()) / 1000.0d), "V", calibrationListViewAdapter));
                            ((ListView) calibrationView.findViewById(R.id.id_3_calibration_settting_listview)).setAdapter(calibrationListViewAdapter);
                            ImageButton imageButton = (ImageButton) calibrationView.findViewById(R.id.id_3_confirm);
                            ImageButton imageButton2 = (ImageButton) calibrationView.findViewById(R.id.id_3_cancel);
                            ImageButton imageButton3 = (ImageButton) calibrationView.findViewById(R.id.id_3_restore_2_default);
                            imageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Checks every row before building the packet and stops at the
                                    // first bad one with a toast. Negative values are invalid, and
                                    // row 0 may not be zero. Every other value, in thousandths,
                                    // must lie within 500 of the device reading for the same slot.
                                    BleMng3 bleMng3 = BleMng3.getInstance();
                                    isdtPackCalibration8Req.setCalibrationType(0);
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        double settingValue = ((CalibrationListViewItem) arrayList.get(i)).getSettingValue();
                                        // Truncated to thousandths; for example, 4.2 becomes 4200
                                        // before the distance check.
                                        int i2 = (int) (settingValue * 1000.0d);
                                        if (settingValue < 0.0d) {
                                            MyToast.showToast(SettingP30Activity.this, ((CalibrationListViewItem) arrayList.get(i)).getTitle() + ":" + SettingP30Activity.this.getResources().getString(R.string.invalid));
                                            return;
                                        }
                                        // Row 0 at exactly 0.0 is refused. A zero in any other row
                                        // passes this test and then meets only the 500 distance
                                        // check.
                                        if (i != 0 || 0.0d != settingValue) {
                                            if (8 == i) {
                                                // Input row: an entry of 12.6 (12600) against a
                                                // reading of 12000 differs by 600 and is refused; an
                                                // entry of 12.4 differs by 400 and passes.
                                                if (Math.abs(i2 - bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getInputVolt()) > 500) {
                                                    MyToast.showToast(SettingP30Activity.this, ((CalibrationListViewItem) arrayList.get(i)).getTitle() + ":" + SettingP30Activity.this.getResources().getString(R.string.calibration_error_too_much));
                                                    return;
                                                }
                                            } else if (9 == i) {
                                                if (Math.abs(i2 - bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getOutputVolt()) > 500) {
                                                    MyToast.showToast(SettingP30Activity.this, ((CalibrationListViewItem) arrayList.get(i)).getTitle() + ":" + SettingP30Activity.this.getResources().getString(R.string.calibration_error_too_much));
                                                    return;
                                                }
                                            } else if (Math.abs(i2 - ((Integer) bleMng3.getCalibrationData(isdtPackCalibration8Req.getChannelId()).getBatteryCellVolts().get(i)).intValue()) > 500) {
                                                MyToast.showToast(SettingP30Activity.this, ((CalibrationListViewItem) arrayList.get(i)).getTitle() + ":" + SettingP30Activity.this.getResources().getString(R.string.calibration_error_too_much));
                                                return;
                                            }
                                        } else {
                                            MyToast.showToast(SettingP30Activity.this, ((CalibrationListViewItem) arrayList.get(i)).getTitle() + ":" + SettingP30Activity.this.getResources().getString(R.string.invalid));
                                            return;
                                        }
                                    }
                                    // Reached only when all rows pass. Type 0 is set, as opposed
                                    // to the 255 used by restore, and the row values are copied
                                    // into the request in thousandths.
                                    isdtPackCalibration8Req.setCalibrationType(0);
                                    // The loop runs over getBalanceVolts().length and takes that
                                    // many leading rows as cell values; rows 8 and 9 are written
                                    // separately below.
                                    for (int i3 = 0; i3 < isdtPackCalibration8Req.getBalanceVolts().length; i3++) {
                                        isdtPackCalibration8Req.getBalanceVolts()[i3] = (int) (((CalibrationListViewItem) arrayList.get(i3)).getSettingValue() * 1000.0d);
                                    }
                                    isdtPackCalibration8Req.setInputVolt((int) (((CalibrationListViewItem) arrayList.get(8)).getSettingValue() * 1000.0d));
                                    isdtPackCalibration8Req.setOutputVolt((int) (((CalibrationListViewItem) arrayList.get(9)).getSettingValue() * 1000.0d));
                                    BleMng3 bleMng32 = BleMng3.getInstance();
                                    // Clears the calibration done flag before queuing, so the wait
                                    // reflects this request and not an earlier one.
                                    bleMng32.setCalibration(false);
                                    bleMng32.putIsdtPackBaseUser(isdtPackCalibration8Req);
                                    bottomSheetDialog.dismiss();
                                    SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                    SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isCalibration();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isCalibrationOk()) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isCalibrationOk()) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });
                            // Cancel only closes the sheet; nothing is queued and BleMng3's flags
                            // are left as they are.
                            imageButton2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomSheetDialog.dismiss();
                                }
                            });
                            // Restore sends the shared request for the channel selected in the
                            // spinner, without validating or copying the row values.
                            imageButton3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 255 restores the factory calibration
                                    isdtPackCalibration8Req.setCalibrationType(255);
                                    BleMng3 bleMng3 = BleMng3.getInstance();
                                    bleMng3.setCalibration(false);
                                    bleMng3.putIsdtPackBaseUser(isdtPackCalibration8Req);
                                    bottomSheetDialog.dismiss();
                                    SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                    SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                        @Override
                                        public boolean waitingEnd() {
                                            return BleMng3.getInstance().isCalibration();
                                        }
                                    }, new WaitingDialog.WaitingOkInterface() {
                                        @Override
                                        public void doOk() {
                                            if (BleMng3.getInstance().isCalibrationOk()) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_ok));
                                            }
                                        }
                                    }, new WaitingDialog.WaitingErrInterface() {
                                        @Override
                                        public void doErr() {
                                            if (!BleMng3.getInstance().isCalibrationOk()) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                            }
                                            BleMng3.getInstance().clearIsdtPackCmdUserList();
                                        }
                                    });
                                }
                            });
                            // Not cancelable: the sheet closes only through the confirm, cancel or
                            // restore buttons, and confirm closes it only after validation passes.
                            bottomSheetDialog.setCancelable(false);
                            bottomSheetDialog.setContentView(calibrationView);
                            bottomSheetDialog.show();
                        }
                    });
                    // The negative button has no listener, so it only closes the warning.
                    builder.setNegativeButton(SettingP30Activity.this.getResources().getString(R.string.cancel), (DialogInterface.OnClickListener) null);
                    builder.create().show();
                }
            }
        });
        // The battery list is attached before it is filled; the rows added below appear once the
        // adapter is drawn.
        Setting3Adapter setting3Adapter2 = new Setting3Adapter(this, R.layout.setting_3_listview_item, this.battgoItemList);
        this.battgo3Adapter = setting3Adapter2;
        inflate.idBattgoSettingListview.setAdapter(setting3Adapter2);
        // Input channel, id 128, shown only when its flag extra is true. The battery section is
        // made visible, and seven extras are copied into the channel's map, with -1 standing for a
        // missing volt or current.
        Map<String, Integer> map = this.channelId2CommonDataMap.get(128);
        if (map != null && extras.getBoolean(INTENT_DATA_IS_BATTGO_CHANNEL_INPUT_KEY, false)) {
            inflate.idBattgoSettingLayout.setVisibility(View.VISIBLE);
            int i = extras.getInt(INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_INPUT_KEY, 0);
            map.put(COMMON_DATA_BATTGO_AUTO_STORE_KEY, Integer.valueOf(i));
            int i2 = extras.getInt(INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY, -1);
            map.put(COMMON_DATA_BATTGO_STORE_VOLT_KEY, Integer.valueOf(i2));
            int i3 = extras.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY, -1);
            map.put(COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY, Integer.valueOf(i3));
            int i4 = extras.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY, -1);
            map.put(COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY, Integer.valueOf(i4));
            int i5 = extras.getInt(INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_INPUT_KEY_SET, -1);
            map.put(COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET, Integer.valueOf(i5));
            int i6 = extras.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_INPUT_KEY_SET, -1);
            map.put(COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET, Integer.valueOf(i6));
            int i7 = extras.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_INPUT_KEY_SET, -1);
            map.put(COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET, Integer.valueOf(i7));
            // An auto-store row is added only for a valid code. Codes 12 to 240 pick label index
            // code - 12 (36 gives "36h"), and 255 picks the last, turn-off label. Any other code,
            // including the default 0, adds no auto-store row for the channel.
            if (i >= 12 && i <= 240) {
                List<Setting3Item> list6 = this.battgoItemList;
                String string6 = getString(R.string.battgo_auto_store);
                StringBuilder sb = new StringBuilder();
                sb.append(string6);
                sb.append(getString(R.string.channel_input));
                list6.add(new Setting3Item(R.drawable.ic_auto_store, sb.toString(), this.battgoAutoStore.get(i - 12), 128));
            } else if (255 == i) {
                List<Setting3Item> list7 = this.battgoItemList;
                String string7 = getString(R.string.battgo_auto_store);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(string7);
                sb2.append(getString(R.string.channel_input));
                list7.add(new Setting3Item(R.drawable.ic_auto_store, sb2.toString(), this.battgoAutoStore.get(this.battgoAutoStore.size() - 1), 128));
            }
            List<Setting3Item> list8 = this.battgoItemList;
            String string8 = getString(R.string.battgo_store_volt);
            StringBuilder sb3 = new StringBuilder();
            sb3.append(string8);
            sb3.append(getString(R.string.channel_input));
            StringBuilder sb4 = new StringBuilder();
            // The three rows show the last written (_SET) values, converted from thousandths; for
            // example, 3850 is formatted through dfVolt from 3.85, followed by "V". A value of
            // zero or below, including the -1 default, shows "--".
            sb4.append(i5 <= 0 ? "--" : MathUtil.dfVolt.format(i5 / 1000.0d));
            sb4.append("V");
            list8.add(new Setting3Item(R.drawable.ic_store_volt, sb3.toString(), sb4.toString(), 128));
            List<Setting3Item> list9 = this.battgoItemList;
            String string9 = getString(R.string.battgo_full_charging_volt);
            StringBuilder sb5 = new StringBuilder();
            sb5.append(string9);
            sb5.append(getString(R.string.channel_input));
            StringBuilder sb6 = new StringBuilder();
            sb6.append(i6 <= 0 ? "--" : MathUtil.dfVolt.format(i6 / 1000.0d));
            sb6.append("V");
            list9.add(new Setting3Item(R.drawable.ic_full_charging_volt, sb5.toString(), sb6.toString(), 128));
            List<Setting3Item> list10 = this.battgoItemList;
            String string10 = getString(R.string.battgo_charging_current);
            StringBuilder sb7 = new StringBuilder();
            sb7.append(string10);
            sb7.append(getString(R.string.channel_input));
            StringBuilder sb8 = new StringBuilder();
            // Charging current uses dfCurrent and "A"; for example, 2000 is formatted from 2.0.
            sb8.append(i7 <= 0 ? "--" : MathUtil.dfCurrent.format(i7 / 1000.0d));
            sb8.append("A");
            list10.add(new Setting3Item(R.drawable.ic_charging_current, sb7.toString(), sb8.toString(), 128));
        }
        // Same steps for channel 1 under id 0. Its rows are appended after the input rows, so the
        // list order is input, channel 1, channel 2.
        Map<String, Integer> map2 = this.channelId2CommonDataMap.get(0);
        if (map2 != null && extras.getBoolean(INTENT_DATA_IS_BATTGO_CHANNEL_1_KEY, false)) {
            inflate.idBattgoSettingLayout.setVisibility(View.VISIBLE);
            int i8 = extras.getInt(INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_1_KEY, 0);
            map2.put(COMMON_DATA_BATTGO_AUTO_STORE_KEY, Integer.valueOf(i8));
            int i9 = extras.getInt(INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY, -1);
            map2.put(COMMON_DATA_BATTGO_STORE_VOLT_KEY, Integer.valueOf(i9));
            int i10 = extras.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY, -1);
            map2.put(COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY, Integer.valueOf(i10));
            int i11 = extras.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY, -1);
            map2.put(COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY, Integer.valueOf(i11));
            int i12 = extras.getInt(INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_1_KEY_SET, -1);
            map2.put(COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET, Integer.valueOf(i12));
            int i13 = extras.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_1_KEY_SET, -1);
            map2.put(COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET, Integer.valueOf(i13));
            int i14 = extras.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_1_KEY_SET, -1);
            map2.put(COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET, Integer.valueOf(i14));
            if (i8 >= 12 && i8 <= 240) {
                List<Setting3Item> list11 = this.battgoItemList;
                String string11 = getString(R.string.battgo_auto_store);
                StringBuilder sb9 = new StringBuilder();
                sb9.append(string11);
                sb9.append(getString(R.string.channel_1));
                list11.add(new Setting3Item(R.drawable.ic_auto_store, sb9.toString(), this.battgoAutoStore.get(i8 - 12), 0));
            } else if (255 == i8) {
                List<Setting3Item> list12 = this.battgoItemList;
                String string12 = getString(R.string.battgo_auto_store);
                StringBuilder sb10 = new StringBuilder();
                sb10.append(string12);
                sb10.append(getString(R.string.channel_1));
                list12.add(new Setting3Item(R.drawable.ic_auto_store, sb10.toString(), this.battgoAutoStore.get(this.battgoAutoStore.size() - 1), 0));
            }
            List<Setting3Item> list13 = this.battgoItemList;
            String string13 = getString(R.string.battgo_store_volt);
            StringBuilder sb11 = new StringBuilder();
            sb11.append(string13);
            sb11.append(getString(R.string.channel_1));
            StringBuilder sb12 = new StringBuilder();
            sb12.append(i12 <= 0 ? "--" : MathUtil.dfVolt.format(i12 / 1000.0d));
            sb12.append("V");
            list13.add(new Setting3Item(R.drawable.ic_store_volt, sb11.toString(), sb12.toString(), 0));
            List<Setting3Item> list14 = this.battgoItemList;
            String string14 = getString(R.string.battgo_full_charging_volt);
            StringBuilder sb13 = new StringBuilder();
            sb13.append(string14);
            sb13.append(getString(R.string.channel_1));
            StringBuilder sb14 = new StringBuilder();
            sb14.append(i13 <= 0 ? "--" : MathUtil.dfVolt.format(i13 / 1000.0d));
            sb14.append("V");
            list14.add(new Setting3Item(R.drawable.ic_full_charging_volt, sb13.toString(), sb14.toString(), 0));
            List<Setting3Item> list15 = this.battgoItemList;
            String string15 = getString(R.string.battgo_charging_current);
            StringBuilder sb15 = new StringBuilder();
            sb15.append(string15);
            sb15.append(getString(R.string.channel_1));
            StringBuilder sb16 = new StringBuilder();
            sb16.append(i14 <= 0 ? "--" : MathUtil.dfCurrent.format(i14 / 1000.0d));
            sb16.append("A");
            list15.add(new Setting3Item(R.drawable.ic_charging_current, sb15.toString(), sb16.toString(), 0));
        }
        // Same steps for channel 2 under id 1. The section is made visible again here, so any
        // flagged channel is enough to show it.
        Map<String, Integer> map3 = this.channelId2CommonDataMap.get(1);
        if (extras.getBoolean(INTENT_DATA_IS_BATTGO_CHANNEL_2_KEY, false)) {
            inflate.idBattgoSettingLayout.setVisibility(View.VISIBLE);
            int i15 = extras.getInt(INTENT_DATA_BATTGO_AUTO_STORE_CHANNEL_2_KEY, 0);
            map3.put(COMMON_DATA_BATTGO_AUTO_STORE_KEY, Integer.valueOf(i15));
            int i16 = extras.getInt(INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY, -1);
            map3.put(COMMON_DATA_BATTGO_STORE_VOLT_KEY, Integer.valueOf(i16));
            int i17 = extras.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY, -1);
            map3.put(COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY, Integer.valueOf(i17));
            int i18 = extras.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY, -1);
            map3.put(COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY, Integer.valueOf(i18));
            int i19 = extras.getInt(INTENT_DATA_BATTGO_STORE_VOLT_CHANNEL_2_KEY_SET, -1);
            map3.put(COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET, Integer.valueOf(i19));
            int i20 = extras.getInt(INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_CHANNEL_2_KEY_SET, -1);
            map3.put(COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET, Integer.valueOf(i20));
            int i21 = extras.getInt(INTENT_DATA_BATTGO_CHARGING_CURRENT_CHANNEL_2_KEY_SET, -1);
            map3.put(COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET, Integer.valueOf(i21));
            if (i15 >= 12 && i15 <= 240) {
                List<Setting3Item> list16 = this.battgoItemList;
                String string16 = getString(R.string.battgo_auto_store);
                StringBuilder sb17 = new StringBuilder();
                sb17.append(string16);
                sb17.append(getString(R.string.channel_2));
                list16.add(new Setting3Item(R.drawable.ic_auto_store, sb17.toString(), this.battgoAutoStore.get(i15 - 12), 1));
            } else if (255 == i15) {
                List<Setting3Item> list17 = this.battgoItemList;
                String string17 = getString(R.string.battgo_auto_store);
                StringBuilder sb18 = new StringBuilder();
                sb18.append(string17);
                sb18.append(getString(R.string.channel_2));
                list17.add(new Setting3Item(R.drawable.ic_auto_store, sb18.toString(), this.battgoAutoStore.get(this.battgoAutoStore.size() - 1), 1));
            }
            List<Setting3Item> list18 = this.battgoItemList;
            String string18 = getString(R.string.battgo_store_volt);
            StringBuilder sb19 = new StringBuilder();
            sb19.append(string18);
            sb19.append(getString(R.string.channel_2));
            StringBuilder sb20 = new StringBuilder();
            sb20.append(i19 <= 0 ? "--" : MathUtil.dfVolt.format(i19 / 1000.0d));
            sb20.append("V");
            list18.add(new Setting3Item(R.drawable.ic_store_volt, sb19.toString(), sb20.toString(), 1));
            List<Setting3Item> list19 = this.battgoItemList;
            String string19 = getString(R.string.battgo_full_charging_volt);
            StringBuilder sb21 = new StringBuilder();
            sb21.append(string19);
            sb21.append(getString(R.string.channel_2));
            StringBuilder sb22 = new StringBuilder();
            sb22.append(i20 <= 0 ? "--" : MathUtil.dfVolt.format(i20 / 1000.0d));
            sb22.append("V");
            list19.add(new Setting3Item(R.drawable.ic_full_charging_volt, sb21.toString(), sb22.toString(), 1));
            List<Setting3Item> list20 = this.battgoItemList;
            String string20 = getString(R.string.battgo_charging_current);
            StringBuilder sb23 = new StringBuilder();
            sb23.append(string20);
            sb23.append(getString(R.string.channel_2));
            StringBuilder sb24 = new StringBuilder();
            sb24.append(i21 <= 0 ? "--" : MathUtil.dfCurrent.format(i21 / 1000.0d));
            sb24.append("A");
            list20.add(new Setting3Item(R.drawable.ic_charging_current, sb23.toString(), sb24.toString(), 1));
        }
        // Dispatches battery rows by drawable id. Every editor looks up the row's channel map,
        // builds a full write packet from it, and after success stores the new value back, so
        // later writes of other fields resend it.
        inflate.idBattgoSettingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                final Setting3Item setting3Item = (Setting3Item) SettingP30Activity.this.battgoItemList.get(i);
                LogUtil.d(SettingP30Activity.LOG_TAG, "onItemClick + " + i);
                int logoId = setting3Item.getLogoId();
                int i2 = 0;
                int i3 = 100;
                switch (logoId) {
                    case R.drawable.ic_abnormal_records:
                        View inflate2 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.battgo_abnormal_records, inflate.settingRootView, false);
                        TableLayout tableLayout = (TableLayout) inflate2.findViewById(R.id.id_3_abnormal_records_table);
                        tableLayout.removeAllViewsInLayout();
                        for (int i4 = 0; i4 < 10; i4++) {
                            TableRow tableRow = (TableRow) LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.battgo_abnormal_records_table_row, inflate.settingRootView, false);
                            ((TextView) tableRow.findViewById(R.id.id_3_abnormal_cycle)).setText("1");
                            ((TextView) tableRow.findViewById(R.id.id_3_abnormal_over_volt)).setText("2");
                            ((TextView) tableRow.findViewById(R.id.id_3_abnormal_low_volt)).setText("3");
                            ((ImageView) tableRow.findViewById(R.id.id_3_abnormal_temp)).setImageResource(R.drawable.battgo_abnormal_record_low_over_temp);
                            tableLayout.addView(tableRow);
                        }
                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(SettingP30Activity.this);
                        ((ImageButton) inflate2.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomSheetDialog.dismiss();
                            }
                        });
                        bottomSheetDialog.setCancelable(false);
                        bottomSheetDialog.setContentView(inflate2);
                        bottomSheetDialog.show();
                        return;
                    case R.drawable.ic_auto_store:
                        View inflate3 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.setting_wheel_dialog, inflate.settingRootView, false);
                        final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(SettingP30Activity.this);
                        // Row text always comes from battgoAutoStore, set in onCreate or doOk, so
                        // the search compares strings directly; "36h" stops at index 24.
                        String content = setting3Item.getContent();
                        int i5 = 0;
                        while (true) {
                            if (i5 > SettingP30Activity.this.battgoAutoStore.size()) {
                                i5 = 0;
                                break;
                            } else if (content.equals(SettingP30Activity.this.battgoAutoStore.get(i5))) {
                                break;
                            } else {
                                i5++;
                            }
                        }
                        TextView textView2 = (TextView) inflate3.findViewById(R.id.id_title);
                        ((TextView) inflate3.findViewById(R.id.id_3_unit)).setText("");
                        textView2.setText(setting3Item.getTitle());
                        final WheelPicker wheelPicker2 = (WheelPicker) inflate3.findViewById(R.id.id_3_value);
                        wheelPicker2.setData(SettingP30Activity.this.battgoAutoStore);
                        wheelPicker2.setSelectedItemPosition(i5);
                        ((ImageButton) inflate3.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Confirm builds a full write for the row's channel: current,
                                // store volt and full-charge volt come from the _SET entries, and
                                // the chosen auto-store code is added below.
                                final Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                if (map == null) {
                                    MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                    return;
                                }
                                final IsdtPackBattgoWriteParaReq isdtPackBattgoWriteParaReq2 = new IsdtPackBattgoWriteParaReq();
                                isdtPackBattgoWriteParaReq2.setChannelId(setting3Item.getChannelId());
                                isdtPackBattgoWriteParaReq2.setChargingCurrent(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET)).intValue());
                                isdtPackBattgoWriteParaReq2.setStoreVolt(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET)).intValue());
                                isdtPackBattgoWriteParaReq2.setFullChargedVolt(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET)).intValue());
                                final String str = (String) SettingP30Activity.this.battgoAutoStore.get(wheelPicker2.getCurrentItemPosition());
                                // Maps the label back to a code. The turn-off label keeps 255
                                // (BATTGO_AUTO_STORE_TIME_TURN_OFF); any other label gives its
                                // index plus 12, so "36h" at index 24 gives 36. The loop stops
                                // before the last entry, which is the turn-off label.
                                int i2 = SettingP30Activity.BATTGO_AUTO_STORE_TIME_TURN_OFF;
                                if (!str.equals(SettingP30Activity.this.getResources().getString(R.string.turn_off))) {
                                    for (int i3 = 0; i3 < SettingP30Activity.this.battgoAutoStore.size() - 1; i3++) {
                                        if (str.equals(SettingP30Activity.this.battgoAutoStore.get(i3))) {
                                            i2 = i3 + 12;
                                            break;
                                        }
                                    }
                                }
                                isdtPackBattgoWriteParaReq2.setSelfDischargingTime(i2);
                                BleMng3 bleMng3 = BleMng3.getInstance();
                                // Clears the write done flag before queuing, so waitingEnd cannot
                                // pass on an earlier write's result.
                                bleMng3.setBattgoWritePara(false);
                                bleMng3.putIsdtPackBaseUser(isdtPackBattgoWriteParaReq2);
                                // Queues a one-time read of the channel's parameters after the
                                // write. The key puts the channel id in the high byte and 0x49 in
                                // the low byte: channel 0 gives 0x49, channel 1 gives 0x149, and
                                // channel 128 gives 0x8049.
                                bleMng3.putOnceOnlyCmdMap((setting3Item.getChannelId() << 8) | 0x49, new IsdtPackBattgoReadParaReq(setting3Item.getChannelId()));
                                bottomSheetDialog2.dismiss();
                                SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isBattgoWritePara();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            // Recomputes the code from the captured label with the
                                            // same mapping used before sending. It is stored under
                                            // AUTO_STORE_KEY, so later writes of other fields
                                            // resend it.
                                            int i2 = 255;
                                            if (!str.equals(SettingP30Activity.this.getResources().getString(R.string.turn_off))) {
                                                for (int i3 = 0; i3 < SettingP30Activity.this.battgoAutoStore.size() - 1; i3++) {
                                                    if (str.equals(SettingP30Activity.this.battgoAutoStore.get(i3))) {
                                                        i2 = i3 + 12;
                                                        break;
                                                    }
                                                }
                                            }
                                            Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                            if (map == null) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                                return;
                                            }
                                            map.put(SettingP30Activity.COMMON_DATA_BATTGO_AUTO_STORE_KEY, Integer.valueOf(i2));
                                            setting3Item.setContent(str);
                                            SettingP30Activity.this.battgo3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        bottomSheetDialog2.setContentView(inflate3);
                        bottomSheetDialog2.show();
                        return;
                    case R.drawable.ic_charging_current:
                        View inflate4 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.setting_wheel_dialog, inflate.settingRootView, false);
                        final BottomSheetDialog bottomSheetDialog3 = new BottomSheetDialog(SettingP30Activity.this);
                        // The map is fetched before the sheet is filled, because the wheel range
                        // comes from its limit entries.
                        final Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                        if (map == null) {
                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                            return;
                        }
                        SettingP30Activity.this.wheelDataStringList.clear();
                        // The wheel lists currents from 100 up to the channel's limit in steps of
                        // 100 thousandths, formatted in amps. A limit of 2500 yields 25 entries,
                        // 0.1 to 2.5, and a row content of 1.5 (1500) preselects index 14. The
                        // counter starts from the 100 set before the switch.
                        int doubleValue = (int) (MathUtil.getDouble(setting3Item.getContent()) * 1000.0d);
                        int i6 = 0;
                        int i7 = 0;
                        while (i3 <= ((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY)).intValue()) {
                            SettingP30Activity.this.wheelDataStringList.add(MathUtil.dfCurrent.format(((double) i3) / 1000.0d));
                            if (doubleValue == i3) {
                                i7 = i6;
                            }
                            i3 += 100;
                            i6++;
                        }
                        // A limit below 100, such as the -1 default, leaves the list empty; the
                        // last written value is then offered as the only entry.
                        if (SettingP30Activity.this.wheelDataStringList.isEmpty()) {
                            double intValue = (double) ((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET)).intValue();
                            SettingP30Activity.this.wheelDataStringList.add(MathUtil.dfCurrent.format(intValue / 1000.0d));
                        }
                        TextView textView4 = (TextView) inflate4.findViewById(R.id.id_title);
                        ((TextView) inflate4.findViewById(R.id.id_3_unit)).setText("A");
                        textView4.setText(setting3Item.getTitle());
                        final WheelPicker wheelPicker4 = (WheelPicker) inflate4.findViewById(R.id.id_3_value);
                        wheelPicker4.setData(SettingP30Activity.this.wheelDataStringList);
                        wheelPicker4.setSelectedItemPosition(i7);
                        ((ImageButton) inflate4.findViewById(R.id.id_3_back)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Runtime runtime = Runtime.getRuntime();
                                try {
                                    runtime.exec("input keyevent 4");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ((ImageButton) inflate4.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                if (map == null) {
                                    MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                    return;
                                }
                                final IsdtPackBattgoWriteParaReq isdtPackBattgoWriteParaReq2 = new IsdtPackBattgoWriteParaReq();
                                isdtPackBattgoWriteParaReq2.setChannelId(setting3Item.getChannelId());
                                // Parses the chosen string back to thousandths, so "1.5" becomes
                                // 1500. The value is captured as final so doOk stores exactly the
                                // value that was sent.
                                final int doubleValue = (int) (MathUtil.getDouble((String) SettingP30Activity.this.wheelDataStringList.get(wheelPicker4.getCurrentItemPosition())) * 1000.0d);
                                isdtPackBattgoWriteParaReq2.setChargingCurrent(doubleValue);
                                isdtPackBattgoWriteParaReq2.setStoreVolt(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET)).intValue());
                                isdtPackBattgoWriteParaReq2.setFullChargedVolt(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET)).intValue());
                                // The remaining fields come from the channel map, so this write
                                // changes only the current: the _SET store and full-charge volts,
                                // plus the current auto-store code.
                                isdtPackBattgoWriteParaReq2.setSelfDischargingTime(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_AUTO_STORE_KEY)).intValue());
                                BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setBattgoWritePara(false);
                                bleMng3.putIsdtPackBaseUser(isdtPackBattgoWriteParaReq2);
                                // Same follow-up read as the auto-store write, keyed by the
                                // channel id in the high byte.
                                bleMng3.putOnceOnlyCmdMap((setting3Item.getChannelId() << 8) | 0x49, new IsdtPackBattgoReadParaReq(setting3Item.getChannelId()));
                                bottomSheetDialog3.dismiss();
                                SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isBattgoWritePara();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                            if (map == null) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                                return;
                                            }
                                            // Stored as _SET so the next write of another field
                                            // resends this current. The row then shows it in amps
                                            // again, for example "1.5A" for 1500 if dfCurrent
                                            // prints one decimal.
                                            map.put(SettingP30Activity.COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET, Integer.valueOf(doubleValue));
                                            StringBuilder sb = new StringBuilder();
                                            DecimalFormat decimalFormat = MathUtil.dfCurrent;
                                            double d = (double) doubleValue;
                                            sb.append(decimalFormat.format(d / 1000.0d));
                                            sb.append("A");
                                            setting3Item.setContent(sb.toString());
                                            SettingP30Activity.this.battgo3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        bottomSheetDialog3.setContentView(inflate4);
                        bottomSheetDialog3.show();
                        return;
                    case R.drawable.ic_full_charging_volt:
                        View inflate5 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.setting_wheel_dialog, inflate.settingRootView, false);
                        final BottomSheetDialog bottomSheetDialog4 = new BottomSheetDialog(SettingP30Activity.this);
                        final Map map2 = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                        if (map2 == null) {
                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                            return;
                        }
                        // The range ends at the channel's full-charge limit and starts 100 below
                        // it, in steps of 10. A limit of 4200 yields 11 entries, 4.10 to 4.20, and
                        // a row content of 4.15 (4150) preselects index 5.
                        int intValue = ((Integer) map2.get(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY)).intValue() - 100;
                        SettingP30Activity.this.wheelDataStringList.clear();
                        int doubleValue2 = (int) (MathUtil.getDouble(setting3Item.getContent()) * 1000.0d);
                        int i8 = 0;
                        for (int volt = intValue; volt <= ((Integer) map2.get(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY)).intValue(); volt += 10) {
                            SettingP30Activity.this.wheelDataStringList.add(MathUtil.dfVolt.format(((double) volt) / 1000.0d));
                            if (doubleValue2 == volt) {
                                i2 = i8;
                            }
                            i8++;
                        }
                        int i9 = i2;
                        // A negative start, as with the -1 default that gives a start of -101,
                        // replaces the list with the last written value as its only entry.
                        if (intValue < 0) {
                            SettingP30Activity.this.wheelDataStringList.clear();
                            double intValue2 = (double) ((Integer) map2.get(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET)).intValue();
                            SettingP30Activity.this.wheelDataStringList.add(MathUtil.dfVolt.format(intValue2 / 1000.0d));
                        }
                        TextView textView5 = (TextView) inflate5.findViewById(R.id.id_title);
                        ((TextView) inflate5.findViewById(R.id.id_3_unit)).setText("V");
                        textView5.setText(setting3Item.getTitle());
                        final WheelPicker wheelPicker5 = (WheelPicker) inflate5.findViewById(R.id.id_3_value);
                        wheelPicker5.setData(SettingP30Activity.this.wheelDataStringList);
                        wheelPicker5.setSelectedItemPosition(i9);
                        ((ImageButton) inflate5.findViewById(R.id.id_3_back)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Runtime runtime = Runtime.getRuntime();
                                try {
                                    runtime.exec("input keyevent 4");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ((ImageButton) inflate5.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                if (map == null) {
                                    MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                    return;
                                }
                                final IsdtPackBattgoWriteParaReq isdtPackBattgoWriteParaReq2 = new IsdtPackBattgoWriteParaReq();
                                isdtPackBattgoWriteParaReq2.setChannelId(setting3Item.getChannelId());
                                isdtPackBattgoWriteParaReq2.setChargingCurrent(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET)).intValue());
                                isdtPackBattgoWriteParaReq2.setStoreVolt(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET)).intValue());
                                // The chosen full-charge value in thousandths, captured as final
                                // for doOk; "4.15" becomes 4150.
                                final int doubleValue = (int) (MathUtil.getDouble((String) SettingP30Activity.this.wheelDataStringList.get(wheelPicker5.getCurrentItemPosition())) * 1000.0d);
                                isdtPackBattgoWriteParaReq2.setFullChargedVolt(doubleValue);
                                // Keeps the current, store volt and auto-store code the device
                                // already has, so only the full-charge volt changes.
                                isdtPackBattgoWriteParaReq2.setSelfDischargingTime(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_AUTO_STORE_KEY)).intValue());
                                BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setBattgoWritePara(false);
                                bleMng3.putIsdtPackBaseUser(isdtPackBattgoWriteParaReq2);
                                bleMng3.putOnceOnlyCmdMap((setting3Item.getChannelId() << 8) | 0x49, new IsdtPackBattgoReadParaReq(setting3Item.getChannelId()));
                                bottomSheetDialog4.dismiss();
                                SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isBattgoWritePara();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                            if (map == null) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                                return;
                                            }
                                            // Only the _SET entry is updated; the limit under
                                            // FULL_CHARGING_VOLT_KEY stays as it was, so the next
                                            // opening offers the same range.
                                            map.put(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET, Integer.valueOf(doubleValue));
                                            StringBuilder sb = new StringBuilder();
                                            DecimalFormat decimalFormat = MathUtil.dfVolt;
                                            double d = (double) doubleValue;
                                            sb.append(decimalFormat.format(d / 1000.0d));
                                            sb.append("V");
                                            setting3Item.setContent(sb.toString());
                                            SettingP30Activity.this.battgo3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        bottomSheetDialog4.setContentView(inflate5);
                        bottomSheetDialog4.show();
                        return;
                    case R.drawable.ic_store_volt:
                        View inflate6 = LayoutInflater.from(SettingP30Activity.this).inflate(R.layout.setting_wheel_dialog, inflate.settingRootView, false);
                        final BottomSheetDialog bottomSheetDialog5 = new BottomSheetDialog(SettingP30Activity.this);
                        final Map map3 = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                        if (map3 == null) {
                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                            return;
                        }
                        // The store range runs from 200 below the channel's store limit up to it,
                        // in steps of 10. A limit of 3850 gives 21 entries, 3.65 to 3.85, and a
                        // row content of 3.80 preselects index 15.
                        int intValue3 = ((Integer) map3.get(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY)).intValue() - 200;
                        SettingP30Activity.this.wheelDataStringList.clear();
                        int doubleValue3 = (int) (MathUtil.getDouble(setting3Item.getContent()) * 1000.0d);
                        int i10 = 0;
                        for (int volt = intValue3; volt <= ((Integer) map3.get(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY)).intValue(); volt += 10) {
                            SettingP30Activity.this.wheelDataStringList.add(MathUtil.dfVolt.format(((double) volt) / 1000.0d));
                            if (doubleValue3 == volt) {
                                i2 = i10;
                            }
                            i10++;
                        }
                        int i11 = i2;
                        // As with full charge, a negative start (the -1 default gives -201) leaves
                        // only the last written store value in the wheel.
                        if (intValue3 < 0) {
                            SettingP30Activity.this.wheelDataStringList.clear();
                            double intValue5 = (double) ((Integer) map3.get(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET)).intValue();
                            SettingP30Activity.this.wheelDataStringList.add(MathUtil.dfVolt.format(intValue5 / 1000.0d));
                        }
                        TextView textView6 = (TextView) inflate6.findViewById(R.id.id_title);
                        ((TextView) inflate6.findViewById(R.id.id_3_unit)).setText("V");
                        textView6.setText(setting3Item.getTitle());
                        final WheelPicker wheelPicker6 = (WheelPicker) inflate6.findViewById(R.id.id_3_value);
                        wheelPicker6.setData(SettingP30Activity.this.wheelDataStringList);
                        wheelPicker6.setSelectedItemPosition(i11);
                        ((ImageButton) inflate6.findViewById(R.id.id_3_back)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Runtime runtime = Runtime.getRuntime();
                                try {
                                    runtime.exec("input keyevent 4");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ((ImageButton) inflate6.findViewById(R.id.id_3_confirm)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                if (map == null) {
                                    MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                    return;
                                }
                                final IsdtPackBattgoWriteParaReq isdtPackBattgoWriteParaReq2 = new IsdtPackBattgoWriteParaReq();
                                isdtPackBattgoWriteParaReq2.setChannelId(setting3Item.getChannelId());
                                isdtPackBattgoWriteParaReq2.setChargingCurrent(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_CHARGING_CURRENT_KEY_SET)).intValue());
                                // The chosen store value in thousandths, captured as final for
                                // doOk; "3.80" becomes 3800.
                                final int doubleValue = (int) (MathUtil.getDouble((String) SettingP30Activity.this.wheelDataStringList.get(wheelPicker6.getCurrentItemPosition())) * 1000.0d);
                                isdtPackBattgoWriteParaReq2.setStoreVolt(doubleValue);
                                isdtPackBattgoWriteParaReq2.setFullChargedVolt(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET)).intValue());
                                // The other three fields come from the map unchanged, so the
                                // device receives the same current, full-charge volt and
                                // auto-store code as before.
                                isdtPackBattgoWriteParaReq2.setSelfDischargingTime(((Integer) map.get(SettingP30Activity.COMMON_DATA_BATTGO_AUTO_STORE_KEY)).intValue());
                                BleMng3 bleMng3 = BleMng3.getInstance();
                                bleMng3.setBattgoWritePara(false);
                                bleMng3.putIsdtPackBaseUser(isdtPackBattgoWriteParaReq2);
                                bleMng3.putOnceOnlyCmdMap((setting3Item.getChannelId() << 8) | 0x49, new IsdtPackBattgoReadParaReq(setting3Item.getChannelId()));
                                bottomSheetDialog5.dismiss();
                                SettingP30Activity.this.waitingDialog = new WaitingDialog();
                                SettingP30Activity.this.waitingDialog.show(SettingP30Activity.this.getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                                    @Override
                                    public boolean waitingEnd() {
                                        return BleMng3.getInstance().isBattgoWritePara();
                                    }
                                }, new WaitingDialog.WaitingOkInterface() {
                                    @Override
                                    public void doOk() {
                                        if (BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            Map map = SettingP30Activity.this.channelId2CommonDataMap.get(setting3Item.getChannelId());
                                            if (map == null) {
                                                MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                                return;
                                            }
                                            // Stored as the _SET store volt, which the current,
                                            // full-charge and auto-store writes reuse.
                                            map.put(SettingP30Activity.COMMON_DATA_BATTGO_STORE_VOLT_KEY_SET, Integer.valueOf(doubleValue));
                                            StringBuilder sb = new StringBuilder();
                                            DecimalFormat decimalFormat = MathUtil.dfVolt;
                                            double d = (double) doubleValue;
                                            sb.append(decimalFormat.format(d / 1000.0d));
                                            sb.append("V");
                                            setting3Item.setContent(sb.toString());
                                            SettingP30Activity.this.battgo3Adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new WaitingDialog.WaitingErrInterface() {
                                    @Override
                                    public void doErr() {
                                        if (!BleMng3.getInstance().isBattgoWriteParaOk()) {
                                            MyToast.showToast(SettingP30Activity.this, SettingP30Activity.this.getResources().getString(R.string.task_set_failed));
                                        }
                                        BleMng3.getInstance().clearIsdtPackCmdUserList();
                                    }
                                });
                            }
                        });
                        bottomSheetDialog5.setContentView(inflate6);
                        bottomSheetDialog5.show();
                        return;
                    default:
                        return;
                }
            }
        });
        // The toolbar acts as the action bar, with its title hidden and only the back icon shown.
        setSupportActionBar(inflate.id3SettingToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        inflate.id3SettingToolbar.setNavigationIcon(R.drawable.ic_back);
        // Injects one back key event (key code 4, KEYCODE_BACK) through the shell input command,
        // so the tap takes the same path as the system back key. The backed flag lets only the
        // first tap inject it.
        inflate.id3SettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runtime runtime = Runtime.getRuntime();
                try {
                    if (SettingP30Activity.this.backed) {
                        return;
                    }
                    SettingP30Activity.this.backed = true;
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // After confirmation, returns RESULT_OK (-1) with the boolean extra
        // ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE set to true and closes. This activity itself
        // removes nothing.
        inflate.id3DeleteDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingP30Activity.this);
                builder.setTitle(SettingP30Activity.this.getResources().getString(R.string.note));
                StringBuilder sb = new StringBuilder();
                sb.append(SettingP30Activity.this.getResources().getString(R.string.whether));
                sb.append(SettingP30Activity.this.getResources().getString(R.string.delete_device));
                sb.append("?");
                builder.setMessage(sb.toString());
                builder.setPositiveButton(SettingP30Activity.this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", true);
                        SettingP30Activity.this.setResult(-1, intent);
                        SettingP30Activity.this.finish();
                    }
                });
                // Cancel has an empty listener, so the dialog simply closes.
                builder.setNegativeButton(SettingP30Activity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
        // Firmware repair asks for confirmation first; only the right button calls
        // mandatoryUpdate.
        inflate.mandatoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmBuilder rightViewText = new ConfirmBuilder().setConfirmTitle(SettingP30Activity.this.getResources().getString(R.string.note)).setConfirmContent(SettingP30Activity.this.getResources().getString(R.string.whether) + SettingP30Activity.this.getResources().getString(R.string.firmware_repair) + "?").setLeftViewText(SettingP30Activity.this.getResources().getString(R.string.cancel)).setRightViewText(SettingP30Activity.this.getResources().getString(R.string.confirm));
                final ConfirmDialog confirmDialog = new ConfirmDialog(SettingP30Activity.this, rightViewText);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                        SettingP30Activity.this.mandatoryUpdate();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * Reports RESULT_OK with an empty Intent, so the caller sees no delete flag on a normal exit.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Starts a firmware info download for the device type, then posts one message 1.5 s later
     * whose handler reads the result. Any exception during setup is printed and ignored, so the
     * screen stays usable.
     */
    private void mandatoryUpdate() {
        try {
            this.upgradeHandler = new SafeHandler(this);
            // Runs when the delayed message arrives. A null DeviceForUpdate shows nothing.
            // Downloader's thread is destroyed at the end of every run, whether or not an update
            // was found.
            this.upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {

                @Override
                public void handle(final AppCompatActivity appCompatActivity, Message message) {
                    final DeviceForUpdate deviceForUpdate = Downloader.getInstance().getDeviceForUpdate();
                    if (deviceForUpdate != null) {
                        try {
                            String[] split = deviceForUpdate.version.split("\\.");
                            if (split != null && split.length >= 4) {
                                String str = Integer.parseInt(split[0]) + "." + Integer.parseInt(split[1]) + "." + Integer.parseInt(split[2]) + "." + Integer.parseInt(split[3]);
                                String str2 = str + "\n" + deviceForUpdate.information;
                                // The first dialog shows the version and release text. Its left
                                // button defers the update, and its right button opens a second
                                // warning dialog before any upgrade starts.
                                ConfirmBuilder rightViewText = new ConfirmBuilder().setConfirmTitle(SettingP30Activity.this.getResources().getString(R.string.firmware_update)).setConfirmContent(str2).setLeftViewText(SettingP30Activity.this.getResources().getString(R.string.upgrade_next_remind_note)).setRightViewText(SettingP30Activity.this.getResources().getString(R.string.updates));
                                final ConfirmDialog confirmDialog = new ConfirmDialog(SettingP30Activity.this, rightViewText);
                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {

                                    @Override
                                    public void onLeftClick() {
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        confirmDialog.dismiss();
                                        ConfirmBuilder rightViewText = new ConfirmBuilder().setConfirmTitle(SettingP30Activity.this.getResources().getString(R.string.warning)).setConfirmContent(SettingP30Activity.this.getResources().getString(R.string.upgrade_note_2)).setLeftViewText(SettingP30Activity.this.getResources().getString(R.string.cancel)).setRightViewText(SettingP30Activity.this.getResources().getString(R.string.confirm));
                                        final ConfirmDialog confirmDialogs = new ConfirmDialog(SettingP30Activity.this, rightViewText);
                                        confirmDialogs.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {

                                            @Override
                                            public void onLeftClick() {
                                                confirmDialogs.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialogs.dismiss();
                                                // The UpgradeDialog receives the update info and the
                                                // static device, and Downloader is told to store
                                                // files in the app's private files directory before
                                                // the dialog is shown.
                                                UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                upgradeDialog.setDeviceForUpdate(deviceForUpdate);
                                                upgradeDialog.setMyBluetoothDevice(BLUETOOTHDEVICE);
                                                String path = SettingP30Activity.this.getFilesDir().getPath();
                                                Downloader.getInstance().setStorePath(path);
                                                upgradeDialog.show(SettingP30Activity.this.getFragmentManager());
                                            }
                                        });
                                        confirmDialogs.show();
                                    }
                                });
                                confirmDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (upgradeHandler != null) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    Downloader.getInstance().destroyThread();
                }
            };
            // fetch the firmware info for this device type
            VersionUtil.getVersionCode(this);
            // Device types K4L, X16, X12 and X8 request their own entry from the same list; any
            // other type requests the P8HOST entry.
            String deviceType = BLUETOOTHDEVICE.getDeviceType().trim();
            if (deviceType.equals("K4L")) {
                Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "K4L");
            } else if (deviceType.equals("X16")) {
                Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "X16");
            } else if (deviceType.equals("X12")) {
                Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "X12");
            } else if (deviceType.equals("X8")) {
                Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "X8");
            } else {
                Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json", "P8HOST");
            }
            // The interface is attached only after the download has started. Earlier pending
            // messages are removed, so exactly one delayed message is queued.
            this.upgradeHandler.setHandlerInterface(this.upgradeHandlerInterface);
            this.upgradeHandler.removeCallbacksAndMessages(null);
            Message obtain = Message.obtain(this.upgradeHandler);
            // 1500 ms is the only wait: the handler calls getDeviceForUpdate once, at that moment,
            // and does not retry.
            this.upgradeHandler.sendMessageDelayed(obtain, 1500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
