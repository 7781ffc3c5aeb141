/*
 * Drives the ESC screens end to end against a simulated ESC: each test adds the device by scan and
 * bind, opens its monitor from the main grid, then reaches settings, calibration or curve screens
 * the way a user would. The shared esc field is set by openEsc, so every test must call it before
 * touching esc. Screens are driven with AppRun clicks, wheel picks and timed runs. Results are
 * checked on both sides: the device's stored bytes and request counters, the views on screen and
 * the database rows keyed by the ESC's PN.
 */
package com.belbefen.hubin.isdtapp.devices.br480;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.db.BrakeCurveData;
import com.belbefen.hubin.isdtapp.db.OperatingModeData;
import com.belbefen.hubin.isdtapp.db.ThrottleCurveData;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BrakeCurveBezierView;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.ThrottleCurveBezierView;
import com.belbefen.hubin.isdtapp.standin.SimEsc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ESC screens (BR360 / ESC70 / ESC90): monitor, settings, calibration, curves. */
@RunWith(RobolectricTestRunner.class)
public class EscTest {
    /**
     * The simulated ESC for the running test; it is null until openEsc assigns it, and the helpers
     * below read it.
     */
    private SimEsc esc;

    @Before
    public void setUp() {
        // Resets the app to a phone layout before each test; every test then builds its own
        // device.
        AppRun.phone();
    }

    /** Adds the ESC through scan/bind and opens its screen from the main grid, as a user does. */
    private Activity openEsc(String product, String mac) {   // a MAC per test: BleMng3's device map outlives a test
        // A fresh simulated ESC of the given type, named "car", in range and bindable at the MAC
        // the test passes.
        esc = SimEsc.inRange(product, "car", mac, true);
        esc.setTimeScale(0);
        Activity dev = AppRun.openDevice("car");
        // The voltage stays at the "--V" placeholder until the first run parameters arrive, so
        // this wait of up to 15 s marks a working link.
        AppRun.until(15000, () -> !"--V".equals(AppRun.text(dev, R.id.battery_voltage)));
        // One more second lets the screen settle past that first update before the test reads
        // views.
        AppRun.run(1000);
        return dev;
    }

    /**
     * Opens the settings screen from a connected monitor; the returned activity is the one the
     * click started.
     */
    private Activity openSettings(Activity dev) {
        AppRun.click(dev, R.id.br480_setting);
        Activity set = AppRun.next(dev);
        AppRun.run(3000);   // motor off, curves and start sound read
        return set;
    }

    /**
     * Clicks a dialog view and runs 200 ms, so any reply the click triggers has landed before the
     * next assert.
     */
    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        AppRun.run(200);
    }

    /**
     * Builds row i of the list's adapter and reads its content text, which gives what the row
     * would show without scrolling it on screen.
     */
    private static String listContent(ListView list, int i, int contentId) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(contentId)).getText().toString();
    }

    @Test
    public void watchShowsRunParametersErrorAndFaq() {
        Activity dev = openEsc("ESC70", "AA:BB:CC:00:00:31");
        // Each throttle case is 250 µs from 1500, which the monitor shows as +50 %, -50 % or 0 %;
        // the battery percent is set for the same case.
        int[][] cases = {{1750, 50}, {1250, 20}, {1500, 90}};   // throttle µs, battery %
        String[] pct = {"50.0%", "-50.0%", "0%"};
        for (int k = 0; k < cases.length; k++) {
            // Battery level goes in as a fraction, for example 50 becomes 0.50, and the screen
            // must show it back as "50%".
            esc.setBattery(5000, cases[k][1] / 100.0);
            esc.setThrottle(cases[k][0]);
            AppRun.run(1500);
            assertEquals(pct[k], AppRun.text(dev, R.id.accelerator));
            assertEquals(cases[k][1] + "%", AppRun.text(dev, R.id.electricity));
        }
        assertEquals("8.22V", AppRun.text(dev, R.id.battery_voltage));     // 2S LiPo at 90 %
        assertEquals("25℃", AppRun.text(dev, R.id.temperature));
        // At 2000 µs the simulated ESC reports its highest current and a raised temperature, both
        // checked below.
        esc.setThrottle(2000);
        AppRun.run(1500);
        assertEquals("电流：700", AppRun.text(dev, R.id.escCurrent));
        assertEquals("42℃", AppRun.text(dev, R.id.temperature));

        // Bits 2 and 4 set (value 20) must give exactly two messages, in bit order, each followed
        // by a comma.
        esc.setError((1 << 2) | (1 << 4));
        AppRun.run(1500);
        assertEquals(View.VISIBLE, dev.findViewById(R.id.esc_error_relative).getVisibility());
        assertEquals("ESC over temperature, Over current,", AppRun.text(dev, R.id.esc_error));
        // Takes the count of 0x72 requests before the single-error case, so the count after it can
        // be compared.
        int enables = esc.requestCount(0x72);
        esc.setError(0x80);     // an error byte of 0x80 or more is one error, not bits 8-31 as well
        AppRun.run(1500);
        assertEquals("Sensor error,", AppRun.text(dev, R.id.esc_error));
        // The 0x80 error must not add any 0x72 request.
        assertEquals(enables, esc.requestCount(0x72));
        esc.setError(0);
        AppRun.run(1500);
        // A zero error byte hides the whole error row rather than showing an empty message.
        assertEquals(View.GONE, dev.findViewById(R.id.esc_error_relative).getVisibility());

        AppRun.click(dev, R.id.qa_button);
        Intent faq = shadowOf(dev).getNextStartedActivity();
        // The help button starts a view intent; its data string must be the model's help page with
        // the English language parameter.
        assertEquals("https://www.vendor.example/esc70-faq.html?lang=en", faq.getDataString());
    }

    @Test
    public void settingsPresetsPrimaryAdvancedNameSoundInfoRestore() {
        Activity set = openSettings(openEsc("ESC90", "AA:BB:CC:00:00:32"));
        // Opening settings must leave the simulated ESC with its output disabled.
        assertTrue(esc.outputDisabled());
        String pn = "170187204000000050-12345";
        // Five operating-mode presets are stored for this ESC's PN once settings open.
        assertEquals(5, DataSupport.where("eSCPn = ?", pn).find(OperatingModeData.class).size());

        // operating-mode preset: primary then advanced settings sent, read back, stored
        AppRun.click(set, R.id.mode_selection_button);
        // The mode picker is a popup window, so its row is found through the latest popup's
        // content view rather than a dialog.
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv4).performClick();
        AppRun.run(5000);
        // The chosen preset leaves 2 in byte 0 of the primary settings and the five advanced bytes
        // below.
        assertEquals(2, esc.primarySettings()[0]);
        assertArrayEquals(new byte[]{4, 3, 3, 0, 0}, esc.advancedSettings());
        assertEquals("Rock crawler", AppRun.text(set, R.id.mode_selection_text));
        // The preset marked current (status '0') under this PN carries the preset's stored name,
        // which differs from its label on screen.
        assertEquals("RockCrawler", DataSupport.where("status = '0' and eSCPn = ?", pn).find(OperatingModeData.class).get(0).getPatternName());
        ListView primary = set.findViewById(R.id.br480_primary_setting_list_view);
        ListView advanced = set.findViewById(R.id.br480_advanced_setting_list_view);
        int primaryContent = R.id.id_br480_junior_advanced_stetting_list_content;
        // Advanced byte 0 holds 4 from the preset, and the list shows it as "4KHz".
        assertEquals("4KHz", listContent(advanced, 0, primaryContent));

        // primary settings: cutoff voltage 6.0 V
        AppRun.click(set, R.id.br480_primary_setting_button);
        Dialog primarySheet = ShadowDialog.getLatestDialog();
        AppRun.tapRow((ListView) primarySheet.findViewById(R.id.br480_primary_setting_listview), 3, 300);
        // Wheel position 11 on the cutoff row ends as 60 in primary byte 3, which the list shows
        // as "6.0V".
        AppRun.pickWheelPosition(11, 200);
        tap(primarySheet, R.id.br480_primary_floating_action_button);
        AppRun.run(4000);
        assertEquals(60, esc.primarySettings()[3]);
        assertEquals("6.0V", listContent(primary, 3, primaryContent));

        // advanced settings: PWM 16 kHz, start force MAX
        AppRun.click(set, R.id.br480_advanced_setting_button);
        Dialog advancedSheet = ShadowDialog.getLatestDialog();
        ListView sheet = advancedSheet.findViewById(R.id.br480_advanced_setting_listview);
        AppRun.tapRow(sheet, 0, 300);
        // Position 8 on the PWM row stores 16 (kHz); position 9 on the start-force row stores 10,
        // which the list shows as "MAX".
        AppRun.pickWheelPosition(8, 200);
        AppRun.tapRow(sheet, 1, 300);
        AppRun.pickWheelPosition(9, 200);
        tap(advancedSheet, R.id.br480_advanced_floating_action_button);
        AppRun.run(4000);
        assertEquals(16, esc.advancedSettings()[0]);
        assertEquals(10, esc.advancedSettings()[1]);
        assertEquals("16KHz", listContent(advanced, 0, primaryContent));
        assertEquals("MAX", listContent(advanced, 1, primaryContent));

        // rename; a name over 16 bytes is refused and nothing is sent
        ListView menu = set.findViewById(R.id.system_setting_list_view);
        // The short name is confirmed first, then the long one, so the toast and counters below
        // check both in one pass.
        for (String name : new String[]{"racer", "a-name-over-16-bytes"}) {
            AppRun.tapRow(menu, 0, 300);
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.device_name)).setText(name);
            tap(d, R.id.rightTextView);
            AppRun.run(3000);
        }
        assertEquals("The name is too long", AppRun.latestToast());
        // Exactly one 0x12 request was counted: the first name went out and the refused long name
        // added none.
        assertEquals(1, esc.requestCount(0x12));
        assertEquals("racer", esc.name());
        // The name is also kept locally; only its ending is checked.
        assertTrue(AppRun.storedName().endsWith("racer"));
        assertEquals("racer", listContent(menu, 0, R.id.id_br480_stetting_list_content));

        // custom start sound: the ESC's tune is shown; a new one is sent and read back; syllable 8 is refused
        AppRun.tapRow(menu, 3, 300);
        Dialog sound = ShadowDialog.getLatestDialog();
        EditText tune = sound.findViewById(R.id.br360_edit_text);
        // The tune already in the ESC is shown as (syllable, length) pairs, each followed by a
        // comma.
        assertEquals("(0,20),(4,20),(7,30),", tune.getText().toString());
        tune.setText("");
        tap(sound, R.id.syllable_button12);
        ((SeekBar) sound.findViewById(R.id.br360_seek_bar)).setProgress(35);
        tap(sound, R.id.add_button);
        tap(sound, R.id.syllable_button3);
        tap(sound, R.id.add_button);
        assertEquals("(12,35),(3,35),", tune.getText().toString());
        tap(sound, R.id.br360_custom_start_sound_floating_action_button);
        AppRun.run(4000);
        // The sent bytes are the pair count first, then the pairs: 2 pairs give {2, 12, 35, 3,
        // 35}.
        assertArrayEquals(new byte[]{2, 12, 35, 3, 35}, esc.startSound());
        AppRun.tapRow(menu, 3, 300);
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening shows the tune read back from the ESC, not the text typed before.
        assertEquals("(12,35),(3,35),", ((EditText) again.findViewById(R.id.br360_edit_text)).getText().toString());
        ((EditText) again.findViewById(R.id.br360_edit_text)).setText("(8,20),");
        tap(again, R.id.br360_custom_start_sound_floating_action_button);
        assertEquals("Syllables must be 0-7, 10-17 or 20-27", AppRun.latestToast());
        // The refused tune sends nothing: the 0x64 count stays at the single save above.
        assertEquals(1, esc.requestCount(0x64));
        again.dismiss();

        // system info
        AppRun.tapRow(menu, 4, 300);
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog shows the same PN that keys the database rows above.
        assertEquals(pn, ((TextView) info.findViewById(R.id.id_3_pn_code)).getText().toString());
        assertEquals("1.0.0.1", ((TextView) info.findViewById(R.id.id_3_software_version)).getText().toString());
        info.dismiss();

        // factory restore, then everything is read again
        int primaryQueries = esc.requestCount(0x56), curveQueries = esc.requestCount(0x5E);
        // Row 5 is factory restore; it asks for confirmation before anything is sent.
        AppRun.tapRow(menu, 5, 300);
        AppRun.confirm(200);
        AppRun.run(5000);
        // One restore leaves cutoff byte 3 at 0, and the later asserts need exactly one more 0x56
        // and one more 0x5E request, so each list is read again once.
        assertEquals(1, esc.restores());
        assertEquals(0, esc.primarySettings()[3]);
        assertEquals(primaryQueries + 1, esc.requestCount(0x56));
        assertEquals(curveQueries + 1, esc.requestCount(0x5E));
        // A zero cutoff is shown as "None" instead of "0.0V".
        assertEquals("None", listContent(primary, 3, primaryContent));
    }

    /** Holds the stick at us while the wizard's countdown runs, then confirms the step. */
    private static void calibrate(SimEsc esc, int us, long ms) {
        // The stick is held at this value for the whole countdown, since the wizard samples it
        // while counting down.
        esc.setThrottle(us);
        AppRun.run(ms);
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirm button is enabled only after the countdown, so the wait must be longer than
        // that step's count; each wait below allows 2 s more.
        assertTrue(d.findViewById(R.id.right_text_view).isEnabled());
        tap(d, R.id.right_text_view);
    }

    @Test
    public void remoteCalibrationWizard() {
        Activity dev = openEsc("BR360", "AA:BB:CC:00:00:33");
        Activity set = openSettings(dev);
        AppRun.click(set, R.id.remote_calibration_button);
        // Steps run in order neutral, full throttle, full brake; the values given map to those
        // points.
        calibrate(esc, 1510, 8000);     // neutral, 6 s
        calibrate(esc, 1980, 6000);     // full throttle, 4 s
        calibrate(esc, 1020, 5000);     // full brake, 3 s
        Dialog range = ShadowDialog.getLatestDialog();
        // an emptied range is refused with a toast, and the step stays open
        ((EditText) range.findViewById(R.id.edit_text1)).setText("");
        tap(range, R.id.right_text_view);
        assertEquals(set.getString(R.string.wrong_input_format), AppRun.latestToast());
        ((EditText) range.findViewById(R.id.edit_text1)).setText("12");
        tap(range, R.id.right_text_view);
        AppRun.run(4000);
        // Bytes 6-11 are three little-endian 16-bit points; masking with 0xFF keeps bytes such as
        // 0xBC from turning negative. For example 1980 is 0x07BC, stored as p[6] 0xBC and p[7]
        // 0x07. Byte 12 holds the entered range, 12.
        byte[] p = esc.primarySettings();
        assertEquals(Arrays.asList(1980, 1510, 1020, 12, 0), Arrays.asList(
                (p[6] & 0xFF) | (p[7] & 0xFF) << 8, (p[8] & 0xFF) | (p[9] & 0xFF) << 8, (p[10] & 0xFF) | (p[11] & 0xFF) << 8, (int) p[12], (int) p[13]));
        assertEquals("Setting applied", AppRun.latestToast());
        // the monitor measures the throttle from the new points: 1745 is half way from 1510 to 1980
        set.finish();
        esc.setThrottle(1745);
        AppRun.run(3000);
        // 1745 less 1510 is 235, and 235 out of the 470 span gives 50.0%.
        assertEquals("50.0%", AppRun.text(dev, R.id.accelerator));

        // a reversed remote (full throttle below neutral) is accepted: high < mid < low
        AppRun.click(openSettings(dev), R.id.remote_calibration_button);
        calibrate(esc, 1510, 8000);
        calibrate(esc, 1020, 6000);
        calibrate(esc, 1980, 5000);
        // The range step is confirmed unchanged here; only the points are checked.
        tap(ShadowDialog.getLatestDialog(), R.id.right_text_view);
        AppRun.run(4000);
        p = esc.primarySettings();
        assertEquals(Arrays.asList(1020, 1510, 1980), Arrays.asList(
                (p[6] & 0xFF) | (p[7] & 0xFF) << 8, (p[8] & 0xFF) | (p[9] & 0xFF) << 8, (p[10] & 0xFF) | (p[11] & 0xFF) << 8));
    }

    @Test
    public void curvesReadDrawnSentStoredAndRestored() {
        Activity set = openSettings(openEsc("ESC70", "AA:BB:CC:00:00:34"));
        String pn = "170187204000000052-12345";
        ListView menu = set.findViewById(R.id.system_setting_list_view);
        AppRun.tapRow(menu, 1, 300);
        Activity throttle = AppRun.next(set);
        ThrottleCurveBezierView tv = throttle.findViewById(R.id.br480BezierView);
        // Control points as read from the ESC's throttle curve before any change.
        assertEquals(Arrays.asList(-400, 400, 200, -200, 400, -400), Arrays.asList(tv.getP6().x, tv.getP6().y, tv.getP1().x, tv.getP1().y, tv.getP3().x, tv.getP3().y));

        // a preset restores; saving sends it, reads it back once and marks it current
        int reads = esc.requestCount(0x5E);
        AppRun.click(throttle, R.id.br480_throttle_floating_restore_button);
        // Wheel position 3 is a preset; picking it moves the control points at once, before
        // anything is saved.
        AppRun.pickWheelPosition(3, 200);
        assertEquals(Arrays.asList(300, -68, -400, 280), Arrays.asList(tv.getP1().x, tv.getP1().y, tv.getP6().x, tv.getP6().y));
        AppRun.click(throttle, R.id.br480_throttle_floating_action_button);
        AppRun.run(4000);
        byte[] c = esc.throttleCurve();
        // Byte 0 is 49 and the asserted bytes fit 49 (x, y) pairs in bytes 1-98: the first pair at
        // (-100, -70), pair 25 at the origin in bytes 49 and 50, the last at x 100. Bytes 99-102
        // follow the pairs.
        assertEquals(49, c[0]);
        assertArrayEquals(new byte[]{-75, -17, 75, 17}, Arrays.copyOfRange(c, 99, 103));
        assertArrayEquals(new byte[]{-100, -70, 0, 0, 100}, new byte[]{c[1], c[2], c[49], c[50], c[97]});
        assertEquals(70, c[98], 1);     // the end point as sampled from the curve
        assertEquals("Custom", DataSupport.where("status = '0' and eSCPn = ?", pn).find(ThrottleCurveData.class).get(0).getPatternName());
        // the read-back query leaves the once-only list after its reply, so the run parameters keep coming
        int runs = esc.requestCount(0x50);
        AppRun.run(3000);
        assertEquals(reads + 1, esc.requestCount(0x5E));
        // More than ten 0x50 requests within 3 s show the run-parameter polling still going after
        // the curve read-back.
        assertTrue(esc.requestCount(0x50) > runs + 10);

        AppRun.click(throttle, R.id.br480_throttle_floating_restore_button);
        AppRun.pickWheelPosition(1, 200);
        AppRun.click(throttle, R.id.br480_throttle_floating_action_button);
        AppRun.run(4000);
        // Preset 1 writes {-50, -50, 50, 50} into the four bytes after the pairs and is stored as
        // current under the name "Standard".
        assertArrayEquals(new byte[]{-50, -50, 50, 50}, Arrays.copyOfRange(esc.throttleCurve(), 99, 103));
        assertEquals("Standard", DataSupport.where("status = '0' and eSCPn = ?", pn).find(ThrottleCurveData.class).get(0).getPatternName());

        // the stored preset name is found on reopening: its label shows, and saving it unchanged leaves Custom alone
        AppRun.click(throttle, R.id.br480_throttle_floating_restore_button);
        AppRun.pickWheelPosition(2, 200);
        AppRun.click(throttle, R.id.br480_throttle_floating_action_button);
        AppRun.run(4000);
        throttle.finish();
        AppRun.tapRow(menu, 1, 300);
        throttle = AppRun.next(set);
        // Preset 2 was saved and stored; reopening finds that name and shows its label.
        assertEquals("Current mode: Advanced User", AppRun.text(throttle, R.id.current_mode));
        AppRun.click(throttle, R.id.br480_throttle_floating_action_button);
        AppRun.run(4000);
        // Saving the reopened, unchanged curve keeps the preset name rather than writing "Custom".
        assertEquals("Violence", DataSupport.where("status = '0' and eSCPn = ?", pn).find(ThrottleCurveData.class).get(0).getPatternName());
        throttle.finish();

        AppRun.tapRow(menu, 2, 300);
        Activity brake = AppRun.next(set);
        BrakeCurveBezierView bv = brake.findViewById(R.id.br480BezierView);
        // The brake view reads its own control points from the ESC's brake curve.
        assertEquals(Arrays.asList(400, -400, 800, -800), Arrays.asList(bv.getP1().x, bv.getP1().y, bv.getP3().x, bv.getP3().y));
        AppRun.click(brake, R.id.br480_throttle_floating_restore_button);
        AppRun.pickWheelPosition(0, 200);
        AppRun.click(brake, R.id.br480_throttle_floating_action_button);
        AppRun.run(4000);
        byte[] b = esc.brakeCurve();
        // The brake curve has 25 pairs in bytes 1-50, from (0, 0) to (100, 70), followed by 75 and
        // 17 in bytes 51 and 52.
        assertArrayEquals(new byte[]{25, 0, 0, 100, 70, 75, 17}, new byte[]{b[0], b[1], b[2], b[49], b[50], b[51], b[52]});
        brake.finish();
        AppRun.tapRow(menu, 2, 300);
        brake = AppRun.next(set);
        // As with the throttle, the stored brake preset is found on reopening and shown by its
        // label.
        assertEquals("Current mode: Entrance User", AppRun.text(brake, R.id.current_mode));
        AppRun.click(brake, R.id.br480_throttle_floating_action_button);
        AppRun.run(4000);
        assertEquals("Novice", DataSupport.where("status = '0' and eSCPn = ?", pn).find(BrakeCurveData.class).get(0).getPatternName());
    }
}
