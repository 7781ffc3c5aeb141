/*
 * Performs HTTP GETs through one static OkHttpClient and delivers each result on the main thread.
 * Every url first passes through serverUrl, so setting the isdt.server system property redirects
 * all requests, including the APK download that reuses getClient. Transport errors and non-2xx
 * responses both end in callBack.failed. A successful body, read as a string, goes to
 * callBack.success.
 */
package com.belbefen.hubin.isdtapp.appupdate.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * INetManager 的 OkHttp 实现，回调在主线程执行
 */
public class OkHttpNetManager implements INetManager {

    /** 系统属性，如 "http://127.0.0.1:8080"：设置后所有服务器地址都指向该服务器 */
    public static final String SERVER_PROPERTY = "isdt.server";

    /**
     * Shared by every instance and by DownloadTask through getClient, so all requests share one
     * connection pool.
     */
    private static OkHttpClient sOkHttpClient = new OkHttpClient();

    /**
     * OkHttp runs enqueue callbacks on its own threads, so results are posted to the main looper
     * before the callback is called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The one place that reads the server setting. When it is set, the url keeps its path and
     * query and takes the setting's scheme, host and port; otherwise the url is returned as is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        if (from == null || to == null) {
            return url;
        }
        // A path such as /app/update.json with query v=2 keeps both and takes the setting's
        // scheme, host and port. A setting with no port gets the scheme's default port. If either
        // the url or the setting fails to parse, the url is returned unchanged.
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public static OkHttpClient getClient() {
        return sOkHttpClient;
    }

    @Override
    public void get(String url, final INetCallBack callBack) {
        Request request = new Request.Builder().url(serverUrl(url)).get().build();
        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Turning a non-2xx status into an IOException sends it down the same
                        // failure path as a network error, with the status code in the message.
                        throw new IOException("HTTP " + response.code());
                    }
                    final String result = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(result);
                        }
                    });
                } catch (final IOException e) {
                    // Reusing onFailure posts the failure to the main thread. It also covers
                    // errors thrown while reading the body.
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the response on both the success path and the
                    // failure path.
                    response.close();
                }
            }
        });
    }
}
