/*
 * Drives the charger screen and its settings screen end to end under Robolectric, with a simulated
 * charger answering the app's requests. Each test first configures the simulator with `sim`, then
 * calls `open` to bind the device and reach the device screen. The test then works the screen
 * through the page, sheet and wheel helpers. It checks both what the screen shows and the request
 * frames the simulator recorded, keyed by request code. The `sim` and `dev` fields carry that
 * shared state between the helpers within one test.
 */
package com.belbefen.hubin.isdtapp.devices.p30;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.standin.SimCharger;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The P30 family screen (DeviceP30Activity) and its settings (SettingP30Activity), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class P30Test {
    /**
     * Set only by `sim(...)`; `open` and every assertion on recorded frames read it, so `sim` must
     * run before `open`, or `open` fails on a null field.
     */
    private SimCharger sim;
    /**
     * The screen reached by `open`; the cast there fails the test if tapping the device opens any
     * other activity.
     */
    private DeviceP30Activity dev;

    @Before
    public void setUp() {
        // Runs before every test; JUnit builds a new instance per test method, so both fields
        // start null each time.
        AppRun.phone();
    }

    /** Adds the simulated device through scan and bind, then taps it on the main grid. */
    private void open(String product, String name) {
        // The cast is itself a check: a device that opens a different screen fails here with a
        // `ClassCastException`.
        dev = (DeviceP30Activity) AppRun.openDevice(name);
        // the last poll of the round has been answered (a link left by an earlier test in this JVM can take a rescan)
        assertTrue(AppRun.until(30000, () -> sim.isBoundLink() && sim.requestCount(0xBE) > 0));
        // Gives the screen time to handle the replies that arrived before the condition held, so
        // the first assertions see filled views.
        AppRun.run(2000);
        // Trimmed because the stored device type may carry padding that would break the plain
        // string compare.
        assertEquals(product, BleMng3.getInstance().getBluetoothDeviceMap().get(sim.mac).getDeviceType().trim());
    }

    private SimCharger sim(String product, String name, String mac) {
        // The trailing `true` is passed as given; the returned device is cast to `SimCharger`, so
        // only charger-type products fit this helper.
        sim = (SimCharger) SimDevice.inRange(product, name, mac, true);
        return sim;
    }

    /** Swipes to a page (0 channel 1, 1 both, 2 channel 2) and returns its view. */
    @SuppressWarnings("unchecked")
    private View page(int i) {
        ((ViewPager) dev.findViewById(R.id.id_3_device_main_viewpager)).setCurrentItem(i, false);
        // Switching with `smoothScroll` false skips the animation; the short run lets the pager
        // settle before its views are read.
        AppRun.run(200);
        try {
            // Reads the activity's private `pagerList`, because the pager itself only exposes the
            // pages it has currently laid out.
            java.lang.reflect.Field f = DeviceP30Activity.class.getDeclaredField("pagerList");
            f.setAccessible(true);
            return ((List<View>) f.get(dev)).get(i);
        } catch (ReflectiveOperationException e) {
            // Wraps a missing field or access failure as a test failure, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        // Throws `ClassCastException` if the id belongs to a non-text view, and a null-pointer
        // error if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of all views with this id, in layout order. */
    private static List<String> texts(View v, int id, List<String> out) {
        // A depth-first, pre-order walk, so index k in the result is the k-th matching text in
        // layout order; the tests depend on those positions, such as index 5 for the supply
        // voltage.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    /** The card whose title is this string, or null. */
    private static View card(View v, String title) {
        // Assumes every view with the card title id is a `TextView`; the cast fails otherwise.
        if (v.getId() == R.id.id_3_card_title && title.equals(((TextView) v).getText().toString())) {
            View c = v;
            // Climbs until the parent is the detail container, so the returned view is that
            // container's direct child, the whole card. With no such ancestor it stops at the
            // root.
            while (c.getParent() instanceof View && ((View) c.getParent()).getId() != R.id.id_3_device_405_detail) {
                c = (View) c.getParent();
            }
            return c;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = card(((ViewGroup) v).getChildAt(i), title);
                if (c != null) return c;
            }
        }
        // A null return means no title matched; some tests assert on that to show a card was never
        // added.
        return null;
    }

    private String s(int id) {
        return dev.getString(id);
    }

    private static String volt(int mv) {
        // For example, 4060 mV becomes 4.06 before formatting, matching what the screen computes
        // from the same millivolts.
        return com.belbefen.hubin.isdtapp.util.MathUtil.dfVolt.format(mv / 1000.0) + "V";
    }

    /**
     * Builds the expected 11-byte task frame with current and voltage little-endian and bytes 6
     * and 7 zero. For example, `task(0,0,2,1,5000,3,4060)` gives
     * {0,0,2,1,0x88,0x13,0,0,3,0xDC,0x0F}, since 5000 is 0x1388 and 4060 is 0x0FDC.
     */
    private static byte[] task(int ch, int task, int type, int link, int ma, int cells, int mv) {
        return new byte[]{(byte) ch, (byte) task, (byte) type, (byte) link, (byte) ma, (byte) (ma >> 8), 0, 0,
                (byte) cells, (byte) mv, (byte) (mv >> 8)};
    }

    /** Opens the start sheet with the page FAB and fills task, battery type, voltage, current, cells. */
    private Dialog sheet(View page, String task, String type, String volt, String amps, String cells) {
        AppRun.tapStartStop(page.findViewById(R.id.id_3_start_charge_floatactionbutton), 300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.id_3_charge_settting_listview);
        AppRun.tapRow(list, 1, 200);
        AppRun.pickOnWheel(type, 200);    // resets the task to charge, so it goes first
        AppRun.tapRow(list, 0, 200);
        AppRun.pickOnWheel(task, 200);
        // A null voltage leaves the voltage row at whatever the chosen type and task set.
        if (volt != null) {
            AppRun.tapRow(list, 2, 200);
            AppRun.pickOnWheel(volt, 200);
        }
        // Rows are tapped by position: 0 is task, 1 type, 2 voltage, 3 current, 4 cells.
        AppRun.tapRow(list, 3, 200);
        AppRun.pickOnWheel(amps, 200);
        AppRun.tapRow(list, 4, 200);
        AppRun.pickOnWheel(cells, 200);
        return sheet;
    }

    // ------------------------------------------------------------------ watch

    @Test
    public void watchBothChannelsWithBattgoAndSmartPower() {
        sim("P30", "duo", "AA:BB:CC:00:03:01");
        sim.channel(0).battery(3, 2200, 0.5);
        sim.channel(1).battery(4, 1500, 0.8).battgo(true);
        // A value of 45 in this slot shows as 4.5mΩ on channel 2's page, checked below.
        sim.channel(1).resistance[0] = 45;
        // Power type 1 makes the smart-power card visible on the combined page; −1 later hides it.
        sim.setPowerType(1);
        open("P30", "duo");

        View p0 = page(0);
        assertEquals("duo" + s(R.string.channel_1), text(p0, R.id.id_3_device_405_detail_title));
        assertEquals(volt(sim.channel(0).packMv() / 3), text(p0, R.id.id_3_battery_info_volt_1));
        assertEquals(volt(sim.channel(0).packMv() / 3), text(p0, R.id.id_3_battery_info_volt_3));
        assertEquals("2.8mΩ", text(p0, R.id.id_3_battery_info_volt_resistance_1));
        assertEquals(s(R.string.info_null) + "mΩ", text(p0, R.id.id_3_battery_info_volt_resistance_4));
        assertEquals(s(R.string.info_null) + "V", text(p0, R.id.id_3_battery_info_volt_4));  // absent cell, not 65.53V
        // The charger card's texts are read by position: 0 is temperature, 4 is input voltage and
        // 5 is the supply limits.
        List<String> charger = texts(card(p0, s(R.string.charger_info_title)), R.id.id_3_text, new ArrayList<>());
        assertEquals("25℃", charger.get(0));
        assertTrue(charger.get(4), charger.get(4).startsWith("24.00V/"));
        assertEquals("10V/200W", charger.get(5));
        // Channel 1 has no BattGo battery, so its page never gains that card.
        assertNull(card(p0, s(R.string.battgo)));

        View p2 = page(2);
        assertEquals(volt(sim.channel(1).packMv() / 4), text(p2, R.id.id_3_battery_info_volt_4));
        assertEquals("4.5mΩ", text(p2, R.id.id_3_battery_info_volt_resistance_1));
        List<String> battgo = texts(card(p2, s(R.string.battgo)), R.id.id_3_text, new ArrayList<>());
        assertEquals("ISDT", battgo.get(0).trim());
        assertEquals("1500mAh", battgo.get(3));

        View p1 = page(1);
        assertEquals(volt(sim.channel(1).packMv() / 4), text(p1, R.id.id_3_channel_2_battery_info_volt_1));
        assertEquals(s(R.string.info_null) + "V", text(p1, R.id.id_3_channel_2_battery_info_volt_5));
        View sp = card(p1, s(R.string.smart_power));
        assertEquals(View.VISIBLE, sp.getVisibility());
        assertEquals("24V", texts(sp, R.id.id_3_text, new ArrayList<>()).get(5));
        // The combined page keeps a BattGo card but hides it, while channel 1's page has none at
        // all. That is why one check here uses GONE and the others use null.
        assertEquals(View.GONE, card(p1, s(R.string.battgo)).getVisibility());

        // the battery leaves channel 2 and the supply becomes common: the cards go
        sim.channel(1).battgo(false);
        sim.setPowerType(-1);
        // Several poll rounds pass so the screen sees both the removed battery and the new supply
        // type.
        AppRun.run(4000);
        assertNull(card(page(2), s(R.string.battgo)));
        assertEquals(View.GONE, card(page(1), s(R.string.smart_power)).getVisibility());
    }

    // ------------------------------------------------------------------ tasks

    @Test
    public void startChangeAndStopTasksPerChannel() {
        sim("K4L", "quad", "AA:BB:CC:00:03:02");
        sim.channel(0).battery(3, 2200, 0.3);
        sim.channel(1).battery(2, 1000, 0.8);
        open("K4L", "quad");

        // channel 1: charge LiIon 4.06 V (sent as 4060 mV, not 4059), 5 A, 3S; the K4L wheel ends at 20 A
        View p0 = page(0);
        AppRun.tapStartStop(p0.findViewById(R.id.id_3_start_charge_floatactionbutton), 300);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.id_3_charge_settting_listview);
        // `list` and `sheet` come from the same latest dialog; `sheet` is kept to press its own
        // start button.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppRun.tapRow(list, 1, 200);
        AppRun.pickOnWheel("LiIon", 200);
        AppRun.tapRow(list, 2, 200);
        AppRun.pickOnWheel("4.06", 200);
        AppRun.tapRow(list, 3, 200);
        List<String> amps = AppRun.pickOnWheel("5.0", 200);
        // The last wheel entry is the largest current this product offers.
        assertEquals("20.0", amps.get(amps.size() - 1));
        AppRun.tapRow(list, 4, 200);
        AppRun.pickOnWheel("3", 200);
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(200);
        Dialog warn = ShadowDialog.getLatestDialog();   // no balance lead on a LiIon: the user confirms
        // Without confirming this warning no task frame is sent.
        warn.findViewById(android.R.id.button1).performClick();
        AppRun.run(3000);
        // The frame carries 4060 for the 4.06 pick. The expected frame is compared byte by byte,
        // so a rounding drop to 4059 would fail here.
        assertArrayEquals(task(0, 0, 2, 1, 5000, 3, 4060), sim.lastRequest(0xEA));
        assertEquals(s(R.string.task_set_ok), AppRun.latestToast());
        assertEquals(SimCharger.CC, sim.channel(0).state());
        assertEquals(s(R.string.charger_state_stable_current_charging), text(p0, R.id.id_3_state));
        assertEquals("3S LiIon", text(p0, R.id.id_3_battery_info_title));

        // change the current while charging: the wheel opens at 5.0; same task and voltage, new current
        p0.findViewById(R.id.id_3_device_info).performClick();
        AppRun.run(200);
        // The current-change dialog opens its wheel on the running current, not on the first
        // entry.
        com.aigestudio.wheelpicker.WheelPicker wheel = ShadowDialog.getLatestDialog().findViewById(R.id.id_3_value);
        assertEquals("5.0", wheel.getData().get(wheel.getCurrentItemPosition()));
        AppRun.pickOnWheel("2.5", 200);
        AppRun.run(3000);
        // Only the current bytes differ from the first frame: 2500 is 0xC4,0x09 in place of
        // 0x88,0x13.
        assertArrayEquals(task(0, 0, 2, 1, 2500, 3, 4060), sim.lastRequest(0xEA));
        assertEquals("2.5A", text(p0, R.id.id_3_current));

        // channel 2: discharge LiIon to 3.25 V per cell at 1.5 A
        View p2 = page(2);
        // Channel 2 page: the same sheet, but through the helper, which picks the type first.
        sheet = sheet(p2, s(R.string.task_type_discharge), "LiIon", "3.25", "1.5", "2");
        sheet.findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(200);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppRun.run(3000);
        // Channel byte 1 and task byte 2 here, against 0 and 0 for channel 1's charge.
        assertArrayEquals(task(1, 2, 2, 1, 1500, 2, 3250), sim.lastRequest(0xEA));
        assertEquals(s(R.string.charger_state_discharging), text(p2, R.id.id_3_state));
        p2.findViewById(R.id.id_3_device_info).performClick();
        AppRun.run(200);
        AppRun.pickOnWheel("1.0", 200);
        AppRun.run(2000);
        assertArrayEquals(task(1, 2, 2, 1, 1000, 2, 3250), sim.lastRequest(0xEA));
        assertEquals(SimCharger.DISCHARGING, sim.channel(1).state());

        // stop channel 2; channel 1 keeps charging
        AppRun.tapStartStop(p2.findViewById(R.id.id_3_start_charge_floatactionbutton), 300);
        AppRun.run(3000);
        // A stop sends task byte 3 for the channel of the page's FAB, leaving channel 1's task
        // untouched.
        assertEquals(3, sim.lastRequest(0xEA)[1]);
        assertEquals(1, sim.lastRequest(0xEA)[0]);
        assertEquals(s(R.string.charger_state_ready), text(p2, R.id.id_3_state));
        assertEquals(SimCharger.CC, sim.channel(0).state());
    }

    @Test
    public void startBothOnlyWhenChannelsMatchAndSetSmartPowerVoltage() {
        sim("P30", "twin", "AA:BB:CC:00:03:03");
        sim.channel(0).battery(3, 2200, 0.8);
        sim.channel(1).battery(4, 2200, 0.8);
        sim.setPowerType(1);
        open("P30", "twin");
        View p1 = page(1);
        View fab = p1.findViewById(R.id.id_3_start_charge_floatactionbutton);

        // 3S and 4S: the double FAB does nothing
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.tapStartStop(fab, 300);
        // A reference comparison: no new dialog was created, so the tap had no visible effect.
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertEquals(0, sim.requestCount(0xEA));

        // same cells, no balance leads on LiHv: the code refuses with no_balance_note
        sim.channel(1).battery(3, 2200, 0.8);
        AppRun.run(3000);
        AppRun.tapStartStop(fab, 300);
        assertEquals(s(R.string.no_balance_note), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling must send nothing, as the request count checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, sim.requestCount(0xEA));

        // balance leads on both: one frame starts both channels
        sim.channel(0).link(3);
        sim.channel(1).link(3);
        AppRun.run(3000);
        // LiHv with no voltage pick uses the sheet's default; one press from the combined page
        // sends one frame.
        sheet(p1, s(R.string.task_type_discharge), "LiHv", null, "2.0", "3").findViewById(R.id.id_3_start_charge_floatactionbutton).performClick();
        AppRun.run(3000);
        byte[] sent = sim.lastRequest(0xEA);
        // Channel byte 255 addresses both channels; the cast is needed because Java bytes are
        // signed.
        assertEquals((byte) 255, sent[0]);
        assertEquals(2, sent[1]);
        assertEquals(SimCharger.DISCHARGING, sim.channel(0).state());
        assertEquals(SimCharger.DISCHARGING, sim.channel(1).state());
        assertEquals(s(R.string.charger_state_discharging), text(page(0), R.id.id_3_state));
        assertEquals(s(R.string.charger_state_discharging), text(page(2), R.id.id_3_state));

        // stop both
        p1 = page(1);
        AppRun.tapStartStop(fab, 300);
        AppRun.run(3000);
        // Only the channel and task bytes are compared, since a stop frame's other bytes are not
        // asserted.
        assertArrayEquals(new byte[]{(byte) 255, 3}, java.util.Arrays.copyOf(sim.lastRequest(0xEA), 2));
        assertEquals(SimCharger.READY, sim.channel(1).state());
        assertEquals(s(R.string.charger_state_ready), text(page(2), R.id.id_3_state));

        // smart-power input voltage: wheel from the supply's 12..30 V, sent as V x 10
        View sp = card(page(1), s(R.string.smart_power));
        GridView grid = sp.findViewById(R.id.id_3_card_grid_view);
        // Grid position 5 is the same cell whose text index 5 reports the supply voltage.
        AppRun.tapRow(grid, 5, 200);
        List<String> volts = AppRun.pickOnWheel("18", 200);
        assertEquals("12", volts.get(0));
        assertEquals("30", volts.get(volts.size() - 1));
        AppRun.run(3000);
        // The last two bytes hold 180 little-endian, which is 18 V times ten.
        assertArrayEquals(new byte[]{(byte) 0xC3, (byte) 0xA5, 1, (byte) 180, 0}, sim.lastRequest(0xBC));
        assertEquals(180, sim.smartPowerVoltage());
        assertEquals("18V", texts(sp, R.id.id_3_text, new ArrayList<>()).get(5));
    }

    /** An X8 is a charger of this family: it opens this screen. */
    @Test
    public void x8OpensThisScreen() {
        sim("X8", "octo", "AA:BB:CC:00:00:38");
        open("X8", "octo");
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void settingsRenameLimitsInfoBattgoAndDelete() {
        sim("K4L", "shelf", "AA:BB:CC:00:03:04");
        // The rating is 1,000,000 mW, below the 1,100 W offered as the wheel's top entry.
        sim.ratedPowerMw = 1000000;
        sim.channel(1).battery(4, 3000, 0.6).battgo(true);
        sim.setPowerType(0);
        open("K4L", "shelf");
        page(1).findViewById(R.id.id_3_setting_605).performClick();
        AppRun.run(200);
        // `next` returns the settings activity started from the device screen; the later result
        // delivery depends on this pairing.
        Activity set = AppRun.next(dev);
        AppRun.run(500);
        ListView sys = set.findViewById(R.id.id_system_setting_listview);

        // rename: a name over 16 bytes is refused by the code, a short one goes to the device
        AppRun.tapRow(sys, 0, 200);
        Dialog d = ShadowDialog.getLatestDialog();
        // The rename dialog's edit field has no id in use here, so it is found by type.
        EditText edit = (EditText) findEdit(d.getWindow().getDecorView());
        edit.setText("a name far too long");
        // The 19-character name exceeds 16 bytes, so no rename request is counted; the same dialog
        // stays usable for the second try.
        d.findViewById(android.R.id.button1).performClick();
        AppRun.run(1500);
        assertEquals(set.getString(R.string.note_name_too_long), AppRun.latestToast());
        assertEquals(0, sim.requestCount(0xC0));
        edit.setText("bench 2");
        d.findViewById(android.R.id.button1).performClick();
        AppRun.run(3000);
        assertEquals("bench 2", sim.name());
        assertEquals("bench 2", rowText(sys, 0));
        assertTrue(AppRun.storedName().endsWith("bench 2"));    // the stored row holds the new name

        // max input power: K4L wheel 100..1100 W; 800 W accepted, 1100 W refused by the device
        AppRun.tapRow(sys, 1, 200);
        List<String> watts = AppRun.pickOnWheel("800", 200);
        assertEquals("1100", watts.get(watts.size() - 1));
        AppRun.run(3000);
        // 800 W is stored as 800000 mW.
        assertEquals(800000, sim.maxInputPowerMw());
        assertEquals("800W", rowText(sys, 1));
        AppRun.tapRow(sys, 1, 200);
        AppRun.pickOnWheel("1100", 200);
        AppRun.run(3000);
        // After the device refuses the write, the row keeps the last accepted value rather than
        // showing the pick.
        assertEquals(set.getString(R.string.task_set_failed), AppRun.latestToast());
        assertEquals("800W", rowText(sys, 1));

        // min input voltage 10..31 V, sent with the power kept
        AppRun.tapRow(sys, 2, 200);
        AppRun.pickOnWheel("14", 200);
        AppRun.run(3000);
        // 14 V is stored as 14000 mV, and the unchanged power confirms both are sent in one write.
        assertEquals(14000, sim.minInputMv());
        assertEquals(800000, sim.maxInputPowerMw());
        assertEquals("14V", rowText(sys, 2));

        // system info
        AppRun.tapRow(sys, 3, 200);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(set.getString(R.string.DeviceK4LName), text(info, R.id.id_3_machine_type));
        assertEquals("1.0.0.1", text(info, R.id.id_3_software_version));
        // Dismissed so later `getLatestDialog` calls see only new dialogs.
        ShadowDialog.getLatestDialog().dismiss();

        // BattGo parameters: channel 2 and the input (a BattGo battery as supply)
        ListView bg = set.findViewById(R.id.id_battgo_setting_listview);
        // Rows are located by their title, the setting name followed by the channel name, because
        // positions depend on which BattGo sources are present.
        int store2 = find(bg, set.getString(R.string.battgo_store_volt) + set.getString(R.string.channel_2));
        assertEquals("3.85V", rowText(bg, store2));
        AppRun.tapRow(bg, store2, 200);
        AppRun.pickOnWheel("3.80", 200);
        AppRun.run(3000);
        byte[] w = sim.lastRequest(0x46);
        assertEquals(1, w[0]);
        // The masks matter: 3800 is 0x0ED8, and the low byte 0xD8 as a signed byte would
        // sign-extend and corrupt the OR.
        assertEquals(3800, (w[5] & 0xFF) | (w[6] & 0xFF) << 8);
        assertEquals("3.80V", rowText(bg, store2));
        int fullIn = find(bg, set.getString(R.string.battgo_full_charging_volt) + set.getString(R.string.channel_input));
        AppRun.tapRow(bg, fullIn, 200);
        AppRun.pickOnWheel("4.15", 200);
        AppRun.run(3000);
        // Byte 0 selects the target: 1 for channel 2 and 128 for the input.
        assertEquals((byte) 128, sim.lastRequest(0x46)[0]);
        // the re-read after each write is answered and leaves the queue
        assertTrue(BleMng3.getInstance().getIsdtPackCmdOnceOnlyMap().toString(), BleMng3.getInstance().getIsdtPackCmdOnceOnlyMap().isEmpty());

        // delete: the device screen removes the device and closes
        set.findViewById(R.id.id_3_delete_device_button).performClick();
        AppRun.run(200);
        // Confirming the delete prompt finishes the settings screen with a result.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppRun.run(200);
        assertTrue(set.isFinishing());
        // Robolectric does not route activity results by itself, so the settings screen's result
        // code and intent are handed to the device screen by hand. The intent is rebuilt with the
        // settings class so it matches the request that started it.
        shadowOf(dev).receiveResult(new Intent(set.getIntent()).setClass(dev, SettingP30Activity.class),
                shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        AppRun.run(300);
        assertTrue(dev.isFinishing());
        // Removal from the manager's device map shows the delete went beyond closing the screens.
        assertFalse(BleMng3.getInstance().getBluetoothDeviceMap().containsKey(sim.mac));
    }

    /**
     * Returns the first `EditText` in depth-first order, or null when there is none.
     */
    private static View findEdit(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static String rowText(AdapterView<?> list, int i) {
        // Asks the adapter for a fresh row view with no recycled view, so the text reflects the
        // adapter's current data, not a stale on-screen row.
        return text(list.getAdapter().getView(i, null, list), R.id.id_content);
    }

    private static int find(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.id_title))) return i;
        }
        // Fails with the missing title rather than returning −1, so a wrong row index never
        // reaches `tapRow`.
        throw new AssertionError("no row " + title);
    }
}
