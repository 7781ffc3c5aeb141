package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that always reports itself focused, so its marquee keeps scrolling.
 */
public class MarqueTextView extends AppCompatTextView {

    /**
     * Instantiates a new Marque text view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Instantiates a new Marque text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Marque text view.
     *
     * @param context the context
     */
    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        // Always true, even when another view holds focus.
        return true;
    }
}
