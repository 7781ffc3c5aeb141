/*
 * ListView for use inside a dragging parent: it takes every move gesture away from its rows, and
 * while it is away from its top it asks the parent to leave the touch stream to it.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(ev);
    }

    public boolean canScrollVertically(AbsListView view) {
        boolean canScroll = false;

        if (view == null || view.getChildCount() <= 0) {
            return false;
        }

        boolean isTop = view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == 0;
        // isBottom can only be true when isTop is false, so the result is true exactly when the
        // list is not at its top with its first row flush.
        boolean isBottom = !isTop && view.getLastVisiblePosition() == view.getChildCount();

        if (!isTop || isBottom) {
            canScroll = true;
        }

        return canScroll;
    }
}
