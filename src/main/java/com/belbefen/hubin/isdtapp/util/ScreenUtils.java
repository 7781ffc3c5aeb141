/*
 * Reads the Resources' DisplayMetrics on each call, so width and height follow the current
 * configuration and swap after a rotation.
 */
package com.belbefen.hubin.isdtapp.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in px.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
