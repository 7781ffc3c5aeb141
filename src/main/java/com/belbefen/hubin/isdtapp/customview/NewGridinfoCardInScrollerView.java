/*
 * A plain data holder implementing NewBaseCardInScrollerView. It adds a list of
 * NewCridInfoViewItem entries to the title, subtitle and image. Every field is set once in the
 * constructor and can be replaced later through its setter.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.graphics.drawable.Drawable;

import com.belbefen.hubin.isdtapp.datas.NewCridInfoViewItem;

import java.util.List;

public class NewGridinfoCardInScrollerView implements NewBaseCardInScrollerView {
    private String title;
    private String subtitle;
    private Drawable image;

    /**
     * Stored as given, with no copy or null check.
     */
    private List<NewCridInfoViewItem> cardGridInfoViewItemList;

    public NewGridinfoCardInScrollerView(String title, String subtitle, Drawable image, List<NewCridInfoViewItem> cardGridInfoViewItemList) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.cardGridInfoViewItemList = cardGridInfoViewItemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Drawable getImage() {
        return this.image;
    }

    /**
     * Returns the held list itself, so changes made by callers show up in this card.
     */
    public List<NewCridInfoViewItem> getCardGridInfoViewItemList() {
        return cardGridInfoViewItemList;
    }

    public void setCardGridInfoViewItemList(List<NewCridInfoViewItem> cardGridInfoViewItemList) {
        this.cardGridInfoViewItemList = cardGridInfoViewItemList;
    }
}
