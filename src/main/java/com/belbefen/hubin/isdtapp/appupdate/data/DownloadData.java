/*
 * Turns the JSON text of an update description into a DownloadData holding a title, content text,
 * download url and two version fields. The static language value chooses which title and content
 * keys are read, so it must be assigned before parse is called. parse returns null when the text
 * is not valid JSON.
 */
package com.belbefen.hubin.isdtapp.appupdate.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadData implements Serializable {
    public String title;
    public String content;
    public String url;
    public String versionCode;
    public String versionName;
    public static String language;

    public static DownloadData parse(String jsonStr) {
        try {

            DownloadData downloadData = null;
            // The match is exact and case-sensitive: only "zh-CN" reads the plain keys, and any
            // other value, such as "zh-TW" or "en", reads the "-en" keys. A null language throws
            // NullPointerException here, which the JSONException handler does not catch.
            if (language.equals("zh-CN")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String url = jsonObject.optString("url");
                // optString gives an empty string for a missing key and the text form of a
                // non-string value, so a numeric versionCode of 12 is stored as "12".
                String versionCode = jsonObject.optString("versionCode");
                String versionName = jsonObject.optString("versionName");
                downloadData = new DownloadData();
                downloadData.title = title;
                downloadData.content = content;
                downloadData.url = url;
                downloadData.versionCode = versionCode;
                downloadData.versionName = versionName;
            }else {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String title = jsonObject.optString("title-en");
                String content = jsonObject.optString("content-en");
                String url = jsonObject.optString("url");
                String versionCode = jsonObject.optString("versionCode");
                String versionName = jsonObject.optString("versionName");
                downloadData = new DownloadData();
                downloadData.title = title;
                downloadData.content = content;
                downloadData.url = url;
                downloadData.versionCode = versionCode;
                downloadData.versionName = versionName;
            }
            return downloadData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
