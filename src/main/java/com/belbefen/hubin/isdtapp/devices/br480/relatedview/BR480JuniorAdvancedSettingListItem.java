/*
 * Adds nothing to Setting3Item: it only passes logo, title and content on, so these rows get
 * channel 0 from the three-argument constructor.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import com.belbefen.hubin.isdtapp.datas.Setting3Item;

/**
 * Row of the BR480 primary/advanced setting lists: logo drawable id, title and content.
 */
public class BR480JuniorAdvancedSettingListItem extends Setting3Item {

    public BR480JuniorAdvancedSettingListItem(int logoId, String title, String content) {
        super(logoId, title, content);
    }
}
