/*
 * A view binding for the throttle curve layout. It matches the brake binding except for the
 * ThrottleCurveBezierView and its toolbar id. inflate creates the layout and bind checks six
 * required views in a fixed order. If any view is missing, bind throws a NullPointerException
 * naming the first one. Otherwise it builds the binding, whose public fields are then all
 * non-null.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.ThrottleCurveBezierView;

public final class ActivityBr480ThrottleCurveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThrottleCurveBezierView br480BezierView;

  @NonNull
  public final FloatingActionButton br480ThrottleFloatingActionButton;

  @NonNull
  public final FloatingActionButton br480ThrottleFloatingCancelButton;

  @NonNull
  public final FloatingActionButton br480ThrottleFloatingRestoreButton;

  @NonNull
  public final TextView currentMode;

  @NonNull
  public final Toolbar idThrottleCurveToolbar;

  /**
   * Callable only from bind, which passes views it has already checked.
   */
  private ActivityBr480ThrottleCurveBinding(@NonNull RelativeLayout rootView,
      @NonNull ThrottleCurveBezierView br480BezierView,
      @NonNull FloatingActionButton br480ThrottleFloatingActionButton,
      @NonNull FloatingActionButton br480ThrottleFloatingCancelButton,
      @NonNull FloatingActionButton br480ThrottleFloatingRestoreButton,
      @NonNull TextView currentMode, @NonNull Toolbar idThrottleCurveToolbar) {
    this.rootView = rootView;
    this.br480BezierView = br480BezierView;
    this.br480ThrottleFloatingActionButton = br480ThrottleFloatingActionButton;
    this.br480ThrottleFloatingCancelButton = br480ThrottleFloatingCancelButton;
    this.br480ThrottleFloatingRestoreButton = br480ThrottleFloatingRestoreButton;
    this.currentMode = currentMode;
    this.idThrottleCurveToolbar = idThrottleCurveToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBr480ThrottleCurveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent works only while attachToParent is false; with true, parent.addView dereferences
   * it.
   */
  @NonNull
  public static ActivityBr480ThrottleCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies its layout params without adding the view yet.
    View root = inflater.inflate(R.layout.activity_br480_throttle_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBr480ThrottleCurveBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a view is null and the block breaks, id still
    // names that view for the error message.
    missingId: {
      id = R.id.br480BezierView;
      ThrottleCurveBezierView br480BezierView = rootView.findViewById(id);
      if (br480BezierView == null) {
        break missingId;
      }

      id = R.id.br480_throttle_floating_action_button;
      FloatingActionButton br480ThrottleFloatingActionButton = rootView.findViewById(id);
      if (br480ThrottleFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.br480_throttle_floating_cancel_button;
      FloatingActionButton br480ThrottleFloatingCancelButton = rootView.findViewById(id);
      if (br480ThrottleFloatingCancelButton == null) {
        break missingId;
      }

      id = R.id.br480_throttle_floating_restore_button;
      FloatingActionButton br480ThrottleFloatingRestoreButton = rootView.findViewById(id);
      if (br480ThrottleFloatingRestoreButton == null) {
        break missingId;
      }

      id = R.id.current_mode;
      TextView currentMode = rootView.findViewById(id);
      if (currentMode == null) {
        break missingId;
      }

      // The last check; this toolbar id is specific to this layout.
      id = R.id.id_throttle_curve_toolbar;
      Toolbar idThrottleCurveToolbar = rootView.findViewById(id);
      if (idThrottleCurveToolbar == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a different root type throws ClassCastException here.
      return new ActivityBr480ThrottleCurveBinding((RelativeLayout) rootView, br480BezierView,
          br480ThrottleFloatingActionButton, br480ThrottleFloatingCancelButton,
          br480ThrottleFloatingRestoreButton, currentMode, idThrottleCurveToolbar);
    }
    // Turns the failed id into its resource name so the exception identifies which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
