/*
 * Row model for settings lists. Logo, title and channel are fixed at construction, while
 * setContent can change the content, so a list can refresh the value a row shows without
 * rebuilding the item.
 */
package com.belbefen.hubin.isdtapp.datas;

/**
 * Row of a settings list: logo drawable id (it also tells which setting the row is), title,
 * content, and the channel the row belongs to (0 when not given).
 */
public class Setting3Item {
    private int logoId;
    private String title;
    private String content;
    private int channelId;

    public Setting3Item(int logoId, String title, String content) {
        // Delegates, so all four fields are assigned in one constructor only.
        this(logoId, title, content, 0);
    }

    public Setting3Item(int logoId, String title, String content, int channelId) {
        this.logoId = logoId;
        this.title = title;
        this.content = content;
        this.channelId = channelId;
    }

    public int getLogoId() {
        return logoId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChannelId() {
        return channelId;
    }
}
