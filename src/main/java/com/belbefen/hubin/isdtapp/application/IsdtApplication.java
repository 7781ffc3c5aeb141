/*
 * Sets up app-wide state when the process starts. It keeps itself in a static context, creates or
 * upgrades the LitePal database and initializes the BleMng3 singleton. It then applies the
 * language saved under language_id before handing the resources to IsdtBleProtocol, so the
 * protocol receives resources in the chosen language. The overridden getResources forces the
 * default font scale whenever the system font size differs, and onConfigurationChanged reapplies
 * it when the configuration changes.
 */
package com.belbefen.hubin.isdtapp.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;

import java.util.Locale;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * 表示应用程序的上下文Context（应用程序Context）。生命周期是整个应用程序的生命周期。
 */

public class IsdtApplication extends Application {
    /**
     * Assigned in onCreate, so getContext returns null until the application has been created.
     */
    private static Context context;

    private BleMng3 bleMng3;
    private MyBluetoothDevice myBluetoothDevice;

    public static final int ACCESS_COARSE_LOCATION_REQ_CODE = 0xff01;// 动态获取位置权限，请求值


    public void onCreate() {
        super.onCreate();
        context = this;//获得context
        //创建或者升级数据库
        LitePal.initialize(this);
        Connector.getDatabase();


        bleMng3 = BleMng3.getInstance();
        bleMng3.init(this);//初始化项目猜使用到的工具类


        /**
         * 改变语言
         */
        SharedPreferences sp_language_choice = getSharedPreferences( "language_choice", Context.MODE_PRIVATE);
        // The -1 default means no choice was saved; it and any value other than 0, 1 or 2 match no
        // case, so the current locale stays in place.
        int language_choice = sp_language_choice.getInt("language_id", -1);

        //拿到res对象
        Resources resources = getResources();
        //获取当前配置
        Configuration configuration = resources.getConfiguration();

        switch (language_choice) {
            case 0:
                configuration.locale = Locale.ENGLISH;
                break;

            case 1:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;

            case 2:
                configuration.locale = Locale.JAPANESE;
                break;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();//拿到屏幕的对象
        // Writes the possibly changed locale back into the resources; changing the Configuration
        // object alone does not affect them.
        getResources().updateConfiguration(configuration, metrics);
        //设置响应的语言参数
        IsdtBleProtocol.setStringResources(resources);

        IsdtBleProtocol.getInstance();
    }

    /**
     * 返回context对象
     */
    public static Context getContext() {
        return context;
    }

    public MyBluetoothDevice getMyBluetoothDevice() {
        return myBluetoothDevice;
    }

    public void setMyBluetoothDevice(MyBluetoothDevice myBluetoothDevice) {
        this.myBluetoothDevice = myBluetoothDevice;
    }



    /**
     * 字体缩放保持默认值
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//非默认值
            // Called only for its side effect: the override below resets the font scale, and the
            // returned object is ignored.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // With a system font scale of, for example, 1.3, a freshly defaulted Configuration is
        // applied so text keeps its default size.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
