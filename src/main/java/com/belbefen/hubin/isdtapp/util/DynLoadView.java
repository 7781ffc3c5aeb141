/*
 * Adds to NewDynLoadView a static inflater for cards backed by BaseCardInScrollerView. It inflates
 * the layout against the given LinearLayout and copies the card model's title and subtitle into
 * whichever title views the layout has.
 */
package com.belbefen.hubin.isdtapp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.BaseCardInScrollerView;

/**
 * NewDynLoadView for the BaseCardInScrollerView cards; loadLinearLayoutzDouble is inherited.
 */
public class DynLoadView extends NewDynLoadView {

    /**
     * Inflate a card layout for linearLayout, without attaching it (the caller adds it), and set
     * its title and subtitle: id_3_card_title/id_3_card_subtitle, or title/subtitle when the
     * layout has no card ids.
     *
     * @param context          Context
     * @param linearLayout     LinearLayout
     * @param layout           layout resource id
     * @param baseScrollerView BaseCardInScrollerView
     * @return View
     */
    public static View loadLinearLayout(Context context, LinearLayout linearLayout, int layout, BaseCardInScrollerView baseScrollerView) {
        // Passing linearLayout as parent with attach false lets the root's XML layout params apply
        // for a LinearLayout; with a null parent they would be dropped.
        View v = LayoutInflater.from(context).inflate(layout, linearLayout, false);
        // With a null model, the view is returned as inflated and its texts are left untouched.
        if (baseScrollerView != null) {
            TextView mTitleView = v.findViewById(R.id.id_3_card_title);
            // The fallback works per view, so a layout may mix card and plain ids, and a view
            // missing under both ids is simply skipped.
            if (mTitleView == null) {
                mTitleView = v.findViewById(R.id.title);
            }
            TextView mSubTitleView = v.findViewById(R.id.id_3_card_subtitle);
            if (mSubTitleView == null) {
                mSubTitleView = v.findViewById(R.id.subtitle);
            }
            if (mTitleView != null) {
                mTitleView.setText(baseScrollerView.getTitle());
            }
            if (mSubTitleView != null) {
                mSubTitleView.setText(baseScrollerView.getSubtitle());
            }
        }
        return v;
    }
}
