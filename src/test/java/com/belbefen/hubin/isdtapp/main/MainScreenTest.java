/*
 * Checks the launcher screen with simulated BLE devices. It covers scanning and adding, storage in
 * DeviceDataTable, the screen each grid cell opens and deleting by long press. It also covers
 * refusal once a device leaves bind mode, the scan period, the Bluetooth-off note and the saved
 * language. restart re-runs the application's onCreate before launching, so every check after it
 * sees only what was stored, not what the old screen held. Devices are put in range with
 * SimDevice.inRange before any scanning screen opens.
 */
package com.belbefen.hubin.isdtapp.main;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.application.IsdtApplication;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.db.DeviceDataTable;
import com.belbefen.hubin.isdtapp.devices.Device605Activity;
import com.belbefen.hubin.isdtapp.devices.DeviceFD200Activity;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, scan and add, delete, language. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        AppRun.phone();
    }

    /** The app is started again: IsdtApplication.onCreate loads the remembered devices, then the launcher opens. */
    private static Activity restart() {
        ((IsdtApplication) AppRun.app()).onCreate();
        // Launched after onCreate, so the grid is built from the devices that onCreate reloaded.
        return AppRun.launch();
    }

    private static String cell(GridView grid, int i, int id) {
        // Builds a fresh cell through the adapter with no recycled view, so the check does not
        // depend on the grid having laid out its children.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString();
    }

    @Test
    public void addedDevicesAreListedAndOpenTheirScreens() {
        SimDevice.inRange("H605 AIR", "bench", "AA:BB:CC:00:00:01", true);
        SimDevice.inRange("FD200", "load", "AA:BB:CC:00:00:02", true);
        // Not in bind mode, so it must never appear in the scan list.
        SimDevice.inRange("P30", "shelf", "AA:BB:CC:00:00:03", false);
        Activity main = AppRun.launch();
        assertEquals(0, ((GridView) main.findViewById(R.id.id_3_main_gridview)).getCount());
        // The leading space is part of the expected text.
        assertEquals(" 1.0.0", ((TextView) main.findViewById(R.id.version_text)).getText().toString());

        AppRun.addDevice(main, "bench");
        // The second add starts from a new launcher; its scan screen is kept for the check below.
        Activity scan = AppRun.addDevice(AppRun.launch(), "load");
        ListView list = scan.findViewById(R.id.scan_results_list_view);
        // -1 means shelf is in range but not listed.
        assertEquals(-1, AppRun.indexOf(list, "shelf")); // not in bind mode

        // Cells follow the order the devices were added: bench, then load.
        GridView grid = restart().findViewById(R.id.id_3_main_gridview);
        assertEquals(2, grid.getCount());
        assertEquals(2, DataSupport.findAll(DeviceDataTable.class).size());
        assertEquals("H605 AIR", cell(grid, 0, R.id.id_3_main_griditem_title));
        assertEquals("bench", cell(grid, 0, R.id.id_3_main_griditem_subtitle));
        assertEquals("FD200", cell(grid, 1, R.id.id_3_main_griditem_title));
        assertEquals("load", cell(grid, 1, R.id.id_3_main_griditem_subtitle));

        // The grid's context is the restarted launcher, whose shadow records the intents it
        // starts.
        Activity main2 = (Activity) grid.getContext();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // getNextStartedActivity consumes the intent, so the later call sees only the one from
        // position 0.
        Intent opened = shadowOf(main2).getNextStartedActivity();
        assertEquals(DeviceFD200Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("AA:BB:CC:00:00:02", opened.getStringExtra("BUNDLE_KEY_DEVICE_MAC"));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(Device605Activity.class.getName(), shadowOf(main2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesAndAnotherPhoneIsRefused() {
        SimDevice dev = SimDevice.inRange("FD200", "load", "AA:BB:CC:00:00:02", true);
        AppRun.addDevice(AppRun.launch(), "load");
        Activity main = AppRun.launch();
        GridView grid = main.findViewById(R.id.id_3_main_gridview);
        // Calls the long-click listener directly for position 0, which brings up the delete
        // confirmation.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The question ends with the device name, here load.
        assertTrue(((TextView) confirm.findViewById(R.id.confirmContent)).getText().toString().endsWith(":load?"));
        confirm.findViewById(R.id.rightViewTv).performClick();
        // Deletion must clear the adapter, the table and, after restart, the grid.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, DataSupport.findAll(DeviceDataTable.class).size());
        assertEquals(0, restart().<GridView>findViewById(R.id.id_3_main_gridview).getCount());

        // the device still holds the first token: a new token is refused once it leaves bind mode
        Activity scan = AppRun.menu(AppRun.launch(), R.id.id_3_toolbar_add);
        AppRun.click(scan, R.id.scan_button_image_view);
        ListView list = scan.findViewById(R.id.scan_results_list_view);
        assertTrue(AppRun.until(8000, () -> AppRun.indexOf(list, "load") >= 0));
        // Bind mode goes off only after load is listed, so the row is still there to tap.
        dev.setBindMode(false);
        // Row 0 is load, the only device in range.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightViewTv).performClick();
        // Gives the connection attempt 12 s to give up.
        AppRun.run(12000);
        assertEquals(scan.getString(R.string.connection_failed), AppRun.latestToast());
        // The scan screen stays open, and BleMng3 keeps no device from the refused connection.
        assertFalse(scan.isFinishing());
        assertEquals(0, BleMng3.getInstance().getBluetoothDeviceMap().size());
    }

    @Test
    public void aNewScanRunsItsWholePeriod() {
        SimDevice.inRange("FD200", "load", "AA:BB:CC:00:00:02", true);
        Activity scan = AppRun.menu(AppRun.launch(), R.id.id_3_toolbar_add);
        AppRun.click(scan, R.id.scan_button_image_view);
        ListView list = scan.findViewById(R.id.scan_results_list_view);
        assertTrue(AppRun.until(8000, () -> list.getCount() > 0));
        AppRun.tapRow(list, 0, 100);    // stops the scan and asks; not now
        // leftViewTv answers not now, leaving the scan stopped.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftViewTv).performClick();
        AppRun.run(5000);
        AppRun.click(scan, R.id.scan_button_image_view);
        // The new scan must start within 3 s of the tap.
        assertTrue(AppRun.until(3000, BleMng3.getInstance()::isScanning));
        AppRun.run(10000);              // past the first scan's 15 s
        // The first scan began more than 15 s ago, so still scanning here shows its timer did not
        // end the new scan.
        assertTrue(BleMng3.getInstance().isScanning());
        AppRun.run(6000);
        // About 16 s after the new scan began, it has stopped, so it ran its own whole period.
        assertFalse(BleMng3.getInstance().isScanning());
    }

    @Test
    public void bluetoothOffOffersItsSettings() {
        // Bluetooth is off before the launcher opens, so opening add must show the
        // auth_cancel_note dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity scan = AppRun.menu(AppRun.launch(), R.id.id_3_toolbar_add);
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.auth_cancel_note), ((TextView) note.findViewById(R.id.confirmContent)).getText().toString());
    }

    @Test
    public void savedLanguageIsAppliedAtStart() {
        // commit writes synchronously, so the value is stored before restart's onCreate reads it.
        // language_id 1 must give simplified Chinese and 2 Japanese.
        AppRun.app().getSharedPreferences("language_choice", Context.MODE_PRIVATE).edit().putInt("language_id", 1).commit();
        restart();
        assertEquals(Locale.SIMPLIFIED_CHINESE, AppRun.app().getResources().getConfiguration().locale);
        AppRun.app().getSharedPreferences("language_choice", Context.MODE_PRIVATE).edit().putInt("language_id", 2).commit();
        restart();
        assertEquals(Locale.JAPANESE, AppRun.app().getResources().getConfiguration().locale);
    }
}
