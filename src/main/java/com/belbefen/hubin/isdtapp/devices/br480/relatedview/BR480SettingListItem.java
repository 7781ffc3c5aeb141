/*
 * Setting3Item subtype whose constructor forwards logo, title and content, which leaves the
 * channel at 0.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import com.belbefen.hubin.isdtapp.datas.Setting3Item;

/**
 * Row of the BR480 setting list: logo drawable id, title and content.
 */
public class BR480SettingListItem extends Setting3Item {

    public BR480SettingListItem(int logoId, String title, String content) {
        super(logoId, title, content);
    }
}
