/*
 * Main screen of the app: it lists the Bluetooth devices held by BleMng3 in a grid, opens a
 * device-specific screen on tap, and deletes a device and its stored history rows on a confirmed
 * long-press. onCreate wires up the toolbar, drawer and grid, starts a background banner fetch,
 * and posts one message to a SafeHandler that checks the server for a newer app version. onResume
 * rebuilds the grid from BleMng3's device map each time the screen returns to the front. The
 * update path starts and binds DownloadService and publishes its binder through a static field.
 * onDestroy cancels the pending banner and updater work and unbinds the service if it was bound.
 */
package com.belbefen.hubin.isdtapp.main;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.activity.Scan3Activity;
import com.belbefen.hubin.isdtapp.adapters.Main3GridViewAdapter;
import com.belbefen.hubin.isdtapp.appupdate.AppUpdater;
import com.belbefen.hubin.isdtapp.appupdate.DownloadService;
import com.belbefen.hubin.isdtapp.appupdate.data.BannerJson;
import com.belbefen.hubin.isdtapp.appupdate.data.DownloadData;
import com.belbefen.hubin.isdtapp.appupdate.net.INetCallBack;
import com.belbefen.hubin.isdtapp.appupdate.net.OkHttpNetManager;
import com.belbefen.hubin.isdtapp.appupdate.ui.UpdateVersionShowDialog;
import com.belbefen.hubin.isdtapp.appupdate.utils.AppUtils;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtProductData;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.datas.Main3GridViewItem;
import com.belbefen.hubin.isdtapp.db.DeviceDataTable;
import com.belbefen.hubin.isdtapp.db.HistoryConfigureInterface;
import com.belbefen.hubin.isdtapp.devices.Device605Activity;
import com.belbefen.hubin.isdtapp.devices.DeviceFD200Activity;
import com.belbefen.hubin.isdtapp.devices.br480.DeviceBR480Activity;
import com.belbefen.hubin.isdtapp.devices.cm1620.CM1620Activity;
import com.belbefen.hubin.isdtapp.devices.p30.DeviceP30Activity;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;
import com.jaeger.library.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import qiu.niorgai.StatusBarCompat;

/**
 * The annotation makes PermissionsDispatcher generate Main3ActivityPermissionsDispatcher, which
 * routes storage permission results to the annotated methods below.
 */
@RuntimePermissions
public class Main3Activity extends Device3BaseActivity implements OnBannerListener {

    public static final String LOG_TAG = "Main3Activity";

    /**
     * Backing list for the grid; the adapter is built on this same instance, so clearing or adding
     * here and then calling notifyDataSetChanged changes what the grid shows.
     */
    private List<Main3GridViewItem> itemsList;
    /**
     * Device screens receive the selected device's MAC as a String under this key, through
     * putString in the grid click handler.
     */
    public static final String BUNDLE_KEY_2_INT_DEVICE_MAC = "BUNDLE_KEY_DEVICE_MAC";
    public static final String ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE = "ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE";
    public static final int ACTIVITY_RESULT_CODE_SETTING = 2;
    /**
     * Stays null until onCreate builds it; onResume relies on onCreate having run first.
     */
    private BaseAdapter mAdapter=null;

    private SafeHandler appUpdater;
    private SafeHandler.HandleMessageInterface handlerInterface;   // SafeHandler keeps only a weak reference

    /**
     * Static so other classes can reach the download service once it is bound; it stays null until
     * onServiceConnected runs.
     */
    public static DownloadService.DownloadBinder downloadBinder;

    /**
     * Image addresses handed to the banner; after bannerData runs it refers to the list inside
     * bannerJson.
     */
    private ArrayList<String> list_path;
    /**
     * Latest parsed banner response; OnBannerClick reads its bannerUrl list, so a click depends on
     * a successful fetch having stored it.
     */
    private BannerJson bannerJson;

    /**
     * Set only after bindService is called, so that onDestroy calls unbindService only when a bind
     * was made.
     */
    private boolean isConnected = false;

    /**
     * Connection used when binding DownloadService from the update check; it only records the
     * binder and does nothing on disconnect.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes DownloadService returns its DownloadBinder from onBind.
            downloadBinder = (DownloadService.DownloadBinder) iBinder;

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid from the manager's device map on every resume, so devices added on the
        // scan screen or removed elsewhere appear here when the user returns.
        BleMng3 bleMng = BleMng3.getInstance();
        // Drops any active device connection while the list screen is in front.
        bleMng.disconnect();

        Iterator<Map.Entry<String, MyBluetoothDevice>> iterator = bleMng.getBluetoothDeviceMap().entrySet().iterator();
        // Cleared first so entries are not duplicated across repeated resumes; the grid then has
        // one item per map entry.
        itemsList.clear();
        while (iterator.hasNext()){
            Map.Entry<String, MyBluetoothDevice> item = iterator.next();
            MyBluetoothDevice myBluetoothDevice = item.getValue();

            // The product type picks the grid icon and decides which activity a tap opens.
            IsdtProductData.IsdtProductType type= IsdtProductData.typeOf(myBluetoothDevice);
            Main3GridViewItem newItem = new Main3GridViewItem(type,myBluetoothDevice.getMac(),myBluetoothDevice.getNameBrief());
            itemsList.add(newItem);
        }

        // Needed because the list was changed in place behind the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main3);

        // API 24 and later expose a locale list, and its first entry is used; older versions fall
        // back to the single deprecated locale field.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // Both downloaders get a tag of language, dash, country, for example "en-US"; when the
        // country is empty the tag ends with the dash, as in "en-".
        DownloadData.language = locale.getLanguage() + "-" + locale.getCountry();
        Downloader.language = locale.getLanguage() + "-" + locale.getCountry();

        // The first banner fetch runs on a plain thread; later attempts are rescheduled through
        // bannerHandler from inside the runnable itself.
        new Thread(bannerRunnable).start();

        //region init

        Toolbar  mToolbar = (Toolbar)this.findViewById(R.id.id_3_main_toolbar);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_toolbar_background));
        // VersionUtil is initialised here because the update check later reads the version code
        // through it.
        VersionUtil.init(this);

        BleMng3 bleMng = BleMng3.getInstance();
        // The manager is initialised before onResume reads its device map.
        bleMng.init(this);

        setSupportActionBar(mToolbar);

        //滑动抽屉
        DrawerLayout mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        // Passing the toolbar lets the drawer toggle act as its navigation button; both
        // description resources are 0.
        ActionBarDrawerToggle mDraweToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,0, 0);
        mDrawerLayout.addDrawerListener(mDraweToggle);
        // syncState puts the toggle icon in step with the drawer's current open or closed state.
        mDraweToggle.syncState();

        // Menu taps are handled by onMenuItemClick; only the add item does anything there.
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);

        //*** 左上角Title 隐藏 开始 **
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //*** 左上角Title 隐藏 结束 **

        //*** 状态栏（手机顶）背景 开始 **
        StatusBarUtil.setColorNoTranslucentForDrawerLayout(this, mDrawerLayout	, getResources().getColor(R.color.main_toolbar_background));
        //*** 状态栏（手机顶）背景 结束 **

        mToolbar.setOnMenuItemClickListener(onMenuItemClick);

        // The app version name goes into the drawer header's text view.
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View headview = navigationView.getHeaderView(0);
        //抽屉版本号
        PackageManager packageManager = this.getPackageManager();
        TextView versionTV = (TextView) headview.findViewById(R.id.version_text);
        try {
            PackageInfo packageInfo= packageManager.getPackageInfo(this.getPackageName(),0);
            // The version is shown with a leading space; if the package lookup fails, the text
            // stays as the layout defined it.
            versionTV.setText( " " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Must be created before the adapter, which keeps this same reference.
        itemsList = new ArrayList<>();

        GridView gridview = (GridView) findViewById(R.id.id_3_main_gridview);
        mAdapter = new Main3GridViewAdapter(this, gridview, itemsList );
        gridview.setAdapter( mAdapter );

        // Taps choose a screen by product type: H605_AIR opens Device605Activity; P30, P8HOST,
        // K4L, X16, X12 and X8 share DeviceP30Activity; BR360, ESC70 and ESC90 share
        // DeviceBR480Activity; FD200 and CM1620 each have their own screen. Each screen gets the
        // MAC in a bundle.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                Main3GridViewItem item = (Main3GridViewItem) parent.getItemAtPosition(position);

                if(IsdtProductData.IsdtProductType.H605_AIR == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,Device605Activity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else if(IsdtProductData.IsdtProductType.P30 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceP30Activity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else if(IsdtProductData.IsdtProductType.P8HOST == item.getIsdtProductType()) {
                    Intent intent = new Intent(Main3Activity.this,DeviceP30Activity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (IsdtProductData.IsdtProductType.FD200 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceFD200Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (IsdtProductData.IsdtProductType.BR360 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceBR480Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (IsdtProductData.IsdtProductType.K4L == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceP30Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (IsdtProductData.IsdtProductType.X16 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceP30Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (IsdtProductData.IsdtProductType.X12 == item.getIsdtProductType() || IsdtProductData.IsdtProductType.X8 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceP30Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (IsdtProductData.IsdtProductType.CM1620 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this, CM1620Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (IsdtProductData.IsdtProductType.ESC70 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceBR480Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (IsdtProductData.IsdtProductType.ESC90 == item.getIsdtProductType()){
                    Intent intent = new Intent(Main3Activity.this,DeviceBR480Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_KEY_2_INT_DEVICE_MAC,item.getMac());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Any other product type, including one that typeOf did not recognise, only
                    // shows a toast.
                    MyToast.showToast(Main3Activity.this, getResources().getString(R.string.invalid_devices));



                }


            }
        });

        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Reads the grid's backing list by position, so the list index and the grid
                // position must match, which holds because the adapter uses this list directly.
                final Main3GridViewItem item = (Main3GridViewItem) itemsList.get(position);
                ConfirmBuilder builder = new ConfirmBuilder()
                        .setConfirmTitle(Main3Activity.this.getResources().getString(R.string.warning))
                        .setConfirmContent(Main3Activity.this.getResources().getString(R.string.warning_delete_device) + ":" + item.getName() + "?")
                        .setLeftViewText(Main3Activity.this.getResources().getString(R.string.cancel))
                        .setRightViewText(Main3Activity.this.getResources().getString(R.string.confirm));

                // The left button cancels; the right button deletes the device from both memory
                // and the database.
                final ConfirmDialog confirmDialog = new ConfirmDialog(Main3Activity.this,builder);
                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        // Deletion walks the device map and compares each stored MAC with the
                        // tapped item's MAC, so every map entry with that MAC is removed.
                        confirmDialog.dismiss();

                        //region 直接删除设备
                        BleMng3 bleMng = BleMng3.getInstance();
                        // The history list is shared with the manager, so removing from it here
                        // also changes what the manager holds.
                        Map<String, MyBluetoothDevice> bluetoothDeviceMap = bleMng.getBluetoothDeviceMap();
                        List<HistoryConfigureInterface> historyConfigureInterfaceList = bleMng.getHistoryConfigureInterfaceList();
                        // Iterator removal is used so entries can be dropped while walking the
                        // collections without a concurrent-modification error.
                        Iterator<Map.Entry<String, MyBluetoothDevice>> iterator = bluetoothDeviceMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, MyBluetoothDevice> itemIt = iterator.next();
                            MyBluetoothDevice myBluetoothDevice = itemIt.getValue();
                            if (myBluetoothDevice.getDeviceDataTable().getMac().equals(item.getMac())) {
                                for (Iterator<HistoryConfigureInterface> interfaceIterator = historyConfigureInterfaceList.iterator(); interfaceIterator.hasNext(); ) {
                                    HistoryConfigureInterface configureInterface = interfaceIterator.next();
                                    // History rows belong to a device when their sn equals the
                                    // device's MAC; each matching row is deleted by its concrete
                                    // class and id.
                                    if (configureInterface.getSn().equals(myBluetoothDevice.getDeviceDataTable().getMac())) {
                                        DataSupport.delete(configureInterface.getClass(), configureInterface.getId());

                                        // Removes the in-memory copy so it matches the row just
                                        // deleted from the database.
                                        interfaceIterator.remove();

                                    }
                                }
                                // The device's own table row is deleted only after its history
                                // rows.
                                DataSupport.delete(DeviceDataTable.class, myBluetoothDevice.getDeviceDataTable().getId());

                                // Removing the map entry keeps the next onResume rebuild from
                                // showing the device again.
                                iterator.remove();
                            }
                        }
                        //endregion
                        itemsList.remove(position);

                        // The grid item is removed by position separately from the map, then the
                        // adapter is refreshed.
                        mAdapter.notifyDataSetChanged();
                    }
                });

                confirmDialog.show();
                // Returning true consumes the long-press, so the normal tap handler does not also
                // open the device screen.
                return true;
            }
        });

        //region 长按就显示版本号
        mToolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long-press on the toolbar shows an About dialog with the app label, version
                // name and version code joined by a dash, for example label:1.2.3-15.
                PackageManager manager = Main3Activity.this.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(Main3Activity.this.getPackageName(), 0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main3Activity.this);
                    builder.setTitle(Main3Activity.this.getResources().getString(R.string.about)).setIcon(R.mipmap.ic_launcher).
                            setMessage(Main3Activity.this.getResources().getString(info.applicationInfo.labelRes) + ":" + info.versionName+"-"+info.versionCode);
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        //endregion

        //region updater
        if (appUpdater == null) {
            // SafeHandler is built on this activity; the interface is stored in a field as well,
            // since the handler keeps only a weak reference to it.
            appUpdater = new SafeHandler(this);

            handlerInterface = new SafeHandler.HandleMessageInterface() {
                int checkCount = 0;

                @Override
                public void handle(final AppCompatActivity activity, Message msg) {
                    // Each handled message requests the update manifest through the shared network
                    // manager; the result comes back through the callback.
                    AppUpdater.getInstance().getmINetManager().get("https://www.vendor.example/down/apk/updater.json", new INetCallBack() {
                        @Override
                        public void success(String result) {
                            // A parse failure shows a toast and clears the handler's queued
                            // messages, so no further checks run from this instance.
                            DownloadData downloadData = DownloadData.parse(result);
                            if (downloadData == null){
                                MyToast.showToast(Main3Activity.this,getResources().getString(R.string.json_data_exception));
                                appUpdater.removeCallbacksAndMessages(null);
                                return;
                            }

                            // Versions are compared as dotted triples: "1.4.2" splits into 1, 4
                            // and 2. Either side having fewer than three parts ends the check with
                            // no update.
                            String[] serverVersionStr = downloadData.versionName.split("\\.");
                            String[] localVersionStr = AppUtils.getVersionName(Main3Activity.this).split("\\.");
                            if (serverVersionStr.length < 3 || localVersionStr.length < 3)
                                return;

                            int M = Integer.parseInt(serverVersionStr[0]);
                            int S = Integer.parseInt(serverVersionStr[1]);
                            int F = Integer.parseInt(serverVersionStr[2]);
                            int local_M = Integer.parseInt(localVersionStr[0]);
                            int local_S = Integer.parseInt(localVersionStr[1]);
                            int local_F = Integer.parseInt(localVersionStr[2]);

                            // Major, minor and patch for both sides go to VersionUtil with 0 as
                            // the fourth part of each; its result decides whether the update path
                            // runs.
                            boolean isUpdate = VersionUtil.ifUpdate(local_M, local_S, local_F, 0, M, S, F, 0);
                            int versionCode = VersionUtil.getVersionCode(Main3Activity.this);
                            // An installed version code of 6 takes the update path whatever the
                            // comparison returned.
                            if(versionCode==6){
                                isUpdate = true;
                            }
                            if (isUpdate) {
                                // The service is started and also bound, so it keeps running after
                                // an unbind and the binder reaches downloadBinder for the dialog's
                                // download.
                                Intent intent = new Intent(Main3Activity.this, DownloadService.class);
                                startService(intent);
                                bindService(intent, connection, BIND_AUTO_CREATE);
                                // Recorded so onDestroy knows there is a binding to release.
                                isConnected = true;
                                // The dialog receives the parsed data, which holds the server's
                                // version details.
                                UpdateVersionShowDialog.show(Main3Activity.this, downloadData);
                            }


                        }

                        @Override
                        public void failed(Throwable error) {
                        }
                    });
                    try {

                        // Each time the handler runs, a leftover isd_go.apk in the public
                        // Downloads folder is deleted, whatever the update request returns.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                        File file = new File(path, "isd_go.apk");
                        if (file.exists()) {
                            file.delete();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // The interface is attached before any message is sent, so the first message already
            // reaches handle.
            appUpdater.setHandlerInterface(handlerInterface);
            // Any queued messages are cleared before exactly one new message is queued, so a
            // single check starts per creation.
            appUpdater.removeCallbacksAndMessages(null);
            Message message = Message.obtain(appUpdater);
            // The message carries no data; its arrival is what triggers the check.
            appUpdater.sendMessage(message);
        }

        //endregion updater

    }

    //菜单item打开
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only the add item has an action: it opens the scan screen. Every menu tap returns
            // true, which marks it handled.
            int id = menuItem.getItemId();

            if (id == R.id.id_3_toolbar_add) {

                Intent intent = new Intent(Main3Activity.this,Scan3Activity.class);
                Main3Activity.this.startActivity(intent);

            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu whose item taps reach onMenuItemClick through the toolbar
        // listener set in onCreate.
        getMenuInflater().inflate(R.menu.menu3toolbar, menu);
        return true;
    }

    //region 动态权限申请的重复
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the generated dispatcher, which calls the NeedsPermission,
        // OnPermissionDenied or OnNeverAskAgain method as fits the result.
        Main3ActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once both storage permissions are granted; it has nothing to do after the grant.
     */
    @NeedsPermission({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    void needStorage() {
    }

    @OnShowRationale({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    void needStorageExplain(final PermissionRequest request)     {
        // Shown by the dispatcher when the system suggests explaining the storage permissions
        // before asking again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.note)
                .setMessage(R.string.permission_storage_explain)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" asks for both storage permissions with request code 3; the result
                        // then arrives in onRequestPermissionsResult.
                        Main3Activity.this.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Shown when the user refuses the storage permissions.
     */
    @OnPermissionDenied({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    void needStorageDenied()  {
        new AlertDialog.Builder(this)
                .setTitle(R.string.note)
                .setMessage(R.string.permission_storage_denied)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * Shown when the user has refused and chosen not to be asked again, so the system will not
     * show its own prompt.
     */
    @OnNeverAskAgain({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    void needStorageNeverAsk()   {
        new AlertDialog.Builder(this)
                .setTitle(R.string.note)
                .setMessage(R.string.permission_storage_neverask)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    ///endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result codes are handled here; the call only passes through to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued update message so the handler does not start another check after the
        // activity is gone.
        if(appUpdater != null) {
            appUpdater.removeCallbacksAndMessages(null);
        }
        // Stops the downloader's worker thread together with this screen.
        Downloader.getInstance().destroyThread();
        // Cancels a pending banner retry so the runnable no longer fires for a destroyed activity.
        bannerHandler.removeCallbacks(bannerRunnable);
        // unbindService is only called when a bind was made, per the flag set in the update
        // callback.
        if (isConnected) {
            unbindService(connection);
        }
    }

    /**
     * Built while the activity is being constructed on the main thread, so the main looper runs
     * the banner retries it posts.
     */
    private final Handler bannerHandler = new Handler();

    /**
     * Fetches the banner manifest and schedules another try 20000 ms later; a successful response
     * that has images removes the pending retry.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            //region 广告图片
              AppUpdater.getInstance().getmINetManager().get("https://www.vendor.example/down/banner.json", new INetCallBack() {
                @Override
                public void success(String result) {
                    // The parsed result replaces bannerJson, which OnBannerClick later reads; a
                    // parse failure shows a toast and leaves the banner unchanged.
                    bannerJson = BannerJson.parse(result);
                    if(bannerJson==null){
                        MyToast.showToast(Main3Activity.this,getResources().getString(R.string.json_data_exception));
                        return;
                    }

                    // A response without images leaves the retry queued, so the fetch repeats
                    // every 20 seconds.
                    if (bannerJson.images!=null){
                        bannerData();
                        bannerView();
                        // Removes the retry that an earlier run posted, which stops the polling
                        // once images have been shown.
                        bannerHandler.removeCallbacks(bannerRunnable);
                    }


                }
                @Override
                public void failed(Throwable error) {
                }
            });
              // Posting this runnable again makes it repeat until a success removes it or
              // onDestroy cancels it.
              bannerHandler.postDelayed(this, 20000);
        }
    };

    ///banner 接口
    @Override
    public void OnBannerClick(int position) {
        //banner 打开浏览器
        Intent intent = new Intent();
        // Opens the banner's link in whatever app handles a VIEW intent for that URI.
        intent.setAction("android.intent.action.VIEW");
        // Only positions 0 to 3 open a link, each using the bannerUrl entry with the same index; a
        // tap on any later banner does nothing.
        switch (position){
            case 0:
                intent.setData(Uri.parse(bannerJson.bannerUrl.get(0)));
                startActivity(intent);
                break;
            case 1:
                intent.setData(Uri.parse(bannerJson.bannerUrl.get(1)));
                startActivity(intent);
                break;
            case 2:
                intent.setData(Uri.parse(bannerJson.bannerUrl.get(2)));
                startActivity(intent);
                break;
            case 3:
                intent.setData(Uri.parse(bannerJson.bannerUrl.get(3)));
                startActivity(intent);
                break;
        }

    }

    /**
     * Empty override; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //生成banner
    private void bannerData(){
        // list_path ends up pointing at bannerJson.images itself, and the cast requires that list
        // to be an ArrayList at runtime.
        list_path = new ArrayList<>();
        list_path=(ArrayList<String>)bannerJson.images;
    }

    /**
     * Configures the banner view and starts auto-play with the current images: style 0, default
     * transition, a new image every 4000 ms.
     */
    private void bannerView(){
        //初始化控件
        Banner banner = (Banner) findViewById(R.id.banner);
        //设置指示器样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(4000);
        //设置是否为自动轮播，默认是“是”。
        banner.isAutoPlay(true);

        // This activity is the click listener, so taps go to OnBannerClick with the image's
        // position.
        banner.setImages(list_path)

                .setOnBannerListener(this)
                //启动轮播图。

                .start();
    }

    /**
     * Static so the loader holds no reference to the activity. Glide loads through the application
     * context and each path goes through OkHttpNetManager.serverUrl. Memory and disk caching are
     * both off, so every display fetches the image again.
     */
    private static class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片，不使用缓存（服务器设置同样作用于图片地址）
            Glide.with(context.getApplicationContext())
                    .load(OkHttpNetManager.serverUrl((String)path)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

}
