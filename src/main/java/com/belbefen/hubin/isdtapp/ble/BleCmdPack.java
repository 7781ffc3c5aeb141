/*
 * Bundles a command to send over a GATT connection: the connection, the command bytes, the target
 * UUID as a string, and an onlyExecuteOnce flag.
 */
package com.belbefen.hubin.isdtapp.ble;

import android.bluetooth.BluetoothGatt;

public class BleCmdPack {
    public BluetoothGatt Gatt;
    public byte[] Cmd;
    public String Uuid;
    public boolean onlyExecuteOnce;
    public BleCmdPack(BluetoothGatt bluetoothGatt, byte[] cmd, String uuid) {
        super();
        Gatt = bluetoothGatt;
        Cmd = cmd;
        Uuid = uuid;
        // The three-argument constructor always leaves onlyExecuteOnce false.
        onlyExecuteOnce=false;
    }
    public BleCmdPack(BluetoothGatt bluetoothGatt, byte[] cmd, String uuid,boolean b) {
        super();
        Gatt = bluetoothGatt;
        Cmd = cmd;
        Uuid = uuid;
        onlyExecuteOnce=b;
    }
}
