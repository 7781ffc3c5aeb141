package com.belbefen.hubin.isdtapp.util;

/**
 * 固件列表中一个设备的条目，由 Downloader 生成
 */
public class DeviceForUpdate {
    /** 固件版本，"a.b.c.d" */
    public String version;
    /** 更新说明 */
    public String information;
    /** 固件文件地址 */
    public String url;
}
