/*
 * Gives typed access to the views of the activity_cm1620_settings layout: a toolbar with its
 * title, three groups that each pair a LinearLayout with an ExpandableListView, and two buttons.
 * inflate builds the view tree and hands it to bind, while bind can also wrap a tree that already
 * exists. bind looks up each required view in order and throws on the first one missing, so a
 * returned instance has no null fields.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.ExpandableListView;

public final class ActivityCm1620SettingsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button id3DeleteDeviceButton;

  @NonNull
  public final Toolbar id3SettingToolbar;

  @NonNull
  public final TextView id3TitleSettingToolbar;

  @NonNull
  public final LinearLayout idBattgoSettingLayout;

  @NonNull
  public final ExpandableListView idBattgoSettingListview;

  @NonNull
  public final LinearLayout idOneKeyLaunchLayout;

  @NonNull
  public final ExpandableListView idOneKeyLaunchListview;

  @NonNull
  public final LinearLayout idSystemSettingLayout;

  @NonNull
  public final ExpandableListView idSystemSettingListview;

  @NonNull
  public final Button mandatoryButton;

  /**
   * Holds the same object as rootView, since bind assigns the root to it without a lookup.
   */
  @NonNull
  public final LinearLayout settingRootView;

  /**
   * Reached only from bind once all ten lookups have succeeded.
   */
  private ActivityCm1620SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button id3DeleteDeviceButton, @NonNull Toolbar id3SettingToolbar,
      @NonNull TextView id3TitleSettingToolbar, @NonNull LinearLayout idBattgoSettingLayout,
      @NonNull ExpandableListView idBattgoSettingListview,
      @NonNull LinearLayout idOneKeyLaunchLayout,
      @NonNull ExpandableListView idOneKeyLaunchListview,
      @NonNull LinearLayout idSystemSettingLayout,
      @NonNull ExpandableListView idSystemSettingListview, @NonNull Button mandatoryButton,
      @NonNull LinearLayout settingRootView) {
    this.rootView = rootView;
    this.id3DeleteDeviceButton = id3DeleteDeviceButton;
    this.id3SettingToolbar = id3SettingToolbar;
    this.id3TitleSettingToolbar = id3TitleSettingToolbar;
    this.idBattgoSettingLayout = idBattgoSettingLayout;
    this.idBattgoSettingListview = idBattgoSettingListview;
    this.idOneKeyLaunchLayout = idOneKeyLaunchLayout;
    this.idOneKeyLaunchListview = idOneKeyLaunchListview;
    this.idSystemSettingLayout = idSystemSettingLayout;
    this.idSystemSettingListview = idSystemSettingListview;
    this.mandatoryButton = mandatoryButton;
    this.settingRootView = settingRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCm1620SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCm1620SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params during inflation, but the root is attached only through the
    // addView below, and only when attachToParent is true; parent must then not be null.
    View root = inflater.inflate(R.layout.activity_cm1620_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCm1620SettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.id_3_delete_device_button;
      // The found view is cast to Button through the generic findViewById, so an id on a view of
      // another class throws ClassCastException.
      Button id3DeleteDeviceButton = rootView.findViewById(id);
      if (id3DeleteDeviceButton == null) {
        break missingId;
      }

      id = R.id.id_3_setting_toolbar;
      Toolbar id3SettingToolbar = rootView.findViewById(id);
      if (id3SettingToolbar == null) {
        break missingId;
      }

      id = R.id.id_3_title_setting_toolbar;
      TextView id3TitleSettingToolbar = rootView.findViewById(id);
      if (id3TitleSettingToolbar == null) {
        break missingId;
      }

      id = R.id.id_battgo_setting_layout;
      LinearLayout idBattgoSettingLayout = rootView.findViewById(id);
      if (idBattgoSettingLayout == null) {
        break missingId;
      }

      id = R.id.id_battgo_setting_listview;
      ExpandableListView idBattgoSettingListview = rootView.findViewById(id);
      if (idBattgoSettingListview == null) {
        break missingId;
      }

      id = R.id.id_one_key_launch_layout;
      LinearLayout idOneKeyLaunchLayout = rootView.findViewById(id);
      if (idOneKeyLaunchLayout == null) {
        break missingId;
      }

      id = R.id.id_one_key_launch_listview;
      ExpandableListView idOneKeyLaunchListview = rootView.findViewById(id);
      if (idOneKeyLaunchListview == null) {
        break missingId;
      }

      id = R.id.id_system_setting_layout;
      LinearLayout idSystemSettingLayout = rootView.findViewById(id);
      if (idSystemSettingLayout == null) {
        break missingId;
      }

      id = R.id.id_system_setting_listview;
      ExpandableListView idSystemSettingListview = rootView.findViewById(id);
      if (idSystemSettingListview == null) {
        break missingId;
      }

      id = R.id.mandatory_button;
      Button mandatoryButton = rootView.findViewById(id);
      if (mandatoryButton == null) {
        break missingId;
      }

      // The root is used directly here, so this field can never cause the missing-view break.
      LinearLayout settingRootView = (LinearLayout) rootView;

      // All ten looked-up views are non-null at this point; the LinearLayout cast fails with
      // ClassCastException if the layout root has another type.
      return new ActivityCm1620SettingsBinding((LinearLayout) rootView, id3DeleteDeviceButton,
          id3SettingToolbar, id3TitleSettingToolbar, idBattgoSettingLayout,
          idBattgoSettingListview, idOneKeyLaunchLayout, idOneKeyLaunchListview,
          idSystemSettingLayout, idSystemSettingListview, mandatoryButton, settingRootView);
    }
    // If mandatory_button is the first view missing, getResourceName gives its
    // package:id/mandatory_button name and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
