/*
 * Adds no behaviour of its own. The constructor passes the title, subtitle and items straight to
 * BatteryInfoCardInScrollerView, so a two-channel card differs only by its class.
 */
package com.belbefen.hubin.isdtapp.customview;

import com.belbefen.hubin.isdtapp.datas.BatteryItem;

import java.util.List;

/**
 * Battery info card of a two-channel device: the title is shown over channel 1 and the subtitle
 * over channel 2.
 */
public class BatteryInfoDoubleCardInScrollerView extends BatteryInfoCardInScrollerView {

    public BatteryInfoDoubleCardInScrollerView(String title, String subtitle, List<BatteryItem> batteryItemList) {
        super(title, subtitle, batteryItemList);
    }
}
