/*
 * Shows a modal waiting dialog while one Bluetooth device is bound. show starts a connection
 * through the shared BleMng3 and then runs two loops side by side. One handler counts a timeout
 * down in seconds on the main looper and updates the label. The other sends a query packet every
 * 150 ms; when the answer state is QUERY_VERSION it records the device, saves the device map and
 * zeroes the timeout. The countdown's last tick then closes everything: on success it drops the
 * device from the caller's scan list and finishes the scan activity, otherwise it shows a failure
 * toast, and in both cases it disconnects.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Scan3Activity;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQueryReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.datas.ScanResult3Item;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddDeviceDialog extends DialogFragment {
    private static Logger logger = LoggerFactory.getLogger(AddDeviceDialog.class);

    private static String LOG_TAG = "AddDeviceDialog";
    private Dialog dialog;
    private View dialogView;
    private Handler handler;
    private Handler bindHandler;
    /**
     * Seconds left in the countdown. Both handlers share it, and the poll loop sets it to 0 to end
     * the countdown early.
     */
    private int timeout = 0;
    private BleMng3 bleMng3;
    private MyBluetoothDevice myBluetoothDevice;
    private List<ScanResult3Item> scanResult3ItemList;
    private ArrayAdapter arrayAdapter;
    /**
     * The query packet sent on every poll; the same instance is reused each time.
     */
    IsdtPackBleElecQueryReq isdtPackBleElecQueryReq = new IsdtPackBleElecQueryReq();
    List<IsdtPackBase> l = new ArrayList<>();
    /**
     * Set by the poll loop when the device answers and read by the countdown's finish step;
     * onCreateDialog resets it.
     */
    private boolean bindOK;
    private Scan3Activity scan3Activity;

    /**
     * A t of 0 or less keeps the current timeout, which starts at 0, so the countdown finishes on
     * its first tick and the attempt counts as failed. executePendingTransactions makes
     * onCreateDialog run now, so dialog and dialogView exist before the handlers use them.
     */
    public void show(FragmentManager fm, int t) {
        if (t > 0) timeout = t;
        show(fm, "AddDeviceDialog");
        fm.executePendingTransactions();
        // The device must be set before show; without it the dialog is closed again and no polling
        // starts.
        if (null == myBluetoothDevice) {
            MyToast.showToast(getActivity(), getResources().getString(R.string.connection_failed));
            dismiss();
            return;
        }
        bleMng3 = BleMng3.getInstance();
        if (!bleMng3.isEnabled()){
            MyToast.showToast(getActivity(), getResources().getString(R.string.please_open_bt));
            dismiss();
            return;
        }
        bleMng3.setCurrentDevice(myBluetoothDevice);
        bleMng3.setMainHandler(new Handler());

        // Counts the timeout down once a second, then finishes the binding attempt
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With t = 3 the label shows 3, 2 and 1 a second apart; the next tick sees 0 and
                // finishes about 3 seconds after the start.
                if (timeout > 0) {
                    try {
                        // Guarded so that a missing view, or getResources on a detached fragment,
                        // only prints a stack trace instead of stopping the countdown.
                        TextView textView = dialogView.findViewById(R.id.id_3_text_view);
                        textView.setText(getResources().getString(R.string.connecting) + "(" + timeout + ")...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timeout--;
                    Message message = handler.obtainMessage();
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    timeout = 0;
                    if (bindOK) {
                        for (int i = 0; i < scanResult3ItemList.size(); i++) {
                            // Matches by reference, so only the same device object from the list
                            // is removed. The list and the adapter must be set before a successful
                            // bind, because this step reads them without null checks.
                            if (scanResult3ItemList.get(i).getMyBluetoothDevice() == myBluetoothDevice) {
                                scanResult3ItemList.remove(i);
                                break;
                            }
                        }
                        arrayAdapter.notifyDataSetChanged();
                    }else{
                        MyToast.showToast(getActivity(), getResources().getString(R.string.connection_failed));
                    }
                    bindHandler.removeCallbacksAndMessages(null);
                    bleMng3.disconnect();
                    bleMng3.getBluetoothDeviceListNew().clear();
                    // dialog is cleared so that onDestroy does not dismiss it a second time.
                    dialog.dismiss();
                    dialog=null;
                    if(bindOK && scan3Activity != null)scan3Activity.finish();
                }
            }
        };
        // Polls the device every 150 ms until it answers the query or the timeout runs out
        bindHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // bleDo is called once per poll; only a QUERY_VERSION result counts as a
                // successful bind.
                if (BleMng3.IsdtBleState.QUERY_VERSION == bleMng3.bleDo(isdtPackBleElecQueryReq, l)) {
                    bindOK = true;
                    bleMng3.putBluetoothDeviceMap(myBluetoothDevice);
                    bleMng3.saveDeviceMap2Disk();
                    timeout = 0;
                }
                // Polling stops once the timeout reaches 0, whether the countdown ran out or a
                // bind succeeded.
                if (timeout <= 0) {
                    bindHandler.removeCallbacksAndMessages(null);
                } else {
                    Message message = bindHandler.obtainMessage();
                    bindHandler.sendMessageDelayed(message, 150);
                }
                return false;
            }
        });
        // Both loops start with an immediate first message after the connection is started, and
        // each one then reschedules itself.
        bleMng3.startCommConn();
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
        Message currentMessage = bindHandler.obtainMessage();
        bindHandler.sendMessage(currentMessage);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Reset on each creation so a previous attempt's result cannot carry over.
        bindOK = false;
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.ui_3_waiting_dialog, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Consumes the back key. Outside touches are also disabled, so the dialog closes only
        // through the countdown's finish step or a dismiss.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
        return dialog;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed from both loops so neither runs after the fragment is
        // destroyed; then the connection is closed.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (bindHandler != null) {
            bindHandler.removeCallbacksAndMessages(null);
        }
        if (bleMng3 != null) {
            bleMng3.disconnect();
        }
    }

    public MyBluetoothDevice getMyBluetoothDevice() {
        return myBluetoothDevice;
    }

    public void setMyBluetoothDevice(MyBluetoothDevice myBluetoothDevice) {
        this.myBluetoothDevice = myBluetoothDevice;
    }

    /**
     * On success the matched entry is removed from this list before the adapter is notified, so
     * the adapter is expected to be backed by this same list.
     */
    public void setScanResult3ItemList(List<ScanResult3Item> scanResult3ItemList) {
        this.scanResult3ItemList = scanResult3ItemList;
    }

    public void setArrayAdapter(ArrayAdapter arrayAdapter) {
        this.arrayAdapter = arrayAdapter;
    }

    /**
     * Optional; it is finished only after a successful bind.
     */
    public void setScan3Activity(Scan3Activity scan3Activity) {
        this.scan3Activity = scan3Activity;
    }
}
