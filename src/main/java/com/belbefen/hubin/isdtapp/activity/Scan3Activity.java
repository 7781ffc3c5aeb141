/*
 * Finds nearby Bluetooth devices through BleMng3 and lists the ones that can still be added, after
 * taking the user through Bluetooth, permission and location prompts. openBluetooth starts a
 * chain: Bluetooth must be on, then authority checks permissions by Android version, then
 * openGPSDialog calls scan, but only when isClickScan was set by the scan button. A task scheduled
 * in onCreate polls BleMng3 every 3 seconds on mSThreadPool. While a scan runs, it filters the
 * discovered devices into scanResult3ItemList and refreshes the adapter on the UI thread; once
 * scanning stops, it resets the progress views instead. Tapping a row stops the scan and, after
 * the user confirms, passes the device, the list, the adapter and this activity to
 * AddDeviceDialog.
 */
package com.belbefen.hubin.isdtapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.adapters.ScanResults3ListviewAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.databinding.ActivityScan3Binding;
import com.belbefen.hubin.isdtapp.datas.ScanResult3Item;
import com.belbefen.hubin.isdtapp.dialog.AddDeviceDialog;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import qiu.niorgai.StatusBarCompat;

/**
 * Also overrides getResources, so every string and color this class loads goes through the
 * font-scale reset defined near the end.
 */
public class Scan3Activity extends Device3BaseActivity {
    private ActivityScan3Binding inflate;
    /**
     * Set only by the scan button. It is cleared by the poll whenever no scan is running and by
     * every granted-permission result, and openGPSDialog calls scan only while it is true.
     */
    private boolean isClickScan = false;
    private AlertDialog alertDialog;
    private SafeHandler scanHandler;
    private SafeHandler.HandleMessageInterface scanHandlerInterface;
    /**
     * Recreated on every onResume together with its adapter. The poll reads this field when its
     * UI-thread step runs, so it always fills the newest list.
     */
    private List<ScanResult3Item> scanResult3ItemList;
    private ScanResults3ListviewAdapter scanResults3ListviewAdapter;

    private boolean backed;

    @Override
    protected void onResume() {
        super.onResume();

        // Because the list and adapter are rebuilt here, returning to the activity shows an empty
        // list until a poll made during a running scan refills it.
        scanResult3ItemList = new ArrayList<>();
        scanResults3ListviewAdapter = new ScanResults3ListviewAdapter(Scan3Activity.this, R.layout.scan_result_3_listview_item, scanResult3ItemList);
        inflate.scanResultsListView.setAdapter(scanResults3ListviewAdapter);
        inflate.scanResultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter, so it is the ScanResult3Item built by the
                // poll for that position.
                ScanResult3Item item = (ScanResult3Item) (parent.getAdapter().getItem(position));
                // Stops the scan before the dialog opens. The poll rebuilds rows only while
                // scanning, so the list stays fixed while the user decides, and the next poll
                // hides the progress bar.
                BleMng3.getInstance().scan(false, 0);
                ConfirmBuilder builder = new ConfirmBuilder()
                        .setConfirmTitle(getResources().getString(R.string.note))
                        .setConfirmContent(getResources().getString(R.string.scan_add_device_note))
                        .setLeftViewText(getResources().getString(R.string.cancel))
                        .setRightViewText(getResources().getString(R.string.increase));

                ConfirmDialog confirmDialog = new ConfirmDialog(Scan3Activity.this, builder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();

                            // The dialog receives the device of the tapped row together with the
                            // shared list, the adapter and this activity.
                            AddDeviceDialog addDialog = new AddDeviceDialog();
                            addDialog.setMyBluetoothDevice(item.getMyBluetoothDevice());
                            addDialog.setScanResult3ItemList(scanResult3ItemList);
                            addDialog.setArrayAdapter(scanResults3ListviewAdapter);
                            addDialog.setScan3Activity(Scan3Activity.this);
                            addDialog.show(getFragmentManager(), 10);
                        }
                    }
                });

                confirmDialog.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the note is restored here. The progress bar is hidden by the next poll, once
        // BleMng3 reports that scanning has stopped.
        inflate.scanNoteTextView.setVisibility(View.VISIBLE);
        BleMng3.getInstance().scan(false, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = ActivityScan3Binding.inflate(getLayoutInflater());
        setContentView(inflate.getRoot());

        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.scan_toolbar));

        //设置扫描页标题栏
        setSupportActionBar(inflate.scanToolbar);
        //去除默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //设置Toolbar图标
        inflate.scanToolbar.setNavigationIcon(R.drawable.ic_back);
        //设置返回监听
        inflate.scanToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shutting the pool down here stops the poll at once instead of waiting for
                // onDestroy. The field is then nulled so onDestroy's null check skips a second
                // shutdown.
                Scan3Activity.this.finish();
                if(mSThreadPool != null) {
                    mSThreadPool.shutdownNow();
                    mSThreadPool = null;
                }
            }
        });

        // Runs the check chain at start while isClickScan is still false. It can show the
        // Bluetooth, permission or location prompts, but it never starts a scan by itself.
        openBluetooth();

        inflate.scanButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the call so that, if every check already passes,
                // openGPSDialog starts the scan within this same call.
                isClickScan = true;
                openBluetooth();
            }
        });

        BleMng3 bleMng3 = BleMng3.getInstance();
        // Polls every 3 seconds, starting at once, on a pool thread. It builds a new list and
        // copies it into the adapter's list on the UI thread, so the adapter keeps the same list
        // object.
        mSThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The catch keeps the periodic task alive: if an exception escaped run, the
                // executor would cancel every later run of this fixed-rate task.
                try {
                    if (bleMng3.isScanning()) {
                        // Rows are rebuilt from BleMng3's full discovered list on each pass, not
                        // added one at a time, so a device that is no longer reported drops out at
                        // the next pass.
                        List<MyBluetoothDevice> bluetoothDeviceListNew = bleMng3.getBluetoothDeviceListNew();
                        List<ScanResult3Item> newItems = new ArrayList<>();
                        Set<String> names = new HashSet<>();

                        for (int i = 0; i < bluetoothDeviceListNew.size(); i++) {
                            MyBluetoothDevice myBluetoothDevice = bluetoothDeviceListNew.get(i);
                            //只显示ISDT设备，同一MAC只显示一个
                            if (myBluetoothDevice.getName() != null && myBluetoothDevice.getName().contains("ISDT")) {
                                //不能重新添加
                                if (!bleMng3.getBluetoothDeviceMap().containsKey(myBluetoothDevice.getMac())) {
                                    // The set holds MAC addresses. If two entries with the same
                                    // MAC appear in one pass, only the first becomes a row.
                                    if(!names.contains(myBluetoothDevice.getMac())) {//防止重复添加
                                        // A row needs all of these: a name containing ISDT, a MAC
                                        // not yet in BleMng3's device map, and bind mode according
                                        // to IsdtBleProtocol. Both the type and the shown name are
                                        // derived from the advertised name.
                                        if(IsdtBleProtocol.isOnBindMode(myBluetoothDevice.getName())) {//判断是否在绑定状态
                                            ScanResult3Item scanResult3Item = new ScanResult3Item(
                                                    IsdtBleProtocol.getType(myBluetoothDevice.getName()), IsdtBleProtocol.getName(myBluetoothDevice.getName()), myBluetoothDevice);
                                            names.add(myBluetoothDevice.getMac());
                                            newItems.add(scanResult3Item);
                                        }
                                    }
                                }
                            }
                        }

                        // The list is replaced and the adapter notified on the UI thread after
                        // every pass.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanResult3ItemList.clear();
                                scanResult3ItemList.addAll(newItems);
                                scanResults3ListviewAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // No scan is running, so the progress views are reset. This runs every 3
                        // seconds while idle.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflate.scanProgressBar.setVisibility(View.GONE);
                                inflate.scanNoteTextView.setVisibility(View.VISIBLE);
                            }
                        });
                        // Because the flag is cleared on every idle pass, a tap leads to a scan
                        // only if the checks pass before the next idle pass.
                        isClickScan = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                0, 3, TimeUnit.SECONDS);
    }

    /**
     * First step of the chain. It runs again from onActivityResult when the user comes back from
     * Bluetooth settings with Bluetooth on.
     */
    public void openBluetooth() {
        //检查是否开启了蓝牙，如果没有开启蓝牙，弹出去开启蓝牙的弹框
        if (!BleMng3.getInstance().isEnabled()) {
            ConfirmBuilder builder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note)).setConfirmContent(getResources().getString(R.string.auth_cancel_note))
                    .setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
            ConfirmDialog confirmDialog = new ConfirmDialog(this, builder);
            confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // Request code 111 lets onActivityResult recognise the return from Bluetooth
                    // settings and resume the chain.
                    startActivityIfNeeded(intent, 111);
                }
            });
            confirmDialog.show();
        } else {
            // With Bluetooth on, the chain continues with the permission checks.
            authority();
        }
    }

    //权限
    private void authority() {
        // On Android 12 and later, BLUETOOTH_SCAN is checked before BLUETOOTH_CONNECT. Each
        // missing permission gets an explanation dialog before the system request, and Cancel ends
        // the chain there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //在Android12(s)情况下 不去申请位置权限 只去请求扫描权限和连接权限
            //判断是否有扫描蓝牙权限
            if (ActivityCompat.checkSelfPermission(Scan3Activity.this, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
                //没有权限，弹出说明，然后获取权限
                ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note)).setConfirmContent(getResources().getString(R.string.permission_description)).setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
                ConfirmDialog confirmDialog = new ConfirmDialog(this, confirmBuilder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        // The result arrives in onRequestPermissionsResult as code 0x00, which
                        // continues with the connect-permission check.
                        confirmDialog.dismiss();
                        //申请蓝牙扫描权限
                        ActivityCompat.requestPermissions(Scan3Activity.this, new String[]{"android.permission.BLUETOOTH_SCAN"}, 0x00);
                    }
                });
                confirmDialog.show();
            } else {
                //判断是否有连接蓝牙权限
                if (ActivityCompat.checkSelfPermission(Scan3Activity.this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                    //没有权限，弹出说明，然后请求权限
                    bleConnectPermissions();
                } else {
                    //都有权限，判断是否开启gps
                    openGPSDialog();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //  在Android 10(q) 情况下需要精确位置权限
            // Android 10 and 11 need fine location. The same dialog is used as for older versions,
            // and it requests the fine permission on these versions.
            if (ActivityCompat.checkSelfPermission(Scan3Activity.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                coarseLocationPermissions();
            } else {
                //判断是否开启gps
                openGPSDialog();
            }
        } else { //sdk<android12(s) 且 sdk<android10(q)的时候 没有连接权限
            //判断位置权限
            if (ActivityCompat.checkSelfPermission(Scan3Activity.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                //没有权限，弹出说明，然后获取权限
                coarseLocationPermissions();
            } else {
                //判断是否开启gps
                openGPSDialog();
            }
        }
    }

    /**
     * The permission is checked again because this method is also called after the scan permission
     * is granted, when connect may already be held. In that case it goes straight to the location
     * step.
     */
    private void bleConnectPermissions() {
        if (ActivityCompat.checkSelfPermission(Scan3Activity.this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            //没有权限，弹出说明，然后请求权限
            ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note)).setConfirmContent(getResources().getString(R.string.permission_ble_connect)).setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
            ConfirmDialog confirmDialog = new ConfirmDialog(this, confirmBuilder);
            confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    //申请蓝牙连接权限
                    ActivityCompat.requestPermissions(Scan3Activity.this, new String[]{"android.permission.BLUETOOTH_CONNECT"}, 0x01);
                }
            });
            confirmDialog.show();
        } else {
            openGPSDialog();
        }
    }

    /**
     * Shows the explanation first. The system request is made only after Confirm, always with
     * request code 0x03.
     */
    private void coarseLocationPermissions() {
        //没有权限，弹出说明，然后获取权限
        ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note)).setConfirmContent(getResources().getString(R.string.location_permission_statement)).setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
        ConfirmDialog confirmDialog = new ConfirmDialog(this, confirmBuilder);
        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                //申请定位权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0x03);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0x03);
                }
            }
        });
        confirmDialog.show();
    }

    //判断是否开启gps
    private void openGPSDialog() {
        //判断GPS是否可用
        LocationManager lm = (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location must be on only below Android 12. For example, Android 11 with location off
        // shows this dialog, while Android 13 with location off goes straight to the scan check.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //GPS定位资源不可用
            // 没有GPS,跳转到设置界面开启定位
            ConfirmBuilder confirmBuilder = new ConfirmBuilder().setConfirmTitle(getResources().getString(R.string.note)).setConfirmContent(getResources().getString(R.string.no_location_title)).setLeftViewText(getResources().getString(R.string.cancel)).setRightViewText(getResources().getString(R.string.confirm));
            ConfirmDialog confirmDialog = new ConfirmDialog(this, confirmBuilder);
            confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    // Opened with startActivity and no request code, so coming back from location
                    // settings does not resume the chain. The user has to tap scan again.
                    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            confirmDialog.show();
        } else {
            //已打开GPS
            if (isClickScan) {
                //扫描设备
                scan();
            }
        }
    }

    /**
     * Declared before mSThreadPool because instance field initializers run in textual order, and
     * mSThreadPool takes this executor's thread factory. Both exist before onCreate schedules the
     * poll.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Runs both the 3-second poll and the scan call, and is shut down with shutdownNow on back
     * navigation or in onDestroy.
     */
    private ScheduledExecutorService mSThreadPool = Executors.newScheduledThreadPool(4, threadPoolExecutor.getThreadFactory());

    //扫描设备
    private void scan() {
        try {

            BleMng3 bleMng3 = BleMng3.getInstance();
            // Bluetooth may have been turned off since openBluetooth checked it, so it is checked
            // again here.
            if (!bleMng3.isEnabled()) {
                MyToast.showToast(this, getResources().getString(R.string.please_open_bt));
                return;
            }
            //如果正在扫描中，直接返回
            if (bleMng3.isScanning()) {
                // Returning here keeps a second tap from sending another start request while a
                // scan is already running.
                return;
            }
            // The views change at once on the UI thread. The poll sets them back after it sees
            // that scanning has stopped.
            inflate.scanProgressBar.setVisibility(View.VISIBLE);
            inflate.scanNoteTextView.setVisibility(View.GONE);
            // The start call runs on a pool thread so the UI thread is not blocked by BleMng3.
            mSThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    bleMng3.scan(true, 15000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where back navigation has already shut down and cleared
        // the pool.
        if(mSThreadPool != null) {
            mSThreadPool.shutdownNow();
            mSThreadPool = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing happens if the user returns from settings with Bluetooth still off, or for any
        // other request code.
        if (requestCode == 111 && BleMng3.getInstance().isEnabled())
            openBluetooth();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //字体缩放不是默认值时重置资源配置
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // For example, a system font scale of 1.3 leads to a fresh default Configuration with
        // scale 1.0 being applied. setToDefaults resets every field of that Configuration, not
        // only the font scale.
        if (res.getConfiguration().fontScale != 1) { //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults(); //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array or a denial does nothing for any code. The codes 0x00, 0x01
        // and 0x03 match the requests made above.
        switch (requestCode) {
            case 0x00: //0表示扫描权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意权限申请
                    isClickScan = false;
                    // Clearing the flag first means this continuation walks the remaining checks
                    // but stops before scan, as do the two cases below.
                    bleConnectPermissions();
                }
                break;
            case 0x01:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意权限申请
                    isClickScan = false;
                    openGPSDialog();
                }
                break;
            case 0x03:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意权限申请
                    isClickScan = false;
                    //判断是否开启gps
                    openGPSDialog();
                }
                break;
        }
    }
}
