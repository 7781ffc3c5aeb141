package com.belbefen.hubin.isdtapp.appupdate.net;

/**
 * 网络请求约束
 *
 */
public interface INetManager {

    /***
     * 网络get数据调用
     * @param url       网络请求链接地址
     * @param callBack  网络请求结果回调
     */
    void get(String url, final INetCallBack callBack);
}
