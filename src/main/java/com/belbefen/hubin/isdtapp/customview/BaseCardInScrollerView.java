/*
 * Contract for card models that expose a settable title and subtitle.
 */
package com.belbefen.hubin.isdtapp.customview;

public interface BaseCardInScrollerView {
    public void setTitle(String title);

    public void setSubtitle(String subtitle);

    public String getTitle();

    public String getSubtitle();
}
