/*
 * Reads the app's version name and asks the system installer to open a downloaded APK file.
 */
package com.belbefen.hubin.isdtapp.appupdate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {

    /**
     * getUriForFile fails unless a FileProvider with exactly this authority is registered and
     * covers the APK's folder.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.belbefen.hubin.isdtapp.fileprovider";

    /**
     * 版本名，如 "1.4.2"；取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned only when the package lookup throws.
        return "";
    }

    /**
     * 请系统安装下载好的 apk
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start an activity from a context that is not an activity, such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, passing a file uri in an intent throws FileUriExposedException. So a
        // content uri with a read grant is used there, and older versions get the plain file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
