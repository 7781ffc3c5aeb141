package com.belbefen.hubin.isdtapp.main;

import android.app.Activity;
import android.widget.GridView;

import com.belbefen.hubin.isdtapp.AppRun;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.Main3GridViewItem;
import com.belbefen.hubin.isdtapp.db.DeviceDataTable;
import com.belbefen.hubin.isdtapp.standin.SimDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        AppRun.phone();
    }

    @Test
    public void scanAndAddDevices() {
        SimDevice.inRange("H605AIR", "bench", "AA:BB:CC:00:00:01", true);
        SimDevice.inRange("FD200", "load", "AA:BB:CC:00:00:02", true);
        Activity main = AppRun.launch();
        AppRun.addDevice(main, "bench");
        main = AppRun.launch();
        GridView grid = main.findViewById(R.id.id_3_main_gridview);
        assertEquals(1, grid.getCount());
        assertEquals(1, DataSupport.findAll(DeviceDataTable.class).size());
    }
}
