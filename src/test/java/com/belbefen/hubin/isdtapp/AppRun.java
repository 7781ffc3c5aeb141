package com.belbefen.hubin.isdtapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app the way Android does, from the launcher, with Bluetooth on and permissions granted. */
public final class AppRun {
    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth on, BLE present, the permissions the screens ask for granted. */
    public static void phone() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // BleMng3 is a process-wide singleton: a scan left running by an earlier test in this JVM ends here
        com.belbefen.hubin.isdtapp.ble.BleMng3.getInstance().init(app());
        com.belbefen.hubin.isdtapp.ble.BleMng3.getInstance().scan(false, 0);
    }

    /** Starts the activity the manifest names as launcher, as the home screen does. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <A extends Activity> A open(Class<A> cls, Intent intent) {
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        run(300);
        return a;
    }

    /** Opens the activity that from last started. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for ms of clock time in 50 ms steps (the app polls every 150 ms). */
    public static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 50) {
            looper.idleFor(Duration.ofMillis(50));
        }
        looper.idle();
    }

    /** Lets the looper run until the condition holds, up to ms of clock time. */
    public static boolean until(long ms, java.util.function.BooleanSupplier done) {
        for (long t = 0; t < ms; t += 50) {
            if (done.getAsBoolean()) {
                return true;
            }
            run(50);
            try {
                Thread.sleep(25); // the scan screen polls on a pool thread in real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Adds a device as a user does: toolbar add, scan button, tap the listed device, confirm; waits for the
     * bind and returns to the main screen (a new instance, as Android resumes it).
     */
    public static Activity addDevice(Activity main, String listedName) {
        Activity scan = menu(main, R.id.id_3_toolbar_add);
        click(scan, R.id.scan_button_image_view);
        android.widget.ListView list = scan.findViewById(R.id.scan_results_list_view);
        if (!until(8000, () -> list.getCount() > 0 && indexOf(list, listedName) >= 0)) {
            throw new AssertionError("not listed: " + listedName);
        }
        int i = indexOf(list, listedName);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        run(100);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rightViewTv).performClick();
        until(15000, scan::isFinishing);
        return scan;
    }

    static int indexOf(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((com.belbefen.hubin.isdtapp.datas.ScanResult3Item) list.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a toolbar menu item and opens the activity it starts. */
    public static Activity menu(Activity a, int itemId) {
        androidx.appcompat.widget.Toolbar bar = findToolbar(a.getWindow().getDecorView());
        bar.getMenu().performIdentifierAction(itemId, 0);
        run(100);
        return next(a);
    }

    static androidx.appcompat.widget.Toolbar findToolbar(View v) {
        if (v instanceof androidx.appcompat.widget.Toolbar) {
            return (androidx.appcompat.widget.Toolbar) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar t = findToolbar(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        run(200);
    }
}
