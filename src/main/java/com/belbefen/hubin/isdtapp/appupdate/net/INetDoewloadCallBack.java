package com.belbefen.hubin.isdtapp.appupdate.net;

import java.io.File;

/**
 * 网络文件下载回调
 *
 */
public interface INetDoewloadCallBack {
    /***
     * 文件下载成功后回调的方法，返回下载文件
     * @param file
     */
    void success(File file);

    /***
     * 文件下载过程中显示下载进度
     * @param curPos 当前进度
     */
    void progress(int curPos);

    /***
     * 文件下载时出现异常时调用
     * @param t
     */
    void failed(Throwable t);

}
