/*
 * Stores a title and subtitle to satisfy BaseCardInScrollerView and hands them back.
 * DynLoadView.loadLinearLayout reads them to fill a card's title and subtitle views.
 */
package com.belbefen.hubin.isdtapp.devices.fd200.relatedview;

import com.belbefen.hubin.isdtapp.customview.BaseCardInScrollerView;

/**
 * Card model of the FD200 line chart card: title and subtitle; the chart itself is in the layout.
 */
public class LineChartView implements BaseCardInScrollerView {
    private String title;
    private String subtitle;

    public LineChartView(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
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
}
