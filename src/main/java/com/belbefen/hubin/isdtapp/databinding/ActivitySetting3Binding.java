/*
 * Wraps the activity_setting_3 layout so callers get its toolbar, title text, delete and mandatory
 * buttons, and three layout and list pairs as typed fields instead of repeated lookups. A caller
 * either calls inflate, which builds the view tree and hands it to bind, or calls bind on a tree
 * it already has. bind looks up each child by id, checks it and only then builds the instance
 * through the private constructor. All fields are final and set once, so a binding always reflects
 * the tree it was built from. The three list fields use the project's own ExpandableListView from
 * the customview package, not the framework class.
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

public final class ActivitySetting3Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same object in settingRootView as well.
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
   * Not looked up by id: bind casts the root itself, so this field and getRoot() hold the same
   * LinearLayout object.
   */
  @NonNull
  public final LinearLayout settingRootView;

  /**
   * Private, so an instance exists only after bind has found every child non-null.
   */
  private ActivitySetting3Binding(@NonNull LinearLayout rootView,
      @NonNull Button id3DeleteDeviceButton, @NonNull Toolbar id3SettingToolbar,
      @NonNull TextView id3TitleSettingToolbar, @NonNull LinearLayout idBattgoSettingLayout,
      @NonNull ExpandableListView idBattgoSettingListview,
      @NonNull LinearLayout idOneKeyLaunchLayout, @NonNull ExpandableListView idOneKeyLaunchListview,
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
  public static ActivitySetting3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetting3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params, while
    // attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_setting_3, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetting3Binding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure. For example, if the toolbar
      // is absent, id still holds R.id.id_3_setting_toolbar when the break runs, so that is the id
      // reported, and the button already found is dropped.
      id = R.id.id_3_delete_device_button;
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

      // The root is cast rather than found. A root that is not a LinearLayout throws
      // ClassCastException here, and only after all ten lookups have passed.
      LinearLayout settingRootView = (LinearLayout) rootView;

      return new ActivitySetting3Binding((LinearLayout) rootView, id3DeleteDeviceButton,
          id3SettingToolbar, id3TitleSettingToolbar, idBattgoSettingLayout, idBattgoSettingListview,
          idOneKeyLaunchLayout, idOneKeyLaunchListview, idSystemSettingLayout,
          idSystemSettingListview, mandatoryButton, settingRootView);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form, so the message names the missing view instead of a raw number.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
