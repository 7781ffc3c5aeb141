package com.belbefen.hubin.isdtapp.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the device, scan, main and setting screens; each screen drives BLE itself.
 */
public class Device3BaseActivity extends AppCompatActivity {
}
