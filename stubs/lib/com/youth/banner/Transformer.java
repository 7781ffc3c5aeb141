package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for youth Banner 1.4's Transformer (the library is not served here): the page
 * transformers a Banner can be given. Default shows the current page (position 0) and hides the
 * others.
 */
public class Transformer {
    /**
     * Only Default exists here; the library also offers transformers such as Accordion, DepthPage
     * and ZoomOut.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
