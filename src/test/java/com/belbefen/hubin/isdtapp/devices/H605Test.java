/*
 * Drives the app against a simulated H605 AIR charger and checks both what the screens show and
 * the command bytes the charger receives. setUp prepares the phone and puts the charger in range
 * with channel 0 ready to be set up. open() adds it, opens its device screen and waits until the
 * link is up. Helpers read the charger's last request of a command, collect the visible texts,
 * fill the charge sheet through wheel pickers and wait out a settings write. Battery state, errors
 * and panel settings are changed on the simulated charger while the app runs, so the tests also
 * cover reports the app did not ask for.
 */
package com.belbefen.hubin.isdtapp.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.db.HistoryConfigure605;
import com.belbefen.hubin.isdtapp.standin.SimCharger;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H605 AIR: watch, start/stop/change current, settings, error alarm and charge-done notification. */
@RunWith(RobolectricTestRunner.class)
public class H605Test {
    /**
     * A fixed address, so stored history and the stored name can be looked up by it.
     */
    static final String MAC = "AA:BB:CC:06:05:01";
    SimCharger sim;
    /**
     * Only channel 0 is used; the BattGo write below also shows channel byte 0.
     */
    SimCharger.Channel ch;

    @Before
    public void setUp() {
        AppRun.phone();
        sim = (SimCharger) SimDevice.inRange("H605 AIR", "bench", MAC, true);
        ch = sim.channel(0);
    }

    /** Adds the charger through scan/bind, then opens it from the main grid and waits for the link. */
    Activity open() {
        Activity dev = AppRun.openDevice("bench");
        // The link counts as up once the work-state shade is GONE, within 8000 ms; the extra 1500
        // ms let the first reports reach the screen.
        assertTrue(AppRun.until(8000, () -> dev.findViewById(R.id.id_3_workstate_shadow).getVisibility() == View.GONE));
        AppRun.run(1500);
        return dev;
    }

    /** Every text shown under v, joined by '|'. */
    static String texts(View v) {
        // A TextView ends the walk down its branch, adding its text and a '|', so a field shown
        // empty appears as a bare '|' next to its neighbour's.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    int[] lastTask() {   // [task, type, current mA, cells, full mV]
        byte[] p = sim.lastRequest(0xEA);
        // Reads the latest 0xEA payload. Byte 0 is skipped, task and type are bytes 1 and 2, and
        // the current is 24-bit little-endian from bytes 4 to 6. Cells is byte 8 and the full
        // voltage is 16-bit little-endian from bytes 9 and 10. For example, 3200 mA arrives as
        // 0x80, 0x0C, 0x00.
        return new int[]{p[1], p[2], (p[4] & 0xFF) | (p[5] & 0xFF) << 8 | (p[6] & 0xFF) << 16, p[8], (p[9] & 0xFF) | (p[10] & 0xFF) << 8};
    }

    @Test
    public void watchCharger() {
        // A four-cell pack, so cell voltages 1 to 4 are filled and 5 and 6 show --V.
        ch.battery(4, 2200, 0.5);
        sim.inputMv = 19500;
        Activity dev = open();
        // Integer division: each expected cell voltage is the pack millivolts over four, rounded
        // down.
        int mv = ch.packMv() / 4;
        assertEquals("Ready", AppRun.text(dev, R.id.id_3_state));
        String shown = texts(dev.findViewById(R.id.id_3_device_405_detail));
        for (int k = 1; k <= 4; k++) {
            assertEquals(String.format("%.2fV", mv / 1000.0), AppRun.text(dev, dev.getResources().getIdentifier("id_3_battery_info_volt_" + k, "id", dev.getPackageName())));
        }
        assertEquals("--V", AppRun.text(dev, R.id.id_3_battery_info_volt_5));
        assertEquals("--V", AppRun.text(dev, R.id.id_3_battery_info_volt_6));
        // The pack voltage is rounded to 0.1 V but printed with two decimals: 15840 mV becomes
        // 158.4, then 158, then 15.8, then "15.80V".
        assertTrue(shown, shown.contains(String.format("%.2fV", Math.round(ch.packMv() / 100.0) / 10.0) + "|"));
        // The 19500 mV set above shows as 19.50V, followed by a slash and further text.
        assertTrue(shown, shown.contains("19.50V/"));
        assertTrue(shown, shown.contains("25\u2103|"));
        assertTrue(shown, shown.contains("10V/200W|"));
    }

    /** Opens the charge-setting sheet with the start button, sets the four rows through the wheels and starts. */
    String startCharge(Activity dev, String type, String volt, String amps, String cells) {
        // On an idle channel the start/stop button opens the charge-setting sheet; the number is
        // the time given to the app after the tap.
        AppRun.tapStartStop(dev, 300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView rows = sheet.findViewById(R.id.id_3_charge_settting_listview);
        StringBuilder offered = new StringBuilder();
        // The values the sheet offers are collected before any change, so callers can check what
        // it proposes.
        for (int i = 0; i < 4; i++) offered.append(((ChargeSettingListViewItem) rows.getItemAtPosition(i)).getSettingValue()).append(' ');
        // Each row tap opens a wheel, and pickOnWheel selects the given text in it; rows go type,
        // voltage, current, cells.
        AppRun.tapRow(rows, 0, 200);
        AppRun.pickOnWheel(type, 200);
        AppRun.tapRow(rows, 1, 200);
        AppRun.pickOnWheel(volt, 200);
        AppRun.tapRow(rows, 2, 200);
        AppRun.pickOnWheel(amps, 200);
        AppRun.tapRow(rows, 3, 200);
        AppRun.pickOnWheel(cells, 200);
        // The floating button starts the charge; a warning may follow, which the caller has to
        // confirm.
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(300);
        return offered.toString().trim();
    }

    @Test
    public void startChangeStopCharge() {
        ch.battery(3, 2200, 0.4);
        Activity dev = open();
        startCharge(dev, "LiHv", "4.30", "3.2", "3");
        // only the serial lead is reported: the no-balance warning comes first
        AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dev.getString(R.string.no_balance_charging_warning), shadowOf(warn).getMessage().toString());
        // Only after the positive button is the task sent as an 0xEA request.
        warn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(3000, () -> sim.requestCount(0xEA) > 0));
        // Task 0 and type 0 for a LiHv start, 3.2 A as 3200 mA, three cells and 4.30 V as 4300 mV.
        assertArrayEquals(new int[]{0, 0, 3200, 3, 4300}, lastTask());
        assertTrue(AppRun.until(3000, () -> !AppRun.text(dev, R.id.id_3_state).equals("Ready")));
        assertEquals(dev.getString(R.string.task_set_ok), AppRun.latestToast());
        AppRun.run(2000);
        assertEquals("3S LiHv", AppRun.text(dev, R.id.id_3_battery_info_title));
        assertEquals(String.format("%.1fA", ch.currentMa() / 1000.0), AppRun.text(dev, R.id.id_3_current));
        // The chosen settings are stored per charger address through LitePal, voltage in mV and
        // current in mA.
        HistoryConfigure605 h = DataSupport.where("sn = ?", MAC).find(HistoryConfigure605.class).get(0);
        assertArrayEquals(new int[]{0, 4300, 3200, 3}, new int[]{h.getBatteryType(), h.getBatteryVolt(), h.getBatteryCurrent(), h.getBatteryCells()});

        // a tap on the device info changes the current of the running charge
        dev.findViewById(R.id.id_3_device_info).performClick();
        AppRun.run(200);
        WheelPicker wheel = ShadowDialog.getLatestDialog().findViewById(R.id.id_3_value);
        // The current wheel opens at the running 3.2 A rather than at its first entry.
        assertEquals("3.2", wheel.getData().get(wheel.getCurrentItemPosition()));   // opens at the working current
        AppRun.pickOnWheel("1.5", 200);
        // A current change resends the whole 0xEA task with only the current altered.
        assertTrue(AppRun.until(3000, () -> lastTask()[2] == 1500));
        assertArrayEquals(new int[]{0, 0, 1500, 3, 4300}, lastTask());
        AppRun.run(1000);
        assertTrue(AppRun.until(4000, () -> AppRun.text(dev, R.id.id_3_current).equals("1.5A")));

        // the same button stops
        AppRun.tapStartStop(dev, 300);
        // The stop is an 0xEA request with task 3.
        assertTrue(AppRun.until(3000, () -> lastTask()[0] == 3));
        assertTrue(AppRun.until(3000, () -> AppRun.text(dev, R.id.id_3_state).equals("Ready")));

        // the sheet offers the last settings; 5 cells on a 3S pack is refused by the charger
        assertEquals("LiHv 4.30V 1.5A 3S", startCharge(dev, "LiHv", "4.30", "1.5", "5"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(3000, () -> lastTask()[3] == 5));
        AppRun.run(600);
        // The charger's refusal carries error code 6, shown after the failed text and a colon; the
        // channel stays Ready.
        assertEquals(dev.getString(R.string.task_set_failed) + ":" + dev.getString(R.string.task_set_error_code) + "=6", AppRun.latestToast());
        assertEquals("Ready", AppRun.text(dev, R.id.id_3_state));

        // no battery: the start button shows the link error, no sheet
        ch.noBattery();
        AppRun.run(2000);
        AppRun.tapStartStop(dev, 300);
        // With no battery the sheet does not open, and the alert gives the no-battery text.
        assertEquals(dev.getString(R.string.no_battery_checked), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void errorAlarmAndChargeDone() {
        ch.battery(2, 1000, 0.9);
        Activity dev = open();
        // Error bits 0 and 2 are set; the alarm lists them, comma-joined, after the clear note and
        // a colon.
        ch.error(0b101);
        assertTrue(AppRun.until(6000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage() != null));
        AlertDialog alarm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dev.getString(R.string.error_clear_note) + ":Input voltage too low,Output short circuit",
                shadowOf(alarm).getMessage().toString());
        // Confirming the alarm sends an 0xEA with task 3, the same as a stop, and the charger's
        // error goes to 0.
        alarm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(3000, () -> sim.requestCount(0xEA) > 0));
        assertEquals(3, lastTask()[0]);
        assertEquals(0, ch.error);
        AppRun.run(1500);
        // The alarm closes once the cleared state is reported.
        assertFalse(alarm.isShowing());

        NotificationManager nm = (NotificationManager) dev.getSystemService(Context.NOTIFICATION_SERVICE);
        startCharge(dev, "LiPo", "4.20", "1.0", "2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(3000, () -> !AppRun.text(dev, R.id.id_3_state).equals("Ready")));
        // No notification is posted while the charge runs.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        ch.finish();
        // Finishing posts exactly one notification, whose content intent must be immutable.
        assertTrue(AppRun.until(3000, () -> shadowOf(nm).getAllNotifications().size() == 1));
        assertEquals(dev.getString(R.string.notification_title_charged_done),
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).isImmutable());
    }

    /** Waits for the settings write to be answered (the waiting dialog polls every second). */
    static void answered() {
        // The waiting dialog is recognised by its id_3_text_view child. The helper waits up to
        // 4000 ms until the latest dialog is another one or closed. A timeout is not a failure,
        // because the result of until is ignored.
        AppRun.run(300);
        AppRun.until(4000, () -> !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_3_text_view) != null));
        AppRun.run(200);
    }

    @Test
    public void settings() {
        ch.battery(3, 2200, 0.5);
        // A 40 W rated power, so 35 W is accepted below and 50 W is not.
        sim.ratedPowerMw = 40000;
        // As the later checks show, the one-key array reads on, type, cells, full mV, current mA.
        // Type 0 is LiHv, 1 LiPo and 4 Pb, so these values show as LiPo 4.15V 1.5A 3S.
        sim.setOneKeyLaunch(1, 1, 3, 4150, 1500);   // set on the charger's own panel
        Activity dev = open();
        dev.findViewById(R.id.id_3_setting_605).performClick();
        Activity set = AppRun.next(dev);
        ListView sys = set.findViewById(R.id.id_system_setting_listview);
        ListView oneKey = set.findViewById(R.id.id_one_key_launch_listview);
        // the one-key values were read when the device screen opened
        assertEquals(set.getString(R.string.open), AppRun.settingContent(sys, 4));
        assertEquals(View.VISIBLE, set.findViewById(R.id.id_one_key_launch_layout).getVisibility());
        assertEquals("LiPo 4.15V 1.5A 3S", AppRun.settingContent(oneKey, 0) + " " + AppRun.settingContent(oneKey, 1) + " " + AppRun.settingContent(oneKey, 2) + " " + AppRun.settingContent(oneKey, 3));

        // rename: empty and over 16 bytes are refused without a frame, then a good name
        String[] names = {"", "seventeen-bytes-x", "garage"};
        for (String n : names) {
            AppRun.tapRow(sys, 0, 200);
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.device_name)).setText(n);
            d.findViewById(R.id.rightTextView).performClick();
            answered();
        }
        // The empty and the 17-byte name send nothing, so exactly one 0xC0 write reaches the
        // charger.
        assertEquals(1, sim.requestCount(0xC0));
        assertEquals("garage", sim.name());
        assertEquals("garage", AppRun.settingContent(sys, 0));
        assertTrue(AppRun.storedName().endsWith("garage"));   // kept for the next start
        assertEquals(set.getString(R.string.task_set_ok), AppRun.latestToast());

        // max input power 35 W; 50 W is over what this charger takes: refused, row unchanged
        AppRun.tapRow(sys, 1, 200);
        AppRun.pickOnWheel("35", 200);
        answered();
        // 35 W arrives as 35000 mW.
        assertEquals(35000, sim.maxInputPowerMw());
        assertEquals("35W", AppRun.settingContent(sys, 1));
        AppRun.tapRow(sys, 1, 200);
        AppRun.pickOnWheel("50", 200);
        answered();
        // The 50 W write is refused and the charger keeps 35000.
        assertEquals(35000, sim.maxInputPowerMw());
        assertEquals("35W", AppRun.settingContent(sys, 1));
        assertEquals(set.getString(R.string.task_set_failed), AppRun.latestToast());
        // min input voltage
        AppRun.tapRow(sys, 2, 200);
        AppRun.pickOnWheel("12", 200);
        answered();
        // 12 V arrives as 12000 mV.
        assertEquals(12000, sim.minInputMv());
        assertEquals("12V", AppRun.settingContent(sys, 2));
        assertEquals(set.getString(R.string.task_set_ok), AppRun.latestToast());

        // system info
        AppRun.tapRow(sys, 3, 200);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("1.0.0.1", ((TextView) info.findViewById(R.id.id_3_software_version)).getText().toString());
        assertEquals("1.0.0.0", ((TextView) info.findViewById(R.id.id_3_hardware_version)).getText().toString());
        info.dismiss();

        // one-key parameters, then off
        AppRun.tapRow(oneKey, 0, 200);
        AppRun.pickOnWheel("LiHv", 200);
        answered();
        AppRun.tapRow(oneKey, 1, 200);
        AppRun.pickOnWheel("4.30", 200);
        answered();
        AppRun.tapRow(oneKey, 2, 200);
        AppRun.pickOnWheel("2.0", 200);
        answered();
        AppRun.tapRow(oneKey, 3, 200);
        AppRun.pickOnWheel("4S", 200);
        answered();
        // Each one-key row is written as it changes; after four edits the charger holds on, LiHv,
        // 4 cells, 4300 mV and 2000 mA.
        assertArrayEquals(new long[]{1, 0, 4, 4300, 2000}, sim.oneKeyLaunch());
        assertEquals("LiHv 4.30V 2.0A 4S", AppRun.settingContent(oneKey, 0) + " " + AppRun.settingContent(oneKey, 1) + " " + AppRun.settingContent(oneKey, 2) + " " + AppRun.settingContent(oneKey, 3));
        // Pb after a warning: the 4S chosen in the list with "auto" stays 4S in the 1S-based list
        AppRun.tapRow(oneKey, 0, 200);
        AppRun.pickOnWheel("Pb", 200);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answered();
        // Pb sets the full voltage to 2400 mV and keeps 4 cells and 2000 mA.
        assertArrayEquals(new long[]{1, 4, 4, 2400, 2000}, sim.oneKeyLaunch());
        assertEquals("Pb 4S", AppRun.settingContent(oneKey, 0) + " " + AppRun.settingContent(oneKey, 3));
        // off and on again keep Pb 4S; back to LiPo, the 4S stays 4S in the list with "auto"
        for (int on = 0; on < 2; on++) {
            AppRun.tapRow(sys, 4, 200);
            AppRun.confirm(200);
            answered();
            // The first pass turns one-key off (0) and the second on (1); type, cells and values
            // stay as they were.
            assertArrayEquals(new long[]{on, 4, 4, 2400, 2000}, sim.oneKeyLaunch());
        }
        AppRun.tapRow(oneKey, 0, 200);
        AppRun.pickOnWheel("LiPo", 200);
        answered();
        // Back on LiPo, the full voltage becomes 4200 mV again.
        assertArrayEquals(new long[]{1, 1, 4, 4200, 2000}, sim.oneKeyLaunch());
        assertEquals("LiPo 4S", AppRun.settingContent(oneKey, 0) + " " + AppRun.settingContent(oneKey, 3));
        AppRun.tapRow(sys, 4, 200);
        AppRun.confirm(200);
        answered();
        assertEquals(0, sim.oneKeyLaunch()[0]);
        assertEquals(set.getString(R.string.closed), AppRun.settingContent(sys, 4));
        // With one-key off, the whole one-key list is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.id_one_key_launch_layout).getVisibility());

        // manual calibration: input 0.6 V off the reading is refused; 0.2 V is sent; then restore
        int inMv = sim.inputMv;
        // Both inputs are built from the current input reading, so the offsets are exactly 600 and
        // 200 mV whatever it is; %.3f gives volts to the millivolt.
        String[] inputs = {String.format("%.3f", (inMv + 600) / 1000.0), String.format("%.3f", (inMv + 200) / 1000.0)};
        for (String v : inputs) {
            AppRun.tapRow(sys, 5, 200);
            AppRun.confirm(200);
            Dialog sheet = ShadowDialog.getLatestDialog();
            ListView cal = sheet.findViewById(R.id.id_3_calibration_settting_listview);
            // The view for row 6 of the calibration list is taken from the adapter, and its value
            // field gets the typed input.
            View inRow = cal.getAdapter().getView(6, null, cal);
            ((TextView) inRow.findViewById(R.id.id_3_value)).setText(v);
            sheet.findViewById(R.id.id_3_confirm).performClick();
            answered();
        }
        // Only the 0.2 V entry is sent as an 0xDE request, and the charger keeps an offset of 200
        // mV.
        assertEquals(1, sim.requestCount(0xDE));
        assertEquals(200, sim.calibrationOffsets()[0]);
        assertEquals(set.getString(R.string.task_set_ok), AppRun.latestToast());
        AppRun.tapRow(sys, 5, 200);
        AppRun.confirm(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_3_restore_2_default).performClick();
        answered();
        // Restoring the defaults sets the offset back to 0.
        assertEquals(0, sim.calibrationOffsets()[0]);
    }
    /** A BattGo battery: its card on the device screen, and its four parameter rows in the settings. */
    @Test
    public void battgo() {
        ch.battery(4, 2200, 0.5).battgo(true);
        Activity dev = open();
        View detail = dev.findViewById(R.id.id_3_device_405_detail);
        // The card's texts appear only once the BattGo data is read, hence the wait of up to 5000
        // ms; '||' is an empty field.
        assertTrue(AppRun.until(5000, () -> texts(detail).contains("2021-03-15|LiHv|2200mAh|2.0C|25.0C|0|0|0|0||BattGo|")));
        assertTrue(texts(detail), texts(detail).contains("|ISDT"));
        dev.findViewById(R.id.id_3_setting_605).performClick();
        Activity set = AppRun.next(dev);
        ListView bg = set.findViewById(R.id.id_battgo_setting_listview);
        assertEquals(View.VISIBLE, set.findViewById(R.id.id_battgo_setting_layout).getVisibility());
        assertEquals("24h 3.85V 4.20V 2.0A", AppRun.settingContent(bg, 0) + " " + AppRun.settingContent(bg, 1) + " " + AppRun.settingContent(bg, 2) + " " + AppRun.settingContent(bg, 3));
        String[] values = {"36h", "3.75", "4.15", "3.0"};
        for (int i = 0; i < 4; i++) {
            AppRun.tapRow(bg, i, 200);
            AppRun.pickOnWheel(values[i], 200);
            answered();
        }
        assertEquals(4, sim.requestCount(0x46));
        byte[] w = sim.lastRequest(0x46);   // [ch, I u32, store u16, full u16, auto-store h]
        // 3.0 A is 3000 mA, the store and full voltages are in mV, and the 36 hours are one byte.
        assertArrayEquals(new int[]{0, 3000, 3750, 4150, 36}, new int[]{w[0], (w[1] & 0xFF) | (w[2] & 0xFF) << 8,
                (w[5] & 0xFF) | (w[6] & 0xFF) << 8, (w[7] & 0xFF) | (w[8] & 0xFF) << 8, w[9] & 0xFF});
        assertEquals("36h 3.75V 4.15V 3.0A", AppRun.settingContent(bg, 0) + " " + AppRun.settingContent(bg, 1) + " " + AppRun.settingContent(bg, 2) + " " + AppRun.settingContent(bg, 3));
        assertFalse(set.getString(R.string.task_set_failed).equals(AppRun.latestToast()));
        // the battery is taken off: the charger refuses the write, the row keeps its value
        ch.battgo(false);
        AppRun.tapRow(bg, 3, 200);
        AppRun.pickOnWheel("1.0", 200);
        answered();
        assertEquals(5, sim.requestCount(0x46));
        assertEquals("3.0A", AppRun.settingContent(bg, 3));
        assertEquals(set.getString(R.string.task_set_failed), AppRun.latestToast());
    }
}
