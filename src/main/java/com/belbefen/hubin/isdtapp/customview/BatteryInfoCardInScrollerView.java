/*
 * Holds a title, a subtitle and a list of BatteryItem values for one card, with get and set access
 * to the title and subtitle and read access to the list, plus a shared table of circled numerals.
 */
package com.belbefen.hubin.isdtapp.customview;

import com.belbefen.hubin.isdtapp.datas.BatteryItem;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfoCardInScrollerView implements BaseCardInScrollerView {

    /**
     * Built once when the class loads: index 0 holds ① and index 19 holds ⑳, so it covers twenty
     * positions; the list is public and can be changed by any caller.
     */
    public static final List<String> specialIdList = new ArrayList<>();

    static {
        specialIdList.add("①");
        specialIdList.add("②");
        specialIdList.add("③");
        specialIdList.add("④");
        specialIdList.add("⑤");
        specialIdList.add("⑥");
        specialIdList.add("⑦");
        specialIdList.add("⑧");
        specialIdList.add("⑨");
        specialIdList.add("⑩");
        specialIdList.add("⑪");
        specialIdList.add("⑫");
        specialIdList.add("⑬");
        specialIdList.add("⑭");
        specialIdList.add("⑮");
        specialIdList.add("⑯");
        specialIdList.add("⑰");
        specialIdList.add("⑱");
        specialIdList.add("⑲");
        specialIdList.add("⑳");
    }

    private String title;
    private String subtitle;
    List<BatteryItem> batteryItemList;

    /**
     * The list reference is stored as given, so later changes made through that reference show up
     * in getBatteryItemList.
     */
    public BatteryInfoCardInScrollerView(String title, String subtitle, List<BatteryItem> batteryItemList) {
        this.title = title;
        this.subtitle = subtitle;
        this.batteryItemList = batteryItemList;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public List<BatteryItem> getBatteryItemList() {
        return batteryItemList;
    }
}
