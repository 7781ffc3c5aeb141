/*
 * Fluent text holder for ConfirmDialog. Each setter stores one string and returns this so calls
 * chain, and ConfirmDialog's constructor reads the package-private fields directly. Texts that are
 * never set stay null.
 */
package com.belbefen.hubin.isdtapp.dialog;

/**
 * Texts of a ConfirmDialog: title, content and the left/right button texts.
 */
public class ConfirmBuilder {
    String confirmTitle;
    String confirmContent;
    String leftViewText;
    String rightViewText;

    public ConfirmBuilder setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
        return this;
    }

    public ConfirmBuilder setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
        return this;
    }

    public ConfirmBuilder setLeftViewText(String leftViewText) {
        this.leftViewText = leftViewText;
        return this;
    }

    public ConfirmBuilder setRightViewText(String rightViewText) {
        this.rightViewText = rightViewText;
        return this;
    }
}
