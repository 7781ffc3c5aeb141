/*
 * Parses the banner JSON text into two string lists, images and bannerUrl, each in the order of
 * its source array.
 */
package com.belbefen.hubin.isdtapp.appupdate.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * banner.json: {"images":[图片地址,...],"bannerUrl":[点击打开的链接,...]}
 */
public class BannerJson {
    public List<String> images;
    public List<String> bannerUrl;

    /**
     * Returns null when the JSON is malformed. A missing key leaves its list null.
     */
    public static BannerJson parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            BannerJson bannerJson = new BannerJson();
            // optJSONArray gives null for a missing key or a non-array value, so that list ends up
            // null rather than empty. The two lists are filled independently, and their lengths
            // are never compared.
            bannerJson.images = toList(jsonObject.optJSONArray("images"));
            bannerJson.bannerUrl = toList(jsonObject.optJSONArray("bannerUrl"));
            return bannerJson;
        } catch (JSONException e) {
            // A JSONException from the text or from any single element makes the whole parse
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<String> toList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
