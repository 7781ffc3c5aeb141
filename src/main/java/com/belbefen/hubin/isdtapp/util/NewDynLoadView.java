package com.belbefen.hubin.isdtapp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.BaseCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.NewBaseCardInScrollerView;

/**
 * Helpers for dynamically loading views and positioning them
 */
public class NewDynLoadView {

    /**
     * Dynamically load a resource file to linearLayout.
     *
     * @param context          Context
     * @param linearLayout     LinearLayout
     * @param layout           A resource file in java format.
     * @param baseScrollerView NewBaseCardInScrollerView
     * @return View
     */
    public static View loadLinearLayout(Context context, LinearLayout linearLayout, int layout, NewBaseCardInScrollerView baseScrollerView) {
        // The view is not attached, because attachToRoot is false; the caller must add it. The
        // layout must contain title, subtitle and image whenever baseScrollerView is not null.
        View v = LayoutInflater.from(context).inflate(layout, linearLayout, false);
        if (baseScrollerView != null) {
            TextView mTitleView = v.findViewById(R.id.title);
            TextView mSubTitleView = v.findViewById(R.id.subtitle);
            final ImageView mImageView = v.findViewById(R.id.image);
            mTitleView.setText(baseScrollerView.getTitle());
            mSubTitleView.setText(baseScrollerView.getSubtitle());
            mImageView.setImageDrawable(baseScrollerView.getImage());
        }
        return v;
    }

    /**
     * Dynamically load a resource file to linearLayout.
     *
     * @param context  Context
     * @param linearLayout LinearLayout
     * @param layout int
     * @param baseScrollerView BaseCardInScrollerView
     * @return View
     */
    public static View loadLinearLayoutzDouble(Context context, LinearLayout linearLayout, int layout, BaseCardInScrollerView baseScrollerView) {
        View v = LayoutInflater.from(context).inflate(layout, linearLayout, false);
        if (baseScrollerView != null) {
            // This layout must contain both channel title ids, or setText throws a
            // NullPointerException.
            TextView mTitleView = v.findViewById(R.id.id_3_channel1_title);
            TextView mSubTitleView = v.findViewById(R.id.id_3_channel2_title);
            mTitleView.setText(baseScrollerView.getTitle());
            mSubTitleView.setText(baseScrollerView.getSubtitle());
        }
        return v;
    }

    /**
     * Set the margin of a view
     *
     * @param view   View
     * @param l      lMargin
     * @param r      rMargin
     * @param t      tMargin
     * @param b      bMargin
     * @return LayoutParams
     */
    public static ViewGroup.LayoutParams setViewMargin(View view, int l, int r, int t, int b) {
        if (view == null) {
            return null;
        }
        // Argument order is l, r, t, b, but setMargins takes l, t, r, b; this call reorders them.
        ViewGroup.MarginLayoutParams lp;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            lp = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // If the view has no layout params yet, this constructor gets null and throws.
            lp = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        lp.setMargins(l, t, r, b);
        view.setLayoutParams(lp);
        return lp;
    }

    /**
     * Fix the pop window position, according to a button on the top
     *
     * @param anchor Anchor
     * @param view   View
     * @return position
     */
    public static int[] calculatePopWindowPos(final View anchor, final View view) {
        final int position[] = new int[2];
        final int anchorLoc[] = new int[2];
        // Get the view display coordinates  ,The onscreen location of this view in an absolute coordinate system
        anchor.getLocationOnScreen(anchorLoc);
        // Get the height of the view
        final int anchorHeight = anchor.getHeight();
        // Get the height of the screen
        final int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchor.getContext());
        // Measure view
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = view.getMeasuredHeight();
        int windowWidth = view.getMeasuredWidth();
        // Determine whether the space is enough
        boolean isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        if (isNeedShowUp) {
            position[0] = screenWidth - windowWidth;
            position[1] = anchorLoc[1] - windowHeight;
        } else {
            position[0] = screenWidth - windowWidth;
            position[1] = anchorLoc[1] + anchorHeight;
        }
        return position;
    }

}
