package com.belbefen.hubin.isdtapp.devices.p30;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.DeviceBasePagerAdapter;
import com.belbefen.hubin.isdtapp.adapters.DevicePagerAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOem;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealStateReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQueryReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistance;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistanceReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerSetting;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSet;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemper;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemperReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTestReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkStateReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

/**
 * Screen for a two-channel P30 device, showing three pages: channel 1, a combined page and channel
 * 2. A self-rescheduling handler polls the device over BLE and routes each reply to an updateUI
 * overload.
 */
public class DeviceP30Activity extends Device3BaseActivity {
    private List<View> pagerList;
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo;
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;
    private SparseArray<Integer> channelId2PageIndexMap;

    private int currentPage;
    private AlertDialog errorDialog;
    private MyBluetoothDevice isdtBluetoothDevice;
    private View.OnClickListener settingClickListener;
    private int powerType;
    // input parameter
    private int minInputVolt;
    private int maxInputPower;

    // battgo info
    private int battgoPowerStoreVoltage;
    private int battgoPowerFullChargingVolt;
    private int battgoPowerChargingCurrent;
    private int battgoPowerSelfDischargeTimeSetting;
    private int battgoPowerStoreVoltSetting;
    private int battgoPowerFullChargingVoltSetting;
    private int battgoPowerChargingCurrentSetting;


    private Handler mainHandler;
    private SafeHandler mHandler;
    private SafeHandler.HandleMessageInterface mHandlerInterface;
    private boolean stopCmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device);

        errorDialog = null;
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no device MAC to look up, so the screen closes before any BLE
        // setup is done.
        if(null == bundle){finish(); return;}

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.p30_tool_bar));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, coarse location must be granted at runtime before BLE scanning
            // works. Request code 3 is only a tag for the result callback.
            if(this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                //启动动态权限获取API
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        }

        mainHandler = new Handler();

        BleMng3 bleMng = BleMng3.getInstance();
        // The shared BLE manager is given this screen's main-thread handler before initData and
        // before polling starts.
        bleMng.setMainHandler(mainHandler);

        initData();

        // The poll command list belongs to the singleton manager and may still hold another
        // screen's commands. It is cleared before the requests for both channels are added.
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
        // Besides channels 0 and 1, a battgo real-state request is also queued with id 128.
        pList.add(new IsdtPackBattgoRealStateReq(128));
        pList.add(new IsdtPackBleInnerResistanceReq(0));
        pList.add(new IsdtPackBleInnerResistanceReq(1));
        pList.add(new IsdtPackBleSmartPowerParaReq());

        // Once-only commands are keyed by an int, and any left over from an earlier screen are
        // dropped. The test request is keyed 1; it is removed from the map when its reply arrives
        // in the poll loop.
        bleMng.getIsdtPackCmdOnceOnlyMap().clear();
        bleMng.putOnceOnlyCmdMap(1, new IsdtPackBleTestReq());

        Map<String, MyBluetoothDevice> map = bleMng.getBluetoothDeviceMap();
        String deviceMac = bundle.getString("BUNDLE_KEY_DEVICE_MAC", "");
        // An unknown or empty MAC ends the screen with a toast, so isdtBluetoothDevice is non-null
        // from here on.
        if(!map.containsKey(deviceMac)){
            MyToast.showToast(this,
                    this.getResources().getString(R.string.invalid_devices));
            finish();
            return;
        }
        isdtBluetoothDevice = map.get(deviceMac);

        pagerList = new ArrayList<>();
        pageIndex2DetailUIInfo = new SparseArray<>();
        // Pack state cached in IsdtPackBase is reset so old values are not shown for this device.
        IsdtPackBase.clearPacks();

        settingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBluetoothDevice device = isdtBluetoothDevice;
                Intent intent = new Intent(DeviceP30Activity.this, SettingP30Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_DATA_DEVICE_NAME_KEY", IsdtBleProtocol.stripName(isdtBluetoothDevice.getName()));
                // Values are sent in whole units with integer division, which truncates. For
                // example, 11500 becomes 11.
                bundle.putInt("INTENT_DATA_MIN_INPUT_VOLT", minInputVolt / 1000);
                bundle.putInt("INTENT_DATA_MAX_POWER_KEY", maxInputPower / 1000);
                for (int i = 0; i < channelId2CommonDataMap.size(); i++) {
                    int channelId = channelId2CommonDataMap.keyAt(i);
                    Map<String, Integer> commData = channelId2CommonDataMap.get(channelId);

                    // Channel ids map to pages 0 and 2, so the UI info is looked up through
                    // channelId2PageIndexMap.
                    int pageIndex = channelId2PageIndexMap.get(channelId);
                    DeviceP30DetailUIInfo uiInfo = pageIndex2DetailUIInfo.get(pageIndex);

                    // Channel 0 fills the CHANNEL_1 keys and channel 1 fills the CHANNEL_2 keys.
                    // The settings screen reads them under those names.
                    if (0 == channelId) {
                        // A channel counts as battgo when its page holds the battgo info-card
                        // attribute.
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


                // Page 1 is the combined page, created in the loop below before any click can
                // happen. Its input-side battgo values come from the activity fields, not from a
                // per-channel map.
                if (null != pageIndex2DetailUIInfo.get(1)) {
                    // The input side is treated as battgo only when powerType is 2.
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
                // The device object goes to the settings screen through a static field, not
                // through the bundle.
                SettingP30Activity.BLUETOOTHDEVICE = isdtBluetoothDevice;
                intent.putExtras(bundle);
                // Request code 2 identifies the settings result in onActivityResult.
                startActivityForResult(intent, 2);
            }
        };

        // Pages are built in order 0, 1, 2. Page 1 uses the double layout and its title has no
        // channel suffix.
        for (int i = 0; i < 3; i++) {
            View view;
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
            // Every page starts in the ready state until the first work-state reply arrives.
            pageIndex2DetailUIInfo.get(i).attrMap.put(
                    "CHARGER_STATE_KEY",
                    this.getResources().getString(R.string.charger_state_ready));

            pagerList.add(view);
        }

        // page 1 is the combined view; channels 0 and 1 map to pages 0 and 2
        channelId2PageIndexMap = new SparseArray<>();
        channelId2PageIndexMap.put(0, 0);
        channelId2PageIndexMap.put(1, 2);

        DeviceBasePagerAdapter anAdapter = new DevicePagerAdapter(pagerList);
        anAdapter.notifyDataSetChanged();
        // The pager opens on the combined page. The poll loop always updates whichever page
        // currentPage points to.
        currentPage = 1;
        ViewPager vp = (ViewPager) this.findViewById(R.id.id_3_device_main_viewpager);
        vp.setAdapter(anAdapter);
        vp.setCurrentItem(currentPage);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The poll handler reads currentPage to pick the page it updates, so it must
                // follow the selected page.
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

        bleMng.setCurrentDevice(isdtBluetoothDevice);
        // Polling below relies on the current device being set and the connection having been
        // started.
        bleMng.startCommConn();

        // The handler and its interface are created only once. On later runs they are reused, so
        // the same readPackBase list is kept.
        if(null == mHandler) {
            mHandler = new SafeHandler(this);
            mHandlerInterface = new SafeHandler.HandleMessageInterface() {
                // Reused on every tick. bleDo fills it with replies, and only the first entry is
                // acted on.
                final List<IsdtPackBase> readPackBase = new ArrayList<>();
                @Override
                public void handle(AppCompatActivity activity, Message msg) {
                    try {
                        BleMng3.IsdtBleState state;
                        BleMng3 bleMng = BleMng3.getInstance();
                        IsdtPackBase isdtPackBase = bleMng.getNextIsdtPack();

                        // Cleared before each exchange so a reply from the previous tick is not
                        // handled twice.
                        readPackBase.clear();
                        if (isdtPackBase instanceof IsdtPackBleTaskSetReq) {
                            IsdtPackBleTaskSetReq isdtPack = (IsdtPackBleTaskSetReq) isdtPackBase;
                            List<Byte> listByte = isdtPack.getCmd();
                            // Byte 6 of the queued task-set command decides stopCmd. It is
                            // compared as a signed value widened to int.
                            int type = listByte.get(6);
                            if (type == 0x03) {
                                stopCmd = true;
                            } else {
                                stopCmd = false;
                            }
                        }
                        // Sends the next queued pack and returns the link state. Any reply
                        // received is added to readPackBase.
                        state = bleMng.bleDo(isdtPackBase, readPackBase);

                        View view = pagerList.get(currentPage);
                        TextView titleDevice = (TextView) view.findViewById(R.id.id_3_device_405_detail_title);
                        Object title = pageIndex2DetailUIInfo.get(currentPage).attrMap.get("PAGE_TITLE_KEY");
                        ProgressBar pb = (ProgressBar) pagerList.get(currentPage).findViewById(R.id.id_3_ble_wait_progress);

                        if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == state) {
                            MyToast.showToast(DeviceP30Activity.this,
                                    DeviceP30Activity.this.getResources().getString(R.string.bind_info_changed_note));
                        }

                        int wait = View.VISIBLE;
                        int isShowLoadIcon = View.GONE;
                        // When not communicating, a shadow covers the page and its controls are
                        // made unclickable. If Bluetooth is off, the spinner is hidden and the
                        // title gets a hint to turn it on.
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

                        RelativeLayout rl = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_workstate_shadow);
                        View floatactionButton = pagerList.get(currentPage).findViewById(R.id.id_3_start_charge_floatactionbutton);
                        rl.setVisibility(isShowLoadIcon);
                        rl = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_scrollview_shadow);
                        rl.setVisibility(isShowLoadIcon);

                        RelativeLayout mainLayout = (RelativeLayout) pagerList.get(currentPage).findViewById(R.id.id_3_state_device_p30);
                        ImageView mainView = (ImageView) pagerList.get(currentPage).findViewById(R.id.id_3_setting_605);
                        // Controls are clickable only while the shadow is hidden, that is, only
                        // during active communication.
                        if (View.GONE == isShowLoadIcon) {
                            mainLayout.setClickable(true);
                            floatactionButton.setClickable(true);
                            mainView.setClickable(true);
                        } else {
                            mainLayout.setClickable(false);
                            floatactionButton.setClickable(false);
                            mainView.setClickable(false);
                        }

                        if (!readPackBase.isEmpty()) {
                            IsdtPackBase item = readPackBase.get(0);
                            if (item instanceof IsdtPackBleElecQuery) {
                                IsdtPackBleElecQuery isdtPack = (IsdtPackBleElecQuery) item;
                                updateUI(isdtPack);
                            } else if (item instanceof IsdtPackBleTest) {
                                IsdtPackBleTest isdtPack = (IsdtPackBleTest) item;
                                updateUI(isdtPack);
                                // The mask keeps the command word in 0 to 255, which matches how
                                // once-only keys are built. The test reply removes key 1 entry
                                // this way.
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
                                int cmdWord = isdtPack.getCmdWord() & 0xff;
                                // Battgo once-only keys put the channel in the second byte. For
                                // example, command word 0x12 on channel 1 gives key 0x0112. The
                                // same command is then tracked separately for each channel.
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
                                // Smart-power info is keyed by the command word alone, with no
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
                    // Each tick queues the next one after 150 ms. At most one exchange is in
                    // flight, and the loop continues until the handler's messages are removed.
                    DeviceP30Activity.this.mHandler.sendMessageDelayed(smg, 150);
                }
            };
        }
        mHandler.setHandlerInterface(mHandlerInterface);
        // Pending messages are cleared before the first one is sent, so a repeated onCreate does
        // not start a second polling chain.
        mHandler.removeCallbacksAndMessages(null);
        final Message msg = Message.obtain(mHandler);
        mHandler.sendMessage(msg);
    }

}
