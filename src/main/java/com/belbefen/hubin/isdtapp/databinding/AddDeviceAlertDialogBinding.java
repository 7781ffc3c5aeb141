/*
 * Wraps the add_device_alert_dialog layout, exposing only its LinearLayout root and no child
 * views. inflate builds the tree and passes it to bind, which checks the root and casts it.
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

public final class AddDeviceAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AddDeviceAlertDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDeviceAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.add_device_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceAlertDialogBinding bind(@NonNull View rootView) {
    // Casting null to LinearLayout would succeed, so without this check a null root would be
    // stored and would fail only later, when it is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AddDeviceAlertDialogBinding((LinearLayout) rootView);
  }
}
