/*
 * Tests the discharger screen, its settings and its saved tasks against a simulated device at a
 * fixed MAC. openFd200 creates the simulator, gives it a pack and a one-key launch setting, then
 * opens the device and waits for the link. The helpers read card grids, decode the last 0xEA
 * request into task, current, cells and cutoff, and check the chart's two series. Tasks are
 * TaskData rows keyed by MAC; tests save rows first and open the device later, so the screens load
 * what is already stored.
 */
package com.belbefen.hubin.isdtapp.devices.fd200;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.datas.NewCridInfoViewItem;
import com.belbefen.hubin.isdtapp.db.DeviceDataTable;
import com.belbefen.hubin.isdtapp.db.TaskData;
import com.belbefen.hubin.isdtapp.standin.SimCharger;
import com.belbefen.hubin.isdtapp.standin.SimDevice;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FD200Test {
    /**
     * Fixed MAC used by the simulator, the saved tasks and the deletion checks.
     */
    static final String MAC = "AA:BB:CC:00:02:00";
    SimCharger sim;

    @Before
    public void setUp() {
        AppRun.phone();
    }

    /** Adds the simulated FD200 through scan and bind, then opens it from the main grid. */
    Activity openFd200(int cells, double soc) {
        // Each call makes a new simulator, so a test calls it once, before any use of sim.
        sim = (SimCharger) SimDevice.inRange("FD200", "load", MAC, true);
        sim.setTimeScale(1);
        sim.channel(0).battery(cells, 5000, soc);
        sim.setOneKeyLaunch(1, 0, 0, 4200, 1000);     // automatic discharge already on in the device
        Activity fd = AppRun.openDevice("load");
        // The link counts as up when the wait spinner is gone; the test fails after 10 s.
        assertTrue(AppRun.until(10000, () -> fd.findViewById(R.id.id_3_ble_wait_progress).getVisibility() == View.GONE));
        AppRun.run(1500);
        return fd;
    }

    /** The card grid at position i in the device screen's card column. */
    static GridView card(Activity fd, int i) {
        // Child i of the detail column, down to its grid; index 0 is the setting card and, while
        // running, index 2 is the device card.
        return ((LinearLayout) fd.findViewById(R.id.id_3_device_405_detail)).getChildAt(i).findViewById(R.id.id_3_card_grid_view);
    }

    static String cell(GridView card, int i) {
        // A grid item's text; items are NewCridInfoViewItem values.
        return ((NewCridInfoViewItem) card.getItemAtPosition(i)).getText();
    }

    /** TaskSet params as sent: [ch, task, type, link, I u32, cells, volt u16] -> {task, mA, cells, mV}. */
    long[] taskSet() {
        // Only bytes 4-6 are read for the current, which covers values up to 16777215 mA; byte 8
        // holds the cells and bytes 9-10 the cutoff.
        byte[] p = sim.lastRequest(0xEA);
        return new long[]{p[1], (p[4] & 0xFF) | (p[5] & 0xFF) << 8 | (p[6] & 0xFF) << 16, p[8], (p[9] & 0xFF) | (p[10] & 0xFF) << 8};
    }

    /** The chart card holds two series (current, pack voltage), fed sample by sample at x = 0, 1, 2, ... */
    static void assertChart(Activity fd, float amps, float volts) {
        // The chart's data is taken from its private field by reflection.
        LineData data = ReflectionHelpers.getField(fd.findViewById(R.id.lineChart), "data");
        assertEquals(2, data.getDataSetCount());
        ILineDataSet current = data.getDataSets().get(0), volt = data.getDataSets().get(1);
        int n = current.getEntryCount();
        assertTrue(n >= 2);
        assertEquals(n, volt.getEntryCount());
        // The newest entry's x equals its index, so samples are added one at a time from x 0.
        assertEquals(n - 1, current.getEntryForIndex(n - 1).getX(), 0);
        assertEquals(amps, current.getEntryForIndex(n - 1).getY(), 0.01);
        assertEquals(volts, volt.getEntryForIndex(n - 1).getY(), 0.01);
    }

    @Test
    public void discharge() {
        // A stored task for this MAC, saved before the device opens, so the task dialog later
        // lists it.
        TaskData slow = new TaskData();
        slow.setTaskMac(MAC);
        slow.setTaskName("slow");
        slow.setCutoffVolt(3400);
        slow.setDischargeCurrent(1500);
        slow.setBatterySerial(4);
        slow.save();
        Activity fd = openFd200(4, 0.8);
        // 4 cells at 3965 mV: 15.86 V shown as 15.9 V, 3.98 V per cell
        assertEquals("15.90V / Pkg", AppRun.text(fd, R.id.vol));
        // 3965 mV per cell shows as 3.98, rounded up from 3.965.
        assertEquals("3.98V / Cell", AppRun.text(fd, R.id.vollis));
        assertEquals("80%", AppRun.text(fd, R.id.percentage));
        assertEquals("25℃", cell(card(fd, 0), 0));
        assertEquals(fd.getString(R.string.charger_state_ready), AppRun.text(fd, R.id.id_3_state));

        // start from the sheet: 3.0 A, 3.50 V, 4S
        AppRun.tapStartStop(fd, 100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        android.widget.ListView rows = sheet.findViewById(R.id.id_3_charge_settting_listview);
        AppRun.tapRow(rows, 0, 100);
        AppRun.pickOnWheel("3.0A", 100);
        AppRun.tapRow(rows, 1, 100);
        AppRun.pickOnWheel("3.50", 100);
        AppRun.tapRow(rows, 2, 100);
        AppRun.pickOnWheel("4", 100);
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(2000);
        // Task 2 starts a discharge at 3000 mA, 4 cells and a 3500 mV cutoff.
        assertArrayEquals(new long[]{2, 3000, 4, 3500}, taskSet());
        assertEquals(fd.getString(R.string.charger_state_discharging), AppRun.text(fd, R.id.id_3_state));
        assertEquals("3.0A", AppRun.text(fd, R.id.id_current));
        // 3.0 A at 15.86 V is 47.58 W, shown as "48W".
        assertEquals("48W", AppRun.text(fd, R.id.power));
        // 3 A warms the device to 25 + 3000 / 400 = 32 °C (device card below the setting and chart cards)
        assertEquals("32℃", cell(card(fd, 2), 0));
        assertChart(fd, 3.0f, 15.9f);
        // paused and resumed without a stop, the working time still counts one second a second
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(fd);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(fd);
        AppRun.run(1000);
        // Working time in H:mm:ss text is turned into seconds for the comparison.
        int before = java.time.LocalTime.parse(AppRun.text(fd, R.id.id_3_working_period)).toSecondOfDay();
        AppRun.run(4000);
        // Over 4 s of run the time may rise by at most 5 s, so the resume must not start a second
        // counter.
        assertTrue(java.time.LocalTime.parse(AppRun.text(fd, R.id.id_3_working_period)).toSecondOfDay() - before <= 5);

        // while running: cutoff and current from the setting card
        AppRun.tapRow(card(fd, 0), 0, 100);
        AppRun.pickOnWheel("3.60", 100);
        AppRun.run(1000);
        // Each change on the setting card sends a whole new task request; the other fields keep
        // their values.
        assertArrayEquals(new long[]{2, 3000, 4, 3600}, taskSet());
        AppRun.tapRow(card(fd, 0), 1, 100);
        AppRun.pickOnWheel("5.0", 100);
        AppRun.run(1000);
        assertArrayEquals(new long[]{2, 5000, 4, 3600}, taskSet());
        assertEquals("5.0A", AppRun.text(fd, R.id.id_current));

        // stop
        AppRun.tapStartStop(fd, 100);
        AppRun.run(1500);
        // Task 3 stops the discharge.
        assertEquals(3, taskSet()[0]);
        assertEquals(fd.getString(R.string.charger_state_ready), AppRun.text(fd, R.id.id_3_state));
        assertEquals("0.0A", AppRun.text(fd, R.id.id_current));

        // a saved task from the task dialog (one-button start on the discharger card)
        AppRun.tapRow(card(fd, 0), 4, 100);
        Dialog tasks = ShadowDialog.getLatestDialog();
        android.widget.ListView names = tasks.findViewById(R.id.task_list);
        // The dialog lists only the one task saved for this MAC.
        assertEquals(1, names.getCount());
        AppRun.tapRow(names, 0, 100);
        AppRun.run(2000);
        // The saved task starts with its own current, cells and cutoff, and the chart keeps adding
        // samples.
        assertArrayEquals(new long[]{2, 1500, 4, 3400}, taskSet());
        assertEquals("1.5A", AppRun.text(fd, R.id.id_current));
        assertChart(fd, 1.5f, 15.9f);
    }

    /** Types into the open name dialog and confirms. */
    static void enterName(String name) {
        // Fills the name dialog now open, confirms and runs 100 ms so a refusal toast can be read
        // at once.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.device_name)).setText(name);
        d.findViewById(R.id.rightTextView).performClick();
        AppRun.run(100);
    }

    @Test
    public void settings() {
        Activity fd = openFd200(4, 0.8);
        AppRun.click(fd, R.id.id_3_setting_605);
        Activity set = AppRun.next(fd);
        android.widget.ListView rows = set.findViewById(R.id.id_system_setting_listview);

        // rename; a name of 6 Chinese characters is 18 bytes and refused
        AppRun.tapRow(rows, 0, 100);
        enterName("放电器负载名");
        assertEquals(set.getString(R.string.note_name_too_long), AppRun.latestToast());
        // No 0xC0 request is sent for the refused name.
        assertEquals(0, sim.requestCount(0xC0));
        enterName("bench 2");
        AppRun.run(3000);
        assertEquals("bench 2", sim.name());
        assertTrue(AppRun.storedName().endsWith("bench 2"));
        assertEquals("bench 2", AppRun.settingContent(rows, 0));
        // The new name shows both in settings and as the device screen's title.
        assertEquals("bench 2", AppRun.text(fd, R.id.id_3_device_405_detail_title));

        // system info
        AppRun.tapRow(rows, 1, 100);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("1.0.0.0", ((TextView) info.findViewById(R.id.id_3_hardware_version)).getText().toString());
        assertEquals("1.0.0.1", ((TextView) info.findViewById(R.id.id_3_software_version)).getText().toString());
        // PN: the first 6 bytes as 3 digits each (the MAC here), then bytes 6-7 (0x3039) as 5 digits
        assertEquals("170187204000002000-12345", ((TextView) info.findViewById(R.id.id_3_pn_code)).getText().toString());
        info.dismiss();

        // automatic discharge: read from the device on connect (on), then off and on again
        assertEquals(set.getString(R.string.open), AppRun.settingContent(rows, 2));
        // Each pass toggles the setting after a confirm: first off (0), then on (1), and the
        // device's value and the row must agree.
        for (int on : new int[]{0, 1}) {
            AppRun.tapRow(rows, 2, 100);
            AppRun.confirm(100);
            AppRun.run(3000);
            assertEquals(on, sim.oneKeyLaunch()[0]);
            assertEquals(set.getString(on == 1 ? R.string.open : R.string.closed), AppRun.settingContent(rows, 2));
        }

        // calibration of the battery voltage: 15.86 V read; 16.50 V (640 mV off) refused, 16.10 V taken, then restore
        for (String v : new String[]{"16.50", "16.10"}) {
            // Row 3 opens calibration only after a confirm.
            AppRun.tapRow(rows, 3, 100);
            AppRun.confirm(100);
            Dialog cal = ShadowDialog.getLatestDialog();
            android.widget.ListView volts = cal.findViewById(R.id.id_3_calibration_settting_listview);
            View row = volts.getAdapter().getView(0, null, volts);
            // Each pass starts from the measured 15.86 V, since the refused first try changes
            // nothing.
            assertEquals("15.86", ((TextView) row.findViewById(R.id.id_3_value)).getText().toString());
            ((TextView) row.findViewById(R.id.id_3_value)).setText(v);
            cal.findViewById(R.id.id_3_confirm).performClick();
            AppRun.run(3000);
            cal.dismiss();
            if (v.equals("16.50")) {
                assertTrue(AppRun.latestToast().endsWith(set.getString(R.string.calibration_error_too_much)));
                // 16.50 V is 640 mV above the reading; it is refused with no 0xDE request sent.
                assertEquals(0, sim.requestCount(0xDE));
            }
        }
        // 16.10 V less 15.86 V stores an offset of 240 mV, and the pack voltage then shows 16.10
        // V.
        assertEquals(240, sim.calibrationOffsets()[1]);
        assertEquals("16.10V / Pkg", AppRun.text(fd, R.id.vol));
        AppRun.tapRow(rows, 3, 100);
        AppRun.confirm(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_3_restore_2_default).performClick();
        AppRun.run(3000);
        assertEquals(0, sim.calibrationOffsets()[1]);
        // Restore sets the offset back to 0 and the display to the rounded 15.90 V.
        assertEquals("15.90V / Pkg", AppRun.text(fd, R.id.vol));

        // delete the device
        AppRun.click(set, R.id.id_3_delete_device_button);
        AppRun.confirm(100);
        assertTrue(set.isFinishing());
        // The result the settings screen set is handed back to the device screen, which then
        // closes.
        org.robolectric.Shadows.shadowOf(fd).receiveResult(org.robolectric.Shadows.shadowOf(fd).getNextStartedActivityForResult().intent,
                org.robolectric.Shadows.shadowOf(set).getResultCode(), org.robolectric.Shadows.shadowOf(set).getResultIntent());
        assertTrue(fd.isFinishing());
        assertFalse(BleMng3.getInstance().getBluetoothDeviceMap().containsKey(MAC));
        // Deleting the device also removes its stored device rows.
        assertEquals(0, DataSupport.findAll(DeviceDataTable.class).size());
    }

    /** Fills the open task sheet: name (null = leave), current, cutoff, cells (null = leave), then the save button. */
    static void taskSheet(String name, String amps, String volts, String cells) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With a name, the name dialog opens from the tack view and is filled before the other
        // rows.
        if (name != null) {
            sheet.findViewById(R.id.tack).performClick();
            AppRun.run(100);
            enterName(name);
        }
        android.widget.ListView rows = sheet.findViewById(R.id.id_3_charge_settting_listview);
        String[] values = {amps, volts, cells};
        // Rows 0-2 are current, cutoff and cells; a null value leaves that row as it is.
        for (int i = 0; i < 3; i++) {
            if (values[i] != null) {
                AppRun.tapRow(rows, i, 100);
                AppRun.pickOnWheel(values[i], 100);
            }
        }
        // The same button saves the task here and starts a discharge on the device screen.
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(100);
    }

    /**
     * Lists this MAC's tasks as "name current cutoff cells;" in the order the query returns them.
     */
    static String tasks(String mac) {
        StringBuilder b = new StringBuilder();
        for (TaskData t : DataSupport.where("taskMac = ?", mac).find(TaskData.class)) {
            b.append(t.getTaskName()).append(' ').append(t.getDischargeCurrent()).append(' ').append(t.getCutoffVolt())
                    .append(' ').append(t.getBatterySerial()).append(';');
        }
        return b.toString();
    }

    @Test
    public void tasks() {
        // A task under another MAC with the same name "fast", saved before opening.
        String other = "AA:BB:CC:00:02:99";
        TaskData elsewhere = new TaskData();
        elsewhere.setTaskMac(other);
        elsewhere.setTaskName("fast");
        elsewhere.save();
        Activity fd = openFd200(4, 0.8);
        AppRun.click(fd, R.id.id_3_setting_605);
        Activity set = AppRun.next(fd);
        AppRun.tapRow((android.widget.ListView) set.findViewById(R.id.id_system_setting_listview), 4, 100);
        Activity list = AppRun.next(set);

        // add two tasks (a name of 16 bytes is taken); "fast" of another device does not block the name here
        AppRun.click(list, R.id.add_task);
        taskSheet("fast", "5.0", "3.30", "6");
        AppRun.click(list, R.id.add_task);
        taskSheet("storage 4S 2.5 A", "2.5", null, "4");
        // The 16-byte name is taken; with no cutoff picked, the cutoff is stored as 3800.
        assertEquals("fast 5000 3300 6;storage 4S 2.5 A 2500 3800 4;", tasks(MAC));
        // refused: the same name again, 18 bytes (6 Chinese characters), no name at all
        AppRun.click(list, R.id.add_task);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tack).performClick();
        // A second "fast" for this MAC is refused as a duplicate.
        enterName("fast");
        assertEquals(list.getString(R.string.name_already_exists), AppRun.latestToast());
        enterName("六个汉字名字");
        assertEquals(list.getString(R.string.note_name_too_long), AppRun.latestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // Saving with no name adds no row, so the count stays 2.
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        assertEquals(2, DataSupport.where("taskMac = ?", MAC).find(TaskData.class).size());
        android.widget.ListView names = list.findViewById(R.id.list_view);
        assertEquals(2, names.getCount());

        // edit "fast": 10 A, the rest as stored
        names.getAdapter().getView(0, null, names).findViewById(R.id.list_modify).performClick();
        AppRun.run(100);
        // Only the current is changed; name, cutoff and cells are kept as stored.
        taskSheet(null, "10.0", null, null);
        assertEquals("fast 10000 3300 6;storage 4S 2.5 A 2500 3800 4;", tasks(MAC));
        // delete "fast" of this device only
        names.getAdapter().getView(0, null, names).findViewById(R.id.list_delete).performClick();
        assertEquals("storage 4S 2.5 A 2500 3800 4;", tasks(MAC));
        // The other device's "fast" row is untouched by this device's edit and delete.
        assertEquals("fast 5000 3800 2;", tasks(other));

        // back on the device screen, the task dialog lists this device's tasks
        list.finish();
        set.finish();
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the device screen before opening the task dialog; only this MAC's
        // remaining task is listed.
        in.callActivityOnPause(fd);
        in.callActivityOnResume(fd);
        AppRun.tapRow(card(fd, 0), 4, 100);
        android.widget.ListView dialogNames = ShadowDialog.getLatestDialog().findViewById(R.id.task_list);
        assertEquals(1, dialogNames.getCount());
        assertEquals("storage 4S 2.5 A", dialogNames.getItemAtPosition(0));
    }
}
