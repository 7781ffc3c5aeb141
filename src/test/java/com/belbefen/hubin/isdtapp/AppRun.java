/*
 * Robolectric helper that drives the app through its real UI. Tests call phone() first to fake a
 * Bluetooth-ready device with permissions granted, reach screens with launch() or openDevice(),
 * and then act through the tap and pick helpers. Every action is followed by run(), which advances
 * the main looper's clock in 50 ms steps so posted work and timers fire. until() mixes those clock
 * steps with real sleeps, because some app work runs on threads the looper does not control. The
 * dialog helpers always act on the latest dialog that ShadowDialog recorded.
 */
package com.belbefen.hubin.isdtapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // BluetoothAdapter.getDefaultAdapter() is shadowed, so this only sets Robolectric's fake
        // adapter to enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Grants both the location and storage permissions and BLUETOOTH_SCAN/CONNECT, so
        // permission checks pass at whichever SDK level the test runs.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // BleMng3 is a process-wide singleton: a scan left running by an earlier test in this JVM ends here
        com.belbefen.hubin.isdtapp.ble.BleMng3.getInstance().init(app());
        com.belbefen.hubin.isdtapp.ble.BleMng3.getInstance().scan(false, 0);
    }

    /** Starts the activity the manifest names as launcher, as the home screen does. */
    public static Activity launch() {
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // open() then throws NullPointerException.
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component name, so the intent must be explicit; an
            // implicit intent has no component and fails here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible; the 300 ms run
            // afterwards lets work posted with a delay from those callbacks execute.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            run(300);
            return a;
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure rather than a checked exception for callers.
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that from last started. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // opened once and a second call yields the following one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        return open(intent);
    }

    /** Lets the main looper run for ms of clock time in 50 ms steps (the app polls every 150 ms). */
    public static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Example: run(120) idles for 50, 50 and 50 ms, so 150 ms pass; time is rounded up to
        // whole steps.
        for (long t = 0; t < ms; t += 50) {
            looper.idleFor(Duration.ofMillis(50));
        }
        // This final idle runs whatever is due now without moving the clock, so run(0) only
        // flushes pending work.
        looper.idle();
    }

    /** Lets the looper run until the condition holds, up to ms of clock time. */
    public static boolean until(long ms, java.util.function.BooleanSupplier done) {
        // The condition is checked before each step, so one that is already true returns at once
        // without advancing time.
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
        // One last check after the budget, so work that finishes during the final step still
        // counts.
        return done.getAsBoolean();
    }

    /**
     * Adds a device as a user does: toolbar add, scan button, tap the listed device, confirm; waits for the
     * bind and returns to the main screen (a new instance, as Android resumes it).
     */
    public static Activity addDevice(Activity main, String listedName) {
        // Opens the scan screen through the main screen's toolbar; the steps below all work on
        // that scan activity.
        Activity scan = menu(main, R.id.id_3_toolbar_add);
        click(scan, R.id.scan_button_image_view);
        android.widget.ListView list = scan.findViewById(R.id.scan_results_list_view);
        // Waits up to 8 s of clock time for the wanted name; the lambda reads list on every poll,
        // so it sees rows added later.
        if (!until(8000, () -> list.getCount() > 0 && indexOf(list, listedName) >= 0)) {
            throw new AssertionError("not listed: " + listedName);
        }
        int i = indexOf(list, listedName);
        // The row view comes from the adapter, so the click does not depend on the list having
        // drawn its rows.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        run(100);
        // Takes the latest dialog to be the ConfirmDialog raised by the tap, and rightViewTv to be
        // its right button.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rightViewTv).performClick();
        // The bind counts as done when the scan screen finishes. The result is not checked, so a
        // timeout returns quietly and the caller's next step fails instead.
        until(15000, scan::isFinishing);
        return scan;
    }

    /** Position of the scan result listed under name, or -1. */
    public static int indexOf(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Casts every item to ScanResult3Item, so this works only on the scan list's adapter;
            // names compare exactly and the first match wins.
            if (name.equals(((com.belbefen.hubin.isdtapp.datas.ScanResult3Item) list.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a toolbar menu item and opens the activity it starts. */
    public static Activity menu(Activity a, int itemId) {
        // Searches the whole decor view, so no toolbar id is assumed; the first Toolbar in
        // depth-first order is used.
        androidx.appcompat.widget.Toolbar bar = findToolbar(a.getWindow().getDecorView());
        // Fires the menu item without opening any menu view; a null toolbar throws
        // NullPointerException here.
        bar.getMenu().performIdentifierAction(itemId, 0);
        run(100);
        return next(a);
    }

    /**
     * Depth-first search that returns null when the tree holds no Toolbar.
     */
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
            // Puts the missing id's resource name in the failure message.
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        // The 200 ms run lets handlers that post delayed work finish before the next assertion.
        run(200);
    }

    /** Adds the device listed as listedName through scan and bind, then taps it on the main grid and opens its screen. */
    public static Activity openDevice(String listedName) {
        // Launches twice: the first main instance adds the device, and the second is a fresh
        // instance whose grid is expected to list it.
        addDevice(launch(), listedName);
        Activity main = launch();
        android.widget.GridView grid = main.findViewById(R.id.id_3_main_gridview);
        // Always taps position 0, so whatever device the grid shows first is the one opened.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return next(main);
    }

    public static String text(Activity a, int id) {
        // Throws when id is absent from a (NullPointerException) or names a view that is not a
        // TextView (ClassCastException).
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The name stored for the first remembered device, as the next start loads it. */
    public static String storedName() {
        // Reads the LitePal table directly and takes row 0, so it throws IndexOutOfBoundsException
        // when no device is stored.
        return org.litepal.crud.DataSupport.findAll(com.belbefen.hubin.isdtapp.db.DeviceDataTable.class).get(0).getName();
    }

    public static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Taps a row of a list or grid, then lets the app run settleMs. */
    public static void tapRow(android.widget.AdapterView<?> list, int row, long settleMs) {
        // The id passed equals the row position; adapter item ids are not consulted.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        run(settleMs);
    }

    /** The content shown in a settings row (Setting3Item). */
    public static String settingContent(android.widget.ListView list, int row) {
        // Reads the item model, not the view, so it reflects setContent even before the row is
        // redrawn.
        return ((com.belbefen.hubin.isdtapp.datas.Setting3Item) list.getItemAtPosition(row)).getContent();
    }

    /** On the wheel sheet on top, turns the wheel to the entry shown as value and confirms; returns the entries offered. */
    public static List<String> pickOnWheel(String value, long settleMs) {
        WheelPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.id_3_value);
        List<String> offered = new ArrayList<>();
        // Entries are compared as String.valueOf text, so value must match how each data item
        // prints, e.g. "4.2" for a Double 4.2.
        for (Object o : picker.getData()) offered.add(String.valueOf(o));
        if (!offered.contains(value)) {
            throw new AssertionError(value + " not in " + offered);
        }
        // indexOf takes the first equal entry, so with duplicate texts the earliest is selected.
        pickWheelPosition(offered.indexOf(value), settleMs);
        return offered;
    }

    /** On the wheel sheet on top, turns the wheel to position and confirms. */
    public static void pickWheelPosition(int position, long settleMs) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelPicker) d.findViewById(R.id.id_3_value)).setSelectedItemPosition(position);
        // The position is set on the WheelPicker without scrolling, and the confirm tap is what
        // makes the sheet read and apply it.
        d.findViewById(R.id.id_3_confirm).performClick();
        run(settleMs);
    }

    /** Taps the right button of the ConfirmDialog on top. */
    public static void confirm(long settleMs) {
        // Expects the top dialog to have rightViewTv; on any other dialog findViewById returns
        // null and the call throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightViewTv).performClick();
        run(settleMs);
    }

    /** Waits a second of wall time (FastClickUtil ignores taps less than 1 s apart), then taps the start/stop button. */
    public static void tapStartStop(View fab, long settleMs) {
        try {
            // Sleeping exactly 1000 ms meets the limit, because FastClickUtil treats only gaps
            // below 1000 ms as fast.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        fab.performClick();
        run(settleMs);
    }

    public static void tapStartStop(Activity a, long settleMs) {
        // Only screens that hold id_3_start_charge_floatactionbutton can use this overload; if the
        // view is missing, performClick throws NullPointerException.
        tapStartStop(a.findViewById(R.id.id_3_start_charge_floatactionbutton), settleMs);
    }
}
