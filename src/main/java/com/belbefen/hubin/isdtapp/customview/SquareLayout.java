/*
 * A RelativeLayout that forces its height to equal its width. It does this by measuring again with
 * both specs exact at the measured width.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attributeSet, int defAttrStyle) {
        super(context, attributeSet, defAttrStyle);
    }


    public SquareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int measuredWidth = getMeasuredWidth();
        int measuredheight = getMeasuredHeight();

        int childWidthSize = measuredWidth;
        // Both specs become EXACTLY at the width, e.g. a 300 by 500 slot yields 300 by 300. For an
        // UNSPECIFIED width, getDefaultSize returns 0, so the layout collapses to 0 by 0.
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
