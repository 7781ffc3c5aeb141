/*
 * Holds the contents of one info row: an image id, an annotation text, a main text, an ArrayButton
 * visibility flag and an optional WheelDialogData. The constructor sets the first four values and
 * the rest of the class is plain accessors, so the row's behaviour depends only on these stored
 * values.
 */
package com.belbefen.hubin.isdtapp.datas;

public class NewCridInfoViewItem {
    private int imageId;
    private String annotationtext;
    private String text;
    private boolean isArrayButtonVisiable;
    /**
     * Starts null, since the constructor never takes one; readers must handle a row with no
     * WheelDialogData attached.
     */
    private WheelDialogData wheelDialogData;

    /**
     * To give a row WheelDialogData, call setWheelDialogData after constructing it.
     */
    public NewCridInfoViewItem(int imageId, String annotationtext, String text,
                               boolean isArrayButtonVisiable) {
        this.imageId = imageId;
        this.annotationtext = annotationtext;
        this.text = text;
        this.isArrayButtonVisiable = isArrayButtonVisiable;
        this.wheelDialogData = null;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getAnnotationtext() {
        return annotationtext;
    }

    public void setAnnotationtext() {
        this.annotationtext = annotationtext;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isArrayButtonVisiable() {
        return isArrayButtonVisiable;
    }

    /**
     * Changes only the flag; the JavaBeans style boolean accessors drop the is prefix from the
     * field name.
     */
    public void setArrayButtonVisiable(boolean arrayButtonVisiable) {
        isArrayButtonVisiable = arrayButtonVisiable;
    }

    public WheelDialogData getWheelDialogData() {
        return wheelDialogData;
    }

    public void setWheelDialogData(WheelDialogData wheelDialogData) {
        this.wheelDialogData = wheelDialogData;
    }
}
