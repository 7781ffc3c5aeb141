/*
 * Wraps the scan result list item layout by finding its two text views under a RelativeLayout
 * root. inflate builds the tree and hands it to bind, which a list adapter can also call on a view
 * it already has. Both lookups must succeed before an instance is built, so the fields are never
 * null.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ScanResult3ListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView id3Name;

  @NonNull
  public final TextView id3Type;

  private ScanResult3ListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView id3Name, @NonNull TextView id3Type) {
    this.rootView = rootView;
    this.id3Name = id3Name;
    this.id3Type = id3Type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanResult3ListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanResult3ListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters from it while still returning the
    // item root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.scan_result_3_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanResult3ListviewItemBinding bind(@NonNull View rootView) {
    // ID: id_3_name
    TextView id3Name = (TextView) rootView.findViewById(R.id.id_3_name);
    // If id_3_name is missing, id_3_type is never looked up and the exception names only
    // id_3_name.
    if (id3Name == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_type
    TextView id3Type = (TextView) rootView.findViewById(R.id.id_3_type);
    if (id3Type == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_type);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // bind on a root that is not a RelativeLayout fails this cast with ClassCastException.
    return new ScanResult3ListviewItemBinding((RelativeLayout) rootView, id3Name, id3Type);
  }
}
