/*
 * Robolectric tests that drive the CM1620 charger screen and its settings screen against a
 * simulated charger. setUp puts a fresh simulated device in range, and open() adds it, connects
 * and returns the charger activity. Each test taps views, picks wheel values and then checks two
 * things: what the screen shows, and what the simulated device received, looked up by request kind
 * through lastRequest and requestCount. Time only moves inside AppRun.run and AppRun.until, so
 * every step that waits on the device goes through one of them.
 */
package com.belbefen.hubin.isdtapp.devices.cm1620;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.db.HistoryConfigure605;
import com.belbefen.hubin.isdtapp.standin.SimCharger;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CM1620 charger screen and its settings, with a simulated CM1620 added by scan and bind. */
@RunWith(RobolectricTestRunner.class)
public class CM1620Test {
    /**
     * The same address is used for the simulated device, the stored history row's serial and the
     * final check that the device left the BLE map.
     */
    static final String MAC = "AA:BB:CC:00:16:20";
    SimCharger dev;

    @Before
    public void setUp() {
        AppRun.phone();
        // A new simulated charger is built for each test, and the cast relies on inRange returning
        // a SimCharger for the CM1620 type.
        dev = (SimCharger) SimDevice.inRange("CM1620", "bench", MAC, true);
    }

    /** Adds the charger from the launcher, opens it from the grid and waits for the link. */
    Activity open() {
        Activity a = AppRun.openDevice("bench");
        // Fails the test unless the wait spinner is gone within 8000 ms, which is when the link is
        // up.
        assertTrue(AppRun.until(8000, () -> a.findViewById(R.id.id_3_ble_wait_progress).getVisibility() == View.GONE));
        // The extra 2000 ms lets readings arrive, because chargeScreen asserts live values right
        // after open returns.
        AppRun.run(2000);
        return a;
    }

    static String state(Activity a) {
        return AppRun.text(a, R.id.id_3_state);
    }

    @Test
    public void chargeScreen() {
        // Twelve cells give readings for cells 1 to 12, while cell 13 shows the info_null
        // placeholder.
        dev.channel(0).battery(12, 5000, 0.4);
        // The screen shows each entry divided by ten: cell 1 shows 11 as 1.1mΩ, cell 9 shows 19 as
        // 1.9mΩ, and cell 12 shows 22 as 2.2mΩ.
        dev.channel(0).resistance = new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
        dev.maxInputMa = 5000;
        // The input and output limits differ on purpose: the current wheel runs from 1.0 up to
        // 12.0, following the output limit and not the 5000 mA input limit.
        dev.maxOutputMa = 12000;
        Activity a = open();
        // live values: 12 cells and their resistance (ch 0 and ch 1 halves), temperature, input
        assertEquals("3.49V", AppRun.text(a, R.id.id_3_battery_info_volt_1));
        assertEquals("3.49V", AppRun.text(a, R.id.id_3_battery_info_volt_12));
        assertEquals(a.getString(R.string.info_null) + "V", AppRun.text(a, R.id.id_3_battery_info_volt_13));
        assertEquals("1.1mΩ", AppRun.text(a, R.id.id_3_battery_info_volt_resistance_1));
        assertEquals("1.9mΩ", AppRun.text(a, R.id.id_3_battery_info_volt_resistance_9));
        assertEquals("2.2mΩ", AppRun.text(a, R.id.id_3_battery_info_volt_resistance_12));
        assertEquals("41.90V", AppRun.text(a, R.id.id_3_card_subtitle));
        assertEquals(a.getString(R.string.charger_state_ready), state(a));

        // start: the sheet's type, voltage, current (range from the limit parameters) and cells
        AppRun.tapStartStop(a, 200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.id_3_charge_settting_listview);
        AppRun.tapRow(list, 0, 100);
        AppRun.pickOnWheel("LiPo", 200);
        AppRun.tapRow(list, 1, 100);
        AppRun.pickOnWheel("4.06", 200);
        AppRun.tapRow(list, 2, 100);
        // pickOnWheel returns the wheel's entries, so the range can be checked after picking.
        List<?> currents = AppRun.pickOnWheel("3.5", 200);
        assertEquals("1.0", currents.get(0));                   // not the max input current
        assertEquals("12.0", currents.get(currents.size() - 1));
        AppRun.tapRow(list, 3, 100);
        AppRun.pickOnWheel("12", 200);
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(200);
        // serial lead only: the no-balance warning must be confirmed
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(3000, () -> dev.channel(0).task() == 0);
        // The start payload is little-endian: p[1] is the mode, p[2] the type, p[4..5] the current
        // in mA, p[8] the cells and p[9..10] the voltage in mV. For example, 3500 is 0xAC plus
        // 0x0D shifted by 8.
        byte[] p = dev.lastRequest(0xEA);
        assertEquals(0, p[1]);                                  // charge
        assertEquals(1, p[2]);                                  // LiPo
        assertEquals(3500, (p[4] & 0xFF) | (p[5] & 0xFF) << 8);
        assertEquals(12, p[8]);
        // 4060 decodes as 0xDC | 0x0F << 8, which is 220 + 3840.
        assertEquals(4060, (p[9] & 0xFF) | (p[10] & 0xFF) << 8);   // 4.06 V rounded, not cut to 4059
        AppRun.run(1500);
        assertNotEquals(a.getString(R.string.charger_state_ready), state(a));
        assertEquals("12S LiPo", AppRun.text(a, R.id.id_3_battery_info_title));
        // One start writes exactly one history row, keyed by the device address.
        List<HistoryConfigure605> rows = DataSupport.findAll(HistoryConfigure605.class);
        assertEquals(1, rows.size());
        HistoryConfigure605 stored = rows.get(0);
        assertEquals(MAC, stored.getSn());
        assertEquals(1, stored.getBatteryType());
        assertEquals(4060, stored.getBatteryVolt());
        assertEquals(3500, stored.getBatteryCurrent());
        assertEquals(12, stored.getBatteryCells());

        // change the current while charging; the range follows the device's limits
        dev.maxOutputMa = 8000;
        // After the limit is lowered, the test waits for at least two more 0xE2 requests so the
        // screen has read 8000 before the wheel opens.
        int polls = dev.requestCount(0xE2);
        AppRun.until(5000, () -> dev.requestCount(0xE2) > polls + 1);
        a.findViewById(R.id.id_3_device_info).performClick();
        AppRun.run(100);
        currents = AppRun.pickOnWheel("5.0", 200);
        assertEquals("8.0", currents.get(currents.size() - 1));
        // Only the low byte is compared here (5000 is 0x1388, so 0x88); the next line checks the
        // full value.
        AppRun.until(3000, () -> dev.lastRequest(0xEA)[4] == (byte) (5000 & 0xFF));
        assertEquals(5000, (dev.lastRequest(0xEA)[4] & 0xFF) | (dev.lastRequest(0xEA)[5] & 0xFF) << 8);
        // Changing the current keeps the running task at 0 and does not stop the charge.
        assertEquals(0, dev.channel(0).task());

        // stop
        AppRun.tapStartStop(a, 200);
        // A negative task means the channel is idle, the same as the -1 a refused start leaves in
        // startRefused.
        AppRun.until(3000, () -> dev.channel(0).task() < 0);
        AppRun.run(1500);
        assertEquals(a.getString(R.string.charger_state_ready), state(a));
    }

    /**
     * Taps a row and returns the newest dialog; wheel rows ignore the return value but still need
     * the tap.
     */
    static Dialog item(ListView list, int i) {
        AppRun.tapRow(list, i, 100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settings() {
        Activity a = open();
        a.findViewById(R.id.id_3_setting_605).performClick();
        Activity s = AppRun.next(a);
        ListView list = s.findViewById(R.id.id_system_setting_listview);
        assertEquals("bench", AppRun.settingContent(list, 0));
        assertEquals("200W", AppRun.settingContent(list, 1));
        assertEquals("10V", AppRun.settingContent(list, 2));

        // rename; a name over 16 bytes is refused before anything is sent
        Dialog d = item(list, 0);
        ((EditText) d.findViewById(R.id.device_name)).setText("a name of 17 byte");
        d.findViewById(R.id.rightTextView).performClick();
        AppRun.run(200);
        assertEquals(s.getString(R.string.note_name_too_long), AppRun.latestToast());
        assertEquals(0, dev.requestCount(0xC0));
        ((EditText) d.findViewById(R.id.device_name)).setText("garage");
        d.findViewById(R.id.rightTextView).performClick();
        AppRun.until(5000, () -> "garage".equals(AppRun.settingContent(list, 0)));
        assertEquals("garage", dev.name());
        assertTrue(AppRun.storedName().endsWith("garage"));
        assertEquals("garage", AppRun.settingContent(list, 0));

        // max input power and min input voltage go out together; the device refuses power above its rating
        dev.ratedPowerMw = 1100000;
        item(list, 1);
        AppRun.pickOnWheel("150", 200);
        AppRun.until(5000, () -> "150W".equals(AppRun.settingContent(list, 1)));
        assertEquals(150000, dev.maxInputPowerMw());
        item(list, 2);
        AppRun.pickOnWheel("24", 200);
        AppRun.until(5000, () -> "24V".equals(AppRun.settingContent(list, 2)));
        assertEquals(24000, dev.minInputMv());
        // Setting the voltage must leave the power at 150000 mW.
        assertEquals(150000, dev.maxInputPowerMw());
        // With a 600 W rating the 650 W pick is refused, so the stored value, the row and the
        // failure toast all still show 150 W.
        dev.ratedPowerMw = 600000;
        item(list, 1);
        AppRun.pickOnWheel("650", 200);
        // This is a fixed wait, because nothing changes that could be polled for.
        AppRun.run(3000);
        assertEquals(150000, dev.maxInputPowerMw());
        assertEquals("150W", AppRun.settingContent(list, 1));
        assertEquals(s.getString(R.string.task_set_failed), AppRun.latestToast());

        // system info as read from the device
        Dialog info = item(list, 3);
        assertEquals("CM1620", ((TextView) info.findViewById(R.id.id_3_machine_type)).getText().toString());
        assertEquals("1.0.0.1", ((TextView) info.findViewById(R.id.id_3_software_version)).getText().toString());
        assertEquals("1.0.0.0", ((TextView) info.findViewById(R.id.id_3_hardware_version)).getText().toString());

        // delete: confirmed, the charger screen drops the device and closes
        s.findViewById(R.id.id_3_delete_device_button).performClick();
        AppRun.run(100);
        // Confirming the dialog finishes the settings activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightViewTv).performClick();
        assertTrue(s.isFinishing());
        // Robolectric does not return results between activities on its own, so the settings
        // result is passed back to the charger activity by hand.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertTrue(a.isFinishing());
        assertFalse(BleMng3.getInstance().getBluetoothDeviceMap().containsKey(MAC));
    }

    @Test
    public void startRefused() {
        // With no pack on the lead, tapping start shows an alert with the no_battery_checked
        // message and no settings sheet.
        dev.channel(0).noBattery();
        Activity a = open();
        // no battery on the lead: the screen refuses to open the sheet
        AppRun.tapStartStop(a, 200);
        assertEquals(a.getString(R.string.no_battery_checked),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // a 4-cell pack started as 6 cells: the device refuses, the screen says so and stays ready
        dev.channel(0).battery(4, 2200, 0.5);
        int polls = dev.requestCount(0xE6);
        AppRun.until(5000, () -> dev.requestCount(0xE6) > polls + 1);
        AppRun.tapStartStop(a, 200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Row 3 is the cell count, as in chargeScreen.
        AppRun.tapRow(sheet.findViewById(R.id.id_3_charge_settting_listview), 3, 100);
        AppRun.pickOnWheel("6", 200);
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the start request has gone out, then gives the refusal time to reach the
        // screen.
        AppRun.until(3000, () -> dev.requestCount(0xEA) > 0);
        AppRun.run(1000);
        // The refusal toast ends with the requested count of 6, while the task stays -1 and the
        // state stays ready.
        assertTrue(AppRun.latestToast().endsWith("=6"));
        assertEquals(-1, dev.channel(0).task());
        assertEquals(a.getString(R.string.charger_state_ready), state(a));
    }
}
