package com.belbefen.hubin.isdtapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Apk version Util
 * This class can check the updating of the apk version
 */
public class VersionUtil {
    /**
     * Returns 0 until init has run successfully; the context argument is not used.
     */
    public static final int TEST_VERSION_CODE = 6;

    public static int versionCurrent = 0;

    /**
     * Read the version code of the installed apk
     *
     * @param context Context
     */
    public static void init(Context context) {
        // If the lookup fails, versionCurrent keeps its previous value, which starts at 0.
        if (context == null) return;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCurrent = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {
        return versionCurrent;
    }

    /**
     * Whether update or not
     * [0]Major version
     * [1]Minor version
     * [2]Revision version
     * [3]build
     *
     * @param ver1 int
     * @param ver2 int
     * @param ver3 int
     * @param ver4 int
     * @param ver5 int
     * @param ver6 int
     * @param ver7 int
     * @param ver8 int
     * @return boolean
     */
    public static boolean ifUpdate(int ver1, int ver2, int ver3, int ver4, int ver5, int ver6, int ver7, int ver8) {
        /* Major version */
        if (ver5 > ver1) {
            return true;
        } else if (ver5 < ver1) {
            return false;
        }
        /* Minor version */
        if (ver6 > ver2) {
            return true;
        } else if (ver6 < ver2) {
            return false;
        }
        /* Revision version */
        if (ver7 > ver3) {
            return true;
        } else if (ver7 < ver3) {
            return false;
        }
        /* Build */
        return ver8 > ver4;
    }
}
