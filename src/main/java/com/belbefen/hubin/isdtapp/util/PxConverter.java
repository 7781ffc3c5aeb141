/*
 * Multiplies dp by the display density and adds 0.5f before truncating to round; 10 dp at density
 * 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.belbefen.hubin.isdtapp.util;

import android.content.Context;

/**
 * dp to px conversion by the screen density.
 */
public class PxConverter {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
