/*
 * Pages a ViewPager through a fixed list of views built beforehand. Each view object serves as its
 * own page key, which isViewFromObject checks by identity. instantiateItem reattaches that same
 * view each time its page is needed.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DeviceBasePagerAdapter extends PagerAdapter {
    private List<View> pageViewList;


    public DeviceBasePagerAdapter(List<View> pageViewList) {
        this.pageViewList = pageViewList;
    }

    @Override
    public int getCount() {
        return pageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view still inside another parent is removed from it first, since a view can have only
        // one parent; a free view goes in at index 0, a moved one at the end.
        if (pageViewList.get(position).getParent() == null) {
            container.addView(pageViewList.get(position), 0);
        } else {
            ((ViewGroup) pageViewList.get(position).getParent()).removeView(pageViewList.get(position));
            container.addView(pageViewList.get(position));
        }
        return pageViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        container.removeView(pageViewList.get(position));
    }
}
