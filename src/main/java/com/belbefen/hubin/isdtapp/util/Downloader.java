/*
 * One shared instance runs a single background thread at a time, which either reads one firmware
 * list entry or streams a file to disk. Each start call first calls destroyThread and then clears
 * its own result, and callers poll getDeviceForUpdate() or isDonwloadOk() afterwards. A worker
 * publishes its result only while it is still the thread stored in the volatile field, so a
 * stopped or replaced worker leaves the state to its successor. Call setStorePath before
 * download(), which builds the target File at once. The static language is read by each
 * list-reading worker.
 */
package com.belbefen.hubin.isdtapp.util;

import com.belbefen.hubin.isdtapp.appupdate.net.OkHttpNetManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 固件下载：在后台线程中读取固件列表，或把固件文件下载到 storePath
 * <p>
 * The firmware list is a JSON object keyed by device name, for example
 * {"H605":{"version":"1.0.0.5","information":"...","information-en":"...","url":"..."}}.
 * As with DownloadData, "information" is read when language is "zh-CN", "information-en" otherwise.
 */
public class Downloader {
    private static final String LOG_TAG = "Downloader";

    /**
     * Created when the class loads. Every caller shares its fields, so two screens starting work
     * stop each other's threads.
     */
    private static Downloader sInstance = new Downloader();

    /**
     * Compared with "zh-CN" on every list read; any other value, including the default, selects
     * information-en.
     */
    public static String language = "";

    /**
     * Identity of the current worker. Workers compare Thread.currentThread() with it to know they
     * are still current, and volatile makes a change from another thread visible to them.
     */
    private volatile Thread thread;
    private volatile DeviceForUpdate deviceForUpdate;
    private String storePath;
    private String fileName;
    /**
     * download() resets this to false before its worker starts, so a poll does not see an earlier
     * file's success.
     */
    private volatile boolean donwloadOk;

    public static Downloader getInstance() {
        return sInstance;
    }

    public DeviceForUpdate getDeviceForUpdate() {
        return deviceForUpdate;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isDonwloadOk() {
        return donwloadOk;
    }

    /**
     * 后台读取固件列表中 appName 的条目；完成前 getDeviceForUpdate() 返回 null，读取失败时返回空条目
     */
    public void downloadInfoForUpdate(final String url, final String appName) {
        destroyThread();
        // Cleared before the new worker starts, so null means no result has been published for
        // this call yet; the worker never publishes null itself.
        deviceForUpdate = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed read leaves this entry empty.
                DeviceForUpdate device = new DeviceForUpdate();
                device.version = device.information = device.url = "";
                Request request = new Request.Builder().url(OkHttpNetManager.serverUrl(url)).build();
                // try-with-resources closes the response on every path, including exceptions.
                try (Response response = OkHttpNetManager.getClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        // getJSONObject throws JSONException when appName is not a key, and the
                        // catch below then leaves the entry with its empty strings. optString
                        // returns "" for a missing field.
                        JSONObject entry = new JSONObject(response.body().string()).getJSONObject(appName);
                        device.version = entry.optString("version");
                        device.information = entry.optString("zh-CN".equals(language) ? "information" : "information-en");
                        device.url = entry.optString("url");
                    } else {
                        LogUtil.e(LOG_TAG, "downloadInfoForUpdate: HTTP " + response.code());
                    }
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, "downloadInfoForUpdate: " + e);
                }
                // A thread stopped or replaced by a later call leaves the entry to that call.
                if (Thread.currentThread() == thread) {
                    deviceForUpdate = device;
                }
            }
        });
        thread.start();
    }

    /**
     * 后台下载固件文件到 storePath，完成后 isDonwloadOk() 返回 true
     */
    public void download(final String url) {
        destroyThread();
        donwloadOk = false;
        // The file name is the last URL path segment, so a/b/fw.bin gives fw.bin. When HttpUrl
        // cannot parse the url, the text after the last '/' is used instead.
        HttpUrl httpUrl = HttpUrl.parse(url);
        fileName = httpUrl == null ? url.substring(url.lastIndexOf('/') + 1)
                : httpUrl.pathSegments().get(httpUrl.pathSegments().size() - 1);
        // Built on the calling thread, so storePath is read at call time and a later setStorePath
        // does not affect this download.
        final File file = new File(storePath, fileName);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(OkHttpNetManager.serverUrl(url)).build();
                try (Response response = OkHttpNetManager.getClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        LogUtil.e(LOG_TAG, "download: HTTP " + response.code());
                        return;
                    }
                    // Both streams close when the copy ends or returns early; opening a
                    // FileOutputStream on an existing name truncates that file first.
                    try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            // Checked once per 8 KB chunk. After destroyThread or a newer start,
                            // the loop stops writing and returns, leaving whatever was already
                            // written.
                            if (Thread.currentThread() != thread) {
                                return;
                            }
                            fos.write(buffer, 0, len);
                        }
                    }
                    // Likewise a stopped or replaced download never reports done.
                    if (Thread.currentThread() == thread) {
                        donwloadOk = true;
                    }
                } catch (Exception e) {
                    // Network and IO failures are only logged; donwloadOk stays false, which is
                    // the only failure signal pollers get.
                    LogUtil.e(LOG_TAG, "download: " + e);
                }
            }
        });
        thread.start();
    }

    /**
     * 停止后台线程；已读取的 DeviceForUpdate 保留
     */
    public void destroyThread() {
        if (thread != null) {
            // interrupt only asks the thread to stop. Clearing the field is what lets the running
            // worker see, at its next check, that it is no longer current.
            thread.interrupt();
            thread = null;
        }
    }
}
