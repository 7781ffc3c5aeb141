/*
 * Holds the three child views of the br480_primary_setting_bottom_dialog layout under a
 * RelativeLayout root: two Material floating action buttons and a ListView. Both inflate methods
 * end in bind, which can also wrap an existing view. bind resolves every id before the constructor
 * runs, so a returned binding has all three fields set. The first missing id ends the lookups with
 * a NullPointerException that names it.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;

public final class Br480PrimarySettingBottomDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton br480PrimaryFloatingActionButton;

  @NonNull
  public final FloatingActionButton br480PrimaryFloatingCancelButton;

  @NonNull
  public final ListView br480PrimarySettingListview;

  /**
   * Private, so instances come only from bind. Both FloatingActionButton parameters share a type,
   * so swapping them in bind would still compile.
   */
  private Br480PrimarySettingBottomDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton br480PrimaryFloatingActionButton,
      @NonNull FloatingActionButton br480PrimaryFloatingCancelButton,
      @NonNull ListView br480PrimarySettingListview) {
    this.rootView = rootView;
    this.br480PrimaryFloatingActionButton = br480PrimaryFloatingActionButton;
    this.br480PrimaryFloatingCancelButton = br480PrimaryFloatingCancelButton;
    this.br480PrimarySettingListview = br480PrimarySettingListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br480PrimarySettingBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br480PrimarySettingBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false; attaching is left to
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.br480_primary_setting_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Br480PrimarySettingBottomDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in string order of the id names: action button, then cancel button, then
      // listview. When several ids are absent, only the first in that order is reported.
      id = R.id.br480_primary_floating_action_button;
      FloatingActionButton br480PrimaryFloatingActionButton = rootView.findViewById(id);
      if (br480PrimaryFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.br480_primary_floating_cancel_button;
      FloatingActionButton br480PrimaryFloatingCancelButton = rootView.findViewById(id);
      if (br480PrimaryFloatingCancelButton == null) {
        break missingId;
      }

      id = R.id.br480_primary_setting_listview;
      ListView br480PrimarySettingListview = rootView.findViewById(id);
      if (br480PrimarySettingListview == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeds, and it throws
      // ClassCastException for any other root type.
      return new Br480PrimarySettingBottomDialogBinding((RelativeLayout) rootView,
          br480PrimaryFloatingActionButton, br480PrimaryFloatingCancelButton,
          br480PrimarySettingListview);
    }
    // Reached only by a break; id still holds the failed lookup, which getResourceName expands to
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
