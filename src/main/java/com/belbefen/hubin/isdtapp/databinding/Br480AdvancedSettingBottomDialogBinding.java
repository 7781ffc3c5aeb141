/*
 * Holds the three child views of the br480_advanced_setting_bottom_dialog layout under a
 * RelativeLayout root: two Material floating action buttons and a ListView. Both inflate methods
 * end in bind, and bind can also wrap an existing view. bind resolves each id before the
 * constructor runs, so a returned binding has all three fields set. The first missing id ends the
 * lookups with a NullPointerException that names it.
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

public final class Br480AdvancedSettingBottomDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton br480AdvancedFloatingActionButton;

  @NonNull
  public final FloatingActionButton br480AdvancedFloatingCancelButton;

  @NonNull
  public final ListView br480AdvancedSettingListview;

  /**
   * Private, so instances come only from bind. The two FloatingActionButton parameters share a
   * type, so swapping them in bind would still compile.
   */
  private Br480AdvancedSettingBottomDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton br480AdvancedFloatingActionButton,
      @NonNull FloatingActionButton br480AdvancedFloatingCancelButton,
      @NonNull ListView br480AdvancedSettingListview) {
    this.rootView = rootView;
    this.br480AdvancedFloatingActionButton = br480AdvancedFloatingActionButton;
    this.br480AdvancedFloatingCancelButton = br480AdvancedFloatingCancelButton;
    this.br480AdvancedSettingListview = br480AdvancedSettingListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br480AdvancedSettingBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br480AdvancedSettingBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; attaching waits for addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.br480_advanced_setting_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Br480AdvancedSettingBottomDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in string order of the id names: action button, then cancel button, then
      // listview. That order decides which id is reported when several are absent.
      id = R.id.br480_advanced_floating_action_button;
      FloatingActionButton br480AdvancedFloatingActionButton = rootView.findViewById(id);
      if (br480AdvancedFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.br480_advanced_floating_cancel_button;
      FloatingActionButton br480AdvancedFloatingCancelButton = rootView.findViewById(id);
      if (br480AdvancedFloatingCancelButton == null) {
        break missingId;
      }

      id = R.id.br480_advanced_setting_listview;
      ListView br480AdvancedSettingListview = rootView.findViewById(id);
      if (br480AdvancedSettingListview == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup passes, and it throws
      // ClassCastException for any other root type.
      return new Br480AdvancedSettingBottomDialogBinding((RelativeLayout) rootView,
          br480AdvancedFloatingActionButton, br480AdvancedFloatingCancelButton,
          br480AdvancedSettingListview);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
