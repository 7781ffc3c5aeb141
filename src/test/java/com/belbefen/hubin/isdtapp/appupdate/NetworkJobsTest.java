/*
 * Checks the launcher's network work, the banner and the update check, against a local server
 * whose case folder each test chooses. launch() serves the folder and binds DownloadService to a
 * real service instance. It then points the public storage folders at external storage, drives the
 * launcher through its lifecycle and waits 3000 ms. The tests read the banner views, the update
 * dialog found by its fragment tag, and the started services and activities. They also read the
 * posted notifications. tearDown stops the server after every test, including the one that already
 * stops it between two launches.
 */
package com.belbefen.hubin.isdtapp.appupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.standin.LocalServer;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner and app update, from the launcher, against the local server serving src/test/resources/net/&lt;case&gt;. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkJobsTest {
    /**
     * Root of the case folders; the tests serve new, bad or old under it.
     */
    private static final File NET = new File("src/test/resources/net");

    /**
     * Runs even when an assertion fails, so the next test can start the server again; it may find
     * the server already stopped by the test itself.
     */
    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /** Serves folder, lets Android run DownloadService when the app binds it, and opens the launcher. */
    private static Activity launch(String folder) throws Exception {
        // Started before the activity is built, so whatever the launcher requests during its
        // lifecycle finds this folder served.
        LocalServer.start(new File(NET, folder));
        // Robolectric does not start a service when the app binds one. Registering this instance's
        // binder for the DownloadService component makes a bindService call from the app connect
        // to it. onBind gets no intent.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(AppRun.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRun.app(), DownloadService.class), service.onBind(null));
        // as on a phone, the public Download folder lies in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AppRun.phone();
        // The launcher class is resolved from the package's launch intent rather than named, so
        // the test follows whichever activity the manifest marks as the entry point.
        Intent home = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class);
        // Only onCreate runs here, so the gc below falls between onCreate and onStart.
        org.robolectric.android.controller.ActivityController<? extends Activity> start = Robolectric.buildActivity(launcher, home).create();
        System.gc();    // as on a phone, what is only weakly held may go before the update check runs
        // postCreate gets no saved state, as on a first launch.
        Activity main = start.start().postCreate(null).resume().visible().get();
        // The condition is always false, so this simply waits the full 3000 ms for the server
        // replies to be handled.
        AppRun.until(3000, () -> false);
        return main;
    }

    /**
     * Gives null when no fragment with that tag is attached, which the tests read as no update
     * offered or the dialog already closed.
     */
    private static DialogFragment updateDialog(Activity main) {
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("UpdateVersionShowDialog");
    }

    @Test
    public void bannerShowsServerImagesAndOpensLinks() throws Exception {
        Activity main = launch("new");
        Banner banner = main.findViewById(R.id.banner);
        // The new case yields two banner slots; their images load asynchronously, hence the wait
        // of up to 5000 ms below.
        assertEquals(2, banner.getChildCount());
        assertTrue(AppRun.until(5000, () -> ((ImageView) banner.getChildAt(0)).getDrawable() != null
                && ((ImageView) banner.getChildAt(1)).getDrawable() != null));
        Drawable sale = ((ImageView) banner.getChildAt(0)).getDrawable();
        Drawable news = ((ImageView) banner.getChildAt(1)).getDrawable();
        // The served images have distinct sizes, 3x2 and 2x5, so the sizes tell which image landed
        // in which slot.
        assertEquals("3x2", sale.getIntrinsicWidth() + "x" + sale.getIntrinsicHeight());
        assertEquals("2x5", news.getIntrinsicWidth() + "x" + news.getIntrinsicHeight());

        // Slots are clicked in reverse order to show each opens its own link.
        // getNextStartedActivity removes the intent it returns, so the second read sees only the
        // second click.
        banner.getChildAt(1).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.vendor.example/news/h605", link.getDataString());
        banner.getChildAt(0).performClick();
        assertEquals("https://www.vendor.example/sale?id=7", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        Activity main = launch("new");
        // The download service is started during launch, before the user answers the dialog.
        assertEquals(DownloadService.class.getName(), shadowOf(AppRun.app()).getNextStartedService().getComponent().getClassName());
        DialogFragment dialog = updateDialog(main);
        assertNotNull(dialog);
        assertEquals("New version 1.0.10", ((TextView) dialog.getDialog().findViewById(R.id.titles)).getText().toString());
        assertEquals("Faster Bluetooth reconnect", ((TextView) dialog.getDialog().findViewById(R.id.contents)).getText().toString());

        // Tapping the update button posts notification id 1 straight away, with progress 0 and the
        // downloading title.
        dialog.getDialog().findViewById(R.id.updates).performClick();
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(nm).getNotification(1);
        assertEquals(main.getString(R.string.downloading), progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        // A one-element array lets the lambda keep the intent it polled, since a local captured by
        // a lambda must be effectively final.
        Intent[] install = new Intent[1];
        assertTrue(AppRun.until(5000, () -> (install[0] = shadowOf(AppRun.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent carries a content URI under the app's FileProvider authority rather
        // than a plain file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.belbefen.hubin.isdtapp.fileprovider", install[0].getData().getAuthority());
        assertEquals("/downloads/isd_go.apk", install[0].getData().getPath());
        // DownloadService.files is the static field the tests read for the saved file. It must be
        // in the public Download folder under the fixed name isd_go.apk, whatever the served file
        // was called. The next line checks it byte for byte against the served APK.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "isd_go.apk"), DownloadService.files);
        assertArrayEquals(Files.readAllBytes(new File(NET, "new/down/apk/isdt-1.0.10.apk").toPath()), Files.readAllBytes(DownloadService.files.toPath()));
        // Notification id 1 is updated in place, now with the completed title and progress 100.
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals(main.getString(R.string.download_complete), done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        // By the time the download completes, the update dialog is gone.
        assertNull(updateDialog(main));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleShowsChineseText() throws Exception {
        // With the zh-rCN qualifier, both the dialog title and the release notes from the same
        // served case come out in Chinese.
        DialogFragment dialog = updateDialog(launch("new"));
        assertEquals("新版本 1.0.10", ((TextView) dialog.getDialog().findViewById(R.id.titles)).getText().toString());
        assertEquals("蓝牙重连更快", ((TextView) dialog.getDialog().findViewById(R.id.contents)).getText().toString());
    }

    @Test
    public void badBannerJsonAndSameOrOlderVersion() throws Exception {
        // bad/: banner.json is cut short, updater.json has the app's own 1.0.0
        Activity main = launch("bad");
        // The banner's JSON error is shown as a toast and the banner stays empty, yet updater.json
        // in the same folder is still handled.
        assertEquals(main.getString(R.string.json_data_exception), AppRun.latestToast());
        assertEquals(0, ((Banner) main.findViewById(R.id.banner)).getChildCount());
        assertNull(updateDialog(main));
        // No service start means no download was begun.
        assertNull(shadowOf(AppRun.app()).getNextStartedService());
        // Stopped by hand so the second launch can serve another folder.
        LocalServer.stop();

        // old/: 0.10.0 is older than 1.0.0 although its minor part is larger
        main = launch("old");
        // The second launch builds a new activity and rebinds a new service; no dialog and no
        // service start show the older version was not offered.
        assertNull(updateDialog(main));
        assertNull(shadowOf(AppRun.app()).getNextStartedService());
    }
}
