/*
 * Makes a grid info cell by passing the image id, text and arrow flag on to NewCridInfoViewItem,
 * always with an empty second argument.
 */
package com.belbefen.hubin.isdtapp.datas;

/**
 * Grid info cell without an annotation text: image id, text and whether the arrow button shows.
 */
public class CardGridInfoViewItem extends NewCridInfoViewItem {

    public CardGridInfoViewItem(int imageId, String text, boolean isArrayButtonVisiable) {
        super(imageId, "", text, isArrayButtonVisiable);
    }
}
