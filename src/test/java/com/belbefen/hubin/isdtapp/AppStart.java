/*
 * Runs the app end to end under Robolectric against a local server and two simulated devices. Each
 * device is added by launching the launcher activity and going through the scan flow. A third
 * launch gives the main screen, whose title, version text and grid cells are printed. Its decor
 * view is then drawn into a bitmap and written out as a PNG. The server is stopped in a finally
 * block, so a failed step does not leave it running for later tests.
 */
package com.belbefen.hubin.isdtapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.standin.LocalServer;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn -B test -Dtest=AppStart): Robolectric is the Android host. The local server serves
 * src/test/resources/server, two simulated devices are in range, the launcher activity opens and both are
 * added through the scan screen; the main screen is printed and saved as target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        LocalServer.start(new File("src/test/resources/server"));
        try {
            // Called before any device is put in range or any activity is launched, the same order
            // the other tests use.
            AppRun.phone();
            // Each device gets a model, a name, a distinct address and a final flag that is true
            // for both; the name is what addDevice is given below.
            SimDevice.inRange("H605 AIR", "bench", "AA:BB:CC:00:00:01", true);
            SimDevice.inRange("FD200", "load", "AA:BB:CC:00:00:02", true);
            // a user adds both through the scan screen, then the main screen shows them
            AppRun.addDevice(AppRun.launch(), "bench");
            AppRun.addDevice(AppRun.launch(), "load");
            Activity main = AppRun.launch();
            // Gives the app 3000 ms to settle before its views are read, so the grid and version
            // text are filled.
            AppRun.run(3000);
            System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + main.getString(R.string.app_name) + "\"");
            System.out.println("Version: " + ((TextView) main.findViewById(R.id.version_text)).getText());
            GridView grid = main.findViewById(R.id.id_3_main_gridview);
            System.out.println("Devices in the grid: " + grid.getCount());
            for (int i = 0; i < grid.getCount(); i++) {
                // Cells are built from the adapter with a null convertView rather than read from
                // the grid's children, so every item is printed even if the grid has not laid it
                // out.
                View cell = grid.getAdapter().getView(i, null, grid);
                System.out.println("  " + ((TextView) cell.findViewById(R.id.id_3_main_griditem_title)).getText()
                        + " / " + ((TextView) cell.findViewById(R.id.id_3_main_griditem_subtitle)).getText());
            }
            View root = main.getWindow().getDecorView();
            // The decor view must already have a size; a zero width or height would make
            // createBitmap throw.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // mkdirs returns false when the folder already exists, which is ignored; the stream
            // below creates or overwrites main.png.
            new File("target/screenshots").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screenshots/main.png")) {
                // The quality of 100 has no effect for PNG, which is lossless.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshots/main.png");
        } finally {
            LocalServer.stop();
        }
    }
}
