/*
 * Binds the device_405 layout: a LinearLayout root with one ViewPager, id_3_device_main_viewpager.
 * inflate builds the tree and passes it to bind. bind returns a binding holding the pager, or
 * throws if it is not found.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.belbefen.hubin.isdtapp.R;

public final class Device405Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager id3DeviceMainViewpager;

    private Device405Binding(@NonNull LinearLayout rootView,
            @NonNull ViewPager id3DeviceMainViewpager) {
        this.rootView = rootView;
        this.id3DeviceMainViewpager = id3DeviceMainViewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Device405Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Device405Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params only. Attaching with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.device_405, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Device405Binding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // With a single lookup, any break reports id_3_device_main_viewpager as missing.
        missingId: {
            id = R.id.id_3_device_main_viewpager;
            ViewPager id3DeviceMainViewpager = rootView.findViewById(id);
            if (id3DeviceMainViewpager == null) {
                break missingId;
            }

            // Any root that is not a LinearLayout makes this cast throw ClassCastException.
            return new Device405Binding((LinearLayout) rootView, id3DeviceMainViewpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
