/*
 * Binds the activity_custom_capture layout, whose root must be a LinearLayout and which holds a
 * single required DecoratedBarcodeView. inflate builds the tree and passes it to bind, which
 * throws if that view is missing.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityCustomCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecoratedBarcodeView dbvCustom;

  private ActivityCustomCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull DecoratedBarcodeView dbvCustom) {
    this.rootView = rootView;
    this.dbvCustom = dbvCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_capture, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCaptureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // There is only one lookup, so a break here always reports dbv_custom.
    missingId: {
      id = R.id.dbv_custom;
      DecoratedBarcodeView dbvCustom = rootView.findViewById(id);
      if (dbvCustom == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCustomCaptureBinding((LinearLayout) rootView, dbvCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
