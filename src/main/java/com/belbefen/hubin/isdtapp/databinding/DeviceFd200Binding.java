/*
 * Binds the device_fd200 layout to a wrapper holding its root LinearLayout and one required
 * ViewPager. inflate creates the tree and delegates to bind. bind rejects a root without that
 * pager, so every instance has a non-null pager field.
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

public final class DeviceFd200Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager fd200MainViewpager;

  private DeviceFd200Binding(@NonNull LinearLayout rootView,
      @NonNull ViewPager fd200MainViewpager) {
    this.rootView = rootView;
    this.fd200MainViewpager = fd200MainViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceFd200Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceFd200Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_fd200, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceFd200Binding bind(@NonNull View rootView) {
    // This is the only lookup; its failure throws with the entry name from getResourceName.
    int id = R.id.fd200_main_viewpager;
    ViewPager fd200MainViewpager = rootView.findViewById(id);
    if (fd200MainViewpager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The LinearLayout cast happens only after the pager is found, so a root of another type fails
    // here with ClassCastException.
    return new DeviceFd200Binding((LinearLayout) rootView, fd200MainViewpager);
  }
}
