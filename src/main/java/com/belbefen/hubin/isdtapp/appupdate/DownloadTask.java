/*
 * Downloads the update package whose url is params[0] on a background thread and writes it to
 * isd_go.apk in the public Downloads folder. It streams the body in 8 KB blocks and publishes
 * whole-percent progress as it goes. The url passes through OkHttpNetManager.serverUrl and the
 * request uses that class's shared client, so a server override applies here too. On success the
 * file is stored in DownloadService.files before TYPE_SUCCESS is returned. onPostExecute then
 * calls the listener's onSuccess or onFailed on the UI thread.
 */
package com.belbefen.hubin.isdtapp.appupdate;

import android.os.AsyncTask;
import android.os.Environment;

import com.belbefen.hubin.isdtapp.appupdate.net.OkHttpNetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包到公共下载目录的 isd_go.apk（Main3Activity 每次检查更新前删除该文件），
 * 并通过 DownloadListener 报告进度、成功或失败
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;

    private DownloadListener listener;
    /**
     * Highest percent passed to the listener so far. It starts at 0, so a 0% update is never
     * reported, and repeated or smaller values are dropped.
     */
    private int lastProgress;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "isd_go.apk");
        Request request = new Request.Builder().url(OkHttpNetManager.serverUrl(params[0])).build();
        try (Response response = OkHttpNetManager.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return TYPE_FAILED;
            }
            // contentLength is -1 when the server sends no length; then no progress is published,
            // though the file is still written. With total 200000 and done 50000, the published
            // value is 25.
            long total = response.body().contentLength();
            long done = 0;
            file.getParentFile().mkdirs();
            try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            // Stored before returning, so the file is already set by the time onSuccess runs in
            // onPostExecute.
            DownloadService.files = file;
            return TYPE_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown, for example a network error in the middle of
        // the stream.
        return TYPE_FAILED;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (status == TYPE_SUCCESS) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }
    }
}
