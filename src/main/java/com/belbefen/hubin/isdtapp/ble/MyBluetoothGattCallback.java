/*
 * Holds three optional listeners, for read, write and notify results, plus one PackSend slot, in a
 * BluetoothGattCallback subclass that a MyBluetoothDevice can carry through
 * setBluetoothGattCallback. The listeners start null and the setters simply replace them, so code
 * that invokes one must check for null first. A later setPackSend overwrites the earlier pack.
 */
package com.belbefen.hubin.isdtapp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

public class MyBluetoothGattCallback extends BluetoothGattCallback {
    /**
     * The read and write listeners receive the GATT status code along with the characteristic; the
     * notify listener receives no status.
     */
    public interface UpdateReadDataListener {
        void UpdateReadData(BluetoothGatt gatt,
                        BluetoothGattCharacteristic characteristic,
                            int status);
    }
    public interface UpdateWriteDataListener {
        void UpdateWriteData(BluetoothGatt gatt,
                             BluetoothGattCharacteristic characteristic,
                             int status);
    }
    public interface UpdateNotifyDataListener {
        void UpdateNotifyData(BluetoothGatt gatt,
                            BluetoothGattCharacteristic characteristic);
    }

    private UpdateReadDataListener updateReadDataListener = null;
    private UpdateWriteDataListener updateWriteDataListener = null;
    private UpdateNotifyDataListener updateNotifyDataListener = null;
    private IsdtPackBase.PackSend packSend;

    public UpdateReadDataListener getUpdateReadDataListener() {
        return updateReadDataListener;
    }

    public UpdateWriteDataListener getUpdateWriteDataListener() {
        return updateWriteDataListener;
    }

    public UpdateNotifyDataListener getUpdateNotifyDataListener() {
        return updateNotifyDataListener;
    }

    public void setUpdateReadDataListener(UpdateReadDataListener lis) {
        updateReadDataListener = lis;
    }

    public void setUpdateWriteDataListener(UpdateWriteDataListener lis) {
        updateWriteDataListener = lis;
    }

    public void setUpdateNotifyDataListener(UpdateNotifyDataListener lis) {
        updateNotifyDataListener = lis;
    }

    public IsdtPackBase.PackSend getPackSend() {
        return packSend;
    }

    public void setPackSend(IsdtPackBase.PackSend packSend) {
        this.packSend = packSend;
    }
}
