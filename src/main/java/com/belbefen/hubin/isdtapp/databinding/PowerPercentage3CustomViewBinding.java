/*
 * Wraps a layout whose root is the project's SquareLayout and which exposes no child views, so
 * binding only checks and casts the root. inflate builds the tree and passes it to bind.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.SquareLayout;

import java.util.Objects;

public final class PowerPercentage3CustomViewBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  private PowerPercentage3CustomViewBinding(@NonNull SquareLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerPercentage3CustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerPercentage3CustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attaching is manual, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.power_percentage_3_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerPercentage3CustomViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only null check, and it throws NullPointerException with
    // the message "rootView" before the cast.
    Objects.requireNonNull(rootView, "rootView");

    // Any root that is not a SquareLayout throws ClassCastException here.
    return new PowerPercentage3CustomViewBinding((SquareLayout) rootView);
  }
}
