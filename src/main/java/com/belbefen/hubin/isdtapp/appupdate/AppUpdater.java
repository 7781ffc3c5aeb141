/*
 * Holds one eagerly created, process-wide instance that exposes a single OkHttpNetManager as the
 * INetManager for network access.
 */
package com.belbefen.hubin.isdtapp.appupdate;

import com.belbefen.hubin.isdtapp.appupdate.net.INetManager;
import com.belbefen.hubin.isdtapp.appupdate.net.OkHttpNetManager;

public class AppUpdater {

    private static AppUpdater sInstance=new AppUpdater();

    private INetManager mINetManager=new OkHttpNetManager();

    public INetManager getmINetManager() {
        return mINetManager;
    }

    public static AppUpdater getInstance(){
        return sInstance;
    }

}
