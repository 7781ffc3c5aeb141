/*
 * Binds the device layout, whose root LinearLayout holds a single required ViewPager. inflate
 * builds the view tree and passes it to bind, which checks for the pager and then builds the
 * binding. The root is exposed twice: through getRoot and through the deviceRootView field.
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

public final class DeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceRootView;

  @NonNull
  public final ViewPager id3DeviceMainViewpager;

  private DeviceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deviceRootView,
      @NonNull ViewPager id3DeviceMainViewpager) {
    this.rootView = rootView;
    this.deviceRootView = deviceRootView;
    this.id3DeviceMainViewpager = id3DeviceMainViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even when the pager is present.
    LinearLayout linearLayout = (LinearLayout) rootView;

    int id = R.id.id_3_device_main_viewpager;
    ViewPager id3DeviceMainViewpager = rootView.findViewById(id);
    // A missing pager is reported by resource name through NullPointerException, so a binding
    // never holds a null pager.
    if (id3DeviceMainViewpager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // deviceRootView and rootView refer to the same root object.
    return new DeviceBinding((LinearLayout) rootView, linearLayout, id3DeviceMainViewpager);
  }
}
