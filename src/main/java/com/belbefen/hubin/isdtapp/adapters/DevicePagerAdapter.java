/*
 * A pager over prebuilt page views that behaves exactly as DeviceBasePagerAdapter; instantiateItem
 * only delegates to it.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public class DevicePagerAdapter extends DeviceBasePagerAdapter {

    public DevicePagerAdapter(List<View> pageViewList) {
        super(pageViewList);
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }
}
