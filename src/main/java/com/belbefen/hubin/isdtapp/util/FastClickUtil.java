/*
 * One static timestamp serves every caller, so the 1 s window spans all buttons and screens, not
 * just one view.
 */
package com.belbefen.hubin.isdtapp.util;

/**
 * Tells a repeated tap from a new one, so one press sends only one request.
 */
public class FastClickUtil {
    // 两次点击间隔小于这个值视为快速点击
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * @return true when the previous click was less than MIN_CLICK_DELAY_TIME ms ago; only clicks
     * that are not fast restart the window.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // E.g. a tap accepted at 0 ms makes one at 700 ms fast, and a tap at 1000 ms is accepted
        // again.
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
