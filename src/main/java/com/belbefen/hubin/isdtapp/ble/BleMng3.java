/*
 * Drives a Bluetooth LE link to one device at a time as a polled state machine, with a
 * firmware-upgrade state machine layered on the same link. A caller invokes bleDo or bleUpgrade
 * again and again. Each call runs one isdtDo tick of the stepper object for the current state. A
 * stepper resends its request whenever its tick window runs out and gives up after a set number of
 * windows. The GATT callback only sets flags, characteristics and received packs on those
 * steppers, or posts work to mainHandler, and the next tick picks them up. Outgoing packs come
 * from getNextIsdtPack, which draws from a user list, a once-only map and a repeating list under
 * one shared lock, and init must run before anything else because it creates those collections and
 * every stepper.
 */
package com.belbefen.hubin.isdtapp.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBleName;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackRestoreFactorySettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackRunParameterQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackStartSoundSettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettings;
import com.belbefen.hubin.isdtapp.datas.CalibrationData;
import com.belbefen.hubin.isdtapp.db.DeviceDataTable;
import com.belbefen.hubin.isdtapp.db.HistoryConfigure605;
import com.belbefen.hubin.isdtapp.db.HistoryConfigureInterface;
import com.belbefen.hubin.isdtapp.util.CommonUtil;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.litepal.crud.DataSupport;

/**
 * BLE management
 */

public class BleMng3 {
    /**
     * States of the connection cycle. bleDo walks SCAN, CONNECT, DISCOVER, optionally CHANGE_MTU,
     * ENABLE_NOTIFICATION, BIND and QUERY_VERSION, then stays in COMMUNICATION until something
     * fails. DISCONN closes the link and then either restarts the cycle or drops to IDLE.
     * BIND_INFO_CHANGED is returned when the device answers the bind request as not bound; bleDo
     * has no case of its own for it and handles it in its default branch.
     */
    public enum IsdtBleState {
        IDLE,
        SCAN,
        CONNECT,
        DISCOVER,
        ENABLE_NOTIFICATION,
        CHANGE_MTU,
        BIND,
        QUERY_VERSION,
        COMMUNICATION,
        DISCONN,
        BIND_INFO_CHANGED
    }

    /**
     * Stages of a firmware upgrade, walked in this order by bleUpgrade. OK and ERROR are end
     * states: while in them each further call only restores the send timeout, until upgradeClear
     * sets START_UPGRADE again.
     */
    public enum IsdtUpgradeState {
        START_UPGRADE,
        ERASE_FLASH,
        WRITE_FLASH,
        CHECKSUM,
        REBOOT,
        OK,
        ERROR
    }

    /**
     * Single instance, created lazily by getInstance on its first call.
     */
    private static BleMng3 bleMng3 = null;
    public static final String LOG_TAG = "BleMng3";

    /**
     * Default scan length in milliseconds, used by both scan overloads when they are given a
     * period of 0 or less.
     */
    public static final int SCAN_PERIOD = 15000;
    public static final int BLE_DO_SLEEP_TIME = 150;
    public static final int CONNECT_TIMEOUT = 1000;
    public static final int DISCOVER_TIMEOUT = 1000;
    public static final int BIND_TIMEOUT = 1000;
    public static final int QUERY_VERSION_TIMEOUT = 1000;
    public static final int COMMUNICATION_TIMEOUT = 1000;
    public static final int COMMUNICATION_FAILED_TIMES = 3;
    public static final int UPGRADE_SEND_TIMEOUT = 2000;
    /**
     * Request codes that startScan, startComm, startIdle and startCommConn write into
     * isdtBleDoOuter. bleDo reads them at the start of its next tick and turns each request into a
     * jump to a state.
     */
    public static final int BLE_DO_OUTER_COMM = 2;
    public static final int BLE_DO_OUTER_COMM_CONN = 4;
    public static final int BLE_DO_OUTER_IDLE = 3;
    public static final int BLE_DO_OUTER_SCAN = 1;

    /**
     * Payload sizes in bytes. The MTU actually requested is 3 more to leave room for the ATT
     * header, so the changer asks for 143, or 163 when an fff8 channel exists. IsdtPackBase starts
     * at MTU_SMALL before any MTU change succeeds.
     */
    public static final int MTU_SMALL = 20;
    public static final int MTU_BIG = 140;
    public static final int MTU_BIG_FF8 = 160;
    /**
     * Characteristic UUID strings, matched with contains against each discovered characteristic.
     * The write and notify constants hold the same value, so one characteristic matches both. The
     * fff7 and fff8 entries are picked up as extra channels only on API levels above 22.
     */
    public static final String UUID_ISDT_BLE_DATA_CHANNEL_WRITE = "0000fff6-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ISDT_BLE_DATA_CHANNEL_WRITE_FF7 = "0000fff7-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ISDT_BLE_DATA_CHANNEL_WRITE_FF8 = "0000fff8-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ISDT_BLE_DATA_CHANNEL_NOTIFY = "0000fff6-0000-1000-8000-00805f9b34fb";
    /**
     * Standard Client Characteristic Configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE
     * to it makes the device start sending notifications for its characteristic.
     */
    public static final String UUID_BLE_DATA_CHANNEL_NOTIFY = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Set to true by the discoverer when an fff8 notify characteristic is found. Apart from its
     * initializer it is only ever assigned true, so it keeps that value for later connections in
     * the same process.
     */
    public static Boolean isFF8 = false;
    /**
     * Latest signal strength in dBm, stored only when onReadRemoteRssi reports success.
     */
    public static int rssis = 0;
    /**
     * One GATT callback object shared by every connection attempt. Its methods run on the
     * Bluetooth binder thread, so they only record results on the stepper objects or post work to
     * mainHandler. The polling steppers read those results on their next tick. It also holds the
     * PackSend currently being written, which the steppers set before each send.
     */
    private MyBluetoothGattCallback myBluetoothGattCallback = new MyBluetoothGattCallback() {
        // Translates connection changes into connecter flags. It also makes sure a dropped link
        // closes every gatt reference it knows about.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            try {
                LogUtil.d(LOG_TAG, "onConnectionStateChange: " + status + "->" + newState);

                // Status 133 is answered by closing the stored gatt and reporting "connected" with
                // connectState 133. Since 133 is not STATE_CONNECTED (2), IsdtConnecter's next
                // tick takes its error branch: it returns DISCONN and closes its gatt, so the
                // failed attempt is cleaned up through the normal path.
                if (status == 133) {
                    LogUtil.d(LOG_TAG, "Got the status 133 bug, closing gatt");
                    if (currentGatt != null) {
                        currentGatt.close();
                        currentGatt = null;
                    }
                    isdtConnecter.setGatt(gatt);
                    isdtConnecter.setConnected(true);
                    isdtConnecter.setConnectState(status);
                    return;
                }
                // A new connection becomes currentGatt, which disconnect and disconnect2 use. The
                // connecter is handed the same gatt so its next tick moves on to DISCOVER.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    currentGatt = gatt;
                    isdtConnecter.setGatt(gatt);
                    isdtConnecter.setConnected(true);
                    isdtConnecter.setConnectState(newState);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    isdtConnecter.setGatt(gatt);
                    if (currentGatt != null) {
                        currentGatt.close();
                        currentGatt = null;
                    }
                    if (gatt != null) {
                        gatt.close();
                        currentGatt = null;

                    }
                    BleMng3.this.clear();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.d("rssi", String.valueOf(rssi));
                rssis = rssi;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtil.d(LOG_TAG, "onServicesDiscovered " + status);
            try {
                // Only a successful discovery walks the services. On failure the discoverer's
                // state stays -1, and it asks for discovery again when its tick window runs out.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    List<BluetoothGattService> gattServices = gatt.getServices();
                    Iterator<BluetoothGattService> it = gattServices.iterator();
                    while (it.hasNext()) {
                        BluetoothGattService bluetoothGattService = it.next();
                        List<BluetoothGattCharacteristic> characteristicList = bluetoothGattService.getCharacteristics();
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicList) {
                            int property = bluetoothGattCharacteristic.getProperties();
                            if ((property & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                                if (bluetoothGattCharacteristic.getUuid().toString().contains(UUID_ISDT_BLE_DATA_CHANNEL_WRITE)) {
                                }
                            }
                            // The notify characteristic matching the base UUID becomes the
                            // discoverer's main characteristic. On API 22 and below notification
                            // is switched on here by writing the descriptor. A successful
                            // onDescriptorWrite then sets the enabler's enabled flag, so the
                            // enabler moves to BIND without sending anything itself.
                            if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                if (bluetoothGattCharacteristic.getUuid().toString().contains(UUID_ISDT_BLE_DATA_CHANNEL_NOTIFY)) {
                                    isdtDiscoverer.setGatt(gatt);
                                    isdtDiscoverer.setCharacteristic(bluetoothGattCharacteristic);
                                    LogUtil.d(LOG_TAG, "isdtDiscoverer.setCharacteristic: " + bluetoothGattCharacteristic.getUuid().toString());
                                    if (Build.VERSION.SDK_INT <= 22) {
                                        gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                                        UUID uuid = UUID.fromString(UUID_BLE_DATA_CHANNEL_NOTIFY);
                                        BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(uuid);
                                        if (descriptor != null) {
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            LogUtil.d(LOG_TAG, "writeDescriptor: " + "Discover");
                                            gatt.writeDescriptor(descriptor);
                                        }
                                    }

                                }
                            }

                            // The fff7 and fff8 notify characteristics are only taken on API
                            // levels above 22. With either present the discoverer routes through
                            // CHANGE_MTU instead of going straight to ENABLE_NOTIFICATION.
                            if (((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) && (bluetoothGattCharacteristic.getUuid().toString().contains(UUID_ISDT_BLE_DATA_CHANNEL_WRITE_FF7))
                                    && (Build.VERSION.SDK_INT > 22)) {
                                isdtDiscoverer.setGatt(gatt);
                                isdtDiscoverer.setCharacteristicBig(bluetoothGattCharacteristic);
                                LogUtil.d(LOG_TAG, "isdtDiscoverer.setCharacteristicBig: " + bluetoothGattCharacteristic.getUuid().toString());
                            }
                            if (((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) && (bluetoothGattCharacteristic.getUuid().toString().contains(UUID_ISDT_BLE_DATA_CHANNEL_WRITE_FF8))
                                    && (Build.VERSION.SDK_INT > 22)) {
                                isdtDiscoverer.setGatt(gatt);
                                isdtDiscoverer.setCharacteristicFF8(bluetoothGattCharacteristic);
                                LogUtil.d(LOG_TAG, "isdtDiscoverer.setCharacteristicFF8: " + bluetoothGattCharacteristic.getUuid().toString());
                            }
                        }
                    }

                    // The state is set after the loop, so the discoverer can only see GATT_SUCCESS
                    // once every characteristic above has been recorded.
                    isdtDiscoverer.setState(status);
                } else {
                    LogUtil.d(LOG_TAG, "discover error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        // Completion of one write drives the next. The current PackSend is marked sent, and
        // assembleIsdtPackSend(null) is asked for a follow-up. A non-null follow-up is stored and
        // sent from the main handler, so each further write starts only after the previous one has
        // been acknowledged.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtil.d(LOG_TAG, "onCharacteristicWrite: write okk");
            try {
                if (getPackSend() != null) {
                    getPackSend().setSent(true);
                    IsdtPackBase.PackSend pack = IsdtPackBase.assembleIsdtPackSend(null);
                    if (pack != null) {
                        myBluetoothGattCallback.setPackSend(pack);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(LOG_TAG, "onCharacteristicWrite: mainHandler start do post");
                                currentDevice.doPackSend(myBluetoothGattCallback.getPackSend());
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Collects each notification and hands the parsed reply to the stepper or flag that is
        // waiting for it.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The raw bytes are kept in dubugLog for getDubugLog, logged as hex and fed to
            // parseIsdtPack on this thread. The runnable below then calls parseIsdtPack(null) on
            // the main thread to fetch the parsed pack. That call may return null, and then
            // nothing is dispatched.
            byte[] data = characteristic.getValue();
            dubugLog = data;
            String str = "start TEST: ";
            for (int i = 0; i < data.length; i++) {
                str += String.format(" %02x", data[i]);
            }
            LogUtil.d(LOG_TAG, str);
            IsdtPackBase.parseIsdtPack(data);

            // Without a mainHandler the bytes are still parsed but no reply reaches any stepper.
            // setMainHandler must therefore be called before a connection is started, or every
            // stepper only times out.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IsdtPackBase isdtPackBase = IsdtPackBase.parseIsdtPack(null);
                        if (isdtPackBase != null) {
                            isdtPackBase.setReadFlag(true);
                            // The command word is masked to 0..255 before matching. For example, a
                            // word carrying the signed byte -47 (0xFFFFFFD1 after sign extension)
                            // matches case 209.
                            switch (isdtPackBase.getCmdWord() & 0x000000ff) {
                                // Replies to setting writes share one pattern. State 0 means
                                // success and is recorded in the matching Ok flag, and the done
                                // flag is set true for callers polling its getter. The user list
                                // is cleared so getNextIsdtPack stops resending the command.
                                case 19:
                                    EscPackBleName escPackBleName = (EscPackBleName) isdtPackBase;
                                    if (escPackBleName.getState() == 0) {
                                        setNameOk(true);
                                    } else {
                                        setNameOk(false);
                                    }
                                    setNamed(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                // Cases 85, 89, 93 and 97 clear the user list before setting the
                                // flags, while 101 and 113 clear it after. Both orders leave the
                                // same state once this runnable finishes, because they all run on
                                // the main thread.
                                case 85:
                                    EscPackPrimarySettings escPackPrimarySettings = (EscPackPrimarySettings) isdtPackBase;
                                    if (escPackPrimarySettings.getState() == 0) {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(true);
                                    } else {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(false);
                                    }
                                    setAdvancedSettings(true);
                                    break;
                                case 89:
                                    EscPackAdvancedSettings escPackAdvancedSettings = (EscPackAdvancedSettings) isdtPackBase;
                                    if (escPackAdvancedSettings.getState() == 0) {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(true);
                                    } else {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(false);
                                    }
                                    setAdvancedSettings(true);
                                    break;
                                case 93:
                                    EscPackThrottleCurveSettings escPackThrottleCurveSettings = (EscPackThrottleCurveSettings) isdtPackBase;
                                    if (escPackThrottleCurveSettings.getState() == 0) {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(true);
                                    } else {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(false);
                                    }
                                    setAdvancedSettings(true);
                                    break;
                                case 97:
                                    EscPackBrakeCurveSettings escPackBrakeCurveSettings = (EscPackBrakeCurveSettings) isdtPackBase;
                                    if (escPackBrakeCurveSettings.getState() == 0) {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(true);
                                    } else {
                                        clearIsdtPackCmdUserList();
                                        setAdvancedSettingsOk(false);
                                    }
                                    setAdvancedSettings(true);
                                    break;
                                case 101:
                                    EscPackStartSoundSettings escPackStartSoundSettings = (EscPackStartSoundSettings) isdtPackBase;
                                    if (escPackStartSoundSettings.getState() == 0) {
                                        setAdvancedSettingsOk(true);
                                    } else {
                                        setAdvancedSettingsOk(false);
                                    }
                                    setAdvancedSettings(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                case 113:
                                    EscPackRestoreFactorySettings escPackRestoreFactorySettings = (EscPackRestoreFactorySettings) isdtPackBase;
                                    if (escPackRestoreFactorySettings.getState() == 0) {
                                        setAdvancedSettingsOk(true);
                                    } else {
                                        setAdvancedSettingsOk(false);
                                    }
                                    setAdvancedSettings(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                // Each of these reports into its own done and Ok pair. Cases 221
                                // and 223 both report into the calibration pair, so the flags
                                // alone do not tell a caller which of the two replies arrived.
                                case 209:
                                    IsdtPackLimitParaSet isdtPackLimitParaSet = (IsdtPackLimitParaSet) isdtPackBase;
                                    if (isdtPackLimitParaSet.getState() == 0) {
                                        setLimitParaSetOk(true);
                                    } else {
                                        setLimitParaSetOk(false);
                                    }
                                    setLimitParaSet(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                case 211:
                                    IsdtPackOneKeyLaunchSet isdtPackOneKeyLaunchSet = (IsdtPackOneKeyLaunchSet) isdtPackBase;
                                    if (isdtPackOneKeyLaunchSet.getState() == 0) {
                                        setOneKeyLaunchSetOk(true);
                                    } else {
                                        setOneKeyLaunchSetOk(false);
                                    }
                                    setOneKeyLaunchSet(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                case 71:
                                    IsdtPackBattgoWritePara isdtPackBattgoWritePara = (IsdtPackBattgoWritePara) isdtPackBase;
                                    if (isdtPackBattgoWritePara.getState() == 0) {
                                        setBattgoWriteParaOk(true);
                                    } else {
                                        setBattgoWriteParaOk(false);
                                    }
                                    setBattgoWritePara(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                case 221:
                                    IsdtPackCalibration8 isdtPackCalibration8 = (IsdtPackCalibration8) isdtPackBase;
                                    if (isdtPackCalibration8.getState() == 0) {
                                        setCalibrationOk(true);
                                    } else {
                                        setCalibrationOk(false);
                                    }
                                    setCalibration(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                case 223:
                                    IsdtPackCalibration isdtPackCalibration = (IsdtPackCalibration) isdtPackBase;
                                    if (isdtPackCalibration.getState() == 0) {
                                        setCalibrationOk(true);
                                    } else {
                                        setCalibrationOk(false);
                                    }
                                    setCalibration(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                // Replies to queries and polled reads are handed to the
                                // communicater. The COMMUNICATION step then passes them back
                                // through bleDo's read list. These cases leave the user list
                                // alone, so a queued user command stays at the head of
                                // getNextIsdtPack.
                                case 1:
                                case 65:
                                case 67:
                                case 69:
                                case 73:
                                case 81:
                                case 87:
                                case 91:
                                case 95:
                                case 99:
                                case 103:
                                case 115:
                                case 187:
                                case 191:
                                case 213:
                                case 227:
                                case 229:
                                case 231:
                                case 233:
                                case 251:
                                    isdtCommunicater.setIsdtPackBaseRead(isdtPackBase);
                                    isdtCommunicater.setCommunicated(true);
                                    isdtCommunicater.communicating = false;
                                    break;
                                // Handled like the query replies above, except that the user list
                                // is also emptied, so the command that produced the reply is not
                                // sent again.
                                case 189:
                                case 235:
                                    isdtCommunicater.setIsdtPackBaseRead(isdtPackBase);
                                    isdtCommunicater.setCommunicated(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                // Same flag pattern as case 19, for the other rename reply type;
                                // both write named and nameOk.
                                case 193:
                                    IsdtPackBleName isdtPackBleName = (IsdtPackBleName) isdtPackBase;
                                    if (isdtPackBleName.getState() == 0) {
                                        setNameOk(true);
                                    } else {
                                        setNameOk(false);
                                    }
                                    setNamed(true);
                                    clearIsdtPackCmdUserList();
                                    break;
                                // The binder's next tick reads these flags. A bound answer moves
                                // to QUERY_VERSION; an unbound one returns BIND_INFO_CHANGED,
                                // which makes bleDo close the link.
                                case 25:
                                    IsdtPackBleBind isdtPackBleBind = (IsdtPackBleBind) isdtPackBase;
                                    if (isdtPackBleBind.isBound()) {
                                        isdtBinder.setBound(true);
                                    } else {
                                        isdtBinder.setBoundInfoChanged(true);
                                        LogUtil.d(LOG_TAG, "TODO: unbind device");
                                    }
                                    break;
                                // Replies 241 to 253 belong to the upgrade steppers. Each stores
                                // the pack and sets its done flag, and the stepper's next tick
                                // reads the pack's state or result to choose the next stage. For
                                // 247 the checked flag holds the state test itself, so a non-zero
                                // state leaves the checksum step waiting until its retries run
                                // out.
                                case 225:
                                    isdtQueryVersioner.setQueried(true);
                                    isdtQueryVersioner.setIsdtPackBaseRead(isdtPackBase);
                                    LogUtil.d(LOG_TAG, "set queried");
                                    break;
                                case 241:
                                    isdtUpgrader.setIsdtPackBaseRead(isdtPackBase);
                                    isdtUpgrader.setUpgraded(true);
                                    break;
                                case 243:
                                    isdtEraser.setIsdtPackBaseRead(isdtPackBase);
                                    isdtEraser.setErased(true);
                                    break;
                                case 245:
                                    isdtWriter.setIsdtPackBaseRead(isdtPackBase);
                                    isdtWriter.setWrited(true);
                                    break;
                                case 247:
                                    IsdtPackChecksumApp isdtPackChecksumApp = (IsdtPackChecksumApp) isdtPackBase;
                                    isdtChecksumer.setIsdtPackBaseRead(isdtPackBase);
                                    if (isdtPackChecksumApp.getState() == 0) {
                                        isdtChecksumer.setChecked(true);
                                    } else {
                                        isdtChecksumer.setChecked(false);
                                    }
                                    break;
                                case 253:
                                    isdtRebooter.setIsdtPackBaseRead(isdtPackBase);
                                    isdtRebooter.setRebooted(true);
                                    break;
                                // Unknown command words are only logged; the pack has already been
                                // marked read above.
                                default:
                                    LogUtil.d(LOG_TAG, "packet type unknown");
                                    break;
                            }
                        }

                    }
                });
            }
        }

        // A successful descriptor write marks notifications enabled, and the enabler moves to BIND
        // on its next tick. A failed write leaves enabled false, and the enabler writes again when
        // its window expires.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.d(LOG_TAG, "onDescriptorWrite: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isdtEnableNotification.setGatt(gatt);
                isdtEnableNotification.setEnabled(true);
            }
        }

        // Only a successful change records the new MTU and sets changed. On failure the changer
        // requests again when its tick window runs out.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.d(LOG_TAG, "onMtuChanged: " + status + "-" + mtu);
            isdtMtuChanger.setGatt(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isdtMtuChanger.setMtu(mtu);
                isdtMtuChanger.setChanged(true);
            }
        }
    };

    public int getNewMtu() {
        return newMtu;
    }

    public void setNewMtu(int newMtu) {
        this.newMtu = newMtu;
    }

    private int newMtu;
    public List<IsdtPackBase> getIsdtPackCmdList() {
        return isdtPackCmdList;
    }

    public void setIsdtPackCmdList(List<IsdtPackBase> isdtPackCmdList) {
        this.isdtPackCmdList = isdtPackCmdList;
    }

    public Map<Integer, IsdtPackBase> getIsdtPackCmdOnceOnlyMap() {
        return isdtPackCmdOnceOnlyMap;
    }

    /**
     * One lock guards the user list, the once-only map and the repeating list. They are changed by
     * the main-thread reply handler and the put and delete methods, and they are read by
     * getNextIsdtPack.
     */
    private Lock isdtPackCmdUserListLock = null;
    /**
     * Keyed by command code 0..255. Being a LinkedHashMap (created in init), it hands entries to
     * getNextIsdtPack in insertion order.
     */
    private Map<Integer, IsdtPackBase> isdtPackCmdOnceOnlyMap;  // commands once and only, such as cmdBleTest
    /**
     * Repeating background requests, cycled by isdtPackCmdIndex whenever the user list and the
     * once-only map are both empty.
     */
    private List<IsdtPackBase> isdtPackCmdList;

    /**
     * Next position in isdtPackCmdList. It wraps to 0 after the last entry and is reset to 0
     * whenever getNextIsdtPack catches an exception.
     */
    private int isdtPackCmdIndex = 0;

    private int priority = 2;
    private int priorityCounter = 0;

    /**
     * Current upgrade stage. It starts at START_UPGRADE, bleUpgrade advances it, and upgradeClear
     * or setIsdtUpgradeState reset it.
     */
    private IsdtUpgradeState isdtUpgradeState;
    /**
     * Gatt from the latest STATE_CONNECTED callback. It is set back to null when that link
     * disconnects or reports status 133.
     */
    public BluetoothGatt currentGatt;
    private AsyncTask scanAsyncTask;

    /**
     * Only the lock and scalar fields are set up here. Collections and steppers are created in
     * init, so getInstance().init(context) must run before the other methods.
     */
    private BleMng3() {
        isdtPackCmdUserListLock = new ReentrantLock();
        isdtUpgradeState = IsdtUpgradeState.START_UPGRADE;
        newMtu = 0;
        currentGatt = null;
        calibrationOk = false;
    }

    public static BleMng3 getInstance() {
        if (bleMng3 == null) {
            bleMng3 = new BleMng3();
        }
        return bleMng3;
    }

    /**
     * Chooses the next pack to send, by priority: the head of the user list, else the first
     * once-only entry in insertion order, else the next repeating entry, taken round robin. The
     * chosen pack is assembled and returned. Nothing is removed here: user entries leave when a
     * reply clears the list, and once-only entries leave through deleteOnceOnlyCmd, so an
     * unanswered command is picked again on the next call. With all three sources empty the method
     * returns null.
     */
    public IsdtPackBase getNextIsdtPack() {
        IsdtPackBase isdtPackBase = null;
        try {
            isdtPackCmdUserListLock.lock();
            if (!isdtPackCmdUserList.isEmpty()) {
                isdtPackBase = isdtPackCmdUserList.get(0);
            } else if (isdtPackCmdOnceOnlyMap.size() >= 1) {
                Map.Entry<Integer, IsdtPackBase> entry = isdtPackCmdOnceOnlyMap.entrySet().iterator().next();
                isdtPackBase = entry.getValue();
            } else if (isdtPackCmdList.size() != 0) {
                // Round robin example: with three entries the index runs 0, 1, 2 and is reset to 0
                // after the third is taken, so the fourth call returns the first entry again.
                isdtPackBase = isdtPackCmdList.get(isdtPackCmdIndex++);
                if (isdtPackCmdIndex >= isdtPackCmdList.size()) {
                    isdtPackCmdIndex = 0;
                }
            }
            isdtPackBase.assemble();
        } catch (Exception e) {
            isdtPackCmdIndex = 0;
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
        return isdtPackBase;
    }

    /**
     * The byte is masked to 0..255 so it matches the int keys. For example (byte) 0xD1, which is
     * -47, is stored under 209, the key the int overload and both deleteOnceOnlyCmd overloads also
     * use.
     */
    public void putOnceOnlyCmdMap(byte cmd, IsdtPackBase isdtPackBase) {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdOnceOnlyMap.put(cmd & 0xff, isdtPackBase);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * Stores the key as given. put replaces any pack already stored under the same code.
     */
    public void putOnceOnlyCmdMap(int cmd, IsdtPackBase isdtPackBase) {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdOnceOnlyMap.put(cmd, isdtPackBase);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * Resets the once-only map to a single test request under code 1. getNextIsdtPack sends it
     * ahead of the repeating list on every call until deleteOnceOnlyCmd(1) removes it.
     */
    public void initOnceOnlyCmdMap() {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdOnceOnlyMap.clear();
            IsdtPackBleTestReq isdtPackBleTestReq = new IsdtPackBleTestReq();
            isdtPackCmdOnceOnlyMap.put(1, isdtPackBleTestReq);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * Replaces the repeating list with three read requests, which getNextIsdtPack cycles through
     * once the user list and the once-only map are empty.
     */
    public void isdtPackRealCmdListCmdMap() {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdList.clear();
            isdtPackCmdList.add(new IsdtPackBleElecQueryReq());
            isdtPackCmdList.add(new IsdtPackBleTemperReq());
            isdtPackCmdList.add(new IsdtPackBleWorkStateReq());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * Same as initOnceOnlyCmdMap plus two query requests under 87 and 91. By insertion order they
     * go out as 1, then 87, then 91, each repeating until its own deleteOnceOnlyCmd call.
     */
    public void eSCInitOnceOnlyCmdMap() {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdOnceOnlyMap.clear();
            IsdtPackBleTestReq isdtPackBleTestReq = new IsdtPackBleTestReq();
            isdtPackCmdOnceOnlyMap.put(1, isdtPackBleTestReq);
            isdtPackCmdOnceOnlyMap.put(87, new EscPackPrimarySettingQueryReq());
            isdtPackCmdOnceOnlyMap.put(91, new EscPackAdvancedSettingQueryReq());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * Repeating list with a single run-parameter query, so every call that reaches the list
     * returns that same pack.
     */
    public void eSCPackRealCmdListCmdMap() {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdList.clear();
            isdtPackCmdList.add(new EscPackRunParameterQueryReq());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * Masks the byte the same way as putOnceOnlyCmdMap, so a signed byte finds its entry. Removing
     * a code that is not present is silently ignored.
     */
    public void deleteOnceOnlyCmd(byte cmd) {
        try {
            LogUtil.d(LOG_TAG, "mPackCmdOnceOnlyMap : " + cmd);
            isdtPackCmdUserListLock.lock();
            int cmdI = cmd & 0xff;
            if (isdtPackCmdOnceOnlyMap.containsKey(cmdI)) {
                isdtPackCmdOnceOnlyMap.remove(cmdI);
                LogUtil.d(LOG_TAG, "isdtPackCmdOnceOnlyMap delete: " + cmdI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    /**
     * cmd is boxed here, so remove is Map.remove(Object) on the key; there is no index-versus-key
     * confusion as there would be with List.remove(int).
     */
    public void deleteOnceOnlyCmd(int cmd) {
        try {
            LogUtil.d(LOG_TAG, "mPackCmdOnceOnlyMap : " + cmd);
            isdtPackCmdUserListLock.lock();
            if (isdtPackCmdOnceOnlyMap.containsKey(cmd)) {
                isdtPackCmdOnceOnlyMap.remove(cmd);
                LogUtil.d(LOG_TAG, "isdtPackCmdOnceOnlyMap delete: " + cmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    public static final int MAX_BLE_DEVICE_NAME = 16;
    private Context appContext = null;
    /**
     * Starts at IDLE, where bleDo does nothing until one of the start methods sets a request.
     */
    private IsdtBleState isdtBleState = IsdtBleState.IDLE;
    /**
     * Device whose MAC the scanner and connecter use, and whose doPackSend methods carry every
     * outgoing pack. The steppers dereference it directly, so setCurrentDevice must be called
     * before startScan, startComm or startCommConn.
     */
    private MyBluetoothDevice currentDevice = null;
    private Lock currentDeviceLock = new ReentrantLock();
    /**
     * Results of a scan without a MAC, cleared each time either scan overload starts a new scan.
     */
    private List<MyBluetoothDevice> bluetoothDeviceListNew = null;
    /**
     * Known devices keyed by MAC, loaded from the database in init. As a LinkedHashMap it keeps
     * load order first, then insertion order.
     */
    private Map<String, MyBluetoothDevice> bluetoothDeviceMap = null;
    private Lock bluetoothDeviceMapLock = new ReentrantLock();
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothLeScanner scanner = null;
    private List<HistoryConfigureInterface> historyConfigureInterfaceList = null;

    /**
     * Shared by both scan overloads, so a second start request is ignored while a scan is running.
     */
    private boolean mScanning = false;
    private ServiceConnection isdtBleIntentServiceConnection = null;
    private Handler scanHandler = null;
    /**
     * When non-empty, scan results are only compared against this MAC to set the scanner's found
     * flag, and the device list is left alone. When empty, results fill bluetoothDeviceListNew.
     */
    private String scanMac="";

    /**
     * Returns false, after a toast, when the phone has no BLE. Otherwise it builds the adapter,
     * scanner, collections, saved devices and settings, and all steppers. A database error is only
     * logged: init still returns true with whatever was loaded before the failure.
     */
    public boolean init(Context context)
    {
        appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            MyToast.showToast(appContext, appContext.getResources().getString(R.string.not_support_ble));
            return false;
        }

        final BluetoothManager bluetoothManager = (BluetoothManager)appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothDeviceListNew = new ArrayList<>();
        bluetoothDeviceMap = new LinkedHashMap<>();
        bluetoothDeviceMap.clear();
        scanner = mBluetoothAdapter.getBluetoothLeScanner();

        historyConfigureInterfaceList = new ArrayList<>();

        isdtPackCmdList = new ArrayList<>();
        isdtPackCmdList.clear();
        isdtPackCmdOnceOnlyMap = new LinkedHashMap<>();
        isdtPackCmdUserList = new ArrayList<>();
        isdtPackCmdUserList = new ArrayList<>();

        try {
            // Each saved DeviceDataTable row becomes a MyBluetoothDevice keyed by its MAC. A later
            // row with the same MAC replaces the earlier one in the map.
            List<DeviceDataTable> deviceList = DataSupport.findAll(DeviceDataTable.class);
            for (int i = 0;i < deviceList.size();i ++)
            {
                bluetoothDeviceMap.put(deviceList.get(i).getMac(),
                        new MyBluetoothDevice(deviceList.get(i)));
            }

            List<HistoryConfigure605> devSettings605List = DataSupport.findAll(HistoryConfigure605.class);
            if (devSettings605List != null) {
                historyConfigureInterfaceList.addAll(devSettings605List);
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            String str = sw.toString();
            LogUtil.d(LOG_TAG, str);
        }

        // The steppers are built after the collections. lastIsdtDoInterface starts at the idler,
        // whose clear does nothing, so an early clear or disconnect has nothing stale to reset.
        isdtScanner = new IsdtScanner();
        isdtConnecter = new IsdtConnecter();
        isdtDiscoverer = new IsdtDiscoverer();
        isdtEnableNotification = new IsdtEnableNotification();
        isdtMtuChanger = new IsdtMtuChanger();
        isdtBinder = new IsdtBinder();
        isdtQueryVersioner = new IsdtQueryVersioner();
        isdtCommunicater = new IsdtCommunicater();
        isdtDisconnecter = new IsdtDisconnecter();
        isdtIdler = new IsdtIdler();
        isdtUpgrader = new IsdtUpgrader();
        isdtEraser = new IsdtEraser();
        isdtWriter = new IsdtWriter();
        isdtChecksumer = new IsdtChecksumer();
        isdtRebooter = new IsdtRebooter();
        lastIsdtDoInterface = isdtIdler;
        linkOk = false;
        sizeWritten = 0;

        // Two calibration slots, read back through getCalibrationData with index 0 or 1.
        calibrationDataArray = new ArrayList<>();
        calibrationDataArray.add(new CalibrationData());
        calibrationDataArray.add(new CalibrationData());


        return true;
    }

    /**
     * Also returns false before init, while the adapter is still null.
     */
    public boolean isEnabled() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isScanning() {
        return mScanning;
    }

    public List<MyBluetoothDevice> getBluetoothDeviceListNew() {
        return bluetoothDeviceListNew;
    }

    public Map<String, MyBluetoothDevice> getBluetoothDeviceMap() {
        return bluetoothDeviceMap;
    }

    public List<HistoryConfigureInterface> getHistoryConfigureInterfaceList() {
        return historyConfigureInterfaceList;
    }

    /**
     * Adds a device only if its MAC is not yet in the map; an existing entry is kept, not
     * replaced. The result is true in every case, including when an exception is caught.
     */
    public boolean putBluetoothDeviceMap(MyBluetoothDevice myBluetoothDevice) {
        try {
            bluetoothDeviceMapLock.lock();
            DeviceDataTable deviceDataTable = myBluetoothDevice.getDeviceDataTable();
            if (!bluetoothDeviceMap.containsKey(deviceDataTable.getMac())) {
                bluetoothDeviceMap.put(deviceDataTable.getMac(), myBluetoothDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bluetoothDeviceMapLock.unlock();
        }
        return true;
    }

    /**
     * Removing a device first deletes from the database every history entry whose getSn equals the
     * device's MAC. It then deletes the device row and finally the map entry. An unknown MAC
     * changes nothing and still returns true.
     */
    public boolean removeBluetoothDeviceMapEntry(String mac) {
        try {
            bluetoothDeviceMapLock.lock();
            if (!bluetoothDeviceMap.containsKey(mac)) {
                return true;
            } else {
                MyBluetoothDevice myBluetoothDevice = bluetoothDeviceMap.get(mac);
                if (myBluetoothDevice != null) {

                    Iterator<HistoryConfigureInterface> iterator = getHistoryConfigureInterfaceList().iterator();
                    while (iterator.hasNext()) {
                        HistoryConfigureInterface valueObject = iterator.next();
                        if (valueObject.getSn().equals(myBluetoothDevice.getDeviceDataTable().getMac())) {
                            DataSupport.delete(valueObject.getClass(), valueObject.getId());
                            iterator.remove();
                        }
                    }

                    DataSupport.delete(DeviceDataTable.class, myBluetoothDevice.getDeviceDataTable().getId());
                    bluetoothDeviceMap.remove(mac);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bluetoothDeviceMapLock.unlock();
        }
        return true;
    }

    /**
     * Starts or stops an unfiltered-by-address scan on the service UUID filter. The scan stops by
     * itself after scanPeriod ms, or SCAN_PERIOD (15 s) when scanPeriod is 0 or less. Calling it
     * while a scan is running does nothing.
     */
    private final Handler scanStopHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scan(true, ...) on the main looper. It stops the scan by calling scan(false, 0).
     */
    private final Runnable scanStop = new Runnable() {
        @Override
        public void run() {
            scan(false, 0);
        }
    };

    /**
     * Starting clears the device list and scanMac, so results go into bluetoothDeviceListNew
     * rather than the MAC check. The filter is on a service UUID, so only devices advertising it
     * are reported. Stopping calls stopScan whether or not a scan is running, but leaves the
     * posted stop timer in place.
     */
    public void scan(boolean enable, int scanPeriod) {
        try {
            if (enable) {
                if (mScanning) {
                    return;
                }
                // Callers may be on a pool thread, so the stop timer runs on the main looper; one timer at a time.
                scanStopHandler.removeCallbacks(scanStop);
                scanStopHandler.postDelayed(scanStop, scanPeriod > 0 ? scanPeriod : SCAN_PERIOD);
                bluetoothDeviceListNew.clear();
                scanMac="";
                mScanning = true;
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                List<ScanFilter> scanFilters=new ArrayList<>();
                ScanFilter scanFilter=new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb")).build();
                scanFilters.add(scanFilter);
                getScanner().startScan(scanFilters,scanSettings,leScanCallback);
            } else {
                mScanning = false;
                getScanner().stopScan(leScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as above, but scanMac is set, so results only raise isdtScanner's found flag. Its
     * stop timer is posted through a new Handler on the calling thread's looper and stops only if
     * mScanning is still true. If a scan is already running, the call returns before scanMac is
     * set, and the running scan keeps its old mode.
     */
    public void scan(boolean enable, int scanPeriod,String MAC) {
        try {
            if (enable) {
                if (mScanning) {
                    return;
                }
                scanHandler =new Handler();
                bluetoothDeviceListNew.clear();
                scanMac=MAC;
                int SCAN_PERIODS=SCAN_PERIOD;
                if (scanPeriod > 0) {
                    SCAN_PERIODS = scanPeriod;
                }
                scanHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (true == mScanning) {
                            try {
                                mScanning = false;
                                getScanner().stopScan(leScanCallback);
                            } catch (Exception e) {
                                LogUtil.e(LOG_TAG, e.getMessage());
                            }
                        }
                    }
                }, SCAN_PERIODS);
                mScanning = true;
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                List<ScanFilter> scanFilters=new ArrayList<>();
                ScanFilter scanFilter=new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb")).build();
                scanFilters.add(scanFilter);
                getScanner().startScan(scanFilters,scanSettings,leScanCallback);
            } else {
                mScanning = false;
                getScanner().stopScan(leScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the platform scan without clearing mScanning, so later scan(true, ...) calls still
     * return early until a scan(false, ...) call runs.
     */
    public void stopScan() {
        getScanner().stopScan(leScanCallback);
    }
    /**
     * The scanner is fetched again here when init got null, which the platform returns while
     * Bluetooth is off.
     */
    public BluetoothLeScanner getScanner() {
        if (scanner == null) {
            scanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        return scanner;
    }

    /**
     * Receives each scan result and either reports the wanted MAC or collects devices for the
     * list.
     */
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            final BluetoothDevice btDevice = result.getDevice();
            // MAC mode returns right after the address check, so nothing is added to the device
            // list. A match sets found, which the scanner reads on its next tick.
            if (!scanMac.isEmpty()) {
                if (btDevice.getAddress()!=null) {
                    LogUtil.d(LOG_TAG, "SCAN: " + btDevice.getAddress());
                    if (btDevice.getAddress().equalsIgnoreCase(scanMac))
                    {
                        isdtScanner.setFound(true);
                        LogUtil.d(LOG_TAG, "SCAN: " + "Got: ");

                    }
                }
                return;
            }
            // The name comes from the advertisement's name field first, then from the system's
            // cached device name.
            String name2 = parseDeviceName(result.getScanRecord().getBytes());
            if (name2 == null) {
                name2 = btDevice.getName();
                LogUtil.d(LOG_TAG, "SCAN: name2==null");
            }
            LogUtil.d(LOG_TAG, "SCAN: " + "mac=" + btDevice.getAddress() + ",name=" + btDevice.getName() + ", name2=" + name2 + ", data=" + CommonUtil.bytesToHex(result.getScanRecord().getBytes()));

            // A result is dropped only when an entry with the same MAC and the same non-null name
            // is already listed. A same-MAC entry with a different or null name breaks out of the
            // loop and a second entry is added. For example, a device first seen with no name and
            // later with one ends up listed twice.
            for (int i = 0; i < bluetoothDeviceListNew.size(); i++) {
                MyBluetoothDevice bluetoothDevice = bluetoothDeviceListNew.get(i);
                if (bluetoothDevice.getMac() != null && bluetoothDevice.getMac().equals(btDevice.getAddress())) {
                    if (bluetoothDevice.getName() != null && name2 != null && bluetoothDevice.getName().equals(name2)) {
                        return;
                    } else {
                        break;
                    }
                }
            }

            bluetoothDeviceListNew.add(new MyBluetoothDevice(name2, btDevice.getAddress()));
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * currentDevice is written under currentDeviceLock.
     */
    public void setCurrentDevice(MyBluetoothDevice myBluetoothDevice) {
        try {
            currentDeviceLock.lock();
            currentDevice = myBluetoothDevice;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            currentDeviceLock.unlock();
        }
    }

    /**
     * Contract for the connection steppers. isdtDo performs one tick and returns the state for the
     * next one, and clear resets flags and counters when bleDo leaves that state. The gatt
     * accessors let a failing step hand its connection to the disconnecter.
     */
    interface IsdtDoInterface {
        public IsdtBleState isdtDo();
        public void clear();
        public void setGatt(BluetoothGatt gatt);
        public BluetoothGatt getGatt();
    }

    /**
     * One tick of the connection cycle. dutStatus is the pack to write when the communicater has
     * none pending. isdtPackBaseReadList, if given, receives the version reply and each
     * communication reply. The return value is the state after the tick.
     */
    public IsdtBleState bleDo(IsdtPackBase dutStatus, List<IsdtPackBase> isdtPackBaseReadList) {
        LogUtil.d(LOG_TAG, "bleDo");

        // A pending start request is applied first. Scan and comm requests both restart at SCAN,
        // and a comm-connect request skips the scan and connects straight to currentDevice's MAC.
        // An idle request moves to DISCONN but keeps isdtBleDoOuter set, so the disconnecter sees
        // it, returns IDLE and resets it instead of restarting.
        switch (isdtBleDoOuter) {
            case BLE_DO_OUTER_SCAN:
                LogUtil.d(LOG_TAG, "BLE_DO_OUTER_SCAN");
                isdtBleState = IsdtBleState.SCAN;
                isdtBleDoOuter = 0;
                break;
            case BLE_DO_OUTER_COMM:
                LogUtil.d(LOG_TAG, "BLE_DO_OUTER_COMM");
                isdtBleState = IsdtBleState.SCAN;
                isdtBleDoOuter = 0;
                break;
            case BLE_DO_OUTER_IDLE:
                LogUtil.d(LOG_TAG, "BLE_DO_OUTER_IDLE");
                isdtBleState = IsdtBleState.DISCONN;
                if (lastIsdtDoInterface != null) {
                    isdtDisconnecter.setGatt(lastIsdtDoInterface.getGatt());
                    lastIsdtDoInterface.clear();
                }
                break;
            case BLE_DO_OUTER_COMM_CONN:
                LogUtil.d(LOG_TAG, "BLE_DO_OUTER_COMM_CONN");
                isdtBleState = IsdtBleState.CONNECT;
                isdtConnecter.setMac(currentDevice.getMac());
                isdtBleDoOuter = 0;
                break;
            default:
                break;
        }

        // Each case records the running stepper in lastIsdtDoInterface, then runs it. When the
        // state changes, the case clears that stepper so its next use starts fresh, and points
        // lastIsdtDoInterface at the stepper expected next, which the disconnecter and
        // BleMng3.clear use.
        switch (isdtBleState) {
            case IDLE:
                lastIsdtDoInterface = isdtIdler;
                isdtBleState = isdtIdler.isdtDo();
                if (isdtBleState != IsdtBleState.IDLE) {
                    isdtIdler.clear();
                    lastIsdtDoInterface = isdtScanner;
                }
                break;
            case SCAN:
                lastIsdtDoInterface = isdtScanner;
                isdtBleState = isdtScanner.isdtDo();
                if (isdtBleState != IsdtBleState.SCAN) {
                    isdtScanner.clear();
                    lastIsdtDoInterface = isdtConnecter;
                }
                break;
            case CONNECT:
                lastIsdtDoInterface = isdtConnecter;
                isdtBleState = isdtConnecter.isdtDo();
                if (isdtBleState != IsdtBleState.CONNECT) {
                    isdtConnecter.clear();
                    lastIsdtDoInterface = isdtDiscoverer;
                }
                break;
            case DISCOVER:
                lastIsdtDoInterface = isdtDiscoverer;
                isdtBleState = isdtDiscoverer.isdtDo();
                if (isdtBleState != IsdtBleState.DISCOVER) {
                    isdtDiscoverer.clear();
                    if (IsdtBleState.CHANGE_MTU == isdtBleState) {
                        lastIsdtDoInterface = isdtMtuChanger;
                    } else {
                        lastIsdtDoInterface = isdtEnableNotification;
                    }
                }
                break;
            case CHANGE_MTU:
                lastIsdtDoInterface = isdtMtuChanger;
                isdtBleState = isdtMtuChanger.isdtDo();
                if (isdtBleState != IsdtBleState.CHANGE_MTU)
                {
                    isdtMtuChanger.clear();
                    lastIsdtDoInterface = isdtEnableNotification;
                }
                break;
            case ENABLE_NOTIFICATION:
                lastIsdtDoInterface = isdtEnableNotification;
                isdtBleState = isdtEnableNotification.isdtDo();
                if (isdtBleState != IsdtBleState.ENABLE_NOTIFICATION) {
                    isdtEnableNotification.clear();
                    lastIsdtDoInterface = isdtBinder;
                }
                break;
            case BIND:
                lastIsdtDoInterface = isdtBinder;
                isdtBleState = isdtBinder.isdtDo();
                if (isdtBleState != IsdtBleState.BIND) {
                    // The disconnect runs right away within this tick, and BIND_INFO_CHANGED is
                    // returned. Unless an idle request is pending, the disconnecter's isdtDo calls
                    // startComm, so the next tick's outer switch restarts at SCAN. With an idle
                    // request pending, that request is used up here, and the next tick reaches the
                    // default case.
                    if (IsdtBleState.BIND_INFO_CHANGED == isdtBleState) {
                        isdtDisconnecter.setGatt(isdtBinder.getGatt());
                        isdtBinder.clear();
                        isdtDisconnecter.isdtDo();
                        isdtDisconnecter.clear();
                        lastIsdtDoInterface = isdtIdler;
                    } else {
                        isdtBinder.clear();
                        lastIsdtDoInterface = isdtQueryVersioner;
                    }
                }
                break;
            case QUERY_VERSION:
                lastIsdtDoInterface = isdtQueryVersioner;
                isdtBleState = isdtQueryVersioner.isdtDo();
                // The version reply is appended, not replacing earlier entries, and only when the
                // caller passed a list. The reply sets queried in the same runnable, so the tick
                // that sees the reply also leaves the state and clears the versioner.
                if (isdtPackBaseReadList != null) {
                    if (isdtQueryVersioner.getIsdtPackBaseRead() != null) {
                        isdtPackBaseReadList.add(isdtQueryVersioner.getIsdtPackBaseRead());
                    }
                }
                if (isdtBleState != IsdtBleState.QUERY_VERSION) {
                    isdtQueryVersioner.clear();
                    lastIsdtDoInterface = isdtCommunicater;
                }
                break;
            case COMMUNICATION:
                lastIsdtDoInterface = isdtCommunicater;
                // dutStatus is taken only when no write is pending. After a reply, the list is
                // replaced with that reply and the write is cleared, so the next tick takes the
                // caller's next dutStatus. When the caller passes no list, the write is never
                // cleared and the same pack is sent again after every reply.
                if (isdtCommunicater.getIsdtPackBaseWrite() == null) {
                    isdtCommunicater.setIsdtPackBaseWrite(dutStatus);
                }
                isdtBleState = isdtCommunicater.isdtDo();
                if (isdtPackBaseReadList != null) {
                    if (isdtCommunicater.getIsdtPackBaseRead() != null) {
                        isdtPackBaseReadList.clear();
                        isdtPackBaseReadList.add(isdtCommunicater.getIsdtPackBaseRead());
                        isdtCommunicater.setIsdtPackBaseWrite(null);
                    }
                }
                // The communicater only ever returns COMMUNICATION or DISCONN, so leaving this
                // state always means a disconnect; lastIsdtDoInterface stays on the communicater.
                if (isdtBleState != IsdtBleState.COMMUNICATION) {
                    isdtCommunicater.clear();
                    lastIsdtDoInterface = isdtCommunicater;
                }
                break;
            // The disconnecter returns IDLE when an idle request was pending. Otherwise it returns
            // DISCONN after calling startComm, which makes the next tick rescan.
            case DISCONN:
                lastIsdtDoInterface = isdtDisconnecter;
                isdtBleState = isdtDisconnecter.isdtDo();
                if (isdtBleState != IsdtBleState.DISCONN) {
                    isdtDisconnecter.clear();
                    lastIsdtDoInterface = isdtScanner;
                }
                break;
            // Covers BIND_INFO_CHANGED and any other state without a case. The last stepper's gatt
            // goes to the disconnecter, and the same disconnect as DISCONN runs.
            default:
                if (lastIsdtDoInterface != null) {
                    isdtDisconnecter.setGatt(lastIsdtDoInterface.getGatt());
                    lastIsdtDoInterface.clear();
                }
                isdtBleState = isdtDisconnecter.isdtDo();
                if (isdtBleState != IsdtBleState.DISCONN) {
                    isdtDisconnecter.clear();
                    lastIsdtDoInterface = isdtScanner;
                }
                break;
        }
        return isdtBleState;
    }

    /**
     * Firmware image bytes from setFirmwareData, and sizeWritten counts how many bytes have been
     * acknowledged in 128-byte chunks. appStartAddress and appSize are supplied by the caller for
     * the erase, write and checksum steps.
     */
    private List<Byte> firmwareData;
    private int sizeWritten = 0;
    private int appStartAddress = 0;
    private int appSize = 0;


    /**
     * One tick of the upgrade. The stage stepper first re-establishes the link through
     * maintainUpgradeLink while linkOk is false, and only then sends its own request. A stepper is
     * cleared as the stage is left.
     */
    public IsdtUpgradeState bleUpgrade(IsdtPackBase dutStatus, List<IsdtPackBase> isdtPackBaseReadList) {
        switch (isdtUpgradeState) {
            case START_UPGRADE:
                isdtUpgradeState = isdtUpgrader.isdtDo();
                if (isdtUpgradeState != IsdtUpgradeState.START_UPGRADE) {
                    isdtUpgrader.clear();
                }
                break;
            case ERASE_FLASH:
                isdtUpgradeState = isdtEraser.isdtDo();
                if (isdtUpgradeState != IsdtUpgradeState.ERASE_FLASH) {
                    isdtEraser.clear();
                }
                break;
            case WRITE_FLASH:
                isdtUpgradeState = isdtWriter.isdtDo();
                if (isdtUpgradeState != IsdtUpgradeState.WRITE_FLASH) {
                    isdtWriter.clear();
                }
                break;
            case CHECKSUM:
                isdtUpgradeState = isdtChecksumer.isdtDo();
                if (isdtUpgradeState != IsdtUpgradeState.CHECKSUM) {
                    isdtChecksumer.clear();
                }
                break;
            case REBOOT:
                isdtUpgradeState = isdtRebooter.isdtDo();
                if (isdtUpgradeState != IsdtUpgradeState.REBOOT) {
                    isdtRebooter.clear();
                }
                break;
            // The send timeout, raised to 2000 after START_UPGRADE succeeds, is put back on every
            // call made while in OK or ERROR.
            case OK:
                IsdtPackBase.restoreSendTimeout();
                break;
            case ERROR:
                IsdtPackBase.restoreSendTimeout();
                break;
            default:
                break;
        }

        return isdtUpgradeState;
    }

    public void restoreFromUpgrade() {
    }

    public void upgradeInit() {
    }

    /**
     * Resets for a new upgrade. The link flag is dropped, so the first stage rebuilds the link,
     * and the image, offsets and stage are reset. Stepper flags are not reset here;
     * maintainUpgradeLink clears the current stage's stepper once the link is up.
     */
    public void upgradeClear() {
        linkOk = false;
        firmwareData = null;
        sizeWritten = 0;
        appStartAddress = 0;
        appSize = 0;
        setIsdtUpgradeState(IsdtUpgradeState.START_UPGRADE);
    }

    public void setIsdtUpgradeState(IsdtUpgradeState isdtUpgradeState) {
        this.isdtUpgradeState = isdtUpgradeState;
    }

    /**
     * True once maintainUpgradeLink has got past BIND. A stage stepper sets it false after too
     * many expired windows, which forces a relink through DISCONN.
     */
    private boolean linkOk = false;

    /**
     * Resets the stepper that last ran and forgets it. onConnectionStateChange calls this on
     * disconnect, and the next bleDo tick sets lastIsdtDoInterface again.
     */
    public void clear() {
        if (lastIsdtDoInterface != null) {
            lastIsdtDoInterface.clear();
            lastIsdtDoInterface = null;
        }
    }

    /**
     * Writes every known device's table row through LitePal's save, which inserts new rows and
     * updates existing ones.
     */
    public void saveDeviceMap2Disk() {
        if (bluetoothDeviceMap != null) {
            for (Map.Entry<String, MyBluetoothDevice> entry : bluetoothDeviceMap.entrySet()) {
                entry.getValue().getDeviceDataTable().save();
            }
        }
    }

    /**
     * Unbinds the service connection if one was set, since unbindService rejects a connection it
     * does not know.
     */
    public void destroy() {
        if (isdtBleIntentServiceConnection != null) {
            appContext.unbindService(isdtBleIntentServiceConnection);
        }
        isdtBleIntentServiceConnection = null;
    }

    private IsdtScanner isdtScanner = null;
    /**
     * The first tick starts a MAC scan for currentDevice, and later ticks wait for the scan
     * callback's found flag. With TIMEOUT_TIMES_LIMIT 66 the 68th tick without a hit raises
     * errorTimes to 1. That is above ERROR_TIMES_LIMIT 0, so the step ends: connectDirect decides
     * between connecting anyway and DISCONN.
     */
    class IsdtScanner implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 66;
        private final int ERROR_TIMES_LIMIT = 0;

        private boolean scaning;
        private int timeoutTimes;
        private int errorTimes;
        private String mac;
        private boolean found;

        /**
         * connectDirect starts true, so the first timeout after construction tries a direct
         * connect.
         */
        public IsdtScanner() {
            this.connectDirect = true;
            clear();
        }

        @Override
        public BluetoothGatt getGatt(){
            return null;
        }

        @Override
        public void setGatt(BluetoothGatt gatt){
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.SCAN;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtScanner");

            try {
                if (!scaning) {
                    scaning = true;
                    mac = currentDevice.getMac();
                    // With Bluetooth off no scan is started, but scaning stays true, so the step
                    // can only end through the timeout path.
                    if (isEnabled()) {
                        scan(true, 0, mac);
                    }
                }
                // found means the scan saw the MAC: the connecter gets it and the next state is
                // CONNECT. connectDirect is set true again, so a later timeout also tries a direct
                // connect first.
                if (found) {
                    isdtConnecter.setMac(mac);
                    setConnectDirect(true);
                    isdtBleStateNew = IsdtBleState.CONNECT;
                }
                // Tick trace: timeoutTimes values 0 to 66 pass the test, and the 68th tick sees 67
                // > 66.
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    scaning = false;
                    errorTimes ++;
                }
                // On timeout with connectDirect true the scanner still goes to CONNECT with the
                // stored MAC, and the flag then flips to false. The next scanner timeout returns
                // DISCONN and flips it back. clear does not touch the flag, so the alternation
                // carries across attempts.
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    if (isConnectDirect()) {
                        isdtConnecter.setMac(mac);
                        isdtBleStateNew = IsdtBleState.CONNECT;
                    }
                    setConnectDirect(!isConnectDirect());
                }
            } catch (Exception e) {
                e.printStackTrace();
                isdtBleStateNew = IsdtBleState.DISCONN;
            }
            return isdtBleStateNew;
        }

        /**
         * clear also stops the scan, so bleDo leaving SCAN always issues a stopScan.
         */
        @Override
        public void clear() {
            scan(false, 0);
            timeoutTimes = 0;
            errorTimes = 0;
            scaning = false;
            mac = "";
            found = false;
        }

        public boolean isFound() {
            return found;
        }

        public void setFound(boolean found) {
            this.found = found;
        }

        private boolean connectDirect = true;
        public boolean isConnectDirect() {
            return connectDirect;
        }
        public void setConnectDirect(boolean connectDirect) {
            this.connectDirect = connectDirect;
        }
    }

    private IsdtConnecter isdtConnecter = null;
    /**
     * The first tick connects to the stored MAC with autoConnect false, over the LE transport on
     * API 23 and later, then waits for the callback's connected flag. ERROR_TIMES_LIMIT is 0, so
     * the 28th tick without a callback ends the step with DISCONN.
     */
    class IsdtConnecter implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 26;
        private final int ERROR_TIMES_LIMIT = 0;

        private boolean connecting;
        private int timeoutTimes;
        private int errorTimes;
        private String mac;
        private boolean connected;
        private int connectState;
        private BluetoothGatt gatt;

        public IsdtConnecter() {
            clear();
        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.CONNECT;

            try {
                if (!connecting) {
                    LogUtil.d(LOG_TAG, "isdtDo: IsdtConnecter");
                    connecting = true;
                    // An empty MAC sends nothing, so the step can only end by timeout.
                    if (!mac.equals("")) {
                        final BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);

                        // Sleeps 1.5 s on the polling thread before connectGatt, so this tick
                        // holds up whatever thread calls bleDo.
                        Thread.sleep(1500);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            gatt = bluetoothDevice.connectGatt(appContext.getApplicationContext(), false, myBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
                        } else {
                            gatt = bluetoothDevice.connectGatt(appContext.getApplicationContext(), false, myBluetoothGattCallback);
                        }
                    }
                }
                // The callback sets connected and connectState. STATE_CONNECTED moves on to
                // DISCOVER and hands the gatt to the discoverer. Any other state, such as 133,
                // returns DISCONN and closes the gatt.
                if (connected) {
                    if (BluetoothProfile.STATE_CONNECTED == connectState) {
                        isdtBleStateNew = IsdtBleState.DISCOVER;

                        isdtDiscoverer.setGatt(gatt);
                    } else {
                        isdtBleStateNew = IsdtBleState.DISCONN;
                        LogUtil.d(LOG_TAG, "isdtDo: connected error");
                        gatt.close();
                    }
                    // Extra 100 ms pause on phones matched by CommonUtil's device check, taken
                    // after the decision and before the next step runs.
                    if (CommonUtil.checkIsSamsung()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {

                        }
                    }
                }
                // An expired window also clears connecting, but with an error limit of 0 the check
                // below ends the step in the same tick. That makes 27 waiting ticks the whole
                // budget.
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    connecting = false;
                }
                // The gatt is handed to the disconnecter so the pending connection gets closed.
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                    LogUtil.d(LOG_TAG, "isdtDo: connected error too much");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        /**
         * connectState is reset to -1 so a stale value can never match STATE_CONNECTED. The gatt
         * reference is only dropped here; closing is the disconnecter's job.
         */
        @Override
        public void clear() {
            LogUtil.d(LOG_TAG, "isdtDo: connected clear");
            timeoutTimes = 0;
            errorTimes = 0;
            connecting = false;
            mac = "";
            connected = false;
            connectState = -1;
            gatt = null;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public void setConnectState(int connectState) {
            this.connectState = connectState;
        }
    }

    private IsdtDiscoverer isdtDiscoverer = null;
    /**
     * Once it has a gatt, asks for high connection priority and service discovery, then waits for
     * onServicesDiscovered to set state. The next state depends on which characteristics were
     * found. Each window is 15 ticks, and the third expired window (the 45th tick) returns
     * DISCONN.
     */
    class IsdtDiscoverer implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 13;
        private final int ERROR_TIMES_LIMIT = 2;

        private boolean discovering;
        private int timeoutTimes;
        private int errorTimes;

        private int state;
        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic characteristic;
        private BluetoothGattCharacteristic characteristicBig;
        private BluetoothGattCharacteristic characteristicFF8;

        public IsdtDiscoverer() {
            clear();
        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.DISCOVER;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtDiscoverer");

            try {
                // While gatt is null nothing is requested and discovering stays false, so every
                // tick tries again until the connecter supplies a gatt.
                if (!discovering) {
                    if (gatt != null) {
                        discovering = true;
                        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        gatt.discoverServices();
                    }
                }
                if (state == BluetoothGatt.GATT_SUCCESS) {
                    // Start from the small MTU; it is raised once the MTU change succeeds
                    IsdtPackBase.setBleMtu(MTU_SMALL);

                    // With fff8 present the MTU changer gets all three characteristics, and the
                    // query versioner's fff8 makes the version request go through doPackSendFF7.
                    // The enabler gets the fff7 characteristic as an extra notify channel.
                    if (characteristicFF8 != null) {
                        isdtMtuChanger.setGatt(gatt);
                        isdtMtuChanger.setCharacteristicFF8(characteristicFF8);
                        isdtMtuChanger.setCharacteristicBig(characteristicBig);
                        isdtMtuChanger.setCharacteristic(characteristic);
                        isdtQueryVersioner.setCharacteristicFF8(characteristicFF8);
                        isdtEnableNotification.setCharacteristicFF7(characteristicBig);

                        isFF8 = true;

                        isdtBleStateNew = IsdtBleState.CHANGE_MTU;
                    } else if (characteristicBig != null) {
                        isdtMtuChanger.setGatt(gatt);
                        isdtMtuChanger.setCharacteristicBig(characteristicBig);
                        isdtMtuChanger.setCharacteristic(characteristic);
                        isdtBleStateNew = IsdtBleState.CHANGE_MTU;
                    } else {
                        isdtEnableNotification.setGatt(gatt);
                        isdtEnableNotification.setCharacteristic(characteristic);
                        isdtBleStateNew = IsdtBleState.ENABLE_NOTIFICATION;
                    }

                    if (CommonUtil.checkIsSamsung()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {

                        }
                    }
                }
                // Each expired window re-requests discovery, because discovering is cleared and
                // the next tick calls discoverServices again.
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    discovering = false;
                    errorTimes ++;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        /**
         * state goes back to -1 so only a fresh GATT_SUCCESS (0) from the callback moves the step
         * on.
         */
        @Override
        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            discovering = false;
            gatt = null;
            state = -1;
            characteristic = null;
            characteristicBig = null;
            characteristicFF8 = null;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        public BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        public BluetoothGattCharacteristic getCharacteristicBig() {
            return characteristicBig;
        }

        public void setCharacteristicBig(BluetoothGattCharacteristic characteristicBig) {
            this.characteristicBig = characteristicBig;
        }

        public void setCharacteristicFF8(BluetoothGattCharacteristic characteristicFF8) {
            this.characteristicFF8 = characteristicFF8;
        }

        public BluetoothGattCharacteristic getCharacteristicFF8() {
            return characteristicFF8;
        }
    }

    private IsdtEnableNotification isdtEnableNotification = null;
    /**
     * The first tick enables local notification on the main characteristic, and on the fff7 one
     * when set. It writes the descriptor of the main characteristic only, then waits for
     * onDescriptorWrite to report success. Windows are 8 ticks, and the 24th tick without success
     * returns DISCONN.
     */
    class IsdtEnableNotification implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 2;

        private boolean enabling;
        private boolean enabled;
        private int timeoutTimes;
        private int errorTimes;

        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic characteristic;
        private BluetoothGattCharacteristic characteristicFF7;

        public IsdtEnableNotification() {
            clear();
        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.ENABLE_NOTIFICATION;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtEnableNotification");

            try {
                if (!enabling) {
                    enabling = true;
                    // Only the main characteristic's descriptor is written, and only that write's
                    // confirmation is awaited; the fff7 channel gets local notification alone.
                    boolean result = gatt.setCharacteristicNotification(characteristic, true);
                    if (characteristicFF7 != null) {
                        gatt.setCharacteristicNotification(characteristicFF7, true);
                    }
                    UUID uuid = UUID.fromString(UUID_BLE_DATA_CHANNEL_NOTIFY);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        result = gatt.writeDescriptor(descriptor);
                        LogUtil.d(LOG_TAG, "writeDescriptor11111: " + "IsdtEnableNotification" + "-" + result);
                    }
                }
                // Once enabled, the next state is BIND and the binder gets the gatt.
                if (enabled) {
                    isdtBleStateNew = IsdtBleState.BIND;
                    isdtBinder.setGatt(gatt);
                    if (CommonUtil.checkIsSamsung()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {

                        }


                    }

                }
                // Each expired window clears enabling, so the descriptor is written again on the
                // next tick.
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    enabling = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        /**
         * Clearing drops the main and fff7 characteristics. The discoverer or the MTU changer must
         * set them again before the next ENABLE_NOTIFICATION.
         */
        @Override
        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            // Up to API 22 notification is already enabled during service discovery
            if (Build.VERSION.SDK_INT > 22) {
                enabling = false;
            } else {
                enabling = true;
            }
            enabled = false;
            characteristic = null;
            gatt = null;
            characteristicFF7 = null;
        }

        public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }
        public void setCharacteristicFF7(BluetoothGattCharacteristic characteristicFF7) {
            this.characteristicFF7 = characteristicFF7;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Done and Ok flag pairs written by the reply handler in onCharacteristicChanged. That handler
     * only ever sets the done flag true, so it stays true until a caller sets it false again.
     */
    public boolean isLimitParaSet() {
        return limitParaSet;
    }

    public void setLimitParaSet(boolean limitParaSet) {
        this.limitParaSet = limitParaSet;
    }

    public boolean isLimitParaSetOk() {
        return limitParaSetOk;
    }

    public void setLimitParaSetOk(boolean limitParaSetOk) {
        this.limitParaSetOk = limitParaSetOk;
    }

    public boolean isOneKeyLaunchSet() {
        return oneKeyLaunchSet;
    }

    public void setOneKeyLaunchSet(boolean oneKeyLaunchSet) {
        this.oneKeyLaunchSet = oneKeyLaunchSet;
    }

    public boolean isOneKeyLaunchSetOk() {
        return oneKeyLaunchSetOk;
    }

    public void setOneKeyLaunchSetOk(boolean oneKeyLaunchSetOk) {
        this.oneKeyLaunchSetOk = oneKeyLaunchSetOk;
    }

    public boolean isBattgoWritePara() {
        return battgoWritePara;
    }

    public void setBattgoWritePara(boolean battgoWritePara) {
        this.battgoWritePara = battgoWritePara;
    }

    public boolean isBattgoWriteParaOk() {
        return battgoWriteParaOk;
    }

    public void setBattgoWriteParaOk(boolean battgoWriteParaOk) {
        this.battgoWriteParaOk = battgoWriteParaOk;
    }

    public boolean isCalibration() {
        return calibration;
    }

    public void setCalibration(boolean calibration) {
        this.calibration = calibration;
    }

    public boolean isCalibrationOk() {
        return calibrationOk;
    }

    public void setCalibrationOk(boolean calibrationOk) {
        this.calibrationOk = calibrationOk;
    }

    public boolean isAdvancedSettings() {
        return advancedSettings;
    }

    public void setAdvancedSettings(boolean advancedSettings) {
        this.advancedSettings = advancedSettings;
    }

    public boolean isAdvancedSettingsOk() {
        return advancedSettingsOK;
    }

    public void setAdvancedSettingsOk(boolean advancedSettingsOK) {
        this.advancedSettingsOK = advancedSettingsOK;
    }

    /**
     * Empties the user list under the shared lock. Reply handlers call it, so getNextIsdtPack
     * falls back to the once-only map and then the repeating list.
     */
    public void clearIsdtPackCmdUserList() {
        try {
            isdtPackCmdUserListLock.lock();
            isdtPackCmdUserList.clear();
        }finally {
            isdtPackCmdUserListLock.unlock();
        }
    }

    private IsdtQueryVersioner isdtQueryVersioner = null;
    /**
     * The first tick sends a hardware-info request, and the versioner then waits for reply 225 to
     * set queried. On queried the next state is COMMUNICATION and the communicater gets the gatt.
     * Windows are 8 ticks, and the sixth expired window (the 48th tick) returns DISCONN. The
     * constructor sets nothing, because field defaults already equal what clear sets.
     */
    class IsdtQueryVersioner implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 5;

        private boolean querying;
        private boolean queried;
        private int timeoutTimes;
        private int errorTimes;
        private BluetoothGatt gatt;
        private IsdtPackBase isdtPackBaseRead;

        private BluetoothGattCharacteristic characteristicFF8;


        IsdtQueryVersioner() {

        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.QUERY_VERSION;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtQueryVersioner");

            try {
                if (!querying) {
                    querying = true;

                    IsdtPackBleHardInfoReq isdtPackBleHardInfoReq = new IsdtPackBleHardInfoReq();
                    isdtPackBleHardInfoReq.assemble();

                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackBleHardInfoReq);
                    myBluetoothGattCallback.setPackSend(packSend);

                    // The request goes through the FF7 send path when the discoverer stored an
                    // fff8 characteristic, otherwise through the default path.
                    if (characteristicFF8 != null) {
                        currentDevice.doPackSendFF7(packSend);
                    } else {
                        currentDevice.doPackSend(packSend);
                    }
                }

                if (queried) {
                    isdtBleStateNew = IsdtBleState.COMMUNICATION;
                    isdtCommunicater.setGatt(gatt);
                }
                if (timeoutTimes++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes++;
                    querying = false;
                    LogUtil.d(LOG_TAG, "timeout querying = false");
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        @Override
        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            querying = false;
            queried = false;
            gatt = null;
            isdtPackBaseRead = null;
            characteristicFF8 = null;
        }

        public void setQueried(boolean queried) {
            this.queried = queried;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public void setCharacteristicFF8(BluetoothGattCharacteristic characteristicFF8) {
            this.characteristicFF8 = characteristicFF8;
        }

        public BluetoothGattCharacteristic getCharacteristicFF8() {
            return characteristicFF8;
        }
    }


    private IsdtCommunicater isdtCommunicater = null;
    /**
     * Each tick sends the pending write if none is in flight. A reply sets communicated, which
     * resets the counters and keeps the state at COMMUNICATION. Only five expired windows in a
     * row, 40 ticks without any reply, return DISCONN.
     */
    class IsdtCommunicater implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 4;

        private boolean communicating;
        private boolean communicated;
        private int timeoutTimes;
        private int errorTimes;

        private BluetoothGatt gatt;
        private IsdtPackBase isdtPackBaseRead;
        private IsdtPackBase isdtPackBaseWrite;

        IsdtCommunicater() {

        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }



        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.COMMUNICATION;
            try {
                LogUtil.d(LOG_TAG, "startisdtDo: IsdtCommunicater" + communicating);
                if (!communicating) {
                    // With no pack to send nothing goes out, but the counters still run, so a
                    // COMMUNICATION state fed only null dutStatus drops to DISCONN after 40 ticks.
                    if (isdtPackBaseWrite != null) {
                        communicating = true;

                        IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackBaseWrite);
                        myBluetoothGattCallback.setPackSend(packSend);
                        LogUtil.d("设备名称",currentDevice.getDeviceType().trim());
                        String.format(" %02x", packSend.getSendContent()[4]);
                        // BR360, ESC70 and ESC90 send command 0x00 and 0x12 over the FF8 channel
                        if(currentDevice.getDeviceType().trim().equals("BR360")||currentDevice.getDeviceType().trim().equals("ESC70")||currentDevice.getDeviceType().trim().equals("ESC90")){
                            // The byte at index 4 of the assembled content chooses the channel.
                            // "%02x" of a byte equal to 0x12 is "12", so the second test is the
                            // same as comparing that byte with 0x12.
                            if(packSend.getSendContent()[4] ==0x00||String.format("%02x", packSend.getSendContent()[4]).equals("12")){
                                currentDevice.doPackSendFF8(packSend);
                            }
                            else {
                                currentDevice.doPackSend(packSend);
                            }
                        }
                        else {
                            currentDevice.doPackSend(packSend);
                        }
                    }
                }
                // A reply resets both counters and clears communicating, so the next tick sends
                // whatever write bleDo has put in place by then.
                if (communicated) {
                    isdtBleStateNew = IsdtBleState.COMMUNICATION;
                    timeoutTimes = 0;
                    errorTimes = 0;
                    communicating = false;
                    communicated = false;
                }
                if (timeoutTimes++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes++;
                    communicating = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        @Override
        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            communicating = false;
            communicated = false;
            gatt = null;
            isdtPackBaseRead = null;
            isdtPackBaseWrite = null;
        }

        public void setCommunicated(boolean communicated) {
            this.communicated = communicated;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public IsdtPackBase getIsdtPackBaseWrite() {
            return isdtPackBaseWrite;
        }

        public void setIsdtPackBaseWrite(IsdtPackBase isdtPackBaseWrite) {
            this.isdtPackBaseWrite = isdtPackBaseWrite;
        }
    }

    private IsdtBinder isdtBinder = null;
    /**
     * The first tick sends a bind request carrying the uuid saved for currentDevice and stores the
     * gatt on currentDevice. bound moves to QUERY_VERSION, and boundInfoChanged returns
     * BIND_INFO_CHANGED. Windows are 12 ticks, and the sixth expired window (the 72nd tick)
     * returns DISCONN.
     */
    class IsdtBinder implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 10;
        private final int ERROR_TIMES_LIMIT = 5;

        private boolean binding;
        private boolean bound;
        private boolean boundInfoChanged;
        private int timeoutTimes;
        private int errorTimes;
        private BluetoothGatt gatt;

        IsdtBinder() {
            boundInfoChanged = false;
        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){

            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.BIND;
            LogUtil.d(LOG_TAG, "isdtDo: " + "IsdtBinder");

            try {
                if (!binding) {
                    binding = true;

                    IsdtPackBleBindReq isdtPackBleBindReq = new IsdtPackBleBindReq();
                    isdtPackBleBindReq.setUuid(currentDevice.getDeviceDataTable().getUuid());
                    isdtPackBleBindReq.assemble();

                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackBleBindReq);
                    myBluetoothGattCallback.setPackSend(packSend);
                    // Stored on currentDevice before sending; the disconnecter and the upgrade
                    // steps later close the link through this field.
                    currentDevice.mBluetoothGatt = gatt;
                    try {
                        currentDevice.doPackSend(packSend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // bound is tested first, so when both flags are set the device counts as bound.
                if (bound) {
                    isdtBleStateNew = IsdtBleState.QUERY_VERSION;
                    isdtQueryVersioner.setGatt(gatt);
                } else if (boundInfoChanged) {
                    isdtBleStateNew = IsdtBleState.BIND_INFO_CHANGED;
                }
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    binding = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        @Override
        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            binding = false;
            bound = false;
            gatt = null;
            boundInfoChanged = false;
        }

        public void setBound(boolean bound) {
            this.bound = bound;
        }

        public boolean isBoundInfoChanged() {
            return boundInfoChanged;
        }

        public void setBoundInfoChanged(boolean boundInfoChanged) {
            this.boundInfoChanged = boundInfoChanged;
        }
    }

    private IsdtDisconnecter isdtDisconnecter = null;
    /**
     * Closes up to three gatt references: its own, the last stepper's and currentDevice's. Each
     * close sits in its own try, so a failure in one still lets the others run. It then either
     * finishes an idle request or calls startComm, so the next bleDo tick rescans.
     */
    class IsdtDisconnecter implements IsdtDoInterface {

        private BluetoothGatt gatt = null;

        public IsdtDisconnecter() {
            clear();
        }

        @Override
        public void setGatt(BluetoothGatt newGatt){
            gatt = newGatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.DISCONN;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtDisconnecter");

            try {
                if (gatt != null) {
                    gatt.close();
                    gatt = null;
                    LogUtil.d(LOG_TAG, "gatt.close()");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (lastIsdtDoInterface != null) {
                    if (lastIsdtDoInterface.getGatt() != null) {
                        lastIsdtDoInterface.getGatt().close();
                        LogUtil.d(LOG_TAG, "gatt.close()");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (currentDevice != null && currentDevice.mBluetoothGatt != null) {
                    currentDevice.mBluetoothGatt.close();
                    LogUtil.d(LOG_TAG, "gatt.close()");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With an idle request pending it returns IDLE and resets the request. Otherwise it
            // returns DISCONN, and startComm makes the next tick jump to SCAN, so a lost link
            // keeps being retried until startIdle is called.
            if (BLE_DO_OUTER_IDLE == isdtBleDoOuter) {
                isdtBleStateNew = IsdtBleState.IDLE;
                isdtBleDoOuter = 0;
                LogUtil.d(LOG_TAG, "disconn->idle");
            } else {
                startComm();
            }
            return isdtBleStateNew;
        }

        @Override
        public void clear() {
            gatt = null;
        }
    }

    private IsdtIdler isdtIdler = null;
    /**
     * Does nothing and stays IDLE; only a start request moves bleDo out of this state.
     */
    class IsdtIdler implements IsdtDoInterface {
        @Override
        public void setGatt(BluetoothGatt gatt){

        }

        @Override
        public BluetoothGatt getGatt(){return null;}

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.IDLE;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtIdler");
            return isdtBleStateNew;
        }

        @Override
        public void clear() {

        }
    }

    private IsdtUpgrader isdtUpgrader;
    /**
     * Until linkOk is true, each tick runs one link step through maintainUpgradeLink, with its own
     * state starting at SCAN. Once the link is up it sends the update command and waits for reply
     * 241. State 0 moves to ERASE_FLASH; any other state closes the gatt and moves to ERROR.
     * Windows are 15 ticks, and after the fourth expired window (the 60th tick) linkOk is dropped
     * and the link state set to DISCONN, so the next tick closes and rescans.
     */
    class IsdtUpgrader {
        private final int TIMEOUT_TIMES_LIMIT = 13;
        private final int ERROR_TIMES_LIMIT = 3;

        private IsdtBleState isdtBleStateUpgrade = IsdtBleState.SCAN;
        private boolean upgraded = false;
        private boolean upgrading = false;
        private int timeoutTimes;
        private int errorTimes;

        private IsdtPackBase isdtPackBaseRead;
        private IsdtPackBase isdtPackBaseWrite;

        IsdtUpgrader() {
            clear();
        }

        public IsdtUpgradeState isdtDo() {
            IsdtUpgradeState isdtUpgradeStateNew = IsdtUpgradeState.START_UPGRADE;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtUpgrade");

            // A single call runs either a link tick or a stage tick, never both, and the stage
            // stays START_UPGRADE while the link is being built.
            if (!linkOk) {
                isdtBleStateUpgrade = maintainUpgradeLink(isdtBleStateUpgrade);
            } else {
                if (!upgrading) {
                    upgrading = true;

                    IsdtPackUpdateCmdReq isdtPackUpdateCmdReq = new IsdtPackUpdateCmdReq();
                    isdtPackUpdateCmdReq.assemble();

                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackUpdateCmdReq);
                    myBluetoothGattCallback.setPackSend(packSend);
                    currentDevice.doPackSend(packSend);
                }
                // While upgraded is set, the counters are reset on every tick. A reply of another
                // pack type leaves the stage unchanged.
                if (upgraded) {
                    timeoutTimes = 0;
                    errorTimes = 0;
                    if (isdtPackBaseRead instanceof IsdtPackUpdateCmd) {
                        IsdtPackUpdateCmd isdtPackUpdateCmd = (IsdtPackUpdateCmd) isdtPackBaseRead;
                        if (isdtPackUpdateCmd.getState() == 0) {
                            isdtUpgradeStateNew = IsdtUpgradeState.ERASE_FLASH;
                            // The raised send timeout equals UPGRADE_SEND_TIMEOUT and stays in
                            // force until bleUpgrade reaches OK or ERROR.
                            IsdtPackBase.setSendTimeout(2000);
                        } else {
                            if (currentDevice.mBluetoothGatt != null) {
                                currentDevice.mBluetoothGatt.close();
                            }
                            isdtUpgradeStateNew = IsdtUpgradeState.ERROR;
                        }
                    }
                }
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    upgrading = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    linkOk = false;
                    isdtBleStateUpgrade = IsdtBleState.DISCONN;
                }
            }
            return isdtUpgradeStateNew;
        }

        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            isdtBleStateUpgrade = IsdtBleState.SCAN;
            isdtPackBaseRead = null;
            isdtPackBaseWrite = null;
            upgraded = false;
            upgrading = false;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public IsdtPackBase getIsdtPackBaseWrite() {
            return isdtPackBaseWrite;
        }

        public void setIsdtPackBaseWrite(IsdtPackBase isdtPackBaseWrite) {
            this.isdtPackBaseWrite = isdtPackBaseWrite;
        }

        public boolean isUpgraded() {
            return upgraded;
        }

        public void setUpgraded(boolean upgraded) {
            this.upgraded = upgraded;
        }
    }

    private IsdtEraser isdtEraser;
    /**
     * Same link handling as the upgrader. Once the link is up it sends erase requests for the
     * application area and waits for reply 243 with result 0 before moving to WRITE_FLASH. Windows
     * are 15 ticks, and the fifth expired window (the 75th tick) forces a relink.
     */
    class IsdtEraser {
        private final int TIMEOUT_TIMES_LIMIT = 13;
        private final int ERROR_TIMES_LIMIT = 4;

        private IsdtBleState isdtBleStateUpgrade = IsdtBleState.SCAN;
        private boolean erased = false;
        private boolean erasing = false;
        private int timeoutTimes;
        private int errorTimes;

        private IsdtPackBase isdtPackBaseRead;
        private IsdtPackBase isdtPackBaseWrite;

        IsdtEraser() {
            clear();
        }

        public IsdtUpgradeState isdtDo() {
            IsdtUpgradeState isdtUpgradeStateNew = IsdtUpgradeState.ERASE_FLASH;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtEraser");

            if (!linkOk) {
                isdtBleStateUpgrade = maintainUpgradeLink(isdtBleStateUpgrade);
            } else {
                LogUtil.d(LOG_TAG,"isdt"+currentDevice.getDeviceType().trim()+"V"+currentDevice.getHwVersionMain());
                if (!erasing) {
                    // Every device type except the one compared here gets a single erase request
                    // covering appStartAddress and appSize.
                    if(!currentDevice.getDeviceType().trim().equals("ESC70")) {
                        erasing = true;
                        LogUtil.d(LOG_TAG, "isdtDo: IsdtEraser111111111111111");
                        IsdtPackEraseAppReq isdtPackEraseAppReq = new IsdtPackEraseAppReq();
                        isdtPackEraseAppReq.setStartAddress(appStartAddress);
                        isdtPackEraseAppReq.setSize(appSize);
                        isdtPackEraseAppReq.assemble();

                        IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackEraseAppReq);
                        myBluetoothGattCallback.setPackSend(packSend);
                        currentDevice.doPackSend(packSend);
                    }else{
                        // The compared type with a main hardware version other than 1 also gets a
                        // single request.
                        if(currentDevice.getHwVersionMain()!=1) {
                            erasing = true;
                            IsdtPackEraseAppReq isdtPackEraseAppReq = new IsdtPackEraseAppReq();
                            isdtPackEraseAppReq.setStartAddress(appStartAddress);
                            isdtPackEraseAppReq.setSize(appSize);
                            isdtPackEraseAppReq.assemble();

                            IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackEraseAppReq);
                            myBluetoothGattCallback.setPackSend(packSend);
                            currentDevice.doPackSend(packSend);
                        }else{
                            // ESC70 hardware V1 is erased block by block, 1024 bytes each
                            erasing = true;
                            // Block count example: appSize 5000 gives 5000 / 1024 = 4, plus 1, so
                            // 5 blocks starting at appStartAddress + 0, 1024, 2048, 3072 and 4096.
                            // appSize 2048 gives 3 blocks. Each send waits 100 ms on the polling
                            // thread and replaces the callback's PackSend, so only the last
                            // block's send is the one tracked. An interrupted sleep skips the
                            // increment, so that block is sent again.
                            int size = appSize/1024+1;
                            LogUtil.d("size",String.valueOf(size));
                            for(int i=0; i<size;) {
                                try {
                                    Thread.sleep(100);
                                    IsdtPackEraseAppReq isdtPackEraseAppReq = new IsdtPackEraseAppReq();
                                    isdtPackEraseAppReq.setStartAddress(appStartAddress+i*1024L);
                                    isdtPackEraseAppReq.setSize(1024L);
                                    isdtPackEraseAppReq.assemble();

                                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackEraseAppReq);
                                    myBluetoothGattCallback.setPackSend(packSend);
                                    currentDevice.doPackSend(packSend);
                                    i++;
                                }catch (InterruptedException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // A result of 0 moves to WRITE_FLASH; any other result closes the gatt and moves
                // to ERROR. A reply of another pack type leaves the stage at ERASE_FLASH.
                if (erased) {
                    isdtUpgradeStateNew = IsdtUpgradeState.ERASE_FLASH;

                    timeoutTimes = 0;
                    errorTimes = 0;
                    if (isdtPackBaseRead instanceof IsdtPackEraseApp) {
                        IsdtPackEraseApp isdtPackEraseApp = (IsdtPackEraseApp) isdtPackBaseRead;
                        if (isdtPackEraseApp.getResult() == 0) {
                            isdtUpgradeStateNew = IsdtUpgradeState.WRITE_FLASH;
                        } else {
                            if (currentDevice.mBluetoothGatt != null) {
                                currentDevice.mBluetoothGatt.close();
                            }
                            isdtUpgradeStateNew = IsdtUpgradeState.ERROR;
                        }
                    }
                }
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    erasing = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    linkOk = false;
                    isdtBleStateUpgrade = IsdtBleState.DISCONN;
                }
            }
            return isdtUpgradeStateNew;
        }

        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            isdtBleStateUpgrade = IsdtBleState.SCAN;
            isdtPackBaseRead = null;
            isdtPackBaseWrite = null;
            erased = false;
            erasing = false;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public IsdtPackBase getIsdtPackBaseWrite() {
            return isdtPackBaseWrite;
        }

        public void setIsdtPackBaseWrite(IsdtPackBase isdtPackBaseWrite) {
            this.isdtPackBaseWrite = isdtPackBaseWrite;
        }

        public boolean isErased() {
            return erased;
        }

        public void setErased(boolean erased) {
            this.erased = erased;
        }

        public boolean isErasing() {
            return erasing;
        }

        public void setErasing(boolean erasing) {
            this.erasing = erasing;
        }
    }

    private IsdtWriter isdtWriter;
    /**
     * Sends the image in 128-byte chunks addressed at appStartAddress + sizeWritten. It advances
     * only on a reply with state 0 that echoes that same address. Each expired 8-tick window
     * clears IsdtPackBase's packs and resends the same chunk, and the fourth expired window (the
     * 32nd tick) forces a relink. sizeWritten survives the relink, so writing resumes at the chunk
     * that failed.
     */
    class IsdtWriter {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 3;

        private IsdtBleState isdtBleStateUpgrade = IsdtBleState.SCAN;
        private boolean writed = false;
        private boolean writing = false;
        private int timeoutTimes;
        private int errorTimes;
        private byte[] writeBuf = new byte[128];

        private IsdtPackBase isdtPackBaseRead;
        private IsdtPackBase isdtPackBaseWrite;

        IsdtWriter() {
            clear();
        }

        public IsdtUpgradeState isdtDo() {
            IsdtUpgradeState isdtUpgradeStateNew = IsdtUpgradeState.WRITE_FLASH;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtWriter");

            if (!linkOk) {
                isdtBleStateUpgrade = maintainUpgradeLink(isdtBleStateUpgrade);
            } else {
                if (!writing) {
                    writing = true;

                    IsdtPackWriteAppReq isdtPackWriteAppReq = new IsdtPackWriteAppReq();

                    // Example with a 300-byte image: chunks go out at offsets 0, 128 and 256, and
                    // the third carries 44 image bytes followed by 84 zeros. After its reply
                    // sizeWritten is 384, which is at least 300, so the stage moves to CHECKSUM.
                    int size = firmwareData.size();
                    for (int i = 0; i < writeBuf.length; i ++) {
                        if ((sizeWritten + i) < size) {
                            writeBuf[i] = firmwareData.get(sizeWritten + i);
                        } else {
                            writeBuf[i] = 0x00;
                        }
                    }
                    isdtPackWriteAppReq.setStartAddress(appStartAddress + sizeWritten);
                    isdtPackWriteAppReq.setData(writeBuf);

                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackWriteAppReq);
                    myBluetoothGattCallback.setPackSend(packSend);
                    currentDevice.doPackSend(packSend);
                }
                if (writed) {
                    isdtUpgradeStateNew = IsdtUpgradeState.WRITE_FLASH;

                    if (isdtPackBaseRead != null) {
                        IsdtPackWriteApp isdtPackWriteApp = (IsdtPackWriteApp) isdtPackBaseRead;
                        if (isdtPackWriteApp.getState() == 0) {
                            // A reply echoing some other address, such as a late answer for an
                            // earlier chunk, does not advance. The chunk is then resent when the
                            // window expires.
                            if (isdtPackWriteApp.getStartAddress() == (appStartAddress + sizeWritten)) {
                                timeoutTimes = 0;
                                errorTimes = 0;
                                writing = false;
                                writed = false;
                                sizeWritten += 128;
                                if (sizeWritten >= firmwareData.size()) {
                                    isdtUpgradeStateNew = IsdtUpgradeState.CHECKSUM;
                                }
                            }
                        }
                    }
                }
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    writing = false;
                    // IsdtPackBase's pending packs are cleared before the chunk is resent on the
                    // next tick.
                    IsdtPackBase.clearPacks();
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    linkOk = false;
                    isdtBleStateUpgrade = IsdtBleState.DISCONN;
                }
            }
            return isdtUpgradeStateNew;
        }

        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            isdtBleStateUpgrade = IsdtBleState.SCAN;
            isdtPackBaseRead = null;
            isdtPackBaseWrite = null;
            writed = false;
            writing = false;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public IsdtPackBase getIsdtPackBaseWrite() {
            return isdtPackBaseWrite;
        }

        public void setIsdtPackBaseWrite(IsdtPackBase isdtPackBaseWrite) {
            this.isdtPackBaseWrite = isdtPackBaseWrite;
        }

        public boolean isWrited() {
            return writed;
        }

        public void setWrited(boolean writed) {
            this.writed = writed;
        }

        public boolean isWriting() {
            return writing;
        }

        public void setWriting(boolean writing) {
            this.writing = writing;
        }
    }

    private IsdtChecksumer isdtChecksumer;
    /**
     * Computes the checksum over the whole image and sends it with the size and start address.
     * Reply 247 with state 0 sets checked, which moves to REBOOT. Windows are 8 ticks, and the
     * fourth expired window (the 32nd tick) forces a relink and a fresh checksum request.
     */
    class IsdtChecksumer {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 3;

        private IsdtBleState isdtBleStateUpgrade = IsdtBleState.SCAN;
        private boolean checked = false;
        private boolean checking = false;
        private int timeoutTimes;
        private int errorTimes;

        private IsdtPackBase isdtPackBaseRead;
        private IsdtPackBase isdtPackBaseWrite;

        IsdtChecksumer() {
            clear();
        }

        public IsdtUpgradeState isdtDo() {
            IsdtUpgradeState isdtUpgradeStateNew = IsdtUpgradeState.CHECKSUM;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtChecksumer");

            if (!linkOk) {
                isdtBleStateUpgrade = maintainUpgradeLink(isdtBleStateUpgrade);
            } else {
                if (!checking) {
                    checking = true;

                    // Sum of the firmware as little-endian 32-bit words
                    long checksum = 0x00000000L;
                    // The loop reads four bytes per step, so the image length must be a multiple
                    // of 4. Example: bytes 01 02 03 04 05 00 00 00 give 0x04030201 + 0x00000005 =
                    // 0x04030206, accumulated in a long without masking to 32 bits.
                    int size = firmwareData.size();
                    for (int i = 0; i < size; i += 4) {
                        int b0 = firmwareData.get(i + 0) & 0xff;
                        int b1 = firmwareData.get(i + 1) & 0xff;
                        int b2 = firmwareData.get(i + 2) & 0xff;
                        int b3 = firmwareData.get(i + 3) & 0xff;
                        checksum += ((((((0L + b3) << 8) + b2) << 8) + b1) << 8) + b0;
                    }

                    IsdtPackChecksumAppReq isdtPackChecksumAppReq = new IsdtPackChecksumAppReq();
                    isdtPackChecksumAppReq.setAppChecksum(checksum);
                    isdtPackChecksumAppReq.setSize(size);
                    isdtPackChecksumAppReq.setStartAddress(appStartAddress);

                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackChecksumAppReq);
                    myBluetoothGattCallback.setPackSend(packSend);
                    currentDevice.doPackSend(packSend);
                }
                if (checked) {
                    isdtUpgradeStateNew = IsdtUpgradeState.REBOOT;

                    timeoutTimes = 0;
                    errorTimes = 0;
                }
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    checking = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    linkOk = false;
                    isdtBleStateUpgrade = IsdtBleState.DISCONN;
                }
            }
            return isdtUpgradeStateNew;
        }

        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            isdtBleStateUpgrade = IsdtBleState.SCAN;
            isdtPackBaseRead = null;
            isdtPackBaseWrite = null;
            checked = false;
            checking = false;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public IsdtPackBase getIsdtPackBaseWrite() {
            return isdtPackBaseWrite;
        }

        public void setIsdtPackBaseWrite(IsdtPackBase isdtPackBaseWrite) {
            this.isdtPackBaseWrite = isdtPackBaseWrite;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecking() {
            return checking;
        }

        public void setChecking(boolean checking) {
            this.checking = checking;
        }
    }

    private IsdtRebooter isdtRebooter;
    /**
     * Sends the reboot request and waits for reply 253. On it the stage becomes OK and
     * currentDevice's gatt is closed. Windows are 8 ticks, and the fourth expired window (the 32nd
     * tick) forces a relink.
     */
    class IsdtRebooter {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 3;

        private IsdtBleState isdtBleStateUpgrade = IsdtBleState.SCAN;
        private boolean rebooted = false;
        private boolean rebooting = false;
        private int timeoutTimes;
        private int errorTimes;

        private IsdtPackBase isdtPackBaseRead;
        private IsdtPackBase isdtPackBaseWrite;

        IsdtRebooter() {
            clear();
        }

        public IsdtUpgradeState isdtDo() {
            IsdtUpgradeState isdtUpgradeStateNew = IsdtUpgradeState.REBOOT;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtRebooter");

            if (!linkOk) {
                isdtBleStateUpgrade = maintainUpgradeLink(isdtBleStateUpgrade);
            } else {
                if (!rebooting) {
                    rebooting = true;

                    IsdtPackRebootReq isdtPackRebootReq = new IsdtPackRebootReq();
                    IsdtPackBase.PackSend packSend = IsdtPackBase.assembleIsdtPackSend(isdtPackRebootReq);
                    myBluetoothGattCallback.setPackSend(packSend);
                    currentDevice.doPackSend(packSend);
                }
                if (rebooted) {
                    isdtUpgradeStateNew = IsdtUpgradeState.OK;

                    timeoutTimes = 0;
                    errorTimes = 0;
                    if (currentDevice.mBluetoothGatt != null) {
                        currentDevice.mBluetoothGatt.close();
                    }
                }
                if (timeoutTimes ++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes ++;
                    rebooting = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    linkOk = false;
                    isdtBleStateUpgrade = IsdtBleState.DISCONN;
                }
            }
            return isdtUpgradeStateNew;
        }

        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            isdtBleStateUpgrade = IsdtBleState.SCAN;
            isdtPackBaseRead = null;
            isdtPackBaseWrite = null;
            rebooted = false;
            rebooting = false;
        }

        public IsdtPackBase getIsdtPackBaseRead() {
            return isdtPackBaseRead;
        }

        public void setIsdtPackBaseRead(IsdtPackBase isdtPackBaseRead) {
            this.isdtPackBaseRead = isdtPackBaseRead;
        }

        public IsdtPackBase getIsdtPackBaseWrite() {
            return isdtPackBaseWrite;
        }

        public void setIsdtPackBaseWrite(IsdtPackBase isdtPackBaseWrite) {
            this.isdtPackBaseWrite = isdtPackBaseWrite;
        }

        public boolean isRebooted() {
            return rebooted;
        }

        public void setRebooted(boolean rebooted) {
            this.rebooted = rebooted;
        }

        public boolean isRebooting() {
            return rebooting;
        }

        public void setRebooting(boolean rebooting) {
            this.rebooting = rebooting;
        }
    }

    /**
     * Runs the same SCAN to BIND steps as bleDo, without QUERY_VERSION or COMMUNICATION, and
     * returns the state the caller stores for its next tick. A state outside the listed cases,
     * which appears once BIND returns QUERY_VERSION or BIND_INFO_CHANGED, marks linkOk. It also
     * clears the current stage's stepper, so that stepper sends its request fresh on the new link.
     */
    private IsdtBleState maintainUpgradeLink(IsdtBleState isdtBleStateUpgrade) {
        switch (isdtBleStateUpgrade) {
            case SCAN:
                lastIsdtDoInterface = isdtScanner;
                isdtBleStateUpgrade = isdtScanner.isdtDo();
                if (isdtBleStateUpgrade != IsdtBleState.SCAN) {
                    isdtScanner.clear();
                    lastIsdtDoInterface = isdtConnecter;
                }
                break;
            case CONNECT:
                lastIsdtDoInterface = isdtConnecter;
                isdtBleStateUpgrade = isdtConnecter.isdtDo();
                if (isdtBleStateUpgrade != IsdtBleState.CONNECT) {
                    isdtConnecter.clear();
                    lastIsdtDoInterface = isdtDiscoverer;
                }
                break;
            case DISCOVER:
                lastIsdtDoInterface = isdtDiscoverer;
                isdtBleStateUpgrade = isdtDiscoverer.isdtDo();
                if (isdtBleStateUpgrade != IsdtBleState.DISCOVER) {
                    isdtDiscoverer.clear();
                    if (IsdtBleState.CHANGE_MTU == isdtBleStateUpgrade) {
                        lastIsdtDoInterface = isdtMtuChanger;
                    } else {
                        lastIsdtDoInterface = isdtEnableNotification;
                    }
                }
                break;
            case CHANGE_MTU:
                lastIsdtDoInterface = isdtMtuChanger;
                isdtBleStateUpgrade = isdtMtuChanger.isdtDo();
                if (isdtBleStateUpgrade != IsdtBleState.CHANGE_MTU) {
                    isdtMtuChanger.clear();
                    lastIsdtDoInterface = isdtEnableNotification;
                }
                break;
            case ENABLE_NOTIFICATION:
                lastIsdtDoInterface = isdtEnableNotification;
                isdtBleStateUpgrade = isdtEnableNotification.isdtDo();
                if (isdtBleStateUpgrade != IsdtBleState.ENABLE_NOTIFICATION) {
                    isdtEnableNotification.clear();
                    lastIsdtDoInterface = isdtBinder;
                }
                break;
            case BIND:
                lastIsdtDoInterface = isdtBinder;
                isdtBleStateUpgrade = isdtBinder.isdtDo();
                if (isdtBleStateUpgrade != IsdtBleState.BIND) {
                    isdtBinder.clear();
                    lastIsdtDoInterface = isdtQueryVersioner;
                }
                break;
            // Closes currentDevice's gatt, clears the last stepper and drops IsdtPackBase's packs,
            // then starts over at SCAN. When that gatt is already null only the state is reset.
            case DISCONN:
                if (currentDevice.mBluetoothGatt != null) {
                    LogUtil.d(LOG_TAG, "gatt close: upgrade");
                    currentDevice.mBluetoothGatt.close();

                    if (lastIsdtDoInterface != null) {
                        lastIsdtDoInterface.clear();
                    }
                    IsdtPackBase.clearPacks();
                }
                isdtBleStateUpgrade = IsdtBleState.SCAN;
                break;
            default:
                LogUtil.d(LOG_TAG, "link ok");
                linkOk = true;
                switch (isdtUpgradeState) {
                    case START_UPGRADE:
                        isdtUpgrader.clear();
                        break;
                    case ERASE_FLASH:
                        isdtEraser.clear();
                        break;
                    case WRITE_FLASH:
                        isdtWriter.clear();
                        break;
                    case CHECKSUM:
                        isdtChecksumer.clear();
                        break;
                    case REBOOT:
                        isdtRebooter.clear();
                        break;
                    default:
                        break;
                }
                break;
        }

        return isdtBleStateUpgrade;
    }

    /**
     * The start methods only set the request code; the change takes effect on the next bleDo tick.
     */
    public void startScan() {
        this.isdtBleDoOuter = BLE_DO_OUTER_SCAN;
    }

    public void startComm() {
        LogUtil.d(LOG_TAG, "startComm");
        this.isdtBleDoOuter = BLE_DO_OUTER_COMM;
    }

    /**
     * Makes the next tick connect straight to currentDevice's MAC, without scanning.
     */
    public void startCommConn() {
        LogUtil.d(LOG_TAG, "startCommConn");
        this.isdtBleDoOuter = BLE_DO_OUTER_COMM_CONN;
    }

    public void startIdle() {
        this.isdtBleDoOuter = BLE_DO_OUTER_IDLE;
    }

    /**
     * 0 means no pending request; bleDo and the disconnecter set it back to 0 once a request has
     * been applied.
     */
    private int isdtBleDoOuter = 0;

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection. It returns the method's
     * result, or false when the lookup or the call throws.
     */
    private boolean refreshDeviceCache(BluetoothGatt bluetoothGatt) {
        try {
            BluetoothGatt bluetoothGatt1 = bluetoothGatt;
            Method method = bluetoothGatt1.getClass().getMethod("refresh");
            if (method != null) {
                boolean result = (Boolean) method.invoke(bluetoothGatt1);
                return result;
            }
        } catch (Exception e) {
            LogUtil.d(LOG_TAG, "An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * Builds the stored name from the current table name and newName through
     * IsdtBleProtocol.reName, then saves the table. Any exception is only printed, which leaves
     * the old name in place.
     */
    public void nameCurrentDevice(String newName) {
        try {
            String newName17Bytes = IsdtBleProtocol.reName(currentDevice.getDeviceDataTable().getName(), newName);
            currentDevice.setDataTableName(newName17Bytes);
            currentDevice.saveDataTableToDisk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by rename replies 19 and 193: named says a reply arrived, and nameOk says its state was
     * 0.
     */
    private boolean named = false;
    private boolean nameOk = false;

    public boolean isNamed() {
        return named;
    }

    public void setNamed(boolean named) {
        this.named = named;
    }

    public boolean isNameOk() {
        return nameOk;
    }

    public void setNameOk(boolean nameOk) {
        this.nameOk = nameOk;
    }

    private boolean limitParaSet=false;
    private boolean limitParaSetOk=false;
    private boolean oneKeyLaunchSet=false;
    private boolean oneKeyLaunchSetOk=false;
    private boolean battgoWritePara=false;
    private boolean battgoWriteParaOk=false;
    private boolean calibration =false;
    private boolean calibrationOk =false;
    private boolean advancedSettings =false;
    private boolean advancedSettingsOK=false;
    /**
     * Overrides which stepper BleMng3.clear, the disconnecter and an idle request will reset and
     * close.
     */
    public void setLastIsdtDoInterface(IsdtDoInterface lastIsdtDoInterface) {
        this.lastIsdtDoInterface = lastIsdtDoInterface;
    }

    private IsdtDoInterface lastIsdtDoInterface = null;
    /**
     * Handler that reply dispatch and follow-up writes are posted to. Until it is set,
     * notifications are parsed but never dispatched.
     */
    private Handler mainHandler;

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Appends to the user list, and a null pack is ignored. Queued packs go ahead of everything
     * else and repeat until a reply handler clears the whole list.
     */
    public void putIsdtPackBaseUser(IsdtPackBase isdtPackBase) {
        if (isdtPackBase != null) {
            try {
                isdtPackCmdUserListLock.lock();
                isdtPackCmdUserList.add(isdtPackBase);
            } finally {
                isdtPackCmdUserListLock.unlock();
            }
        }
    }

    /**
     * Runs the idle request at once through bleDo(null, null). The disconnecter closes its gatt
     * references and returns IDLE. scanMac is then cleared, and disconnect is called on
     * currentGatt, or else on the connecter's gatt.
     */
    public void disconnect() {
        startIdle();
        bleDo(null, null);
        scanMac="";
        if (currentGatt != null) {
            LogUtil.d("调用", "currentGatt");
            currentGatt.disconnect();
        } else if (isdtConnecter.gatt != null){
            LogUtil.d("调用", "mBleConnect");
            isdtConnecter.gatt.disconnect();
        }
    }
    /**
     * Same as disconnect, but also closes the gatt afterwards and leaves scanMac as it is.
     */
    public void disconnect2() {
        startIdle();
        bleDo(null, null);
        if (currentGatt != null) {
            LogUtil.d("调用", "currentGatt");
            currentGatt.disconnect();
            currentGatt .close();

        } else if (isdtConnecter.gatt != null){
            LogUtil.d("调用", "mBleConnect");
            isdtConnecter.gatt.disconnect();
            isdtConnecter.gatt .close();
        }
    }
    /**
     * Two slots created in init and read through getCalibrationData.
     */
    private List<CalibrationData> calibrationDataArray;

    /**
     * Highest-priority outgoing packs, created in init and guarded by isdtPackCmdUserListLock.
     */
    private List<IsdtPackBase> isdtPackCmdUserList;

    public List<Byte> getFirmwareData() {
        return firmwareData;
    }

    /**
     * Grows in steps of 128, so at the end it can exceed the image size by up to 127. A 300-byte
     * image finishes at 384, so a progress value should be capped at 100 percent.
     */
    public int getSizeWritten() {
        return sizeWritten;
    }

    /**
     * Must be set, along with the start address and size, before bleUpgrade reaches WRITE_FLASH or
     * CHECKSUM, which read this list directly.
     */
    public void setFirmwareData(List<Byte> firmwareData) {
        this.firmwareData = firmwareData;
    }

    public void setAppStartAddress(int appStartAddress) {
        this.appStartAddress = appStartAddress;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    private IsdtMtuChanger isdtMtuChanger = null;

    /**
     * Last raw notification, overwritten by each onCharacteristicChanged call.
     */
    public byte[] getDubugLog() {
        return dubugLog;
    }

    private byte[] dubugLog;

    /**
     * The first tick requests an MTU of 163 when an fff8 characteristic was found, otherwise 143.
     * On success it picks the characteristic the enabler will use and sets IsdtPackBase's MTU to
     * the granted value. Windows are 8 ticks, and the 24th tick without success returns DISCONN.
     */
    class IsdtMtuChanger implements IsdtDoInterface {
        private final int TIMEOUT_TIMES_LIMIT = 6;
        private final int ERROR_TIMES_LIMIT = 2;

        private boolean changing;
        private boolean changed;
        private int timeoutTimes;
        private int errorTimes;

        private BluetoothGatt gatt;
        private int mtu;
        private BluetoothGattCharacteristic characteristic;
        private BluetoothGattCharacteristic characteristicBig;
        private BluetoothGattCharacteristic characteristicFF8;

        IsdtMtuChanger() {
            clear();
        }

        @Override
        public void setGatt(BluetoothGatt gatt){
            this.gatt = gatt;
        }

        @Override
        public BluetoothGatt getGatt(){
            return gatt;
        }

        @Override
        public IsdtBleState isdtDo() {
            IsdtBleState isdtBleStateNew = IsdtBleState.CHANGE_MTU;
            LogUtil.d(LOG_TAG, "isdtDo: IsdtMtuChanger");

            try {
                if (!changing) {
                    changing = true;
                    if(characteristicFF8 != null) {
                        gatt.requestMtu(MTU_BIG_FF8 + 3);
                    }else{
                        gatt.requestMtu(MTU_BIG + 3);
                    }
                }
                if (changed) {
                    isdtEnableNotification.setGatt(gatt);
                    LogUtil.d(LOG_TAG, "MTU "+mtu);
                    // Selection example: with fff8 present, fff8 is always used. Without it, a
                    // granted 143 picks the big characteristic. A granted 23 picks the base
                    // characteristic when no big one exists, and the big one when it does. A
                    // granted 163 or 247 also picks fff8, which is then null.
                    if (MTU_BIG_FF8 + 3 != mtu && mtu != 247 && characteristicFF8 == null) {
                        if (MTU_BIG + 3 != mtu && mtu <= MTU_BIG && characteristicBig == null) {
                            isdtEnableNotification.setCharacteristic(characteristic);
                            LogUtil.d(LOG_TAG, "MTU SMALL");
                        } else {
                            isdtEnableNotification.setCharacteristic(characteristicBig);
                            LogUtil.d(LOG_TAG, "MTU BIG");
                        }
                    } else {
                        isdtEnableNotification.setCharacteristic(characteristicFF8);
                        LogUtil.d(LOG_TAG, "MTU BIG");
                    }

                    // The granted value is passed on as reported, for example 143 when the request
                    // was met in full.
                    IsdtPackBase.setBleMtu(this.mtu);
                    isdtBleStateNew = IsdtBleState.ENABLE_NOTIFICATION;

                    if (CommonUtil.checkIsSamsung()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {

                        }
                    }
                }
                if (timeoutTimes++ > TIMEOUT_TIMES_LIMIT) {
                    timeoutTimes = 0;
                    errorTimes++;
                    changing = false;
                }
                if (errorTimes > ERROR_TIMES_LIMIT) {
                    isdtBleStateNew = IsdtBleState.DISCONN;
                    isdtDisconnecter.setGatt(gatt);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return isdtBleStateNew;
        }

        /**
         * Characteristics and gatt are dropped, but mtu keeps the last granted value.
         */
        @Override
        public void clear() {
            timeoutTimes = 0;
            errorTimes = 0;
            changing = false;
            changed = false;

            gatt = null;
            characteristic = null;
            characteristicBig = null;
            characteristicFF8 = null;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }

        public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        public void setCharacteristicBig(BluetoothGattCharacteristic characteristicBig) {
            this.characteristicBig = characteristicBig;
        }

        public void setCharacteristicFF8(BluetoothGattCharacteristic characteristicFF8) {
            this.characteristicFF8 = characteristicFF8;
        }


        public int getMtu() {
            return mtu;
        }

        public void setMtu(int mtu) {
            this.mtu = mtu;
        }
    }

    /**
     * Walks the advertisement's length-type-value structures and returns the first short or
     * complete local name found. It returns null when none is present or the record is null.
     */
    public static String parseDeviceName(byte[] scanRecord){
        String name = null;
        if (scanRecord == null) {
            return name;
        }
        ByteBuffer buf = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // More than two bytes must remain, enough for a length byte, a type byte and at least one
        // data byte.
        while (buf.remaining() > 2) {
            // The length counts the type byte plus the data, so it is decremented after the type
            // is read. Example: bytes 05 09 61 62 63 64 give length 5, type 0x09 and 4 data bytes,
            // and the name "abcd". A zero length ends the walk.
            int length = buf.get() & 0xff;
            if (length == 0x00)
                break;
            byte type = buf.get();
            length --;
            // A structure claiming more bytes than remain stops the walk and returns the name
            // found so far, which at this point is still null.
            if (length > buf.remaining())
                break;
            int checkLength = length;
            switch (type) {
                case 0x02:          // Partial list of 16-bit UUIDs
                    while (checkLength >= 2) {
                        buf.getShort();
                        checkLength -= 2;
                    }
                    break;
                case 0x03:          // Complete list of 16-bit UUIDs
                    while (checkLength >= 2) {
                        buf.getShort();
                        checkLength -= 2;
                    }
                    break;
                case 0x04:          // Partial list of 32-bit UUIDs
                case 0x05:          // Complete list of 32-bit UUIDs
                    while (checkLength >= 4) {
                        buf.getInt();
                        checkLength -= 4;
                    }
                    break;
                case 0x06:          // Partial list of 128-bit UUIDs
                case 0x07:          // Complete list of 128-bit UUIDs
                    while (checkLength >= 16) {
                        buf.getLong();
                        buf.getLong();
                        checkLength -= 16;
                    }
                    break;
                case 0x08:          // Short local device name
                case 0x09:          // Complete local device name
                    // Returns at once, so the first name structure wins, whether short or
                    // complete. The bytes are decoded with the platform default charset, which is
                    // UTF-8 on Android.
                    byte sb[] = new byte[checkLength];
                    buf.get(sb, 0, checkLength);
                    name = new String(sb);
                    return name;
                case (byte)0xff:    // Manufacturer Specific Data
                    if (checkLength >= 2) {
                        buf.getShort();
                        checkLength -= 2;
                    }
                    break;
                case 0x15:          // List of 128-bit Service Solicitation UUIDs
                    while (checkLength >= 16) {
                        buf.getLong();
                        buf.getLong();
                        checkLength -= 16;
                    }
                    break;
                case 0x14:          // List of 16-bit Service Solicitation UUIDs
                    while (checkLength >= 2) {
                        buf.getShort();
                        checkLength -= 2;
                    }
                    break;
                case 0x01:          // Flags
                    if (checkLength >= 1) {
                        buf.get();
                        checkLength -= 1;
                    }
                    break;
                default:
                    break;
            }
            // Data bytes the case above did not consume are skipped by moving the position, so the
            // next length byte is read from the right place. The cast makes the call resolve to
            // Buffer.position(int), which has the same signature on every Java version.
            if (checkLength > 0)
            {
                ((Buffer) buf).position(buf.position() + checkLength);
            }
        }
        return name;
    }

    /**
     * Slot 0 of the two created in init.
     */
    public CalibrationData getCalibrationData () {
        return getCalibrationData(0);
    }

    /**
     * An index past the two slots returns null rather than throwing.
     */
    public CalibrationData getCalibrationData (int i) {
        if (i >= calibrationDataArray.size()) {
            return null;
        }
        return calibrationDataArray.get(i);
    }
}
