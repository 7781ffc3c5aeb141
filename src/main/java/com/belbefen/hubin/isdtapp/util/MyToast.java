package com.belbefen.hubin.isdtapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Custom Toast
 * Just call this instead of using the default toast.
 */

public class MyToast {
    /**
     * One Toast is reused so fast repeated calls change its text instead of queuing more toasts.
     */
    private static Toast toast = null;
    public static void showToast(Context context, String text) {
        // Uses the application context so the cached toast does not hold an Activity.
        context = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
