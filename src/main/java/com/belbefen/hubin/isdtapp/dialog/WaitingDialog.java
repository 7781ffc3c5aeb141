/*
 * Shows a modal waiting dialog and polls a caller-supplied readiness check once per second on a
 * Handler until it reports done or a countdown runs out. show() stores the timeout mode and the
 * three callbacks, displays the fragment, then posts the first message. Each handled message does
 * one of three things: it finishes by running the callbacks and dismissing the dialog, it fails on
 * timeout with a toast, or it updates the label and reposts itself one second later.
 * onCreateDialog builds the view the handler updates, and onDestroy clears pending messages so the
 * loop stops with the fragment.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.util.MyToast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaitingDialog extends DialogFragment {

    private static Logger logger = LoggerFactory.getLogger(WaitingDialog.class);
    private static String LOG_TAG = "WaitingDialog";

    private Dialog dialog;
    private View dialogView;

    private Handler handler;
    /**
     * Seconds left in the countdown, shown in the label and decremented once per tick; it stays 10
     * unless show() gets a positive value.
     */
    private int timeout = 10;
    /**
     * Set by a negative timeout in show(): the countdown text and decrement are skipped, so the
     * label shows no number and the counter does not fall.
     */
    private boolean untilOk;
    /**
     * endFlag and okFlag are reset by show() and exposed through accessors; the handler never
     * reads them.
     */
    private boolean endFlag;
    private boolean okFlag;
    private MyBluetoothDevice myBluetoothDevice;

    public interface WaitingEndInterface {
        public boolean waitingEnd();
    }

    private WaitingEndInterface waitingEndInterface = null;

    public interface WaitingOkInterface {
        public void doOk();
    }

    private WaitingOkInterface waitingOkInterface = null;

    public interface WaitingErrInterface {
        public void doErr();
    }

    private WaitingErrInterface waitingErrInterface = null;

    /**
     * A timeout of 0 leaves the current countdown and mode untouched. Example: timeout 3 shows
     * (3), (2) and (1) on three successive ticks, and the fourth tick, with the counter at 0,
     * takes the failure branch if waitingEnd() never returned true.
     */
    public void show(final FragmentManager fragmentManager, int timeout, final WaitingEndInterface waitingEndInterface, final WaitingOkInterface waitingOkInterface, final WaitingErrInterface waitingErrInterface) {
        if (timeout > 0) {
            this.timeout = timeout;
        } else if (timeout < 0) {
            this.untilOk = true;
        }
        endFlag = false;
        okFlag = false;
        this.waitingEndInterface = waitingEndInterface;
        this.waitingOkInterface = waitingOkInterface;
        this.waitingErrInterface = waitingErrInterface;
        this.show(fragmentManager, LOG_TAG);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Readiness is checked before the timeout on every tick, so a check that succeeds
                // on the last counted tick still counts as success. With no end callback the
                // dialog can end only through the timeout branch.
                if (WaitingDialog.this.waitingEndInterface != null && WaitingDialog.this.waitingEndInterface.waitingEnd()) {//有回调实现且就绪
                    if (WaitingDialog.this.waitingOkInterface != null) {
                        WaitingDialog.this.waitingOkInterface.doOk();
                    }
                    if (WaitingDialog.this.waitingErrInterface != null) {
                        WaitingDialog.this.waitingErrInterface.doErr();
                    }
                    // dialog is nulled after dismissal so onDestroy does not dismiss it again.
                    dialog.dismiss();
                    dialog = null;
                } else {
                    if (WaitingDialog.this.timeout <= 0) {//超时
                        WaitingDialog.this.timeout = 0;
                        if (WaitingDialog.this.waitingErrInterface != null) {
                            WaitingDialog.this.waitingErrInterface.doErr();//如果有错误回调则执行错误回调
                        }
                        dialog.dismiss();//销毁对话框
                        dialog = null;
                        MyToast.showToast(getActivity(), getResources().getString(R.string.task_set_failed));
                    } else {
                        TextView textView = dialogView.findViewById(R.id.id_3_text_view);
                        if (!untilOk) {
                            textView.setText(getResources().getString(R.string.sending) + "(" + WaitingDialog.this.timeout + ")" + "...");
                            WaitingDialog.this.timeout--;
                        } else {
                            textView.setText(getResources().getString(R.string.sending) + "...");
                        }
                        // Reposting from inside handleMessage makes the one-second loop;
                        // removeCallbacksAndMessages in onDestroy breaks it if neither exit branch
                        // has run.
                        Message msg1 = handler.obtainMessage();
                        handler.sendMessageDelayed(msg1, 1000);
                    }
                }
            }
        };
        Message msg = handler.obtainMessage();
        // The first tick is sent without delay, so the first readiness check and label update come
        // at once rather than after a second.
        handler.sendMessage(msg);//先发送消息
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.ui_3_waiting_dialog, null);
        builder.setView(dialogView);
        TextView textView = dialogView.findViewById(R.id.id_3_text_view);
        // The initial label uses the timeout stored by show(), matching the first tick's text in
        // countdown mode.
        textView.setText(getResources().getString(R.string.sending) + "(" + timeout + ")" + "...");
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming the back key, together with setCanceledOnTouchOutside(false),
                    // leaves closing to the handler's branches or onDestroy.
                    return true;//屏蔽返回键
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }//onCreateDialog

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is null if show() never ran; clearing it stops any pending tick from running
        // against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public MyBluetoothDevice getMyBluetoothDevice() {
        return myBluetoothDevice;
    }

    public void setMyBluetoothDevice(MyBluetoothDevice myBluetoothDevice) {
        this.myBluetoothDevice = myBluetoothDevice;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public boolean isOkFlag() {
        return okFlag;
    }

    public void setOkFlag(boolean okFlag) {
        this.okFlag = okFlag;
    }
}//class WaitingDialog
