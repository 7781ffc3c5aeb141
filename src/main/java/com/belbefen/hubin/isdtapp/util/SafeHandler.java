package com.belbefen.hubin.isdtapp.util;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * SafeHandler for handling Messages, also resolve the memory leak problem : WeakReference
 * Just simply call setHandlerInterface, all messages can then be redirected to a handleMessage
 */
public class SafeHandler extends Handler {

    /**
     * Neither the activity nor the callback is kept alive by queued messages. Once either is
     * collected, messages are dropped or the activity is passed as null.
     */
    private final WeakReference<AppCompatActivity> baseActivityWeakReference; // Weak reference, important
    private WeakReference<SafeHandler.HandleMessageInterface> handleMessageInterfaceWeakReference;

    public SafeHandler(AppCompatActivity baseActivity) {
        baseActivityWeakReference = new WeakReference<>(baseActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (handleMessageInterfaceWeakReference != null) {
            HandleMessageInterface handleMessageInterface = handleMessageInterfaceWeakReference.get();
            if (handleMessageInterface != null) {
                handleMessageInterface.handle(baseActivityWeakReference.get(), msg);
            }
        }
    }

    public interface HandleMessageInterface {
        void handle(AppCompatActivity baseActivity, Message msg);
    }

    /**
     * Only a weak reference is stored, so the caller must keep its own reference to the callback
     * or it may be collected.
     */
    public void setHandlerInterface(HandleMessageInterface handleMessageInterface) {
        handleMessageInterfaceWeakReference = new WeakReference<>(handleMessageInterface);
    }
}
