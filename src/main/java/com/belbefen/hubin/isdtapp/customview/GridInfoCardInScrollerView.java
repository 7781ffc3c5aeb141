/*
 * Holds a card's title, subtitle and grid items. The title and subtitle can be replaced through
 * the BaseCardInScrollerView setters, while the item list is set once in the constructor and is
 * only read afterwards.
 */
package com.belbefen.hubin.isdtapp.customview;

import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;

import java.util.List;

/**
 * Card model holding a title, a subtitle and the grid info items shown under it.
 */
public class GridInfoCardInScrollerView implements BaseCardInScrollerView {
    private String title;
    private String subtitle;
    /**
     * Held as passed in: callers update cells through this list and the adapter shows the same
     * list.
     */
    private List<CardGridInfoViewItem> cardGridInfoViewItemList;

    /**
     * The list is neither copied nor checked, so a null list is stored as given.
     */
    public GridInfoCardInScrollerView(String title, String subtitle, List<CardGridInfoViewItem> cardGridInfoViewItemList) {
        this.title = title;
        this.subtitle = subtitle;
        this.cardGridInfoViewItemList = cardGridInfoViewItemList;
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

    public List<CardGridInfoViewItem> getCardGridInfoViewItemList() {
        return cardGridInfoViewItemList;
    }
}
