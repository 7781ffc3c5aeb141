package com.belbefen.hubin.isdtapp.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Log Utility for add log level and log to file
 * <p>
 * Add log to file instead of outputting Log to the console, it is easy for debug.
 * use openLog(android.content.Context) to enable saving log to file
 * use closeLog() to disable
 */

public class LogUtil {
    // Log to file
    public static final String LOG_FILE_NAME = "logExport.txt";
    private static FileOutputStream outputStream;
    private static BufferedWriter writer;

    // Define the level
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NOTHING = 6;
    /**
     * The default NOTHING (6) is above every level, so nothing is logged until level is lowered.
     * For example, level = WARN lets only w and e through.
     */
    public static int level = NOTHING;

    /**
     * Log - verbose
     *
     * @param tag Tag
     * @param msg Message
     */
    public static void v(String tag, String msg) {
        if (level <= VERBOSE) {
            Log.v(tag, msg);
            fileLog(tag, msg);
        }
    }

    /**
     * Log - debug
     *
     * @param tag Tag
     * @param msg Message
     */
    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            Log.d(tag, msg);
            fileLog(tag, msg);
        }
    }

    /**
     * Log - info
     *
     * @param tag Tag
     * @param msg Message
     */
    public static void i(String tag, String msg) {
        if (level <= INFO) {
            Log.i(tag, msg);
            fileLog(tag, msg);
        }
    }

    /**
     * Log -warn
     *
     * @param tag Tag
     * @param msg Message
     */
    public static void w(String tag, String msg) {
        if (level <= WARN) {
            Log.w(tag, msg);
            fileLog(tag, msg);
        }
    }

    /**
     * Log - error
     *
     * @param tag Tag
     * @param msg Message
     */
    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            Log.e(tag, msg);
            fileLog(tag, msg);
        }
    }

    /**
     * Open log about file
     *
     * @param context Context - application
     */
    public static void openLog(Context context) {
        // Open log to file
        try {
            // MODE_PRIVATE truncates the file, so each openLog starts a fresh log. If openLog runs
            // twice without closeLog, the first writer is never closed.
            outputStream = context.openFileOutput(LOG_FILE_NAME, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            // Device model and Android release are written first so every exported log starts with
            // them.
            fileLog("deviceInfo", Build.MODEL);
            fileLog("androidInfo", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record the information to the file with the character ":"
     *
     * @param key - information type
     * @param val - information
     */
    private static void fileLog(String key, String val) {
        // While writer is null (never opened, failed to open, or closed) this does nothing, so
        // logging is always allowed. Output is buffered and reaches the file only on close.
        try {
            // Write to the file
            if (writer != null)
                writer.write(key + ":" + val + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close log to file
     */
    public static void closeLog() {
        try {
            // Throws a NullPointerException, which is caught, if the log was never opened.
            writer.close();
            outputStream = null;
            writer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
