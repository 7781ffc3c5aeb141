/*
 * Runs the app under Robolectric against a simulated H605 AIR and a local HTTP server to check BLE
 * firmware updates end to end. setUp builds a 1280-byte plain image with a flag address at bytes
 * 28..31 and a version at 32..35. It encodes the image with firmwareFile and serves it beside a
 * download list that names version 1.0.0.7. The first test accepts the update offered on connect
 * and checks the flash contents, the write count, one reboot and the version shown afterwards. The
 * second keeps the device current so nothing is offered, then runs repair with a corrupted file
 * and then a deleted one, and expects both refused before any flashing.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.standin.LocalServer;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Firmware update over BLE, offered on connect or from the settings screen's firmware repair. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * Load address: firmwareFile writes it into header words 2 and 3, and the first test reads
     * flash back from it.
     */
    private static final long APP_ADDR = 0x08004000L;
    /**
     * Must be a multiple of 4, since firmwareFile reads the image as 32-bit words and getInt would
     * underflow on a leftover tail.
     */
    private static final int APP_SIZE = 1280;    // ten 128-byte writes
    /**
     * Relative to APP_ADDR, so the flag's absolute address is 0x08004100.
     */
    private static final int FLAG_AT = 0x100;    // app-valid flag offset, named in image bytes 28..31

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private byte[] image;
    private File bin;

    @Before
    public void setUp() throws Exception {
        AppRun.phone();
        image = new byte[APP_SIZE];
        // Byte i is (i*7+3) mod 256: index 1 gives 10, and index 40 gives 283, stored as 27. A
        // chunk written to the wrong place therefore shows up in the flash comparison.
        for (int i = 0; i < APP_SIZE; i++) image[i] = (byte) (i * 7 + 3);
        // wrap(image, 28, 4) starts the position at 28, so putInt stores 0x08004100 there as 00 41
        // 00 08.
        ByteBuffer.wrap(image, 28, 4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (APP_ADDR + FLAG_AT));
        System.arraycopy(new byte[]{1, 0, 0, 7}, 0, image, 32, 4);   // the version the device runs after the update
        // Nested down/firmwares, so a request for /down/firmwares/h605.bin resolves to this folder
        // under the served root.
        File dir = tmp.newFolder("down", "firmwares");
        bin = new File(dir, "h605.bin");
        // firmwareFile stores the key in the header's first word.
        Files.write(bin.toPath(), firmwareFile(image, 0x5A3C9617));
        // Only the url's path has to match the folder, because LocalServer points the app's urls
        // at itself.
        Files.write(new File(dir, "firmwareDownloadList.json").toPath(), ("{\"H605\":{\"version\":\"1.0.0.7\",\"information\":\"修复\","
                + "\"information-en\":\"fixes\",\"url\":\"https://firmware.example/down/firmwares/h605.bin\"}}").getBytes("UTF-8"));
        LocalServer.start(tmp.getRoot());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /** The file format UpgradeDialog reads: LE header, payload words XORed with a rolling key that starts at the checksum. */
    static byte[] firmwareFile(byte[] plain, int key) {
        ByteBuffer in = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        // Wraps on int overflow; the result becomes header word 1 and the first XOR value.
        int sum = 0;
        while (in.hasRemaining()) sum += in.getInt();
        ByteBuffer out = ByteBuffer.allocate(32 + plain.length).order(ByteOrder.LITTLE_ENDIAN);
        // Header order: key, checksum, start, end (0x08004000 + 1280 = 0x08004500), length, 0,
        // then 115200 and 921600.
        out.putInt(key).putInt(sum).putInt((int) APP_ADDR).putInt((int) APP_ADDR + plain.length)
                .putInt(plain.length).putInt(0).putInt(115200).putInt(921600);
        in.rewind();
        // Each word is XORed with k, then k becomes (k + key) ^ key; with sum 1 and key 1, k runs
        // 1, 3, 5, 7.
        for (int k = sum; in.hasRemaining(); k = (k + key) ^ key) out.putInt(in.getInt() ^ k);
        return out.array();
    }

    private Activity open605(SimDevice dev) {
        Activity a = AppRun.openDevice("bench");
        assertTrue("link", AppRun.until(15000, dev::isBoundLink));
        return a;
    }

    private static Dialog confirm(String title) {
        // Polls for up to 10 s until the newest dialog is showing with exactly this title;
        // otherwise the test fails with the title as its message.
        assertTrue(title, AppRun.until(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowDialog.getLatestDialog()).getTitle()))));
        Dialog d = ShadowDialog.getLatestDialog();
        // rightViewTv is the button every test here treats as yes.
        d.findViewById(R.id.rightViewTv).performClick();
        AppRun.run(100);
        return d;
    }

    private static boolean toast(Activity a, int id) {
        // Only the newest toast counts, which is why callers poll this with until.
        return a.getString(id).equals(AppRun.latestToast());
    }

    @Test
    public void offeredOnConnectFlashesTheDevice() {
        SimDevice dev = SimDevice.inRange("H605 AIR", "bench", "AA:BB:CC:00:01:01", true);
        Activity dev605 = open605(dev);
        confirm(dev605.getString(R.string.firmware_update));
        Dialog warning = confirm(dev605.getString(R.string.warning));
        assertTrue(AppRun.until(60000, () -> toast(dev605, R.string.upgrade_success_note)));
        assertFalse("warning left over", warning.isShowing());
        byte[] expected = image.clone();
        Arrays.fill(expected, FLAG_AT, FLAG_AT + 4, (byte) 0xFF);   // the app clears the app-valid flag
        // Reading back the plain bytes shows that the app undid the rolling XOR and wrote at
        // APP_ADDR.
        assertArrayEquals(expected, dev.flash(APP_ADDR, APP_SIZE));
        // 1280 / 128 = 10, so any other chunk size in the app changes this count.
        assertEquals(10, dev.requestCount(0xF4));
        assertEquals(1, dev.reboots());
        assertTrue("link back", AppRun.until(15000, dev::isBoundLink));
        AppRun.run(2000);
        dev605.findViewById(R.id.id_3_setting_605).performClick();
        AppRun.run(200);
        AppRun.tapRow(AppRun.next(dev605).findViewById(R.id.id_system_setting_listview), 3, 200);
        assertEquals("1.0.0.7", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_3_software_version)).getText().toString());
    }

    @Test
    public void repairRefusesCorruptOrMissingFile() throws Exception {
        SimDevice dev = SimDevice.inRange("H605 AIR", "bench", "AA:BB:CC:00:01:02", true);
        dev.setVersions(new int[]{1, 0, 0, 0}, new int[]{1, 0, 0, 0}, new int[]{1, 0, 0, 7});  // up to date: not offered
        // Byte 100 lies in payload word 17, after the 32-byte header. Flipping 0x10 there makes
        // that word decode 0x10 off, so the sum no longer equals header word 1.
        byte[] file = Files.readAllBytes(bin.toPath());
        file[100] ^= 0x10;
        Files.write(bin.toPath(), file);
        Activity dev605 = open605(dev);
        // The condition is always false, so this only lets 5 s pass for an offer that must not
        // come.
        AppRun.until(5000, () -> false);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        dev605.findViewById(R.id.id_3_setting_605).performClick();
        AppRun.run(200);
        Activity settings = AppRun.next(dev605);
        repair(settings);
        assertTrue(AppRun.until(10000, () -> toast(settings, R.string.upgrade_invalid_firmware_note)));
        // From now on LocalServer answers 404, so the next repair fails at the download.
        assertTrue(bin.delete());
        repair(settings);
        assertTrue(AppRun.until(30000, () -> toast(settings, R.string.upgrade_download_failed_note)));
        // No 0xF0 request and no boot mode, so neither refused attempt started flashing.
        assertEquals(0, dev.requestCount(0xF0));
        assertFalse(dev.inBootMode());
    }

    /**
     * The repair flow is expected to show three dialogs in this order: note, update offer,
     * warning. A different title fails confirm after 10 s.
     */
    private static void repair(Activity settings) {
        AppRun.click(settings, R.id.mandatory_button);
        confirm(settings.getString(R.string.note));
        confirm(settings.getString(R.string.firmware_update));
        confirm(settings.getString(R.string.warning));
    }
}
