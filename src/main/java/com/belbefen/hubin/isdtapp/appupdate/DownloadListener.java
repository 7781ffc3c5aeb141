/*
 * Callbacks a download reports to: percentage progress, then success or failure.
 */
package com.belbefen.hubin.isdtapp.appupdate;

public interface DownloadListener {
    void onProgress(int progress);
    void onSuccess();
    void onFailed();
}
