/*
 * Wraps one GATT connection together with its DeviceDataTable record, which is saved and deleted
 * through it, and writes outgoing packets to a writable characteristic of that connection. Name
 * and MAC accessors delegate to the data table. The brief name and the device type are cut from
 * the stored name using only the lengths of the three tag constants. The three synchronized send
 * methods share mBluetoothGatt and the writeWithNoResponse flag, and mBluetoothGatt must be set
 * before any send can succeed; the three-argument constructor sets both. Command pack lists, the
 * auth flag and the version fields are plain state for other code to fill and read.
 */
package com.belbefen.hubin.isdtapp.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.belbefen.hubin.isdtapp.db.DeviceDataTable;
import com.belbefen.hubin.isdtapp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MyBluetoothDevice{
    private final static String LOG_TAG = "MyBluetoothDevice";

    /**
     * The stored name is expected to start with this tag, then BIND_MODE_TAG, then
     * PRODUCT_TYPE_TAG; only their lengths (4, 1 and 8 characters, 13 in all) are used, to cut the
     * name in getNameBrief and getDeviceType.
     */
    public final static String BLUETOOTH_DEVICE_TAG = "ISDT";

    public final static String PRODUCT_TYPE_TAG = "H605 AIR";

    public final static String BIND_MODE_TAG = "1";

    /**
     * Must be non-null before any send; if it is null, each send method throws a
     * NullPointerException inside its try block and returns -1.
     */
    public BluetoothGatt mBluetoothGatt;
    public int mConnectionState;

    private DeviceData deviceData;
    private DeviceDataTable deviceDataTable;

    private BluetoothDevice bluetoothDevice;

    private BluetoothGattCallback bluetoothGattCallback;

    private Map<UUID, BluetoothGattCharacteristic> uuid2GattAttMap;

    /**
     * Getters return these live lists and setters replace the reference, so callers share and may
     * change the same list objects.
     */
    private List<IsdtPackBase> doIsdtPackBaseList = new ArrayList<>();
    private List<IsdtPackBase> doOnceIsdtPackBaseList = new ArrayList<>();

    /**
     * Commands are appended by putCmdPackList in call order, and duplicates are kept.
     */
    private List<BleCmdPack> bleCmdPackList = new ArrayList<>();
    private BleCmdPack authBleCmdPack = null;
    private boolean authed = false;

    /**
     * When true, each send switches the matched characteristic to WRITE_TYPE_NO_RESPONSE; when
     * false, the characteristic's current write type is left as it is.
     */
    private boolean writeWithNoResponse;

    /* client attributes */
    private int hwVersionMain;
    private int hwVersionSub;
    private int hwVersionMend;
    private int hwVersionLayout;

    private int bootVersionMain;
    private int bootVersionSub;
    private int bootVersionMend;
    private int bootVersionCompile;

    private int appVersionMain;
    private int appVersionSub;
    private int appVersionMend;
    private int appVersionCompile;

    private String pn;
    private String deviceString;

    public DeviceData getDeviceData() {
        return deviceData;
    }

    /**
     * Makes the same call as saveDataTableToDisk; both throw if deviceDataTable is null, as it is
     * after the DeviceData-only constructor.
     */
    public void saveDataToDisk() {
        deviceDataTable.save();
    }

    public void removeFromDisk() {
        deviceDataTable.delete();
    }

    public void setName(String name) {
        deviceDataTable.setName(name);
    }
    public String getName() {
        return deviceDataTable.getName();
    }
    public DeviceDataTable getDeviceDataTable() {
        return deviceDataTable;
    }
    public void saveDataTableToDisk() {
        deviceDataTable.save();
    }

    public void removeDataTableFromDisk() {
        deviceDataTable.delete();
    }

    public void setDataTableName(String name) {
        deviceDataTable.setName(name);
    }
    public String getDataTableName() {
        return deviceDataTable.getName();
    }
    /**
     * Drops the first 13 characters without checking what they are, so the name "ISDT1H605 AIRAB"
     * gives "AB" and a name of exactly 13 characters gives "". A shorter name throws
     * StringIndexOutOfBoundsException and a missing name or table throws NullPointerException;
     * both are caught and return "Charger".
     */
    public String getNameBrief() {
        try {
            return getName().substring(BLUETOOTH_DEVICE_TAG.length() + BIND_MODE_TAG.length() + PRODUCT_TYPE_TAG.length());
        } catch (Exception e) {
            return new String("Charger");
        }
    }
    /**
     * Returns characters 5 up to 13, so "ISDT1H605 AIRAB" gives "H605 AIR". A name shorter than 13
     * characters, or a missing name or table, returns "Charger".
     */
    public String getDeviceType () {
        try {
            return getName().substring(BLUETOOTH_DEVICE_TAG.length() + BIND_MODE_TAG.length(), BLUETOOTH_DEVICE_TAG.length() + BIND_MODE_TAG.length() + PRODUCT_TYPE_TAG.length());
        } catch (Exception e) {
            return new String("Charger");
        }
    }
    public void setMac(String mac) {
        deviceDataTable.setMac(mac);
    }
    public String getMac() {
        return deviceDataTable.getMac();
    }
    public void setDataTableMac(String mac) {
        deviceDataTable.setMac(mac);
    }
    public String getDataTableMac() {
        return deviceDataTable.getMac();
    }

    /**
     * Leaves deviceDataTable null, so the name, MAC and disk methods on this instance throw
     * NullPointerException, except getNameBrief and getDeviceType, which fall back to "Charger".
     */
    public MyBluetoothDevice(DeviceData d) {
        deviceData = d;
    }

    /**
     * Leaves deviceData null, so getDeviceData returns null.
     */
    public MyBluetoothDevice(DeviceDataTable dataTable) {
        deviceDataTable = dataTable;
    }

    /**
     * A null n or m makes new String throw. The empty catch then leaves both holders created but
     * the name or the MAC unset, and mBluetoothGatt stays null.
     */
    public MyBluetoothDevice(String n, String m) {
        try {
            deviceData = new DeviceData();
            deviceDataTable = new DeviceDataTable();
            deviceDataTable.setName(new String(n));
            deviceDataTable.setMac(new String(m));
        }  catch (Exception e) {
        }
    }

    /**
     * Unlike the two-string constructor, a null n or m passes the exception on to the caller.
     */
    public MyBluetoothDevice(String n, String m, BluetoothGatt bluetoothGatt){
        deviceData = new DeviceData();
        deviceDataTable = new DeviceDataTable();
        deviceDataTable.setName(new String(n));
        deviceDataTable.setMac(new String(m));
        mBluetoothGatt = bluetoothGatt;
        writeWithNoResponse = false;
    }

    public void putCmdPackList(BleCmdPack cmdPack) {
        bleCmdPackList.add(cmdPack);
    }

    public List<BleCmdPack> getCmdPackList() {
        return bleCmdPackList;
    }

    public BleCmdPack getAuthBleCmdPack() {
        return authBleCmdPack;
    }

    public void setAuthBleCmdPack(BleCmdPack pack) {
        authBleCmdPack = pack;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean at) {
        authed = at;
    }

    public BluetoothGattCallback getBluetoothGattCallback() {
        return bluetoothGattCallback;
    }

    public void setBluetoothGattCallback(BluetoothGattCallback cb) {
        bluetoothGattCallback = cb;
    }

    /**
     * Chooses the target UUID from the one-shot BleMng3.isFF8 flag and IsdtPackBase.getBleMtu().
     * It writes the bytes to the first writable characteristic whose UUID string contains that
     * UUID and returns 0 once the write is issued, whatever writeCharacteristic reported, because
     * that result only reaches the log. It returns -1 for a null pack or content, when nothing
     * matches, or on any exception. Being synchronized on this instance, it cannot interleave with
     * doPackSendFF8 or doPackSendFF7 on the same device.
     */
    public synchronized int doPackSend(IsdtPackBase.PackSend packSend) {
        String uuidStr;
        if (packSend == null) {
            return -1;
        }
        if (packSend.getSendContent() == null) {
            return -1;
        }

        try {

            /* specify char uuid according to mtu */
            if (BleMng3.isFF8) {
                uuidStr = "0000fff8-0000-1000-8000-00805f9b34fb";
                // The flag is cleared here, before any write, so only one call uses fff8, even a
                // call that finds no match and returns -1.
                BleMng3.isFF8 = false;
            } else if ((160 == IsdtPackBase.getBleMtu()) || (IsdtPackBase.getBleMtu() == 247)) {
                uuidStr = "0000fff7-0000-1000-8000-00805f9b34fb";
            } else if ((140 != IsdtPackBase.getBleMtu()) && (IsdtPackBase.getBleMtu() <= 140)) {
                uuidStr = "0000fff6-0000-1000-8000-00805f9b34fb";
            } else {
                uuidStr = "0000fff7-0000-1000-8000-00805f9b34fb";
            }

            /* 遍历发送数据的Services&Characteristics */
            for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                    //Traversal Only writable characteristics
                    if((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        // Matches by substring on the lowercase string form of the UUID; the first
                        // match across all services wins, and later matches are never written.
                        if (gattCharacteristic.getUuid().toString().contains(uuidStr)) {
                            if (writeWithNoResponse) {
                                gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            }
                            // The value must be set before writeCharacteristic, which sends the
                            // characteristic's current value.
                            gattCharacteristic.setValue(packSend.getSendContent());
                            boolean r = mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                            String str = "";
                            // Builds the log text one byte at a time; %02x prints a negative byte
                            // as its two unsigned hex digits, so the bytes {0x01, -1} give " 01
                            // ff".
                            for (int i = 0; i < packSend.getSendContent().length; i++) {
                                str += String.format(" %02x", packSend.getSendContent()[i]);
                            }
                            LogUtil.d(LOG_TAG, "start write111: " + str + ":" + r + uuidStr);
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Performs the same lookup and write as doPackSend but always targets the fff8 UUID, ignoring
     * the MTU and leaving BleMng3.isFF8 unchanged; it returns the same 0 and -1 results.
     */
    public synchronized int doPackSendFF8(IsdtPackBase.PackSend packSend) {
        String uuidStr = "0000fff8-0000-1000-8000-00805f9b34fb";
        if (packSend == null) {
            return -1;
        }
        if (packSend.getSendContent() == null) {
            return -1;
        }

        try {

            /* 遍历发送数据的Services&Characteristics */
            for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                    //Traversal Only writable characteristics
                    if((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        if (gattCharacteristic.getUuid().toString().contains(uuidStr)) {
                            if (writeWithNoResponse) {
                                gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            }
                            gattCharacteristic.setValue(packSend.getSendContent());
                            boolean r = mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                            String str = "";
                            for (int i = 0; i < packSend.getSendContent().length; i++) {
                                str += String.format(" %02x", packSend.getSendContent()[i]);
                            }
                            LogUtil.d(LOG_TAG, "start writeFF8: " + str + ":" + r );
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Works the same as doPackSendFF8 but is fixed to the fff7 UUID.
     */
    public synchronized int doPackSendFF7(IsdtPackBase.PackSend packSend) {
        String uuidStr = "0000fff7-0000-1000-8000-00805f9b34fb";
        if (packSend == null) {
            return -1;
        }
        if (packSend.getSendContent() == null) {
            return -1;
        }

        try {

            /* 遍历发送数据的Services&Characteristics */
            for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                    //Traversal Only writable characteristics
                    if((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        if (gattCharacteristic.getUuid().toString().contains(uuidStr)) {
                            if (writeWithNoResponse) {
                                gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            }
                            gattCharacteristic.setValue(packSend.getSendContent());
                            boolean r = mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                            String str = "";
                            for (int i = 0; i < packSend.getSendContent().length; i++) {
                                str += String.format(" %02x", packSend.getSendContent()[i]);
                            }
                            LogUtil.d(LOG_TAG, "FF7start write: " + str + ":" + r );
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public List<IsdtPackBase> getDoIsdtPackBaseList() {
        return doIsdtPackBaseList;
    }

    public List<IsdtPackBase> getDoOnceIsdtPackBaseList() {
        return doOnceIsdtPackBaseList;
    }
    public void setDoIsdtPackBaseList(List<IsdtPackBase> l) {
        doIsdtPackBaseList = l;
    }

    public void setDoOnceIsdtPackBaseList(List<IsdtPackBase> l) {
        doOnceIsdtPackBaseList = l;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getHwVersionMain() {
        return hwVersionMain;
    }

    public void setHwVersionMain(int hwVersionMain) {
        this.hwVersionMain = hwVersionMain;
    }

    public int getHwVersionSub() {
        return hwVersionSub;
    }

    public void setHwVersionSub(int hwVersionSub) {
        this.hwVersionSub = hwVersionSub;
    }

    public int getHwVersionMend() {
        return hwVersionMend;
    }

    public void setHwVersionMend(int hwVersionMend) {
        this.hwVersionMend = hwVersionMend;
    }

    public int getHwVersionLayout() {
        return hwVersionLayout;
    }

    public void setHwVersionLayout(int hwVersionLayout) {
        this.hwVersionLayout = hwVersionLayout;
    }

    public int getBootVersionMain() {
        return bootVersionMain;
    }

    public void setBootVersionMain(int bootVersionMain) {
        this.bootVersionMain = bootVersionMain;
    }

    public int getBootVersionSub() {
        return bootVersionSub;
    }

    public void setBootVersionSub(int bootVersionSub) {
        this.bootVersionSub = bootVersionSub;
    }

    public int getBootVersionMend() {
        return bootVersionMend;
    }

    public void setBootVersionMend(int bootVersionMend) {
        this.bootVersionMend = bootVersionMend;
    }

    public int getBootVersionCompile() {
        return bootVersionCompile;
    }

    public void setBootVersionCompile(int bootVersionCompile) {
        this.bootVersionCompile = bootVersionCompile;
    }

    public int getAppVersionMain() {
        return appVersionMain;
    }

    public void setAppVersionMain(int appVersionMain) {
        this.appVersionMain = appVersionMain;
    }

    public int getAppVersionSub() {
        return appVersionSub;
    }

    public void setAppVersionSub(int appVersionSub) {
        this.appVersionSub = appVersionSub;
    }

    public int getAppVersionMend() {
        return appVersionMend;
    }

    public void setAppVersionMend(int appVersionMend) {
        this.appVersionMend = appVersionMend;
    }

    public int getAppVersionCompile() {
        return appVersionCompile;
    }

    public void setAppVersionCompile(int appVersionCompile) {
        this.appVersionCompile = appVersionCompile;
    }

    /**
     * Applies to every later send on this instance, through all three send methods.
     */
    public void setWriteWithNoResponse(boolean b) {
        writeWithNoResponse = b;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }
}
