/*
 * A TextView that always reports itself focused, so behaviour that checks isFocused runs without
 * real focus.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯效果 必须获取焦点才有效.
 */
public class MarqueTextView extends AppCompatTextView {
    public MarqueTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public MarqueTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    /**
     * Only this query is overridden; real focus changes still happen as usual.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
