package com.belbefen.hubin.isdtapp.appupdate.net;

/**
 * 网络请求结果回调
 *
 */
public interface INetCallBack {
    /***
     * 请求数据成功时，返回数据字符串
     * @param result
     */
    void success(String result);

    /***
     * 请求数据时，异常时回调方法
     * @param t
     */
    void failed(Throwable t);

}
