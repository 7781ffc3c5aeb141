/*
 * A card contract made of title, subtitle and image, each with a paired setter and getter.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.graphics.drawable.Drawable;

public interface NewBaseCardInScrollerView {
    public void setTitle(String title);

    public void setSubtitle(String subtitle);

    public void setImage(Drawable image);

    public String getTitle();

    public String getSubtitle();

    public Drawable getImage();
}
